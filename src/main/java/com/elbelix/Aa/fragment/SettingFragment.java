package com.elbelix.Aa.fragment;

/**
 * 设置页 of the tab screen: the app's settings fragment.
 */
public class SettingFragment extends MySettingFragement {
}

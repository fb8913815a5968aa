package com.cydafen.im.aui.activity.find;

import android.support.v4.app.Fragment;

/**
 * @包名 com.cydafen.im.aui.activity.find
 * @类名 BaseFragment
 * 
 */
public class BaseFragment extends Fragment {
}

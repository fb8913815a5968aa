package com.elbelix.Aa.activity;

/**
 * 帮助中心：显示功能介绍页，同HelpActivity
 */
public class HelpPageActivity extends HelpActivity {
}

package com.elbelix.Aa.activity;

/**
 * 添加主题（创建话题），同NewAttentionACActivity
 */
public class AddSubjectActivity extends NewAttentionACActivity {
}

package com.cydafen.im.aui.activity.find.model;

import com.cydafen.im.framework.db.model.BaseTable;

/**
 * 动态帖子类存储类
 * 
 */
public class TopicData extends BaseTable {
}

/*
 * Base for the camp-life beans, giving every subclass four OrmLite-annotated columns (id, ctype,
 * creTime, typeBean) and Java serialization support.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CampLifeBean extends BaseTable implements Serializable {
	@DatabaseField
	public String id;
	@DatabaseField
	public String ctype;
	@DatabaseField
	public String creTime;// 创建时间，String
	@DatabaseField
	public int typeBean;//大类消息实体

	private static final long serialVersionUID = 3972583520147643697L;
}

/*
 * Extends UploadEntity with a data field whose type UploadBg declares no members.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import com.cydafen.im.framework.pojos.UploadEntity;

public class CampLifeHeadUploadBgBean extends UploadEntity {
	public UploadBg data;

	public class UploadBg {

	}
}

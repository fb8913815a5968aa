package com.elbelix.Aa.bean;

public class Define {
	/**默认存储路径*/
	public final static String SAVE_FILE_PATH = "/data/data/com.elbelix.aa";
	public final static String UNREAD_NUM = "unread_num";
	public final static String DOWNLOAD_PIC="/aa/";
	/**
	 * These paths have no trailing slash, so SAVE_FILE_PATH + ADPIC gives
	 * "/data/data/com.elbelix.aa/adPic".
	 */
	public final static String ADPIC = "/adPic";
	public final static String MENUPIC = "/menuPic";
	public final static String DATATRAFFIC="/dataPic";
}

/*
 * Serializable record of one collected topic, held in public fields, with a selection flag that
 * starts false.
 */
package com.cydafen.im.aui.activity.myinfo.bean;

import java.io.Serializable;

public class CollectedZoomInfo implements Serializable
{
    
    public int topic_id;
    public String uid;
    public String title_key;
    public String imgurl;
    public String ctime;
    public String location;
    
    // 是否选中
    public boolean select = false;
}

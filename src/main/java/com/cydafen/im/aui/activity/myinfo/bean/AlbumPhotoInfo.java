/*
 * Holds one album photo record as three public fields and has no behavior.
 */
package com.cydafen.im.aui.activity.myinfo.bean;

public class AlbumPhotoInfo {

  public int id;
  public String userID;
  public String picUrl;

}

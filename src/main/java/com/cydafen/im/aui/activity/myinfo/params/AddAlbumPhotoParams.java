/*
 * Request description for adding a photo: uid and image are the values it carries,
 * photo/updateUserImg is its action path and AddAlbumPhotoResult is its result type.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.AddAlbumPhotoResult;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class AddAlbumPhotoParams extends JPosstEntityParams {
   public String uid;
   public String image;
   @Override
   public String getAction() {
       return "photo/updateUserImg";
   }

   @Override
   public Class<? extends IResult> getResultClass() {
       return AddAlbumPhotoResult.class;
   }

}

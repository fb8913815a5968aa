/*
 * Request description for changing the avatar. It carries uid and u_avtar to the same
 * user/infoupdate action as UpdateInfoParams, but its result type is UpdateHeadUrlResult.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.UpdateHeadUrlResult;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class UploadHeadImgParams extends JPosstEntityParams {
   public String uid;
   public String u_avtar;
   @Override
   public String getAction() {
       return "user/infoupdate";
   }

   @Override
   public Class<? extends IResult> getResultClass() {
       return UpdateHeadUrlResult.class;
   }
}

/*
 * Request description for updating a user's profile. Each public field is a value it carries, its
 * action is user/infoupdate, and its result type is UapdateInfoResults, which it shares with
 * ChangePwdParams. UploadHeadImgParams uses the same action with only uid and u_avtar.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.UapdateInfoResults;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * 修改资料
 *
 */
public class UpdateInfoParams extends JPosstEntityParams {
   public String uid;
   
   /**
    * home_pic sits beside four variants below, suffixed 320320, 640500, 640320 and 480320.
    */
   public String home_pic;
   public String u_local;//：当前位置    
   public String u_major;//：专业        
   
   public String u_mobile;//：电话 
   /**
    * Mobile, email and QQ each have a companion field with a _v suffix.
    */
   public String u_mobile_v;
   public String u_telephone;//常用电话        
   public String u_email;//：Email 
   public String u_email_v;
   public String u_qq;//：QQ 
   public String u_qq_v;
   
   public String u_likehere;//：想去地方        
   public String u_frdsay;//：对朋友说 
   public String u_type;
   public String u_selfsay;//：个人签名        
   public String u_constellation;//：星座 
   public String u_avtar;//：头像
   public String u_nickname;//：昵称 
   public String u_sex;//：性别
   public String u_birthday;//：生日  
   public String home_pic_320320;//：主页图片
   public String home_pic_640500;//：主页图片
   public String home_pic_640320;//：主页图片
   public String home_pic_480320;//：主页图片
   
   public String u_bloodtype;//：血型
   public String u_book;//：喜欢的书籍  
   public String u_movie;//：喜欢的电影       
   public String u_music;//：喜欢的音乐 
   public String u_interest;//：爱好  
   public String u_exercise;//：运动          
   public String more;//：更多 
   public String u_signlang;//：手语水平
   /**
    * u_clientpf is the only int field; all the others are Strings.
    */
   public int u_clientpf;
   public String u_school;//：学校 
   public String u_language;//：语言水平
   public String u_likething;//：你最想做的三件事         
   public String u_likeactive;//：你最想参加的社团活动 
   public String u_likecomm;//：喜欢的同学类型
   @Override
    public String getAction() {
        return "user/infoupdate";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return UapdateInfoResults.class;
    }

}

package com.cydafen.im.aui.activity.myinfo.bean;

import com.cydafen.im.comm.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UserInfo
{
    public String uid;// string 用户ID
    public String u_nickname;// string 用户昵称
    public String u_email;// string 电子邮箱
    public String u_email_v;// 邮箱验证状态
    public String u_mobile;// string 手机
    public String u_mobile_v;// 手机验证状态
    public String u_qq;// string QQ
    public String u_qq_v;// QQ验证状态
    public String u_sex;// string 用户性别
    public String u_type;// string 用户类型
    public String u_major;// string 专业
    public String u_from;// 来自
    public String u_language;// string 语言
    public String u_signlang;// string 语言
    public String u_selfsay;// string 我想对你说，签名
    public String u_bloodtype;// string 血型
    public String u_constellation;// string 星座
    public String u_exercise;// string 运动
    public String u_music;// string 音乐
    public String u_movie;// string 电影
    public String u_book;// string 书籍
    public String u_interest;// string 兴趣
    public String u_local;// string 爱逛哪里
    public String u_school;// string 所在学校
    public String u_telephone;// string 宿舍号码
    public String u_birthday;// string 生日
    public String u_frdsay;// string 喜欢的朋友
    public String u_likecomm;// string 喜欢交流什么
    public String u_likething;// string 喜欢那些事物
    public String u_likeactive;// string 社区活动想参加的活动类型
    public String u_likehere;// string 喜欢的圈子
    public String u_avtar;// string 头像URL
    public String home_pic;
    public String home_pic_640500;
    public String home_pic_640320;
    public String home_pic_480320;
    public String home_pic_320320;
    public String u_clientpf;// 接口请求平台
    public String more;
    
    /**
     * Gson target for the list-valued extra profile data.
     */
    public static class MoreData
    {
        public ArrayList< String > u_isLove;
        public ArrayList< String > u_nicePlace;
        public ArrayList< String > u_LovSay;
        
        /**
         * Absent keys stay null. Gson returns null for null input.
         */
        public static MoreData prase( String t )
        {
            return new Gson().fromJson( t, MoreData.class );
        }
        
    }
    
    /**
     * Reads a JSON array of strings; text that is not one yields an empty list.
     */
    public static ArrayList< String > parseJsonStr( String jsonTags )
    {
        ArrayList< String > list = new ArrayList< String >();
        try
        {
            JSONArray array = new JSONArray( jsonTags );
            int length = array.length();
            for ( int i = 0; i < length; i++ )
            {
                list.add( array.getString( i ) );
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Both arguments must be ArrayList<String> or null; anything else throws ClassCastException
     * here.
     */
    public static String makeMoreJsonParams( Object u_isLove, Object u_nicePlace )
    {
        MoreData moreData = new MoreData();
        moreData.u_isLove = (ArrayList< String >) u_isLove;
        moreData.u_nicePlace = (ArrayList< String >) u_nicePlace;
        // u_LovSay is never set, and Gson drops null fields by default, so the output is e.g.
        // {"u_isLove":["a"],"u_nicePlace":["b"]}.
        Gson gson = new Gson();
        // Serializes twice, once for the log and once for the return value.
        LogUtil.error( "makeMoreJsonParams", gson.toJson( moreData ).toString() );
        return gson.toJson( moreData ).toString();
    }
    
    public static String makeJsonStrWithArr( ArrayList< String > arr )
    {
        Gson gson = new Gson();
        LogUtil.error( "makeJsonStrWithArr", gson.toJson( arr ) );
        return gson.toJson( arr );
    }
}

/*
 * Maps a blog post being published to the OrmLite table _fd_public_blog, adding its own columns to
 * the inherited CampLifeBean ones; unannotated fields such as texts, pics, tagSets and progress
 * live only in memory. Static helpers turn a tag into JSON, split a comma-separated picture string
 * into a list, and copy the stored fields from one bean to another.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import com.cydafen.im.comm.utils.LogUtil;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@DatabaseTable(tableName = "_fd_public_blog")
public class PublicBlogBean extends CampLifeBean {
    @DatabaseField
    public String public_id;//发布的id, _id为自增，String

    @DatabaseField
    public String title; //标题名, String

    @DatabaseField
    public String more;//im的topicid, intger

    @DatabaseField
    public String content;

    @DatabaseField
    public String u_nickname;//用户名, String

    @DatabaseField
    public String uid;//用户id, String

    @DatabaseField
    public String u_avar;//String

    @DatabaseField
    public String extends1;//扩展,JSON格式，String

    @DatabaseField
    public String u_major;//String

    @DatabaseField
    public String createtime;//创建时间

    @DatabaseField
    public String endtime;//String

    @DatabaseField
    public String location;//地址, String

    @DatabaseField
    public String isappointment = "1";//是否接受预约，boolean, true代表接受, false代表不接受

    public ArrayList<String> texts;

    public String shareTopicID;

    @DatabaseField
    public String share = "1";

    @DatabaseField
    public String shareuid = "0";

    @DatabaseField
    public String showto = "1";

    @DatabaseField
    public String topic_id = "10000000000";

    public List<List<CampLifeDataBean.TagTexts>> tagSets;

    @DatabaseField
    public int stateSend = 0;

    @DatabaseField
    public String localPic;//in local pics

    public String isGetHb = "0";

    public ArrayList<String> pics;

    public String bkgdMode = "1";

    /**
     * Returns null for a null tag; otherwise it returns Gson output, e.g. ActionTag "x" gives
     * {"ActionTag":"x"}, and since Gson skips null fields an unset ActionTag gives {}. The result
     * is also written to the log.
     */
    public static String makeTagJson(BlogTag tag) {
        String str = null;
        if (tag != null) {
            str = new Gson().toJson(tag);
            LogUtil.error("makeTagJson", str);
        }
        return str;
    }

    public int progress = 0;

    public static class BlogTag {
        public String ActionTag;
    }

    /**
     * Splits on commas and copies into a new ArrayList so callers can add or remove entries;
     * String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two entries.
     */
    public static ArrayList<String> getListWithPicStr(String str) {
        ArrayList<String> pics = null;
        if (str != null) {
            String[] strs = str.split(",");
            List<String> strList = Arrays.asList(strs);
            pics = new ArrayList<String>(strList);
        }
        return pics;
    }

    /**
     * Copies from the first argument into the second; fields not assigned here, such as
     * u_nickname, u_avar, createtime, topic_id and the in-memory lists, keep the second bean's
     * values.
     */
    public static void copy(PublicBlogBean des, PublicBlogBean srr) {
        srr.content = des.content;
        srr.endtime = des.endtime;
        srr.extends1 = des.extends1;
        srr.isappointment = des.isappointment;
        srr.location = des.location;
        srr.localPic = des.localPic;
        srr.content = des.content;
        srr.title = des.title;
        srr.more = des.more;
        srr.location = des.location;
        srr.public_id = des.public_id;
        srr.showto = des.showto;
        srr.stateSend = des.stateSend;
        srr.uid = des.uid;
        srr.stateSend = des.stateSend;
    }
}

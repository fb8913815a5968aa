/*
 * Maps a topic or blog being published to the OrmLite table _fd_public_topic. Besides the
 * inherited columns, only createTime, school, topicID, content, picStr, flag and stateSend are
 * stored, while the rest, including picList, picUrl1 and blogBean, live only in memory.
 * getListWithPicStr splits a comma string into a list, and copy moves field values from one bean
 * to another.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@DatabaseTable(tableName = "_fd_public_topic")
public class TopicPublishBean extends CampLifeBean implements Serializable {

    public int progress;

    @DatabaseField
    public String createTime;

    @DatabaseField
    public String school;

    @DatabaseField
    public String topicID;//！ 博客主题id，数组array，String

    public String themeID;//！ 主题id，String

    public String tagID;//！ 标签id，String

    @DatabaseField
    public String content;//！ 内容，String

    public String title;//！ 博客标题，String

    public String userID;//！ 发布者id，String

    public String location;//！ 地址，String

    public String cityCode;//！ 城市code，String

    public String showto;//默认1！ 可见性，1：互动圈,0:世界圈，String

    public String type;//默认0！ 博客类型, 0:自定义，String

    public String share;//默认1！ 0：不能分享，1：可以分享，String

    public String isVisual;//默认1！ 1：可见，0：不可见，String

    public String More;//，String

    public File picUrl1;//！ 主题图片

    public List<String> picList;

    @DatabaseField
    public String picStr;

    @DatabaseField
    public String flag;//subjectpicture,blog

    @DatabaseField
    public int stateSend = 0;

    public CampLifeBlogBean blogBean;

    /**
     * Returns a fixed-size list backed by the split array, so add or remove on it throws
     * UnsupportedOperationException; a null string gives null.
     */
    public static List<String> getListWithPicStr(String str){
        return str != null ? Arrays.asList(str.split(",")) : null;
    }

    /**
     * Copies from the first argument into the second; share, picStr, blogBean and the inherited
     * fields keep the second bean's values, and picList and picUrl1 are copied by reference, so
     * both beans then share the same list and File object.
     */
    public static void copy(TopicPublishBean des, TopicPublishBean srr) {
        srr.progress = des.progress;
        srr.createTime = des.createTime;
        srr.school = des.school;
        srr.topicID = des.topicID;
        srr.themeID = des.themeID;
        srr.tagID = des.tagID;
        srr.content = des.content;
        srr.title = des.title;
        srr.userID = des.userID;
        srr.location = des.location;
        srr.cityCode = des.cityCode;
        srr.type = des.type;
        srr.showto = des.showto;
        srr.isVisual = des.isVisual;
        srr.More = des.More;
        srr.picUrl1 = des.picUrl1;
        srr.picList = des.picList;
        srr.flag = des.flag;
        srr.stateSend = des.stateSend;
    }

    private static final long serialVersionUID = -6697103716406554407L;

    @Override
    public String toString() {
        // Reports stateSend under the label state and omits createTime, school, picStr and
        // progress.
        return "TopicPublishBean [topicID=" + topicID + ", themeID=" + themeID
                + ", tagID=" + tagID + ", content=" + content + ", title="
                + title + ", userID=" + userID + ", location=" + location
                + ", cityCode=" + cityCode + ", showto=" + showto + ", type="
                + type + ", share=" + share + ", isVisual=" + isVisual
                + ", More=" + More + ", picUrl1=" + picUrl1 + ", picList="
                + picList + ", flag=" + flag + ", state=" + stateSend
                + ", blogBean=" + blogBean + "]";
    }
}

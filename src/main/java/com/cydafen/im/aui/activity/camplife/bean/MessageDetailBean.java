/*
 * Holds one message's sender, content and type, with an optional nested blog record. parse and
 * parseBlogJsonStr map JSON directly with Gson and let parse errors reach the caller, while
 * parseBlogPhotos reuses CampLifeDataBean.BlogImgExtends and returns its imgurl map, or null after
 * logging a failure.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import com.cydafen.im.comm.utils.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class MessageDetailBean {
    public String blogid;
    public String content;
    public String createtime;
    public String des;
    public String extend;
    public String fu_avtar;
    public String fuid;
    public String fusername;
    public String type;//0.文本消息, 1.图片信息、2.备注信息

    public BlogData BlogData;

    /**
     * Non-static inner class, so code that creates one directly needs an enclosing
     * MessageDetailBean instance.
     */
    public class BlogData{
        public String content;
        public String id;
        public String created;
        public String uid;
        public String topic_id;
        public String data;
        public String more;
    }

    public static BlogImg parse(String str) {
        return new Gson().fromJson(str, BlogImg.class);
    }

    public static BlogData parseBlogJsonStr(String str) {
        return new Gson().fromJson(str, BlogData.class);
    }

    public static class BlogImg {
        public HashMap<String, String> imgurl;

        public BlogImg() {
        }

    }

    public static HashMap<String, String> parseBlogPhotos(String str) {
        HashMap<String, String> map = null;
        try {
            CampLifeDataBean.BlogImgExtends bie = CampLifeDataBean.BlogImgExtends
                    .parse(str);
            if (bie != null) {
                map = bie.imgurl;
            }
        } catch (Exception e) {
            LogUtil.error("parseBlogPhotos", str);
        }
        return map;
    }
}

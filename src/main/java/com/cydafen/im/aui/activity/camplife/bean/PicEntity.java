/*
 * Holds one picture's URL, caption texts and tag list.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import java.util.List;

public class PicEntity {
    public String alltext;
    public String url;
    public String text;
    public List<CampLifeDataBean.TagTexts> tags;

    public PicEntity() {
    }

    /**
     * The argument order puts tags before alltext, even though alltext is declared first.
     */
    public PicEntity(String url, String text, List<CampLifeDataBean.TagTexts> tags,
                     String alltext) {
        super();
        this.url = url;
        this.text = text;
        this.tags = tags;
        this.alltext = alltext;
    }
}

/*
 * Keeps one ShareEntity and passes it to the ShareUtilex singleton for each share target, with the
 * activity as the context. The Moments and Sina Weibo paths change the entity's fields around the
 * call, so other targets always receive the fields as set.
 */
package com.cydafen.im.aui.activity.base;

import android.os.Bundle;

import com.cydafen.im.comm.share.ShareEntity;
import com.cydafen.im.comm.utils.ShareUtilex;

public class ShareTitleActivity extends BaseTitleActivity {
    /**
     * Every share method reads this entity's fields, so setShareData must be called before any
     * share method runs.
     */
    private ShareEntity shareData;
    public void setShareData(ShareEntity shareData) {
        this.shareData=shareData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Swaps title and text on the shared entity for this share only, then restores them,
     * so later share calls see the original order.
     */
    public void shareCircleFriend(){
        String share_title=shareData.share_title;
        String  share_text=shareData.share_text;

        shareData.share_title=share_text;
        shareData.share_text=share_title;
        ShareUtilex.getInstance().share2Circle(this, shareData);
        // The restore happens only after share2Circle returns normally; if that call throws, the
        // entity keeps the swapped values.
        shareData.share_title=share_title;
        shareData.share_text=share_text;
    }
    public void shareWechat(){
        ShareUtilex.getInstance().share2WeiChat(this, shareData);
    }
    public void shareQQ(){
        ShareUtilex.getInstance().share2QQFriend(this, shareData);
    }
    public void shareQZone(){
        ShareUtilex.getInstance().share2QZone(this, shareData);
    }
    /**
     * Same temporary swap of title and text as shareCircleFriend.
     */
    public void shareSinaWeibo(){
        String share_title=shareData.share_title;
        String  share_text=shareData.share_text;
        shareData.share_title=share_text;
        shareData.share_text=share_title;
        ShareUtilex.getInstance().share2Sina(this, shareData);
        shareData.share_title=share_title;
        shareData.share_text=share_text;
    }
    /**
     * Passes this activity to stopShare, the same context the share calls used.
     */
    public void cancelShare(){
        ShareUtilex.getInstance().stopShare(this);
    }

}

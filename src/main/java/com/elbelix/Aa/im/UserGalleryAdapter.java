/*
 * Supplies a view per ChatLogBean showing that user's avatar, loaded through the shared
 * ImageLoaderClass from an address built from toJid. The entry whose toJid equals currentToJid
 * gets a visible background image, and every other entry hides it. One constructor takes a real
 * list and the current chat user. The other fills five demo entries and leaves currentToJid null,
 * so no entry is highlighted.
 */
package com.elbelix.Aa.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class UserGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ChatLogBean> list;
    private int width, height;
    private ImageLoaderClass loaderImages;//图片展示
    /**
     * Null means no entry is highlighted.
     */
    private String currentToJid;

    /**
     * @param context
     * @param list
     * @param currentToJid 当前正在聊天的用户
     */
    public UserGalleryAdapter(Context context, List<ChatLogBean> list, String currentToJid) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        loaderImages = ImageLoaderClass.getInstance();
        this.currentToJid = currentToJid;
    }

    /**
     * 构造器
     *
     * @param context
     */
    public UserGalleryAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Demo list from initData; currentToJid stays null here.
        list = initData();
        loaderImages = ImageLoaderClass.getInstance();
    }

    /**
     * 模拟数据
     *
     * @return
     */
    public List<ChatLogBean> initData() {
        // Names are paired with jids by array index, and every bean gets the same fromJid.
        List<ChatLogBean> list = new ArrayList<ChatLogBean>();
        String[] toJid = new String[]{"10000001", "10000002", "10000003",
                "10000004", "10000005"};
        String[] toName = new String[]{"demoUser1", "demoUser2",
                "demoUser3", "demoUser4", "demoUser5"};
        for (int i = 0; i < toJid.length; i++) {
            ChatLogBean bean = new ChatLogBean();
            bean.setFromJid("10000000");
            bean.setToJid(toJid[i]);
            bean.setToName(toName[i]);
            list.add(bean);
        }
        return list;
    }

    @Override
    public int getCount() {
        // The list must not be null; the adapter keeps the caller's list rather than a copy, so
        // changes to it show after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public ChatLogBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // View holder pattern: lookups run once per inflated view, and recycled views reuse the
        // holder stored in the tag.
        HolderView holder;
        ChatLogBean map = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_user_gallery, null);
            holder = new HolderView();

            holder.icon = (RoundImageView) convertView
                    .findViewById(R.id.chat_top_icon);
            holder.titleBg = (ImageView) convertView
                    .findViewById(R.id.chat_top_bg);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // The avatar address is a fixed base with the entry's toJid appended.
        String imageUrl = "http://avatar.example/index.php/user/one?uid=";
        imageUrl += map.getToJid();
        loaderImages.DisplayImage(imageUrl, holder.icon);
        // Both branches set visibility because a recycled view may still show the highlight from
        // an earlier row.
        if (currentToJid != null && currentToJid.equals(map.getToJid())) {
            holder.titleBg.setVisibility(View.VISIBLE);
        } else {
            holder.titleBg.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class HolderView {
        RoundImageView icon;
        ImageView titleBg;
    }
}

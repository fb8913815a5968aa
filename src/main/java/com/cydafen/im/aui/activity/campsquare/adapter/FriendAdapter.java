/*
 * Lists suggested users, each with an avatar, a nickname and an add button. Adding is recorded in
 * the addedUids set so recycled rows keep the added look. Clicking an avatar opens
 * OtherInfoActivity for that user. Clicking add updates the row at once, records the uid and calls
 * addFriend, which sends the request message, stores a local FriendUser and broadcasts the change.
 * setData must supply a list before the adapter is shown, since getCount reads imgs.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.entity.FriendData;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendAdapter extends FatherAdapter {

    private List<FriendData.CanKnowUser> imgs;
    private Context context;
    /**
     * Holds uids as strings, built the same way on bind and on click. It outlives setData, so a
     * user added earlier still shows as added in a replaced list.
     */
    private final Set<String> addedUids = new HashSet<String>();

    public FriendAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
        super(context, imageLoader, options);
        imgs = imgs;
        this.context = context;
        // Built on the application context so the helper does not hold the Activity.
        friendBiz = new FriendBiz(context.getApplicationContext());
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after replacing the
     * list.
     */
    public void setData(List<FriendData.CanKnowUser> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public FriendData.CanKnowUser getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.tip_friend_users_item, null);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.add_btn = (LinearLayout) convertView.findViewById(R.id.add_btn);
            holder.addimg = (ImageView) convertView.findViewById(R.id.addimg);
            // The layout's original add icon is captured once per inflated view so recycled rows
            // can restore it when the user has not been added.
            holder.addDefault = holder.addimg.getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FriendData.CanKnowUser data = imgs.get(position);
        // With no avatar, any pending load for this ImageView is cancelled and its tag and image
        // cleared. This stops a recycled row from showing or later receiving the previous user's
        // picture.
        if (!StringUtil.isEmpty(data.u_avtar)) {
            loadImage(data.u_avtar, holder.img, ImageOptionUtils.getCampSquareTopImageOption());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.img);
            holder.img.setTag(null);
            holder.img.setImageDrawable(null);
        }
        holder.name.setText(data.u_nickname);
        // For example, uid 42 becomes the key "42". The click handler adds the same form, so the
        // lookup matches.
        boolean isAdded = addedUids.contains("" + data.uid);
        if (isAdded) {
            holder.addimg.setImageResource(R.drawable.added_friend);
        } else {
            holder.addimg.setImageDrawable(holder.addDefault);
        }
        // Disabling the button keeps a second request from being sent for the same user from this
        // row.
        holder.add_btn.setEnabled(!isAdded);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OtherInfoActivity.class);
                i.putExtra("flag_uid", "" + data.uid);
                i.putExtra("flag_name", data.u_nickname);
                context.startActivity(i);
            }
        });

        final ViewHolder finalHolder = holder;
        holder.add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read at click time so the item now at this position is the one added.
                FriendData.CanKnowUser data = imgs.get(position);

                // The row is updated directly instead of via notifyDataSetChanged. addedUids keeps
                // that state for later rebinds.
                finalHolder.addimg
                        .setImageResource(R.drawable.added_friend);
                finalHolder.add_btn.setEnabled(false);
                addedUids.add("" + data.uid);
                addFriend(data);
            }
        });
        return convertView;
    }

    private FriendBiz friendBiz;

    /**
     * Sends a friend request chat message to knowuser, stores a local FriendUser with friendStatic
     * 2 under the current uid, then broadcasts "action.add.friend" with the uid as flag_uid, the
     * avatar as flag_tag and the nickname as flag_tag2.
     */
    public void addFriend(FriendData.CanKnowUser knowuser) {
        // Addresses the message to the suggested user by uid and nickname before createEntity
        // builds it.
        SendUtil sender = new SendUtil(context);
        sender.initUser("" + knowuser.uid, knowuser.u_nickname);

        // 7: 好友请求消息类型
        ChatMessage message = sender.createEntity("加我为好友吧，让我们彼此了解...",
                7, -1);
        sender.send(message);

        FriendUser user = new FriendUser();
        // The record is owned by the logged-in user's uid from the inherited preference helper,
        // with the target user as toJid.
        user.setUid(mPreHelper.getUid());
        user.toJid = "" + knowuser.uid;
        user.toName = knowuser.u_nickname;
        user.headUrl = knowuser.u_avtar;
        user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;

        friendBiz.AddFriendUser(user);

        // The broadcast lets other screens listening for "action.add.friend" update without
        // querying the local store.
        Intent addIntent = new Intent("action.add.friend");
        addIntent.putExtra("flag_uid", "" + knowuser.uid);
        addIntent.putExtra("flag_tag", knowuser.u_avtar);
        addIntent.putExtra("flag_tag2", knowuser.u_nickname);
        context.sendBroadcast(addIntent);
    }


    /**
     * Cached row views plus the default add drawable used to reset recycled rows.
     */
    static class ViewHolder {
        ImageView img;
        TextView name;
        LinearLayout add_btn;
        ImageView addimg;
        Drawable addDefault;
    }
}

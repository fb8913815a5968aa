/*
 * List adapter for message rows, where each row shows a name and a short summary of an
 * ImMessageEntity. getView reuses row views through a ViewHolder kept in each view's tag, and also
 * stores the holder it last bound in the viewHolder field. Separately, a message 1025 sent to
 * handler carries a JSON string. setBean reads its u_avtar value and loads that image
 * asynchronously into the avatar of the holder saved in that field, so which row gets the image
 * depends on the most recent getView call.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.component.SmileyParser;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统提示好友的那一栏
 */
public class SystemMessageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ImMessageEntity> mDatas;
	private SmileyParser mParser;
    /**
     * Shared by getView and setBean, it holds the holder of the row bound most recently and is
     * null until the first getView call.
     */
    ViewHolder viewHolder = null;
	private String u_avtar;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1025:
				// The payload must be a String, or the cast throws.
				String value = (String) msg.obj;
				setBean(value);
				break;
			default:
				break;
			}
		}

	};

	public SystemMessageAdapter(Context context, List<ImMessageEntity> list) {
		this.mDatas = list;
		mInflater = LayoutInflater.from(context);
		// 表情转换
		SmileyParser.init(context);
		mParser = SmileyParser.getInstance();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public ImMessageEntity getItem(int arg0) {
		return mDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Row IDs come from the entity's own ID, not from its position.
		return mDatas.get(arg0).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ImMessageEntity entity = mDatas.get(position);
		// A null convertView gets a freshly inflated row with its holder stored as the tag; a
		// recycled view reuses the holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_item, null);
			viewHolder.ivhead =(ImageView) convertView.findViewById(R.id.ivhead);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The checks run in order and the first match wins: an entry with messageType 1 and
		// content type 2 still shows the voice label. The friend text appears only for messageType
		// 1 or content type 102 when the entry is neither voice nor image.
		if (entity.getMessageContentType() == 2) {
			viewHolder.content.setText(R.string.message_voice);
		} else if (entity.getMessageContentType() == 1) {
			viewHolder.content.setText(R.string.message_image);
		} else if (entity.getMessageType() == 1 || entity.getMessageContentType() == 102) {
			viewHolder.content.setText("加你为好友");
		} else {
			viewHolder.content.setText(mParser.addSmileySpans(entity
					.getContent()));
		}
		// If the stored account's jid sent the message, the row names the recipient; otherwise it
		// names the sender.
		if (entity.getFromUser().getJid().equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount))) {
			viewHolder.name.setText(entity.getToUser().getName());
			Log.i("info", "toUser***"+entity.getToUser().getName());
			Log.i("info", "toUser***"+entity.getToUser().getJid());
		} else {
			viewHolder.name.setText(entity.getFromUser().getName());
		}
		return convertView;
	}
	//将返回的字符串转化为JSONObjec 取出里面的值，获得头像u_avtar
	private void setBean(String value) {

		try {
			JSONObject obj = new JSONObject(value);
			// getString throws JSONException when u_avtar is missing; the catch below then skips
			// the image load.
			u_avtar = obj.getString("u_avtar");
			Log.i("info", "u_avtar:"+u_avtar);
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			// The row is taken when the load starts, so a row bound while the image downloads
			// doesn't get it.
			final ViewHolder holder = viewHolder;
			asyncImageLoader.loadDrawable(u_avtar, 
					new AsyncImageLoader.ImageCallback() {
						
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// The drawable is set as the view's background, not as its image
							// source.
							holder.ivhead.setBackgroundDrawable(imageDrawable);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	static class ViewHolder {
		TextView name;
		TextView content;
		public ImageView ivhead;
	}

}

/*
 * Binds NewMessageEntity records to recycled list rows, one row per record, caching each row's
 * views in a ViewHolder kept as the row's tag. getView fills a row with the other party's name, a
 * content preview, an avatar loaded by ImageLoaderClass from a URL ending in the other party's
 * jid, an alternating background and a new-message marker. Separately, a Handler passes the string
 * of each message whose what is 1025 to setBean, which reads u_avtar from it as JSON and loads
 * that image asynchronously into the last bound holder.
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
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新消息列表界面适配器
 */
public class MessageAdapter extends BaseAdapter {
	
	private TApplication mApp;
	private LayoutInflater mInflater;
	private SmileyParser mParser;
	private List<NewMessageEntity> mDatas;
	private ImageLoaderClass loaderImages;
	private String headUrl;//头像地址
	/**
	 * Last avatar URL read by setBean; each parsed message overwrites it.
	 */
	private String u_avtar;
	private ArrayList listTojid;
	 /**
	  * Holds the holder of the row bound most recently by getView. setBean's image callback writes
	  * into whichever holder this is when the load starts.
	  */
	 ViewHolder viewHolder;


	
	/**
	 * Keeps the given list by reference, so later changes to it appear after notifyDataSetChanged;
	 * SmileyParser is initialised with the context before its shared instance is taken.
	 */
	public MessageAdapter(Context context,List<NewMessageEntity> datas,ArrayList tojid) {
		mDatas = datas;
		
		listTojid=tojid;
		mApp = (TApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		SmileyParser.init(context);
		mParser = SmileyParser.getInstance();
		loaderImages = ImageLoaderClass.getInstance();
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}
	
	@Override
	public NewMessageEntity getItem(int position) {
		return mDatas.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids come from the wrapped message's id, so getNewMsg must be non-null for every
		// entry.
		return mDatas.get(position).getNewMsg().getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewMessageEntity entity = mDatas.get(position);
		// Inflates and looks up views only when no recycled row is offered; a recycled row reuses
		// the holder from its tag, and either way the holder also lands in the viewHolder field.
		if (convertView == null) {
			 viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_item, null);
			viewHolder.ivhead=(ImageView) convertView.findViewById(R.id.ivhead);
			viewHolder.ivNew = (ImageView) convertView.findViewById(R.id.msg_list_iv_new);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		 // Background alternates by parity: positions 0 and 2 get newMeetItemOne, positions 1 and
		 // 3 get newMeetItemTwo.
		 if (position % 2 == 0) {
				int one = mApp.getResources().getColor(R.color.newMeetItemOne);
				convertView.setBackgroundColor(one);
			} else {
				int two = mApp.getResources().getColor(R.color.newMeetItemTwo);
				convertView.setBackgroundColor(two);
			}
		// 设置显示的内容：2语音、1图片，其余为文本
		if (entity.getNewMsg().getMessageContentType() == 2) {
			viewHolder.content.setText(R.string.message_voice);
		}else if (entity.getNewMsg().getMessageContentType() == 1) {
			viewHolder.content.setText(R.string.message_image);
		}else {
			viewHolder.content.setText(mParser.addSmileySpans(entity.getNewMsg().getContent()));
		}
		
		// When the stored account value equals the sender's jid, the current account sent the
		// message, so the recipient's name is shown; otherwise the sender's, so the row always
		// names the other party.
		if (entity.getNewMsg().getFromUser().getJid().equals(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount))) {
			
			viewHolder.name.setText(entity.getNewMsg().getToUser().getName());
		}else {
			viewHolder.name.setText(entity.getNewMsg().getFromUser().getName());
		}
			// The avatar uid is the recipient's jid unless that equals the current account, then
			// the sender's; with account a, messages a to b and b to a both end the URL with b.
			// Any exception here is logged and the row is still returned.
			try {
				String imageUrl="http://avatar.example/index.php/user/one?uid=";
				String uid=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
				String toJid=entity.getNewMsg().getToUser().getJid();
				if (toJid.equals(uid)) {
					toJid=entity.getNewMsg().getFromUser().getJid();
				}
				imageUrl+=toJid;
				
				
				loaderImages.DisplayImage(imageUrl, viewHolder.ivhead);
			} catch (Exception e) {
				Log.i("dev", "异常");
			}
		
		

		// The marker shows only for a positive count; zero or less hides it with GONE, which also
		// frees its space.
		if (entity.getNewNum() > 0) {
			viewHolder.ivNew.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivNew.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView ivhead;
		ImageView ivNew;
		TextView name;
		TextView content;
	}
	//头像url
	public String getMes(String url){
		return headUrl;
	}
	
	public void setMes(String url){
		this.headUrl=url;
		Log.i("info", "接收到的头像地址："+headUrl);
	}
	
	
	/**
	 * Bound to the thread that creates the adapter; only what 1025 reaches setBean, and obj must
	 * be a String or the cast throws.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1025:
				setBean((String) msg.obj);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Malformed JSON or a missing u_avtar key throws JSONException, which is printed and skips the
	 * load; an OutOfMemoryError while starting the load is printed as well.
	 */
	private void setBean(String data) {
		try {
			JSONObject object = new JSONObject(data);
			u_avtar=object.getString("u_avtar");
			
			Log.i("info", "u_avtar:"+u_avtar);
				try {
				final ViewHolder targetHolder = viewHolder;
				new AsyncImageLoader().loadDrawable(u_avtar, new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// Runs when the image arrives, on the holder viewHolder pointed to when the
						// load started.
						targetHolder.ivhead.setBackgroundDrawable(imageDrawable);
						}
				});
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}

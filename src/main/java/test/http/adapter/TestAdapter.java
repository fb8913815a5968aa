/*
 * Fills a list with one text row per ChatUser, showing toName on a bubble background. setSceneType
 * maps a theme code to text-color and background resource ids, and getView reads the background
 * from there. setList must provide the data before the list asks for items. Row views are reused,
 * and each one keeps a HolderView in its tag.
 */
package test.http.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TestAdapter extends FatherAdapter {

	/**
	 * This stays null until setList is called, and getCount, getItem and getView all read it.
	 */
	private List<ChatUser> users;
	private String currentToJid;
	/**
	 * Defaults hold until setSceneType picks a theme. Of these fields getView reads only leftBg.
	 */
	int listRightTvColor = R.color.text_grey;
	int listLeftTvColor = R.color.text_grey;
	int listItemTvColor = R.color.text_grey;

	int leftBg = R.drawable.chat_text_border;
	int rightBg = R.drawable.chat_text_border;
	int accrossTvColor = R.color.white;
	private int sceneType;


	public void setSceneType(int sceneType) {
		this.sceneType = sceneType;
		// Only the codes 2, -1, 1 and 0 change resources. Any other code, such as 5, is stored but
		// keeps the previous colors and backgrounds.
		if (sceneType == 2) {
			listRightTvColor = R.color.white;
			listLeftTvColor = R.color.white;
			listItemTvColor = R.color.white;
			leftBg = R.drawable.chat_text_border;
			rightBg = R.drawable.chat_text_border;
			accrossTvColor = R.color.white;
			LogUtil.debug("zwh", "聊天布局设置 海盗主题");
		}else if (sceneType == -1) {
			listRightTvColor = R.color.white;
			listLeftTvColor = R.color.text_grey;
			listItemTvColor = R.color.white;
			leftBg = R.drawable.other_chat;
			rightBg = R.drawable.chat_mine;
			accrossTvColor = R.color.white;
			LogUtil.debug("zwh", "聊天布局设置 夕阳西下主题");
		} else if (sceneType == 1) {
			listRightTvColor = R.color.white;
			listLeftTvColor = R.color.white;
			listItemTvColor = R.color.white;
			leftBg = R.drawable.sea_chat_text_border;
			rightBg = R.drawable.sea_chat_text_border;
			accrossTvColor = R.color.white;
			LogUtil.debug("zwh", "聊天布局设置 海边主题");
		} else if (sceneType == 0){
			listRightTvColor = R.color.white;
			listLeftTvColor = R.color.white;
			listItemTvColor = R.color.white;
			leftBg = R.drawable.food_chat_text_border;
			rightBg = R.drawable.food_chat_text_border;
			accrossTvColor = R.color.white;
			LogUtil.debug("zwh", "聊天布局设置 美食主题");
		}
	}

	public void setList(List<ChatUser> myList) {
		this.users = myList;
	}

	public void setCurrentToJid(String toJid) {
		this.currentToJid = toJid;
	}

	public TestAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		super(context, imageLoader, options);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public ChatUser getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatUser msg = users.get(position);
		HolderView holder = null;
		// A new row is inflated only when there is no view to reuse. Reused rows get their holder
		// back from the tag, which skips the lookup.
		if (convertView == null) {
			// 根据自定义的Item布局加载布局
			convertView = mInflater.inflate(R.layout.test_list_item, null);
			holder = new HolderView();
			holder.textView = (TextView) convertView
					.findViewById(R.id.textTv);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		if (holder != null) {
			holder.textView.setText(msg.toName);
			holder.textView
					.setBackgroundResource(leftBg);
		}
		return convertView;
	}

	/**
	 * Caches the row's TextView so reused rows skip findViewById.
	 */
	public class HolderView {
		/** 文本显示区域 */
		TextView textView;
	}
}

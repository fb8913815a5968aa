/*
 * Lists friend invitations as UserMyfrdBean rows, each with an avatar, a name (the uid when there
 * is no nickname) and a button whose look follows the bean's flag. Tapping a row opens
 * FriendPersonalZoneActivity for that user. Tapping the accept button on a flag 0 row hides the
 * button, stores the bean in acceptingInfo and runs a UserAccpfrd task on the application pool.
 * That task answers through handler with message 1792, and a result code of 0 or 112 sets the
 * stored bean's flag to 1 and redraws the list. hashMap caches the first position for each name
 * letter, and setList clears it because the positions change with the list.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserAccpfrd;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteFriendAdapter extends BaseAdapter {

	private ArrayList<UserMyfrdBean> list;
	private Context context;
	private Holder holder;
	/**
	 * Maps a name letter to the first list position whose letter matches it ignoring case, or to
	 * -1; getMatchCells fills it as letters are asked for.
	 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
	/** The invitation most recently accepted, updated when the reply arrives. */
	private UserMyfrdBean acceptingInfo;

	
	public InviteFriendAdapter(Context context,ArrayList<UserMyfrdBean> list) {
		this.context = context;
		setList(list);
	}

	/**
	 * Keeps the caller's list by reference and does not refresh the view. Clearing the cache first
	 * stops getMatchCells from returning positions from the previous list.
	 */
	public void setList(ArrayList<UserMyfrdBean> list) {
		hashMap.clear();
		if(list == null){
			this.list = new ArrayList<UserMyfrdBean>();
		}else{
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.invite_friend_list_item, arg2, false);
			holder.userImg = (ImageView)convertView.findViewById(R.id.inviteIcon);
			holder.userName = (TextView)convertView.findViewById(R.id.inviteTitle);
			holder.inviteBn = (Button)convertView.findViewById(R.id.inviteBn);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		final UserMyfrdBean uInfo = list.get(position);
		
		// A new listener is attached on every bind so a recycled row opens the user it now shows.
		// Uid and nickname must both be non-null, otherwise the tap does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					Intent intent = new Intent(context, FriendPersonalZoneActivity.class);
					if(uInfo.getUid()!=null&&uInfo.getU_nickname()!=null){
						intent.putExtra("u_id", uInfo.getUid());
						intent.putExtra("u_nickname", uInfo.getU_nickname());
						context.startActivity(intent);
					}
			}
		});
		
		try {
			// An exception while starting the avatar load is logged with its message, and the row
			// is still bound.
			ImageLoaderClass.getInstance().DisplayImage(uInfo.getU_avtar(), holder.userImg);
		} catch (Exception e) {
			LogUtil.i("InviteFriendAdapter", e.getMessage());
		}
		holder.userName.setText(uInfo.getU_nickname() == null ? uInfo.getUid():uInfo.getU_nickname());
		
		int flag = uInfo.getFlag();//是否是好友(0不是好友 1是好友 2待验证)
		// Each branch sets the button's visibility itself because rows are recycled; a flag
		// outside 0 to 2 leaves the button as the previous binding left it.
		switch (flag) {
		case 0:
			holder.inviteBn.setVisibility(View.VISIBLE);
			holder.inviteBn.setText("接受");
			holder.inviteBn.setTextColor(Color.WHITE);
			holder.inviteBn.setBackgroundResource(R.drawable.invite_friend_btn_border);
			holder.inviteBn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button hides at once. The bean is kept so the handler can update
					// the flag when the reply arrives.
					v.setVisibility(View.GONE);
					acceptingInfo = uInfo;
					// Acceptance runs on the application pool, away from the UI thread. Its
					// outcome is read from UserAccpfrd's static result code when handler receives
					// message 1792.
					UserAccpfrd acc = new UserAccpfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), uInfo.getUid(), null, null, "0", handler);
					TApplication.poolProxy.execute(acc);
				}
			});
			break;
		case 1:
			holder.inviteBn.setVisibility(View.GONE);
			break;
		case 2:
			holder.inviteBn.setVisibility(View.VISIBLE);
			holder.inviteBn.setText("等待");
			holder.inviteBn.setTextColor(Color.GRAY);
			holder.inviteBn.setBackgroundResource(R.drawable.invite_friend_btn_border_gray);
			break;
		}
		Log.i("lele", "flag="+uInfo.getFlag());
		
		// Caches the first position of a letter the first time a row with that letter is bound.
		// Later rows with the same letter do not overwrite it.
		if(!hashMap.containsKey(uInfo.getName_letter())){
			getMatchCells(uInfo.getName_letter());
		}
		return convertView;
	}

	private class Holder{
		ImageView userImg;
		TextView userName;
		Button inviteBn;
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only message 1792 is handled, and result codes 0 and 112 both count as accepted. For
			// any other code nothing is shown and the flag stays unchanged.
			case 1792:
				if(UserAccpfrd.getRcode()==0
						||UserAccpfrd.getRcode()==112){
					Toast.makeText(context, "已接受！", Toast.LENGTH_SHORT).show();
					// acceptingInfo stays null until an accept button has been tapped, hence the
					// null check before setting the flag.
					UserMyfrdBean uInfo = acceptingInfo;
					if(uInfo!=null){
						uInfo.setFlag(1);
					}
					notifyDataSetChanged();
				}
				break;
			}
		};
	};
	
	/**
	 * 返回首字母为 letter 的第一项的位置，没有则返回 -1
	 * @param letter
	 * @return
	 */
	public int getMatchCells(String letter){
		// Scans the list in order and stops at the first letter that matches ignoring case,
		// skipping beans without a letter. The result is cached under the exact letter passed in,
		// -1 included. For example, with letters A, B, B, C, "B" gives 1, and "D" gives -1, which
		// stays cached until setList clears the map.
		if (!hashMap.containsKey(letter)) {
            // if not in map, find the index of the first contact with this letter
			int position = -1;
			for (int i = 0; i < list.size(); i++) {
				UserMyfrdBean UserMyfrdBean = list.get(i);
				if (UserMyfrdBean.getName_letter() != null) {
					if (UserMyfrdBean.getName_letter().equalsIgnoreCase(letter)) {
						position = i;
						break;
					}
				}
			}
			hashMap.put(letter, position);
			return position;
		}else{
			return hashMap.get(letter);
		}
	}
	

}

/*
 * Lists phone contacts and lets the user invite one by text message. Each contact is a map with
 * "name" and "phone" keys and an optional "letter" key. getView binds a recycled row to its map
 * and wires the invite button to sendSMS with that row's phone. getMatchCells finds the first row
 * for an index letter and caches the answer in hashMap, which setList clears so cached positions
 * always belong to the current list.
 */
package com.elbelix.Aa.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.gsm.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InviteContactAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private Context context;
	/**
	 * Maps an index letter to its first row, and stores -1 for misses too, so repeated touches on
	 * one letter skip the scan.
	 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
	/**
	 * Shared by all getView calls; it holds only the holder of the row being bound at that moment.
	 */
	private Holder holder;

	public InviteContactAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.setList(list);
	}

	public void setList(List<Map<String, String>> list) {
		hashMap.clear();
		// A null list becomes an empty one, so getCount, getItem and getView never dereference
		// null.
		if (list == null)
			this.list = new ArrayList<Map<String, String>>();
		else
			this.list = list;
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
		// The id is the map's content hash, so two rows with equal entries get the same id.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_list_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.contactTitle);
			holder.phone = (TextView) convertView.findViewById(R.id.contactPhone);
			holder.inviteBn = (Button)convertView.findViewById(R.id.inviteBn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Map<String, String> map = list.get(position);
		holder.name.setText(map.get("name"));
		holder.phone.setText(map.get("phone"));
		// A fresh listener is set on every bind, so a recycled button always texts the phone of
		// the row it now shows.
		holder.inviteBn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSMS(map.get("phone"));
			}
		});
		
		return convertView;
	}

	/**
	 * Takes the first contact whose "letter" equals the argument, ignoring case. Example: with
	 * letters a, b, b at rows 0 to 2, "B" returns 1 and caches 1 under "B". The cache key is
	 * case-sensitive, so "b" and "B" are cached separately.
	 */
	public int getMatchCells(String letter) {
		int position = -1;
		if (!hashMap.containsKey(letter)) {

			for (int i = 0; i < list.size(); i++) {
				Map<String, String> contact = list.get(i);
				if (contact.get("letter") != null
						&& contact.get("letter").equalsIgnoreCase(letter)) {
					position = i;
					break;
				}
			}
			hashMap.put(letter, position);
		} else {
			position = (Integer) hashMap.get(letter);
		}
		return position;
	}
	/**
	 * Opens the system messaging app addressed to descPhone with a prefilled invitation ending in
	 * the user's account id from preferences; the user still sends it there.
	 */
	public void sendSMS(final String descPhone ){
		SmsManager smsManager = SmsManager.getDefault();  
				     String UserName = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.User_name);
				     
				     
					 String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
					 //设置内容
					 String content = "我正在疯点大学生匿名聊天室中,赶紧来吧。如果没有安装的话，这是下载地址：http://app-download.example/client.php 安装后记得加我的疯点号：" + uid;
					 //启动系统短信应用 
			        Intent intent = new Intent();
			        intent.setAction(Intent.ACTION_SENDTO);
			        intent.setData(Uri.parse("smsto:" + descPhone));
			        intent.putExtra("sms_body",content);
			        context.startActivity(intent);
	}

	private class Holder {
		TextView phone;
		TextView name;
		Button inviteBn;
	}

}

/*
 * Lists contacts held as maps keyed by "name", "phone" and "letter", each row with an invite
 * button. The button opens the messaging app to that phone number with a prefilled invitation that
 * includes the user's stored account value. getMatchCells finds the first row for an index letter
 * and memoizes the answer in hashMap, which setList clears.
 */
package com.elbelix.Aa.adapter;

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

public class ContactAdapter extends BaseAdapter {

	private List<Map<String, String>> list;

	private Context context;

	/**
	 * Shared field overwritten on each getView; it is only meaningful during that call.
	 */
	private Holder holder;

	/**
	 * Memo from a letter to its first row index, with -1 stored for letters that have no row.
	 * setList clears it, but changes made directly to the list do not.
	 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

	public ContactAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		setList(list);
	}

	/**
	 * Clearing the memo first keeps old positions from pointing into the new list. A null argument
	 * becomes an empty list.
	 */
	public void setList(List<Map<String, String>> list) {
		hashMap.clear();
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
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_list_item, parent, false);
			holder.name = (TextView) convertView
					.findViewById(R.id.contactTitle);
			holder.phone = (TextView) convertView
					.findViewById(R.id.contactPhone);
			holder.inviteBn = (Button) convertView.findViewById(R.id.inviteBn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Map<String, String> map = list.get(position);
		holder.name.setText(map.get("name"));
		holder.phone.setText(map.get("phone"));
		holder.inviteBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The phone is read from the captured map at click time.
				sendSMS(map.get("phone"));
			}
		});
		return convertView;
	}
	
	/**
	 *  从头到尾匹配一个字母列表
	 *  @param letter
	 *  @return anchor position
	 */
	public int getMatchCells(String letter) {
		int position = -1;
		if (!hashMap.containsKey(letter)) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> contact = list.get(i);
				if (contact.get("letter") != null && contact.get("letter").equalsIgnoreCase(letter)) {
					position = i;
					break;
				}
			}
			hashMap.put(letter, position);
		} else {
			position = hashMap.get(letter);
		}
		return position;
	}

    /**
     * ACTION_SENDTO with an smsto: URI only opens a composer addressed to descPhone, with the body
     * supplied in "sms_body"; nothing is sent without the user.
     */
    public void sendSMS(String descPhone) {
    	/* 打开短信编辑界面 */
    	SmsManager.getDefault();
    	
    	UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.User_name);
    	
    	String aacount = (String) UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
    	
    	
    	
    	// String concatenation turns a null account value into the text "null" at the end of the
    	// message.
    	String content = "疯点，很棒的一款大学生交友约会软件，停好玩的，推荐你用下。下载地址：http://download.example/client.php 安装后记得加我的疯点号："+aacount;
    	
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + descPhone));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

	/**
	 * Cached child views of one contact row.
	 */
	private class Holder {
		TextView name;
		TextView phone;
		Button inviteBn;
	}
}

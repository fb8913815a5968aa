/*
 * Lists wallet records from RsRedPacket, one row per record with its time, reason and amount. The
 * amount is shown with two decimals followed by "元". There is a single row layout, and its holder
 * is cached in the view's tag.
 */
package com.cydafen.im.aui.activity.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.find.results.RsRedPacket;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MoneyDetailAdapter extends FatherAdapter {

	private List<RsRedPacket.WalletUser> users;
	
	public MoneyDetailAdapter(Context context,
			ImageLoader imageLoader,
			DisplayImageOptions options, 
			List<RsRedPacket.WalletUser> users){
		super(context, imageLoader, options);
		this.users = users;
	}

	/**
	 * Swaps the list reference (not copied) and redraws.
	 */
	public void setData(List<RsRedPacket.WalletUser> users){
		this.users = users;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		RsRedPacket.WalletUser user = users.get(position);
		int type = getItemViewType(position); 
		if (convertView == null) {
				holder = new HolderView();
				convertView = mInflater.inflate(R.layout.money_detail_list_item, null);
				holder.date = (TextView) convertView.findViewById(R.id.item_date);
				holder.descTv = (TextView) convertView.findViewById(R.id.item_desc);
				holder.moneyTv = (TextView) convertView.findViewById(R.id.item_money);
				convertView.setTag(holder);
		} else {
				holder = (HolderView) convertView.getTag();
		}
		if(holder != null){
			
			holder.date.setText(user.time);
			
			// "0.00" always prints two decimals: a money string "5" shows as "5.00元", and "3.456"
			// shows as "3.46元".
			DecimalFormat df = new DecimalFormat("0.00");
			
			// The amount arrives as a string. A non-numeric value makes Float.valueOf throw
			// NumberFormatException, and a null value makes it throw NullPointerException.
			float d = Float.valueOf(user.money);
			
			holder.moneyTv.setText(df.format(d) + "元");
			
			holder.descTv.setText(user.reason);
		}
		return convertView;
	}

	public class HolderView{
		TextView date;
		TextView moneyTv;
		TextView descTv;
	}
}

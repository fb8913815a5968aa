/*
 * Binds a list of appointment events to rows, after sorting the list with ComparatorUser in the
 * constructor. Each getView call fills one of two layouts. "blog" entries get text, a timestamp
 * and an image grid read from the extend JSON. Every other entry gets a message card whose texts
 * and background come from its ctype code. For each row the adapter scans the whole list for
 * entries on the same calendar day, and only the first of them shows a day-number label counted
 * from Const.datec through getTwoDay. The shared fields sameDayList and knowDate are rewritten on
 * every bind, and tapping a row opens a profile or a detail activity for that row's bean.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.AppointmentShowMessageActivity;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.FontUtils;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.zone.AppointmentList.AppointmentBean;
import com.elbelix.Aa.zone.util.ChangePx;
import com.elbelix.Aa.zone.util.ComparatorUser;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;
import com.liu.zoom.ZoomSendParam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class AppointmentNewListAdapter extends BaseAdapter {
	/**
	 * The caller's own list object, sorted in place by the constructor, so callers see the new
	 * order too.
	 */
	ArrayList<AppointmentBean> list;
	private Context context;

	public int datanum;
	private Handler mHandler;
	private DisplayImageOptions options;
	int color;
	/**
	 * datec holds a millisecond timestamp string, re-read from Const.datec on each bind; day
	 * numbers are counted from its calendar day.
	 */
	private String dateA, datec;
	/**
	 * Day number for the current row's label: one more than the day difference from datec.
	 */
	private int knowDate = 0;
	/**
	 * Scratch list rebuilt on every getView with the entries that share the bound row's calendar
	 * day.
	 */
	private ArrayList<AppointmentBean> sameDayList;
	private ComparatorUser comp;
	public int Tag;

	/**
	 * A null list becomes an empty list; in that case getCount is 0, so getView never runs and
	 * comp and sameDayList are never needed.
	 */
	public AppointmentNewListAdapter(Context context, ArrayList<AppointmentBean> list, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		if (list == null) {
			this.list = new ArrayList<AppointmentBean>();
		} else {
			comp = new ComparatorUser();
			Collections.sort(list, comp);
			this.list = list;
			sameDayList = new ArrayList<AppointmentBean>();
		}
		color = context.getResources().getColor(R.color.appointment_btn);
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Both branches evaluate to position, so this returns the bean at that position; getItemId
		// below does the same.
		return list.get(position == Tag ? Tag : position);
	}

	@Override
	public long getItemId(int position) {
		return position == Tag ? Tag : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppointmentBean bean = list.get(position);
		ViewHold1 holder;

		// Inflate and look up child views only for a new row; recycled rows reuse the ViewHold1
		// stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_appointmentnewlist, null);
			// Fonts are applied once at inflation, and recycled rows keep them.
			FontUtils.changeFonts(convertView, context);
			holder = new ViewHold1();

			holder.appnew_rl_pi = (LinearLayout) convertView.findViewById(R.id.appnew_rl_pi);
			holder.appnew_rl_pi_tv = (TextView) convertView.findViewById(R.id.appnew_rl_pi_tv);
			holder.appnew_rl_pi_tv_ms = (TextView) convertView.findViewById(R.id.appnew_rl_pi_tv_ms);
			holder.appnew_rl_pi_tv_from = (TextView) convertView.findViewById(R.id.appnew_rl_pi_tv_from);
			holder.appnew_rl_pi_tv_info = (TextView) convertView.findViewById(R.id.appnew_rl_pi_tv_info);

			holder.appnew_rl_pi_tv_date = (TextView) convertView.findViewById(R.id.appnew_rl_pi_tv_date);
			
			holder.appnew_rl_pi_iv_mb = (ImageView) convertView.findViewById(R.id.appnew_rl_pi_iv_mb);
			holder.appnew_rl_pi_iv_from = (RoundImageView) convertView.findViewById(R.id.appnew_rl_pi_iv_from);
			holder.RelativeLayout_open = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_open);
			holder.appnew_rl_phone = (LinearLayout) convertView.findViewById(R.id.appnew_rl_phone);
			holder.appnew_rl_ph_hs_ll = (GridView) convertView.findViewById(R.id.appnew_rl_ph_hs_ll);
			holder.appnew_rl_ph_tv_ms = (TextView) convertView.findViewById(R.id.appnew_rl_ph_tv_ms);
			holder.appnew_rl_ph_tv_date = (TextView) convertView.findViewById(R.id.appnew_rl_ph_tv_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHold1) convertView.getTag();
		}

		// The list is shared across calls, so it is cleared before it is filled for this row.
		sameDayList.clear();

		final String ctype = bean.getCtype();

		datec = Const.datec;

		/* 更新天数 */
		holder.appnew_rl_pi_tv.setVisibility(View.INVISIBLE);
		// ctime is parsed as epoch milliseconds and compared by local yyyy-MM-dd text. Each bind
		// walks the whole list, so binding is linear in the list size.
		for (int i = 0; i < list.size(); i++) {
			if (DateUtil.formLongDate1(Long.parseLong(list.get(i).getCtime()), "yyyy-MM-dd").equals(
					DateUtil.formLongDate1(Long.parseLong(bean.getCtime()), "yyyy-MM-dd"))) {
				sameDayList.add(list.get(i));
			}
		}
		// This uses the same comparator as the whole list. Only the first entry of the day, by
		// identity, gets the label.
		Collections.sort(sameDayList, comp);

		// The bound bean always matches its own day, so sameDayList has at least one entry when
		// get(0) runs.
		if (sameDayList != null) {
			if (bean == sameDayList.get(0)) {
				try {
					// getTwoDay returns whole days from datec's day to this entry's day; adding 1
					// makes datec's own day number 1. For example, an entry two days later gives
					// "2", and the label reads 3天.
					knowDate = (Integer.valueOf(getTwoDay(datec, bean.getCtime())) + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.appnew_rl_pi_tv.setVisibility(View.VISIBLE);
				SpannableString spanString = new SpannableString(knowDate+"天");
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
				// Only the final character, the day suffix, is set to 14 dp; the number keeps the
				// layout's text size.
				spanString.setSpan(span, spanString.length() - 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.appnew_rl_pi_tv.setText(spanString);
			}
		}

		/* 数据更新 */
		if ("blog".equals(ctype)) {
			holder.appnew_rl_phone.setVisibility(View.VISIBLE);
			holder.appnew_rl_pi.setVisibility(View.GONE);
			if (Tools.isNull(bean.getContent())) {
				holder.appnew_rl_ph_tv_ms.setVisibility(View.GONE);
			} else {
				holder.appnew_rl_ph_tv_ms.setVisibility(View.VISIBLE);
				holder.appnew_rl_ph_tv_ms.setText(bean.getContent());
			}
			holder.appnew_rl_ph_tv_date.setText(DateUtil.formLongDate1(Long.parseLong(bean.getCtime()), "yyyy-MM-dd HH:mm:ss"));
			
			if (!TextUtils.isEmpty(bean.getExtend())) {
				holder.appnew_rl_ph_hs_ll.setVisibility(View.VISIBLE);
				String json = bean.getExtend();
				try {
					// extend must be a JSON object holding an "imgurl" object, whose values become
					// the URLs in key-iteration order. On any JSON error the grid is hidden.
					JSONObject obj = new JSONObject(json).getJSONObject("imgurl");
					Iterator<String> it = obj.keys();
					final ArrayList<String> urls = new ArrayList<String>();
					while (it.hasNext()) {
						String url = obj.optString(it.next());
						urls.add(url);
					}
					android.widget.LinearLayout.LayoutParams lParams = (android.widget.LinearLayout.LayoutParams) holder.appnew_rl_ph_hs_ll
							.getLayoutParams();
					holder.appnew_rl_ph_hs_ll.getLayoutParams();
					// Grid height depends on the image count: 0–3 images give 90 dp, 4–6 give 90 ×
					// 1.6 = 144 dp, and 7 or more give 216 dp.
					if (urls.size() > 3 && urls.size() < 7) {
						lParams.height = ChangePx.dip2px(context, 90 * 1.6f);
					} else if (urls.size() > 6) {
						lParams.height = ChangePx.dip2px(context, 216.0f);
					} else {
						lParams.height = ChangePx.dip2px(context, 90);
					}
					holder.appnew_rl_ph_hs_ll.setLayoutParams(lParams);
					// A new ImageAdapter is set on every bind, so a recycled grid never shows the
					// previous row's images.
					holder.appnew_rl_ph_hs_ll.setAdapter(new ImageAdapter(context, urls));
					holder.appnew_rl_ph_hs_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// The tapped grid position is passed as the start index into urls for
							// the zoom view.
							ZoomSendParam.sendThemeParam(context, urls, arg2);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any JSON failure hides the grid. A valid but empty imgurl object still shows
					// a 90 dp grid with no items.
					holder.appnew_rl_ph_hs_ll.setVisibility(View.GONE);
				}
			} else {
				holder.appnew_rl_ph_hs_ll.setVisibility(View.GONE);
			}
		} 
		else {
			holder.appnew_rl_phone.setVisibility(View.GONE);
			holder.appnew_rl_pi.setVisibility(View.VISIBLE);
			
			// Avatar is loaded asynchronously with the in-memory and on-disk caching options built
			// in the constructor.
			ImageLoader.getInstance().displayImage(bean.getU_avtar(), holder.appnew_rl_pi_iv_from,options);
		
			holder.appnew_rl_pi_tv_date.setText(DateUtil.formLongDate1(Long.parseLong(bean.getCtime()), "yyyy-MM-dd HH:mm:ss"));
			
			// Codes 0, 1, 2, 3, 5 and 6 each set the headline, the From/To line, the info text and
			// the background. Codes 0, 2 and 3 label the other user "From:", and 1, 5 and 6 label
			// them "To:".
			if ("0".equals(ctype)) {
				holder.appnew_rl_pi_tv_ms.setText( "收到" + bean.getU_nickname() + "送来的情书");
				holder.appnew_rl_pi_tv_from.setText("From: " + bean.getU_nickname());
				holder.appnew_rl_pi_tv_info.setText("赶紧打开看看吧！");
				holder.appnew_rl_pi_iv_mb.setBackgroundResource(R.drawable.comingmb);
			}
			if ("1".equals(ctype)) {
				holder.appnew_rl_pi_tv_ms.setText("发情书给了" + bean.getU_nickname());
				holder.appnew_rl_pi_tv_from.setText("To: " + bean.getU_nickname());
				holder.appnew_rl_pi_tv_info.setText("等待回应中...");
				holder.appnew_rl_pi_iv_mb.setBackgroundResource(R.drawable.sendmb);
			}
			if ("2".equals(ctype)) {
				holder.appnew_rl_pi_tv_ms.setText(bean.getU_nickname() + "接受了你的情书");
				holder.appnew_rl_pi_tv_from.setText("From: " + bean.getU_nickname());
				holder.appnew_rl_pi_tv_info.setText("我接受了你");
				holder.appnew_rl_pi_iv_mb.setBackgroundResource(R.drawable.recievermb);
			}
			if ("3".equals(ctype)) {
				holder.appnew_rl_pi_tv_ms.setText(bean.getU_nickname() + "残忍的拒绝了我");
				holder.appnew_rl_pi_tv_from.setText("From: " + bean.getU_nickname());
				holder.appnew_rl_pi_tv_info.setText("你不是我的“菜”");
				holder.appnew_rl_pi_iv_mb.setBackgroundResource(R.drawable.reflusemb);
			}
			if ("5".equals(ctype)) {
				holder.appnew_rl_pi_tv_ms.setText("我接受了" + bean.getU_nickname() + "的情书");
				holder.appnew_rl_pi_tv_from.setText("To: " + bean.getU_nickname());
				holder.appnew_rl_pi_tv_info.setText("我接受了你");
				holder.appnew_rl_pi_iv_mb.setBackgroundResource(R.drawable.recievermb);
			}
			if ("6".equals(ctype)) {
				holder.appnew_rl_pi_tv_ms.setText("我拒绝了" + bean.getU_nickname() + "的情书");
				holder.appnew_rl_pi_tv_from.setText("To: " + bean.getU_nickname());
				holder.appnew_rl_pi_tv_info.setText("我拒绝了你");
				holder.appnew_rl_pi_iv_mb.setBackgroundResource(R.drawable.reflusemb);
			}
		}


		// Listeners are set on every bind so that they capture this row's bean rather than the one
		// the recycled view showed before. The profile opens only when the nickname is non-null,
		// and touid is passed as u_id.
		holder.appnew_rl_pi_iv_from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View  v) {
				if(bean.getU_nickname()!= null){
					Intent intent = new Intent(context, FriendPersonalZoneActivity.class);
					intent.putExtra("u_id", bean.getTouid());
					intent.putExtra("u_nickname", bean.getU_nickname());
					intent.putExtra("u_avter", bean.getU_avtar());
					System.out.println("bean.getUid()"+bean.getUid()+"bean.getU_nickname()"+bean.getU_nickname()+"bean.getU_avtar()"+bean.getU_avtar());
					context.startActivity(intent);
				}	
			}
		});
		holder.RelativeLayout_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AppointmentShowMessageActivity.class);
				// putExtra with the whole bean compiles only if AppointmentBean is Serializable or
				// Parcelable; the detail activity receives it under "bean".
				intent.putExtra("bean", bean);
				System.out.println("bean"+bean.toString());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Takes two epoch-millisecond strings and reduces each to its local calendar date before
	 * taking the difference, so the result is sj2's day minus sj1's day. For example, 23:00 on one
	 * day and 01:00 the next give "1". Any parse failure, including a non-numeric input, returns
	 * "".
	 */
	public String getTwoDay(String sj1, String sj2) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		long day = 0;
		try {

			Date date = myFormatter.parse(DateUtil.formLongDate1(Long.parseLong(sj1), "yyyy-MM-dd"));
			Date mydate = myFormatter.parse(DateUtil.formLongDate1(Long.parseLong(sj2), "yyyy-MM-dd"));

			// 86,400,000 ms per day. Rounding keeps a span containing a 23- or 25-hour local day
			// at the right count.
			day = Math.round((mydate.getTime() - date.getTime()) / (24d * 60 * 60 * 1000));

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return day + "";
	}
	/**
	 * Cached child views of one row: the appnew_rl_pi* fields belong to the message layout, and
	 * appnew_rl_phone with the appnew_rl_ph* fields to the blog layout.
	 */
	private class ViewHold1 {
		LinearLayout appnew_rl_pi;
		TextView appnew_rl_pi_tv;
		RoundImageView appnew_rl_pi_iv_from;
		TextView appnew_rl_pi_tv_ms;
		TextView appnew_rl_pi_tv_from;
		TextView appnew_rl_pi_tv_info;
		ImageView appnew_rl_pi_iv_mb;
		RelativeLayout RelativeLayout_open;
		LinearLayout appnew_rl_phone;
		GridView appnew_rl_ph_hs_ll;
		TextView appnew_rl_ph_tv_ms;
		TextView appnew_rl_ph_tv_date;
		TextView appnew_rl_pi_tv_date;
	}
}

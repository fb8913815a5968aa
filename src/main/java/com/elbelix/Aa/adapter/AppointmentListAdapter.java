/*
 * Binds a list of appointment beans to list rows, choosing one of three row layouts from each
 * bean's ctype string and filling it with avatars, text, dates, image thumbnails or action
 * buttons. getView reuses a ViewHold1 stored in each recycled row's tag, and every branch resets
 * the visibility of the parts it owns. Clicks on row buttons go to one shared AppListener, which
 * starts refuse or accept requests on the application pool and, when a result arrives, rewrites
 * the bean's ctype and calls notifyDataSetChanged so the row is bound again. A publishing progress
 * bar is driven by the adapter-wide progress, isRun and showBar fields, shared by every row.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.activity.AppointmentShowMessageActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AppointmentAccept;
import com.elbelix.Aa.zone.AppointmentList.AppointmentBean;
import com.elbelix.Aa.zone.AppointmentRefuse;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.ZoomSendParam;
import com.tencent.view.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept as given, not copied, so changes made to it outside the adapter
	 * appear after the next notifyDataSetChanged.
	 */
	ArrayList<AppointmentBean> list;
	private View firstView;
	private View secondView;
	private View thirdView;
	/**
	 * Owner's handler; blog rows post their resend and delete clicks to it as empty messages. It
	 * may be null, and then those clicks do nothing.
	 */
	private Handler mHandler;
	AppListener listener = new AppListener();
	/**
	 * Resolved once in the constructor and used by getNickSpanContent to color the nickname.
	 */
	int color;

	public AppointmentListAdapter(Context context,
			ArrayList<AppointmentBean> list, Handler handler) {
		super();
		this.context = context;
		mHandler = handler;
		// A null list becomes an empty list, so getCount returns 0 rather than failing.
		if (list == null) {
			this.list = new ArrayList<AppointmentBean>();
		} else {
			this.list = list;
		}
		color = context.getResources().getColor(R.color.appointment_btn);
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
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppointmentBean appBean = list.get(position);
		ViewHold1 holder = null;
		// Only a new row pays for the inflate and the findViewById calls; recycled rows take their
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.appointment_list_item_1, null);
			holder = new ViewHold1();

			holder.itemLayout1 = (RelativeLayout) convertView.findViewById(R.id.appoint_item_1);
			holder.itemLayout2 = (RelativeLayout) convertView.findViewById(R.id.appoint_item_2);
			holder.itemLayout3 = (RelativeLayout) convertView.findViewById(R.id.appoint_item_3);
			holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.button1 = (Button) convertView.findViewById(R.id.button1);
			holder.button2 = (Button) convertView.findViewById(R.id.button2);
			holder.tv_accept = (TextView) convertView.findViewById(R.id.tv_accept);
			holder.avatar2 = (RoundedImageView) convertView.findViewById(R.id.avatar2);
			holder.content2 = (TextView) convertView.findViewById(R.id.content2);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.showTime = (TextView) convertView.findViewById(R.id.show_time);
			holder.headimg_iv = (RoundedImageView) convertView.findViewById(R.id.headimg_iv);
			holder.center_hl = (LinearLayout) convertView.findViewById(R.id.center_hl);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.title_center = (TextView) convertView.findViewById(R.id.title_center);
			holder.con = (TextView) convertView.findViewById(R.id.con);
			holder.locationIcon = (ImageView) convertView.findViewById(R.id.lactionIcon);
			holder.locationAddr = (TextView) convertView.findViewById(R.id.location);
			holder.content_resend = (ImageView) convertView.findViewById(R.id.content_resend);
			holder.content_send_delete = (ImageView) convertView.findViewById(R.id.content_send_delete);
			holder.content_send_txt = (TextView) convertView.findViewById(R.id.content_send_txt);
			holder.appoint_head = (RelativeLayout) convertView.findViewById(R.id.appoint_head);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold1) convertView.getTag();
		}
		String ctype = appBean.getCtype();

			Log.i("TAG","===>appointment nickname:"+appBean.getU_nickname() + ",content:"+appBean.getContent() +",ctype:"+ctype+",ctime:"+appBean.getCtime()+",extend:"+appBean.getExtend() +", status:"+appBean.getPublishState());
		// Each ctype has its own branch: "blog" uses layout 3, "0" and "5"/"6" use layout 1 with
		// different controls, and "1"/"2"/"3" use layout 2.
		if ("blog".equals(ctype)) {
			holder.itemLayout1.setVisibility(View.GONE);
			holder.itemLayout2.setVisibility(View.GONE);
			holder.itemLayout3.setVisibility(View.VISIBLE);
			// publish state: 0 finished, 2 failed, 4 publishing
			if (appBean.getPublishState() != 0) {
				holder.appoint_head.setVisibility(View.VISIBLE);
				if (appBean.getPublishState() == 2) {
					holder.progressBar.setVisibility(View.GONE);
					holder.content_resend.setVisibility(View.VISIBLE);
					holder.content_send_delete.setVisibility(View.VISIBLE);
					holder.content_send_txt.setVisibility(View.VISIBLE);
					holder.content_send_txt.setText("发送失败");
				} else {
					holder.content_resend.setVisibility(View.INVISIBLE);
					holder.content_send_delete.setVisibility(View.GONE);
					holder.content_send_txt.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					// State 4 raises the bar to at least 70. Any other non-zero state apart from 2
					// starts the timed fill instead.
					if (appBean.getPublishState() == 4) {
						setProgressBar(holder.progressBar, 70);
					} else {
						// showBar has to be true before the call, because the worker loop exits as
						// soon as it reads false. showProgressBar returns at once while isRun is
						// set, so only one fill task runs at a time.
						showBar = true;
						showProgressBar(holder.progressBar);
					}

				}

				// The listeners are attached again on each bind. The message holds only its what
				// code and no position or bean.
				holder.content_resend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(16401);
						}
					}
				});
				holder.content_send_delete
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mHandler != null) {
									mHandler.sendEmptyMessage(16402);
								}
							}
						});
			} else {
				holder.appoint_head.setVisibility(View.GONE);
			}
			// The location row is always shown for blog rows, and its text comes from the saved
			// address preference, not from the bean.
			if (holder.locationAddr.getVisibility() == View.GONE) {
				holder.locationAddr.setVisibility(View.VISIBLE);
			}

			if (holder.locationIcon.getVisibility() == View.GONE) {
				holder.locationIcon.setVisibility(View.VISIBLE);
			}
			holder.locationAddr.setText(Tools.subStr(UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.address)));
			ImageLoaderClass.getInstance().DisplayImage(appBean.getU_avtar(),
					holder.headimg_iv);
			holder.title_center.setText(appBean.getU_nickname());
			holder.con.setText(appBean.getContent());
			// ctime is parsed as a decimal long, so a non-numeric value throws a
			// NumberFormatException out of getView.
			if (appBean.getCtime() != null) {
				holder.time_tv.setText((DateUtil.formLongDate1(
						Long.parseLong(appBean.getCtime()), "yyyy-MM-dd")));
			}

			// A recycled row may still hold another item's thumbnails, so they are cleared before
			// new ones are added.
			holder.center_hl.removeAllViews();
			if (!TextUtils.isEmpty(appBean.getExtend())) {
				try {
					String json = appBean.getExtend();
					// extend is expected to look like {"imgurl":{key:url,...}}. The values are
					// collected in the order the keys iterator returns them.
					JSONObject obj = new JSONObject(json)
							.getJSONObject("imgurl");
					Iterator it = obj.keys();
					String url = "";
					final ArrayList<String> urls = new ArrayList<String>();
					while (it.hasNext()) {
						String key = (String) it.next();
						url = obj.optString(key);
						urls.add(url);
					}
					for (int i = 0; i < urls.size(); i++) {
						url = urls.get(i);

						final int imageIndex = i;
						View view = LayoutInflater.from(context).inflate(
								R.layout.attention_layout_item_hlv_item, null);
						ImageView image = (ImageView) view
								.findViewById(R.id.item_img);
						image.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Every thumbnail is tagged with the same list of urls.
						image.setTag(urls);
						if (url != null) {
							try {
								if (url.startsWith("http://")) {
									ImageLoaderClass.getInstance().DisplayImage(
											url + "_220.thumb", image);
								} else {
									ImageLoaderClass.getInstance().DisplayImage(
											url, image, true);
								}
							} catch (OutOfMemoryError e1) {
								LogUtil.i("AppointnebtKustAdaoter",
										e1.getMessage());
							}
						}
						// imageIndex is captured per thumbnail, so the zoom screen opens on the
						// tapped image inside the full url list.
						image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								ZoomSendParam.sendThemeParam(context, urls, imageIndex);

							}
						});
						holder.center_hl.addView(view);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ("0".equals(ctype)) {
			// A new anonymous letter shows both buttons and hides the status text and the date.
			holder.itemLayout1.setVisibility(View.VISIBLE);
			holder.itemLayout2.setVisibility(View.GONE);
			holder.itemLayout3.setVisibility(View.GONE);
			holder.tv_accept.setVisibility(View.GONE);
			holder.button1.setVisibility(View.VISIBLE);
			holder.button2.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);

			// Sex 1 chooses the boy drawable, and any other value chooses the girl drawable.
			holder.avatar
					.setImageResource(appBean.getSex()==1 ? R.drawable.nim_boy_avtar
							: R.drawable.nim_girls_avtar);
			holder.content.setText("来自" + appBean.getDis() + "的匿名情书");
			// AppListener reads the bean back from the clicked view's tag, so the tag must be
			// reset on each bind of a recycled row.
			holder.button1.setTag(appBean);
			holder.button2.setTag(appBean);
			holder.button2.setText("打开");
			holder.button1.setOnClickListener(listener);
			holder.button2.setOnClickListener(listener);
		} else if ("1".equals(ctype) || "2".equals(ctype) || "3".equals(ctype)) {
			holder.itemLayout1.setVisibility(View.GONE);
			holder.itemLayout2.setVisibility(View.VISIBLE);
			holder.itemLayout3.setVisibility(View.GONE);
			try {
				ImageLoaderClass.getInstance().DisplayImage(
						appBean.getU_avtar(), holder.avatar2);
			} catch (OutOfMemoryError e1) {
				LogUtil.i("AppointnebtKustAdaoter", e1.getMessage());
			}
		
			// The nickname is highlighted inside the content text.
			SpannableString text = getNickSpanContent(appBean.getContent(),
					appBean.getU_nickname());
			holder.content2.setText(text);
			if (appBean.getCtime() != null) {
				holder.showTime.setText((DateUtil.formLongDate1(
						Long.parseLong(appBean.getCtime()), "yyyy-MM-dd")));
			}
		} else if ("5".equals(ctype) || "6".equals(ctype)) {
			holder.itemLayout1.setVisibility(View.VISIBLE);
			holder.itemLayout2.setVisibility(View.GONE);
			holder.itemLayout3.setVisibility(View.GONE);
			try {
				ImageLoaderClass.getInstance().DisplayImage(
						appBean.getU_avtar(), holder.avatar);
			} catch (OutOfMemoryError e1) {
				LogUtil.i("AppointnebtKustAdaoter", e1.getMessage());
			}
			holder.content.setText("收到一封来自" + appBean.getDis() + "的匿名情书");
			holder.button1.setVisibility(View.GONE);
			holder.button2.setVisibility(View.GONE);
			holder.tv_accept.setVisibility(View.VISIBLE);
			// Ctype "5" shows the viewed label and "6" the refused label. These are the values
			// that AppListener's handler writes after accept and refuse.
			holder.tv_accept.setText("5".equals(ctype) ? "已查看" : "已拒绝");
			holder.tv_accept.setTag(appBean);
			holder.tv_accept.setOnClickListener(listener);

			holder.time.setVisibility(View.VISIBLE);
			if (appBean.getCtime() != null) {
				holder.time.setText((DateUtil.formLongDate1(
						Long.parseLong(appBean.getCtime()), "yyyy-MM-dd")));
			}
		}
		return convertView;
	}

	/**
	 * The span always starts at index 0 and covers nickname.length() characters. For example,
	 * content "Amy replied" with nickname "Amy" colors characters 0 to 2. It is applied only when
	 * both strings are non-null and the content contains the nickname.
	 */
	private SpannableString getNickSpanContent(String context, String nickname) {
		SpannableString spanString;
		if (context == null || nickname == null
				|| context.length() < nickname.length()
				|| !context.contains(nickname)) {
			spanString = new SpannableString(context);

		} else {
			spanString = new SpannableString(context);
			spanString.setSpan(new ForegroundColorSpan(color), 0,
					nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

	/**
	 * The image view changes only when the file exists and decodes to a non-null bitmap.
	 */
	private void setLoacalBitmap(String path, ImageView imageView) {
		File f = new File(path);
		if (f.exists()) {

			Bitmap mbitmap = decodeFile(f);
			if (mbitmap != null)
				imageView.setImageBitmap(mbitmap);
		}
	}

	/**
	 * Decodes in two passes: first reads only the bounds, then decodes with a power-reduced sample
	 * size based on the shorter side.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inPurgeable = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Example: 1200x600 gives scale = round(600/300) = 2, so each dimension is halved.
			// 400x350 gives round(350/300) = 1, the full size. At 300 or below on both sides the
			// scale stays 1.
			if (width_tmp > 300 || height_tmp > 300) {
				if (width_tmp > height_tmp)
					scale = Math.round((float) height_tmp / (float) 300);
				else
					scale = Math.round((float) width_tmp / (float) 300);
			}

			// Decode with inSampleSize
			o.inSampleSize = scale;
			o.inJustDecodeBounds = false;
			b = BitmapFactory.decodeFile(f.getAbsolutePath(), o);

		} catch (FileNotFoundException e) {
		} catch (OutOfMemoryError e) {
			System.gc();
			LogUtil.i("ImageLoaderClass", e.getMessage());
		}

		return b;
	}

	/**
	 * These are volatile because the UI thread sets them and the pool worker reads and writes
	 * them.
	 */
	volatile boolean isRun, showBar;
	int progress = 0;

	/**
	 * Runs on the application pool. It adds 2 to progress every 2000 ms until the bar reads 90 or
	 * more, so a fill from 0 takes 45 steps, about 90 seconds. isRun stays true after the loop
	 * ends, so another fill can start only after setStopProgressBar.
	 */
	private void showProgressBar(final ProgressBar pBar) {
		if (pBar == null || isRun) {
			return;
		}
		isRun = true;
		TApplication.poolProxy.execute(new Runnable() {

			@Override
			public void run() {
				while (showBar) {

					try {

						// The loop tests the bar's own progress, not the progress field. A bar
						// already at 90 ends the loop without further change.
						if (pBar.getProgress() < 90) {
							isRun = true;
							progress = progress + 2;
							pBar.setProgress(progress);
							Thread.sleep(2000);
						} else {
							showBar = false;
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * The bar only moves forward. A value at or below its current progress is ignored, and
	 * progress is kept in step so a later fill continues from the new value.
	 */
	private void setProgressBar(final ProgressBar pBar, int newProgress) {
		if (pBar != null && pBar.getProgress() < newProgress) {
			progress = newProgress;
			pBar.setProgress(newProgress);
		}

	}
	
	/**
	 * Resets the shared fill state, which makes the running loop exit and lets the next
	 * showProgressBar start a new task.
	 */
	public void setStopProgressBar() {
		progress = 0;
		isRun = false;
		showBar = false;
	}

	/**
	 * A single instance serves every row. bean holds the last clicked or last answered item.
	 */
	private class AppListener implements View.OnClickListener {
		/**
		 * Read once, when the adapter creates this listener.
		 */
		String uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		AppointmentBean bean = null;

		@Override
		public void onClick(View v) {
			try {
				// A cast failure leaves bean at its previous value.
				bean = (AppointmentBean) v.getTag();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			switch (v.getId()) {
			// The refuse request runs on the pool. Its result comes back through a handler bound
			// to this bean.
			case R.id.button1:// 拒绝
				if (bean != null) {
					AppointmentRefuse refuse = new AppointmentRefuse(uid,
							bean.getTouid(), resultHandler(bean));
					TApplication.poolProxy.execute(refuse);
				}
				break;
			// The message screen opens right away, while the accept request runs in the
			// background.
			case R.id.button2:// 打开
				if (bean != null) {
					Intent intent = new Intent(
							context,
							AppointmentShowMessageActivity.class);
					intent.putExtra("bean", bean);
					context.startActivity(intent);
					AppointmentAccept accept = new AppointmentAccept(uid,
							bean.getTouid(), resultHandler(bean));
					TApplication.poolProxy.execute(accept);

				}
				break;
			case R.id.tv_accept:// 已查看、已拒绝
				Intent intent = new Intent(context,
						AppointmentShowMessageActivity.class);
				intent.putExtra("bean", bean);
				context.startActivity(intent);
				break;
			}
		}

		/**
		 * A Handler made without a looper binds to the thread that calls this, here the UI thread
		 * in onClick. Restoring bean to target before delegating means the result updates the bean
		 * the request was sent for, even if other rows were clicked in the meantime.
		 */
		private Handler resultHandler(final AppointmentBean target) {
			return new Handler() {
				@Override
				public void handleMessage(Message msg) {
					bean = target;
					handler.handleMessage(msg);
				}
			};
		}

		/**
		 * notifyDataSetChanged runs for every message, including codes other than the two results,
		 * so the list is always bound again.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4097:// accept result
					Toast.makeText(context, "已接受！", Toast.LENGTH_LONG).show();
					// Updates the bean the request was sent for. Ctype "5" makes the next bind
					// draw the row in the "已查看" form.
					bean.setCtype("5");
					break;
				case 4100:// refuse result
					Toast.makeText(context, "已拒绝！", Toast.LENGTH_LONG).show();
					// Ctype "6" makes the next bind draw the row in its refused form.
					bean.setCtype("6");
					break;

				}
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Holds the views of all three layouts for one inflated row, so that rebinding a recycled row
	 * needs no view lookups.
	 */
	private class ViewHold1 {
		RelativeLayout itemLayout1,itemLayout2, itemLayout3;
		RoundedImageView avatar, avatar2;
		RoundedImageView headimg_iv;
		TextView content, content2;
		TextView time, showTime;
		Button button1, button2;
		TextView tv_accept;
		TextView title_center,con;
		ImageView locationIcon;
		TextView locationAddr;
		LinearLayout center_hl;
		TextView time_tv;
		RelativeLayout appoint_head;
		ImageView content_resend, content_send_delete;
		TextView content_send_txt;
		ProgressBar progressBar;
	}
}

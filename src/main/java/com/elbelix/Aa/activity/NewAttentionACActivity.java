/*
 * Lets the user create a topic tagged with a place string, and offers suggested labels that fill
 * the text field when tapped. On each resume, a GPS fix queues two background tasks on the app
 * pool: one resolves the coordinates to a place string and one fetches labels for the stored
 * account. The fix may be returned at once or arrive in a later update. Both tasks report back
 * through the handler by message code, and the handler reads their results from static getters on
 * the task classes. Submitting queues a topic-add task that needs the resolved place, and a
 * success code closes the screen.
 */
package com.elbelix.Aa.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.LocationUitl;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetLocation;
import com.cydafen.im.R;
import com.tencent.view.AutoWrapLinearLayout;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;

import topic.TopicGetlabels;
import topic.TopicTopicAdd;

/**
 * 关注ac话题
 * 
 * @ClassName NewAttentionACActivity
 */
public class NewAttentionACActivity extends BaseActivity {
	private ArrayList<String> list;
	private TextView tagView, shenqing;
	private AutoWrapLinearLayout tag_alv;
	private EditText edite_text;
	private LocationUitl locationUtil;
	private String locationS;
	/**
	 * Runs on the main thread. Code 2057 carries the label result, 2058 the topic-add result and
	 * 2059 the place lookup, each read from its task class's static state rather than from the
	 * message itself.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2057:
				if (TopicGetlabels.getRcode() == 0) {
					list = TopicGetlabels.getList();
					showView();
				} else {
					new MyToast(NewAttentionACActivity.this,
							TopicGetlabels.getGetResult());
				}
				break;
			case 2058:
				if (TopicTopicAdd.getRcode() == 0) {
					finish();
				} else {
					new MyToast(NewAttentionACActivity.this, "创建失败");
				}
				break;
			// A failed lookup leaves locationS unchanged, so until one lookup succeeds it stays
			// null and submission is refused.
			case 2059:
				if (GetLocation.getRcode() == 0) {
					locationS=GetLocation.getLocation();
				}
				break;
			}
		};
	};
	private Location location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_attention_ac_layout);
		initView();
		initdata();
		intiEven();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new helper is made on every resume, and onPause stops updates through whichever helper
		// was last made here.
		locationUtil = new LocationUitl();
		Log.i("lm","疯点--");
		location = locationUtil.getGPS(this, new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				// Logs the previous fix before replacing it. Coordinates go out as "lat,lng", so
				// 12.5 and 34.25 become "12.5,34.25". Labels are fetched again on every update.
				Log.i("lm","位置："+NewAttentionACActivity.this.location+"");
				NewAttentionACActivity.this.location = location;
				TApplication.poolProxy.execute(new GetLocation(NewAttentionACActivity.this.location.getLatitude()+","+
				NewAttentionACActivity.this.location.getLongitude(), handler));
				TApplication.poolProxy.execute(new TopicGetlabels(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), 
						handler));
			}
		});

		// getGPS may return a fix at once; when it returns null, nothing is queued until the
		// listener fires.
		if (location != null) {
			TApplication.poolProxy.execute(new GetLocation(location.getLatitude()+","+
					 location.getLongitude(), handler));
			TApplication.poolProxy
					.execute(new TopicGetlabels(
							UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), handler));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The updates asked for in onResume stop here; the next onResume asks again.
		locationUtil.removeUpdates();
	}

	private void intiEven() {
		shenqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The place is checked first. Without a place a toast is shown, while blank text
				// with a known place is ignored without any message.
				if(locationS!=null&&!locationS.equals("")){
					if (edite_text.getText().toString() != null
							&& !edite_text.getText().toString().trim()
									.equals("")) {
						TApplication.poolProxy.execute(new TopicTopicAdd(edite_text
								.getText().toString(), UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), 
								locationS,
								handler));
					}
				}else{
					new MyToast(NewAttentionACActivity.this, "获取地址失败");
				}
			}
		});

	}

	private void initdata() {

	}

	private void initView() {
		tag_alv = (AutoWrapLinearLayout) findViewById(R.id.tag_alv);
		edite_text=(EditText) findViewById(R.id.edite_text);
		shenqing=(TextView) findViewById(R.id.shenqing);
	}

	/**
	 * 显示查询的关键词
	 */
	public void showView() {
		// Clears and rebuilds the tag row from list, inflating one view per label. Each label is
		// also stored as its view's tag so the click handler can copy it into the text field.
		tag_alv.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final String tag = list.get(i);
			tagView = (TextView) getLayoutInflater().inflate(R.layout.tag,
					tag_alv, false);
			tagView.setText(tag);
			tagView.setTag(tag);
			tagView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					edite_text.setText("");
					edite_text.setText((String) arg0.getTag());
				}
			});
			tag_alv.addView(tagView);
		}
	}
}

/*
 * Shows one shared post, passed in as a ShareMyTopicBean under the "shareMyTopicBean" extra, with
 * avatar, time, text, counts and an optional image. From here the user can comment, give a point,
 * follow or open the image. initView must run before initData fills the views and before initEvent
 * attaches the one shared listener. initEvent stores the bean as the tag of the discuss,
 * good_num_bg and good views, and the listener reads it back from whichever view was clicked.
 * Point and follow requests go through AsyncObjectLoader with the account from the AaCount
 * preference, and their callbacks update the views and the bean in place.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.ShareMyTopicBean;
import com.elbelix.Aa.component.ui.CommentActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.JsonUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.tencent.view.db.util.AsyncObjectLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTopic_Activity extends BaseActivity {
	private TextView title;
	private ImageView back;
	
	//分享
	private TextView tvU_nickname;
	private TextView tvTime;
	private TextView tvContent;
	private ImageView ivImage;
	private ImageView discuss;
	private TextView discuss_num;
	private TextView good_num;
	private ImageView good_num_bg;
	private ImageView ivHead;
	private ImageView good;
	
	
	private ShareMyTopicBean bean;
	/**
	 * URL of the first image in the bean's extend JSON. It stays null when there is none, and it
	 * is what the image click passes to PhotoActivity.
	 */
	private String img_1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytopic_layout);
		initView();
		initData();
		initEvent();
	}
	
	private void initData() {
		title.setText("详情");
		Intent intent = getIntent();
		if(intent!=null){
			bean = (ShareMyTopicBean) intent.getSerializableExtra("shareMyTopicBean");
		}
		if(bean!=null){
			tvU_nickname.setText(bean.getU_nickname());
			
			if(bean.getCtime()!=null&&!bean.getCtime().equals("")){
				// ctime is a numeric string parsed as a long before formatting. A null or empty
				// value leaves the time view at its layout default.
				tvTime.setText(DateUtil.formLongDate1(Long.parseLong(bean.getCtime())));
			}
			tvContent.setText(bean.getContent());
			if(bean.getPoint_num()!=null&&!bean.getPoint_num().equals("")){
				// A zero count shows a single space rather than a number, e.g. "0" gives " " while
				// "5" gives "5".
				int point_num=Integer.parseInt(bean.getPoint_num());	
				if(point_num!=0){
					good_num.setText(bean.getPoint_num());
				}else{
					good_num.setText(" ");
				}	
			}
			if(bean.getComment_num()!=null&&!bean.getComment_num().equals("")){
				int comment_num=Integer.parseInt(bean.getComment_num());	
				if(comment_num!=0){
					// A nonzero count is shown as its raw string with the suffix appended, e.g.
					// "3" shows as "3" followed by the suffix.
					discuss_num.setText(bean.getComment_num()+"评论");
				}else {
					discuss_num.setText(" ");
				}
			}
			
			if(bean.getU_avtar()!=null&&!bean.getU_avtar().equals("")){
			try {
				// The callback is empty and adds no handling of its own. An OutOfMemoryError
				// thrown here is caught and printed, so the rest of the screen still fills.
				AsyncImageLoader.getInstance().loadDrawablePool(
						bean.getU_avtar(), ivHead,
						new AsyncImageLoader.ImageCallback1() {
							@Override
							public void imageLoaded(
									Drawable imageDrawable,
									String imageUrl, ImageView view) {

							}
						});
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} 
	        try {
	           if(bean.getExtend()!=null&&!bean.getExtend().equals("")){
					 JSONObject jsonObject;
					 // extend is parsed as a JSON object whose "imgurl" field holds a string.
					 // JsonUtil.getStringList turns that string into a list, and only its first
					 // element is used.
					 jsonObject = new JSONObject(bean.getExtend());
					 String imgurl = jsonObject.getString("imgurl");
					  // An empty list throws IndexOutOfBoundsException, which is caught below, so
					  // img_1 stays null and no image loads. A missing "imgurl" key throws
					  // JSONException, which is handled the same way.
					  img_1 =(String) JsonUtil.getStringList(imgurl).get(0);
					 try {
					  ImageLoaderClass.getInstance().DisplayImage(img_1, ivImage); 
				    } catch (OutOfMemoryError e) {
						LogUtil.i("MyTopic_Activity",e.getMessage());					
					 } 
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (IndexOutOfBoundsException e1) {
				e1.printStackTrace();
			}
		
}
	}
	
	

	

	private void initView() {
		((ImageView) findViewById(R.id.imageView1)).setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.top_title_left_iv);
		title = (TextView) findViewById(R.id.top_title_center_tv);
		
		ivHead= (ImageView) findViewById(R.id.ivHead);
		tvU_nickname= (TextView) findViewById(R.id.tvU_nickname);
		tvTime= (TextView) findViewById(R.id.tvTime);
		tvContent= (TextView) findViewById(R.id.tvContent);
		ivImage= (ImageView) findViewById(R.id.ivImage);
		discuss= (ImageView) findViewById(R.id.discuss);
		discuss_num= (TextView) findViewById(R.id.discuss_num);
		good_num_bg= (ImageView) findViewById(R.id.good_num_bg);
		good_num= (TextView) findViewById(R.id.good_num);
		good= (ImageView) findViewById(R.id.good);
	}
	private void initEvent(){
		back.setOnClickListener(listener);
		discuss.setOnClickListener(listener);
		good_num_bg.setOnClickListener(listener);
		good.setOnClickListener(listener);
		ivImage.setOnClickListener(listener);

		// The tags are set after initData, so they hold the bean read from the intent; the
		// listener casts each tag back to ShareMyTopicBean.
		discuss.setTag(bean);
		good_num_bg.setTag(bean);
		good.setTag(bean);

}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:// 返回
				MyTopic_Activity.this.finish();
				break;
			case R.id.discuss:
				//评论
				ShareMyTopicBean commentbean = (ShareMyTopicBean) v.getTag();
				Intent it = new Intent(MyTopic_Activity.this,
						CommentActivity.class);
				it.putExtra("topic_id", commentbean.getTopic_id());
				it.putExtra("contentid", commentbean.getContentid());
				it.putExtra("to_uid", commentbean.getUid());
				Log.i("info",commentbean.getTopic_id()+"---"
								+  commentbean.getContentid()+"---"
								+  commentbean.getUid());
				startActivity(it);
				break;
			case R.id.good_num_bg:
				//评分
				final ShareMyTopicBean goodbean = (ShareMyTopicBean) v.getTag();
				// A reply starting with "00" means success, and the rest of the string is the new
				// point count; e.g. "0012" sets the count text to "12". Any other reply is shown
				// as a long toast.
				new AsyncObjectLoader().loadContentPointString(goodbean.getTopic_id(), UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), goodbean.getContentid(), new AsyncObjectLoader.ImageCallback() {				
					@Override
					public void imageLoaded(Object result) {
						String s=(String) result;
						if(s.startsWith("00")){
							// The views are looked up through the clicked view's parent, so
							// good_num and good_num_bg must share that parent in the layout.
							View v1 = (View) v.getParent();
							TextView tv = (TextView)v1.findViewById(R.id.good_num);
							ImageView good_num_bg=(ImageView) v1.findViewById(R.id.good_num_bg);
							tv.setText(s.substring(2));
							try {
							  good_num_bg.setImageResource(R.drawable.good_bg_sel);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
							// Copies the server's count into the bean so later reads of the bean
							// see the new value.
							if(!s.substring(2).equals(goodbean.getPoint_num())){
								goodbean.setPoint_num(s.substring(2));								
							}
						}else{
							Toast.makeText(MyTopic_Activity.this, s, Toast.LENGTH_LONG).show();
						}
						
					}
				});
				break;
				case R.id.good:
					//关注
					final ShareMyTopicBean bean_1 = (ShareMyTopicBean) v.getTag();
					new AsyncObjectLoader().loadAttentionAdd(bean_1.getTopic_id(), bean_1.getContentid(), UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),new AsyncObjectLoader.ImageCallback() {			
						@Override
						public void imageLoaded(Object result) {
						  String reply=(String) result;
						  // Only an exact "00" reply marks the bean as collected with flag "1" and
						  // swaps the icon. Any other reply changes nothing.
						  if(reply.equals("00")){
							  bean_1.setCollect_flag("1");
							  try {
								 ((ImageView) v).setImageResource(R.drawable.shouchang_sel);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}	  
						  }					
						}
					});	
					break;
				case R.id.ivImage:
					// 点击分享img显示最新img
					Intent intent = new Intent(MyTopic_Activity.this,PhotoActivity.class);
					// img_1 is null when the post has no image, and the extra is then null.
					intent.putExtra("imgurl", img_1);
					startActivity(intent);
					break;
			default:
				break;
			}
		}
	};	
}

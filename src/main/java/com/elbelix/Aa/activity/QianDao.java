/*
 * Lets the user check in by picking one of six places and then one tag for it, and posts the
 * result as a blog entry. The ListView has one row per place. Tapping a row expands its tag strip
 * from a string resource and collapses every other visible row, and tapping a tag highlights it.
 * The row and tag clicks write selectedPlace and selectedTag, which the confirm button reads to
 * build the post text. The post runs on TApplication.poolProxy and reports back through handler,
 * which on success records the sign-in, closes the screen and starts a notify-friends request.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dialog.InitDialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.SpaceControllerMyBlog;
import com.elbelix.Aa.zone.SpaceControllerPostBlog;
import com.elbelix.Aa.zone.SpaceControlleralertFriend;
import com.cydafen.im.R;
import com.vallarex.db.CountNumUtil;
import com.tencent.view.AutoWrapLinearLayout;
import com.tencent.view.util.MyToast;

public class QianDao extends BaseActivity{
	
	private AutoWrapLinearLayout tag_alv;
	private TextView top_title_center_tv,top_title_right_tv,tagView;
	private Intent intent;
	private String topic_id,uid;
	private QiaoDaoAdapter adapter;
	private ListView layout;
	private Button btn_top_title_right;
	private InitDialog dialog;
	private ImageView top_title_left_iv;
	/**
	 * Shared between the row click, the tag click and the confirm button. Expanding a row sets the
	 * place and clears the tag, and collapsing it clears both.
	 */
	private String selectedPlace,selectedTag;
	
	
	/**
	 * places, placeIcons and placeIconsSel are parallel by position and must keep the same length and order. The row
	 * position also picks R.array.qiandao0..5 in the click switch, so a new place also needs a new
	 * case there.
	 */
	private String[] places = new String[]{"寝室","食堂","图书馆","操场","教室","校门口"};
	/**
	 * Built while the activity is being constructed from TApplication.instance resources, so that
	 * instance must already exist when the activity is created.
	 */
	private Drawable[] placeIcons = new Drawable[] {
				TApplication.instance.getResources().getDrawable(R.drawable.dormitory),
				TApplication.instance.getResources().getDrawable(R.drawable.mess),
				TApplication.instance.getResources().getDrawable(R.drawable.library),
				TApplication.instance.getResources().getDrawable(R.drawable.playground),
				TApplication.instance.getResources().getDrawable(R.drawable.room),
				TApplication.instance.getResources().getDrawable(R.drawable.school)};
				
	/**
	 * Shown in place of the matching placeIcons entry while that row is expanded.
	 */
	private Drawable[] placeIconsSel = new Drawable[] {
			TApplication.instance.getResources().getDrawable(R.drawable.dormitory_sel),
			TApplication.instance.getResources().getDrawable(R.drawable.mess_sel),
			TApplication.instance.getResources().getDrawable(R.drawable.library_sel),
			TApplication.instance.getResources().getDrawable(R.drawable.playground_sel),
			TApplication.instance.getResources().getDrawable(R.drawable.room_sel),
			TApplication.instance.getResources().getDrawable(R.drawable.school_sel)};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before intiData and intiEvens, since both use the views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiandao_layout);
		initView();
		intiData();
		intiEvens();
		
		
	}
	private void intiEvens() {
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_top_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// selectedTag is set only by a tag tap and is reset to "" whenever a row expands, so a
				// place with no tag chosen is refused here.
				if(selectedTag == null || selectedTag.equals("")){
					new MyToast(QianDao.this, "请选择一个标签");
					return ;
				}
				// The text is a plain concatenation: selectedPlace "操场" plus tag text t gives "我在操场" + t. The
				// reply is handled in handler under what 1284.
				SpaceControllerPostBlog spaceControllerPostBlog = new SpaceControllerPostBlog("", uid, "", "我在"+selectedPlace+selectedTag, "", handler);
				TApplication.poolProxy.execute(spaceControllerPostBlog);
			}
		});
	}

	private void intiData() {
		adapter = new QiaoDaoAdapter();
		layout.setAdapter(adapter);
		top_title_center_tv.setText("签到");
		btn_top_title_right.setText("确定");
		intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		// The logged-in account from shared preferences; it is sent with the post and later with
		// the notify-friends request.
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
	}

	private void initView() {
		layout = (ListView) findViewById(R.id.qiandao);
		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		
		top_title_right_tv = (TextView)findViewById(R.id.top_title_right_tv);
		// The header's text slot is hidden and its button is shown, and that button becomes the
		// confirm button.
		top_title_right_tv.setVisibility(View.GONE);
		btn_top_title_right = (Button)findViewById(R.id.btn_top_title_right);
		btn_top_title_right.setVisibility(View.VISIBLE);
	}
	/**
	 * Fills one row's tag strip with one TextView per string. It clears the strip first, so
	 * expanding the same row again does not duplicate tags. Each tag tap stores its text in
	 * selectedTag, gives it the selected background and resets every sibling. For example, with
	 * three tags, tapping the second marks it and resets the other two.
	 */
	public void showView(AutoWrapLinearLayout tag_alv,String[] list){
		tag_alv.removeAllViews();
		for (int i = 0; i < list.length; i++) {
			String tag = list[i];
			tagView = (TextView)getLayoutInflater().inflate(R.layout.tag, tag_alv,false);
			tagView.setText(tag);
			tagView.setTag(tag);
			tagView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedTag = ((TextView)v).getText().toString();
					v.setBackgroundResource(R.drawable.tag_attention_sel);
					for (int i = 0 ; i < tag_alv.getChildCount() ; i++) {
						if(tag_alv.getChildAt(i) != v){
							tag_alv.getChildAt(i).setBackgroundResource(R.drawable.tag_attention_1);
						}
					}
				}
			});
			tag_alv.addView(tagView);
		}
	}
	/**
	 * 签到adpater
	 */
	class QiaoDaoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return places.length;
		}

		@Override
		public Object getItem(int position) {
			return places[position];
		}

		@Override
		public long getItemId(int position) {
			// The id is the hash of the place name, so it stays the same for a row.
			return places[position].hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View holder: the child views are looked up once per inflated row and reused
			// afterwards through the row's tag.
			if(convertView == null){
				holderView = new HolderView();
				convertView = LayoutInflater.from(QianDao.this).inflate(R.layout.qiandao_item_layout,parent,false);
				holderView.biaoqian_tv = (TextView)convertView.findViewById(R.id.biaoqian_tv);//签到项标题
				holderView.biaoqian_ll = (LinearLayout)convertView.findViewById(R.id.biaoqian_ll);//签到项整体布局
				holderView.ivdormitory = (ImageView)convertView.findViewById(R.id.ivdormitory);//未点中效果图
				holderView.ivdormitory_sel = (ImageView)convertView.findViewById(R.id.ivdormitory_sel);//点中效果图
				holderView.ivarrow_bottom = (ImageView)convertView.findViewById(R.id.ivarrow_bottom);
				holderView.ivarrow_top = (ImageView)convertView.findViewById(R.id.ivarrow_top);
				holderView.tag_alv = (AutoWrapLinearLayout)convertView.findViewById(R.id.tag_alv);
				holderView.view1 = convertView.findViewById(R.id.view1);
				holderView.view2 = convertView.findViewById(R.id.view2);
				convertView.setTag(holderView);
			}else{
				holderView = (HolderView) convertView.getTag();
			}
			holderView.biaoqian_tv.setText(places[position]);
			holderView.ivdormitory.setBackgroundDrawable(placeIcons[position]);
			holderView.ivdormitory_sel.setBackgroundDrawable(placeIconsSel[position]);
			// The position is stored as a string tag; the click handler parses it back to choose
			// the tag array.
			holderView.tag_alv.setTag(position+"");
			holderView.biaoqian_ll.setTag(position+"");
			holderView.biaoqian_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// v is biaoqian_ll and its parent is taken as the row root, so biaoqian_ll
					// must be a direct child of that root for the lookups below to find this row's
					// views.
					View v1 = (View)v.getParent();
					//tag_alv为看不见的时候Visibility==4
					if(v1.findViewById(R.id.tag_alv).getVisibility() == View.INVISIBLE){
						selectedPlace = ((TextView)v1.findViewById(R.id.biaoqian_tv)).getText().toString();//取出标签第一部分
						selectedTag = "";
						
						v1.findViewById(R.id.ivdormitory).setVisibility(View.GONE);
						v1.findViewById(R.id.ivdormitory_sel).setVisibility(View.VISIBLE);
						v1.findViewById(R.id.tag_alv).setVisibility(View.VISIBLE);
						v1.findViewById(R.id.view1).setVisibility(View.VISIBLE);
						v1.findViewById(R.id.view2).setVisibility(View.VISIBLE);
						AutoWrapLinearLayout tag_alv1 = (AutoWrapLinearLayout)v1.findViewById(R.id.tag_alv);
						// Example: a tap on row 3 (操场) carries the tag "3" and loads
						// R.array.qiandao3. A position outside 0..5 makes the strip visible but
						// loads no tags.
						switch (Integer.parseInt((String)v.getTag())) {
						case 0:showView(tag_alv1,getResources().getStringArray(R.array.qiandao0));break;
						case 1:showView(tag_alv1,getResources().getStringArray(R.array.qiandao1));break;
						case 2:showView(tag_alv1,getResources().getStringArray(R.array.qiandao2));break;
						case 3:showView(tag_alv1,getResources().getStringArray(R.array.qiandao3));break;
						case 4:showView(tag_alv1,getResources().getStringArray(R.array.qiandao4));break;
						case 5:showView(tag_alv1,getResources().getStringArray(R.array.qiandao5));break;
						default:
							break;
						}
					}else{
						// Collapsing clears both selections, so confirm refuses until another row
						// is expanded and a tag is picked.
						v1.findViewById(R.id.tag_alv).setVisibility(View.INVISIBLE);
						selectedPlace = "";
						selectedTag = "";
						((AutoWrapLinearLayout)v1.findViewById(R.id.tag_alv)).removeAllViews();
						
						v1.findViewById(R.id.ivdormitory).setVisibility(View.VISIBLE);
						v1.findViewById(R.id.ivdormitory_sel).setVisibility(View.GONE);
						v1.findViewById(R.id.view1).setVisibility(View.GONE);;
						v1.findViewById(R.id.view2).setVisibility(View.GONE);
					}
					// vv is the list itself. Every other row currently attached to it is collapsed
					// and emptied, so only one row shows tags at a time.
					ViewGroup vv = ((ViewGroup)v1.getParent());
					for (int i = 0; i < vv.getChildCount(); i++) {
						if(v1 != vv.getChildAt(i)){
							AutoWrapLinearLayout autoView = (AutoWrapLinearLayout)vv.getChildAt(i).findViewById(R.id.tag_alv);
							autoView.removeAllViews();
							autoView.setVisibility(View.INVISIBLE);
							vv.getChildAt(i).findViewById(R.id.ivdormitory).setVisibility(View.VISIBLE);
							vv.getChildAt(i).findViewById(R.id.ivdormitory_sel).setVisibility(View.GONE);
							vv.getChildAt(i).findViewById(R.id.view1).setVisibility(View.GONE);
							vv.getChildAt(i).findViewById(R.id.view2).setVisibility(View.GONE);
						}
					}
				}
			});
			return convertView;
		}
		/**
		 * Scratch holder reassigned on every getView call; the click listener does not use it.
		 */
		private HolderView holderView;
		class HolderView{
			TextView biaoqian_tv;
			LinearLayout biaoqian_ll;
			AutoWrapLinearLayout tag_alv;
			public ImageView ivdormitory,ivarrow_bottom;
			public ImageView ivdormitory_sel,ivarrow_top;
			View view1,view2;
		}
	}	
/**
 * Created on the main thread in a field initializer, so replies from the pool tasks are handled on
 * the UI thread.
 */
@SuppressLint("HandlerLeak")
Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1284:
			//上传签到回调
			if(SpaceControllerPostBlog.getRecode() == 0){//发文章成功
				// The new blog id returned by the post is handed to the notify-friends request.
				String new_blog_Id = SpaceControllerPostBlog.getnew_blogid();
				Toast.makeText(QianDao.this, "签到成功", Toast.LENGTH_SHORT).show();
				CountNumUtil.writeSign(QianDao.this);
				// finish() runs before the follow-up request is queued. That request still holds
				// this handler, so its reply can arrive after the screen has closed.
				finish();
				SpaceControlleralertFriend spaceControlleralertFriend = new SpaceControlleralertFriend(uid,new_blog_Id,handler);
				TApplication.poolProxy.execute(spaceControlleralertFriend);
			}
			break;
		case 1286:
			// Fetches the first page ("0") of the current user's own blog list, using the same uid
			// as both viewer and zone owner.
			String me = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
			String hisZone = me;
			String next = "0";
			SpaceControllerMyBlog spaceControllerMyBlog = new SpaceControllerMyBlog(me, hisZone, next, handler);
			TApplication.poolProxy.execute(spaceControllerMyBlog);
			break;

		default:
			break;
		}
	};
};
}

/*
 * Binds a list of post beans to recycled list rows that show the author, time, location, text, an
 * image strip, counts and a tag, and sends every tap from those rows through one shared click
 * listener. getView caches each row's widgets in an Item holder. It stores the bean, or an
 * ObjectOnClick that also carries the position, as each button's tag, so the listener can tell
 * which post was tapped. Likes and collects on "topic" posts go through AsyncObjectLoader
 * callbacks. On "space" posts they run as pool tasks whose messages 1289 and 1300 reach the
 * handler, which reads the outcome back through static getters on the task classes.
 */
package com.elbelix.Aa.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.CommentActivity;
import com.elbelix.Aa.dialog.ShareDialog;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.JsonUtil;
import com.elbelix.Aa.util.JumToFriendZone;
import com.elbelix.Aa.util.ObjectOnClick;
import com.elbelix.Aa.util.OtherUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.SpaceControllerAddCollect;
import com.elbelix.Aa.zone.SpaceControllerModifyPraise;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.share.LiuShareUtil;
import com.liu.zoom.ZoomSendParam;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.view.db.util.AsyncObjectLoader;
import com.tencent.view.db.util.AsyncObjectLoader.ImageCallback;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 适配器：空间
 */
public class FriendZoneAdapter extends BaseAdapter {
	/**
	 * Held as an Activity rather than a plain Context because the listener calls
	 * startActivityForResult for the camera and gallery picks.
	 */
	private Activity mContext;
	/**
	 * Backing list; a null element renders the no-friend placeholder instead of a post.
	 */
	private List<MyBlogContentClistBean> mSpaceItems;
	private LayoutInflater mInflater;
	private TApplication mApp;
	/**
	 * Built lazily by onCreateDialog and reused; the exit_img click dismisses this instance.
	 */
	Dialog	onDialog=null;
	Boolean ind=true;
	Boolean ind1=true;
	/**
	 * Request codes passed to startActivityForResult; the host Activity's onActivityResult tells
	 * camera and gallery results apart by these values.
	 */
	private final static int TALK_PHOTO_CODE=104;
	private final static int LOCAL_PHOTO_CODE=105;
	 /**
	  * Reassigned on every getView call to the holder of the row being bound.
	  */
	 Item item =null;
	 private MyBlogContentClistBean bean;
	 private MyBlogContentClistBean spaceItem;
	 private String topic_id;
	 /**
	  * Static, so it is shared by every adapter instance; each getView overwrites it with the flag
	  * of the row just bound.
	  */
	 public static String s_flag;
	 private ImageLoaderClass loaderImages;
	 
	/**
	 * 构造方法， 如果需要其他对象引用，请在此添加
	 * 
	 * @param context
	 * @param mSpaceItems
	 */
	public FriendZoneAdapter(Activity context,
			List<MyBlogContentClistBean> mSpaceItems) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mApp = (TApplication) context.getApplicationContext();
		this.mSpaceItems = mSpaceItems;
		loaderImages =ImageLoaderClass.getInstance();
	}

	@Override
	public int getCount() {
		return mSpaceItems.size();
	}

	@Override
	public Object getItem(int index) {
		return mSpaceItems.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return index;
	}

	/**
	 * One listener serves every row button and the dialog buttons; it switches on the view id and
	 * recovers its data from the view's tag, which getView sets again on each bind.
	 */
	OnClickListener onclick =new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.vote:{
					final MyBlogContentClistBean vote_bean=(MyBlogContentClistBean)v.getTag();
					// The icon switches to the liked state as soon as it is tapped, before any
					// reply; an OutOfMemoryError while decoding the drawable is caught and logged
					// instead of crashing.
					View v1=(View) v.getParent();
					ImageView view = (ImageView) v1.findViewById(R.id.vote);
					try {
						view.setImageResource(R.drawable.good_bg_sel);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					
					// Expects a non-null s_flag; "topic" and "space" take different request paths,
					// and any other value does nothing.
					if(vote_bean.getS_flag().equals("topic")){
						// The flag is set before the request is sent, so a redraw shows the liked
						// icon whatever the reply turns out to be.
						vote_bean.setPoint_flag("1");
						//执行专题点赞
						AsyncObjectLoader loader = new AsyncObjectLoader();
						// 通讯
						loader.loadContentPointString(vote_bean.getSource_id(),
								UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
								vote_bean.getContentid(), new ImageCallback() {
									@Override
									public void imageLoaded(Object b) {
										String s = (String) b;
										// A reply starting with "00" carries the new count after
										// the prefix: "0012" sets the label to "12赞". Any other
										// reply is shown raw in a toast.
										if (s.startsWith("00")) {
		
											View v1=(View) v.getParent();
											TextView tv = (TextView) v1
													.findViewById(R.id.tv_sum_praise);
											ImageView good_num_bg = (ImageView) v1
													.findViewById(R.id.vote);
		
											tv.setText(s.substring(2) + "赞");
											good_num_bg
													.setImageResource(R.drawable.good_bg_sel);
											// If the returned count equals the stored one, the
											// like did not change anything, so an "already liked"
											// toast appears; otherwise the bean takes the new
											// count.
											if (s.substring(2).equals(
													vote_bean.getPoint_num())) {
												new MyToast(
														mContext, "已点赞");
											} else {
												vote_bean.setPoint_num(s.substring(2));
											}
										} else {
											Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
										}
									}
								});
					}else if (vote_bean.getS_flag().equals("space")) {
						//执行空间点赞
						
						if(vote_bean.getPoint_flag().equals("1")){
							Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
						}else if(vote_bean.getPoint_flag().equals("0")){
							// The task gets the tapped view and the handler; when it finishes,
							// handler case 1289 reads SpaceControllerModifyPraise.getData() and
							// getView() to update this row.
							SpaceControllerModifyPraise spaceControllerModifyPraise =new SpaceControllerModifyPraise(vote_bean.getUid(), vote_bean.getContentid(), v, handler);
							TApplication.poolProxy.execute(spaceControllerModifyPraise);
							// Set on submit, so a second tap gets the toast even before the task
							// replies.
							vote_bean.setPoint_flag("1");
						}
					}
					
					
					break;
				}
				case R.id.star:{
					final MyBlogContentClistBean star_bean=(MyBlogContentClistBean)v.getTag();
					if(star_bean.getS_flag().equals("topic")){
						//执行专题收藏
						Log.i("info", "专题收藏");
						
						// Topic collect is only sent when the post has a source id. The icon
						// changes only when the reply is exactly "00".
						if(star_bean.getSource_id()!=null){
							AsyncObjectLoader loader = new AsyncObjectLoader();
							loader.loadAttentionAdd(star_bean.getSource_id(), star_bean.getContentid(),
									UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
									new ImageCallback() {
										@Override
										public void imageLoaded(Object b) {
											String code = (String) b;
											if (code.equals("00")) {
												star_bean.setCollect_flag("1");
												((ImageView)v).setImageResource(R.drawable.shouchang_sel);
											}
										}
									});
							
						}
						
					}else if (star_bean.getS_flag().equals("space")) {
						//执行空间收藏
						Log.i("info", "空间收藏");
						// Written as "1".equals so a null collect flag falls through to the submit
						// branch.
						if("1".equals(star_bean.getCollect_flag())){
							Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
						}else{
							// The collect flag is set only in handler case 1300 on success, so
							// taps made before the reply arrives submit again.
							SpaceControllerAddCollect spaceControllerAddCollect =new SpaceControllerAddCollect(star_bean.getUid(), star_bean.getContentid(), "1", v, handler);
							TApplication.poolProxy.execute(spaceControllerAddCollect);
						}
					}
					break;
				}
				case R.id.ivShare:
				{
					MyBlogContentClistBean shareBean = (MyBlogContentClistBean)v.getTag();
					LiuShareUtil.shareContent(mContext, shareBean);
					break;
				}
				case R.id.iv_mess:{//点击评论响应按钮
					// Unlike the other buttons, iv_mess carries an ObjectOnClick wrapping both the
					// bean and its list position.
					ObjectOnClick obj = (ObjectOnClick)v.getTag();
					MyBlogContentClistBean bean=(MyBlogContentClistBean)obj.getObjClick();
					int objPos = obj.getObjPos();
					//通过测试数据确定点击哪一个条目的评论按钮
					Log.i("当前被选中的position",objPos+"");
					// The tapped position goes into an application-wide field before
					// CommentActivity starts, where code outside this adapter can read it.
					TApplication.instance.currentDiscussCount = objPos;
					Intent it=new Intent(mContext,CommentActivity.class);
					// CommentActivity receives the post's flag, source id, content id and author
					// uid as string extras.
					it.putExtra("s_flag", bean.getS_flag());
					it.putExtra("topic_id", bean.getSource_id());
					it.putExtra("contentid", bean.getContentid());
					it.putExtra("to_uid", bean.getUid());
					mContext.startActivity(it);
					break;
				}
				case R.id.avatar:{
					MyBlogContentClistBean userBean = (MyBlogContentClistBean)v.getTag();
					new JumToFriendZone(userBean.getUid(), userBean.getU_nickname(), userBean.getU_avtar(), mContext);
					break;
				}
				//自定义弹出对话框的点击按钮
				case R.id.taking_pictures:{//拍摄
					// No EXTRA_OUTPUT is given, so camera apps return only a small bitmap in the
					// result data under TALK_PHOTO_CODE.
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					mContext.startActivityForResult(intent, TALK_PHOTO_CODE);
					break;
				}
				case R.id.taking_img:
					try {
						Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
		                intent2.setType("image/*");
		                mContext.startActivityForResult(intent2, LOCAL_PHOTO_CODE);
	                }catch(ActivityNotFoundException e) {
	                	e.printStackTrace();
	                	new MyToast(mContext, "没有找到照片");
	                }
					break;
				case R.id.exit_img:{
					// Relies on onCreateDialog having built onDialog, which is the only place this
					// button gets the listener.
					onDialog.dismiss();
					break;
				}
			}
		}
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: a new row is inflated and its widgets looked up once, then the Item is
		// stored as the row's tag. Listeners are attached here only once because each later bind
		// just re-sets the tags they read.
		if (convertView == null) {
			item = new Item();
			convertView = mInflater.inflate(R.layout.zone_item, null);

			item.item_space = (RelativeLayout) convertView
					.findViewById(R.id.item_space);
			item.no_friend_layout = (RelativeLayout) convertView
					.findViewById(R.id.no_friend_layout);
			item.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.date = (TextView) convertView.findViewById(R.id.date);
			item.address = (TextView) convertView.findViewById(R.id.address);
			item.contentAbove = (TextView) convertView
					.findViewById(R.id.content_above);
			item.tvComment_sum = (TextView) convertView
					.findViewById(R.id.tvComment_sum);
			item.tv_sum_praise = (TextView) convertView
					.findViewById(R.id.tv_sum_praise);
			item.contentBlow = (TextView) convertView
					.findViewById(R.id.content_below);
			item.center_hl = (LinearLayout) convertView
					.findViewById(R.id.center_hl);
			item.commentCount = (TextView) convertView
					.findViewById(R.id.comment_count);
			item.imageTag = (ImageView) convertView.findViewById(R.id.img_tag);
			item.textTag = (TextView) convertView.findViewById(R.id.text_tag);
			item.star = (ImageView) convertView.findViewById(R.id.star);
			item.vote = (ImageView) convertView.findViewById(R.id.vote);
			item.vote.setOnClickListener(onclick);
			item.star.setOnClickListener(onclick);
			item.commentCount.setOnClickListener(onclick);
			item.share = (ImageView) convertView.findViewById(R.id.ivShare);
			item.iv_mess 	=(ImageView) convertView.findViewById(R.id.iv_mess);
			item.iv_mess.setOnClickListener(onclick);
			item.share.setOnClickListener(onclick);
			item.mainFesto = (TextView)convertView.findViewById(R.id.mainFesto);
			item.mainFesto.setPadding(0, 0, 0, 0);
			item.mainFesto.setTextSize(12);
			
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		// A null bean switches the row to the placeholder layout at the end of this method.
		bean = mSpaceItems.get(position);
		if (bean != null) {
			item.item_space.setVisibility(View.VISIBLE);
			item.no_friend_layout.setVisibility(View.GONE);
			bean.getExtend();
			String location = bean.getLocation();
			location = Tools.subStr(location);
			String ctitle = bean.getCtitle();
			String content = bean.getContent();
			String content_label = bean.getContent_label();
			String avtar = bean.getU_avtar();
			String ctime = bean.getCtime();
			topic_id = bean.getSource_id();
			s_flag = bean.getS_flag();
			String userNames = bean.getU_nickname();
			
			// The literal string "null" from the server is treated like a missing nickname.
			if(userNames!=null&&!TextUtils.isEmpty(userNames)&&!userNames.equals("null")){
				item.name.setText(userNames);
			}else{
				item.name.setText("");
			}
			
			// A location of "0" or an empty string hides the address line instead of showing a
			// placeholder.
			if (location == null || location.equals("0") || location.equals("")) {
				item.address.setVisibility(View.GONE);
			} else {
				item.address.setVisibility(View.VISIBLE);
				item.address.setText(location);
			}
			item.contentAbove.setText(ctitle);
			item.contentBlow.setText(content);
			item.textTag.setText(content_label);
			// ctime must parse as a long; a null or non-numeric value throws NumberFormatException
			// out of getView.
			item.date.setText(DateUtil.formLongDate1(Long.parseLong(ctime),
					"yyyy-MM-dd HH:mm"));
			String commentNum = bean.getComment_num();
			// A zero or missing count shows only the label with a leading space, keeping the width
			// steady.
			if(commentNum!=null&&!TextUtils.isEmpty(commentNum)&&!commentNum.equals("0")){
				item.tvComment_sum.setText(commentNum+"评论");
			}else{
				item.tvComment_sum.setText(" 评论");
			}
			
			String pointNum = bean.getPoint_num();
			if(pointNum!=null&&!TextUtils.isEmpty(pointNum)&&!pointNum.equals("0")){
				item.tv_sum_praise.setText(pointNum+"赞");
			}else{
				item.tv_sum_praise.setText(" 赞");
			}
			
			loaderImages.DisplayImage(avtar, item.avatar);
			
			// 外部为头像、名字、时间、位置、 内部为标题、内容、标签图片、评论次数、分享、为能、点赞
			if (!TextUtils.isEmpty(bean.getExtend())) {
				item.center_hl.removeAllViews();
				try {
					JSONObject jsonObject=new JSONObject(bean.getExtend());
					// getString throws if "imgurl" is absent, which lands in the catch below.
					String s=jsonObject.getString("imgurl");
					if (s!=null) {
						ArrayList<String> list = JsonUtil.getStringList(s);
						
						item.center_hl.removeAllViews();
						item.center_hl.setVisibility(View.VISIBLE);
						if (list != null) {
							for (int i=0,listSize = list.size(); i< listSize; i++) {
								final String bean1 = list.get(i);
								final int positions=i;
								@SuppressWarnings("static-access")
								LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(
										R.layout.attention_layout_item_hlv_item,
										null);
								ImageView imag = (ImageView) view
										.findViewById(R.id.item_img);

								// A single image fills the screen width minus half_margin at a 3:2
								// ratio. For example, 1080 px width and a 30 px margin give 1050 ×
								// 700, loaded from the full URL. Several images each load the URL
								// with "_220.thumb" appended.
								if (listSize == 1) {
									android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view
											.getChildAt(0).getLayoutParams();
									lp.width = mContext.getResources()
											.getDisplayMetrics().widthPixels
											- mContext
													.getResources()
													.getDimensionPixelSize(
															R.dimen.half_margin);
									lp.height = lp.width * 2 / 3;
									lp.gravity=Gravity.BOTTOM;
									view.getChildAt(0).setLayoutParams(lp);
									ImageLoader.getInstance().displayImage(bean1, imag);
								} else {

									ImageLoader.getInstance().displayImage(bean1 + "_220.thumb", imag);
								}
								// Each thumbnail opens the zoom view with the whole list and its
								// own index, so the viewer can page through every image of the
								// post.
								imag.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										ZoomSendParam.sendThemeParam(mContext,
												list,positions);
									}
								});
								item.center_hl.addView(view);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				

			} else {
				item.center_hl.removeAllViews();
				item.center_hl.setVisibility(View.GONE);
			}

			// Tags are re-set on every bind so that a recycled row's listeners act on the bean now
			// shown, not the one it held before.
			item.star.setTag(bean);
			item.vote.setTag(bean);
			item.share.setTag(bean);
			item.avatar.setTag(bean);
			item.avatar.setOnClickListener(onclick);
			
			try {
				// The icon follows point_flag on each bind, overwriting whatever state the
				// recycled row kept.
				if ("1".equals(bean.getPoint_flag())) {
					item.vote.setImageResource(R.drawable.good_bg_sel);
				} else {
					item.vote.setImageResource(R.drawable.good_bg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A fresh ObjectOnClick per bind pairs the bean with its current position for the
			// comment button.
			ObjectOnClick clickBean = new ObjectOnClick();
			clickBean.setObjClick(bean);
			clickBean.setObjPos(position);
			item.iv_mess.setTag(clickBean);
			
			//显示来自专题
			int type = 0;
			// A non-numeric ctype throws NumberFormatException; a null one counts as 0.
			if(bean.getCtype()!=null)
				type = Integer.parseInt(bean.getCtype());
			
			String tagName = OtherUtil.getTagName(bean.getMore());
			// The tag name from more wins when present, and "(null)" and "null" count as absent.
			// Type 9999 then only switches to the red style, while type 9998 gets its own label
			// only when no tag name exists.
			if(!TextUtils.isEmpty(tagName)&&!tagName.equals("(null)")&&!tagName.equals("null")){
				item.mainFesto.setVisibility(View.VISIBLE);
				item.mainFesto.setText(tagName);
				if(type == 9999) {
					item.mainFesto.setBackgroundResource(R.drawable.hot_topic_tag_bg);
					item.mainFesto.setTextColor(Color.RED);
				}else {
					item.mainFesto.setBackgroundResource(R.drawable.mainfesto_bg);
					// Opaque ARGB colour used for the normal tag text; the 9998 branch below uses
					// the same value.
					item.mainFesto.setTextColor(0xff0e9cf7);
				}
			}else{
				if(type == 9999) {
					item.mainFesto.setBackgroundResource(R.drawable.hot_topic_tag_bg);
					item.mainFesto.setTextColor(Color.RED);
					item.mainFesto.setVisibility(View.VISIBLE);
					item.mainFesto.setText("最火");
				}else if(type == 9998) {
					item.mainFesto.setVisibility(View.VISIBLE);
					item.mainFesto.setBackgroundResource(R.drawable.mainfesto_bg);
					item.mainFesto.setTextColor(0xff0e9cf7);
					item.mainFesto.setText("匿名聊天");
				}else{
					item.mainFesto.setVisibility(View.GONE);
				}
				
				
			}
			

		}else{
			// Shown for null list entries; the post layout is hidden.
			item.item_space.setVisibility(View.GONE);
			item.no_friend_layout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1300:
				// The result and view come from static getters, so they reflect whichever collect
				// task stored them last.
				String resultData = SpaceControllerAddCollect.getResultData();
				// Null means failure and shows a toast; a non-null result other than "1" does
				// nothing.
				if(resultData!=null){
					// ind1 and ind are cleared after a success. They do not gate later
					// successes, which each show a toast and update the views.
					if(resultData.equals("1")){
						Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
						// The stored view is the tapped star. Its tag bean is marked collected so
						// redraws keep the selected icon, and the icon itself is found through the
						// parent.
						View v = SpaceControllerAddCollect.getView();
						((MyBlogContentClistBean) v.getTag()).setCollect_flag("1");
						ViewGroup p = (ViewGroup) v.getParent();
						ImageView star = (ImageView) p.findViewById(R.id.star);
						star.setImageResource(R.drawable.shouchang_sel);
						ind1=false;
					}
				}else{
					Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;

			case 1289:
				String praiseData = SpaceControllerModifyPraise.getData();
				if(praiseData!=null){
					if(praiseData.equals("1")){
						Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
						View v = SpaceControllerModifyPraise.getView();
						ViewGroup p = (ViewGroup) v.getParent();
						TextView vvv = (TextView) p.findViewById(R.id.tv_sum_praise);
						// Increments the count shown in the row: "12赞" becomes "12", then 13, then
						// "13赞"; the blank label " 赞" trims to empty and becomes 1.
						String zanText = vvv.getText().toString().replace("赞", "").trim();
						int zan =(zanText.length() == 0 ? 0 : Integer.parseInt(zanText))+1;
						vvv.setText(zan+"赞");
						ind=false;
					}
				}else{
					Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * View holder kept as each row's tag; getView fills the fields it uses once per inflated row.
	 */
	class Item {
		public Button ib_invite;
		public Button ib_chat;// 邀请与聊天
		public RelativeLayout no_friend_layout, item_space;
		ImageView avatar;
		TextView name;
		TextView date;
		TextView address;
		ImageView image;
		TextView contentAbove;// 标题
		TextView contentBlow;// 内容
		public LinearLayout center_hl;// 装载多张照片
		TextView commentCount;// 评论次数
		TextView textTag;
		ImageView imageTag;
		ImageView vote;
		ImageView star;
		ImageView share;// 评论，收藏，点赞，分享
		public TextView tvComment_sum,tv_sum_praise;
		ImageView iv_mess;
		public RelativeLayout rl_comment;
		TextView mainFesto;//来自专题
	}

	/**
	 * If the backing list is already an ArrayList, it is returned itself, so the caller's changes
	 * reach the adapter directly; otherwise the caller gets a copy.
	 */
	public ArrayList<MyBlogContentClistBean> getSpaceInfo() {
		if (mSpaceItems instanceof ArrayList) {
			return (ArrayList<MyBlogContentClistBean>) mSpaceItems;
		}
		return new ArrayList<MyBlogContentClistBean>(mSpaceItems);
	}

	/**
	 * Only swaps the reference; this method does not call notifyDataSetChanged, so the caller must
	 * do it to redraw.
	 */
	public void setSpaceInfo(ArrayList<MyBlogContentClistBean> mSpaceItems) {
		this.mSpaceItems = mSpaceItems;
	}
	
	//发表主题对话框
		protected Dialog onCreateDialog(int id) {
			
			// Builds the dialog only on the first call: bottom-aligned, full width, dimmed behind,
			// with the input-method animation. The local_img button is hidden and gets no
			// listener, while the other three share the adapter's listener.
			if(onDialog==null){
				
				onDialog=new Dialog(mContext,R.style.CustomDialogStyle);
				onDialog.setContentView(R.layout.user_head);
				Window wind = onDialog.getWindow();
				
				WindowManager.LayoutParams l = wind.getAttributes();
				l.gravity = Gravity.BOTTOM;
				l.width = WindowManager.LayoutParams.MATCH_PARENT;
				wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				wind.setWindowAnimations(android.R.style.Animation_InputMethod);	
				
				Button TakingPic=(Button) onDialog.findViewById(R.id.taking_pictures);
				Button photoPic=(Button) onDialog.findViewById(R.id.taking_img);
				Button localPic=(Button) onDialog.findViewById(R.id.local_img);
				Button exitBtn=(Button) onDialog.findViewById(R.id.exit_img);
				
				
				TakingPic.setOnClickListener(onclick);
				photoPic.setOnClickListener(onclick);
				exitBtn.setOnClickListener(onclick);
				
				localPic.setVisibility(View.GONE);
			}
			return onDialog;
		}
		
		/**
		 * Hands the post's source id, content id, extend JSON, content and nickname to
		 * ShareDialog, then shows it pinned to the bottom of the screen.
		 */
		public void getShareFunction(MyBlogContentClistBean bean){
			String title = bean.getSource_id();
			String shareTitle = bean.getContentid();
			String introduce = bean.getExtend();
			String shareContent = bean.getContent();
			String userName = bean.getU_nickname();
			ShareDialog dialog = new ShareDialog(mContext, title, shareTitle, introduce, shareContent, userName, null);
			//设置不改变图片背景的时候需要
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			Window win = dialog.getWindow();
	        WindowManager.LayoutParams lp = win.getAttributes();
	        win.setGravity(Gravity.BOTTOM);
			// With bottom gravity, y lifts the dialog 25 px above the bottom edge.
			lp.y = 25;
			dialog.onWindowAttributesChanged(lp);
	        win.setAttributes(lp);
	        dialog.show();
		}
}

/*
 * Binds a list of FriendUser entries to swipeable list rows that show an avatar, a name and a
 * friend-status button, and turns taps on a row into broadcasts, activity launches or deletions.
 * getItemViewType returns each user's layoutType, and only type 1 gets the inflated friend row
 * with a HolderView cached as the view's tag. Any other type gets a blank View that is never
 * bound. Tapping the status button on a received request, or on a user with no relation, sends a
 * broadcast and marks that user FRIEND in the shared list. A short tap on the row opens a profile
 * or a post list, and the delete action removes the user through FriendBiz and from the list, then
 * posts message 5 with the uid to the handler.
 */
package com.cydafen.im.aui.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.message.EditActivity;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendAdapter extends FatherAdapter {

	/**
	 * Backing list, held by reference. setData replaces it, the delete action removes entries from
	 * it, and the status button changes friendStatic on entries in place.
	 */
	private List<FriendUser> users;
	private FriendBiz biz;
	private Handler handler;
	
	/**
	 * Touch-down coordinates shared by every row's touch listener. Each ACTION_DOWN overwrites
	 * them, so an ACTION_UP is measured against the most recent down on any row.
	 */
	private float startX, startY;
	
	public FriendAdapter(Context context,
			ImageLoader imageLoader,
			DisplayImageOptions options, 
			List<FriendUser> myList,
			FriendBiz biz,
			Handler handler){
		super(context, imageLoader, options);
		users = myList;
		this.biz = biz;
		this.handler = handler;
	}

	/**
	 * Swaps the list reference and redraws. Later changes to the caller's list show up here too,
	 * because the list is not copied.
	 */
	public void setData(List<FriendUser> myList){
		users = myList;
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
	
	/**
	 * ListView requires getItemViewType to return a value from 0 to getViewTypeCount() - 1, so
	 * layoutType must be 0 or 1.
	 */
	@Override
	public int getViewTypeCount() 
	{ 
		return 2;
	} 
	
	@Override
	public int getItemViewType(int position) 
	{ 
		FriendUser msg = users.get(position);
		int type = msg.layoutType;
		return type; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView finalHolder;
		HolderView holder = null;
		final FriendUser user = users.get(position);
		// A new row is built only for type 1; other types get an empty View with no tag, so holder
		// stays null and all binding below is skipped.
		int type = getItemViewType(position); 
		if (convertView == null) {
			switch (type){
			case 1:
				holder = new HolderView();
				convertView = mInflater.inflate(R.layout.list_item_myfriend, null);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.user_icon);
				holder.name = (TextView) convertView.findViewById(R.id.item_name);
				holder.info = (TextView) convertView.findViewById(R.id.item_info);
				holder.msgStatic = (TextView) convertView.findViewById(R.id.item_static);
				
				holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLy);
				holder.del_ly = (LinearLayout)  convertView.findViewById(R.id.del_ly);
				holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
				holder.swipeLayout.setDrag(SwipeLayout.DragEdge.Right, holder.del_ly);
				holder.ly =  (LinearLayout) convertView.findViewById(R.id.ly);
				
				holder.deleteTv = (TextView) convertView.findViewById(R.id.delete);
				holder.infoTv = (TextView) convertView.findViewById(R.id.infoTag);
				
				convertView.setTag(holder);
				break;
			default:
				convertView = new View(context);
				break;
			}
		} else {
			switch (type){
			case 1:
				// ListView recycles a view only into a row of the same view type, so a type-1
				// convertView carries the HolderView set when it was inflated.
				holder = (HolderView) convertView.getTag();
				break;
			}
		}
		// Final copy of the holder so the click listeners below can reach its swipe layout.
		finalHolder = holder;
		
		if(holder != null){
			// Thumbnail URL is headUrl with "_80.thumb" appended, so a headUrl of "a/b.jpg" gives
			// "a/b.jpg_80.thumb". The uid "10000" uses a bundled drawable instead.
			String imageUrl = user.headUrl + "_80.thumb";
			if("10000".equals(user.toJid)){
				imageUrl = "drawable://" + 2130837879;
			}
			
			// The ImageView tag remembers the last requested URL, so a recycled row showing the
			// same image is not loaded again.
			if(!imageUrl.equals(holder.headIcon.getTag())){
				holder.headIcon.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, 
						 holder.headIcon, ImageOptionUtils.getHeadImageOption());
			}
			
			
			holder.name.setText(user.toName);
			// Each bind first resets visibility, colour and the info field, because a recycled row
			// may still show the state of an earlier user.
			holder.msgStatic.setVisibility(View.VISIBLE);
			holder.info.setVisibility(View.GONE);
			holder.infoTv.setVisibility(View.VISIBLE);
			holder.msgStatic.setTextColor(context.getResources().getColor(R.color.black2));
			
			// INVATE shows a disabled wait label, RECEIVE an enabled accept button with white
			// text, and REFUSE a reject label. FRIEND hides the button, and NONE hides it and shows subText.
			// Other values keep the defaults above.
			if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_INVATE){
				holder.msgStatic.setBackgroundResource(R.drawable.add_friend_wait_border);
				holder.msgStatic.setText("等待");
				holder.msgStatic.setEnabled(false);
			}else {
				if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_RECEIVE){
					holder.msgStatic.setBackgroundResource(R.drawable.add_friend_add_border);
					holder.msgStatic.setText("接受");
					holder.msgStatic.setTextColor(context.getResources().getColor(R.color.white));
					holder.msgStatic.setEnabled(true);
				}else if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_REFUSE){
					holder.msgStatic.setBackgroundResource(R.drawable.add_friend_wait_border);
					holder.msgStatic.setText("拒绝");
					holder.msgStatic.setEnabled(true);
				}else if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_FRIEND){
					holder.msgStatic.setVisibility(View.GONE);
				}else if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_NONE){
					holder.info.setVisibility(View.VISIBLE);
					holder.info.setText(user.subText);
					holder.msgStatic.setVisibility(View.GONE);
				}
			}
			
			// Reads the user by position when the click happens. Only RECEIVE and NONE act: each
			// broadcasts uid, head URL and name under a different action, then sets FRIEND so the
			// redraw hides the button.
			holder.msgStatic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FriendUser user = users.get(position);
					if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_RECEIVE){
						Intent i = new Intent("action.receive.friend");
						i.putExtra("flag_uid", user.toJid);
						i.putExtra("flag_tag", user.headUrl);
						i.putExtra("flag_tag2", user.toName);
						context.sendBroadcast(i);
						user.friendStatic = FriendUser.ADD_FRIEND_STATIC_FRIEND;
						notifyDataSetChanged();
					}else if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_NONE){
						Intent i = new Intent("action.add.friend.ex");
						i.putExtra("flag_uid", user.toJid);
						i.putExtra("flag_tag", user.headUrl);
						i.putExtra("flag_tag2", user.toName);
						context.sendBroadcast(i);
						user.friendStatic = FriendUser.ADD_FRIEND_STATIC_FRIEND;
						notifyDataSetChanged();
					}
				}
			});
			
			// Counts a touch as a tap when down and up are less than 15 px apart on both axes.
			// Down (100,40) and up (110,50) give distances 10 and 10, so it is a tap; an up at
			// (120,40) gives 20 and is not. Returning false leaves the event to the swipe layout
			// for dragging.
			holder.swipeLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN)   
		            {   
		               startX = event.getX();   
		               startY = event.getY();   
		            }   
		            else if(event.getAction() == MotionEvent.ACTION_UP)   
		            {   
		               float endX = event.getX();   
		               float endY = event.getY();   
		             
		               float distanceX = Math.abs(startX - endX);   
		               float distanceY = Math.abs(startY - endY);   
		              
		               if(distanceX < 15 && distanceY < 15)   
		               {   
		            	   FriendUser user = users.get(position);
		            	   // Only users with a non-empty uid open a screen. userType "2" opens the
		            	   // post list; "1" and every other value open the profile.
		            	   if(!StringUtil.isEmpty(user.toJid)){
		            		   if ("1".equals(user.userType)) {
		            			   Intent i = new Intent(context, OtherInfoActivity.class);
		            			   i.putExtra("flag_uid", user.toJid);
		            			   i.putExtra("flag_tag", user.headUrl);
		            			   i.putExtra("flag_type", user.userType);
		            			   context.startActivity(i);
		            		   }else if("2".equals(user.userType)){
		            			   Intent intent = new Intent(context,FdPostListActivity.class);
		            			   // For uid "10000" the post list gets the fixed tag "369" in
		            			   // place of the uid.
		            			   if("10000".equals(user.toJid)){
		            				   intent.putExtra("flag_tag", "369");
			            			   intent.putExtra("flag_tag2", user.toName);
			            			   intent.putExtra("flag_type", user.userType);
		            			   }else{
		            				   intent.putExtra("flag_tag", user.toJid);
			            			   intent.putExtra("flag_tag2", user.toName);
			            			   intent.putExtra("flag_type", user.userType);
		            			   }
		            			   context.startActivity(intent);
		            		   }else{
		            			   Intent i = new Intent(context, OtherInfoActivity.class);
		            			   i.putExtra("flag_uid", user.toJid);
		            			   i.putExtra("flag_tag", user.headUrl);
		            			   i.putExtra("flag_type", user.userType);
		            			   context.startActivity(i);
		            		   }
		            	   }
		               }   
		            }   
					return false;
				}
			});
			
			// The user is read before removal so its uid can still go into the handler message. It
			// is deleted through biz first, then removed from the list, then the list is redrawn.
			holder.deleteTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finalHolder.swipeLayout.close();
					FriendUser user = users.get(position);
					biz.DelFriendUser(user);
					users.remove(position);
					finalHolder.swipeLayout.closeex(false, false);
					notifyDataSetChanged();
					
					// what = 5 with flag_uid in the bundle is what the handler receives for a
					// deletion.
					Message message = new Message();
					message.what = 5;
					Bundle data = new Bundle();
					data.putString("flag_uid", user.toJid);
					message.setData(data);
					handler.sendMessage(message);
				}
			});
			
			// Closes the swipe menu and opens EditActivity with the user's subText as flag_name
			// and the uid.
			holder.infoTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finalHolder.swipeLayout.close();
					FriendUser user = users.get(position);
					
					Intent i = new Intent(context, EditActivity.class);
					i.putExtra("flag_name", user.subText);
					i.putExtra("flag_uid", user.toJid);
					context.startActivity(i);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * View references looked up once per inflated type-1 row and reused through the view's tag.
	 */
	public class HolderView{
		
		ImageView headIcon;
		TextView name;
		TextView info;
		TextView msgStatic;
		
		SwipeLayout swipeLayout;
		
		LinearLayout del_ly;
		
		LinearLayout ly;
		
		TextView deleteTv;
		TextView infoTv;
	}
}

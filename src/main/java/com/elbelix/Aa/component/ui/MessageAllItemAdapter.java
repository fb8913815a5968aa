/*
 * Shows a two-group list: a chat header, the chat rows when that group is expanded, a system
 * header, then the single system image row when that group is expanded. Row kind is derived from
 * position relative to getSystemItemPos, the same way in getView and getItemViewType, and each
 * kind inflates its own layout and holder. Clicking a header flips chatSwitch or systemSwitch and
 * calls notifyDataSetChanged, which changes getCount and the system header's position. Chat rows
 * open ImChatActivity; the system row loads the image set by setSystemImage, sizes it from digits
 * in its file name, opens url_to on click, and can be closed for the whole process through the
 * static TApplication.closeSysMsg.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.SmileyParser;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新消息列表界面适配器
 */
public class MessageAllItemAdapter extends BaseAdapter {
	/**
	 * Address opened by a click on the system image; the listener reads it at click time, so
	 * setSystemImage can change it after binding.
	 */
	private String url_to;
	private Context context;
	private String systemItem="";
	private TApplication mApp;
	private LayoutInflater mInflater;
	private SmileyParser mParser;
	private List<NewMessageEntity> mDatas=new ArrayList<NewMessageEntity>();
	private ImageLoaderClass loaderImages;
	private String chatItem="";
	/**
	 * Always holds exactly one entry: the constructor adds an empty placeholder and setSystemImage
	 * swaps it, so item.size() is 1 in every count below.
	 */
	private List<String> item=new ArrayList<String>(1);
	
	// 0为收起，1为展开
	private int chatSwitch = 0;
	/**
	 * Starts at 1, so the system group is expanded while the chat group starts collapsed.
	 */
	private int systemSwitch = 1;
	/**
	 * Set by the delete button; while true, every system item row is hidden.
	 */
	private boolean isCloseSystemImage = false;
	private boolean hasNewChatMsg = false;

	
	/**
	 * Keeps the given list by reference; resetChatData later clears and refills that same list.
	 * tojid is not stored.
	 */
	public MessageAllItemAdapter(Context context,List<NewMessageEntity> datas,ArrayList tojid) {
		this.context=context;
		mDatas = datas;
		mApp = (TApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		SmileyParser.init(context);
		mParser = SmileyParser.getInstance();
		loaderImages = ImageLoaderClass.getInstance();
		item.add("");
	}
	
	@Override
	public int getCount() {
		// Rows are: header, chat rows if expanded, header, system rows if expanded. With item size
		// 1, both collapsed gives 2, chat collapsed and system expanded gives 3, and 5 messages
		// with both expanded gives 1+5+1+1 = 8. The log always prints the fully expanded count.
		Log.i("MessageAllItemAdapter", "==>数据"+(1+mDatas.size()+1+item.size()));
		if (chatSwitch == 0) {
			//只返回2项，1项聊天分组，1系统分组
			if (systemSwitch == 0) {return 2;}else return 1+1+item.size();
		}else {
			//返回1项聊天分组，x项聊天item，1系统分组
			if (systemSwitch == 0) {return 1+mDatas.size()+1;}
			else return 1+mDatas.size()+1+item.size();
		}
	}
	
	@Override
	public NewMessageEntity getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	//返回sysyemitem的位置
	public int getSystemItemPos() {
		// The system header follows the chat header and any visible chat rows: position 1 when
		// collapsed, 1+size when expanded, such as 6 for 5 messages.
		if (chatSwitch == 0) {
			return 1;
		}else {
			return 1+mDatas.size();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		int type=0;
		// A fresh row inflates a layout and holder chosen by position: 0 chat header, below
		// getSystemItemPos a chat row, at it the system header, above it a system item. A recycled
		// row only recomputes type, relying on the list to offer a view of the same type so the
		// tag casts below match.
		if (convertView==null) {
		if (position==0) {//chat标题
			type=0;
			ChatViewHolder chatHolder=new ChatViewHolder();
			
			convertView=mInflater.inflate(R.layout.adapter_message_sys, null);
			chatHolder.ivFriendNewFlag=(ImageView) convertView.findViewById(R.id.message_iv_friend_new);
			chatHolder.ivChatGroupOpenFlag = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
			
			convertView.setTag(chatHolder);
			
		}else if (position<getSystemItemPos()) {//聊天item
			type=1;
			ChatItemViewHolder viewHolder=new ChatItemViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_message_chat_item, null);
			viewHolder.ivhead=(ImageView) convertView.findViewById(R.id.ivhead);
			viewHolder.ivNew = (ImageView) convertView.findViewById(R.id.msg_list_iv_new);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
			
		}else if (position==getSystemItemPos()) {//system标题
			type=2;
			SysViewHolder viewHolder=new SysViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_message_chat, null);
			viewHolder.ivNew = (ImageView) convertView.findViewById(R.id.message_iv_sys_new);
			viewHolder.ivSysGroupOpenFlag=(ImageView) convertView.findViewById(R.id.iv_arrow_below_system);
			convertView.setTag(viewHolder);
		}else{//system item
			type=3;
			SysItemViewHolder viewHolder=new SysItemViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_message_sys_item, null);
			viewHolder.vgDelete=(ViewGroup) convertView.findViewById(R.id.delete);
			viewHolder.ivSysItem=(ImageView) convertView.findViewById(R.id.ivnotice);
			//获取关闭标记，判断UI显示
			if (TApplication.closeSysMsg) {
				viewHolder.vgDelete.setVisibility(View.GONE);
				viewHolder.ivSysItem.setVisibility(View.GONE);
			}
			// Makes the image square at its parent's current width; a parent not yet laid out
			// reports 0.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.ivSysItem.getLayoutParams();
			layoutParams.width=((RelativeLayout)viewHolder.ivSysItem.getParent()).getWidth();
			layoutParams.height=((RelativeLayout)viewHolder.ivSysItem.getParent()).getWidth();
			viewHolder.ivSysItem.setLayoutParams(layoutParams);
			
			convertView.setTag(viewHolder);
		}
		// 如果不为空
		} else {
			//根据position算出type
			if (position==0) {type=0;}
			else if (position < getSystemItemPos()) type=1;
			else if (position == getSystemItemPos()) {type=2;}
			else{ type = 3; }
			
		
		}
		//根据type刷新数据
		switch (type) {
		case 0: {
			ChatViewHolder chatHolder=(ChatViewHolder) convertView.getTag();
			// The flag shows only when hasNewChatMsg is set and there is at least one chat entry;
			// with the flag set and no entries, its visibility is left as it was.
			if (hasNewChatMsg) {
				if ((mDatas!=null)&&(mDatas.size()>0)) {
					chatHolder.ivFriendNewFlag.setVisibility(View.VISIBLE);
				}
				
			}else {
				chatHolder.ivFriendNewFlag.setVisibility(View.GONE);
			}
			
			if (chatSwitch == 0) {
				chatHolder.ivChatGroupOpenFlag.setImageResource(R.drawable.arrow_above_sel);
			} else {
				chatHolder.ivChatGroupOpenFlag
						.setImageResource(R.drawable.arrow_below_sel);
			}
			// Each click flips chatSwitch between 0 and 1; the refresh makes getCount and
			// getSystemItemPos add or drop the chat rows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (chatSwitch == 0) {
						chatSwitch = 1;
						notifyDataSetChanged();
					} else {
						chatSwitch = 0;
						notifyDataSetChanged();
					}
				}	
			});
		}
		break;
		case 1:
		{
			ChatItemViewHolder viewHolder=(ChatItemViewHolder) convertView.getTag();
			// Chat rows start at position 1, so position p shows entry p-1; the listener reads
			// mDatas at clickPos when clicked.
			final NewMessageEntity entity = mDatas.get(position-1);
			final int clickPos=position-1;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Context context=v.getContext();
					Intent intent = new Intent(context, ImChatActivity.class);
					// Opens the chat screen with the message and a flag marking the launch as
					// coming from this list.
					intent.putExtra( "message_entity", mDatas.get(clickPos).getNewMsg());
					intent.putExtra("from_messagefragment",true);//标记来源
					context.startActivity(intent);
				}
			});
			
			int color = context.getResources().getColor(android.R.color.transparent);
			
			
			// 设置显示的内容：2语音、1图片，其余为文本
			if (entity.getNewMsg().getMessageContentType() == 2) {
				viewHolder.content.setText(R.string.message_voice);
			}else if (entity.getNewMsg().getMessageContentType() == 1) {
				viewHolder.content.setText(R.string.message_image);
			}else {
				viewHolder.content.setText(mParser.addSmileySpans(entity.getNewMsg().getContent()));

			}
			
			// Same other-party rule as the avatar below: the recipient's name when the current
			// account sent the message, the sender's otherwise; the avatar uid is the recipient's
			// jid unless that is the current account.
			if (entity.getNewMsg().getFromUser().getJid().equals(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.AaCount))) {
				
				viewHolder.name.setText(entity.getNewMsg().getToUser().getName());
			}else {
				viewHolder.name.setText(entity.getNewMsg().getFromUser().getName());
			}
				try {
					String imageUrl="http://avatar.example/index.php/user/one?uid=";
					String uid=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
					String toJid=entity.getNewMsg().getToUser().getJid();
					if (toJid.equals(uid)) {
						toJid=entity.getNewMsg().getFromUser().getJid();
					}
					imageUrl+=toJid;
					
					
					loaderImages.DisplayImage(imageUrl, viewHolder.ivhead);
				} catch (Exception e) {
					Log.e("dev", "异常", e);
				}
			if (entity.getNewNum() > 0) {
				viewHolder.ivNew.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivNew.setVisibility(View.GONE);
			}	
		}
			break;
		case 2:
		{
			SysViewHolder sysViewHolder=(SysViewHolder) convertView.getTag();
			if (systemSwitch == 0) {
				sysViewHolder.ivSysGroupOpenFlag
						.setImageResource(R.drawable.arrow_above_sel);
			} else {
				sysViewHolder.ivSysGroupOpenFlag
						.setImageResource(R.drawable.arrow_below_sel);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Flips systemSwitch; collapsing drops the system row from getCount while the
					// header position stays the same.
					if (systemSwitch == 0) {
						systemSwitch = 1;
						notifyDataSetChanged();
					} else {
						systemSwitch = 0;
						notifyDataSetChanged();
					}
				}

			});
			
		}
		break;
		case 3:{
			
			final SysItemViewHolder sysIitemViewHolder=(SysItemViewHolder) convertView.getTag();
			// Re-squares the image to the parent width on every bind, since a recycled row may
			// carry a size set by an earlier image callback.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sysIitemViewHolder.ivSysItem.getLayoutParams();
			layoutParams.width=((RelativeLayout)sysIitemViewHolder.ivSysItem.getParent()).getWidth();
			layoutParams.height=((RelativeLayout)sysIitemViewHolder.ivSysItem.getParent()).getWidth();
			sysIitemViewHolder.ivSysItem.setLayoutParams(layoutParams);
			
			//点击关闭系统消息
			sysIitemViewHolder.vgDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Acts only while the static flag is unset: hides this adapter's system rows,
					// refreshes, then sets the flag so later rows and adapters also start hidden.
					if (!TApplication.closeSysMsg) {
						isCloseSystemImage = true;
						notifyDataSetChanged();
						TApplication.closeSysMsg=true;
					}
					
				}
			});
			if (!isCloseSystemImage) {
					// Skips the empty placeholder. Otherwise the URL's file name must be digits
					// followed by .jpg, such as 480640.jpg. The text between the last '/' and the
					// last '.jpg' becomes widthAndHeight, and without '.jpg' it is empty.
					// Index position-getSystemItemPos()-1 is 0 for the first row below the system
					// header.
					if (item.size()>0&&!item.get(0).equals("")) {
						
						//根据url获取图片宽x高y的信息
						final String s=item.get(position-getSystemItemPos()-1);
						final CharSequence widthAndHeight=s.lastIndexOf(".jpg")>s.lastIndexOf('/')
								?s.subSequence(s.lastIndexOf('/')+1, s.lastIndexOf(".jpg")):"";
						
						sysIitemViewHolder.ivSysItem.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (!TextUtils.isEmpty(url_to)) {
									Uri uri = Uri.parse(url_to);
						        	Intent it = new Intent(Intent.ACTION_VIEW, uri);
						        	v.getContext().startActivity(it);
								}
								
							}
						});
						
						
						try {

							// The callback resizes and fills the ImageView it receives as an
							// argument.
							AsyncImageLoader.getInstance().loadDrawablePool(
									item.get(position-getSystemItemPos()-1), sysIitemViewHolder.ivSysItem,
									new AsyncImageLoader.ImageCallback1() {
							
								@Override
								public void imageLoaded(Drawable imageDrawable,String imageUrl,ImageView imageView) {
									//修改控件高度
									if (widthAndHeight.length()==6&&TextUtils.isDigitsOnly(widthAndHeight)) {//判断标准 获取的高宽信息翻译成数字后是6位数
										int width=Integer.parseInt(widthAndHeight.toString())/1000;
										int height=Integer.parseInt(widthAndHeight.toString())%1000;
										//使控件宽度为父布局宽度，高度等比例拉伸

											float je=((RelativeLayout)imageView.getParent()).getWidth()*1.0f/width;
											RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
											layoutParams.width=((RelativeLayout)imageView.getParent()).getWidth();
											layoutParams.height=(int) (height*je);
											imageView.setLayoutParams(layoutParams);
										}
									
									//显示图片
									imageView.setImageDrawable(imageDrawable);

								}
							});

						} 
						catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
				// After binding, the views are shown again unless the static close flag is set.
				if (!TApplication.closeSysMsg) {
					sysIitemViewHolder.vgDelete.setVisibility(View.VISIBLE);
					sysIitemViewHolder.ivSysItem.setVisibility(View.VISIBLE);
				}
					
					
			}else {
				sysIitemViewHolder.vgDelete.setVisibility(View.GONE);
				sysIitemViewHolder.ivSysItem.setVisibility(View.GONE);
			}
		}
		break;
		default:
			break;
		}
		
		return convertView;
	}
	
	static class ChatViewHolder{
		ImageView ivFriendNewFlag;
		ImageView ivChatGroupOpenFlag;
	}

	static class SysViewHolder{
		ImageView ivNew;
		ImageView ivSysGroupOpenFlag;
	}

	static  class SysItemViewHolder{
		public ViewGroup vgDelete;
		public ImageView ivSysItem;
	}

	static class ChatItemViewHolder {
		public ImageView ivhead;
		ImageView ivNew;
		TextView name;
		TextView content;
	}
	
	
	
	
	
	/*******************************系统item相关********************************************/
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1025:
				setBean((String) msg.obj);
				break;

			default:
				break;
			}
		};
	};



	private void setBean(String data) {
	}
	/**
	 * Replaces the single entry, keeping item.size() at 1, then refreshes; url_to is stored after
	 * the refresh, and the click listener reads it only when clicked.
	 */
	public void setSystemImage(String uil,String url_to){
		item.remove(0);
		item.add(uil);
		//刷新
		notifyDataSetChanged();
		this.url_to=url_to;//设置跳转地址
	}

	/**
	 * Stores the flag and refreshes so the chat header rebinds its new-message flag.
	 */
	public void setHasNewChatMsg(boolean hasNewChatMsg) {
		this.hasNewChatMsg = hasNewChatMsg;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		
		// Matches the four types 0 to 3 from getItemViewType, so the list recycles each row kind
		// separately.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the position tests in getView so a recycled view carries the holder
		// class getView casts to.
		int type=-1;
		if (position==0) {
			type=0;
		}else if (position < getSystemItemPos()) {
			type=1;
		}else if (position == getSystemItemPos()) {
			type=2;
		}else{
			type = 3;
		}
		return type;
	}

	public void resetChatData(List<NewMessageEntity> newData) {
		// Clears and refills the held list, which is the one passed to the constructor; newData
		// must be a different list object, since clearing the same list first would leave nothing
		// to add.
		mDatas.clear();
		mDatas.addAll(newData);
		notifyDataSetChanged();
	}


	
}

/*
 * Binds a list of group-chat messages to list rows. Each row is drawn on the right when the sender
 * matches the account saved in shared preferences, and on the left otherwise. The message's
 * numeric content type picks which views are shown: image, voice, location, animated GIF or plain
 * text. getView reuses rows through a ViewHolder, so every branch sets the visibility of every
 * sub-view it relies on. Voice playback is adapter-wide state: one MediaPlayer, the playing
 * position and a playing flag. startPlayer and stopPlayer change the item's animation flag and
 * call notifyDataSetChanged so the voice icon redraws.
 */
package com.elbelix.Aa.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.ImageVoice;
import com.elbelix.Aa.component.SmileyParser;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.Utils;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;
import com.tencent.view.imageGif.GifAnimationDrawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImGroupChatAdapter extends BaseAdapter {

	private Context mContext;
	private AssetManager mAssetManager;
	private LayoutInflater mInflater;
	private ArrayList<GroupChatBean> mDatas;
	private SmileyParser mParser;
	private TApplication mApp;
	private MediaPlayer mPlayer;
	/**
	 * Index into mDatas of the clip last started. stopPlayer, startPlayer and the completion
	 * listener all index the list with it, so it must stay within the list's bounds if the list
	 * shrinks.
	 */
	private int currentPlayId = 0;
	/**
	 * Set true by startPlayer. It is cleared by stopPlayer, or by startPlayer when the player
	 * cannot be created. Completion of a clip does not clear it, so the next tap on that same row
	 * goes through stopPlayer.
	 */
	public boolean is_play = false;
	public int streamType = AudioManager.STREAM_MUSIC;
	private SpaceInfo mSpaceInfo;
	private SpaceInfo beans;
	/**
	 * Reassigned by every getView call, so click listeners capture a final local copy of a view
	 * instead of reading this field later.
	 */
	ViewHolder viewHolder = null;
	/**
	 * Caps the spaces that widen a voice bubble. A 75-second clip gets 60 spaces and a 12-second
	 * clip gets 12.
	 */
	private static final int MAX_VOICE_PADDING = 60;

	/**
	 * A null list is replaced by an empty one, so getCount returns 0. A non-null list is kept by
	 * reference, so changes the caller makes show up after notifyDataSetChanged. The context's
	 * application must be a TApplication, or the cast below throws. Image taps later cast the
	 * context to Activity.
	 */
	public ImGroupChatAdapter(Context context, ArrayList<GroupChatBean> datas) {
		if (datas == null) {
			mDatas = new ArrayList<GroupChatBean>();
		} else {
			mDatas = datas;
		}
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mApp = (TApplication) context.getApplicationContext();
		// init must run before getInstance so the shared parser is set up with this context.
		SmileyParser.init(context);
		mParser = SmileyParser.getInstance();
		mAssetManager = mContext.getAssets();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public GroupChatBean getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when items are inserted before a row.
		return position;
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}

	};

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupChatBean entity = mDatas.get(position);

		// A row is inflated only when none is recycled. Otherwise the holder stored in the tag
		// gives the cached sub-views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.im_chat_item, null);

			viewHolder.leftLayout = convertView.findViewById(R.id.left_layout);
			viewHolder.leftDate = (TextView) convertView
					.findViewById(R.id.left_date);
			viewHolder.leftAvatar = (ImageView) convertView
					.findViewById(R.id.img_left_avatar);
			viewHolder.leftContent = (TextView) convertView
					.findViewById(R.id.left_content);
			viewHolder.leftPicture = (ImageView) convertView
					.findViewById(R.id.img_left_picture);
			viewHolder.rlLeftMap = (RelativeLayout) convertView
					.findViewById(R.id.rl_left_map);
			viewHolder.leftMap = (ImageView) convertView
					.findViewById(R.id.img_left_map);
			viewHolder.leftMapAddr = (TextView) convertView
					.findViewById(R.id.map_left_addr);
			viewHolder.leftVoice = (ImageVoice) convertView
					.findViewById(R.id.img_left_voice);
			viewHolder.left_nick = (TextView) convertView
					.findViewById(R.id.left_nick);
			viewHolder.right_nick = (TextView) convertView
					.findViewById(R.id.right_nick);
			viewHolder.rightLayout = convertView
					.findViewById(R.id.right_layout);
			viewHolder.rightDate = (TextView) convertView
					.findViewById(R.id.right_date);
			viewHolder.rightAvatar = (ImageView) convertView
					.findViewById(R.id.img_right_avatar);
			viewHolder.rightContent = (TextView) convertView
					.findViewById(R.id.right_content);
			viewHolder.rightPicture = (ImageView) convertView
					.findViewById(R.id.img_right_picture);
			viewHolder.rlrightMap = (RelativeLayout) convertView
					.findViewById(R.id.rl_right_map);
			viewHolder.rightMap = (ImageView) convertView
					.findViewById(R.id.img_right_map);
			viewHolder.rightMapAddr = (TextView) convertView
					.findViewById(R.id.map_right_addr);
			viewHolder.rightVoice = (ImageVoice) convertView
					.findViewById(R.id.img_right_voice);

			// Storing the holder in the tag lets recycled rows skip every findViewById above.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		if (entity == null) {
			Log.i("群聊未获取到数据", "为空");
			convertView = null;
		} else if (UserSharedPreferencesUitl.get(
				UserSharedPreferencesUitl.AaCount).equals(
				entity.getJidusersend())) {

			// Both sides live in one layout, so the opposite side is hidden explicitly in case the
			// recycled row last showed a received message.
			viewHolder.leftLayout.setVisibility(View.GONE);
			viewHolder.rightLayout.setVisibility(View.VISIBLE);
			viewHolder.rlLeftMap.setVisibility(View.GONE);
			viewHolder.right_nick.setText(entity.getNameusersend());
			try {
				// Any value other than "0", null included, picks the girl avatar.
				String sex = entity.getSexuser();
				if ("0".equals(sex)) {
					viewHolder.rightAvatar.setImageResource(R.drawable.nim_boy_avtar);
				} else {
					viewHolder.rightAvatar.setImageResource(R.drawable.nim_girls_avtar);
				}
			} catch (Exception e4) {
				e4.printStackTrace();
			}

			// Text and date are set before the type switch. Non-text types then hide the content
			// view.
			viewHolder.rightContent.setText(mParser.addSmileySpans(entity
					.getContent()));
			viewHolder.rightDate.setText(Utils.getTime(mContext,
					entity.getMessagetime()));

			// A content type that is not an integer string throws NumberFormatException here,
			// which is not caught. 1 is an image, 2 voice, 5 location, 6 GIF, and anything else is
			// shown as text.
			switch (Integer.valueOf(entity.getMessagecontenttype())) {
			case 1:
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setVisibility(View.GONE);
				viewHolder.rightPicture.setVisibility(View.VISIBLE);
				// Images are read from the IM image directory by message content plus ".jpg". For
				// example, content "abc" reads IM_IMAGE_DIR + "abc.jpg".
				String rightImagePath = Constants.IM_IMAGE_DIR
						+ entity.getContent() + ".jpg";
				Bitmap bitmap = null;
				try {
					// decodeFile returns null for a missing or unreadable file. A caught
					// OutOfMemoryError also leaves bitmap null.
					bitmap = BitmapFactory.decodeFile(rightImagePath);
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
				// Rotation is applied only for a positive EXIF degree, such as 90 for a portrait
				// photo.
				int degree = Utils.readPictureDegree(rightImagePath);
				if (degree > 0) {
					bitmap = Utils.rotateBitmap(bitmap, degree);
				}
				// With a null bitmap, setImageBitmap(null) clears the view first, then getWidth
				// throws NullPointerException, which is caught here.
				try {
					viewHolder.rightPicture.setImageBitmap(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int newWidth = 100;
					int newHeight = 100;
					float scaleWidth = ((float) newWidth) / width;
					float scaleHeight = ((float) newHeight) / height;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap newbm_ = Bitmap.createBitmap(bitmap);
					viewHolder.rightPicture.setImageBitmap(newbm_);
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} catch (NullPointerException e3) {
					e3.printStackTrace();
				}

				// Captured as a final local because the viewHolder field will point at another row
				// by the time of the click.
				final ImageView tmpiv = viewHolder.rightPicture;
				viewHolder.rightPicture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog shows the drawable the row currently displays. When the image
						// failed to load, the drawable is null and the tap does nothing.
						Drawable d = tmpiv.getDrawable();
						if (d != null) {
							final Dialog dialog = new Dialog(mContext,
									R.style.loading_dialog);
							ImageView iv = new ImageView(mContext);
							iv.setImageDrawable(d);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							// The image fills the dialog window, and tapping it dismisses the
							// dialog.
							dialog.setContentView(iv,
									new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
											WindowManager.LayoutParams.FILL_PARENT));
							// Fractions of 1 size the dialog to the full display width and height.
							setDialogAttributes(((Activity) mContext), dialog,
									1, 1, Gravity.CENTER);
							dialog.show();
						}
					}
				});
				viewHolder.rightVoice.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setVisibility(View.VISIBLE);
				// The label is the duration and a quote mark, then four spaces, then one space per
				// second up to the cap. For example, 5 seconds gives "5\"" followed by nine
				// spaces, so longer clips draw wider bubbles.
				StringBuffer buffer = new StringBuffer();
				// parseVoiceTime turns null, negative or non-numeric durations into 0.
				int mediaTime = parseVoiceTime(String.valueOf(entity.getVoTime()));
				buffer.append(mediaTime + "\"");
				buffer.append("    ");
				int rightPadding = Math.min(mediaTime, MAX_VOICE_PADDING);
				for (int voiceLength = 0; voiceLength < rightPadding; voiceLength++) {
					buffer.append(" ");
				}
				viewHolder.rightContent.setText(buffer);
				viewHolder.rightPicture.setVisibility(View.GONE);
				viewHolder.rightVoice.setVisibility(View.VISIBLE);
				viewHolder.rightVoice.setoff(1);
				boolean isAnimFlag = entity.isAnimFlag();
				viewHolder.rightVoice.set_av(isAnimFlag);
				// Tapping the playing row stops it. Tapping another row while one plays stops the
				// old clip, clears its flag and starts this one. When idle, the tap just starts
				// this row's clip.
				viewHolder.rightContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (is_play) {
							if (position == currentPlayId) {
								stopPlayer();
							} else {
								mDatas.get(currentPlayId).setAnimFlag(false);
								stopPlayer();
								currentPlayId = position;
								startPlayer();
							}
						} else {
							currentPlayId = position;
							startPlayer();
						}
					}

				});
				break;
			case 5:
				viewHolder.rlrightMap.setVisibility(View.VISIBLE);
				viewHolder.rightContent.setVisibility(View.GONE);
				viewHolder.rightPicture.setVisibility(View.GONE);
				viewHolder.rightVoice.setVisibility(View.GONE);
				// Location content is expected as "longitude,latitude,address". For example,
				// "116.3,39.9,Main St" shows "Main St" and passes all three parts to
				// ImRecvAddressActivity as string extras.
				final String[] tmp = entity.getContent().split(",");
				try {
					if (tmp.length >= 3 && tmp[2] != null) {
						viewHolder.rightMapAddr.setVisibility(View.VISIBLE);
						viewHolder.rightMapAddr.setText(tmp[2]);
						viewHolder.rlrightMap.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String longitude = tmp[0];
								String latitude = tmp[1];
								String address = tmp[2];
								Intent intent = new Intent(mContext,
										ImRecvAddressActivity.class);
								intent.putExtra("longitude", longitude);
								intent.putExtra("latitude", latitude);
								intent.putExtra("address", address);
								mContext.startActivity(intent);
							}
						});
					} else {
						// With fewer than three parts, the address is hidden and the listener is
						// removed, so a recycled row cannot open an earlier message's location.
						viewHolder.rightMapAddr.setVisibility(View.GONE);
						viewHolder.rlrightMap.setOnClickListener(null);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			case 6:
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setVisibility(View.GONE);
				viewHolder.rightPicture.setVisibility(View.VISIBLE);
				viewHolder.rightVoice.setVisibility(View.GONE);
				try {
					// GIFs come from the app assets under "gif/" + content + ".gif". An
					// IOException is printed only in non-release builds.
					GifAnimationDrawable gifAnim = new GifAnimationDrawable(
							mAssetManager.open("gif/" + entity.getContent()
									+ ".gif"));
					try {
						viewHolder.rightPicture.setImageDrawable(gifAnim);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					// setVisible with restart true starts the animation from its first frame.
					gifAnim.setVisible(true, true);
				} catch (IOException e1) {
					if (!TApplication.isRelease) {
						e1.printStackTrace();
					}
				}
				break;
			default:
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setText(mParser.addSmileySpans(entity
						.getContent()));
				// Removes a voice-tap listener that a recycled row may still carry from an earlier
				// voice message.
				viewHolder.rightContent.setOnClickListener(null);
				viewHolder.rightContent.setVisibility(View.VISIBLE);
				viewHolder.rightPicture.setVisibility(View.GONE);
				viewHolder.rightVoice.setVisibility(View.GONE);
				break;

			}

		} else {

			// Received message: the mirror of the branch above, using the left-hand views.
			viewHolder.rightLayout.setVisibility(View.GONE);
			viewHolder.leftLayout.setVisibility(View.VISIBLE);
			viewHolder.rlrightMap.setVisibility(View.GONE);
			viewHolder.left_nick.setText(entity.getNameusersend());

			viewHolder.leftContent.setText(mParser.addSmileySpans(entity
					.getContent()));
			try {
				String sex = entity.getSexuser();
				if ("0".equals(sex)) {
					viewHolder.leftAvatar.setImageResource(R.drawable.nim_boy_avtar);
				} else {
					viewHolder.leftAvatar.setImageResource(R.drawable.nim_girls_avtar);
				}
			} catch (Exception e4) {
				e4.printStackTrace();
			}
			viewHolder.leftDate.setText(Utils.getTime(mContext,
					entity.getMessagetime()));

			switch (Integer.valueOf(entity.getMessagecontenttype())) {
			case 1:
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.GONE);
				viewHolder.leftPicture.setVisibility(View.VISIBLE);
				String leftImagePath = Constants.IM_IMAGE_DIR
						+ entity.getContent() + ".jpg";
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(leftImagePath);
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
				int degree = Utils.readPictureDegree(leftImagePath);
				if (degree > 0) {
					bitmap = Utils.rotateBitmap(bitmap, degree);
				}
				try {
					viewHolder.leftPicture.setImageBitmap(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int newWidth = 100;
					int newHeight = 100;
					float scaleWidth = ((float) newWidth) / width;
					float scaleHeight = ((float) newHeight) / height;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap newbm_ = Bitmap.createBitmap(bitmap);
					viewHolder.leftPicture.setImageBitmap(newbm_);
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} catch (NullPointerException e3) {
					e3.printStackTrace();
				}

				final ImageView tmpiv = viewHolder.leftPicture;
				viewHolder.leftPicture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Drawable d = tmpiv.getDrawable();
						if (d != null) {
							final Dialog dialog = new Dialog(mContext,
									R.style.loading_dialog);
							ImageView iv = new ImageView(mContext);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							iv.setImageDrawable(d);
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setContentView(iv,
									new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
											WindowManager.LayoutParams.FILL_PARENT));
							setDialogAttributes(((Activity) mContext), dialog,
									1, 1, Gravity.CENTER);
							dialog.show();
						}
					}
				});
				viewHolder.leftVoice.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.VISIBLE);
				// On the left, the padding comes before the duration, so the number sits at the
				// outer edge of the bubble. For example, 3 seconds gives four spaces, three more
				// spaces, then "3\"".
				StringBuffer buffer = new StringBuffer("    ");
				int mediaTime = parseVoiceTime(String.valueOf(entity.getVoTime()));
				int leftPadding = Math.min(mediaTime, MAX_VOICE_PADDING);
				for (int voiceLength = 0; voiceLength < leftPadding; voiceLength++) {
					buffer.append(" ");
				}
				buffer.append(mediaTime + "\"");
				boolean isAnimFlag = entity.isAnimFlag();
				viewHolder.leftContent.setText(buffer);
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.VISIBLE);
				viewHolder.rightVoice.setoff(1);
				viewHolder.leftVoice.set_av(isAnimFlag);
				// Same play and stop toggle as the right-hand voice row, keyed by this row's
				// position.
				viewHolder.leftContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (is_play) {
							if (position == currentPlayId) {
								stopPlayer();
							} else {
								mDatas.get(currentPlayId).setAnimFlag(false);
								stopPlayer();
								currentPlayId = position;
								startPlayer();
							}
						} else {
							currentPlayId = position;
							startPlayer();
						}
					}

				});
				break;
			// Type 3 is handled only on this side and shows an empty text bubble.
			case 3:
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.VISIBLE);
				viewHolder.leftContent.setText("");
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				break;
			case 5:
				viewHolder.leftContent.setVisibility(View.GONE);
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				viewHolder.rlLeftMap.setVisibility(View.VISIBLE);
				// Same "longitude,latitude,address" format as the right-hand location row.
				final String[] tmp = entity.getContent().split(",");
				try {
					if (tmp.length >= 3 && tmp[2] != null) {
						viewHolder.leftMapAddr.setVisibility(View.VISIBLE);
						viewHolder.leftMapAddr.setText(tmp[2]);
						viewHolder.rlLeftMap.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String longitude = tmp[0];
								String latitude = tmp[1];
								String address = tmp[2];
								Intent intent = new Intent(mContext,
										ImRecvAddressActivity.class);
								intent.putExtra("longitude", longitude);
								intent.putExtra("latitude", latitude);
								intent.putExtra("address", address);
								mContext.startActivity(intent);
							}
						});
					} else {
						viewHolder.leftMapAddr.setVisibility(View.GONE);
						// Clearing the listener keeps a reused row from opening a stale location.
						viewHolder.rlLeftMap.setOnClickListener(null);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			case 6:
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.GONE);
				viewHolder.leftPicture.setVisibility(View.VISIBLE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				try {
					// Same asset lookup as the right side. A missing file leaves the view's
					// current drawable in place.
					GifAnimationDrawable gifAnim = new GifAnimationDrawable(
							mAssetManager.open("gif/" + entity.getContent()
									+ ".gif"));
					try {
						viewHolder.leftPicture.setImageDrawable(gifAnim);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					gifAnim.setVisible(true, true);
				} catch (IOException e1) {
					if (!TApplication.isRelease) {
						e1.printStackTrace();
					}
				}
				break;
			default:
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				// Keeps the smiley-parsed text set before the switch and drops any voice-tap
				// listener left from reuse.
				viewHolder.leftContent.setVisibility(View.VISIBLE);
				viewHolder.leftContent.setOnClickListener(null);
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				break;
			}

		}

		return convertView;
	}

	/**
	 * Examples: "12" gives 12, "-4" gives 0, and "abc" gives 0. A null object turned into a string
	 * by String.valueOf becomes "null", which fails to parse and also gives 0.
	 */
	private static int parseVoiceTime(String value) {
		if (value == null) {
			return 0;
		}
		try {
			int time = Integer.parseInt(value);
			return time < 0 ? 0 : time;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Returns the SpaceInfo passed to setSpaceInfo, or null if it was never set.
	 */
	public SpaceInfo getSpaceInfo() {
		return beans;
	}

	public void setSpaceInfo(SpaceInfo bean) {
		Log.i("info", "传递的：" + bean);
		this.beans = bean;
	}

	/**
	 * Does nothing unless a player exists and is marked playing. Otherwise it clears the item's
	 * animation flag, stops and releases the player, drops the reference so startPlayer creates a
	 * fresh one, and redraws the rows.
	 */
	public void stopPlayer() {
		if (mPlayer != null && is_play) {
			is_play = false;
			mDatas.get(currentPlayId).setAnimFlag(false);
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Marks playback and sets the item's animation flag before creating the player. The voice file
	 * is IM_VOICE_DIR + content + ".amr". Callers must stop any earlier clip first, since mPlayer
	 * is overwritten here.
	 */
	public void startPlayer() {
		is_play = true;
		mDatas.get(currentPlayId).setAnimFlag(true);
		File file = new File(Constants.IM_VOICE_DIR
				+ mDatas.get(currentPlayId).getContent() + ".amr");
		// MediaPlayer.create prepares the file synchronously and returns null on failure, which
		// the else branch handles.
		mPlayer = MediaPlayer.create(mContext, Uri.fromFile(file));

		if (mPlayer != null) {
			mPlayer.start();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Reads currentPlayId when playback ends, and only redraws when the flag is
					// still set. mPlayer and is_play stay as they are, so a later stopPlayer
					// releases the finished player.
					boolean isAnimFlag = mDatas.get(currentPlayId)
							.isAnimFlag();
					if (isAnimFlag) {
						mDatas.get(currentPlayId).setAnimFlag(false);
						notifyDataSetChanged();
					}
				}
			});

			this.notifyDataSetChanged();
		} else {
			// On failure the flags are reset without notifyDataSetChanged, so the icon changes on
			// the next redraw.
			is_play = false;
			mDatas.get(currentPlayId).setAnimFlag(false);
		}
	}

	/**
	 * Caches both sides' sub-views of one row so getView can bind a recycled row without looking
	 * views up again.
	 */
	static class ViewHolder {
		ImageView rightAvatar;
		TextView rightContent;
		TextView rightDate;
		ImageView rightPicture;
		RelativeLayout rlrightMap;
		ImageView rightMap;
		TextView rightMapAddr;
		View rightLayout;
		ImageView leftAvatar;
		TextView leftContent;
		TextView leftDate;
		ImageView leftPicture;
		RelativeLayout rlLeftMap;
		ImageView leftMap;
		TextView leftMapAddr;
		TextView right_nick;
		TextView left_nick;
		ImageVoice leftVoice;
		ImageVoice rightVoice;
		View leftLayout;
	}

	/**
	 * The jid argument is ignored, and every row is refreshed.
	 */
	public void notifyDataSetChanged(String tojid) {
		notifyDataSetChanged();
	}

	/**
	 * Sizes the dialog as fractions of the display size and sets its gravity. A fraction of 0
	 * leaves that dimension unchanged. For example, on a 1080×1920 display, widthP 0.8 gives 864
	 * pixels wide.
	 */
	@SuppressLint("NewApi")
	public void setDialogAttributes(Activity context, Dialog dialog,
			float widthP, float heightP, int gravity) {
		Display d = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		Point mPoint = new Point();
		d.getSize(mPoint);
		if (heightP != 0)
			p.height = (int) (mPoint.y * heightP);
		if (widthP != 0)
			p.width = (int) (mPoint.x * widthP);
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(gravity);
	}

}

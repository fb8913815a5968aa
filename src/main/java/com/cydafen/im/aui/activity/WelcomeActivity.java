/*
 * Acts as a splash screen. It starts the push service with a custom notification style, refreshes
 * recommended users and say-answer data when their stored timestamps are stale, and picks the next
 * screen: the guide on first launch, the main screen if an account uid is stored, otherwise login.
 * A chain of animations runs. Two seconds after creation colorImg fades in; when that ends,
 * navigation is scheduled three seconds later and bg fades in. The end of the bg fade starts the
 * circle scale, which finally recolours bg. A found-users result starts a background prefetch of
 * each user's collections, likes, album and profile into local storage.
 */
package com.cydafen.im.aui.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallBack;
import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.activity.chat.params.RqGetSayAnswer;
import com.cydafen.im.aui.activity.chat.results.RsGetSayAnswer;
import com.cydafen.im.aui.activity.find.biz.CollectBiz;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.activity.find.biz.UserLikeBiz;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.results.RsCollectTopic;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.guide.GuiderActivity;
import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.aui.activity.myinfo.results.AlbumResults;
import com.cydafen.im.aui.activity.userinfo.results.RsUserinfo;
import com.cydafen.im.aui.baidu.push.Utils;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.service.ApiService;
import com.cydafen.im.xmpp.service.XmppConnectionService;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;

import test.tab4.MainActivity;

public class WelcomeActivity extends BaseActivity {
	private ImageView colorImg;
	private ImageView circle;
	private Thread myThread;
	/**
	 * Chosen once in onCreate and read later by the delay thread in doSkipActivity, so it must be
	 * set before the colorImg fade-in ends.
	 */
	private Intent intent = null;
	private ImageView bg;
	/**
	 * These three helpers are built in onCreate and used from pool threads inside the found-users
	 * result handling.
	 */
	private FindUserBiz findUserBiz;
	private UserLikeBiz userLikeBiz;
	private CollectBiz collectBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findUserBiz = new FindUserBiz(getApplicationContext());
		userLikeBiz = new UserLikeBiz(getApplicationContext());
		collectBiz = new CollectBiz(getApplicationContext());
		MobclickAgent.updateOnlineConfig(this);
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// Push: 以api_key方式启动推送服务
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));
		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier("notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("big_icon", "id", pkgName), resource.getIdentifier("title", "id", pkgName), resource.getIdentifier("content", "id", pkgName));
		// Tapping a notification removes it, and it uses the default vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("logo", "drawable", pkgName));

		// The notification sound is passed as the string form of a content URI into the internal
		// audio media store.
		Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6"); 
		cBuilder.setNotificationSound(uri.toString());
		PushManager.setDefaultNotificationBuilder(this, cBuilder);
		colorImg = (ImageView) findViewById(R.id.fun_color);
		circle = (ImageView) findViewById(R.id.circle);
		bg = (ImageView) findViewById(R.id.bg);
		// Times are compared in seconds. For example, a stored find time of 1000 and a current
		// second of 4700 give 3700, which is more than 3600, so users are fetched again. A gap of
		// exactly 3600 does not refetch.
		if ((System.currentTimeMillis() / 1000) - mPreHelper.getFindTime(mPreHelper.getUid()) > 3600) {
			ApiUtil.doFindUser10(WelcomeActivity.this, mPreHelper, 0);
		}
		// After more than a day (86400 s) since the last stored answer time, answers are
		// refetched. Otherwise they are refetched only if the cached result is absent or has a
		// nonzero rcode.
		if ((System.currentTimeMillis() / 1000) - mPreHelper.getAnswerTime(mPreHelper.getUid()) > 86400) {
			ApiUtil.getSayAnswer(WelcomeActivity.this);
		} else {
			RsGetSayAnswer result = getCache();
			if (result == null) {
				ApiUtil.getSayAnswer(WelcomeActivity.this);
			}else if (result.rcode!=0) {
				ApiUtil.getSayAnswer(WelcomeActivity.this);
			}
		}
		// The channel id is overwritten on every launch with the current millisecond time as text.
		mPreHelper.setChannelID(System.currentTimeMillis()+"");
		
		LogUtil.debug("zwh", "欢迎界面--uid"+mPreHelper.getUid()+"  channelId="+mPreHelper.getChannelId()+"  did="+StringUtil.getDeviceIdMD5(WelcomeActivity.this));

		// show_guide defaults to true and is cleared before leaving, so the guide shows on the
		// first launch only, even when an account is already stored.
		if (mPreHelperNotClean.getBoolean("show_guide", true)) {
			mPreHelperNotClean.setBoolean("show_guide", false);
			intent = new Intent(this, GuiderActivity.class);
		} else {
			// A stored ACOUNT_UID counts as logged in. The XMPP and API services are started here,
			// before MainActivity is opened.
			if (mPreHelper.getString(Constant.Login.ACOUNT_UID, null) != null) {
				Intent i = new Intent(WelcomeActivity.this, XmppConnectionService.class);
				startService(i);
				startService(new Intent(this, ApiService.class));
				intent = new Intent(this, MainActivity.class);
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
		}
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(2000);
		animation.setRepeatMode(Animation.REVERSE);

		final AlphaAnimation whiteAnima = new AlphaAnimation(0, 1);
		whiteAnima.setDuration(3000);
		whiteAnima.setRepeatMode(Animation.REVERSE);

		// Scales from 0 to 20.4 times (17 × 1.2) in both axes, pivoting on the view's centre.
		final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 17 * 1.2f, 0, 17 * 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setRepeatMode(Animation.REVERSE);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Navigation is scheduled here. With the 2 s initial delay and the 2 s fade, the
				// next screen opens about 7 s after onCreate, while the 3 s bg fade is still
				// running.
				doSkipActivity();
				bg.setVisibility(View.VISIBLE);
				bg.setAnimation(whiteAnima);
				whiteAnima.startNow();
			}
		});

		whiteAnima.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The circle scale begins only after the 3 s bg fade has finished.
				circle.setAnimation(scaleAnimation);
				new Thread(new Runnable() {
					public void run() {
						scaleAnimation.startNow();
					}
				}).start();
			}
		});
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Last step of the chain: bg takes the main colour once the circle has grown.
				bg.setBackgroundResource(R.color.main_color);
			}
		});

		// Created in onCreate, so handleMessage runs on the main thread. The delayed runnable
		// sends message 0 after 2000 ms, which starts the colorImg fade-in.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				colorImg.setVisibility(View.VISIBLE);
				colorImg.setAnimation(animation);
				animation.startNow();
			}
		};
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 2000);

	}

	/**
	 * Waits 3 seconds on a separate thread, then opens the chosen intent and finishes this
	 * activity. If the sleep throws, the trace is printed and navigation happens at once.
	 */
	private void doSkipActivity() {
		myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				startActivity(intent);
				finish();
			}
		});
		myThread.start();
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof RsGetSayAnswer) {
			RsGetSayAnswer rsGetSayAnswer = (RsGetSayAnswer) result;
			if (rsGetSayAnswer.rcode == 0) {
				// Data and answer time are stored only when talkdata is non-empty. An empty or
				// failed reply leaves the old answer time, so the day check in onCreate still
				// triggers a retry.
				if (rsGetSayAnswer.talkdata != null && rsGetSayAnswer.talkdata.size() > 0) {
					// Saved as JSON text under the key say_answer_json_data, stamped with the
					// current uid's answer time in seconds.
					mPreHelper.setString("say_answer_json_data", FUtils.object2JSON(rsGetSayAnswer));
					mPreHelper.setAnswerTime(mPreHelper.getUid(), System.currentTimeMillis() / 1000);
				}
			}
		}
		if (result instanceof RsFinsdUser) {
			final RsFinsdUser rsFinsdUser = (RsFinsdUser) result;
			if (rsFinsdUser.rcode == 0) {
				if (rsFinsdUser.data != null) {
					if (rsFinsdUser.data != null && rsFinsdUser.data.size() > 0) {
						// 预先拉取每个用户的收藏、喜欢、相册和资料并存入本地
						App.getInstance().poolProxy.execute(new Runnable() {
							
							@Override
							public void run() {
								int i=0;
								for (RsFinsdUser.FindUser user : rsFinsdUser.data) {
									// Collection callback. The response tag carries the user id.
									// On another pool task it records the collect time and adds
									// each topic under the current uid and that user.
									AsyncTaskCallBack collectcallback = new AsyncTaskCallBack() {
										
										@Override
										public void resolveResultData(IResult result) {
											final RsCollectTopic response = (RsCollectTopic) result;
											if (response != null) {
												if (response.rcode == 0) {
													final String userid=(String) response.getTag();
													App.getInstance().poolProxy.execute(new Runnable() {
														
														@Override
														public void run() {
															if (response.data != null) {
																mPreHelper.setCollectTime(userid, System.currentTimeMillis() / 1000);
																for (RsCollectTopic.Topic t : response.data.list) {
																	collectBiz.AddCollect(collectBiz.setData(mPreHelper.getUid(), userid, t));
																}
															}
														}
													});
												
												}
											}
											
										}
										
										@Override
										public boolean preResolveResult(IResult result) {
											return false;
										}
										
										@Override
										public Context getContext() {
											return null;
										}
										
										@Override
										public Handler getCallbackHandler() {
											return null;
										}
									};
									AsyncTaskCallBack likecollback = new AsyncTaskCallBack() {
										
										@Override
										public void resolveResultData(IResult result) {
											// Likes callback. It only records the likes time, and
											// only when the list is non-empty. The likes
											// themselves are not stored here.
											final RsUserLike response = (RsUserLike) result;
											if (response != null) {
												if (response.rcode == 0 && response.data != null) {
													final String userid=(String) response.getTag();
													App.getInstance().poolProxy.execute(new Runnable() {
														
														@Override
														public void run() {
															if (response.data != null && response.data.size() > 0) {
																mPreHelper.setUserLikesTime(userid, System.currentTimeMillis() / 1000);
															}
														}
													});
												
												}
											}
										}
										
										@Override
										public boolean preResolveResult(IResult result) {
											return false;
										}
										
										@Override
										public Context getContext() {
											return null;
										}
										
										@Override
										public Handler getCallbackHandler() {
											return null;
										}
									};
									AsyncTaskCallBack albumcallback = new AsyncTaskCallBack() {
										@Override
										public Handler getCallbackHandler() {
											return null;
										}
										
										@Override
										public Context getContext() {
											return null;
										}
										
										@Override
										public boolean preResolveResult(IResult result) {
											return false;
										}
										
										@Override
										public void resolveResultData(IResult result) {
											// Album callback. On success it records the album time
											// and joins the returned URL array into one string,
											// which is saved on that user's local record.
											final AlbumResults response = (AlbumResults) result;
											if (response != null) {
												if (response.rcode == 0) {
													LogUtil.debug("zwh", "相册请求成功");
													final String userid=(String) response.getTag();
													App.getInstance().poolProxy.execute(new Runnable() {
														
														@Override
														public void run() {
															if (response.data != null) {
																mPreHelper.setAlbumTime(userid, System.currentTimeMillis() / 1000);
																String urls = StringUtil.getStringByStringArray(response.data);
																findUserBiz.UpdataAlbum(userid, urls);
															}
														}
													});
												
												}
											}
											
										}
									};
									AsyncTaskCallBack infocallback = new AsyncTaskCallBack() {
										
										@Override
										public Handler getCallbackHandler() {
											return null;
										}
										
										@Override
										public Context getContext() {
											return null;
										}
										
										@Override
										public boolean preResolveResult(IResult result) {
											return false;
										}
										
										@Override
										public void resolveResultData(IResult result) {
											// Profile callback. It builds a FindUser from the full
											// profile data and passes it to AddFindUser, as the
											// loop does for the basic record.
											if (result instanceof RsUserinfo) {
												RsUserinfo userinfo = (RsUserinfo) result;
												if (userinfo != null && userinfo.data != null) {
													if (userinfo.data != null) {
														FindUser findUser = findUserBiz.setData(mPreHelper.getUid(), userinfo.data);
														findUserBiz.AddFindUser(findUser);
													}
												}
											}
										}
									};
									// All four requests use callbacks that return null for context
									// and handler and false from preResolveResult. Each callback
									// relies on the response tag to know which user it belongs to.
									ApiUtil.getCollectTopic(collectcallback, mPreHelper, user.uid);
									ApiUtil.getUserLikes(likecollback, user.uid);
									ApiUtil.getAlbum(user.uid, albumcallback);
									ApiUtil.getUserInfo(infocallback, user.uid);
									// The basic record from the found-users list is stored under
									// the current uid right after the requests are sent, without
									// waiting for their results.
									FindUser findUser = findUserBiz.setData(mPreHelper.getUid(), user);
									findUserBiz.AddFindUser(findUser);
									i++;
								}
							}
						});
						
					}
				}
			}
		}
	}
	/**
	 * Looks up a cached say-answer result keyed by a fresh request object. onCreate treats a null
	 * return as a missing cache.
	 */
	public RsGetSayAnswer getCache() {
		RqGetSayAnswer req = new RqGetSayAnswer();
		return (RsGetSayAnswer) DataDaoHelper.getInstance().getCacheObject(req);
	}
}

/*
 * Builds a settings screen inside a fragment. It wires each settings row to one click handler,
 * shows a score value and handles logging out. The score is drawn twice: first from a locally
 * cached ScoreResult looked up with a MyScoreParams key, then from any ScoreResult that reaches
 * resolveResultData after the fragment asks ApiUtil.getMyScore for a fresh one. onClick switches
 * on the clicked view's id and starts the matching activity. The MyCodeActivity page takes its
 * extras from a UserInfo that must be set through setUserInfo beforehand.
 */
package com.cydafen.im.aui.activity.myinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.aui.activity.message.InvateActivity;
import com.cydafen.im.aui.activity.message.MoneyActivity;
import com.cydafen.im.aui.activity.myinfo.ChangePwdActivity;
import com.cydafen.im.aui.activity.myinfo.MyCodeActivity;
import com.cydafen.im.aui.activity.myinfo.SuggestionActivity;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.aui.activity.myinfo.bean.UserInfo;
import com.cydafen.im.aui.activity.myinfo.params.MyScoreParams;
import com.cydafen.im.aui.activity.myinfo.results.ScoreResult;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ActivityManagerCommon;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingFragment extends DefaultFragment implements View.OnClickListener {
	private View myCode;
	private View changePwd;
	private View suggestion;
	private View userAgreement;
	private View introuduce;
	private View scoreDetail;
	private View loginOut;
	private TextView score;
	private PreferencesUtil mPreHelper;
	private View mRoot;
	/**
	 * Stays null until setUserInfo is called; onClick handles that by starting MyCodeActivity
	 * without extras.
	 */
	private UserInfo mUserInfo;
	private RelativeLayout inviteFriendLy;
	private RelativeLayout monneyLy;

	public void setUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so nothing is attached here; the returned mRoot is the view the
		// framework places in the container.
		mRoot = inflater.inflate(R.layout.fragment_my_setting, null);
		// Must be created before getScoreCache runs below, since the cache key takes its uid from
		// these preferences.
		mPreHelper = new PreferencesUtil(getActivity());
		myCode = mRoot.findViewById(R.id.my_code);
		changePwd = mRoot.findViewById(R.id.change_pwd);
		suggestion = mRoot.findViewById(R.id.suggestion);
		userAgreement = mRoot.findViewById(R.id.user_agreement);
		introuduce = mRoot.findViewById(R.id.introduce);
		score = (TextView) mRoot.findViewById(R.id.score);
		scoreDetail = mRoot.findViewById(R.id.score_detail);
		loginOut = mRoot.findViewById(R.id.login_out);
		
		inviteFriendLy=(RelativeLayout) mRoot.findViewById(R.id.inviteFriendLy);
		inviteFriendLy.setOnClickListener(this);
		
		monneyLy=(RelativeLayout) mRoot.findViewById(R.id.monneyLy);
		monneyLy.setOnClickListener(this);
		// 绑定事件
		myCode.setOnClickListener(this);
		changePwd.setOnClickListener(this);
		suggestion.setOnClickListener(this);
		userAgreement.setOnClickListener(this);
		introuduce.setOnClickListener(this);
		score.setOnClickListener(this);
		scoreDetail.setOnClickListener(this);
		loginOut.setOnClickListener(this);

		// The cached value is applied first so a score shows at once; the request that follows can
		// overwrite it when its ScoreResult arrives through resolveResultData.
		ScoreResult result = getScoreCache();
		initialScore(result);
		ApiUtil.getMyScore(uid, this);
		return mRoot;
	}

	/**
	 * Builds a MyScoreParams holding only the stored uid and uses it as the key into
	 * DataDaoHelper's cache. The cast assumes any object stored under that key is a ScoreResult,
	 * and initialScore accepts the returned value even when it is null.
	 */
	private ScoreResult getScoreCache() {
		MyScoreParams params = new MyScoreParams();
		params.uid = mPreHelper.getUid();
		ScoreResult result = (ScoreResult) DataDaoHelper.getInstance()
				.getCacheObject(params);
		return result;
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof ScoreResult) {
			ScoreResult mScoreResult = (ScoreResult) result;
			initialScore(mScoreResult);
		}
	}

	/**
	 * Updates the score text only when the result exists, its rcode is 0 and its data is non-null;
	 * otherwise the current text stays. For example, a result with rcode 1 leaves the cached
	 * score, or the layout's own text, on screen.
	 */
	private void initialScore(ScoreResult mScoreResult) {
		if (mScoreResult != null && mScoreResult.rcode == 0
				&& mScoreResult.data != null) {
			score.setText(mScoreResult.data);
		}
	}

	@Override
	public void onClick(View v) {
		// Each id bound in onCreateView maps to one case; ids without a case, such as the score
		// text's, fall to default and do nothing.
		switch (v.getId()) {
		case R.id.introduce:
			// The three WebActivity cases differ only in their title and type extras.
			Intent introduce = new Intent(mContext, WebActivity.class);
			introduce.putExtra("title", "功能介绍");
			introduce.putExtra("type", WebActivity.TYPE_INTRODUCE);
			startActivity(introduce);
			break;
		case R.id.my_code:
			Intent codeIntent = new Intent(mContext, MyCodeActivity.class);
			// Without a UserInfo the activity still starts, just without the id, url, university
			// and name extras.
			if (mUserInfo != null) {
				codeIntent.putExtra("id", mUserInfo.uid);
				codeIntent.putExtra("url", mUserInfo.u_avtar);
				codeIntent.putExtra("university", mUserInfo.u_school);
				codeIntent.putExtra("name", mUserInfo.u_nickname);
			}
			startActivity(codeIntent);
			break;
		case R.id.change_pwd:
			Intent pwd = new Intent(mContext, ChangePwdActivity.class);
			startActivity(pwd);
			break;
		case R.id.suggestion:
			Intent suggestion = new Intent(mContext, SuggestionActivity.class);
			startActivity(suggestion);
			break;
		case R.id.user_agreement:
			Intent agreement = new Intent(mContext, WebActivity.class);
			agreement.putExtra("title", "用户协议");
			agreement.putExtra("type", WebActivity.TYPE_AGREEMENT);
			startActivity(agreement);
			break;
		case R.id.monneyLy:
			Intent moneyIntent = new Intent(mContext, MoneyActivity.class);
			startActivity(moneyIntent);
			break;
		case R.id.score_detail:
			Intent scoreDetail = new Intent(mContext, WebActivity.class);
			scoreDetail.putExtra("title", "学分规则");
			scoreDetail.putExtra("type", WebActivity.TYPE_RULES);
			startActivity(scoreDetail);
			break;
		case R.id.inviteFriendLy:
			Intent invateIntent = new Intent(mContext, InvateActivity.class);
			startActivity(invateIntent);
			break;
		case R.id.login_out:
			// The dialog is shown first, and its button text and listeners are set on it while it
			// is already on screen.
			NotiDialog dialog = new NotiDialog(getActivity(), "确定要退出登录?");
			dialog.show();
			dialog.setOkButtonText("是的");
			dialog.setPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Preferences are cleared first so that the logged-out status written next is
					// not wiped by the clear.
					mPreHelper.clear();
					mPreHelper.setLoginStatic(Constant.Login.LOGIN_STATIC_LOG_OUT);
					// Then disconnects XMPP, clears ActivityManagerCommon's activity stack and the
					// image loader's memory cache before leaving the screen.
					XmppConnectionManager.getInstance().disconnect();
					ActivityManagerCommon.getScreenManager().clearStack();
					ImageLoader.getInstance().clearMemoryCache();
					// Sends the action.finish.tab broadcast, starts the login screen in a new task
					// and finishes the hosting activity last, since the steps before it still call
					// getActivity.
					getActivity().sendBroadcast(new Intent("action.finish.tab"));
					Intent i = new Intent(getActivity(), LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					getActivity().finish();
				}
			}).setNegativeListener(null);
			break;
		default:
			break;
		}
	}
}

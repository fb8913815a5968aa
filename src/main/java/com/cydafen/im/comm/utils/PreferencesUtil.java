/*
 * Stores the logged-in user's data in its own preferences file. Values keyed per user are stored
 * under the uid followed by a constant suffix. A missing value reads as "", 0L or true, depending
 * on the getter. clear wipes this whole file, including the per-user times and flags.
 * NoCleanPreferencesUtil writes to a separate file, so its values survive.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;

import com.cydafen.im.comm.constant.Constant;

/**
 * The user's settings (cleared on log-out): account, uid, profile and the times data was last
 * fetched per user.
 */
public class PreferencesUtil extends BasePreferencesUtil {

	public PreferencesUtil(Context context) {
		super(context, Constant.Common.CYDAFEN_PREFERANCE);
	}

	/**
	 * The int and long accessors live here rather than in the base class, so only this file's
	 * users call them.
	 */
	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public void setLong(String key, long value) {
		mPrefs.edit().putLong(key, value).commit();
	}

	/**
	 * Removes every key of this file at once and commits, whichever user they belong to.
	 */
	public void clear() {
		mPrefs.edit().clear().commit();
	}

	/**
	 * An empty string means no uid has been stored.
	 */
	public String getUid() {
		return getString(Constant.Login.ACOUNT_UID, "");
	}

	public void setAccount(String account) {
		setString(Constant.Login.ACOUNT, account);
	}

	public String getPsw() {
		return getString(Constant.Login.PASSWORD, "");
	}

	public void setPsw(String psw) {
		setString(Constant.Login.PASSWORD, psw);
	}

	public String getChannelId() {
		return getString(Constant.Login.CHANNELID, "");
	}

	public void setChannelID(String channelId) {
		setString(Constant.Login.CHANNELID, channelId);
	}

	public String getHeadUrl() {
		return getString(Constant.User.HEADURL, "");
	}

	public void setHeadUrl(String headUrl) {
		setString(Constant.User.HEADURL, headUrl);
	}

	public String getNickName() {
		return getString(Constant.User.NICK_NAME, "");
	}

	public String getMajor() {
		return getString(Constant.User.MAJOR, "");
	}

	public String getUserType() {
		// When no type has been stored, the user counts as an ordinary user.
		return getString(Constant.Login.TYPE, Constant.User.TYPE_USER);
	}

	public void setLoginStatic(int loginStatic) {
		setInt(Constant.Login.LOGIN_STATIC, loginStatic);
	}

	public boolean isLogOut() {
		// An unset status reads as 0, which counts as logged out only if LOGIN_STATIC_LOG_OUT is
		// 0.
		return getInt(Constant.Login.LOGIN_STATIC, 0) == Constant.Login.LOGIN_STATIC_LOG_OUT;
	}

	public int getLikeDisLike(String userId) {
		// The key holds the other user's id, for example "like_dislike_42". A user never marked
		// reads as NORMAL.
		return getInt("like_dislike_" + userId, Constant.User.NORMAL);
	}

	public void setLikeDisLike(String userId, int likeOrDislike) {
		setInt("like_dislike_" + userId, likeOrDislike);
	}

	// times (seconds) when data of a user was last fetched

	public long getFindTime(String uid) {
		// The key is the uid followed by the suffix, so each account keeps its own time. A time
		// that was never set reads as 0L.
		return getLong(uid + Constant.User.FIND_TIME, 0L);
	}

	public void setFindTime(String uid, long time) {
		setLong(uid + Constant.User.FIND_TIME, time);
	}

	public long getAlbumTime(String uid) {
		return getLong(uid + Constant.User.ALBUM_TIME, 0L);
	}

	public void setAlbumTime(String uid, long time) {
		setLong(uid + Constant.User.ALBUM_TIME, time);
	}

	public long getAnswerTime(String uid) {
		return getLong(uid + Constant.User.ANSWER_TIME, 0L);
	}

	public void setAnswerTime(String uid, long time) {
		setLong(uid + Constant.User.ANSWER_TIME, time);
	}

	public long getCollectTime(String uid) {
		return getLong(uid + Constant.User.COLLECT_TIME, 0L);
	}

	public void setCollectTime(String uid, long time) {
		setLong(uid + Constant.User.COLLECT_TIME, time);
	}

	public long getUserinfoTime(String uid) {
		return getLong(uid + Constant.User.USERINFO_TIME, 0L);
	}

	public void setUserinfoTime(String uid, long time) {
		setLong(uid + Constant.User.USERINFO_TIME, time);
	}

	public long getUserLikesTime(String uid) {
		return getLong(uid + Constant.User.USER_LIKE_TIME, 0L);
	}

	public void setUserLikesTime(String uid, long time) {
		setLong(uid + Constant.User.USER_LIKE_TIME, time);
	}

	public long getMyschoolTime(String uid) {
		return getLong(uid + Constant.User.SCHOOL_TIME, 0L);
	}

	// first visits of a user (true until set false)

	public boolean getFirstTimeCamp(String uid) {
		// Reads true for a user who has never had the flag set to false.
		return getBoolean(uid + Constant.User.FIRST_TIME_CAMP, true);
	}

	public void setFirstTimeCamp(String uid, boolean first) {
		setBoolean(uid + Constant.User.FIRST_TIME_CAMP, first);
	}

	public boolean getFirstTimeBlog(String uid) {
		return getBoolean(uid + Constant.User.FIRST_TIME_BLOG, true);
	}

	public void setFirstTimeBlog(String uid, boolean first) {
		setBoolean(uid + Constant.User.FIRST_TIME_BLOG, first);
	}

	/** whether the advert is still to be shown to this user */
	public void setShowAd(String uid, boolean show) {
		// The key is the uid followed by the literal suffix "show_ad".
		setBoolean(uid + "show_ad", show);
	}

	/** the user's invitation link, as the server gave it */
	public String getShareLink(String uid) {
		// Reads "" until a link has been saved for this uid.
		return getString(uid + "share_link", "");
	}

	public void setShareLink(String uid, String link) {
		setString(uid + "share_link", link);
	}
}

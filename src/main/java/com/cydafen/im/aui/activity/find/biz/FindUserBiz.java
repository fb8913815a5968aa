/*
 * Converts server user records into FindUser rows and keeps one row per userID for the current
 * account, using ORMLite query builders on the DAO from BaseBiz. The query and write methods are
 * synchronized on this instance. Because of that, the lookup-then-write in AddFindUser,
 * AddFindUserFindApi and UpdataAlbum cannot interleave with another call on the same object, and
 * FindFindUser is re-entered under the same lock. Most queries match dataBaseUserId to
 * mPreHelper.getUid(); FindAll(String) is the exception and uses its argument. On SQLException the
 * stack trace is printed and null is returned.
 */
package com.cydafen.im.aui.activity.find.biz;

import android.content.Context;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 发现用户操作类
 * 
 */
public class FindUserBiz extends BaseBiz {

	public FindUserBiz(Context context) {
		super(context);

	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return FindUser.class;
	}

	/**
	 * 转换发现用户的数据
	 * 
	 * @param uid
	 * @param user
	 * @return
	 */
	public FindUser setData(String uid, RsFinsdUser.FindUser user) {
		FindUser mFindUser = new FindUser();
		mFindUser.setUid(uid);
		mFindUser.userID = user.uid;
		mFindUser.headImg = user.u_avtar;
		mFindUser.major = user.u_major;
		mFindUser.mobile = user.u_mobile;
		mFindUser.nickName = user.u_nickname;
		mFindUser.sex = user.u_sex;
		mFindUser.school = user.u_school;
		mFindUser.likeBook = user.u_book;
		mFindUser.likeMovie = user.u_movie;
		mFindUser.likeMusic = user.u_music;
		// The server's u_exercise value goes into likeactive, so the model's own u_exercise field
		// keeps its default.
		mFindUser.likeactive = user.u_exercise;
		mFindUser.u_signlang = user.u_signlang;
		if (user.extend != null) {
			// extend is serialized only when present; otherwise it stays null.
			mFindUser.extend = FUtils.object2JSON(user.extend);
		}
		if (user.myBlog != null) {
			// The detail array is joined into one string by StringUtil. When myBlog is null, both
			// blog fields keep their default "".
			mFindUser.blogDetails = StringUtil
					.getStringByStringArray(user.myBlog.blogDetails);
			mFindUser.blogTitle = user.myBlog.title;
		}
		return mFindUser;
	}

	/**
	 * 根据userID查找
	 * 
	 * @param userID
	 * @return
	 */
	public synchronized FindUser FindFindUser(String userID) {
		QueryBuilder qb = getDbDao().queryBuilder();
		FindUser mFindUser = null;
		try {
			qb.where().eq("dataBaseUserId", mPreHelper.getUid()).and()
					.eq("userID", userID);
			mFindUser = (FindUser) qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mFindUser;
	}

	/**
	 * 根据uid查找，最多10条
	 * 
	 * @param uid
	 * @return
	 */
	public synchronized List<FindUser> FindAll(String uid) {
		QueryBuilder qb = getDbDao().queryBuilder();
		List<FindUser> mList = null;
		try {
			// Uses the caller's uid instead of mPreHelper and caps the result at 10 rows with no
			// ordering, so which ten rows come back is not fixed.
			qb.where().eq("dataBaseUserId", uid);
			qb.limit(10l);
			mList = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public synchronized List<FindUser> FindAll(long size) {
		QueryBuilder qb = getDbDao().queryBuilder();
		List<FindUser> mList = null;
		try {
			qb.where().eq("dataBaseUserId", mPreHelper.getUid());
			qb.limit(size);
			qb.orderBy("_id", false);
			mList = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 增加或更新发现用户
	 * 
	 * @param user
	 */
	public synchronized void AddFindUser(FindUser user) {
		FindUser findUser = FindFindUser(user.userID);
		if (findUser != null) {
			// Only the fields listed here are overwritten. headImg, mobile, albumList, the blog
			// fields and extend keep their stored values. selfsay is copied even though setData
			// never sets it, so its value comes from the caller.
			findUser.likeMusic = user.likeMusic;
			findUser.likeBook = user.likeBook;
			findUser.likeMovie = user.likeMovie;
			findUser.likeactive = user.likeactive;
			findUser.u_signlang = user.u_signlang;
			findUser.nickName = user.nickName;
			findUser.school = user.school;
			findUser.major = user.major;
			findUser.selfsay = user.selfsay;
			findUser.sex = user.sex;
			update(findUser);
		} else {
			create(user);
		}
	}

	/**
	 * 更新公开数据
	 * 
	 * @param user
	 */
	public synchronized void AddFindUserFindApi(FindUser user) {
		FindUser findUser = FindFindUser(user.userID);
		// For an existing row, only nickName, school, major and sex change. When no row exists,
		// the whole user object is created.
		if (findUser != null) {
			findUser.nickName = user.nickName;
			findUser.school = user.school;
			findUser.major = user.major;
			findUser.sex = user.sex;
			update(findUser);
		} else {
			create(user);
		}
	}

	/**
	 * 更新相册
	 * 
	 * @param userid
	 * @param urls
	 */
	public synchronized void UpdataAlbum(String userid, String urls) {
		FindUser findUser = FindFindUser(userid);
		// Does nothing when no row exists for userid. urls is stored exactly as given, as one
		// string.
		if (findUser != null) {
			findUser.albumList = urls;
			update(findUser);
		}
	}

}

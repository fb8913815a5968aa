/*
 * Base for request parameter objects. It supplies the user id, app version, tag, cache flags and
 * common parameters that IParams asks for. The id is read from preferences once, in the
 * constructor, so a later change of stored uid does not reach an object that already exists. The
 * URL mode, cache-newest flag, blocks and file flag can be overridden, while the other getters are
 * final.
 */
package com.cydafen.im.framework.http.base;

import android.content.Context;

import cn.elbelix.framework.FrameworkLoader;
import cn.elbelix.framework.annotation.JsonIgnore;
import cn.elbelix.framework.dao.DatabaseDao;
import cn.elbelix.framework.pojos.IParams;

import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.PreferencesUtil;

public abstract class AbstractParams implements IParams {
	@JsonIgnore
	private String id;
	@JsonIgnore
	private Object mTag;
	@JsonIgnore
	private boolean mIsCache = false;
	@JsonIgnore
	private Context mContext;
	@JsonIgnore
	private int mCacheType;

	/**
	 * Reads the uid through the given context only here. It is never refreshed afterwards.
	 */
	public AbstractParams(Context context) {
		mContext = context;
		id = new PreferencesUtil(mContext).getUid();
	}

	/**
	 * Uses the application instance as context, so params can be built without an activity.
	 */
	public AbstractParams() {
		this(App.getInstance());
	}

	/**
	 * version 版本
	 */
	@Override
	public final String getVersion() {
		return App.getInstance().VERSION;
	}

	@Override
	public final String getId() {
		return id;
	}

	@Override
	public final Object getTag() {
		return mTag;
	}

	@Override
	public boolean isAbsoluteUrl() {
		return false;
	}

	@Override
	public final void setTag(Object tag) {
		this.mTag = tag;
	}

	@Override
	public boolean isCacheNewest() {
		return mIsCache;
	}

	public void setIsCacheNewest(boolean isCache) {
		this.mIsCache = isCache;
	}

	@Override
	public final DatabaseDao getCacheDatabaseDao() {
		return FrameworkLoader.getDatabaseHandler();
	}

	public final void setCacheType(int type) {
		mCacheType = type;
	}

	@Override
	public final int getCacheType() {
		return mCacheType;
	}

	@Override
	public final Object getCommonParams() {
		// Returns a new CommonParams on every call. That class has no fields.
		CommonParams commParams = new CommonParams();

		return commParams;
	}

	@Override
	public byte[] getBlocks() {
		// No raw bytes by default. Subclasses that send bytes override this.
		return null;
	}

	@Override
	public boolean isFile() {
		return true;
	}

}

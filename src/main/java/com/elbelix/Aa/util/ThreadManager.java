package com.elbelix.Aa.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理: one shared pool for the server calls and background work of the app.
 */
public class ThreadManager {

	private static ThreadPoolProxy mPoolProxy;
	private static final Object mLock = new Object();

	/**
	 * @param corePoolSize
	 *            核心池可容纳线程数
	 * @param maximumPoolSize
	 *            最大同时开启的线程数
	 * @param keepAliveTime
	 *            线程空闲保持时间(秒)
	 */
	public static ThreadPoolProxy getInstance(int corePoolSize,
			int maximumPoolSize, long keepAliveTime) {
		synchronized (mLock) {
			if (mPoolProxy == null) {
				mPoolProxy = new ThreadPoolProxy(corePoolSize, maximumPoolSize,
						keepAliveTime);
			}
			return mPoolProxy;
		}
	}

	public static class ThreadPoolProxy {
		private ThreadPoolExecutor mPool;
		private int mCorePoolSize;
		private int mMaximumPoolSize;
		private long mKeepAliveTime;

		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize,
				long keepAliveTime) {
			mCorePoolSize = corePoolSize;
			mMaximumPoolSize = maximumPoolSize;
			mKeepAliveTime = keepAliveTime;
		}

		/** 执行任务，当线程池处于关闭时，会重新创建新的线程池 */
		public synchronized void execute(Runnable run) {
			if (run == null) {
				return;
			}
			if (mPool == null || mPool.isShutdown()) {
				// An unbounded queue: tasks beyond the core threads wait their turn.
				mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize,
						mKeepAliveTime, TimeUnit.SECONDS,
						new LinkedBlockingQueue<Runnable>());
			}
			mPool.execute(run);
		}
	}
}

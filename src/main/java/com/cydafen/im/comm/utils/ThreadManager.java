/*
 * Keeps one process-wide ThreadPoolProxy. Its executor is created on the first execute and created
 * again whenever it has been shut down, with keepAliveTime read as seconds. execute and cancel
 * both lock the proxy, so building the pool and touching its queue never interleave. cancel drops
 * a task only while it is still waiting in the queue.
 */
package com.cydafen.im.comm.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared thread pool for background work.
 */
public class ThreadManager {
	private static ThreadPoolProxy mPoolProxy;

	/**
	 * Only the first call's sizes count; later calls return the same proxy whatever they pass.
	 */
	public static synchronized ThreadPoolProxy getInstance(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
		if (mPoolProxy == null) {
			mPoolProxy = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
		}
		return mPoolProxy;
	}

	public static class ThreadPoolProxy {
		private final int mCorePoolSize;
		private final int mMaximumPoolSize;
		private final long mKeepAliveTime;
		private ThreadPoolExecutor mPool;

		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			mCorePoolSize = corePoolSize;
			mMaximumPoolSize = maximumPoolSize;
			mKeepAliveTime = keepAliveTime;
		}

		/**
		 * Runs the task on the pool (the pool is made on first use).
		 */
		public synchronized void execute(Runnable task) {
			if (task == null) {
				return;
			}
			if (mPool == null || mPool.isShutdown()) {
				mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, TimeUnit.SECONDS,
						new LinkedBlockingQueue<Runnable>());
			}
			mPool.execute(task);
		}

		public synchronized void cancel(Runnable task) {
			if (mPool != null && !mPool.isShutdown()) {
				mPool.getQueue().remove(task);
			}
		}
	}
}

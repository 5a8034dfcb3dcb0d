/*
 * Holds one lazily created ThreadPoolExecutor for the process. The pool is fixed at the number of
 * available processors and feeds from an unbounded LinkedBlockingQueue, so tasks beyond that count
 * wait in the queue rather than being rejected. getBlockingQueue returns that same queue.
 */
package com.umeng.comm.core.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {

	private static Object mLock = new Object();
	/**
	 * Field initializers run before the constructor body, so this value is already set when the
	 * executor is built.
	 */
	private int CORE_NUMBER = Runtime.getRuntime().availableProcessors();
	private ThreadPoolExecutor threadPoolExecutor;
	private BlockingQueue<Runnable> blockingQueue;
	private static ThreadPoolUtils threadPoolUtils;

	private ThreadPoolUtils() {
		blockingQueue = new LinkedBlockingQueue<Runnable>();
		threadPoolExecutor = new ThreadPoolExecutor(CORE_NUMBER, CORE_NUMBER, 0, TimeUnit.MILLISECONDS, blockingQueue);
	}

	public static ThreadPoolUtils getInstance() {
		// The lock makes sure concurrent first calls create only one instance.
		synchronized (mLock) {
			if (threadPoolUtils == null) {
				threadPoolUtils = new ThreadPoolUtils();
			}
		}
		return threadPoolUtils;
	}

	public BlockingQueue<Runnable> getBlockingQueue() {
		return blockingQueue;
	}

	public ThreadPoolExecutor getThreadPoolExecutor() {
		return threadPoolExecutor;
	}

}

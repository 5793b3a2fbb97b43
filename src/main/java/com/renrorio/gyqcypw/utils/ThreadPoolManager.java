/*
 * Provides one lazily made, process-wide pool of five threads; tasks beyond five wait in an
 * unbounded queue. getInstance is synchronized so two threads cannot create two pools.
 */
package com.renrorio.gyqcypw.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局共享的线程池
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable runnable) {
		pool.execute(runnable);
	}
}

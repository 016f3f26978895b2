/*
 * Keeps one shared thread pool behind a synchronized singleton. submit and getExecutor rebuild the
 * pool whenever it is missing or shut down, while removeTask and shutdown do nothing unless a live
 * pool exists. So a submit after shutdown quietly starts a new pool.
 */
package com.nordetix.facesnap.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {
	
	private ThreadPoolExecutor executor=null;

	private static ThreadPoolHelper helper=null;
	private ThreadPoolHelper() {
	}
	private synchronized void checkExecutor(){
		if (executor==null||executor.isShutdown() ){
			// The queue is unbounded, so ThreadPoolExecutor never grows past its single core
			// thread, and tasks run one at a time in the order they were submitted.
			executor=new ThreadPoolExecutor(1, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}
	}
	public synchronized static ThreadPoolHelper getInstance(){
		if (helper==null){
			helper=new ThreadPoolHelper();
		}
		return helper;
	}
	public void submit(Runnable r){
		checkExecutor();
		executor.submit(r);
	}
	public Executor getExecutor(){
		checkExecutor();
		return executor;
	}
	public void removeTask(Runnable r){
		if (executor==null||executor.isShutdown() ){
			return;
		}
		executor.remove(r);
	}
	public void shutdown(){
		if (executor==null||executor.isShutdown() ){
			return;
		}
		executor.shutdown();
	}
}

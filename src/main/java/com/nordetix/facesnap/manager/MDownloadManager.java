/*
 * Runs file downloads through one AsyncHttpClient and reports each download's progress, success or
 * failure to a caller-supplied Handler as MDownInfo messages with the given msgWhat. addRequest
 * creates the target file, starts the GET and records the RequestHandle and path under a random
 * UUID key in the tasks map. That key is returned to the caller and comes back in every message,
 * so receivers can tell downloads apart. removeRequest and removeAllTask cancel downloads and
 * delete their files, while removeKey only drops the map entry.
 */
package com.nordetix.facesnap.manager;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.nordetix.facesnap.bean.MDownInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.apache.http.Header;

public class MDownloadManager {
	private AsyncHttpClient mClient;
	private Handler mHandler;
	/**
	 * Maps each download key to its request handle and file path; an entry stays until
	 * removeRequest, removeAllTask or removeKey takes it out.
	 */
	private HashMap<String, Value> tasks;
	private int msgWhat;
	
	public MDownloadManager(Handler mHandler,int msgWhat){
		this.mHandler = mHandler;
		this.msgWhat = msgWhat;
		mClient = new AsyncHttpClient();
		tasks = new HashMap<String, Value>();
	}

	public String addRequest(String downUrl,String filepath){
		File file = new File(filepath);
		// Parent directories are created first so that createNewFile does not fail on a missing
		// folder.
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			// A null key means the download was never started and nothing was added to tasks.
			return null;
		}
		String key = createDownloadId().toString();
		RequestHandle requestHandle = mClient.get(downUrl, new ResponseHandler(file,key));
		tasks.put(key, new Value(requestHandle,filepath));
		return key;
	}
	
	public boolean removeRequest(String key){
		Value value = tasks.remove(key);
		boolean removed = true;
		if(value==null)
			removed = false;
		else{
			// cancel(true) allows the running request to be interrupted; the partial file is then
			// deleted off the calling thread.
			value.requestHandle.cancel(true);
			delete(new File(value.filepath));
		}
		return removed;
	}
	public void removeAllTask(){
		Set<String> set = tasks.keySet();
		Iterator<String> itor = set.iterator();
		while(itor.hasNext()){
			String key = itor.next();
			Value value = tasks.get(key);
			if(value!=null){
				value.requestHandle.cancel(true);
				delete(new File(value.filepath));
			}
			// Removing through the iterator rather than through tasks.remove avoids a
			// ConcurrentModificationException inside the loop.
			itor.remove();
		}
	
	}
	
	public void delete(final File file){
		new Thread(){
			@Override
			public void run() {
				file.delete();
				
			};
		}.start();
	}
	
	
	public boolean hasTask(){
		return !tasks.isEmpty();
	}
	
	private UUID createDownloadId() {
        return UUID.randomUUID();
    }
	
	public boolean containsKey(String key){
		return tasks.containsKey(key);
	}
	
	/**
	 * Unlike removeRequest, this neither cancels the download nor deletes its file.
	 */
	public Value removeKey(String key){
		return tasks.remove(key);
	}
	
	public class Value{
		public Value(RequestHandle requestHandle,String filepath){
			this.requestHandle = requestHandle;
			this.filepath = filepath;
		}
	
		RequestHandle requestHandle;
		String filepath;
	}
	
	private class ResponseHandler extends FileAsyncHttpResponseHandler {
		private String key;
		public ResponseHandler(File file,String key) {
			super(file);
			this.key = key;
		}

		

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			// The 100L makes the product a long so that large byte counts do not overflow int; for
			// example, 512 of 2048 bytes gives 51200 / 2048 = 25.
			int currentRate = (int) (bytesWritten * 100L / totalSize);
			// state 10000: download in progress
			mHandler.sendMessage(mHandler.obtainMessage(msgWhat,new MDownInfo(key, 10000,currentRate,bytesWritten,totalSize)));
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, File file) {
			// state 10002: download failed
			mHandler.sendMessage(mHandler.obtainMessage(msgWhat,new MDownInfo(key, 10002)));
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {
			// state 10001: download finished
			mHandler.sendMessage(mHandler.obtainMessage(msgWhat,new MDownInfo(key, 10001,file.getAbsolutePath())));
		}
	}

	
	
}

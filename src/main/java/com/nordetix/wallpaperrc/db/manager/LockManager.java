/*
 * Tells whether a named item, or a numbered item in a named group, is unlocked, backed by boolean
 * entries that SharePrefUtil stores under string keys. Lock treats five fixed names as always
 * unlocked. Other treats indices 0 and 1 as always unlocked and keys the rest by name plus index.
 */
package com.nordetix.wallpaperrc.db.manager;

import android.content.Context;

import com.nordetix.facesnap.utils.SharePrefUtil;

public class LockManager {

	/**
	 * 按名称的锁管理器
	 */
	public static class Lock{
		public static boolean isUnlocked(Context mContext,String fileName){
			/**这些名称始终解锁*/
			boolean isUnlocked = false;
			// fileName must be non-null, because equals is called on it. The fixed names are
			// checked before the stored value, so changeLockStatus cannot lock them.
			if(fileName.equals("Animal")|| fileName.equals("Bread")|| fileName.equals("Bubble")
					|| fileName.equals("Cat") || fileName.equals("Crown")){
				isUnlocked = true;
			}else{
				isUnlocked = SharePrefUtil.getBoolean(mContext, fileName);
			}
			return isUnlocked;
		}
		
		public static void changeLockStatus(Context mContext,String fileName,boolean lockstatus){
			SharePrefUtil.setBoolean(mContext, fileName, lockstatus);
		}	
	}
	
	/**
	 * 背景锁/其他锁管理器
	 */
	public static class Other{
		public static boolean isUnlocked(Context mContext,String fileName,int index){
			/**序号0和1始终解锁*/
			boolean isUnlocked = false;
			if(index == 0|| index == 1 ){
				isUnlocked = true;
			}else{
				// The key is plain concatenation, so name "Bg" with index 12 gives "Bg12", the
				// same key as name "Bg1" with index 2.
				isUnlocked = SharePrefUtil.getBoolean(mContext, fileName+index);
			}
			return isUnlocked;
		}
		
		public static void changeLockStatus(Context mContext,String fileName,int index,boolean lockstatus){
			SharePrefUtil.setBoolean(mContext, fileName+index, lockstatus);
		}	
	}
}

/*
 * Keeps an ordered, size-capped list of drawable programs and a map of single-instance programs
 * keyed by a type string, and routes touches, matrix setup, drawing and saving through that list.
 * The cap is 7 on screens whose pixel count exceeds 384000 and 5 otherwise. checkTouch must run
 * before onTouch and the matrix or rect getters, because it sets isTouch and currentProgram, which
 * they read. Every event also goes to the program stored under TOUCHEFFECTTYPE, whether or not a
 * listed program was hit. saveZip serializes each listed program into a timestamped cache folder
 * and zips that folder.
 */
package com.nordetix.opengl.bean.control;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.FileUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.ProgramConfig;
import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.opengl.bean.programs.edit.TouchProgram;
import com.nordetix.wallpaperrc.db.renderer.LiveWallEditRenderer;
import com.nordetix.wallpaperrc.db.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class TouchProgramsControl {
	private Context mContext;
	private final String SAVECONFIGNAME = "rc_draw";
	private ArrayList<BaseProgram> touchProgramList;
	/**
	 * Holds at most one program per key. The program stored here is also an entry in
	 * touchProgramList while it is listed.
	 */
	private HashMap<String,BaseProgram> aloneProgramMap;
	private Handler mHandler;
	private boolean isTouch=false;
	private TouchProgram currentProgram=null;
	/**
	 * Caches the TOUCHEFFECTTYPE program for onTouch. It is reset to null whenever that entry may
	 * have been removed.
	 */
	private TouchProgram moveParticleProgram;
	private int maxNum;
	
	public TouchProgramsControl(Context context,Handler handler)
	{
		mContext = context;
		mHandler = handler;
		// The comparison is strict, so a pixel product of exactly 384000 gets 5. For example,
		// 1280x720 gives 921600, which gets 7.
		if(DensityUtil.getWindowWidth(context)*DensityUtil.getWindowHeigth(context)>384000)
		{
			maxNum=7;
		}else{
			maxNum=5;
		}
		touchProgramList = new ArrayList<BaseProgram>();
		aloneProgramMap = new HashMap<String,BaseProgram>();
	}
	public void addProgram(BaseProgram program)
	{
		// At the limit the program is dropped rather than queued, and MSG_NUM_LIMITTED is sent to
		// the handler instead.
		if(touchProgramList.size()>=maxNum)
		{
			mHandler.sendEmptyMessage(LiveWallEditRenderer.MSG_NUM_LIMITTED);
		}else{
			touchProgramList.add(program);
		}
		
	}
	/**
	 * The previous program under the same key is removed first, so replacing it frees its slot
	 * before the limit check. If the list is still full, the new program is neither listed nor
	 * mapped, and the handler gets MSG_NUM_LIMITTED.
	 */
	public void addAloneProgram(String string,BaseProgram program){
		BaseProgram pro = aloneProgramMap.get(string);
		if(pro!=null&&touchProgramList.contains(pro))
		{
			touchProgramList.remove(pro);
			moveParticleProgram=null;
		}
		if(touchProgramList.size()>=maxNum)
		{
			mHandler.sendEmptyMessage(LiveWallEditRenderer.MSG_NUM_LIMITTED);
		}else{
			touchProgramList.add(program);
			aloneProgramMap.put(string, program);
		}
	}
	public void clearProgram()
	{
		touchProgramList.clear();
		aloneProgramMap.clear();
		moveParticleProgram=null;
	}
	
	/**
	 * Scans from the last entry down, so the program drawn last, on top, is tested first, and the
	 * first hit wins. isTouch is cleared on every call, which disables the getters after a miss
	 * even though currentProgram keeps its old value.
	 */
	public boolean checkTouch(MotionEvent event)
	{
		isTouch=false;
		for(int i=touchProgramList.size()-1;i>=0;i--)
		{
			BaseProgram program=touchProgramList.get(i);
			if(program instanceof TouchProgram)
			{
				TouchProgram p=(TouchProgram)program;
				if(p.isOnTouch(event))
				{
					isTouch=true;
					currentProgram=p;
					break;
				}
			}
		}
		return isTouch;
	}
	/**
	 * Acts on currentProgram only when the preceding checkTouch found a hit.
	 */
	public void onTouch(MotionEvent event)
	{
		if(isTouch&&currentProgram!=null)
		{
			// A CTR_DELETE result from isOnControl removes the touched program from the list; any other
			// result passes the event on to it.
			if(currentProgram.isOnControl((int)event.getX(),(int)event.getY())==TouchProgram.CTR_DELETE)
			{
				touchProgramList.remove(currentProgram);
				currentProgram=null;
			}else
			{
				currentProgram.onTouchEvent(event);
			}
		}
		// The touch-effect program is looked up lazily from aloneProgramMap, then cached and given
		// the event.
		if(moveParticleProgram!=null)
		{
			moveParticleProgram.onTouchEvent(event);
		}else{
			BaseProgram program=aloneProgramMap.get(ProgramCacheType.TOUCHEFFECTTYPE);
			if(program!=null&&program instanceof TouchProgram)
			{
				moveParticleProgram=(TouchProgram)program;
				moveParticleProgram.onTouchEvent(event);
			}
		}
	}
	
	
	/**
	 * Passes the width/height ratio to every program listed at the time of the call.
	 */
	public void initMatrix(float whRatio)
	{
		for(int i=0;i<touchProgramList.size();i++)
		{
			BaseProgram program=touchProgramList.get(i);
			program.initMatrix(whRatio);
		}
	}
	/**
	 * Draws in list order, so later entries are drawn after earlier ones, which matches checkTouch
	 * testing from the end.
	 */
	public void drawFrame()
	{ 
		for(int i=0;i<touchProgramList.size();i++)
		{
			BaseProgram program=touchProgramList.get(i);
			program.drawFrame();
		}
	}
	/**
	 * With no touched program, the result is a zero-filled 16-element array.
	 */
	public float[] getFinalMatrix()
	{
		float[] returnFl=new float[16];
		if(isTouch&&currentProgram!=null)
		{
			returnFl=currentProgram.getFinalMatrix();
		}
		return returnFl;
	}
	/**
	 * With no touched program, the result is an empty RectF.
	 */
	public RectF getSourceRect()
	{
		RectF returnRectF=new RectF();
		if(isTouch&&currentProgram!=null)
		{
			returnRectF=currentProgram.getSourceRect();
		}
		return returnRectF;
	}
	/**
	 * Returns null, not an empty array, when no program is touched.
	 */
	public float[] getWinDstDstPs()
	{
		float[] returnFloat=null;
		if(isTouch&&currentProgram!=null)
		{
			returnFloat= currentProgram.getWinDstDstPs();
		}
		return returnFloat;
	}
	
	/**
	 * Keys used for aloneProgramMap.
	 */
	public static class ProgramCacheType{
		public static String ALLSCREENTYPE="AllScreen";
		public static String TOUCHEFFECTTYPE="TouchEffect";
	}
	
	/**
	 * Creates Constant.ZIP_CACHE_DIR/tempDir if it is missing and returns its absolute path.
	 */
	public String getDir(String tempDir)
	{
		File zipDir = new File(Constant.ZIP_CACHE_DIR,tempDir);
		if(!zipDir.exists())
		{
			zipDir.mkdirs();
		}
		return zipDir.getAbsolutePath();
	}
	
	/**
	 * Writes each program as rc_draw<index> plus its textures, then zips the folder into a sibling
	 * "<tempDir>.zip". A write or zip failure is thrown on, and tempDir is then neither stored nor
	 * returned. With an empty list, no config file is written.
	 */
	public String saveZip(Context mContext)
	{
		// A millisecond timestamp names the folder, the config file and the zip.
		String tempDir = System.currentTimeMillis()+"";
		String cacheDirectory = getDir(tempDir);
		ProgramConfig dataConfig=new ProgramConfig();
		ArrayList<ProgramConfig.ProgramConfigAttr> list =new ArrayList<ProgramConfig.ProgramConfigAttr>();
		for(int i=0;i<touchProgramList.size();i++)
		{
			BaseProgram program = touchProgramList.get(i);
			ProgramConfig.ProgramConfigAttr attr=dataConfig.new ProgramConfigAttr();
			// For example, index 2 gives "rc_draw2", which is both the program's JSON file name
			// and the name recorded in the config.
			String name = SAVECONFIGNAME+i;
			attr.setFilename(name);
			attr.setProgramType(program.getProgramType());
			list.add(attr);
			dataConfig.setProgramConfigList(list);
			// The config file is rewritten on each pass with the growing list, so after the loop
			// it lists every program.
			writeJsonString(cacheDirectory, "com_nordetix_wallpaper_config_"+tempDir+".cfg", dataConfig);
			program.writeJsonString(cacheDirectory, name);
			program.writeTexture(mContext,cacheDirectory);
		}
		File file = new File(cacheDirectory);
		File zipFile = new File(cacheDirectory+".zip");
		try {
			// Zips the folder's files, not the folder entry itself.
			ZipUtil.zipFiles(file.listFiles(), zipFile);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Constant.tempDir=tempDir;
		return tempDir;
	}
	
	/**
	 * Write failures are thrown on, so the save fails.
	 */
	public void writeJsonString(String directory, String fileName, Object obj)
	{
		// Serializes obj to JSON with GsonUtil and writes it to directory/fileName.
		String string = GsonUtil.objectToJson(obj);
		File file = new File(directory, fileName);
		try {
			FileUtil.writeSdcardFile(file.getAbsolutePath(), string);
		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}
}

/*
 * Builds the render programs of one wallpaper from configuration JSON and registers them with an
 * EffectProgramsControl. putDrawList reads the wallpaper's top-level config. For each entry,
 * getProgram reads that entry's own JSON file, parses it into the attribute class for its type,
 * constructs the program, and calls the matching init method, which loads bitmaps or textures and
 * copies settings in. Types of 100 and above go to the control as a separate touch-effect program;
 * the rest join the ordinary list.
 */
package com.nordetix.wallpaperrc.db.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.DrawBitmapAttr;
import com.nordetix.opengl.bean.MoveBitmapAttr;
import com.nordetix.opengl.bean.MoveGifAttr;
import com.nordetix.opengl.bean.ParticlesAttr;
import com.nordetix.opengl.bean.ProgramConfig;
import com.nordetix.opengl.bean.control.EffectProgramsControl;
import com.nordetix.opengl.bean.control.TouchProgramsControl;
import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.opengl.bean.programs.edit.AllScreenParticleProgram;
import com.nordetix.opengl.bean.programs.edit.DrawBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.MoveBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.MoveGifProgram;
import com.nordetix.opengl.bean.programs.edit.MoveParticleProgram;
import com.nordetix.opengl.bean.programs.edit.PartParticleProgram;
import com.nordetix.opengl.bean.programs.edit.ParticleShaderProgram;
import com.nordetix.opengl.bean.programs.edit.TouchGifProgram;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.utils.OpenGLUtils;
import com.nordetix.wallpaperrc.db.utils.RectUtil;

import java.util.ArrayList;

public class ProgramManager {

	/**
	 * 把每个动态部件生成后加入到控制列表中
	 * @param mContext
	 * @param effectProgramControl
	 * @param wallpaperName
	 * @param isDownload
	 * @param isEncrypt
	 */
	public static void  putDrawList(Context  mContext,EffectProgramsControl effectProgramControl, String wallpaperName,
			boolean isDownload, boolean isEncrypt){
		// The whole loop sits inside one try, so an exception in any entry is printed and stops
		// the remaining entries, while the programs added before it stay registered.
		try {
			// isDownload and isEncrypt apply only to this top-level read; getProgram reads each
			// per-program file with the fixed flags true and false.
			String json = ConfigUtil.getConfig(mContext, wallpaperName, isDownload, isEncrypt);
			ProgramConfig programConfig = (ProgramConfig) GsonUtil.jsonToBean(
					json, ProgramConfig.class);
			// A null config or a null list is skipped silently and leaves the control unchanged.
			if (programConfig != null) {
				ArrayList<ProgramConfig.ProgramConfigAttr> programConfigList = programConfig.getProgramConfigList();
				if (programConfigList != null) {
					for (int i = 0; i < programConfigList.size(); i++) {
						ProgramConfig.ProgramConfigAttr attr = programConfigList.get(i);
						int programType = attr.getProgramType();
						// getProgram never returns null: an unknown type yields a bare
						// DrawBitmapProgram that carries no data.
						BaseProgram program = getProgram(mContext,programType, wallpaperName,attr.getFilename());
						/**编号>=100的作为触摸效果单独加入*/
						if(programType>=100){
							// Among the ProgramType constants, only MOVEPARTICLE_TYPE (100)
							// reaches this branch.
							effectProgramControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, program);
						}else{
							effectProgramControl.addProgram(program);
						}					
					}
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取program实例
	 * @param mContext
	 * @param type
	 * @param wallpaperName
	 * @param filename
	 * @throws Resources.NotFoundException
	 * @throws Exception
	 */
	public static BaseProgram getProgram(Context mContext,int type, String wallpaperName,String filename) throws Resources.NotFoundException, Exception {
		// Fallback for types not in the switch; every case replaces it with a new instance.
		BaseProgram program = new DrawBitmapProgram(mContext);

		// Each case reads the entry's JSON, parses it with Gson into the attribute bean,
		// constructs the program and then initialises it. The static type of the bean picks which
		// initProgramData overload runs.
		switch (type) {
		case ProgramType.DRAWBITMAP_TYPE:
			String drawBitmapJson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			DrawBitmapAttr drawBitmapAttr = (DrawBitmapAttr) GsonUtil.jsonToBean(drawBitmapJson, DrawBitmapAttr.class);
			program = new DrawBitmapProgram(mContext);
			initProgramData(mContext,wallpaperName, drawBitmapAttr, program);
			break;
		case ProgramType.MOVEBITMAP_TYPE:
			String moveBitmapJson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			MoveBitmapAttr moveBitmapAttr = (MoveBitmapAttr) GsonUtil.jsonToBean(moveBitmapJson,MoveBitmapAttr.class);
			program = new MoveBitmapProgram(mContext);
			initProgramData(mContext,wallpaperName, moveBitmapAttr, program);			
			break;
		case ProgramType.MOVEGIF_TYPE:
			String moveGifJson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			MoveGifAttr moveGifAttr = (MoveGifAttr) GsonUtil.jsonToBean(moveGifJson,MoveGifAttr.class);
			program = new MoveGifProgram(mContext);
			initProgramData(mContext,wallpaperName, moveGifAttr, program);
			break;
		case ProgramType.PARTICLE_TYPE:
			String particleJson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			ParticlesAttr particlesAttr = (ParticlesAttr) GsonUtil.jsonToBean(particleJson,ParticlesAttr.class);
			program = new ParticleShaderProgram(mContext);
			initProgramData(mContext,wallpaperName, particlesAttr, program);
			break;
		case ProgramType.TOUCHGIF_TYPE:
			/**此处复用MoveGifAttr类*/
			String touchGifJson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			// Touch GIFs go to initTouchGifProgramData, because the MoveGif overload of
			// initProgramData only fills MoveGifProgram instances.
			MoveGifAttr touchGifAttr = (MoveGifAttr) GsonUtil.jsonToBean(touchGifJson,MoveGifAttr.class);
			program = new TouchGifProgram(mContext);
			initTouchGifProgramData(mContext,wallpaperName, touchGifAttr, program);
			break;
		case ProgramType.PARTPARTICLE_TYPE:
			String partJson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			ParticlesAttr partAttr = (ParticlesAttr) GsonUtil.jsonToBean(partJson,ParticlesAttr.class);
			program = new PartParticleProgram(mContext);
			initPartProgramData(mContext,wallpaperName, partAttr, program);
			break;
		case ProgramType.ALLSCREENPARTICLE_TYPE:
			String allscreenjson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			ParticlesAttr allscreentAttr = (ParticlesAttr) GsonUtil.jsonToBean(allscreenjson,ParticlesAttr.class);
			program = new AllScreenParticleProgram(mContext);
			// The all-screen variant shares initPartProgramData, which branches on the program's
			// runtime class.
			initPartProgramData(mContext,wallpaperName, allscreentAttr, program);
			break;
		case ProgramType.MOVEPARTICLE_TYPE:
			String moveParJson = ConfigUtil.getProgramJson(mContext, wallpaperName, filename, true, false);
			ParticlesAttr moveParAttr = (ParticlesAttr) GsonUtil.jsonToBean(moveParJson,ParticlesAttr.class);
			program = new MoveParticleProgram(mContext);
			initMoveParProgramData(mContext,wallpaperName, moveParAttr, program);
			break;
		}
		return program;
	}
	
	
	/**初始化DrawBitmap数据*/
	public static BaseProgram initProgramData(Context mContext,
			String wallpaperName, DrawBitmapAttr drawBitmapAttr,
			BaseProgram program) {
		// A null program or a null attribute returns the input unchanged. The bitmap is loaded
		// before the class check, so it is loaded even when the program is not a
		// DrawBitmapProgram.
		if (program != null && drawBitmapAttr != null) {
			Bitmap bitmap = ConfigUtil.loadBitmap(mContext, wallpaperName,
					drawBitmapAttr.getTexture(), true);

			if (program instanceof DrawBitmapProgram) {
				DrawBitmapProgram drawBitmapPrpgram = (DrawBitmapProgram) program;
				drawBitmapPrpgram.setTexture(bitmap);
				// Vertices are replaced when either width or height is positive, so width 0 with
				// height 200 still calls getPositionRect; otherwise the program keeps its default
				// vertices.
				if(drawBitmapAttr.getWidth()>0||drawBitmapAttr.getHeight()>0){
					drawBitmapPrpgram.updateVertex(RectUtil.getPositionRect(mContext, drawBitmapAttr.getWidth(), drawBitmapAttr.getHeight(), drawBitmapAttr.getToleft(), drawBitmapAttr.getTotop()));
				}				
			}
		}
		return program;
	}
	
	/**初始化MoveBitmap数据*/
	public static BaseProgram initProgramData(Context mContext,String wallpaperName, MoveBitmapAttr moveBitmapAttr, BaseProgram program) {
		if (program != null && moveBitmapAttr != null) {
			ArrayList<MoveBitmapAttr.MoveBitmapAttrDetail> picMoveDataList = moveBitmapAttr.getPicMoveData();

			if (picMoveDataList != null) {
				if (program instanceof MoveBitmapProgram) {
					MoveBitmapProgram moveBitmapProgram = (MoveBitmapProgram) program;
					ArrayList<PicMoveData> moveDataList = new ArrayList<PicMoveData>();
					MoveBitmapAttr.MoveBitmapAttrDetail moveBitmapAttrDetail = null;
					PicMoveData picMoveData = null;
					Bitmap bitmap;
					// Each detail becomes one PicMoveData. Its bitmap is uploaded through
					// OpenGLUtils.loadTexture and only the returned id is kept. Its offsets are
					// converted to GL units by CoordinateConvert, and its rotation and translation
					// come from the same detail.
					for (int i = 0; i < picMoveDataList.size(); i++) {
						moveBitmapAttrDetail = picMoveDataList.get(i);
						bitmap = ConfigUtil.loadBitmap(mContext, wallpaperName,moveBitmapAttrDetail.getTexture(), true);
						picMoveData = new PicMoveData(mContext,moveBitmapAttrDetail.getWidth(),moveBitmapAttrDetail.getHeight(),moveBitmapAttrDetail.getRectType());
						picMoveData.setTextureId(OpenGLUtils.loadTexture(bitmap,-1));
						picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(moveBitmapAttrDetail.getMoveHorizontal()));
						picMoveData.setMoveVertical(CoordinateConvert.toGLHeight(moveBitmapAttrDetail.getMoveVertical()));
						picMoveData.initRotate(moveBitmapAttrDetail.getMaxAngle(), moveBitmapAttrDetail.getRotateAngle(),
								moveBitmapAttrDetail.getRotateAngleIncreate(), moveBitmapAttrDetail.getRotateType());
						picMoveData.initTranslateX(moveBitmapAttrDetail.getMaxTranslateX(),moveBitmapAttrDetail.getMoveIncreateX());
						picMoveData.initTranslateY(moveBitmapAttrDetail.getMaxTranslateY(),moveBitmapAttrDetail.getMoveIncreateY());

						moveDataList.add(picMoveData);
					}
					// The list is handed over once, after every entry is built; an empty detail
					// list gives the program an empty draw list.
					moveBitmapProgram.setDrawList(moveDataList);
				}
			}
		}
		return program;
	}
	
	/**初始化MoveGif数据*/
	public static BaseProgram initProgramData(Context mContext,
			String wallpaperName, MoveGifAttr moveGifAttr, BaseProgram program) {
		if (program != null && moveGifAttr != null) {
			if (program instanceof MoveGifProgram) {
				MoveGifProgram moveGifProgram = (MoveGifProgram) program;
				// gifMoveData is used without a null check, so JSON missing it throws a
				// NullPointerException that propagates up to putDrawList's catch.
				MoveGifAttr.MoveGifAttrDetail gifMoveData = moveGifAttr.getGifMoveData();
				moveGifProgram.loadGifTexture(mContext, wallpaperName,gifMoveData.getTexture(), true);
				// The GIF is always centred, unlike MoveBitmap entries, whose rectType picks the
				// placement.
				moveGifProgram.updateVertex(RectUtil.getCenterRect(mContext,
						gifMoveData.getWidth(), gifMoveData.getHeight()));	
				
				moveGifProgram.setGifFrameTime(moveGifAttr.getFrameTime());
				
				// Only translation is initialised here, so rotation keeps its zero defaults and
				// the CLOSE type.
				PicMoveData picMoveData = new PicMoveData(mContext,
						gifMoveData.getWidth(), gifMoveData.getHeight(),PicMoveData.RectType.CENTER);
				picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(gifMoveData.getMoveHorizontal()));
				picMoveData.setMoveVertical(CoordinateConvert.toGLHeight(gifMoveData.getMoveVertical()));
				
				picMoveData.initTranslateX(gifMoveData.getMaxTranslateX(),gifMoveData.getMoveIncreateX());
				picMoveData.initTranslateY(gifMoveData.getMaxTranslateY(),gifMoveData.getMoveIncreateY());
				
				moveGifProgram.setDrawData(picMoveData);
			}
		}
		return program;
	}
	
	/**
	 * Passes the whole MoveGifAttr to TouchGifProgram.initZipProgram, which does its own loading;
	 * a program of any other class is returned unchanged.
	 */
	public static BaseProgram initTouchGifProgramData(Context mContext,
			String wallpaperName, MoveGifAttr moveGifAttr, BaseProgram program) {
		if (program != null && moveGifAttr != null) {
			if (program instanceof TouchGifProgram) {
				TouchGifProgram touchGifProgram = (TouchGifProgram) program;
				touchGifProgram.initZipProgram(mContext, wallpaperName, moveGifAttr);
			}
		}
		return program;
		
	}

	/**
	 * 初始化粒子数据
	 * 
	 * @param mContext
	 * @param wallpaperName
	 * @param particlesAttr
	 * @param program
	 */
	public static BaseProgram initProgramData(Context mContext,String wallpaperName, ParticlesAttr particlesAttr,BaseProgram program) {
		if (program != null && particlesAttr != null) {

			// Only a ParticleShaderProgram is filled: the bitmap becomes its texture, then the
			// particle settings from getParticlesData are passed in as one object.
			if (program instanceof ParticleShaderProgram) {
				ParticlesAttr.ParticlesDataAttr particlesDataAttr = particlesAttr.getParticlesData();
				Bitmap bitmap = ConfigUtil.loadBitmap(mContext, wallpaperName,particlesAttr.getTexture(), true);
				ParticleShaderProgram particleShaderProgram = (ParticleShaderProgram) program;
				particleShaderProgram.setTexture(bitmap);
				particleShaderProgram.initParticlesData(particlesDataAttr);
			}
		}
		return program;
	}
	
	/**初始化粒子数据
	 * @param mContext
	 * @param wallpaperName
	 * @param particlesAttr
	 * @param program
	 */
	public static BaseProgram initPartProgramData(Context mContext,String wallpaperName, ParticlesAttr particlesAttr,BaseProgram program) {
		if (program != null && particlesAttr != null) {
			// Both particle variants take the same ParticlesAttr through initZipProgram; a program
			// of any other class is returned as is.
			if (program instanceof PartParticleProgram) {
				PartParticleProgram partParticleProgram = (PartParticleProgram) program;
		                partParticleProgram.initZipProgram(mContext,wallpaperName,particlesAttr);
			}else if(program instanceof AllScreenParticleProgram){
				AllScreenParticleProgram allScreenParticleProgram = (AllScreenParticleProgram)program;
				allScreenParticleProgram.initZipProgram(mContext,wallpaperName, particlesAttr);
			}
		}
		return program;
	}

	/**初始化点击粒子数据
	 * @param mContext
	 * @param wallpaperName
	 * @param particlesAttr
	 * @param program
	 */
	public static BaseProgram initMoveParProgramData(Context mContext,String wallpaperName, ParticlesAttr particlesAttr,BaseProgram program) {
		if (program != null && particlesAttr != null) {
			// Same pattern as initPartProgramData, for MoveParticleProgram only.
			if (program instanceof MoveParticleProgram) {
				MoveParticleProgram moveParticleProgram = (MoveParticleProgram) program;
		                moveParticleProgram.initZipProgram(mContext,wallpaperName,particlesAttr);
			} 
		}
		return program;
	}
	
}

/*
 * Wraps ORMLite DAOs for the Image and Audio tables, where rows are grouped by a foreign_id
 * column. The DAOs come from the per-user database returned by DatabaseHelper.getHelper for the
 * current role. The helper and both DAOs live in static fields that only getInstance sets, so
 * getInstance must run before any other method. Each method re-creates its DAO if it is null, and
 * then catches every exception. On failure it prints the exception and returns null, 0 or nothing.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class MediaDao {
	
	/**
	 * All instances share these statics. Each getInstance call overwrites them with the current
	 * role's database.
	 */
	private static MediaDao instance;
	private static DatabaseHelper dbHelper;
	private static Context context;
	private static Dao<Image, Integer> imageDao;
	private static Dao<Audio, Integer> audioDao;
	
	/**
	 * The ctx argument is not read; the application context is used instead. Every call builds a
	 * new instance and reloads the helper for the current role's userId and userType. SQLException
	 * from getClassDao is thrown to the caller.
	 */
	public static MediaDao getInstance(Context ctx) throws SQLException{
		context = BaseApplication.getAppContext();
		instance = new MediaDao();
		Role role =  BaseApplication.getCurrentRole();
		dbHelper =  DatabaseHelper.getHelper(context,role.getUserId(), role.getUserType());
		imageDao = dbHelper.getClassDao(Image.class);
		audioDao = dbHelper.getClassDao(Audio.class);
		return instance;
	}
	
	private MediaDao(){
		
	}
	
	/**
	 * Returns every Image row whose foreign_id equals the argument. It returns null only when an
	 * exception is caught.
	 */
	public List<Image> queryImagesByForeignId(String foreign_id){
		try {
			// The lazy fallback still needs dbHelper, which only getInstance sets. Without it the
			// call throws, and the method returns null.
			if(imageDao == null){
				imageDao = dbHelper.getClassDao(Image.class);
			}
			HashMap<String,Object> paras = new HashMap<String, Object>();
			paras.put("foreign_id", foreign_id);
			return imageDao.queryForFieldValuesArgs(paras);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Audio counterpart of queryImagesByForeignId; it returns null on any caught exception.
	 */
	public List<Audio> queryAudiosByForeignId(String foreign_id){
		try {
			if(audioDao == null){
				audioDao = dbHelper.getClassDao(Audio.class);
			}
			HashMap<String,Object> paras = new HashMap<String, Object>();
			paras.put("foreign_id", foreign_id);
			return audioDao.queryForFieldValuesArgs(paras);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the row count from create, widened to long, which is 0 on failure. The body is the
	 * same as saveAudio.
	 */
	public long insertAudio(Audio audio){
		try {
			if(audioDao == null){
				audioDao = dbHelper.getClassDao(Audio.class);
			}
			return audioDao.create(audio);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Same body as saveImage: returns create's row count, or 0 when an exception is caught.
	 */
	public long insertImage(Image image){
		try {
			if(imageDao == null){
				imageDao = dbHelper.getClassDao(Image.class);
			}
			return imageDao.create(image);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Deletes every image sharing this image's foreign_id, then creates this image. Example: two
	 * rows with foreign_id 7 logs "2  []" and then "1". The return value is 0 whether the call
	 * succeeds or fails.
	 */
	public long replaceImage(Image image){
		try {
			if(imageDao == null){
				imageDao = dbHelper.getClassDao(Image.class);
			}
			DeleteBuilder<Image, Integer> deleteBuilder = imageDao.deleteBuilder();
			// The foreign_id is compared in its String.valueOf form.
			deleteBuilder.where().eq("foreign_id", String.valueOf(image.getForeign_id()));
			int code = deleteBuilder.delete();
			QueryBuilder<Image, Integer> queryBuilder = imageDao.queryBuilder();
			queryBuilder.where().eq("foreign_id", String.valueOf(image.getForeign_id()));
			// This query runs only to log what remains after the delete. It does not change any
			// data.
			LogUtil.showLog("MediaDB",code + "  " + queryBuilder.query() );
			LogUtil.showLog("MediaDB",""+imageDao.create(image));
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Audio counterpart of replaceImage. It deletes by foreign_id, logs the result, creates the
	 * new row and always returns 0.
	 */
	public long replaceAudio(Audio audio){
		try {
			if(audioDao == null){
				audioDao = dbHelper.getClassDao(Audio.class);
			}
			DeleteBuilder<Audio, Integer> deleteBuilder = audioDao.deleteBuilder();
			deleteBuilder.where().eq("foreign_id", String.valueOf(audio.getForeign_id()));
			int code = deleteBuilder.delete();
			QueryBuilder<Audio, Integer> queryBuilder = audioDao.queryBuilder();
			queryBuilder.where().eq("foreign_id", String.valueOf(audio.getForeign_id()));
			LogUtil.showLog("MediaDB",code + "  " + queryBuilder.query() );
			LogUtil.showLog("MediaDB",""+audioDao.create(audio));
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public long saveImage(Image image){
		try {
			if(imageDao == null){
				imageDao = dbHelper.getClassDao(Image.class);
			}
			return imageDao.create(image);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public long saveAudio(Audio audio){
		try {
			if(audioDao == null){
				audioDao = dbHelper.getClassDao(Audio.class);
			}
			return audioDao.create(audio);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * String.valueOf turns a null id into the text "null", so a null argument deletes only rows
	 * whose foreign_id is that text.
	 */
	public void deleteAudiosByForeignId(String foreign_id){
		try {
			if(audioDao == null){
				audioDao = dbHelper.getClassDao(Audio.class);
			}
			DeleteBuilder<Audio, Integer> deleteBuilder = audioDao.deleteBuilder();
			deleteBuilder.where().eq("foreign_id", String.valueOf(foreign_id));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every image row with the given foreign_id. Failures are printed and not reported to
	 * the caller.
	 */
	public void deleteImagesByForeignId(String foreign_id){
		try {
			if(imageDao == null){
				imageDao = dbHelper.getClassDao(Image.class);
			}
			DeleteBuilder<Image, Integer> deleteBuilder = imageDao.deleteBuilder();
			deleteBuilder.where().eq("foreign_id", String.valueOf(foreign_id));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

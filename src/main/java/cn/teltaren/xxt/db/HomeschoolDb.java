/*
 * Caches campus news for the current role: a single CampusList header, its CampusNews items, their
 * comments, and one SquareBean. Images and audio go through MediaDao, keyed by the news id as a
 * string, so each news read or write also queries or replaces the matching media rows.
 * getInstance() must be called first to bind the static helper and DAOs. Most methods fetch a null
 * DAO again, but the square methods do not. Failures are printed and turned into null, false or 0.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.AppGlobals;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class HomeschoolDb {
	private static HomeschoolDb instance = null;
	private static Dao<CampusNews, Integer> newsDao;
	private static Dao<CampusNewsComment, Integer> commentDao;
	private static Dao<CampusList, Integer> campusListDao;
	private static Dao<SquareBean, Integer> squareDao;
	private static Context context;//上下文
	private static DatabaseHelper dbHelper;

	private HomeschoolDb() {
	}

	/**
	 * Each call replaces the static helper and all four DAOs with those for the role that
	 * BaseApplication reports at that moment.
	 */
	public static HomeschoolDb getInstance(Context mContext) throws SQLException {
		instance = new HomeschoolDb();
		context = BaseApplication.getAppContext();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context,role.getUserId(),role.getUserType());
		campusListDao = dbHelper.getClassDao(CampusList.class);
		newsDao = dbHelper.getClassDao(CampusNews.class);
		commentDao = dbHelper.getClassDao(CampusNewsComment.class);
		squareDao = dbHelper.getClassDao(SquareBean.class);
		return instance;
	}

	/**
	 * 保存广场数据，缓存一条
	 * 
	 * @param squareBean
	 */
	public void saveSquare(SquareBean squareBean) {
		// delete() matches the stored row by the bean's id, so saving a square whose id is already
		// present overwrites it instead of failing on a duplicate key.
		try {
			squareDao.delete(squareBean);
			squareDao.create(squareBean);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广场数据，必须只可能有一条数据
	 */
	public List<SquareBean> getAllSquares() {
		List<SquareBean> list = null;
		try {
			list = squareDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public CampusList getCampusList() {
		// Only the first stored CampusList is returned. Its items are filled with every cached
		// news row, not just those saved with it. An empty table returns null.
		List<CampusList> list = new ArrayList<CampusList>();
		CampusList campusList = null;
		try {
			if (campusListDao == null) {
				campusListDao = dbHelper.getClassDao(CampusList.class);
			}
			list = campusListDao.queryForAll();
			if (list != null && list.size() > 0) {
				campusList = list.get(0);
				campusList.setItems(getAllNews());
			} else {
				return null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return campusList;
	}

	public boolean updateCampusList(CampusList campusList) {
		boolean result = false;
		try {
			if (campusListDao == null)
				campusListDao = dbHelper.getClassDao(CampusList.class);
			int change = campusListDao.update(campusList);
			// True only when exactly one row changed; 0 means no row had that id.
			result = change==1;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public long saveCampusList(CampusList campusList) {
		long result = 0;
		try {
			if (campusListDao == null)
				campusListDao = dbHelper.getClassDao(CampusList.class);
			// These reads before and after the delete only feed the log line below; the table
			// itself is emptied by the deleteBuilder call.
			List<CampusList> list = campusListDao.queryForAll();
			int delete = campusListDao.deleteBuilder().delete();
			List<CampusList> listAfterDelete = campusListDao.queryForAll();
			List<CampusNews> newsl = newsDao.queryForAll();
			List<CampusNewsComment> commentl = commentDao.queryForAll();
			LogUtil.showLog("HomeschooleDBHelper", delete + " " + newsl + "   " + commentl + " " + list + " " + listAfterDelete);
			campusListDao.create(campusList);// 保持campusList

			// Each news item replaces any row with the same id, so news rows absent from this list
			// stay cached and still appear in getCampusList. Images and audio are replaced only
			// when that kind's new list is non-empty, and comments are left untouched. The
			// returned value comes from the last saveImage or saveAudio call, or is 0 when no item
			// carries media.
			Collection<CampusNews> items = campusList.getItems();
			if (items != null && items.size() > 0) {
				for (CampusNews campusNews : items) {
					String tableName = newsDao.getTableName();
					// The old news row is removed with a raw SQLite delete on the helper's
					// writable database rather than through the DAO, matching on the id column.
					dbHelper.getWritableDatabase(AppGlobals.currentTitle).delete(tableName, "id=?",
							new String[] { String.valueOf(campusNews.getId()) });
					newsDao.create(campusNews);// 保存campusNews
					Collection<Image> imagel = campusNews.getImages();
					if (imagel != null && imagel.size() > 0) {
						MediaDao.getInstance(context).deleteImagesByForeignId(String.valueOf(campusNews.getId()));
						for (Image image : imagel) {
							image.setForeign_id(String.valueOf(campusNews.getId()));
							result = MediaDao.getInstance(context).saveImage(image);
						}
					}
					// 保存音频
					Collection<Audio> audiol = campusNews.getAudios();
					if (audiol != null && audiol.size() > 0) {
						MediaDao.getInstance(context).deleteAudiosByForeignId(String.valueOf(campusNews.getId()));
						for (Audio audio : audiol) {
							audio.setForeign_id(String.valueOf(campusNews.getId()));
							result = MediaDao.getInstance(context).saveAudio(audio);
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean updateNews(CampusNews news) {
		boolean result = false;
		try {
			int change = 0;
			if (newsDao == null)
				newsDao = dbHelper.getClassDao(CampusNews.class);
			change = newsDao.update(news);

			// Media are replaced one by one after the row update. The result reports only the news
			// row, but an exception from any media call still leaves it false.
			List<Image> images = news.getImages();
			if (images != null && images.size() > 0) {
				for (Image image : images) {
					MediaDao.getInstance(context).replaceImage(image);
				}
			}
			List<Audio> audios = news.getAudios();
			if (audios != null && audios.size() > 0) {
				for (Audio audio : audios) {
					MediaDao.getInstance(context).replaceAudio(audio);
				}
			}
			result = change==1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取所有带图片和音频的新闻
	public List<CampusNews> getAllNews() {
		List<CampusNews> list = null;
		try {
			if (newsDao == null)
				newsDao = dbHelper.getClassDao(CampusNews.class);
			list = newsDao.queryForAll();
			if (list != null && list.size() > 0) {
				for (CampusNews cantantPriImage : list) {
					cantantPriImage.setImages(MediaDao.getInstance(context).queryImagesByForeignId(String.valueOf(cantantPriImage.getId())));
					// 获取音频
					cantantPriImage.setAudios(MediaDao.getInstance(context).queryAudiosByForeignId(String.valueOf(cantantPriImage.getId())));
				}
			}
		} catch (Exception e) {
			// Discarding the partial list means callers get either fully loaded news or null.
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	// 根据新闻获取评论
	public List<CampusNewsComment> getComments(CampusNews news) {
		List<CampusNewsComment> list = null;
		try {
			if (commentDao == null)
				commentDao = dbHelper.getClassDao(CampusNewsComment.class);
			// Comments are matched on the campusNews_id column against the news id.
			list = commentDao.queryForEq("campusNews_id", news.getId());
			LogUtil.showLog("HomeschoolDBHelper", list.toString());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	// 根据新闻获取照片
	public List<Image> getImages(CampusNews news) {
		List<Image> list = null;
		try {
			list = MediaDao.getInstance(context).queryImagesByForeignId(String.valueOf(news.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean deleteNews(int newsId) {
		boolean result = false;
		try {

			if (newsDao == null)
				newsDao = dbHelper.getClassDao(CampusNews.class);

			// Media are removed by foreign id even when no news row matched, and comments for the
			// news are not deleted. The result is true only if exactly one news row went away.
			int change = newsDao.deleteById(newsId);

			MediaDao.getInstance(context).deleteImagesByForeignId(String.valueOf(newsId));

			MediaDao.getInstance(context).deleteAudiosByForeignId(String.valueOf(newsId));

			result = change == 1;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public CampusNews getNews(int newsId) {
		CampusNews news = null;
		try {
			if (newsDao == null)
				newsDao = dbHelper.getClassDao(CampusNews.class);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", newsId);
			// Looks up by the id column. When nothing matches, null is returned before any media
			// query runs.
			List<CampusNews> list = newsDao.queryForFieldValuesArgs(map);

			if (list != null && list.size() > 0) {
				news = list.get(0);
				news.setImages(MediaDao.getInstance(context).queryImagesByForeignId(String.valueOf(news.getId())));
				news.setAudios(MediaDao.getInstance(context).queryAudiosByForeignId(String.valueOf(news.getId())));
			} else {
				return null;
			}
		} catch (SQLException e) {
			news = null;
			e.printStackTrace();
		} catch (Exception e) {
			news = null;
			e.printStackTrace();
		}
		return news;
	}

	public List<CampusNews> searchNews(String key) {
		List<CampusNews> newsl = new ArrayList<CampusNews>();
		try {
			// An empty key returns the empty list at once. A null key passes this check, and
			// concatenation makes the pattern "%null%". The key "ab" becomes "%ab%" and matches
			// content or userName containing "ab"; any % or _ in the key also act as wildcards.
			if (!"".equals(key)) {
				if (newsDao == null)
					newsDao = dbHelper.getClassDao(CampusNews.class);
				QueryBuilder<CampusNews, Integer> queryBuilder = newsDao.queryBuilder();
				Where<CampusNews, Integer> where = queryBuilder.where();
				where.or(where.like("content", "%" + key + "%"), where.like("userName", "%" + key + "%"));
				newsl = queryBuilder.query();
			} else {
				return newsl;
			}
			if (newsl != null && newsl.size() > 0) {
				for (int i = 0; i < newsl.size(); i++) {
					if (newsl.get(i) != null) {
						int myid = newsl.get(i).getId();
						newsl.get(i).setImages(MediaDao.getInstance(context).queryImagesByForeignId(String.valueOf(myid)));
						// 获取音频
						newsl.get(i).setAudios(MediaDao.getInstance(context).queryAudiosByForeignId(String.valueOf(myid)));
					}
				}
			}
		} catch (Exception e) {
			// On failure the list built so far is returned: either the empty starting list or
			// results with only some media attached.
			e.printStackTrace();
		}
		return newsl;
	}
}

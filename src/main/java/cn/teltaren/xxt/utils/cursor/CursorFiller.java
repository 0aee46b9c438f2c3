/*
 * Maps raw cursor rows onto ORMLite entity objects and appends them to a list, creating one new
 * object for each row.
 */
package cn.teltaren.xxt.utils.cursor;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.table.TableInfo;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MediaDao;

import java.sql.SQLException;
import java.util.List;

/**
 * 把原生 SQL 查询的结果按 Dao 对应的表结构转成对象，追加到 list。
 * 表里没有的列(如 count 别名)和空值跳过。消息的图片和音频不在表里，按 msgId 从 MediaDao 取
 */
public class CursorFiller {

	/**
	 * @param item 对象类型的样例，只用来确定类型
	 */
	public static <T> void fillList(Context context, List<? super T> list, Dao<T, ?> dao, Cursor cursor, T item) throws SQLException {
		if (cursor == null) {
			return;
		}
		// The dao must be a BaseDaoImpl; its TableInfo supplies the object factory and the
		// column-to-field mapping.
		TableInfo<T, ?> tableInfo = ((BaseDaoImpl<T, ?>) dao).getTableInfo();
		String[] columnNames = cursor.getColumnNames();
		// Reading starts from the cursor's current position, and the cursor is left open for the
		// caller.
		while (cursor.moveToNext()) {
			T row = tableInfo.createObject();
			for (int i = 0; i < columnNames.length; i++) {
				if (!tableInfo.hasColumnName(columnNames[i]) || cursor.isNull(i)
						|| cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
					continue;
				}
				FieldType fieldType = tableInfo.getFieldTypeByColumnName(columnNames[i]);
				// Each value is read as text, converted by the field's type and assigned directly
				// to the field.
				fieldType.assignField(row, fieldType.convertStringToJavaField(cursor.getString(i), i), false, null);
			}
			if (row instanceof SendGroupsMsgBean) {
				SendGroupsMsgBean msg = (SendGroupsMsgBean) row;
				// Adds two queries for each message row, giving every message its own image and
				// audio lists.
				msg.setImages(MediaDao.getInstance(context).queryImagesByForeignId(msg.getMsgId()));
				msg.setAudios(MediaDao.getInstance(context).queryAudiosByForeignId(msg.getMsgId()));
			}
			list.add(row);
		}
	}
}

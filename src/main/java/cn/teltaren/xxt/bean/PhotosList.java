/*
 * Maps table photoslist but persists only classId, and declares no key field. The items list has
 * no DatabaseField annotation, so a row read back has null items.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "photoslist")
public class PhotosList {
	@DatabaseField
	private long classId;
	private List<PhotosItem> items;

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public List<PhotosItem> getItems() {
		return items;
	}
}

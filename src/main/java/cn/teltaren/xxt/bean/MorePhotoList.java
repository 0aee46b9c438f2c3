/*
 * Maps table morephotolist but stores only its generated id. The items list has no DatabaseField
 * annotation, so it lives in memory only and is null on a row read back.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "morephotolist")
public class MorePhotoList {
	// ORMLite key
	@DatabaseField(generatedId = true)
	private int id;
	private List<MorePhoto> items;

	public List<MorePhoto> getItems() {
		return items;
	}

	public void setItems(List<MorePhoto> items) {
		this.items = items;
	}
}

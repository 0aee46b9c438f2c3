/*
 * Maps to ORMLite table classalbumlist, whose only annotated column is the generated key.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "classalbumlist")
public class ClassAlbumList {
	// ORMLite key
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Not a DatabaseField, so ORMLite does not persist the album list with the row.
	 */
	private List<ClassAlbum> items;

	public List<ClassAlbum> getItems() {
		return items;
	}
}

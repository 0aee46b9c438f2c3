package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * ORMLite table "campuslist" that stores only a generated id and circleUsers. items has no
 * DatabaseField, so it is not saved, and a row read back has a null items list.
 */
@DatabaseTable(tableName = "campuslist")
public class CampusList {
	// ORMLite key
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int circleUsers;
	private List<CampusNews> items;

	public int getCircleUsers() {
		return circleUsers;
	}

	public List<CampusNews> getItems() {
		return items;
	}

	public void setItems(List<CampusNews> items) {
		this.items = items;
	}
}

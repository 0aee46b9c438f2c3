/*
 * ORMLite entity for table notifymyhuifubean holding an int id, a foreignId string, content and
 * dt. id is a plain column rather than the ORMLite key, and foreignId is stored as text rather
 * than as an ORMLite foreign field, so reading a row loads no related object with it.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "notifymyhuifubean")
public class NotifyMyHuiFuBean implements Serializable {
	@DatabaseField
	private int id;
	@DatabaseField
	private String foreignId;
	@DatabaseField
	private String content;
	@DatabaseField
	private String dt;

	public void setId(int id) {
		this.id = id;
	}

	public String getForeignId() {
		return foreignId;
	}

	public void setForeignId(String foreignId) {
		this.foreignId = foreignId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}
}

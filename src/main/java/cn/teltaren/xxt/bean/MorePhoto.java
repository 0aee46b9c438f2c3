/*
 * ORMLite entity for table morephoto holding a boxed Long id, desc, original and thumb, each with
 * a getter and setter. id is a plain column rather than the ORMLite key, so it may be null or
 * repeat, and the Dao's id-based calls have no key to use.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "morephoto")
public class MorePhoto {
	@DatabaseField
	private Long id;
	@DatabaseField
	private String desc;
	@DatabaseField
	private String original;
	@DatabaseField
	private String thumb;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}

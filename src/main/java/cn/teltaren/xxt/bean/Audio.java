package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite-mapped table "audio" with five plain columns and no id field, so ORMLite has no key for
 * id-based updates or deletes. toString serializes the bean to JSON with fastjson.
 */
@DatabaseTable(tableName = "audio")
public class Audio implements Serializable {
	@DatabaseField
	private int duration;
	@DatabaseField
	private String filePath;
	/**
	 * The link to an owning record is kept as a plain String column, not an ORMLite foreign field,
	 * so looking up the owner is done by hand.
	 */
	@DatabaseField
	private String foreign_id;
	@DatabaseField
	private String path;
	@DatabaseField
	private String url;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getForeign_id() {
		return foreign_id;
	}

	public void setForeign_id(String foreign_id) {
		this.foreign_id = foreign_id;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 请求参数里的列表按文字发出，写成 JSON 以便服务端读出各字段 */
	@Override
	public String toString() {
		// fastjson reads the bean's getters, so each getter-backed field is written out.
		return com.alibaba.fastjson.JSON.toJSONString(this);
	}
}

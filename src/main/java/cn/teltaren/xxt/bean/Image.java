/*
 * ORMLite entity for table image that is also Serializable. It holds an editable flag, a file
 * path, a foreign_id string, and original and thumb values. toString renders the object as
 * fastjson JSON, so wherever an Image is concatenated or printed, that JSON appears instead of the
 * default class name and hash.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "image")
public class Image implements Serializable {
	/**
	 * editable has only a setter. fastjson builds its output from getters, so ORMLite stores this
	 * flag but the toString JSON leaves it out.
	 */
	@DatabaseField
	private boolean editable;
	@DatabaseField
	private String filePath;
	@DatabaseField
	private String foreign_id;
	@DatabaseField
	private String original;
	@DatabaseField
	private String thumb;

	public void setEditable(boolean editable) {
		this.editable = editable;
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

	/** 请求参数里的列表按文字发出，写成 JSON 以便服务端读出各字段 */
	@Override
	public String toString() {
		return com.alibaba.fastjson.JSON.toJSONString(this);
	}
}

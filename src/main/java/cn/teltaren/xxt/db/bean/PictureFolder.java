/*
 * List entry pairing a folder name and a date string with one PictureBean and a select-all flag.
 * The folder and flag can only be written here; only date and picturebean can be read back.
 */
package cn.teltaren.xxt.db.bean;

/**
 * 本地相册列表的一项：所在目录、日期和图片
 */
public class PictureFolder {
	/** 目录名 */
	private String folder;
	/** 修改日期，yyyy/MM/dd */
	private String date;
	private PictureBean picturebean;
	/** 是否全选 */
	private boolean ischeckall;

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public PictureBean getPicturebean() {
		return picturebean;
	}

	public void setPicturebean(PictureBean picturebean) {
		this.picturebean = picturebean;
	}

	public void setIscheckall(boolean ischeckall) {
		this.ischeckall = ischeckall;
	}
}

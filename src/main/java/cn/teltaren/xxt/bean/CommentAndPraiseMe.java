/*
 * Read-only entry holding a date string dt, a long photo id and a thumbnail.
 */
package cn.teltaren.xxt.bean;

public class CommentAndPraiseMe {
	private String dt;
	private long photoId;
	private String thumb;

	public String getDt() {
		return dt;
	}

	public long getPhotoId() {
		return photoId;
	}

	public String getThumb() {
		return thumb;
	}
}

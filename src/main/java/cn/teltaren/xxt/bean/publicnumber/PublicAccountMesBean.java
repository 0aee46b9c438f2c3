/*
 * Read-only message with a title, content, url and a long dt, plus an image whose nested MsgBitmap
 * holds just a thumb string.
 */
package cn.teltaren.xxt.bean.publicnumber;

public class PublicAccountMesBean {
	private String title;
	private String content;
	private String url;
	private long dt;
	private MsgBitmap image;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public long getDt() {
		return dt;
	}

	public MsgBitmap getImage() {
		return image;
	}

	/**
	 * Static nested, so it is built without an outer message instance; it carries only the thumb.
	 */
	public static class MsgBitmap {
		private String thumb;

		public String getThumb() {
			return thumb;
		}
	}
}

/*
 * Read-only banner entry with id, appId, name, title, url, an int isResource flag and an Images
 * object that groups several image URLs.
 */
package cn.teltaren.xxt.bean;

public class FoundCpBannerBean {
	private String id;
	private String appId;
	private Images images;
	private int isResource;
	private String name;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public Images getImages() {
		return images;
	}

	public int getIsResource() {
		return isResource;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/** 各尺寸的图片地址 */
	public static class Images {
		/**
		 * Images is static nested, so it can be created without an outer FoundCpBannerBean
		 * instance; its four size variants are read-only.
		 */
		private String large;
		private String medium;
		private String small;
		private String less;

		public String getLarge() {
			return large;
		}

		public String getMedium() {
			return medium;
		}

		public String getSmall() {
			return small;
		}

		public String getLess() {
			return less;
		}
	}
}

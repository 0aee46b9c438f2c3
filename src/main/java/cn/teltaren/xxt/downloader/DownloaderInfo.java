/*
 * Mutable holder for one download: the total file size, how much of it is complete, and its
 * download URL. The values are set through the constructor or the setters and stored as given,
 * with no range checks. toString renders all three fields on one line.
 */
package cn.teltaren.xxt.downloader;

public class DownloaderInfo {
	/**
	 * 文件总大小
	 */
	private int fileSize;
	/**
	 * 完成进度
	 */
	private int complete;
	/**
	 * 文件下载地址
	 */
	private String url;
	
	public DownloaderInfo(int fileSize, int complete, String url) {
		super();
		this.fileSize = fileSize;
		this.complete = complete;
		this.url = url;
	}
	
	public int getFileSize() {
		return fileSize;
	}
	
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	
	public int getComplete() {
		return complete;
	}
	
	public void setComplete(int complete) {
		this.complete = complete;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "DownloaderInfo [fileSize=" + fileSize + ", complete="
				+ complete + ", url=" + url + "]";
	}
}

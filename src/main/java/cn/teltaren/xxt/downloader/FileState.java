/*
 * Mutable record of one file's download: its name, its URL, an integer state, the amount already
 * downloaded and the total size. It can be filled all at once through the five-argument
 * constructor. It can also be built empty with the no-argument constructor and then filled through
 * setters, in which case the strings stay null and the numbers stay zero until set. toString
 * renders every field on one line.
 */
package cn.teltaren.xxt.downloader;

public class FileState {
	/**
	 * 文件名称
	 */
	private String name;
	/**
	 * 文件下载地址
	 */
	private String url;
	/**
	 * 文件状态
	 */
	private int state;
    /**
     * 已下载完成大小
     */
	private int completeSize;
	
	/**
	 * 文件总大小
	 */
	private int fileSize;
	
	public FileState(String name, String url, int state,int completeSize,int fileSize) {
		super();
		this.name = name;
		this.url = url;
		this.state = state;
		this.completeSize=completeSize;
		this.fileSize=fileSize;
	}
	
	public FileState() {
		super();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {
		return "FileState [name=" + name + ", url=" + url + ", state=" + state
				+ ", completeSize=" + completeSize + ", fileSize=" + fileSize
				+ "]";
	}
}

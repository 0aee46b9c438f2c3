/*
 * Serializable holder of a long dt, an int count, an int pageindex and a List of Photos. pageindex
 * can only be set, while dt and count can only be read. Serializing it needs the list to be
 * serializable, and Photos already is.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.List;

public class PhotosItem implements Serializable {
	private long dt;
	private int count;
	private int pageindex;
	private List<Photos> photos;

	public long getDt() {
		return dt;
	}

	public int getCount() {
		return count;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public List<Photos> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photos> photos) {
		this.photos = photos;
	}
}

/*
 * Mutable holder for one album, with its cover image path, its name and its image count; it is
 * filled in elsewhere and read by AlbumAdapter.
 */
package cn.teltaren.xxt.ui.pic;

public class AlbumInfo {
	private String coverPath;
	private String name;
	private int count;

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}

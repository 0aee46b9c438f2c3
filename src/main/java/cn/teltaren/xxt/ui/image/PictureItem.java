package cn.teltaren.xxt.ui.image;

/**
 * Data holder for one post; imageUrls may be null or empty.
 */
public class PictureItem {
	/**
	 * PictureItem ID
	 */
	public int id;
	/**
	 * 头像
	 */
	public String avatarUrl;
	/**
	 * 用户名
	 */
	public String name;
	/**
	 * 发送的内容
	 */
	public String content;
	/**
	 * 图片网络地址
	 */
	public String[] imageUrls;
	
	/**
	 * 时间
	 */
	public String time;
}

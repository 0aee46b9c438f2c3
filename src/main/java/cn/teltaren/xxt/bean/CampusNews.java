package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable ORMLite table "campusnews" keyed by the item's own id rather than a generated one.
 * audios, images, targetClasses, likeDesc and topicCircle are not annotated, so they are not saved
 * and come back null on any read from this table. Their setters, like the others, only change the
 * in-memory object.
 */
@DatabaseTable(tableName = "campusnews")
public class CampusNews implements Serializable {
	/**
	 * id = true makes this the primary key without generating it; there is no setter, so the value
	 * comes only from however the object is filled.
	 */
	@DatabaseField(id = true)
	private int id;
	/**
	 * Not a column, so it is not saved with the row.
	 */
	private List<Audio> audios;
	@DatabaseField
	private int circleId;
	@DatabaseField
	private int commentCount;
	@DatabaseField
	private String content;
	/**
	 * dt is a String column, while lastUpdateTime is a long; the two use separate representations.
	 */
	@DatabaseField
	private String dt;
	@DatabaseField
	private long homeworkId;
	private List<Image> images;
	@DatabaseField
	private int isFavorite;
	@DatabaseField
	private int isLike;
	@DatabaseField
	private long lastUpdateTime;
	@DatabaseField
	private int likeCount;
	/**
	 * Not a column, so a reloaded row loses it even after setLikeDesc.
	 */
	private String likeDesc;
	@DatabaseField
	private int status;
	private List<ClassItem> targetClasses;
	@DatabaseField
	private String title;
	private SquareBean topicCircle;
	@DatabaseField
	private int type;
	@DatabaseField
	private int userId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String userThumb;
	@DatabaseField
	private int userType;

	public int getId() {
		return id;
	}

	public List<Audio> getAudios() {
		return audios;
	}

	public void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	public int getCircleId() {
		return circleId;
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDt() {
		return dt;
	}

	public long getHomeworkId() {
		return homeworkId;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getLikeDesc() {
		return likeDesc;
	}

	public void setLikeDesc(String likeDesc) {
		this.likeDesc = likeDesc;
	}

	/**
	 * The like setters do not update one another, so changing isLike leaves likeCount and likeDesc
	 * as they were.
	 */
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getStatus() {
		return status;
	}

	public List<ClassItem> getTargetClasses() {
		return targetClasses;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public SquareBean getTopicCircle() {
		return topicCircle;
	}

	public void setTopicCircle(SquareBean topicCircle) {
		this.topicCircle = topicCircle;
	}

	public int getType() {
		return type;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public int getUserType() {
		return userType;
	}
}

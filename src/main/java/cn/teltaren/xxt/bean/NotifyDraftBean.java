/*
 * ORMLite entity for table notifydraftbean, keyed by a database-generated int id. It stores text,
 * flag and selection columns, and keeps audios and images as single string columns. audiosList and
 * imagesList have no DatabaseField annotation, so they exist only in memory and are neither
 * written nor restored; anything that must survive storage has to be in the string columns.
 * Because the class is Serializable, a whole object including both lists can pass through Java
 * serialization, which needs every Audio and Image in them to be serializable too.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "notifydraftbean")
public class NotifyDraftBean implements Serializable {
	/**
	 * generatedId makes the database assign id on create and write it back into the object, so it
	 * reads 0 before create. There is no setter, so callers cannot choose the key.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * audios, like images, has a getter but no setter, so its column value reaches the object only
	 * through ORMLite or other field-level filling.
	 */
	@DatabaseField
	private String audios;
	private ArrayList<Audio> audiosList;
	@DatabaseField
	private String content;
	@DatabaseField
	private String dt;
	@DatabaseField
	private String images;
	private ArrayList<Image> imagesList;
	@DatabaseField
	private int important;
	@DatabaseField
	private int isSyncToClassCircle;
	@DatabaseField
	private int isTiming;
	/**
	 * receiverCount has a setter but no getter here, so it is stored as a column but never read
	 * back through this class.
	 */
	@DatabaseField
	private int receiverCount;
	@DatabaseField
	private String selectedGroups;
	@DatabaseField
	private String selectedUsers;
	@DatabaseField
	private String sender;
	@DatabaseField
	private String timing;
	@DatabaseField
	private String title;

	public int getId() {
		return id;
	}

	public String getAudios() {
		return audios;
	}

	public ArrayList<Audio> getAudiosList() {
		return audiosList;
	}

	public void setAudiosList(ArrayList<Audio> audiosList) {
		this.audiosList = audiosList;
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

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getImages() {
		return images;
	}

	public ArrayList<Image> getImagesList() {
		return imagesList;
	}

	public void setImagesList(ArrayList<Image> imagesList) {
		this.imagesList = imagesList;
	}

	public int getImportant() {
		return important;
	}

	public void setImportant(int important) {
		this.important = important;
	}

	public int getIsSyncToClassCircle() {
		return isSyncToClassCircle;
	}

	public void setIsSyncToClassCircle(int isSyncToClassCircle) {
		this.isSyncToClassCircle = isSyncToClassCircle;
	}

	public int getIsTiming() {
		return isTiming;
	}

	public void setIsTiming(int isTiming) {
		this.isTiming = isTiming;
	}

	public void setReceiverCount(int receiverCount) {
		this.receiverCount = receiverCount;
	}

	public String getSelectedGroups() {
		return selectedGroups;
	}

	public void setSelectedGroups(String selectedGroups) {
		this.selectedGroups = selectedGroups;
	}

	public String getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTiming() {
		return timing;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

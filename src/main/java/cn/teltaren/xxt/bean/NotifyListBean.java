/*
 * ORMLite entity for table notifylistbean. Its database-generated int key is separate from the
 * string msgId, and it adds text, sender, type, flag and count columns. The images, audios and
 * responseItems lists have no DatabaseField annotation, so they are kept in memory only and are
 * null on an object read from the database; the responseItems entries are NotifyMyHuiFuBean
 * objects, which map to their own table. Because the class is Serializable, the whole object
 * including the lists can pass through Java serialization, which needs every list element to be
 * serializable as well.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "notifylistbean")
public class NotifyListBean implements Serializable {
	/**
	 * generatedId makes the database choose this value on create and write it back into the
	 * object, so it is 0 before create. msgId is not a key, so two rows may carry the same msgId.
	 */
	@DatabaseField(generatedId = true)
	private int notifylistbeanid;
	@DatabaseField
	private String msgId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String dt;
	@DatabaseField
	private String sender;
	@DatabaseField
	private String teacherId;
	@DatabaseField
	private int msgNotifyType;
	/**
	 * notiType, like notifyTimeSpan below, has a getter but no setter, so its value reaches the
	 * object through ORMLite or other field-level filling.
	 */
	@DatabaseField
	private int notiType;
	@DatabaseField
	private int important;
	@DatabaseField
	private int isRead;
	@DatabaseField
	private int isResponsed;
	@DatabaseField
	private int receiverCount;
	@DatabaseField
	private String notResponsed;
	@DatabaseField
	private long notifyTimeSpan;
	private List<Image> images;
	private List<Audio> audios;
	private List<NotifyMyHuiFuBean> responseItems;

	public int getNotifylistbeanid() {
		return notifylistbeanid;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public int getMsgNotifyType() {
		return msgNotifyType;
	}

	public void setMsgNotifyType(int msgNotifyType) {
		this.msgNotifyType = msgNotifyType;
	}

	public int getNotiType() {
		return notiType;
	}

	public int getImportant() {
		return important;
	}

	public void setImportant(int important) {
		this.important = important;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getIsResponsed() {
		return isResponsed;
	}

	public void setIsResponsed(int isResponsed) {
		this.isResponsed = isResponsed;
	}

	public int getReceiverCount() {
		return receiverCount;
	}

	public void setReceiverCount(int receiverCount) {
		this.receiverCount = receiverCount;
	}

	public String getNotResponsed() {
		return notResponsed;
	}

	public void setNotResponsed(String notResponsed) {
		this.notResponsed = notResponsed;
	}

	public long getNotifyTimeSpan() {
		return notifyTimeSpan;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public List<Audio> getAudios() {
		return audios;
	}

	public void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	public List<NotifyMyHuiFuBean> getResponseItems() {
		return responseItems;
	}

	public void setResponseItems(List<NotifyMyHuiFuBean> responseItems) {
		this.responseItems = responseItems;
	}
}

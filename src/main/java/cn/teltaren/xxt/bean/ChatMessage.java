package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable ORMLite table "chatmessage" with a generated row id. It holds one message's sender,
 * receiver, group and content fields, most of them settable. audios and images are not annotated,
 * so they are not saved and come back null when a row is read.
 */
@DatabaseTable(tableName = "chatmessage")
public class ChatMessage implements Serializable {
	/**
	 * ORMLite assigns this on insert and writes it back into the object; it is separate from
	 * msgId.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Not a column, so it is not saved with the row.
	 */
	private List<Audio> audios;
	@DatabaseField
	private String content;
	/**
	 * dt is a long here, whereas CampusNews keeps its dt as a String.
	 */
	@DatabaseField
	private long dt;
	/**
	 * ext has no setter, so it changes only through direct field filling or a read from the table.
	 */
	@DatabaseField
	private String ext;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupThumb;
	@DatabaseField
	private int groupType;
	/**
	 * Not a column, so it is not saved with the row.
	 */
	private List<Image> images;
	@DatabaseField
	private int isSending;
	/**
	 * messageType (int) and msgType (String) are independent columns, and neither setter updates
	 * the other.
	 */
	@DatabaseField
	private int messageType;
	/**
	 * msgId is a String column with no uniqueness constraint declared here, so the same msgId can
	 * be stored twice.
	 */
	@DatabaseField
	private String msgId;
	@DatabaseField
	private String msgType;
	/**
	 * receiverId and receiverType are Strings, while senderId is a long and senderType is an int,
	 * so comparing a sender with a receiver needs conversion.
	 */
	@DatabaseField
	private String receiverId;
	@DatabaseField
	private String receiverName;
	@DatabaseField
	private String receiverType;
	@DatabaseField
	private long senderId;
	@DatabaseField
	private String senderName;
	@DatabaseField
	private String senderThumb;
	@DatabaseField
	private int senderType;
	@DatabaseField
	private int sendType;
	/**
	 * subSendType and tid have no setters and are filled only by direct field filling or a read
	 * from the table.
	 */
	@DatabaseField
	private int subSendType;
	@DatabaseField
	private long tid;
	@DatabaseField
	private String title;
	/**
	 * unReadSum is a saved int that its setter overwrites directly; nothing here increments it.
	 */
	@DatabaseField
	private int unReadSum;
	@DatabaseField
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<Audio> getAudios() {
		return audios;
	}

	public void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public String getExt() {
		return ext;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupThumb() {
		return groupThumb;
	}

	public void setGroupThumb(String groupThumb) {
		this.groupThumb = groupThumb;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public int getIsSending() {
		return isSending;
	}

	public void setIsSending(int isSending) {
		this.isSending = isSending;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(String receiverType) {
		this.receiverType = receiverType;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderThumb() {
		return senderThumb;
	}

	public int getSenderType() {
		return senderType;
	}

	public void setSenderType(int senderType) {
		this.senderType = senderType;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getSubSendType() {
		return subSendType;
	}

	public long getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUnReadSum() {
		return unReadSum;
	}

	public void setUnReadSum(int unReadSum) {
		this.unReadSum = unReadSum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

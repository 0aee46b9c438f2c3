/*
 * Holds one message, with its sender, receiver, group, text, url, times and state flags, and
 * stores it in table sendgroupsmsgbean keyed by the string msgId. It is Serializable, so a whole
 * message can be handed over as one object. unreadcount, isReSend, images and audios are not
 * columns, so they live only in memory and come back empty from the database. isSynchronize is
 * stored.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Each annotated field becomes a column named after the field itself.
 */
@DatabaseTable(tableName = "sendgroupsmsgbean")
public class SendGroupsMsgBean implements Serializable {
	/**
	 * Primary key supplied by the code rather than generated. It must be set before create, and
	 * two messages with the same msgId map to the same row.
	 */
	@DatabaseField(id = true)
	private String msgId;
	/**
	 * An ordinary column, independent of the msgId key, with a getter only.
	 */
	@DatabaseField
	private int id;
	@DatabaseField
	private String msgType;
	@DatabaseField
	private int messageType;
	@DatabaseField
	private int sendType;
	@DatabaseField
	private int subSendType;
	/**
	 * senderId is a long while receiverId is a String, so receiver ids are handled as text.
	 */
	@DatabaseField
	private long senderId;
	@DatabaseField
	private int senderType;
	@DatabaseField
	private String senderName;
	@DatabaseField
	private String senderThumb;
	@DatabaseField
	private String receiverId;
	@DatabaseField
	private String receiverType;
	/**
	 * The field and its accessors are spelled recevierName and, below, gropuId. Column names
	 * follow these spellings, so renaming either field also renames its column.
	 */
	@DatabaseField
	private String recevierName;
	@DatabaseField
	private String gropuId;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupThumb;
	@DatabaseField
	private int groupType;
	@DatabaseField
	private int schoolId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String url;
	@DatabaseField
	private String remark;
	@DatabaseField
	private String ext;
	@DatabaseField
	private long tid;
	@DatabaseField
	private long dt;
	/**
	 * isReaded, isSending, isreadaudio and isdeletefromlist are int flags rather than booleans,
	 * and the class puts no limit on their values. isdeletefromlist has no accessors.
	 */
	@DatabaseField
	private int isReaded;
	@DatabaseField
	private int isSending;
	@DatabaseField
	private int isreadaudio;
	@DatabaseField
	private int isdeletefromlist;
	/**
	 * A String, not a column, so a value set here is lost on a round trip through the database.
	 */
	private String unreadcount;
	private boolean isReSend;
	/**
	 * Stored as a column. Its accessors are isSynchronize() and setIsSynchronize.
	 */
	@DatabaseField
	private boolean isSynchronize;
	/**
	 * images and audios have no storage mapping. Their setters keep the caller's list, and their
	 * getters return that same list.
	 */
	private List<Image> images;
	private List<Audio> audios;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getId() {
		return id;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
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

	public void setSubSendType(int subSendType) {
		this.subSendType = subSendType;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public int getSenderType() {
		return senderType;
	}

	public void setSenderType(int senderType) {
		this.senderType = senderType;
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

	public void setSenderThumb(String senderThumb) {
		this.senderThumb = senderThumb;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(String receiverType) {
		this.receiverType = receiverType;
	}

	public String getRecevierName() {
		return recevierName;
	}

	public void setRecevierName(String recevierName) {
		this.recevierName = recevierName;
	}

	public String getGropuId() {
		return gropuId;
	}

	public void setGropuId(String gropuId) {
		this.gropuId = gropuId;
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

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public int getIsSending() {
		return isSending;
	}

	public void setIsSending(int isSending) {
		this.isSending = isSending;
	}

	public int getIsreadaudio() {
		return isreadaudio;
	}

	public void setIsreadaudio(int isreadaudio) {
		this.isreadaudio = isreadaudio;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}

	public boolean isReSend() {
		return isReSend;
	}

	public void setIsReSend(boolean isReSend) {
		this.isReSend = isReSend;
	}

	public boolean isSynchronize() {
		return isSynchronize;
	}

	public void setIsSynchronize(boolean isSynchronize) {
		this.isSynchronize = isSynchronize;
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
}

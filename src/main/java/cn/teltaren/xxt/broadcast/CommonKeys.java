/*
 * Holds display labels, string key names and a default limit of 1000 as compile-time constants, so
 * callers get the literals copied in and must match them exactly.
 */
package cn.teltaren.xxt.broadcast;

public class CommonKeys {
	public static final String publicAccountLabel = "公众号";
	public static final String personalLabel = "个人";
	public static final String discussionGroupLabel = "讨论组";
	
	public static final String formIdentifyKey = "formIdentify";
	
	public static final int defaultLimit = 1000;
	
	public static final String contactsNameKey = "contactsName";
	public static final String personContactsKey = "personContacts";
	public static final String groupsKey = "groups";
	public static final String albumSelectedPictureKey = "albumSelectedPicture";
	public static final String pictureMaxCountKey = "pictureMaxCount";
}

/*
 * Names the preference entries for public and new message data and for the stored screen width and
 * height.
 */
package cn.teltaren.xxt.broadcast;

public class PreferenceKeys {
	public static final String publicMessageKey = "sp_publicmessage";
	public static final String newMessageKey = "sp_newmessage";
	
	public static final String screenWidthKey = "sp_screenwidth";
	public static final String screenHeightKey = "sp_screenheight";
}

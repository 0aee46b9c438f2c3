/*
 * Collects UI-level constants: item limits, extra keys, package names of app builds, colors, a
 * share address, activity simple names and default counts.
 */
package cn.teltaren.xxt.broadcast;

import android.graphics.Color;

public class UiConstants {
	public static final int maxItemCount = 1000;
	public static final String contactsNameKey = "contactsName";
	public static final String personContactsKey = "personContacts";
	public static final String groupsKey = "groups";
	
	/**
	 * Exact package strings; they do not all share the cn.teltaren.xxt root, so a prefix test on
	 * that root would miss the gz, kuaike and shandong entries.
	 */
	public static final String appPackageName = "cn.teltaren.xxt";
	public static final String guangdongPackageName = "cn.teltaren.xxt.guangdong";
	public static final String zhejiangPackageName = "cn.teltaren.xxt.zhejiang";
	public static final String gzPackageName = "teltaren.xxt.gz";
	public static final String kuaikePackageName = "com.kuaike.app";
	public static final String teacherPackageName = "cn.teltaren.xxt.android.teacher";
	public static final String shandongPackageName = "cn.qtong.xxt.shandong";
	public static final String hebeiPackageName = "cn.teltaren.xxt.hebei";
	
	public static final int requestCode112=112;
	
	/**
	 * Color.rgb packs an opaque ARGB int, so (49, 132, 202) becomes 0xFF3184CA; unlike the string
	 * fields, these colors are computed when the class initializes and are not compile-time
	 * constants.
	 */
	public static final int blueColor = Color.rgb(49, 132, 202);
	public static final int lightBlueColor = Color.rgb(43, 157, 209);
	public static final int grayColor = Color.rgb(214, 214, 214);
	public static final String shareUrl = "http://share.edu-portal.example/";
	
	//activity name
	public static final String huDongMsgActivityName = "HuDongMsgActivity";
	public static final String zjHuDongMsgActivityName = "ZJMainHuDongMsgActivity";
	public static final String jxHuDongMsgActivityName = "JXHuDongMsgActivity";
	public static final String sdHuDongMsgActivityName = "SDHuDongMsgActivity";
	public static final String fujianHomeActivityName = "HomeFuJianActivity";
	public static final String zhejiangHomeActivityName = "HomeZheJiangActivity";
	public static final String groupContactsActivityName = "GroupContactsActivity";
	public static final String schoolRingActivityName = "HomeSchooleRingActivity";
	public static final String schoolMainActivityName = "HomeSchoolMainActivity";
	public static final String browserActivityName = "BrowserActivity";
	public static final String jxScripListActivityName = "JXScripListActivity";
	public static final String jxGuanZhuActivityName = "JXGuanZhuActivity";
	public static final String growTreeActivityName = "GrowTreeACTIVITY";
	public static final String guangdongHuDongMsgActivityName = "GuangdongHuDongMsgActivity";
	public static final String foundActivityName = "FoundActivity";
	public static final String studyActivityName = "StudyActivity";
	
	public static final int defaultCount = 10;
	public static final String typeExtraKey = "type";
	public static final String businessTypeExtraKey = "businessType";
	
	/**
	 * These are the same literals as the labels and key in CommonKeys, but they are separate
	 * constants, so a change to one copy does not reach the other.
	 */
	public static final String publicAccountLabel = "公众号";
	public static final String personalLabel = "个人";
	public static final String discussionGroupLabel = "讨论组";
	
	public static final String formIdentifyKey = "formIdentify";
	
	public static final String entryActivityName = "EntryActivity";
	public static final String imagePagerActivityName = "ImagePagerActivity";
}

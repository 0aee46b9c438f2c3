/*
 * Defines the broadcast action strings and the message type and code values that other classes
 * send and match against. Some actions are fixed literals. Many others are built at class
 * initialization from the trimmed package name in UserSession's config, plus a dot and a suffix,
 * so they differ per build configuration. The literal-only fields are compile-time constants that
 * callers copy in when compiled. The prefixed ones are only computed when ActionConstants is first
 * initialized, and the session config must be readable at that moment.
 */
package cn.teltaren.xxt.broadcast;

import cn.teltaren.xxt.config.UserSession;

public final class ActionConstants {
	/**
	 * A plain literal with no package prefix, so it is the same string in every build and is
	 * inlined into callers; changing it needs the callers recompiled.
	 */
	public final static String restartMqttAction = "cn.teltaren.xxt.guangdong.restartmqtt";
	
	/**
	 * Evaluated once during class initialization: with a package name of "
	 * cn.teltaren.xxt.guangdong ", trim gives
	 * "cn.teltaren.xxt.guangdong.cn.teltaren.xxt.updatedata.contacts". If the config or its
	 * package name is null at that moment, the NullPointerException makes initialization fail, and
	 * every later use of the class throws NoClassDefFoundError.
	 */
	public final static String contactsUpdateAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.updatedata.contacts";

	//更新问卷调查
	public final static String questionnaireRefreshAction = "cn.teltaren.xxt.refresh.questionna";
		
	//校园新消息
	public final static String xiaoyuanNewMsgAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.xiaoyuan.newmsg";
	
	//更新校园信息UI
	public final static String xiaoyuanUpdateUiAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.xiaoyuan.updateUI";
	
	//更新校园信息数据
	public final static String xiaoyuanUpdateAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.updatedata.xiaoyuan";
	public final static String xiaoyuanUpdate2Action = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.updatedata.xiaoyuan2";
	
	//暂停统计
	public final static String stopTongjiAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.stop.tongji";
	
	//开始统计
	public final static String startTongjiAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.start.tongji";
	
	//结束下载服务
	public final static String stopDownloadServiceAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "cn.teltaren.xxt.stop.downloadservice";
	
	/**
	 * 作业会数据刷新广播
	 */
	public static final String hwRefreshAction="cn.teltaren.xxt.hw.refresh";
	/**
	 * 作业点评刷新广播
	 */
	public static final String hwRefreshCommentAction="cn.teltaren.xxt.hw.refresh_comment";
	
	/**
	 * 动态更新的action
	 */
	public static final String dynamicUpdateAction="com.update.dyamic";
	
	/**
	 * This group has no package prefix, so every build sends and listens for the same strings;
	 * being constant expressions, they can also serve as switch case labels, unlike the prefixed
	 * actions.
	 */
	public static final String gdNewMsgAction = "com.gd.new_msg";
	public static final String  gdNewFocusAction= "com.gd.new.focus";
	
	public static final String gdNewMsg2Action = "com.gd.new_msg2";
	
	public static final String fjNewMsgAction = "com.fj.new_msg";
	
	public static final String zjNewMsgAction = "com.zj.new_msg";
	
	public static final String gzNewMsgAction = "com.gz.new_msg";
	
	public static final String jxNewMsgAction = "com.jx.new_msg";
	public static final String  sdNewMsgAction= "com.sd.new_msg";
	public static final String hebNewMsgAction= "com.heb.new_msg";
	
	/**
	 * Built with the same runtime prefix as the earlier prefixed actions, so it is not a
	 * compile-time constant and cannot be a case label.
	 */
	public static final String jxTransferSchoolAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "com.jx.msg_transferschool";
	public static final String jxUpdateInfoAction = UserSession.getInstance().getConfig().getPkName().trim() + "." + "com.jx.msg_updateinfo";
	
	/**
	 * Must stay above the fields that read it: Java rejects a static field initializer that refers
	 * by simple name to a static field declared later.
	 */
	public static final String packagePrefix = UserSession.getInstance().getConfig().getPkName().trim() + ".";
	
	public static final String msgInsertAction=packagePrefix+"cn.teltaren.module.controller.msg.insert";//insert comes
	public static final String msgNoticeAction=packagePrefix+"cn.teltaren.module.controller.msg.notice";//activity notify ui to update comes
	public static final String msgDbChangeAction=packagePrefix+"cn.teltaren.module.controller.msg.db.change";//db change comes
	
	/**
	 * Like the three fields above, this is packagePrefix followed by a fixed suffix, so it changes
	 * with the configured package name.
	 */
	public static final String msgTipAction=packagePrefix+"cn.teltaren.module.controller.msg.tip";
	
	/**
	 * Message types are kept as decimal strings, so compare them with equals against the text
	 * form, for example "15", not as numbers.
	 */
	public static final String msgTypeTwo = "2";
	
			
	public static final String msgTypeNine = "9";
	
	public static final String msgTypeFifteen = "15";
	
	public static final String msgTypeFive = "5";
	public static final String msgTypeSix = "6";
	public static final String msgTypeSeven = "7";
	 
	public static final String msgTypeTen = "10";
			
	public static final String msgTypeEleven = "11";
	public static final String msgTypeEight = "8";
	
	/**
	 * The int codes below are compile-time constants, and several names share a value (msgCode20a,
	 * msgCode20b and msgCode20c are all 20), so two such names can't both label cases in one
	 * switch, and a received value can't tell which name was meant.
	 */
	public static final int msgCode0a=0;
	public static final int msgCode20a=20;
	public static final int msgCode21a=21;
	public static final int msgCode22a=22;
	public static final int msgCode24=24;
	
	public static final int msgCode1a=1;	
	public static final int msgCode3a=3;
	public static final int msgCode4a=4;	
	public static final int msgCode5a=5;	
	public static final int msgCode6a=6;
	public static final int msgCode7a=7;	
	public static final int msgCode8a=8;
	public static final int msgCode9a=9;
	public static final int msgCode10a=10;
	public static final int msgCode11a=11;
	public static final int msgCode15a=15;
	public static final int msgCode16a=16;
	public static final int msgCode17a=17;
	public static final int msgCode18a=18;
	public static final int msgCode19=19;
	
	
	public static final int msgCode20b=20;
	public static final int msgCode21b=21;
	
	public static final int msgCode31a=31;
	public static final int msgCode32a=32;
	public static final int msgCode33a=33;
	public static final int msgCode34a=34;
	 
	
	
	
	
	public static final int msgCodeMinus1=-1;
	public static final int msgCode0b=0;
	public static final int msgCode1b=1;
	public static final int msgCode2a=2;
	public static final int msgCode3b=3;
	public static final int msgCode4b=4;
	public static final int msgCode5b=5;	
	public static final int msgCode6b=6;
	public static final int msgCode7b=7;
	public static final int msgCode11b=11;
	public static final int msgCode12a=12;
	public static final int msgCode13a=13;  
	public static final int msgCode31b=31;
	public static final int msgCode32b=32;
	
	public static final int msgCode33b=33;
	
	public static final int msgCode12b=12;
	public static final int msgCode13b=13;
	public static final int msgCode14a=14;
	public static final int msgCode15b=15;
	public static final int msgCode16b=16;
	public static final int msgCode17b=17;
	public static final int msgCode18b=18;
	
	public static final int msgCode20c=20;
	
	public static final int msgCode22b=22;
	
	
	
	public static final int msgCode40a = 40;
	
	
	public static final int msgCode41 = 41;
	public static final int msgCode42= 42;
	public static final int msgCode43= 43;
	public static final int msgCode44= 44;
	public static final int msgCode45= 45;
	public static final int msgCode46= 46;
	
	public static final int msgCode10000 = 10000;
	
	public static final int msgCode0c = 0;
	public static final int msgCode1c = 1;
	public static final int msgCode2b = 2;
	public static final int msgCode3c = 3;
	public static final int msgCode4c = 4;
	public static final int msgCode5c = 5;		
	public static final int msgCode6c = 6;
	public static final int msgCode13c = 13;
	
	public static final int msgCode14b = 14;
	
	
	 public static final int msgCode34b = 34;
	 public static final int msgCode35 = 35;
	 public static final int msgCode36 = 36;
	public static final int msgCode37 = 37;
	public static final int msgCode38 = 38;

	 
	public static final int msgCode40b = 40;
	/**
	 * Codes 210 through 218 form one consecutive run, one value per name.
	 */
	public static final int msgCode210 =210;
	public static final int msgCode211 =211;
	public static final int msgCode212 =212;
	public static final int msgCode213 =213;
	public static final int msgCode214 =214;
	public static final int msgCode215 =215;
	public static final int msgCode216 =216;
	public static final int msgCode217 =217;
	public static final int msgCode218 =218;
	
}

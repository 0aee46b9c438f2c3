/*
 * Holds the bare screen names that ActivityLauncher turns into intent actions after adding a
 * per-package prefix, so a launch only resolves if some installed component declares the resulting
 * action. The fields are public static and not final, so any code can reassign them at run time.
 * The later fields are mostly aliases. Some copy another field's value during class
 * initialization, others repeat an existing string as a literal, and several names lead to the
 * same screen.
 */
package cn.teltaren.xxt.util;

public class ActivityNames {
	/**
	 * Example: in package cn.teltaren.xxt, ActivityLauncher.buildAction turns hintActivity into
	 * the action "fjHintActivity"; in a package it does not list, the action is just
	 * "HintActivity".
	 */
	public static String hintActivity = "HintActivity";
	public static String mainActivity = "MainActivity";
	public static String businessExpandListActivity = "BusinessExpandListActivity";
	public static String loginActivity = "LoginActivity";
	/**
	 * Values are matched character for character, so a value such as "HomeSchooleRingActivity"
	 * must stay exactly as written to keep resolving.
	 */
	public static String homeSchooleRingActivity = "HomeSchooleRingActivity";
	public static String createCommentActivity = "CreateCommentActivity";
	public static String settingPasswordActivity = "SettingPasswordActivity";
	public static String enterPasswordActivity = "EnterPasswordActivity";
	public static String businessNotOpenActivity = "BusinessNotOpenActivity";
	public static String homeworkListActivity = "HomeworkListActivity";
	public static String groupContactsActivity = "GroupContactsActivity";
	public static String createDyamicActivity = "CreateDyamicActivity";
	public static String createTopicActivity = "CreateTopicActivity";
	public static String pickPictureActivity = "PickPictureActivity";
	/**
	 * A separate action from pickPictureActivity; which of the two a caller passes decides which
	 * screen opens.
	 */
	public static String pickPictureActivityMsgNotify = "PickPictureActivityMsgNotify";
	public static String cameraActivity = "CameraActivity";
	public static String homeworkCreateActivity = "HomeworkCreateActivity";
	public static String authActivity = "AuthActivity";
	public static String welcomeToActivityViewPager = "WelcomeToActivityViewPager";
	public static String welcomeToActivity = "WelcomeToActivity";
	public static String contactsActivity = "ContactsActivity";
	public static String contactsDetailsActivity = "ContactsDetailsActivity";
	/**
	 * The JX and ZJ variants are separate names; buildAction does not choose between them, so the
	 * caller picks one.
	 */
	public static String myDetailsInfoActivityJX = "MyDetailsInfoActivityJX";
	public static String myDetailsInfoActivityZJ = "MyDetailsInfoActivityZJ";
	public static String chatActivity = "ChatActivity";
	public static String sendMsgAndSmsActivity = "SendMsgAndSmsActivity";
	public static String imagePagerActivity = "ImagePagerActivity";
	public static String classAlbumActivity = "ClassAlbumActivity";
	public static String publicAccountMessListActivity = "PublicAccountMessListActivity";
	public static String publicAccountActivity = "PublicAccountActivity";
	public static String discussionGroupActivity = "DiscussionGroupActivity";
	public static String myColletionActivity = "MyColletionActivity";
	public static String qtClassNoticeListActivity = "QTClassNoticeListActivity";
	public static String qtAttendanceActivity = "QTAttendanceActivity";
	/**
	 * The prefix is added even when the name already carries a region marker: in package
	 * cn.teltaren.xxt.zhejiang this becomes "zjZJParentAttendanceDetailActivity".
	 */
	public static String zjParentAttendanceDetailActivity = "ZJParentAttendanceDetailActivity";
	public static String qtAlbumListActivity = "QTAlbumListActivity";
	public static String qtHomeWorkActivity = "QTHomeWorkActivity";
	public static String qtOnlineActivity = "QTOnlineActivity";
	public static String qtStuCommentsListActivity = "QTStuCommentsListActivity";
	public static String qtSchoolNoticeListActivity = "QTSchoolNoticeListActivity";
	public static String centsMainActivity = "CentsMainActivity";
	public static String centsBindActivity = "CentsBindActivity";
	public static String centsMainActivityJx = "CentsMainActivityJx";
	public static String schoolNoticeActivity = "SchoolNoticeActivity";
	public static String creatSchoolNoticeActivity = "CreatSchoolNoticeActivity";
	public static String contactsClassActivity = "ContactsClassActivity";
	public static String ctdActivity = "CTDActivity";
	public static String homeWorkNewListActivity = "HomeWorkNewListActivity";
	public static String parentAttendanceDetailActivity = "ParentAttendanceDetailActivity";
	public static String teacherAttendanceActivity = "TeacherAttendanceActivity";
	public static String jxTeacherAttendanceActivity = "JXTeacherAttendanceActivity";
	/**
	 * In package cn.teltaren.xxt.android.teacher this becomes "zjmZJMTeacherAttendanceActivity",
	 * since buildAction always prepends.
	 */
	public static String zjmTeacherAttendanceActivity = "ZJMTeacherAttendanceActivity";
	public static String zjmTeacherAttendanceDetailActivity = "ZJMTeacherAttendanceDetailActivity";
	public static String zjmTeacherAttendanceExceptionActivity = "ZJMTeacherAttendanceExceptionActivity";
	public static String jxAttendancePremissionActivity = "JXAttendancePremissionActivity";
	public static String openActivity = "OpenActivity";
	public static String registrationActivity = "RegistrationActivity";
	public static String dateAndTimePickerActivity = "DateAndTimePickerActivity";
	public static String callPhoneActivity = "CallPhoneActivity";
	public static String scoreListActivity = "ScoreListActivity";
	public static String scoreMainActivity = "ScoreMainActivity";
	public static String jxTeacherMsgNotifyListActivity = "JXTeacherMsgNotifyListActivity";
	public static String teacherMsgNotifyListActivity = "TeacherMsgNotifyListActivity";
	public static String parentMsgNotifyListActivity = "ParentMsgNotifyListActivity";
	public static String teacherReceivedMsgNotifyDetailActivity = "TeacherReceivedMsgNotifyDetailActivity";
	public static String teacherSendedMsgNotifyDetailActivity = "TeacherSendedMsgNotifyDetailActivity";
	public static String teacherCreateMsgNotifyActivity = "TeacherCreateMsgNotifyActivity";
	public static String receiverSmsPersonActivity = "ReceiverSmsPersonActivity";
	public static String createHomeworkActivity = "CreateHomeworkActivity";
	public static String huoDongListActivity = "HuoDongListActivity";
	public static String settingDetailActivity = "SettingDetailActivity";
	public static String homeWorkTeacherActivity = "HomeWorkTeacherActivity";
	public static String homeWorkParentActivity = "HomeWorkParentActivity";
	public static String createCommentNewActivity = "CreateCommentNewActivity";
	public static String homeWorkCheckActivity = "HomeWorkCheckActivity";
	public static String homeWorkDetailsActivity = "HomeWorkDetailsActivity";
	public static String groupContactsFreeUserActivity = "GroupContactsFreeUserActivity";
	public static String homeworkReportActivity = "HomeworkReportActivity";
	public static String homeworkReportParentActivity = "HomeworkReportParentActivity";
	public static String captureActivity = "CaptureActivity";
	public static String foundBrowserActivity = "FoundBrowserActivity";
	public static String foundDetailActivity = "FoundDetailActivity";
	public static String zheJiangFoundDetailActivity = "ZheJiangFoundDetailActivity";
	public static String guangdongFoundActivity = "GuangdongFoundActivity";
	public static String guangdongFoundDetailActivity = "GuangdongFoundDetailActivity";
	public static String groupAndOneListActivity = "GroupAndOneListActivity";
	public static String laoshiShuoHistoryActivity = "LaoshiShuoHistoryActivity";
	public static String openBusinessJXActivity = "OpenBusinessJXActivity";
	public static String openBusinessJXNewActivity = "OpenBusinessJXNewActivity";
	public static String openBusinessJXOnlyActivity = "OpenBusinessJXOnlyActivity";
	public static String zheJiangStudyRecommendAppActivity = "ZheJiangStudyRecommendAppActivity";
	/**
	 * Same string as contactsDetailsActivity, so both launch the same action. They are separate
	 * fields, so reassigning one leaves the other unchanged.
	 */
	public static String contactsDetailsActivityAlt = "ContactsDetailsActivity";
	public static String contactsActivityMsgnotify = "ContactsActivityMsgnotify";
	/**
	 * Its own name: under package cn.teltaren.xxt it becomes "fjContactsActivityMsgnotifyFJ".
	 */
	public static String contactsActivityMsgnotifyFJ = "ContactsActivityMsgnotifyFJ";

	/**相册图片预览浏览*/
	public static String PAGE_IMAGE_VIEWER = "PicturePagerActivity";
	//同步方式的拍照上传
	public static String pickPictureSynchronizeActivity = "PickPictureSynchronizeActivity";
	public static String picturePreviewPagerActivity = "PicturePreviewPagerActivity";
	public static String termWeekSettingActivity = "TermWeekSettingActivity";

	public static String classInformationActivity = "ClassInformationActivity";
	public static String classOrQrCodeActivity = "ClassOrQrCodeActivity";
	public static String searchClassActivity = "SearchClassActivity";
	public static String voteListActivity = "VoteListActivity";

	public static String homeSchoolMainActivity = "HomeSchoolMainActivity";
	public static String browserActivity = "BrowserActivity";
	public static String joinClassMethodActivity = "JoinClassMethodActivity";


	public static String toolsActivity = "ToolsActivity";

	public static String shareDocumentListActivity = "ShareDocumentListActivity";
	public static String shareDocPreviewActivity = "ShareDocPreviewActivity";
	public static String businessShareActivity = "BusinessShareActivity";

	public static String gdParentAttendanceDetailActivity = "GDParentAttendanceDetailActivity";
	public static String gdTeacherAttendanceActivity = "GDTeacherAttendanceActivity";

	public static String communicationActivity = "CommunicationActivity";
	public static String guangdongClassGroupListActivity = "GuangdongClassGroupListActivity";

	public static String commentDetailActivity = "CommentDetailActivity";
	public static String framgentActivity = "FramgentActivity";
	public static String msgNotifyReceiverChoseActivity = "MsgNotifyReceiverChoseActivity";
	/**
	 * Matching is case-sensitive. This value starts with "Gd" while
	 * gdParentAttendanceDetailActivity starts with "GD", and each spelling forms a different
	 * action.
	 */
	public static String gdCTDActivity = "GdCTDActivity";
	public static String confirmCTDCallActivity = "ConfirmCTDCallActivity";

	public static String jxCustomQuestionListActivity = "JXCustomQuestionListActivity";
	public static String jxParentAttendanceActivity = "JXParentAttendanceActivity";

	public static String showMsgAndSmsActivity = "ShowMsgAndSmsActivity";
	public static String fjTeacherAttendanceActivity = "FJTeacherAttendanceActivity";

	public static String teacherMsgNotifyDetailActivity = "TeacherMsgNotifyDetailActivity";
	public static String homeWorkAchievementsActivity = "HomeWorkAchievementsActivity";

	public static String jxSetupScheduleActivity = "JXSetupScheduleActivity";
	public static String jxScheduleDetailActivity = "JXScheduleDetailActivity";
	public static String jxScheduleListActivity = "JXScheduleListActivity";

	public static String openBusinessSelectDowntownActivity = "OpenBusinessSelectDowntownActivity";
	public static String gzCreateTopicActivity = "GzCreateTopicActivity";

	public static String gdCentsMemberActivity = "GDCentsMemberActivity";
	public static String teacherCreateMsgNotifyActivityFJ = "TeacherCreateMsgNotifyActivityFJ";


	public static String albumTeacherCenterActivity = "AlbumTeacherCenterActivity";
	public static String albumPickPictureActivity = "AlbumPickPictureActivity";
	public static String circleActivity = "CircleActivity";
	
	/**
	 * Unlike the rest, this value is all upper case, so in package cn.teltaren.xxt.guangdong the
	 * action is "gdSTUDYACTIVITY".
	 */
	public static String studyActivity = "STUDYACTIVITY";

	public static String guanZhuActivity = "GuanZhuActivity";

	public static String xiaoYuanNewsActivity = "XiaoYuanNewsActivity";

	/**
	 * Aliases from here on copy the value a field declared above holds at class initialization.
	 * Static fields initialize in textual order, so the source is already set. Reassigning the
	 * source later does not change the alias, because each field holds its own reference.
	 */
	public static String TEACHER_ATTENDANCE = teacherAttendanceActivity;
	public static String STUDENT_ATTENDANCE = parentAttendanceDetailActivity;
	public static String HOMEWORK = homeworkListActivity;
	/**
	 * These leave and holiday names are literals with no matching field above.
	 */
	public static String TEACHER_LEAVE = "TeacherHelpAskLeaveActivity";
	public static String STUDENT_LEAVE = "ParentAttendanceManagementlActivity";
	public static String HOLIDAY_MANAGE = "HolidayManageActivity";
	public static String TEACHER_HOLIDAY_MANAGE = "TeacherHolidayManageActivity";
	public static String STUDENT_HOLIDAY = "StudentHolidayActivity";
	/**
	 * The tools entries copy existing names. tools22Activity and TEACHER_ATTENDANCE both copy
	 * teacherAttendanceActivity, so they open the same screen.
	 */
	public static String tools0Activity = homeworkCreateActivity;
	public static String tools1Activity = sendMsgAndSmsActivity;
	public static String tools3Activity = classAlbumActivity;
	public static String tools6Activity = qtClassNoticeListActivity;
	public static String tools7Activity = groupContactsActivity;
	public static String tools22Activity = teacherAttendanceActivity;
	/** 班级公告列表(看过后把 11 类消息标为已读) */
	public static String logoutTargetActivity = qtClassNoticeListActivity;
	/**
	 * logoutTargetActivity, notifyMsgListActivity and messageListActivity all copy
	 * qtClassNoticeListActivity, so all three open the same screen.
	 */
	public static String notifyMsgListActivity = qtClassNoticeListActivity;
	public static String messageListActivity = qtClassNoticeListActivity;
	/** 班级群：带着 groups 打开聊天 */
	public static String classGroupActivity = chatActivity;
	/**
	 * Same string as PAGE_IMAGE_VIEWER, written as a separate literal.
	 */
	public static String picturePagerActivity = "PicturePagerActivity";
	/**
	 * Same string as schoolNoticeActivity despite the different field name.
	 */
	public static String schoolNoticeListActivity = "SchoolNoticeActivity";
	/** 群聊里分享文档（消息类型 14）的详情，extra "id" 为 tid */
	public static String DETAIL_ACTIVITY = "ShareDocPreviewActivity";
	/** 群聊里班级照片（消息类型 18）的列表 */
	public static String LIST_ACTIVITY = "ClassAlbumActivity";
}

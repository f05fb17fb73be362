/*
 * Shared constants for the school web-service client: host and port strings, base URLs built by
 * string concatenation, placeholder key and school id values, the SOAP namespace, the operation
 * names sent to the service, and the default page size.
 */
package com.minolio.school.webservice;

public class WebServiceConfig {

	public static final String SERVER = "203.0.113.10:5566";
	public static final String PORT = "5567";
	
	public static final String URL = "http://www.campus.example";
	public static final String IMG_PATH = "http://www.campus.example"+ ":"+"5568";
	
	public static final String PKEY = "YOUR_PKEY";
	public static final String SID = "10";
	
	/**
	 * Built from URL, a colon and PORT, so it names the same host as URL on port 5567; IMG_PATH
	 * uses its own literal port instead of PORT.
	 */
	public static final String PATH = URL + ":"+PORT;
	
	public static final boolean isNew = false;
	
	public static final String VerifyUrl = "http://verify.service.example/";
	public static final String NAMESPACE = "http://ns.service.example/";
	
	/**
	 * One declaration lists every operation name; each value is the exact string used to select a
	 * service method.
	 */
	public static final String 
	
	MESSAGELIST = "MessageList",	//消息/短信
	GPSLIST = "GpsList",	//轨迹
	STUDENTLOC = "StudentLoc",	//定位
	CURRLIST = "CurrList",	//科目
	ECLLIST = "ECLList",	//异常提醒
	
	HOMEWORKINFO = "HomeworkInfo",	//作业信息
	HOMEWORKADD = "HomeworkAdd",	//修改   新增
	HOMEWORKLIST = "HomeworkList",	//教师作业
	
	STUDENTLIST = "StudentList",	//根据班级得到学生列表
	CLASSLIST = "ClassList",	//根据年级得到班级
	GRADELIST = "GradeList",	//根据学校编号得到年级
	TEACHERINFO = "TeacherInfo",		//用户资料
	STUDENTINFO = "StudentInfo",
	VERIFICATION = "Verification",	//身份验证
	ALARMLIST = "AlarmList",	//无线刷卡信息列表
	EXAMLIST = "ExamList",	//考试信息列表
	
	TEACHERLIST = "TeacherList",	//通讯录
	APPSLIDELIST = "AppSlideList",	//App滚动图片列表
	APPRECSITELIST = "AppRecSiteList",	//App推荐链接列表
	ARTICLELIST = "ArticleList",	//文章列表
	ARTICLEINFO = "ArticleInfo", //文章信息
	EXAMINFO = "ExamInfo",	//考试信息
	NEWMESSAGE = "NewMessage",	//新消息
	DEVOFFLINE = "DevOffline",	//解绑
	DEVONLINE = "DevOnline",	//绑定消息
	QUERYINFO = "QueryInfo",	//绑定的亲情号 & 管理员号
	CHGPWD = "ChgPwd",	//更新用户密码
	
	MESSAGEDEL = "MessageDEL", //删除
	MESSAGEADD = "MessageAdd"; //发送
	
	/**
	 * Number of items per page when a list call is paged.
	 */
	public static final int PAGE_SIZE = 10; // 设置分页默认项目

}

/*
 * Client facade over WebServiceApi that turns each remote call into a typed result. Login builds a
 * SOAP header from the user's credentials and keeps it in a static field shared by every instance;
 * most later calls pass that header with their arguments, while getSlideList, getStudyList and
 * getVerifyInfo send none. Each method takes the raw reply, calls toString on it, and either hands
 * the text to JSON for parsing into beans or compares it with "true". Any exception is caught, so
 * a failed call returns null for beans and lists, and false for yes/no calls. Login must succeed
 * first, or the header-bearing calls send a null header.
 */
package com.minolio.school.webservice.dao;

import android.os.Handler;

import com.minolio.school.webservice.WebServiceConfig;
import com.minolio.school.webservice.pojo.AlarmBean;
import com.minolio.school.webservice.pojo.ClassBean;
import com.minolio.school.webservice.pojo.ClockBean;
import com.minolio.school.webservice.pojo.CurrBean;
import com.minolio.school.webservice.pojo.ExamBean;
import com.minolio.school.webservice.pojo.GradeBean;
import com.minolio.school.webservice.pojo.HintMsgBean;
import com.minolio.school.webservice.pojo.HomeWorkBean;
import com.minolio.school.webservice.pojo.MessageBean;
import com.minolio.school.webservice.pojo.NoticeBean;
import com.minolio.school.webservice.pojo.OnlineStudyBean;
import com.minolio.school.webservice.pojo.ScoreBean;
import com.minolio.school.webservice.pojo.SlideBean;
import com.minolio.school.webservice.pojo.StudentBean;
import com.minolio.school.webservice.pojo.TeacherBean;
import com.minolio.school.webservice.pojo.TrackBean;
import com.minolio.school.webservice.pojo.VerifyBean;

import java.util.List;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/*
 * 封装的web service api方法
 * */
public class DAOS {

	/**
	 * Static, so one login serves all DAOS instances; it stays null until login succeeds and is
	 * reset to null when login fails.
	 */
	public static Element[] mHeader; // 保持用户信息
	private WebServiceApi api;

	Handler mNetHandler = null;

	/**
	 * The api is built with a null handler, so it gets no Handler to report network events
	 * through.
	 */
	public DAOS() {
		api = new WebServiceApi(null);
	}

	/**
	 * The given handler is passed on to WebServiceApi.
	 */
	public DAOS(Handler netHandler) {
		api = new WebServiceApi(netHandler);
	}

	/**
	 * Returns a one-element array holding a MySoapHeader element whose children, in order, are
	 * UserName, PassWord and UserGroup, each in NAMESPACE and carrying its argument as text.
	 */
	private static final Element[] getHeaderEle(String UserName,
			String PassWord, String UserGroup) {
		Element[] header = new Element[1];
		header[0] = new Element().createElement(
				WebServiceConfig.NAMESPACE, "MySoapHeader");

		Element UserName_ele = new Element().createElement(
				WebServiceConfig.NAMESPACE, "UserName");
		UserName_ele.addChild(Node.TEXT, UserName);
		header[0].addChild(Node.ELEMENT, UserName_ele);

		Element PassWord_ele = new Element().createElement(
				WebServiceConfig.NAMESPACE, "PassWord");
		PassWord_ele.addChild(Node.TEXT, PassWord);
		header[0].addChild(Node.ELEMENT, PassWord_ele);

		Element UserGroup_ele = new Element().createElement(
				WebServiceConfig.NAMESPACE, "UserGroup");
		UserGroup_ele.addChild(Node.TEXT, UserGroup);
		header[0].addChild(Node.ELEMENT, UserGroup_ele);
		return header;
	}

	// 登陆
	public boolean login(String uid, String pass, String role, String schId) {
		boolean res = false;
		// Stored before verifying because Verification takes the header it will later reuse; the
		// schId argument is not used.
		mHeader = getHeaderEle(uid, pass, role);
		try {
			Object s = api.Verification(mHeader);
			// A null reply makes toString throw, which the catch turns into a false result.
			String result = s.toString();
			// Match is exact and case-sensitive: a reply of "True" or " true" counts as failure.
			res = "true".equals(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing the header keeps credentials that failed verification from being sent with
		// later calls.
		if (!res)
			mHeader = null;
		return res;
	}

	// 学生详情
	public StudentBean getStudentInfo(String uid) {
		StudentBean bean = null;
		try {
			Object s = api.getStudentInfo(mHeader, uid);
			String g = s.toString();
			// Same pattern as every bean and list method below: a null reply or a parse exception
			// is swallowed and leaves the result null, so callers must treat null as failure.
			bean = JSON.getStudentInfo(g);
		} catch (Exception e) {
		}
		return bean;
	}

	// 教师详情
	public TeacherBean getTeacherInfo(String uid) {
		TeacherBean bean = null;
		try {
			Object s = api.getTeacherInfo(mHeader, uid);
			String g = s.toString();
			bean = JSON.getTeacherInfo(g);
		} catch (Exception e) {
		}
		return bean;
	}

	// 滚动图片
	public List<SlideBean> getSlideList() {
		List<SlideBean> list = null;
		try {
			// No header is passed, so this call works without logging in.
			Object s = api.getSlideList();
			String g = s.toString();
			list = JSON.getSlideList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 文章
	public List<NoticeBean> getNoticeList(String type, String page,
			String key) {
		List<NoticeBean> list = null;
		try {
			Object s = api.getNoticeList(mHeader, type, page,
					key);
			String g = s.toString();
			list = JSON.getNoticeList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 异常提醒
	public List<AlarmBean> getAlarmList(String cardId, String page, String key) {
		List<AlarmBean> list = null;
		try {
			Object s = api.getAlarmList(mHeader, cardId, page, key);
			String g = s.toString();
			list = JSON.getAlarmList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 考勤列表
	public List<ClockBean> getClockList(String cardId, String page, String key) {
		List<ClockBean> list = null;
		try {
			Object s = api.getClockList(mHeader, cardId, page, key);
			String g = s.toString();
			list = JSON.getClockList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 作业列表
	public List<HomeWorkBean> getHomeWorkList(String classId, String page,
			String key) {
		List<HomeWorkBean> list = null;
		try {
			Object s = api.getHomeWorkList(mHeader, classId,
					page, key);
			String g = s.toString();
			list = JSON.getHomeWorkList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 课程
	public List<OnlineStudyBean> getStudyList() {
		List<OnlineStudyBean> list = null;
		try {
			Object s = api.getStudyList();
			String g = s.toString();
			list = JSON.getStudyList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 定位
	public StudentBean getStudentLoc(String uid) {
		StudentBean bean = null;
		try {
			Object s = api.getStudentLoc(mHeader, uid);
			String g = s.toString();
			bean = JSON.getStudentLoc(g);
		} catch (Exception e) {
		}
		return bean;
	}

	// 轨迹
	public List<TrackBean> getTrackList(String cardId, String sTime,
			String eTime, boolean only_gps) {
		List<TrackBean> list = null;
		try {
			// The time bounds and the only_gps flag go to the service unchanged; no range checking
			// is done here.
			Object s = api.getTrackList(mHeader, cardId, sTime,
					eTime, only_gps);
			String g = s.toString();
			list = JSON.getTrackList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 考试列表
	public List<ExamBean> getExamList(String classId, String page,
			String key) {
		List<ExamBean> list = null;
		try {
			Object s = api.getExamList(mHeader, classId, page,
					key);
			String g = s.toString();
			list = JSON.getExamList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 成绩列表
	public List<ScoreBean> getScoreList(String examId, String uid) {
		List<ScoreBean> list = null;
		try {
			Object s = api.getScoreList(mHeader, examId, uid);
			String g = s.toString();
			list = JSON.getScoreList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 信息
	public List<MessageBean> getMessageList(String type, String time,
			boolean isNew) {
		List<MessageBean> list = null;
		try {
			// The isNew parameter is forwarded as given and is separate from
			// WebServiceConfig.isNew.
			Object s = api.getMessageList(mHeader, type, time,
					isNew);
			String g = s.toString();
			list = JSON.getMessageList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 年级
	public List<GradeBean> getGradeList(String sid) {
		List<GradeBean> list = null;
		try {
			Object s = api.getGradeList(mHeader, sid);
			String g = s.toString();
			list = JSON.getGradeList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 课程
	public List<CurrBean> getCurrList(String gradeId) {
		List<CurrBean> list = null;
		try {
			Object s = api.getCurrList(mHeader, gradeId);
			String g = s.toString();
			list = JSON.getCurrList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 班级
	public List<ClassBean> getClassList(String grade) {
		List<ClassBean> list = null;
		try {
			Object s = api.getClassList(mHeader, grade);
			String g = s.toString();
			list = JSON.getClassList(g);
		} catch (Exception e) {
		}
		return list;
	}

	// 学生
	public List<StudentBean> getStudentList(String classId) {
		List<StudentBean> list = null;
		try {
			Object s = api.getStudentList(mHeader, classId);
			String g = s.toString();
			list = JSON.getStudentList(g);
		} catch (Exception e) {
		}
		return list;
	}

	public boolean bindPushServer(String EccardId, String UserGroup,
			String fId, String AppId, String UserId, String Platform) {
		boolean res = false;
		try {
			// Six values are forwarded in this exact order after the header; the result is true
			// only for a reply of exactly "true".
			Object s = api.bindPushServer(mHeader, EccardId,
					UserGroup, fId, AppId, UserId, Platform);
			String g = s.toString();
			res = "true".equals(g);
		} catch (Exception e) {
		}
		return res;
	}

	public boolean unBindPushServer(String EccardId, String UserId) {
		boolean res = false;
		try {
			Object s = api.unBindPushServer(mHeader, EccardId, UserId);
			String g = s.toString();
			res = "true".equals(g);
		} catch (Exception e) {
		}
		return res;
	}

	public VerifyBean getVerifyInfo() {
		VerifyBean bean = null;
		try {
			// No header is passed, so verification info can be fetched before login.
			Object s = api.getVerifyInfo();
			String g = s.toString();
			bean = JSON.getVerifyInfo(g);
		} catch (Exception e) {
		}
		return bean;
	}

	public Boolean deleteMessage(String msgId, String type) {
		// Boxed Boolean, but it is only ever given false or the result of equals, so it is never
		// null.
		Boolean res = false;
		try {
			Object s = api.deleteMessage(mHeader, msgId, type);
			String g = s.toString();
			res = "true".equals(g);
		} catch (Exception e) {
		}
		return res;
	}

	public List<TeacherBean> getTeacherList(String classId) {
		List<TeacherBean> list = null;
		try {
			Object s = api.getTeacherList(mHeader, classId);
			String g = s.toString();
			list = JSON.getTeacherList(g);
		} catch (Exception e) {
		}
		return list;
	}

	public Boolean sendMessage(String groupId, String toId, String content) {
		Boolean res = false;
		try {
			Object s = api.sendMessage(mHeader, groupId, toId, content);
			String g = s.toString();
			res = "true".equals(g);
		} catch (Exception e) {
		}
		return res;
	}

	public Boolean fixupWork(String gradeId, String classIds, String currId,
			String startTime, String endTime, String title, String content, String uid) {
		Boolean res = false;
		try {
			// classIds is sent as a single string; any splitting of several class ids happens
			// outside this method.
			Object s = api.fixupWork(mHeader, gradeId, classIds, currId, startTime,
					endTime, title, content, uid);
			String g = s.toString();
			res = "true".equals(g);
		} catch (Exception e) {
		}
		return res;
	}

	public HintMsgBean getHintMsg() {
		HintMsgBean bean = null;
		try {
			Object s = api.getHintMsg(mHeader);
			String g = s.toString();
			bean = JSON.getHintMsg(g);
		} catch (Exception e) {
		}
		return bean;
	}

	public Boolean modifyPass(String oldPWD, String newPWD) {
		Boolean res = false;
		try {
			Object s = api.modifyPass(mHeader, oldPWD, newPWD);
			String g = s.toString();
			res = "true".equals(g);
		} catch (Exception e) {
			// Like login, this reports the exception's stack trace, while the other methods
			// discard it silently.
			e.printStackTrace();
		}
		return res;
	}
}

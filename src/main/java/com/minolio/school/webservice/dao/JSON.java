/*
 * Turns JSON text returned by the school web service into bean objects and lists of beans. Each
 * static method takes the raw response string and returns null when it is null or empty. Otherwise
 * it parses the text with org.json and copies values, read by fixed keys (mostly "F" plus a
 * number), into the bean's setters. The list methods read the array under "List" and build one
 * bean per element, in array order. The methods share no state and can be called in any order; a
 * missing key surfaces as a JSONException to the caller.
 */
package com.minolio.school.webservice.dao;

import android.text.TextUtils;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsing methods and no fields, so nothing needs to be created or set up before
 * calling them.
 */
public class JSON {
	
	//---学生信息---//
	public static StudentBean getStudentInfo(String result) throws JSONException{
		// Null or empty input returns null rather than an empty bean, so callers must check for
		// null. A missing required key throws JSONException, and no partially filled bean comes
		// back.
		StudentBean member = null;
		if(TextUtils.isEmpty(result)){				
		}else{
			member = new StudentBean();
			// The response must be a single object, not wrapped in "List"; only the listed keys
			// are read and any others are ignored.
			JSONObject obj = new JSONObject(result);
			member.setUid(obj.getString("F0"));
			member.setStuId(obj.getString("F1"));
			member.setSchId(obj.getString("F4"));
			member.setCardId(obj.getString("F5"));
			member.setStuName(obj.getString("F6"));
			member.setFormerName(obj.getString("F7"));
			member.setSex(obj.getString("F8"));
			member.setClassId(obj.getString("F10"));
			member.setIdCard(obj.getString("F11"));
			member.setHabitat(obj.getString("F12"));
			member.setAddress(obj.getString("F13"));
			member.setPhone(obj.getString("F18"));
			member.setAvatar(obj.getString("F32"));
			member.setLocType(obj.getString("F33"));
			member.setGpsTime(obj.getString("F34"));
			// 变换经纬度
			float lat,lng;
			// If either coordinate fails to parse, both are reset to zero: F35 "31.2" with F36 ""
			// gives lat 0 and lng 0, not lat 31.2. A missing F35 or F36 still throws
			// JSONException, which this catch does not handle.
			try{
			lat = Float.parseFloat(obj.getString("F35"));
			lng = Float.parseFloat(obj.getString("F36"));
			}catch(NumberFormatException e){
				lat = 0.0f;
				lng = 0.0f;
			}
			member.setLat(lat);
			member.setLng(lng);

			member.setStationTime(obj.getString("F37"));
			member.setStation(obj.getString("F39"));
			member.setGradeId(obj.getString("F43"));
			member.setPushTag(obj.getString("F44"));
		}
		
		return member;
	}
	
	//---老师信息---//
	public static TeacherBean getTeacherInfo(String result)throws JSONException{
		TeacherBean teacherBean = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			teacherBean = new TeacherBean();
			JSONObject obj = new JSONObject(result);
			// Each value here is trimmed to drop surrounding whitespace, except the push tag,
			// which is stored exactly as received.
			teacherBean.setUid(obj.getString("F0").trim());
			teacherBean.setSchId(obj.getString("F1").trim());
			teacherBean.setTeaId(obj.getString("F2").trim());
			teacherBean.setTeaName(obj.getString("F4").trim());
			teacherBean.setSex(obj.getString("F5").trim());
			teacherBean.setIdCard(obj.getString("F7").trim());
			teacherBean.setHabitat(obj.getString("F9").trim());
			teacherBean.setAddress(obj.getString("F10").trim());
			teacherBean.setPhone(obj.getString("F15").trim());
			teacherBean.setDept(obj.getString("F22").trim());
			teacherBean.setJob(obj.getString("F24").trim());
			teacherBean.setEducation(obj.getString("F25").trim());
			teacherBean.setSubject(obj.getString("F26").trim());
			teacherBean.setSchTag(obj.getString("F27").trim());
			teacherBean.setPushTag(obj.getString("F33"));
		}
		return teacherBean;
		
	}
	
	public static List<SlideBean> getSlideList(String result) throws JSONException{
		// Null or empty input returns null, while a valid response whose "List" array is empty
		// returns an empty list; callers see the two cases differently.
		List<SlideBean> slideList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			slideList = new ArrayList<SlideBean>();
			JSONObject object = new JSONObject(result);
			// The top level must be an object holding a "List" array; a bare array or a missing
			// "List" key throws JSONException.
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				SlideBean slide = new SlideBean();
				// Elements are read by index, so the returned list keeps the order the service
				// sent.
				JSONObject obj = array.optJSONObject(i);
				slide.setId(obj.getString("F0").trim());
				slide.setTitle(obj.getString("F1").trim());
				slide.setPath(obj.getString("F2").trim());
				slide.setLink(obj.getString("F3").trim());
				slideList.add(slide);
			}
		}

		return slideList;
		
	}
	
	//---通知---//
	public static List<NoticeBean> getNoticeList(String result)throws JSONException{
		// Same null-versus-empty rule as the other list parsers: null only for null or empty text.
		List<NoticeBean> noticeList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			noticeList = new ArrayList<NoticeBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				NoticeBean notice = new NoticeBean();
				JSONObject obj = array.optJSONObject(i);
				notice.setId(obj.getString("F0"));
				notice.setTitle(obj.getString("F7"));
				notice.setContent(obj.getString("F8"));
				notice.setTime(obj.getString("F10"));
				// The image is read from F9 after the time from F10; the order does not matter
				// because each value goes to its own setter.
				notice.setImage(obj.getString("F9"));
				noticeList.add(notice);
			}
		}
		return noticeList;
	}
	
	//---到离校---//
	public static List<AlarmBean> getAlarmList(String result)throws JSONException{
		List<AlarmBean> alarmList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			alarmList = new ArrayList<AlarmBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				AlarmBean alarm = new AlarmBean();
				JSONObject obj = array.optJSONObject(i);
				alarm.setId(obj.getString("F0"));
				alarm.setTime(obj.getString("F3"));
				alarm.setType(obj.getString("F4"));
				alarm.setName(obj.getString("F10"));
				// Unlike getStudentInfo, each coordinate keeps its own result. F5 "116.3" and F6
				// "" give lng 116.3 and lat 0, because the catch leaves any value already
				// assigned. Note that F5 is longitude and F6 latitude here.
				float lng = 0.0f, lat = 0.0f;
				try{
				lng = Float.parseFloat(obj.getString("F5"));
				lat = Float.parseFloat(obj.getString("F6"));
				}catch(NumberFormatException e){
					// 解析失败的值保持为0
				}
				alarm.setLng(lng);
				alarm.setLat(lat);
				alarmList.add(alarm);
			}
		}
		return alarmList;
	}
	
	//--打卡ka---//
	public static List<ClockBean> getClockList(String result)throws JSONException{
		List<ClockBean> clockList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			clockList = new ArrayList<ClockBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				ClockBean clock = new ClockBean();
				JSONObject obj = array.optJSONObject(i);
				// Only id, type and time are taken from each entry; other keys in the element are
				// ignored.
				clock.setId(obj.getString("F0"));
				clock.setType(obj.getString("F4"));
				clock.setTime(obj.getString("F5"));
				clockList.add(clock);
			}
		}
		return clockList;
	}
	
	//---作业---//
	public static List<HomeWorkBean> getHomeWorkList(String result)throws JSONException{
		List<HomeWorkBean> homeworkList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			homeworkList = new ArrayList<HomeWorkBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				HomeWorkBean home = new HomeWorkBean();
				JSONObject obj = array.optJSONObject(i);
				home.setId(obj.getString("F0"));
				home.setTitle(obj.getString("F7"));
				home.setContent(obj.getString("F8"));
				// Three separate time values come from F13, F5 and F6, stored untrimmed.
				home.setfTime(obj.getString("F13"));
				home.setsTime(obj.getString("F5"));
				home.seteTime(obj.getString("F6"));
				homeworkList.add(home);
			}
		}
		return homeworkList;
	}
	
	public static List<OnlineStudyBean> getStudyList(String result)throws JSONException{
		List<OnlineStudyBean> studyList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			studyList = new ArrayList<OnlineStudyBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				OnlineStudyBean study = new OnlineStudyBean();
				JSONObject obj = array.optJSONObject(i);
				study.setId(obj.getString("F0"));
				// Only the caption is trimmed; id and url are kept as received.
				study.setCap(obj.getString("F1").trim());
				study.setUrl(obj.getString("F2"));
				studyList.add(study);
			}
		}
		return studyList;
		
	}
	
	//---定位---//
	public static StudentBean getStudentLoc(String result)throws JSONException{
		StudentBean student = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			student = new StudentBean();
			// Fills the same StudentBean type as getStudentInfo but with a different key layout:
			// GPS time is F1 here instead of F34, and station time is F4 instead of F37. Only the
			// location fields are set, so every other field keeps the bean's default value.
			JSONObject object = new JSONObject(result);
			student.setGpsTime(object.getString("F1"));
			student.setStationTime(object.getString("F4"));
			student.setStation(object.getString("F6"));
			// 变换经纬度
			float lat,lng;
			// Both coordinates fall back to zero together if either fails to parse, as in
			// getStudentInfo.
			try{
			lat = Float.parseFloat(object.getString("F2"));
			lng = Float.parseFloat(object.getString("F3"));
			}catch(NumberFormatException e){
				lat = 0.0f;
				lng = 0.0f;
			}
			student.setLat(lat);
			student.setLng(lng);
		}
		return student;
		
	}
	
	//---轨迹---//
	public static List<TrackBean> getTrackList(String result)throws JSONException{
		List<TrackBean> trackList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			trackList = new ArrayList<TrackBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				TrackBean track = new TrackBean();
				JSONObject obj = array.optJSONObject(i);
				track.setId(obj.getString("F0"));
				track.setTime(obj.getString("F1"));
				track.setStation(obj.getString("F4"));
				// 变换经纬度
				float lng = 0.0f, lat = 0.0f;
				try{
				lng = Float.parseFloat(obj.getString("F2"));
				lat = Float.parseFloat(obj.getString("F3"));
				}catch(NumberFormatException e){
					// 解析失败的值保持为0
				}
				track.setLng(lng);
				track.setLat(lat);
				trackList.add(track);
			}
		}
		return trackList;
		
	}
	
	//---考试---//
	public static List<ExamBean> getExamList(String result)throws JSONException{
		List<ExamBean> examList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			examList = new ArrayList<ExamBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				ExamBean exam = new ExamBean();
				JSONObject obj = array.optJSONObject(i);
				// Each exam entry keeps only id, time (F2) and subject (F7).
				exam.setId(obj.getString("F0"));
				exam.setTime(obj.getString("F2"));
				exam.setSubject(obj.getString("F7"));
				examList.add(exam);
			}
		}
		return examList;
		
	}
	
	//---成绩---//
	public static List<ScoreBean> getScoreList(String result)throws JSONException{
		List<ScoreBean> scoreList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			scoreList = new ArrayList<ScoreBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				ScoreBean score = new ScoreBean();
				JSONObject obj = array.optJSONObject(i);
				score.setId(obj.getString("F0"));
				// The score stays a string, so a non-numeric score from the service passes through
				// unchanged.
				score.setScore(obj.getString("F5"));
				score.setSubject(obj.getString("F7"));
				scoreList.add(score);
			}
		}
		return scoreList;
		
	}
	
	//---私聊消息---//
	public static List<MessageBean> getMessageList(String result) throws JSONException{
		List<MessageBean> messageList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			messageList = new ArrayList<MessageBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				MessageBean message = new MessageBean();
				JSONObject obj = array.optJSONObject(i);
				// Sender and receiver each get a group, id, role and name; only the two names are
				// trimmed.
				message.setId(obj.getString("F0"));
				message.setFromGroup(obj.getString("F2"));
				message.setFromId(obj.getString("F3"));
				message.setToGroup(obj.getString("F4"));
				message.setToId(obj.getString("F5"));
				message.setContent(obj.getString("F6"));
				message.setTime(obj.getString("F7"));
				message.setFromRole(obj.getString("F10"));
				message.setFromName(obj.getString("F11").trim());
				message.setToRole(obj.getString("F12"));
				message.setToName(obj.getString("F13").trim());
				messageList.add(message);
			}
		}
		return messageList;
	}
	
	public static List<GradeBean> getGradeList(String result)throws JSONException{
		List<GradeBean> gradeList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			gradeList = new ArrayList<GradeBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				GradeBean grade = new GradeBean();
				JSONObject obj = array.optJSONObject(i);
				// Here the grade id comes from F0 and the name from F2.
				grade.setGradeId(obj.getString("F0"));
				grade.setGradeName(obj.getString("F2"));
				gradeList.add(grade);
			}
		}
		return gradeList;
	}
	
	//---课表---//
	public static List<CurrBean> getCurrList(String result)throws JSONException{
		List<CurrBean> currList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			currList = new ArrayList<CurrBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				CurrBean curr = new CurrBean();
				JSONObject obj = array.optJSONObject(i);
				curr.setId(obj.getString("F0"));
				// The course name is trimmed; the class list below reads the same F3 key without
				// trimming.
				curr.setName(obj.getString("F3").trim());
				currList.add(curr);
			}
		}
		return currList;
	}
	
	public static List<ClassBean> getClassList(String result)throws JSONException{
		List<ClassBean> classList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			classList = new ArrayList<ClassBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				ClassBean clzz = new ClassBean();
				JSONObject obj = array.optJSONObject(i);
				clzz.setId(obj.getString("F0"));
				clzz.setName(obj.getString("F3"));
				classList.add(clzz);
			}
		}
		return classList;
	}
	
	public static List<StudentBean> getStudentList(String result) throws JSONException{
		List<StudentBean> studentList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			studentList = new ArrayList<StudentBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				StudentBean stu = new StudentBean();
				JSONObject obj = array.optJSONObject(i);
				// Only uid and name are filled, so these StudentBeans are sparse compared with
				// getStudentInfo.
				stu.setUid(obj.getString("F0"));
				stu.setStuName(obj.getString("F3"));
				studentList.add(stu);
			}
		}
		return studentList;
	}
	
	public static VerifyBean getVerifyInfo(String result) throws JSONException{
		VerifyBean verify = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			verify = new VerifyBean();
			// Uses upper-case named keys instead of F-numbered ones, and all six are required: any
			// one missing throws JSONException.
			JSONObject object = new JSONObject(result);
			verify.setSid(object.getString("SID"));
			verify.setState(object.getString("STATE"));
			verify.setSoftware(object.getString("SOFTWARE"));
			verify.setVersion(object.getString("VERSION"));
			verify.setUpdate(object.getString("UPDATE"));
			verify.setDownload(object.getString("DOWNLOAD"));
		}
		return verify;
	}
	
	public static List<TeacherBean> getTeacherList(String result)throws JSONException{
		List<TeacherBean> teacherList = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			teacherList = new ArrayList<TeacherBean>();
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("List");
			for(int i=0; i<array.length(); i++){
				TeacherBean teacherBean = new TeacherBean();
				JSONObject obj = array.optJSONObject(i);
				// The uid comes from F4 here, while getTeacherInfo reads it from F0, so the two
				// methods expect differently shaped responses.
				teacherBean.setUid(obj.getString("F4"));
				teacherBean.setTeaName(obj.getString("F7").trim());
				teacherBean.setTeaSub(obj.getString("F5").trim());
				teacherBean.setClassName(obj.getString("F6").trim());
				teacherList.add(teacherBean);
			}
		}
		return teacherList;
	}

	public static HintMsgBean getHintMsg(String result)throws JSONException{
		HintMsgBean hintMsgBean = null;
		if(TextUtils.isEmpty(result)){
			
		}else{
			hintMsgBean = new HintMsgBean();
			JSONObject object = new JSONObject(result);
			// Each of the eight counters is assigned in its own try/catch before use, so every
			// variable is definitely set when passed to its setter.
			int ggCount,xxCount,zlCount,ecCount,fjCount,bjCount,hdCount,fdCount;
			// Each count is parsed separately, so one bad value zeros only that count: "5" gives
			// 5, while "" or "2.5" gives 0 because parseInt accepts only an optional sign and
			// digits. A missing key is not caught and throws JSONException.
			try{
				ggCount = Integer.parseInt(object.getString("GGCount"));
			}catch(NumberFormatException e){
				ggCount = 0;
			}
			hintMsgBean.setGgCount(ggCount);
			try{
				// The counts are parsed in a different order from their declaration; the order has
				// no effect because each value goes only to its own setter.
				fjCount = Integer.parseInt(object.getString("FJCount"));
			}catch(NumberFormatException e){
					fjCount = 0;
				}
		    hintMsgBean.setFjCount(fjCount);
		    try{
		      hdCount = Integer.parseInt(object.getString("HDCount"));
		    }catch(NumberFormatException e){
			     hdCount = 0;
				}
		    hintMsgBean.setHdCount(hdCount);
		    try{
			    fdCount = Integer.parseInt(object.getString("FDCount"));
		    }catch(NumberFormatException e){
			    fdCount = 0;
				}
		    hintMsgBean.setFdCount(fdCount);
		    try{
			    zlCount = Integer.parseInt(object.getString("ZLCount"));
		    }catch(NumberFormatException e){
			    zlCount = 0;
				}
		    hintMsgBean.setZlCount(zlCount);
		    try{
			    xxCount = Integer.parseInt(object.getString("XXCount"));
		    }catch(NumberFormatException e){
			    xxCount = 0;
				}
		    hintMsgBean.setXxCount(xxCount);
		    try{
			    ecCount = Integer.parseInt(object.getString("ECCount"));
		    }catch(NumberFormatException e){
			    ecCount = 0;
		    }
		    hintMsgBean.setEcCount(ecCount);
		    try{
			    bjCount = Integer.parseInt(object.getString("BJCount"));
		    }catch(NumberFormatException e){
			    bjCount = 0;
		    }
		    hintMsgBean.setBjCount(bjCount);

		}

				
		// Null input gives null here too, so a caller showing these counts must handle null before
		// reading any of them.
		return hintMsgBean;
	}

}

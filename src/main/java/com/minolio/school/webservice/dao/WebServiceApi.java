/*
 * Client-side wrappers for the school SOAP web service. Each public method packs its arguments
 * into named parameters, makes one blocking request, and returns the raw reply object for the
 * caller to cast and read. Most methods pass a header array and a parameter map to initEnvelope.
 * It builds a SOAP 1.1 envelope, sends it through MyAndroidHttpTransport with the shared error
 * Handler, and returns the envelope's response. getSlideList, getStudyList and getVerifyInfo build
 * their envelopes inline, send no header and attach no Handler. getVerifyInfo also uses another
 * host, a 10000 timeout and debug mode, and it swallows failures by returning null.
 */
package com.minolio.school.webservice.dao;

import android.os.Handler;

import com.minolio.school.webservice.soap2.MyAndroidHttpTransport;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

public class WebServiceApi {
    /**
     * Handed to every transport built in initEnvelope, so connect and read failures there come
     * back as Handler messages; the inline methods never set it.
     */
    private Handler mErrorHandler;

    public WebServiceApi(Handler pHandler) {
        mErrorHandler = pHandler;
    }

    /**
     * A null or empty map adds no parameters, which gives an empty method element; Verification
     * and getHintMsg rely on this. A non-empty map is sent in HashMap iteration order, not in the
     * order the callers put its entries. The SOAP action is the namespace followed by methodName,
     * so getNoticeList sends an action ending in ArticleList.
     */
    private Object initEnvelope(Element[] header, String methodName,
                                HashMap<String, Object> properties) throws Exception {
        SoapObject rpc = new SoapObject("http://ws.school.example/", methodName);
        if (properties != null && !properties.isEmpty()) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                rpc.addProperty(entry.getKey(), entry.getValue());

            }
        }
        // 用SoapSerializationEnvelope 序列化
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // The caller's header elements are sent as given; each wrapper forwards its header
        // argument without change.
        soapEnvelope.headerOut = header;
        soapEnvelope.bodyOut = rpc;
        // The dotNet flag makes kSOAP encode the request in the style .NET services expect; every
        // request built in this class sets it.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);

        // A new transport is created for each request, so no connection state survives between
        // calls.
        MyAndroidHttpTransport androidHttpTransport = new MyAndroidHttpTransport(
                "http://api.school.example:5567");

        androidHttpTransport.setHandler(mErrorHandler);
        androidHttpTransport.debug = false;
        // This blocks until the reply is parsed into soapEnvelope; if connecting fails, call only
        // messages the Handler and returns without parsing anything.
        androidHttpTransport.call("http://ws.school.example/" + methodName,
                soapEnvelope);

        // 获取返回的数据

        return soapEnvelope.getResponse();
    }

    /**
     * Sends only the header, with an empty parameter list.
     */
    public Object Verification(Element[] header) throws Exception {
        return initEnvelope(header, "Verification", null);
    }

    public Object getStudentInfo(Element[] header, String sid) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_sid", sid);
        return initEnvelope(header, "StudentInfo", properties);
    }

    public Object getTeacherInfo(Element[] header, String tid) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_tid", tid);
        return initEnvelope(header, "TeacherInfo", properties);
    }


    /**
     * Built inline instead of through initEnvelope: no header, no error Handler, and the default
     * 20000 connect timeout, so a failed connect is reported to no Handler.
     */
    public Object getSlideList() throws Exception {
        SoapObject rpc = new SoapObject("http://ws.school.example/",
                "AppSlideList");

        // 用SoapSerializationEnvelope 序列化
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.bodyOut = rpc;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);

        MyAndroidHttpTransport androidHttpTransport = new MyAndroidHttpTransport(
                "http://api.school.example:5567");
        androidHttpTransport.debug = false;
        androidHttpTransport.call("http://ws.school.example/AppSlideList",
                soapEnvelope);

        // 获取返回的数据

        return soapEnvelope.getResponse();
    }

    /**
     * Paged query whose page and key go out as strings. getAlarmList, getClockList,
     * getHomeWorkList and getExamList send the same page and key parameters, differing only in the
     * first parameter and the method name.
     */
    public Object getNoticeList(Element[] header, String type, String page,
                                String key) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_type", type);
        properties.put("_page", page);
        properties.put("_key", key);
        return initEnvelope(header, "ArticleList", properties);
    }

    public Object getAlarmList(Element[] header, String eccard, String page,
                               String key) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_eccard", eccard);
        properties.put("_page", page);
        properties.put("_key", key);
        return initEnvelope(header, "AlarmList", properties);
    }

    /**
     * Same parameters as getAlarmList, but calls the ECLList method.
     */
    public Object getClockList(Element[] header, String eccard, String page,
                               String key) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_eccard", eccard);
        properties.put("_page", page);
        properties.put("_key", key);
        return initEnvelope(header, "ECLList", properties);
    }

    public Object getHomeWorkList(Element[] header, String classId,
                                  String page, String key) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_cid", classId);
        properties.put("_page", page);
        properties.put("_key", key);
        return initEnvelope(header, "HomeworkList", properties);
    }

    /**
     * Like getSlideList, this sends no header and no parameters, and connect failures reach no
     * Handler.
     */
    public Object getStudyList() throws Exception {
        SoapObject rpc = new SoapObject("http://ws.school.example/",
                "AppRecSiteList");

        // 用SoapSerializationEnvelope 序列化
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.bodyOut = rpc;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);

        MyAndroidHttpTransport androidHttpTransport = new MyAndroidHttpTransport(
                "http://api.school.example:5567");
        androidHttpTransport.debug = false;
        androidHttpTransport.call("http://ws.school.example/AppRecSiteList",
                soapEnvelope);
        // 获取返回的数据

        return soapEnvelope.getResponse();
    }

    /**
     * The uid argument is sent under the _sid parameter, the same name getStudentInfo and
     * getScoreList use.
     */
    public Object getStudentLoc(Element[] header, String uid) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_sid", uid);
        return initEnvelope(header, "StudentLoc", properties);
    }

    /**
     * The boolean goes out as a Boolean property, unlike the string parameters elsewhere; start
     * and end are passed through as strings without parsing.
     */
    public Object getTrackList(Element[] header, String cardId, String start,
                               String end, boolean isOnlyGps) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_eccard", cardId);
        properties.put("_dt1", start);
        properties.put("_dt2", end);
        properties.put("_onlygps", isOnlyGps);
        return initEnvelope(header, "GpsList", properties);
    }

    public Object getExamList(Element[] header, String classId, String page,
                              String key) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_cid", classId);
        properties.put("_page", page);
        properties.put("_key", key);
        return initEnvelope(header, "ExamList", properties);
    }

    /**
     * Calls ExamInfo with id as _id and uid as _sid, returning the raw reply.
     */
    public Object getScoreList(Element[] header, String id, String uid)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_id", id);
        properties.put("_sid", uid);
        return initEnvelope(header, "ExamInfo", properties);
    }

    /**
     * Two of the three parameters are strings and _new is a Boolean; deleteMessage reuses the same
     * _itype parameter name.
     */
    public Object getMessageList(Element[] header, String type, String time,
                                 boolean isNew) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_itype", type);
        properties.put("_lasttime", time);
        properties.put("_new", isNew);
        return initEnvelope(header, "MessageList", properties);
    }

    public Object getGradeList(Element[] header, String schoolId)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_id", schoolId);
        return initEnvelope(header, "GradeList", properties);
    }

    /**
     * getCurrList and getClassList send the same _gid parameter and differ only in the service
     * method called.
     */
    public Object getCurrList(Element[] header, String gradeId)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_gid", gradeId);
        return initEnvelope(header, "CurrList", properties);
    }

    public Object getClassList(Element[] header, String gradeId)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_gid", gradeId);
        return initEnvelope(header, "ClassList", properties);
    }

    public Object getStudentList(Element[] header, String classId)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_id", classId);
        return initEnvelope(header, "StudentList", properties);
    }

    /**
     * Sends six string parameters to DevOnline; it pairs with unBindPushServer, which calls
     * DevOffline with only the user id and type.
     */
    public Object bindPushServer(Element[] header, String userId, String type, String channelId,
                                 String returnCode, String requestId, String os) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_userid", userId);
        properties.put("_utype", type);
        properties.put("_channelid", channelId);
        properties.put("_returncode", returnCode);
        properties.put("_requestid", requestId);
        properties.put("_os", os);
        return initEnvelope(header, "DevOnline", properties);
    }

    public Object unBindPushServer(Element[] header, String userId,
                                   String type) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_userid", userId);
        properties.put("_utype", type);
        return initEnvelope(header, "DevOffline", properties);
    }

    /**
     * Unlike the other calls, this one catches every exception, prints it and returns null, so
     * callers must test the result instead of catching. It also has its own host, a 10000 timeout,
     * fixed parameters and debug on.
     */
    public Object getVerifyInfo() {
        Object detail = null;
        try {
            SoapObject rpc = new SoapObject("http://ws.school.example/",
                    "QueryInfo");
            rpc.addProperty("_sid", "10");
            rpc.addProperty("_pkey", "PKEY_PLACEHOLDER");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.bodyOut = rpc;
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(rpc);

            // 请求数据
            MyAndroidHttpTransport androidHttpTransport = new MyAndroidHttpTransport(
                    "http://verify.school.example/", 10000);
            // Debug mode makes the transport keep request and response dumps and read the reply in
            // chunks. No progress Handler is attached here, so no percent messages are posted.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(
                    "http://ws.school.example/QueryInfo", soapEnvelope);

            // 获取返回的数据
            detail = soapEnvelope.getResponse();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return detail;
    }

    public Object deleteMessage(Element[] header, String msgId, String type)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_msgid", msgId);
        properties.put("_itype", type);
        return initEnvelope(header, "MessageDEL", properties);
    }

    public Object getTeacherList(Element[] header, String classId)
            throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_cid", classId);
        return initEnvelope(header, "TeacherList", properties);
    }

    public Object sendMessage(Element[] header, String groupId, String toId,
                              String content) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_gid", groupId);
        properties.put("_user", toId);
        properties.put("_msg", content);
        return initEnvelope(header, "MessageAdd", properties);
    }

    /**
     * All eight arguments are sent as strings; classIds travels as one _cid value, so any list
     * formatting is the caller's job.
     */
    public Object fixupWork(Element[] header, String gradeId, String classIds,
                            String currId, String dt1, String dt2, String title,
                            String content, String uid) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_gid", gradeId);
        properties.put("_cid", classIds);
        properties.put("_currid", currId);
        properties.put("_dtstart", dt1);
        properties.put("_dtend", dt2);
        properties.put("_title", title);
        properties.put("_content", content);
        properties.put("_tid", uid);
        return initEnvelope(header, "HomeworkAdd", properties);
    }

    public Object getHintMsg(Element[] header) throws Exception {
        return initEnvelope(header, "NewMessage", null);
    }

    /**
     * Like the other wrappers, returns the raw ChgPwd reply; judging success is left to the
     * caller.
     */
    public Object modifyPass(Element[] header, String _old, String _new) throws Exception {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("_old", _old);
        properties.put("_new", _new);
        return initEnvelope(header, "ChgPwd", properties);
    }
}

/*
 * Sends a SOAP envelope as an HTTP POST and parses the reply back into the same envelope,
 * reporting connection trouble through an optional Handler instead of always throwing. call
 * serializes the envelope and gets a connection from getServiceConnection, which subclasses
 * override. It then sets headers, connects, writes, and reads the input stream or else the error
 * stream. A Handler given to setHandler receives REQUEST_TIMEOUT or READ_TIMEOUT. A Handler given
 * to SetOnProgress receives percent updates, but only while debug is on.
 */
package com.minolio.school.webservice.soap2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minolio.school.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.Transport;
import org.xmlpull.v1.XmlPullParserException;

public class MyHttpTransportSE extends Transport {

    private Handler mHandler;
    Handler onProgressHandler;

    public void setHandler(Handler pHandler) {
        mHandler = pHandler;
    }

    public void SetOnProgress(Handler onProgress) {
        this.onProgressHandler = onProgress;
    }

    public MyHttpTransportSE(String url) {
        super(url);
    }

    @Override
    public void call(String soapAction, SoapEnvelope envelope)
            throws IOException, XmlPullParserException {
        // A null action is replaced so that the SOAPAction header set below is never null.
        if (soapAction == null)
            soapAction = "\"\"";
        byte[] requestData = createRequestData(envelope);

        requestDump = debug ? new String(requestData) : null;
        responseDump = null;

        MyServiceConnection connection = getServiceConnection();

        connection.setRequestProperty("User-Agent", "kSOAP/2.0");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml");
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Content-Length", ""
                + requestData.length);
        connection.setRequestMethod("POST");

        // If connecting fails, call returns without writing or parsing, so the envelope gets no
        // reply; only the optional handler hears of it.
        try {
            connection.connect();
        } catch (Exception ex) {
            connection.disconnect();
            if (mHandler != null)
                Message.obtain(mHandler, BaseActivity.REQUEST_TIMEOUT).sendToTarget();
            return;
        }
        // 发送数据
        OutputStream os = connection.openOutputStream();
        os.write(requestData, 0, requestData.length);
        os.flush();
        os.close();
        // 获取返回数据

        InputStream is = null;
        int length = 0;
        try {
            // Any failure to open the reply stream, not only a timeout, posts READ_TIMEOUT.
            try {
                is = connection.openInputStream();
            } catch (Exception ex) {
                if (mHandler != null)
                    Message.obtain(mHandler, BaseActivity.READ_TIMEOUT).sendToTarget();
                // An error status still carries the server's answer (a SOAP fault).
                is = connection.getErrorStream();
            }
            length = connection.getContentLength();
        } catch (Exception ex) {
            if ((is = connection.getErrorStream()) == null) {
                connection.disconnect();
            }
        }
        if (is != null) {
            // Debug mode buffers the whole reply into responseDump and posts progress against
            // length. It then re-wraps the bytes so that parsing still sees them.
            if (debug) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                byte[] buf = new byte[256];
                int rd;
                int j = 0;
                while ((rd = is.read(buf, 0, 256)) != -1) {
                    j += rd;
                    int precent = (int) (j / (double) length * 100);
                    PostPrecent(precent);
                    bos.write(buf, 0, rd);
                }
                bos.flush();
                buf = bos.toByteArray();
                responseDump = new String(buf);
                is.close();
                is = new ByteArrayInputStream(buf);
            }
            parseResponse(envelope, is);
            if (is != null)
                is.close();
        }
    }

    private void PostPrecent(int precent) {
        if (onProgressHandler != null) {
            Message msg = Message.obtain(onProgressHandler);
            Bundle data = new Bundle();
            data.putInt("precent", precent);
            msg.setData(data);
            msg.what = 1;
            onProgressHandler.sendMessage(msg);
        }
    }

    protected MyServiceConnection getServiceConnection() throws IOException {
        return new MyServiceConnectionSE(url);
    }

}

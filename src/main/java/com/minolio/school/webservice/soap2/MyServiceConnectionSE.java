/*
 * Adapts java.net.HttpURLConnection to the MyServiceConnection interface: the constructor creates
 * the connection object for a URL, and every other method forwards to it. Callers set the method,
 * headers and timeouts first, then write through openOutputStream and read openInputStream, or
 * getErrorStream after an HTTP error. HttpURLConnection rejects request settings once it is
 * connected, so that order matters.
 */
package com.minolio.school.webservice.soap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyServiceConnectionSE implements MyServiceConnection {

    private HttpURLConnection connection;

    /**
     * openConnection does not contact the server yet; caching is turned off and output is enabled
     * so that a request body can be written.
     */
    public MyServiceConnectionSE(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
    }

    public void connect() throws IOException {
        connection.connect();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void setRequestMethod(String requestMethod) throws IOException {
        connection.setRequestMethod(requestMethod);
    }

    public void setConnectTimeOut(int timeout) {
        connection.setConnectTimeout(timeout);
    }

    public void setReadTimeOut(int timeout) {
        connection.setReadTimeout(timeout);
    }

    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    /**
     * Returns -1 when the length is unknown, as with a chunked response.
     */
    public int getContentLength() {
        return connection.getContentLength();
    }
}

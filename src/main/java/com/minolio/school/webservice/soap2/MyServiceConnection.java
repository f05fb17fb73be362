/*
 * Abstracts the HTTP connection that the SOAP transport drives: MyHttpTransportSE.call sets
 * headers and method, connects, writes the request body, then reads the reply or else the error
 * stream.
 */
package com.minolio.school.webservice.soap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface MyServiceConnection {

    void connect() throws IOException;

    void disconnect() throws IOException;

    void setRequestProperty(String key, String value)
            throws IOException;

    void setRequestMethod(String requestMethod) throws IOException;

    void setConnectTimeOut(int timeout);

    void setReadTimeOut(int timeout);

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();

    OutputStream openOutputStream() throws IOException;

    int getContentLength();

}

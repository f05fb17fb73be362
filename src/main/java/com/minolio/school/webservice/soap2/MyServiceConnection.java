package com.minolio.school.webservice.soap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface MyServiceConnection {

    void connect() throws IOException;

    void disconnect() throws IOException;

    void setRequestProperty(String paramString1, String paramString2)
            throws IOException;

    void setRequestMethod(String paramString) throws IOException;

    void setConnectTimeOut(int paramInt);

    void setReadTimeOut(int paramInt);

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();

    OutputStream openOutputStream() throws IOException;

    int getContentLength();

}

/*
 * Subclasses the SOAP transport so that each call gets its connection from the overridden
 * getServiceConnection. That method sets a connect timeout of 20000 unless the two-argument
 * constructor supplied another value.
 */
package com.minolio.school.webservice.soap2;

import java.io.IOException;

public class MyAndroidHttpTransport extends MyHttpTransportSE {

    private int timeout = 20000;

    public MyAndroidHttpTransport(String url) throws IOException {
        super(url);
    }

    public MyAndroidHttpTransport(String url, int timeout) throws IOException {
        super(url);
        this.timeout = timeout;
    }

    @Override
    protected MyServiceConnection getServiceConnection() throws IOException {
        MyServiceConnectionSE serviceConnection = new MyServiceConnectionSE(url);
        serviceConnection.setConnectTimeOut(timeout);

        return serviceConnection;
    }
}

/* Stand-in for ksoap2's SoapSerializationEnvelope: writes a SoapObject as the Body's method element; returns the parsed result. */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the method's children are in the method's namespace (else unqualified). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(XmlSerializer xs) throws IOException {
        SoapObject so = (SoapObject) bodyOut;
        xs.setPrefix(dotNet ? "" : "n0", so.namespace);
        xs.startTag(so.namespace, so.name);
        String ns = dotNet ? so.namespace : "";
        for (int i = 0; i < so.names.size(); i++) {
            Object v = so.values.get(i);
            xs.startTag(ns, so.names.get(i));
            if (v != null) xs.text(String.valueOf(v));
            xs.endTag(ns, so.names.get(i));
        }
        xs.endTag(so.namespace, so.name);
    }

    /** The result text ("" if empty, null if the response had no result element). */
    public Object getResponse() throws IOException {
        if (fault != null) throw new IOException(fault);
        if (!received) throw new IOException("no SOAP response received");
        return bodyIn;
    }
}

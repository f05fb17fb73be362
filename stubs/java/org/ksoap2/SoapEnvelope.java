/* Stand-in for ksoap2's SoapEnvelope: writes a SOAP 1.1 envelope (headers via kdom) and reads the body's result or fault. */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Element[] headerOut;
    public Object bodyOut;
    protected Object bodyIn;
    protected String fault;
    protected boolean received;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer xs) throws IOException {
        xs.startDocument("UTF-8", null);
        xs.setPrefix("soap", ENV);
        xs.startTag(ENV, "Envelope");
        xs.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element e : headerOut) e.write(xs);
        }
        xs.endTag(ENV, "Header");
        xs.startTag(ENV, "Body");
        writeBody(xs);
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
        xs.endDocument();
    }

    protected void writeBody(XmlSerializer xs) throws IOException {
    }

    /** Reads the Body's first element: a Fault's faultstring, or the text of its first child (null if none). */
    public void parse(XmlPullParser p) throws XmlPullParserException, IOException {
        received = true;
        bodyIn = null;
        fault = null;
        int t;
        while ((t = p.next()) != XmlPullParser.END_DOCUMENT && !(t == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
        }
        if (t == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no SOAP Body");
        if (p.nextTag() != XmlPullParser.START_TAG) return;
        if ("Fault".equals(p.getName())) {
            fault = "SOAP Fault";
            while ((t = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (t == XmlPullParser.START_TAG && "faultstring".equals(p.getName())) {
                    fault = p.nextText();
                    break;
                }
            }
        } else if (p.nextTag() == XmlPullParser.START_TAG) {
            bodyIn = p.nextText();
        }
    }
}

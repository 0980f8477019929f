// Stand-in for kSOAP2's SoapSerializationEnvelope: writes a SOAP 1.1 request envelope and parses the reply body.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The parsed reply: the first element of the reply body. */
	public Object bodyIn;
	/** The request, a SoapObject. */
	public Object bodyOut;
	/** .NET style: the method element declares its namespace as the default, so parameters share it. */
	public boolean dotNet;
	final int version;

	public SoapSerializationEnvelope(int version) {
		// The version is stored but never read: the envelope written and expected is always SOAP
		// 1.1, whichever kSOAP2 version is passed.
		this.version = version;
	}

	public void setOutputSoapObject(Object request) {
		bodyOut = request;
	}

	/** The request envelope as XML text. */
	public String toXml() {
		SoapObject req = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<v:Envelope xmlns:i=\"").append(XSI)
				.append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"")
				.append(ENV).append("\"><v:Header /><v:Body>");
		String tag = dotNet ? req.name : "n0:" + req.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(req.namespace))
				.append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < req.names.size(); i++) {
			String name = req.names.get(i);
			Object value = req.values.get(i);
			sb.append('<').append(name);
			if (value == null) {
				sb.append(" i:null=\"true\" />");
				continue;
			}
			String type = xsdType(value);
			if (type != null) {
				sb.append(" i:type=\"d:").append(type).append('"');
			}
			sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
		}
		return sb.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads a reply envelope: bodyIn becomes its first body element; a fault throws. */
	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element body = firstChild(doc.getDocumentElement());
		while (body != null && !("Body".equals(body.getLocalName()) && ENV.equals(body.getNamespaceURI()))) {
			body = nextSibling(body);
		}
		Element first = body == null ? null : firstChild(body);
		if (first == null) {
			throw new IOException("SOAP reply has no body element");
		}
		if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
			Element s = firstChild(first);
			while (s != null && !"faultstring".equals(s.getLocalName())) {
				s = nextSibling(s);
			}
			// A fault throws a plain IOException carrying the faultstring text, where kSOAP2
			// reports it through its own SoapFault class.
			throw new IOException("SOAP fault: " + (s == null ? first.getTextContent() : s.getTextContent()));
		}
		bodyIn = read(first);
	}

	/** An element with child elements becomes a SoapObject; any other its text (null when xsi:nil). */
	private static Object read(Element e) {
		Element child = firstChild(e);
		if (child == null) {
			String nil = e.getAttributeNS(XSI, "nil");
			return "true".equals(nil) || "true".equals(e.getAttributeNS(XSI, "null")) ? null : e.getTextContent();
		}
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (; child != null; child = nextSibling(child)) {
			o.addProperty(child.getLocalName(), read(child));
		}
		return o;
	}

	private static Element firstChild(Node n) {
		Node c = n.getFirstChild();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE) {
			c = c.getNextSibling();
		}
		return (Element) c;
	}

	private static Element nextSibling(Node n) {
		Node c = n.getNextSibling();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE) {
			c = c.getNextSibling();
		}
		return (Element) c;
	}

	private static String xsdType(Object v) {
		if (v instanceof String) {
			return "string";
		} else if (v instanceof Integer) {
			return "int";
		} else if (v instanceof Long) {
			return "long";
		} else if (v instanceof Boolean) {
			return "boolean";
		} else if (v instanceof Double) {
			return "double";
		} else if (v instanceof Float) {
			return "float";
		}
		// Any other value, a nested SoapObject included, is written as its toString text without
		// i:type, unlike kSOAP2, which writes nested objects as child elements.
		return null;
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

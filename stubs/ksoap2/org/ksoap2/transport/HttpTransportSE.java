// Stand-in for kSOAP2's HttpTransportSE: POSTs a SOAP 1.1 envelope over HttpURLConnection and parses the reply.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;
	/** Kept for the caller; no dumps are recorded. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends envelope.bodyOut with the given SOAPAction; envelope.bodyIn holds the reply. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("SOAPAction", soapAction);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null || code >= 400 && !String.valueOf(conn.getContentType()).contains("xml")) {
				throw new IOException("HTTP " + code);
			}
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
		} finally {
			conn.disconnect();
		}
	}
}

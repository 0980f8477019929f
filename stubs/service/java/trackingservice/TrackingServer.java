// Stand-in for the tracking web service openapiv3.asmx: a small SOAP 1.1 server on a loopback port (JDK HttpServer).
package trackingservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/** Answers SOAP POSTs to /openapiv3.asmx from {@link TrackingState} and serves voice clips at /voice/<id>.amr. */
public class TrackingServer implements HttpHandler {
	final HttpServer server;
	final ExecutorService pool;
	final TrackingState state;

	private TrackingServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "tracking-service");
			t.setDaemon(true);
			return t;
		});
		state = new TrackingState("http://127.0.0.1:" + server.getAddress().getPort());
		server.createContext("/", this);
		server.setExecutor(pool);
		server.start();
	}

	/** A new server on a free loopback port with fresh state from the data file. */
	public static TrackingServer start() {
		try {
			return new TrackingServer();
		} catch (Exception e) {
			throw new IllegalStateException("tracking service stand-in did not start", e);
		}
	}

	public String url() {
		return state.base + "/openapiv3.asmx";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.matches("/voice/\\d+\\.amr")) {
				byte[] clip = state.clip(Integer.parseInt(path.replaceAll("\\D", "")));
				reply(exchange, clip == null ? 404 : 200, "audio/amr", clip == null ? new byte[0] : clip);
			} else if (!path.equals("/openapiv3.asmx")) {
				reply(exchange, 404, "text/plain", new byte[0]);
			} else if (exchange.getRequestMethod().equals("POST")) {
				soap(exchange);
			} else {
				String page = "<html><body><h1>Tracking service stand-in</h1><p>SOAP 1.1, namespace http://tempuri.org/</p></body></html>";
				reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	/** Reads the Body's first element (the method) and its children (parameters by local name) and answers it. */
	void soap(HttpExchange exchange) throws IOException {
		String method = "?";
		String result;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			// The method is taken from the Body's first element, and the SOAPAction header is
			// ignored, whereas ASP.NET .asmx services route on that header by default.
			Element call = firstChild((Element) doc.getElementsByTagNameNS("*", "Body").item(0));
			method = call.getLocalName();
			Map<String, String> params = new HashMap<String, String>();
			for (Element e = firstChild(call); e != null; e = next(e))
				params.put(e.getLocalName(), e.getTextContent());
			result = state.call(method, params);
		} catch (Exception e) {
			fault(exchange, "soap:Server", e.toString());
			return;
		}
		if (result == null) {
			fault(exchange, "soap:Client", "Unknown method " + method);
			return;
		}
		String body = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(result)
				+ "</" + method + "Result></" + method + "Response>";
		reply(exchange, 200, "text/xml; charset=utf-8", envelope(body));
	}

	void fault(HttpExchange exchange, String code, String text) throws IOException {
		String body = "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
				+ "</faultstring></soap:Fault>";
		reply(exchange, 500, "text/xml; charset=utf-8", envelope(body));
	}

	static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Element firstChild(Element parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	static Element next(Element e) {
		Node n = e.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}
}

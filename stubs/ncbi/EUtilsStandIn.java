/*
 * Stand-in for NCBI's E-utilities web service (esearch and efetch on the protein database),
 * which cannot be reached here. It serves the two requests Synedex.LoadData.RetrieveFromNCBI
 * makes, on loopback, from GenBank flat files kept in a folder: <folder>/<protein ID>.gb.
 * Start: mvn -q compile exec:java -Dexec.mainClass=ncbi.EUtilsStandIn -Dexec.args="<folder> <port>"
 */
package ncbi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class EUtilsStandIn {

	public static String RecordsDir;
	public static final String WebEnv = "STANDIN_" + System.currentTimeMillis();
	/** History entries: entry n (query_key n+1) holds the IDs found by the n-th search. */
	public static LinkedList<LinkedList<String>> History = new LinkedList<LinkedList<String>>();

	public static HttpServer start(String recordsDir, int port) throws IOException {
		RecordsDir = recordsDir;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/entrez/eutils/esearch.fcgi", EUtilsStandIn::esearch);
		server.createContext("/entrez/eutils/efetch.fcgi", EUtilsStandIn::efetch);
		server.start();
		return server;
	}

	public static LinkedHashMap<String,String> params(HttpExchange ex) {
		LinkedHashMap<String,String> P = new LinkedHashMap<String,String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q == null) return P;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) P.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return P;
	}

	public static File record(String id) {
		return new File(RecordsDir, id + ".gb");
	}

	/** Adds the searched IDs that have a record as a new history entry. */
	public static void esearch(HttpExchange ex) throws IOException {
		String term = params(ex).getOrDefault("term", "");
		LinkedList<String> Ids = new LinkedList<String>();
		for (String id : term.split("[,\\s]+")) {
			if (!id.isEmpty() && record(id).isFile()) Ids.add(id);
		}
		int key;
		synchronized (History) {
			History.add(Ids);
			key = History.size();
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<eSearchResult>");
		xml.append("<Count>").append(Ids.size()).append("</Count><RetMax>").append(Ids.size())
			.append("</RetMax><RetStart>0</RetStart>");
		xml.append("<QueryKey>").append(key).append("</QueryKey><WebEnv>").append(WebEnv).append("</WebEnv>\n<IdList>");
		for (String id : Ids) xml.append("<Id>").append(id).append("</Id>");
		xml.append("</IdList></eSearchResult>\n");
		reply(ex, 200, xml.toString());
	}

	/** Answers the GenBank text of the records in the named history entry. */
	public static void efetch(HttpExchange ex) throws IOException {
		LinkedHashMap<String,String> P = params(ex);
		LinkedList<String> Ids = null;
		try {
			int key = Integer.parseInt(P.getOrDefault("query_key", ""));
			synchronized (History) {
				if (WebEnv.equals(P.get("WebEnv")) && key >= 1 && key <= History.size()) Ids = History.get(key - 1);
			}
		} catch (NumberFormatException e) { }
		if (Ids == null) {
			reply(ex, 400, "Error: unknown WebEnv or query_key\n");
			return;
		}
		StringBuilder text = new StringBuilder();
		for (String id : Ids) text.append(new String(Files.readAllBytes(record(id).toPath()), StandardCharsets.UTF_8));
		reply(ex, 200, text.toString());
	}

	public static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		start(args[0], Integer.parseInt(args[1]));
		System.out.println("NCBI E-utilities stand-in on http://127.0.0.1:" + args[1] + "/entrez/eutils/ serving " + args[0]);
	}
}

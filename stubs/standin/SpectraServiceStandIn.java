/*
 * Serves every request path through one shared handler that rereads the matching catalog file on
 * each request, builds the VOTable in memory, and answers with a plain-text 404 when that file
 * cannot be read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the outside SSA and TSA spectra services: an HTTP server on localhost (port from
 * the system property standin.port, default 8089). A path answers from the catalog file
 * stubs/standin/<last part of the path>.csv (# comment lines, columns, their descriptions, rows) with a
 * VOTable computed from the query: POS=ra,dec with SIZE keeps the rows within SIZE degrees,
 * FORMAT=METADATA lists the columns as INPUT: parameters, and any other column named in the
 * query keeps the rows equal to its value.
 */
public class SpectraServiceStandIn implements HttpHandler {

	public static final int PORT = Integer.getInteger("standin.port", 8089);

	public static void start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", new SpectraServiceStandIn());
		server.start();
	}

	public void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		try {
			List<String> lines = Files.readAllLines(Paths.get("stubs/standin", path.substring(path.lastIndexOf('/') + 1) + ".csv"));
			lines.removeIf(line -> line.startsWith("#"));
			body = answer(lines, query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			status = 404;
			body = ("no catalog for " + path).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml" : "text/plain");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq).toUpperCase(), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	static String answer(List<String> lines, Map<String, String> query) {
		String[] columns = lines.get(0).split(",");
		String[] descriptions = lines.get(1).split(",");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<VOTABLE version=\"1.1\"><RESOURCE type=\"results\">\n");
		if ("METADATA".equalsIgnoreCase(query.get("FORMAT"))) {
			String[] first = lines.get(2).split(",");
			for (int c = 0; c < columns.length; c++)
				xml.append("<PARAM name=\"INPUT:" + columns[c] + "\" value=\"" + first[c] + "\"><DESCRIPTION>" + descriptions[c] + "</DESCRIPTION></PARAM>\n");
			return xml.append("</RESOURCE></VOTABLE>\n").toString();
		}
		xml.append("<TABLE>\n");
		for (String column : columns)
			xml.append("<FIELD name=\"" + column + "\" datatype=\"char\" arraysize=\"*\"/>\n");
		xml.append("<DATA><TABLEDATA>\n");
		for (String line : lines.subList(2, lines.size())) {
			String[] row = line.split(",");
			if (keeps(columns, row, query)) {
				xml.append("<TR>");
				for (String cell : row)
					xml.append("<TD>" + cell + "</TD>");
				xml.append("</TR>\n");
			}
		}
		return xml.append("</TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>\n").toString();
	}

	static boolean keeps(String[] columns, String[] row, Map<String, String> query) {
		double ra = 0, dec = 0;
		for (int c = 0; c < columns.length; c++) {
			String wanted = query.get(columns[c].toUpperCase());
			if (wanted != null && !wanted.equals(row[c]))
				return false;
			if (columns[c].equals("RA"))
				ra = Math.toRadians(Double.parseDouble(row[c]));
			if (columns[c].equals("DEC"))
				dec = Math.toRadians(Double.parseDouble(row[c]));
		}
		if (query.get("POS") == null || query.get("SIZE") == null)
			return true;
		String[] pos = query.get("POS").split(",");
		double ra0 = Math.toRadians(Double.parseDouble(pos[0]));
		double dec0 = Math.toRadians(Double.parseDouble(pos[1]));
		double cos = Math.sin(dec) * Math.sin(dec0) + Math.cos(dec) * Math.cos(dec0) * Math.cos(ra - ra0);
		// The distance is compared with SIZE as a radius, while SSA defines SIZE as the diameter
		// of the search region.
		return Math.toDegrees(Math.acos(Math.min(1, cos))) <= Double.parseDouble(query.get("SIZE"));
	}
}

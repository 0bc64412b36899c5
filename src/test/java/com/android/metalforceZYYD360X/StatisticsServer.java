/*
 * A fake statistics endpoint for tests. One static HttpServer decrypts each posted body with
 * SendClient and keeps the first object of its JSON array in a shared queue. next hands records
 * out by key, within a time limit.
 */
package com.android.metalforceZYYD360X;

import com.android.metalforceZYYD360X.gamesendinfo.SendClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/** The statistics server on loopback, at the address surefire sets: it keeps each record it is sent. */
public class StatisticsServer {
	private static final BlockingQueue<JSONObject> records = new LinkedBlockingQueue<JSONObject>();
	private static HttpServer server;

	/** Starts the server once and forgets the records sent so far. */
	public static synchronized void start() throws IOException {
		records.clear();
		if (server != null) {
			return;
		}
		// The port and path come from the statistics.server.url system property; without it,
		// URI.create receives null and throws.
		URI url = URI.create(System.getProperty("statistics.server.url"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), "utf-8");
				records.add(new JSONArray(SendClient.decryptData(body)).getJSONObject(0));
			} catch (Exception e) {
				// A body that fails to decrypt or parse is dropped, yet the finally block still
				// answers 200 with no body.
				throw new IOException(e);
			} finally {
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
	}

	/** The next record with this key that arrives within the time, or null. */
	public static JSONObject next(String key, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		JSONObject record;
		// Records with other keys are taken off the queue and dropped, not put back. Once the time
		// is used up, poll returns at once with whatever is queued, or null.
		while ((record = records.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (record.getString("key").equals(key)) {
				return record;
			}
		}
		return null;
	}
}

/*
 * Robolectric tests for the counting SDK. They seed the usage table with rows timed relative to
 * now, call the session entry points or send a connectivity broadcast, and then read DBHelper's
 * tables, the session state in preferences, and the services started, in order. Report services
 * run against a local HTTPS server on port 443, and its replies decide whether their rows are
 * kept. setUp drops DBHelper's singleton so that each test opens the database through its own
 * context.
 */
package com.galrovel.android.sdk.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(ApacheHttpClientTestRunner.class)
public class CountSdkTest {
	private Application context;
	private long now;

	/** DBHelper keeps the first context it is given, as in one process; each test has its own. */
	public static void forgetDatabase() throws Exception {
		Field instance = DBHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The open helper is closed before the field is cleared, so the next DBHelper call builds
		// a new helper on the current context.
		if (instance.get(null) != null) {
			((DBHelper) instance.get(null)).close();
		}
		instance.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		forgetDatabase();
		context = RuntimeEnvironment.getApplication();
		// Read once per test so that seeded times and assertions share one clock reading.
		now = System.currentTimeMillis();
	}

	private void usageRows(long... startAndEndTimes) {
		for (int i = 0; i < startAndEndTimes.length; i++) {
			// Actions alternate by index: usageRows(a, b) stores a start (action 0) at time a and
			// an end (action 1) at time b.
			DBHelper.insertItemIntoAppUsageTable(context, String.valueOf(i % 2), String.valueOf(startAndEndTimes[i]));
		}
	}

	private String startedService() {
		Intent intent = shadowOf(context).getNextStartedService();
		// Each call consumes the next started service in start order, and returns null when none
		// are left.
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	@Test
	public void firstStartOpensASessionAndReportsItsStart() {
		GalrovelCountAgent.onStartSession(context);
		List<Map<String, String>> usage = DBHelper.queryAppUsageTable(context);
		assertEquals(1, usage.size());
		assertEquals("0", usage.get(0).get("action"));
		assertEquals(usage.get(0).get("time"), DBHelper.queryStartSessionTimeTable(context).get(0).get("time"));
		assertEquals(LaunchReportService.class.getName(), startedService());
	}

	@Test
	public void endAfterStartRecordsTheEnd() throws Exception {
		GalrovelCountAgent.onStartSession(context);
		// The 2 ms sleep makes the end time differ from the start time.
		Thread.sleep(2);
		GalrovelCountAgent.onEndSession(context);
		List<Map<String, String>> usage = DBHelper.queryAppUsageTable(context);
		assertEquals(2, usage.size());
		assertEquals("1", usage.get(1).get("action"));
		assertEquals(GalrovelCountAgent.SESSION_END, SPValueHandler.getLastSessionState(context));
	}

	@Test
	public void restartWithinTenSecondsResumesTheSessionAndItsEndMovesOn() {
		// The session ended 5 s before now, inside the ten-second window, so starting again reuses
		// it: no new row, no session-start entry and no report.
		usageRows(now - 20000, now - 5000);
		GalrovelCountAgent.onStartSession(context);
		assertEquals(2, DBHelper.queryAppUsageTable(context).size());
		assertTrue(DBHelper.queryStartSessionTimeTable(context).isEmpty());
		assertNull(startedService());
		GalrovelCountAgent.onEndSession(context);
		List<Map<String, String>> usage = DBHelper.queryAppUsageTable(context);
		assertEquals(2, usage.size());
		// The end row is updated in place with the new end time; no third row is added.
		assertTrue(Long.parseLong(usage.get(1).get("time")) >= now);
	}

	@Test
	public void restartAfterAnExpiredSessionMovesItToEndSession() {
		// Having ended 30 s ago, the session is too old to resume and moves whole into the
		// end-session table.
		usageRows(now - 60000, now - 30000);
		GalrovelCountAgent.onStartSession(context);
		List<Map<String, String>> ended = DBHelper.queryEndSessionTimeTable(context);
		assertEquals(1, ended.size());
		assertEquals(String.valueOf(now - 60000), ended.get(0).get("startTime"));
		assertEquals(String.valueOf(now - 30000), ended.get(0).get("endTime"));
		List<Map<String, String>> usage = DBHelper.queryAppUsageTable(context);
		assertEquals(1, usage.size());
		assertEquals("0", usage.get(0).get("action"));
		// The running report is started before the launch report.
		assertEquals(RunningReportService.class.getName(), startedService());
		assertEquals(LaunchReportService.class.getName(), startedService());
	}

	@Test
	public void aClockThatWentBackClearsTheTable() {
		// A single row 60 s in the future looks like a clock that was set back; the start clears
		// it and records only itself.
		usageRows(now + 60000);
		GalrovelCountAgent.onStartSession(context);
		List<Map<String, String>> usage = DBHelper.queryAppUsageTable(context);
		assertEquals(1, usage.size());
		assertTrue(Long.parseLong(usage.get(0).get("time")) < now + 60000);
	}

	@Test
	public void reporterWaitsSixtySecondsBetweenReports() {
		// One second since the last launch report is too soon and 61 s is enough, so the required
		// wait lies between the two.
		SPValueHandler.setLastLaunchReportTime(context, now - 1000);
		Reporter.report(context, Reporter.LAUNCH);
		assertNull(startedService());
		SPValueHandler.setLastLaunchReportTime(context, now - 61000);
		Reporter.report(context, Reporter.LAUNCH);
		assertEquals(LaunchReportService.class.getName(), startedService());
	}

	private String report(Class<? extends Service> serviceClass, String reply) throws Exception {
		return report(serviceClass, 200, reply);
	}

	/**
	 * Runs the report service against the report server (report.example is this machine), which answers status and reply
	 * over HTTPS only, with the certificate that the build makes and the test JVM trusts.
	 */
	private String report(Class<? extends Service> serviceClass, int status, String reply) throws Exception {
		StringBuilder posted = new StringBuilder();
		// The server loads its key and certificate from the very store named by
		// javax.net.ssl.trustStore, so the test JVM accepts the connection.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream keyFile = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(keyFile, "changeit".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/gamesFromItunes/", exchange -> {
			// Every request's path and body are appended, so a test sees each POST the service
			// made.
			posted.append(exchange.getRequestURI().getPath()).append(' ')
					.append(new String(exchange.getRequestBody().readAllBytes(), "utf-8"));
			byte[] body = reply.getBytes("utf-8");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Service service = Robolectric.buildService(serviceClass).create().get();
			// The service works in the background and stops itself when done. The loop waits up to
			// 10 s and idles the main looper so that results posted back to it are handled.
			for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(shadowOf(service).isStoppedBySelf());
		} finally {
			// Stopped in finally so that port 443 is free for the next call even when the service
			// never stops.
			server.stop(0);
		}
		return posted.toString();
	}

	@Test
	public void launchReportDropsItsRowsOnlyOnSuccess() throws Exception {
		DBHelper.insertItemIntoSessionStartTimeTable(context, "1700000000000");
		// The reply has a leading space and a trailing newline and is still taken as success.
		String posted = report(LaunchReportService.class, " SUCCESS\n");
		// The para value is a list of comma-joined fields, with each comma URL-encoded as %2C.
		// Among the fields are game ID 000002, channel 000001, version 1.0, language en and the
		// stored start time.
		assertTrue(posted, posted.startsWith("/gamesFromItunes/getopentime.php para=000002%2Cnull%2Candroid%2C000001%2C1.0%2Cen%2C1700000000000%2C"));
		assertTrue(DBHelper.queryStartSessionTimeTable(context).isEmpty());

		DBHelper.insertItemIntoSessionStartTimeTable(context, "1700000000000");
		// Any other reply keeps the row for a later attempt.
		report(LaunchReportService.class, "FAIL");
		assertEquals("1700000000000", DBHelper.queryStartSessionTimeTable(context).get(0).get("time"));
	}

	@Test
	public void aReportAnsweredWithAnErrorStatusLeavesTheNextReportFree() throws Exception {
		DBHelper.insertItemIntoSessionStartTimeTable(context, "1700000000000");
		// A 500 status fails the report even though the body reads SUCCESS.
		report(LaunchReportService.class, 500, "SUCCESS");
		assertEquals("1700000000000", DBHelper.queryStartSessionTimeTable(context).get(0).get("time"));

		String posted = report(LaunchReportService.class, "SUCCESS");
		assertTrue(posted, posted.contains("1700000000000"));
		assertTrue(DBHelper.queryStartSessionTimeTable(context).isEmpty());
	}

	@Test
	public void runningReportTakesOnlyAnUntrimmedSuccess() throws Exception {
		DBHelper.insertItemIntoSessionEndTimeTable(context, "1700000000000", "1700000060000");
		// Here, "success" with a trailing newline is not accepted, so the row stays; only the
		// exact text clears it on the next run.
		String posted = report(RunningReportService.class, "success\n");
		assertTrue(posted, posted.startsWith("/gamesFromItunes/getDurationTime.php para=000002%2Cnull%2Candroid%2C000001%2C1700000000000%2C1700000060000%2C1.0%2Cen%2C"));
		assertEquals(1, DBHelper.queryEndSessionTimeTable(context).size());

		report(RunningReportService.class, "success");
		assertTrue(DBHelper.queryEndSessionTimeTable(context).isEmpty());
	}

	@Test
	public void networkBroadcastMovesOnlyASessionEndedOverTwentySecondsAgo() {
		SPValueHandler.setLastSessionState(context, GalrovelCountAgent.SESSION_END);
		// A session that ended 15 s ago is too recent, so the broadcast leaves both tables as they
		// are.
		usageRows(now - 30000, now - 15000);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, DBHelper.queryAppUsageTable(context).size());
		assertTrue(DBHelper.queryEndSessionTimeTable(context).isEmpty());

		DBHelper.clearUsageTable(context);
		// A session that ended 25 s ago is old enough: its usage rows move to the end-session
		// table and both reports start, launch report first.
		usageRows(now - 60000, now - 25000);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DBHelper.queryAppUsageTable(context).isEmpty());
		assertEquals(String.valueOf(now - 25000), DBHelper.queryEndSessionTimeTable(context).get(0).get("endTime"));
		assertEquals(LaunchReportService.class.getName(), startedService());
		assertEquals(RunningReportService.class.getName(), startedService());
	}

	@Test
	public void channelAndGameIdComeFromTheAsset() {
		assertEquals("000001", ConfigValueGetter.getChannel(context));
		assertEquals("000002", ConfigValueGetter.getGameID(context));
	}

	@Test
	public void aMissingConfigAssetGivesNoChannelOrGameId() throws Exception {
		// The parsed config is cached in a static field. Clearing it before the calls keeps an
		// earlier test's values from hiding the missing asset, and clearing it after keeps this
		// test's nulls from leaking into later tests.
		Field cache = ConfigValueGetter.class.getDeclaredField("XMLCache");
		cache.setAccessible(true);
		cache.set(null, null);
		try {
			ContextWrapper noAsset = new ContextWrapper(context) {
				@Override
				public AssetManager getAssets() {
					// System resources carry none of the app's assets, so the config file cannot
					// be found.
					return Resources.getSystem().getAssets();
				}
			};
			assertNull(ConfigValueGetter.getChannel(noAsset));
			assertNull(ConfigValueGetter.getGameID(noAsset));
		} finally {
			cache.set(null, null);
		}
	}

	@Test
	public void anAfternoonTimeReadsBackThroughParseTimestamp() {
		Calendar afternoon = Calendar.getInstance();
		afternoon.set(2024, Calendar.MAY, 6, 15, 30, 45);
		// 15:30 lies past noon, so an hour written on a 12-hour clock without its half of the day
		// would read back 12 hours early.
		long time = afternoon.getTimeInMillis();
		// Calendar.set keeps the current milliseconds, so only whole seconds are compared.
		assertEquals(time / 1000, TimeFormatter.parseTimestamp(TimeFormatter.formatTimestamp(time)) / 1000);
	}
}

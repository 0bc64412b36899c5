/*
 * Robolectric tests that launch GameActivity in landscape through its launcher intent and then act
 * as the native engine. They set the activity's static fields and post message codes to mHandler.
 * Results are checked through the loopback StatisticsServer, Robolectric's dialog, toast, log and
 * service shadows, and files on the shadow SD card. setUp gives each test a running server with no
 * old records, a fresh DBHelper, and a mounted card with just over 60 MB available. Tests that
 * need a resource server open one on port 8083 and stop it again in finally.
 */
package com.android.metalforceZYYD360X;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.galrovel.android.sdk.count.ApacheHttpClientTestRunner;
import com.galrovel.android.sdk.count.CountSdkTest;
import com.galrovel.android.sdk.count.LaunchReportService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(ApacheHttpClientTestRunner.class)
@Config(qualifiers = "land")
public class GameActivityTest {
	/**
	 * The number of blocks that make up exactly 60 MB; with a 4096-byte block size that is
	 * 62914560 / 4096 = 15360.
	 */
	private static final int BLOCKS_60_MB = 60 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;

	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void setUp() throws Exception {
		// Clearing the records here keeps a record that an earlier test sent late from answering
		// this test's next() call.
		StatisticsServer.start();
		// Without this, DBHelper would still hold the database of an earlier test's context.
		CountSdkTest.forgetDatabase();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One block more than 60 MB available passes the activity's space check, while
		// sixtyMegabytesFreeIsTooLittle shows that exactly 60 MB fails it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, BLOCKS_60_MB + 1);
	}

	@After
	public void tearDown() {
		// The flag is static, so leaving it set would make every later buy in this JVM look paid.
		GameInterface.answerPaidForTest = false;
	}

	/** Starts the game from the manifest's launcher entry, as the host does. */
	static ActivityController<GameActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher entry stops resolving to GameActivity.
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// setup() drives create, start and resume, so the activity is fully shown when it is
		// returned.
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	private void start() {
		controller = launch();
		activity = controller.get();
	}

	private void engineSends(int what) {
		activity.mHandler.sendEmptyMessage(what);
		// idle runs every task queued on the main looper, including any that the handler posts
		// while it handles this message.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls for up to 200 x 50 ms = 10 s and returns silently on time-out, so callers assert
		// again afterwards. The final idle runs main-thread work that background threads posted in
		// the meantime.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean tcAgentLogged(String line) {
		// Matches whole messages only, so "onPause" does not match a longer line that merely
		// contains it.
		return ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(log -> log.msg.equals(line));
	}

	@Test
	public void launchShowsTheGameViewMakesTheResourceFolderAndSendsGameStart() throws Exception {
		start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GameView);
		assertTrue(new File(Environment.getExternalStorageDirectory(), GameActivity.mySDResFolderName).isDirectory());
		// The game-start record arrives asynchronously, so next waits up to 5 s, dropping any
		// records with other keys that come first.
		assertEquals("APP:1.0/SYS:" + Build.VERSION.RELEASE,
				StatisticsServer.next(GameActivity.MY_GAME_START, 5000).getString("value"));
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(LaunchReportService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "port")
	public void launchInPortraitFinishes() {
		start();
		// In portrait the activity finishes itself during launch.
		assertTrue(activity.isFinishing());
	}

	private void assertSdCardDialogExits(String message) {
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SD卡错误!", shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// Showing the dialog must not end the activity; only its negative button does.
		assertFalse(activity.isFinishing());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingSdCardShowsTheDialogWhoseButtonExits() {
		// Replaces the mounted state from setUp before launching.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertSdCardDialogExits("您的设备未插入SD卡或SD卡正忙!");
	}

	@Test
	public void sixtyMegabytesFreeIsTooLittle() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, BLOCKS_60_MB);
		assertSdCardDialogExits("SD卡存储空间不足，请删除部分文件!");
	}

	@Test
	public void pauseAndResumeReachTCAgent() {
		start();
		// Cleared so that lifecycle logs from the launch cannot satisfy the checks below.
		ShadowLog.clear();
		controller.pause();
		assertTrue(tcAgentLogged("onPause"));
		controller.resume();
		assertTrue(tcAgentLogged("onResume"));
	}

	private void engineBuys(int buyId) {
		GameActivity.mySMSBuyID = buyId;
		GameActivity.myBuyKind = 0;
		GameActivity.myBuySubID = 0;
		activity.mHandler.sendEmptyMessage(GameActivity.MSG_BUY_REQ);
		// runOneTask handles only the buy request, so the result message it queues is still
		// pending for the next assertion to see.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@Test
	public void unpaidBuyGoesToTheViewAndSendsNoConsume() throws Exception {
		start();
		engineBuys(3);
		assertTrue(activity.mHandler.hasMessages(GameActivity.MSG_BUY_RETURN_FAIL));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mHandler.hasMessages(GameActivity.MSG_BUY_RETURN_FAIL));
		// No consume record may arrive within 1.5 s of handling the failure.
		assertNull(StatisticsServer.next(GameActivity.MY_COST_FLAG, 1500));
	}

	@Test
	public void paidBuySendsConsumeWithTheBillingIndex() throws Exception {
		start();
		GameInterface.answerPaidForTest = true;
		engineBuys(3);
		assertTrue(activity.mHandler.hasMessages(GameActivity.MSG_BUY_RETURN_SUCC));
		shadowOf(Looper.getMainLooper()).idle();
		// Buy ID 3 is reported as the three-character value 003.
		assertEquals("003", StatisticsServer.next(GameActivity.MY_COST_FLAG, 5000).getString("value"));
	}

	@Test
	public void buyStatisticsSendTheItemsEvent() throws Exception {
		start();
		GameActivity.mySMSBuyID = 1;
		GameActivity.myBuyKind = 1;
		GameActivity.myBuySubID = 2;
		engineSends(GameActivity.MSG_STATISTICS_BUY_REQ);
		// The analytics event is sent off the main thread, so the test polls the log until the
		// event name derived from kind 1, sub ID 2 and buy ID 1 appears.
		waitFor(() -> tcAgentLogged("onEvent c_3pistol"));
		assertTrue(tcAgentLogged("onEvent c_3pistol"));
	}

	/** The resource servers: every name in MY_RES_SERVER_URL_LIST is this machine, port 8083. */
	private static HttpServer resourceServer(byte[] zip, AtomicInteger sizeRequests) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8083), 0);
		server.createContext("/oyeres/sdo/ak47/v1/", exchange -> {
			// the first size answer is no number, so the download moves on to the next server; the size comes as a line
			boolean known = exchange.getRequestURI().getPath().endsWith("/res.zip");
			// The counter rises for every size request, whether the name is known or not, so the
			// missing-file test can count its attempts.
			byte[] size = (sizeRequests.incrementAndGet() == 1 ? "busy" : zip.length + "\n").getBytes("utf-8");
			if (!known) {
				// A size request for any file name other than res.zip gets a 404, which is how
				// missing.zip fails.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, size.length);
				exchange.getResponseBody().write(size);
			}
			exchange.close();
		});
		// The zip itself is served from a separate path and always whole.
		server.createContext("/oyeres/zdo/ak47/v1/res.zip", exchange -> {
			exchange.sendResponseHeaders(200, zip.length);
			exchange.getResponseBody().write(zip);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * Returns an in-memory zip archive holding one entry, name, whose content is text in UTF-8.
	 */
	private static byte[] zipOf(String name, String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("utf-8"));
		zip.close();
		return bytes.toByteArray();
	}

	private void engineDownloads(String zip) {
		GameActivity.myDownloadResFile = "res";
		GameActivity.myDownloadResFileZip = zip;
		// Flag 1 with the rate and end flag at 0 starts a fresh download, so later assertions see
		// only values that this run writes.
		GameActivity.myDownloadingFlag = 1;
		GameActivity.myDownLoadRes_Rate = 0;
		GameActivity.myUnZiPFlag_End = 0;
		engineSends(GameActivity.MSG_RES_DOWNLOAD);
	}

	@Test
	public void downloadUnpacksTheZipIntoTheResourceFolder() throws Exception {
		start();
		HttpServer server = resourceServer(zipOf("level1.dat", "level one"), new AtomicInteger());
		try {
			engineDownloads("res.zip");
			// Waits up to 10 s for the download record. The file checks after it rely on that
			// record being sent only once unpacking has finished.
			assertEquals("res", StatisticsServer.next(GameActivity.MY_DOWNLONG_FILE, 10000).getString("value"));
		} finally {
			// Stopped in finally so that port 8083 is free for the next test even when an
			// assertion fails.
			server.stop(0);
		}
		File folder = new File(GameActivity.mySDResFolderPath);
		assertEquals("level one", new String(java.nio.file.Files.readAllBytes(new File(folder, "level1.dat").toPath()), "utf-8"));
		assertFalse(new File(folder, "res.zip").exists());
		// Success leaves the same rate value that the failing download below ends with.
		assertEquals(65536, GameActivity.myDownLoadRes_Rate);
	}

	@Test
	public void downloadWhoseSizeRequestKeepsFailingEndsInTheErrorRate() throws Exception {
		start();
		AtomicInteger sizeRequests = new AtomicInteger();
		HttpServer server = resourceServer(zipOf("level1.dat", "level one"), sizeRequests);
		try {
			engineDownloads("missing.zip");
			// Waits for the end flag to reach 1, which a failed download sets as well.
			waitFor(() -> GameActivity.myUnZiPFlag_End == 1);
		} finally {
			server.stop(0);
		}
		// Three size requests in all, each answered with a 404, before the activity gives up.
		assertEquals(3, sizeRequests.get());
		assertEquals(65536, GameActivity.myDownLoadRes_Rate);
		assertEquals(1, GameActivity.myUnZiPFlag_End);
		// A failed download must send no download record within 0.5 s.
		assertNull(StatisticsServer.next(GameActivity.MY_DOWNLONG_FILE, 500));
	}

	@Test
	public void noticesShowTheirToasts() {
		start();
		engineSends(GameActivity.MSG_NONETWORK_SHOW);
		assertEquals("当前没有网络，请检查设备的网络设置!", ShadowToast.getTextOfLatestToast());
		engineSends(GameActivity.MSG_SDSIZE_NOENOUGH_SHOW);
		assertEquals("SD卡存储空间不够，下载前请先删除部分文件!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndTheGameInfoDialog() {
		start();
		// One message produces both the version toast and the game-info dialog.
		engineSends(GameActivity.MSG_ABOUT_GAME_VERSION);
		assertEquals("当前版本:V1.0_ZYYD360X", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.game_info), shadowOf(dialog).getMessage().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("合金力量"));
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitFinishesOnlyWhenConfirmed() {
		start();
		activity.myGameExit();
		// Each call shows a new dialog, so getLatestAlertDialog always picks the one just opened.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.myGameExit();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stopSendsThePlayTimeSinceTheStart() throws Exception {
		start();
		// Moving the start back by 5 must be reported as 5 seconds, so the test treats the field
		// as seconds. The check accepts 6 because a second may pass before stop.
		activity.myPlayTimeStart -= 5;
		controller.pause().stop();
		String seconds = StatisticsServer.next(GameActivity.MY_PLAY_TIME, 5000).getString("value");
		assertTrue(seconds, Integer.parseInt(seconds) >= 5 && Integer.parseInt(seconds) <= 6);
	}

	@Test
	public void sdHelpersMakeAndFindFolders() {
		start();
		activity.mySDResFilePathCheck();
		assertTrue(new File(GameActivity.mySDResFolderPath).isDirectory());
		assertFalse(activity.isResFolderExist("extra"));
		assertTrue(activity.createSDDir("extra").isDirectory());
		assertTrue(activity.isResFolderExist("extra"));
	}
}

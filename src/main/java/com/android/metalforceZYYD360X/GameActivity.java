/*
 * Runs a landscape-only game screen. onCreate sets up the billing and analytics agents, quits when
 * the display is taller than wide, and requires over 60 MB of free external storage. It then
 * prepares a resource folder, records device identifiers and the start time, builds the GameView
 * and reports a start event. Other code posts codes to mHandler, which reads its arguments from
 * static fields written just before the post and runs billing, resource download and unzip, toasts
 * and dialogs on the UI thread. Lifecycle callbacks pause the view and accelerometer, report play
 * time in seconds, and on destroy wait 1.6 s before killing the process.
 */
package com.android.metalforceZYYD360X;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.android.metalforceZYYD360X.gamesendinfo.SendClient;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.android.sdk.count.GalrovelCountAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Single activity that owns the GameView, the message handler and all download and billing state;
 * its static fields are shared with any thread that touches them.
 */
public class GameActivity extends Activity {

	// ----------------------------
	RelativeLayout.LayoutParams admob_lp;
	RelativeLayout myLayout;

	// ----------------------------
	private IntentFilter filter;
	/**
	 * Holds the most recent storage error dialog built by the storage checks; each failed check
	 * replaces it with a new dialog.
	 */
	private AlertDialog mSDError;
	/**
	 * Kept so the dialog's own button can dismiss it; it always refers to the latest dialog shown.
	 */
	private AlertDialog mGameInfo;
	// ----------------------------
	private GameView myGameView;
	private Thread myThread;
	// ----------------------------

	static {
		// Loaded once when the class initializes, before any instance exists; the name must match
		// the packaged native library.
		System.loadLibrary("metalforceZYYD360X");
	}

	// ---------------------------------
	public boolean myRun = true;
	/**
	 * Overwritten from the billing SDK's music setting in onCreate; keeps its default of true when
	 * onCreate returns early.
	 */
	public boolean myMusicEnable = true;
	/**
	 * Set in onCreate only after the storage check passes; otherwise it stays null and the About
	 * toast shows the text "null".
	 */
	public String MY_APP_VER = null;

	public static final String MY_NAME_DOMAIN = "MF_Android_ZYYD360X";

	public static final String MY_STATISTIC_URL = "http://203.0.113.10:8080/utilpro/send.gdo";

	/**
	 * Keys passed as the first argument to mySendInfoByNet and SendClient.sendData; the matching
	 * value strings are built at each call site.
	 */
	public static final String MY_SD_STORE_SIZE = "SDStoreSize";
	public static final String MY_GAME_START = "GameStart";
	public static final String MY_NEW_USER = "NEW User";
	public static final String MY_DOWNLONG_FILE = "DownloadFile";
	public static final String MY_COST_FLAG = "Consume";
	public static final String MY_PLAY_TIME = "Play Time";

	public String mySendInfoType = null;
	/**
	 * Seconds since the epoch, narrowed to int; reset on start, restart and after each play-time
	 * report.
	 */
	public int myPlayTimeStart = 0;
	public int myPlayTimeEnd = 0;

	public static final String MY_PHONE_MODLE = android.os.Build.MODEL;
	public static final String MY_SYS_VER = android.os.Build.VERSION.RELEASE;
	/**
	 * MAC text as returned by WifiInfo; the colon-free form is derived from it and handed to
	 * SendClient.
	 */
	public static String myGameHostMacHvColon = null;
	public static String myGameHostMacNoColon = null;
	public String myGameStartTime;

	public static final String mySDResFolderName = "oye_android_mfzyyd360x";

	/**
	 * External storage root with a trailing separator, so names can be appended directly; null
	 * until a storage check passes.
	 */
	public static String mySDRootPath = null;
	public static String mySDResFolderPath = null;

	/**
	 * Message codes for mHandler; together with the buy and download codes below they take the
	 * distinct values 0 to 10, and a new code must not reuse one.
	 */
	public static final int MSG_SDSIZE_NOENOUGH_SHOW = 9;
	public static final int MSG_NONETWORK_SHOW = 7;
	public static final int MSG_ABOUT_GAME_VERSION = 10;
	/**
	 * Row of MY_RES_SERVER_URL_LIST currently in use; picked at random at start and moved one row
	 * on each retry.
	 */
	public static int MY_RES_SERVER_INDEX = 0;
	public static int MY_RES_SERVER_NUM = 1;
	/**
	 * Defaults until myGameStartResServerSelect runs; the size URL answers size requests and the
	 * download URL serves the zip, and a file name is appended directly, so both end with a slash.
	 */
	public static String MY_SIZE_REQ_BASE_URL = "http://download.res-b.example:8083/oyeres/sdo/ak47/v1/";
	public static String MY_DOWNLOAD_BASE_URL = "http://download.res-b.example:8083/oyeres/zdo/ak47/v1/";
	/**
	 * Each row pairs a size-request base with a download base on the same host; the two hosts
	 * alternate, so one fills three of the five rows and gets picked more often by the random
	 * start choice.
	 */
	public static String[][] MY_RES_SERVER_URL_LIST = {
			{ "http://www.res-a.example:8083/oyeres/sdo/ak47/v1/",
					"http://www.res-a.example:8083/oyeres/zdo/ak47/v1/" },
			{ "http://download.res-b.example:8083/oyeres/sdo/ak47/v1/",
					"http://download.res-b.example:8083/oyeres/zdo/ak47/v1/" },
			{ "http://www.res-a.example:8083/oyeres/sdo/ak47/v1/",
					"http://www.res-a.example:8083/oyeres/zdo/ak47/v1/" },
			{ "http://download.res-b.example:8083/oyeres/sdo/ak47/v1/",
					"http://download.res-b.example:8083/oyeres/zdo/ak47/v1/" },
			{ "http://www.res-a.example:8083/oyeres/sdo/ak47/v1/",
					"http://www.res-a.example:8083/oyeres/zdo/ak47/v1/" } };

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The billing SDK and the analytics agent are set up before the orientation and storage
		// checks, so they run even when the activity finishes straight away.
		GameInterface.initializeApp(this);
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(false);

		// ---------------------------------
		Window win = getWindow();

		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置全屏
		win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置常亮
		mWinWidth = win.getWindowManager().getDefaultDisplay().getWidth();
		// Display size in pixels for the current orientation; only a strictly wider display
		// continues, so a square display also finishes.
		mWinHeight = win.getWindowManager().getDefaultDisplay().getHeight();
		// 获取实际屏幕像素
		if (mWinWidth > mWinHeight) {
			// 重力感应相关
			sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
			// Only set up on the landscape path, so sensorMgr stays null otherwise; the listener
			// is registered in onResume, not here.
			sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			lsn = new SensorEventListener() {
				public void onSensorChanged(SensorEvent e) {
					// Latest raw accelerometer readings on the x, y and z axes, overwritten on
					// every sensor event.
					ax = e.values[0];
					ay = e.values[1];
					az = e.values[2];

				}

				public void onAccuracyChanged(Sensor s, int accuracy) {

				}
			};
			// Server choice happens before the storage check, so both base URLs are set even if
			// the check fails.
			this.myGameStartResServerSelect();
			// On failure the check has already shown a non-cancelable dialog, and no content view
			// is ever set; the dialog's exit button finishes the activity.
			if (mySDEnoughSizeCheck() == true) {
				mySDRootPath = Environment.getExternalStorageDirectory()
						+ File.separator;
				Log.d("OYE_OYE", mySDRootPath);
				File res_dir = new File(mySDRootPath + mySDResFolderName);
				if (!res_dir.exists()) {
					// The result of mkdirs is not checked; if creation fails, later file creation
					// under this folder fails instead.
					res_dir.mkdirs(); // 没有则建立
				}
				mySDResFolderPath = res_dir.getAbsolutePath();
				Log.d("OYE_OYE", mySDResFolderPath);
				myGameHostMacHvColon = getLocalMacAddress();
				// Turns the colon form into 12 hex characters; this is the form SendClient
				// receives.
				myGameHostMacNoColon = getLocalMacAddressNoColon(myGameHostMacHvColon);

				Log.d("OYEOYE", myGameHostMacHvColon);
				Log.d("OYEOYE", myGameHostMacNoColon);

				SendClient.setHostMacAddress(myGameHostMacNoColon);
				myGameStartTime = getGameStartTime();
				Log.d("OYE", myGameStartTime);

				// ---------------------------------

				myMusicEnable = GameInterface.isMusicEnabled();

				// myMusicEnable is read before init, so it already holds the SDK setting when the
				// GameView is built.
				init();

				MY_APP_VER = myGetAppVersionName();
				// For example, version name 1.2 on system release 4.0 gives "APP:1.2/SYS:4.0".
				String VERSION_INFO = "APP:" + MY_APP_VER + "/SYS:" + MY_SYS_VER;

				Log.d("OYEOYE", VERSION_INFO);

				mySendInfoByNet(MY_GAME_START, VERSION_INFO);
			}
		} else {
			Log.d("OYE", "Width>Height");
			Log.d("OYE", "Width>Height_FINISH__");
			Log.d("OYE", "Width>Height_FINISH____");
			Log.d("OYE", "Width>Height_FINISH______");
			Log.d("OYE", "Width>Height_FINISH________");
			Log.d("OYE", "Width>Height_FINISH__________");
			// Portrait or square displays end here with no view, sensor or server reporting set
			// up.
			this.finish();
		}
	}

	/**
	 * Seeded with the current time, nextInt gives 0 to 4 for the five rows; both base URLs come
	 * from the same row, so size and file always come from one host.
	 */
	public void myGameStartResServerSelect() {
		MY_RES_SERVER_NUM = MY_RES_SERVER_URL_LIST.length;
		Log.d("OYE_SERVER", "---SERVER_NUM==" + MY_RES_SERVER_NUM);
		Random random = new Random(System.currentTimeMillis());
		MY_RES_SERVER_INDEX = random.nextInt(MY_RES_SERVER_NUM);
		Log.d("OYE_SERVER", "---SELECT_INDEX==" + MY_RES_SERVER_INDEX);
		MY_SIZE_REQ_BASE_URL = MY_RES_SERVER_URL_LIST[MY_RES_SERVER_INDEX][0];
		MY_DOWNLOAD_BASE_URL = MY_RES_SERVER_URL_LIST[MY_RES_SERVER_INDEX][1];
		Log.d("OYE_SERVER", "---SIZE_REQ_SERVER==" + MY_SIZE_REQ_BASE_URL);
		Log.d("OYE_SERVER", "---DOWNLOAD_SERVER==" + MY_DOWNLOAD_BASE_URL);
	}

	/**
	 * Moves to the next row and wraps round: with five rows, index 4 goes back to 0. The download
	 * thread calls this before every retry.
	 */
	public void myChangeConnectResServer() {
		Log.d("OYE_SERVER", "---Now_Res_Server_index==" + MY_RES_SERVER_INDEX);
		MY_RES_SERVER_INDEX++;
		if (MY_RES_SERVER_INDEX >= (MY_RES_SERVER_NUM - 0)) {
			MY_RES_SERVER_INDEX = 0;
		}
		Log.d("OYE_SERVER", "---Change_Res_Server_index==" + MY_RES_SERVER_INDEX);
		MY_SIZE_REQ_BASE_URL = MY_RES_SERVER_URL_LIST[MY_RES_SERVER_INDEX][0];
		MY_DOWNLOAD_BASE_URL = MY_RES_SERVER_URL_LIST[MY_RES_SERVER_INDEX][1];
		Log.d("OYE_SERVER", "---After_Change_REQ_SERVER==" + MY_SIZE_REQ_BASE_URL);
		Log.d("OYE_SERVER", "---After_Change_DOWNLOAD_SERVER==" + MY_DOWNLOAD_BASE_URL);
	}

	/**
	 * Returns true only when storage is mounted and has more than 62,914,560 bytes free; exactly
	 * 60 MB counts as too little. On false the matching error dialog is already on screen.
	 */
	public boolean mySDEnoughSizeCheck() {
		// If no_SD ,Exit , otherwise check size
		boolean isEnoughSize = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (GameActivity.getAvailableStore() <= 60 * 1024 * 1024) {// Less
																		// than
																		// 60
																		// MB
				mSDError = createSDErrorDialog(this, true);
				mSDError.show();
				isEnoughSize = false;
			} else {
				isEnoughSize = true;
			}
		} else {
			mSDError = createSDErrorDialog(this, false);
			mSDError.show();
			isEnoughSize = false;
		}
		return isEnoughSize;
	}

	/**
	 * Same mount and space checks as mySDEnoughSizeCheck, but instead of returning a result it
	 * sets mySDRootPath and mySDResFolderPath when the checks pass.
	 */
	public void mySDResFilePathCheck() {
		// If no_SD ,Exit , otherwise check size and creat res_floder if needed
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (GameActivity.getAvailableStore() <= 60 * 1024 * 1024) {// Less
																		// than
																		// 60
																		// MB
				mSDError = createSDErrorDialog(this, true);
				mSDError.show();
			} else {
				mySDRootPath = Environment.getExternalStorageDirectory()
						+ File.separator;
				Log.d("OYE_OYE", mySDRootPath);
				File res_dir = new File(mySDRootPath + mySDResFolderName);
				if (!res_dir.exists()) {
					res_dir.mkdirs(); // 没有则建立
				}
				mySDResFolderPath = res_dir.getAbsolutePath();
				Log.d("OYE_OYE", mySDResFolderPath);
			}
		} else {
			mSDError = createSDErrorDialog(this, false);
			mSDError.show();
		}
	}

	/**
	 * Creates one directory level under the storage root; mkdir does not create missing parents,
	 * and its result is not checked.
	 */
	public File createSDDir(String dirName) {
		File dir = new File(mySDRootPath + dirName);
		dir.getAbsolutePath();
		dir.mkdir();
		return dir;
	}

	/**
	 * Resolves the name against the storage root, not the resource folder.
	 */
	public boolean isResFolderExist(String fileName) {
		File file = new File(mySDRootPath + fileName);
		return file.exists();
	}

	/**
	 * Falls back to "ERR_VER" when the package lookup throws, so the start report always carries
	 * some version text.
	 */
	public String myGetAppVersionName() {
		String myVersion;
		try {
			myVersion = getVersionName();
		} catch (Exception e) {
			myVersion = "ERR_VER";
			e.printStackTrace();
		}
		return myVersion;
	}

	/**
	 * Reads versionName from this app's own package info with no flags.
	 */
	public String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Takes the MAC from the current Wi-Fi connection info.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Local time as "yyyy/MM/dd HH:mm:ss " in the device's default time zone, with a trailing
	 * space kept in the string.
	 */
	public String getGameStartTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Expects the 17-character form of six pairs joined by colons; tempBuf holds exactly 12
	 * characters.
	 */
	public String getLocalMacAddressNoColon(String mac) {
		String ResultMac = null;
		char[] tempBuf = new char[12];
		for (int i = 0, j = 0; i < mac.length(); i++) {
			// When i lands on a colon position (2, 5, 8 …) it steps over it, e.g.
			// "aa:bb:cc:dd:ee:ff" copies indices 0,1,3,4,6,7 … and yields "aabbccddeeff".
			if ((i + 1) % 3 == 0) {
				i++;
			}
			tempBuf[j] = mac.charAt(i);
			j++;
		}
		ResultMac = new String(tempBuf);
		Log.d("OYEOYE", ResultMac);

		return ResultMac;
	}

	/**
	 * Fire and forget: each call starts its own thread and returns at once with no result;
	 * onDestroy's fixed wait is what gives pending sends time to finish.
	 */
	public void mySendInfoByNet(final String key, final String value) {

		new Thread() {
			public void run() {
				SendClient.sendData(key, value);
			}
		}.start();
		Log.d("OYE_OYE", "___mySendInfoByNet___END___");
	}

	/**
	 * Both ends get the same second; the end value is overwritten again when play time is
	 * reported.
	 */
	public void myResetStartEndSystemTime() {
		myPlayTimeStart = (int) (System.currentTimeMillis() / 1000);
		myPlayTimeEnd = (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * For example, start 1000 and stop at 1300 reports "300"; the reset that follows means the
	 * next interval starts from now.
	 */
	public void mySendPlayTimeNet() {
		myPlayTimeEnd = (int) (System.currentTimeMillis() / 1000);
		mySendInfoByNet(MY_PLAY_TIME, String.valueOf(myPlayTimeEnd - myPlayTimeStart));
		myResetStartEndSystemTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("OYEOYE", "activity_pause");
		TCAgent.onPause(this);
		if (myGameView != null) {
			myGameView.onPause();
		}
		// Null on the portrait path, since the sensor objects are only created for landscape; lsn
		// is always set whenever sensorMgr is.
		if (sensorMgr != null) {
			sensorMgr.unregisterListener(lsn);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStart runs right after this and resets again, so time spent stopped is never counted.
		myResetStartEndSystemTime();
		Log.d("OYEOYE", "activity_restart");
		Log.d("OYEOYE", "activity_restart__");
		Log.d("OYEOYE", "activity_restart____");
		Log.d("OYEOYE", "activity_restart______");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("OYE_OYE", "activity_resume");
		TCAgent.onResume(this);
		if (myGameView != null) {
			myGameView.onResume();
		}
		if (sensorMgr != null) {
			// Registered again on every resume after being removed in onPause, at the game
			// delivery rate.
			sensorMgr.registerListener(lsn, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		myResetStartEndSystemTime();
		GalrovelCountAgent.onStartSession(getApplicationContext());
		Log.d("OYE_OYE", "activity_start");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("OYEOYE", "activity_stop");
		// Play time is reported on every stop, including the stop that comes before destroy.
		mySendPlayTimeNet();
		GalrovelCountAgent.onEndSession(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("OYE_OYE", "activity_destroy");
		Log.d("OYE_OYE", "activity_destroy__");
		Log.d("OYE_OYE", "activity_destroy____");
		Log.d("OYE_OYE", "activity_destroy______");
		Log.d("OYE_OYE", "activity_destroy________");
		Log.d("OYE_OYE", "activity_destroy__________");
		// Blocks the main thread for 1.6 s, then ends the whole process, so all static state
		// (server index, download flags, paths) starts fresh on the next launch.
		myWaitForSendOver();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Spins in a busy loop until 1600 ms have passed on the wall clock; it does not check whether
	 * any send has actually finished.
	 */
	public void myWaitForSendOver() {
		int waitFlag = 1;
		long time_start = System.currentTimeMillis();
		while (waitFlag == 1) {
			if ((System.currentTimeMillis() - time_start) >= 1600) {
				waitFlag = 0;
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// With no GameView, as on the early-finish paths, every key is consumed, including Back;
		// otherwise keys the view does not handle go to the default handling.
		if ((null == myGameView) || myGameView.onKeyDown(keyCode, msg))
			return true;
		else
			return super.onKeyDown(keyCode, msg);

	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if ((null == myGameView) || myGameView.onKeyUp(keyCode, msg))
			return true;
		else
			return super.onKeyUp(keyCode, msg);

	}

	/**
	 * The dialog cannot be cancelled, so the exit button, which finishes the activity, is the only
	 * way out.
	 */
	private AlertDialog createSDErrorDialog(Context context,
			boolean sdSizeNoEnough) {
		Log.d("OYE_OYE", "__Check__SD__Size__AAA");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Log.d("OYE_OYE", "__Check__SD__Size__BBB");
		builder.setTitle("SD卡错误!");
		Log.d("OYE_OYE", "__Check__SD__Size__CCC");
		builder.setNegativeButton("退出游戏!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d("OYE_OYE", "__Check__SD__Size__DDD");
				Log.v("OYE", "---createSDErrorDialog__FINISH---");
				Log.v("OYE", "---createSDErrorDialog__FINISH---");
				GameActivity.this.finish();
				Log.d("OYE_OYE", "__Check__SD__Size__EEE");
			}
		});
		// true selects the not-enough-space message; false selects the no-card-or-busy message.
		if (sdSizeNoEnough) {
			Log.d("OYE_OYE", "__Check__SD__Size__FFF");
			builder.setMessage("SD卡存储空间不足，请删除部分文件!");
			Log.d("OYE_OYE", "__Check__SD__Size__HHH");
		} else {
			Log.d("OYE_OYE", "__Check__SD__Size__III");
			builder.setMessage("您的设备未插入SD卡或SD卡正忙!");
			Log.d("OYE_OYE", "__Check__SD__Size__JJJ");
		}
		Log.d("OYE_OYE", "__Check__SD__Size__KKK");
		builder.setCancelable(false);// 按返回键与点击外部dialog不消失
		Log.d("OYE_OYE", "__Check__SD__Size__LLL");
		return builder.create();
	}

	/**
	 * Free bytes equal block size times available blocks, worked out in long; for example 4096 ×
	 * 20,000 = 81,920,000 bytes, which passes the 62,914,560-byte check.
	 */
	public static long getAvailableStore() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availableSize = blockSize * availableBlocks;
		return availableSize;
	}

	/**
	 * Measures the system partition returned by getRootDirectory, not external storage.
	 */
	public static long getAvailInsideStore() {
		File root = Environment.getRootDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		long availBlockSize = availCount * blockSize;
		return availBlockSize;
	}

	// ---------------------------------
	private void init() {
		// The GameView gets this activity and becomes the whole content view; before this point
		// myGameView is null.
		myGameView = new GameView(this);
		setContentView(myGameView);
	}

	// -------------------------------
	public void myGameMore() {
		// Only logs; nothing else happens.
		Log.v("OYE", "===myGameMore===");

	}

	// ------------------------
	public void myGameExit() {
		// The billing SDK shows its own exit prompt; confirming finishes the activity, which leads
		// to onDestroy and the process kill.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				Log.v("OYE_OYE", "===Confirm Exit Game===");
				GameActivity.this.finish();
			}

			@Override
			public void onCancelExit() {
				Log.v("OYE_OYE", "===Cancel Exit Game===");
			}
		});
	}

	// -------------HANDLER--------------------
	// 0-----MSG_BUY_REQ---
	public static final int MSG_BUY_REQ = 0;
	/**
	 * Result message codes 1 to 4 share their values with the BUY_RETURN_FLAG constants passed on
	 * to the view.
	 */
	public static final int MSG_BUY_RETURN_SUCC = 1;
	public static final int MSG_BUY_RETURN_FAIL = 2;
	public static final int MSG_BUY_RETURN_TIMEOUT = 3;
	public static final int MSG_BUY_RETURN_CANCEL = 4;
	/**
	 * Set before MSG_RES_DOWNLOAD is posted: the zip name is what gets fetched and deleted after
	 * unzip, and the other name is what gets reported once unzip ends.
	 */
	public static String myDownloadResFile = null;
	public static String myDownloadResFileZip = null;
	/**
	 * Indexes myUseSms, myIsRepeated and myBillingIndex (0 to 9) and selects the statistics case,
	 * so it must be set before MSG_BUY_REQ or MSG_STATISTICS_BUY_REQ is posted and must stay set
	 * until the result arrives.
	 */
	public static int mySMSBuyID = -1;
	public static int myBuyKind = -1;
	public static int myBuySubID = -1;

	// Add -------------------------
	public static long myDownloadZipReqSize = 0;
	/**
	 * Progress in fixed point, where 65536 means whole; paired with myUnZiPFlag_End, where 1 marks
	 * that the download run has ended.
	 */
	public static int myDownLoadRes_Rate = 0;
	public static int myUnZiPFlag_End = 0;
	/**
	 * Transfer loops go on only while this is 1; setting it to 0 makes the size request and the
	 * download return -1, which stops all retries.
	 */
	public static int myDownloadingFlag = 0;
	public static final int MSG_RES_DOWNLOAD = 5;
	public static final int MSG_RATE_UNZIP = 6;
	public static final int BUY_RETURN_FLAG_SUCC = 1;
	public static final int BUY_RETURN_FLAG_FAIL = 2;
	public static final int BUY_RETURN_FLAG_TIMEOUT = 3;
	public static final int BUY_RETURN_FLAG_CANCEL = 4;
	// Add End-------------------------------

	// 8-----MSG_STATISTICS_BUY_REQ---

	public static final int MSG_STATISTICS_BUY_REQ = 8;

	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the UI thread.
	 * Messages carry no payload; the static fields are read when the message is handled, so two
	 * quick progress posts both show the latest rate.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_BUY_REQ:
				myDoWith_MsgBuyReq();
				break;
			case MSG_BUY_RETURN_SUCC:
				myDoWith_MsgBuyReturnSucc();
				break;
			case MSG_BUY_RETURN_FAIL:
				myDoWith_MsgBuyReturnFail();
				break;
			case MSG_BUY_RETURN_TIMEOUT:
				myDoWith_MsgBuyReturnTimeout();
				break;
			case MSG_BUY_RETURN_CANCEL:
				myDoWith_MsgBuyReturnCancel();
				break;
			// Add-----------------------------------
			case MSG_RES_DOWNLOAD:
				myDoWith_MsgResDownload(myDownloadResFileZip);
				break;
			case MSG_RATE_UNZIP:
				myDoWith_MsgRateUnZip(myDownLoadRes_Rate, myUnZiPFlag_End);
				break;
			case MSG_NONETWORK_SHOW:
				myDoWith_MsgNoNetworkShow();
				break;
			case MSG_SDSIZE_NOENOUGH_SHOW:
				myDoWith_MsgSDSizeNoEnoughShow();
				break;

			case MSG_STATISTICS_BUY_REQ:
				myDoWith_MsgStatisticsBuyReq(mySMSBuyID, myBuyKind, myBuySubID);
				break;
			case MSG_ABOUT_GAME_VERSION:
				myDoWith_MsgAboutGameVersion();
				break;
			}
		}
	};

	// ----myDoWith_MsgBuyReq----
	public void myDoWith_MsgBuyReq() {
		// The three per-item flags come from the arrays at mySMSBuyID; each callback posts back to
		// mHandler, so results are handled on the UI thread. No callback posts the timeout code.
		GameInterface.doBilling(this, myUseSms[mySMSBuyID],
				myIsRepeated[mySMSBuyID], myBillingIndex[mySMSBuyID],
				new GameInterface.BillingCallback() {
					public void onBillingSuccess(String eventIndex) {
						mHandler.sendEmptyMessage(MSG_BUY_RETURN_SUCC);
					}

					public void onBillingFail(String eventIndex) {
						mHandler.sendEmptyMessage(MSG_BUY_RETURN_FAIL);
					}

					public void onUserOperCancel(String eventIndex) {
						mHandler.sendEmptyMessage(MSG_BUY_RETURN_CANCEL);
					}
				});
	}

	String companyName = "示例公司";
	String gameName = "合金力量";
	String phoneNumber = "400-000-0000";
	/**
	 * Ten rows, one per billing index 000 to 009, in the same order as myBillingIndex.
	 */
	String[][] smsMessage = { { "正版激活", "4.0", "130130095114" },
			{ "短枪", "2.0", "130130095214" }, { "长枪", "3.0", "130130095309" },
			{ "火箭炮", "4.0", "130130095410" }, { "手雷", "2.0", "130130095507" },
			{ "军刀", "1.0", "130130095714" }, { "顶级长枪", "5.0", "130130095807" },
			{ "顶级火箭炮", "6.0", "130130100245" },
			{ "原地复活", "2.0", "130130100404" }, { "返回场景起点", "1.0", "130130100449" } };
	/**
	 * Parallel to myBillingIndex; all three arrays must keep ten entries so any valid mySMSBuyID
	 * indexes each of them.
	 */
	boolean[] myUseSms = { true, true, true, true, true, true, true, true,
			true, true };
	boolean[] myIsRepeated = { true, true, true, true, true, true, true, true,
			true, true };
	String[] myBillingIndex = { "000", "001", "002", "003", "004", "005",
			"006", "007", "008", "009" };
	String myStatistics_GameActivation = "c_activation";// 游戏激活
	/**
	 * Picked by sub_id in myDoWith_MsgStatistics; the lengths are 5, 5, 3, 4 and 4, so the valid
	 * sub_id range depends on the kind.
	 */
	String[] myStatistics_ShortGun = { "c_1pistol", "c_2pistol", "c_3pistol",
			"c_4pistol", "c_5pistol" };// 短枪(c_1pistol)
	String[] myStatistics_LongGun = { "c_1maskinpistol", "c_2maskinpistol",
			"c_3maskinpistol", "c_4maskinpistol", "c_5maskinpistol" };// 长枪(c_1maskinpistol)
	String[] myStatistics_RocketGun = { "c_1rocket", "c_2rocket", "c_3rocket" };// 火箭炮(c_1rocket)
	String[] myStatistics_Grenade = { "c_1grenade", "c_2grenade", "c_3grenade",
			"c_4grenade" };// 手雷(c_1grenade)
	String[] myStatistics_Knife = { "c_1saber", "c_2saber", "c_3saber",
			"c_4saber" };// 军刀(c_1saber)
	String myStatistics_BestLongGun = "c_6maskinpistol";// 最终形态_长枪
	String myStatistics_BestRocketGun = "c_4rocket";// 最终形态_火箭炮
	String myStatistics_ReAlive = "c_ptr";// 原地复活
	String myStatistics_ReturnScene = "c_secne";// 返回关卡起点

	/**
	 * The view learns the result first, then the billing code is reported under the Consume key.
	 */
	public void myDoWith_MsgBuyReturnSucc() {
		myGameView.myBuyResult(BUY_RETURN_FLAG_SUCC);
		mySendInfoByNet(MY_COST_FLAG, myBillingIndex[mySMSBuyID]);
	}

	public void myDoWith_MsgBuyReturnFail() {
		myGameView.myBuyResult(BUY_RETURN_FLAG_FAIL);
	}

	public void myDoWith_MsgBuyReturnTimeout() {
		// 无TimeOut
	}

	public void myDoWith_MsgBuyReturnCancel() {
		myGameView.myBuyResult(BUY_RETURN_FLAG_CANCEL);
	}

	// ---Add-------------------------
	// ----myDoWith_MsgResDownload----
	public void myDoWith_MsgResDownload(final String resFileZip) {
		// The worker thread asks for the zip size, with up to three attempts and a server switch
		// after each failed one, then downloads with the same retry scheme, and unzips on success.
		// When retries run out or unzip throws, it posts 65536 with end flag 1; an abort through
		// myDownloadingFlag (-1) posts nothing.
		Log.d("OYE_OYE", "__DOWNLOAD_THREAD_CREAT_START__");
		new Thread() {
			public void run() {
				int ReqZip_Flag = 1;
				int ReqZipSize_Times = 0;
				int DownLoad_Flag = 1;
				int DownLoadZip_Times = 0;
				int DownLoadOK = 0;
				Log.d("OYE_OYE", "__DOWNLOAD_THREAD_RUN_START__");
				myDownloadZipReqSize = myGetDownloadZipResSize(resFileZip);
				Log.d("OYE_OYE", "_DOWNLOAD_RES_SIZE_:" + myDownloadZipReqSize);
				if (myDownloadZipReqSize == -1) {
					ReqZip_Flag = 0;
				}
				// Trace: a first reply of 0 switches server and retries (times 1, 2); a third 0
				// switches again, times reaches 3, and the error progress is posted.
				while (ReqZip_Flag == 1 && myDownloadZipReqSize <= 0) {
					myChangeConnectResServer();
					ReqZipSize_Times++;
					if (ReqZipSize_Times <= 2) {
						myDownloadZipReqSize = myGetDownloadZipResSize(resFileZip);
						if (myDownloadZipReqSize == -1) {
							ReqZip_Flag = 0;
						}
					} else {
						ReqZip_Flag = 0;
						myTransRateUnZipInfoMsg(65536, 1);// 发送错误信息
					}
				}
				// Only a positive size starts the download, since the size is also the divisor for
				// progress and the target length for verification.
				if (myDownloadZipReqSize > 0) {
					DownLoadOK = myDownloadZipResFromServer(resFileZip);
					if (DownLoadOK == -1) {
						DownLoad_Flag = 0;
					}
					// A result of 0 means a length mismatch or an over-long stream; it switches
					// server and retries, with the same three-attempt limit.
					while (DownLoad_Flag == 1 && DownLoadOK == 0) {
						myChangeConnectResServer();
						DownLoadZip_Times++;
						if (DownLoadZip_Times <= 2) {
							DownLoadOK = myDownloadZipResFromServer(resFileZip);
							if (DownLoadOK == -1) {
								DownLoad_Flag = 0;
							}
						} else {
							DownLoad_Flag = 0;
							myTransRateUnZipInfoMsg(65536, 1);// 发送错误信息
						}
					}
				}

				// Unzip runs on this same worker thread and reads from the resource folder where
				// the download wrote the zip.
				if (DownLoadOK == 1) {
					try {
						myUnZipFileFromSD(mySDResFolderPath + File.separator
								+ resFileZip, mySDResFolderPath + File.separator);
					} catch (Exception e) {
						e.printStackTrace();
						myTransRateUnZipInfoMsg(65536, 1);// 发送错误信息
					}
				}
				Log.d("OYE_OYE", "__DOWNLOAD_THREAD_RUN_END__");
			}
		}.start();
		Log.d("OYE_OYE", "__DOWNLOAD_THREAD_CREAT_END__");
	}

	// ------Res Size REQ----
	public long myGetDownloadZipResSize(String resFileZip) {
		Log.d("OYE_OYE", "__GET_RES_SIZE__:__START__");
		URL reqURL = null;
		// 请求服务器端返回压缩包大小
		HttpURLConnection reqConnect = null;
		long zipFileSize = 0;
		try {
			reqURL = new URL(MY_SIZE_REQ_BASE_URL + resFileZip);
			reqConnect = (HttpURLConnection) reqURL.openConnection();
			reqConnect.setDoInput(true);
			reqConnect.setConnectTimeout(5000);
			reqConnect.setReadTimeout(30000);
			// getResponseCode already sends the request, so the connect call that follows has no
			// further effect.
			int reqCode = reqConnect.getResponseCode();
			if (reqCode == 200) {
				reqConnect.connect();
				InputStream fin = reqConnect.getInputStream();
				int BUFFER_SIZE = 1000;// 返回的记录的字节数，小于1024
				byte[] buf = new byte[BUFFER_SIZE];
				int size_total = 0;
				int size_now = 0;
				size_now = fin.read(buf, 0, BUFFER_SIZE);
				while (size_now > 0) {
					// Each read appends at offset size_total with only the room left in the
					// 1000-byte buffer, so the whole reply builds up in one buffer.
					if (myDownloadingFlag == 1) {
						size_total += size_now;
						int size_buf_leftover = BUFFER_SIZE - size_total;
						size_now = fin.read(buf, size_total, size_buf_leftover);
					} else if (myDownloadingFlag == 0) {
						fin.close();
						return -1;
					}
				}
				String size_temp = new String(buf, 0, size_total, "utf-8").trim();
				zipFileSize = Integer.valueOf(size_temp);// zipFileSize==0代表实际未返回值，但没有出错
				fin.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {// 返回内容不是数字：同未返回值，换下一个服务器
			e.printStackTrace();
		} finally {
			if (reqConnect != null) {
				reqConnect.disconnect();
			}
		}
		Log.d("OYE_OYE", "__GET_RES_SIZE__:__END__");
		return zipFileSize;
	}

	// ------Res DownLoad-------
	public int myDownloadZipResFromServer(String resFileZip) {
		Log.d("OYE_OYE", "__DOWNLOAD__RES:__START__");
		File resSDZipFile = new File(mySDResFolderPath + File.separator
				+ resFileZip);
		try {
			if (!resSDZipFile.exists()) {
				resSDZipFile.createNewFile();
			} else {
				resSDZipFile.delete();
				resSDZipFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		HttpURLConnection download_connect = null;
		InputStream fin = null;
		FileOutputStream fos = null;
		int rate = 0;
		byte[] resDataBuffer = new byte[1024 * 1024];
		int resDataReadingSize = 0;
		// ------------------
		long resHvBeDownSize = 0;// 当前已经下载的大小
		// ------------------
		try {
			URL download_url = new URL(MY_DOWNLOAD_BASE_URL + resFileZip);
			download_connect = (HttpURLConnection) download_url
					.openConnection();
			download_connect.setDoInput(true);
			download_connect.setConnectTimeout(5000);
			download_connect.setReadTimeout(30000);
			int download_code = download_connect.getResponseCode();
			if (download_code == 200) {
				download_connect.connect();
				fin = download_connect.getInputStream();
				fos = new FileOutputStream(resSDZipFile);
				resDataReadingSize = fin.read(resDataBuffer);
				// ---------------------------
				while (resDataReadingSize > 0) {
					if (myDownloadingFlag == 1) {
						fos.write(resDataBuffer, 0, resDataReadingSize);
						// ----------------------
						resHvBeDownSize += resDataReadingSize;// 当前已经下载的大小
						// Shifting left 16 gives a 65536-based ratio in long arithmetic; for
						// example 524,288 bytes of 2,097,152 gives 16384, a quarter.
						rate = (int) ((resHvBeDownSize << 16) / myDownloadZipReqSize);
						// ----------------------
						Log.v("OYE_OYE", "__DOWNLOAD__RES:__" + rate + "__");
						// A rate above 65536 means the stream is longer than the announced size,
						// so the attempt ends with 0 and is retried.
						if (rate <= 65536 && rate >= 0) {
							myTransRateUnZipInfoMsg(rate, 0);
							resDataReadingSize = fin.read(resDataBuffer);
							fos.flush();
						} else {
							fos.flush();
							fos.close();
							fin.close();
							return 0;
						}
					} else if (myDownloadingFlag == 0) {
						fos.flush();
						fos.close();
						fin.close();
						return -1;
					}
				}
				fos.close();
				fin.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} finally {
			if (download_connect != null) {
				download_connect.disconnect();
			}
		}
		// -----------------------
		// 确认是否下载完全

		int isDownload_OK;
		// A non-200 reply or an exception leaves the file short or empty, so this length test also
		// turns those cases into 0 and a retry.
		long resSDZipFileSize = resSDZipFile.length();
		Log.v("OYE_OYE", "__myDownloadZipReqSize__==__" + myDownloadZipReqSize);
		Log.v("OYE_OYE", "__resSDZipFileSize______==__" + resSDZipFileSize);
		if (resSDZipFileSize != myDownloadZipReqSize) {
			resSDZipFile.delete();
			isDownload_OK = 0;// REDOWNLOAD
			Log.d("OYE_OYE", "__ERROR:__DIFFER__SIZE__REDOWNLOAD__");
		} else {
			isDownload_OK = 1;// DOWNLOAD_OK
			Log.d("OYE_OYE", "__DOWNLOAD__SUCCESS__!!!__");
			Log.d("OYE_OYE", "__DOWNLOAD__RES:__END__");
		}
		return isDownload_OK;
	}

	// ----UnZip_Func_Start-----------------
	// ----------------------------
	public void myUnZipFileFromSD(String resFileZip, String outputPath)
			throws Exception {
		Log.d("OYE_OYE", "__UPZIP__RES:__START__");
		// Entries are written to paths under outputPath; each entry's parent directory must
		// already exist for its output file to be created.
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(
				resFileZip));
		try {
			ZipEntry zipEntry;
			String insideName;
			while ((zipEntry = inZip.getNextEntry()) != null) {
				insideName = zipEntry.getName();
				Log.d("OYE_OYE", "__UPZIP__FILE__InsideName:__" + insideName);
				// outputPath already ends with a separator, so the join has a doubled one;
				// getCanonicalPath normalizes it before the prefix test, and the added separator
				// stops a sibling folder that shares the prefix from passing.
				File resSDFile = new File(outputPath + File.separator + insideName);
				// 跳过会解压到目标目录之外的条目
				if (!resSDFile.getCanonicalPath().startsWith(
						new File(outputPath).getCanonicalPath() + File.separator)) {
					continue;
				}
				try {
					Log.d("OYE_OYE", "__UPZIP__FILE__InsideName:__000000__");
					if (!resSDFile.exists()) {
						resSDFile.createNewFile();
					} else {
						resSDFile.delete();
						resSDFile.createNewFile();
					}
					Log.d("OYE_OYE", "__UPZIP__FILE__InsideName:__111111__");
				} catch (IOException e) {
					e.printStackTrace();
				}

				Log.d("OYE_OYE", "__UPZIP__FILE__InsideName:__222222__");
				FileOutputStream out = new FileOutputStream(resSDFile);
				try {
					byte[] buffer = new byte[1024 * 1024];
					int unZipingSize;
					// read returns -1 at the end of the current entry, not the end of the archive,
					// so each file gets only its own bytes.
					while ((unZipingSize = inZip.read(buffer)) != -1) {
						out.write(buffer, 0, unZipingSize);
						out.flush();
					}
				} finally {
					out.close();
				}
			}
		} finally {
			inZip.close();
		}
		Log.d("OYE_OYE", "__UPZIP__FILE__InsideName:__333333__");
		// -----------
		File resSDBaseZipFile = new File(mySDResFolderPath + File.separator
				+ myDownloadResFileZip);
		if (resSDBaseZipFile.exists()) {
			resSDBaseZipFile.delete();
		}
		Log.d("OYE_OYE", "__UPZIP__FILE__InsideName:__444444__");
		// -------------
		myTransRateUnZipInfoMsg(65536, 1);
		mySendInfoByNet(MY_DOWNLONG_FILE, myDownloadResFile);
		Log.d("OYE_OYE", "__UPZIP__RES:__END__");
	}

	// ----UnZip_Func_End-----------------

	// ----Trans UnZip Info Message----
	public void myTransRateUnZipInfoMsg(int rate, int unzip) {
		// The statics are written before the post, and the handler reads them when it runs; a
		// newer call before then replaces the values.
		myDownLoadRes_Rate = rate;
		myUnZiPFlag_End = unzip;
		mHandler.sendEmptyMessage(MSG_RATE_UNZIP);
	}

	// ----Do_With_MsgRateUnZip----
	public void myDoWith_MsgRateUnZip(int dataRate, int unZip_End) {
		// Runs on the UI thread from mHandler, so the view can be updated directly.
		myGameView.myDataRateAndUnZipFlag(dataRate, unZip_End);
	}

	// --NoNetWorkShow------
	public void myDoWith_MsgNoNetworkShow() {
		Toast.makeText(this, "当前没有网络，请检查设备的网络设置!", Toast.LENGTH_LONG)
				.show();
	}

	// --SDNotEnoughSizeShow---
	public void myDoWith_MsgSDSizeNoEnoughShow() {
		Toast.makeText(this, "SD卡存储空间不够，下载前请先删除部分文件!", Toast.LENGTH_LONG).show();
	}

	// --GoodsDoWith--
	public void myDoWith_MsgStatisticsBuyReq(final int buy_id,
			final int kind, final int sub_id) {
		// The statistics call runs on its own thread, so the handler returns at once.
		Log.d("OYE_OYE", "___MsgStatisticsBuyReq___START___");
		new Thread() {
			public void run() {
				myDoWith_MsgStatistics(buy_id, kind, sub_id);
			}
		}.start();
		Log.d("OYE_OYE", "___MsgStatisticsBuyReq___END___");
	}

	// --Statistics----
	public void myDoWith_MsgStatistics(int buy_id, int kind, int sub_id) {
		Log.d("OYE_OYE", "__MsgStatistics__BUY_ID:" + buy_id);
		Log.d("OYE_OYE", "__MsgStatistics__KIND:" + kind);
		Log.d("OYE_OYE", "__MsgStatistics__SUB_ID:" + sub_id);
		// buy_id picks the event; sub_id is used only for kinds 1 to 5 and must fit that array's
		// length. Unknown ids send nothing.
		switch (buy_id) {
		case 0:// Game_activition
			TCAgent.onEvent(this, myStatistics_GameActivation);
			break;
		case 1:
			TCAgent.onEvent(this, myStatistics_ShortGun[sub_id]);
			break;
		case 2:
			TCAgent.onEvent(this, myStatistics_LongGun[sub_id]);
			break;
		case 3:
			TCAgent.onEvent(this, myStatistics_RocketGun[sub_id]);
			break;
		case 4:
			TCAgent.onEvent(this, myStatistics_Grenade[sub_id]);
			break;
		case 5:
			TCAgent.onEvent(this, myStatistics_Knife[sub_id]);
			break;
		case 6:
			TCAgent.onEvent(this, myStatistics_BestLongGun);

			break;
		case 7:
			TCAgent.onEvent(this, myStatistics_BestRocketGun);
			break;
		case 8:
			TCAgent.onEvent(this, myStatistics_ReAlive);
			break;
		case 9:
			TCAgent.onEvent(this, myStatistics_ReturnScene);
			break;
		default:
			break;
		}
	}

	// ----Private Variable----
	// 重力感应器相关纬度
	private SensorManager sensorMgr;
	private Sensor sensor;
	private SensorEventListener lsn;
	/**
	 * Display size in pixels, read once in onCreate and used only for the orientation test.
	 */
	private int mWinWidth;
	private int mWinHeight;
	// 重力感应器相关纬度值
	float ax;
	float ay;
	float az;

	/**
	 * The dialog cannot be cancelled; its only button dismisses it through mGameInfo.
	 */
	private AlertDialog createGameInfoDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("关于游戏");
		builder.setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mGameInfo != null) {
					Log.d("OYE_OYE", "___mGameInfo!=NULL___000___");
					mGameInfo.dismiss();
					Log.d("OYE_OYE", "___mGameInfo!=NULL___111___");
				}
			}
		});
		builder.setMessage(R.string.game_info);
		builder.setCancelable(false);// 按返回键与点击外部dialog不消失
		return builder.create();
	}

	public void myDoWith_MsgAboutGameVersion() {
		Log.d("OYE_OYE", "___AboutGameShow___000___");
		String appVersionShow;
		// For example, version name 1.2 shows "当前版本:V1.2_ZYYD360X".
		appVersionShow = "当前版本:V" + MY_APP_VER + "_ZYYD360X";
		Toast.makeText(this, appVersionShow, Toast.LENGTH_SHORT).show();
		// A new dialog is built on every request, and mGameInfo is replaced so the button always
		// dismisses the newest one.
		mGameInfo = createGameInfoDialog(this);
		mGameInfo.show();
		Log.d("OYE_OYE", "___AboutGameShow___111___");
	}

}

/*
 * Connects Android input and a GLSurfaceView render loop to a native engine. Key and touch
 * callbacks run on the UI thread. They turn events into engine codes and append them to myEvents.
 * The renderer's onDrawFrame runs on the GL thread and drains that list into nativeEvent before
 * each nativeRender call, so input reaches the engine on the render thread in arrival order. Buy
 * results and the data-rate/unzip values skip the queue and go straight to native code on the
 * caller's thread.
 */
package com.android.metalforceZYYD360X;

import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameView extends GLSurfaceView {

	private GameActivity myActivity;
	// 输入事件队列，在渲染线程中交给引擎
	ArrayList<OUR_EVENT> myEvents = new ArrayList<OUR_EVENT>();
	GameRenderer myRenderer;

	public GameView(GameActivity activity) {
		super(activity);
		myActivity = activity;
		myRenderer = new GameRenderer();
		// setRenderer starts the GL thread, which from then on calls the renderer's methods at the
		// same time as the UI thread runs.
		setRenderer(myRenderer);
		setFocusableInTouchMode(true);
	}

	// ----Native Engine----
	private static native void nativeResize(int width, int height, boolean musicEnable);

	private static native void nativeEvent(int key, int x, int y, int time);

	private static native void nativeRender(float ax, float ay, float az, long timeDelta);

	private static native void nativeBuyResult(int flag);

	private static native void nativeDataRateAndUnZipFlag(int rate, int unzip);

	class GameRenderer implements GLSurfaceView.Renderer {
		private Timer myTimer = new Timer();

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			myTimer.ReSet();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			nativeResize(width, height, myActivity.myMusicEnable);
		}

		public void onDrawFrame(GL10 gl) {
			// The list stays locked for the whole drain and clear. An event that the UI thread
			// adds during the loop waits for the lock and lands in the next frame, instead of
			// being cleared unseen or breaking the iteration.
			synchronized (myEvents) {
				for (OUR_EVENT e : myEvents) {
					nativeEvent(e.key, e.x, e.y, e.time);
				}
				myEvents.clear();
			}
			// The timer is reset when the surface is created and after every frame, so each delta
			// spans from the previous frame, or from surface creation, to this one.
			long timeDelta = myTimer.GetTimeDelta();
			myTimer.ReSet();
			nativeRender(myActivity.ax, myActivity.ay, myActivity.az, timeDelta);
		}
	}

	private void myQueueEvent(int key, int x, int y, long time) {
		OUR_EVENT e = new OUR_EVENT();
		e.key = key;
		e.x = x;
		e.y = y;
		// Event time is uptime in milliseconds narrowed to int. Above Integer.MAX_VALUE, about
		// 24.8 days of uptime, only the low 32 bits reach the engine.
		e.time = (int) time;
		synchronized (myEvents) {
			myEvents.add(e);
		}
	}

	private int myOurKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return OurKey.OUR_KEY_LEFT;
		case KeyEvent.KEYCODE_DPAD_UP:
			return OurKey.OUR_KEY_UP;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return OurKey.OUR_KEY_RIGHT;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return OurKey.OUR_KEY_DOWN;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return OurKey.OUR_KEY_OK;
		case KeyEvent.KEYCODE_MENU:
			return OurKey.OUR_KEY_L_soft;
		case KeyEvent.KEYCODE_BACK:
			return OurKey.OUR_KEY_BACK;
		case KeyEvent.KEYCODE_0:
			return OurKey.OUR_KEY_0;
		default:
			// Any key not listed, such as KEYCODE_A, maps here, and myQueueKey then reports it as
			// unhandled so it goes on to the default handling.
			return OurKey.OUR_KEY_emty;
		}
	}

	// 按下为OurKey码，松开为OurKey码加OUR_KEY_UP_BASE；无对应码的键返回false
	private boolean myQueueKey(int keyCode, int upBase, KeyEvent msg) {
		int key = myOurKey(keyCode);
		if (key == OurKey.OUR_KEY_emty)
			return false;
		myQueueEvent(key + upBase, 0, 0, msg.getEventTime());
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return myQueueKey(keyCode, 0, msg);
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return myQueueKey(keyCode, OurKey.OUR_KEY_UP_BASE, msg);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int key;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			key = OurKey.OUR_MOUSE_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			key = OurKey.OUR_MOUSE_MOVE;
			break;
		case MotionEvent.ACTION_UP:
			key = OurKey.OUR_MOUSE_UP;
			break;
		default:
			// Other actions, such as ACTION_CANCEL or the actions of secondary pointers, are not
			// queued and are reported as unhandled.
			return false;
		}
		// Coordinates are truncated toward zero, so a touch at 12.7, 34.2 reaches the engine as
		// 12, 34.
		myQueueEvent(key, (int) event.getX(), (int) event.getY(), event.getEventTime());
		return true;
	}

	public void myBuyResult(int flag) {
		nativeBuyResult(flag);
	}

	public void myDataRateAndUnZipFlag(int rate, int unzip) {
		nativeDataRateAndUnZipFlag(rate, unzip);
	}
}

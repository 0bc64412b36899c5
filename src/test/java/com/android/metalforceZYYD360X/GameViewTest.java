/*
 * Robolectric tests of GameView's event queue. Each test launches the activity with ample free
 * storage and takes the GameView from the content frame. It then feeds the view keys and touches
 * and reads myEvents directly. The last test runs the renderer on the test thread to show that a
 * frame empties the queue.
 */
package com.android.metalforceZYYD360X;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galrovel.android.sdk.count.ApacheHttpClientTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(ApacheHttpClientTestRunner.class)
@Config(qualifiers = "land")
public class GameViewTest {
	private GameActivity activity;
	private GameView view;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100000 available blocks is far more than the space the activity asks for, so no SD-card
		// dialog appears.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		activity = GameActivityTest.launch().get();
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void aMappedKeyAndItsReleaseAreQueuedWithTheirCodes() {
		// Keys go through the activity, so these checks also cover its forwarding to the view.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)));
		assertEquals(2, view.myEvents.size());
		assertEquals(OurKey.OUR_KEY_OK, view.myEvents.get(0).key);
		// The release code is the press code plus OUR_KEY_UP_BASE.
		assertEquals(OurKey.OUR_KEY_OK_UP, view.myEvents.get(1).key);
	}

	@Test
	public void aKeyWithNoCodeGoesOnToTheActivity() {
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, key));
		// false from both means the key is left to the system's default handling.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, key));
		assertTrue(view.myEvents.isEmpty());
	}

	@Test
	public void aTouchIsQueuedWithItsPosition() {
		// dispatchTouchEvent reaches onTouchEvent. 12 and 34 are whole numbers, so no truncation
		// shows here.
		assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0)));
		assertEquals(1, view.myEvents.size());
		assertEquals(OurKey.OUR_MOUSE_DOWN, view.myEvents.get(0).key);
		assertEquals(12, view.myEvents.get(0).x);
		assertEquals(34, view.myEvents.get(0).y);
	}

	@Test
	public void aFrameHandsTheQueueToTheEngine() {
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// The renderer methods are called directly with a null GL, since the renderer never uses
		// that argument.
		view.myRenderer.onSurfaceChanged(null, 470, 320);
		view.myRenderer.onDrawFrame(null);
		assertTrue(view.myEvents.isEmpty());
	}
}

package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game in its host and plays it as a player would: touches on the surface, Back. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<PiPoFruitActivity> controller;
	protected PiPoFruitActivity activity;

	@Before
	public void startGame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(PiPoFruitActivity.class).setup();
		activity = controller.get();
		waitFor(() -> activity.getState() == PiPoFruitActivity.MENUSCENE, 30000);
	}

	@After
	public void stopGame() {
		controller.pause().stop().destroy();
	}

	/** Idles the main looper while the engine runs, until the condition holds. */
	protected void waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected View surface() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** Sends a touch at a point of the 800x480 camera to the render surface. */
	protected void touch(int action, float x, float y) {
		View surface = surface();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * surface.getWidth() / PiPoFruitActivity.CAMERA_WIDTH,
				y * surface.getHeight() / PiPoFruitActivity.CAMERA_HEIGHT, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
		sleep(40);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A blade stroke: down, moves a frame apart, up, along a line across (x, y). */
	protected void stroke(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x - 60, y);
		for (int dx = -40; dx <= 60; dx += 20)
			touch(MotionEvent.ACTION_MOVE, x + dx, y);
		touch(MotionEvent.ACTION_UP, x + 60, y);
	}

	/**
	 * Answers the dialog the game asked for last with the given button. Android builds it through
	 * onCreateDialog(int, Bundle), the form the game writes; Robolectric's showDialog asks
	 * onCreateDialog(int) only, so that part of the host is done here.
	 */
	protected void answerDialog(int id, int button) {
		assertEquals(Integer.valueOf(id), shadowOf(activity).getLastShownDialogId());
		AlertDialog dialog = (AlertDialog) activity.onCreateDialog(id, null);
		dialog.show();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

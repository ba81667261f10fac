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

import com.rennevex.fruit.object.Bom;
import com.rennevex.fruit.object.FruitBom;
import com.rennevex.fruit.scene.FruitScene;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.andengine.entity.sprite.Sprite;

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
		// Every data source gets a 10-minute track that prepares with no delay. The shadow player
		// fails on sources it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// setup creates, starts and resumes the activity.
		controller = Robolectric.buildActivity(PiPoFruitActivity.class).setup();
		activity = controller.get();
		// Loading the resources can take long before the menu shows.
		waitFor(() -> activity.getState() == PiPoFruitActivity.MENUSCENE, 30000);
	}

	@After
	public void stopGame() {
		// Pauses, stops and destroys the activity in the lifecycle's order, so the engine and
		// music shut down as on a device.
		controller.pause().stop().destroy();
	}

	/**
	 * Idles the main looper while the engine runs, until the condition holds. The condition may show
	 * in the middle of an engine step (a state is written before the scene swap, the music and the
	 * banner change that follow it), so an empty step then lets that step finish first.
	 */
	protected void waitFor(BooleanSupplier condition, long timeoutMillis) {
		idleUntil(condition, timeoutMillis);
		onUpdateThread(() -> {
		});
	}

	private void idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			// fail throws, which ends the loop.
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// idle runs the tasks posted to the main thread, and the sleep gives the engine's own
			// thread time to step.
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		// A last idle, so tasks posted in the step that met the condition also run.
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
		// The render surface is taken as the first child of the first view under the content.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** Sends a touch at a point of the 800x480 camera to the render surface. */
	protected void touch(int action, float x, float y) {
		View surface = surface();
		long now = SystemClock.uptimeMillis();
		// Camera points scale to view pixels. On a 1600-pixel-wide view, camera x 400 becomes 800.
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * surface.getWidth() / PiPoFruitActivity.CAMERA_WIDTH,
				y * surface.getHeight() / PiPoFruitActivity.CAMERA_HEIGHT, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
		// The pause lets the engine see each touch in a frame of its own.
		sleep(40);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A blade stroke across (x, y): down, moves a frame or two apart, up. */
	protected void stroke(float x, float y) {
		stroke(() -> new float[] { x, y }, 1);
	}

	/**
	 * A blade stroke across the middle of a fruit's or bomb's hit box, following it while it flies. It
	 * sweeps the way the thing moves, so that the blade's marks grow with that motion instead of
	 * shrinking.
	 */
	protected void slice(FruitBom thing) {
		Sprite sprite = thing.fruitSpr;
		// Reads x before and after 40 ms to find which way the thing moves. No motion counts as
		// moving right.
		float x = sprite.getX();
		sleep(40);
		stroke(() -> new float[] { sprite.getX() + thing.rec.getX() + thing.rec.getWidth() / 2,
				sprite.getY() + thing.rec.getY() + thing.rec.getHeight() / 2 }, sprite.getX() < x ? -1 : 1);
	}

	private void stroke(Supplier<float[]> centre, int way) {
		// Seven events, 20 px apart, run from 60 px before the centre to 60 px after it. The
		// centre is read again at each step, so the stroke follows the thing.
		for (int step = -3; step <= 3; step++) {
			float[] c = centre.get();
			touch(step == -3 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					c[0] + way * step * 20, c[1]);
		}
	}

	/**
	 * Waits for a thing of the game that flies, in the middle of the screen. A stroke must follow it
	 * at once, so this wait takes no step after it.
	 */
	protected <T extends FruitBom> T flying(List<T> things) {
		List<T> found = new ArrayList<T>();
		idleUntil(() -> {
			for (T thing : things) {
				if (inView(thing)) {
					// Keeps the thing found, since idleUntil returns only a boolean.
					found.add(thing);
					return true;
				}
			}
			return false;
		}, 20000);
		// idleUntil fails on timeout, so a thing was found here.
		return found.get(0);
	}

	/**
	 * Throws a bomb of the game's pool as a wave arms it, and again whenever it lands unseen (fruit
	 * waiting low can knock it off the screen), until it flies in view on its way up, so that it is
	 * struck long before it lands, and goes on at once, as flying does.
	 */
	protected Bom thrown(Bom bom) {
		// Screen y falls as the bomb rises. Starting at Float.MAX_VALUE lets the first reading in
		// view count as rising.
		float[] lastY = { Float.MAX_VALUE };
		idleUntil(() -> {
			// State 0 is WAIT. choosed makes the bomb's update launch it.
			if (bom.state == 0)
				bom.choosed = true;
			float y = lastY[0];
			lastY[0] = bom.fruitSpr.getY();
			return inView(bom) && lastY[0] < y;
		}, 20000);
		return bom;
	}

	/**
	 * Strikes a bomb of the game's pool, and again if the stroke missed it: a frame the host holds
	 * back lets a fast bomb slip past the few frames in which a blade mark still cuts. A bomb that
	 * went off in limit time flies on and may land in the flash, so the game's bomb count tells a
	 * hit there as well as the bomb's state.
	 */
	protected void cut(Bom bom) {
		// The count before the strike, so a hit shows as an increase even when the bomb's state
		// does not.
		int bombs = game().countComboBom;
		BooleanSupplier hit = () -> bom.state == Bom.EXPLOISE || game().countComboBom > bombs;
		// At most three strokes, each given 200 ms to register a hit.
		for (int stroke = 0; stroke < 3 && !hit.getAsBoolean(); stroke++) {
			slice(thrown(bom));
			for (long end = System.currentTimeMillis() + 200; !hit.getAsBoolean()
					&& System.currentTimeMillis() < end;)
				sleep(10);
		}
	}

	/**
	 * In flight, high on the screen, with room for a stroke on both sides of its middle and no other
	 * bomb near enough for that stroke to cut it too; a bomb is struck with no fruit near either.
	 */
	protected boolean inView(FruitBom thing) {
		Sprite spr = thing.fruitSpr;
		float middle = spr.getX() + spr.getWidth() / 2;
		// The 60 px margins match the stroke's reach of 60 px to either side of the middle. A y
		// from 40 to 320 keeps the thing high on the screen.
		if (thing.state != 1 || !spr.isVisible() || middle < 60 || middle > PiPoFruitActivity.CAMERA_WIDTH - 60
				|| spr.getY() < 40 || spr.getY() > 320)
			return false;
		// Other bombs always count as too near. Fruit count only when the thing struck is a bomb.
		List<FruitBom> others = new ArrayList<FruitBom>(game().vtBom);
		if (thing instanceof Bom)
			others.addAll(game().vtFruitResource);
		for (FruitBom other : others) {
			Sprite near = other.fruitSpr;
			// Too near means flying with centres less than 200 px apart across and less than 150
			// px apart down.
			if (other != thing && other.state == 1 && Math.abs(near.getX() + near.getWidth() / 2 - middle) < 200
					&& Math.abs(near.getY() + near.getHeight() / 2 - spr.getY() - spr.getHeight() / 2) < 150)
				return false;
		}
		return true;
	}

	protected FruitScene game() {
		return (FruitScene) activity.game;
	}

	/** From the main menu, slices the new-game fruit, then the fruit of a mode in the choose-mode scene. */
	protected void chooseMode(float x, float y) {
		stroke(596, 125);
		waitFor(() -> activity.getState() == PiPoFruitActivity.CHOOSESTATEGAME, 5000);
		stroke(x, y);
	}

	protected void startClassic() {
		chooseMode(147, 148);
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
	}

	protected void startTarget() {
		chooseMode(478, 145);
		waitFor(() -> activity.getState() == PiPoFruitActivity.COMPLETE_TARGET, 5000);
		tap(687, 427); // Next
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
	}

	protected void startLimitTime() {
		chooseMode(298, 346);
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
	}

	/** Runs game code on the engine's update thread, as the game's own changes run, and waits for it. */
	protected void onUpdateThread(Runnable runnable) {
		CountDownLatch done = new CountDownLatch(1);
		// The latch is needed because the runnable runs on the engine's thread.
		activity.runOnUpdateThread(() -> {
			runnable.run();
			done.countDown();
		});
		// This calls idleUntil, not waitFor, because waitFor calls back here.
		idleUntil(() -> done.getCount() == 0, 5000);
	}

	/** Reads a private field of the game, to see what the game does not show otherwise. */
	@SuppressWarnings("unchecked")
	protected <T> T field(Object owner, String name) {
		try {
			return (T) declared(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Shortens the game's clock, so a test need not wait out the whole minute. */
	protected void setTimeLeft(int seconds) {
		onUpdateThread(() -> {
			try {
				declared(game(), "timePlay").setInt(game(), seconds);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	private Field declared(Object owner, String name) throws NoSuchFieldException {
		// getDeclaredField searches the runtime class only, so the field must be declared there
		// and not in a superclass.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Answers the dialog the game asked for last with the given button. Android builds it through
	 * onCreateDialog(int, Bundle), the form the game writes; Robolectric's showDialog asks
	 * onCreateDialog(int) only, so that part of the host is done here.
	 */
	protected void answerDialog(int id, int button) {
		assertEquals(Integer.valueOf(id), shadowOf(activity).getLastShownDialogId());
		// The null bundle stands for the dialog's arguments. The game builds the dialog from the
		// id alone.
		AlertDialog dialog = (AlertDialog) activity.onCreateDialog(id, null);
		dialog.show();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void back() {
		// Only the key-down is sent. It is enough to ask for the dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

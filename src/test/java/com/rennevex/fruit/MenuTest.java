/*
 * Drives the main menu through blade strokes and Back. Slicing the new-game fruit opens the
 * choose-mode scene. Slicing more-games starts a single view intent, even though the trail keeps
 * crossing the fruit. Back with the exit dialog either keeps the menu or saves the best score and
 * finishes. Slicing the exit fruit finishes the activity. Points are given in the 800x480 camera's
 * coordinates.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rennevex.fruit.scene.SceneChooseState;

import org.junit.Test;

public class MenuTest extends GameTest {
	@Test
	public void slicingTheNewGameFruitOpensTheChooseModeScene() {
		stroke(596, 125);
		waitFor(() -> activity.getState() == PiPoFruitActivity.CHOOSESTATEGAME, 5000);
		assertTrue(activity.menuState instanceof SceneChooseState);
		assertEquals(activity.menuState.getScene(), activity.getEngine().getScene());
	}

	@Test
	public void slicingMoreGamesOpensTheStorePage() {
		// A stroke across the more-games fruit.
		stroke(545, 269);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The intent opens a developer page of the store over https.
		assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
		// the trail pieces that cross the fruit frame after frame open the page once
		sleep(500);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backThenCancelKeepsTheMenuAndOkSavesAndExits() {
		// A best score set before exiting, to be found in the preferences after the positive
		// answer.
		activity.bestClassic = 42;
		back();
		// Dialog 1 is the exit dialog Back asks for on the menu; its negative button keeps the
		// game running on the menu.
		answerDialog(1, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertEquals(PiPoFruitActivity.MENUSCENE, activity.getState());

		back();
		answerDialog(1, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		SharedPreferences saved = activity.getSharedPreferences(PiPoFruitActivity.PREFS_NAME, 0);
		// The score is saved under the key BEST_CLASSIC.
		assertEquals(42, saved.getInt("BEST_CLASSIC", 0));
	}

	@Test
	public void slicingTheExitFruitExits() {
		// A stroke across the exit fruit.
		stroke(485, 391);
		waitFor(activity::isFinishing, 5000);
	}
}

/*
 * Checks the banner and interstitial bookkeeping across the menus, play and results. The banner
 * shows on the main menu and the choose-mode scene and hides in play and on the result. Each
 * finished round moves the interstitial counter, so a request comes on every second result.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rennevex.fruit.scene.FruitScene;

import org.junit.Test;

public class AdsTest extends GameTest {
	@Test
	public void bannerShowsOnMenusAndHidesInPlayAndAnInterstitialIsAskedEverySecondResult() {
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		stroke(596, 125);
		waitFor(() -> activity.getState() == PiPoFruitActivity.CHOOSESTATEGAME, 5000);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		stroke(147, 148);
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());

		// Starting from 0, the first result moves the counter to 1 and the second moves it back to
		// 0.
		PiPoFruitActivity.noShowInterstitial = 0;
		FruitScene game = game();
		// Setting FINISH on the update thread ends the round without playing it.
		onUpdateThread(() -> game.setState(FruitScene.FINISH));
		waitFor(() -> activity.getState() == PiPoFruitActivity.RESULT, 5000);
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		assertEquals(1, PiPoFruitActivity.noShowInterstitial);

		tap(642, 406); // Retry
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
		FruitScene again = game();
		onUpdateThread(() -> again.setState(FruitScene.FINISH));
		waitFor(() -> activity.getState() == PiPoFruitActivity.RESULT, 5000);
		assertEquals(0, PiPoFruitActivity.noShowInterstitial);
		assertEquals(false, PiPoFruitActivity.interstitial.isLoaded());
	}
}

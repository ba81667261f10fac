/*
 * Plays limit-time rounds. It checks that the minute clock counts down and that a cut fruit
 * scores. When time is up, the result adds its bonuses and Retry restarts the mode. Cutting each
 * special fruit starts its mode, and ice stops the clock. Double score is banked and then credited
 * twice. A bomb costs ten points and ends the modes, and two trail pieces on one bomb count only
 * one explosion. Fields are read by reflection, and game calls run on the update thread.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennevex.fruit.object.Bom;
import com.rennevex.fruit.object.Fruit;
import com.rennevex.fruit.object.FruitBom;
import com.rennevex.fruit.scene.FruitScene;
import com.rennevex.fruit.scene.ResultScene;

import java.util.List;

import org.junit.Test;

public class LimitTimeTest extends GameTest {
	@Test
	public void aCutFruitScoresAndTimeUpShowsTheBonusesAndRetry() {
		startLimitTime();
		FruitScene game = game();
		assertEquals(FruitScene.LIMIT_TIME, game.stateScene);
		// The clock starts at 60 and the wait below shows that it has begun counting down.
		assertEquals(60, (int) field(game, "timePlay"));
		waitFor(() -> (int) field(game, "timePlay") < 60, 2000);

		slice(flying(game.vtFruitResource));
		waitFor(() -> activity.score > 0, 2000);

		// One second left ends the round almost at once instead of after the full minute.
		setTimeLeft(1);
		waitFor(() -> activity.getState() == PiPoFruitActivity.RESULT, 5000);
		assertTrue(activity.sceneResult instanceof ResultScene);
		// no bomb was cut, and each missed fruit is taken off the fruit bonus of 30
		assertEquals(30, (int) field(activity.sceneResult, "scorePlusBom"));
		// For example, with 4 fruit missed the fruit bonus is 30 - 4 = 26.
		assertEquals(30 - game.countFruitCombo, (int) field(activity.sceneResult, "scorePlusFruit"));
		// The score plus the two bonuses 30 and 30 - missed, plus the combo bonus; with 4 missed
		// that is score + 56 + combo.
		int total = activity.score + 60 - game.countFruitCombo + (int) field(activity.sceneResult, "scorePlusCombo");
		// The result credits its bonuses over several seconds, so the test waits for the final
		// total.
		waitFor(() -> activity.score == total, 8000);
		assertEquals(total, activity.bestFrenzy);

		// Retry is tapped only once lbTK is set on the result scene.
		waitFor(() -> field(activity.sceneResult, "lbTK"), 2000);
		tap(642, 406); // Retry
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE && activity.game != game, 5000);
		assertEquals(FruitScene.LIMIT_TIME, game().stateScene);
	}

	@Test
	public void cuttingEachSpecialFruitStartsItsMode() {
		startLimitTime();
		FruitScene game = game();
		List<Fruit> special = field(game, "vtFruitSpecial");
		// Putting the second special fruit into state 2 cuts it, which starts ice mode.
		onUpdateThread(() -> special.get(1).setState((byte) 2));
		assertTrue(game.iceState);
		// While ice lasts, fruit flight time is 5.5.
		assertEquals(5.5f, FruitBom.TIME_JUMP, 0);
		int clock = field(game, "timePlay");
		sleep(1500);
		// In ice mode the clock does not move over 1.5 seconds.
		assertEquals(clock, (int) field(game, "timePlay"));

		onUpdateThread(() -> special.get(2).setState((byte) 2));
		assertTrue(game.zenmodeState);
		onUpdateThread(() -> special.get(0).setState((byte) 2));
		assertTrue(game.doubleState);
	}

	@Test
	public void doubleScoreIsBankedAndCreditedDoubled() {
		startLimitTime();
		FruitScene game = game();
		onUpdateThread(() -> {
			game.setStateGameisDoubleScore(true);
			// In double mode the 5 points are held back rather than added.
			game.addScore(5);
		});
		assertEquals(0, activity.score);
		// Ending double mode credits the held points doubled: 5 becomes 10.
		onUpdateThread(() -> game.setStateGameisDoubleScore(false));
		assertEquals(10, activity.score);
	}

	@Test
	public void aBombCostsTenPointsAndEndsTheModes() {
		startLimitTime();
		FruitScene game = game();
		onUpdateThread(() -> {
			game.addScore(20);
			game.setStateGameisIce(true);
		});
		// A bomb of the game's pool; cut throws it and strikes it until it is hit.
		Bom bom = game.vtBom.get(7);
		cut(bom);
		waitFor(() -> bom.state == 2, 2000);
		int score = activity.score;
		// The 10-point cost is taken only as the flash clears, not when the bomb explodes.
		waitFor(() -> activity.score == score - 10, 3000); // as the flash clears
		assertEquals(1, game.countComboBom);
		// The bomb also ends the ice mode set before it.
		assertFalse(game.iceState);
	}

	@Test
	public void twoTrailPiecesOnABombExplodeItOnce() {
		startLimitTime();
		FruitScene game = game();
		Bom bom = thrown(game.vtBom.get(7));
		onUpdateThread(() -> {
			// a finger held still leaves a piece each frame, and the bomb flies into them together
			float x = bom.fruitSpr.getX() + bom.rec.getX() + bom.rec.getWidth() / 2;
			float y = bom.fruitSpr.getY() + bom.rec.getY() + bom.rec.getHeight() / 2;
			game.blade.addEffect(x, y, x, y, true);
			game.blade.addEffect(x, y, x, y, true);
		});
		waitFor(() -> bom.state == 2, 2000);
		// The extra wait gives a second explosion time to show in the count.
		sleep(100);
		assertEquals(1, game.countComboBom);
	}
}

/*
 * Plays the target mode through FruitScene's goal: cutting fruit of the goal's type lowers its
 * remaining count, a bomb raises it by two, running out of time offers Retry at the same level,
 * reaching zero moves the level up, and choosing the mode above level one asks first. A rigged
 * Random also checks that a line wave gives each chosen fruit or bomb its own landing x.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.rennevex.fruit.object.Fruit;
import com.rennevex.fruit.object.FruitBom;
import com.rennevex.fruit.object.FruitTarget;
import com.rennevex.fruit.scene.CompleteScene;
import com.rennevex.fruit.scene.FruitScene;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class TargetTest extends GameTest {
	@Test
	public void cuttingTheTargetFruitLowersTheCountAndTimeUpOffersRetry() {
		startTarget();
		FruitScene game = game();
		assertEquals(FruitScene.TARGET, game.stateScene);
		FruitTarget goal = game.fruitTarget;
		assertEquals(ConstFruit.typeTarget[0], goal.type);
		assertEquals(ConstFruit.target1[0], goal.target);
		assertTrue(goal.fruitSpr.isVisible());

		List<Fruit> targetFruit = new ArrayList<Fruit>();
		for (Fruit fruit : game.vtFruitResource)
			if (fruit.type == goal.type)
				targetFruit.add(fruit);
		slice(flying(targetFruit));
		// One cut of a goal fruit lowers the count by exactly one, for example from target1[0] to
		// target1[0] - 1.
		waitFor(() -> goal.target == ConstFruit.target1[0] - 1, 2000);

		setTimeLeft(1);
		waitFor(() -> activity.getState() == PiPoFruitActivity.COMPLETE_TARGET, 5000);
		// A failed level shows the retry sprite; the field is non-null only when it was made.
		assertTrue(field(activity.completeTarget, "retrySpr") != null);
		tap(687, 427); // Retry
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE && activity.game != game, 5000);
		// Retrying a failed level keeps it at 1 rather than advancing.
		assertEquals(1, activity.levelTarget);
	}

	@Test
	public void aBombRaisesTheTargetByTwo() {
		startTarget();
		FruitScene game = game();
		onUpdateThread(() -> game.vtBom.get(0).setState((byte) 2));
		// No waitFor comes before this check, so the count must already be raised when
		// onUpdateThread returns.
		assertEquals(ConstFruit.target1[0] + 2, game.fruitTarget.target);
	}

	@Test
	public void reachingTheTargetAdvancesTheLevel() {
		startTarget();
		FruitScene game = game();
		// Subtracting the whole remaining count at once brings the goal to zero, which completes
		// the level.
		onUpdateThread(() -> game.subTarget(game.fruitTarget.target));
		waitFor(() -> activity.getState() == PiPoFruitActivity.COMPLETE_TARGET, 5000);
		// Completing level 1 raises levelTarget to 2.
		assertEquals(2, activity.levelTarget);
		assertTrue(activity.completeTarget instanceof CompleteScene);
		Sprite banner = field(activity.completeTarget, "completeSpr");
		assertTrue(banner.isVisible());
		assertTrue(activity.completeTarget.getScene().detachChild(banner)); // it stood in the scene
		tap(687, 427); // Next
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
		// After Next, the new game's goal type is taken from typeTarget at index 1, the entry for
		// level 2.
		assertEquals(ConstFruit.typeTarget[1], game().fruitTarget.type);
	}

	@Test
	public void aboveLevelOneChoosingTargetAsksResetOrContinue() {
		activity.levelTarget = 3;
		chooseMode(478, 145);
		waitFor(() -> shadowOfLastDialog() != null, 5000);
		// The pause gives a wrongly made state change time to appear before the next check.
		sleep(300);
		assertEquals(PiPoFruitActivity.CHOOSESTATEGAME, activity.getState()); // the dialog decides
		answerDialog(8, AlertDialog.BUTTON_NEGATIVE); // Continue
		waitFor(() -> activity.getState() == PiPoFruitActivity.COMPLETE_TARGET, 5000);
		// Continue keeps the stored level: the completion scene opens at level 3 instead of
		// starting over at 1.
		assertEquals(3, (int) field(activity.completeTarget, "level"));
	}

	@Test
	public void aLineWaveLandsEachFruitOnItsOwnSpot() {
		// Only draws with bound 5 are fixed at 3; every other draw stays random.
		PiPoFruitActivity.r = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 5 ? 3 : super.nextInt(bound); // the wave's style: a line
			}
		};
		startTarget();
		FruitScene game = game();
		// Fruits and bombs are checked together, since both are FruitBom and both take spots in
		// the wave.
		List<FruitBom> wave = new ArrayList<FruitBom>(game.vtFruitResource);
		wave.addAll(game.vtBom);
		waitFor(() -> wave.stream().anyMatch(thing -> thing.choosed), 6000);
		Set<Float> spots = new HashSet<Float>();
		List<FruitBom> chosen = new ArrayList<FruitBom>();
		// Reading choosed and toX on the update thread keeps the reads in step with the game's own
		// updates there.
		onUpdateThread(() -> {
			for (FruitBom thing : wave)
				if (thing.choosed) {
					chosen.add(thing);
					spots.add(thing.toX);
				}
		});
		assertTrue(chosen.size() > 1);
		// Each chosen thing must have a distinct toX: four chosen at 100, 250, 400 and 550 give
		// four spots, while a repeated x would leave fewer spots than chosen.
		assertEquals(chosen.size(), spots.size());
	}

	private Integer shadowOfLastDialog() {
		// Robolectric reports null here until the activity has shown a dialog by id.
		return org.robolectric.Shadows.shadowOf(activity).getLastShownDialogId();
	}
}

package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.rennevex.fruit.object.Fruit;
import com.rennevex.fruit.object.FruitTarget;
import com.rennevex.fruit.scene.CompleteScene;
import com.rennevex.fruit.scene.FruitScene;

import java.util.ArrayList;
import java.util.List;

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
		waitFor(() -> goal.target == ConstFruit.target1[0] - 1, 2000);

		setTimeLeft(1);
		waitFor(() -> activity.getState() == PiPoFruitActivity.COMPLETE_TARGET, 5000);
		assertTrue(field(activity.completeTarget, "retrySpr") != null);
		tap(687, 427); // Retry
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE && activity.game != game, 5000);
		assertEquals(1, activity.levelTarget);
	}

	@Test
	public void aBombRaisesTheTargetByTwo() {
		startTarget();
		FruitScene game = game();
		onUpdateThread(() -> game.vtBom.get(0).setState((byte) 2));
		assertEquals(ConstFruit.target1[0] + 2, game.fruitTarget.target);
	}

	@Test
	public void reachingTheTargetAdvancesTheLevel() {
		startTarget();
		FruitScene game = game();
		onUpdateThread(() -> game.subTarget(game.fruitTarget.target));
		waitFor(() -> activity.getState() == PiPoFruitActivity.COMPLETE_TARGET, 5000);
		assertEquals(2, activity.levelTarget);
		assertTrue(activity.completeTarget instanceof CompleteScene);
		tap(687, 427); // Next
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
		assertEquals(ConstFruit.typeTarget[1], game().fruitTarget.type);
	}

	@Test
	public void aboveLevelOneChoosingTargetAsksResetOrContinue() {
		activity.levelTarget = 3;
		chooseMode(478, 145);
		waitFor(() -> shadowOfLastDialog() != null, 5000);
		answerDialog(8, AlertDialog.BUTTON_NEGATIVE); // Continue
		waitFor(() -> activity.getState() == PiPoFruitActivity.COMPLETE_TARGET, 5000);
		assertEquals(3, (int) field(activity.completeTarget, "level"));
	}

	private Integer shadowOfLastDialog() {
		return org.robolectric.Shadows.shadowOf(activity).getLastShownDialogId();
	}
}

/*
 * Plays classic rounds through touches and direct calls on the update thread. It checks that a
 * stroke cuts a fruit, that missed fruit cost hearts until the result shows, that Retry starts a
 * fresh round at score 0, and that three cuts in one stroke give a combo. It also checks the extra
 * life earned at a hundred points and that cutting a bomb ends the round after the white flash.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennevex.fruit.object.Fruit;
import com.rennevex.fruit.scene.FruitScene;
import com.rennevex.fruit.scene.ResultClassic;

import org.junit.Test;

public class ClassicTest extends GameTest {
	@Test
	public void aStrokeCutsAFruitAndThreeMissesEndTheGame() {
		startClassic();
		FruitScene game = game();
		Fruit fruit = flying(game.vtFruitResource);
		slice(fruit);
		waitFor(() -> activity.score > 0, 2000);
		int cut = activity.score;
		// State 2 is cut: the halves and the stain are shown.
		assertEquals(2, fruit.state);
		assertTrue(fruit.fruitSpr1.isVisible() && fruit.fruitSpr2.isVisible() && fruit.vetbanSpr.isVisible());

		// the rest of the wave falls uncut: three hearts lost, game over, the result
		waitFor(() -> activity.getState() == PiPoFruitActivity.RESULT, 20000);
		assertTrue(activity.sceneResult instanceof ResultClassic);
		// Only one fruit was cut, so the best score equals the score from that cut.
		assertEquals(cut, activity.bestClassic);
		assertTrue(game.countFruitCombo >= 3);

		tap(642, 406); // Retry
		waitFor(() -> activity.getState() == PiPoFruitActivity.PLAYSCENE && activity.game != game, 5000);
		assertEquals(FruitScene.CLASSIC_0, game().stateScene);
		assertEquals(0, activity.score);
	}

	@Test
	public void threeFruitInOneStrokeAddAComboBonus() {
		startClassic();
		FruitScene game = game();
		onUpdateThread(() -> {
			// Three fruit counted as cut in one stroke; updateUp ends the stroke and scores them
			// as a combo.
			game.countFruitCuted = 3;
			game.updateUp();
		});
		waitFor(() -> activity.score == 3, 2000);
		assertEquals(1, game.countCombo_Blade);
	}

	@Test
	public void crossingAHundredPointsGivesALifeBack() {
		startClassic();
		FruitScene game = game();
		// One life lost, 3 to 2; the argument is the x of the missed fruit.
		onUpdateThread(() -> game.subLife(100));
		assertEquals(2, (byte) field(game, "life"));
		// At 99 points no life is added; the 100th point brings life back to 3.
		onUpdateThread(() -> game.addScore(99));
		assertEquals(2, (byte) field(game, "life"));
		onUpdateThread(() -> game.addScore(1));
		assertEquals(3, (byte) field(game, "life"));
	}

	@Test
	public void cuttingABombEndsTheRound() {
		startClassic();
		FruitScene game = game();
		cut(game.vtBom.get(0));
		waitFor(() -> game.state == FruitScene.IN_BOM, 2000);
		waitFor(() -> game.state == FruitScene.FINISH, 5000);
		// The white overlay ends fully opaque after its one fade.
		assertEquals(1f, game.rectangleWhite.getAlpha(), 0.01f); // one white fade, run to its end
		waitFor(() -> activity.getState() == PiPoFruitActivity.RESULT, 10000);
	}
}

/*
 * Drives the choose-mode scene: slicing the classic fruit starts a classic round on the engine,
 * and Back confirmed in its dialog returns to the main menu.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.rennevex.fruit.scene.FruitScene;
import com.rennevex.fruit.scene.MenuScene;

import org.junit.Test;

public class ChooseModeTest extends GameTest {
	@Test
	public void slicingTheClassicFruitStartsAClassicGame() {
		startClassic();
		assertEquals(FruitScene.CLASSIC_0, game().stateScene);
		assertEquals(game().getScene(), activity.getEngine().getScene());
	}

	@Test
	public void backThenOkReturnsToTheMainMenu() {
		stroke(596, 125);
		waitFor(() -> activity.getState() == PiPoFruitActivity.CHOOSESTATEGAME, 5000);
		back();
		// Dialog 4 is the one Back asks for in choose-mode; its positive button confirms leaving.
		answerDialog(4, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> activity.getState() == PiPoFruitActivity.MENUSCENE, 5000);
		assertEquals(activity.menu.getScene(), activity.getEngine().getScene());
		assertEquals(MenuScene.class, activity.menu.getClass());
	}
}

/*
 * Sets the target level and both best scores, leaves by answering dialog 1 with its positive
 * button, restarts, and expects all three values read back unchanged.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;

public class ProgressTest extends GameTest {
	@Test
	public void progressSavedOnExitIsReadOnTheNextStart() {
		activity.levelTarget = 5;
		activity.bestClassic = 70;
		activity.bestFrenzy = 90;
		back();
		answerDialog(1, AlertDialog.BUTTON_POSITIVE);
		stopGame();

		startGame();
		assertEquals(5, activity.levelTarget);
		assertEquals(70, activity.bestClassic);
		assertEquals(90, activity.bestFrenzy);
	}
}

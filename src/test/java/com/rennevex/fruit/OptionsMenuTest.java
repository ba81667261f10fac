/*
 * Checks that the activity's options menu, built into a Robolectric RoboMenu, holds exactly one
 * item: the settings action, titled Settings.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.vellevo.fruitslice.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class OptionsMenuTest extends GameTest {
	@Test
	public void optionsMenuHasSettings() {
		Menu menu = new RoboMenu(activity);
		// Android shows the menu only when onCreateOptionsMenu returns true.
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
	}
}

/*
 * Checks the activity's state right after start: an 800 by 480 camera in sensor landscape, the
 * render surface first and the ad banner second under one parent with the banner visible, all
 * fruit regions loaded, the main menu as the engine's scene with its music playing, and the target
 * level at 1.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.rennevex.fruit.scene.MenuScene;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startsOnTheMainMenuWithItsMusic() {
		// The 0 is the float delta, so the sizes must match exactly.
		assertEquals(800, activity.myCamera.getWidth(), 0);
		assertEquals(480, activity.myCamera.getHeight(), 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		ViewGroup frame = (ViewGroup) surface().getParent();
		assertTrue(frame.getChildAt(0) instanceof RenderSurfaceView);
		assertTrue(frame.getChildAt(1) instanceof AdView);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());

		assertTrue(activity.lbLoadResource);
		for (Object region : activity.resource.fruit.region)
			assertNotNull(region);
		assertNotNull(activity.resource.scoreBonus.region[16]);
		assertTrue(activity.menu instanceof MenuScene);
		assertEquals(activity.menu.getScene(), activity.getEngine().getScene());
		assertTrue(activity.nhacmenu.isPlaying());
		assertEquals(1, activity.levelTarget);
	}
}

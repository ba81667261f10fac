/*
 * Builds a map sprite centred on the camera and, in the timed and target scenes, hangs three
 * hidden title sprites and a sliding banner under it, with a four-sprite yellow Number inside the
 * banner. setMapDouble, setMapICE and setMapFrenzy each toggle one mode and centre its title,
 * while the title* methods lay out two or three titles side by side in fixed slots. Double mode
 * also tints the map dark, slides the banner down and keeps a running bonus in scoreDouble that
 * addScoreDouble redraws. Turning double mode off zeroes that bonus and slides the banner away.
 * attachScene puts the map, and with it every child, on screen.
 */
package com.rennevex.fruit.object;

import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.scene.FruitScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Overlay on the play map for the DOUBLE, FRENZY and ICE states. Title sprites and the banner
 * exist only in the LIMIT_TIME and TARGET scenes; in any other scene, calling the title or
 * setMap methods throws NullPointerException.
 */
public class Map {
	/**
	 * State codes taken by the title* layout methods; DOUBLE, ICE and FRENZY pick which title
	 * sprite to move.
	 */
	public static final byte ICE = 1;
	public static final byte FRENZY = 2;
	public static final byte DOUBLE = 0;
	/**
	 * Final Y of the banner after it slides down, in the map sprite's coordinates because the
	 * banner is its child.
	 */
	private static final float POS_Y_DISLAY = 80;
	/**
	 * Seconds that each banner slide, in or out, takes.
	 */
	private static final float TIME_APPREAR = 0.6f;
	PiPoFruitActivity activity;
	// map sprite
	Sprite mapSpr,
			// title sprites
			titleDoubleSpr,
			titleFrenzySpr, titleIceSpr,
			// banner slide down sprite
			broadDouble;
	// score number sprite
	Number scoreDoubleNumber;
	/**
	 * Width of the double title, truncated to int; all three titles are placed with it, so they
	 * are laid out as if equally wide.
	 */
	int width;
	/**
	 * Bonus gathered during the current double mode; addScoreDouble adds to it and
	 * setMapDouble(false) zeroes it.
	 */
	public int scoreDouble;

	public Map(final PiPoFruitActivity activity, byte stateScene) {
		this.activity = activity;
		mapSpr = new Sprite(0, 0, activity.resource.map.region[Resource.Map.MAP1],
				activity.getVertexBufferObjectManager());
		// Centres the map on the camera: half the camera size minus half the sprite size on each
		// axis.
		mapSpr.setPosition(
				PiPoFruitActivity.CAMERA_WIDTH / 2 - mapSpr.getWidth() / 2,
				PiPoFruitActivity.CAMERA_HEIGHT / 2 - mapSpr.getHeight() / 2);

		switch (stateScene) {
		case FruitScene.LIMIT_TIME:
		case FruitScene.TARGET:
			titleDoubleSpr = new Sprite(0, 0,
					activity.resource.map.region[Resource.Map.TITLE_DOUBLE],
					activity.getVertexBufferObjectManager());
			titleFrenzySpr = new Sprite(0, 0,
					activity.resource.map.region[Resource.Map.TITLE_FRENZY],
					activity.getVertexBufferObjectManager());
			titleIceSpr = new Sprite(0, 0,
					activity.resource.map.region[Resource.Map.TITLE_ICE],
					activity.getVertexBufferObjectManager());
			titleIceSpr = new Sprite(0, 0,
					activity.resource.map.region[Resource.Map.TITLE_ICE],
					activity.getVertexBufferObjectManager());
			broadDouble = new Sprite(0, 0,
					activity.resource.map.region[Resource.Map.BROAD_DOUBLE],
					activity.getVertexBufferObjectManager());
			// All overlays start hidden; the setMap and title methods show them.
			titleDoubleSpr.setVisible(false);
			titleFrenzySpr.setVisible(false);
			titleIceSpr.setVisible(false);
			broadDouble.setVisible(false);
			// The banner is drawn at 1.5 times its region size, and its height is read after
			// scaling, so the start position below uses the enlarged size.
			broadDouble.setSize(broadDouble.getWidth() * 1.5f,
					broadDouble.getHeight() * 1.5f);
			// Starts just above the map's top edge, at Y equal to minus its height, ready to slide
			// down to POS_Y_DISLAY.
			broadDouble.setPosition(20, -broadDouble.getHeight());

			mapSpr.attachChild(titleDoubleSpr);
			mapSpr.attachChild(titleFrenzySpr);
			mapSpr.attachChild(titleIceSpr);
			mapSpr.attachChild(broadDouble);

			scoreDoubleNumber = new Number(activity, Number.YELLOW, 4);
			scoreDoubleNumber.setVisible(false);
			// The digits are children of the banner, so they move with it and their coordinates
			// are relative to the banner.
			scoreDoubleNumber.attachScene(broadDouble);
			scoreDoubleNumber.setPosition(0, 10);

			width = (int) titleDoubleSpr.getWidth();
			break;
		default:
			break;
		}

	}

	/**
	 * Attaching mapSpr alone brings along the titles, banner and digits, since they are its
	 * children.
	 */
	public void attachScene(Scene scene) {
		scene.attachChild(mapSpr);
	}

	// ------------------ hide and show icon on map ---------------
	public void setMapDouble(boolean mdouble) {
		// A slide still running is dropped, so a slide-out cannot end inside a new double mode.
		broadDouble.clearEntityModifiers();
		if (mdouble) {
			// Tints the map to about a fifth of full brightness, 50/255 on each channel, while
			// double mode is on; Color.WHITE below restores it.
			mapSpr.setColor(50 / 255f, 50 / 255f, 50 / 255f);
			titleDoubleSpr.setVisible(true);
			// Centres the title at the map's top edge; for example, a 480-wide map and a 121-wide
			// title give width/2 = 60 by integer division and X = 180.
			titleDoubleSpr.setPosition(mapSpr.getWidth() / 2 - width / 2, 0);
			// show banner move down
			broadDouble.setVisible(true);
			// The slide begins at the banner's current Y, so a banner caught partway through a
			// slide-out turns and comes down from where it is rather than jumping.
			MoveYModifier moveY = new MoveYModifier(TIME_APPREAR,
					broadDouble.getY(), POS_Y_DISLAY,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> arg0,
								IEntity arg1) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> arg0, IEntity arg1) {
						}
					});
			// Auto-unregistering drops the finished modifier from the banner.
			moveY.setAutoUnregisterWhenFinished(true);
			broadDouble.registerEntityModifier(moveY);
		} else {
			mapSpr.setColor(Color.WHITE);
			titleDoubleSpr.setVisible(false);
			// The banked score was credited as double mode ended.
			scoreDouble = 0;

			// The slide-out likewise begins at the current Y and moves to a negative Y above the
			// map's top edge.
			MoveYModifier moveY = new MoveYModifier(TIME_APPREAR,
					broadDouble.getY(), -broadDouble.getWidth(),
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> arg0,
								IEntity arg1) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> arg0,
								IEntity arg1) {
							// Hiding waits for the slide-out so the score stays readable while it
							// leaves.
							scoreDoubleNumber.setVisible(false);
							broadDouble.setVisible(false);
						}
					});
			moveY.setAutoUnregisterWhenFinished(true);
			broadDouble.registerEntityModifier(moveY);

		}
	}

	/**
	 * Shows or hides the ice title only, centred like the double title; the tint and the banner
	 * are left alone.
	 */
	public void setMapICE(boolean mvisible) {
		if (mvisible) {
			titleIceSpr.setVisible(true);
			titleIceSpr.setPosition(
					mapSpr.getWidth() / 2 - width / 2, 0);
		} else {
			titleIceSpr.setVisible(false);
		}

	}

	/**
	 * Adds to the running total and redraws it with a sign, so adding 30 and then 20 draws "+50",
	 * centred at (40, 30) inside the banner; with four sprites, "+" and up to three digits fit.
	 */
	public void addScoreDouble(int score) {
		scoreDouble += score;
		scoreDoubleNumber.drawScoreCenter("+" + scoreDouble, 40, 30);
	}

	/**
	 * Frenzy counterpart of setMapICE: positions the frenzy title, then shows it.
	 */
	public void setMapFrenzy(boolean b) {
		if (b) {
			titleFrenzySpr.setPosition(
					mapSpr.getWidth() / 2 - width / 2, 0);
			titleFrenzySpr.setVisible(true);
		} else {
			titleFrenzySpr.setVisible(false);
		}
	}

	/**
	 * Left slot of the two-title layout, with the title's right edge on the camera's horizontal
	 * centre (X = CAMERA_WIDTH/2 - width). It only moves the title; a later setMap call with true
	 * re-centres it.
	 */
	public void titleFirstTwo(byte state1) {
		switch (state1) {
		case DOUBLE:
			titleDoubleSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width, 0);
			break;
		case ICE:
			titleIceSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width, 0);
			break;
		case FRENZY:
			titleFrenzySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Right slot of the two-title layout, starting at CAMERA_WIDTH/2, and the title is shown at
	 * once.
	 */
	public void titleSecondTwo(byte state2) {
		switch (state2) {
		case DOUBLE:
			// setMapDouble runs first because it re-centres the double title; the setPosition
			// after it moves the title back into the right slot.
			setMapDouble(true);
			titleDoubleSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2, 0);
			titleDoubleSpr.setVisible(true);
			break;
		case ICE:
			titleIceSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2, 0);
			titleIceSpr.setVisible(true);
			break;
		case FRENZY:
			titleFrenzySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2, 0);
			titleFrenzySpr.setVisible(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The three-title layout uses three adjacent slots one width apart, with the middle one
	 * centred: with a camera width of 800 and width 120, the slots start at 220, 340 and 460. This
	 * first call only positions its title.
	 */
	public void titleFirstThree(byte state1) {
		switch (state1) {
		case DOUBLE:
			titleDoubleSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width
					* 3 / 2, 0);
			break;
		case ICE:
			titleIceSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width
					* 3 / 2, 0);
			break;
		case FRENZY:
			titleFrenzySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width
					* 3 / 2, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Middle slot; its visibility is not changed here.
	 */
	public void titleSecondThree(byte state2) {
		switch (state2) {
		case DOUBLE:
			titleDoubleSpr
					.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width / 2, 0);
			break;
		case ICE:
			titleIceSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width
					/ 2, 0);
			break;
		case FRENZY:
			titleFrenzySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - width
					/ 2, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Right slot; like titleSecondTwo it shows its title, and for DOUBLE it enables double mode
	 * before placing the title so the position sticks.
	 */
	public void titlethirdThree(byte state3) {
		switch (state3) {
		case DOUBLE:
			setMapDouble(true);
			titleDoubleSpr
					.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 + width / 2, 0);
			titleDoubleSpr.setVisible(true);
			break;
		case ICE:
			titleIceSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 + width
					/ 2, 0);
			titleIceSpr.setVisible(true);
			break;
		case FRENZY:
			titleFrenzySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 + width
					/ 2, 0);
			titleFrenzySpr.setVisible(true);
			break;
		default:
			break;
		}
	}
}

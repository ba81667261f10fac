/*
 * Animates one star sprite that, after a random wait counted in update calls, flies in from the
 * left or right screen edge toward a random point while fading out. update is meant to be called
 * repeatedly and counts down only while no flight is running. drawStar sets moving, and the fade's
 * finish listener clears it. The constructor starts the sprite's frame animation but does not
 * attach the sprite to any scene.
 */
package com.rennevex.fruit.object;

import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.scene.FruitScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Star {
	public AnimatedSprite starSpr;
	public static final byte LEFT = 0;
	public static final byte RIGHT = 1;
	/**
	 * Duration of one flight; the fade also lasts 0.7 s, so both end together.
	 */
	private static final float TIME_STAR_MOVE = 0.7f;
	FruitScene scene;
	PiPoFruitActivity activity;
	/**
	 * Remaining update calls before the next flight.
	 */
	public int time;
	public byte direct;
	boolean moving;

	public Star(PiPoFruitActivity activity, FruitScene scene, byte direct) {
		starSpr = new AnimatedSprite(-40, 0,
				(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.STAR], activity.getVertexBufferObjectManager());
		this.direct = direct;
		starSpr.animate(100);
		// The first wait is a multiple of 4 from 0 to 36 calls, so stars created together do not
		// launch in step.
		time = PiPoFruitActivity.r.nextInt(10) * 4;
		moving = false;
	}

	public void drawStar() {
		moving = true;
		MoveModifier move = null;
		switch (direct) {
		case LEFT:
			// Starts just off the left edge at a Y of 180 to 208 in steps of 4, then heads to an X
			// of 0 to 294 and a Y of 80 to 375.
			starSpr.setPosition(-starSpr.getWidth(),
					PiPoFruitActivity.r.nextInt(8) * 4 - 20 + 200);
			move = new MoveModifier(
					TIME_STAR_MOVE,
					starSpr.getX(),
					PiPoFruitActivity.r.nextInt(50) * 6,
					starSpr.getY(),
					PiPoFruitActivity.r.nextInt(60) * 5 + 80);
			break;

		case RIGHT:
			// Mirror of the left case: the star enters from the right edge and stops 0 to 294
			// pixels short of it.
			starSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH, PiPoFruitActivity.r.nextInt(8) * 4 - 20 + 200);
			move = new MoveModifier(
					TIME_STAR_MOVE,
					starSpr.getX(),
					PiPoFruitActivity.CAMERA_WIDTH - PiPoFruitActivity.r.nextInt(50) * 6,
					starSpr.getY(),
					PiPoFruitActivity.r.nextInt(60) * 5 + 80);
			break;
		default:
			break;
		}
		AlphaModifier alpha = new AlphaModifier(0.7f, 1, 0,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
							IEntity arg1) {

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,
							IEntity arg1) {
						// Clearing moving here means update starts counting toward the next flight
						// only after the star has faded out.
						moving = false;
					}
				});
		alpha.setAutoUnregisterWhenFinished(true);
		ParallelEntityModifier parall = new ParallelEntityModifier(move, alpha);
		parall.setAutoUnregisterWhenFinished(true);
		starSpr.registerEntityModifier(parall);
	}

	public void update() {
		if (!moving) {
			if (time <= 0) {
				// Later waits are shorter, 0 to 16 calls; for example, with time at 8, eight calls
				// count down and the ninth launches a flight.
				time = PiPoFruitActivity.r.nextInt(5) * 4;
				drawStar();
			} else {
				time--;
			}
		}
	}

	public void exPloise(float x, float y) {
	}
}

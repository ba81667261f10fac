/*
 * Keeps a fixed pool of 100 swipe trail sprites and reuses hidden ones. addEffect stretches the
 * first hidden sprite between two touch points and sets down, and va fills the joint between two
 * segments. update shrinks each visible sprite by 0.2 in Y per call and hides it at the end,
 * clearing down. When all sprites are visible, addEffect returns null and va does nothing. Bom
 * reads vtCut and treats visible sprites whose Y scale is above a threshold as hits.
 */
package com.rennevex.fruit.object;

import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;

import java.util.Iterator;
import java.util.Vector;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

public class Blade {

	public Vector<Sprite> vtCut;
	private boolean down;
	public static final int COUNT_VC = 100;

	public Blade(PiPoFruitActivity act) {
		vtCut = new Vector<Sprite>();
		for (int i = 0; i < COUNT_VC; i++) {
			Sprite spr = new Sprite(0, 0, act.resource.effect.region[Resource.Effect.VET_CHEM],
					act.getVertexBufferObjectManager());
			spr.setVisible(false);
			vtCut.add(spr);
		}
	}

	public void setDown(boolean is) {
		down = is;
	}

	public boolean isDown() {
		return down;
	}

	public void attachScene(Scene mScene) {
		for (Sprite spr : vtCut) {
			mScene.attachChild(spr);
		}
	}

	public Sprite addEffect(float x0, float y0, float x1, float y1, boolean is) {
		down = is;
		for (Iterator<Sprite> iterator = vtCut.iterator(); iterator.hasNext();) {
			Sprite spr = iterator.next();
			if (spr.isVisible()) {
				continue;
			}
			spr.setVisible(true);
			spr.setPosition(x1, y1 - spr.getHeight() / 2f);
			// The angle points from the new point back to the old one, and with the pivot at the
			// left middle the sprite spans from (x1, y1) to (x0, y0). Going from (0,0) to (10,0)
			// gives atan2(0, -10) = pi, that is 180 degrees, pointing left.
			float angle = (float) Math.atan2(-y1 + y0, -x1 + x0);
			spr.setRotationCenter(0, spr.getHeight() / 2f);
			spr.setRotation(MathUtils.radToDeg(angle));
			// The width is the segment length by Pythagoras; the height stays at the texture's
			// base height.
			spr.setSize(
					(float) Math.sqrt(Math.pow(x1 - x0, 2) + Math.pow(y1 - y0, 2)),
					spr.getBaseHeight());

			final Sprite spr1 = spr;
			new ScaleModifier(0.3f, 1, 1f, 1f, 0f,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							spr1.setScale(1f);
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							spr1.setScaleY(1f);
							spr1.setVisible(false);
							if (down) {
								down = false;
							}
						}
					});
			return spr;
		}
		return null;
	}

	/**
	 * Takes one hidden sprite as a joint piece at (x1, y1), with width baseHeight*|sin(d/2)|,
	 * height baseHeight*|cos(d/2)| where d is the rotation difference, turned to the mean
	 * rotation. For 90 and 0 degrees both sides are about 0.707 of baseHeight.
	 */
	public void va(float x1, float y1, Sprite s0, Sprite s1) {
		for (Sprite spr : vtCut) {
			if (spr.isVisible()) {
				continue;
			}
			spr.setVisible(true);
			spr.setSize(
					(float) (spr.getBaseHeight() * Math.abs(Math
							.sin(MathUtils.degToRad((s0.getRotation() - s1
									.getRotation()) / 2f)))),
					(float) (spr.getBaseHeight() * Math.abs(Math
							.cos(MathUtils.degToRad((s0.getRotation() - s1
									.getRotation()) / 2f)))));
			spr.setPosition(x1 - spr.getWidth() / 2f, y1 - spr.getHeight() / 2f);
			spr.setRotationCenter(spr.getWidth() / 2f, spr.getHeight() / 2f);
			spr.setRotation((s1.getRotation() + s0.getRotation()) / 2f);
			break;
		}

	}

	/* shrinks each visible cut sprite and hides it once it has faded out */
	public void update() {
		for (Iterator<Sprite> iterator = vtCut.iterator(); iterator
				.hasNext();) {
			Sprite spr = iterator.next();
			if (spr.isVisible()) {
				if (spr.getScaleY() - 0.2f > 0) {
					spr.setScaleY(spr.getScaleY() - 0.2f);
				} else {
					// Y scale goes back to 1 before hiding, so the next addEffect reuses a
					// full-height sprite.
					spr.setScaleY(1f);
					spr.setVisible(false);
					if (down) {
						down = false;
					}
				}
			}
		}
	}
}

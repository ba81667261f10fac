package com.rennevex.fruit.object;

import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.scene.FruitScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

/**
 * A sliceable fruit. Types 0 to 9 are the ten fruits, 10 double, 11 ice and 12 frenzy. States: 0
 * waiting and hidden, 1 in flight, 2 cut (the halves fall, then it waits again).
 */
public class Fruit extends FruitBom {
	/**
	 * Seconds for the halves to fall off the screen and for the stain to fade. The stain outlasts
	 * the halves, so it is still fading after the fruit has gone back to WAIT, which does not hide
	 * it.
	 */
	private static final float TIME_FALL = 1.2f;
	private static final float TIME_STAIN = 2f;
	// juice stain of each type
	private static final byte[] STAIN = { Resource.Effect.VET_LOANG_DO, Resource.Effect.VET_LOANG_VANG,
			Resource.Effect.VET_LOANG_VANG, Resource.Effect.VET_LOANG_XANH, Resource.Effect.VET_LOANG_XANH,
			Resource.Effect.VET_LOANG_XANH, Resource.Effect.VET_LOANG_TIM, Resource.Effect.VET_LOANG_TIM,
			Resource.Effect.VET_LOANG_DO, Resource.Effect.VET_LOANG_NAU, Resource.Effect.VET_LOANG_TIM,
			Resource.Effect.VET_LOANG_XANH, Resource.Effect.VET_LOANG_NAU };
	public Sprite fruitSpr1, fruitSpr2;
	public Sprite vetbanSpr;
	public Sprite vetChemDaiSpr;

	public Fruit(PiPoFruitActivity mActivity, FruitScene pScene, byte type) {
		super(mActivity, pScene, type);
		// The fruit regions come in threes per type: whole, first half, second half. Type 4, for
		// example, uses regions 12, 13 and 14.
		fruitSpr = new Sprite(0, 0, activity.resource.fruit.region[type * 3],
				activity.getVertexBufferObjectManager());
		fruitSpr1 = new Sprite(0, 0, activity.resource.fruit.region[type * 3 + 1],
				activity.getVertexBufferObjectManager());
		fruitSpr2 = new Sprite(0, 0, activity.resource.fruit.region[type * 3 + 2],
				activity.getVertexBufferObjectManager());
		// The hit box covers the whole fruit. It stays invisible and is used only for collisions.
		rec = new Rectangle(0, 0, fruitSpr.getWidth(), fruitSpr.getHeight(),
				activity.getVertexBufferObjectManager());
		// The hit box is a child of the whole fruit, so it moves with it and needs no position of
		// its own.
		fruitSpr.attachChild(rec);
		rec.setVisible(false);
		// STAIN has one entry per type, 0 to 12.
		vetbanSpr = new Sprite(0, 0, activity.resource.effect.region[STAIN[type]],
				activity.getVertexBufferObjectManager());
		vetChemDaiSpr = new Sprite(0, 0, activity.resource.effect.region[Resource.Effect.VET_CHEM_DAI],
				activity.getVertexBufferObjectManager());
		vetbanSpr.setVisible(false);
		vetChemDaiSpr.setVisible(false);
		// Starts hidden, with no modifiers and choosed cleared.
		setState(WAIT);
	}

	/**
	 * The stain lies under the fruit; the fruit, its halves and the slash above it.
	 */
	public void attachScene(Scene mScene) {
		// The order of attaching is the drawing order. A later child is drawn above an earlier
		// one.
		mScene.attachChild(vetbanSpr);
		mScene.attachChild(fruitSpr);
		mScene.attachChild(fruitSpr1);
		mScene.attachChild(fruitSpr2);
		mScene.attachChild(vetChemDaiSpr);
	}

	@Override
	public void setState(byte pState) {
		// A fruit whose flight ends uncut is missed.
		if (pState == WAIT && state == FLY && type < 10) {
			// This reads the state before it is overwritten below. Only FLY to WAIT counts as a
			// miss, so a cut fruit (state 2) coming back to WAIT is not one, and the special types
			// 10 to 12 never count. countFruitCombo counts misses.
			scene.countFruitCombo++;
			if (scene.stateScene == FruitScene.CLASSIC_0) {
				scene.subLife(fruitSpr.getX());
			}
		}
		state = pState;
		switch (state) {
		case WAIT:
			super.setState(WAIT);
			fruitSpr.setVisible(false);
			fruitSpr1.setVisible(false);
			fruitSpr2.setVisible(false);
			// Clearing the modifiers stops a fall or a flight that is still running.
			fruitSpr.clearEntityModifiers();
			fruitSpr1.clearEntityModifiers();
			fruitSpr2.clearEntityModifiers();
			// Cleared so that update does not launch the fruit again at once.
			choosed = false;
			break;
		case FLY:
			super.setState(FLY);
			break;
		case EXPLOISE:
			setStateCut();
			break;
		}
	}

	/**
	 * Hides the fruit and throws its halves apart, spinning, to below the screen; the stain and the
	 * slash fade out. A special fruit starts its mode on the scene.
	 */
	private void setStateCut() {
		activity.CHEM.play(1f);
		fruitSpr.clearEntityModifiers();
		fruitSpr.setVisible(false);
		// Both halves fall for TIME_FALL and finish together, so the listener on the second half
		// alone returns the fruit to WAIT.
		fallHalf(fruitSpr1, -1, null);
		fallHalf(fruitSpr2, 1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				setState(WAIT);
			}
		});
		fadeOut(vetbanSpr, TIME_STAIN);
		fadeOut(vetChemDaiSpr, 0.3f);

		// Only the special types start a mode. A cut ordinary fruit starts nothing here.
		switch (type) {
		case 10:
			scene.setStateGameisDoubleScore(true);
			break;
		case 11:
			scene.setStateGameisIce(true);
			break;
		case 12:
			scene.setStateGameZenmode(true);
			break;
		}
	}

	private void fallHalf(Sprite half, int direction, IEntityModifier.IEntityModifierListener listener) {
		// Each half starts where the whole fruit was cut. A direction of -1 throws it left and +1
		// throws it right, with one full turn the same way.
		half.setPosition(fruitSpr);
		half.setVisible(true);
		half.clearEntityModifiers();
		// Thrown 100 to 280 px sideways, from 20 * (5..14).
		half.registerEntityModifier(new ParallelEntityModifier(listener,
				new MoveModifier(TIME_FALL, fruitSpr.getX(),
						fruitSpr.getX() + direction * 20 * (PiPoFruitActivity.r.nextInt(10) + 5),
						fruitSpr.getY(), PiPoFruitActivity.CAMERA_HEIGHT),
				new RotationModifier(TIME_FALL, 0, direction * 360)));
	}

	/**
	 * Each call restarts the fade from full alpha and hides the sprite when the fade ends.
	 */
	private void fadeOut(final Sprite spr, float time) {
		spr.setVisible(true);
		spr.clearEntityModifiers();
		spr.registerEntityModifier(new AlphaModifier(time, 1, 0,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						spr.setVisible(false);
					}
				}));
	}

	/**
	 * A chosen fruit takes off from WAIT; in flight it moves by its modifiers alone.
	 */
	@Override
	public void update() {
		// choosed is set from outside. Launching from WAIT alone means a fruit that is flying or
		// cut ignores it.
		if (state == WAIT && choosed) {
			setState(FLY);
		}
	}
}

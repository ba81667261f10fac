/*
 * A bomb built on FruitBom: the constructor makes the bomb sprite with an animated ngoinoSpr
 * child, a hidden rectangle at its scaled size and a pool of 50 ray sprites, then enters WAIT.
 * update runs the states: WAIT goes to FLY once choosed is set. In FLY each trail sprite from the
 * scene's blade is tested for a hit, which moves the bomb to EXPLOISE. setState(EXPLOISE) plays
 * the sound, shakes the scene and then, by scene mode, runs the white flash sequence or switches
 * the scene to IN_BOM. In EXPLOISE under classic mode, update emits rays until the pool runs out,
 * then fades white to FINISH.
 */
package com.rennevex.fruit.object;

import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.effect.VibrateModifier;
import com.rennevex.fruit.scene.FruitScene;

import java.util.Iterator;
import java.util.Vector;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Bom extends FruitBom {
	public Sprite effectBomSpr;
	public Sprite effectExploiseSpr;
	public Vector<Sprite> vtEfEx;
	public AnimatedSprite ngoinoSpr;
	private long timeApperEx;
	// Set once the closing white fade is registered, so it is registered only once.
	private boolean isFading;
	private static final byte COUNT_EXPLOSE = 50;

	public Bom(PiPoFruitActivity mActivity, FruitScene pScene) {
		super(mActivity, pScene, (byte) 13);
		activity = mActivity;
		scene = pScene;
		fruitSpr = new Sprite(0, 0, activity.resource.bom.region[Resource.BomResource.BOM],
				activity.getVertexBufferObjectManager());
		ngoinoSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.bom.region[Resource.BomResource.NGOI_NO],
				activity.getVertexBufferObjectManager());
		ngoinoSpr.animate(100);
		fruitSpr.attachChild(ngoinoSpr);
		// The animated child is centred on x 66 of the bomb's own space and raised by two thirds
		// of its height above the top.
		ngoinoSpr.setPosition(66 - ngoinoSpr.getWidth() / 2, -ngoinoSpr.getHeight() * 2 / 3f);
		fruitSpr.setScaleCenter(fruitSpr.getWidth() / 2, fruitSpr.getHeight()
				/ 2f);
		fruitSpr.setScale(0.75f);
		// The rectangle matches the bomb's size after the 0.75 scale.
		rec = new Rectangle(0, 0, fruitSpr.getWidth() * fruitSpr.getScaleX(),
				fruitSpr.getHeight() * fruitSpr.getScaleY(),
				activity.getVertexBufferObjectManager());
		fruitSpr.attachChild(rec);
		rec.setVisible(false);
		vtEfEx = new Vector<Sprite>();
		for (int i = 0; i < COUNT_EXPLOSE; i++) {
			// Each ray is widened to 1.4 times its base width.
			effectExploiseSpr = new Sprite(0, 0, activity.resource.bom.region[Resource.BomResource.EFFECT_EXPLOI],
					activity.getVertexBufferObjectManager());
			effectExploiseSpr.setSize(effectExploiseSpr.getBaseWidth() * 1.4f,
					effectExploiseSpr.getBaseHeight());
			vtEfEx.add(effectExploiseSpr);
		}
		setState(WAIT);
	}

	@Override
	public void setState(byte pState) {
		state = pState;
		switch (state) {
		case WAIT:
			// Back in the idle pool the rays are hidden and choosed is cleared, so update does not
			// launch the bomb again until it is chosen.
			super.setState(WAIT);
			fruitSpr.setVisible(false);
			fruitSpr.clearEntityModifiers();
			choosed = false;
			for (Iterator<Sprite> iterator = vtEfEx.iterator(); iterator
					.hasNext();) {
				Sprite spr = iterator.next();
				spr.setVisible(false);
			}
			break;
		case FLY:
			// The rotation pivot is set to the bomb's middle before the base FLY handling runs.
			fruitSpr.setRotationCenter(fruitSpr.getWidth() / 2,
					fruitSpr.getHeight() / 2f);
			super.setState(state);
			break;
		case EXPLOISE:
			activity.BOM.play(1f);
			// A 2 s shake of the whole scene root in 2-unit steps every 50 ms. Both listeners put
			// the scene back at (0, 0), so the shake leaves no offset behind.
			VibrateModifier vibra = new VibrateModifier(2f, 2f, 2f, 50, true,
					-5f, -5f, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							scene.scene.setPosition(0, 0);
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							scene.scene.setPosition(0, 0);
						}
					});
			vibra.setAutoUnregisterWhenFinished(true);
			scene.scene.registerEntityModifier(vibra);

			// What an explosion does depends on the scene mode. Limit time counts a combo bomb
			// and flashes. Target flashes and adds a target. Classic switches the scene state and
			// freezes the bomb where it is.
			switch (scene.stateScene) {
			case FruitScene.LIMIT_TIME:
				scene.countComboBom++;
				setStateExploise();
				break;

			case FruitScene.TARGET:
				setStateExploise();
				scene.addTarget(2);
				break;
			case FruitScene.CLASSIC_0:
				// In classic mode the bomb's modifiers are cleared so it stays where it burst, and
				// update then sends the rays out from there.
				scene.setState(FruitScene.IN_BOM);
				fruitSpr.clearEntityModifiers();
				break;
			}
		}
	}

	/**
	 * The white rectangle fades in over 0.3 s, holds for 0.4 s and fades out over 0.3 s, 1 s in
	 * all. At full white, the subtracted score is drawn at the bomb and the scene is reset. When
	 * the fade-out starts, the bomb is hidden and all fruit are set waiting; when it ends, the
	 * bomb goes back to WAIT.
	 */
	private void setStateExploise() {
		AlphaModifier temp = new AlphaModifier(0.3f, 0f, 1f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						scene.drawSubScore(10, fruitSpr.getX(), fruitSpr.getY());
						scene.reset();
					}
				});
		temp.setAutoUnregisterWhenFinished(true);
		DelayModifier delayModifier = new DelayModifier(0.4f);
		delayModifier.setAutoUnregisterWhenFinished(true);
		AlphaModifier temp1 = new AlphaModifier(0.3f, 1f, 0f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						fruitSpr.setVisible(false);
						scene.setAllFruitWait();
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						scene.subScoreBom.setVisible(false);
						// The 10-point penalty applies only in limit time. Afterwards the bomb
						// returns to the idle pool.
						if (scene.stateScene == FruitScene.LIMIT_TIME) {
							scene.subScore(10);
						}
						setState(WAIT);
					}
				});
		temp1.setAutoUnregisterWhenFinished(true);
		SequenceEntityModifier sqmodifier = new SequenceEntityModifier(temp,
				delayModifier, temp1);
		sqmodifier.setAutoUnregisterWhenFinished(true);
		scene.rectangleWhite.registerEntityModifier(sqmodifier);
	}

	@Override
	public void update() {
		switch (state) {
		case WAIT:
			if (choosed) {
				setState(FLY);
			}
			break;
		case FLY:
			// Trail sprites shrink in Y as the blade updates, so a higher threshold lets only
			// fresher segments hit. Target uses 0.5, limit time and classic use 0.4, and any other
			// mode keeps 0.2.
			float rate = 0.2f;
			switch (scene.stateScene) {
			case FruitScene.TARGET:
				rate = 0.5f;
				break;
			case FruitScene.LIMIT_TIME:
			case FruitScene.CLASSIC_0:
				rate = 0.4f;
				break;
			}
			for (Iterator<Sprite> iterator = scene.blade.vtCut.iterator(); iterator
					.hasNext();) {
				Sprite spr = iterator.next();
				// Only visible trail sprites can hit, and not while the scene is FINISH; once one
				// has set the bomb off, the others in this frame find it no longer in flight.
				if (state == FLY && spr.isVisible()
						&& spr.getScaleY() > rate
						&& scene.state != FruitScene.FINISH) {
					switch (scene.stateScene) {
					case FruitScene.TARGET:
						boolean b = false;
						// In target mode a bomb cannot go off while another bomb is already
						// exploding.
						for (Iterator<Bom> iter = scene.vtBom.iterator(); iter
								.hasNext();) {
							if (iter.next().state == EXPLOISE) {
								b = true;
							}
						}
						if (!b && this.checkColisBom(fruitSpr, spr)) {
							setState(EXPLOISE);
						}
						break;
					case FruitScene.LIMIT_TIME:
					case FruitScene.CLASSIC_0:
						if (this.checkColisBom(fruitSpr, spr)) {
							setState(EXPLOISE);
						}
						break;
					}

				}
			}
			super.update();
			break;
		case EXPLOISE:
			switch (scene.stateScene) {
			case FruitScene.CLASSIC_0:
				// In classic a new ray appears at most every 10 ms from the bomb centre, at a
				// random angle around its left edge pivot.
				if (System.currentTimeMillis() - timeApperEx > 10) {
					timeApperEx = System.currentTimeMillis();
					// b records whether a free ray was found in this pass, because the loop stops
					// at the first one.
					boolean b = false;
					for (Iterator<Sprite> iterator = vtEfEx.iterator(); iterator
							.hasNext();) {
						Sprite spr = iterator.next();
						if (spr.isVisible()) {
							continue;
						}
						b = true;
						spr.setVisible(true);
						spr.setPosition(
								fruitSpr.getX() + fruitSpr.getWidth() / 2f,
								fruitSpr.getY() + fruitSpr.getHeight() / 2f);
						spr.setFlippedHorizontal(true);
						spr.setRotationCenter(0, spr.getHeight() / 2f);
						// Each ray is flipped and pivots on its left edge at the bomb centre,
						// turned to a random whole angle from 0 to 359 degrees.
						spr.setRotation(PiPoFruitActivity.r.nextInt(360));
						break;
					}
					// When no ray is free, all 50 are out. A 1 s white fade then moves the scene
					// to FINISH.
					if (!b && scene.stateScene != FruitScene.TARGET && !isFading) {
						isFading = true;
						AlphaModifier temp = new AlphaModifier(1f, 0f, 1f,
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										scene.setState(FruitScene.FINISH);
									}
								});
						temp.setAutoUnregisterWhenFinished(true);
						scene.rectangleWhite.registerEntityModifier(temp);
					}
				}
				break;
			}
			break;
		}
	}
}

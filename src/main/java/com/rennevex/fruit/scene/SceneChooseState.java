/*
 * Menu scene where the player picks a game mode by swiping a blade through one of three spinning
 * fruits. The touch listener only records the finger position and a touch phase, and the per-frame
 * update handler turns that phase into blade trail segments. The same handler replays a hint hand
 * animation and tests each visible blade particle against each fruit. A hit locks in one mode and
 * splits all fruits. After a short delay the handler builds the next scene and hands it to the
 * activity on the update thread, or asks the UI thread for a reset dialog in target mode above
 * level 1.
 */
package com.rennevex.fruit.scene;

import com.rennovel.scenemanager.IScenePattern;
import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.object.Blade;

import java.util.Vector;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class SceneChooseState implements IScenePattern {

	/**
	 * Latest touch point, written by the touch listener and read by onUpdate.
	 */
	protected float xTouch, yTouch;
	/**
	 * Start of the current blade segment; each segment runs from here to xTouch, yTouch.
	 */
	protected float beforX, beforY;
	Sprite handSpr;
	FruitMenu classicSpr, limit_time_spr, targetSpr;
	Vector<FruitMenu> vtFruitMenu;

	/**
	 * time starts at 0, so the hint hand's idle check passes on the first frame and the hand shows
	 * at once; timeNewGame is stamped when a fruit is cut.
	 */
	protected long time, timeNewGame;
	/**
	 * Seconds for the hand's move and for its fade, and also the idle gap before the next round
	 * (TIME_HAND * 1000 ms).
	 */
	private int TIME_HAND = 2;
	/**
	 * Set on the first ACTION_DOWN and not cleared in this class, so a MOVE that comes before any
	 * DOWN draws nothing.
	 */
	protected boolean isdown;

	Scene scene;

	// FruitScene's DOWN, MOVE and UP, or NO once an up is handled
	private byte typeTouch;
	PiPoFruitActivity activity;
	Sprite bgSpr;

	public SceneChooseState(PiPoFruitActivity activity) {
		super();
		this.activity = activity;
		scene = new Scene();
		blade = new Blade(activity);

		bgSpr = new Sprite(0, 0, activity.resource.map.region[Resource.Map.MAP_MENU_SELECT_TYPE],
				activity.getVertexBufferObjectManager());

		handSpr = new Sprite(0, 0, activity.resource.menu.region[Resource.MenuRerouce.HAND],
				activity.getVertexBufferObjectManager());
		handSpr.setVisible(false);
		// Each FruitMenu also uses the regions at type + 1 and type + 2 for its two halves, so
		// those indexes must exist.
		classicSpr = new FruitMenu(activity, Resource.FruitResource.QUA2);
		limit_time_spr = new FruitMenu(activity, Resource.FruitResource.QUA5);
		targetSpr = new FruitMenu(activity, Resource.FruitResource.QUA10);
		vtFruitMenu = new Vector<FruitMenu>();
		vtFruitMenu.add(classicSpr);
		vtFruitMenu.add(limit_time_spr);
		vtFruitMenu.add(targetSpr);

	}

	/**
	 * Each hit test requires the other two mode flags to be false, so at most one mode is chosen;
	 * showDialog keeps the dialog request to a single post.
	 */
	protected boolean newGameClassic, newGameLimitTime, newGameTarget,
			showDialog = false;

	protected Blade blade;

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		// Attach order is draw order: background at the bottom, then fruits and the hand, with the
		// blade on top.
		scene.attachChild(bgSpr);
		limit_time_spr.attachScene(scene);
		classicSpr.attachScene(scene);
		targetSpr.attachScene(scene);
		scene.attachChild(handSpr);
		blade.attachScene(scene);
		limit_time_spr.setScale(0.8f);
		classicSpr.setScale(0.8f);
		targetSpr.setScale(0.8f);
		// Every loop turns one full 360 degrees, over 15 or 20 seconds and from different start
		// angles, so the fruits do not spin in step.
		RotationModifier rotationModifier1 = new RotationModifier(15, 0, 360);
		RotationModifier rotationModifier2 = new RotationModifier(15, 30, 390);

		RotationModifier rotationModifier4 = new RotationModifier(20, 70, 430);
		LoopEntityModifier rotaLoopEntityModifier1 = new LoopEntityModifier(
				rotationModifier1);
		LoopEntityModifier rotaLoopEntityModifier2 = new LoopEntityModifier(
				rotationModifier2);

		LoopEntityModifier rotaLoopEntityModifier4 = new LoopEntityModifier(
				rotationModifier4);
		limit_time_spr.fruitSpr.registerEntityModifier(rotaLoopEntityModifier1);
		classicSpr.fruitSpr.registerEntityModifier(rotaLoopEntityModifier2);
		targetSpr.fruitSpr.registerEntityModifier(rotaLoopEntityModifier4);

		classicSpr.setPosition(57f, 100f);
		limit_time_spr.setPosition(228f, 295f);
		targetSpr.setPosition(425f, 73f);
		// Lets a finger that went down on this scene keep sending move and up events to this
		// listener.
		scene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);

		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					typeTouch = FruitScene.DOWN;
					// On DOWN the previous and current points are equal, so the first blade
					// segment has zero length.
					xTouch = beforX = pSceneTouchEvent.getX();
					yTouch = beforY = pSceneTouchEvent.getY();
					isdown = true;
					break;

				case TouchEvent.ACTION_UP:
				case TouchEvent.ACTION_CANCEL:
					typeTouch = FruitScene.UP;
					xTouch = pSceneTouchEvent.getX();
					yTouch = pSceneTouchEvent.getY();
					break;
				case TouchEvent.ACTION_MOVE:
					typeTouch = FruitScene.MOVE;
					// On MOVE the old current point becomes the segment start.
					beforX = xTouch;
					beforY = yTouch;
					xTouch = pSceneTouchEvent.getX();
					yTouch = pSceneTouchEvent.getY();

					break;

				}
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// UP is handled only once, then marked NO, so a lifted finger does not keep
				// running updateUp each frame.
				switch (typeTouch) {
				case FruitScene.DOWN:
					updateDown();
					break;
				case FruitScene.MOVE:
					updateMove();
					break;
				case FruitScene.UP:
					updateUp();
					typeTouch = FruitScene.NO;
					break;
				}
				blade.update();

				// Hint loop: the hand slides from the limit-time fruit's right edge to one hand
				// width left of its left edge, at its vertical middle minus the hand height. It
				// moves for 2 s and then fades for 2 s. On finish it hides and stamps time, so
				// after a 2 s wait a new round starts, 6 s per cycle.
				if ((!handSpr.isVisible())
						&& (System.currentTimeMillis() - time) > TIME_HAND * 1000) {
					handSpr.setVisible(true);
					handSpr.setAlpha(1);
					MoveModifier moMoveModifier = new MoveModifier(TIME_HAND,
							limit_time_spr.getX()
									+ limit_time_spr.getWidth(),
							limit_time_spr.getX() - handSpr.getWidth(),
							limit_time_spr.getY()
									+ limit_time_spr.getHeight() / 2
									- handSpr.getHeight(), limit_time_spr.getY()
									+ limit_time_spr.getHeight() / 2
									- handSpr.getHeight(), EaseLinear
									.getInstance());
					AlphaModifier alphaModifier = new AlphaModifier(TIME_HAND,
							1, 0, new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									handSpr.setVisible(false);
									// Puts the hand back at the move's start point.
									handSpr.setPosition(limit_time_spr.getX()
											+ limit_time_spr.getWidth(),
											limit_time_spr.getY()
													+ limit_time_spr
															.getHeight() / 2
													- handSpr.getHeight());
									time = System.currentTimeMillis();
								}
							});
					SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(
							moMoveModifier, alphaModifier);
					// Auto-unregistering keeps finished modifiers from piling up on handSpr each
					// cycle.
					moMoveModifier.setAutoUnregisterWhenFinished(true);
					alphaModifier.setAutoUnregisterWhenFinished(true);
					sequenceEntityModifier.setAutoUnregisterWhenFinished(true);

					handSpr.registerEntityModifier(sequenceEntityModifier);

				}

				// A cut fruit's whole sprite is hidden by setStateFruit, so the isVisible checks
				// stop the same fruit from firing again on later frames.
				for (Sprite particleSprite : blade.vtCut) {
					if (particleSprite.isVisible()) {
						if ((!newGameClassic && !newGameTarget)
								&& limit_time_spr.fruitSpr.isVisible()
								&& (checkColis(particleSprite,
										limit_time_spr.fruitSpr))) {
							activity.CHEM.play(1);
							newGameLimitTime = true;
							timeNewGame = System.currentTimeMillis();
							setStateFruit();
						}
						if (!newGameClassic && !newGameLimitTime
								&& targetSpr.fruitSpr.isVisible()
								&& (checkColis(particleSprite,
										targetSpr.fruitSpr))) {
							activity.CHEM.play(1);
							newGameTarget = true;
							timeNewGame = System.currentTimeMillis();
							setStateFruit();
						}
						if (!newGameLimitTime && !newGameTarget
								&& classicSpr.fruitSpr.isVisible()
								&& (checkColis(particleSprite,
										classicSpr.fruitSpr))) {
							activity.CHEM.play(1);
							newGameClassic = true;
							timeNewGame = System.currentTimeMillis();
							setStateFruit();
						}
					}

				}

				// The scene is built and loaded here, and the swap runs on the update thread,
				// where destroy clears this handler. Limit time waits 1000 ms and the other modes
				// wait 1500 ms.
				if (newGameLimitTime
						&& System.currentTimeMillis() - timeNewGame > 1000L) {
					final FruitScene limitTimeTimeSc = new FruitScene(activity,
							FruitScene.LIMIT_TIME);
					limitTimeTimeSc.onLoadScene(activity);
					activity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							destroy();
							activity.setGame(limitTimeTimeSc);
							activity.setState(PiPoFruitActivity.PLAYSCENE);

						}
					});
				}

				if (newGameClassic
						&& System.currentTimeMillis() - timeNewGame > 1500L) {
					final FruitScene classicScene = new FruitScene(activity,
							FruitScene.CLASSIC_0);
					classicScene.onLoadScene(activity);
					activity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							destroy();
							activity.setGame(classicScene);
							activity.setState(PiPoFruitActivity.PLAYSCENE);

						}
					});
				}
				if (newGameTarget
						&& System.currentTimeMillis() - timeNewGame > 1500L) {
					// Above level 1 the dialog is requested on the UI thread; showDialog stays
					// true, so neither branch runs again.
					if (activity.levelTarget > 1 && !showDialog) {
						showDialog = true;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								activity.showDialog(PiPoFruitActivity.RESET_TARGET);
							}
						});
					} else if (!showDialog) {
						// At level 1 or lower the game goes straight to CompleteScene with the
						// current target level; once the dialog is asked for, its answer goes on.
						final CompleteScene complete = new CompleteScene(activity, activity.levelTarget,
								CompleteScene.NORMAL);
						complete.onLoadScene(activity);
						activity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								destroy();
								activity.setComplete(complete);
								activity.setState(PiPoFruitActivity.COMPLETE_TARGET);
							}
						});
					}

				}
			};
		});

		return scene;
	}

	/**
	 * The down segment passes true to addEffect; move segments pass false.
	 */
	public void updateDown() {
		blade.addEffect(beforX, beforY, xTouch, yTouch, true);
	}

	public void updateMove() {
		if (isdown) {
			blade.addEffect(beforX, beforY, xTouch, yTouch, false);
		}
	}

	public void updateUp() {
	}

	/**
	 * Splits every fruit, not just the one that was hit.
	 */
	public void setStateFruit() {
		for (FruitMenu fruitMenu : vtFruitMenu) {
			fruitMenu.setState(0);
		}
	}

	/**
	 * A menu fruit is a whole sprite plus two hidden halves; until it splits, only the whole
	 * sprite is positioned and spun.
	 */
	public class FruitMenu {
		private static final float TIME_JUMP = 1.2f;
		PiPoFruitActivity activity;
		byte type;
		Sprite fruitSpr, fruitSpr1, fruitSpr2;

		public FruitMenu(PiPoFruitActivity activity, byte type) {
			this.activity = activity;
			this.type = type;
			fruitSpr = new Sprite(0, 0, activity.resource.fruit.region[type], activity.getVertexBufferObjectManager());
			fruitSpr1 = new Sprite(0, 0, activity.resource.fruit.region[type + 1],
					activity.getVertexBufferObjectManager());
			fruitSpr2 = new Sprite(0, 0, activity.resource.fruit.region[type + 2],
					activity.getVertexBufferObjectManager());
			fruitSpr1.setVisible(false);
			fruitSpr2.setVisible(false);
		}

		public void attachScene(Scene scene) {
			scene.attachChild(fruitSpr);
			scene.attachChild(fruitSpr1);
			scene.attachChild(fruitSpr2);
		}

		/**
		 * Only the whole fruit moves; the halves copy its position in setState.
		 */
		public void setPosition(float pX, float pY) {
			fruitSpr.setPosition(pX, pY);
		}

		public float getX() {
			return fruitSpr.getX();
		}

		public float getY() {
			return fruitSpr.getY();
		}

		public float getWidth() {
			return fruitSpr.getWidth();
		}

		public float getHeight() {
			return fruitSpr.getHeight();
		}

		/**
		 * The state argument is not read. The whole fruit hides and both halves appear in its
		 * place. Each half turns once in a random direction over 1.2 s while falling to
		 * CAMERA_HEIGHT. One half drifts left and the other right by 20 * (5..14), that is 100 to
		 * 280 px.
		 */
		public void setState(int state) {
			// Removes the looping rotation registered in onLoadScene.
			fruitSpr.clearEntityModifiers();
			fruitSpr.setVisible(false);
			fruitSpr1.setVisible(true);
			fruitSpr2.setVisible(true);
			fruitSpr1.setPosition(fruitSpr);
			fruitSpr2.setPosition(fruitSpr);
			// nextInt(2) of 0 gives 1 and 1 gives -1, picking the spin direction.
			int index = 1 - PiPoFruitActivity.r.nextInt(2) * 2;

			fruitSpr1.registerEntityModifier(new RotationModifier(TIME_JUMP, 0, index * 360));
			fruitSpr2.registerEntityModifier(new RotationModifier(TIME_JUMP, 0, (PiPoFruitActivity.r.nextInt(2) == 0) ? 360 : -360));

			fruitSpr1.registerEntityModifier(new MoveModifier(TIME_JUMP, fruitSpr.getX(),
					fruitSpr.getX() - 20 * (PiPoFruitActivity.r.nextInt(10) + 5), fruitSpr.getY(),
					PiPoFruitActivity.CAMERA_HEIGHT));
			fruitSpr2.registerEntityModifier(new MoveModifier(TIME_JUMP, fruitSpr.getX(),
					fruitSpr.getX() + 20 * (PiPoFruitActivity.r.nextInt(10) + 5), fruitSpr.getY(),
					PiPoFruitActivity.CAMERA_HEIGHT));

		}

		/**
		 * Scales the halves too, so they match the whole fruit when it splits.
		 */
		public void setScale(float pScale) {
			fruitSpr.setScale(pScale);
			fruitSpr1.setScale(pScale);
			fruitSpr2.setScale(pScale);
		}
	}

	// Centers closer than half the particle size plus a 30px margin on both axes count as a hit
	public boolean checkColis(Sprite particleSprite, Sprite titleSprite) {
		// Example: for a 20 px wide particle the horizontal centre gap may be up to 40 px; the
		// fruit's size only moves its centre.
		return (Math.abs(particleSprite.getX() + particleSprite.getWidth() / 2
				- (titleSprite.getX() + titleSprite.getWidth() / 2)) <= (30 + particleSprite.getWidth() / 2) && Math
				.abs((particleSprite.getY() + particleSprite.getHeight() / 2)
						- (titleSprite.getY() + titleSprite.getHeight() / 2)) <= (30 + particleSprite.getHeight() / 2));
	}

	@Override
	public void returnToMenu() {
	}

	/**
	 * Clears the scene's own touch areas, update handlers and modifiers, which stops onUpdate; the
	 * touch listener and the child sprites' modifiers stay.
	 */
	public void destroy() {
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();
		scene.clearEntityModifiers();
	}

	@Override
	public Scene getScene() {
		return scene;
	}
}

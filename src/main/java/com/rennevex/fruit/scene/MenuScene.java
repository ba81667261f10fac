/*
 * Builds and runs the main menu: a background, three slowly spinning fruits, each with a text
 * label beside it, a blade trail that follows finger strokes, and a hand hint shown after idle
 * time. onLoadScene creates everything and installs a scene touch listener and an update handler
 * that share the touch fields. The listener records the latest touch point and phase, and the
 * update handler consumes them once per frame, feeding the blade and then testing each visible cut
 * sprite against the fruits. Slicing or pressing the new-game pair sets newGame, which tears this
 * scene down and switches to the game-choice state; the other two pairs open a developer page or
 * destroy the activity.
 */
package com.rennevex.fruit.scene;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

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
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * onLoadScene must run before getScene returns a non-null scene; every field below is shared
 * between its touch handlers, the scene listener and the update handler.
 */
public class MenuScene implements IScenePattern {
	Scene scene;
	protected Sprite spr0;
	private Sprite bgSpr;
	private AnimatedSprite newSpr, exitSpr, moreGameSpr;
	/**
	 * Milliseconds of the last touch, or of the end of the last hand hint; the hint starts once
	 * more than 2000 ms have passed since this value.
	 */
	private long time;
	private Sprite fruitNew, fruitExit, fruitMore;
	private Sprite handSpr;
	/**
	 * Seconds for each of the hint's two phases, the slide and then the fade, so one hint lasts 4
	 * seconds.
	 */
	private int TIME_HAND = 2;
	
	private Blade blade;
	// FruitScene's DOWN, MOVE and UP, or NO when idle
	private byte typeTouch;
	protected float xTouch, yTouch;
	private Vector<Sprite> vtObject;
	/**
	 * Set by the new-game label, or when a blade cut reaches fruitNew; read at the end of each
	 * frame to leave the menu.
	 */
	protected boolean newGame;
	// The store page opens once a stroke, by the fruit or the label; a new stroke starts on the
	// next down.
	private boolean moreGame;
	PiPoFruitActivity activity;

	public MenuScene(PiPoFruitActivity activity) {
		super();
		this.activity = activity;
		// The blade is created here but joins a scene only when onLoadScene calls attachScene.
		blade = new Blade(activity);
		vtObject = new Vector<Sprite>();
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		scene = new Scene();
		scene.setBackground(new Background(Color.WHITE));

		bgSpr = new Sprite(0, 0, activity.resource.menu.region[Resource.MenuRerouce.BG],
				activity.getVertexBufferObjectManager());
		vtObject.add(bgSpr);
		// The three labels share one tiled region and differ only by the tile index set below (1,
		// 3 and 4); each handler returns false, so the event still reaches the scene listener.
		newSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.TEXT],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					newGame = true;
					activity.CHEM.play(1f);
				}
				return false;
			}
		};
		moreGameSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.TEXT],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					activity.CHEM.play(1f);
				}
				// On release this opens the page only if the current stroke has not opened it yet;
				// the scene listener clears the flag on the next down.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP && !moreGame) {
					moreGame = true;
					// nextInt(2) returns only 0 or 1, so one of the two branches always sets
					// idPub, each with even odds.
					int t = PiPoFruitActivity.r.nextInt(2);
					String idPub = "";
					if (t == 0) 
						idPub = "Example+Maker";
					 else if (t == 1)
						idPub = "Demo+Publisher";
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + idPub)));
				}
				return false;
			}
		};
		exitSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.TEXT],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					activity.CHEM.play(1f);
				}
				// Release sets a static exit flag before destroying the activity; the sound plays
				// on both the press and the release.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					PiPoFruitActivity.isWantExit = true;
					activity.CHEM.play(1f);
					activity.destroy();
				}
				return false;
			}
		};
		// The fruits carry handlers that mirror their labels: this one sets newGame on a press.
		fruitNew = new Sprite(0f, 0f,
				activity.resource.fruit.region[Resource.FruitResource.QUA6], activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					newGame = true;
					activity.CHEM.play(1f);
				}
				return false;
			}
		};
		fruitMore = new Sprite(0f, 0f, activity.resource.fruit.region[Resource.FruitResource.QUA4],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					activity.CHEM.play(1f);
				}
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					int t = PiPoFruitActivity.r.nextInt(2);
					String idPub = "";
						if (t == 0) 
							idPub = "Example+Maker";
						 else if (t == 1)
							idPub = "Demo+Publisher";
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + idPub)));
				}
				return false;
			}
		};
		fruitExit = new Sprite(0, 0, activity.resource.fruit.region[Resource.FruitResource.QUA2],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					activity.CHEM.play(1f);
				}
				if (pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP) {
					activity.CHEM.play(1f);
					activity.destroy();
				}
				return false;
			}
		};
		handSpr = new Sprite(0, 0, activity.resource.menu.region[Resource.MenuRerouce.HAND],
				activity.getVertexBufferObjectManager());
		vtObject.add(handSpr);
		handSpr.setVisible(false);
		// Scaled four times for display, but getWidth and getHeight still return the unscaled
		// size, which the hint path below uses.
		handSpr.setScale(4f/1f);
		scene.attachChild(handSpr);

		vtObject.add(newSpr);
		vtObject.add(fruitNew);
		vtObject.add(moreGameSpr);
		vtObject.add(fruitMore);
		vtObject.add(exitSpr);
		vtObject.add(fruitExit);

		// Fruits sit at fixed scene coordinates, and each label is placed from its fruit's box, so
		// moving a fruit moves its label with it.
		fruitNew.setPosition(535f, 60);
		fruitMore.setPosition(490f, 200f);
		fruitExit.setPosition(395f, 343);

		// The label's centre lands 20 px right of the fruit's right edge and level with its
		// centre; for example, a 100 px fruit at x 535 and a 200 px label give 535 + 100 - 100 +
		// 20 = 555, a centre at 655 = 635 + 20.
		newSpr.setPosition((fruitNew.getX() + fruitNew.getWidth())
				- newSpr.getWidth() / 2 + 20f, fruitNew.getY() + fruitNew.getHeight() / 2 - newSpr.getHeight() / 2 );
		moreGameSpr.setPosition(
				(fruitMore.getX() + fruitMore.getWidth())
						- moreGameSpr.getWidth() / 2 + 20f, fruitMore.getY()
						+ fruitMore.getHeight() / 2 - moreGameSpr.getHeight()
						/ 2);
		// Unlike the other two, the exit label's centre sits 20 px left of its fruit's right edge.
		exitSpr.setPosition((fruitExit.getX() + fruitExit.getWidth())
				- exitSpr.getWidth() / 2 - 20f, fruitExit.getY()
				+ fruitExit.getHeight() / 2 - exitSpr.getHeight() / 2);

		// Resizing comes after placement and grows from the top-left corner, so each label's
		// centre shifts right and down; a 200 px label at 1.2 moves its centre 20 px right.
		newSpr.setSize(1.2f * newSpr.getWidth(), 1.2f * newSpr.getHeight());
		moreGameSpr.setSize(1.3f * moreGameSpr.getWidth(),
				1.3f * moreGameSpr.getHeight());
		exitSpr.setSize(1.4f * exitSpr.getWidth(),
				1.4f * exitSpr.getHeight());

		newSpr.setCurrentTileIndex(1);
		moreGameSpr.setCurrentTileIndex(3);
		exitSpr.setCurrentTileIndex(4);

		scene.attachChild(bgSpr);
		// setScale leaves getX, getWidth and getHeight unchanged, so label placement and
		// checkColis both use the unscaled box.
		scene.attachChild(fruitNew); fruitNew.setScale(0.95f/1f);
		scene.attachChild(fruitMore); fruitMore.setScale(0.95f/1f);
		scene.attachChild(fruitExit); fruitExit.setScale(0.85f);

		scene.attachChild(newSpr);
		scene.attachChild(moreGameSpr);
		scene.attachChild(exitSpr);
		// Each fruit turns endlessly, a full turn every 20 s for fruitNew and fruitExit and every
		// 30 s for fruitMore; the start angles 0, 70 and 10 only offset their phase.
		RotationModifier r1 = new RotationModifier(20, 0, 360);
		RotationModifier r3 = new RotationModifier(20, 70,
				360 + 70);
		RotationModifier r4 = new RotationModifier(30, 10,
				360 + 10);
		LoopEntityModifier l1 = new LoopEntityModifier(r1);
		LoopEntityModifier l3 = new LoopEntityModifier(r3);
		LoopEntityModifier l4 = new LoopEntityModifier(r4);
		fruitNew.registerEntityModifier(l1);
		fruitMore.registerEntityModifier(l4);
		fruitExit.registerEntityModifier(l3);
		// The labels become touch areas here, while the fruits react through blade collisions in
		// the update handler.
		scene.registerTouchArea(newSpr);
		scene.registerTouchArea(exitSpr);
		scene.registerTouchArea(moreGameSpr);
		blade.attachScene(scene);
		// Starts the idle timer, so the first hint can appear about 2 seconds after load.
		time = System.currentTimeMillis();
		
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
				// Any touch, including one on a label, restarts the idle timer for the hand hint.
				time = System.currentTimeMillis();
				switch (pTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// On down, the current and previous points are both set to the touch, so the
					// segment updateDown sends to the blade has zero length.
					xTouch = beforX = pTouchEvent.getX();
					yTouch = beforY = pTouchEvent.getY();
					typeTouch = FruitScene.DOWN;
					isDown = true;
					moreGame = false;
					break;
				case MotionEvent.ACTION_UP:
					isDown = false;
					typeTouch = FruitScene.UP;
					break;
				case MotionEvent.ACTION_MOVE:
					// The old point becomes the segment start; moves after an up still update the
					// points, but updateMove ignores them while isDown is false.
					beforX = xTouch;
					beforY = yTouch;
					xTouch = pTouchEvent.getX();
					yTouch = pTouchEvent.getY();
					typeTouch = FruitScene.MOVE;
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
				// Touch state is set on the input thread and consumed here once per frame. DOWN
				// keeps calling updateDown every frame until a MOVE or UP arrives. UP drops
				// to idle (NO) after one frame, so the blade gets no further points after release.
				switch (typeTouch) {
				case FruitScene.DOWN:
					updateDown();
					break;
				case FruitScene.MOVE:
					updateMove();
					break;
				case FruitScene.UP:
					typeTouch = FruitScene.NO;
					break;
				}
				blade.update();
				// Each visible cut sprite is tested against all three fruits every frame; newGame
				// and moreGame stop their fruit from firing again while a stroke stays on it.
				for (int i = 0; i < blade.vtCut.size(); i++) {
					Sprite spr = blade.vtCut.get(i);
					if (spr.isVisible()) {
						if(!newGame && checkColis(spr, fruitNew)) {
									activity.CHEM.play(1f);
									newGame = true;
									timeNewGame = System.currentTimeMillis();
						}
						if (!moreGame && checkColis(spr, fruitMore)) {
							moreGame = true;
							activity.CHEM.play(1f);
							int t = PiPoFruitActivity.r.nextInt(2);
							String idPub = "";
								if (t == 0) 
									idPub = "Example+Maker";
								 else if (t == 1)
									idPub = "Demo+Publisher";
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + idPub)));
						}
						if (checkColis(spr, fruitExit)) {
							activity.CHEM.play(1f);
							activity.destroy();
						}

					}
				}

				// update hand
				if (!handSpr.isVisible() && System.currentTimeMillis() - time > 2000) {
					handSpr.setVisible(true);
					handSpr.setAlpha(1);
					// Slides left along a level line, from the label's right edge to one unscaled
					// hand width past its left edge, at a height taken from the label's vertical
					// centre.
					MoveModifier move = new MoveModifier(TIME_HAND,
							newSpr.getX() + newSpr.getWidth(),
							newSpr.getX() - handSpr.getWidth(), 
							newSpr.getY() + newSpr.getHeight()/2 - handSpr.getHeight(),
							newSpr.getY() + newSpr.getHeight()/2 - handSpr.getHeight(),
							EaseLinear.getInstance());
					// The fade follows the slide in the sequence; when it ends, the hand is
					// hidden, put back at the slide start and the idle timer restarted, so the
					// next hint needs another 2000 ms without touches.
					AlphaModifier al = new AlphaModifier(TIME_HAND, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							handSpr.setVisible(false);
							handSpr.setPosition(newSpr.getX() + newSpr.getWidth(),
									 newSpr.getY() + newSpr.getHeight()/2 - handSpr.getHeight());
							time = System.currentTimeMillis();
						}
					});
					SequenceEntityModifier se = new SequenceEntityModifier(move,al);
					handSpr.registerEntityModifier(se);
				}
				
				// Within the queued runnable, destroy clears this scene's touch areas and update
				// handlers before the choice state loads its scene and the activity state changes.
				if (newGame) {
					activity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							destroy();
							activity.setMenuChooseState(new SceneChooseState(activity));
							activity.getmenuState().onLoadScene(activity);
							activity.setState(PiPoFruitActivity.CHOOSESTATEGAME);
						}
					});
				}
			}
		});
		return scene;
	}
	
	protected boolean isDown;
	float beforX, beforY;
	protected long timeNewGame;
	
	public void updateDown() {
		// Called every frame while typeTouch stays DOWN, so the same zero-length segment repeats
		// until a move or up arrives; only this path passes true to the blade.
		blade.addEffect(beforX, beforY, xTouch, yTouch, true);
	}

	public void updateMove() {
		// Segments are sent only between a down and an up.
		if (isDown) {
			blade.addEffect(beforX, beforY, xTouch, yTouch, false);
		}
	}
	
	@Override
	public void returnToMenu() {
	}

	// True when the centres are closer than half of spr1's size plus a 10px margin on both axes.
	public boolean checkColis(Sprite spr1, Sprite spr2) {
		// Only spr1's size sets the reach: a 40x40 cut at (560,85) has its centre at (580,105),
		// and a 100x100 fruit at (535,60) has its centre at (585,110); both gaps are 5 ≤ 30, so it
		// hits.
		return Math.abs(spr1.getX() + spr1.getWidth() / 2 - spr2.getX()
				- spr2.getWidth() / 2) <= spr1.getWidth() / 2 + 10
				&& Math.abs(spr1.getY() + spr1.getHeight() / 2
						- spr2.getY() - spr2.getHeight() / 2) <= spr1
						.getHeight() / 2 + 10;
	}

	private void destroy() {
		// Children stay attached; only touch areas, update handlers, the child scene and the
		// scene's own modifiers are cleared, which also stops this menu's per-frame logic.
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();
		scene.clearChildScene();
		scene.clearEntityModifiers();
	}

	@Override
	public Scene getScene() {
		// Null until onLoadScene has run.
		return scene;
	}

}

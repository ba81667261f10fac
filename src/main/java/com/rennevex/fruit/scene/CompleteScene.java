/*
 * Builds the end-of-round screen: a centred background, a result banner chosen by the type byte,
 * the level number, a pulsing target fruit, a quit button, and either a next or a retry button.
 * onLoadScene creates the Scene, then calls initComplete to build the sprites, attachComplete to
 * add them and drawTarget to place the number and fruit. That order matters, since the later two
 * read fields that initComplete sets. Next and retry load a new FruitScene, quit loads a
 * MenuScene, and each hands it to the activity on the update thread, with destroy clearing this
 * scene's touch areas and handlers.
 */
package com.rennevex.fruit.scene;

import com.rennovel.scenemanager.IScenePattern;
import com.rennevex.fruit.ConstFruit;
import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.object.FruitTarget;
import com.rennevex.fruit.object.Number;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class CompleteScene implements IScenePattern{

	Scene scene;
	PiPoFruitActivity activity;

	Sprite bgSpr;
	private Sprite completeSpr, notCompleteSpr, levelSpr, targetSpr;
	private Number numberLevel;
	private FruitTarget fruitTargetComplete;

	private int level;
	private AnimatedSprite nextLevelSpr;
	private AnimatedSprite quitSpr;
	private AnimatedSprite retrySpr;
	
	/**
	 * Values for typeComplete. COMPLETE shows the complete banner and the next button,
	 * NOT_COMPLETE shows the time-up banner and the retry button, and NORMAL hides both banners
	 * but still adds next. Any other value hits the default branch, so both banners stay visible
	 * and neither next nor retry is created.
	 */
	public static final byte COMPLETE = 0, NOT_COMPLETE = 1,NORMAL =2;
	byte typeComplete;

	/**
	 * Only stores its arguments; no sprite or Scene exists until onLoadScene runs.
	 */
	public CompleteScene(PiPoFruitActivity pipoActivity, int levelNumber,byte type) {
		level = levelNumber;
		activity = pipoActivity;
		typeComplete = type;
	}

	/**
	 * Requires initComplete to have run, since the banners, levelSpr, targetSpr, quitSpr and the
	 * helpers must already exist.
	 */
	private void attachComplete() {
		scene.attachChild(completeSpr);
		scene.attachChild(notCompleteSpr);
		scene.attachChild(levelSpr);
		scene.attachChild(targetSpr);
		scene.attachChild(quitSpr);
		// Only one of these two buttons is created, depending on typeComplete, so the other field
		// stays null.
		if(nextLevelSpr!=null)
			scene.attachChild(nextLevelSpr);
		if(retrySpr!=null)
			scene.attachChild(retrySpr);
		// The Number and FruitTarget helpers attach their own sprites to the given scene.
		numberLevel.attachScene(scene);
		fruitTargetComplete.attachScene(scene);
	}

	/**
	 * Draws the level digits 40 px right of the level label, at its vertical middle, then picks
	 * the target by level. Levels 1–10 use target1, 11–20 use target2 and 21–30 use target3.
	 * Within each block of ten, the first three levels take index 0, the next four take 1 and the
	 * last three take 2. For example, level 15 falls in 14–17 and gets target2[1]. A level outside
	 * 1–30 matches no branch and keeps the target set in initComplete.
	 */
	public void drawTarget() {
		numberLevel.drawNumberLeft(level + "", levelSpr.getX()
				+ levelSpr.getWidth() + 40, levelSpr.getY()
				+ levelSpr.getHeight() / 2);
		if (level >= 1 && level <= 3) {
			// The y value subtracts half the fruit height, so the fruit's centre lines up with the
			// middle of the target label.
			fruitTargetComplete.initTarget(ConstFruit.target1[0], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 4 && level <= 7) {
			fruitTargetComplete.initTarget(ConstFruit.target1[1], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 8 && level <= 10) {
			fruitTargetComplete.initTarget(ConstFruit.target1[2], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 11 && level <= 13) {
			fruitTargetComplete.initTarget(ConstFruit.target2[0], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 14 && level <= 17) {
			fruitTargetComplete.initTarget(ConstFruit.target2[1], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 18 && level <= 20) {
			fruitTargetComplete.initTarget(ConstFruit.target2[2], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 21 && level <= 23) {
			fruitTargetComplete.initTarget(ConstFruit.target3[0], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 24 && level <= 27) {
			fruitTargetComplete.initTarget(ConstFruit.target3[1], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		} else if (level >= 28 && level <= 30) {
			fruitTargetComplete.initTarget(ConstFruit.target3[2], targetSpr.getX()
					+ targetSpr.getWidth() + 40, targetSpr.getY()
					+ targetSpr.getHeight() / 2 - fruitTargetComplete.fruitSpr.getHeight() / 2);
		}
		// Scaling about the sprite's centre makes the fruit pulse in place instead of growing from
		// its top-left corner.
		fruitTargetComplete.fruitSpr.setScaleCenter(
				fruitTargetComplete.fruitSpr.getWidth() / 2,
				fruitTargetComplete.fruitSpr.getHeight() / 2);
		// Each cycle takes one second to grow from 0.5 to 1.2 and one second to shrink back, and
		// the loop repeats the pair.
		ScaleModifier scale1 = new ScaleModifier(1, 0.5f, 1.2f);
		ScaleModifier scale2 = new ScaleModifier(1, 1.2f, 0.5f);
		SequenceEntityModifier sequence = new SequenceEntityModifier(scale1,
				scale2);
		LoopEntityModifier loop = new LoopEntityModifier(sequence);
		fruitTargetComplete.fruitSpr.registerEntityModifier(loop);
	}

	private void initComplete(BaseGameActivity mBaseGameActivity) {
		// The sprite is created at the origin first because its size is only known from the
		// texture region; it is then moved so it is centred on the camera.
		bgSpr = new Sprite(0, 0, activity.resource.map.region[Resource.Map.MAP1],
				mBaseGameActivity.getVertexBufferObjectManager());
		bgSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2 - bgSpr.getWidth()
				/ 2, PiPoFruitActivity.CAMERA_HEIGHT / 2 - bgSpr.getHeight() / 2);
		scene.attachChild(bgSpr);
		completeSpr = new Sprite(0, 0, activity.resource.menu.region[Resource.MenuRerouce.COMPLETE],
				mBaseGameActivity.getVertexBufferObjectManager());
		notCompleteSpr = new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.TIME_UP],
				mBaseGameActivity.getVertexBufferObjectManager());

		levelSpr = new Sprite(0, 0, activity.resource.menu.region[Resource.MenuRerouce.LEVEL],
				mBaseGameActivity.getVertexBufferObjectManager());
		targetSpr = new Sprite(0, 0, activity.resource.menu.region[Resource.MenuRerouce.TARGET],
				mBaseGameActivity.getVertexBufferObjectManager());

		numberLevel = new Number((PiPoFruitActivity) mBaseGameActivity,Number.YELLOW,2);
		numberLevel.setScale(2);

		// typeTarget is indexed by level-1 because levels start at 1. The target set on the next
		// line is only a starting value that drawTarget replaces for levels 1–30.
		fruitTargetComplete = new FruitTarget((PiPoFruitActivity) mBaseGameActivity,ConstFruit.typeTarget[level-1]);
		fruitTargetComplete.setTarget(ConstFruit.target1[0]);
		fruitTargetComplete.setSize(fruitTargetComplete.fruitSpr.getWidth()*1.5f, fruitTargetComplete.fruitSpr.getHeight()*1.5f);
		
		// Both labels sit 80 px left of centre, the level label at a quarter of the camera height
		// and the target label at half, leaving room for the number and fruit drawn 40 px to their
		// right.
		levelSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2
				- levelSpr.getWidth() / 2 - 80, PiPoFruitActivity.CAMERA_HEIGHT / 4);

		targetSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2
				- targetSpr.getWidth() / 2 - 80,
				PiPoFruitActivity.CAMERA_HEIGHT / 2);

		// Quit is built for every type, unlike next and retry.
		initQuitSpr(mBaseGameActivity);

		switch (typeComplete) {
		case COMPLETE:
			initNextSpr();
			notCompleteSpr.setVisible(false);
			completeSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2
					- completeSpr.getWidth() / 2, PiPoFruitActivity.CAMERA_HEIGHT / 4
					- completeSpr.getHeight() / 2);
			break;
		case NOT_COMPLETE:
			initRetrySpr();
			completeSpr.setVisible(false);
			notCompleteSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2
					- notCompleteSpr.getWidth() / 2, PiPoFruitActivity.CAMERA_HEIGHT / 4
					- notCompleteSpr.getHeight() / 2);
			// The retry handler and retry() both do nothing while the button is hidden, so it is
			// explicitly made visible here.
			retrySpr.setVisible(true);
			break;
		case NORMAL:
			initNextSpr();
			completeSpr.setVisible(false);
			notCompleteSpr.setVisible(false);
			break;
		default:
			break;
		}
	}

	private void initNextSpr() {
		// On ACTION_DOWN the button shows its pressed tile 1. On ACTION_UP it builds and loads the
		// next FruitScene on the touch thread, then destroys this scene and switches the activity
		// to play state inside runOnUpdateThread. Returning true marks every touch on the button
		// as handled.
		nextLevelSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.NEXT_BUTTON],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					nextLevelSpr.setCurrentTileIndex(1);
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					final FruitScene fruitScene = new FruitScene(activity,FruitScene.TARGET);
					fruitScene.onLoadScene(activity);
					activity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							CompleteScene.this.destroy();
							activity.setGame(fruitScene);
							activity.setState(PiPoFruitActivity.PLAYSCENE);
						}
					});
				}
				return true;
			}
		};
		nextLevelSpr.setSize(nextLevelSpr.getWidth() * 1.5f,
				nextLevelSpr.getHeight() * 1.5f);
		// Anchored to the bottom-right corner, using the enlarged size set just above.
		nextLevelSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH
				- nextLevelSpr.getWidth(), PiPoFruitActivity.CAMERA_HEIGHT
				- nextLevelSpr.getHeight());
		scene.registerTouchArea(nextLevelSpr);
	}

	private void initQuitSpr(BaseGameActivity mBaseGameActivity) {
		quitSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.QUIT_BUTTON],
				mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					quitSpr.setCurrentTileIndex(1);
					break;
				case TouchEvent.ACTION_UP:
					// Unlike next and retry, quit clears this scene immediately on the touch
					// thread, before the menu is loaded.
					CompleteScene.this.destroy();
					final MenuScene menu = new MenuScene(activity);
					menu.onLoadScene(activity);
					// On the update thread, the activity's menuState is cast to SceneChooseState
					// and destroyed before the new menu becomes the active one.
					activity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							((SceneChooseState) activity.menuState).destroy();
							activity.setMenu(menu);
							activity.setState(PiPoFruitActivity.MENUSCENE);
						}
					});
					break;
				default:
					break;
				}
				return true;
			}
		};
		quitSpr.setSize(quitSpr.getWidth() * 1.5f, quitSpr.getHeight() * 1.5f);
		// Anchored to the bottom-left corner.
		quitSpr.setPosition(0, PiPoFruitActivity.CAMERA_HEIGHT - quitSpr.getHeight());
		scene.registerTouchArea(quitSpr);
	}

	private void initRetrySpr() {
		retrySpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.RE_TRY],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Touches are ignored while the button is hidden.
				if (retrySpr.isVisible()) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
						retrySpr.setCurrentTileIndex(1);
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						retry();
					}
				}
				return true;
			}
		};
		retrySpr.setSize(retrySpr.getWidth() * 1.5f, retrySpr.getHeight() * 1.5f);
		// Takes the same bottom-right slot as the next button; only one of the two is ever
		// created.
		retrySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH - retrySpr.getWidth(),
				PiPoFruitActivity.CAMERA_HEIGHT - retrySpr.getHeight());
		scene.registerTouchArea(retrySpr);
	}

	/**
	 * Resets the score through the activity, loads a new FruitScene, then swaps it in on the
	 * update thread. The visibility check is repeated so that calling this directly does nothing
	 * while the button is hidden.
	 */
	protected void retry() {
		if (retrySpr.isVisible()) {
			retrySpr.setCurrentTileIndex(1);
			activity.refreshScore();
			final FruitScene fruitScene = new FruitScene(activity,FruitScene.TARGET);
			fruitScene.onLoadScene(activity);
			activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					destroy();
					activity.setGame(fruitScene);
					activity.setState(PiPoFruitActivity.PLAYSCENE);
				}
			});
		}
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		scene = new Scene();
		initComplete(mBaseGameActivity);
		attachComplete();
		drawTarget();
		scene.registerTouchArea(quitSpr);
		// Any touch on the scene resets the buttons to their normal tile
		scene.setOnSceneTouchListener(new IOnSceneTouchListener(){

			@Override
			public boolean onSceneTouchEvent(Scene s, TouchEvent event) {
				// Each button's tile goes back to 0 whenever a scene touch reaches this listener,
				// undoing the pressed tile set on ACTION_DOWN; returning false reports the event
				// as unhandled.
				quitSpr.setCurrentTileIndex(0);
				if(nextLevelSpr!=null)
				nextLevelSpr.setCurrentTileIndex(0);
				if(retrySpr!=null)
					retrySpr.setCurrentTileIndex(0);
				return false;
			}
			
		});
		return scene;
	}

	@Override
	public void returnToMenu() {
		
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	/**
	 * Removes this scene's entity modifiers, touch areas and update handlers, so its buttons stop
	 * responding once the activity moves to another scene.
	 */
	public void destroy() {
		scene.clearEntityModifiers();
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();
	}

}

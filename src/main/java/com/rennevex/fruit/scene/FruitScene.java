/*
 * Runs one round of the fruit-slicing game in one of three modes chosen by stateScene: LIMIT_TIME
 * with ice, double and frenzy bonuses, TARGET levels that must cut a quota of one fruit type, and
 * CLASSIC_0 with three lives. onLoadScene builds every sprite pool up front and registers one
 * update handler. The touch listener only records the latest swipe points in fields; each frame
 * that handler turns them into blade effects, spawns timed waves by reusing unchosen pooled fruits
 * and bombs, tests blade segments against flying fruit and advances state. A round moves from PLAY
 * to FINISH or COMPLETE, then tears down and loads a result, completion or menu scene through an
 * IAsyncCallback run by an AsyncTaskLoader started on the UI thread.
 */
package com.rennevex.fruit.scene;

import com.rennovel.scenemanager.AsyncTaskLoader;
import com.rennovel.scenemanager.IAsyncCallback;
import com.rennovel.scenemanager.IScenePattern;
import com.rennevex.fruit.ConstFruit;
import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.effect.Combo;
import com.rennevex.fruit.effect.VibrateModifier;
import com.rennevex.fruit.object.Blade;
import com.rennevex.fruit.object.Bom;
import com.rennevex.fruit.object.Fruit;
import com.rennevex.fruit.object.FruitBom;
import com.rennevex.fruit.object.FruitTarget;
import com.rennevex.fruit.object.Map;
import com.rennevex.fruit.object.Number;
import com.rennevex.fruit.object.Star;

import java.util.Vector;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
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

/**
 * Most state passes between the touch listener and the update handler through plain fields. Which
 * fields exist depends on stateScene: vtLife only in CLASSIC_0, timeNumber only in LIMIT_TIME and
 * TARGET, vtFruitSpecial, vtStar and backgroundICE only in LIMIT_TIME. Mode-specific methods must
 * therefore only run in their own mode.
 */
public class FruitScene implements IScenePattern {
	/**
	 * Values of state: PLAY runs the mode loop, IN_BOM only animates bombs and cut fruit, FINISH
	 * tears down after a one-second pause, and COMPLETE moves to the level-complete screen.
	 */
	public static final int COMPLETE = 3;
	public static final int FINISH = 2;
	public static final int IN_BOM = 1;
	private static final int PLAY = 0;

	/**
	 * Touch phases held in typeTouch; NO means no pending phase, so the update handler's switch
	 * does nothing for it.
	 */
	public static final byte DOWN = 0;
	public static final byte MOVE = 1;
	public static final byte UP = 2;

	public static final byte QUA_LIEN_TIEP = 0;
	public static final byte QUA_NHIEU = 1;
	public static final byte QUA_BOM = 2;

	public static final byte NO = 3;

	/**
	 * Mode values for stateScene. CLASSIC_0 shares the number 3 with NO and COMPLETE, but each is
	 * only compared against its own field.
	 */
	public static final byte CLASSIC_0 = 3;
	public static final byte LIMIT_TIME = 0;
	public static final byte TARGET = 2;

	// spawn patterns
	private static final byte WAYKT = 0;
	private static final byte WAYTO = 1;
	private static final byte WAYFB = 2;
	private static final byte WAYLT = 3;
	private static final byte WAYB = 4;

	/**
	 * Round length in seconds for LIMIT_TIME and TARGET; timePlay counts down from it once per
	 * 1000 ms.
	 */
	private static final int TIME_LEVEL = 60;
	private Sprite backgroundICE;
	private double bomApwithFruit;
	private Sprite completeTarget;
	private Sprite gameoverSpr;
	private float countBomFB;
	/**
	 * Bomb count for line waves, kept as a float that grows in fractional steps; the spawn loops
	 * use it as a bound, so fractions change how many bombs launch.
	 */
	private float countBomLT;
	/**
	 * Fruits per classic line wave, cycling 5, 6, 7, 5; limit-time line waves overwrite it with a
	 * roll of 5 to 7.
	 */
	private float countFruitLT = 5;
	public byte countAwersome_blitz;
	/**
	 * Unlike countCombo_Blade and countCombo_Blit, these are never cleared by resetComboBonus, so
	 * they total the round's combos for the LIMIT_TIME end bonus.
	 */
	private int countComboBladeFix;
	private int countComboBlitzFix;
	public byte countCombo_Blade;
	public byte countCombo_Blit;
	public int countFruitAp;
	/**
	 * Counts swipes that cut at most one fruit; the second such swipe resets the combo chain.
	 */
	private int countCutOneFruit;
	private int countFruitFB;
	/**
	 * Time of the last life loss or FINISH; the FINISH branch of update waits 1000 ms after it.
	 */
	private long timeGameOver;
	/**
	 * Counts of each higher blitz tier in LIMIT_TIME, never reset during a round; the end bonus
	 * weights them 3 to 7.
	 */
	public byte countGreat_blitz;
	public byte countHyper_blitz;
	public byte countSuper_blitz;
	public byte countUnBelie_blitz;
	/**
	 * The three bonus flags can be active together; their start times decide the order of the
	 * bonus titles on the map.
	 */
	public boolean doubleState;
	public boolean iceState;
	private long timeStartZenmode;
	private long timeStartIce;
	private long timeStartDouble;
	private Sprite overTime;
	private CameraScene pauseScene;
	private AnimatedSprite playBT;
	private AnimatedSprite quitBT;
	private AnimatedSprite rePlayBT;
	public boolean zenmodeState;
	protected boolean isComplete;
	protected boolean isreplay;
	/**
	 * Previous swipe point; each blade effect is drawn from here to xTouch, yTouch.
	 */
	protected float beforX;
	protected float beforY;
	/**
	 * Written by the touch listener and read by the update handler each frame.
	 */
	byte typeTouch;
	
	public Vector<Combo> vtCombo;

	/**
	 * Start of the current 800 ms window in which cuts count toward one blade combo.
	 */
	protected long tDown;
	protected float xTouch;
	protected float yTouch;
	protected long tComplete;
	
	public Blade blade;

	public byte stateScene;

	public Scene scene;
	public Rectangle rectangleWhite;
	PiPoFruitActivity activity;

	/**
	 * Pool of regular fruits; waves reuse entries whose choosed flag is false, so the pool size
	 * caps how many fruits can be in play at once.
	 */
	public Vector<Fruit> vtFruitResource;
	private Vector <Fruit> vtFruitSpecial;
	private Vector<AnimatedSprite> vtLife;
	private Vector<AnimatedSprite> vtLifeBottom;
	public Vector<Bom> vtBom;
	public int countFruitCuted = 0;

	private float SPACE_WIDTH = 80;
	private float SPACE_HEIGHT = 60;

	Map map;
	private int timePlay = TIME_LEVEL;
	private byte life = 3;
	public byte countFruitNoCut = 0;
	public int countFruitCombo = 0;
	/**
	 * Read by the LIMIT_TIME end bonus, which pays 30 minus each of countFruitCombo and
	 * countComboBom, floored at 0.
	 */
	public int countComboBom = 0;
	public FruitTarget fruitTarget;
	/**
	 * Set once level 30 is complete; it makes the COMPLETE transition build CompleteScene with
	 * NOT_COMPLETE.
	 */
	private boolean finishTarget = false;
	/**
	 * Time of the last wave in LIMIT_TIME and TARGET.
	 */
	private long timeRefresh;
	
	private long timeRefreshClassic_0;
	/**
	 * Milliseconds until the next wave; each spawn method recomputes it for the wave it just
	 * launched.
	 */
	private long deltaTime = 4000;
	
	/**
	 * Index into ConstFruit.way for the first five classic waves; it starts at -1 so the first
	 * nextWay reads index 0.
	 */
	private int countWay = -1;	
	
	/**
	 * Delay step between fruits in a classic line wave; it shrinks toward limitTimeLT as line
	 * waves repeat.
	 */
	float deltaTimeLT = 0.8f;
	float limitTimeLT = 0.5f;
	boolean lb = false;
	
	/**
	 * Fruits launched with each classic fan wave; it starts at 1 and grows by 0.25 up to 4.
	 */
	private float fruitApwithBom = 1;

	/**
	 * Time of the last one-second clock tick.
	 */
	private long timeStamp;

	private byte way;
	
	/**
	 * Only stores the activity and mode. Nothing is built until onLoadScene, so every other object
	 * field is null until then.
	 */
	public FruitScene(PiPoFruitActivity activity, byte stateScene){
		this.activity = activity;
		this.stateScene = stateScene;
	}
	
	
	/**
	 * Builds the transparent pause overlay with play, replay and quit buttons; it is only shown
	 * once pause() installs it as a child scene.
	 */
	private void initPauseScene(final BaseGameActivity mBaseGameActivity){
		pauseScene = new CameraScene(activity.myCamera);
		pauseScene.setBackgroundEnabled(false); //khong cho nen xuat hien
		pauseScene.setAlpha(0);
		// Each button shows tile 1 while pressed and acts on release; returning true claims the
		// touch so it does not reach the scene listener below.
		playBT = new AnimatedSprite(0, 0, (TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.PLAY], mBaseGameActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:
					playBT.setCurrentTileIndex(1);
					break;
				case TouchEvent.ACTION_UP:
					playBT.setCurrentTileIndex(0);
					play();
					break;
				}
				return true;
			}
		};
		rePlayBT = new AnimatedSprite(0, 0, (TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.REPLAY],mBaseGameActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:
					rePlayBT.setCurrentTileIndex(1);
					break;
				case TouchEvent.ACTION_UP:
					rePlay();
					break;
				}
				return true;
			}
		};
		quitBT = new AnimatedSprite(0, 0, (TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.QUIT_BUTTON],mBaseGameActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:
					quitBT.setCurrentTileIndex(1);
					break;
				case TouchEvent.ACTION_UP:
					exit();
					
					break;
				}
				return true;
			}
		};
		// Quit is enlarged 1.5 times before positioning, so its bottom-right placement below uses
		// the enlarged size.
		quitBT.setSize(quitBT.getWidth()*1.5f, quitBT.getHeight()*1.5f);
		
		pauseScene.attachChild(playBT);
		pauseScene.attachChild(rePlayBT);
		pauseScene.attachChild(quitBT);
		
		// Play sits just left of centre and replay just right of it, both vertically centred; quit
		// is pinned to the bottom-right corner.
		playBT.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2 - playBT.getWidth(), PiPoFruitActivity.CAMERA_HEIGHT/2 - playBT.getHeight()/2);
		rePlayBT.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2, PiPoFruitActivity.CAMERA_HEIGHT/2 - rePlayBT.getHeight()/2);
		quitBT.setPosition(PiPoFruitActivity.CAMERA_WIDTH - quitBT.getWidth(), PiPoFruitActivity.CAMERA_HEIGHT - quitBT.getHeight());

		pauseScene.registerTouchArea(playBT);
		pauseScene.registerTouchArea(rePlayBT);
		pauseScene.registerTouchArea(quitBT);
		// Touches that no button claims reach this listener, which clears any pressed look, for
		// example when a finger slides off a button before lifting.
		pauseScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				playBT.setCurrentTileIndex(0);
				rePlayBT.setCurrentTileIndex(0);
				quitBT.setCurrentTileIndex(0);
				return false;
			}
		});
	}
	private Sprite stringBestSpr;
	private Number numberBest;
	
	/**
	 * Places the best-score label at (0, 50) with the number drawn to its right and 5 px higher.
	 * It needs scene to exist already, so onLoadScene calls it after creating the scene.
	 */
	private void initBest(BaseGameActivity mBaseGameActivity, int bestScore) {
		stringBestSpr = new Sprite(0	, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.STRING_BEST], mBaseGameActivity.getVertexBufferObjectManager());
		numberBest = new Number(activity, Number.YELLOW, 4);	numberBest.setScale(0.7f);
		stringBestSpr.setPosition(0	, 50);
		
		// With a best score, the label shows and the number is drawn: drawing shows again the
		// digits that the hide cleared. Without one, the label is hidden.
		if (bestScore > 0){
			numberBest.setVisible(false);
			numberBest.drawNumberLeft(""+bestScore, stringBestSpr.getX() + stringBestSpr.getWidth(), stringBestSpr.getY() - 5);
		}else{
			stringBestSpr.setVisible(false);
		}
		
		scene.attachChild(stringBestSpr);
		numberBest.attachScene(scene);
	}

	/**
	 * Builds the whole round. The order of the attachChild calls sets draw order, since later
	 * children draw over earlier ones.
	 */
	@Override
	public Scene onLoadScene(final BaseGameActivity mBaseGameActivity) {
		initPauseScene(mBaseGameActivity);
		
		scene = new Scene();

		scene.setBackground(new Background(Color.WHITE));

		// An 820 by 500 white rectangle centred on the camera, invisible at alpha 0; it fades in
		// on target completion and covers the screen on replay.
		rectangleWhite = new Rectangle(-10, -10, 820, 500, mBaseGameActivity.getVertexBufferObjectManager());
		rectangleWhite.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2 - rectangleWhite.getWidth()/2, PiPoFruitActivity.CAMERA_HEIGHT/2 - rectangleWhite.getHeight()/2);
		rectangleWhite.setColor(Color.WHITE);
		rectangleWhite.setAlpha(0);

		map = new Map(activity, stateScene);
		map.attachScene(scene);
		vtFruitResource = new Vector<Fruit>();
		vtBom = new Vector<Bom>();
		// Pool sizes differ by mode: two fruits per type in TARGET, one per type otherwise, plus
		// three special fruits only in LIMIT_TIME.
		switch (stateScene) {
		case LIMIT_TIME:
			initFruitResourceTimelimit();
			initFruitSpecial();
			initStar();
			initBest(mBaseGameActivity, activity.bestFrenzy);		
			// subScoreBom and backgroundICE exist only in LIMIT_TIME, so drawSubScore and
			// setStateGameisIce must not run in other modes.
			subScoreBom = new Number(activity, Number.GREEN, 3);
			backgroundICE = new Sprite(0, 0, activity.resource.map.region[Resource.Map.MAP_ICE], mBaseGameActivity.getVertexBufferObjectManager());
			backgroundICE.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2 - backgroundICE.getWidth()/2, PiPoFruitActivity.CAMERA_HEIGHT/2 - backgroundICE.getHeight()/2);
			backgroundICE.setVisible(false);
			break;
		case TARGET:
			initFruitResourceTarget();
			initFruitTarget();
			initTargetLevel();
			completeTarget = new Sprite(0,0 , activity.resource.menu.region[Resource.MenuRerouce.COMPLETE], activity.getVertexBufferObjectManager());
			completeTarget.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2 - completeTarget.getWidth()/2, PiPoFruitActivity.CAMERA_HEIGHT/2 - completeTarget.getHeight()/2);
			completeTarget.setVisible(false);
			break;
		case CLASSIC_0:	
			initFruitResourceClassic();
			// Set after initFruitResourceClassic has set FruitBom.TIME_JUMP. nextWay then lowers
			// Fruit.TIME_JUMP from this starting value, wave by wave.
			Fruit.TIME_JUMP = ConstFruit.TIME_JUMP_BEGIN;
			initBest(mBaseGameActivity, activity.bestClassic);
			break;
		}

		// Eight bombs are pooled in every mode.
		initBom();

		// Blade segments are attached after the fruit, so the swipe draws over it.
		blade = new Blade(activity);
		for (Sprite bladeSpr : blade.vtCut){
			scene.attachChild(bladeSpr);
		}
		
		initCombo();
		scoreNumber = new Number(activity, Number.GREEN,9);
		scoreNumber.attachScene(scene);
		
		switch (stateScene) {
		case LIMIT_TIME:
			timePlay = TIME_LEVEL;

			timeNumber = new Number(activity, Number.YELLOW,5);
			timeNumber.attachScene(scene);
			// Shows the starting time as 0:60; the clock redraws it once per second.
			timeNumber.drawStringRight("0:"+timePlay, PiPoFruitActivity.CAMERA_WIDTH, 10);
			break;
		case TARGET:
			timePlay = TIME_LEVEL;
			timeNumber = new Number(activity, Number.YELLOW, 5);
			timeNumber.attachScene(scene);
			timeNumber.drawStringRight("0:"+timePlay, PiPoFruitActivity.CAMERA_WIDTH, 10);
			break;
		case CLASSIC_0:
			initLife(3);
			
			break;
		}
		
		gameoverSpr = new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.GAME_OVER], activity.getVertexBufferObjectManager());
		gameoverSpr.setVisible(false);
		gameoverSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2 - gameoverSpr.getWidth()/2, PiPoFruitActivity.CAMERA_HEIGHT/2 - gameoverSpr.getHeight()/2);
		
		overTime = new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.TIME_UP], activity.getVertexBufferObjectManager());
		overTime.setVisible(false);
		overTime.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2 - overTime.getWidth()/2, PiPoFruitActivity.CAMERA_HEIGHT/2 - overTime.getHeight()/2);
		scene.attachChild(overTime);
	
		
		// This order puts rectangleWhite above the fruit, blade, score and time-up sprite. The ice
		// background or completion sprite goes above it, and the game-over sprite goes on top.
		scene.attachChild(rectangleWhite);
		if (stateScene == LIMIT_TIME){
			subScoreBom.attachScene(scene);
			scene.attachChild(backgroundICE);
		}
		else if (stateScene == TARGET){
			// TARGET stamps timeRefresh here, so its first wave waits 3500 ms. The other modes
			// start their wave timers from zero and spawn on the first frame.
			this.timeRefresh = System.currentTimeMillis();
			scene.attachChild(completeTarget);
		}
		scene.attachChild(gameoverSpr);
		
		// The first clock tick comes one second after loading.
		timeStamp = System.currentTimeMillis();
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Touch phases are applied before update(). DOWN and MOVE stay set until the next
				// touch event, so their handlers run every frame; only UP is cleared after one
				// use.
				switch (typeTouch) {
				case DOWN:
					updateDown();
					break;
				case MOVE:
					updateMove();
					break;
				case UP:
					updateUp();
					typeTouch = NO;
					break;
				}
				update();
				blade.update();
			}
		});
		
		scene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) {
				switch (touchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
				case TouchEvent.ACTION_OUTSIDE:
					tDown = System.currentTimeMillis();
					isdown = true;
					typeTouch = DOWN;
					// A new touch starts both points at the same place, so the first blade effect
					// has zero length.
					beforX = xTouch = touchEvent.getX();
					beforY = yTouch = touchEvent.getY();
					break;
				case TouchEvent.ACTION_MOVE:
					isdown = true;
					typeTouch = MOVE;
					// moved admits one new point per frame. updateMove clears it, so extra MOVE
					// events before the next update are dropped, not queued.
					if (!moved){
						moved = true;
						beforX = xTouch;
						beforY = yTouch;
						xTouch = touchEvent.getX();
						yTouch = touchEvent.getY();
					}
					break;
				// UP and CANCEL both finish the swipe; updateUp scores the combo at this lift
				// point.
				case TouchEvent.ACTION_UP:
				case TouchEvent.ACTION_CANCEL:
					typeTouch = UP;
					xTouch = touchEvent.getX();
					yTouch = touchEvent.getY();
					break;
				}
				return false;
			}
		});

		return scene;
	}
	
	/**
	 * levelTarget is 1-based, so level 1 reads typeTarget[0].
	 */
	private void initFruitTarget() {
		fruitTarget = new FruitTarget(activity, ConstFruit.typeTarget[activity.levelTarget - 1]);
		fruitTarget.attachScene(scene);
	}

	
	
	/**
	 * Advances the stored level up to 30. Finishing level 30 leaves it at 30 and sets finishTarget
	 * instead.
	 */
	private void nextLevel() {
		if (activity.levelTarget < 30) {
			activity.levelTarget++;
		} else {
			finishTarget = true;
		}
	}

	private void initTargetlevel(int target) {
		fruitTarget.initTarget(target, 10, 10);
	}

	/**
	 * Only the step that lands exactly on zero starts the 0.5 s white fade. Cuts during the fade
	 * push the count below zero without restarting it. When the fade ends, updateTarget waits
	 * another 1000 ms from tComplete before moving to COMPLETE.
	 */
	public void subTarget(final int sub) {
		fruitTarget.setTarget(fruitTarget.target - sub);
		if (fruitTarget.target == 0) {
			AlphaModifier alpha = new AlphaModifier(0.5f, 0, 1, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							completeTarget.setVisible(true);
							tComplete = System.currentTimeMillis();
							isComplete = true;
						}
					});
			alpha.setAutoUnregisterWhenFinished(true);

			rectangleWhite.registerEntityModifier(alpha);
		}
	}
	
	/**
	 * Raises the remaining quota by 2 only while the round is running and the quota is not yet
	 * met, so a reached zero is never undone.
	 */
	public void addTarget(int plus){
		if (state != FINISH && state != COMPLETE)
			if (fruitTarget.target != 0)
			fruitTarget.setTarget(fruitTarget.target + 2);
	}
	/**
	 * Maps levels to quotas in three bands of ten, each split 1-3, 4-7 and 8-10, then 11-13,
	 * 14-17, 18-20 and so on. A level outside 1 to 30 matches no branch, so initTarget is never
	 * called.
	 */
	private void initTargetLevel() {
		if (activity.levelTarget >= 1 && activity.levelTarget <= 3)
			initTargetlevel(ConstFruit.target1[0]);
		if (activity.levelTarget >= 4 && activity.levelTarget <= 7)
			initTargetlevel(ConstFruit.target1[1]);
		if (activity.levelTarget >= 8 && activity.levelTarget <= 10)
			initTargetlevel(ConstFruit.target1[2]);

		if (activity.levelTarget >= 11 && activity.levelTarget <= 13)
			initTargetlevel(ConstFruit.target2[0]);
		if (activity.levelTarget >= 14 && activity.levelTarget <= 17)
			initTargetlevel(ConstFruit.target2[1]);
		if (activity.levelTarget >= 18 && activity.levelTarget <= 20)
			initTargetlevel(ConstFruit.target2[2]);

		if (activity.levelTarget >= 21 && activity.levelTarget <= 23)
			initTargetlevel(ConstFruit.target3[0]);
		if (activity.levelTarget >= 24 && activity.levelTarget <= 27)
			initTargetlevel(ConstFruit.target3[1]);
		if (activity.levelTarget >= 28 && activity.levelTarget <= 30)
			initTargetlevel(ConstFruit.target3[2]);
	}

	/**
	 * With these AndEngine flags the game stays drawn under the overlay, but its updates and touch
	 * handling stop while paused.
	 */
	public void pause() {
		scene.setChildScene(pauseScene, false, true, true);
	
	}

	/**
	 * Clearing the child scene resumes updates and touches for the game.
	 */
	public void play() {
		scene.detachChild(pauseScene);
		scene.clearChildScene();
	}

	/**
	 * Shows the white cover, stops this round and builds a fresh FruitScene in the same mode on
	 * the calling thread. From the update thread it then posts an AsyncTaskLoader to the UI
	 * thread. Its callback's workToDo installs the new game and its onComplete switches the
	 * activity to PLAYSCENE.
	 */
	public void rePlay() {
		isreplay = true;
		rectangleWhite.setAlpha(1);
		destroy();
		final FruitScene newFruitScene = new FruitScene(activity,stateScene);
		newFruitScene.onLoadScene(activity);
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				final IAsyncCallback callback = new IAsyncCallback() {
					@Override
					public void workToDo() {
						activity.setGame(newFruitScene);
					}
					@Override
					public void onComplete() {

						activity.setState(PiPoFruitActivity.PLAYSCENE);
					}
				};
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
						mAsyncTaskLoader.execute(callback);
					}
				});
			}
		});
	}

	/**
	 * Saves scores through refreshScore before tearing down, then loads the menu with the same
	 * loader handoff that rePlay uses.
	 */
	public void exit() {
		activity.refreshScore();
		scene.detachChild(pauseScene);
		
		destroy();
		
		final MenuScene menu = new MenuScene(activity);
		menu.onLoadScene(activity);
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				final IAsyncCallback callback = new IAsyncCallback() {
					@Override
					public void workToDo() {
						activity.setMenu(menu);
					}
					@Override
					public void onComplete() {
						
						activity.setState(PiPoFruitActivity.MENUSCENE);
					}
				};
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
						mAsyncTaskLoader.execute(callback);
					}
				});
			}
		});
	}

	/**
	 * Current round state; the int default of 0 means a new scene starts in PLAY without setState
	 * being called.
	 */
	public int state;
	
	
	/**
	 * Set by any touch; once true, the per-frame cut checks run.
	 */
	public boolean isdown;
	public Number subScoreBom;

	/**
	 * Bombs in classic bomb-only waves, stepping 0.5, 1, 1.5 up to 3 and then back to 1; initWayFB
	 * rounds it up.
	 */
	private float bomAp;

	/**
	 * Starts at 0, so special fruits are re-armed on the first frame.
	 */
	private long timeRefeshFruitSpecial;
	

	/**
	 * Only valid in LIMIT_TIME, where subScoreBom is created.
	 */
	public void drawSubScore(final int scoreSub,final float x, final float y) {
		subScoreBom.drawScoreCenter("-" + scoreSub, x, y);
	}

	public void updateDown() {
		blade.addEffect(beforX, beforY, xTouch, yTouch, true);
		isdown = true;
	}

	private boolean moved;
	
	/**
	 * Runs every frame while typeTouch is MOVE, and clearing moved lets the listener accept the
	 * next point. Cuts are grouped in 800 ms windows from tDown. Once a window is older than that,
	 * countFruitCuted restarts from 0.
	 */
	public void updateMove() {
		moved = false;
		blade.addEffect(beforX, beforY, xTouch, yTouch, false);
		if (System.currentTimeMillis() - tDown > 800) {
			tDown = System.currentTimeMillis();
			countFruitCuted = 0;
		}
	}
	
	/**
	 * countCutOneFruit is not cleared by a good swipe, so any two swipes with at most one cut
	 * reset the chain, even with good swipes between them. For example, swipes cutting 1, 4 and 0
	 * fruits reset it on the third.
	 */
	public void updateUp() {
		if (countFruitCuted <= 1){
			countCutOneFruit++;
		}
		
		if (countCutOneFruit > 1){
			countCutOneFruit = 0;
			resetComboBonus();
		}
		combo(xTouch, yTouch);
		typeTouch = NO;
	}

	/**
	 * A blade combo needs at least three cuts since the counter last restarted. Every third blade
	 * combo adds a blitz of 5, and in LIMIT_TIME multiples of 4 to 8 add the larger tiers. For
	 * example, the 12th blade combo adds a blitz (12 % 3), a great (12 % 4) and a super (12 % 6).
	 */
	public void combo(final float x, final float y) {
		int countComboBladeOld = countCombo_Blade;
		if (countFruitCuted >= 3) {
			addCombo(Combo.COMBO_BLADE, countFruitCuted, x, y);
			countCombo_Blade++;
			countComboBladeFix++;
		}
		// The counter restarts even when fewer than three fruits were cut, so each lift or sharp
		// turn closes the group.
		countFruitCuted = 0;

		// Tier bonuses are checked only when this call raised countCombo_Blade, so a multiple left
		// from an earlier combo does not fire again.
		if (countCombo_Blade > countComboBladeOld) {
			if (countCombo_Blade % 3 == 0) {
				addCombo(Combo.COMBO_BLITZ, 5, x, y);
				countCombo_Blit++;
				countComboBlitzFix++;
			}

            	if (stateScene == LIMIT_TIME) {
            		if (countCombo_Blade % 4 == 0) {
                		addCombo(Combo.GREAT_BLITZ, 10, x, y);
                		countGreat_blitz++;
            		}
            		if (countCombo_Blade % 5 == 0) {
                		addCombo(Combo.AWESOME_BLITZ, 15, x, y);
                		countAwersome_blitz++;
            		}
            		if (countCombo_Blade % 6 == 0) {
                		addCombo(Combo.SUPER_BLITZ, 20, x, y);
                		countSuper_blitz++;
            		}
            		if (countCombo_Blade % 7 == 0) {
                		addCombo(Combo.HYPER_BLITZ, 25, x, y);
                		countHyper_blitz++;
            		}
            		if (countCombo_Blade % 8 == 0) {
                		addCombo(Combo.UNBELIEVABLE_BLITZ, 30, x, y);
                		countUnBelie_blitz++;
            		}
            	}
		}
	}

	/**
	 * Two fruits per type, so a type can be chosen again while its first copy is not yet back in
	 * WAIT.
	 */
	public void initFruitResourceTarget() {
		for (byte i = 0; i < ConstFruit.ALL_TYPE; i++) {
			for (byte j = 0; j < 2; j++) {
				Fruit fruit = new Fruit(activity, this, i);
				fruit.attachScene(scene);
				vtFruitResource.add(fruit);
			}
		}
	}

	/**
	 * Clears only the running chain counters; the lifetime counters used for end bonuses are kept.
	 */
	public void resetComboBonus() {
		countCombo_Blit = 0;
		countCombo_Blade = 0;
		countFruitNoCut = 0;
	}

	/**
	 * One fruit per type, so ConstFruit.ALL_TYPE fruits serve every wave in flight at once.
	 */
	public void initFruitResourceTimelimit() {
		for (byte i = 0; i < ConstFruit.ALL_TYPE; i++) {
			for (byte j = 0; j < 1; j++) {
				Fruit fruit = new Fruit(activity, this, i);
				
				fruit.attachScene(scene);
				
				vtFruitResource.add(fruit);
			}
		}
	}
	
	public void initFruitResourceClassic() {
		initFruitResourceTimelimit();
		FruitBom.TIME_JUMP = ConstFruit.TIME_JUMP_CLASSIC;
	}
	
	/**
	 * Types 10 to 12 become special fruits. Each gets a first delay of (nextInt(12) + 2) * 5, that
	 * is 10 to 65 in steps of 5.
	 */
	private void initFruitSpecial() {
		vtFruitSpecial = new Vector<Fruit>();
		
		for (byte i = 10; i < 13; i++) {
			
				Fruit fruit = new Fruit(activity, this, i);
				fruit.attachScene(scene);
				
				fruit.setTimeDelay((PiPoFruitActivity.r.nextInt(12) + 2) * 5);
				
				vtFruitSpecial.add(fruit);
			
		}
	}

	/**
	 * Each bomb's explosion effect sprites are attached right after its own sprite.
	 */
	public void initBom() {
		for (int i = 0; i < 8; i++) {
			Bom bom = new Bom(activity, this);
			scene.attachChild(bom.fruitSpr);
			for (Sprite ef : bom.vtEfEx){
				scene.attachChild(ef);
			}
			vtBom.add(bom);
		}
	}

	/**
	 * One Combo display per type, so addCombo skips a type whose display is still showing.
	 */
	public void initCombo() {
		vtCombo = new Vector<Combo>();
		for (int i = 0; i < 1; i++) {
			Combo combo = new Combo(activity, this, Combo.COMBO_BLADE);
			combo.attachScene(scene);
			vtCombo.add(combo);
		}

		for (int i = 0; i < 1; i++) {
			Combo combo = new Combo(activity, this, Combo.COMBO_BLITZ);
                combo.attachScene(scene);
			vtCombo.add(combo);
        }
        for (int i = 0; i < 1; i++) {
			Combo combo = new Combo(activity, this, Combo.GREAT_BLITZ);
			combo.attachScene(scene);
			vtCombo.add(combo);
		}
        for (int i = 0; i < 1; i++) {
			Combo combo = new Combo(activity, this, Combo.AWESOME_BLITZ);
			combo.attachScene(scene);
			vtCombo.add(combo);
		}
        for (int i = 0; i < 1; i++) {
			Combo combo = new Combo(activity, this, Combo.SUPER_BLITZ);
			combo.attachScene(scene);
			vtCombo.add(combo);
		}
        for (int i = 0; i < 1; i++) {
			Combo combo = new Combo(activity, this, Combo.HYPER_BLITZ);
			combo.attachScene(scene);
			vtCombo.add(combo);
		}
        for (int i = 0; i < 1; i++) {
			Combo combo = new Combo(activity, this, Combo.UNBELIEVABLE_BLITZ);
			combo.attachScene(scene);
			vtCombo.add(combo);
		}
	}

	/**
	 * The sound plays even when the only Combo of that type is still on screen and nothing new is
	 * drawn.
	 */
	public void addCombo(int type, int count, final float x, final float y) {	
		activity.COMBO.play(1);
		for (Combo combo: vtCombo){
			if (combo.type == type && !combo.isAppear){
				combo.drawCombo(count, x, y);
				break;
			}
		}
	}
	
	public void updateCombo() {
		for (Combo combo: vtCombo){
			combo.updateCombo();
		}
	}

	/**
	 * Creates n icons at the top right whose scale grows with index (0.6, 0.8 and 1.0 for n = 3)
	 * around their right-middle point. It also creates n hidden copies for the broken-glass flash
	 * at the bottom. With icon width w, icon i sits at CAMERA_WIDTH - (n - i) * w - 5i, so for n =
	 * 3 the last icon starts w + 10 from the right edge.
	 */
	public void initLife(final int n) {
		vtLife = new Vector<AnimatedSprite>();
		vtLifeBottom = new Vector<AnimatedSprite>();
		for (int i = 0; i < n; i++) {
			final AnimatedSprite lifeSpr = new AnimatedSprite(0, 0,(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.X],activity.getVertexBufferObjectManager());
			
			lifeSpr.setScaleCenter(lifeSpr.getWidth(), lifeSpr.getHeight()/2);
			lifeSpr.setScale((float) (0.4f + 0.2*(i+1)));

			lifeSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH- (n - i) * lifeSpr.getWidth() - i*5, 10);
			
			scene.attachChild(lifeSpr);
			vtLife.add(lifeSpr);
		}
		
		for (int i = 0; i < n; i++) {
			final AnimatedSprite lifeSpr = new AnimatedSprite(0, 0,(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.X],activity.getVertexBufferObjectManager());
			
			lifeSpr.setVisible(false);
			scene.attachChild(lifeSpr);
			vtLifeBottom.add(lifeSpr);
		}
	}

	/**
	 * Needs vtLife, so it is for CLASSIC_0. It marks the first still-whole icon as lost (tile 1)
	 * and shakes it. Outside TARGET it also flashes a red icon at x on the bottom edge. The round
	 * ends only when that flash finishes with no lives left, so the last shake is seen before
	 * FINISH.
	 */
	public void subLife(final float x) {
		life--;
		for (AnimatedSprite lifeSpr : vtLife){
			if (lifeSpr.getCurrentTileIndex() == 0){
				lifeSpr.setCurrentTileIndex(1);
				VibrateModifier vibra = new VibrateModifier(1, 2, 2, 50, true, lifeSpr.getX(), lifeSpr.getY());
				vibra.setAutoUnregisterWhenFinished(true);
				lifeSpr.registerEntityModifier(vibra);
				break;
			}
		}

		if (stateScene != TARGET) {
			//hiệu ứng kính vỡ
			for (final AnimatedSprite lifeSpr : vtLifeBottom){
				if (!lifeSpr.isVisible()){
					lifeSpr.setPosition(x, PiPoFruitActivity.CAMERA_HEIGHT - lifeSpr.getHeight());
					lifeSpr.setVisible(true);
					lifeSpr.setColor(Color.RED);
					VibrateModifier vibra = new VibrateModifier(1, 2, 2, 50, true, lifeSpr.getX(), lifeSpr.getY(), new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							lifeSpr.setVisible(false);
							
							// life is read when the flash ends, so a life restored during the
							// shake prevents the end.
							if (life<=0){
								activity.BOM.play(1);
								setState(FINISH);
							}
						}
					});
					vibra.setAutoUnregisterWhenFinished(true);
					lifeSpr.registerEntityModifier(vibra);
					break;
				}
			}
		}
		timeGameOver = System.currentTimeMillis();
	}

	/**
	 * Lives are capped at three. Icons are lost from index 0 upward, so searching from the end
	 * restores the most recently lost one; with no lost icon, nothing changes.
	 */
	public void addLife() {
		if (life < 3)
			life++;
		for (int i = vtLife.size()-1; i >= 0; i--){
			AnimatedSprite lifeSpr = vtLife.elementAt(i);
			if (lifeSpr.getCurrentTileIndex() == 1){
				lifeSpr.setCurrentTileIndex(0);
				break;
			}
		}
	}

	public Number scoreNumber;
	private Number timeNumber;
	
	private Vector<Star> vtStar;
	
	/**
	 * Five stars on each side; only frenzy in LIMIT_TIME updates them.
	 */
	private void initStar() {
		vtStar = new Vector<Star>();
		for (int i = 0; i < 5; i++) {
			Star star = new Star(activity, this, Star.LEFT);
			scene.attachChild(star.starSpr);
			vtStar.add(star);
		}
		for (int i = 0; i < 5; i++) {
			Star star = new Star(activity, this, Star.RIGHT);
			scene.attachChild(star.starSpr);
			vtStar.add(star);
		}
	}
	
	/**
	 * Builds one TARGET wave. It rolls a style (0 to 4), a delay pattern (0 to 2, or 1 to 2 for
	 * styles 3 and 4) and a start side. It then places one item per type from a seven-type window
	 * around the target type. Each placed item takes the next slot i in the layout.
	 */
	private void refreshTarget() {
		byte lbStyle = (byte) PiPoFruitActivity.r.nextInt(5);
		int i = 0;

		int heightlb = PiPoFruitActivity.r.nextInt(3);
		int beginPosition = PiPoFruitActivity.r.nextInt(2);

		if (lbStyle == 3 || lbStyle == 4) {
			heightlb = PiPoFruitActivity.r.nextInt(2) + 1;
		}
		int countFruitChose = 0;
		countFruitAp = 0;
		ConstcountFruitAppear = 7;
		// The bomb budget is indexed by level modulo 10, so levels 1, 11 and 21 share bom[1], and
		// levels 10, 20 and 30 use bom[0].
		int countBom = ConstFruit.bom[activity.levelTarget % 10];
		
		byte start, end;
		
	
		// The window always holds seven types including the target: type 1 gives 1 to 7, type 5
		// gives 2 to 8, and type 8 gives 2 to 8.
		if (fruitTarget.type >= 3 && fruitTarget.type <= 6){
			start = (byte) (fruitTarget.type - 3);
			end = (byte) (fruitTarget.type+3);
		}
		else if (fruitTarget.type < 3){
			start = fruitTarget.type;
			end = (byte) (fruitTarget.type + 6);
		}
		else{
			start = (byte) (fruitTarget.type - 6);
			end = fruitTarget.type;
		}
		
		byte[] types = new byte[end - start + 1];
		int typeSlot = 0;
		
		for (byte t = start; t <= end ; t++){
			types[typeSlot] = t;
			typeSlot++;
		}
		
		
		// Moves the target type to a random position so it does not always launch from the same
		// slot.
		mixArray(types,fruitTarget.type);
		
		for (byte typeIdx = 0; typeIdx < types.length; typeIdx++){
			byte type = types[typeIdx];
			// The target type always spawns as fruit. Each other type has an even chance of
			// becoming a bomb while the budget lasts; if no bomb is free, that type spawns
			// nothing.
			if (fruitTarget.type != type && PiPoFruitActivity.r.nextBoolean() && countBom > 0){
				for (Bom bom : vtBom) {
					if (bom.state == FruitBom.WAIT && !bom.choosed) {
						countBom--;
						bom.choosed = true;
						setStyleFruit(bom, i, heightlb, lbStyle, beginPosition);
						i++;
						break;
					}
				}
			} else {
				for (Fruit fruit : vtFruitResource) {
					// At most ConstcountFruitAppear fruits are chosen per wave. A type with no
					// free pooled fruit in WAIT is skipped silently, and i does not advance for
					// it.
					if (fruit.type == type && fruit.state == FruitBom.WAIT && !fruit.choosed && countFruitChose < ConstcountFruitAppear) {
						countFruitChose++;
						countFruitAp++;
						fruit.choosed = true;
						setStyleFruit(fruit, i, heightlb, lbStyle, beginPosition);
						i++;
						break;
					}
				}
			}
		}
	}
	
	// swaps the target type with a random other slot of the array
	private void mixArray(byte[] types, int except) {

		// Requires types to hold except and at least one other value; count becomes the index of
		// except. For example, {2,3,4,5,6,7,8} with except 5 and j = 0 becomes {5,3,4,2,6,7,8}.
		byte temp = (byte) except;
		byte count = 0;
		for (byte i : types){
			if (i != except){
				count++;
			} else{
				break;
			}
		}
		while (true){
			int j = PiPoFruitActivity.r.nextInt(types.length);
			
			if (types[j] != except){
				types[count] = types[j];
				types[j] = temp;
				break;
			}
			
		}
	}
	/**
	 * Slots per TARGET wave, set to 7 by refreshTarget; setStyleFruit uses it for ring angles and
	 * reverse delays.
	 */
	int ConstcountFruitAppear;
	
	
	

	/**
	 * Places an item at slot i for the wave's style. heightlb picks the delay: 0 gives 0.2 to
	 * every item, 1 counts down (7 - i) * 0.2, and 2 counts up i * 0.2, so i = 2 gets 1.0 or 0.4.
	 * Ring layouts put slot i at angle i * 2π / 7 on a circle of radius ConstFruit.R outside one
	 * screen edge. They zero the delay so the whole ring launches together.
	 */
	private void setStyleFruit(FruitBom fruit, int i, int heightlb, byte lbStyle, int beginPosition) {
		switch (heightlb) {
		case 0:
			fruit.setTimeDelay(0.2f);
			break;
		case 1:
			fruit.setTimeDelay((ConstcountFruitAppear - i) * 0.2f);
			break;
		case 2:
			fruit.setTimeDelay(i * 0.2f);
			break;
		}
		
		switch (lbStyle) {
		case WAYKT:
			switch(beginPosition){
			case 0:
				
				// A column off the left edge at x = -200, with rows 60 px apart.
				fruit.fruitSpr.setPosition(-200, i*SPACE_HEIGHT);
				break;
			case 1:
				final float r = ConstFruit.R;
				
				float rota = (float)(i*(2*Math.PI/ConstcountFruitAppear));

				fruit.fruitSpr.setPosition((float)(-r + r*Math.cos(rota) - fruit.fruitSpr.getWidth()), 
						(float)(PiPoFruitActivity.CAMERA_HEIGHT/2 + r * Math.sin(rota) - fruit.fruitSpr.getHeight()/2));
			
				fruit.setTimeDelay(0);
				break;
			}
			break;
		case WAYTO:
			switch(beginPosition){
			case 0:
				// A column just off the right edge, with rows 60 px apart.
				fruit.fruitSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH + fruit.fruitSpr.getWidth(), i*SPACE_HEIGHT);
				break;
			case 1:
				final float r = ConstFruit.R;
				
				float rota = (float)(i*(2*Math.PI/ConstcountFruitAppear));

				fruit.fruitSpr.setPosition((float)(PiPoFruitActivity.CAMERA_WIDTH + r + r*Math.cos(rota)) - fruit.fruitSpr.getWidth()/2, 
						(float)(PiPoFruitActivity.CAMERA_HEIGHT/2 + r * Math.sin(rota)- fruit.fruitSpr.getHeight()/2));
				fruit.setTimeDelay(0);
				break;
			}
			break;
		case WAYFB:
			switch(beginPosition){
			case 0:
				// A row along the bottom, 80 px apart and 20 px below the screen.
				fruit.fruitSpr.setPosition(i * SPACE_WIDTH, PiPoFruitActivity.CAMERA_HEIGHT + 20);
				// Fruits to the left of the middle get a larger toX the further they are from the
				// centre, and so do fruits to the right. Example: with ConstcountFruitAppear 7 and i
				// 0, toX = 3*2*80 = 480.
				if (i < ConstcountFruitAppear/2){
					fruit.toX = (ConstcountFruitAppear/2 - i) * 2* SPACE_WIDTH;
				} else{
					// Slot 3 is the middle and gets toX 0; slot 5 gets (5 - 3) * 2 * 80 = 320.
					fruit.toX = (i - ConstcountFruitAppear/2)*2 * SPACE_WIDTH;
				}
				break;
			case 1:
				final float radius = ConstFruit.R;
				
				float rota = (float)(i*(2*Math.PI/ConstcountFruitAppear));

				fruit.fruitSpr.setPosition((float)(PiPoFruitActivity.CAMERA_WIDTH/2 + radius * Math.cos(rota)) - fruit.fruitSpr.getWidth()/2, 
						(float) (PiPoFruitActivity.CAMERA_HEIGHT + radius + radius * Math.sin(rota) - fruit.fruitSpr.getHeight()/2));
				fruit.setTimeDelay(0);
				break;
			}
			break;
		case WAYLT:
			fruit.fruitSpr.setPosition(0, PiPoFruitActivity.CAMERA_HEIGHT + 20);
			// All items start at the bottom-left. toX is CAMERA_WIDTH - 80 * (7 - i), so slot 0
			// gets CAMERA_WIDTH - 560 and slot 6 gets CAMERA_WIDTH - 80.
			fruit.toX = PiPoFruitActivity.CAMERA_WIDTH -SPACE_WIDTH * (ConstcountFruitAppear -i);
			fruit.toY = PiPoFruitActivity.CAMERA_HEIGHT;
			fruit.height = 400;
			break;
		case WAYB:
			// Items start under the bottom edge at CAMERA_WIDTH - 80 * (7 - i) with toX = -80 * (7
			// - i), so slot 0 has toX -560.
			fruit.fruitSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH - (ConstcountFruitAppear -i)* SPACE_WIDTH, PiPoFruitActivity.CAMERA_HEIGHT + 20);
			fruit.toX = -SPACE_WIDTH * (ConstcountFruitAppear -i);
			fruit.toY = PiPoFruitActivity.CAMERA_HEIGHT;
			fruit.height = 400;
			break;
		}
		fruit.setStyle(lbStyle);
	}
	
	/**
	 * Picks a limit-time wave. Rolls 0 and 1 of five (40%) give a line wave and the rest a fan
	 * wave; frenzy waves carry no bombs.
	 */
	private void nextWayLimitTime(){
		int wayRoll = PiPoFruitActivity.r.nextInt(5);

		if (wayRoll < 2){
			way = WAYLT;
		}
		else{
			way = WAYFB;
		}
			switch(way){
			case WAYFB:
				// A fan wave has 3 to 5 fruits, and one roll in three sets countBomFB to 1.
				countFruitFB = PiPoFruitActivity.r.nextInt(3) + 3;
				if (PiPoFruitActivity.r.nextInt(3) == 0)
					countBomFB = 1;
				else
					countBomFB = 0;
				if (zenmodeState){
					initWayFBTimeLimit(countFruitFB, 0);
				}else{
					initWayFBTimeLimit(countFruitFB, countBomFB);
				}
				break;
			case WAYLT:
				countFruitLT = PiPoFruitActivity.r.nextInt(3) + 5;
				
				if (zenmodeState){
					initWayLTTimeLimit(countFruitLT, 0, 0.3f);
				}
				else{
					initWayLTTimeLimit(countFruitLT, countBomLT, ConstFruit.DELTA_TIME_DELAY_TIME_LIMIT);
				}

				// The bomb count steps 0, 0.25 and so on up to 1.75 across line waves. On reaching
				// 2 it drops to 1, so it then cycles 1 to 1.75. It advances in frenzy too.
				countBomLT += 0.25;
				if (countBomLT >= 2)
					countBomLT = 1;
				break;
			}
	}

	
	/**
	 * The bomb loop runs over bombs by index from i = 0 to the floor of countBomLT2 inclusive.
	 * Each bomb joins on a coin flip with delay nextInt(20) / 4, an int division giving 0 to 4.
	 * Fruits take the first unchosen pool entries with delays stepped by
	 * ConstFruit.DELTA_TIME_DELAY_TIME_LIMIT; delta only feeds deltaTime.
	 */
	private void initWayLTTimeLimit(float countFruitLT2, float countBomLT2, float delta) {
			if (countBomLT2 > 0){
				for (int i=0; i<= countBomLT2; i++){
					if (PiPoFruitActivity.r.nextBoolean()){
						Bom bom = vtBom.elementAt(i);
						bom.choosed = true;
						bom.setTimeDelay(PiPoFruitActivity.r.nextInt(20)/4);
					}
				}
			}

			for (int i = 0; i < countFruitLT2; i++) {
				for (Fruit fruit : vtFruitResource) {
					if (!fruit.choosed) {
						fruit.setState(FruitBom.WAIT);
						fruit.choosed = true;
						fruit.setTimeDelay(ConstFruit.DELTA_TIME_DELAY_TIME_LIMIT * i);
						break;
					}
				}
			}
			// The cast truncates the sum to whole seconds before scaling: 6 fruits, delta 0.5 and
			// a jump time of 2.2 give 4.7, so 4000 ms.
			deltaTime = (long) ((countFruitLT2-1) * delta + Fruit.TIME_JUMP) * 1000;
		
	}

	

	/**
	 * With countBomFB2 at 1, the inclusive loop runs for i = 0 and 1, so bombs 0 and 1 launch at
	 * once. Fruits take the first countFruit unchosen pool entries, all with delay 0.
	 */
	private void initWayFBTimeLimit(int countFruit, float countBomFB2) {
		if (countBomFB2 > 0){
			for (int i=0; i<= countBomFB2; i++){
				Bom bom = vtBom.elementAt(i);
				bom.choosed = true;
				bom.setTimeDelay(0);
			}
		}
		
		for (int i = 0; i < countFruit; i++) {
			for (Fruit fruit : vtFruitResource) {
				if (!fruit.choosed) {
					fruit.setState(FruitBom.WAIT);
					fruit.choosed = true;
					
					fruit.setTimeDelay(0);
					break;
				}
			}
		}
		
		// The cast binds to TIME_JUMP alone, so a jump time of 2.2 becomes 2 and then 2000 ms.
		deltaTime = (long) Fruit.TIME_JUMP * 1000;
	}
	
	/**
	 * Runs each frame in LIMIT_TIME. At zero it first ends double so its banked points reach the
	 * score, then finishes. Otherwise frenzy spawns on its own fixed interval and animates stars,
	 * and normal play spawns once deltaTime has passed. Each bonus ends after its own duration,
	 * measured from its start time.
	 */
	private void updateTimeLimit() {
		if (timePlay <= 0) {
			if (doubleState)
				setStateGameisDoubleScore(false);
			activity.TIMEUP.play(1);
			setState(FINISH);
		} else {
			if (zenmodeState) {
				if (System.currentTimeMillis() - timeRefresh > ConstFruit.TIME_REFRESH_TIMELIMIT_FRENZY) {
					timeRefresh = System.currentTimeMillis();
					nextWayLimitTime();
				}
				updateStar();
				
			} else {
				if (iceState){
					if (System.currentTimeMillis() - timeRefresh > (deltaTime)){
						timeRefresh = System.currentTimeMillis();
						nextWayLimitTime();
					}
				}else{
					if (System.currentTimeMillis() - timeRefresh > (deltaTime)) {
						timeRefresh = System.currentTimeMillis();
						nextWayLimitTime();
					}
				}
			}
			
			// Special fruits are re-armed on a fixed period, the first time on the first frame.
			if (System.currentTimeMillis() - timeRefeshFruitSpecial > ConstFruit.TIME_REFEST_FRUITSPECIAL){
				timeRefeshFruitSpecial = System.currentTimeMillis();
				refreshVtFruitSpecial();
			}
			
			// The clock does not tick while ice lasts. timeStamp is not moved meanwhile, so the
			// first tick after ice ends comes at once.
			if (iceState){
				if (System.currentTimeMillis() - timeStartIce > ConstFruit.TIME_ICE){
					// end Ice
					setStateGameisIce(false);
				}
			}else{
				if (System.currentTimeMillis() - timeStamp >= 1000){
					timeStamp = System.currentTimeMillis();
					timePlay--;
					timeNumber.drawStringRight("0:"+timePlay, PiPoFruitActivity.CAMERA_WIDTH, 10);
				}
			}
			if (doubleState){
				if (System.currentTimeMillis() - timeStartDouble > ConstFruit.TIME_DOUBLE){
					// end Double
					setStateGameisDoubleScore(false);
				}
			}
			
			if (zenmodeState){
				if (System.currentTimeMillis() - timeStartZenmode > ConstFruit.TIME_FRENZY){
					// end zenmode
					setStateGameZenmode(false);
				}
			}		
			
			// Cuts are only tested once a touch has happened.
			if (isdown)
				checkLimitTime();
		}
	}

	
	/**
	 * The first five classic waves follow ConstFruit.way in order. After that a six-way roll gives
	 * WAYTO on 0 to 1, WAYLT on 2, WAYFB on 3 to 4, and on 5 a coin between WAYB and WAYTO, so
	 * WAYTO comes 5 times in 12.
	 */
	private void nextWay() {
		if (countWay < 4){
			countWay ++;
			way = ConstFruit.way[countWay];
		}else{
			int wayRoll = PiPoFruitActivity.r.nextInt(6);
			
			if (wayRoll == 0 || wayRoll == 1){
				way = WAYTO;
			}			
			else if (wayRoll == 2){
					way = WAYLT;
			}
			else if (wayRoll == 3 || wayRoll == 4){
				way = WAYFB;
			}	
			else{
				if (PiPoFruitActivity.r.nextBoolean())
					way = WAYB;
				else
					way = WAYTO;
			}
		}
		// speed up gradually
		if (Fruit.TIME_JUMP > ConstFruit.TIME_JUMP_NORMAL)
		Fruit.TIME_JUMP -= ConstFruit.DELTA_TIME_SUB;
		int countTemp;

			switch (way) {
			case WAYKT:
				// With these arguments the wave is up to eight fruits (see initWayKT).
				initWayKT(2, 6, 2, 3);
			break;
			case WAYTO:
				// One roll in six gives five fruits, two in six give four, and three in six give
				// three.
				countTemp = PiPoFruitActivity.r.nextInt(6);
				if (countTemp == 0){
					initWayTo(5);
				}else if(countTemp == 1 || countTemp == 2){
					initWayTo(4);
				}else 
				{
					initWayTo(3);
				}
				
				break;
			case WAYFB:
				// The fruit count grows by 0.25 per fan wave until it reaches 4; initWayFB rounds
				// it up, so 1.25 already gives two fruits.
				initWayFB(fruitApwithBom,1);
				if (fruitApwithBom < 4)
				fruitApwithBom += 0.25;		
				if (bomApwithFruit < 2.5)
				bomApwithFruit += 0.025f;
				break;
			case WAYLT:
				// The wave uses the current counts, then they advance: bombs by 0.1 until at least
				// 3, and fruits cycling 5, 6, 7, 5.
				initWayLT(deltaTimeLT, countFruitLT,countBomLT);
				if (countBomLT < 3){
					countBomLT += 0.1;
				}
				if (countFruitLT < 7)
					countFruitLT ++;
				else
					countFruitLT = 5;
				break;
			case WAYB:
				if (bomAp < 3)
					bomAp += 0.5;
				else
					bomAp = 1;
				initWayFB(0, bomAp);
			break;
		}
	
	}

	/**
	 * timeRefreshClassic_0 starts at 0, so the first wave spawns on the first frame; each later
	 * wave waits the deltaTime set by the wave before it.
	 */
	private void updateClassic_0() {
		if (System.currentTimeMillis() - timeRefreshClassic_0 > deltaTime) {
			nextWay();
			lb = true;
			timeRefreshClassic_0 = System.currentTimeMillis();
		}
		if (isdown)
			checkLimitTime();
		
	}

	
	/**
	 * Launches up to countFruit unchosen fruits at delays 0, timeDelay, 2 * timeDelay and so on,
	 * then one more at x1 * timeDelay and one at x2 * timeDelay. With nextWay's (2, 6, 2, 3) the
	 * delays are 0, 2, 4, 6, 8, 10, 4 and 6, eight fruits when the pool allows.
	 */
	private void initWayKT(float timeDelay, int countFruit, int x1, int x2) {
		int i = 0;
		for (Fruit fruit : vtFruitResource) {
			if (!fruit.choosed) {
				fruit.setState(FruitBom.WAIT);
				fruit.choosed = true;
				fruit.setTimeDelay(i*timeDelay);
				i++;
				if (i >= countFruit) break;
			}
		}
		for (Fruit fruit : vtFruitResource) {
			if (!fruit.choosed) {
				fruit.setState(FruitBom.WAIT);
				fruit.choosed = true;
				
				fruit.setTimeDelay(x1*timeDelay);
				break;
			}
		}
		for (Fruit fruit : vtFruitResource) {
			if (!fruit.choosed) {
				fruit.setState(FruitBom.WAIT);
				fruit.choosed = true;
				
				fruit.setTimeDelay(x2*timeDelay);
				break;
			}
		}
		
		// For example, a jump time of 2.2 gives 2.2 + 5 * 2 = 12.2, truncated to 12000 ms.
		deltaTime = (long) (Fruit.TIME_JUMP +(countFruit-1) * timeDelay) * 1000;
	}
	
	/**
	 * Fruit delays run from 1 * d to n * d because i is raised before use. Bombs launch until i
	 * reaches countBomLT2, so fractions round up: 0.1 gives one bomb and 1.1 gives two. A count of
	 * 0 launches none.
	 */
	private void initWayLT(float deltaTimeLT2, float countFruitLT2, float countBomLT2) {
			int i = 0;
			for (Fruit fruit : vtFruitResource) {
				if (!fruit.choosed) {
					i++;
					fruit.setState(FruitBom.WAIT);
					fruit.choosed = true;
					
					fruit.setTimeDelay(i*deltaTimeLT2);
					if (i >= countFruitLT2) break;
				}
			}
			if (countBomLT2 > 0){
				i = 0;
				for (Bom bom : vtBom) {
					if (!bom.choosed) {
						i++;
						bom.setState(FruitBom.WAIT);
						bom.choosed = true;
						bom.setTimeDelay(PiPoFruitActivity.r.nextInt(4));
						if (i >= countBomLT2) break;
					}
				}
			}
			// Each classic line wave shortens deltaTimeLT by 0.045 while it is above 0.5. From 0.8
			// it reaches 0.485 after seven waves and stays there.
			if (deltaTimeLT > limitTimeLT)
				deltaTimeLT -= 0.045f;
			
			// For example, 5 fruits at 0.8 with a jump time of 2.2 give 6.2, truncated to 6 and
			// then 6500 ms.
			deltaTime = (long) (Fruit.TIME_JUMP + (countFruitLT2) * deltaTimeLT2) * 1000 + 500;
	}

	/**
	 * The fruit count rounds fruitApwithBom2 up, so 1.25 gives two, and 0 skips fruit. The bomb
	 * loop raises i before its check, so at least one free bomb always launches, and 2.5 gives
	 * three. Bomb-only waves get a delay of 0, 0.25, 0.5 or 0.75; mixed waves delay everything by
	 * 1.
	 */
	private void initWayFB(float fruitApwithBom2, float bomAp2){		
		int i = 0;
		if (fruitApwithBom2 > 0){
			for (Fruit fruit : vtFruitResource) {
				if (!fruit.choosed) {
					fruit.setState(FruitBom.WAIT);
					fruit.choosed = true;
					
					fruit.setTimeDelay(1);
					i++;
					if (i >= fruitApwithBom2) break;
				}
			}
		}
		i = 0;
		for (Bom bom : vtBom) {
			if (!bom.choosed) {
				i++;
				bom.setState(FruitBom.WAIT);
				bom.choosed = true;
				if (fruitApwithBom2 == 0){
					bom.setTimeDelay(PiPoFruitActivity.r.nextInt(4)/4f);
				}
				else
					bom.setTimeDelay(1);
				if (i >= bomAp2) break;
			}
		}
		
		// For example, a jump time of 2.2 gives 3.2, truncated to 3, then 3500 ms.
		deltaTime = (long) (Fruit.TIME_JUMP + 1) * 1000 + 500;
	}
	
	/**
	 * Launches up to countFruit unchosen fruits, all with delay 1; the next wave follows after a
	 * fixed 3000 ms.
	 */
	private void initWayTo(int countFruit){
	
		int i = 0;
		for (Fruit fruit : vtFruitResource) {
			if (!fruit.choosed) {
				i++;
				fruit.setState(FruitBom.WAIT);
				fruit.choosed = true;
				fruit.setTimeDelay(1);
				if (i >= countFruit) break;
			}
		}
		deltaTime = 3000;
	}

	/**
	 * TARGET waves come every 3500 ms and the clock ticks once per second. The completion check
	 * fires 1000 ms after the white fade sets isComplete. nextLevel must run before
	 * setState(COMPLETE), because the COMPLETE branch reads levelTarget and finishTarget.
	 */
	private void updateTarget() {
		if (timePlay <= 0) {
			activity.TIMEUP.play(1);
			setState(FINISH);
		} else {
			if (System.currentTimeMillis() - timeRefresh > 3500) {
				timeRefresh = System.currentTimeMillis();
				refreshTarget();
			}
			if (isdown)
				checkTarget();
			if (System.currentTimeMillis() - timeStamp >= 1000){
				timeStamp = System.currentTimeMillis();
				timePlay--;
				timeNumber.drawStringRight("0:"+timePlay, PiPoFruitActivity.CAMERA_WIDTH, 10);
			}
		}
		if (isComplete && System.currentTimeMillis() - tComplete > 1000){
			isComplete = false;
			nextLevel();
			setState(COMPLETE);
		}
	}

	/**
	 * Called once per frame from the scene's update handler, after the touch phase is applied.
	 */
	public void update() {
		int scorePlusFruit = 0;
		switch (state) {
		case PLAY:
			switch(stateScene){
			case LIMIT_TIME:
				updateTimeLimit();
				break;
			case TARGET:
				updateTarget();
				break;
			case CLASSIC_0:
				updateClassic_0();
				break;
			}
			updateFruit();
			updateBom();
			updateCombo();
			break;
		case IN_BOM:
			// While a bomb is going off, only bombs and fruits already cut (EXPLOISE) keep
			// animating, and no new waves spawn.
			updateBom();
			for (Fruit fruit : vtFruitResource) {
				if (fruit.state == FruitBom.EXPLOISE) {
					fruit.update();
				}
			}
			break;
		case FINISH:
			// After a one-second pause the scene is stripped. This also removes the update handler
			// that calls this method, so the handoff below runs once.
			if (System.currentTimeMillis() - timeGameOver > 1000){
				scene.clearTouchAreas();
				scene.clearUpdateHandlers();
				scene.detachChildren();
				scene.clearChildScene();
				scene.clearEntityModifiers();
				
				switch(stateScene){
				case LIMIT_TIME:
					int scorePlusBom = 0;
					// End bonuses for LIMIT_TIME: 30 minus the bomb-combo count and 30 minus the
					// fruit-combo count, each floored at 0, plus a weighted combo sum. For
					// example, countComboBom 5 gives 25, and 4 blade combos, 1 blitz and 1 great
					// give 4 + 2 + 3 = 9.
					if (30- countComboBom > 0){
						scorePlusBom = 30- countComboBom;
					}

					int scorePlusCombo = countComboBladeFix + countComboBlitzFix * 2 + countGreat_blitz * 3
							+ countAwersome_blitz * 4 + countSuper_blitz * 5
							+ countHyper_blitz * 6 + countUnBelie_blitz * 7;

					if (30- countFruitCombo > 0)
						scorePlusFruit = 30 - countFruitCombo;
		
					setSceneResultLimitTime(scorePlusBom, scorePlusCombo, scorePlusFruit);
					break;
				// A TARGET round that runs out of time goes to the completion screen marked
				// NOT_COMPLETE for the same level.
				case TARGET:
					activity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							destroy();
							final IAsyncCallback callback = new IAsyncCallback() {
								@Override
								public void workToDo() {	
									activity.setComplete(new CompleteScene(activity, activity.levelTarget, CompleteScene.NOT_COMPLETE));
									activity.getCompleteTarget().onLoadScene(activity);
								}
								@Override
								public void onComplete() {
									activity.setState(PiPoFruitActivity.COMPLETE_TARGET);
								}				
							};
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
									mAsyncTaskLoader.execute(callback);
								}
							});
						}
					});	
				
					break;
				case CLASSIC_0:
					setSceneResult();


					break;
				}		

			}

			break;
		}
		
	}

	/**
	 * Tears down on the update thread, then loads a ResultClassic with the final score through the
	 * same loader handoff used by rePlay.
	 */
	private void setSceneResult() {
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				destroy();
				final IAsyncCallback callback = new IAsyncCallback() {
					@Override
					public void workToDo() {	
						activity.setResult(new ResultClassic(activity, activity.score));
						activity.sceneResult.onLoadScene(activity);
					}
					@Override
					public void onComplete() {
						activity.setState(PiPoFruitActivity.RESULT);
					}				
				};
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
						mAsyncTaskLoader.execute(callback);
					}
				});
			}
		});
	}
	
	/**
	 * Same handoff as setSceneResult, but it builds a ResultScene that also receives the three end
	 * bonuses.
	 */
	private void setSceneResultLimitTime(final int scorePlusBom, final int scorePlusCombo, final int scorePlusFruit) {
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				destroy();
				final IAsyncCallback callback = new IAsyncCallback() {
					@Override
					public void workToDo() {	
						activity.setResult(new ResultScene(activity, stateScene, activity.score, scorePlusBom, scorePlusCombo, scorePlusFruit));
						activity.sceneResult.onLoadScene(activity);
					}
					@Override
					public void onComplete() {
						activity.setState(PiPoFruitActivity.RESULT);
					}				
				};
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
						mAsyncTaskLoader.execute(callback);
					}
				});
			}
		});
	
	}

	/**
	 * Every special fruit is re-armed with a fresh delay of 10 to 65 in steps of 5.
	 */
	private void refreshVtFruitSpecial(){
		for (Fruit fruit : vtFruitSpecial){
			fruit.choosed = PiPoFruitActivity.r.nextBoolean();
			fruit.choosed = true;
			if (fruit.choosed)
				fruit.setTimeDelay((PiPoFruitActivity.r.nextInt(12)+ 2)*5);
		}
	}

	/**
	 * FINISH stamps timeGameOver, so update waits a second before teardown. It shows time-up in
	 * LIMIT_TIME and TARGET, and game-over in CLASSIC_0. COMPLETE tears down at once and builds
	 * CompleteScene from finishTarget and levelTarget.
	 */
	public void setState(final int state) {
		this.state = state;
		switch (this.state) {
		case PLAY:
			if (stateScene == TARGET){
				fruitTarget.setVisible(true);
				timeNumber.setVisible(true);
			}
			break;
		case FINISH:
			timeGameOver = System.currentTimeMillis();
			switch(stateScene){
			case LIMIT_TIME:
			case TARGET:
				overTime.setVisible(true);				
				break;
			case CLASSIC_0:
				gameoverSpr.setVisible(true);
				break;
			}
			break;
		case COMPLETE:
			activity.COMPLETE_M.play(1);
			activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					destroy();
					final IAsyncCallback callback = new IAsyncCallback() {
						@Override
						public void workToDo() {	
							if (finishTarget)
								activity.setComplete(new CompleteScene(activity, activity.levelTarget, CompleteScene.NOT_COMPLETE));
							else
								activity.setComplete(new CompleteScene(activity, activity.levelTarget, CompleteScene.COMPLETE));
							activity.getCompleteTarget().onLoadScene(activity);
						}
						@Override
						public void onComplete() {
							activity.setState(PiPoFruitActivity.COMPLETE_TARGET);
						}				
					};
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
							mAsyncTaskLoader.execute(callback);
						}
					});
				}
			});
			
			break;
		}
	}
	
	/**
	 * doubleState is cleared before addScore runs, so the banked map.scoreDouble is paid into the
	 * real score doubled instead of being banked again; 15 banked adds 30.
	 */
	public void setStateGameisDoubleScore(boolean mdouble) {
		doubleState = mdouble;
		if (mdouble){
			timeStartDouble = System.currentTimeMillis();
			rankTitleAfterDouble();
		}else{
			addScore(map.scoreDouble*2);
			rankFinishDouble();
		}
	}

	
	/**
	 * Only valid in LIMIT_TIME, where backgroundICE exists. The jump time depends on whether
	 * frenzy is running. Both entering and leaving ice call setAllFruitBomICE over the items in
	 * flight.
	 */
	public void setStateGameisIce(boolean mice) {
		iceState = mice;
		if (mice){	
			timeStartIce = System.currentTimeMillis();
			if (zenmodeState)
				FruitBom.TIME_JUMP = ConstFruit.TIME_JUMP_FRENZY_ICE;
			else
				FruitBom.TIME_JUMP = ConstFruit.TIME_JUMP_ICE;
			backgroundICE.setVisible(true);			
			rankTitleAfterICE();
			setAllFruitBomICE();
		}else{
			// Ending ice restores frenzy's jump time of 1.7 while frenzy runs, else the base 2.2.
			if (zenmodeState)
				FruitBom.TIME_JUMP = ConstFruit.TIME_JUMP_FRENZY;
			else
				FruitBom.TIME_JUMP = ConstFruit.TIME_JUMP_NORMAL;
			backgroundICE.setVisible(false);
			rankFinishICE();
			setAllFruitBomICE();
		}
	}
	
	/**
	 * Only chosen items in FLY are switched. Pooled fruits and bombs use the frenzy variant only
	 * while frenzy runs, but special fruits always use it. vtFruitSpecial must exist, which holds
	 * in LIMIT_TIME.
	 */
	private void setAllFruitBomICE(){
		for (Fruit fruit : vtFruitResource){
			if (fruit.choosed && fruit.state == FruitBom.FLY){
				if (zenmodeState)
					fruit.setStateFrenyToICE();
				else
					fruit.setStateToICE();
			}
		}
		for (FruitBom fruit : vtBom){
			if (fruit.choosed && fruit.state == FruitBom.FLY){
				if (zenmodeState)
					fruit.setStateFrenyToICE();
				else
					fruit.setStateToICE();
			}
		}
		for (Fruit fruit : vtFruitSpecial){
			if (fruit.choosed && fruit.state == FruitBom.FLY){
				fruit.setStateFrenyToICE();
			}
		}
	}

	/**
	 * The jump time follows ice: frenzy under ice uses TIME_JUMP_FRENZY_ICE, and ending frenzy
	 * under ice falls back to TIME_JUMP_ICE.
	 */
	public void setStateGameZenmode(boolean mZenmode) {
		zenmodeState = mZenmode;
		if (mZenmode){ 
			timeStartZenmode = System.currentTimeMillis();
			if (iceState)
				Fruit.TIME_JUMP = ConstFruit.TIME_JUMP_FRENZY_ICE;
			else
				Fruit.TIME_JUMP = ConstFruit.TIME_JUMP_FRENZY;
			rankTitleAfterFrenzy();
		}else{
			if (iceState)
				Fruit.TIME_JUMP = ConstFruit.TIME_JUMP_ICE;
			else
				Fruit.TIME_JUMP = ConstFruit.TIME_JUMP_NORMAL;
			rankFinishFrenzy();
		}
	}

	
	
	/**
	 * Orders the bonus titles by start time, with the newest last. Alone, frenzy takes the single
	 * view. With one other bonus active, that one takes the first of two slots. With both active,
	 * the earlier of double and ice goes first.
	 */
	private void rankTitleAfterFrenzy() {
		byte count = 0;
		if (iceState) count++;
		if (doubleState) count++;
		if (count == 0){
			map.setMapFrenzy(true);
		}
		
		if (count == 1){ // 2 cai
			if (iceState)
				map.titleFirstTwo(Map.ICE);
			if (doubleState)
				map.titleFirstTwo(Map.DOUBLE);
			map.titleSecondTwo(Map.FRENZY);
		}
		if (count == 2){  //3cai
			// Start times are only compared while both bonuses are active, so stale stamps from
			// earlier bonuses never decide the order.
			if (timeStartDouble < timeStartIce){
				map.titleFirstThree(Map.DOUBLE);
				map.titleSecondThree(Map.ICE);
			}else{
				map.titleFirstThree(Map.ICE);
				map.titleSecondThree(Map.DOUBLE);
			}
			map.titlethirdThree(Map.FRENZY);
		}
		
	}
	
	/**
	 * Same ordering as rankTitleAfterFrenzy, with double as the newest title.
	 */
	private void rankTitleAfterDouble() {
		byte count = 0;
		if (iceState) count++;
		if (zenmodeState) count++;
		if (count == 0){
			map.setMapDouble(true);
		}
		
		if (count == 1){ // 2 cai
			if (iceState)
				map.titleFirstTwo(Map.ICE);
			if (zenmodeState)
				map.titleFirstTwo(Map.FRENZY);
			map.titleSecondTwo(Map.DOUBLE);
		}
		if (count == 2){  //3cai
			if (timeStartZenmode < timeStartIce){
				map.titleFirstThree(Map.FRENZY);
				map.titleSecondThree(Map.ICE);
			}else{
				map.titleFirstThree(Map.ICE);
				map.titleSecondThree(Map.FRENZY);
			}
			map.titlethirdThree(Map.DOUBLE);
		}
	}
	
	/**
	 * Same ordering as rankTitleAfterFrenzy, with ice as the newest title.
	 */
	private void rankTitleAfterICE() {
		byte count = 0;
		if (doubleState) count++;
		if (zenmodeState) count++;
		if (count == 0){
			map.setMapICE(true);
		}
		if (count == 1){ // 2 cai
			if (doubleState)
				map.titleFirstTwo(Map.DOUBLE);
			if (zenmodeState)
				map.titleFirstTwo(Map.FRENZY);
			map.titleSecondTwo(Map.ICE);
		}
		if (count == 2){  //3cai
			if (timeStartZenmode < timeStartDouble){
				map.titleFirstThree(Map.FRENZY);
				map.titleSecondThree(Map.DOUBLE);
			}else{
				map.titleFirstThree(Map.DOUBLE);
				map.titleSecondThree(Map.FRENZY);
			}
			map.titlethirdThree(Map.ICE);
		}
	}

	/**
	 * Removes the frenzy title and lays out the rest. One remaining bonus returns to its single
	 * view; two go into the two-slot layout ordered by start time; with none left, only the clear
	 * happens.
	 */
	private void rankFinishFrenzy() {
		byte count = 0;
		if (doubleState) count++;
		if (iceState) count++;
		map.setMapFrenzy(false);
		if (count == 1){ // 2 cai
			if (iceState)
				map.setMapICE(true);
			if (doubleState)
				map.setMapDouble(true);
		}
		if (count == 2){  //3cai
			if (timeStartDouble < timeStartIce){
				map.titleFirstTwo(Map.DOUBLE);
				map.titleSecondTwo(Map.ICE);
			}else{
				map.titleFirstTwo(Map.ICE);		
				map.titleSecondTwo(Map.DOUBLE);
			}
		}
	}
	
	/**
	 * Same relayout as rankFinishFrenzy, after removing the double title.
	 */
	private void rankFinishDouble() {
		byte count = 0;
		if (iceState) count++;
		if (zenmodeState) count++;
		map.setMapDouble(false);
		if (count == 1){ // 2 cai
			if (iceState)
				map.setMapICE(true);
			if (zenmodeState)
				map.setMapFrenzy(true);
		}
		if (count == 2){  //3cai
			if (timeStartZenmode < timeStartIce){
				map.titleFirstTwo(Map.FRENZY);
				map.titleSecondTwo(Map.ICE);
			}else{
				map.titleFirstTwo(Map.ICE);		
				map.titleSecondTwo(Map.FRENZY);
			}
		}	
	}
	
	/**
	 * Same relayout as rankFinishFrenzy, after removing the ice title.
	 */
	private void rankFinishICE() {
		byte count = 0;
		if (doubleState) count++;
		if (zenmodeState) count++;
		map.setMapICE(false);
		if (count == 1){ // 2 cai
			if (doubleState)
				map.setMapDouble(true);
			if (zenmodeState)
				map.setMapFrenzy(true);
		}
		if (count == 2){  //3cai
			if (timeStartZenmode < timeStartDouble){
				map.titleFirstTwo(Map.FRENZY);
				map.titleSecondTwo(Map.DOUBLE);
			}else{
				map.titleFirstTwo(Map.DOUBLE);		
				map.titleSecondTwo(Map.FRENZY);
			}
		}
	}
	
	public void drawScore(){
		scoreNumber.drawNumberLeft(""+activity.score, 10, 10);

	}
	/**
	 * TARGET never scores here. During double, points are banked in the map and the visible score
	 * is not redrawn. In CLASSIC_0, each hundred crossed below 1000 restores a life: from 195,
	 * adding 10 crosses 200 and calls addLife once. From 1000 upward the loop does not run.
	 */
	public void addScore(int plus){
		if (stateScene != TARGET){
			if (doubleState){
				map.addScoreDouble(plus);
			}else{
				if (stateScene == CLASSIC_0){
					// one extra life for every 100 points crossed
					for (int i = activity.score/100; i < 10 ; i++){
						if (activity.score < (i+1)*100 && activity.score+plus >= (i+1)*100){
							addLife();
						}
					}
				}
				activity.score += plus;

				drawScore();
			}
		}
	}
	
	/**
	 * Only chosen items are updated; vtFruitSpecial is null outside LIMIT_TIME.
	 */
	public void updateFruit() {
		for (Fruit fruit : vtFruitResource) {
			if (fruit.choosed) {
				fruit.update();
			}
		}
		if (vtFruitSpecial != null){
			for (Fruit fruit : vtFruitSpecial) {
				if (fruit.choosed) {
					fruit.update();
				}
			}
		}
	}

	public void updateBom() {
		for (Bom bom : vtBom) {
			if (bom.choosed) {
				bom.update();
			}
			// Iteration stops at the first bomb in EXPLOISE, which leaves the bombs after it
			// un-updated for that frame.
			if (bom.state == FruitBom.EXPLOISE){
				break;
			}
		}
	}
	
	/**
	 * vtStar exists only in LIMIT_TIME, and only frenzy calls this.
	 */
	public void updateStar() {
		for (Star star : vtStar) {
			star.update();
		}
	}

	@Override
	public void returnToMenu() {

	}

	/**
	 * Cut test for segments that are visible and not flattened (scaleY above 0.1); each segment
	 * cuts at most one fruit. countFruitCuted restarts when it equals countFruitAp, which only
	 * refreshTarget sets.
	 */
	public void check() {	
		for (Sprite bladeSpr : blade.vtCut){
			if (bladeSpr.isVisible() && bladeSpr.getScaleY() > 0.1f){
				for (Fruit fruit : vtFruitResource) {
					if (fruit.state == FruitBom.FLY && fruit.fruitSpr.isVisible()
							&& fruit.checkColisFruit(fruit.fruitSpr, bladeSpr)) {
						// The slice sprite is centred on the fruit, and the trail sprite on the
						// blade segment; both take the segment's rotation.
						fruit.vetbanSpr.setPosition(fruit.fruitSpr.getX() + fruit.fruitSpr.getWidth() / 2
								- fruit.vetbanSpr.getWidth() / 2, fruit.fruitSpr.getY()
								+ fruit.fruitSpr.getHeight() / 2 - fruit.vetbanSpr.getHeight()
								/ 2);
						fruit.vetbanSpr.setRotationCenter(fruit.vetbanSpr.getWidth() / 2 , fruit.vetbanSpr.getHeight() / 2 );
						fruit.vetbanSpr.setRotation(bladeSpr.getRotation());
						fruit.setState(FruitBom.EXPLOISE);
						
						fruit.vetChemDaiSpr.setPosition(bladeSpr.getX() + bladeSpr.getWidth()/2 - fruit.vetChemDaiSpr.getWidth()/2, 
								bladeSpr.getY() + bladeSpr.getHeight()/2 - fruit.vetChemDaiSpr.getHeight()/2);
						fruit.vetChemDaiSpr.setRotation(bladeSpr.getRotation());
						fruit.vetChemDaiSpr.setVisible(true);
						addScore(1);
						countFruitCuted++;
						if (countFruitCuted == countFruitAp && countFruitAp > 0){
							countFruitCuted = 0;
						}
						break;
					}
				}
			}
		}
	}
	/**
	 * TARGET cut test. Segments narrower than 20 px are ignored, and one segment may cut several
	 * fruits. Each cut of the target type lowers the quota; the addScore call has no effect in
	 * TARGET.
	 */
	private void checkTarget() {		
		for (Sprite bladeSpr : blade.vtCut){
			if (bladeSpr.isVisible() && bladeSpr.getWidth() >= 20){
				for (Fruit fruit : vtFruitResource) {
					if (fruit.state == FruitBom.FLY && isdown && fruit.fruitSpr.isVisible()
							&& fruit.checkColisFruit(fruit.fruitSpr, bladeSpr)) {
						fruit.vetbanSpr.setPosition(bladeSpr.getX() + bladeSpr.getWidth()/2 - fruit.vetbanSpr.getWidth()/2, 
								bladeSpr.getY() + bladeSpr.getHeight()/2 - fruit.vetbanSpr.getHeight()/2);
						fruit.vetbanSpr.setRotation(bladeSpr.getRotation());
						// Switching to EXPLOISE takes the fruit out of FLY, so later segments this
						// frame skip it.
						fruit.setState(FruitBom.EXPLOISE);		
						if (stateScene == TARGET && fruit.type == fruitTarget.type)
							subTarget(1);		
						// The trail starts at the segment's left edge, pivots about its
						// left-middle point and is stretched three times about its centre.
						fruit.vetChemDaiSpr.setPosition(bladeSpr.getX(), 
								bladeSpr.getY()+ bladeSpr.getHeight()/2 - fruit.vetChemDaiSpr.getHeight()/2);
						fruit.vetChemDaiSpr.setRotationCenter(0, fruit.vetChemDaiSpr.getHeight() / 2 );
						fruit.vetChemDaiSpr.setRotation(bladeSpr.getRotation());
						fruit.vetChemDaiSpr.setScaleCenter(fruit.vetChemDaiSpr.getWidth()/2, fruit.vetChemDaiSpr.getHeight()/2);
						fruit.vetChemDaiSpr.setScaleX(3f);
						fruit.vetChemDaiSpr.setVisible(true);						
						addScore(1); 
						countFruitCuted++;
					}
				}
			}
		}
	}

	/**
	 * Cut test for LIMIT_TIME and CLASSIC_0. Walking the segments in order, a turn of more than 90
	 * degrees between neighbours closes a combo early once three or more fruits are cut, for
	 * example rotations 10 then 120. bladeOld follows every segment, visible or not.
	 */
	private void checkLimitTime() {	
		Sprite bladeOld = blade.vtCut.elementAt(0);
		for (Sprite bladeSpr : blade.vtCut){
			if (bladeSpr.isVisible()){
				if (Math.abs(bladeOld.getRotation()-bladeSpr.getRotation()) > 90 && countFruitCuted >= 3){
					combo(0, 0);
				}
				for (Fruit fruit : vtFruitResource) {
					if (fruit.state == FruitBom.FLY && isdown && fruit.fruitSpr.isVisible()
							&& fruit.checkColisFruit(fruit.fruitSpr, bladeSpr)) {

						fruit.vetbanSpr.setPosition(bladeSpr.getX() + bladeSpr.getWidth()/2 - fruit.vetbanSpr.getWidth()/2, 
								bladeSpr.getY() + bladeSpr.getHeight()/2 - fruit.vetbanSpr.getHeight()/2);
						fruit.vetbanSpr.setRotation(bladeSpr.getRotation());
						fruit.setState(FruitBom.EXPLOISE);
						if (stateScene == TARGET && fruit.type == fruitTarget.type)
							subTarget(1);
						fruit.vetChemDaiSpr.setPosition(bladeSpr.getX(), 
								bladeSpr.getY()+ bladeSpr.getHeight()/2 - fruit.vetChemDaiSpr.getHeight()/2);
						fruit.vetChemDaiSpr.setRotationCenter(0, fruit.vetChemDaiSpr.getHeight() / 2 );
	
						fruit.vetChemDaiSpr.setRotation(bladeSpr.getRotation());
						fruit.vetChemDaiSpr.setScaleCenter(fruit.vetChemDaiSpr.getWidth()/2, fruit.vetChemDaiSpr.getHeight()/2);
						fruit.vetChemDaiSpr.setScaleX(3f);
						fruit.vetChemDaiSpr.setVisible(true);												
						addScore(1); 
						countFruitCuted++;
					}
				}
				// Special fruits get the same slice visuals but add no score and no cut count;
				// vtFruitSpecial exists only in LIMIT_TIME.
				if (vtFruitSpecial!=null){
					for (Fruit fruit : vtFruitSpecial) {
						if (fruit.state == FruitBom.FLY && isdown && fruit.fruitSpr.isVisible()
								&& fruit.checkColisFruit(fruit.fruitSpr, bladeSpr)) {
	
							fruit.vetbanSpr.setPosition(bladeSpr.getX() + bladeSpr.getWidth()/2 - fruit.vetbanSpr.getWidth()/2, 
									bladeSpr.getY() + bladeSpr.getHeight()/2 - fruit.vetbanSpr.getHeight()/2);
							fruit.vetbanSpr.setRotation(bladeSpr.getRotation());
							fruit.setState(FruitBom.EXPLOISE);
							fruit.vetChemDaiSpr.setPosition(bladeSpr.getX(), 
									bladeSpr.getY()+ bladeSpr.getHeight()/2 - fruit.vetChemDaiSpr.getHeight()/2);
							fruit.vetChemDaiSpr.setRotationCenter(0, fruit.vetChemDaiSpr.getHeight() / 2 );
							fruit.vetChemDaiSpr.setRotation(bladeSpr.getRotation());
							fruit.vetChemDaiSpr.setScaleCenter(fruit.vetChemDaiSpr.getWidth()/2, fruit.vetChemDaiSpr.getHeight()/2);
							fruit.vetChemDaiSpr.setScaleX(3f);
							fruit.vetChemDaiSpr.setVisible(true);							
						}
					}
				}
				
				
			}
			
			bladeOld = bladeSpr;
		}
	
	}

	

	/**
	 * Stops updates, touch, modifiers and the child scene but leaves entities attached. Callers
	 * that need a blank scene, such as the FINISH branch, detach the children themselves.
	 */
	public void destroy() {
		scene.clearChildScene();
		scene.clearEntityModifiers();
		scene.clearUpdateHandlers();
		scene.clearTouchAreas();
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	/**
	 * Floors the score at 0, so 3 minus 5 gives 0. Unlike addScore, it applies in every mode and
	 * during double.
	 */
	public void subScore(int i) {
		if (activity.score - i > 0)
			activity.score -= i;
		else
			activity.score = 0;
		drawScore();
	}

	/**
	 * Forces each pooled regular fruit that is not in WAIT back to WAIT, after clearing the
	 * modifiers on its three sprites. choosed is left as it is, and special fruits and bombs are
	 * not touched.
	 */
	public void setAllFruitWait() {
		for (Fruit fruit : vtFruitResource){
			if (fruit.state != FruitBom.WAIT){
				fruit.fruitSpr.clearEntityModifiers();
				fruit.fruitSpr1.clearEntityModifiers();
				fruit.fruitSpr2.clearEntityModifiers();
				fruit.setState(FruitBom.WAIT);
			}
		}		
	}
	
	/**
	 * Ends active bonuses in the order double, ice, frenzy, so double's banked points are paid out
	 * first, then clears the combo chain.
	 */
	public void reset(){
		if (doubleState)
			setStateGameisDoubleScore(false);
		if (iceState)
			setStateGameisIce(false);
		if (zenmodeState)
			setStateGameZenmode(false);
		resetComboBonus();
	}
}

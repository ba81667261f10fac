/*
 * Builds the end-of-round result screen for the classic mode. onLoadScene draws a board showing
 * the round's score and the stored best, a hidden pool of star sprites, and retry and quit
 * buttons, then returns the scene. An update handler launches the idle stars every two seconds.
 * Each star scales, jumps and rotates at once, then hides itself for reuse. Releasing a button
 * calls retry, which builds a new game scene, or quit, which builds the menu. Both then tear this
 * scene down and swap scenes through an AsyncTaskLoader started on the UI thread.
 */
package com.rennevex.fruit.scene;

import android.view.MotionEvent;

import com.rennovel.scenemanager.AsyncTaskLoader;
import com.rennovel.scenemanager.IAsyncCallback;
import com.rennovel.scenemanager.IScenePattern;
import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.object.Map;
import com.rennevex.fruit.object.Number;

import java.util.Vector;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class ResultClassic implements IScenePattern {
	Scene scene = new Scene();
	PiPoFruitActivity activity;
	Map map;
	private AnimatedSprite retrySpr;
	private AnimatedSprite quitSpr;
	private Sprite borderSpr;

	/**
	 * Only stores the activity and the round score; no sprites exist until onLoadScene runs.
	 */
	public ResultClassic(PiPoFruitActivity activity, int sco) {
		super();
		this.activity = activity;
		score = sco;
	}

	private int score;
	Sprite broadResult;
	Number scoreNumber, best;
	Sprite stringScore, stringBest;
	private Vector<Star> vtStar;
	/**
	 * Starts at 0, so the first update always passes the interval check and fires a burst at once.
	 */
	protected long time;
	/**
	 * Milliseconds between star bursts.
	 */
	protected static final long TIMEREFRESH = 2000;

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		map = new Map(activity, FruitScene.CLASSIC_0);
		map.attachScene(scene);
		broadResult = new Sprite(0, 0, activity.resource.map.region[Resource.Map.BROAD_RESULT],
				activity.getVertexBufferObjectManager());
		// The board is 555 by 300 and centred horizontally, so its x is CAMERA_WIDTH/2 minus
		// 277.5.
		broadResult.setSize(555, 300);
		broadResult.setPosition(PiPoFruitActivity.CAMERA_WIDTH / 2
				- broadResult.getWidth() / 2, 70);
		scene.attachChild(broadResult);
		borderSpr = new Sprite(0, 0, activity.resource.map.region[Resource.Map.BORDER],
				activity.getVertexBufferObjectManager());
		borderSpr.setSize(13, 300);
		// The border is a child of the board, so this position is board-relative: 555/2 - 13/2 =
		// 271, a vertical divider between the score and best columns.
		borderSpr.setPosition(broadResult.getWidth() / 2
				- borderSpr.getWidth() / 2, 0);
		broadResult.attachChild(borderSpr);
		stringScore = new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.STRING_SCORE],
				activity.getVertexBufferObjectManager());
		stringBest = new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.STRING_BEST],
				activity.getVertexBufferObjectManager());
		stringScore.setPosition(70, 20);
		stringScore.setSize(stringScore.getWidth() * 1.4f,
				stringScore.getHeight() * 1.4f);
		stringBest.setSize(stringBest.getWidth() * 2, stringBest.getHeight() * 2);
		stringBest.setPosition(520, 20);
		scene.attachChild(stringScore);
		scene.attachChild(stringBest);
		scoreNumber = new Number(activity,
				Number.YELLOW, 4);
		scoreNumber.attachScene(scene);
		best = new Number(activity,
				Number.GREEN, 4);
		best.attachScene(scene);
		// Centres the score label over the board's left quarter (555/4 = 138.75 from the board's
		// left edge), 60 below its top.
		stringScore.setPosition(broadResult.getX() + broadResult.getWidth() / 4
				- stringScore.getWidth() / 2, broadResult.getY() + 60);
		// The number is centred under the label's centre, 100 lower than the label's top.
		scoreNumber.drawNumberCenter("" + score,
				stringScore.getX() + stringScore.getWidth() / 2,
				stringScore.getY() + 100);
		// Centres the best label over the right quarter, at 3*555/4 = 416.25 from the board's left
		// edge.
		stringBest.setPosition(broadResult.getX()
				+ (3 * broadResult.getWidth()) / 4 - stringBest.getWidth() / 2,
				broadResult.getY() + 60);
		// Raises the stored classic best before drawing it, so a new record shows on this screen
		// at once.
		if (activity.score > activity.bestClassic) {
			activity.bestClassic = activity.score;
		}
		best.drawNumberCenter("" + activity.bestClassic,
				stringBest.getX() + stringBest.getWidth() / 2,
				stringBest.getY() + 100);
		// Pool of 30 stars, all hidden at first. Visibility marks whether a star is in flight.
		vtStar = new Vector<ResultClassic.Star>();
		for (int i = 0; i < 30; i++) {
			Star star = new Star();
			scene.attachChild(star.starSpr);
			star.starSpr.setVisible(false);
			vtStar.add(star);
		}
		// ACTION_DOWN shows the pressed tile 1 and ACTION_UP calls retry. Returning true consumes
		// every event on the area, even while the sprite is hidden.
		retrySpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.RE_TRY],
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (retrySpr.isVisible()) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
						retrySpr.setCurrentTileIndex(1);
					}
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
						retry();
					}
				}
				return true;
			}
		};
		// Same press and release handling as retry, but the release calls quit.
		quitSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.QUIT_BUTTON],
				mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (quitSpr.isVisible()) {
					switch (pSceneTouchEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						quitSpr.setCurrentTileIndex(1);
						break;
					case MotionEvent.ACTION_UP:
						quit();
						break;
					}
				}
				return true;
			}
		};
		retrySpr.setSize(retrySpr.getWidth() * 1.5f, retrySpr.getHeight() * 1.5f);
		scene.attachChild(retrySpr);
		// Bottom-right corner, with a gap of 0.2 of the button's own width and height on each
		// side.
		retrySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH
				- retrySpr.getWidth() * 1.2f, PiPoFruitActivity.CAMERA_HEIGHT
				- retrySpr.getHeight() * 1.2f);
		scene.registerTouchArea(retrySpr);
		quitSpr.setSize(quitSpr.getWidth() * 1.5f, quitSpr.getHeight() * 1.5f);
		scene.attachChild(quitSpr);
		// Bottom-left corner, with the same 0.2 gap.
		quitSpr.setPosition(0.2f * quitSpr.getWidth(),
				PiPoFruitActivity.CAMERA_HEIGHT - quitSpr.getHeight() * 1.2f);
		scene.registerTouchArea(quitSpr);
		// Fires idle stars from a random point on a coarse grid
		scene.registerUpdateHandler(new IUpdateHandler() {
			public void reset() {
			}

			@Override
			public void onUpdate(float arg0) {
				// Throttles bursts to one per TIMEREFRESH, whatever the frame rate.
				if (System.currentTimeMillis() - time > TIMEREFRESH) {
					time = System.currentTimeMillis();
					// x is one of 200, 240, …, 560, since nextInt(10) gives 0 to 9. y is one of
					// 100, 130, …, 220.
					float x = PiPoFruitActivity.r.nextInt(10) * 40 + 200;
					float y = PiPoFruitActivity.r.nextInt(5) * 30 + 100;
					exploise(x, y);
				}
			}

			// Launches every hidden star from the same point, so a burst uses all free stars.
			// Stars still flying are skipped.
			private void exploise(float xBegin, float yBegin) {
				for (Star star : vtStar) {
					if (!star.starSpr.isVisible()) {
						star.registerModifier(xBegin, yBegin);
					}
				}
			}
		});
		// Once a gesture's ACTION_DOWN reaches the scene listener, its later move and up events go
		// there too. Returning false leaves the event unconsumed.
		scene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {
				// A touch that reaches the scene listener resets both buttons to their unpressed
				// tile.
				quitSpr.setCurrentTileIndex(0);
				retrySpr.setCurrentTileIndex(0);
				return false;
			}
		});
		return scene;
	}

	/**
	 * destroy runs first, on the calling thread, removing the touch areas and update handler. This
	 * stops further button presses and star bursts.
	 */
	private void quit() {
		destroy();
		MenuScene menu = new MenuScene(activity);
		menu.onLoadScene(activity);
		// The menu is built before the switch. The old choose-state scene is destroyed on the
		// update thread, and the loader is started on the UI thread. MENUSCENE is set only after
		// setMenu completes.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				((SceneChooseState) activity.menuState).destroy();
				IAsyncCallback callback = new IAsyncCallback() {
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
	 * Re-checks visibility, then calls refreshScore before the new game scene is built.
	 */
	private void retry() {
		if (retrySpr.isVisible()) {
			retrySpr.setCurrentTileIndex(1);
			activity.refreshScore();
			final FruitScene fruitScene = new FruitScene(activity,
					FruitScene.CLASSIC_0);
			fruitScene.onLoadScene(activity);
			// The game scene is fully loaded before this scene is torn down. PLAYSCENE is set only
			// after setGame completes.
			activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Unlike quit, teardown here runs on the update thread.
					destroy();
					IAsyncCallback callback = new IAsyncCallback() {
						@Override
						public void workToDo() {
							activity.setGame(fruitScene);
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
	}

	/**
	 * Wraps one pooled sprite. It is free to launch only while hidden.
	 */
	public class Star {
		private static final float TIME_FIRE = 1;
		AnimatedSprite starSpr = new AnimatedSprite(0, 0,
				(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.STAR],
				activity.getVertexBufferObjectManager());

		public Star() {
			super();
			// Picks one of tiles 0 to 5 once, so each star keeps its look across every flight.
			starSpr.setCurrentTileIndex(PiPoFruitActivity.r.nextInt(6));
		}

		/**
		 * Sets a landing point offset by -250 to 249 in x and -150 to 149 in y from the start. For
		 * example, xBegin 200 with nextInt 0 lands at x = -50. Over TIME_FIRE (one second) the
		 * star shrinks from 1 to 0.3, rotates a full turn and jumps 10 to 29 high.
		 */
		public void registerModifier(float xBegin, float yBegin) {
			starSpr.setVisible(true);
			ScaleModifier scale = new ScaleModifier(TIME_FIRE, 1, 0.3f);
			float x = PiPoFruitActivity.r.nextInt(500) - 250 + xBegin;
			float y = PiPoFruitActivity.r.nextInt(300) - 150 + yBegin;
			JumpModifier jum = new JumpModifier(TIME_FIRE, xBegin, x, yBegin,
					y, PiPoFruitActivity.r.nextInt(20) + 10,
					EaseLinear.getInstance());
			RotationModifier rotate = new RotationModifier(TIME_FIRE, 0, 360);
			ParallelEntityModifier parallel = new ParallelEntityModifier(
					new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(
								IModifier<IEntity> arg0, IEntity arg1) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> arg0, IEntity arg1) {
							// Restores full scale and size, then hides the star so the next burst
							// can pick it up.
							starSpr.setScale(1);
							starSpr.setVisible(false);
							starSpr.setBaseSize();
						}
					}, scale, jum, rotate);
			starSpr.registerEntityModifier(parallel);
		}
	}

	@Override
	public void returnToMenu() {
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	/**
	 * Stops input and the star timer. Child sprites stay attached, and clearEntityModifiers clears
	 * only the scene's own modifiers, not the stars'.
	 */
	public void destroy() {
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();
		scene.clearChildScene();
		scene.clearEntityModifiers();
	}
}

/*
 * Shows the end-of-round result screen: a board with three bonus icons whose amounts appear one by
 * one, then a bonus total, a star burst, and finally retry and quit buttons. onLoadScene builds
 * every entity and registers one update handler that drives the reveal from wall-clock time
 * measured against the field t, with boolean flags so each step fires once. When the burst ends,
 * the bonus is added to activity.score, the best value for the game type is raised if beaten, and
 * both buttons become visible and usable. Retry and quit tear this scene down with destroy and
 * load the next scene through an AsyncTaskLoader started on the UI thread.
 */
package com.rennevex.fruit.scene;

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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * The constructor only stores values; no entity is created until onLoadScene runs.
 */
public class ResultScene implements IScenePattern{
	Map map;
	private Sprite border1,border2;
	Sprite broadResult;
	AnimatedSprite bomSpr;
	Sprite comboSpr;
	Sprite fruitSpr;
	Sprite comboBonusSpr;
	Sprite combo_10Spr;
	Number scoreNumber,best;
	Number comboBom;
	Number comboCombo;
	Number comboFruit;
	Number scorePlus;
	/**
	 * Pool of eight star sprites, created hidden; the burst reuses them instead of creating new
	 * ones.
	 */
	Vector<Sprite> vtStar;
	/**
	 * Reference time for the reveal, set when loading, then reused as the time the last star was
	 * released once the burst starts.
	 */
	private long t;
	/**
	 * Time the bonus total appeared; it stays zero until then, so the 1500 ms burst window cannot
	 * open early.
	 */
	private long time;
	/**
	 * One flag per reveal step, so each sound and number is drawn once even though onUpdate runs
	 * every frame.
	 */
	private boolean lbDrawComboScore,lbDrawComboFruit,lbDrawComboCombo,lbDrawComboBom;
	/**
	 * Set once the bonus has been added to the score, so the addition and best update happen a
	 * single time.
	 */
	private boolean lbTK=false;
	int score,scoreOld,scoreNew;
	Sprite stringScore,stringBest;
	
	Scene scene=new Scene();
	byte type;
	PiPoFruitActivity activity;
	int scorePlusBom;
	int scorePlusCombo;
	int scorePlusFruit;
	private AnimatedSprite retrySpr;
	
	private AnimatedSprite quitSpr;
	
	public ResultScene(PiPoFruitActivity activity, byte type, int score, int scorePlusBom, int scorePlusCombo, int scorePlusFruit) {
		this.activity=activity;
		this.scorePlusBom=scorePlusBom;
		this.scorePlusCombo=scorePlusCombo;
		this.scorePlusFruit=scorePlusFruit;
		this.type=type;
		this.score=score;
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		map=new Map(activity, type);
		map.attachScene(scene);
		broadResult=new Sprite(0, 0, activity.resource.map.region[Resource.Map.BROAD_RESULT], activity.getVertexBufferObjectManager());
		border1=new Sprite(0, 0, activity.resource.map.region[Resource.Map.BORDER], activity.getVertexBufferObjectManager());
		border2=new Sprite(0, 0, activity.resource.map.region[Resource.Map.BORDER], activity.getVertexBufferObjectManager());
		// Places the two dividers at one and two thirds of the board's width, each centred on its
		// line, splitting the board into three columns.
		border1.setPosition(broadResult.getWidth()/3-border1.getWidth()/2, 0);
		border2.setPosition(broadResult.getWidth()*2/3-border2.getWidth()/2, 0);
		broadResult.attachChild(border1);
		broadResult.attachChild(border2);
		
		bomSpr=new AnimatedSprite(0, 0, (TiledTextureRegion) activity.resource.bom.region[Resource.BomResource.BOM_COM], activity.getVertexBufferObjectManager());
		bomSpr.animate(50);
		comboSpr=new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.COMBO], activity.getVertexBufferObjectManager());
		fruitSpr=new Sprite(0, 0, activity.resource.fruit.region[Resource.FruitResource.QUA10], activity.getVertexBufferObjectManager());
		comboBom=new Number(activity, Number.YELLOW, 3);
		comboCombo=new Number(activity, Number.YELLOW, 3);
		comboFruit=new Number(activity, Number.YELLOW, 3);

		broadResult.setSize(555, 300);
		border1.setSize(border1.getWidth(),300);
		border2.setSize(border2.getWidth(),300);
		// Centres the 555-wide board horizontally; its children are then placed in board-local
		// coordinates.
		broadResult.setPosition(PiPoFruitActivity.CAMERA_WIDTH/2-broadResult.getWidth()/2, 70);
		// Each icon is centred on a fixed point of the board, at x 104, 280 and 457, one per
		// column.
		bomSpr.setPosition(104-bomSpr.getWidth()/2, 97-bomSpr.getHeight()/2);
		comboSpr.setPosition(280-comboSpr.getWidth()/2, 127-comboSpr.getHeight()/2);
		fruitSpr.setPosition(457-fruitSpr.getWidth()/2, 117-fruitSpr.getHeight()/2);
		
		scene.attachChild(broadResult);
		broadResult.attachChild(bomSpr);
		broadResult.attachChild(comboSpr);
		broadResult.attachChild(fruitSpr);
		comboBom.attachScene(broadResult);
		comboCombo.attachScene(broadResult);
		comboFruit.attachScene(broadResult);
		
		RotationModifier rota=new RotationModifier(12, 0, 360);
		LoopEntityModifier loop;
		
		loop=new LoopEntityModifier(rota);
		// The pivot is offset from the sprite origin, so the bomb swings around a point instead of
		// spinning in place; one turn takes 12 seconds and repeats.
		bomSpr.setRotationCenter(50, 110);
		bomSpr.registerEntityModifier(loop);
		
		ScaleModifier scale1,scale2;
		scale1=new ScaleModifier(1, 1, 0.5f);
		scale2=new ScaleModifier(1, 0.5f, 1);
		// Shrinks to half size over one second and grows back over the next, looping as a
		// two-second pulse.
		SequenceEntityModifier sequence=new SequenceEntityModifier(scale1, scale2);
		loop =new LoopEntityModifier(sequence);
		comboSpr.registerEntityModifier(loop);
		
		// Turns a full circle every 12 seconds like the bomb, but starting upside down.
		rota=new RotationModifier(12, -180, -540);
		loop=new LoopEntityModifier(rota);
		fruitSpr.registerEntityModifier(loop);
		
		
		bomSpr.setScale(0.7f);
		fruitSpr.setScale(0.7f);
		
		comboBonusSpr=new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.COMBO_BONUS], activity.getVertexBufferObjectManager());
		combo_10Spr=new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.COMBO_10], activity.getVertexBufferObjectManager());
		stringScore=new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.STRING_SCORE], activity.getVertexBufferObjectManager());
		stringBest=new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.STRING_BEST], activity.getVertexBufferObjectManager());
		stringScore.setPosition(70, 20);
		stringScore.setSize(stringScore.getWidth()*1.4f, stringScore.getHeight()*1.4f);
		stringBest.setSize(stringBest.getWidth()*2, stringBest.getHeight()*2);
		stringBest.setPosition(520, 20);
		scene.attachChild(stringScore);
		scene.attachChild(stringBest);
		scoreNumber=new Number(activity, Number.YELLOW, 4);
		scoreNumber.attachScene(scene);
		// Draws the score passed in when the round ended; it is redrawn later with the bonus
		// included.
		scoreNumber.drawNumberLeft(""+score, stringScore.getX()+stringScore.getWidth()+20,stringScore.getY()+10);

		best=new Number(activity, Number.GREEN, 4);
		best.attachScene(scene);
		// Only LIMIT_TIME, TARGET and CLASSIC_0 have a best value. Any other type leaves the best
		// number undrawn, both here and when the score is added.
		switch (type) {
		case FruitScene.LIMIT_TIME:
			best.drawNumberLeft(""+activity.bestFrenzy, stringBest.getX()+stringBest.getWidth()+10,stringBest.getY()+10);	
			break;
		case FruitScene.TARGET:
			best.drawNumberLeft(""+activity.levelTarget, stringBest.getX()+stringBest.getWidth()+10,stringBest.getY()+10);	
			break;
		case FruitScene.CLASSIC_0:
			best.drawNumberLeft(""+activity.bestClassic, stringBest.getX()+stringBest.getWidth()+10,stringBest.getY()+10);	
			break;
		
		}
		scorePlus=new Number(activity, Number.YELLOW, 3);
		scorePlus.attachScene(scene);
		
		
		// Stars are attached now but stay invisible until the update handler releases them.
		vtStar=new Vector<Sprite>();
		for (int i = 0; i < 8; i++) {
			Sprite star=new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.STAR], activity.getVertexBufferObjectManager());
			scene.attachChild(star);
			star.setVisible(false);
			vtStar.add(star);
		}
		
		retrySpr=new AnimatedSprite(0, 0, (TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.RE_TRY], activity.getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Returns true whether or not the button is visible, so the event is consumed
				// either way; ACTION_DOWN shows the pressed tile and ACTION_UP starts the retry.
				if(retrySpr.isVisible()){
					if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
						retrySpr.setCurrentTileIndex(1);
					}
					if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
						retry();
					}
				}
				return true;
			}
		};
		
		quitSpr=new AnimatedSprite(0, 0, (TiledTextureRegion) activity.resource.menu.region[Resource.MenuRerouce.QUIT_BUTTON], mBaseGameActivity.getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(quitSpr.isVisible()){
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						quitSpr.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						quit();
						break;

					}
				}
				return true;
			}
		};
		
		retrySpr.setSize(retrySpr.getWidth()*1.5f, retrySpr.getHeight()*1.5f);
		retrySpr.setVisible(false);
		scene.attachChild(retrySpr);
		// Both buttons are scaled by 1.5 and sit a fifth of their own size in from the bottom
		// corners, retry at the right and quit at the left.
		retrySpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH-1.2f*retrySpr.getWidth(), PiPoFruitActivity.CAMERA_HEIGHT-1.2f*retrySpr.getHeight());
		scene.registerTouchArea(retrySpr);
		
		quitSpr.setSize(quitSpr.getWidth()*1.5f, quitSpr.getHeight()*1.5f);
		quitSpr.setVisible(false);
		scene.attachChild(quitSpr);
		quitSpr.setPosition(0.2f*quitSpr.getWidth(), PiPoFruitActivity.CAMERA_HEIGHT-1.2f*quitSpr.getHeight());
		scene.registerTouchArea(quitSpr);
		
		
		// Starts the clock for the staged reveal and clears the step flags before the handler is
		// registered.
		t=System.currentTimeMillis();
		lbDrawComboScore=false;
		lbDrawComboFruit=false;
		lbDrawComboCombo=false;
		lbDrawComboBom=false;
		scene.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float arg0) {
				// Steps fire once more than 1000, 2000, 3000 and 3500 ms have passed since
				// loading, each playing the same sound. Once the burst moves t forward, the flags,
				// not the times, keep these steps from repeating.
				if((System.currentTimeMillis()-t)>1000 && !lbDrawComboBom){
					lbDrawComboBom=true;
					activity.COMPLETE_M.play(1.0f);
					comboBom.drawNumberCenter(""+scorePlusBom, bomSpr.getX()+bomSpr.getWidth()/2, 210);	
				}
				if((System.currentTimeMillis()-t)>2000 && !lbDrawComboCombo){
					lbDrawComboCombo=true;
					activity.COMPLETE_M.play(1.0f);
					comboCombo.drawNumberCenter(""+scorePlusCombo, comboSpr.getX()+comboSpr.getWidth()/2, 210);	
				}
				if((System.currentTimeMillis()-t)>3000 && !lbDrawComboFruit){
					lbDrawComboFruit=true;
					activity.COMPLETE_M.play(1.0f);
					comboFruit.drawNumberCenter(""+scorePlusFruit, fruitSpr.getX()+fruitSpr.getWidth()/2, 210);	
				}
				if((System.currentTimeMillis()-t)>3500 && !lbDrawComboScore){
					activity.COMPLETE_M.play(1.0f);
					lbDrawComboScore=true;
					// The total is the sum of the three bonuses; for example 30, 20 and 50 are
					// shown as 100 at (400, 240).
					scorePlus.drawStringCenter(""+(scorePlusBom+scorePlusCombo+scorePlusFruit),400,240);
					scorePlus.registerModifier(400, 240, 220, 20);
					time=System.currentTimeMillis();
				}
				// Before the total is shown, time is zero, so this difference is far above 1500
				// and the else branch runs, doing nothing until lbDrawComboScore is set.
				if((System.currentTimeMillis()-time)<1500){
					// release one hidden star from the bonus score every 120 ms
					if(lbDrawComboScore && (System.currentTimeMillis()-t)>120){
						t=System.currentTimeMillis();
						for (Sprite star : vtStar) {
							if(!star.isVisible()){
								star.setVisible(true);
								star.setPosition(scorePlus.getX(), scorePlus.getY());
								// Each star starts at the total's position and drifts 0 to 90
								// pixels right and down, in steps of 10, over 0.3 s, while fading
								// out over 1 s and turning a full circle in a random direction;
								// its scale is 0.2 to 1.0 in steps of 0.2.
								MoveModifier move=new MoveModifier(0.3f, star.getX(), star.getX()+PiPoFruitActivity.r.nextInt(10)*10,star.getY(),star.getY()+PiPoFruitActivity.r.nextInt(10)*10);
								AlphaModifier alpha=new AlphaModifier(1, 1, 0, new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									
									}
								});
								star.setScale(0.2f+0.2f*PiPoFruitActivity.r.nextInt(5));
								RotationModifier rota=new RotationModifier(1, 0, (PiPoFruitActivity.r.nextBoolean()?-1:1)*360);
								ParallelEntityModifier parall=new ParallelEntityModifier(move,alpha,rota);
								star.registerEntityModifier(parall);
								break;
							}
						}
					}
				}else{
					// Runs on the first frame after the burst window closes: hides the total, adds
					// it to the running score, and redraws the best value only when the new score
					// beats it.
					if(lbDrawComboScore && !lbTK){
						lbTK=true;
						scorePlus.setVisible(false);
						activity.score+=(scorePlusBom+scorePlusCombo+scorePlusFruit);
						scoreNumber.drawScoreLeft(""+activity.score, stringScore.getX()+stringScore.getWidth()+20,stringScore.getY()+10);
						switch (type) {
						case FruitScene.LIMIT_TIME:
							if(activity.bestFrenzy<activity.score){
								activity.bestFrenzy=activity.score;
								best.drawScoreLeft(""+activity.bestFrenzy, stringBest.getX()+stringBest.getWidth()+10,stringBest.getY()+10);	
							}
							break;
						case FruitScene.TARGET:
							if(activity.levelTarget<activity.score){
								activity.levelTarget=activity.score;
								best.drawScoreLeft(""+activity.levelTarget, stringBest.getX()+stringBest.getWidth()+10,stringBest.getY()+10);	
							}
				
							break;
						case FruitScene.CLASSIC_0:
							if(activity.bestClassic<activity.score){
								activity.bestClassic=activity.score;
								best.drawScoreLeft(""+activity.bestClassic, stringBest.getX()+stringBest.getWidth()+10,stringBest.getY()+10);	
							}
				
						}	
						// The buttons appear only now, and their handlers and retry ignore input
						// while they are hidden, so neither action can start during the reveal.
						retrySpr.setVisible(true);
						quitSpr.setVisible(true);
					}
					
				}
			}
		});
		
		// Touches not consumed by a button reach this listener and return both buttons to tile 0,
		// so a pressed look is cleared by touching elsewhere.
		scene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			
			@Override
			public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {
				quitSpr.setCurrentTileIndex(0);
				retrySpr.setCurrentTileIndex(0);
				return false;
			}
		});
		
		return scene;
	}
	
	/**
	 * Stops this scene's handlers first so no update runs mid-switch. The menu scene is then built
	 * in the loader's workToDo, and MENUSCENE is set once it completes.
	 */
	private void quit(){
		// Runs on the touch that released the quit button, before the rest of the switch is queued
		// on the update thread.
		destroy();
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				((SceneChooseState)activity.menuState). destroy();
				IAsyncCallback callback=new IAsyncCallback() {
					@Override
					public void workToDo() {
						activity.setMenu(new MenuScene(activity));
						activity.menu.onLoadScene(activity);
					}
					@Override
					public void onComplete() {
						activity.setState(PiPoFruitActivity.MENUSCENE);
					}
				};
				// Only creating and starting the loader happens on the UI thread; the teardown
				// above ran on the update thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AsyncTaskLoader mAsyncTaskLoader=new AsyncTaskLoader();
						mAsyncTaskLoader.execute(callback);
					}
				});
				
			}
		});
	}
	
	/**
	 * Re-checks visibility so retry does nothing until the results are finished, then resets the
	 * activity's score before a new game of the same type is loaded.
	 */
	private void retry(){
		if(retrySpr.isVisible()){
			retrySpr.setCurrentTileIndex(1);
			activity.refreshScore();
			activity.runOnUpdateThread(new Runnable() {
				
				@Override
				public void run() {
					// Unlike quit, destroy runs here on the update thread, after the score reset
					// has already happened.
					destroy();
					IAsyncCallback callback=new IAsyncCallback() {
						@Override
						public void workToDo() {
							// Builds a fresh game of the same type in the background. PLAYSCENE is
							// set only after loading completes.
							activity.setGame(new FruitScene(activity, type));
							activity.getGame().onLoadScene(activity);
						}
						@Override
						public void onComplete() {
							activity.setState(PiPoFruitActivity.PLAYSCENE);
						}
					};
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AsyncTaskLoader mAsyncTaskLoader=new AsyncTaskLoader();
							mAsyncTaskLoader.execute(callback);
						}
					});
					
				}
			});
			
		}
	}
	@Override
	public void returnToMenu() {
		
	}
	/**
	 * Clears only what is registered on the scene itself: touch areas, the reveal handler, any
	 * child scene and the scene's own modifiers. Afterwards the buttons no longer respond and the
	 * reveal stops where it is.
	 */
	public void destroy(){
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();
		scene.clearChildScene();
		scene.clearEntityModifiers();
	}
	@Override
	public Scene getScene() {
		return scene;
	}
}

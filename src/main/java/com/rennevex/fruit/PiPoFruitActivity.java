/*
 * Main Android activity of an AndEngine fruit-slicing game. It sets up an 800x480 landscape
 * camera, lays a banner ad over the render surface, and starts on a splash scene after reading
 * saved progress. A byte state decides which scene the engine shows, which of two looping tracks
 * plays, and whether the banner is visible: setState applies it, and onPauseGame and onResumeGame
 * read it back. Scenes are built elsewhere and handed in through setters. The back key and dialogs
 * rebuild and swap those scenes on the engine update thread, and load and save keep the target
 * level and best scores in SharedPreferences.
 */
package com.rennevex.fruit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.rennovel.framework.Audio;
import com.rennovel.framework.Music;
import com.rennovel.framework.Sound;
import com.rennovel.framework.impl.AndroidAudio;
import com.rennovel.scenemanager.AsyncTaskLoader;
import com.rennovel.scenemanager.IAsyncCallback;
import com.rennovel.scenemanager.IScenePattern;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rennevex.fruit.scene.CompleteScene;
import com.rennevex.fruit.scene.FruitScene;
import com.rennevex.fruit.scene.MenuScene;
import com.rennevex.fruit.scene.ResultScene;
import com.rennevex.fruit.scene.SceneChooseState;
import com.rennevex.fruit.scene.SplashGame;
import com.vellevo.fruitslice.R;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class PiPoFruitActivity extends SimpleBaseGameActivity {

        // ===========================================================
        // Constants
        // ===========================================================
        // screen resolution, anh se scale theo resolution nay
        public static int CAMERA_WIDTH = 800;
        /**
         * The dialog-4 handler recenters the camera at (400, 240), which is exactly half of
         * 800x480, so changing these sizes also needs that center changed.
         */
        public static int CAMERA_HEIGHT = 480;
        /**
         * Mode values. They overlap numerically with the scene values below (ZENMODE and MENUSCENE
         * are both 1; TARGET and PLAYSCENE are both 2), so a mode byte must never be passed to
         * setState.
         */
        public static final byte CLASSIC = 0;
        public static final byte ZENMODE = 1;
        public static final byte TARGET = 2;
        /**
         * Scene values stored in state and switched on by setState, onPauseGame, onResumeGame and
         * onKeyDown. RESET_TARGET is also used as a dialog id in onCreateDialog.
         */
        public static final byte MENUSCENE = 1;
        public static final byte PLAYSCENE = 2;
        public static final byte SPLASH = 3;
        public static final byte CHOOSESTATEGAME = 4;
        public static final byte RESULT = 5;
        public static final byte COMPLETE_TARGET = 6;
        public static final byte SEND_MESSAGE = 7;
        public static final byte RESET_TARGET = 8;
        
        /**
         * SharedPreferences file name used by both load and save; renaming it orphans previously
         * saved scores.
         */
        public static final String PREFS_NAME = "FRUIT";
        /**
         * Shared random generator; it stays null until loadResource's workToDo has run.
         */
        public static Random r;
        // khai bao camera
        public BoundCamera myCamera;
        /**
         * Texture holder; null until loadResource creates it and fills its fruit, menu, map,
         * scoreBonus, effect and bom parts in turn.
         */
        public Resource resource;
        /**
         * Audio factory that creates every Sound and Music below, so it must exist before any of
         * them are requested.
         */
        public Audio music;
        public Sound CHEM;
        public Sound COMBO;
        public Sound TIMEUP;
        public Sound BOM;
        public Sound COMPLETE_M;
        // ===========================================================
        // Fields
        // ===========================================================
        public boolean lbLoadResource;
        /**
         * Current scene value, default 0. Zero matches no case in setState, onPauseGame or
         * onResumeGame, so pausing before any scene is set touches no music object.
         */
        public byte state;
        public byte type ;
        public IScenePattern menu;
        public IScenePattern game;
        public IScenePattern menuState;
        public IScenePattern sceneResult;
        public IScenePattern completeTarget;
        public int score ;
        /**
         * This initializer is overwritten by load(), which falls back to 1 when nothing is saved.
         */
        public int levelTarget = 9;
        public int bestClassic = 0;
        public int bestFrenzy = 0;
        //admob
        public AdView adView;
        
        //thiet lap am nhac nen
        public Music nhacnen, nhacmenu;
      
        /**
         * Created while the activity is being constructed, so it posts to the main thread.
         * setState and showInterstitial rely on it to touch ad views from whichever thread calls
         * them.
         */
        final Handler adsHandler = new Handler();
       
        //quang cao
        public static InterstitialAd interstitial;
        /**
         * Static counter shared by setResult and setComplete; each call adds one and every second
         * call resets it to 0 and requests an interstitial.
         */
        public static int noShowInterstitial = 0;

	//thong bao tat
        public static boolean isWantExit = false;
        
 // ===========================================================
        // Methods for/from SuperClass/Interfaces
        // ===========================================================
        
        @Override
        protected void onCreate(final Bundle pSavedInstanceState) 
        {
                // The superclass call must come first so the engine and its options exist before
                // anything else is set up.
                super.onCreate(pSavedInstanceState);
                
                interstitial = new InterstitialAd(this);
               
                // Insert the Ad Unit ID
                interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
               
                // Prepare an Interstitial Ad Listener
                interstitial.setAdListener(new AdListener() {
               // The interstitial is only loaded through showInterstitial, and this listener shows
               // it as soon as a load finishes, so each showInterstitial call leads to at most one
               // display.
               @Override
               public void onAdLoaded() {
               // Show the ad as soon as it loads
                   if(interstitial.isLoaded()) {
                        interstitial.show();
                   }
               }
           });
                
                // kiem tra co exit game thi khong lam fruit
                if(isWantExit==false) 
                {
                // The flag ends up true whether it was false or already true.
                isWantExit=true;   //dua tro lai la true
                }
        }

        // va day~ tao~ menu
        @Override
        public boolean onCreateOptionsMenu(final Menu pMenu) {
                // Inflates R.menu.main; returning true makes the options menu displayable.
                getMenuInflater().inflate(R.menu.main, pMenu);
        return true;
        
 }
 
        
        // o day ta set up camera 
        @Override
           public EngineOptions onCreateEngineOptions() 
                {
                   // new camera
                   this.myCamera = new BoundCamera(0, 0, CAMERA_WIDTH , CAMERA_HEIGHT );
                   //inti engine 
                   final EngineOptions mEngineOptions = new EngineOptions(true,
                                                                   ScreenOrientation.LANDSCAPE_SENSOR,
                                                                   //fill man hinh dau vao bao nhieu thi full ra bay nhieu
                                                                   new FillResolutionPolicy(), 
                                                                   myCamera);
                   
                   // Only single touch is requested, and both music and sound are enabled in the
                   // engine audio options.
                   mEngineOptions.getTouchOptions().setNeedsMultiTouch(false);
                   mEngineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);

                   return mEngineOptions;
                } 

        
        /**
         * Left empty because textures and sounds are loaded by SplashGame in onCreateScene and by
         * loadResource.
         */
        @Override
        protected void onCreateResources() 
        {
        } 

   
   
   /**
    * Creates all sounds, music tracks and textures inside a callback run by AsyncTaskLoader, then
    * marks completion through lbLoadResource.
    */
   public void loadResource()
   {

           // workToDo does the loading and onComplete only sets the ready flag; setState and the
           // pause/resume handlers call play and pause on nhacnen and nhacmenu, so they need this
           // load to have finished.
           IAsyncCallback callback = new IAsyncCallback() 
           {
                   public void workToDo() 
                   {
                           r = new Random();
                       	   music = new AndroidAudio(PiPoFruitActivity.this);
                       	   // load am thanh
                       	   CHEM  = music.newSound("music/cut_up.ogg");
                       	   COMBO = music.newSound("music/combo.ogg");
                       	   TIMEUP = music.newSound("music/time_up.ogg");
                       	   BOM = music.newSound("music/hitbomb.mp3");
                       	   COMPLETE_M = music.newSound("music/lighting_fruit.ogg");
                       	   //load am thanh nhac nen
                          nhacnen = music.newMusic("music/fruit theme.mp3");
                          // Both background tracks loop at full volume (1.0), so a scene change
                          // only has to pause one and play the other.
                          nhacnen.setLooping(true);
                          nhacnen.setVolume(1.0f);
                          
                          nhacmenu = music.newMusic("music/bgmusic_menue.ogg");
                          nhacmenu.setLooping(true);
                          nhacmenu.setVolume(1.0f);
                          
                           // A fresh Resource replaces any earlier one, and each part is loaded in
                           // order with this activity as context.
                           resource = new Resource();
                           resource.fruit.loadResource(PiPoFruitActivity.this);
                           resource.menu.loadResource(PiPoFruitActivity.this);
                           resource.map.loadResource(PiPoFruitActivity.this);
                           resource.scoreBonus.loadResource(PiPoFruitActivity.this);
                           resource.effect.loadResource(PiPoFruitActivity.this);
                           resource.bom.loadResource(PiPoFruitActivity.this);
                           
                   }
                   
                   public void onComplete()
                   {   
                           System.out.println("onComplete activity");

                      lbLoadResource=true;
                   }
           };

           // The loader is started from the UI thread, as the dialog handlers also do for their
           // own callbacks.
           runOnUiThread(new Runnable() {
   			
                   public void run() {
                           AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
                           mAsyncTaskLoader.execute(callback);
                   }
  		});
   }
        
   @Override
        protected Scene onCreateScene() 
        {
           // The splash loads its own assets and load() restores saved progress before the first
           // scene is returned to the engine.
           SplashGame splashGame = new SplashGame();
           splashGame.onLoadResource(this);
           this.load();
           return splashGame.onCreateScene(this);
        } 

   
   // doc du lieu da luu
   public void load()
   {
      // Missing keys fall back to level 1 and best scores of 0, for example on a first launch.
      SharedPreferences myStore = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
      // lay diem len
      this.levelTarget = myStore.getInt("LEVELTARGET",1);
      this.bestClassic = myStore.getInt("BEST_CLASSIC",0);
      this.bestFrenzy = myStore.getInt("BEST_FRENZY",0);
   }
   
   // luu lai chuong trinh
   public void save()
   {
      // commit() writes synchronously. Because destroy() calls save() before finish(), the values
      // are on disk before the activity closes.
      SharedPreferences myStore = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
      SharedPreferences.Editor editor = myStore.edit();
      
      editor.putInt("LEVELTARGET", levelTarget);
      editor.putInt("BEST_CLASSIC", bestClassic);
      editor.putInt("BEST_FRENZY", bestFrenzy);
      editor.commit();
   }
   
   /*
         Resume game
    */
   @Override
   public void onResumeGame()
   {
      // Restarts the track that belongs to the current scene: nhacnen for PLAYSCENE, nhacmenu for
      // the other listed scenes. SPLASH and states 0, 7 and 8 resume no music.
      super.onResumeGame();

      switch (state) 
      {
      case MENUSCENE:
         nhacmenu.play();
         break;
      case PLAYSCENE:
              nhacnen.play();
         break;
         case CHOOSESTATEGAME:
            nhacmenu.play();
            break;
         case RESULT:
               nhacmenu.play();
               break;
         case COMPLETE_TARGET:
              nhacmenu.play();
              break;
      }
   }
   
   
   /*
         PauseGame()
    */
   @Override
   public void onPauseGame()
   {
      // Mirrors onResumeGame, pausing the same track for the same states so the pair stays
      // balanced.
      super.onPauseGame();

      switch (state) 
      {
      case MENUSCENE:
         nhacmenu.pause();
         break;
      case PLAYSCENE:
              nhacnen.pause();
         break;
         case CHOOSESTATEGAME:
            nhacmenu.pause();
            break;
         case RESULT:
               nhacmenu.pause();
               break;
        case COMPLETE_TARGET:
             nhacmenu.pause();
             break;
      }
   }
        
        
        
    /**
     * Stores the value, then shows the matching scene, swaps tracks and posts banner show or hide
     * to the main thread. Precondition: the scene for that value was registered through its setter
     * and the music is loaded. Values with no case only store state.
     */
    public void setState(byte value) {
      this.state = value;
      
      switch (this.state) 
      {
      case MENUSCENE:
              // The banner is visible on the menu, mode-choice and complete-target scenes and
              // hidden during play and on the result scene.
              adsHandler.post(showAdsRunnable);
        this.getEngine().setScene(menu.getScene());
         nhacnen.pause();
         nhacmenu.play();
         break;
      case PLAYSCENE:
              // Score is zeroed before the game scene is shown, so every new round starts at 0.
              refreshScore();
              
         this.getEngine().setScene(game.getScene());
         nhacmenu.pause();
         nhacnen.play();

         this.adsHandler.post(unshowAdsRunnable);
         break;
      
      case CHOOSESTATEGAME:
             adsHandler.post(showAdsRunnable);
          this.getEngine().setScene(menuState.getScene());
          nhacmenu.play();
          nhacnen.pause();
          break;
      case RESULT:
                  adsHandler.post(unshowAdsRunnable);
             this.getEngine().setScene(sceneResult.getScene());
             nhacnen.pause();
             nhacmenu.play();
             break;
      case COMPLETE_TARGET:
              adsHandler.post(showAdsRunnable);
              nhacnen.pause();
             nhacmenu.play();
             this.getEngine().setScene(completeTarget.getScene());
             break;
      
      }
   }
    public byte getState()
    {
       return this.state;
    }
    /**
     * Scene setters only store the reference; the scene becomes visible only when setState is
     * called with the matching value.
     */
    public void setMenu(IScenePattern aMenu)
    {
       menu = aMenu;
    }
    public IScenePattern getMenu()
    {
       return menu;
    }
    public void setComplete(IScenePattern aComplete)
    {
       // The counter is incremented here as well as in setResult, so a result followed by a
       // completion also reaches 2. Starting at 0, the first call makes it 1 with no ad; the
       // second resets it to 0 and loads an interstitial.
       this.completeTarget = aComplete;
       // cu 2 lan thi show quang cao mot lan

 noShowInterstitial++;
       if(noShowInterstitial==2)
       {
           noShowInterstitial=0;
           showInterstitial(); 
       }
    }
    public IScenePattern getCompleteTarget()
    {
       return completeTarget;
    }
    public void setGame(IScenePattern aGame)
    {
       game = aGame;
    }
    public IScenePattern getGame()
    {
       return game;
    }
    public void setMenuChooseState(IScenePattern amenuState)
    {
       menuState = amenuState;
    }
    public IScenePattern getmenuState()
    {
       return menuState;
    }
   
    public void setResult(IScenePattern aResult)
    {
       sceneResult = aResult;
       // cu 2 lan thi show quang cao mot lan
       noShowInterstitial++;
       if(noShowInterstitial==2)
       {
           noShowInterstitial=0;
           showInterstitial();

       }
    }
    public IScenePattern getResult()
    {
       return sceneResult;
    }
    
    /**
     * Called when entering PLAYSCENE and when confirming dialog 2.
     */
    public void refreshScore()
    {
       score = 0;
    }


  
   /**
    * Builds the dialog for each id passed to showDialog. The Activity caches a dialog per id, so
    * each builder usually runs once, and its handlers read fields such as menuState and
    * levelTarget when clicked, not when built.
    */
   @Override
   protected Dialog onCreateDialog(int id, Bundle args) 
   {
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      switch (id) {
      case 1:
         // Exit confirmation shown from the menu; OK runs destroy(), which requests an
         // interstitial, saves progress and finishes.
         alert.setMessage(getString(R.string.exit_game));
         alert.setPositiveButton(getString(R.string.ok_buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
            {
               destroy();
            }
         });
         alert.setNegativeButton(getString(R.string.no_buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            //cancel 
            }
         });
         break;
      case 2:
         // Shown from the result scene. On confirm, score is reset and, on the update thread, the
         // choose-state scene is destroyed and a new MenuScene is built by the async loader;
         // onComplete switches to it only after loading.
         alert.setMessage(getString(R.string.back_main_menu));
         alert.setPositiveButton(getString(R.string.ok_buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
            {
               refreshScore();
               runOnUpdateThread(new Runnable() 
               {
                    public void run() 
                    {
                    ((SceneChooseState)menuState).destroy();
                    IAsyncCallback callback = new IAsyncCallback() {
                       @Override
                       public void workToDo() 
                       {
                            // setMenu must run before onLoadScene, because onLoadScene is called
                            // through the menu field that setMenu assigns.
                            setMenu(new MenuScene(PiPoFruitActivity.this));
                            menu.onLoadScene(PiPoFruitActivity.this);
                       }
                       
                       @Override
                       public void onComplete() 
                       {
                          setState(MENUSCENE);
                       }
                       
                    };

                    runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                               AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
                               mAsyncTaskLoader.execute(callback);
                       }
                     });
                    }
               });
            }
         });
         alert.setNegativeButton(getString(R.string.no_buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            //cancel 
            }
         });
         break;
      // chooseState
      case 4:
         // Shown from the mode-choice scene. It recenters the camera to the default view, then
         // builds the menu directly on the update thread instead of through the async loader
         // before switching state.
         alert.setMessage(getString(R.string.back_main_menu));
         alert.setPositiveButton(getString(R.string.ok_buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
            {
           myCamera.setCenter(400, 240);
               runOnUpdateThread(new Runnable() 
               {
                    public void run() 
                    {
                    ((SceneChooseState)menuState).destroy();
                    setMenu(new MenuScene(PiPoFruitActivity.this));
                    menu.onLoadScene(PiPoFruitActivity.this);
                    setState(MENUSCENE);
                    }
               });
            }
         });
         alert.setNegativeButton(getString(R.string.no_buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            //cancel 
            }
         });
         break;
         // result
      case 5:
      // Destroys the result scene, builds and loads a fresh choose-state scene, and switches to
      // it, all in one update-thread run.
      alert.setMessage(getString(R.string.back_menu));
      alert.setPositiveButton(getString(R.string.ok_buy), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) 
         {
             runOnUpdateThread(new Runnable() 
             {
                  public void run() 
                  {
                  ((ResultScene)sceneResult).destroy();
                  setMenuChooseState(new SceneChooseState(PiPoFruitActivity.this));
                  menuState.onLoadScene(PiPoFruitActivity.this);
                  setState(CHOOSESTATEGAME);
                  }
             });
           
         }
      });
      alert.setNegativeButton(getString(R.string.no_buy), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
         //cancel 
         }
      });
         break;
      case 7:
         // The OK button of this dialog has an empty handler, so both buttons only close it.
         alert.setMessage("Bạn cần phải kích hoạt để chơi ở chế độ này"+" ( 1 lần duy nhất 15.000VND )");
         alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) 
             {
             }
          });
         alert.setNegativeButton("Bỏ Qua", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            //cancel 
            
            }
         });
         break;
      case RESET_TARGET:
          alert.setMessage("Reset Game or Continue?");
          alert.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) 
             {
                	 // levelTarget is set before the update-thread work reads it, so the new
                	 // CompleteScene is built for level 1; the value reaches preferences only when
                	 // save() runs.
                	 levelTarget = 1;
            runOnUpdateThread(new Runnable() 
            {
               public void run() 
               {
                    IAsyncCallback callback = new IAsyncCallback() {
                       @Override
                       public void workToDo() {
                               // NORMAL is passed for reset and NOT_COMPLETE for continue;
                               // setComplete also advances the shared interstitial counter.
                               setComplete(new CompleteScene(PiPoFruitActivity.this,levelTarget,CompleteScene.NORMAL));
                               // onLoadScene uses the completeTarget field just set by
                               // setComplete, so the two calls must stay in this order.
                               completeTarget.onLoadScene(PiPoFruitActivity.this);
                       }
                    
                       @Override
                       public void onComplete() {
                               setState(COMPLETE_TARGET);
                       }
                    };

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
                                mAsyncTaskLoader.execute(callback);
                        }
                     });
               }
            });
          }
      });
          // Continue keeps the current levelTarget and otherwise follows the same load-then-switch
          // path as Reset.
          alert.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               runOnUpdateThread(new Runnable() 
               {
               

                    public void run() 
                    {
                    IAsyncCallback callback = new IAsyncCallback() {
                       @Override
                       public void workToDo() {
                               setComplete(new CompleteScene(PiPoFruitActivity.this,levelTarget,CompleteScene.NOT_COMPLETE));
                               completeTarget.onLoadScene(PiPoFruitActivity.this);
                       }
                    
                       @Override
                       public void onComplete() {
                               setState(COMPLETE_TARGET);
                       }
                    };

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                                AsyncTaskLoader mAsyncTaskLoader = new AsyncTaskLoader();
                                mAsyncTaskLoader.execute(callback);
                        }
                     });
                    }
               });
            }
         });
            break;
         
      }

      return alert.create();
   }
   
   @Override
   public void destroy()
   {
      // Requests an interstitial, saves progress, then finishes the activity and asks the runtime
      // for a garbage collection.
      showInterstitial();
      save();
      finish();
             Runtime.getRuntime().gc();
   }
   
   // back button
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // Only the down action of the back key is handled here. The method returns false for every
      // key, including the handled back key.
      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
      {
         switch (this.state) 
         {
         case MENUSCENE:
            // The exit dialog is shown on the UI thread from whichever thread delivered the key.
            isWantExit =true;

            this.runOnUiThread(new Runnable() {
               public void run() 
               {
                  showDialog(1);
               }
            });
            break;
         case CHOOSESTATEGAME:
            this.runOnUiThread(new Runnable() {
               public void run() {
                  showDialog(4);
               }
            });
            break;
         case RESULT:
            this.runOnUiThread(new Runnable() {
               public void run() {
                  showDialog(2);
               }
            });
            break;
         // Back during play only pauses the game; this cast requires the registered game scene to
         // be a FruitScene. COMPLETE_TARGET and SPLASH ignore back.
         case PLAYSCENE:
            ((FruitScene) game).pause();                                                               
            break;
         }
      }
      return false;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode,
         Intent intent) 
   {
   }

   @Override
   protected void onDestroy() 
   {
      super.onDestroy();
   }

//ham ads
   @Override
   protected void onSetContentView() {
           // Replaces the engine's default layout: the render surface fills the frame and the
           // banner is added after it, so it draws on top, centered at the top edge.
           final FrameLayout frameLayout = new FrameLayout(this);
           final FrameLayout.LayoutParams frameLayoutLayoutParams =
                   new FrameLayout.LayoutParams(
                           FrameLayout.LayoutParams.FILL_PARENT,
                           FrameLayout.LayoutParams.FILL_PARENT);

           this.adView = new AdView(this);
           this.adView.setAdSize(AdSize.SMART_BANNER);
           this.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
           adView.refreshDrawableState();
           // The banner starts invisible and loads a first request, then showAds at the end makes
           // it visible and sends another request.
           adView.setVisibility(View.INVISIBLE);

           final FrameLayout.LayoutParams adViewLayoutParams =
                   new FrameLayout.LayoutParams(
                           FrameLayout.LayoutParams.WRAP_CONTENT,
                           FrameLayout.LayoutParams.WRAP_CONTENT,
                           Gravity.CENTER_HORIZONTAL | Gravity.TOP);

           
           AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
           adView.loadAd(adRequest);
           
           
           this.mRenderSurfaceView = new RenderSurfaceView(this);
           // The surface must be given the engine as renderer here, since this override takes over
           // the content setup that the base activity would otherwise do.
           mRenderSurfaceView.setRenderer(mEngine, this);

           final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams = BaseGameActivity.createSurfaceViewLayoutParams();

           frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
           frameLayout.addView(this.adView, adViewLayoutParams);

           this.setContentView(frameLayout, frameLayoutLayoutParams);

           this.showAds();
   }
   /**
    * Each call makes the banner visible and enabled and sends a new ad request; this runs on the
    * main thread through adsHandler or from onSetContentView.
    */
   private void showAds() {
           adView.setVisibility(View.VISIBLE);
           adView.setEnabled(true);

           adView.loadAd(new AdRequest.Builder().build());
           adView.refreshDrawableState();
   }
   /**
    * Only hides and disables the banner; it does not cancel a load that is already in progress.
    */
   private void unshowAds() {
           adView.setVisibility(View.INVISIBLE);
           adView.setEnabled(false);
   }
   final Runnable unshowAdsRunnable = new Runnable() {
           @Override
           public void run() {
                   unshowAds();
           }
   };
   final Runnable showAdsRunnable = new Runnable() {
           @Override
           public void run() {
                   showAds();
           }
   };
   
      /**
       * Posts the interstitial load to the main-thread handler; the listener set in onCreate shows
       * the ad once the load finishes.
       */
      public void showInterstitial() {
          adsHandler.post(new Runnable() {
               public void run() {
                   AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                   interstitial.loadAd(adRequest);
               }
           }); 
      }
}

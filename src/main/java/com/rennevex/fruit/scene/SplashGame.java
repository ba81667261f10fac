/*
 * Shows a loading image on a white background. A 4 s delay then loads the game's resources and
 * builds the menu scene. Half a second later the activity switches to the menu and the splash
 * textures are freed. onLoadResource must run before onCreateScene, because the scene reads both
 * regions.
 */
package com.rennevex.fruit.scene;

import com.rennevex.fruit.PiPoFruitActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

public final class SplashGame {
	private BitmapTextureAtlas mSplashTextureAtlas;
	private TiledTextureRegion mSplashRegion;
	private BitmapTextureAtlas mLoadingTextTextureAtlas;
	private TiledTextureRegion mLoadingTextRegion;

	public final void onLoadResource(BaseGameActivity mBaseGameActivity) {
		// Sets the base path used by the asset loads that follow.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("flash/");
		mSplashTextureAtlas = new BitmapTextureAtlas(
				mBaseGameActivity.getEngine().getTextureManager(), 1680, 480,
				TextureOptions.BILINEAR);
		// The 1680x480 atlas is cut into 7 columns by 2 rows, 14 tiles of 240x240.
		mSplashRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mSplashTextureAtlas,
						mBaseGameActivity.getAssets(), "splash", 0, 0, 7, 2);
		mSplashTextureAtlas.load();

		mLoadingTextTextureAtlas = new BitmapTextureAtlas(
				mBaseGameActivity.getEngine().getTextureManager(), 400, 122,
				TextureOptions.BILINEAR);
		mLoadingTextRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mLoadingTextTextureAtlas, mBaseGameActivity.getAssets(), "loadingtext.png", 0, 0, 1, 1);
		mLoadingTextTextureAtlas.load();

	}

	public final Scene onCreateScene(final BaseGameActivity bga) {
		final Scene scene = new Scene();
		scene.setBackground(new Background(1.0f, 1.0f, 1.0f));

		// Centred on the camera using one tile's size.
		final AnimatedSprite mSplashSprite = new AnimatedSprite((PiPoFruitActivity.CAMERA_WIDTH - mSplashRegion
				.getWidth()) / 2, (PiPoFruitActivity.CAMERA_HEIGHT - mSplashRegion.getHeight()) / 2, mSplashRegion,
				bga.getVertexBufferObjectManager());
		// Tile 12 is picked, but this sprite stays hidden; it serves as the carrier for the 4 s
		// delay.
		mSplashSprite.setCurrentTileIndex(12);
		scene.attachChild(mSplashSprite);
		mSplashSprite.setVisible(false);

		final AnimatedSprite mLoadingTextSprite = new AnimatedSprite((PiPoFruitActivity.CAMERA_WIDTH - mLoadingTextRegion
				.getWidth()) / 2, (PiPoFruitActivity.CAMERA_HEIGHT - mLoadingTextRegion.getHeight()) / 2, mLoadingTextRegion,
				bga.getVertexBufferObjectManager());
		scene.attachChild(mLoadingTextSprite);

		mSplashSprite.registerEntityModifier(new DelayModifier(4f, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				final PiPoFruitActivity activity = ((PiPoFruitActivity) bga);
				activity.loadResource();
				// Blocks the thread running this callback, polling once per second until the
				// activity reports its resources loaded.
				while (!activity.lbLoadResource) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				activity.setMenu(new MenuScene(activity));
				activity.getMenu().onLoadScene(activity);
				// This second delay sits on the scene itself, and its end moves the activity to
				// the menu.
				scene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						activity.setState(PiPoFruitActivity.MENUSCENE);
						onUnloadResource();
					}

				}));

			}

		}));
		return scene;

	}

	/**
	 * Frees both atlases; it is called only after the menu is shown.
	 */
	public final void onUnloadResource() {
		mSplashTextureAtlas.unload();
		mLoadingTextTextureAtlas.unload();
	}

}

// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: makes a region the size of an
// image in the app's assets, read under the base path; a tiled region is that image cut into equal
// tiles. A missing or unreadable asset, or one that does not fit its atlas, fails with its path.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY) {
		final BitmapFactory.Options size = readSize(pBitmapTextureAtlas, pAssetManager, pAssetPath, pTextureX, pTextureY);
		return new TextureRegion(size.outWidth, size.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns,
			int pTileRows) {
		final BitmapFactory.Options size = readSize(pBitmapTextureAtlas, pAssetManager, pAssetPath, pTextureX, pTextureY);
		return new TiledTextureRegion(size.outWidth / pTileColumns, size.outHeight / pTileRows, pTileColumns * pTileRows);
	}

	private static BitmapFactory.Options readSize(BitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager,
			String pAssetPath, int pTextureX, int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is read here; AndEngine also copies the image's pixels onto the atlas
		// texture.
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Not an image: " + path);
		}
		if (pTextureX + options.outWidth > pBitmapTextureAtlas.getWidth()
				|| pTextureY + options.outHeight > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("Asset does not fit its atlas: " + path);
		}
		return options;
	}
}

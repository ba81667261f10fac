// Stand-in for AndEngine's AnimatedSprite: a sprite over a tiled region that shows one tile, and
// once animated steps through all tiles, each for the given milliseconds, in a loop.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex;
	private float mFrameDuration, mFrameElapsed;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}

	public void animate(long pFrameDurationEach) {
		mFrameDuration = pFrameDurationEach / 1000f;
		mFrameElapsed = 0;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mFrameDuration > 0) {
			mFrameElapsed += pSecondsElapsed;
			final int tileCount = ((TiledTextureRegion) mTextureRegion).getTileCount();
			while (mFrameElapsed >= mFrameDuration) {
				mFrameElapsed -= mFrameDuration;
				mCurrentTileIndex = (mCurrentTileIndex + 1) % tileCount;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}

// Stand-in for AndEngine's RectangularShape: an entity with a size. getWidth/getHeight give the
// unscaled size, which setSize changes and getBaseWidth/getBaseHeight keep; rotation and scale turn
// about its middle until told otherwise. As a touch area it holds the points of its scaled box.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements ITouchArea {
	protected float mWidth, mHeight;
	private final float mBaseWidth, mBaseHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = mBaseWidth = pWidth;
		mHeight = mBaseHeight = pHeight;
		setRotationCenter(pWidth / 2, pHeight / 2);
		setScaleCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getBaseWidth() {
		return mBaseWidth;
	}

	public float getBaseHeight() {
		return mBaseHeight;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setBaseSize() {
		setSize(mBaseWidth, mBaseHeight);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return new float[] {
				getScaleCenterX() + (pX - getSceneX() - getScaleCenterX()) / getScaleX(),
				getScaleCenterY() + (pY - getSceneY() - getScaleCenterY()) / getScaleY() };
	}

	/**
	 * Rotation is ignored here, unlike AndEngine, whose hit test follows the shape's whole scene
	 * transform.
	 */
	@Override
	public boolean contains(float pX, float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}

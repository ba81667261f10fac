// Stand-in for AndEngine's Camera: the part of the world the surface shows, in world units.
package org.andengine.engine.camera;

public class Camera {
	private float mX, mY;
	private final float mWidth, mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mX = pCenterX - mWidth / 2;
		mY = pCenterY - mHeight / 2;
	}
}

// Stand-in for AndEngine's IEntity (the engine is not on any registry here): a node of the scene tree
// with a position relative to its parent, as the modifiers and the game reach it.
package org.andengine.entity;

public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public void setAlpha(float pAlpha);

	public void setScale(float pScaleX, float pScaleY);

	public void setRotation(float pRotation);

	public void onUpdate(float pSecondsElapsed);

	public void setParent(IEntity pParent);
}

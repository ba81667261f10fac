// Stand-in for AndEngine's MoveByModifier: moves an entity by an offset over a duration; each update
// hands its share of the offset to onChangeValues.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends DurationEntityModifier {
	private float mLastX, mLastY, mLastPercentage;

	public MoveByModifier(float pDuration, float pX, float pY) {
		this(pDuration, pX, pY, null);
	}

	public MoveByModifier(float pDuration, float pX, float pY, IEntityModifierListener pListener) {
		super(pDuration, 0, pX, 0, pY, pListener, null);
	}

	@Override
	protected void onStarted(IEntity pItem) {
		mLastX = mLastY = mLastPercentage = 0;
	}

	@Override
	protected void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB) {
		final float deltaX = pValueA - mLastX, deltaY = pValueB - mLastY;
		final float seconds = (pPercentageDone - mLastPercentage) * mDuration;
		mLastX = pValueA;
		mLastY = pValueB;
		mLastPercentage = pPercentageDone;
		onChangeValues(seconds, pItem, deltaX, deltaY);
	}

	protected void onChangeValues(float pSecondsElapsed, IEntity pEntity, float pX, float pY) {
		pEntity.setPosition(pEntity.getX() + pX, pEntity.getY() + pY);
	}
}

// Stand-in for AndEngine's duration modifiers: moves two values from their start to their end over
// a duration, eased; a one-value modifier passes the same pair twice. The start values are set when
// it starts.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends EntityModifier {
	protected final float mDuration;
	protected final float mFromA, mToA, mFromB, mToB;
	protected final IEaseFunction mEaseFunction;
	private float mElapsed;

	protected DurationEntityModifier(float pDuration, float pFromA, float pToA, float pFromB, float pToB,
			IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pListener);
		mDuration = pDuration;
		mFromA = pFromA;
		mToA = pToA;
		mFromB = pFromB;
		mToB = pToB;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	@Override
	protected void onStarted(IEntity pItem) {
		onSetValues(pItem, 0, mFromA, mFromB);
	}

	@Override
	protected float onAdvance(float pSecondsElapsed, IEntity pItem) {
		final float used = Math.min(pSecondsElapsed, mDuration - mElapsed);
		mElapsed = used == mDuration - mElapsed ? mDuration : mElapsed + used;
		final float percentage = mDuration == 0 ? 1 : mEaseFunction.getPercentage(mElapsed, mDuration);
		onSetValues(pItem, percentage, mFromA + (mToA - mFromA) * percentage, mFromB + (mToB - mFromB) * percentage);
		return used;
	}

	@Override
	protected boolean isDone() {
		return mElapsed >= mDuration;
	}

	@Override
	protected void onReset() {
		mElapsed = 0;
	}

	protected abstract void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB);
}

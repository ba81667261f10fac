// Stand-in for AndEngine's EntityModifier: starts on its first update (telling its listener), runs
// as its subclass advances it, and tells its listener when it is done. Entities drop a finished
// modifier unless told otherwise.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	protected final IEntityModifierListener mListener;
	private boolean mStarted, mFinished, mAutoUnregisterWhenFinished = true;

	protected EntityModifier(IEntityModifierListener pListener) {
		mListener = pListener;
	}

	@Override
	public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStarted(pItem);
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		final float used = onAdvance(pSecondsElapsed, pItem);
		if (isDone()) {
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	protected void onStarted(IEntity pItem) {
	}

	/** Runs the modifier on for at most the given seconds; returns the seconds it used. */
	protected abstract float onAdvance(float pSecondsElapsed, IEntity pItem);

	protected abstract boolean isDone();

	protected abstract void onReset();

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
		onReset();
	}

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return mAutoUnregisterWhenFinished;
	}

	@Override
	public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished) {
		mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}
}

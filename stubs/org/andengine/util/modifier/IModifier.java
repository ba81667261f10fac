// Stand-in for AndEngine's IModifier (the engine is not on any registry here): a change that runs over
// time on an item, told of its start and finish through its listener.
package org.andengine.util.modifier;

public interface IModifier<T> {
	public float onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	public void reset();

	public boolean isAutoUnregisterWhenFinished();

	public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);

	public interface IModifierListener<T> {
		public void onModifierStarted(IModifier<T> pModifier, T pItem);

		public void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}

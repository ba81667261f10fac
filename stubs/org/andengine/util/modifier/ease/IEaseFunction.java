// Stand-in for AndEngine's IEaseFunction: maps elapsed time to the share of a change that is done.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(float pSecondsElapsed, float pDuration);
}

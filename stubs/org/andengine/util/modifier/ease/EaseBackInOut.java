// Stand-in for AndEngine's EaseBackInOut: the change pulls back a little at both ends, then overshoots.
package org.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
	private static final EaseBackInOut INSTANCE = new EaseBackInOut();
	private static final float OVERSHOOT = 1.70158f * 1.525f;

	public static EaseBackInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float t = 2 * pSecondsElapsed / pDuration;
		if (t < 1) {
			return 0.5f * t * t * ((OVERSHOOT + 1) * t - OVERSHOOT);
		}
		final float u = t - 2;
		return 0.5f * (u * u * ((OVERSHOOT + 1) * u + OVERSHOOT) + 2);
	}
}

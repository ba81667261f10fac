// Stand-in for AndEngine's MathUtils: angle conversions.
package org.andengine.util.math;

public final class MathUtils {
	public static float radToDeg(float pRad) {
		return (float) Math.toDegrees(pRad);
	}

	public static float degToRad(float pDegree) {
		return (float) Math.toRadians(pDegree);
	}
}

// Stand-in for AndEngine's IResolutionPolicy: how the surface's pixels map onto the camera.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}

// Stand-in for AndEngine's FillResolutionPolicy: the whole surface shows the whole camera, stretched.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}

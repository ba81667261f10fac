// Stand-in for AndEngine's CameraScene: a scene laid over the camera's view, such as a pause layer.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

public class CameraScene extends Scene {
	private final Camera mCamera;

	public CameraScene(Camera pCamera) {
		mCamera = pCamera;
	}
}

/*
 * Contract for a scene that builds its AndEngine Scene from the activity, hands it out through
 * getScene, and can return to the menu.
 */
package com.rennovel.scenemanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public interface IScenePattern {
	
	public Scene onLoadScene(BaseGameActivity activity);
	
	public Scene getScene();
	
	public void returnToMenu();
}

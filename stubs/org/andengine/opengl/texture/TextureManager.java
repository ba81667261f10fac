// Stand-in for AndEngine's TextureManager: holds the textures that are loaded.
package org.andengine.opengl.texture;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TextureManager {
	private final Set<Object> mTexturesLoaded = new CopyOnWriteArraySet<Object>();

	public void loadTexture(Object pTexture) {
		mTexturesLoaded.add(pTexture);
	}

	public void unloadTexture(Object pTexture) {
		mTexturesLoaded.remove(pTexture);
	}
}

// Stand-in for AndEngine's Background: the colour behind a scene (nothing is drawn).
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final Color mColor;

	public Background(Color pColor) {
		mColor = pColor;
	}

	public Background(float pRed, float pGreen, float pBlue) {
		this(new Color(pRed, pGreen, pBlue));
	}
}

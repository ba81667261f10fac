// Stand-in for AndEngine's ITextureRegion: the part of a texture a sprite shows, with its size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}

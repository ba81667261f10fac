// Stand-in for AndEngine's RenderSurfaceView: a plain View (nothing is rendered). Joined to the
// engine, its touches reach the engine; once it is in a window, its listener hears that it is ready.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private IRendererListener mRendererListener;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
		mRendererListener = pRendererListener;
		setOnTouchListener(pEngine);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRendererListener != null) {
			mRendererListener.onSurfaceCreated();
		}
	}
}

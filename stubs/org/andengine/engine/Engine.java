// Stand-in for AndEngine's Engine (the engine is not on any registry here, and it renders through
// OpenGL ES, which the host lacks): it draws nothing. While started, a thread ticks it about 60 times
// a second: each tick first runs what runOnUpdateThread queued and the touches that arrived, then
// updates the scene with the seconds elapsed. Touches on the surface map onto the camera's size.
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	private static final long TICK_MILLISECONDS = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final Queue<TouchEvent> mTouchEvents = new ConcurrentLinkedQueue<TouchEvent>();
	private volatile Scene mScene;
	private volatile Thread mUpdateThread;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public synchronized void start() {
		if (mUpdateThread == null) {
			mUpdateThread = new Thread(this::run, "UpdateThread");
			mUpdateThread.setDaemon(true);
			mUpdateThread.start();
		}
	}

	public synchronized void stop() {
		mUpdateThread = null;
	}

	private void run() {
		long last = System.nanoTime();
		while (mUpdateThread == Thread.currentThread()) {
			final long now = System.nanoTime();
			onUpdate((now - last) / 1e9f);
			last = now;
			try {
				Thread.sleep(TICK_MILLISECONDS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void onUpdate(float pSecondsElapsed) {
		Runnable runnable;
		while ((runnable = mUpdateThreadRunnables.poll()) != null) {
			runnable.run();
		}
		TouchEvent touchEvent;
		while ((touchEvent = mTouchEvents.poll()) != null) {
			final Scene scene = mScene;
			if (scene != null) {
				scene.onSceneTouchEvent(touchEvent);
			}
		}
		final Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pSurfaceMotionEvent) {
		final float scaleX = pView.getWidth() > 0 ? mCamera.getWidth() / pView.getWidth() : 1;
		final float scaleY = pView.getHeight() > 0 ? mCamera.getHeight() / pView.getHeight() : 1;
		mTouchEvents.add(new TouchEvent(pSurfaceMotionEvent.getActionMasked(),
				pSurfaceMotionEvent.getX() * scaleX, pSurfaceMotionEvent.getY() * scaleY));
		return true;
	}
}

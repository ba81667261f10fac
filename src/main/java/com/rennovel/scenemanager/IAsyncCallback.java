package com.rennovel.scenemanager;

/**
 * Work for an AsyncTaskLoader: workToDo runs in the background, then onComplete on the UI thread.
 */
public interface IAsyncCallback {
	/**
	 * Runs off the UI thread, so it must not touch views.
	 */
	public void workToDo();

	/**
	 * Runs on the UI thread after the workToDo of every callback in the same run has finished.
	 */
	public void onComplete();
}

package com.rennovel.scenemanager;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo in the background and its onComplete on the UI thread afterwards.
 * Started from the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, Boolean> {
	private IAsyncCallback[] callbacks;

	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		// The callbacks are kept so that onPostExecute can reach them in the same order.
		callbacks = params;
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// This runs only after every workToDo has returned, so each onComplete sees the work of
		// all the callbacks.
		for (IAsyncCallback callback : callbacks) {
			callback.onComplete();
		}
	}
}

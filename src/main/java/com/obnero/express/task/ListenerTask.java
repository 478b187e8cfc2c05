/*
 * Forwards every AsyncTask phase to the listener on the thread AsyncTask uses for it, leaving
 * subclasses only work() to write. Progress published by a subclass reaches
 * listener.onProgressUpdate.
 */
package com.obnero.express.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A task of this package that reports to an OnTaskExecuteListener: each phase is handed on to
 * the listener, and the subclass does its background work in work().
 */
public abstract class ListenerTask extends AsyncTask<Object, Object, Object> {

	protected Context context;
	private OnTaskExecuteListener listener;

	public ListenerTask(Context context, OnTaskExecuteListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The background work; its result goes to the listener's onPostExecute.
	 */
	protected abstract Object work();

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The listener's doInBackground runs on the worker thread before work(), and its return
		// value is dropped. Because its parameter is Object[]..., params arrives wrapped as the
		// single element of that array.
		listener.doInBackground(params);
		return work();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		listener.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		listener.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}

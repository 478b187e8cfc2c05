/*
 * The set of callbacks ListenerTask forwards to. onPreExecute, onProgressUpdate, onPostExecute and
 * onCancelled run on the main thread; doInBackground runs on the worker thread, and ListenerTask
 * ignores what it returns.
 */
package com.obnero.express.task;

/**
 * Receives each phase of a task of this package: the task calls its listener from its own
 * onPreExecute, doInBackground, onProgressUpdate, onPostExecute and onCancelled.
 */
public interface OnTaskExecuteListener {

	public void onPreExecute();

	public Object doInBackground(Object[]... params);

	public void onProgressUpdate(Object[] values);

	public void onPostExecute(Object result);

	public void onCancelled();
}

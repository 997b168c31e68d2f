package com.common.asynctask;

/**
 * Receives the result of a {@link MyAsyncTask} on the main thread.
 */
public interface IPostExecute {
    void onPostExecute(Object result);
}

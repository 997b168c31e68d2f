package com.common.asynctask;

/**
 * The work of a {@link MyAsyncTask}, run on a background thread.
 */
public interface IDoInBackground {
    /**
     * @return the result handed to {@link IPostExecute#onPostExecute}
     */
    Object doInBackground(IPublishProgress publishProgress, Object... params);
}

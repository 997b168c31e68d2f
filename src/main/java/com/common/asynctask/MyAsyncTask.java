/*
 * Builds an AsyncTask from two optional callbacks and runs it: start creates the task, the
 * background callback gets the task itself as its progress handle and returns a result, and that
 * result goes to the post-execute callback on the main thread.
 */
package com.common.asynctask;

import android.os.AsyncTask;

/**
 * AsyncTask put together from callbacks:
 * {@code MyAsyncTask.newBuilder().setDoInBackground(..).setPostExecute(..).start()}.
 */
public class MyAsyncTask extends AsyncTask<Object, Object, Object> implements IPublishProgress {
    private final IDoInBackground doInBackground;
    private final IPostExecute postExecute;

    private MyAsyncTask(Builder builder) {
        doInBackground = builder.doInBackground;
        postExecute = builder.postExecute;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // With no background work set the result is null, and onPostExecute still passes that null
        // on.
        if (doInBackground == null) {
            return null;
        }
        return doInBackground.doInBackground(this, params);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (postExecute != null) {
            postExecute.onPostExecute(result);
        }
    }

    public static class Builder {
        private IDoInBackground doInBackground;
        private IPostExecute postExecute;

        public Builder setDoInBackground(IDoInBackground doInBackground) {
            this.doInBackground = doInBackground;
            return this;
        }

        public Builder setPostExecute(IPostExecute postExecute) {
            this.postExecute = postExecute;
            return this;
        }

        /**
         * Runs the task with no parameters.
         */
        public void start() {
            // A fresh task is made on each call, so one builder can start several runs; execute
            // with no arguments gives doInBackground an empty params array.
            new MyAsyncTask(this).execute();
        }
    }
}

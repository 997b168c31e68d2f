package com.common.asynctask;

/**
 * Handed to {@link IDoInBackground#doInBackground}: the task that runs the work.
 */
public interface IPublishProgress {
}

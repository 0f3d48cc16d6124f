/*
 * Runnable that StatusObjectFetchTask posts with a delay; when it runs, it resumes fetching
 * through fetchNext.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.SafeRunnable;

class DelayedFetchTask extends SafeRunnable {
    final StatusObjectFetchTask fetchTask;

    DelayedFetchTask(StatusObjectFetchTask i_fetchTask) {
        this.fetchTask = i_fetchTask;
    }

    @Override
    public void runTask() {
        fetchTask.fetchNext();
    }
}

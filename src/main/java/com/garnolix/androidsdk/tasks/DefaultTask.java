package com.garnolix.androidsdk.tasks;

import android.content.Context;

//Base for tasks that run a group of other tasks
public abstract class DefaultTask extends BaseTask {
	/**
	 * Adds nothing to BaseTask. Subclasses supply the grouping in execute().
	 */
	protected DefaultTask(final Context context, final String name) {
    super(context, name);
  }
}

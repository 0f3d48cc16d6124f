/*
 * Each child registers a ChildResultCallback in addChild. execute starts them all, and onChildDone
 * counts their results under the task's lock until the count matches the size of the child set.
 */
package com.garnolix.androidsdk.tasks;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs all children at once; finishes when every child is done and succeeds only if none failed.
 */
public class ParallelTask extends DefaultTask
{
	private Set<BaseTask> children;
	private boolean started = false;
	private boolean anyFailed = false;
	private int finishedCount = 0;

  public ParallelTask(final Context context, final String name) {
    super(context, name);
    this.children = new HashSet<BaseTask>();
  }

  final synchronized void onChildDone(final boolean result) {
    finishedCount++;
    if (!result) {
      anyFailed = true;
    }
    if (finishedCount == children.size()) {
      finish(!anyFailed);
    }
  }

	public void addChild(final BaseTask child) {
		if(started)
			throw new RuntimeException("Already started");
		this.children.add(child);
		child.addCallback(new ChildResultCallback(this));
	}

	@Override
	protected synchronized void execute() {
		if(started)
			throw new RuntimeException("Already started");
		started = true;
		// Starting at -1 and calling onChildDone once brings the count to 0. With no children,
		// that equals children.size(), so the task finishes successfully at once; otherwise it
		// only resets the count.
		finishedCount = -1;
		onChildDone(true);
		for(final BaseTask t : this.children) {
			t.start();
		}
	}
}

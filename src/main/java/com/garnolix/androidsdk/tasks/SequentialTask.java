package com.garnolix.androidsdk.tasks;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Sequential task to run steps in order.
 */
public class SequentialTask extends DefaultTask
{
	private Queue<BaseTask> queue;
	private boolean started = false;

  public SequentialTask(final Context context, final String name) {
    super(context, name);
    this.queue = new LinkedList<BaseTask>();
  }

  //Contents of this method should be invoked as the callback from child tasks
  final synchronized void onStepDone(final boolean result) {
    // Once the sequence is cancelled, no further step starts.
    if(result && !isCancelled()){
      if (queue.size() > 0) {
        // Each step starts only after the previous one succeeded. The queue shrinks as steps run.
        queue.remove().start();
      } else {
        finish(true);
      }
    }
		else {
			// The first failing step ends the sequence. Remaining steps never start.
			finish(false);
		}
	}

	public void addStep(final BaseTask step) {
		if(started)
			throw new RuntimeException("Already started");
		queue.add(step);
		step.addCallback(new SequentialResultCallback(this));
	}

	@Override
	protected void execute() {
		if(started)
			throw new RuntimeException("Already started");
		started = true;
		// Calling onStepDone(true) starts the first step, or finishes successfully when the queue
		// is empty.
		onStepDone(true);
	}
}

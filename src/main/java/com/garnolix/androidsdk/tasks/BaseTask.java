/*
 * Base lifecycle for tasks: start runs execute unless cancel came first. finish marks the task
 * done once and posts a (task, result) pair to each registered callback on the shared handler.
 * cancel sets cancelled and finishes with false, so any later finish call is ignored.
 */
package com.garnolix.androidsdk.tasks;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseTask {

	private final Context context;
	private final Handler handler;
	/**
	 * Callbacks are read only once, during the first finish, so any callback added after finish is
	 * never notified.
	 */
	private final Set<GarnoLixCallback< Pair<BaseTask,Boolean> >> callbacks = 
			new HashSet<GarnoLixCallback< Pair<BaseTask,Boolean> >>();
	private String name;
	private volatile boolean done = false;
	private volatile boolean cancelled = false;

	protected BaseTask(final Context context, final String name) {
		super();
		this.context = context;
		this.handler = GarnoLixCallback.getHandler();
		this.name = name;
	}

	public void addCallback(final GarnoLixCallback<Pair<BaseTask,Boolean>> callback) {
		callbacks.add(callback);
	}

	public synchronized void finish(final boolean result) {
		// Only the first finish call reaches the callbacks; results from later calls are dropped.
		if(!done) {
			Log2.info("Task","done()",this.getClass().getSimpleName(),name,""+result);
			done = true;
			for(final GarnoLixCallback<Pair<BaseTask,Boolean>> callback : callbacks) {
				callback.postResponse(getHandler(), new Pair<BaseTask,Boolean>(this,result));
			}
		}
	}
	
	public synchronized void cancel() {
		cancelled = true;
		finish(false);
	}

	public Context getContext() {
		return context;
	}

	protected final Handler getHandler() {
		return handler;
	}

	public String getName() {
		return name;
	}

	public synchronized boolean isDone() {
		return done;
	}

	public synchronized boolean isCancelled() {
		return cancelled;
	}

	public final synchronized void start() {
		Log2.info("Task","run()",this.getClass().getSimpleName(),name);
		if(cancelled) {
			finish(false);
		} else {
			this.execute();
		}
	}


	//Task body, invoked from start() unless the task was cancelled
	protected abstract void execute();
}

package com.garnolix.androidsdk.tasks;

import android.content.Context;

import com.garnolix.androidsdk.client.BaseClient;

//Routed Tasks register with a client and start their work once it has connected
public abstract class RoutedTask extends BaseTask implements BaseClient.ConnectionListener {

	/**
	 * Package-visible so TaskResultCallback can unregister this task on connection failure.
	 */
	final BaseClient client;

	protected RoutedTask(final Context context, final BaseClient client,
			final String name) {
		super(context,name);
		this.client = client;
	}

	/**
	 * The listener is removed first, so a later disconnect cannot trigger onFailed a second time.
	 */
	@Override
	public final void onDisconnected() {
		client.removeListener(this);
		onFailed();
	}

	protected abstract void onFailed();

	@Override
	public void finish(final boolean result) {
		super.finish(result);
		// Unregisters only after the callbacks have been posted.
		client.removeListener(this);
	}

	@Override
	protected final void execute() {
		// The listener is added before connect(), so a drop during connecting is already reported.
		client.addListener(this);
		client.connect(new TaskResultCallback(this));
	}
	
	protected final BaseClient getBaseClient() {
		return client;
	}

	//Called once the client has connected
	protected void doWork() {
		begin();
	}

	protected abstract void begin();
}

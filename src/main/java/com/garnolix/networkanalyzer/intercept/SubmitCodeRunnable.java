/*
 * Passes the code captured by submitCode to apiKeyService.resolveApiKey; the owner's
 * resultListener receives the outcome.
 */
package com.garnolix.networkanalyzer.intercept;

class SubmitCodeRunnable implements Runnable {
	final ApiKeyFinderFragment owner;
	final String code;

	SubmitCodeRunnable(ApiKeyFinderFragment owner, String code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void run() {
		owner.apiKeyService.resolveApiKey(code, owner.resultListener);
	}
}

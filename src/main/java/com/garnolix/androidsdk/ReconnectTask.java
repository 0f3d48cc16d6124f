/*
 * When run, starts the analysis attempt again with the owner's API and the owner's analysis
 * handler.
 */
package com.garnolix.androidsdk;

class ReconnectTask extends SafeRunnable {
    final ClientConfigCallback owner;

    ReconnectTask(ClientConfigCallback owner) {
        this.owner = owner;
    }

    @Override
    public void runTask() {
        owner.api.tryStartAnalysis(owner.analysisHandler);
    }
}

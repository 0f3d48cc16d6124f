/*
 * Runs the inherited internet check. If it passes, the analysis begins with the given handler; if
 * it fails, the handler is told there is no connection.
 */
package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.InternetCheckTask;

class NetworkCheckTask extends InternetCheckTask {
    final GarnoLixApiInternal api;
    final GarnoLixAnalysisHandler handler;

    NetworkCheckTask(GarnoLixApiInternal api, GarnoLixAnalysisHandler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            api.beginAnalysis(handler);
        } else {
            handler.onErrorNoInternetConnection();
        }

    }
}

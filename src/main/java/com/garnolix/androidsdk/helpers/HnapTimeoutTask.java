/*
 * Timer task that logs a timeout and calls finish() on its HnapClient when it fires.
 */
package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

class HnapTimeoutTask extends TimerTask {

    final HnapClient owner;

    HnapTimeoutTask(HnapClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log2.info("HNAPHelper", "Timed out");
        owner.finish();
    }

}

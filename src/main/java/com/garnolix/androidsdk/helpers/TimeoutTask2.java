package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

/**
 * Timer task that ends the HNAP client when its time limit runs out.
 */
class TimeoutTask2 extends TimerTask {

    final HnapClient owner;

    TimeoutTask2(HnapClient e) {
        owner = e;
    }

    @Override
    public void run() {
        Log2.info("HNAPHelper", "Timed out");
        owner.finish();
    }

}

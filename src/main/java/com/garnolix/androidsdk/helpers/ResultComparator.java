/*
 * Orders servers by minPingGap() ascending and breaks ties with pingMillis(); servers equal on
 * both compare as 0, so a stable sort such as Collections.sort keeps their input order.
 */
package com.garnolix.androidsdk.helpers;

import java.util.Comparator;

class ResultComparator implements Comparator<SpeedTester.Server> {

    final SpeedTester owner;

    ResultComparator(SpeedTester tester) {
        owner = tester;
    }

    @Override
    public int compare(SpeedTester.Server a, SpeedTester.Server b) {
        long minA = a.minPingGap();
        long minB = b.minPingGap();
        if (minA < minB) {
            return -1;
        } else if (minB < minA) {
            return 1;
        } else {
            long pingA = a.pingMillis();
            long pingB = b.pingMillis();
            if (pingA < pingB) {
                return -1;
            } else if (pingB < pingA) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}

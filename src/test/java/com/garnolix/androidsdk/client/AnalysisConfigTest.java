package com.garnolix.androidsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalysisConfigTest {

    // Part of the fixed health-check config that GarnoLixApiInternal.startHealthCheck loads first.
    private static final String HEALTH_CHECK = "{\"identifyEnabled\":false,\"dnsQueryEnabled\":true,"
            + "\"speedTestEnabled\":false,\"maxScanTimeMillis\":45000,\"nsdTaskRunTwice\":false,"
            + "\"tracerouteList\":[\"google.com\",\"8.8.8.8\"],\"tracerouteCount\":2,\"tracerouteMaxHops\":10,"
            + "\"dnsLookupList\":[{\"hostname\":\"google.com\"}],\"dnsURLToResolve\":\"google.com\"}";

    @Test
    public void extraConfigOverlaysTheHealthCheckConfig() throws Exception {
        AnalysisConfig config = new AnalysisConfig();
        // Loads the base first; the second load overlays only the keys it holds.
        config.load(new JSONObject(HEALTH_CHECK));
        config.load(new JSONObject("{\"tracerouteList\":[\"127.0.0.1\"],\"speedTestEnabled\":true,"
                + "\"dnsURLToResolve\":\"localhost\",\"tracerouteTaskMaxHops\":4}"));

        // dnsQueryEnabled, identifyEnabled, maxScanTimeMillis, tracerouteCount, dnsLookupList and
        // nsdTaskRunTwice keep the first load's values, because the overlay lacks them.
        assertTrue(config.isDnsQueryEnabled());
        assertTrue(config.isSpeedTestEnabled());
        assertFalse(config.isIdentifyEnabled());
        assertEquals(45000, config.getMaxScanTimeMillis());
        assertEquals(Arrays.asList("127.0.0.1"), config.getTracerouteHosts());
        assertEquals(2, config.getTracerouteRepeatCount());
        // The overlay's tracerouteTaskMaxHops 4 replaces tracerouteMaxHops 10, so both keys feed
        // the same value.
        assertEquals(4, config.getTracerouteMaxHops());
        assertEquals("localhost", config.getDnsQueryUrl());
        assertEquals("google.com", config.getDnsLookups().get(0).hostName);
        assertFalse(config.shouldRunNsdTwice());
    }
}

package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    @Test
    public void splashFetchesTheClientConfigAndHandsOnToTheFirstSlide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        vendor.config().put("nextToRouter", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the client config", WAIT_LIMIT, () -> preferences.getClientConfig() != null);
        assertTrue(preferences.getClientConfig().getBoolean("nextToRouter"));

        MainActivity main = next(splash, MainActivity.class);
        waitFor("the first slide", WAIT_LIMIT, () -> main.pager != null && main.pager.getCurrentItem() == 0);
        List<String> texts = new ArrayList<>();
        visibleTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), !texts.isEmpty());
        assertEquals(0, main.pager.getCurrentItem());
    }
}

package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialog;
import com.garnolix.networkanalyzer.helper.EventReporter;

/**
 * Sets IntroFragment's own dependency fields.
 */
public final class IntroFragmentInjector implements d.b_2<IntroFragment> {

    public static void injectContext(IntroFragment introFragment, Context context) {

        introFragment.context = context;
    }

    public static void injectSettings(IntroFragment introFragment, EventReporter eventReporter) {

        introFragment.settings = eventReporter;
    }

    public static void injectDetailsDialog(IntroFragment introFragment, IntroMoreInfoDialog introMoreInfoDialog) {

        introFragment.detailsDialog = introMoreInfoDialog;
    }
}

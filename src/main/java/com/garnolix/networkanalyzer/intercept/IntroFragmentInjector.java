/*
 * Static setters for IntroFragment's package-private context, model and details dialog fields,
 * called by IntroFragmentFactory; injectMembers is unsupported and throws
 * UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialog;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class IntroFragmentInjector implements MembersInjector<IntroFragment> {
    @Override
    public void injectMembers(IntroFragment instance) {
        throw new UnsupportedOperationException();
    }

    public static void injectContext(IntroFragment introFragment, Context context) {

        introFragment.context = context;
    }

    public static void injectModel(IntroFragment introFragment, GarnoLixHelper model) {

        introFragment.model = model;
    }

    /**
     * Needed before onCreateView, because onViewReady calls setCallback on this dialog.
     */
    public static void injectDetailsDialog(IntroFragment introFragment, IntroMoreInfoDialog introMoreInfoDialog) {

        introFragment.detailsDialog = introMoreInfoDialog;
    }
}

/*
 * Handles taps on IntroFragment's details text: it detaches itself, shows the details dialog,
 * reports the details-click state to the model and sets detailsShown. DetailsEnableCallback,
 * registered on the dialog, later re-attaches it.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {

    final IntroFragment fragment;

    DetailsClickListener(IntroFragment parent) {

        fragment = parent;
    }

    @Override
    public void onClick(View v) {

        // Ignore further taps until the dialog is dismissed
        fragment.detailsText.setOnClickListener(null);

        fragment.detailsDialog.show(fragment.getFragmentManager(), "MoreDetails");

        fragment.model.onUserStateChanged("details-click");

        fragment.detailsShown = true;
    }
}

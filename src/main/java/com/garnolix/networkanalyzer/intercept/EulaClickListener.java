/*
 * Handles taps on IntroFragment's EULA text: it reports the eula-click state to the model,
 * notifies eulaCallback if one is set, then opens the url_eula string resource with an ACTION_VIEW
 * intent so the system picks an app to display it.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garnolix.goti.R;

class EulaClickListener implements View.OnClickListener {

    final IntroFragment fragment;

    EulaClickListener(IntroFragment parent) {

        fragment = parent;
    }

    @Override
    public void onClick(View view) {

        // Launch EULA Browser Window
        fragment.model.onUserStateChanged("eula-click");

        if (fragment.eulaCallback != null) {

            fragment.eulaCallback.onResult(null);
        }

        String url = fragment.getString(R.string.url_eula);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        fragment.startActivity(i);
    }
}

/*
 * Start-over button handler for SelfHelpFragment: it builds an AlertDialog with a translated
 * title, message and two buttons, confirm with DialogRetryClickListener and cancel with
 * DialogNoOpClickListener, then shows it. DialogColorOnShowListener receives the dialog when it
 * appears.
 */
package com.garnolix.networkanalyzer.intercept;

import android.app.AlertDialog;
import android.view.View;

import com.garnolix.goti.R;

class SelfHelpStartOverClickListener implements View.OnClickListener {

    final SelfHelpFragment fragment;

    SelfHelpStartOverClickListener(SelfHelpFragment parent) {

        fragment = parent;
    }

    @Override
    public void onClick(View view) {

        // Each text is looked up by key through appConfig with a bundled string resource passed
        // alongside, so appConfig must be injected before the first tap.
        AlertDialog dialog = (new AlertDialog.Builder(fragment.getActivity()))
                .setTitle(fragment.appConfig
                        .translateString("selfHelpStartOverTitle", R.string.self_help_start_over_title))
                .setMessage(fragment.appConfig
                        .translateString("selfHelpStartOverMessage", R.string.self_help_start_over_message))
                .setPositiveButton(fragment.appConfig
                        .translateString("selfHelpStartOverConfirm", R.string.self_help_start_over_confirm), new DialogRetryClickListener(this))
                .setNegativeButton(fragment.appConfig
                        .translateString("selfHelpStartOverCancel", R.string.self_help_start_over_cancel), new DialogNoOpClickListener(this))
                .create();

        // Registered before show so the listener runs for this showing; it also gets a reference
        // to the dialog itself.
        dialog.setOnShowListener(new DialogColorOnShowListener(this, dialog));

        dialog.show();
    }
}

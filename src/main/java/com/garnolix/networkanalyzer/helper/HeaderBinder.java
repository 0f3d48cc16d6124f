/*
 * Fills a header view with the username and wires its clipboard and email buttons: AppConfig
 * decides which button shows, and a tap on the username does what the visible button does.
 * HeaderBinderMembersInjector assigns the fields after construction.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.AppPreferences;

public class HeaderBinder {

        Activity activity;
        AppPreferences config;
        AppConfig appConfig;
        MessageHelper notifier;
        ClipboardManager clipboard;

        /**
         * Created with the instance, before the fields are injected; both listeners read those
         * fields only when clicked.
         */
        private View.OnClickListener copyListener = new CopyClickListener(this);
        private View.OnClickListener emailListener = new EmailClickListener(this);

        public void bind(View header) {
            if(header == null) {
                return;
            }

            TextView usernameText = header.findViewById(R.id.header_text_username);
            View clipboardButton = header.findViewById(R.id.header_button_clipboard);
            View emailButton = header.findViewById(R.id.header_button_email);

            usernameText.setText(config.getUsername());

            View.OnClickListener toUse;
            if(appConfig.isEmailButtonEnabled()) {
                clipboardButton.setVisibility(View.GONE);
                emailButton.setVisibility(View.VISIBLE);

                toUse = emailListener;
            } else {
                clipboardButton.setVisibility(View.VISIBLE);
                emailButton.setVisibility(View.GONE);

                toUse = copyListener;
            }

            usernameText.setOnClickListener(toUse);
            // Both buttons keep their listeners even when hidden, so visibility alone decides
            // which one a user can reach.
            clipboardButton.setOnClickListener(copyListener);
            emailButton.setOnClickListener(emailListener);
        }

}

/*
 * Screen that shows a username and a continue button. The username may arrive before or after the
 * view exists, so it is stored and then applied both by setUsername and in onViewReady. The
 * continue tap reaches the host through nextCallback via ContinueClickListener, and
 * NoUsernameFragmentInjector fills the remaining fields.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.MessageHelper;

@FragmentLayout(id = R.layout.fragment_01_5_no_username)
public class NoUsernameFragment extends AnnotatedFragment {

    String username;

    MainThreadCallback<Void> nextCallback;

    View.OnClickListener nextClickListener = new ContinueClickListener(this);

    public void setNextCallback(MainThreadCallback<Void> callback) {

        nextCallback = callback;
    }

    @ViewId(id = R.id.no_username_text_username)
    public TextView usernameText;

    @ViewId(id = R.id.no_username_button_next)
    public Button nextButton;

    @ViewId(id = R.id.large_logo)
    public View logoView;

    public void setUsername(String username) {

        this.username = username;

        // usernameText stays null until AnnotatedFragment binds the views, so an earlier call only
        // stores the value.
        if (usernameText != null) {
            usernameText.setText(username);
        }
    }

    @Override
    public void onViewReady() {

        usernameText.setText(username);

        nextButton.setOnClickListener(nextClickListener);

        // Hides the logo when the default display's height is below 850, e.g. 800 hides it and
        // 1280 shows it.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() < 850) {

            logoView.setVisibility(View.GONE);
        }
        else {

            logoView.setVisibility(View.VISIBLE);
        }
    }

    AppConfig appConfig;

    Context context;

    MessageHelper messageHelper;

    ClipboardManager clipboard;
}

/*
 * Intro screen: AnnotatedFragment binds the next button and the details and EULA texts, and
 * onViewReady registers the dialog callback, sets the welcome text and attaches the three
 * listeners. The host learns of taps through nextCallback and eulaCallback, while the model
 * records details and EULA clicks. detailsShown and detailsClickListener are shared with
 * DetailsClickListener and DetailsEnableCallback, which toggle them around the details dialog.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialog;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

@FragmentLayout(id = R.layout.fragment_01_intro)
public final class IntroFragment extends AnnotatedFragment {

    GarnoLixHelper model;

    Context context;

    @ViewId(id = R.id.intro_button_next)
    public Button nextButton;

    @ViewId(id = R.id.intro_text_details)
    public View detailsText;

    @ViewId(id = R.id.intro_text_eula)
    public View eulaText;

    IntroMoreInfoDialog detailsDialog;

    MainThreadCallback<Void> nextCallback;
    MainThreadCallback<Void> eulaCallback;

    public void setEulaCallback(MainThreadCallback<Void> callback) {
        eulaCallback = callback;
    }

    private String welcomeMessage;

    @Override
    public void onViewReady() {

        detailsDialog.setCallback(new DetailsEnableCallback(this));

        TextView introWelcomeTextView = getRootView().findViewById(R.id.intro_welcome);

        // Joins the two strings with a space and adds a closing period, e.g. "Hello" and "App"
        // give "Hello App.".
        welcomeMessage = getString(R.string.intro_text_1) + " " + getString(R.string.app_name) + ".";

        introWelcomeTextView.setText(welcomeMessage);

        detailsText.setOnClickListener(detailsClickListener);
        eulaText.setOnClickListener(eulaClickListener);

        nextButton.setOnClickListener(nextClickListener);
    }

    public void setNextCallback(MainThreadCallback<Void> callback) {

        nextCallback = callback;
    }

    public void showNextButton() {

        nextButton.setVisibility(View.VISIBLE);

        nextButton.setAlpha(1f);
        nextButton.setEnabled(true);
    }

    /**
     * Unlike showNextButton it leaves visibility alone, so the button stays shown but dimmed to
     * half opacity and cannot be clicked.
     */
    public void hideNextButton() {

        nextButton.setAlpha(.5f);
        nextButton.setEnabled(false);
    }

    Boolean detailsShown = false;

    public boolean isDetailsShown() {
        return detailsShown;
    }

    View.OnClickListener detailsClickListener = new DetailsClickListener(this);

    private View.OnClickListener eulaClickListener = new EulaClickListener(this);

    private final View.OnClickListener nextClickListener = new NextClickListener(this);
}

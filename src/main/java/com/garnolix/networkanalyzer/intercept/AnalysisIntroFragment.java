/*
 * Drives the screen shown before analysis starts: a title and a device or router picture taken
 * from the model, a next button, an optional back button, and a loading state with a progress bar
 * and text. updateViews refreshes this content from the model and runs inside onViewReady, which
 * also attaches the two click listeners held in fields. showLoading and showReady switch between
 * the loading and ready looks on the calling thread. scheduleUpdate and reset post the same
 * switches to the main looper instead. Callers supply nextCallback and the back-button flag
 * through setters, and ClearClickListener and BackClickListener receive this fragment at
 * construction.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ProximaTextView;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

@FragmentLayout(id = R.layout.fragment_03_analysis_intro)
public class AnalysisIntroFragment extends ScreenFragment {
    /**
     * Only updateViews reads this flag, so setShowBackButton takes effect on the next onViewReady
     * or updateViews call.
     */
    private boolean showBackButton = false;
    Context appContext;
    AppPreferences appState;
    AppConfig localizer;
    GarnoLixHelper model;
    @ViewId(id = R.id.analysis_intro_button_next)
    public Button nextButton;
    @ViewId(id = R.id.analysis_intro_progress_bar)
    public ProgressBar progressBar;
    @ViewId(id = R.id.analysis_intro_loading_text)
    public View loadingText;
    @ViewId(id = R.id.analysis_intro_title)
    public ProximaTextView titleText;
    @ViewId(id = R.id.analysis_intro_image_device)
    public AppCompatImageView deviceImage;
    @ViewId(id = R.id.analysis_intro_image_router)
    public AppCompatImageView routerImage;
    @ViewId(id = R.id.analysis_intro_back_button)
    public AppCompatImageView backButton;
    @ViewId(id = R.id.large_logo)
    public View introLogo;
    MainThreadCallback<Void> nextCallback;
    /**
     * Both listeners are created once with the fragment and attached in onViewReady.
     */
    private final View.OnClickListener nextClickListener = new ClearClickListener(this);
    private final View.OnClickListener backClickListener = new BackClickListener(this);


    public void setNextCallback(MainThreadCallback<Void> nextCallback) {
        this.nextCallback = nextCallback;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        updateViews();
        // updateViews runs first and returns on its own when titleText is missing. This check then
        // skips the logo and listener setup when any of the three views is missing.
        if (introLogo == null || nextButton == null || backButton == null) {
            return;
        }
        // Displays shorter than 850 pixels hide the logo, which overrides the visibility that the
        // base onViewReady just set.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() < 850) {
            introLogo.setVisibility(View.GONE);
        } else {
            introLogo.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(nextClickListener);
        backButton.setOnClickListener(backClickListener);
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    /**
     * This reads the enabled flag that showLoading and the posted scheduleUpdate runnable clear
     * and that showReady sets.
     */
    public boolean isBackEnabled() {
        return backButton.isEnabled();
    }

    /**
     * The lock on this fragment is shared with showLoading, scheduleUpdate and the runnable that
     * scheduleUpdate posts, so two state switches cannot interleave.
     */
    public synchronized void showReady() {
        nextButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        backButton.setEnabled(true);
        backButton.setAlpha((float) 1.0);
    }

    /**
     * The synchronized method only guards the posting. The runnable takes the same lock again when
     * it later runs on the main thread.
     */
    public synchronized void scheduleUpdate()
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (AnalysisIntroFragment.this) {
                    nextButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    backButton.setEnabled(false);
                    backButton.setAlpha((float) 0.5);
                }
            }
        });
    }

    /**
     * Applies the ready state on the main looper, as scheduleUpdate applies the loading state, so
     * an error answered in the same call as scheduleUpdate leaves the ready state last.
     */
    public void reset() {
        // showReady is synchronized itself, so this runnable needs no synchronized block of its
        // own.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                showReady();
            }
        });
    }

    /**
     * Same loading look as the runnable in scheduleUpdate, but applied immediately on the calling
     * thread.
     */
    public synchronized void showLoading() {
        nextButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        backButton.setEnabled(false);
        backButton.setAlpha((float) 0.5);
    }

    public void updateViews() {
        // loadClientConfig runs before the null check, so the model is refreshed even when the
        // views are not bound yet.
        model.loadClientConfig();
        if (titleText == null) {
            return;
        }
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // The model's instruction text is passed with the key InstructionText to
        // localizer.translate, and the result becomes the title.
        titleText.setText(localizer.translate("InstructionText", model.getInstructionText()));
        // Exactly one picture is visible: the router picture when the model reports
        // isNextToRouter, and the device picture otherwise.
        if (model.isNextToRouter()) {
            deviceImage.setVisibility(View.GONE);
            routerImage.setVisibility(View.VISIBLE);
        } else {
            deviceImage.setVisibility(View.VISIBLE);
            routerImage.setVisibility(View.GONE);
        }
    }
}

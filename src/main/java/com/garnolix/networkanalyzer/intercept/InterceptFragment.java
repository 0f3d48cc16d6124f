package com.garnolix.networkanalyzer.intercept;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

/**
 * The layout id comes from this annotation instead of an inflate call in this class.
 */
@FragmentLayout(id=R.layout.fragment_02_5_intercept)
public class InterceptFragment extends ScreenFragment {

    Activity activity;

    GarnoLixHelper model;

    public enum InterceptAction {

        SCAN, MODEM_CHECK, SEND_PHOTO, LIVE_VIEW

    }

    MainThreadCallback<InterceptAction> listener;

    public void setListener(final MainThreadCallback<InterceptAction> listener) {

        this.listener = listener;

    }

    /**
     * Loading indicator shown once an action has been selected
     */
    @ViewId(id = R.id.intercept_loading_wrapper)
    public View loadingWrapper;

    // button to take photo
    @ViewId(id = R.id.intercept_photo_button)
    public View photoButton;

    // button to scan
    @ViewId(id = R.id.intercept_scan_button)
    public View scanButton;

    // button to check modem
    @ViewId(id = R.id.intercept_modem_check_button)
    public View modemCheckButton;

    // button to open live view
    @ViewId(id = R.id.live_view_button)
    public View liveViewButton;

    /**
     * Guards against double navigation; click handlers set it and hideLoading, also run from
     * onResume, clears it.
     */
    boolean navigating = false;

    // whether the modem check button is shown
    private boolean modemCheckEnabled = false;

    // whether the photo button is shown
    private boolean photoSendEnabled = false;

    // whether the live view button is shown
    private boolean liveViewEnabled = false;

    /**
     * Enables the live view button
     */
    public void setLiveViewEnabled(boolean enabled) {

        // The flag is kept so onViewReady can apply it if the view is not bound yet.
        liveViewEnabled = enabled;

        // The button is null until views are bound; it is shown or hidden as enabled says.
        if(liveViewButton != null) {

            liveViewButton.setVisibility(enabled ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    public void onViewReady() {

        // Views are bound by the time this runs, so the buttons here are dereferenced without null
        // checks.
        super.onViewReady();

        if(photoSendEnabled) {

            photoButton.setVisibility(View.VISIBLE);

        }

        if(modemCheckEnabled) {

            modemCheckButton.setVisibility(View.VISIBLE);

        }

        if(liveViewEnabled) {

            liveViewButton.setVisibility(View.VISIBLE);

        }

        // All four buttons get listeners whether shown or hidden; hidden ones simply cannot be
        // tapped.
        scanButton.setOnClickListener(new ScanClickListener(this));

        photoButton.setOnClickListener(new SendPhotoClickListener(this));

        modemCheckButton.setOnClickListener(new ModemCheckClickListener(this));

        liveViewButton.setOnClickListener(new LiveViewClickListener(this));

    }

    /**
     * Enables modem check flow
     */
    public void setModemCheckEnabled(boolean enabled) {

        // Same pattern as setLiveViewEnabled: store the flag for later and show or hide the button
        // now if it exists.
        modemCheckEnabled = enabled;
        if(modemCheckButton != null) {

            modemCheckButton.setVisibility(enabled ? View.VISIBLE : View.GONE);

        }

        Log.i("Fragment025Intercept", "ENABLING MODEM CHECk");

    }

    /**
     * Hides loading UI
     */
    public void hideLoading() {

        if(loadingWrapper != null) {

            loadingWrapper.setVisibility(View.GONE);

        }
        // Reset so the next tap can navigate again after returning to this screen.
        navigating = false;

    }

    /**
     * Allows photo sending feature
     */
    public void setPhotoSendEnabled(final boolean enabled) {

        photoSendEnabled = enabled;
        if(photoButton != null) {

            photoButton.setVisibility(enabled ? View.VISIBLE : View.GONE);

        }

        Log.i("Fragment025Intercept", "ENABLING PHOTO SEND");

    }

    public void showLoading() {

        // Unlike hideLoading there is no null check, so this must only run after views are bound.
        loadingWrapper.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {

        super.onResume();

        // Coming back to this screen clears the loading state and the navigating flag left by the
        // last tap.
        hideLoading();

    }

}

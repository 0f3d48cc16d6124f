/*
 * Shows the download and upload speed results, each as a number with units, or a did-not-complete
 * message when that speed is missing or not positive. setResults stores a pair and redraws through
 * onViewReady once the speed text views are bound. reset clears the stored values and redraws the
 * failure look. onViewReady also attaches the listener that leads to finishedCallback.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

@FragmentLayout(id = R.layout.fragment_06_speedtest)
public class SpeedtestFragment extends ScreenFragment {
    Context appContext;
    AppConfig appConfig;
    GarnoLixHelper model;
    @ViewId(id = R.id.download_speed)
    public AppCompatTextView downloadSpeedText;
    @ViewId(id = R.id.download_units)
    public AppCompatTextView downloadUnitsText;
    @ViewId(id = R.id.upload_speed)
    public AppCompatTextView uploadSpeedText;
    @ViewId(id = R.id.upload_units)
    public AppCompatTextView uploadUnitsText;
    @ViewId(id = R.id.finished_button_start_over)
    public Button startOverButton;
    @ViewId(id = R.id.dl_did_not_complete)
    public AppCompatTextView downloadFailedText;
    @ViewId(id = R.id.ul_did_not_complete)
    public AppCompatTextView uploadFailedText;
    MainThreadCallback<Void> finishedCallback;
    private double uploadSpeed = 0;
    private double downloadSpeed = 0;
    /**
     * hasResults stays false until setResults runs, so before any results both speeds show the
     * did-not-complete message.
     */
    private boolean hasResults = false;
    View.OnClickListener resumeListener = new SpeedtestFinishedClickListener(this);

    /**
     * results.first is the download speed and results.second is the upload speed. Unboxing either
     * value throws if it is null.
     */
    public void setResults(Pair<Double, Double> results) {
        downloadSpeed = results.first;
        uploadSpeed = results.second;
        hasResults = true;
        // The values are kept even when the views are not bound yet, and the next onViewReady
        // draws them.
        if (uploadSpeedText == null || downloadSpeedText == null) {
            return;
        }
        onViewReady();
    }

    public void setFinishedCallback(MainThreadCallback<Void> finishedCallback) {
        this.finishedCallback = finishedCallback;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        startOverButton.setOnClickListener(resumeListener);
        // Speeds are shown rounded to two decimals.
        if (hasResults && uploadSpeed > 0) {
            // Math.round of the speed times 100 gives a long, which is cast to double and divided
            // by 100. For example, 12.3456 becomes 1234.56, then 1235, then 12.35, and 5 prints as
            // 5.0.
            uploadSpeedText.setText(Double.toString((double)Math.round( uploadSpeed * 100 ) / 100));
            uploadSpeedText.setVisibility(View.VISIBLE);
            uploadUnitsText.setVisibility(View.VISIBLE);
            uploadFailedText.setVisibility(View.GONE);
        } else {
            uploadSpeedText.setVisibility(View.GONE);
            uploadUnitsText.setVisibility(View.GONE);
            uploadFailedText.setVisibility(View.VISIBLE);
        }
        // A download speed of 0 or less is shown the same way as having no results.
        if (hasResults && downloadSpeed > 0) {
            downloadSpeedText.setText(Double.toString((double)Math.round( downloadSpeed * 100 ) / 100));
            downloadSpeedText.setVisibility(View.VISIBLE);
            downloadUnitsText.setVisibility(View.VISIBLE);
            downloadFailedText.setVisibility(View.GONE);
        } else {
            downloadSpeedText.setVisibility(View.GONE);
            downloadUnitsText.setVisibility(View.GONE);
            downloadFailedText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The try swallows any exception from onViewReady, such as one caused by a view that is not
     * bound yet, so reset can be called before or after the view exists.
     */
    public void reset() {
        hasResults = false;
        downloadSpeed = 0;
        uploadSpeed = 0;
        try {
            onViewReady();
        } catch (Exception e)
        {

        }
    }
}

/*
 * Turns one overall health-check progress fraction into three stage displays, each made of an
 * icon, a label and a progress bar. The caller hands the activity and all nine views to the
 * constructor. onResponse then recomputes every stage from the single Float each time it is
 * delivered, so no progress is kept between calls. A stage shows the done drawable at 100, the
 * disabled drawable at 0 and the active drawable otherwise, and its label is made fully opaque in
 * the two non-zero cases.
 */
package com.garnolix.networkanalyzer;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.goti.R;

class HealthCheckProgressCallback extends GarnoLixCallback<Float> {
    final HealthCheckActivity activity;
    final ImageView analysisIconOne;
    final TextView analysisLabelOne;
    final ImageView analysisIconTwo;
    final TextView analysisLabelTwo;
    final ImageView analysisIconThree;
    final TextView analysisLabelThree;
    final ProgressBar progressOne;
    final ProgressBar progressTwo;
    final ProgressBar progressThree;

    HealthCheckProgressCallback(HealthCheckActivity activity, ImageView analysisIconOne, TextView analysisLabelOne, ImageView analysisIconTwo, TextView analysisLabelTwo, ImageView analysisIconThree, TextView analysisLabelThree, ProgressBar progressOne, ProgressBar progressTwo, ProgressBar progressThree) {
        this.activity = activity;
        this.analysisIconOne = analysisIconOne;
        this.analysisLabelOne = analysisLabelOne;
        this.analysisIconTwo = analysisIconTwo;
        this.analysisLabelTwo = analysisLabelTwo;
        this.analysisIconThree = analysisIconThree;
        this.analysisLabelThree = analysisLabelThree;
        this.progressOne = progressOne;
        this.progressTwo = progressTwo;
        this.progressThree = progressThree;
    }

    @Override
    public void onResponse(Float totalProgress) {
        try {
            // Stage one spans the first third of the range: 0.165 gives (0.165 / 0.33) * 100 = 50,
            // and any input from 0.33 up is capped at 100; unlike the other two stages it has no
            // lower clamp.
            int progressOne = Math.min(100, (int) ((totalProgress.floatValue() / 0.33f) * 100.0f));
            // Stage two is shifted by 0.33 and clamped to 0..100: 0.5 gives ((0.5 - 0.33) / 0.33)
            // * 100, about 51, and anything below 0.33 clamps to 0.
            int progressTwo = Math.max(0, Math.min(100, (int) (((totalProgress.floatValue() - 0.33f) / 0.33f) * 100.0f)));
            // Stage three starts at 0.66: an input of 1.0 gives about 103, clamped to 100, so 1.0
            // marks all three stages done.
            int progressThree = Math.max(0, Math.min(100, (int) (((totalProgress.floatValue() - 0.66f) / 0.33f) * 100.0f)));
            // Label alpha is only ever raised to 1 here, never lowered, so a label stays opaque
            // even if a later value drops its stage back to 0.
            if (progressOne == 100) {
                this.analysisIconOne.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_done));
                this.analysisLabelOne.setAlpha(1.0f);
            } else if (progressOne == 0) {
                this.analysisIconOne.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_disabled));
            } else {
                this.analysisIconOne.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_active));
                this.analysisLabelOne.setAlpha(1.0f);
            }
            if (progressTwo == 100) {
                this.analysisIconTwo.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_done));
                this.analysisLabelTwo.setAlpha(1.0f);
            } else if (progressTwo == 0) {
                this.analysisIconTwo.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_disabled));
            } else {
                this.analysisIconTwo.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_active));
                this.analysisLabelTwo.setAlpha(1.0f);
            }
            if (progressThree == 100) {
                this.analysisIconThree.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_done));
                this.analysisLabelThree.setAlpha(1.0f);
            } else if (progressThree == 0) {
                this.analysisIconThree.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_disabled));
            } else {
                this.analysisIconThree.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.analysis_active));
                this.analysisLabelThree.setAlpha(1.0f);
            }
            // These locals shadow the ProgressBar fields of the same names, so the this. prefix is
            // what selects the views.
            this.progressOne.setProgress(progressOne);
            this.progressTwo.setProgress(progressTwo);
            this.progressThree.setProgress(progressThree);
        } catch (IllegalStateException illegalStateException) {
            // The exception is printed and swallowed, so any views already updated in this call
            // keep their new state.
            illegalStateException.printStackTrace();
        }
    }
}

/*
 * Shows a four-step analysis screen, with an icon, a label and a progress bar for each step, and
 * maps one overall progress value onto those steps. updateProgress resets all four steps to the
 * disabled look and then walks forward one step at a time, marking each passed step done and the
 * next one active, until it reaches the step whose quarter holds the value. markAllDone sets every
 * step to the done look at once, while resetProgress clears only the bars. onViewReady hides the
 * logo on short displays and sets the bar background tint mode on newer platforms.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

@FragmentLayout(id = R.layout.fragment_04_analysis)
public class AnalysisFragment extends ScreenFragment {
    /**
     * AnalysisInjector.injectContext and injectModel fill these when AnalysisFactory builds the
     * fragment.
     */
    Context appContext;
    GarnoLixHelper model;
    /**
     * The view fields come in four icon, label and bar triples bound to the layout ids.
     * updateProgress and markAllDone handle them in order from step 1 to step 4.
     */
    @ViewId(id = R.id.analysis_image_step_1)
    public ImageView step1Image;
    @ViewId(id = R.id.analysis_text_step_1)
    public TextView step1Text;
    @ViewId(id = R.id.analysis_progress_bar_step_1)
    public ProgressBar step1Progress;

    @ViewId(id = R.id.analysis_image_step_2)
    public ImageView step2Image;
    @ViewId(id = R.id.analysis_text_step_2)
    public TextView step2Text;
    @ViewId(id = R.id.analysis_progress_bar_step_2)
    public ProgressBar step2Progress;

    @ViewId(id = R.id.analysis_image_step_3)
    public ImageView step3Image;
    @ViewId(id = R.id.analysis_text_step_3)
    public TextView step3Text;
    @ViewId(id = R.id.analysis_progress_bar_step_3)
    public ProgressBar step3Progress;

    @ViewId(id = R.id.analysis_image_step_4)
    public ImageView step4Image;
    @ViewId(id = R.id.analysis_text_step_4)
    public TextView step4Text;
    @ViewId(id = R.id.analysis_progress_bar_step_4)
    public ProgressBar step4Progress;

    /**
     * This uses the same large_logo id as ScreenFragment.largeLogo, which the base onViewReady
     * makes visible before this class decides whether to hide it.
     */
    @ViewId(id = R.id.large_logo)
    public View analysisLogo;

    // Each of the four steps covers a quarter of the overall progress.
    public void updateProgress(float progress) {
        // getResources throws IllegalStateException when the fragment is not attached. In that
        // case the trace is printed and the call stops, and any view changes made earlier in this
        // call stay applied.
        try {

            // Every call starts from the blank state: all bars at 0, labels at 40% opacity and
            // disabled icons. Because of this, a value lower than the previous one redraws
            // correctly instead of keeping old done marks.
            step1Progress.setProgress(0);
            step2Progress.setProgress(0);
            step3Progress.setProgress(0);
            step4Progress.setProgress(0);

            step1Text.setAlpha((float) 0.4);
            step2Text.setAlpha((float) 0.4);
            step3Text.setAlpha((float) 0.4);
            step4Text.setAlpha((float) 0.4);
            step1Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
            step2Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
            step3Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
            step4Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
            // Step 1 is made active even for a progress of 0 or less.
            step1Text.setAlpha((float) 1.0);
            step1Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_active));

            // A progress of 0.1 gives 100 * (0.1 / 0.25) = 40 on the first bar. The int cast
            // truncates, so 0.249 gives 99.6, shown as 99.
            if (progress <= 0.25) {
                step1Progress.setProgress((int) (100 * (progress / 0.25f)));
                return;
            }

            // Past the first quarter, step 1 becomes done and full, and step 2 becomes active with
            // its label at full opacity. The same pattern repeats at each later quarter.
            step1Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_done));
            step2Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_active));
            step1Progress.setProgress(100);
            step2Text.setAlpha((float) 1.0);

            if (progress <= 0.5) {
                step2Progress.setProgress((int) (100 * ((progress - 0.25f) / 0.25f)));
                return;
            }

            step2Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_done));
            step3Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_active));
            step2Progress.setProgress(100);
            step3Text.setAlpha((float) 1.0);

            // For 0.6, this gives (0.6 - 0.5) / 0.25 * 100 = 40 on the third bar.
            if (progress <= 0.75) {
                step3Progress.setProgress((int) (100 * ((progress - 0.5f) / 0.25f)));
                return;
            }

            step3Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_done));
            step4Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_active));
            step3Progress.setProgress(100);
            step4Text.setAlpha((float) 1.0);

            // No upper bound is checked here, so every value above 0.75 lands in this branch. For
            // example, 0.875 gives (0.875 - 0.75) / 0.25 * 100 = 50, and 1.0 gives 100 with step 4
            // still showing the active icon.
            step4Progress.setProgress((int) (100 * ((progress - 0.75f) / 0.25f)));
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Display.getHeight is in pixels. This check runs after super.onViewReady has made the
        // logo visible, so displays shorter than 850 pixels end with it hidden.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() < 850) {
            analysisLogo.setVisibility(View.GONE);
        } else {
            analysisLogo.setVisibility(View.VISIBLE);
        }
        // The tint mode is applied only from API 23 upward.
        if (Build.VERSION.SDK_INT > 22) {
            step1Progress.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            step2Progress.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            step3Progress.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            step4Progress.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
        }
    }

    /**
     * Only the four bars are cleared; icons and label opacity keep whatever updateProgress or
     * markAllDone last set.
     */
    public void resetProgress() {
        step1Progress.setProgress(0);
        step2Progress.setProgress(0);
        step3Progress.setProgress(0);
        step4Progress.setProgress(0);
    }

    /**
     * Unlike updateProgress(1.0), which leaves step 4 on the active icon, this marks step 4 done
     * as well. Any exception is swallowed, a wider catch than the IllegalStateException caught in
     * updateProgress.
     */
    public void markAllDone() {
        try {
            step1Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_done));
            step2Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_done));
            step3Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_done));
            step4Image.setImageDrawable(getResources().getDrawable(R.drawable.analysis_done));

            step1Text.setAlpha((float) 1.0);
            step2Text.setAlpha((float) 1.0);
            step3Text.setAlpha((float) 1.0);
            step4Text.setAlpha((float) 1.0);

            step1Progress.setProgress(100);
            step2Progress.setProgress(100);
            step3Progress.setProgress(100);
            step4Progress.setProgress(100);
        } catch (Exception e) {

        }
    }
}

package com.garnolix.networkanalyzer.intercept;

import android.view.View;
import android.widget.Button;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.AppConfig;

@FragmentLayout(id = R.layout.fragment_05_finished)
public class FinishedFragment extends ScreenFragment {
    AppConfig appConfig;
    MainThreadCallback<Void> startOverCallback;
    /**
     * StartOverClickListener calls startOverCallback and SpeedtestClickListener calls
     * speedtestCallback, so both callbacks must be set before the matching view is clicked.
     */
    View.OnClickListener startOverListener = new StartOverClickListener(this);
    View.OnClickListener speedtestListener = new SpeedtestClickListener(this);
    @ViewId(id = R.id.start_over_button)
    public Button startOverButton;
    @ViewId(id = R.id.finished_copyright_text)
    public View copyrightText;
    @ViewId(id = R.id.view_speedtest)
    public View speedtestLink;
    MainThreadCallback<Void> speedtestCallback;
    String pendingTitle;

    public void setStartOverCallback(MainThreadCallback<Void> startOverCallback) {
        this.startOverCallback = startOverCallback;
    }

    /**
     * This overrides the base setTitle so that it only stores the title in pendingTitle, and the
     * header is not rebound here.
     */
    @Override
    public void setTitle(String title) {
        pendingTitle = title;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (getString(R.string.finished_page_copyright_text).length() > 0) {
            copyrightText.setVisibility(View.VISIBLE);
        } else {
            copyrightText.setVisibility(View.GONE);
        }
        startOverButton.setOnClickListener(startOverListener);
        speedtestLink.setOnClickListener(speedtestListener);
        // The link's listener is attached regardless of config, but the link is visible only when
        // isSpeedTestEnabled returns true.
        if (appConfig.isSpeedTestEnabled())
        {
            speedtestLink.setVisibility(View.VISIBLE);
        } else {
            speedtestLink.setVisibility(View.GONE);
        }
    }

    public void setSpeedtestCallback(MainThreadCallback<Void> speedtestCallback) {
        this.speedtestCallback = speedtestCallback;
    }
}

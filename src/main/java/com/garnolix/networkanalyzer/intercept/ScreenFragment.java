/*
 * Base class for the intercept screens. It holds the injected settings, header binder and context,
 * plus the header and logo views bound by @ViewId. Both setTitle and onViewReady rebind the header
 * view through headerBinder, so headerBinder must be injected before either runs. onViewReady also
 * shows the large logo when the layout contains one.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;
import android.view.View;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

public abstract class ScreenFragment extends AnnotatedFragment {
    private String title;
    AppConfig settings;
    HeaderBinder headerBinder;
    Context context;
    @ViewId(id = R.id.header_username_wrapper)
    public View headerWrapper;
    @ViewId(id = R.id.large_logo)
    public View largeLogo;

    public void setTitle(String title) {
        this.title = title;
        headerBinder.bind(headerWrapper);
    }

    @Override
    public void onViewReady() {
        headerBinder.bind(headerWrapper);
        if (largeLogo != null) {
            largeLogo.setVisibility(View.VISIBLE);
        }
    }
}

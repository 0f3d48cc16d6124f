/*
 * Indicator controller for an app intro that does nothing: every setting call is ignored and
 * newInstance returns an empty plain View, so the intro shows no position indicator.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Context;
import android.view.View;

import com.github.paolorotolo.appintro.IndicatorController;

public class NoOpIndicatorController implements IndicatorController {
    @Override
    public void initialize(int slideCount) {
    }

    @Override
    public void selectPosition(int index) {
    }

    @Override
    public void setSelectedIndicatorColor(int color) {
    }

    @Override
    public void setUnselectedIndicatorColor(int color) {
    }

    @Override
    public View newInstance(Context context) {
        return new View(context);
    }
}

// Stand-in for com.github.paolorotolo.appintro.IndicatorController (com.github.paolorotolo:appintro 4.x),
// whose published build is on android.support, not androidx. The members the app implements.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.view.View;

public interface IndicatorController {
    View newInstance(Context context);

    void initialize(int slideCount);

    void selectPosition(int index);

    void setSelectedIndicatorColor(int color);

    void setUnselectedIndicatorColor(int color);
}

// Stand-in for com.github.paolorotolo.appintro.AppIntroViewPager (com.github.paolorotolo:appintro 4.x),
// rebuilt on androidx ViewPager: a pager whose user swipes can be locked, while setCurrentItem still works.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AppIntroViewPager extends ViewPager {
    private boolean swipeLocked;

    public AppIntroViewPager(Context context) {
        super(context);
    }

    public boolean isSwipeLocked() {
        return swipeLocked;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);
    }
}

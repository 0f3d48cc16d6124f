// Stand-in for com.github.paolorotolo.appintro.AppIntro (com.github.paolorotolo:appintro 4.x), whose published
// build is on android.support, not androidx. Rebuilt on AppCompatActivity with the members the app uses: a pager of
// the added slides (swipes can be locked), an optional custom indicator. It has no skip/next/done buttons and no
// separator, so the setters for those only record the value.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    protected final List<Fragment> fragments = new ArrayList<>();
    protected PagerAdapter mPagerAdapter;
    public AppIntroViewPager pager;
    protected IndicatorController mController;
    protected boolean progressButtonEnabled = true;
    protected boolean skipButtonEnabled = true;
    protected int separatorColor;

    private LinearLayout layout;
    private View indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        pager = new AppIntroViewPager(this);
        // FragmentPagerAdapter adds the slides to the pager by its id.
        pager.setId(View.generateViewId());
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mController != null) {
                    mController.selectPosition(position);
                }
            }
        });
        layout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(layout);
    }

    public void addSlide(Fragment fragment) {
        fragments.add(fragment);
        mPagerAdapter.notifyDataSetChanged();
        if (mController != null) {
            mController.initialize(fragments.size());
            mController.selectPosition(pager.getCurrentItem());
        }
    }

    public List<Fragment> getSlides() {
        return mPagerAdapter.getFragments();
    }

    public AppIntroViewPager getPager() {
        return pager;
    }

    public void setCustomIndicator(IndicatorController controller) {
        if (indicatorView != null) {
            layout.removeView(indicatorView);
        }
        mController = controller;
        indicatorView = controller.newInstance(this);
        // The indicator sits in a bottom bar of fixed height, as in the library, so a view that fills what it is
        // given leaves the pager its room.
        layout.addView(indicatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        controller.initialize(fragments.size());
        controller.selectPosition(pager.getCurrentItem());
    }

    public void setSwipeLock(boolean lock) {
        pager.setSwipeLocked(lock);
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
    }

    public void showSkipButton(boolean showButton) {
        this.skipButtonEnabled = showButton;
    }

    public void setSeparatorColor(int color) {
        this.separatorColor = color;
    }
}

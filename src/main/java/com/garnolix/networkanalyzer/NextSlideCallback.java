package com.garnolix.networkanalyzer;

class NextSlideCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    NextSlideCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        int selectedPage = activity.pager.getCurrentItem();

        activity.pager.setCurrentItem(selectedPage + 1);
        activity.trackScreenResume();
    }

}

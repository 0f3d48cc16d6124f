package com.garnolix.networkanalyzer;

import java.util.TimerTask;

class TakePictureTimerTask extends TimerTask {
    final CameraFocusClickListener activity;

    TakePictureTimerTask(CameraFocusClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (activity.cameraActivity) {
            if (!activity.cameraActivity.resultPending && activity.cameraActivity.camera != null && !activity.cameraActivity.paused) {
                activity.cameraActivity.resultPending = true;
                try {
                    activity.cameraActivity.camera.takePicture(null, null, activity.cameraActivity);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    activity.cameraActivity.resultPending = false;
                }
            }
        }
    }
}

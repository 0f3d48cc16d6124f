/*
 * Timer-thread twin of AutoFocusTakePictureCallback, using the same lock and guard. Whichever of
 * the two runs first starts the picture; the other finds resultPending set unless it has been
 * cleared meanwhile.
 */
package com.garnolix.networkanalyzer;

import java.util.TimerTask;

class TakePictureTimerTask extends TimerTask {
    final CameraFocusClickListener clickListener;

    TakePictureTimerTask(CameraFocusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        synchronized (clickListener.cameraActivity) {
            if (!clickListener.cameraActivity.resultPending && clickListener.cameraActivity.camera != null && !clickListener.cameraActivity.paused) {
                clickListener.cameraActivity.resultPending = true;
                try {
                    clickListener.cameraActivity.camera.takePicture(null, null, clickListener.cameraActivity);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    clickListener.cameraActivity.resultPending = false;
                }
            }
        }
    }
}

// Stand-in for com.twilio.video.VideoView (com.twilio:video-android 4.x): a SurfaceView showing the
// local camera preview. With ASPECT_FIT the view shrinks to the preview's aspect ratio inside the
// space it is given; with ASPECT_FILL it takes all of it.
package com.twilio.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView implements VideoRenderer, SurfaceHolder.Callback {
    private VideoScaleType videoScaleType = VideoScaleType.ASPECT_FIT;
    private Camera camera;
    private float aspectRatio;
    private boolean surfaceReady;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoScaleType(VideoScaleType videoScaleType) {
        this.videoScaleType = videoScaleType;
        requestLayout();
    }

    // Shows the preview of the given camera turned by the given degrees; null stops the preview.
    synchronized void setCamera(Camera camera, int orientation) {
        if (this.camera != null && surfaceReady) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            aspectRatio = orientation % 180 == 0 ? (float) size.width / size.height : (float) size.height / size.width;
            startPreview();
        }
        post(this::requestLayout);
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e("VideoView", "Unable to show the camera preview", e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoScaleType == VideoScaleType.ASPECT_FIT && aspectRatio > 0 && width > 0 && height > 0) {
            if (width > height * aspectRatio) {
                width = Math.round(height * aspectRatio);
            } else {
                height = Math.round(width / aspectRatio);
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}

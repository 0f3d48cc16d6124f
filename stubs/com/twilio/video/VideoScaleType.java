// Stand-in for com.twilio.video.VideoScaleType (com.twilio:video-android 4.x), the values the app
// uses.
package com.twilio.video;

public enum VideoScaleType {
    ASPECT_FIT,
    ASPECT_FILL
}

// Stand-in for com.twilio.video.VideoRenderer (com.twilio:video-android 4.x): what a video track
// draws into. VideoView is the only one.
package com.twilio.video;

public interface VideoRenderer {
}

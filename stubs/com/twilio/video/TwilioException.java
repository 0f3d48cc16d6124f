// Stand-in for com.twilio.video.TwilioException (com.twilio:video-android 4.x): a message plus an
// explanation.
package com.twilio.video;

public class TwilioException extends Exception {
    private final String explanation;

    TwilioException(String message, String explanation) {
        super(message);
        this.explanation = explanation;
    }

    public String getExplanation() {
        return explanation;
    }
}

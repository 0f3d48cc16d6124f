/*
 * Single shared instance that logs an exception locally and, once setLogger has been called, sends
 * its full stack trace with the current session id through trackClientException. logException
 * passes true, while uncaughtException, the thread handler entry point, passes false.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.http.HttpApi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final CrashReporter INSTANCE = new CrashReporter();

    private HttpApi logger;
    /**
     * Null until setSessionId is called, and sent as it is in that case.
     */
    private UUID sessionId;

    private CrashReporter() {

    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void setLogger(HttpApi l) {
        logger = l;
    }

    public void logException(Throwable exception) {
        Log2.error("ExceptionHandler", "CaughtException: " + exception.toString());
        if (logger != null) {
            StringWriter writer = new StringWriter();
            exception.printStackTrace(new PrintWriter(writer));
            logger.trackClientException(sessionId, true, writer.toString());
        }
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log2.error("ExceptionHandler", "CaughtException: " + exception.toString());
        // Without a logger, only the local log line is written.
        if (logger != null) {
            StringWriter writer = new StringWriter();
            exception.printStackTrace(new PrintWriter(writer));
            logger.trackClientException(sessionId, false, writer.toString());
        }
    }

}

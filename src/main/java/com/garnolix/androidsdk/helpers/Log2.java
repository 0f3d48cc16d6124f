/*
 * Leveled logging front end: each method tags its arguments with a level and passes them to log,
 * whose body is empty, so every message is discarded.
 */
package com.garnolix.androidsdk.helpers;

public class Log2 {
  private enum Level {
    D, I, W, E, V, WTF;
  }

  private static void log(Level level, String[] message) {
  }

  public static void debug(String... message) {
    log(Level.D, message);
  }

  public static void error(String... message) {
    log(Level.E, message);
  }

  public static void info(String... message) {
    log(Level.I, message);
  }

  public static void verbose(String... message) {
    log(Level.V, message);
  }

  public static void warn(String... message) {
    log(Level.W, message);
  }

}

/*
 * Assigns HeaderBinder's five package-private fields one by one for HeaderBinderFactory; the
 * generic injectMembers path throws UnsupportedOperationException, so these static setters are the
 * only way in here.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.content.ClipboardManager;

import com.garnolix.networkanalyzer.AppPreferences;

import dagger.MembersInjector;

@SuppressWarnings("all")
public final class HeaderBinderMembersInjector implements MembersInjector<HeaderBinder> {
  @Override
  public void injectMembers(HeaderBinder instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * Each setter is a plain assignment with no null check, so a missing value shows up only when
   * bind() or a click reads it.
   */
  public static void injectConfig(HeaderBinder instance, AppPreferences config) {
    instance.config = config;
  }

  public static void injectAppConfig(HeaderBinder instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectClipboard(HeaderBinder instance, ClipboardManager clipboard) {
    instance.clipboard = clipboard;
  }

  public static void injectNotifier(HeaderBinder instance, MessageHelper notifier) {
    instance.notifier = notifier;
  }

  public static void injectActivity(HeaderBinder instance, Activity activity) {
    instance.activity = activity;
  }
}

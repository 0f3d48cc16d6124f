package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helpers.ServiceHelper;

public final class ViewPhotoActivityInjector implements d.b_2<ViewPhotoActivity> {
  public static void setSession(ViewPhotoActivity instance, AppPreferences session) {
    instance.session = session;
  }

  public static void setTracker(ViewPhotoActivity instance, ServiceHelper tracker) {
    instance.tracker = tracker;
  }

  public static void setUserStore(ViewPhotoActivity instance, AppConfig userStore) {
    instance.userStore = userStore;
  }
}

package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helper.CameraHelper;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

/**
 * Static setters for CameraActivity fields.
 */
public final class CameraActivityInjector implements MembersInjector<CameraActivity> {
  @Override
  public void injectMembers(CameraActivity instance) {
    // Members are assigned through the static setters below.
  }


  
  /**
   * Sets a {@link CameraActivity#settings} field.
   */
  public static void injectPreferenceStore(CameraActivity instance, AppPreferences field) {
    instance.settings = field;
  }

  
  /**
   * Sets a {@link CameraActivity#eventLogger} field.
   */
  public static void injectEventLogger(CameraActivity instance, GarnoLixHelper field) {
    // Used to log the took-photo event.
    instance.eventLogger = field;
  }

  
  /**
   * Sets a {@link CameraActivity#cameraHelper} field.
   */
  public static void injectCameraHelper(CameraActivity instance, CameraHelper field) {
    // Helper used for camera setup and flash.
    instance.cameraHelper = field;
  }

}

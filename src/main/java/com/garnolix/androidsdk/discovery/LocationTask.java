/*
 * Starts a LocationFetcher and returns at once. Its LocationCallback fills locations, reports them
 * to the client and finishes this task, so completion arrives through the callback rather than
 * from doWork.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.LocationFetcher;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.Map;

//Fetches location details and sends them to the client
public class LocationTask extends ClientTask {

  private AnalysisConfig config;
  private Context context;
  /**
   * Null until the callback stores a result; LocationCallback writes it directly from the same
   * package.
   */
  Map<String, Double> locations;

  public LocationTask(final Context context, final RealtimeClient client,
          final AnalysisConfig config) {
    super(context, client, "LocationDetailsTask");
    this.context = context;
    this.config = config;
  }

  @Override
  protected void doWork() {
    new LocationFetcher(context, new LocationCallback(this)).start();
  }
}

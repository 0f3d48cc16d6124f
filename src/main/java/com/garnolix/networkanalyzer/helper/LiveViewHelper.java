package com.garnolix.networkanalyzer.helper;

import android.content.Context;
import android.util.Log;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixLiveViewHandler;
import com.twilio.video.CameraCapturer;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Room;
import com.twilio.video.VideoConstraints;
import com.twilio.video.VideoView;

/*
  Helper for LiveView.  Handles Twilio Room connection, media track and camera management.
 */
public class LiveViewHelper {
  /**
   * Static, so it affects every instance; when true the constructor creates no capturer and
   * setupTrack does nothing.
   */
  public static boolean disableCamera = false;
  // Implement this interface to receive callbacks from LiveViewHelper.
  public interface LiveViewListener {
    void onRoomReady();
    void onConnected();
    void onPhotoClosed();
    void onDisconnected();
    void onSnapshotTaken();
    void onPhotoOpened(String message);
    void onFlashChanged(boolean isOn);
    void onCameraSwitchFinished();
  }

  /**
   * Stays null until a room is assigned; every use checks it for null first.
   */
  Room room = null;

  // User implements this interface to receive callbacks from LiveViewHelper
  final LiveViewListener callbacks;

  // GarnoLix API object:
  final GarnoLixApi api;

  // Twilio media streaming library objects:
  private final String tag = "LiveViewHelper";
  private final VideoView videoView;
  private CameraCapturer cameraCapturer;
  private LocalVideoTrack localVideoTrack;

  // For host app Context:
  final Context context;
  private boolean hasFrontCamera = false;
  boolean disconnected = false;
  boolean cameraBusy = false;
  boolean paused = false;
  String pendingPhotoId = null;


  public LiveViewHelper(Context act, VideoView inView, GarnoLixApi garnoLixApi, LiveViewListener inCallbacks) {
    context = act;
    videoView = inView;
    api = garnoLixApi;
    callbacks = inCallbacks;
    // Returns before registering the live view handler, so backend events are not delivered while
    // the camera is disabled.
    if (disableCamera) return;
    // Prefers the back camera; hasFrontCamera is only set when both exist, so switching is offered
    // only then.
    if (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.BACK_CAMERA)) {
      cameraCapturer = new CameraCapturer(context, CameraCapturer.CameraSource.BACK_CAMERA, cameraListener);
      if (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)) hasFrontCamera = true;
    } else {
      if (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA))
        cameraCapturer = new CameraCapturer(context, CameraCapturer.CameraSource.FRONT_CAMERA, cameraListener);
      else cameraCapturer = null;
    }
    // Registered last because the handler field is initialised before the constructor body runs.
    api.setLiveViewHandler(liveViewHandler);
  }

  // Set up LiveView Video track:
  final synchronized void setupTrack() {
    if (disableCamera) return;
    Log.d("LiveViewHelper", "setupTrack");
    // Always releases any existing track first, so repeated calls never leave two tracks alive.
    teardownTrack();
    // No camera track while paused or while a photo is pending; the track is rebuilt once both
    // clear.
    if (!paused && pendingPhotoId == null) {
      VideoConstraints cameraConstraints = new VideoConstraints.Builder().build();
      localVideoTrack = LocalVideoTrack.create(context, true, cameraCapturer, cameraConstraints);
      localVideoTrack.addRenderer(videoView);
      localVideoTrack.enable(true);
      cameraCapturer.updateCameraParameters(new FocusModeUpdater(this));
      // Publishes only once a local participant exists; until then the track is only rendered
      // locally.
      if (room != null && room.getLocalParticipant() != null)
        room.getLocalParticipant().publishTrack(localVideoTrack);
    }
  }

  // Shut the LiveView video track:
  final synchronized void teardownTrack() {
    Log.d("LiveViewHelper", "teardownTrack");
    // Safe to call repeatedly; a second call finds no track and returns.
    if (localVideoTrack == null) return;
    if (room != null && room.getLocalParticipant() != null) {
      // Unpublishes only when the participant has video tracks, so a never-published track is not
      // unpublished.
      if (room.getLocalParticipant().getLocalVideoTracks().size() > 0)
        room.getLocalParticipant().unpublishTrack(localVideoTrack);
    }
    localVideoTrack.enable(false);
    // The track is released and dropped; a new one has to be created before it is shown again.
    localVideoTrack.release();
    localVideoTrack = null;
  }


  // Close the photo view:
  public void closePhoto() {
    Log.d("LiveViewHelper", "closePhoto");
    // Goes through the same path as a backend resume, so photo close and live view resume share
    // one behaviour.
    liveViewHandler.onLiveViewResumed();
  }

  // Toggle flash on or off:
  public void toggleFlashStatus() {
    Log.d("LiveViewHelper", "toggleFlashStatus");
    cameraCapturer.updateCameraParameters(new TorchToggleUpdater(this));
  }

  // Turn flash on or off, depending on isOn argument:
  public void setFlashStatus(boolean isOn) {
    Log.d("LiveViewHelper", "setFlashStatus " + isOn);
    cameraCapturer.updateCameraParameters(new TorchUpdater(this, isOn));
  }

  // Set up the media track and connect the LiveView client:
  public synchronized void connect() {
    Log.i(tag, "connect()");
    setupTrack();
    // Set after setupTrack and before the client connects, so callbacks see the helper as
    // connected.
    disconnected = false;
    api.connectLiveViewClient();
  }

  // Shut down the Twilio Video connection and the media track:
  public synchronized void disconnect() {
    Log.i(tag, "disconnect()");
    // Set first so handlers running during teardown already see the disconnected state.
    disconnected = true;
    teardownTrack();
    api.disconnectLiveViewClient();
    if (room != null) room.disconnect();
  }

  public boolean isBackCamera() { return cameraCapturer.getCameraSource() == CameraCapturer.CameraSource.BACK_CAMERA; }

  // onPause() and onResume() manage the Twilio Video track:
  public synchronized void onPause() {
    Log.d("LiveViewHelper", "onPause");
    paused = true;
    teardownTrack();
  }
  public synchronized void onResume() {
    Log.d("LiveViewHelper", "onResume");
    paused = false;
    setupTrack();
  }

  public boolean isFrontCameraAvailable() { return hasFrontCamera; }

  // Switch from rear camera to front camera, or front to rear:
  public void switchCamera() {
    Log.d("LiveViewHelper", "switchCamera");
    // While a room connection is being set up the camera is busy; the caller is told instead of
    // switching.
    if (cameraBusy) { callbacks.onCameraSwitchFinished(); return; }
    cameraCapturer.switchCamera();
  }

  // Respond to camera events:
  CameraCapturer.Listener cameraListener = new CameraSwitchListener(this);

  // Handle LiveView events from backend:
  private final GarnoLixLiveViewHandler liveViewHandler = new LiveViewHandler(this);

  // Respond to state of Twilio Video connection:
  Room.Listener roomListener = new RoomEventListener(this);
}

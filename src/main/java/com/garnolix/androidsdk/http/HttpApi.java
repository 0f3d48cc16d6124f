/*
 * Client for the service's HTTP API, built on one Volley request queue. Most methods build a URL
 * from the base URL, wrap a request subclass with its own listener pair and add it to the queue,
 * and the listeners answer through the caller's callback. Analysis commands take a separate path:
 * enqueueCommand appends to a FIFO, processQueue takes a run of commands that share an analysis
 * id, up to batchSize, and sendBatch sends that run. The busy flag stops batches from overlapping,
 * and RequeueBatchTask puts a failed batch back at the front.
 */
package com.garnolix.androidsdk.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.Server;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Wraps the HTTP API and maintains a queue of analysis commands that are sent in batches.
 */
public class HttpApi {
    /**
     * Used to create the request queue and to read this app's version name in sendAnalysis.
     */
    Context context;
    /**
     * Endpoint paths such as /config are appended directly, so a trailing slash here would give a
     * double slash in every URL.
     */
    private final String baseUrl;
    /**
     * Package-visible so each request subclass can put it in its API key header.
     */
    final String apiKey;
    private RequestQueue requestQueue;

    public HttpApi(Context context, String url, String apiKey) {
        this.context = context;
        this.baseUrl = url;
        this.apiKey = apiKey;

        // Volley.newRequestQueue also starts the queue, so requests can be added as soon as the
        // constructor returns.
        requestQueue = Volley.newRequestQueue(context);
    }


    /***
     * Fetches the config from the server.
     * @param callback Called with the result of the request.
     */
    public void getConfig(GarnoLixCallback<JSONObject> callback) {
        String url = baseUrl + "/config";
        Request<String> request = new LocalizedRequest(this, Request.Method.GET, url,
                new ClientConfigResponse(this, url, callback),
                new ClientConfigError(this, callback)
        );
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f)); // 10s timeout, no retries
        requestQueue.add(request);
    }


    // -----------------------------------------------------------------------------------------
    // Queue/Batch Stuff
    // -----------------------------------------------------------------------------------------

    class QueuedCommand {
        final String command;
        final UUID clientId;
        /**
         * Not final: processQueue replaces the HEALTH_CHECK placeholder with the current analysis
         * id, and setAnalysisId(null) resets placeholders to null.
         */
        String analysisId;
        final JSONObject body;
        final GarnoLixCallback<JSONObject> callback;

        public QueuedCommand(String command, UUID clientId, String analysisId, JSONObject body, GarnoLixCallback<JSONObject> callback){
            this.command = command;
            this.clientId = clientId;
            this.analysisId = analysisId;
            this.body = body;
            this.callback = callback;
        }
    }

    // --- Members ---
    private String analysisId = null;
    /**
     * FIFO of commands waiting to be batched, guarded by this object's monitor; RequeueBatchTask
     * takes the same monitor before putting failed commands back at the front.
     */
    LinkedList<QueuedCommand> queue = new LinkedList<>();
    /**
     * While true, processQueue returns at once. It is set when a batch is taken or an analysis-id
     * wait begins, and cleared by the batch error listener or by processQueue when nothing could
     * be sent.
     */
    boolean busy = false;
    /**
     * Starts at 1; a successful batch raises it to twice that batch's size and a failed one sets it
     * to half, never below 1.
     */
    int batchSize = 1;
    /**
     * Called with null whenever processQueue finds the queue empty while not busy, with this
     * object's lock held.
     */
    private GarnoLixCallback<Void> idleCallback;
    // --------------

    public synchronized void enqueueCommand(String command, UUID clientId, String analysisId, JSONObject bodyobj, GarnoLixCallback<JSONObject> callback){
        QueuedCommand cmd = new QueuedCommand(command, clientId, analysisId, bodyobj, callback);
        queue.addLast(cmd);
        processQueue();
    }

    /***
     * Only process the queue if the busy flag is false.
     * Sends the next batch of commands that share an analysis id.
     */
    final synchronized void processQueue(){
        if(busy) return;

        // If queue is empty, notify the idle callback
        if(queue.size()==0) {
            if(idleCallback!=null) idleCallback.onResponse(null);
            return;
        }

        // Set before the early return below, so a command enqueued during the one-second wait
        // cannot start a batch of its own.
        busy = true;
        List<QueuedCommand> commandList = new ArrayList<>();
        String commandAnalysisId = queue.peekFirst().analysisId;
        // Commands queued with the HEALTH_CHECK placeholder cannot be sent until setAnalysisId has
        // supplied an id, and the check is made only when such a command is at the head.
        if("HEALTH_CHECK".equals(commandAnalysisId)){
            if(analysisId==null){
                Log2.error("HttpApi", "goAnalysisRequest - waiting for Analysis Id...");
                // Retry in a second; busy stays true until then
                GarnoLixCallback.getHandler().postDelayed(new ResumeTask(this), 1000);
                return;
            } else { // give every queued HEALTH_CHECK command the current 'reusable' analysisId.
                for(QueuedCommand cmd : queue){
                    // Rewrites every placeholder in the queue, not just the head, so following
                    // health-check commands batch together; commands with their own id keep it.
                    if("HEALTH_CHECK".equals(cmd.analysisId)) cmd.analysisId = analysisId;
                }
            }
        }

        // Example: with batchSize 4 and a queue of A(id1), B(id1), C(id2), the loop takes A and B
        // and stops because C's id differs, so [A, B] is sent and C waits; with batchSize 1 only A
        // goes. A null-id command is only ever removed as the head, alone, because
        // commandAnalysisId is then null.
        while(true){
            QueuedCommand command = queue.removeFirst();
            // Take commands while they share the analysisId of the previous one
            // Commands with a null analysisId are dropped
            if(command.analysisId!=null){
                commandAnalysisId = command.analysisId;
                commandList.add(command);
            }
            if(commandList.size() >= batchSize) break;
            if(queue.size()==0) break;
            if(commandAnalysisId==null || !commandAnalysisId.equals(queue.peekFirst().analysisId)) break;
        }

        // sendBatch only ever gets non-empty lists, which BulkAnalysisRequest.getHeaders relies on
        // when it reads the first command's ids.
        if(commandList.size()>0) sendBatch(commandList);
        else {
            // Cleared first because processQueue returns immediately while busy is true.
            busy=false;
            processQueue(); // recurse until a command has a non-null analysisId (case where id was never received, and system goes into idle cleanly)
        }
    }

    /***
     * Sends a batch of commands that all have an analysis id to the HTTP API.
     */
    private synchronized void sendBatch(List<QueuedCommand> commandList){
        String url = baseUrl+"/analysis/handle-bulk"; // API endpoint for handling a batch of commands
        // The error listener posts its requeue task through this handler.
        Handler handler = GarnoLixCallback.getHandler();

        // The same list object goes to the request body and to both listeners; on failure the
        // error listener puts exactly these commands back.
        Request<String> request = new BulkAnalysisRequest(this, Request.Method.PUT, url,
            new BatchResponse(this, commandList, handler),
            new BulkAnalysisErrorListener(this, handler, commandList), commandList
        );
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // 20s timeout, no retries
        requestQueue.add(request);
    }

    /**
     * Only getServerList sets pendingRequest, so this cancels the most recent server-list request;
     * earlier ones are not reached by this call.
     */
    public void cancelPendingRequest(){
        if(pendingRequest!=null) pendingRequest.cancel();
    }

    /**
     * Records the id that HEALTH_CHECK commands take when processQueue next finds one at the head.
     * Passing null also sets every queued placeholder and already-null command to null, so
     * processQueue drops them instead of waiting; commands with any other id are untouched.
     */
    public synchronized void setAnalysisId(String aid){
        analysisId = aid;
        if(analysisId == null){
            for(QueuedCommand cmd : queue){
                if(cmd.analysisId!=null && !cmd.analysisId.equals("HEALTH_CHECK")) continue; // commands with their own analysisId keep it
                else cmd.analysisId = null;
            }
        }
    }


    /**
     * Holds the last server-list request, kept only so cancelPendingRequest can cancel it.
     */
    StringRequest pendingRequest;

    /**
     * Posts a new analysis run with the device state flags and the app's version name, which is
     * null if this package cannot be found; the reply goes to AnalysisIdResponse.
     */
    public void sendAnalysis(UUID clientId, String runId, boolean isQuickScan, boolean isHealthCheck, boolean locationPermissionDenied, boolean locationDisabled, boolean batterySaverEnabled, final GarnoLixCallback<String> callback){
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = null;
        }

        String url = baseUrl+"/analysis";
        DeviceInfoRequest request = new DeviceInfoRequest(this, Request.Method.POST, url,
                new AnalysisIdResponse(this, url, callback),
                new AnalysisIdError(this, callback),
                versionName, runId, isQuickScan, isHealthCheck, locationPermissionDenied, locationDisabled, batterySaverEnabled, clientId
        );
        // No retry policy is set, so Volley's default timeout and retry count apply, unlike the
        // config, batch and photo requests.
        requestQueue.add(request);
    }

    /**
     * Reads the flag without taking the lock, so the answer may already be stale when it is used.
     */
    public boolean isBusy() {return busy; }

    public void setIdleCallback(GarnoLixCallback<Void> _idleCallback){
        idleCallback = _idleCallback;
    }

    /**
     * Sends {"clientId": id, "obj": {properties}} by PUT; a JSON error while building reports
     * false at once and sends nothing.
     */
    public void sendUserProperties(final UUID clientId, final Map<String, String> userProperties, final GarnoLixCallback<Boolean> callback) {
        try {
            String url = baseUrl + "/user-property";
            JSONObject body = new JSONObject();
            body.put("clientId", clientId.toString());
            body.put("obj", new JSONObject(userProperties));

            UserPropertyRequest request = new UserPropertyRequest(this, Request.Method.PUT, url, body,
                    new UserPropertyResponseListener(this, callback),
                    new UserPropertyErrorListener(this, callback)
            );
            requestQueue.add(request);
        } catch (JSONException e){
            e.printStackTrace();
            callback.onResponse(false);
        }
    }

    public void generateUsername(final UUID clientId, final GarnoLixCallback<String> callback) {
        // Both listeners deliver their result through this handler via postResponse.
        Handler handler = GarnoLixCallback.getHandler();
        // A UUID's string form holds only hex digits and dashes, so it can go into the query
        // without encoding.
        String url = baseUrl+"/generate-username?clientId="+clientId.toString();
        Request<String> request = new GenerateUsernameRequest(this, Request.Method.GET, url,
                new UsernameResponseListener(this, callback, handler),
                new UsernameErrorListener(this, callback, handler)
        );
        requestQueue.add(request);
    }

    /**
     * Sends only the set of special characters and the length, as {"clientId": id, "obj":
     * {"wifiPasswordSpecialCharacters": [...], "wifiPasswordLength": n}}.
     */
    public void sendWifiPasswordDetails(final UUID clientId, final Set<String> specialCharacters, final int passwordLength, final GarnoLixCallback<Boolean> callback) {
        try{
            String url = baseUrl+"/wifi-password-details";
            JSONArray specialCharactersJson = new JSONArray();
            // The array takes the Set's iteration order.
            for(String t : specialCharacters) specialCharactersJson.put(t);
            JSONObject passwordDetailsJson = new JSONObject();
            passwordDetailsJson.put("wifiPasswordSpecialCharacters", specialCharactersJson);
            passwordDetailsJson.put("wifiPasswordLength", passwordLength);
            JSONObject body = new JSONObject();
            body.put("clientId", clientId.toString());
            body.put("obj", passwordDetailsJson);

            WifiPasswordRequest request = new WifiPasswordRequest(this, Request.Method.PUT, url, body,
                new WifiPasswordResponseListener(this, callback),
                new WifiPasswordErrorListener(this, callback)
            );
            requestQueue.add(request);
        } catch (JSONException je){
            je.printStackTrace();
            if(callback!=null) callback.onResponse(false);
        }
    }

    /**
     * Posts {"clientId": id, "eventName": action}; the callback gets the reply's success field, or
     * false on any failure.
     */
    public void sendUserEvent(final UUID clientId, String action, final GarnoLixCallback<Boolean> callback){
        String url = baseUrl+"/user-event";
        try {
            JSONObject body = new JSONObject();
            body.put("clientId", clientId.toString());
            body.put("eventName", action);

            UserEventRequest request = new UserEventRequest(this, Request.Method.POST, url, body,
                new UserEventResponseListener(this, callback),
                new UserEventErrorListener(this, callback)
            );
            requestQueue.add(request);
        } catch(JSONException e){
            if(callback!=null) callback.onResponse(false);
        }
    }

    /**
     * Fire-and-forget: the request is form-encoded and both listeners ignore the outcome, so
     * nothing reaches the caller.
     */
    public void trackClientException(final UUID clientId, final boolean wasCaught, final String exceptionString){
        String url = baseUrl+"/track-client-exception";


        TrackClientExceptionRequest request = new TrackClientExceptionRequest(this, Request.Method.POST, url,
            new NoOpStringListener(this),
            new NoOpErrorListener(this),
            clientId, exceptionString, wasCaught
        );
        requestQueue.add(request);
    }

    public void uploadUserPhoto(final UUID clientId, byte[] photoData, final GarnoLixCallback<Boolean> callback){
        String url = baseUrl+"/user-photo";
        // DEFAULT wraps lines in the encoded text.
        String base64Jpeg = Base64.encodeToString(photoData, Base64.DEFAULT);
        try {
            JSONObject body = new JSONObject();
            body.put("clientId", clientId.toString());
            body.put("base64", base64Jpeg);

            // The callback gets the reply's success field, or false on any request error.
            Request<JSONObject> req = new UserPhotoRequest(this, Request.Method.POST, url, body,
                new SuccessResponseListener(this, callback),
                new FalseErrorListener(this, callback)
            );
            req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f)); // 15s timeout, no retries
            requestQueue.add(req);
        } catch (JSONException e){
            if(callback!=null) callback.onResponse(false);
        }
    }

    public void getServerList(GarnoLixCallback<List<Server>> callback) {
        final String url = baseUrl+"/server-list";
        // Overwrites any earlier pendingRequest reference.
        pendingRequest = new ServerListRequest(this, Request.Method.GET, url,
                new ServerListResponseListener(this, url, callback),
                new ServerListError(this, callback)
        );
        requestQueue.add(pendingRequest);
    }

    /**
     * Registers the given id by posting {"clientId": guid}; the callback gets the reply's success
     * flag, or false on failure.
     */
    public void createClient(UUID guid, final GarnoLixCallback<Boolean> callback){
        String url = baseUrl+"/create-client";

        try {
            JSONObject body = new JSONObject();
            body.put("clientId", guid.toString());

            CreateClientRequest request = new CreateClientRequest(this, Request.Method.POST, url, body,
                new CreateClientResponseListener(this, callback),
                new CreateClientErrorListener(this, callback)
            );
            requestQueue.add(request);
        } catch(JSONException e){
            if(callback!=null) callback.onResponse(false);
        }
    }
}

/*
 * Handles the server's reply to one batch of queued commands from an HttpApi, holding that
 * HttpApi's lock throughout. When the success field is true, it enlarges the batch size, clears
 * the busy flag, starts the next batch and then gives the parsed reply to each command's callback.
 * Any other outcome, including a null body, schedules a RequeueTask 100 ms later to put the
 * commands back on the queue.
 */
package com.garnolix.androidsdk.http;

import android.os.Handler;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class BatchResponse implements Response.Listener<String> {
    final HttpApi api;
    final List commands;
    final Handler handler;

    BatchResponse(HttpApi api, List commands, Handler handler) {
        this.api = api;
        this.commands = commands;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        synchronized (this.api) {
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        // The next batch may be up to twice this one's size, and the size never
                        // shrinks here: 8 commands with batchSize 5 give max(5, 16) = 16.
                        this.api.batchSize = Math.max(this.api.batchSize, this.commands.size() * 2);
                        this.api.busy = false;
                        // The next batch starts before any callback runs, so a callback that
                        // throws cannot stop the queue.
                        this.api.processQueue();
                        for (HttpApi.QueuedCommand queuedCommand : (List<HttpApi.QueuedCommand>) this.commands) {
                            GarnoLixCallback callback = queuedCommand.callback;
                            if (callback != null) {
                                callback.onResponse(json);
                            }
                        }
                    } else {
                        this.handler.postDelayed(new RequeueTask(this), 100L);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or has no success field, fails the batch too
                    this.handler.postDelayed(new RequeueTask(this), 100L);
                } catch (Exception e) {
                    // Exceptions from the command callbacks are ignored
                }
            } else {
                this.handler.postDelayed(new RequeueTask(this), 100L);
            }
        }
    }
}

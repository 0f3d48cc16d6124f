package com.garnolix.androidsdk.client.session.messaging;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.ProxySession;
import com.garnolix.androidsdk.helpers.Log2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named events over a ProxySession: EVENT frames to and from the server, with REPLY frames
 * answering the ones that carry an ack id (framing in ProxySession). Incoming events and replies
 * are handled on the main looper.
 */
public class MessageBus {

    public interface MessageHandler {
        /**
         * ack is null when the sender wants no reply.
         */
        void handle(List<Object> args, GarnoLixCallback<List<Object>> ack);
    }

    private final ProxySession session;
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Map<Integer, GarnoLixCallback<List<Object>>> pendingReplies = new HashMap<>();
    private int nextAck = 1;

    public MessageBus(ProxySession session) {
        this.session = session;
    }

    /**
     * One handler per event; registering again replaces the earlier one.
     */
    public synchronized void register(String event, MessageHandler handler) {
        handlers.put(event, handler);
    }

    /**
     * Sends an event that expects no reply.
     */
    public void send(String event, List<Object> args) {
        write(event, args, null);
    }

    /**
     * Sends an event with an ack id; the reply's args go to the callback on the main looper.
     */
    public void sendRequest(String event, List<Object> args, GarnoLixCallback<List<Object>> callback) {
        int ack;
        synchronized (this) {
            ack = nextAck++;
            pendingReplies.put(ack, callback);
        }
        write(event, args, ack);
    }

    private void write(String event, List<Object> args, Integer ack) {
        try {
            JSONObject message = new JSONObject();
            message.put("event", event);
            message.put("args", new JSONArray(args));
            if (ack != null) {
                message.put("ack", ack.intValue());
            }
            session.write(ProxySession.EVENT, message.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Log2.error("MessageBus", "Cannot encode " + event, e.toString());
        }
    }

    void reply(int ack, List<Object> args) {
        try {
            JSONObject message = new JSONObject();
            message.put("ack", ack);
            message.put("args", new JSONArray(args));
            session.write(ProxySession.REPLY, message.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Log2.error("MessageBus", "Cannot encode reply " + ack, e.toString());
        }
    }

    /**
     * Handles one EVENT or REPLY frame from the server; called by ProxySession on the main looper.
     */
    public void receive(int type, byte[] payload) {
        JSONObject message;
        List<Object> args;
        try {
            message = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            args = toList(message.optJSONArray("args"));
        } catch (JSONException e) {
            Log2.error("MessageBus", "Bad message", e.toString());
            return;
        }

        if (type == ProxySession.REPLY) {
            GarnoLixCallback<List<Object>> callback;
            synchronized (this) {
                callback = pendingReplies.remove(message.optInt("ack", -1));
            }
            if (callback != null) {
                callback.onResponse(args);
            }
            return;
        }

        String event = message.optString("event");
        MessageHandler handler;
        synchronized (this) {
            handler = handlers.get(event);
        }
        if (handler == null) {
            Log2.info("MessageBus", "No handler for " + event);
            return;
        }
        handler.handle(args, message.has("ack") ? new AckReply(this, message.optInt("ack")) : null);
    }

    /**
     * JSON null becomes null; other values stay as org.json parsed them (Integer, Long, Double,
     * Boolean, String, JSONObject, JSONArray).
     */
    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            list.add(value == JSONObject.NULL ? null : value);
        }
        return list;
    }
}

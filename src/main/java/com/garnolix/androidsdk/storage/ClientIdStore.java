/*
 * Keeps a client UUID and per-key "created" flags in private shared preferences. getClientId
 * creates and saves a random id on first use. The static lock makes that read-create-write in
 * getClientId, and the write in setClientId, atomic across instances.
 */
package com.garnolix.androidsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ClientIdStore {

    private final static Object lock = new Object();
    private final SharedPreferences prefs;

    public ClientIdStore(final Context context) {
        this.prefs = context.getSharedPreferences("GarnoLixSharedPreferencesStore", Context.MODE_PRIVATE);
    }

    public UUID getClientId() {
        synchronized (lock) {
            String clientId = prefs.getString("clientId", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString();
                // commit writes synchronously, so the id is stored before it is returned.
                prefs.edit().putString("clientId", clientId).commit();
            }
            return UUID.fromString(clientId);
        }
    }

    public void setClientCreated(final String key, final boolean created) {
        // apply saves asynchronously; isClientCreated returns false for any key that was never
        // set.
        prefs.edit().putBoolean("hasCreatedClient-" + key, created).apply();
    }

    public void setClientId(final UUID clientId) {
        synchronized (lock) {
            prefs.edit().putString("clientId", clientId.toString()).commit();
        }
    }

    public boolean isClientCreated(final String key) {
        return prefs.getBoolean("hasCreatedClient-" + key, false);
    }
}

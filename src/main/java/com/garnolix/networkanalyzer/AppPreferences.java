/*
 * Keeps the app's settings in one private SharedPreferences file under fixed string keys. Each
 * getter falls back to null, false or 0 when its key is absent. Each setter writes through commit,
 * so the value is on disk by the time the call returns.
 */
package com.garnolix.networkanalyzer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppPreferences {

	/**
	 * Static, so it applies to every instance. When it is true, getUsername returns a fixed string
	 * instead of the stored name.
	 */
	public static boolean isDemoMode = false;
	
	private final SharedPreferences preferences;
	
	public AppPreferences(Context context) {
		preferences = context
				.getSharedPreferences("GarnoLixNetworkAnalyzerPreferences", Context.MODE_PRIVATE);
	}

    int getCurrentCamera() {
        return preferences.getInt("CURRENT_CAMERA", 0);
    }

    void setCurrentCamera(int camera) {
        // commit writes synchronously; its boolean result is ignored here and in each setter
        // below.
        preferences.edit().putInt("CURRENT_CAMERA", camera).commit();
    }

	@SuppressLint("CommitPrefEdits")
	public void setApiKey(String apiKey) {
		preferences.edit().putString("API_KEY", apiKey).commit();
	}

	@SuppressLint("CommitPrefEdits")
	void setClientId(UUID clientId) {
		preferences.edit().putString("CLIENT_ID", clientId.toString()).commit();
	}

	public void setClientConfig(JSONObject json) {
		// A null config is ignored, so the config stored earlier stays in place.
		if(json != null) {
			preferences.edit().putString("CLIENT_CONFIG", json.toString()).commit();
		}
	}

	@SuppressLint("CommitPrefEdits")
	void setEulaAccepted(boolean accepted) {
		preferences.edit().putBoolean("HAS_ACCEPTED_EULA", accepted).commit();
	}

	public String getApiKey() {
		return preferences.getString("API_KEY", null);
	}

	@SuppressLint("CommitPrefEdits")
	void setUsername(String username) {
		preferences.edit().putString("USERNAME", username).commit();
	}

	@SuppressLint("CommitPrefEdits")
	void setAnalysisCompleted(boolean completed) {
		preferences.edit().putBoolean("ANALYSIS_COMPLETED", completed).commit();
	}

	public JSONObject getClientConfig() {
		// Returns null both when nothing is stored and when the stored text is not valid JSON, so
		// callers cannot tell those two cases apart.
		String json = preferences.getString("CLIENT_CONFIG", null);
		if(json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch(JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	void setHasRunScan(boolean hasRunScan) {
		preferences.edit().putBoolean("HAS_RUN_SCAN", hasRunScan).commit();
	}

	public UUID getClientId() {
		String clientId = preferences.getString("CLIENT_ID", null);
		if(clientId != null) {
			// UUID.fromString throws IllegalArgumentException if the stored text is not a UUID;
			// setClientId writes UUID.toString output, which parses back.
			return UUID.fromString(clientId);
		}
		return null;
	}

    void setFlashMode(boolean flashMode) {
        preferences.edit().putBoolean("FLASH_MODE", flashMode).commit();
    }

	public String getUsername() {
		if(isDemoMode) return "PLCEHLDR";
		return preferences.getString("USERNAME", null);
	}

	boolean hasAcceptedEula() {
		return preferences.getBoolean("HAS_ACCEPTED_EULA", false);
	}

    boolean isFlashMode() { return preferences.getBoolean("FLASH_MODE", false); }
}

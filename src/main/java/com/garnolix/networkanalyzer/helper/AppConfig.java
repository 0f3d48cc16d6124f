/*
 * Answers feature-flag and text questions for the rest of the app by layering three sources: the
 * static debugOverride switch, the client JSON read from AppPreferences on every call, and bundled
 * Android resources as the fallback. The boolean getters only let the client config switch a
 * feature on, because a false or missing client value falls through to the resource flag. The
 * string getters take any non-null client string. The translate methods pass a map rebuilt from
 * the client's translationMap object to TranslationHelper. Both context and config must be set
 * before any method runs.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.AppPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * The constructor leaves these unset and AppConfigMembersInjector assigns them; every getter
     * dereferences config, and the resource fallbacks also dereference context.
     */
    Context context;
    AppPreferences config;
    /**
     * Process-wide switch that most boolean getters read before any config: it forces speed test,
     * camera, health check, live view, proxy and text messaging on, and preview fit, self-help and
     * share pointer off; the email button, remote control, show-keys and string getters ignore it.
     */
    public static boolean debugOverride = false;

    /**
     * The resource default is resolved through the context before the lookup, so defaultValueRes
     * must be a valid string id even when the client map holds the key; the map is rebuilt on each
     * call.
     */
    public String translateString(String key, int defaultValueRes) {
        return TranslationHelper.translate(getTranslationMap(), key, context.getString(defaultValueRes), shouldShowTranslationKeys());
    }

    public String translate(String key, String defaultValue) {
        return TranslationHelper.translate(getTranslationMap(), key, defaultValue, shouldShowTranslationKeys());
    }

    /**
     * Hands parent to TranslationHelper together with a freshly built translation map and the
     * show-keys flag as read at this moment.
     */
    public void translateViews(ViewGroup parent) {
        TranslationHelper.translateViews(parent, getTranslationMap(), shouldShowTranslationKeys());
    }

    public boolean isSpeedTestEnabled() {
        if (AppConfig.debugOverride) {
            return true;
        }

        JSONObject config = this.config.getClientConfig();
        // optBoolean with a false default means a missing key, a false value or no client config
        // at all drops through to the resource flag, so the client can enable the speed test but
        // never disable it; the other feature getters below follow the same rule.
        boolean clientDefined = config != null && config.optBoolean("displaySpeedTest", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.display_speed_test);
    }

    public String getEmailButtonBodyPrefix() {
        return translateString("emailButtonBodyPrefix", R.string.email_button_body_prefix);
    }

    public String getEmailAddress() {
        JSONObject config = this.config.getClientConfig();
        // A key the client does not set yields null and the resource address is used; any string
        // it does set, even an empty one, wins.
        String clientDefined = config != null ? config.optString("emailButtonEmail", null) : null;
        if(clientDefined != null) {
            return clientDefined;
        }

        return context.getResources().getString(R.string.email_button_email);
    }

    public String getEmailSubject() {
        return translateString("emailButtonSubject", R.string.email_button_subject);
    }

    /**
     * Same client-first lookup as getEmailAddress under an Android-specific key, and the three
     * dialog getters below repeat it with their own keys and resource fallbacks.
     */
    public String getNoInternetDialogMessage() {
        JSONObject config = this.config.getClientConfig();
        String clientDefined = config != null ? config.optString("androidNoInternetDialogMessage", null) : null;
        if(clientDefined != null) {
            return clientDefined;
        }

        return context.getResources().getString(R.string.no_internet_dialog_body);
    }

    public String getNoInternetDialogTitle() {
        JSONObject config = this.config.getClientConfig();
        String clientDefined = config != null ? config.optString("androidNoInternetDialogTitle", null) : null;
        if(clientDefined != null) {
            return clientDefined;
        }

        return context.getResources().getString(R.string.no_internet_dialog_title);
    }

    public String getNoWifiDialogMessage() {
        JSONObject config = this.config.getClientConfig();
        String clientDefined = config != null ? config.optString("androidNoWifiDialogMessage", null) : null;
        if(clientDefined != null) {
            return clientDefined;
        }

        return context.getResources().getString(R.string.no_wifi_dialog_body);
    }

    public String getNoWifiDialogTitle() {
        JSONObject config = this.config.getClientConfig();
        String clientDefined = config != null ? config.optString("androidNoWifiDialogTitle", null) : null;
        if(clientDefined != null) {
            return clientDefined;
        }

        return context.getResources().getString(R.string.no_wifi_dialog_title);
    }

    /**
     * Builds a new map on every call: one fixed entry first, then every key of the client's
     * translationMap object copied as a string, so a client key with the same name replaces the
     * fixed entry.
     */
    public Map<String, String> getTranslationMap() {
        Map<String, String> translationMap = new HashMap<>();
        translationMap.put("TESTING_THIS", "OMG IT WORK");

        try {
            JSONObject config = this.config.getClientConfig();
            JSONObject translationJson = config != null ? config.optJSONObject("translationMap") : null;
            // No client config, or no object under translationMap, leaves only the fixed entry.
            if(translationJson == null) {
                return translationMap;
            }

            Iterator<String> keys = translationJson.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                // If getString throws partway through, the catch below keeps the entries already
                // copied and that partial map is returned.
                translationMap.put(key, translationJson.getString(key));
            }
        } catch(JSONException e) {
        }

        return translationMap;
    }

    public boolean isCameraEnabled() {
        if (AppConfig.debugOverride) {
            return true;
        }

        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("enableCameraOption", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.enable_camera);
    }

    /**
     * Unlike the getters guarded by debugOverride, the email-button and remote-control flags
     * depend only on client config and resources.
     */
    public boolean isEmailButtonEnabled() {
        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("enableEmailButton", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.email_button_enabled);
    }

    public boolean isHealthCheckEnabled() {
        if (AppConfig.debugOverride) {
            return true;
        }

        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("healthCheckEnabled", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.health_check_enabled);
    }

    /**
     * There is no resource fallback here: without client config or with the key absent,
     * optBoolean's own default of false applies.
     */
    public boolean isLiveViewPreviewScaleModeFit() {
        if (AppConfig.debugOverride) {
            return false;
        }

        JSONObject config = this.config.getClientConfig();
        return config != null && config.optBoolean("liveViewPreviewScaleModeFit");
    }

    public boolean isLiveViewEnabled() {
        if (AppConfig.debugOverride) {
            return true;
        }

        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("liveViewEnabled", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.live_view_enabled);
    }

    public boolean isProxyEnabled() {
        if (AppConfig.debugOverride) {
            return true;
        }

        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("enableProxy", false);
        if(clientDefined) {
            return true;
        }

        // Falls back to the enable_modem_check resource flag, so editing that flag changes this
        // result too.
        return context.getResources().getBoolean(R.bool.enable_modem_check);
    }

    public boolean isRemoteControlEnabled() {
        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("remoteControlEnabled", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.enable_remote_control);
    }

    /**
     * debugOverride forces self-help off here, whereas it forces most feature flags on.
     */
    public boolean isSelfHelpEnabled() {
        if (AppConfig.debugOverride) {
            return false;
        }

        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("selfHelpEnabled", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.self_help_enabled);
    }

    /**
     * Like the preview fit flag, this has no resource fallback and stays off unless the client
     * sets it true.
     */
    public boolean isSharePointerEnabled() {
        if (AppConfig.debugOverride) {
            return false;
        }

        JSONObject config = this.config.getClientConfig();
        return config != null && config.optBoolean("sharePointerEnabled");
    }

    public boolean isTextMessagingEnabled() {
        if (AppConfig.debugOverride) {
            return true;
        }

        JSONObject config = this.config.getClientConfig();
        boolean clientDefined = config != null && config.optBoolean("textMessagingEnabled", false);
        if(clientDefined) {
            return true;
        }

        return context.getResources().getBoolean(R.bool.text_messaging_enabled);
    }

    /**
     * Read on every translate call; only an explicit true in the client config turns it on.
     */
    public boolean shouldShowTranslationKeys() {
        JSONObject config = this.config.getClientConfig();
        return config != null && config.optBoolean("appShowTranslationKeys", false);
    }
}

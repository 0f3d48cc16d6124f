package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a modem or router for the configured HNAP1 actions (SOAP over HTTP POST to /HNAP1/), after
 * logging in with the HNAP challenge when a username is set. The results go to the callback once:
 * when all actions are done, or with those collected so far when the time limit runs out.
 */
public class HnapClient {
    static final String NAMESPACE = "http://purenetworks.com/HNAP1/";

    /**
     * One action's HTTP status and raw response body; an error status still gives a result with
     * the error body.
     */
    public static class HnapResult {
        final String action;
        final int statusCode;
        final String response;

        HnapResult(String action, int statusCode, String response) {
            this.action = action;
            this.statusCode = statusCode;
            this.response = response;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("statusCode", statusCode);
            json.put("response", response);
            return json;
        }
    }

    private final Context context;
    private final String host;
    private final List<String> actions;
    private final String username;
    private final String password;
    private final int timeoutMs;
    /**
     * Not final: finish sets it to null after the first post, which makes later finish calls post
     * nothing.
     */
    private GarnoLixCallback<List<HnapResult>> callback;
    private final Handler handler;
    private final List<HnapResult> results = new ArrayList<>();
    private final Timer timer = new Timer();
    /**
     * Signs HNAP_AUTH; devices accept this fixed key before a login.
     */
    private String privateKey = "withoutloginkey";
    /**
     * Null until the login challenge supplies one; from then on every call sends it as the uid
     * cookie.
     */
    private String cookie;

    public HnapClient(Context context, String host, List<String> actions, String username, String password,
                      int timeoutMs, GarnoLixCallback<List<HnapResult>> callback) {
        this.context = context;
        this.host = host;
        this.actions = actions;
        this.username = username;
        this.password = password;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        this.handler = GarnoLixCallback.getHandler();
    }

    public void start() {
        // Scheduled before the worker starts, so a device that never answers still ends in finish
        // after timeoutMs.
        timer.schedule(new HnapTimeoutTask(this), timeoutMs);
        new SafeThread() {
            @Override
            public void run() {
                try {
                    // Without a username no login happens and every call is signed with the fixed
                    // key.
                    if (username != null && username.length() > 0) {
                        login();
                    }
                    for (String action : actions) {
                        // The request body is an empty element named after the action in the HNAP
                        // namespace.
                        HnapResult result = call(action, "<" + action + " xmlns=\"" + NAMESPACE + "\" />");
                        // Same lock as finish, so the timeout's copy never sees a list being
                        // changed.
                        synchronized (HnapClient.this) {
                            results.add(result);
                        }
                    }
                } catch (IOException | GeneralSecurityException e) {
                    Log2.info("HNAPHelper", "Failed", host, "" + e);
                }
                // Reached on success and on failure; if the timeout has already finished, this
                // posts nothing.
                finish();
            }
        }.start();
    }

    /**
     * Posts a copy of the results collected so far, only the first time.
     */
    synchronized void finish() {
        // Stops a pending timeout once the worker finishes first; from the timeout task itself it
        // only keeps the timer from running again.
        timer.cancel();
        if (callback == null) {
            return;
        }
        callback.postResponse(handler, new ArrayList<>(results));
        callback = null;
    }

    /**
     * The HNAP login: the device answers a "request" with Challenge, Cookie and PublicKey;
     * PrivateKey = HMAC-MD5(PublicKey + password, Challenge) then signs every later call, and the
     * "login" carries HMAC-MD5(PrivateKey, Challenge) as the password.
     */
    void login() throws IOException, GeneralSecurityException {
        HnapResult challenge = call("Login", loginBody("request", ""));
        String challengeText = xmlValue(challenge.response, "Challenge");
        String publicKey = xmlValue(challenge.response, "PublicKey");
        // Without a challenge the later calls go on with the fixed key and no cookie.
        if (challengeText == null || publicKey == null) {
            Log2.info("HNAPHelper", "No login challenge", host);
            return;
        }
        cookie = xmlValue(challenge.response, "Cookie");
        // Set before the second Login call, so that call is already signed with the new key.
        privateKey = hmacMd5(publicKey + password, challengeText);
        HnapResult login = call("Login", loginBody("login", hmacMd5(privateKey, challengeText)));
        Log2.info("HNAPHelper", "Login", host, xmlValue(login.response, "LoginResult"));
    }

    private String loginBody(String step, String loginPassword) {
        return "<Login xmlns=\"" + NAMESPACE + "\"><Action>" + step + "</Action><Username>" + username
                + "</Username><LoginPassword>" + loginPassword + "</LoginPassword><Captcha></Captcha></Login>";
    }

    HnapResult call(String action, String bodyXml) throws IOException, GeneralSecurityException {
        // The quoted namespace plus action name; the same quoted string is signed in HNAP_AUTH.
        String soapAction = "\"" + NAMESPACE + action + "\"";
        // The same time string is signed and sent after the signature, so both must come from this
        // one value.
        String time = String.valueOf(System.currentTimeMillis() % 2000000000000L);
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + bodyXml + "</soap:Body></soap:Envelope>";
        HttpURLConnection connection = new ConnectivityConnector(context).createConnection(new URL("http://" + host + "/HNAP1/"));
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            // Signs the time followed by the quoted SOAPAction; the header reads "<32 hex digits>
            // <time>".
            connection.setRequestProperty("HNAP_AUTH", hmacMd5(privateKey, time + soapAction) + " " + time);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", "uid=" + cookie);
            }
            OutputStream out = connection.getOutputStream();
            out.write(envelope.getBytes("UTF-8"));
            out.close();
            int statusCode = connection.getResponseCode();
            // getInputStream throws for 4xx and 5xx, so the error stream is read instead; it can
            // be null, hence the check below.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    body.write(chunk, 0, read);
                }
            }
            return new HnapResult(action, statusCode, body.toString("UTF-8"));
        } finally {
            // Disconnected in finally, so a failed write or read still releases the connection.
            connection.disconnect();
        }
    }

    static String xmlValue(String xml, String tag) {
        // Non-greedy with DOTALL: the first element of that exact name, across line breaks; a tag
        // with attributes or a prefix is not found.
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Upper-case hex, as the devices' own web pages compute it.
     */
    static String hmacMd5(String key, String message) throws GeneralSecurityException, IOException {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes("UTF-8"))) {
            // Two upper-case hex digits per byte, so the 16-byte MD5 MAC gives 32 characters.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}

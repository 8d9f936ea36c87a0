// Stand-in for the consent SDK: the consent status and the EEA answer, kept on the device. The EEA
// answer starts "no"; only a test's own call sets it.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static final String PREFERENCES = "consent_information";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_IN_EEA_OR_UNKNOWN = "in_eea_or_unknown";

    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences preferences;
    public final List<String> testDevices = new ArrayList<>();
    public final String hashedDeviceId;

    private ConsentInformation(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        hashedDeviceId = getHashedDeviceId();
    }

    /** One instance per application; a new application gets a new one. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentInformation(application);
        }
        return instance;
    }

    /** Whether this device is an emulator. */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    /** The device id, hashed with MD5, in upper-case hex. */
    public String getHashedDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean(KEY_IN_EEA_OR_UNKNOWN, false);
    }

    public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        preferences.edit().putBoolean(KEY_IN_EEA_OR_UNKNOWN, inEeaOrUnknown).apply();
    }

    /** Asks the consent server about the publisher ids; reports the stored status on an answer of 200. */
    public static class ConsentInfoUpdateTask extends AsyncTask<Void, Void, Integer> {
        private final String url;
        private final ConsentInformation info;
        private final List<String> publisherIds;
        private final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation info, List<String> publisherIds,
                ConsentInfoUpdateListener listener) {
            this.url = url;
            this.info = info;
            this.publisherIds = publisherIds;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        url + "?pubs=" + TextUtils.join(",", publisherIds)).openConnection();
                try {
                    return connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            // Only the response code is checked in this stub and the reply's body is never read,
            // so the EEA answer stays as stored, whereas the consent SDK reads the EEA answer from
            // the server's reply.
            if (responseCode != null && responseCode == HttpURLConnection.HTTP_OK) {
                listener.onConsentInfoUpdated(info.getConsentStatus());
            } else {
                listener.onFailedToUpdateConsentInfo();
            }
        }
    }
}

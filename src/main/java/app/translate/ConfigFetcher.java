/*
 * Downloads one line of text from a URL on a background thread and, if it is a JSON object, stores
 * its ClientId and ClientSecret in default shared preferences under the keys id and sec.
 * doInBackground opens a GET connection to params[0] and records the HTTP status in responseCode.
 * onPostExecute then runs on the UI thread and reads that field together with the returned line. A
 * failed request or a parse error leaves the stored values untouched.
 */
package app.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigFetcher extends AsyncTask<String, Void, String> {

    /**
     * Written on the background thread and read in onPostExecute; stays 0 if the connection fails
     * before a status is read.
     */
    private int responseCode;
    private final Context context;

    public ConfigFetcher(Context context) {
        this.context = context;
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchFirstLine(params);
    }

    private String fetchFirstLine(String... params) {
        String firstLine = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(params[0]);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line is kept, so the JSON object must fit on it to be parsed.
                firstLine = r.readLine();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return firstLine;
    }

    @Override
    protected final void onPostExecute(String result) {
        try {
            // The startsWith check skips bodies that cannot be an object; a missing key is stored
            // as optString's default.
            if (responseCode == 200 && result != null && result.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(result);

                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("id", jsonObject.optString("ClientId"));
                editor.putString("sec", jsonObject.optString("ClientSecret"));
                editor.apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Decides at launch whether the app can continue. It first checks for any connected network;
 * without one it shows a dialog that cannot be dismissed, whose only button is handled by
 * ExitOnClickListener. With a network it runs CheckConfigTask, which downloads a JSON config on a
 * background thread and copies its values into AppConfig fields, including the ad placement ids
 * that the other screens read. When the task finishes, onPostExecute hands the push app id to
 * OneSignal on the main thread, then either shows a blocking update dialog or opens MainActivity
 * after two seconds.
 */
package com.talvarel.merabyora.information;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import com.onesignal.OneSignal;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import activity.BaseActivity;
import dialog.ExitOnClickListener;
import dialog.UpdateClickListener;

public class SplashActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Scans every network the system reports and stops at the first one in the CONNECTED
        // state. If the service, the array or every entry fails the test, isConnected stays false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }

        if (isConnected) {
            new CheckConfigTask().execute();
        } else {
            // Not cancelable, so the user can only leave through the OK button's
            // ExitOnClickListener; the config task never starts on this path.
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Network Not Available! Please Check your Internet Connection!!");
            builder.setPositiveButton("OK", new ExitOnClickListener(this));
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Performs the network read and the JSON parsing in doInBackground, off the main thread. The
     * UI work (OneSignal setup and the next screen or dialog) happens in onPostExecute, which the
     * AsyncTask framework runs on the main thread afterwards.
     */
    public final class CheckConfigTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final Void doInBackground(Void... params) {
            InputStream inputStream;
            String result = null;

            byte[] data;
            // The config address is kept Base64-encoded and only decoded to a UTF-8 string at
            // runtime. The system property config.address, when set, is fetched instead.
            data = Base64.decode("aHR0cHM6Ly9wYXN0ZWJpbi5jb20vcmF3LzNpU2lWblBI", Base64.DEFAULT);
            String configAddress = System.getProperty("config.address", new String(data, StandardCharsets.UTF_8));

            // Any failure while opening or reading the connection is caught by the outer handlers,
            // which leave result null and send the flow into the ConnectionErrorRunnable branch
            // below.
            try {
                URL url = new URL(configAddress);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String inputString;

                // Reads the body line by line, adding "\n" back after each line. A read error part
                // way through keeps the lines read so far, and the stream is closed in either
                // case.
                try {
                    while ((inputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputString).append("\n");
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException inputStreamIOEx) {
                        inputStreamIOEx.printStackTrace();
                    }
                }

                result = stringBuilder.toString();

            } catch (IOException ioException) {
                // result stays null
            }catch (Exception exception){
                // result stays null
            }

            // A null result means the download failed. A non-null but malformed or incomplete body
            // reaches the JSON parser and ends in ShowErrorRunnable instead.
            if(result != null) {
            try {

                // getString throws JSONException as soon as a key is missing. The fields assigned
                // before that key keep their new values, and the later ones keep whatever
                // AppConfig held before.
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.getString("TalvaRel_PNumber");
                AppConfig.oneSignalAppId = jsonObject.getString("TalvaRel_OS_ID");
                AppConfig.bannerPlacementId = jsonObject.getString("TalvaRel_Fb_Banner");
                AppConfig.interstitialPlacementId = jsonObject.getString("TalvaRel_Fb_Inter");
                AppConfig.newAppDialog = jsonObject.getString("TalvaRel_NewAppD");
                AppConfig.updateLink = jsonObject.getString("TalvaRel_UpdateLink");

            } catch (JSONException jsonException) {
                // Toasts must be shown from the main thread, and doInBackground runs on a worker
                // thread, so the message is posted through runOnUiThread.
                runOnUiThread(new ShowErrorRunnable());
            }
            }else {
                runOnUiThread(new ConnectionErrorRunnable());
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs even when the download or parsing failed, in which case OneSignal receives
            // whatever oneSignalAppId already held.
            OneSignal.setAppId(AppConfig.oneSignalAppId);
            // Objects.equals handles a null newAppDialog, so only the exact string "true" shows
            // the update dialog; null, "false" or any other value continues to the home screen.
            if (Objects.equals(AppConfig.newAppDialog, "true")) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog
                        .Builder(SplashActivity.this)
                        .setTitle("Update Your App")
                        .setMessage("Please Update Your App")
                        .setCancelable(false)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(R.string.update,new UpdateClickListener(SplashActivity.this));
                Dialog dialog = builder.create();
                dialog.show();
                // Combined with setCancelable(false) on the builder, the dialog can only be left
                // through the update button's UpdateClickListener, so the home screen is never
                // opened on this path.
                dialog.setCancelable(false);
            } else {
                // Waits 2000 ms, or two seconds, on the splash screen before OpenMainRunnable
                // opens the home screen.
                new Handler().postDelayed(new OpenMainRunnable(this), 2000L);
            }

        }
    }

    /** Tells the user that the fetched config could not be read. */
    public final class ShowErrorRunnable implements Runnable {

        @Override
        public void run() {
            // Long-duration toast shown when the downloaded text is not valid JSON or lacks one of
            // the expected keys.
            Toast.makeText(SplashActivity.this, "Could not read the app settings", Toast.LENGTH_LONG).show();
        }
    }

    /** Tells the user that the config server could not be reached. */
    public final class ConnectionErrorRunnable implements Runnable {

        @Override
        public void run() {
            // Shown when no response body could be read at all.
            Toast.makeText(SplashActivity.this, "Connection failed, please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /** Opens the home screen once the given config task has finished, and closes the splash. */
    public final class OpenMainRunnable implements Runnable {

        public OpenMainRunnable(CheckConfigTask task) {
        }

        @Override
        public void run() {
            // finish() removes the splash from the back stack, so pressing back on the home screen
            // does not return here.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}

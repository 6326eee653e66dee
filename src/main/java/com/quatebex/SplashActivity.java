/*
 * Shows the splash layout full-screen for three seconds, then picks the next screen. With an
 * active network it downloads a JSON document in the background and opens LinkActivitySlots when
 * its "country" field equals "2", otherwise MainActivity. Without a network it opens MainActivity
 * at once. Either way the new activity starts a fresh task and the splash finishes, so back
 * navigation never returns here.
 */
package com.quatebex;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Starts empty, so a failed download or parse falls through to MainActivity instead of failing
     * on equals.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // IMMERSIVE with HIDE_NAVIGATION and FULLSCREEN hides both system bars; a swipe shows them
        // only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler is bound to the main looper, so the callback runs on the UI thread after
        // 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashDelayElapsed();
            }
        }, 3000L);
    }

    // Online: ask the server which screen to open; offline: go straight to the game menu.
    void onSplashDelayElapsed() {
        if (isConnectingToInternet()) {
            new GetIp().execute();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops the splash from the back stack.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private class GetIp extends AsyncTask<Void, Void, Void> {
        private final StringBuilder data;

        private GetIp() {
            this.data = new StringBuilder();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Joins the response lines into data with their line breaks dropped; any network or
            // I/O error leaves data partial or empty and is only logged.
            try (InputStream in = new URL("http://config.example/index.php").openStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        this.data.append(line);
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // An empty or partial body, or a missing "country" key, throws JSONException here
                // and leaves code as "".
                JSONObject jsonObj = new JSONObject(this.data.toString());
                code = jsonObj.getString("country");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent i = code.equals("2") ? new Intent(getApplicationContext(), LinkActivitySlots.class) : new Intent(getApplicationContext(), MainActivity.class);
            i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // A null result means there is no active network.
        return networkInfo != null && networkInfo.isConnected();
    }
}

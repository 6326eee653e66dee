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
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(3846);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                SplashActivity.this.onSplashDelayElapsed();
            }
        }, 3000L);
    }

    // Online: ask the server which screen to open; offline: go straight to the game menu.
    void onSplashDelayElapsed() {
        if (isConnectingToInternet()) {
            new GetIp().execute(new Void[0]);
            return;
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(intent.getFlags() | 268468224 | 32768);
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
                JSONObject jsonObj = new JSONObject(this.data.toString());
                SplashActivity.this.code = jsonObj.getString("country");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent i = SplashActivity.this.code.equals("2") ? new Intent(SplashActivity.this.getApplicationContext(), LinkActivitySlots.class) : new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
            i.setFlags(i.getFlags() | 268468224 | 32768);
            SplashActivity.this.startActivity(i);
            SplashActivity.this.finish();
        }
    }

    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

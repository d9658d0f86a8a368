/*
 * On a click, checks that both fields are filled and posts them as JSON. The JSON answer's status
 * must be the string "true". The returned user_id is then posted to fetch the database file, which
 * is streamed straight into village_data.db under the app's external files directory. The
 * credentials, the user id and the downloaded flag are written only after both requests succeed.
 * post performs the HTTPS request for both calls and copies each response body into the stream it
 * is given.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * First-run screen, opened by Splashscreen until "app_data" holds isdatadownloaded. Registers the
 * email and password at Config.data_login_download, keeps the returned user id, downloads the
 * village database from Config.dbURL to where Activity_VillageSelection opens it, then opens
 * MainActivity. Any failure shows a message and leaves the flag unset.
 */
public class Activity_data_download extends AppCompatActivity {

    EditText email, password;
    Button download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_download);

        // As in saved_form, the requests run on the main thread from the click handler.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        download = findViewById(R.id.download);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                // Unlike the email, the password is not trimmed, so leading and trailing spaces
                // are sent.
                String pass = password.getText().toString();
                if (mail.equals("") || pass.equals("")) {
                    Toast.makeText(Activity_data_download.this, "Enter email and password", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject j = new JSONObject();
                    j.put(Config.EMAIL_SHARED_PREF, mail);
                    j.put(Config.PASSWORD_SHARED_PREF, pass);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    post(Config.data_login_download, j, body);
                    // The body is read in full before parsing, and an answer that is not JSON
                    // throws JSONException into the catch.
                    JSONObject answer = new JSONObject(body.toString("UTF-8"));
                    // getString throws if status or msg is missing, which also ends in the catch.
                    if (!answer.getString("status").equals("true")) {
                        Toast.makeText(Activity_data_download.this, answer.getString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    String user_id = answer.getString("user_id");

                    File db = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
                    db.getParentFile().mkdirs();
                    // FileOutputStream empties any earlier copy of the file before the request
                    // starts.
                    FileOutputStream out = new FileOutputStream(db);
                    try {
                        post(Config.dbURL, new JSONObject().put("user_id", user_id), out);
                    } finally {
                        out.close();
                    }

                    // The credentials go to Config.SHARED_PREF_NAME, and the user id and flag go
                    // to app_data. commit writes both synchronously before MainActivity starts.
                    getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE).edit()
                            .putString(Config.EMAIL_SHARED_PREF, mail)
                            .putString(Config.PASSWORD_SHARED_PREF, pass).commit();
                    SharedPreferences.Editor editor = getSharedPreferences("app_data", MODE_PRIVATE).edit();
                    editor.putString("user_id", user_id);
                    editor.putBoolean(Config.IS_DATA_DOWNLOADED, true);
                    editor.commit();

                    startActivity(new Intent(Activity_data_download.this, MainActivity.class));
                    // finish removes this screen, so back from MainActivity does not return here.
                    finish();
                } catch (Exception e) {
                    // For a bad status code, e.getMessage() carries post's text, such as "server
                    // answered 500".
                    Toast.makeText(Activity_data_download.this, "Download failed, check the connection and try again\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts j as JSON, as saved_form.send_data does, and copies the answer's body to out; an answer
     * other than 200 throws.
     */
    private void post(String url, JSONObject j, OutputStream out) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput, followed by writing to getOutputStream, sends j as the request body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("content-type", "application/json");
        OutputStream request = connection.getOutputStream();
        request.write(j.toString().getBytes("UTF-8"));
        request.close();
        // getResponseCode waits for the server's status. Any code but 200 throws before the body
        // is read.
        if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
            throw new IOException("server answered " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        byte[] buffer = new byte[8192];
        // Copies the body in 8 KB blocks until read returns -1, so a large database file is never
        // held whole in memory.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}

package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.example.fes.cropwaterbudgeting.R;

import java.io.File;

/**
 * Launcher screen. It asks for runtime permissions one after another. After SPLASH_TIME_OUT it
 * opens the download screen or the main screen, depending on a stored flag.
 */
public class Splashscreen extends AppCompatActivity {
    /**
     * Delay in milliseconds before the navigation runnable runs; 1500 is 1.5 s.
     */
    private static int SPLASH_TIME_OUT = 1500;
    boolean isdatadownloaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        // Starts the permission chain: write (request 2), then read (3), camera (4), phone state
        // (5) and location (1). The return value is ignored, and the timer below is posted however
        // far the chain has got.
        iswritePermissionGranted();


        SharedPreferences mPrefs = getSharedPreferences("app_data", MODE_PRIVATE);
        // Defaults to false, so a first launch with no stored flag goes to Activity_data_download.
        isdatadownloaded = mPrefs.getBoolean("isdatadownloaded", false);


        System.out.println("isdatadownloaded"+isdatadownloaded);


        // After 1500 ms this runnable starts the next screen and finishes the splash, even if a
        // permission dialog is still showing. It does nothing once the splash is finishing, as
        // when another timer has navigated already or a location grant has relaunched it.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

            @Override
            public void run() {
                if (isFinishing()) return;


                if(!isdatadownloaded)
                {

                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(Splashscreen.this, Activity_data_download.class);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(Splashscreen.this, MainActivity.class);
                    startActivity(i);
                }


                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * On API 23+ this creates the app's external folders only when WRITE_EXTERNAL_STORAGE is
     * already held. Otherwise it asks with request code 2, returns false, and
     * onRequestPermissionsResult carries the chain on.
     */
    public boolean iswritePermissionGranted() {
        // Runtime permission checks apply only from API 23; older versions grant permissions at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("D","Permission is granted2");

                // getExternalFilesDir("") is the app-specific external root, so this is
                // <root>/Download/FES/data/com.fes.data. mkdirs also creates missing parents, and
                // its result is not checked.
                File direct = new File(getApplicationContext().getExternalFilesDir("") + "/" +"Download/FES/data"
                        , "com.fes.data");

                if (!direct.exists()) {
                    direct.mkdirs();
                }
                File direct_picture = new File(getApplicationContext().getExternalFilesDir("") + "/"
                        , "Pictures");

                if (!direct_picture.exists()) {
                    direct_picture.mkdirs();
                }
                File direct_pdf = new File(getApplicationContext().getExternalFilesDir("") + "/"
                        , "FES/CWB/PDF/");

                if (!direct_pdf.exists()) {
                    direct_pdf.mkdirs();
                }
                // SAVED_FORMS is created only in this API 23+ branch; the branch below makes the
                // data, Pictures and PDF folders only.
                File direct_savedforms = new File(getApplicationContext().getExternalFilesDir("") + "/"
                        , "FES/CWB/SAVED_FORMS");

                if (!direct_savedforms.exists()) {
                    direct_savedforms.mkdirs();
                }

                return true;
            } else {
                Log.v("D","Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D","Permission is granted2");

            File direct = new File(getApplicationContext().getExternalFilesDir("") + "/" +"Download/FES/data"
                    , "com.fes.data");

            if (!direct.exists()) {
                direct.mkdirs();
            }
            File direct_picture = new File(getApplicationContext().getExternalFilesDir("") + "/"
                    , "Pictures");

            if (!direct_picture.exists()) {
                direct_picture.mkdirs();
            }
            File direct_pdf = new File(getApplicationContext().getExternalFilesDir("") + "/"
                    , "FES/CWB/PDF/");

            if (!direct_pdf.exists()) {
                direct_pdf.mkdirs();
            }



            return true;
        }
    }

    /**
     * Reached when request 2 is granted. On API 23+ a grant moves on to the camera check. Below 23
     * it instead reads the flag and posts a navigation runnable itself.
     */
    public boolean isreadPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("D","Permission is granted2");

                iscameraPermissionGranted();
                return true;
            } else {
                Log.v("D","Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D","Permission is granted2");
            File direct = new File(getApplicationContext().getExternalFilesDir("") + "/"+"Download/FES/data"
                    , "com.fes.data");

            if (!direct.exists()) {
                direct.mkdirs();
            }

            SharedPreferences mPrefs = getSharedPreferences("app_data", MODE_PRIVATE);
            isdatadownloaded = mPrefs.getBoolean("isdatadownloaded", false);


            System.out.println("isdatadownloaded" + isdatadownloaded);
            new Handler().postDelayed(new Runnable() {

                /*
                 * Showing splash screen with a timer. This will be useful when you
                 * want to show case your app logo / company
                 */

                @Override
                public void run() {


                    if (!isdatadownloaded) {


                        // This method will be executed once the timer is over
                        // Start your app main activity
                        Intent i = new Intent(Splashscreen.this, Activity_data_download.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Splashscreen.this, MainActivity.class);
                        startActivity(i);
                    }


                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);

            return true;
        }
    }

    /**
     * Last step of the chain. When the permission is held, it posts its own navigation runnable,
     * separate from the one posted in onCreate; whichever runs first navigates, and the other then
     * finds the splash finishing and does nothing.
     */
    public boolean islocationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("D","Permission is granted2");

                SharedPreferences mPrefs = getSharedPreferences("app_data", MODE_PRIVATE);
                isdatadownloaded = mPrefs.getBoolean("isdatadownloaded", false);


                System.out.println("isdatadownloaded" + isdatadownloaded);


                new Handler().postDelayed(new Runnable() {

                    /*
                     * Showing splash screen with a timer. This will be useful when you
                     * want to show case your app logo / company
                     */

                    @Override
                    public void run() {
                        if (isFinishing()) return;

                        if (!isdatadownloaded) {

                            // This method will be executed once the timer is over
                            // Start your app main activity
                            Intent i = new Intent(Splashscreen.this, Activity_data_download.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(Splashscreen.this, MainActivity.class);
                            startActivity(i);
                        }


                        // close this activity
                        finish();
                    }
                }, SPLASH_TIME_OUT);
                return true;
            } else {
                Log.v("D","Permission is revoked2");
                // Request code 1; granting it restarts this activity (see
                // onRequestPermissionsResult).
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D","Permission is granted2");


            return true;
        }
    }

    /**
     * A grant here moves on to the phone-state check.
     */
    public boolean iscameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("D","Permission is granted2");
                isphonestatePermissionGranted();
                return true;
            } else {
                Log.v("D","Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D","Permission is granted2");


            return true;
        }
    }

    /**
     * A grant here moves on to the location check.
     */
    public boolean isphonestatePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("D","Permission is granted2");


                islocationPermissionGranted();
                return true;
            } else {
                Log.v("D","Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 5);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D","Permission is granted2");

            return true;
        }
    }
    /**
     * Each request asks for exactly one permission, so only index 0 is read. A grant advances to
     * the next step; a denial, or a cancelled request with empty results, stops the chain, and the
     * splash timer still navigates.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                Log.d("d", "External storage1");
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    //resume tasks needing this permission

                    Intent intent = getIntent();
                    // Relaunching with the same intent reruns onCreate. That walks the chain again
                    // with location now held and posts a fresh timer.
                    finish();
                    startActivity(intent);
                }
                break;

            }case 2: {
                Log.d("d", "WRITE External storage1");
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    //resume tasks needing this permission

                    isreadPermissionGranted();

                }
                break;

            }case 3: {
                Log.d("d", "READ External storage1");
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    //resume tasks needing this permission
                    iscameraPermissionGranted();

                }
                break;

            } case 4: {
                Log.d("d", "CAMERA ");
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    //resume tasks needing this permission
                    isphonestatePermissionGranted();

                }
                break;

            } case 5: {
                Log.d("d", "External storage1");
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    //resume tasks needing this permission
                    islocationPermissionGranted();

                }
                break;

            }


        }

    }

}

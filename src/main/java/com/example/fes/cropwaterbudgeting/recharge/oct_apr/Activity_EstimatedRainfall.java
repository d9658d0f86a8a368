/*
 * Runs one recharge-estimate screen: it fills a rainfall field and four area and rate fields from
 * the "cwb" shared preferences. On Calculate it multiplies rainfall by area by rate for the
 * untreated and treated areas, shows each rounded result and their sum, and writes the inputs and
 * total back under keys ending in _oct. The same button then becomes Next, which makes sure two
 * SQLite tables exist in cwb_db. Next then opens a chain of yes/no dialogs that record a step
 * number through TEMP_SAVE and start the structure, drain or crop-plan screen with the form name
 * and id. A location listener and a gallery or camera photo flow copy images into FES/Photos and
 * hand the copied path to a photo description screen.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.Validation;
import com.example.fes.cropwaterbudgeting.recharge.data.activity_photo_description;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both click interfaces itself: onClick(View) starts a location request, and
 * onClick(DialogInterface, int) handles the buttons of the "enable location" dialog that the
 * request may open.
 */
public class Activity_EstimatedRainfall extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener  {
    private LocationManager locManager;
    /**
     * One listener instance is passed to requestLocationUpdates for both providers and later to
     * removeUpdates, so a single removeUpdates call stops updates from both.
     */
    private LocationListener locListener = new MyLocationListener();
    ProgressBar progress;
    TextView rrTreatment;
    TextView rechargeGroundwithout;
    TextView rrwithout;
    TextView areawithout, rechargeground;
    TextView areaTreatment,totalrechargeground;

    Button calculate,clear;
    LinearLayout linear_line, llsubtotal, lltotal,linear_line1;
    /**
     * Becomes true only after a fix with accuracy of at most 25 arrives in MyLocationListener.
     */
    boolean GetProperLocation;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String IMAGE_DIRECTORY_NAME = "FES";
    /**
     * Set by captureImage before the camera starts and read back in onActivityResult to find the
     * file the camera wrote.
     */
    private Uri fileUri; // file url to store image
    /**
     * Holds the image handed to the description screen: savefile sets it to the copy in
     * FES/Photos, and onActivityResult sets it to the source when the copy fails.
     */
    private Uri common_uri_for_captured;

    /**
     * Request code for the gallery pick; onActivityResult tells it apart from the camera code 100.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Alias of this Activity, used where dialogs and toasts need a Context inside anonymous
     * listeners.
     */
    final Context context = this;
    String  accu,  lati, longi, alti;
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    TextView editTextShowLocation;
    Button gps1,saveandexit;
    /**
     * Comes from the launching Intent and is forwarded unchanged to every screen started from
     * here.
     */
    private String formname;
    /**
     * Starts as the Intent's "id" extra and is replaced by each TEMP_SAVE.addnewRecord return
     * value, so later saves and the extras sent onward use the newest value.
     */
    private String id;
    EditText rainfall;
    boolean isClicked;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private Uri pick_fle;
    Spinner block;
    TextView village;
    TextView district;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the form id field only inside this method.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimated_rainfall);
        // getSupportActionBar() is dereferenced directly, so the theme must provide an action bar
        // or onCreate fails here.
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent i = getIntent();
        formname = i.getStringExtra("formname");
        id = i.getStringExtra("id");

        // Missing keys default to an empty string, so a value not yet stored appears as an empty
        // field.
        SharedPreferences pref = getSharedPreferences("cwb", Activity_EstimatedRainfall.MODE_PRIVATE);
        String area_without = pref.getString("area_without_Treatment", "");
        String area_with = pref.getString("area_with_Treatment", "");
        System.out.println("area without treat" + area_without);
        pref.getString("district", "");
        pref.getString("village", "");
        String rr_min = pref.getString("rr_min", "");
        String rr_max = pref.getString("rr_max", "");
        // The rainfall field is pre-filled from rf_oct, while Calculate stores the entered value
        // under a different key, rainfall_oct.
        String rf_oct = pref.getString("rf_oct", "");
        rainfall = (EditText) findViewById(R.id.rainfall);
        rainfall.setText(rf_oct);
        areawithout = (TextView) findViewById(R.id.areawithout);
        rrwithout = (TextView) findViewById(R.id.rrwithout);
        rechargeGroundwithout = (TextView) findViewById(R.id.rechargeGroundwithout);
        areaTreatment = (TextView) findViewById(R.id.areaTreatment);
        rrTreatment = (TextView) findViewById(R.id.rrTreatment);
        rechargeground = (TextView) findViewById(R.id.rechargeground);
        areawithout.setText(area_without);
        areaTreatment.setText(area_with);
        rrwithout.setText(rr_min);
        rrTreatment.setText(rr_max);
        totalrechargeground = (TextView) findViewById(R.id.totalrechargeground);
        linear_line = (LinearLayout) findViewById(R.id.liner_line);
        llsubtotal = (LinearLayout) findViewById(R.id.llsubtotal);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        calculate = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        linear_line1 = (LinearLayout) findViewById(R.id.liner_line1);
        saveandexit = (Button) findViewById(R.id.saveexit);

        // Kept in a field because onClick(View) asks it which providers are enabled and registers
        // the listener with it.
        locManager = (LocationManager) getSystemService(context.LOCATION_SERVICE);


        // The button's label acts as its state: "Calculate" computes and stores, then relabels
        // itself "Next" so that the next tap moves on. The switch matches the exact text, so any
        // other label does nothing.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (calculate.getText().toString()) {
                    case "Calculate":
                        // Only the rainfall field is checked; the other four values come from
                        // preferences and are parsed as they are.
                        if (allFieldValidation()) {
                            // Reveals the result rows and the clear and save buttons, and the
                            // lines below disable the inputs so the shown results keep matching
                            // what is stored.
                            linear_line.setVisibility(View.VISIBLE);
                            llsubtotal.setVisibility(View.VISIBLE);
                            lltotal.setVisibility(View.VISIBLE);
                            clear.setVisibility(View.VISIBLE);
                            linear_line1.setVisibility(View.VISIBLE);
                            saveandexit.setVisibility(View.VISIBLE);
                            calculate.setText("Next");
                            rainfall.setEnabled(false);
                            areawithout.setEnabled(false);
                            rrwithout.setEnabled(false);
                            areaTreatment.setEnabled(false);
                            rrTreatment.setEnabled(false);

                            float rainfallFloat = Float.parseFloat(rainfall.getText().toString());
                            float areawithoutFloat = Float.parseFloat(areawithout.getText().toString());
                            float rrwithoutFloat = Float.parseFloat(rrwithout.getText().toString());
                            float areaTreatmentFloat = Float.parseFloat(areaTreatment.getText().toString());
                            float rrTreatmentFloat = Float.parseFloat(rrTreatment.getText().toString());

                            // Each part is rainfall times area times rate divided by 10; for
                            // example rainfall 500, area 10 and rate 0.2 give 500*10*0.2/10 = 100.
                            float rechargeGroundwithoutFloat = ((rainfallFloat * areawithoutFloat * rrwithoutFloat) / 10);
                            float rechargegroundFloat = ((rainfallFloat * areaTreatmentFloat * rrTreatmentFloat) / 10);
                            // Math.round rounds half up, so 12.5 is shown as 13 and 12.4 as 12.
                            rechargeGroundwithout.setText(String.valueOf(Math.round(rechargeGroundwithoutFloat)));
                            rechargeground.setText(String.valueOf(Math.round(rechargegroundFloat)));
                            // The total adds the unrounded parts, so it can differ from the sum of
                            // the shown parts: 10.4 and 10.4 are shown as 10 and 10, but the total
                            // is 20.8, shown as 21.
                            float totalrechargegroundFloat = rechargeGroundwithoutFloat + rechargegroundFloat;

                            totalrechargeground.setText(String.valueOf(Math.round(totalrechargegroundFloat)));
                            System.out.println("total is" + totalrechargegroundFloat);
                            SharedPreferences pref = getSharedPreferences("cwb", Activity_EstimatedRainfall.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // Values are stored as String.valueOf(float), so 500 becomes "500.0".
                            editor.putString("rainfall_oct", String.valueOf(rainfallFloat));
                            editor.putString("area_without_Treatment_oct", String.valueOf(areawithoutFloat));
                            editor.putString("area_Treatment_oct", String.valueOf(areaTreatmentFloat));
                            editor.putString("rr_without_oct", String.valueOf(rrwithoutFloat));
                            editor.putString("rr_Treatment_oct", String.valueOf(rrTreatmentFloat));
                            editor.putString("total_rainfall_recharge_oct", String.valueOf(totalrechargegroundFloat));
                            // commit writes synchronously, so the stored values are in place
                            // before Next can start the next screen that reads them.
                            editor.commit();

                        } else {
                            Toast.makeText(context, "Please enter estimated rainfall value.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // The tables are created before the dialogs so that every screen reachable
                    // from the dialogs finds them.
                    case "Next":
                        DBCreate_WHS();
                        dialog();
                        break;
                }
            }
        });



        // Clear finishes and restarts this screen with the same Intent, so all fields reload from
        // preferences and the button label returns to its layout text.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_EstimatedRainfall.this.finish();
                startActivity(getIntent());
            }
        });

        // Save and exit records step "8" for this form and opens MainActivity without finishing
        // this screen.
        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TEMP_SAVE temp_save=new TEMP_SAVE();
                System.out.println("here id is "+id);
                // addnewRecord receives the form name, the current id and the step code, and its
                // result replaces id.
                id=temp_save.addnewRecord(formname, id, "8", getApplicationContext());
                System.out.println("return id is"+id);

                Intent i=new Intent(Activity_EstimatedRainfall.this, MainActivity.class);
                startActivity(i);
            }
        });


    }

    /**
     * Asks the first follow-up question. Yes records step "8" and opens Activity_whs_estimated
     * with count and totalrecharge set to "0" and type "ground"; no opens dialog2.
     */
    public void dialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.promt_whs, null);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setView(promptView);
        builder.setIcon(R.drawable.ic_whs);

        // The negative slot carries the yes label and the positive slot the no label, so swapping
        // setNegativeButton and setPositiveButton would swap what each answer does.
        builder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                        TEMP_SAVE temp_save=new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        id=temp_save.addnewRecord(formname, id, "8", getApplicationContext());

                        Intent i=new Intent(Activity_EstimatedRainfall.this,Activity_whs_estimated.class);
                        // Counters are passed as the strings "0", so the receiving screen must
                        // read them with getStringExtra.
                        i.putExtra("count","0");
                        i.putExtra("totalrecharge","0");
                        i.putExtra("formname",formname);
                        i.putExtra("type","ground");
                        i.putExtra("id",id);
                        startActivity(i);

                    }
                }).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog2();
            }
        });

        // The builder's setCancelable(false) is overridden on the created dialog, so back or an
        // outside touch closes it without running either answer.
        android.support.v7.app.AlertDialog alertD = builder.create();
        alertD.setCanceledOnTouchOutside(true);
        alertD.setCancelable(true);
        alertD.show();
    }

    /**
     * Asks the second follow-up question. Yes records step "9" and opens Activity_water_drains; no
     * records step "10" and opens Activity_planforcrop with count, totalWaterrequired and area all
     * "0".
     */
    public void dialog2() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.promt_waterdrain, null);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setView(promptView);
        builder.setIcon(R.drawable.ic_whs);

        builder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {


                        TEMP_SAVE temp_save=new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        id=temp_save.addnewRecord(formname, id, "9", getApplicationContext());

                        Intent i=new Intent(Activity_EstimatedRainfall.this,Activity_water_drains.class);
                        i.putExtra("count","0");
                        i.putExtra("totaldrains","0");
                        i.putExtra("formname",formname);
                        i.putExtra("id",id);
                        i.putExtra("type","ground");
                        startActivity(i);

                    }
                }).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // The dialog is closed before the crop-plan screen starts, so it is not left
                // showing behind that screen.
                dialog.cancel();

                TEMP_SAVE temp_save=new TEMP_SAVE();
                System.out.println("here id is "+id);
                id=temp_save.addnewRecord(formname, id, "10", getApplicationContext());

                Intent i=new Intent(Activity_EstimatedRainfall.this,Activity_planforcrop.class);
                i.putExtra("count","0");
                i.putExtra("totalWaterrequired","0");
                i.putExtra("area","0");
                i.putExtra("formname",formname);
                i.putExtra("id",id);
                i.putExtra("type","ground");
                startActivity(i);

            }

        });

        android.support.v7.app.AlertDialog alertD = builder.create();
        alertD.setCanceledOnTouchOutside(true);
        alertD.setCancelable(true);
        alertD.show();
    }

    /**
     * Each table gets its own try block, so a failure on whs_estimation1 does not stop the check
     * for drainwater2. Exceptions are printed and otherwise ignored.
     */
    public void DBCreate_WHS() {

        try {
            SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
            // The seed row below is inserted only when the table did not exist, so calling this
            // method again does not duplicate it.
            if (!tableExists(SQLITEDATABASE, "whs_estimation1")) {

                String CREATETABLE = "CREATE TABLE IF NOT EXISTS whs_estimation1(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "formid INTEGER,"
                        + "rainfall VARCHAR,"
                        + "rr_max VARCHAR,"
                        + "whsnum VARCHAR,"
                        + "structurename VARCHAR,"
                        + "depth VARCHAR,"
                        + "area VARCHAR,"
                        + "fillings VARCHAR,"
                        + "whsgroundwater VARCHAR,"
                        + "totalrechargeground VARCHAR,"
                        + "totalWHS VARCHAR,"
                        + "availsurfaceWater VARCHAR,"
                        + "status VARCHAR,"
                        + "nonusable VARCHAR);";
                SQLITEDATABASE.execSQL(CREATETABLE);

                ContentValues cv = new ContentValues();
                // The seed row has the explicit id 9999. With AUTOINCREMENT, SQLite then numbers
                // later inserted rows from 10000 upward.
                cv.put("id", "9999");
                cv.put("formid", "999");
                cv.put("rainfall", "0");
                cv.put("rr_max", "0");
                cv.put("whsnum", "0");
                // The marker strings are stored verbatim in the seed row; their meaning lies with
                // the screens that read the table.
                cv.put("structurename", "#delimittext");
                cv.put("depth", "#delimitnumber");
                cv.put("area", "#delimitnumber");
                cv.put("fillings", "#delimitnumber");
                cv.put("availsurfaceWater", "0");
                cv.put("whsgroundwater", "0");
                cv.put("totalrechargeground", "0");
                cv.put("totalWHS", "0");
                cv.put("status", "0");
                cv.put("nonusable", "0");

                SQLITEDATABASE.insert("whs_estimation1", null, cv);
            } else
                System.out.println("table is already there");
            SQLITEDATABASE.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
            // Same create-once-then-seed pattern as above, for the drain table; its seed row also
            // has id 9999 and formid 999.
            if (!tableExists(SQLITEDATABASE, "drainwater2")) {
                String CREATETABLE = "CREATE TABLE IF NOT EXISTS drainwater2(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "formid INTEGER,"
                        + "waterdrainnum VARCHAR,"
                        + "nalaname VARCHAR,"
                        + "distance VARCHAR,"
                        + "taken_time VARCHAR,"
                        + "width_of_FlowingWater VARCHAR,"
                        + "avg_Depth_of_FlowingWater VARCHAR,"
                        + "water_available_days VARCHAR,"
                        + "velocity_Of_Water VARCHAR,"
                        + "cross_Section_area VARCHAR,"
                        + "discharge VARCHAR,"
                        + "water_Available VARCHAR,"
                        + "total_Water_Drain VARCHAR,"
                        + "status VARCHAR,"
                        + "non_usable VARCHAR);";
                SQLITEDATABASE.execSQL(CREATETABLE);

                ContentValues cv = new ContentValues();
                cv.put("id", "9999");
                cv.put("formid", "999");
                cv.put("waterdrainnum", "0");
                cv.put("nalaname", "#delimittext");
                cv.put("distance", "0");
                cv.put("taken_time", "#delimitnumber");
                cv.put("width_of_FlowingWater", "#delimitnumber");
                cv.put("avg_Depth_of_FlowingWater", "#delimitnumber");
                cv.put("water_available_days", "#delimitnumber");
                cv.put("velocity_Of_Water", "0");
                cv.put("cross_Section_area", "0");
                cv.put("discharge", "0");
                cv.put("water_Available", "0");
                cv.put("total_Water_Drain", "0");
                cv.put("status", "0");
                cv.put("non_usable", "0");
                SQLITEDATABASE.insert("drainwater2", null, cv);
            } else
                System.out.println("table is already there");
            SQLITEDATABASE.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null name, a null or closed database, or an empty cursor. Otherwise it
     * counts sqlite_master rows of type "table" with that name, binding both values as query
     * arguments.
     */
    boolean tableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;

    }


    /**
     * Offers the crop plan. Yes opens Activity_planforcrop with an int extra "coun" of 0, unlike
     * the string "count" that dialog2 sends; no opens Activity_balance_making_oct_apr.
     */
    public void dialog3() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_planforcrop, null);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setView(promptView);
        builder.setIcon(R.drawable.ic_whs);

        builder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, Activity_planforcrop.class);
                        intent.putExtra("coun", 0);
                        startActivity(intent);

                    }
                }).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
                Intent intent = new Intent(context, Activity_balance_making_oct_apr.class);
                startActivity(intent);
            }
        });

        android.support.v7.app.AlertDialog alertD = builder.create();
        alertD.setCanceledOnTouchOutside(true);
        alertD.setCancelable(true);
        alertD.show();
    }

    /**
     * Reads both provider flags, each in its own try block, so a failed check keeps that flag's
     * earlier value, false at first.
     */
    @Override
    public void onClick(View v) {

        progress.setVisibility(View.VISIBLE);
        //check if GPS enabled
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        //check if network provided enabled
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        //if gps & network_provider is not enabled then offer the location settings
        if (!gps_enabled && !network_enabled) {
            // With neither provider on, this dialog uses this Activity as its button listener,
            // which sends the answer to onClick(DialogInterface, int).
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
            dialog.setTitle(R.string.attention);
            dialog.setMessage(R.string.enable_location);
            dialog.setPositiveButton(R.string.ok, this);
            dialog.setNegativeButton(R.string.cancel, this);
            dialog.create().show();
            progress.setVisibility(View.GONE);

        }

        if (gps_enabled) {
            // A minimum time and distance of 0 ask for updates as often as the provider can give
            // them; the listener removes itself after its first non-null fix.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        }

        if (network_enabled) {
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
        }
    }

    /**
     * The positive button opens the system location settings. The cancel button matches no branch,
     * so it only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            editTextShowLocation.setText(R.string.enable_location);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(callGPSSettingIntent);
        }
    }

    /**
     * Receives location updates from both providers through the single locListener field.
     */
    class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location loc) {

            if (loc != null) {
                // Updates stop on the first non-null fix whatever its accuracy; the text, progress
                // bar and GetProperLocation change only when that fix's accuracy is 25 metres or
                // better.
                locManager.removeUpdates(locListener);
                longi = String.valueOf(loc.getLongitude());
                lati = String.valueOf(loc.getLatitude());
                System.out.println("LAtitude" + lati);
                alti = String.valueOf(loc.getAltitude());
                accu = String.valueOf(loc.getAccuracy());
                if (loc.getAccuracy() <= 25) {
                    editTextShowLocation.setText("Longitude: " + longi + "\n" + "Latitude: " + lati + "\n" + "Altitiude: " + alti + "\n" + "Accuracy: " + accu + "\n");
                    progress.setVisibility(View.GONE);
                    GetProperLocation = true;
                }
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * Builds a chooser with the exit button hidden. Each remaining button starts its picker and
     * then dismisses the chooser.
     */
    private void setDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_box);
        dialog.setTitle("Add photo from");
        Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
        btnExit.setVisibility(View.GONE);
        dialog.findViewById(R.id.btnChoosePath).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeGallery();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The result comes back to onActivityResult under RESULT_LOAD_IMAGE, where the picked content
     * Uri is turned into a file path.
     */
    private void activeGallery() {

        Intent i = new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target file is chosen before the camera starts and passed as EXTRA_OUTPUT, so the
        // camera writes the full image there rather than returning it in the result Intent.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        System.out.println("file uri" + fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image file, or null for other types
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the Pictures/FES folder cannot be created, no file is offered and null is
            // returned.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // The name uses the yyyyMMdd_HHmmss timestamp, so two captures in the same second get the
        // same file name.
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            // Any type other than MEDIA_TYPE_IMAGE gets null.
            return null;
        }

        return mediaFile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The two request codes, 100 and 1, differ, so at most one of the two blocks below runs
        // for a result.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The file name is the text after the last "/" of the Uri, and savefile reuses it
                // for the copy.
                String absfilename = fileUri.toString().substring(fileUri.toString().lastIndexOf("/") + 1);

                boolean issavedsuccefully = savefile(fileUri, absfilename);
                if (issavedsuccefully) {
                    // After a successful copy the camera's own file is deleted, leaving only the
                    // copy in FES/Photos.
                    File fdelete = new File(fileUri.getPath());
                    fdelete.delete();

                } else {
                    // A failed copy keeps the camera's file, and that file is the one described.
                    common_uri_for_captured = fileUri;
                }
                Intent i = new Intent(this, activity_photo_description.class);
                System.out.println("common uri" + common_uri_for_captured);
                i.putExtra("selection", "capture");
                // The Uri's string form is wrapped in a File, and that File's absolute path is
                // sent as the "uri" extra.
                File f = new File(String.valueOf(common_uri_for_captured));
                i.putExtra("uri", String.valueOf(f.getAbsolutePath()));
                System.out.println("uri send" + f.getAbsolutePath());
                startActivity(i);
                //Success, image captured
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (requestCode == RESULT_LOAD_IMAGE) {
            if (resultCode == RESULT_OK) {

                // The picked content Uri is resolved to a file path through the MediaStore DATA
                // column, because savefile reads from a plain file path.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                System.out.println(picturePath + " picturePath");

                pick_fle = Uri.fromFile(new File(picturePath));

                String absfilename = pick_fle.toString().substring(pick_fle.toString().lastIndexOf("/") + 1);
                // Unlike the camera branch, the picked source file is kept whether or not the copy
                // succeeds.
                if (!savefile(pick_fle, absfilename)) {
                    common_uri_for_captured = pick_fle;
                }
                //after the image is saved go to the photo description activity
                Intent i = new Intent(this, activity_photo_description.class);
                System.out.println("common uri" + common_uri_for_captured);
                // Here the Uri's string form is sent as it is, with "select" marking it as a
                // gallery pick.
                i.putExtra("uri", String.valueOf(common_uri_for_captured));
                i.putExtra("selection", "select");
                System.out.println("uri send" + common_uri_for_captured);
                startActivity(i);
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * Copies a file into FES/Photos under external storage, creating the folder if needed, and
     * records the destination in common_uri_for_captured. Returns false if any read, write or
     * close fails.
     */
    boolean savefile(Uri sourceuri, String filename) {
        String sourceFilename = sourceuri.getPath();
        File myDirectory = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "FES/Photos/");
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        // Spaces become underscores, so "my pic.jpg" is saved as "my_pic.jpg".
        String s = filename.replace(" ", "_");


        String destinationFilename = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "FES/Photos/" + s;


        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean copied = true;

        try {
            bis = new BufferedInputStream(new FileInputStream(sourceFilename));
            // The false flag overwrites any file of the same name instead of appending to it.
            bos = new BufferedOutputStream(new FileOutputStream(destinationFilename, false));
            byte[] buf = new byte[1024];
            // The first read happens before the loop. For an empty source it returns -1, so
            // nothing is written, but the destination Uri is still recorded and true is returned.
            int len = bis.read(buf);
            do {
                // write only the bytes actually read
                if (len > 0) {
                    bos.write(buf, 0, len);
                }
                // The destination is recorded after each chunk, so it is set as soon as copying
                // begins. On failure the caller replaces it with the source.
                common_uri_for_captured = Uri.fromFile(new File(destinationFilename));
            } while ((len = bis.read(buf)) != -1);
        } catch (IOException e) {
            e.printStackTrace();
            copied = false;
        } finally {
            try {
                // A failed close also makes the result false, because the buffered output may not
                // have been fully flushed to the file.
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            }
        }
        System.out.println("common uri" + common_uri_for_captured);
        return copied;
    }


    /**
     * The result is whatever Validation.isnumber reports for the rainfall field; no other field is
     * checked.
     */
    private boolean allFieldValidation() {
        boolean Valid = true;
        if (!Validation.isnumber(rainfall, true))
            Valid = false;


        return Valid;

    }

}

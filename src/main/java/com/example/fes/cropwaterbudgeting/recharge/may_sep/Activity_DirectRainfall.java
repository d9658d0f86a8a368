/*
 * Collects rainfall, plus the area and recharge rate with and without treatment, then validates
 * them and computes two recharge figures and their total. The results are shown on screen and
 * written to the "cwb" shared preferences, which also supply the starting district, village, rate
 * and rainfall values. One button works in two stages keyed on its label: the first stage computes
 * the results and locks the inputs, and the second saves the form through TEMP_SAVE and opens
 * Activity_Recharge_WHS with the returned id. The location button registers MyLocationListener on
 * the GPS and network providers, and the listener fills lati, longi, alti and accu, which the
 * calculate stage also stores.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.Validation;

/**
 * The class is the click listener for the location button and for the enable-location alert, so
 * onClick is overloaded for View and DialogInterface callers.
 */
public class Activity_DirectRainfall extends AppCompatActivity implements View.OnClickListener,
        DialogInterface.OnClickListener {
    EditText rainfall, areawithout, areaTreatment, rrwithout, rrTreatment;
    TextView district, village, rechargeGroundwithout, rechargeground,
            totalrechargeground;

    LinearLayout linear_line, linear_line1, llsubtotal, lltotal;
    Button gps1;
    TextView editTextShowLocation;

    Button calculate, clear, saveandexit;

    private static final int RESULT_LOAD_IMAGE = 1;
    private static final String IMAGE_DIRECTORY_NAME = "FES";

    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private Uri common_uri_for_captured;

    private Uri fileUri;
    private Uri pick_fle;
    /**
     * Read from the launching intent, and forwarded unchanged to TEMP_SAVE and the next screen.
     */
    private String formname;
    /**
     * Replaced by the value TEMP_SAVE.addnewRecord returns, so a second save from this screen
     * passes the id of the first.
     */
    private String id;
    private LocationManager locManager;
    /**
     * One instance is registered for both providers, so removeUpdates with this same object stops
     * every registration at once.
     */
    private LocationListener locListener = new MyLocationListener();
    /**
     * If isProviderEnabled throws, the empty catch blocks leave these flags at their previous
     * value, which is false on the first tap.
     */
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    Spinner  block;

    /**
     * These hold the latest fix as text. They stay null until the listener receives one, and the
     * calculate stage stores them as they are.
     */
    String lati, longi, alti, accu;
    ProgressBar progress;
    boolean GetProperLocation;
    boolean isClicked;

    final Context context = this;
    SQLiteDatabase SQLITEDATABASE;



    /**
     * Makes the action bar's home arrow behave like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directrainfall);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The caller must supply formname and id. The clear button restarts the activity with this
        // same intent, so both survive a reset.
        Intent intent = getIntent();
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");


        rainfall = (EditText) findViewById(R.id.rainfall);
        areawithout = (EditText) findViewById(R.id.areawithout);
        district = (TextView) findViewById(R.id.dis);
        village = (TextView) findViewById(R.id.vil);
        rrwithout = (EditText) findViewById(R.id.rrwithout);
        rechargeGroundwithout = (TextView) findViewById(R.id.rechargeGroundwithout);
        areaTreatment = (EditText) findViewById(R.id.areaTreatment);
        rrTreatment= (EditText) findViewById(R.id.rrTreatment);
        rechargeground= (TextView) findViewById(R.id.rechargeground);
        totalrechargeground= (TextView) findViewById(R.id.totalrechargeground);
        linear_line = (LinearLayout) findViewById(R.id.liner_line);
        linear_line1 = (LinearLayout) findViewById(R.id.liner_line1);
        llsubtotal = (LinearLayout) findViewById(R.id.llsubtotal);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        calculate = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        saveandexit= (Button) findViewById(R.id.saveexit);
        gps1 = (Button) findViewById(R.id.fetch_location);

        progress = (ProgressBar) findViewById(R.id.progressBar1);
        progress.setVisibility(View.GONE);
        editTextShowLocation = (TextView) findViewById(R.id.editTextShowLocation);
        isClicked = false;
        GetProperLocation = false;


        SharedPreferences prefs = getSharedPreferences("cwb", MODE_PRIVATE);
        String dis_name = prefs.getString("district", "");
        String vill = prefs.getString("village", "");

        String rr_min=prefs.getString("rr_min", "");
        String rr_max=prefs.getString("rr_max", "");
        String rf_may=prefs.getString("rf_may", "");



        // Drop a trailing decimal point from the stored rainfall value
        String temp;
        // Worked example: "850." ends in "." and becomes "850". For an empty value, lastIndex is
        // -1, so charAt throws, temp becomes "", and the value is left unchanged.
        int lastIndex = rf_may.length() - 1;
        try {
            temp = String.valueOf(rf_may.charAt(lastIndex));
        } catch (Exception e) {
            temp = rf_may;
            e.printStackTrace();
        }
        System.out.println("temp"+temp);
        if(temp.equals(".")){
            rf_may = rf_may.replace(".","");
        }

        district.setText(dis_name);
        village.setText((vill).toUpperCase());

        // The calculate stage overwrites rr_min and rr_max with the typed rates. After a clear,
        // the rate fields are therefore prefilled with the last calculated rates, while rainfall
        // comes back from rf_may.
        rrwithout.setText(rr_min);
        rrTreatment.setText(rr_max);
        rainfall.setText(rf_may);
        gps1.setOnClickListener(this);
        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        /**
         * Calculate Button OnClickListener.
         */
        calculate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label doubles as the screen's stage. If the label text changes, these case
                // strings must change with it, or clicks will match no case.
                String buttonName = calculate.getText().toString();
                switch (buttonName) {
                    case "Calculate":
                            // On failed validation nothing changes: the label stays "Calculate"
                            // and the fields stay editable.
                            if (allFieldValidation()) {
                                linear_line.setVisibility(View.VISIBLE);
                                llsubtotal.setVisibility(View.VISIBLE);
                                lltotal.setVisibility(View.VISIBLE);
                                clear.setVisibility(View.VISIBLE);
                                linear_line1.setVisibility(View.VISIBLE);
                                saveandexit.setVisibility(View.VISIBLE);
                                calculate.setText("Next");

                                // Inputs are locked so the stored and displayed results always
                                // match the values on screen. Clear is the only way back to
                                // editing.
                                rainfall.setEnabled(false);
                                areawithout.setEnabled(false);
                                rrwithout.setEnabled(false);
                                areaTreatment.setEnabled(false);
                                rrTreatment.setEnabled(false);

                                String rr_min=rrwithout.getText().toString();
                                String rr_max=rrTreatment.getText().toString();

                                float rain = Float.parseFloat(rainfall.getText().toString());
                                float areawithout2 = Float.parseFloat(areawithout.getText().toString());
                                float without = Float.parseFloat(rrwithout.getText().toString());
                                float areatreat = Float.parseFloat(areaTreatment.getText().toString());
                                float treatment = Float.parseFloat(rrTreatment.getText().toString());

                                // Worked example: rainfall 800, untreated area 3 and rate 7 give
                                // 800*3*7/10 = 1680. Treated area 2 and rate 15 give 2400, for a
                                // total of 4080. Math.round affects only the displayed text.
                                float firstresultwithout = ((rain * areawithout2 * without)/10);
                                float firstresulttreat=((rain * areatreat * treatment)/10);
                                rechargeGroundwithout.setText(String.valueOf(Math.round(firstresultwithout)));
                                rechargeground.setText(String.valueOf(Math.round(firstresulttreat)));

                                float total=firstresultwithout+firstresulttreat;

                                totalrechargeground.setText(String.valueOf(Math.round(total)));
                                System.out.println("total is" + total);

                                SharedPreferences prefs = getSharedPreferences("cwb", MODE_PRIVATE);
                                final SharedPreferences.Editor editor = prefs.edit();
                                System.out.println("area without treat" + areawithout2);
                                // The parsed floats are stored, so "800" is saved as "800.0" and
                                // the total as "4080.0". The raw rate text is kept separately
                                // under rr_min and rr_max.
                                editor.putString("rainfall", String.valueOf(rain));
                                editor.putString("area_without_Treatment", String.valueOf(areawithout2));
                                editor.putString("area_with_Treatment", String.valueOf(areatreat));
                                editor.putString("rr_without", String.valueOf(without));
                                editor.putString("rr_Treatment", String.valueOf(treatment));
                                editor.putString("total_rainfall_recharge", String.valueOf(total));
                                editor.putString("rr_min",rr_min);
                                editor.putString("rr_max",rr_max);
                                editor.putString("latitude", lati);
                                editor.putString("longitude", longi);
                                editor.putString("altitude", alti);
                                editor.putString("accuracy", accu);
                                // commit writes synchronously, so these keys are saved before the
                                // label reads "Next" and a tap can move on.
                                editor.commit();
                            }
                        break;
                    case "Next":
                            TEMP_SAVE ts = new TEMP_SAVE();
                            System.out.println("here id is " + id);
                            // The record is saved with the form name, the current id and "3". The
                            // returned id replaces the field before it is forwarded.
                            id = ts.addnewRecord(formname, id, "3", getApplicationContext());
                            System.out.println("return id is" + id);
                            Intent intent1 = new Intent(Activity_DirectRainfall.this, Activity_Recharge_WHS.class);
                            // count and totalrecharge start the next screen at string "0".
                            intent1.putExtra("count", "0");
                            intent1.putExtra("totalrecharge", "0");
                            intent1.putExtra("formname", formname);
                            intent1.putExtra("id", id);
                        startActivity(intent1);
                            break;
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recreating the activity resets every field and hidden layout to its initial
                // state, then prefills again from the preferences.
                finish();
                startActivity(getIntent());
            }
        });
        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is " + id);
                // Same save as the Next stage, but it returns to MainActivity. This activity is
                // not finished.
                id = ts.addnewRecord(formname, id, "3", getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_DirectRainfall.this, MainActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Opens or creates the cwb_db database, creates the whs table if it is absent, and closes the
     * handle again. Any exception is printed and otherwise ignored.
     */
    public void DBCreate_WHS()
    {
        //CONNECT TO AN EXISTING DATABASE. IF NOT AVAILABLE. CREATE A NEW ONE
        try
        {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE,null);
            SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS whs(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                    ",formid INTEGER,rainfall VARCHAR,rr_max VARCHAR,whsnum VARCHAR,structurename VARCHAR,area VARCHAR," +
                    "fillings VARCHAR,swb_ground_water VARCHAR,ground_total_recharge VARCHAR);");
            SQLITEDATABASE.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void dialog()
    {
        // Ensures the whs table exists before the prompt that can lead to the water harvesting
        // screen.
        DBCreate_WHS();
        LayoutInflater li = LayoutInflater.from(context);
        final View promptsView = li.inflate(R.layout.promt_whs, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        //set AppCompatDialog prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);
        // set dialog message
        alertDialogBuilder.setCancelable(false).setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent=new Intent(Activity_DirectRainfall.this, Activity_Recharge_WHS.class);
                intent.putExtra("count", 0);
                intent.putExtra("totalrecharge", 0);
                startActivity(intent);

            }
        }).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //CLOSE THE DIALOG
                dialog.cancel();
            }
        });

        //create alert AppCompatDialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.setCanceledOnTouchOutside(true);
        // Called on the built dialog, this overrides the builder's setCancelable(false), so back
        // and taps outside do dismiss it.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The spinner stays visible until a fix within 25 m arrives or no provider is on.
        progress.setVisibility(View.VISIBLE);
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // With both providers off, an alert is shown with this activity as its listener, and no
        // updates are requested, since both branches below are skipped.
        if (!gps_enabled && !network_enabled) {
            // notify user
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
            dialog.setTitle(R.string.attention);
            dialog.setMessage(R.string.enable_location);

            dialog.setPositiveButton(R.string.ok, this);
            dialog.setNegativeButton(R.string.cancel, this);

            dialog.create().show();
            progress.setVisibility(View.GONE);

        }

        // If neither location permission is granted, the method returns here. That also skips the
        // network request below.
        if (gps_enabled) {
            // location permission check
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A minimum time and distance of 0 ask for fixes as often as the provider can supply
            // them. The listener stops updates itself once a fix within 25 m arrives.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        }
        if (network_enabled) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Both providers may feed the listener at once. The first sufficiently accurate fix
            // from either one stops both.
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates when the activity goes away, since the listener writes into this
        // activity's views and fields.
        locManager.removeUpdates(locListener);
    }


    /**
     * Listens until a fix within 25 m arrives. Provider enable, disable and status callbacks are
     * ignored.
     */
    class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location)
        {

            // A null location is ignored, and the listener stays registered.
            if (location != null)
            {
                // The coordinates of every fix are kept, even one too coarse to display.
                longi = String.valueOf(location.getLongitude());
                lati = String.valueOf(location.getLatitude());
                System.out.println("LAtitude"+lati);
                alti = String.valueOf(location.getAltitude());
                accu = String.valueOf(location.getAccuracy());



                // getAccuracy is in metres. Only a fix accurate to within 25 m stops updates, is
                // displayed, hides the progress bar and sets GetProperLocation.
                if (location.getAccuracy() <= 25.0f) {
                    locManager.removeUpdates(locListener);
                    editTextShowLocation.setText("Longitude: " + longi + "\nLatitude: " + lati + "\nAltitiude: " + alti + "\nAccuracy: " + accu + "\n");
                    progress.setVisibility(View.GONE);
                    GetProperLocation = true;
                }


                }
            }

        @Override
        public void onProviderDisabled(String provider)
        {}

        @Override
        public void onProviderEnabled(String provider)
        {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {}

    }
    /**
     * Shows custom_layout in a full-screen dialog with no title. The btnCancel image dismisses it,
     * and because the dialog is cancelable, back closes it as well.
     */
    public void openRR(View v) {
        final Dialog dialog = new Dialog(Activity_DirectRainfall.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_layout);
        ImageView im = (ImageView) dialog.findViewById(R.id.btnCancel);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Only the positive button opens the system location settings. The negative button has no
     * branch, so it just closes the alert.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            editTextShowLocation.setText(R.string.enable_location);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // show location settings when the user acknowledges the alert
            // dialog
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when Validation.isnumber accepts all five fields and the parsed values
     * pass the checks below. The checks run in order and stop at the first failure. Rainfall must
     * lie within 100 to 4000, both ends allowed, and each area must be above zero. The two rates
     * get only the numeric check.
     */
    private boolean allFieldValidation() {

        boolean ret=true;
        if (Validation.isnumber(rainfall,true) && Validation.isnumber(areawithout,true)&& Validation.isnumber(areaTreatment,true)&& Validation.isnumber(rrwithout,true)&& Validation.isnumber(rrTreatment,true)) {

            float range=0;
            float areawithouttreat=0;
            float areatreat=0;
            try {
                range = Float.parseFloat(rainfall.getText().toString());
                areawithouttreat = Float.parseFloat(areawithout.getText().toString());
                areatreat = Float.parseFloat(areaTreatment.getText().toString());


                // Example: rainfall 50 with a treated area of 0 reports only the rainfall error.
                // The area error appears on a later attempt, once rainfall is fixed.
                if (range < 100.0 || range > 4000.0) {
                    rainfall.setError("Value should between 100 to 4000");
                    Toast.makeText(this, "Rainfall Value should between 100 to 4000", Toast.LENGTH_SHORT).show();
                    ret=false;
                }
                else if ((areatreat) <= 0.0) {
                    String message = "Treated area cannot be zero ";
                    areaTreatment.setError(message);
                    Toast.makeText(this, "Treated area cannot be zero", Toast.LENGTH_SHORT).show();
                    ret=false;
                }
                else if ((areawithouttreat) <= 0) {
                    String message = "Area without treatment cannot be zero ";
                    areawithout.setError(message);
                    Toast.makeText(this, "Area without treatment cannot be zero ", Toast.LENGTH_SHORT).show();
                    ret=false;
                }
                else {
                    ret=true;
                }

            } catch (Exception e) {
                ret=true;
                e.printStackTrace();
            }


        } else {
            // Any field rejected by Validation.isnumber produces this single message rather than a
            // per-field range error.
            Toast.makeText(context, "All fields are mandatory", Toast.LENGTH_LONG).show();
            ret=false;
        }
        return ret;
    }

}

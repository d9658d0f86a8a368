/*
 * Android screen that computes groundwater recharge from rainfall for open wells and tube wells,
 * then moves the user on to the next step of the form. On start it fills district, village,
 * rainfall and two runoff-percentage fields from the "cwb" SharedPreferences. The main button's
 * label acts as a two-step state: "Calculate" validates, computes catchment areas and recharge
 * volumes, shows them, writes inputs and results back to "cwb", then relabels itself "Next".
 * "Next" passes formname, id and "4" to TEMP_SAVE.addnewRecord and opens Activity_discharge with
 * the returned id. A location button starts GPS and network updates whose latest fix is kept in
 * fields that Calculate also saves.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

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

public class Activity_surface_water_may_sept extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final String IMAGE_DIRECTORY_NAME = "FES";
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Inputs the user types or that are seeded from preferences; every one is read as a float on
     * Calculate, so each must pass allFieldValidation first.
     */
    EditText rainfall, area_village,tubewell_highslope_irrigation,tubewell_mod_irrigation,tubewell_flat_irrigation,highslope_irrigation,mod_irrigation,flat_irrigation, rrwithout, rrTreatment;
    /**
     * Output views: cachement_* show whole-number catchment totals, the recharge views show
     * rounded volumes, district and village are display-only.
     */
    TextView cache_ow,cachement_openwell,cache_tw,cachement_tubewell,rechargeGroundwithout,rechargeground,totalrechargeground,district,village ;
    Button calculate, clear,saveandexit;
    LinearLayout llsubtotal, lltotal;
    Spinner block;
    /**
     * The record id arrives in the launching Intent and is replaced by whatever
     * TEMP_SAVE.addnewRecord returns before being passed to the next screen.
     */
    private String id,formname;
    private Uri fileUri, common_uri_for_captured, pick_fle;
    SQLiteDatabase SQLITEDATABASE;
    final Context context = this;

    Button gps1;
    /**
     * Set by MyLocationListener on every fix and null until then, so a Calculate before any fix
     * writes null for the four location keys, which SharedPreferences treats as removing them.
     */
    String lati, longi, alti, accu;
    TextView editTextShowLocation;
    /**
     * One listener instance is registered with both providers, so a single removeUpdates call
     * stops both.
     */
    private LocationListener locListener = new MyLocationListener();
    private LocationManager locManager;
    /**
     * Re-read on every location-button tap; if isProviderEnabled throws, the value from the
     * previous tap is kept.
     */
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    ProgressBar progress;
    /**
     * GetProperLocation flips to true only once a fix of 25 m accuracy or better has been
     * accepted.
     */
    boolean isClicked;boolean GetProperLocation;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow enabled in onCreate; it behaves like the back
        // button.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_water_may_sept);

        // Shows the up arrow that onOptionsItemSelected turns into a back press.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);

        // formname and id are only carried through: they go to TEMP_SAVE and on to whichever
        // screen opens next.
        Intent i = getIntent();
        formname = i.getStringExtra("formname");
        id = i.getStringExtra("id");

        rainfall= (EditText) findViewById(R.id.rainfall);
        district= (TextView) findViewById(R.id.dis);
        village= (TextView) findViewById(R.id.vil);
        area_village= (EditText) findViewById(R.id.area_village);
        rrwithout= (EditText) findViewById(R.id.rrwithout);
        rrTreatment= (EditText) findViewById(R.id.rrTreatment);
        rechargeGroundwithout = (TextView) findViewById(R.id.rechargeGroundwithout);
        highslope_irrigation= (EditText) findViewById(R.id.highslope_irrigation);
        mod_irrigation= (EditText) findViewById(R.id.mod_irrigation);
        flat_irrigation= (EditText) findViewById(R.id.flat_irrigation);
        cache_ow= (TextView) findViewById(R.id.cache_ow);
        cachement_openwell= (TextView) findViewById(R.id.cachement_openwell);
        tubewell_highslope_irrigation= (EditText) findViewById(R.id.tubewell_highslope_irrigation);
        tubewell_mod_irrigation= (EditText) findViewById(R.id.tubewell_mod_irrigation);
        tubewell_flat_irrigation= (EditText) findViewById(R.id.tubewell_flat_irrigation);
        cache_tw= (TextView) findViewById(R.id.cache_tw);
        cachement_tubewell= (TextView) findViewById(R.id.cachement_tubewell);
        rechargeground = (TextView) findViewById(R.id.rechargeground);
        totalrechargeground = (TextView) findViewById(R.id.totalrechargeground);
        llsubtotal = (LinearLayout) findViewById(R.id.llsubtotal);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        calculate = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        saveandexit=(Button)findViewById(R.id.saveexit);

        gps1 = (Button) findViewById(R.id.fetch_location);
        progress = (ProgressBar) findViewById(R.id.progressBar1);
        progress.setVisibility(View.GONE);
        editTextShowLocation = (TextView) findViewById(R.id.editTextShowLocation);
        isClicked = false;
        GetProperLocation = false;


        // Missing keys fall back to empty text, so on a first visit the rainfall and runoff fields
        // start blank and fail validation until filled.
        SharedPreferences sp = getSharedPreferences("cwb", Context.MODE_PRIVATE);
        String dis = sp.getString("district","");
        String  vill= sp.getString("village","");
        String rr_min=sp.getString("rr_min","");
        String rr_max=sp.getString("rr_max","");
        String rf_may=sp.getString("rf_may","");


        district.setText(dis);
        village.setText(vill.toUpperCase());
        rrwithout.setText(rr_min);
        rrTreatment.setText(rr_max);
        rainfall.setText(rf_may);

        gps1.setOnClickListener(this);
        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // The switch matches the button's exact text, so it depends on the layout giving the
        // button the label "Calculate"; after the first successful calculation the same tap
        // handler takes the "Next" branch.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                switch(calculate.getText().toString())
                {
                    case "Calculate":
                        // On a failed check nothing is shown, locked or saved, and the label stays
                        // "Calculate".
                        if (!allFieldValidation()) return;
                        llsubtotal.setVisibility(View.VISIBLE);
                        lltotal.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.VISIBLE);
                        calculate.setVisibility(View.VISIBLE);
                        calculate.setText("Next");

                        // Only these three inputs are locked; the area and well-count fields stay
                        // editable, but "Next" does not recompute, so edits made after Calculate
                        // are not saved.
                        rainfall.setEnabled(false);
                        rrwithout.setEnabled(false);
                        rrTreatment.setEnabled(false);

                        String area_village_txt = area_village.getText().toString();

                        String rr_min=rrwithout.getText().toString();
                        String rr_max=rrTreatment.getText().toString();


                        /****Rainfall Recharge**/
                        float rain_fall=Float.parseFloat(rainfall.getText().toString());


                        // Parsing relies on allFieldValidation having accepted each field;
                        // fractional counts are allowed here.
                        float high_slope_wells = Float.parseFloat(highslope_irrigation.getText().toString());
                        float moderate_slope_wells = Float.parseFloat(mod_irrigation.getText().toString());
                        float flat_land_wells = Float.parseFloat(flat_irrigation.getText().toString());
                        float rrWithoutValue=Float.parseFloat(rrwithout.getText().toString());
                        float rrTreatmentValue=Float.parseFloat(rrTreatment.getText().toString());

                        // Each well is weighted by slope class, 2 for high, 5 for moderate and 10
                        // for flat; for 3, 2 and 1 wells this gives 6 + 10 + 10 = 26.
                        float cachement_ow = (high_slope_wells * 2) + (moderate_slope_wells * 5) + (flat_land_wells * 10);
                        int wells_total= (int) (high_slope_wells +moderate_slope_wells +flat_land_wells);
                        // The cast truncates rather than rounds, so a catchment of 26.5 becomes 26
                        // before it enters the recharge formula.
                        int ca_ow= (int) cachement_ow;
                        // Example: rainfall 800, ca_ow 26 and a runoff value of 10 give (0.8 × 26
                        // × 10000 × 10) / 100 = 20800.
                        float water_ow = ((rain_fall / 1000) * ca_ow *10000*rrWithoutValue)/100;

                        cache_ow.setVisibility(View.VISIBLE);
                        cachement_openwell.setVisibility(View.VISIBLE);
                        cachement_openwell.setText(String.valueOf(ca_ow));

                        float high_slope_tube_wells = Float.parseFloat(tubewell_highslope_irrigation.getText().toString());
                        float moderate_slope_tube_wells = Float.parseFloat(tubewell_mod_irrigation.getText().toString());
                        float flat_land_tube_wells = Float.parseFloat(tubewell_flat_irrigation.getText().toString());
                        int tube_wells_total= (int) (high_slope_tube_wells +moderate_slope_tube_wells +flat_land_tube_wells);

                        // Tube wells use the same 2/5/10 weights but are multiplied by the second
                        // runoff value, rrTreatmentValue, instead of rrWithoutValue.
                        float cachement_tw = (high_slope_tube_wells * 2) + (moderate_slope_tube_wells * 5) + (flat_land_tube_wells * 10);
                        int ca_tw= (int) cachement_tw;
                        float water_tw = ((rain_fall / 1000) * ca_tw*10000*rrTreatmentValue)/100;

                        cache_tw.setVisibility(View.VISIBLE);
                        cachement_tubewell.setVisibility(View.VISIBLE);
                        cachement_tubewell.setText(String.valueOf(ca_tw));


                        // Math.round on a float returns an int, so the view shows a whole number
                        // with no decimal part.
                        rechargeGroundwithout.setText(String.valueOf(Math.round(water_ow)));

                        rechargeground.setText(String.valueOf(Math.round(water_tw)));

                        // The total sums the unrounded volumes, so the shown total can differ from
                        // the sum of the shown parts: 10.4 + 10.4 displays as 10, 10 and 21.
                        float total = water_ow + water_tw   ;
                        totalrechargeground.setText(String.valueOf(Math.round(total)));

                  /**store in sp**/
                        SharedPreferences sp = getSharedPreferences("cwb", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("wells_total",String.valueOf(wells_total));
                        editor.putString("tube_wells_total",String.valueOf(tube_wells_total));
                        editor.putString("area_village", String.valueOf(area_village_txt));
                        editor.putString("rainfall",String.valueOf(rain_fall));
                        editor.putString("area_without_Treatment",String.valueOf(Math.round(ca_ow)));
                        editor.putString("area_with_Treatment",String.valueOf(Math.round(ca_tw)));
                        editor.putString("rr_without",String.valueOf(rrWithoutValue));
                        editor.putString("rr_Treatment",String.valueOf(rrTreatmentValue));
                        editor.putString("total_rainfall_recharge",String.valueOf(total));
                        editor.putString("high_slope_wells",String.valueOf(high_slope_wells));
                        editor.putString("moderate_slope_wells",String.valueOf(moderate_slope_wells));
                        editor.putString("flat_land_wells",String.valueOf(flat_land_wells));

                        editor.putString("high_slope_tube_wells",String.valueOf(high_slope_tube_wells));
                        editor.putString("moderate_slope_tube_wells",String.valueOf(moderate_slope_tube_wells));
                        editor.putString("flat_land_tube_wells",String.valueOf(flat_land_tube_wells));

                        // The runoff fields are stored twice, as raw text under rr_min/rr_max (the
                        // keys read back in onCreate) and as parsed floats under
                        // rr_without/rr_Treatment.
                        editor.putString("rr_min",rr_min);
                        editor.putString("rr_max",rr_max);
                        editor.putString("latitude",lati);
                        editor.putString("longitude",longi);
                        editor.putString("altitude",alti);
                        editor.putString("accuracy",accu);
                        // commit writes synchronously on the UI thread and its boolean result is
                        // ignored; the write finishes before the user can tap "Next".
                        editor.commit();

                        calculate.setVisibility(View.VISIBLE);
                        saveandexit.setVisibility(View.VISIBLE);
                            break;
                    // Reached only after a successful Calculate; the id returned by addnewRecord
                    // overwrites the field, so a later save on this screen passes that id.
                    case "Next":
                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        id = ts.addnewRecord(formname, id,"4",getApplicationContext());
                        System.out.println("return id is" + id);
                        Intent i = new Intent(Activity_surface_water_may_sept.this,Activity_discharge.class);
                        i.putExtra("formname",formname);
                        i.putExtra("id",id);
                        i.putExtra("type","surface");
                        startActivity(i);
                        break;
                }
            }
        });

        /******Clear the content of the application*************/
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());

            }
        });
        // Saves with "3" instead of "4" and opens MainActivity; this activity is not finished, so
        // it stays on the back stack.
        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is "+id);
                id = ts.addnewRecord(formname, id,"3",getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_surface_water_may_sept.this,MainActivity.class);

                startActivity(i);
            }
        });

    }
    /**
     * Creates the whs table in cwb_db if it is absent and closes the database at once; any failure
     * is only printed, so callers carry on either way.
     */
    public void DBCreate_WHS()
    {
        try {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS whs(" + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "formid INTEGER,"
                    + "rainfall VARCHAR," + "rr_max VARCHAR,"
                    + "whsnum VARCHAR," + "structurename VARCHAR," + "area VARCHAR," +
                    "fillings VARCHAR," + "swb_ground_water VARCHAR," + "ground_total_recharge VARCHAR" + ");");
            SQLITEDATABASE.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes sure the whs table exists, then asks through the promt_whs layout; the builder's
     * setCancelable(false) is overridden on the created dialog, which can be dismissed by back or
     * by touching outside.
     */
    public void dialog() {
        DBCreate_WHS();
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.promt_whs, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);

        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent ia = new Intent(Activity_surface_water_may_sept.this,Activity_Recharge_WHS.class);
                        ia.putExtra("count",0);
                        ia.putExtra("totalrecharge",0);
                        startActivity(ia);
                    }
                }).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alertDialogBuilder.create();
        alert1.setCanceledOnTouchOutside(true);
        alert1.setCancelable(true);
        alert1.show();
    }
    /**
     * Handles the location button, the only view given this listener in onCreate; the progress bar
     * stays visible until an accurate fix arrives.
     */
    @Override
    public void onClick(View v) {
        progress.setVisibility(View.VISIBLE);
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

        }
        // With both providers off, a dialog offers the settings screen and the progress bar is
        // hidden; neither request below runs because both flags are false.
        if (!gps_enabled && !network_enabled) {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
            dialog.setTitle(R.string.attention);
            dialog.setMessage(R.string.enable_location);
            dialog.setPositiveButton(R.string.ok, this);
            dialog.setNegativeButton(R.string.cancel, this);
            dialog.create().show();
            progress.setVisibility(View.GONE);
        }
        if (gps_enabled) {
            // If neither location permission is granted the method returns with no request made
            // and the progress bar still showing.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                // Zero minimum time and distance deliver every update, which the listener needs in
                // order to keep waiting for a fix within 25 m.
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        0L,
                        0f, locListener);
            }
        }
        if (network_enabled) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // When both providers are on, both feed the same listener, and whichever first gives a
            // fix within 25 m ends updates for both.
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates so the inner listener, which writes to this activity's views and fields,
        // is not called after the screen is gone.
        locManager.removeUpdates(locListener);
    }
    /**
     * Shows custom_layout in a full-screen dialog with no title; the btnCancel image or the back
     * key closes it.
     */
    public void openRR(View v){
        final Dialog dialog= new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_layout);
        ImageView btCancel= (ImageView) dialog.findViewById(R.id.btnCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            editTextShowLocation.setText(R.string.enable_location);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
    /**
     * Two stages: all ten fields must pass Validation.isnumber, then rainfall must lie in 100 to
     * 4000 inclusive, so 4000 passes and 99.9 fails.
     */
    private boolean allFieldValidation() {
        boolean f = true;

         // The && chain short-circuits, so checking stops at the first field that fails and later
         // fields are not checked.
         if (!(Validation.isnumber(rainfall, true) && Validation.isnumber(area_village, true) && Validation.isnumber(highslope_irrigation, true) && Validation.isnumber(mod_irrigation, true) && Validation.isnumber(flat_irrigation, true) && Validation.isnumber(tubewell_highslope_irrigation, true) &&
                 Validation.isnumber(tubewell_mod_irrigation, true) && Validation.isnumber(tubewell_flat_irrigation, true) && Validation.isnumber(rrwithout, true) && Validation.isnumber(rrTreatment, true))) {
            // One generic toast covers every field; it does not say which one failed.
            Toast.makeText(context, "All fields are mandatory", Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            float rain = Float.parseFloat(rainfall.getText().toString());
            if (!(rain >= 100 && rain <= 4000)) {
                rainfall.setError("Value should between 100 to 4000");
                Toast.makeText(this, "Rainfall Value should between 100 to 4000", Toast.LENGTH_SHORT).show();
                f = false;
            }
        }
        catch (Exception e){e.printStackTrace();}
        return f;
    }

    /**
     * Inner class, so it writes straight into the activity's lati, longi, alti, accu fields and
     * its views.
     */
    class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {

            if (loc != null) {
                // Every fix is recorded, but updates go on until one meets the accuracy check
                // below. Only then do the display, the progress bar and GetProperLocation change.
                longi = String.valueOf(loc.getLongitude());
                lati = String.valueOf(loc.getLatitude());

                System.out.println("LAtitude" + lati);
                alti = String.valueOf(loc.getAltitude());
                accu = String.valueOf(loc.getAccuracy());

                // Only accept a fix accurate to 25 metres or better
                if(loc.getAccuracy()<=25) {
                    // Removing updates here stops both providers, since both share this listener,
                    // so no later, less accurate fix overwrites the saved values.
                    locManager.removeUpdates(locListener);
                    editTextShowLocation.setText("Longitude: " + longi + "\n"
                            + "Latitude: " + lati + "\n"
                            + "Altitiude: " + alti + "\n"
                            + "Accuracy: " + accu + "\n"
                    );

                    // Hides the progress bar shown by the location button, the only place apart
                    // from the providers-off case where it is hidden.
                    progress.setVisibility(View.GONE);

                    GetProperLocation = true;
                }
            }
        }
        /**
         * Provider on/off changes are ignored, so if a provider is switched off while waiting, the
         * progress bar stays visible until some other provider supplies an accurate fix.
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }
}

/*
 * Collects October–April rainfall and catchment data for open wells and tube wells, works out
 * rainfall recharge for each, and passes the results to later survey screens. Saved inputs are
 * read from the "cwb" SharedPreferences at start. The first press of the main button validates,
 * computes and shows the results, writes them back under "_oct" keys, and relabels itself "Next".
 * The second press seeds two SQLite tables in "cwb_db" and opens a chain of yes/no dialogs. Each
 * dialog answer records a step through TEMP_SAVE and starts the matching follow-up activity. A
 * separate location request fills the location text once a fix of 25 m or better arrives.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

/**
 * Acts as the View.OnClickListener that starts the location request and as the
 * DialogInterface.OnClickListener for the prompt shown when no location provider is enabled.
 */
public class Activity_surface_water_oct_april extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * The label of calculate holds the screen's state: "Calculate" before results exist and "Next"
     * after them.
     */
    Button calculate, clear, saveandexit;
    EditText rainfall;
    /**
     * Result views, hidden until Calculate succeeds; cachement_openwell and cachement_tubewell
     * show the weighted catchment totals.
     */
    TextView rechargeGroundwithout,cachement_tubewell,cache_ow,cache_tw;
    /**
     * Rainfall and percentage inputs, plus counts for high, moderate and flat slope under each
     * well type; each must parse as a float when Calculate runs.
     */
    EditText rrwithout, rrTreatment, highslope_irrigation, mod_irrigation, flat_irrigation, tubewell_highslope_irrigation, tubewell_mod_irrigation, tubewell_flat_irrigation;
    TextView rechargeground, totalrechargeground, district, village, cachement_openwell;
    LinearLayout linear_line, linear_line1, llsubtotal, lltotal;
    boolean isClicked;
    Spinner block;
    /**
     * Set when the object is constructed and used as the Context for the dialogs and the
     * validation toast.
     */
    final Context context = this;
    /**
     * Only DBCreate_WHS assigns this field; DBCreate_WHS_water opens the database into locals of
     * the same name.
     */
    SQLiteDatabase SQLITEDATABASE;
    private static final String IMAGE_DIRECTORY_NAME = "FES";
    // Showing Location
    Button gps1;
    TextView editTextShowLocation;
    /**
     * Hold the latest fix as text, including fixes worse than 25 m that did not update the
     * display.
     */
    String lati, longi, alti, accu;
    private Uri pick_fle;
    // GPS
    private LocationManager locManager;
    private LocationListener locListener = new MyLocationListener();
    /**
     * Refreshed on each onClick(View); if a provider check throws, the flag keeps its previous
     * value, which starts as false.
     */
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    public static final int MEDIA_TYPE_IMAGE = 1;
    boolean GetProperLocation; // set once a location with accuracy of 25 m or better is received
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int RESULT_LOAD_IMAGE = 1;
    private Uri fileUri, common_uri_for_captured;
    ProgressBar progress;
    /**
     * Both come from the launching intent; id is replaced by the value each TEMP_SAVE.addnewRecord
     * call returns, and that new value is forwarded to the next screen.
     */
    private String id,formname;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the back key.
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
        setContentView(R.layout.activity_surface_water_oct_april);

        /*ACTION BAR*/

        ActionBar actionBar = getSupportActionBar();
        // Needs a theme that provides a support action bar; otherwise getSupportActionBar returns
        // null and this call throws.
        actionBar.setHomeButtonEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        /*ACTION BAR*/


        Intent intent=getIntent();
        // Missing extras leave formname or id null, and they are then passed on unchanged to
        // TEMP_SAVE and to the next screens.
        formname=(intent.getStringExtra("formname"));
        id=(intent.getStringExtra("id"));

        rainfall = (EditText) findViewById(R.id.rainfall);
        district = (TextView) findViewById(R.id.dis);
        village = (TextView) findViewById(R.id.vil);

        rrwithout = (EditText) findViewById(R.id.rrwithout);
        rrTreatment = (EditText) findViewById(R.id.rrTreatment);

        rechargeGroundwithout = (TextView) findViewById(R.id.rechargeGroundwithout);

        highslope_irrigation = (EditText) findViewById(R.id.highslope_irrigation);
        mod_irrigation = (EditText) findViewById(R.id.mod_irrigation);
        flat_irrigation = (EditText) findViewById(R.id.flat_irrigation);
        cache_ow=(TextView)findViewById(R.id.cache_ow);
        cachement_openwell = (TextView) findViewById(R.id.cachement_openwell);

        tubewell_highslope_irrigation = (EditText) findViewById(R.id.tubewell_highslope_irrigation);
        tubewell_mod_irrigation = (EditText) findViewById(R.id.tubewell_mod_irrigation);
        tubewell_flat_irrigation = (EditText) findViewById(R.id.tubewell_flat_irrigation);
        cache_tw=(TextView)findViewById(R.id.cache_tw);
        cachement_tubewell = (TextView) findViewById(R.id.cachement_tubewell);

        rechargeground = (TextView) findViewById(R.id.rechargeground);
        totalrechargeground = (TextView) findViewById(R.id.totalrechargeground);


        linear_line = (LinearLayout) findViewById(R.id.liner_line);
        linear_line1 = (LinearLayout) findViewById(R.id.liner_line1);
        llsubtotal = (LinearLayout) findViewById(R.id.llsubtotal);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);

        calculate = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        saveandexit = (Button) findViewById(R.id.saveexit);

        progress = (ProgressBar) findViewById(R.id.progressBar1);
        // Stays hidden until onClick(View) starts a location request; a fix of 25 m or better
        // hides it again.
        progress.setVisibility(View.GONE);



        /* Code for showing Location*/
        editTextShowLocation = (TextView) findViewById(R.id.editTextShowLocation);
        isClicked = false;
        GetProperLocation = false;



    // For Temp Saving
        SharedPreferences sp = getSharedPreferences("cwb",MODE_PRIVATE);
        // Any missing key yields an empty string, which leaves the field blank and makes
        // validation fail until the user fills it in.
        String dis_name = sp.getString("district", "");//second parameter default value.
        String vill = sp.getString("village", "");//second parameter default value.
        String rr_min = sp.getString("rr_min", "");
        String rr_max = sp.getString("rr_max", "");
        String rf_oct = sp.getString("rf_oct", "");
        String high_slope_wells = sp.getString("high_slope_wells", "");
        String moderate_slope_wells = sp.getString("moderate_slope_wells", "");
        String flat_land_wells = sp.getString("flat_land_wells", "");
        String high_slope_tube_wells = sp.getString("high_slope_tube_wells", "");
        String moderate_slope_tube_wells = sp.getString("moderate_slope_tube_wells", "");
        String flat_land_tube_wells = sp.getString("flat_land_tube_wells", "");

        highslope_irrigation.setText(high_slope_wells);
        mod_irrigation.setText(moderate_slope_wells);
        flat_irrigation.setText(flat_land_wells);
        tubewell_highslope_irrigation.setText(high_slope_tube_wells);
        tubewell_mod_irrigation.setText(moderate_slope_tube_wells);
        tubewell_flat_irrigation.setText(flat_land_tube_wells);
        district.setText(dis_name);
        village.setText(vill.toUpperCase());
        rrwithout.setText(rr_min);
        rrTreatment.setText(rr_max);
        rainfall.setText(rf_oct);


        /* Code for Getting Location */
        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        calculate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

             // The button label picks the branch, so the strings must match the label exactly,
             // including case; no branch runs for any other text.
             switch(calculate.getText().toString())
             {
                 case "Calculate":

                            // Checked first because every Float.parseFloat below would throw
                            // NumberFormatException on text that is not a number.
                            if (!allFieldValidation()) {
                                Toast.makeText(Activity_surface_water_oct_april.this,
                                        "Location Required", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            linear_line.setVisibility(View.VISIBLE);
                            llsubtotal.setVisibility(View.VISIBLE);
                            lltotal.setVisibility(View.VISIBLE);
                            clear.setVisibility(View.VISIBLE);
                            linear_line1.setVisibility(View.VISIBLE);
                            saveandexit.setVisibility(View.VISIBLE);
                            // Relabelling here means the next press takes the "Next" branch and
                            // does not repeat the calculation.
                            calculate.setText("Next");
                            // Only these three inputs are locked; the six well-count fields stay
                            // editable, but "Next" does not re-read them, so later edits change
                            // neither the saved values nor the results.
                            rainfall.setEnabled(false);
                            rrwithout.setEnabled(false);
                            rrTreatment.setEnabled(false);

                            float rain = Float.parseFloat(rainfall.getText().toString());
                            float high_slope_wells = Float.parseFloat(highslope_irrigation.getText()
                                    .toString());

                            float moderate_slope_wells = Float.parseFloat(mod_irrigation.getText()
                                    .toString());

                            float flat_land_wells = Float.parseFloat(flat_irrigation.getText()
                                    .toString());

                            float rr_without = Float.parseFloat(rrwithout.getText().toString());
                            float rr_treatment = Float.parseFloat(rrTreatment.getText().toString());

                    //  for without treatment
                            float cachement_ow = ((high_slope_wells * 2) + (moderate_slope_wells * 5) + (flat_land_wells * 10));
                            // The cast drops any fraction before the water formula uses the value;
                            // a weighted total of 27.5 becomes 27.
                            int ca_ow = (int) cachement_ow;
                            // rr_without is taken as a percentage. With rain 100, ca_ow 26 and rr_without 10, this
                            // gives 0.1 × 260000 × 0.1 = 2600.
                            float water_ow = (((rain / 1000) * ca_ow * 10000) * rr_without / 100);
                            cache_ow.setVisibility(View.VISIBLE);
                            cachement_openwell.setVisibility(View.VISIBLE);
                            cachement_openwell.setText(String.valueOf(ca_ow));


                            //  for  treatment
                            float high_slope_tube_wells = Float.parseFloat(tubewell_highslope_irrigation
                                    .getText().toString());
                            float moderate_slope_tube_wells = Float.parseFloat(tubewell_mod_irrigation
                                    .getText().toString());
                            float flat_land_tube_wells = Float.parseFloat(tubewell_flat_irrigation
                                    .getText().toString());


                            // Uses the same 2, 5 and 10 weights as the open-well catchment, but
                            // applies rr_treatment instead of rr_without.
                            float cachement_tw = ((high_slope_tube_wells * 2) + (moderate_slope_tube_wells * 5) + (flat_land_tube_wells * 10));
                            int ca_tw = (int) cachement_tw;
                            // With rain 100, ca_tw 12 and rr_treatment 20, this gives 0.1 × 120000
                            // × 0.2 = 2400.
                            float water_tw = (((rain / 1000) * ca_tw * 10000) * rr_treatment / 100);
                            cache_tw.setVisibility(View.VISIBLE);
                            cachement_tubewell.setVisibility(View.VISIBLE);
                            cachement_tubewell.setText(String.valueOf(ca_tw));

                            // Each part is rounded on its own, but the total is rounded from the
                            // unrounded sum, so the shown total can differ from the sum of the
                            // shown parts; 2.5 and 2.5 show as 3 and 3, yet the total shows 5.
                            rechargeGroundwithout.setText(String.valueOf(Math.round(water_ow)));
                            rechargeground.setText(String.valueOf(Math.round(water_tw)));
                            float total = water_ow + water_tw;
                            totalrechargeground.setText(String.valueOf(Math.round(total)));

                    // Saves the inputs and results under "_oct" keys so later screens can read
                    // them; these are not the keys onCreate reads from.
                    SharedPreferences pref = Activity_surface_water_oct_april.this.getSharedPreferences("cwb", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // String.valueOf on a float adds a decimal part, so an input of 100 is stored
                    // as "100.0".
                    editor.putString("rainfall_oct", String.valueOf(rain));
                    // ca_ow is already an int, so Math.round gives back the same whole number.
                    editor.putString("area_without_Treatment_oct", String.valueOf(Math.round(ca_ow)));
                    editor.putString("area_Treatment_oct", String.valueOf(Math.round(ca_tw)));
                    editor.putString("rr_without_oct", String.valueOf(rr_without));
                    editor.putString("rr_Treatment_oct", String.valueOf(rr_treatment));
                    // The total is stored without rounding, unlike the rounded figure on screen.
                    editor.putString("total_rainfall_recharge_oct", String.valueOf(total));
                    editor.putString("high_slope_wells_oct", String.valueOf(high_slope_wells));
                    editor.putString("moderate_slope_wells_oct", String.valueOf(moderate_slope_wells));
                    editor.putString("flat_land_wells_oct", String.valueOf(flat_land_wells));
                    editor.putString("high_slope_tube_wells_oct", String.valueOf(high_slope_tube_wells));
                    editor.putString("moderate_slope_tube_wells_oct", String.valueOf(moderate_slope_tube_wells));
                    editor.putString("flat_land_tube_wells_oct", String.valueOf(flat_land_tube_wells));
                    // commit writes the changes synchronously on the UI thread and returns whether
                    // the write succeeded; that return value is ignored here.
                    editor.commit(); // commit changes

                 break;
                 case "Next":
                     // The tables are seeded before the first dialog opens; nothing is
                     // recalculated in this branch.
                     DBCreate_WHS_water();
                     dialog();
                     break;
             }

            }

        });


        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Restarting with the same intent rebuilds the screen from scratch: the button
                // label returns to what the layout sets, results are hidden, and the inputs are
                // reloaded from the preference keys.
                Activity_surface_water_oct_april.this.finish();
                startActivity(getIntent());

            }
        });

        saveandexit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records step "8" for this form through TEMP_SAVE and keeps the returned id for
                // any later save from this screen.
                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is "+id);
                id = ts.addnewRecord(formname,id,"8",getApplicationContext());
                System.out.println("return id is"+id);
                // This activity is not finished, so it stays on the back stack beneath
                // MainActivity.
                Intent i = new Intent(Activity_surface_water_oct_april.this, MainActivity.class);
                startActivity(i);
            }
        });
    }

    /*-----------------*//*SQLite Code*//*----------------*/
    public void DBCreate_WHS_water() {
        try {
            // This local hides the SQLITEDATABASE field, so the field is neither set nor closed
            // here.
            SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);

            // The seed row is inserted only when the table is first created; on later calls the
            // table check skips the insert, which would otherwise try to reuse primary key 9999.
            if (! tableExists(SQLITEDATABASE,"whs_estimation1")) {
                SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS whs_estimation1"
                        + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,formid INTEGER," +
                        "rainfall VARCHAR,rr_max VARCHAR,whsnum VARCHAR,structurename VARCHAR,depth VARCHAR,area VARCHAR,fillings VARCHAR," +
                        "whsgroundwater VARCHAR,totalrechargeground VARCHAR,totalWHS VARCHAR,availsurfaceWater VARCHAR,status VARCHAR,nonusable VARCHAR);");


                ContentValues cv = new ContentValues();
                // SQLite type affinity stores "9999" as an integer. Because the column is
                // AUTOINCREMENT, rows inserted afterwards without an id receive ids above 9999.
                cv.put("id","9999");
                cv.put("formid","999");
                cv.put("rainfall","0");
                cv.put("rr_max", "0");
                cv.put("whsnum", "0");
                cv.put("structurename", "#delimittext");
                cv.put("depth", "#delimitnumber");
                cv.put("area", "#delimitnumber");
                cv.put("fillings", "#delimitnumber");
                cv.put("availsurfaceWater","0");
                cv.put("whsgroundwater","0");
                cv.put("totalrechargeground","0");
                cv.put("totalWHS","0");
                cv.put("status","0");
                cv.put("nonusable","0");

                SQLITEDATABASE.insert("whs_estimation1", null, cv);
            }
            else
            {
                System.out.println("table is already there");
            }
            // Closed on each successful pass so the second block below can open the database
            // again.
            SQLITEDATABASE.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs in its own try block, so an exception while seeding whs_estimation1 does not
        // prevent drainwater2 from being created.
        try {
            SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);

            // Uses the same create-then-seed pattern as whs_estimation1, giving drainwater2 its
            // own 9999 seed row.
            if (! tableExists(SQLITEDATABASE,"drainwater2")) {
                SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS drainwater2"
                        + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,formid INTEGER," +
                        "waterdrainnum VARCHAR,nalaname VARCHAR,distance VARCHAR,taken_time VARCHAR,width_of_FlowingWater VARCHAR" +
                        ",avg_Depth_of_FlowingWater VARCHAR,water_available_days VARCHAR,velocity_Of_Water VARCHAR" +
                        ",cross_Section_area VARCHAR,discharge VARCHAR,water_Available VARCHAR" +
                        ",total_Water_Drain VARCHAR,status VARCHAR,non_usable VARCHAR);");


                ContentValues cv = new ContentValues();
                cv.put("id","9999");
                cv.put("formid","999");
                cv.put("waterdrainnum", "0");
                cv.put("nalaname", "#delimittext");
                cv.put("distance", "0");
                cv.put("taken_time", "#delimitnumber");
                cv.put("width_of_FlowingWater", "#delimitnumber");
                cv.put("avg_Depth_of_FlowingWater", "#delimitnumber");
                cv.put("water_available_days", "#delimitnumber");
                cv.put("velocity_Of_Water","0");
                cv.put("cross_Section_area","0");
                cv.put("discharge","0");
                cv.put("water_Available","0");
                cv.put("total_Water_Drain","0");
                cv.put("status","0");
                cv.put("non_usable","0");

                SQLITEDATABASE.insert("drainwater2", null, cv);
            }
            else
            {
                System.out.println("table is already there");
            }
            SQLITEDATABASE.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



    }

    boolean tableExists(SQLiteDatabase db, String tableName)
    {
        // A null name, a null database or a closed database all count as a missing table, which
        // sends the caller down the create-and-seed path.
        if (tableName == null || db == null || !db.isOpen())
        {
            return false;
        }
        // The table name is passed as a bound parameter rather than joined into the SQL text;
        // COUNT(*) always returns exactly one row.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
        if (!cursor.moveToFirst())
        {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        // True when sqlite_master lists at least one table with the given name.
        return count > 0;
    }

    /*-----------------*//*SQLite Code*//*----------------*/

    //DB creation for whs

    public void DBCreate_WHS() {
        try {
            // Unlike DBCreate_WHS_water, this assigns the shared field and then closes it, so the
            // field is left holding a closed handle.
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);

            // Because of IF NOT EXISTS, the call does nothing once the table exists, so dialog()
            // can call it every time "Next" is pressed.
            SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS whs"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,formid INTEGER," +
                    "rainfall VARCHAR,rr_max VARCHAR,whsnum VARCHAR,structurename VARCHAR,area VARCHAR,fillings VARCHAR," +
                    "swb_ground_water VARCHAR,ground_total_recharge VARCHAR);");
            SQLITEDATABASE.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Alert dialog asking whether to record water harvesting structures
    public void dialog() {
        // The "whs" table is created before the prompt appears, whichever answer the user gives.
        DBCreate_WHS();
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.promt_whs, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set the prompt layout as the view of the alertdialog builder
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id_) {
                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        // Records step "8" before moving on, and the new id returned is the one
                        // passed in the extras below.
                        id = ts.addnewRecord(formname,id,"8",getApplicationContext());
                        System.out.println("return id is"+id);

                        // The extras give the next screen a count of "0", a totalrecharge of "0",
                        // and the "surface" type.
                        Intent i = new Intent(Activity_surface_water_oct_april.this, Activity_whs_estimated.class);
                        i.putExtra("count", "0");
                        i.putExtra("totalrecharge", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", "surface");
                        startActivity(i);
                    }
                })

                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    // Here the parameter named id is the button index and hides the form-id field
                    // inside this listener, though the listener does not read it.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog2(); //calling next alert dialog
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        //To set the cancellation on or off
        alertDialog.setCanceledOnTouchOutside(true);
        // This call comes after the builder's setCancelable(false) and overrides it, so the back
        // key or a touch outside closes the dialog. The user then stays on this screen with the
        // button still labelled "Next".
        alertDialog.setCancelable(true);

        // show it
        alertDialog.show();
    }

    /**
     * Asks the second question after a "no" in dialog(). Each answer records a different step
     * through TEMP_SAVE and opens a different next screen.
     */
    public void dialog2() {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.promt_waterdrain, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set the prompt layout as the view of the alertdialog builder
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id_) {

                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        // "Yes" records step "9" and opens the water-drain screen with a drain
                        // count of "0".
                        id = ts.addnewRecord(formname,id,"9",getApplicationContext());
                        Intent i = new Intent(Activity_surface_water_oct_april.this, Activity_water_drains.class);
                        i.putExtra("count", "0");
                        i.putExtra("totaldrains", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", "surface");
                        startActivity(i);
                    }
                })

                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id_) {
                        // Dismisses the prompt before recording step "10" and opening the
                        // crop-planning screen.
                        dialog.cancel();

                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        id = ts.addnewRecord(formname,id,"10",getApplicationContext());
                        // The crop-planning screen starts with "0" for its count, total water
                        // required and area.
                        Intent i = new Intent(Activity_surface_water_oct_april.this, Activity_planforcrop.class);
                        i.putExtra("count", "0");
                        i.putExtra("totalWaterrequired", "0");
                        i.putExtra("area", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", "surface");
                        startActivity(i);
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // As in dialog(), these calls override the builder's setCancelable(false).
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        // show it
        alertDialog.show();
    }


    @Override
    public void onClick(View v) {


        // Shown while a fix is awaited and hidden by MyLocationListener once the accuracy is 25 m
        // or better.
        progress.setVisibility(View.VISIBLE);
        try {
            // If this check throws, the exception is ignored and the flag keeps its previous
            // value.
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        
        }
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
           
        }

        // With neither provider enabled, the prompt's OK and Cancel buttons are handled by
        // onClick(DialogInterface, int) below, because this activity is passed as their listener.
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
        if (gps_enabled) {
            // Updates are requested only if fine or coarse location permission is already granted;
            // this method never asks for it.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Both providers may share the one listener. Whichever delivers a fix of 25 m or better
            // first removes the updates for both.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        }
        if (network_enabled) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A minimum time and distance of 0 make the provider send every update, so a fix
            // within 25 m arrives as early as possible.
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
        }
    }


    // A screen left before a good fix arrives stops listening.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locManager.removeUpdates(locListener);
    }

    public void openRR(View view) {

        // The full-screen theme makes custom_layout fill the screen; this public method takes a
        // View, the signature that an android:onClick layout attribute expects.
        final Dialog dialog = new Dialog(Activity_surface_water_oct_april.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_layout);

        final ImageView im = (ImageView) dialog.findViewById(R.id.btnCancel);

        // The image in custom_layout with id btnCancel closes the dialog; the back key closes it
        // too, because the dialog is cancelable.
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }


    /**
     * Location class
     */

    class MyLocationListener implements LocationListener {
        /**
         * Updates are removed once a fix of 25 m or better arrives. A worse fix still overwrites
         * lati, longi, alti and accu, but it leaves the shown text, the progress bar and
         * GetProperLocation unchanged, and listening goes on.
         */
        public void onLocationChanged(Location loc) {
            // A null location is ignored, so the earlier lati, longi, alti and accu values stay in
            // place.
            if (loc != null) {

                longi = String.valueOf(loc.getLongitude());
                lati = String.valueOf(loc.getLatitude());
                System.out.println("LAtitude" + lati);
                alti = String.valueOf(loc.getAltitude());
                accu = String.valueOf(loc.getAccuracy());
                // getAccuracy is in metres, so a fix of 12 m stops listening and updates the
                // display, while a fix of 30 m only updates the stored strings.
                if (loc.getAccuracy() <= 25) {
                    locManager.removeUpdates(locListener);
                    editTextShowLocation.setText("Longitude: " + longi + "\nLatitude: " + lati + "\nAltitiude: " + alti + "\nAccuracy: " + accu + "\n");
                    progress.setVisibility(View.GONE);
                    GetProperLocation = true;
                }
            }
        }

        /**
         * Having a provider turned on or off while listening does nothing here; the progress bar
         * and flags stay as they are.
         */
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The provider prompt sets only positive and negative buttons; Cancel matches neither
        // branch, so the dialog just closes.
        if (which == DialogInterface.BUTTON_NEUTRAL) {

            editTextShowLocation.setText(R.string.enable_location);
        } else if (which == DialogInterface.BUTTON_POSITIVE) // to show the Setting
        // Activity.
        {
            // OK opens the system location settings, and the user must press the location button
            // again on return to start listening.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Returns true only when all nine inputs pass Validation.isnumber; on failure it shows its own
     * toast, and the caller then shows a second one.
     */
    private boolean allFieldValidation() {
        boolean ret = true;

        // Field Validation for base information
        if (!Validation.isnumber(rainfall, true)
                || !Validation.isnumber(highslope_irrigation, true)
                || !Validation.isnumber(mod_irrigation, true)
                || !Validation.isnumber(flat_irrigation, true)
                || !Validation.isnumber(tubewell_highslope_irrigation, true)
                || !Validation.isnumber(tubewell_mod_irrigation, true)
                || !Validation.isnumber(tubewell_flat_irrigation, true)
                || !Validation.isnumber(rrwithout, true)
                || !Validation.isnumber(rrTreatment, true)
                ) {

            ret = false;

        } else
            ret = true;


        // The message reports every field as mandatory, whichever check failed.
        if (ret == false) {
            Toast.makeText(context, "All fields are mandatory", Toast.LENGTH_LONG)
                    .show();
        }
        return ret;
    }

}

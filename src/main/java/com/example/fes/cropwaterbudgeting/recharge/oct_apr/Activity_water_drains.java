/*
 * Collects field measurements for one drainage line (nala), turns them into an estimate of the
 * water it can supply, and saves that estimate to the local SQLite database "cwb_db", table
 * drainwater2. Each instance handles one drain, numbered from the "count" extra, and adds its
 * volume to a running total passed in through the "totaldrains" extra. The main button first
 * validates and calculates, then relabels itself "Next". From there the user can save and move to
 * another drain, save and move to crop planning, or save and exit. Every save path first calls
 * DBCreate_WaterDrain so the table exists, then getWaterDraindata to insert or update the row,
 * then TEMP_SAVE.addnewRecord, whose return value replaces the form id carried to the next screen.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.TEST.NothingSelectedSpinnerAdapter;
import com.example.fes.cropwaterbudgeting.recharge.data.Validation;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

import java.util.ArrayList;

public class Activity_water_drains extends AppCompatActivity {
    private String type;
    Spinner status_spin, not_usable_spin;
    final Context context = this;
    /**
     * count is the drain number shown in the heading. It is the incoming "count" extra plus one,
     * so a first launch with "0" labels the drain 1.
     */
    int count, crosssection;
    /**
     * These hold the results of the last Calculate. totalDrains starts as the incoming
     * "totaldrains" extra and has this drain's wateravailable added to it once.
     */
    float wateravailable, discharge1, velocity, crossSection,  totalDrains;

    SQLiteDatabase SQLITEDATABASE;
    Button next, clear;
    EditText nalaname, timetaken, widthFlowingWater, avgDepthFlowingWater, wateravailabilitydays;
    TextView waterdrainnum, distance, velocityOfWater, crossSectionarea, discharge, waterAvailable, totalWaterDrain;
    /**
     * These are the labels behind the two spinners. Both spinners are wrapped in
     * NothingSelectedSpinnerAdapter, and the status listener reads label i at spinner position
     * i+1.
     */
    ArrayList status_arr = new ArrayList();
    ArrayList not_usable_arr = new ArrayList();


    /**
     * id is the form id from the intent and is overwritten with the return of addnewRecord before
     * each navigation. primary_id is set by checkrecord to the row id of an existing row for this
     * drain, and update() then uses it.
     */
    private String status_str, id, primary_id;


    private String formname;
    LinearLayout not_use, stat, linear_line, linear_line1, lltotal;
    Button saveandexit;



    /**
     * The action bar home arrow behaves exactly like the back key. Every other item goes to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_drains);

        status_arr.clear();
        not_usable_arr.clear();

        status_arr.add("Usable");
        status_arr.add("Non-Usable");

        not_usable_arr.add("Unavailability of irrigation Pump & pipeline");
        not_usable_arr.add("No electricity");
        not_usable_arr.add("Very far from the agriculture land");
        not_usable_arr.add("Quality of the water");
        not_usable_arr.add("Others");

        // "count" and "totaldrains" must be numeric strings, or parseInt/parseFloat throws and
        // onCreate fails. "type" must be non-null because equals() is called on it below.
        Intent intent = getIntent();
        count = Integer.parseInt(intent.getStringExtra("count"));
        count++;
        totalDrains = Float.parseFloat(intent.getStringExtra("totaldrains"));
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        waterdrainnum = (TextView) findViewById(R.id.waterdrainnum);
        nalaname = (EditText) findViewById(R.id.nalaname);
        distance = (TextView) findViewById(R.id.distance);
        timetaken = (EditText) findViewById(R.id.timetaken);
        widthFlowingWater = (EditText) findViewById(R.id.widthFlowingWater);
        avgDepthFlowingWater = (EditText) findViewById(R.id.avgDepthFlowingWater);
        wateravailabilitydays = (EditText) findViewById(R.id.wateravailabilitydays);
        status_spin = (Spinner) findViewById(R.id.status_spin);
        not_usable_spin = (Spinner) findViewById(R.id.not_usable_spin);
        not_use = (LinearLayout) findViewById(R.id.not_use);
        stat = (LinearLayout) findViewById(R.id.stat);
        // A "ground" form hides the usable/non-usable questions. allFieldValidation then skips the
        // spinner checks, and getWaterDraindata stores empty status text.
        if (type.equals("ground")) {
            status_spin.setVisibility(View.GONE);
            not_usable_spin.setVisibility(View.GONE);
            not_use.setVisibility(View.GONE);
            stat.setVisibility(View.GONE);
        }
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_form, status_arr);
        adapter.setDropDownViewResource(R.layout.dropdown_form);
        // The wrapper adds a placeholder row ahead of the real entries, which is why the listener
        // below subtracts one from the position.
        status_spin.setAdapter(new NothingSelectedSpinnerAdapter(
                adapter,
                R.layout.nothing_selected,
                this));

        ArrayAdapter adapter_notusable = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_form, not_usable_arr);
        adapter_notusable.setDropDownViewResource(R.layout.dropdown_form);
        not_usable_spin.setAdapter(new NothingSelectedSpinnerAdapter(
                adapter_notusable,
                R.layout.nothing_selected,
                this));

        status_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0, the placeholder, gives index -1. The get throws, the exception
                    // is caught, and status_str and the reason panel stay as they were. Choosing
                    // "Non-Usable" shows the reason spinner, and "Usable" hides it again.
                    status_str = String.valueOf(status_arr.get(position - 1));
                    if (status_str.equals("Non-Usable")) {
                        not_use.setVisibility(View.VISIBLE);
                    } else {
                        not_use.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Live range hint for time taken (10 to 99). Each watcher parses the whole text as an int
        // and sets or clears the inline error. Empty or decimal text throws NumberFormatException
        // and is only logged, so the previous error state stays. The hint blocks nothing;
        // allFieldValidation is the real gate.
        timetaken.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {
                    int aa = Integer.parseInt(timetaken.getText().toString());
                    if (aa >= 10 && aa<=99) {
                        timetaken.setError(null);
                    } else {
                        timetaken.setError("Value should be between 10 to 99");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int aa = Integer.parseInt(timetaken.getText().toString());
                    if (aa >= 10 && aa<=99) {
                        timetaken.setError(null);
                    } else {
                        timetaken.setError("Value should be between 10 to 99");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
        // Same live hint for the width of flowing water, which must be 1 to 30 as a whole number.
        widthFlowingWater.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {
                    int aa = Integer.parseInt(widthFlowingWater.getText().toString());
                    if (aa > 0 && aa<=30) {
                        widthFlowingWater.setError(null);
                    } else {
                        widthFlowingWater.setError("Value should be between 1 to 30");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int aa = Integer.parseInt(widthFlowingWater.getText().toString());
                    if (aa > 0 && aa<=30) {
                        widthFlowingWater.setError(null);
                    } else {
                        widthFlowingWater.setError("Value should be between 1 to 30");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
        // Same live hint for the average depth, which must be 1 to 3 as a whole number.
        avgDepthFlowingWater.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {
                    int aa = Integer.parseInt(avgDepthFlowingWater.getText().toString());
                    if (aa > 0 && aa<=3) {
                        avgDepthFlowingWater.setError(null);
                    } else {
                        avgDepthFlowingWater.setError("Value should be between 1 to 3");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int aa = Integer.parseInt(avgDepthFlowingWater.getText().toString());
                    if (aa > 0 && aa<=3) {
                        avgDepthFlowingWater.setError(null);
                    } else {
                        avgDepthFlowingWater.setError("Value should be between 1 to 3");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
        // Same live hint for the days of availability, 15 to 210.
        wateravailabilitydays.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {
                    int aa = Integer.parseInt(wateravailabilitydays.getText().toString());
                    if (aa >= 15 && aa<=210) {
                        wateravailabilitydays.setError(null);
                    } else {
                        wateravailabilitydays.setError("Value should be between 15 to 210");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int aa = Integer.parseInt(wateravailabilitydays.getText().toString());
                    if (aa >= 15 && aa<=210) {
                        wateravailabilitydays.setError(null);
                    } else {
                        wateravailabilitydays.setError("Value should be between 15 to 210");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        clear = (Button) findViewById(R.id.clear);
        linear_line = (LinearLayout) findViewById(R.id.liner_line);
        linear_line1 = (LinearLayout) findViewById(R.id.liner_line1);
        saveandexit = (Button) findViewById(R.id.saveexit);
        velocityOfWater = (TextView) findViewById(R.id.velocity);
        crossSectionarea = (TextView) findViewById(R.id.crosssection);
        discharge = (TextView) findViewById(R.id.discharge);
        waterAvailable = (TextView) findViewById(R.id.waterAvailable);
        totalWaterDrain = (TextView) findViewById(R.id.totalWaterDrain);

        // This heading text also serves as the lookup key in checkrecord, together with the form
        // id. Changing its wording changes which saved row a drain matches.
        waterdrainnum.setText("Name of Drainage Line (Nala)- " + count);

        next = (Button) findViewById(R.id.btn_Ok);


        // The button's own text is the state. "Calculate" validates and computes; "Next" saves and
        // opens the continue/stop dialog.
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                switch (next.getText().toString()) {

                    case "Calculate":
                        // On failure, allFieldValidation has already shown a toast, so the button
                        // stays "Calculate" and nothing is computed or revealed.
                        if(!allFieldValidation())
                             break;

                        lltotal.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.VISIBLE);
                        linear_line.setVisibility(View.VISIBLE);
                        linear_line1.setVisibility(View.VISIBLE);
                        saveandexit.setVisibility(View.VISIBLE);

                        // Velocity is distance over time, cross-section is width times depth, and
                        // discharge is cross-section times velocity. Example: distance 100 and
                        // time 20 give velocity 5; width 2 and depth 1 give cross-section 2;
                        // discharge is then 10.
                        float dis = Float.parseFloat(distance.getText().toString());
                        float time = Float.parseFloat(timetaken.getText().toString());
                        velocity = dis / time;
                        velocityOfWater.setText(String.valueOf(velocity));

                        float width = Float.parseFloat(widthFlowingWater.getText().toString());
                        float depth = Float.parseFloat(avgDepthFlowingWater.getText().toString());
                        System.out.println("width" + width + "depth" + depth);
                        crossSection = width * depth;
                        System.out.println("crosssection" + crossSection);
                        crossSectionarea.setText(String.valueOf(crossSection));

                        discharge1 = crossSection * velocity;
                        discharge.setText(String.valueOf(discharge1));

                        float days = Float.parseFloat(wateravailabilitydays.getText().toString());
                        // Discharge is multiplied by 86400, the seconds in a day, and by the days
                        // of availability, then divided by 4. Continuing the example with 30 days:
                        // 10 × 86400 × 30 / 4 = 6,480,000, which is shown rounded.
                        wateravailable = discharge1 * 86400 * days / 4;
                        waterAvailable.setText(String.valueOf(Math.round(wateravailable)));

                        // This addition runs only once per screen, because the label switches to
                        // "Next" right after. Later clicks go to the dialog and do not add again.
                        totalDrains += wateravailable;
                        totalWaterDrain.setText(String.valueOf(Math.round(totalDrains)));

                        next.setText("Next");
                        // The inputs are locked so the values saved later match the results just
                        // computed. Clear is the only way to edit again.
                        nalaname.setEnabled(false);
                        timetaken.setEnabled(false);
                        widthFlowingWater.setEnabled(false);
                        avgDepthFlowingWater.setEnabled(false);
                        wateravailabilitydays.setEnabled(false);
                        status_spin.setEnabled(false);
                        not_usable_spin.setEnabled(false);
                        break;
                    case "Next":
                        dialog();
                        break;
                }

            }
        });

        // Clear relaunches this screen with the same intent. count and totalDrains therefore go
        // back to the values originally received, discarding this drain's contribution.
        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                startActivity(getIntent());
            }
        });

        saveandexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Save and exit appears only after a successful Calculate. It creates the table if
                // needed, then stores or updates this drain's row. Next it passes formname, id and
                // "10" to addnewRecord and keeps the returned id, and finally returns to
                // MainActivity.
                DBCreate_WaterDrain();
                getWaterDraindata();
                TEMP_SAVE ts=new TEMP_SAVE();
                System.out.println("here id is "+id);
                id=ts.addnewRecord(formname,id,"10",getApplicationContext());
                System.out.println("return id is"+id);
                Intent i = new Intent(Activity_water_drains.this, MainActivity.class);
                startActivity(i);

            }
        });
    }





    /**
     * Opens "cwb_db" and creates drainwater2 only when tableExists reports it missing. The fixed
     * row with id 9999 and formid 999 is therefore written just once, at creation. Every column is
     * VARCHAR except id and formid. Any exception is printed and otherwise ignored.
     */
    public void DBCreate_WaterDrain() {

        try {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
            if (!tableExists(SQLITEDATABASE, "drainwater2")) {

                SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS drainwater2" + "("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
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
                        + "non_usable VARCHAR" +
                        ");");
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
            } else {
                System.out.println("table is already there");
            }
            SQLITEDATABASE.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts rows in sqlite_master of type "table" with the given name, so true means the table
     * exists. A null name, a null database or a closed database returns false without querying.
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
     * Reads the current screen and the last computed results into one ContentValues. It then uses
     * checkrecord to choose between inserting a new row and updating the matching one, keyed by
     * heading text and form id. It expects DBCreate_WaterDrain to have run first, so the table
     * exists.
     */
    public void getWaterDraindata() {

        String waterdrainnum1 = waterdrainnum.getText().toString();
        String nala = nalaname.getText().toString();
        String dis = distance.getText().toString();
        String timetaken1 = timetaken.getText().toString();
        String widthFlowingWater1 = widthFlowingWater.getText().toString();
        String avgDepthFlowingWater1 = avgDepthFlowingWater.getText().toString();
        String water_available_days = wateravailabilitydays.getText().toString();
        String status_st = "", nonuse = "";
        // getSelectedItem may return null, for instance when the spinners are hidden for "ground".
        // toString then throws, the catch swallows it, and status and reason stay empty. The
        // reason is kept only for "Non-Usable".
        try {
            status_st = status_spin.getSelectedItem().toString();
            if (status_st.equals("Non-Usable")) {
                nonuse = not_usable_spin.getSelectedItem().toString();
            } else {
                nonuse = "";
            }
        } catch (Exception e) {

        }

        SQLITEDATABASE = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();

        cv.put("formid", id);
        cv.put("waterdrainnum", String.valueOf(waterdrainnum1));
        cv.put("nalaname", String.valueOf(nala));
        cv.put("distance", String.valueOf(dis));
        cv.put("taken_time", String.valueOf(timetaken1));
        cv.put("width_of_FlowingWater", String.valueOf(widthFlowingWater1));
        cv.put("avg_Depth_of_FlowingWater", String.valueOf(avgDepthFlowingWater1));
        cv.put("water_available_days", String.valueOf(water_available_days));
        // The computed floats go into VARCHAR columns. SQLite's text affinity stores them as their
        // text form.
        cv.put("velocity_Of_Water", Float.valueOf(velocity));
        cv.put("cross_Section_area", Float.valueOf(crossSection));
        cv.put("discharge", Float.valueOf(discharge1));
        System.out.println("water available"+wateravailable);
        cv.put("water_Available", Float.valueOf(wateravailable));
        // This stores the running total including this drain, not just this drain's own volume.
        cv.put("total_Water_Drain", Float.valueOf(totalDrains));
        cv.put("status", String.valueOf(status_st));
        cv.put("non_usable", String.valueOf(nonuse));
        SQLITEDATABASE.close();

        // Saving the same drain number under the same form again overwrites its row instead of
        // adding a duplicate.
        if(!checkrecord(waterdrainnum1)) {
            SQLITEDATABASE=openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
            SQLITEDATABASE.insert("drainwater2", null, cv);
            System.out.println(waterdrainnum1+"inserted");
        }
        else
        {
            SQLITEDATABASE=openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
            // primary_id was set by the checkrecord call just above, and update() must run after
            // it to target that row.
            SQLITEDATABASE.update("drainwater2",cv,"id=" + primary_id, null);
            System.out.println(waterdrainnum1+"updated");
        }
        SQLITEDATABASE.close();
    }
    /**
     * Looks for a row with this drain label and the current form id. If one exists, it records
     * that row's id in primary_id and returns true. No match, or an exception from the query (for
     * example when the table is missing), returns false, which leads to an insert. The database is
     * closed on every path.
     */
    public boolean checkrecord(String drain_num) {
        SQLITEDATABASE=openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
        String SQLiteQuery = "SELECT * FROM drainwater2 WHERE waterdrainnum=? AND formid=?";
        Cursor cursor;
        try {
            cursor = SQLITEDATABASE.rawQuery(SQLiteQuery, new String[]{drain_num, String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("exception");
            SQLITEDATABASE.close();
            return false;
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            primary_id=cursor.getString(cursor.getColumnIndex("id"));
            System.out.println("waterdrain true");
            cursor.close();
            SQLITEDATABASE.close();
            return true;
        } else {
            System.out.println("waterdrain false");
            cursor.close();
            SQLITEDATABASE.close();
            return false;
        }
    }

    /**
     * Saves this drain first, so both dialog choices carry on from a stored row. It then asks
     * whether another drain follows. The dialog cannot be dismissed by tapping outside or pressing
     * back, so one of the two buttons must be chosen. This activity is not finished on either
     * path.
     */
    public void dialog() {

        DBCreate_WaterDrain();
        getWaterDraindata();
        View promptsView = LayoutInflater.from(context).inflate(R.layout.promt_waterdrain, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);

        // The labels are crossed over on purpose: the negative button carries the "yes" string and
        // continues to another drain, while the positive button carries "no" and moves on to crop
        // planning.
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iid) {

                        TEMP_SAVE ts=new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        id=ts.addnewRecord(formname,id,"10",getApplicationContext());
                        Intent i = new Intent(Activity_water_drains.this, Activity_water_drains.class);
                        // count has already been incremented in onCreate. The next screen adds one
                        // more, so drains are numbered 1, 2, 3 in turn. totalDrains carries this
                        // drain's volume forward.
                        i.putExtra("count", String.valueOf(count));
                        System.out.println("totaldrains" + totalDrains);
                        i.putExtra("totaldrains", String.valueOf(totalDrains));
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                    }


                })
                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int iid) {

                        dialog.cancel();

                        TEMP_SAVE ts=new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        id=ts.addnewRecord(formname,id,"10",getApplicationContext());
                        Intent i = new Intent(Activity_water_drains.this, Activity_planforcrop.class);
                        // Crop planning starts with zero counters, zero required water and zero
                        // area, plus the same form name, form id and type.
                        i.putExtra("count", "0");
                        i.putExtra("totalWaterrequired", "0");
                        i.putExtra("area", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    /**
     * Returns true only when every field is filled and in range, and shows a toast in either
     * failure case. Outside "ground" forms a status must also be chosen, plus a reason when it is
     * "Non-Usable".
     */
    private boolean allFieldValidation()
    {
        boolean ret;
        if(!type.equals("ground"))
        {

            if (!Validation.istext(nalaname, true) ||
                    !Validation.isnumber(timetaken, true) || !Validation.isnumber(widthFlowingWater, true) || !Validation.isnumber(avgDepthFlowingWater, true) ||
                    !Validation.isnumber(wateravailabilitydays, true)
                    || status_spin == null || status_spin.getSelectedItem() == null ||
                    (status_spin.getSelectedItem().toString().equals("Non-Usable") && (not_usable_spin == null || not_usable_spin.getSelectedItem() == null))
                    ) {
                ret=false;
                Toast.makeText(context,"All fields are mandatory.",Toast.LENGTH_LONG).show();
            } else {
                // Time, width and depth are parsed as floats here, so decimals such as a depth of
                // 2.5 pass this check even though the live hints only handle whole numbers. Days
                // are parsed as an int.
                float time_taken = Float.parseFloat(timetaken.getText().toString());
                float width = Float.parseFloat(widthFlowingWater.getText().toString());
                float depth = Float.parseFloat(avgDepthFlowingWater.getText().toString());
                int wa = Integer.parseInt(wateravailabilitydays.getText().toString());
                if (time_taken < 10 || time_taken > 99 || width<=0 || width > 30 || depth<=0 || depth > 3
                        || wa < 15 || wa > 210) {
                    ret=false;
                    Toast.makeText(context,"Please enter valid values.",Toast.LENGTH_SHORT).show();
                } else {
                    ret = true;
                }
            }
        }
        else if (  !Validation.istext(nalaname,true) ||
        !Validation.isnumber(timetaken,true) || !Validation.isnumber(widthFlowingWater,true) || !Validation.isnumber(avgDepthFlowingWater,true) ||
        !Validation.isnumber(wateravailabilitydays,true))
        {
            ret=false;
            Toast.makeText(context,"All fields are mandatory.",Toast.LENGTH_LONG).show();
        }
        else {
            float time_taken=Float.parseFloat(timetaken.getText().toString());
            float width=Float.parseFloat(widthFlowingWater.getText().toString());
            float depth=Float.parseFloat(avgDepthFlowingWater.getText().toString());
            int wa=Integer.parseInt(wateravailabilitydays.getText().toString());
            if(time_taken<10 || time_taken>99 || width<=0|| width>30
                    || depth<=0|| depth>3 || wa<15 || wa>210)
            {
                ret=false;
                Toast.makeText(context,"Please enter valid values.",Toast.LENGTH_SHORT).show();
            }
            else {
                ret=true;
            }

        }
        return ret;
    }

}

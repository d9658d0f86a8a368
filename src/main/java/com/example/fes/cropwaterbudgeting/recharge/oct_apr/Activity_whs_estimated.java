/*
 * Collects one water harvesting structure per screen, works out the water it holds and, for the
 * ground type, the recharge it gets from rainfall, and keeps a running total that is passed to the
 * next screen. onCreate reads the intent extras and the rainfall and rr_max values from the cwb
 * preferences, sets up input watchers and a two-state Calculate/Next button. Calculate runs
 * allFieldValidation and the formulas; Next and the save-and-exit button store the row through
 * getWHSdata, which calls checkrecord first so that a row with the same serial text and form id is
 * updated instead of duplicated. The dialogs then either relaunch this activity for the next
 * structure or move on to the drains or crop planning screens, each time calling
 * TEMP_SAVE.addnewRecord, whose return value replaces the form id.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

/**
 * Each instance handles one structure; chained instances share data only through intent extras and
 * the database, not through these fields.
 */
public class Activity_whs_estimated extends AppCompatActivity {

    final Context context = this;
    Button next, clear, saveandexit;
    /**
     * Serial number shown on this screen: the count extra plus one, so a chain started with "0"
     * shows S. No. 1, then S. No. 2, and so on.
     */
    private int count;
    /**
     * Running recharge total across the structures entered so far; it starts from the
     * totalrecharge extra and grows by this structure's total once, on Calculate.
     */
    private float totalRecharge;
    /**
     * primary_id is set only by checkrecord and is used as the row key when getWHSdata updates;
     * status_str is set by the status spinner listener.
     */
    private String rr_max, id, type, formname,primary_id, status_str;
    LinearLayout lltotal,linear_line,linear_line1,not_use,stat;
    Spinner not_usable_spin,status_spin;
    /**
     * The exact text Non-Usable is compared in the spinner listener, in allFieldValidation and in
     * getWHSdata, so changing this label changes behaviour in all three places.
     */
    ArrayList status_arr = new ArrayList();
    ArrayList not_usable_arr = new ArrayList();
    TextView estimatedrainfall, whsnum, availsurfaceWater, whsGroundwater, totalrechargeground, totalWHS;
    EditText structurename, depth, area, fillings;


    /**
     * Not held open: each method here reopens it with openOrCreateDatabase before use and closes
     * it afterwards.
     */
    SQLiteDatabase SQLITEDATABASE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whs_estimated);

        Intent intent = getIntent();
        // Integer.parseInt throws if the count extra is missing or not a number, so every caller
        // must pass it as a string.
        count = Integer.parseInt(intent.getStringExtra("count"));
        count = count + 1;
        // The total arrives as text because dialog passes String.valueOf(totalRecharge) to the
        // next instance.
        totalRecharge = Float.parseFloat(intent.getStringExtra("totalrecharge"));
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        // Makes sure whs_estimation1 exists before any later step reads or writes it.
        DBCreate_WHS();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        estimatedrainfall = (TextView) findViewById(R.id.estimatedrainfall);
        whsnum = (TextView) findViewById(R.id.whsnum);
        whsnum.setText("S. No. " + count);
        structurename = (EditText) findViewById(R.id.structurename);
        depth = (EditText) findViewById(R.id.maxdepth);
        area = (EditText) findViewById(R.id.area);
        fillings = (EditText) findViewById(R.id.nooffilings_rabi);


        status_arr.clear();
        not_usable_arr.clear();
        status_arr.add("Usable");
        status_arr.add("Non-Usable");
        not_usable_arr.add("Unavailability of irrigation Pump & pipeline");
        not_usable_arr.add("No electricity");
        not_usable_arr.add("Ban on agriculture use");
        not_usable_arr.add("Very far from the agriculture land");
        not_usable_arr.add("Others");

        status_spin=(Spinner) findViewById(R.id.status_spin);
        not_usable_spin=(Spinner) findViewById(R.id.not_usable_spin);
        not_use=(LinearLayout)findViewById(R.id.not_use);
        stat=(LinearLayout)findViewById(R.id.stat);

        // The ground type has no usable/non-usable question, so both spinners and their rows are
        // hidden; allFieldValidation skips the status check for it, and getWHSdata stores an empty
        // status if reading the spinner throws.
        if (type.equals("ground"))
        {
            status_spin.setVisibility(View.GONE);
            not_usable_spin.setVisibility(View.GONE);
            not_use.setVisibility(View.GONE);
            stat.setVisibility(View.GONE);
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>
                        (getApplicationContext(),
                                R.layout.dropdown_form, status_arr);

        adapter.setDropDownViewResource(R.layout.dropdown_form);
        status_spin.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));

        ArrayAdapter<String> adapter_notusable =
                new ArrayAdapter<String>
                        (getApplicationContext(),
                                R.layout.dropdown_form, not_usable_arr);

        adapter_notusable.setDropDownViewResource(R.layout.dropdown_form);
        not_usable_spin.setAdapter(new NothingSelectedSpinnerAdapter(adapter_notusable, R.layout.nothing_selected, this));

        status_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The listener reads status_arr at i - 1, so spinner position 1 maps to Usable
                    // and 2 to Non-Usable; at position 0, get(-1) throws and the catch leaves
                    // status_str and the reason row as they were.
                    status_str = String.valueOf(status_arr.get(i - 1));
                    if (status_str.equals("Non-Usable")) {
                        not_use.setVisibility(View.VISIBLE);
                    } else {
                        not_use.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    }
                    catch (Exception e1)
                    {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Area and fillings stay disabled until a depth value parses; the depth watcher then
        // enables them.
        area.setEnabled(false);
        fillings.setEnabled(false);

        depth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty or non-numeric text throws here and is only printed, leaving the
                    // previous error and enabled state in place. Both branches enable area and
                    // fillings, so an out-of-range depth only shows an error; the blocking check
                    // is in allFieldValidation.
                    float aa = Float.parseFloat(depth.getText().toString());
                    if(aa>=0.1 && aa<=9.99 )
                    {
                        depth.setError(null);
                        area.setEnabled(true);
                        fillings.setEnabled(true);
                    }
                    else
                    {
                        area.setEnabled(true);
                        fillings.setEnabled(true);
                        depth.setError("Value should be between 0.10 to 9.99");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // This repeats the onTextChanged test with the same limits, so both callbacks
                    // agree on the error left showing.
                    float aa = Float.parseFloat(depth.getText().toString());
                    if(aa>=0.1 && aa<=9.99 )
                    {
                        depth.setError(null);
                        area.setEnabled(true);
                        fillings.setEnabled(true);
                    }
                    else
                    {
                        area.setEnabled(true);
                        fillings.setEnabled(true);
                        depth.setError("Value should be between 0.10 to 9.99");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    float aa = Float.parseFloat(area.getText().toString());
                    // No range hint is shown for area in the ground type; allFieldValidation
                    // checks it there with area_value <= 0 and Validation.istwodigitde.
                    if(!type.equals("ground"))
                    {
                        if(aa>=0 && aa<=99.99 )
                        {
                            area.setError(null);
                        }
                        else
                        {
                            area.setError("Value should be between 0 to 99.99");
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    float aa = Float.parseFloat(area.getText().toString());
                    if(!type.equals("ground"))
                    {
                        // afterTextChanged runs after onTextChanged, so this stricter test (above
                        // 0) decides which error is left showing. An area of 0 ends up flagged,
                        // which matches the area_value <= 0 rejection in allFieldValidation.
                        if(aa>0 && aa<=99.99 )
                        {
                            area.setError(null);
                        }
                        else
                        {
                            area.setError("Value should be between 0 to 99.99");
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        fillings.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Integer.parseInt rejects text such as 2.5, so that input throws, is printed,
                    // and leaves any earlier error in place.
                    int aa = Integer.parseInt(fillings.getText().toString());
                    if(aa>=1 && aa<=5 )
                    {
                        fillings.setError(null);
                    }
                    else
                    {
                        fillings.setError("Value should be between 1 to 5");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int aa = Integer.parseInt(fillings.getText().toString());
                    if(aa>=1 && aa<=5 )
                    {
                        fillings.setError(null);
                    }
                    else
                    {
                        fillings.setError("Value should be between 1 to 5");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        clear = (Button) findViewById(R.id.clear);
        linear_line = (LinearLayout) findViewById(R.id.liner_line);
        linear_line1 = (LinearLayout) findViewById(R.id.liner_line1);
        saveandexit = (Button) findViewById(R.id.saveexit);
        availsurfaceWater = (TextView) findViewById(R.id.availsurfacewater);
        whsGroundwater = (TextView) findViewById(R.id.whsGroundwater);
        totalrechargeground = (TextView) findViewById(R.id.totalrechargeground);
        totalWHS = (TextView) findViewById(R.id.totalwhs);

        SharedPreferences sharedPreferences = getSharedPreferences("cwb", MODE_PRIVATE);
        String estimatedrainfall1 = sharedPreferences.getString("rainfall_oct", "");
        rr_max = sharedPreferences.getString("rr_max", "");

        // The rainfall shown here is also the text getWHSdata stores, and the same string is
        // parsed as a float on Calculate.
        estimatedrainfall.setText(estimatedrainfall1);


        next = (Button) findViewById(R.id.btn_Ok);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button works as a two-state switch keyed on its label: Calculate validates
                // and computes, then relabels itself Next so that the following press opens the
                // save dialog. Any other label does nothing.
                switch (next.getText().toString()) {
                    case "Calculate":
                        // A failed validation leaves the label as Calculate; for the ground type
                        // with an empty depth, allFieldValidation has already started the drains
                        // screen before returning false.
                        if (!allFieldValidation()) {
                            return;
                        } else {

                            float dep = Float.parseFloat(depth.getText().toString());
                            float are = Float.parseFloat(area.getText().toString());
                            float fil = Float.parseFloat(fillings.getText().toString());
                            float est = Float.parseFloat(estimatedrainfall1);
                            float rr = Float.parseFloat(rr_max);
                            // Worked example: depth 2, area 1.5 and fillings 2 give 2 * 1.5 * 2 *
                            // 10000 / 2 = 30000.
                            float availwater = (dep * are * fil * 10000) / 2;

                            // Worked example: rainfall 500, area 1.5, fillings 2 and rr_max 20
                            // give (500 / 1000) * 1.5 * 10000 * 2 * 20 / 100 = 3000.
                            float groundwaterrecharge = ((est / 1000) * (are) * 10000 * fil * (rr)) / 100;


                            float total;

                            // For ground the total adds both parts, for example 30000 + 3000 =
                            // 33000; for other types only the stored water counts, and the
                            // groundwater field shows 0 even though the value was computed.
                            if (type.equals("ground")) {
                                total = availwater + groundwaterrecharge;
                                whsGroundwater.setText(String.valueOf(Math.round(groundwaterrecharge)));
                            } else {
                                total = availwater;
                                whsGroundwater.setText("0");
                            }
                            // The running total grows only here, because the label then switches
                            // to Next and the inputs are locked, so a second Calculate on the same
                            // screen cannot happen.
                            totalRecharge += total;

                            // Shows the result area and the clear and save-and-exit buttons once
                            // results exist.
                            lltotal.setVisibility(View.VISIBLE);
                            clear.setVisibility(View.VISIBLE);
                            linear_line.setVisibility(View.VISIBLE);
                            linear_line1.setVisibility(View.VISIBLE);
                            saveandexit.setVisibility(View.VISIBLE);
                            availsurfaceWater.setText(String.valueOf(Math.round(availwater)));
                            totalrechargeground.setText(String.valueOf(Math.round(total)));
                            totalWHS.setText(String.valueOf(Math.round(totalRecharge)));
                            next.setText("Next");
                            // Locking the inputs keeps the saved row in line with the figures just
                            // shown, since getWHSdata reads the text of these views rather than
                            // the computed floats.
                            structurename.setEnabled(false);
                            area.setEnabled(false);
                            depth.setEnabled(false);
                            fillings.setEnabled(false);
                            status_spin.setEnabled(false);
                            not_usable_spin.setEnabled(false);
                            break;
                        }

                    // Reached only after a successful Calculate; the break at the end of that case
                    // keeps control from falling through to here.
                    case "Next":
                        dialog();
                        break;
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting with the same intent rebuilds the screen from the original extras, so
                // the serial number and running total go back to their values from before this
                // structure's Calculate.
                finish();
                startActivity(getIntent());
            }
        });

        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves this structure's row, calls TEMP_SAVE.addnewRecord with code 9, replaces
                // id with its return value, then opens MainActivity.
                DBCreate_WHS();
                getWHSdata();
                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is "+id);
                id=ts.addnewRecord(formname, id, "9", getApplicationContext());
                System.out.println("return id is"+id);
                Intent i = new Intent(Activity_whs_estimated.this, MainActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Saves the current structure first and then asks whether another follows; the dialog cannot
     * be dismissed by back or an outside touch, so one of its two buttons must be chosen.
     */
    public void dialog() {
        DBCreate_WHS();
        getWHSdata();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptsView = layoutInflater.inflate(R.layout.another_promt_whs, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);

        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iid) {
                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        id=ts.addnewRecord(formname, id, "9", getApplicationContext());
                        Intent i = new Intent(Activity_whs_estimated.this, Activity_whs_estimated.class);
                        i.putExtra("count", String.valueOf(count));
                        i.putExtra("totalrecharge", String.valueOf(totalRecharge));
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                    }
                })
                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iid) {
                        dialog.cancel();
                        dialog2();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Asks about water drains; unlike dialog it can be dismissed by back or an outside touch,
     * which leaves this screen open with the label still reading Next.
     */
    public void dialog2() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptsView = layoutInflater.inflate(R.layout.promt_waterdrain, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);

        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id_) {
                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        // Yes records code 9 and opens the drains screen with its own count and
                        // total both starting at 0.
                        id=ts.addnewRecord(formname, id, "9", getApplicationContext());
                        Intent i = new Intent(Activity_whs_estimated.this, Activity_water_drains.class);
                        i.putExtra("count", "0");
                        i.putExtra("totaldrains", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                    }
                })
                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id_) {
                        dialog.cancel();
                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);
                        // No records code 10 instead and goes straight to crop planning with
                        // zeroed count, water requirement and area.
                        id=ts.addnewRecord(formname, id, "10", getApplicationContext());
                        Intent i = new Intent(Activity_whs_estimated.this, Activity_planforcrop.class);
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
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }



    /**
     * Returns true only when every field holds an accepted value, and shows a toast otherwise. For
     * the ground type an empty depth is not an error but a skip: the code records 9, opens the
     * drains screen and returns false so that Calculate stops there.
     */
    private boolean allFieldValidation() {
        if (type.equals("ground")) {
            if (Validation.hasText(depth)) {
                boolean ret = true;
                System.out.println("depth null call");

                if (!Validation.istext(structurename,true) || !Validation.isnumber(area,true) || !Validation.isnumber(fillings,true)) {
                    Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();
                    ret = false;
                } else {
                    float depth_value = Float.parseFloat(depth.getText().toString());
                    float area_value = Float.parseFloat(area.getText().toString());
                    int fillings_value = Integer.parseInt(fillings.getText().toString());

                    // The ground branch limits the area through Validation.istwodigitde rather
                    // than the 99.99 ceiling used for other types.
                    if (depth_value < 0.1 || depth_value > 9.99 || area_value <= 0 || !Validation.istwodigitde(area,false) || fillings_value < 1 || fillings_value > 5) {
                        Toast.makeText(context, "Please add valid value.", Toast.LENGTH_LONG).show();
                        ret = false;
                    }
                }
                return ret;
            } else {

                // No depth entered: skip straight to the water drains form
                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is "+id);
                id=ts.addnewRecord(formname, id, "9", getApplicationContext());

                Intent i = new Intent(Activity_whs_estimated.this, Activity_water_drains.class);
                i.putExtra("count", "0");
                i.putExtra("totaldrains", "0");
                i.putExtra("formname", formname);
                i.putExtra("id", id);
                i.putExtra("type", type);
                startActivity(i);
                return false;
            }
        }
        else {
            boolean ret = true;
            // Besides the text fields, a status must be picked, and a reason must also be picked
            // when the status is Non-Usable; a null spinner or null selected item counts as
            // missing.
            if (!Validation.istext(structurename,true) || !Validation.isnumber(depth,true) || !Validation.isnumber(area,true) || !Validation.isnumber(fillings,true) || status_spin == null || status_spin.getSelectedItem() == null || (status_spin.getSelectedItem().toString().equals("Non-Usable") && (not_usable_spin == null || not_usable_spin.getSelectedItem() == null))) {
                Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();
                ret = false;
            } else {
                float depth_value = Float.parseFloat(depth.getText().toString());
                float area_value = Float.parseFloat(area.getText().toString());
                int fillings_value = Integer.parseInt(fillings.getText().toString());

                if (depth_value < 0.1 || depth_value > 9.99 || area_value <= 0 || area_value > 99.99 || fillings_value < 1 || fillings_value > 5) {
                    Toast.makeText(context, "Please add valid value.", Toast.LENGTH_LONG).show();
                    ret = false;
                }
            }
            return ret;

        }
    }


    /**
     * Creates whs_estimation1 on first use and seeds it with one row whose id is 9999 and formid
     * is 999; later calls find the table and only log. Any exception is printed and the method
     * returns normally.
     */
    public void DBCreate_WHS() {
        try
        {
             SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);

            boolean tableexist = tableExists(SQLITEDATABASE, "whs_estimation1");

            if (!tableexist) {
                String CreateQuery = "CREATE TABLE IF NOT EXISTS whs_estimation1(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,formid INTEGER,rainfall VARCHAR,rr_max VARCHAR,whsnum VARCHAR,structurename VARCHAR,depth VARCHAR,area VARCHAR,fillings VARCHAR,whsgroundwater VARCHAR,totalrechargeground VARCHAR,totalWHS VARCHAR,availsurfaceWater VARCHAR,status VARCHAR,nonusable VARCHAR);";
                SQLITEDATABASE.execSQL(CreateQuery);
                ContentValues cv = new ContentValues();
                // checkrecord matches on whsnum and formid, and real rows store whsnum as text
                // like S. No. 3, so this seed row with whsnum 0 is never returned as a structure.
                cv.put("id", "9999");
                cv.put("formid","999");
                cv.put("rainfall","0");
                cv.put("rr_max","0");
                cv.put("whsnum","0");
                cv.put("structurename","#delimittext");
                cv.put("depth","#delimitnumber");
                cv.put("area","#delimitnumber");
                cv.put("fillings","#delimitnumber");
                cv.put("availsurfaceWater","0");
                cv.put("whsgroundwater","0");
                cv.put("totalrechargeground","0");
                cv.put("totalWHS","0");
                cv.put("status","0");
                cv.put("nonusable","0");
                SQLITEDATABASE.insert("whs_estimation1", null, cv);

            } else {
                System.out.println("table is already there");
            }
            SQLITEDATABASE.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Counts sqlite_master entries of type table with the given name; a null name, a null or
     * closed database, or a cursor with no first row all give false.
     */
    boolean tableExists(SQLiteDatabase db, String tableName)
    {
        if (tableName == null || db == null || !db.isOpen())
        {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
        if (!cursor.moveToFirst())
        {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }


    public void getWHSdata()  {

        // Values are read from the views, so the stored figures are the rounded strings shown on
        // screen, and whsnum is the full label such as S. No. 3.
        String rainfall1 = estimatedrainfall.getText().toString();
        String whs_num = whsnum.getText().toString();
        String s_name = structurename.getText().toString();
        String dep = depth.getText().toString();
        String area1 = area.getText().toString();
        String fillings1 = fillings.getText().toString();
        String whswater = whsGroundwater.getText().toString();
        String totalrechargeground1 = totalrechargeground.getText().toString();
        String totalWHS1 = totalWHS.getText().toString();
        String availsurfaceWater1 = availsurfaceWater.getText().toString();


        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("formid",id);
        cv.put("rainfall",rainfall1);
        cv.put("rr_max",rr_max);
        cv.put("whsnum",whs_num);
        cv.put("structurename",s_name);
        cv.put("depth",dep);
        cv.put("area",area1);
        cv.put("fillings",fillings1);
        cv.put("availsurfaceWater",availsurfaceWater1);
        cv.put("whsgroundwater",whswater);
        cv.put("totalrechargeground",totalrechargeground1);
        cv.put("totalWHS",totalWHS1);

        // Status defaults to empty and is kept empty if reading the spinner throws; the reason is
        // filled in only when the status is Non-Usable.
        String status_st="";
        String nonuse="";
        try {
            status_st = status_spin.getSelectedItem().toString();
            if(status_st.equals("Non-Usable"))
            {
                nonuse=not_usable_spin.getSelectedItem().toString();
            }
        }
        catch (Exception e)
        {
          status_st="";
        }
        cv.put("status", status_st);
        cv.put("nonusable", nonuse);
        // The handle is closed here because checkrecord opens and closes its own handle in the
        // same field.
        SQLITEDATABASE.close();

        // checkrecord must run before the update because it sets primary_id, which the where
        // clause uses. Saving the same serial twice for one form, as happens when Next and then
        // save-and-exit both run on this screen, therefore updates one row instead of adding a
        // second.
        if (!checkrecord(whs_num)) {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            SQLITEDATABASE.insert("whs_estimation1", null, cv);
            System.out.println(whs_num + "inserted");
        }else {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            SQLITEDATABASE.update("whs_estimation1", cv, "id=" + primary_id, null);
            System.out.println(whs_num + "updated");
        }
        SQLITEDATABASE.close();
    }

    /**
     * Looks up a row by serial text and form id; on a match it stores that row's id in primary_id
     * and returns true. A failed query is printed and treated as no match, so the caller inserts.
     */
    public boolean checkrecord(String whs_num) {
        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        String SQLiteQuery = "SELECT * FROM " + "whs_estimation1" + " WHERE " + "whsnum" + "=?" + " AND " + "formid" + "=?";
        Cursor cursor;

        try {
            cursor = SQLITEDATABASE.rawQuery(SQLiteQuery, new String[]{whs_num, String.valueOf(id)});
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("exception");
            SQLITEDATABASE.close();
            return false;
        }

        if (cursor.getCount() > 0) {
           cursor.moveToFirst();
            // Only the first match is read, so if several rows share the serial and form id, only
            // that one is ever updated.
            primary_id=(cursor.getString(cursor.getColumnIndex("id")));

            System.out.println("whs true");
            cursor.close();
            SQLITEDATABASE.close();
            return true;

        } else {
            System.out.println("whs false");
            cursor.close();
            SQLITEDATABASE.close();
            return false;
        }
    }
}

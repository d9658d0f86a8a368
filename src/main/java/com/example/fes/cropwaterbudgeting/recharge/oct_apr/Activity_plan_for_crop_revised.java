/*
 * Collects one crop's irrigation inputs per screen for a revised crop plan, computes that crop's
 * water requirement, and chains fresh launches of this same activity so running totals of area and
 * water build up crop by crop. Each launch reads its crop number and the totals so far from intent
 * extras. Calculate adds this crop to the totals, locks the inputs and turns the button into Next.
 * Saving writes or updates the crop's row in the planforcrop_revised2 table of cwb_db, keyed by
 * crop label and form id. Finishing derives influence percentages from two areas in the cwb
 * preferences, stores them, records the form through TEMP_SAVE and moves on to the main or balance
 * screen.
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

/**
 * One screen per crop; the screen for crop n+1 is a new instance of this class that gets crop n's
 * running totals as extras.
 */
public class Activity_plan_for_crop_revised extends AppCompatActivity {
    /**
     * Each database method opens cwb_db into this field and closes it again, so no connection is
     * held between calls.
     */
    SQLiteDatabase SQLITEDATABASE;
    final Context context = this;
    /**
     * Water requirement of the crop on this screen, set only by Calculate and not read after the
     * running total is updated.
     */
    private float waterReq;

    Button clear, saveandexit;

    /**
     * Running totals over every crop so far, seeded from the intent and grown by this crop's area
     * and water on Calculate; they are passed on to the next crop screen and stored with each row.
     */
    private float totalWaterRequired, totalArea;
    LinearLayout linear_capacity, linear_line, linear_line1, linear_number, lltotal;
    Spinner method_of_irr, capacity_spin;

    /**
     * capacity_arr and capacity_open_id are parallel lists: index k of one pairs with index k of
     * the other, so the two must keep the same length and order.
     */
    ArrayList capacity_arr = new ArrayList();
    ArrayList capacity_open_id = new ArrayList();
    ArrayList method_of_irr_arr = new ArrayList();
    ArrayList method_of_irr_id = new ArrayList();

    Button next;
    TextView totalrequirement;


    TextView header, cropnum, waterRequired, discharge_irr, txt_no_of_spri_nozzle;
    EditText nameofcrop, nooffarmer, areaha, irrigationnum, pumpinghours, dischargeirrigationpump, et_numberof;
    /**
     * Row id of this crop's existing table row, set only by checkrecord when a match is found and
     * used as the update key.
     */
    String primary_id;
    private String formname;
    /**
     * One-based crop number shown on this screen, one more than the count extra received.
     */
    private int count;



    /**
     * Form id sent as an extra, used as formid in the table and replaced by whatever
     * TEMP_SAVE.addnewRecord returns.
     */
    private String id;

    private String type;


    /**
     * Current method name, label of the chosen capacity, and discharge value tied to that
     * capacity; capacity_discharge stays null until a capacity is picked.
     */
    private String method_irr_string,capacity_open_string,capacity_discharge;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar home arrow behaves the same as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_planforcrop);
        capacity_arr.clear();
        capacity_open_id.clear();
        method_of_irr_arr.clear();
        // Order here fixes spinner positions 1 to 3; position 0 is the adapter's placeholder row.
        method_of_irr_arr.add("Flood");
        method_of_irr_arr.add("Sprinkler");
        method_of_irr_arr.add("Drip");
        capacity_arr.add("1 HP");
        capacity_arr.add("2 HP");
        capacity_arr.add("3 HP");
        capacity_arr.add("4 HP");
        capacity_arr.add("5 HP");
        capacity_arr.add("6 HP");
        capacity_arr.add("7.5 HP");
        capacity_arr.add("8 HP");
        capacity_arr.add("10 HP");
        // Each entry is the matching capacity times 8000, e.g. 7.5 HP gives 60000 and 10 HP gives
        // 80000; these fill the pump discharge field for Flood.
        capacity_open_id.add("8000");
        capacity_open_id.add("16000");
        capacity_open_id.add("24000");
        capacity_open_id.add("32000");
        capacity_open_id.add("40000");
        capacity_open_id.add("48000");
        capacity_open_id.add("60000");
        capacity_open_id.add("64000");
        capacity_open_id.add("80000");
        Intent mIntent = getIntent();
        // The count, totalWaterrequired and area extras must be present and numeric, or parsing
        // throws and the screen fails to open. Example: count "0" shows S. No. 1, and that 1 is
        // what the next screen receives.
        count = Integer.parseInt(mIntent.getStringExtra("count"))+1;
        // The extra key names here must match those put by the yes button of the dialog, including
        // the lower-case r in totalWaterrequired.
        totalWaterRequired= Float.parseFloat(mIntent.getStringExtra("totalWaterrequired"));
        totalArea= Float.parseFloat(mIntent.getStringExtra("area"));
        formname= mIntent.getStringExtra("formname");
        id= mIntent.getStringExtra("id");
        type= mIntent.getStringExtra("type");


        // getSupportActionBar gives null when the theme has no action bar, so these calls depend
        // on the theme providing one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        header = (TextView) findViewById(R.id.plan_for_crop_txt);

        header.setText(R.string.planofcrop_revised);
        cropnum = (TextView) findViewById(R.id.cropnumber);
        // This label text is also the key that checkrecord matches against the cropnum column, so
        // changing its format changes which saved rows are found.
        cropnum.setText("S. No. " + count);
        nameofcrop = (EditText) findViewById(R.id.nameofcrop);
        nooffarmer = (EditText) findViewById(R.id.nooffarmer);
        areaha = (EditText) findViewById(R.id.areaha);
        irrigationnum = (EditText) findViewById(R.id.irrigationnum);
        pumpinghours = (EditText) findViewById(R.id.pumpinghours);
        discharge_irr = (TextView) findViewById(R.id.discharge_irr);
        linear_number = (LinearLayout) findViewById(R.id.linear_number);
        txt_no_of_spri_nozzle = (TextView) findViewById(R.id.no_of_sp_nozzle);
        et_numberof = (EditText) findViewById(R.id.numberof);
        method_of_irr = (Spinner) findViewById(R.id.method_of_irr);
        linear_capacity = (LinearLayout) findViewById(R.id.linear_capacity);
        linear_capacity.setVisibility(View.GONE);
        dischargeirrigationpump = (EditText) findViewById(R.id.dischargeirrigationpump);
        // The discharge field is never typed into; its value comes only from the method or
        // capacity spinner listeners.
        dischargeirrigationpump.setEnabled(false);

        next = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        linear_line = (LinearLayout) findViewById(R.id.liner_line);
        linear_line1 = (LinearLayout) findViewById(R.id.liner_line1);
        saveandexit = (Button) findViewById(R.id.saveexit);


        capacity_spin = (Spinner) findViewById(R.id.capacity_hp);
        // Both spinners are wrapped in NothingSelectedSpinnerAdapter, which adds a placeholder row
        // at position 0, so the listeners read list index position - 1.
        ArrayAdapter capacity_spin_arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_form, capacity_arr);
        capacity_spin_arrayAdapter.setDropDownViewResource(R.layout.dropdown_form);
        capacity_spin.setAdapter(new NothingSelectedSpinnerAdapter(capacity_spin_arrayAdapter, R.layout.nothing_selected, this));
        ArrayAdapter method_of_irr_spin_arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_form, method_of_irr_arr);
        method_of_irr_spin_arrayAdapter.setDropDownViewResource(R.layout.dropdown_form);
        method_of_irr.setAdapter(new NothingSelectedSpinnerAdapter(method_of_irr_spin_arrayAdapter, R.layout.nothing_selected, this));


        method_of_irr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // position 0 is the "nothing selected" row
                    method_irr_string = String.valueOf(method_of_irr_arr.get(i - 1));
                    // Flood takes the discharge of the capacity picked, empty until one is.
                    if(!method_irr_string.equals("Flood")){

                        // Sprinkler and Drip hide the capacity picker and show the
                        // count-of-nozzles input, which then becomes the fifth factor of the water
                        // formula.
                        linear_capacity.setVisibility(View.GONE);
                        capacity_spin.setVisibility(View.GONE);
                        linear_number.setVisibility(View.VISIBLE);

                        if(method_irr_string .equals("Sprinkler")){
                            txt_no_of_spri_nozzle.setText("No. of sprinkler nozzles used to irrigate once/ per hectare");
                            discharge_irr.setText("Discharge rate of single nozzle (litre/ hour)");
                            // Preset nozzle discharge for Sprinkler, used as d in the non-Flood
                            // formula.
                            dischargeirrigationpump .setText("840");

                        }
                        else {
                            txt_no_of_spri_nozzle.setText("No. of drippers used to irrigate once/ per hectare");
                            discharge_irr.setText("Discharge rate of single nozzle (litre/ hour)");
                            // Preset dripper discharge for Drip, used as d in the non-Flood
                            // formula.
                            dischargeirrigationpump .setText("4");

                        } }
                        else {
                        // Flood swaps the nozzle-count input for the capacity picker, so
                        // et_numberof is neither validated nor used in the Flood formula.
                        linear_number.setVisibility(View.GONE);
                        linear_capacity.setVisibility(View.VISIBLE);
                        capacity_spin.setVisibility(View.VISIBLE);
                        discharge_irr.setText("Discharge rate of irrigation pump (litres/ hour)");
                        dischargeirrigationpump .setText(capacity_discharge);
                        dischargeirrigationpump .setVisibility(View.VISIBLE);
}


                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                    }
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });


        capacity_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Position i maps to list index i - 1 in both parallel lists, e.g. position 5
                    // gives "5 HP" and "40000".
                    capacity_open_string = String.valueOf(capacity_arr.get(i - 1));
                    capacity_discharge = String.valueOf(capacity_open_id.get(i - 1));
                    dischargeirrigationpump .setText(capacity_discharge );
                    dischargeirrigationpump .setEnabled(false);


                    String capacity_string = capacity_spin.getSelectedItem().toString();
                }

                catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                    }
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });


        irrigationnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Inline error only; it does not block Calculate, which checks the same 1 to
                    // 99 range itself. Text that is not a whole number, such as an empty field,
                    // throws before setError, so any earlier error message stays shown.
                    int aa = Integer.parseInt(irrigationnum.getText().toString());
                    if(aa>=1 && aa <=99){
                        irrigationnum.setError(null);
                    }else {
                        irrigationnum.setError("Value should be between 1 to 99");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // Same check as afterTextChanged, so it runs twice per edit with the same
                    // outcome.
                    int aa = Integer.parseInt(irrigationnum.getText().toString());
                    if(aa>=1 && aa <=99){
                        irrigationnum.setError(null);
                    }else {
                        irrigationnum.setError("Value should be between 1 to 99");

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        pumpinghours.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // For an int, aa > 0 is the same lower bound as aa >= 1, matching the message
                    // and allFieldValidation.
                    int aa = Integer.parseInt(pumpinghours.getText().toString());
                    if(aa>0 && aa <=99){
                        pumpinghours.setError(null);
                    }else {
                        pumpinghours.setError("Value should be between 1 to 99");

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    int aa = Integer.parseInt(pumpinghours.getText().toString());
                    if(aa>0 && aa <=99){
                        pumpinghours.setError(null);
                    }else {
                        pumpinghours.setError("Value should be between 1 to 99");

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        totalrequirement = (TextView)findViewById(R.id.totalrequirement);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting with the same intent brings back the totals received, so this crop's
                // Calculate result, which lived only in the fields, is dropped.
                finish();
                startActivity(getIntent());

            }
        });

        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The table must exist before the row is written, so creation runs first; the row
                // write reads the widgets and needs a method of irrigation selected.
                DBCreate_planforcrop_revised();
                getplanforcrop_reviseddata();
                SharedPreferences sss = getSharedPreferences("cwb", MODE_PRIVATE);
                float area_without = Float.parseFloat(sss.getString("area_without_Treatment", ""));
                float area_with = Float.parseFloat(sss.getString("area_with_Treatment", ""));
                float totalarea_rf = area_with + area_without;
                System.out.println("area" + totalarea_rf);
                System.out.println("totalarea of agri" + totalArea);
                // Both areas must already be stored as numbers under these keys, since the
                // empty-string default cannot be parsed. Their sum, decimals kept, is the divisor.
                // Only a sum of 0 makes the float divisions give Infinity or NaN instead of
                // throwing. Example: with 60 and 40 stored and a crop area of 25, the divisor is
                // 100, influence 25, non-agriculture 75, its share 75, 30% of it 22.5, and total
                // influence 47.5.
                float influence_of_agri_area = (totalArea / totalarea_rf) * 100;
                System.out.println("influence_of_agri" + influence_of_agri_area);
                float nonagriculture_area = totalarea_rf - totalArea;
                System.out.println("nonagriculture_area" + nonagriculture_area);
                float per_of_non_agri = (nonagriculture_area / totalarea_rf) * 100;
                System.out.println("per_of_non_agri" + per_of_non_agri);
                float thirty_per_influ = ((per_of_non_agri * 30) / 100);
                System.out.println("thirty_per_influ" + thirty_per_influ);
                float total_influence = influence_of_agri_area + thirty_per_influ;
                System.out.println("total_influence" + total_influence);


                // Results are stored as strings under keys ending in _revised; commit writes
                // synchronously, so they are in place before the next screen starts.
                SharedPreferences pref = getSharedPreferences("cwb", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("influence_of_agri_area_revised", String.valueOf(influence_of_agri_area));
                editor.putString("nonagriculture_area_revised", String.valueOf(nonagriculture_area));
                editor.putString("per_of_non_agri_revised", String.valueOf(per_of_non_agri));
                editor.putString("thirty_per_influ_revised", String.valueOf(thirty_per_influ));
                editor.putString("total_influence_revised", String.valueOf(total_influence));

                editor.commit();


                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is "+id);
                // The value returned for the form id replaces id; the "13" argument is passed as
                // is.
                id = ts.addnewRecord(formname, id, "13", getApplicationContext());
                System.out.println("return id is"+id);

                Intent i = new Intent(Activity_plan_for_crop_revised.this, MainActivity.class);
                startActivity(i);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the screen state: "Calculate" before a result,
                // "Next" after. These literals must match the text set below and the button's
                // initial text, or clicks do nothing.
                switch (next.getText().toString()) {
                    case "Calculate":
                        // The && short-circuits, so the method check and its toasts run only after
                        // all fields pass; both checks can show "All fields are mandatory."
                        if (allFieldValidation() && checkMethodofIrrigation()) {

                            lltotal.setVisibility(View.VISIBLE);
                            clear.setVisibility(View.VISIBLE);
                            linear_line.setVisibility(View.VISIBLE);
                            linear_line1.setVisibility(View.VISIBLE);
                            saveandexit.setVisibility(View.VISIBLE);

                            // Validation has already passed, so these fields hold numbers;
                            // irrigations and hours are whole numbers from 1 to 99.
                            float area = Float.parseFloat(areaha.getText().toString());
                            float b = Float.parseFloat(irrigationnum.getText().toString());
                            float c = Float.parseFloat(pumpinghours.getText().toString());
                            if (method_irr_string.equals("Flood")) {
                                float d = Float.parseFloat(dischargeirrigationpump.getText().toString());

                                // Flood water = area × irrigations × hours × pump discharge /
                                // 1000. Example: 2 ha, 5 irrigations, 4 hours, 1 HP (8000) gives
                                // 2×5×4×8000/1000 = 320.
                                waterReq = ((area * b * c * d) / 1000);
                            } else {
                                float d = Float.parseFloat(dischargeirrigationpump.getText().toString());
                                float e = Float.parseFloat(et_numberof.getText().toString());

                                // Sprinkler and Drip also multiply by the nozzle count. Example: 1
                                // ha, 3 irrigations, 2 hours, Sprinkler 840, 10 nozzles gives
                                // 1×3×2×840×10/1000 = 50.4.
                                waterReq = ((area * b * c * d * e) / 1000);
                            }
float total=waterReq;
                            // Only the displayed figure is rounded; 50.4 shows as 50 while the
                            // running total gains the full 50.4.
                            totalrequirement.setText(String.valueOf(Math.round(total)));
                            // This runs once per screen because the label then changes to Next, so
                            // a crop is never added to the totals twice.
                            totalWaterRequired=totalWaterRequired+total;
                            totalArea=totalArea+area;

                            next.setText("Next");
                            // All inputs are locked so the row saved later matches the figures
                            // that were calculated.
                            nameofcrop.setEnabled(false);
                            areaha.setEnabled(false);
                            irrigationnum.setEnabled(false);
                            pumpinghours.setEnabled(false);
                            dischargeirrigationpump.setEnabled(false);
                            capacity_spin.setEnabled(false);
                            nooffarmer.setEnabled(false);
                            et_numberof.setEnabled(false);
                            method_of_irr.setEnabled(false);

                        } else {

                            Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "Next":
                        // Each press of Next saves this crop and asks whether to add another;
                        // repeated presses update the same row because checkrecord finds it.
                        dialog();
                        break;
                }
            }

        });


    }

    /**
     * Looks the name up in sqlite_master with bound parameters; a null name, a null database or a
     * closed database all give false without querying.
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
     * Opens cwb_db, creates planforcrop_revised2 with a seed row only when the table is absent,
     * and closes it. Errors are printed and not passed on, so callers go on to write rows either
     * way.
     */
    public void DBCreate_planforcrop_revised() {

        try {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);

            if (!tableExists(SQLITEDATABASE, "planforcrop_revised2")) {
                // IF NOT EXISTS is redundant after the tableExists check, but keeps the statement
                // harmless if the table appears between the two.
                SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS planforcrop_revised2(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,formid INTEGER,cropnum VARCHAR," +
                        "nameofcrop VARCHAR,nooffarmer VARCHAR,areaha VARCHAR," +
                        "irrigationnum VARCHAR,pumpinghours VARCHAR,dischargeirrigationpump VARCHAR," +
                        "waterRequired VARCHAR,totalrequirement VARCHAR,grandtotalreq VARCHAR,grandtotalarea VARCHAR,capacity VARCHAR);");
                // The seed row fills the text columns with placeholder strings and leaves
                // waterRequired unset.
                ContentValues cv = new ContentValues();
                // With AUTOINCREMENT, an explicit id of 9999 makes later inserts get ids from
                // 10000 upward.
                cv.put("id", "9999");
                cv.put("formid", "999");
                cv.put("cropnum", "0");
                cv.put("nameofcrop", "#delimittext");
                cv.put("nooffarmer", "#delimitnumber");
                cv.put("areaha", "#delimitnumber");
                cv.put("irrigationnum", "#delimitnumber");
                cv.put("pumpinghours", "#delimitnumber");
                cv.put("dischargeirrigationpump", "#delimitnumber");

                cv.put("totalrequirement", "0");
                cv.put("grandtotalreq", "0");
                cv.put("grandtotalarea", "0");
                cv.put("capacity", "0");

                SQLITEDATABASE.insert("planforcrop_revised2", null, cv);
            } else {
                System.out.println("table is already there");

            }
            // Not reached when an exception is thrown above, since the catch only prints.
            SQLITEDATABASE.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    // Checks that a method of irrigation is chosen and that its dependent input is filled in;
    // shows a toast if not.
    private boolean checkMethodofIrrigation() {
        boolean ret = true;
        // Sprinkler and Drip need a numeric nozzle count; Flood needs a capacity picked; no method
        // at all gives its own toast.
        if (method_of_irr != null && method_of_irr.getSelectedItem() != null) {
            if (!method_of_irr.getSelectedItem().toString().equals("Flood")) {
                if(!Validation.isnumber(et_numberof, true)) {
                    Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();
                    ret = false;
                }


            } else if (capacity_spin != null && capacity_spin.getSelectedItem() != null) {
                ret = true;

            } else {
                Toast.makeText(context, "Please select average capacity of irrigation pump .", Toast.LENGTH_LONG).show();
                ret = false;
            }
        } else {
            Toast.makeText(context, "Please select method of irrigation.", Toast.LENGTH_LONG).show();
            ret = false;
        }
        return ret;
    }




    // Checks that no field is left blank and that the values are in range;
    // shows a toast if not.
    private boolean allFieldValidation() {
        boolean ret = true;

        // Validation.istext and isnumber are called with true for every field, and any single
        // failure gives one shared toast.
        if (!Validation.istext(nameofcrop, true) || !Validation.isnumber(nooffarmer, true) || !Validation.isnumber(areaha, true) ||
                !Validation.isnumber(irrigationnum, true) || !Validation.isnumber(pumpinghours, true) || !Validation.isnumber(dischargeirrigationpump, true)) {
            ret = false;
            Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();

        } else {
            // Reached only after isnumber has passed for both fields; bounds are 1 to 99 inclusive
            // for both, the same as the inline watchers.
            int irrigationnum_int = Integer.parseInt(irrigationnum.getText().toString());
            int pumpinghours_int = Integer.parseInt(pumpinghours.getText().toString());
            if (irrigationnum_int < 1 || irrigationnum_int > 99 || pumpinghours_int <= 0 || pumpinghours_int > 99) {
                ret = false;
                Toast.makeText(context, "Please add valid values.", Toast.LENGTH_LONG).show();

            }
        }
        return ret;
    }


    /**
     * Saves the current crop before the dialog opens, so the row exists whichever button is
     * chosen.
     */
    public void dialog() {
        DBCreate_planforcrop_revised();
        getplanforcrop_reviseddata();
        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(context);
        final View promptsView = layoutInflater.inflate(R.layout.prompt_planforcrop, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);

        // The button labelled yes is set as the negative button and the one labelled no as the
        // positive, so the actions go by label, not by button role.
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            // Yes records the form, then opens a new crop screen carrying the
                            // running totals, form name, id and type.
                            public void onClick(DialogInterface dialog, int iid) {
                                TEMP_SAVE ts = new TEMP_SAVE();
                                System.out.println("here id is "+id);
                                id = ts.addnewRecord(formname, id, "13", getApplicationContext());
                                // count already holds this screen's number, so the next screen
                                // adds one more, e.g. screen 2 passes "2" and the next shows S.
                                // No. 3.
                                Intent i = new Intent(Activity_plan_for_crop_revised.this, Activity_plan_for_crop_revised.class)
                                        .putExtra("count",String.valueOf(count))
                                        .putExtra("area",String.valueOf(totalArea))
                                        .putExtra("totalWaterrequired",String.valueOf(totalWaterRequired))
                                        .putExtra("formname",formname)
                                        .putExtra("id",id)
                                        .putExtra("type",type);
                                startActivity(i);

                            }
                        });
        alertDialogBuilder.setPositiveButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    // No ends the crop list; it computes the same influence figures as
                    // save-and-exit from the running area, which by now includes this crop.
                    public void onClick(DialogInterface dialog, int iid) {
                        dialog.cancel();

                        SharedPreferences sss = getSharedPreferences("cwb", MODE_PRIVATE);
                        float area_without = Float.parseFloat(sss.getString("area_without_Treatment", ""));
                        float area_with = Float.parseFloat(sss.getString("area_with_Treatment", ""));
                        float totalarea_rf = area_with + area_without;
                        System.out.println("area" + totalarea_rf);
                        System.out.println("totalarea of agri" + totalArea);
                        // Example with 80 and 20 stored and a running crop area of 40: divisor
                        // 100, influence 40, non-agriculture 60, its share 60, 30% of that 18,
                        // total influence 58. A crop area above the divisor makes the
                        // non-agriculture values negative, e.g. 120 of 100 gives a total of 114.
                        float influence_of_agri_area = (totalArea / totalarea_rf) * 100;
                        System.out.println("influence_of_agri" + influence_of_agri_area);
                        float nonagriculture_area = totalarea_rf - totalArea;
                        System.out.println("nonagriculture_area" + nonagriculture_area);
                        float per_of_non_agri = (nonagriculture_area / totalarea_rf) * 100;
                        System.out.println("per_of_non_agri" + per_of_non_agri);
                        float thirty_per_influ = ((per_of_non_agri * 30) / 100);
                        System.out.println("thirty_per_influ" + thirty_per_influ);
                        float total_influence = influence_of_agri_area + thirty_per_influ;
                        System.out.println("total_influence" + total_influence);


                        SharedPreferences pref = getSharedPreferences("cwb", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("influence_of_agri_area_revised", String.valueOf(influence_of_agri_area));
                        editor.putString("nonagriculture_area_revised", String.valueOf(nonagriculture_area));
                        editor.putString("per_of_non_agri_revised", String.valueOf(per_of_non_agri));
                        editor.putString("thirty_per_influ_revised", String.valueOf(thirty_per_influ));
                        editor.putString("total_influence_revised", String.valueOf(total_influence));
                        editor.commit();


                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is "+id);

                        id = ts.addnewRecord(formname, id, "13", getApplicationContext());


                        // Only formname, id and type go on; the totals reach later screens through
                        // the saved row and the preferences written above.
                        Intent i = new Intent(Activity_plan_for_crop_revised.this, Activity_balance_making_revised.class)

                                .putExtra("formname",formname)
                                .putExtra("id",id)
                                .putExtra("type",type);
                        startActivity(i);

                    }
                });
        // Together with the builder's setting, neither back nor an outside touch closes the
        // dialog, so the user must pick a button.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Reads the current widget values into one row and inserts it, or updates the row checkrecord
     * finds for the same crop label and form id.
     */
    public void getplanforcrop_reviseddata() {
        String cropnum_label = cropnum.getText().toString();
        String nameofcrop1 = nameofcrop.getText().toString();
        String nooffarmer1 = nooffarmer.getText().toString();
        String areaha1 = areaha.getText().toString();
        String irrigationnum1 = irrigationnum.getText().toString();
        String pumpinghours1 = pumpinghours.getText().toString();
        String capacity_str ;
        // The capacity column joins the method and its detail with "PPP": the capacity item for
        // Flood, the nozzle count otherwise, e.g. SprinklerPPP10.
        if (method_of_irr.getSelectedItem().toString().equals("Flood")) {
            capacity_str = method_of_irr.getSelectedItem().toString();
            capacity_str = capacity_str + "PPP" + capacity_spin.getSelectedItem().toString();
        } else {
            capacity_str = method_of_irr.getSelectedItem().toString();
            capacity_str = capacity_str + "PPP" + et_numberof.getText().toString();
        }
        String dischargeirrigationpump1 = dischargeirrigationpump.getText().toString();
        // This is the rounded figure from Calculate, so the row stores 50 while grandtotalreq
        // carries the unrounded sum.
        String totalrequirement1 = totalrequirement.getText().toString();


        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("formid", id);
        cv.put("cropnum", cropnum_label);
        cv.put("nameofcrop", nameofcrop1);
        cv.put("nooffarmer", nooffarmer1);
        cv.put("areaha", areaha1);
        cv.put("irrigationnum", irrigationnum1);
        cv.put("pumpinghours", pumpinghours1);
        cv.put("dischargeirrigationpump", dischargeirrigationpump1);
        cv.put("totalrequirement", totalrequirement1);
        // The running totals after this crop are stored on every row, so the latest crop's row
        // holds the totals up to it.
        cv.put("grandtotalreq",totalWaterRequired);
        cv.put("grandtotalarea",totalArea);
        cv.put("capacity", capacity_str);
        System.out.println("total area is " + totalArea);
        System.out.println("total water is " + totalWaterRequired);

        SQLITEDATABASE.close();
        // checkrecord must run before the update because it sets primary_id, which the update uses
        // as its key.
        if (checkrecord(cropnum_label) == false) {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            SQLITEDATABASE.insert("planforcrop_revised2", null, cv);
            System.out.println(cropnum_label + "inserted");
        } else {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            // Updates only the row found by checkrecord, so saving the same screen again
            // overwrites rather than duplicates.
            SQLITEDATABASE.update("planforcrop_revised2", cv, "id=" + primary_id, null);
            System.out.println(cropnum_label + "updated");

        }
        SQLITEDATABASE.close();
    }

    /**
     * Looks for a row with this crop label and the current form id; on a match it stores that
     * row's id in primary_id. A query error returns false, which sends the caller to insert.
     */
    public boolean checkrecord(String cropnum_label) {
        String SQLiteQuery;
        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        SQLiteQuery = "SELECT * FROM planforcrop_revised2 WHERE cropnum=? AND formid=?";
        Cursor cursor;
        try {
            // Bound parameters keep the label text out of the SQL; a null id is bound as the text
            // "null".
            cursor = SQLITEDATABASE.rawQuery(SQLiteQuery, new String[]{cropnum_label, String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("exception");
            SQLITEDATABASE.close();
            return false;
        }
        // Only the first matching row is read, so with duplicates only that row's id is used for
        // updates.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            primary_id = cursor.getString(cursor.getColumnIndex("id"));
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

}

/*
 * Collects one crop's irrigation plan per screen, computes its water requirement and stores it as
 * a row in the SQLite table planforcrop2 of the cwb_db database. Each screen receives a crop count
 * and running totals of area and water as intent extras. Calculate adds this crop to those totals.
 * Adding another crop relaunches this same activity with the new totals. The Next button's label
 * drives a two-step flow: "Calculate" validates, computes and locks the inputs, then "Next" saves
 * the row and asks whether to continue. Finishing, through the dialog or Save & Exit, compares the
 * summed crop area with a reference area read from the "cwb" preferences, stores the resulting
 * influence percentages there, and passes the form id to TEMP_SAVE.addnewRecord before moving on.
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

public class Activity_planforcrop extends AppCompatActivity {
    /**
     * Alias for this activity, used as the Context for toasts, the layout inflater and the dialog
     * builder.
     */
    final Context context = this;
    TextView cropnum;
    EditText nameofcrop, nooffarmer, areaha, irrigationnum, pumpinghours, dischargeirrigationpump;
    Spinner capacity_spin, method_of_irr;
    ArrayList capacity_arr = new ArrayList();
    /**
     * Parallel to capacity_arr: the label at index i pairs with the discharge at index i, so both
     * lists must keep the same order and length.
     */
    ArrayList capacity_open_id = new ArrayList();
    ArrayList method_of_irr_arr = new ArrayList();
    ArrayList method_of_irr_id = new ArrayList();
    Button next, clear, saveandexit;
    LinearLayout linear_capacity, linear_number, linear_line, lltotal, linear_line1;
    /**
     * Serial number of the crop on this screen. It is one more than the incoming extra and is
     * forwarded unchanged, so each relaunch adds one again.
     */
    private int count;
    TextView totalrequirement;
    /**
     * waterReq is this crop's unrounded requirement. totalWaterRequired is the running sum over
     * all crops, and it includes this crop once Calculate has run.
     */
    private float waterReq, totalWaterRequired;
    /**
     * capacity_discharge stays null until a capacity is picked. The Flood branch of the method
     * listener copies it into the discharge field.
     */
    private String capacity_open_string, capacity_discharge, method_irr_string;
    /**
     * Running sum of crop areas in hectares. It is carried between screens like totalWaterRequired
     * and grows in Calculate.
     */
    private float totalArea;
    TextView waterRequired;
    EditText et_numberof;
    TextView txt_no_of_spri_nozzle, discharge_irr;
    /**
     * id is the form id stored as formid on every crop row. It is reassigned from each
     * TEMP_SAVE.addnewRecord result before being forwarded.
     */
    private String formname, id, type;
    SQLiteDatabase SQLITEDATABASE;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            // The action bar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planforcrop);

        capacity_arr.clear();
        capacity_open_id.clear();
        method_of_irr_arr.clear();

        // The text "Flood" is compared by value in several places, and the listener finds entries
        // by spinner position minus one, so order and spelling matter.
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

        // Each entry is 8000 times the horsepower of the label at the same index, e.g. "7.5 HP" at
        // index 6 pairs with 60000.
        capacity_open_id.add("8000");
        capacity_open_id.add("16000");/*8000*2*/
        capacity_open_id.add("24000"); /*8000*3*/
        capacity_open_id.add("32000");/*8000*4*/
        capacity_open_id.add("40000");/*8000*5*/
        capacity_open_id.add("48000");/*8000*6*/
        capacity_open_id.add("60000");/*8000*7.5*/
        capacity_open_id.add("64000"); /*8000*8*/
        capacity_open_id.add("80000");/*8000*10*/

        Intent intent = getIntent();
        // The incoming count is the number of crops already entered, e.g. receiving "2" labels
        // this screen "S. No. 3". A missing or non-integer extra makes parseInt throw here.
        count = Integer.parseInt(intent.getStringExtra("count")) + 1;
        // Both totals must arrive as numeric strings, otherwise Float.parseFloat throws and the
        // activity fails to start.
        totalWaterRequired = Float.parseFloat(intent.getStringExtra("totalWaterrequired"));
        totalArea = Float.parseFloat(intent.getStringExtra("area"));
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        cropnum = (TextView) findViewById(R.id.cropnumber);
        cropnum.setText("S. No. " + count);
        nameofcrop = (EditText) findViewById(R.id.nameofcrop);
        nooffarmer = (EditText) findViewById(R.id.nooffarmer);
        areaha = (EditText) findViewById(R.id.areaha);
        irrigationnum = (EditText) findViewById(R.id.irrigationnum);
        pumpinghours = (EditText) findViewById(R.id.pumpinghours);
        discharge_irr = (TextView) findViewById(R.id.discharge_irr);
        linear_number = (LinearLayout) findViewById(R.id.linear_number);
        txt_no_of_spri_nozzle=(TextView) findViewById(R.id.no_of_sp_nozzle);
        et_numberof = (EditText) findViewById(R.id.numberof);
        dischargeirrigationpump = (EditText) findViewById(R.id.dischargeirrigationpump);
        // The discharge field is read-only. Its value comes only from the method spinner, as a
        // fixed value, or from the capacity spinner.
        dischargeirrigationpump.setEnabled(false);
        method_of_irr = (Spinner) findViewById(R.id.method_of_irr);
        capacity_spin = (Spinner) findViewById(R.id.capacity_hp);

        linear_capacity = (LinearLayout) findViewById(R.id.linear_capacity);
        // The capacity row starts hidden and is shown only when Flood is chosen.
        linear_capacity.setVisibility(View.GONE);

        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_form, capacity_arr);
        arrayAdapter.setDropDownViewResource(R.layout.dropdown_form);
        // The listeners below index capacity_arr with position - 1, so position 0 of this wrapped
        // adapter has no list entry of its own.
        capacity_spin.setAdapter(
                new NothingSelectedSpinnerAdapter(arrayAdapter, R.layout.nothing_selected, this));


        ArrayAdapter arrayAdapter_method_of_irr = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_form, method_of_irr_arr);
        arrayAdapter_method_of_irr.setDropDownViewResource(R.layout.dropdown_form);
        method_of_irr.setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapter_method_of_irr, R.layout.nothing_selected, this));

        method_of_irr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                                        try {
                                                            // At position 0, get(-1) throws. The catch below
                                                            // swallows it, so the screen is left as it was.
                                                            method_irr_string = String.valueOf(method_of_irr_arr.get(position - 1));
                                                            // Sprinkler and Drip share one layout: the capacity
                                                            // row is hidden, the count row is shown and a fixed
                                                            // per-nozzle discharge goes into the read-only
                                                            // field.
                                                            if(!method_irr_string.equals("Flood")) {
                                                                linear_capacity.setVisibility(View.GONE);
                                                                capacity_spin.setVisibility(View.GONE);

                                                                linear_number.setVisibility(View.VISIBLE);
                                                                if(method_irr_string.equals("Sprinkler")) {
                                                                    txt_no_of_spri_nozzle.setText("No. of sprinkler nozzles used to irrigate once/ per hectare");
                                                                    discharge_irr.setText("Discharge rate of single nozzle (litre/ hour)");
                                                                    // This value becomes d in the non-flood formula in
                                                                    // Calculate, where it is multiplied by the nozzle or
                                                                    // dripper count from et_numberof.
                                                                    dischargeirrigationpump.setText("840");
                                                                } else { //for drip method selected
                                                                    txt_no_of_spri_nozzle.setText("No. of drippers used to irrigate once/ per hectare");
                                                                    discharge_irr.setText("Discharge rate of single nozzle (litre/ hour)");
                                                                    dischargeirrigationpump.setText("4");

                                                                }
                                                            } else {
                                                                // Flood hides the nozzle-count row and uses the pump
                                                                // capacity instead, so et_numberof is ignored in the
                                                                // Flood calculation.
                                                                linear_number.setVisibility(View.GONE);

                                                                linear_capacity.setVisibility(View.VISIBLE);
                                                                capacity_spin.setVisibility(View.VISIBLE);
                                                                discharge_irr.setText("Discharge rate of irrigation pump (litres/ hour)");
                                                                // For flood the discharge is the picked capacity's,
                                                                // and stays empty until a capacity is picked.
                                                                dischargeirrigationpump.setText(capacity_discharge);
                                                                dischargeirrigationpump.setVisibility(View.VISIBLE);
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
                                                }
        );
        capacity_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // For example, position 3 maps to index 2, giving "3 HP" and 24000.
                    capacity_open_string = String.valueOf(capacity_arr.get(position - 1));
                    capacity_discharge = String.valueOf(capacity_open_id.get(position - 1));

                    // Writing the field here and in the method listener keeps the discharge in
                    // line with whichever spinner changed last.
                    dischargeirrigationpump.setText(capacity_discharge);
                    String value = capacity_spin.getSelectedItem().toString();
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
        irrigationnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // Empty or non-integer text makes parseInt throw. The catch only prints it, so
                    // the previously shown error stays. Both callbacks repeat the check so the
                    // error follows each edit.
                    int aa = Integer.parseInt(irrigationnum.getText().toString());

                    if (aa >= 1 && aa <= 99) {
                        irrigationnum.setError(null);

                    } else {
                        irrigationnum.setError("Value should be between 1 to 99");

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {

                    int aa = Integer.parseInt(irrigationnum.getText().toString());

                    if (aa >= 1 && aa <= 99) {
                        irrigationnum.setError(null);

                    } else {
                        irrigationnum.setError("Value should be between 1 to 99");

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        });
        pumpinghours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    int aa = Integer.parseInt(pumpinghours.getText().toString());

                    // For integers, aa > 0 is the same as aa >= 1, so this matches the 1 to 99
                    // range enforced again in allFieldValidation.
                    if (aa > 0 && aa <= 99) {
                        pumpinghours.setError(null);

                    } else {
                        pumpinghours.setError("Value should be between 1 to 99");

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


                try {
                    int aa = Integer.parseInt(pumpinghours.getText().toString());

                    if (aa > 0 && aa <= 99) {
                        pumpinghours.setError(null);

                    } else {
                        pumpinghours.setError("Value should be between 1 to 99");

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        });


        next = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        linear_line = (LinearLayout) findViewById(R.id.liner_line);
        linear_line1 = (LinearLayout) findViewById(R.id.liner_line1);
        saveandexit = (Button) findViewById(R.id.saveexit);
        totalrequirement = (TextView) findViewById(R.id.totalrequirement);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting with getIntent() reloads the original extras. Any totals added by
                // Calculate on this screen are dropped, and the form reopens empty with the same
                // serial number.
                finish();
                startActivity(getIntent());
            }
        });

        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table must exist before getplanforCropdata upserts into it. Calculate makes
                // this button visible, so the saved row carries a computed requirement.
                DBCreate_planforCrop();
                getplanforCropdata(); //save the form details

                SharedPreferences getShared = getSharedPreferences("cwb", Context.MODE_PRIVATE);
                float totalarea_rf;
                // As in dialog(): "ground" uses the sum of the treatment areas, e.g. 12.6 + 3.7 =
                // 16.3, and any other type the village area.
                if (type.equals("ground")) {
                    float area_without = Float.parseFloat(getShared.getString("area_without_Treatment", ""));
                    float area_with = Float.parseFloat(getShared.getString("area_with_Treatment", ""));
                    totalarea_rf = area_without + area_with;    //total area
                } else {// village
                    totalarea_rf = Float.parseFloat(getShared.getString("area_village", ""));
                }

                System.out.println("area" + totalarea_rf);
                System.out.println("totalarea of agri" + totalArea);


                // Worked example: 20 ha of crops in a 50 ha reference area gives 40% influence and
                // 30 ha non-agricultural (60%). 30% of 60 is 18, so the total is 58. A zero
                // reference area divides by zero and stores Infinity or NaN. dialog() repeats this
                // block and writes the same keys, so the two must stay in sync.
                float influence_of_agri_area = (totalArea / totalarea_rf) * 100;    //influence of agricultural area
                System.out.println("influence_of_agri" + influence_of_agri_area);
                float nonagriculture_area = (totalarea_rf - totalArea);
                System.out.println("nonagriculture_area" + nonagriculture_area);
                float per_of_non_agri = (nonagriculture_area / totalarea_rf) * 100; //non agri influence percentage

                System.out.println("per_of_non_agri" + per_of_non_agri);
                float thirty_per_influ = 30 * (per_of_non_agri) / 100;  //thirty percent influence of non agri
                System.out.println("thirty_per_influ" + thirty_per_influ);
                float total_influence = influence_of_agri_area + thirty_per_influ;   //total influence value
                System.out.println("total_influence" + total_influence);


                SharedPreferences pref = getSharedPreferences("cwb", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("influence_of_agri_area", String.valueOf(influence_of_agri_area));
                editor.putString("nonagriculture_area", String.valueOf(nonagriculture_area));
                editor.putString("per_of_non_agri", String.valueOf(per_of_non_agri));
                editor.putString("thirty_per_influ", String.valueOf(thirty_per_influ));
                editor.putString("total_influence", String.valueOf(total_influence));
                // commit() writes synchronously, so these values are saved before addnewRecord
                // runs and MainActivity starts.
                editor.commit();

                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is " + id);
                // The id returned by addnewRecord replaces the field before the screen changes.
                id = ts.addnewRecord(formname, id, "11", getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_planforcrop.this, MainActivity.class);
                startActivity(i);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the screen's state: "Calculate" computes, "Next" saves and
                // prompts, and any other label does nothing.
                String buttonText = next.getText().toString();

                switch (buttonText) {
                    case "Calculate":
                        System.out.println("validation" + allFieldValidation());
                        // Shared fields are checked first, so the parses below see numeric text.
                        // The method check then covers either et_numberof or the capacity
                        // selection.
                        if (allFieldValidation() == true) {
                            if (checkMethodofIrrigation() == true) {

                                lltotal.setVisibility(View.VISIBLE);
                                clear.setVisibility(View.VISIBLE);
                                linear_line.setVisibility(View.VISIBLE);
                                linear_line1.setVisibility(View.VISIBLE);
                                saveandexit.setVisibility(View.VISIBLE);
                                float area = Float.parseFloat((areaha.getText().toString()));
                                float b = Float.parseFloat((irrigationnum.getText().toString()));
                                float c = Float.parseFloat((pumpinghours.getText().toString()));
                                if (method_irr_string.equals("Flood")) {
                                    float d = Float.parseFloat((dischargeirrigationpump.getText().toString()));
                                    // Flood: litres per hour times hours, irrigations and
                                    // hectares, divided by 1000. E.g. 2 ha × 5 irrigations × 6 h ×
                                    // 16000 l/h / 1000 = 960.
                                    waterReq = area * b * c * d / 1000;
                                } else { // method of irrigation is not flood

                                    float d = Float.parseFloat((dischargeirrigationpump.getText().toString()));

                                    float e = Float.parseFloat((et_numberof.getText().toString()));

                                    // Sprinkler or drip also multiply by the nozzle count. E.g. 2
                                    // ha × 5 × 6 h × 840 l/h × 10 nozzles / 1000 = 504.
                                    waterReq = area * b * c * d * e/1000;



                                }
                                float total = waterReq;
                                // Only the display and the saved totalrequirement text are
                                // rounded. The running total adds the unrounded float, e.g. 503.6
                                // shows as 504 while 503.6 is added.
                                totalrequirement.setText(String.valueOf(Math.round(total)));
                                // Because the label changes to "Next" below, Calculate cannot run
                                // twice on one screen and add the same crop to the totals twice.
                                totalWaterRequired += total;
                                totalArea += area;
                                next.setText("Next");
                                // Locking the inputs keeps the row saved later consistent with the
                                // displayed requirement and the totals already updated.
                                nameofcrop.setEnabled(false);
                                areaha.setEnabled(false);
                                irrigationnum.setEnabled(false);
                                pumpinghours.setEnabled(false);
                                dischargeirrigationpump.setEnabled(false);
                                capacity_spin.setEnabled(false);
                                nooffarmer.setEnabled(false);
                                et_numberof.setEnabled(false);
                                method_of_irr.setEnabled(false);

                            }
                        }
                        return;
                    // dialog() saves this crop's row first, then asks whether to add another crop.
                    case "Next":
                        //next process

                        dialog();

                        return;
                    default:

                        return;
                }
            }

        });

    }
    /**
     * Returns false without querying when the name or database is null or the database is closed.
     */
    boolean tableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // Counts entries of type table with exactly this name, passing both values as bound
        // parameters.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[] { "table", tableName }
        );
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
    public void DBCreate_planforCrop() {

        try {
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            // The seed row is inserted only when the table is created. With AUTOINCREMENT, rows
            // added later get ids above 9999.
            if (!tableExists(SQLITEDATABASE,"planforcrop2")) {
                SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS planforcrop2(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,formid INTEGER,cropnum VARCHAR,nameofcrop VARCHAR,nooffarmer VARCHAR,areaha VARCHAR,irrigationnum VARCHAR,pumpinghours VARCHAR,dischargeirrigationpump VARCHAR,waterRequired VARCHAR,totalrequirement VARCHAR,grandtotalreq VARCHAR,grandtotalarea VARCHAR,capacity VARCHAR);");

                ContentValues cv = new ContentValues();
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
                SQLITEDATABASE.insert("planforcrop2", null, cv);

            } else {

                System.out.println("table is already there");
            }
            // Any exception during open, create or insert is printed and swallowed, so callers
            // carry on as if the table exists.
            SQLITEDATABASE.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when a method is chosen and, for Flood, a capacity is chosen, or for other
     * methods et_numberof passes Validation.isnumber. Each failure shows its own toast.
     */
    private boolean checkMethodofIrrigation() {
        boolean ret=true;
        if (method_of_irr != null && method_of_irr.getSelectedItem() != null) {
            if (!method_of_irr.getSelectedItem().toString().equals("Flood")) {
                if (Validation.isnumber(et_numberof, true)) {

                } else {
                    ret = false;
                    Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();

                }
            } else {
                if (capacity_spin!=null && capacity_spin.getSelectedItem() != null) {

                } else {
                    ret = false;
                    Toast.makeText(context, "Please select average capacity of irrigation pump .", Toast.LENGTH_LONG).show();

                }
            }
        } else {
            ret = false;
            Toast.makeText(context, "Please select method of irrigation.", Toast.LENGTH_LONG).show();

        }

        return ret;
    }

    /**
     * Checks that the shared inputs pass Validation, then applies the 1 to 99 range to irrigations
     * and pumping hours. A single toast explains the first kind of failure found.
     */
    private boolean allFieldValidation() {   // all field validation
        boolean ret = true;

        if (!(Validation.istext(nameofcrop, true) && Validation.isnumber(nooffarmer, true) && Validation
                .isnumber(areaha, true) && Validation.isnumber(irrigationnum, true) && Validation
                .isnumber(pumpinghours, true) && Validation.isnumber(dischargeirrigationpump, true))) {
            ret = false;
             Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();

        }else{

            // These parses run only after isnumber has accepted both fields. The range check
            // matches the text watchers on the same fields.
            int irrigationnum_int  = Integer.parseInt(irrigationnum.getText().toString());
            int pumpinghours_int  = Integer.parseInt(pumpinghours.getText().toString());


            if(irrigationnum_int >= 1 && irrigationnum_int <= 99 && pumpinghours_int > 0 && pumpinghours_int <= 99 ) {
                ret =true;
            }else{
                ret = false;
                Toast.makeText(context, "Please add valid values.", Toast.LENGTH_LONG).show();
            }
            System.out.println("else"+ret);
        }
        return ret;
    }

    public void dialog() {
        // Saving before the prompt means this crop's row is stored whichever button is chosen.
        DBCreate_planforCrop();
        getplanforCropdata(); //save the form details
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_planforcrop, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);

        // The negative button, labelled yes, adds another crop. The positive button, labelled no,
        // finishes the crop list.
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iid) {
                        TEMP_SAVE ts = new TEMP_SAVE();
                        System.out.println("here id is " + id);
                        id = ts.addnewRecord(formname, id, "11", getApplicationContext());
                        Intent i = new Intent(Activity_planforcrop.this, Activity_planforcrop.class);
                        // count already includes this crop, so the next screen shows count + 1.
                        // The totals passed here include this crop's area and water.
                        i.putExtra("count", String.valueOf(count));
                        i.putExtra("area", String.valueOf(totalArea));
                        i.putExtra("totalWaterrequired", String.valueOf(totalWaterRequired));
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);

                    }
                })
                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iid) {
                        // Closes the prompt, then runs the same influence calculation as Save &
                        // Exit before moving to the balance screen.
                        dialog.cancel();
                        //next activity

                        SharedPreferences getShared = getSharedPreferences("cwb", Context.MODE_PRIVATE);
                        float totalarea_rf = 0;
                        // "ground" uses the sum of the treatment areas. Any other type reads
                        // area_village, a number that may have decimals. A null type throws here.
                        if (type.equals("ground")) {
                            float area_without = Float.parseFloat(getShared.getString("area_without_Treatment", ""));
                            float area_with = Float.parseFloat(getShared.getString("area_with_Treatment", ""));
                           totalarea_rf = area_without + area_with;    //total area
                        } else {// village
                            totalarea_rf = Float.parseFloat(getShared.getString("area_village", ""));
                        }

                            System.out.println("area" + totalarea_rf);
                            System.out.println("totalarea of agri" + totalArea);


                            // Same formulas and worked example as in the Save & Exit handler.
                            // totalArea here already includes every crop calculated on earlier
                            // screens and this one.
                            float influence_of_agri_area = (totalArea / totalarea_rf) * 100;    //influence of agricultural area
                            System.out.println("influence_of_agri" + influence_of_agri_area);
                            float nonagriculture_area = (totalarea_rf - totalArea);
                            System.out.println("nonagriculture_area" + nonagriculture_area);
                            float per_of_non_agri = (nonagriculture_area / totalarea_rf) * 100; //non agri influence percentage

                            System.out.println("per_of_non_agri" + per_of_non_agri);
                            float thirty_per_influ = 30 * (per_of_non_agri) / 100;  //thirty percent influence of non agri
                            System.out.println("thirty_per_influ" + thirty_per_influ);
                            float total_influence = influence_of_agri_area + thirty_per_influ;   //total influence value
                            System.out.println("total_influence" + total_influence);


                            SharedPreferences pref = getSharedPreferences("cwb", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("influence_of_agri_area", String.valueOf(influence_of_agri_area));
                            editor.putString("nonagriculture_area", String.valueOf(nonagriculture_area));
                            editor.putString("per_of_non_agri", String.valueOf(per_of_non_agri));
                            editor.putString("thirty_per_influ", String.valueOf(thirty_per_influ));
                            editor.putString("total_influence", String.valueOf(total_influence));
                            editor.commit();

                            TEMP_SAVE ts = new TEMP_SAVE();
                            System.out.println("here id is " + id);
                            id = ts.addnewRecord(formname, id, "11", getApplicationContext());
                            // The totals are not sent as extras here. They are left in the
                            // preferences written above and in the planforcrop2 rows.
                            Intent i = new Intent(Activity_planforcrop.this, Activity_balance_making_oct_apr.class);
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            i.putExtra("type", type);
                            startActivity(i);



                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.setCanceledOnTouchOutside(false);
        // The prompt cannot be dismissed by touching outside or pressing back, so the user must
        // pick one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Upserts this screen's crop row, keyed by its "S. No." label and the form id. It updates the
     * existing row when checkrecord finds one, otherwise inserts.
     */
    public void getplanforCropdata() {
        String cropnum_label = cropnum.getText().toString();
        String nameofcrop1 = nameofcrop.getText().toString();
        String nooffarmer1 = nooffarmer.getText().toString();
        String areaha1 = areaha.getText().toString();
        String irrigationnum1 = irrigationnum.getText().toString();
        String pumpinghours1 = pumpinghours.getText().toString();
        String capacity_str;
        // Needs a non-null method selection, and for Flood a capacity selection. Calculate's
        // checkMethodofIrrigation ensures both before this is reachable.
        if(method_of_irr.getSelectedItem().toString().equals("Flood")) {
            capacity_str = method_of_irr.getSelectedItem().toString();
             // The capacity column packs the method and its detail with "PPP" between them, e.g.
             // "FloodPPP3 HP" or "SprinklerPPP10".
             capacity_str += "PPP" + capacity_spin.getSelectedItem().toString();

        }else{
            capacity_str = method_of_irr.getSelectedItem().toString();
           capacity_str += "PPP" + et_numberof.getText().toString(); //to store number got from user
        }
        String dischargeirrigationpump1 = dischargeirrigationpump.getText().toString();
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
        // Grand totals store the running sums including this crop, so the last saved row holds the
        // totals for the whole form.
        cv.put("grandtotalreq", totalWaterRequired);
        cv.put("grandtotalarea", totalArea);
        cv.put("capacity", capacity_str);
        System.out.println("total area is " + totalArea);
        System.out.println("total water is " + totalWaterRequired);

        SQLITEDATABASE.close();
        // checkrecord sets primary_id as a side effect, and the update below depends on it, so the
        // two calls must stay adjacent.
        if (!checkrecord(cropnum_label)) {

            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            SQLITEDATABASE.insert("planforcrop2", null, cv);
            System.out.println(cropnum_label + "inserted");

        } else {
            //if record is exist just update it
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);


            // Updates by the primary key that checkrecord found, so the row keeps its id when
            // saved again from the same screen.
            SQLITEDATABASE.update("planforcrop2", cv, "id=" + primary_id, null);
            System.out.println(cropnum_label + "updated");


        }
        SQLITEDATABASE.close();

    }

    /**
     * Primary key of the row matched by the last successful checkrecord. It is stale if that call
     * returned false.
     */
    String primary_id;

    /**
     * Returns true when a row with this label and the current form id exists, and records its id
     * in primary_id. The database is opened and closed inside.
     */
    public boolean checkrecord(String cropnum_label) {
        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        String SQLiteQuery = "SELECT * FROM planforcrop2 WHERE cropnum=? AND formid=?";
        Cursor cursor=null;
        try {
            // A failing query is treated as no match, which leads the caller to insert a new row.
            cursor = SQLITEDATABASE.rawQuery(SQLiteQuery, new String[] { cropnum_label, id });

        }catch (Exception e){
            e.printStackTrace();
            System.out.println("exception");
            SQLITEDATABASE.close();
            return false;
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only the first matching row is used if several share the same label and form id.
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

/*
 * Turns open-well and bore-well figures for May–Sep into seasonal ground water discharge in cubic
 * metres, plus the 30% of it that returns as recharge. One button drives the screen in two states.
 * As Calculate it validates the inputs, computes both discharges, commits inputs and results to
 * the "cwb" preferences, shows the total, locks the inputs and relabels itself Next. As Next it
 * records the form through TEMP_SAVE and opens Activity_discharge_results. Clear reopens the
 * screen with the same Intent, and Save & Exit records the form and goes home.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

/**
 * May–Sep ground water drawn by open wells and bore wells, and the return recharge from the
 * irrigation it feeds. The figures go to the "cwb" preferences that Activity_discharge_results
 * and save_CWB read.
 */
public class Activity_discharge extends AppCompatActivity {

    /**
     * The activity itself, used as the context of every Toast that allFieldValidation shows.
     */
    final Context context = this;
    // Share of the total discharge that returns to ground water from irrigation, in percent.
    static final float RETURN_RECHARGE_PERCENT = 30;
    // Pump capacities of Activity_planforcrop; each HP gives 8000 litres an hour.
    static final String[] CAPACITY = {"1 HP", "2 HP", "3 HP", "4 HP", "5 HP", "6 HP", "7.5 HP", "8 HP", "10 HP"};

    /**
     * Each row is number of wells, daily pumping hours and number of irrigations, once for open
     * wells and once for bore wells; the discharge() arguments follow the same order.
     */
    EditText no_of_openwell, hours_openwell, irrigation_openwell, no_of_borewell, hours_borewell, irrigation_borewell;
    Spinner capacity_open, capacity_bore;
    TextView discharge_rate_open, discharge_rate_bore, totaldischarge;
    LinearLayout lltotal;
    Button next, clear, saveandexit;
    /**
     * formname, id and type come from the starting Intent; id is then replaced by the row id
     * TEMP_SAVE returns, so later saves of this form update that row.
     */
    private String formname, id, type;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discharge);

        Intent intent = getIntent();
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        no_of_openwell = (EditText) findViewById(R.id.no_of_openwell);
        capacity_open = (Spinner) findViewById(R.id.capacity_open);
        discharge_rate_open = (TextView) findViewById(R.id.discharge_rate_open);
        hours_openwell = (EditText) findViewById(R.id.hours_openwell);
        irrigation_openwell = (EditText) findViewById(R.id.irrigation_openwell);
        no_of_borewell = (EditText) findViewById(R.id.no_of_borewell);
        capacity_bore = (Spinner) findViewById(R.id.capacity_bore);
        discharge_rate_bore = (TextView) findViewById(R.id.discharge_rate_bore);
        hours_borewell = (EditText) findViewById(R.id.hours_borewell);
        irrigation_borewell = (EditText) findViewById(R.id.irrigation_borewell);
        totaldischarge = (TextView) findViewById(R.id.totaldischarge);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        next = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        saveandexit = (Button) findViewById(R.id.saveexit);

        // Both spinners get the same HP list, and each writes its own rate label.
        setCapacity(capacity_open, discharge_rate_open);
        setCapacity(capacity_bore, discharge_rate_bore);

        // A surface-water form has already counted its open wells and tube wells by slope.
        if ("surface".equals(type)) {
            // The "" default leaves a field empty when the surface screen stored no count.
            SharedPreferences sp = getSharedPreferences("cwb", MODE_PRIVATE);
            no_of_openwell.setText(sp.getString("wells_total", ""));
            no_of_borewell.setText(sp.getString("tube_wells_total", ""));
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label holds the screen's state: Calculate until a calculation
                // succeeds, then Next; any other label does nothing.
                switch (next.getText().toString()) {
                    case "Calculate":
                        // A failed check leaves the label at Calculate and the fields editable.
                        if (!allFieldValidation()) {
                            return;
                        }
                        // With 10 open wells at 5 HP (40000 L/h), 4 hours and 5 irrigations this
                        // is 8000; 2 bore wells at 10 HP (80000 L/h), 6 hours and 3 irrigations
                        // give 2880, so the total is 10880.
                        float open = discharge(no_of_openwell, capacity_open, hours_openwell, irrigation_openwell);
                        float bore = discharge(no_of_borewell, capacity_bore, hours_borewell, irrigation_borewell);
                        float total = open + bore;
                        // 10880 × 30 / 100 = 3264.
                        float returnRecharge = total * RETURN_RECHARGE_PERCENT / 100;
                        // Only the shown total is rounded; the preferences keep the unrounded
                        // float text.
                        totaldischarge.setText(String.valueOf(Math.round(total)));

                        // These keys share their names with cwb_survey_4 columns, so the copy
                        // TEMP_SAVE makes on Next picks them up.
                        SharedPreferences.Editor editor = getSharedPreferences("cwb", MODE_PRIVATE).edit();
                        editor.putString("no_of_openwell", no_of_openwell.getText().toString());
                        editor.putString("capacity_of_irrigationpump_open", capacity_open.getSelectedItem().toString());
                        editor.putString("discharge_rate_open", rateOf(capacity_open));
                        editor.putString("discharge_rate_openwell", rateOf(capacity_open));
                        editor.putString("daily_hours_per_irrigation_openwell", hours_openwell.getText().toString());
                        editor.putString("number_of_Irrigation_openwell", irrigation_openwell.getText().toString());
                        editor.putString("no_of_borewell", no_of_borewell.getText().toString());
                        editor.putString("capacity_of_irrigationpump_bore", capacity_bore.getSelectedItem().toString());
                        editor.putString("discharge_rate_bore", rateOf(capacity_bore));
                        editor.putString("discharge_rate_borewell", rateOf(capacity_bore));
                        editor.putString("daily_hours_per_irrigation_borewell", hours_borewell.getText().toString());
                        editor.putString("number_of_Irrigation_borewell", irrigation_borewell.getText().toString());
                        editor.putString("total_ground_discharge_openwell", String.valueOf(open));
                        editor.putString("total_ground_discharge_borewell", String.valueOf(bore));
                        editor.putString("total_ground_water_discharge", String.valueOf(total));
                        editor.putString("return_recharge_from_irrigation", String.valueOf(returnRecharge));
                        // commit() writes before returning, so the values are in place when Next
                        // or Save & Exit calls TEMP_SAVE.
                        editor.commit();

                        lltotal.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.VISIBLE);
                        saveandexit.setVisibility(View.VISIBLE);
                        next.setText("Next");
                        // Locking the inputs keeps the screen in step with the stored figures;
                        // Clear is the way back to editing.
                        for (View field : new View[]{no_of_openwell, capacity_open, hours_openwell, irrigation_openwell,
                                no_of_borewell, capacity_bore, hours_borewell, irrigation_borewell}) {
                            field.setEnabled(false);
                        }
                        break;
                    case "Next":
                        // "5" is the step saved_form resumes at; the returned id goes into the
                        // next screen's Intent.
                        id = new TEMP_SAVE().addnewRecord(formname, id, "5", getApplicationContext());
                        Intent i = new Intent(Activity_discharge.this, Activity_discharge_results.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        startActivity(i);
                        break;
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen reopens with its original extras, so fields return to their empty
                // layout state and a surface form gets its counts refilled; the preferences
                // already committed stay as they are.
                finish();
                startActivity(getIntent());
            }
        });

        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the same step as Next, so the form resumes at the same place whichever
                // button is used.
                id = new TEMP_SAVE().addnewRecord(formname, id, "5", getApplicationContext());
                startActivity(new Intent(Activity_discharge.this, MainActivity.class));
            }
        });
    }

    /**
     * Fills the spinner with the HP list and shows the pump's discharge (litres/hour) once one is
     * picked. Position 0 is NothingSelectedSpinnerAdapter's empty row.
     */
    private void setCapacity(final Spinner spinner, final TextView rate) {
        // The HP list is wrapped, so spinner positions sit one above CAPACITY indexes: position 5
        // is "5 HP" and position 9 is "10 HP".
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_form, CAPACITY);
        adapter.setDropDownViewResource(R.layout.dropdown_form);
        spinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing the empty row leaves the last rate shown.
                if (position > 0) {
                    rate.setText(rateOf(spinner));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Litres an hour of the pump picked in the spinner, e.g. "7.5 HP" gives 60000.
     */
    private String rateOf(Spinner spinner) {
        // Strips " HP", multiplies by 8000 and rounds; "10 HP" gives 80000. Calculate reaches this
        // only after allFieldValidation has refused a null selection.
        return String.valueOf(Math.round(Float.parseFloat(spinner.getSelectedItem().toString().replace(" HP", "")) * 8000));
    }

    /**
     * Cubic metres drawn in the season: wells × litres/hour × hours per irrigation × irrigations
     * / 1000. For example 10 wells, 40000, 4 hours and 5 irrigations give 8000.
     */
    private float discharge(EditText wells, Spinner capacity, EditText hours, EditText irrigations) {
        // The rate is parsed back from rateOf's text, and the other fields are parsed as floats,
        // so decimal counts and hours also compute.
        return Float.parseFloat(wells.getText().toString()) * Float.parseFloat(rateOf(capacity))
                * Float.parseFloat(hours.getText().toString()) * Float.parseFloat(irrigations.getText().toString()) / 1000;
    }

    /**
     * Runs the checks in order (all six numbers, both pumps, hours, irrigations) and stops at the
     * first failure with a Toast, so only one problem is reported per press.
     */
    private boolean allFieldValidation() {
        if (!(Validation.isnumber(no_of_openwell, true) && Validation.isnumber(hours_openwell, true) && Validation.isnumber(irrigation_openwell, true)
                && Validation.isnumber(no_of_borewell, true) && Validation.isnumber(hours_borewell, true) && Validation.isnumber(irrigation_borewell, true))) {
            Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();
            return false;
        }
        if (capacity_open.getSelectedItem() == null || capacity_bore.getSelectedItem() == null) {
            Toast.makeText(context, "Please select average capacity of irrigation pump .", Toast.LENGTH_LONG).show();
            return false;
        }
        for (EditText hours : new EditText[]{hours_openwell, hours_borewell}) {
            float h = Float.parseFloat(hours.getText().toString());
            // Hours must be above 0 and at most 99, so 0.5 passes while 0 and 100 fail.
            if (h <= 0 || h > 99) {
                hours.setError("Value should be between 1 to 99");
                Toast.makeText(context, "Please add valid values.", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        for (EditText irrigations : new EditText[]{irrigation_openwell, irrigation_borewell}) {
            float n = Float.parseFloat(irrigations.getText().toString());
            // Irrigations must be between 1 and 99 inclusive, so 0.5 fails.
            if (n < 1 || n > 99) {
                irrigations.setError("Value should be between 1 to 99");
                Toast.makeText(context, "Please add valid values.", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
}

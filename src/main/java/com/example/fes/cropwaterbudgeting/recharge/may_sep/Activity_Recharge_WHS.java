/*
 * Collects a structure's name, area and number of fillings and validates them. On Calculate it
 * computes the structure's recharge from the May–Sep rainfall and rr_max kept in the cwb
 * preferences, adds it to the running total and locks the inputs. The same button then reads Next,
 * which saves the row to table whs in cwb_db and opens the another-structure dialog. That dialog
 * chains either to a new instance of this screen or to Activity_discharge. Save and exit stores
 * the row and goes to MainActivity. Every save records screen 4 through TEMP_SAVE and replaces id
 * with the value it returns.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.Validation;

/**
 * May–Sep ground-water recharge of one water harvesting structure, one screen per structure. Each
 * further structure opens a new instance carrying the running count and total, as
 * Activity_whs_estimated does for Oct–Apr.
 */
public class Activity_Recharge_WHS extends AppCompatActivity {

    final Context context = this;
    Button next, clear, saveandexit;
    /**
     * count is this screen's S. No. totalRecharge holds the earlier structures' sum and, after
     * Calculate, this structure's recharge as well.
     */
    private int count;
    private float totalRecharge;
    /**
     * id is the formid written to each row; it is replaced by whatever TEMP_SAVE returns at each
     * save.
     */
    private String rr_max, id, formname;
    LinearLayout lltotal;
    TextView estimatedrainfall, whsnum, whsGroundwater, totalWHS;
    EditText structurename, area, fillings;

    /**
     * Reassigned by both DBCreate_WHS and getWHSdata, each of which opens cwb_db anew.
     */
    SQLiteDatabase SQLITEDATABASE;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_whs);

        Intent intent = getIntent();
        // "count" is the number of structures already entered; this screen shows the next one.
        // activity_photo_description gives neither extra: that is the first structure, total 0.
        String given = intent.getStringExtra("count"), total = intent.getStringExtra("totalrecharge");
        // A count of "2" from the previous screen makes this S. No. 3. A count that is not an
        // integer throws NumberFormatException here.
        count = (given == null ? 0 : Integer.parseInt(given)) + 1;
        // The total arrives as String.valueOf of a float, for example "6000.0", which
        // Float.parseFloat reads back exactly.
        totalRecharge = total == null ? 0 : Float.parseFloat(total);
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");

        // Runs before any save, so the whs table exists when getWHSdata first updates it.
        DBCreate_WHS();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        estimatedrainfall = (TextView) findViewById(R.id.estimatedrainfall);
        whsnum = (TextView) findViewById(R.id.whsnum);
        whsnum.setText("S. No. " + count);
        structurename = (EditText) findViewById(R.id.structurename);
        area = (EditText) findViewById(R.id.area);
        fillings = (EditText) findViewById(R.id.nooffilings);
        lltotal = (LinearLayout) findViewById(R.id.lltotal);
        whsGroundwater = (TextView) findViewById(R.id.whsGroundwater);
        totalWHS = (TextView) findViewById(R.id.totalwhs);
        next = (Button) findViewById(R.id.btn_Ok);
        clear = (Button) findViewById(R.id.clear);
        saveandexit = (Button) findViewById(R.id.saveexit);

        // May–Sep rainfall and rr_max as stored by Activity_DirectRainfall.
        SharedPreferences sharedPreferences = getSharedPreferences("cwb", MODE_PRIVATE);
        // The empty defaults make Float.parseFloat throw on Calculate, so the rainfall screen must
        // have stored both keys before this one opens.
        final String rainfall = sharedPreferences.getString("rainfall", "");
        rr_max = sharedPreferences.getString("rr_max", "");
        estimatedrainfall.setText(rainfall);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label doubles as its state, and the switch matches the exact
                // strings "Calculate" and "Next".
                switch (next.getText().toString()) {
                    case "Calculate":
                        if (!allFieldValidation()) {
                            return;
                        }
                        // These parse because isnumber accepted them: digits with at most one dot
                        // and at least one digit, so "850." parses as 850.
                        float are = Float.parseFloat(area.getText().toString());
                        float fil = Float.parseFloat(fillings.getText().toString());
                        float est = Float.parseFloat(rainfall);
                        float rr = Float.parseFloat(rr_max);
                        // Same recharge as Activity_whs_estimated: rainfall 1000, area 1.5,
                        // fillings 2 and rr_max 20 give (1 * 1.5 * 10000 * 2 * 20) / 100 = 6000.
                        float groundwaterrecharge = ((est / 1000) * are * 10000 * fil * rr) / 100;
                        // Calculate runs once per screen, because the label changes to Next below,
                        // so this structure is added to the total only once.
                        totalRecharge += groundwaterrecharge;

                        // These rounded texts are what getWHSdata stores. Activity_balance_making
                        // later sums swb_ground_water, so each structure enters the balance as a
                        // whole number.
                        whsGroundwater.setText(String.valueOf(Math.round(groundwaterrecharge)));
                        totalWHS.setText(String.valueOf(Math.round(totalRecharge)));
                        lltotal.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.VISIBLE);
                        saveandexit.setVisibility(View.VISIBLE);
                        next.setText("Next");
                        // The inputs are locked so the saved row matches the recharge shown.
                        structurename.setEnabled(false);
                        area.setEnabled(false);
                        fillings.setEnabled(false);
                        break;
                    case "Next":
                        dialog();
                        break;
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting with the same intent brings back the count and total this screen
                // opened with, which drops this structure's addition.
                finish();
                startActivity(getIntent());
            }
        });

        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves this structure's row; resuming the form continues at the discharge screen.
                getWHSdata();
                // The returned value replaces id, so a later save on this screen uses the same
                // form id.
                id = new TEMP_SAVE().addnewRecord(formname, id, "4", getApplicationContext());
                startActivity(new Intent(Activity_Recharge_WHS.this, MainActivity.class));
            }
        });
    }

    /**
     * Saves the current row, then asks whether another structure follows. The negative button
     * carries "yes" and the positive "no", as on the twin screens. Both record screen "4", so a
     * resumed form goes on to the discharge instead of re-entering the structures from S. No. 1.
     */
    public void dialog() {
        // Saving before the dialog means the row exists whichever button is pressed. Because
        // getWHSdata updates before inserting, reopening the dialog with Next does not duplicate
        // the row.
        getWHSdata();
        View promptsView = LayoutInflater.from(context).inflate(R.layout.another_promt_whs, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setIcon(R.drawable.ic_whs);

        // Neither back nor a touch outside closes the dialog, so the only way on is through its
        // two buttons.
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iid) {
                        // The id is updated before the intent is built, so the next screen
                        // receives the id TEMP_SAVE returned.
                        id = new TEMP_SAVE().addnewRecord(formname, id, "4", getApplicationContext());
                        Intent i = new Intent(Activity_Recharge_WHS.this, Activity_Recharge_WHS.class);
                        // The count sent is this screen's number; the next screen adds one to it.
                        i.putExtra("count", String.valueOf(count));
                        // The total is passed at full float precision; it is rounded only for
                        // display.
                        i.putExtra("totalrecharge", String.valueOf(totalRecharge));
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        startActivity(i);
                    }
                })
                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iid) {
                        dialog.cancel();
                        id = new TEMP_SAVE().addnewRecord(formname, id, "4", getApplicationContext());
                        Intent i = new Intent(Activity_Recharge_WHS.this, Activity_discharge.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", "ground");
                        startActivity(i);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private boolean allFieldValidation() {
        // The || chain stops at the first failing check, so only that field gets an error mark; an
        // empty field is marked "Required".
        if (!Validation.istext(structurename, true) || !Validation.isnumber(area, true) || !Validation.isnumber(fillings, true)) {
            Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_LONG).show();
            return false;
        }
        float area_value = Float.parseFloat(area.getText().toString());
        float fillings_value = Float.parseFloat(fillings.getText().toString());
        // Area must be above 0 and match istwodigitde (at most 99.99), and fillings must lie
        // between 1 and 5 inclusive. For example, area 0 or 100 fails, as do fillings of 0.5 or 6.
        // The area_value check runs first, so istwodigitde is reached only for a positive area.
        if (area_value <= 0 || !Validation.istwodigitde(area, false) || fillings_value < 1 || fillings_value > 5) {
            Toast.makeText(context, "Please add valid value.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Creates the whs table with the columns Activity_DirectRainfall gives it, and the template row
     * (formid 999) that view_forms reads the editable flags from. The fixed id 9999 keeps the
     * template to one row whoever created the table.
     */
    public void DBCreate_WHS() {
        try {
            // CREATE TABLE IF NOT EXISTS and CONFLICT_IGNORE on the fixed id make this call
            // repeatable each time the screen opens; a second run changes nothing.
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS whs(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                    ",formid INTEGER,rainfall VARCHAR,rr_max VARCHAR,whsnum VARCHAR,structurename VARCHAR,area VARCHAR," +
                    "fillings VARCHAR,swb_ground_water VARCHAR,ground_total_recharge VARCHAR);");
            ContentValues cv = new ContentValues();
            cv.put("id", "9999");
            cv.put("formid", "999");
            cv.put("rainfall", "0");
            cv.put("rr_max", "0");
            cv.put("whsnum", "0");
            cv.put("structurename", "#delimittext");
            cv.put("area", "#delimitnumber");
            cv.put("fillings", "#delimitnumber");
            cv.put("swb_ground_water", "0");
            cv.put("ground_total_recharge", "0");
            SQLITEDATABASE.insertWithOnConflict("whs", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            // A failure is only printed, and getWHSdata opens the database again on its own.
            e.printStackTrace();
        }
    }

    /**
     * Stores what is shown on screen. The row is keyed by the S. No. label and formid, so saving
     * the same structure again updates its row.
     */
    public void getWHSdata() {
        // The label text, such as "S. No. 3", is part of the row key, so it must stay the same
        // between Calculate and every save.
        String whs_num = whsnum.getText().toString();
        ContentValues cv = new ContentValues();
        cv.put("formid", id);
        cv.put("rainfall", estimatedrainfall.getText().toString());
        cv.put("rr_max", rr_max);
        cv.put("whsnum", whs_num);
        cv.put("structurename", structurename.getText().toString());
        cv.put("area", area.getText().toString());
        cv.put("fillings", fillings.getText().toString());
        cv.put("swb_ground_water", whsGroundwater.getText().toString());
        cv.put("ground_total_recharge", totalWHS.getText().toString());

        // The database is reopened here rather than relying on the handle from onCreate, which
        // stays unset if DBCreate_WHS failed before opening.
        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        // update returns the number of rows it changed. Zero means this form has no row for this
        // S. No. yet, so one is inserted.
        if (SQLITEDATABASE.update("whs", cv, "whsnum=? AND formid=?", new String[]{whs_num, String.valueOf(id)}) == 0) {
            SQLITEDATABASE.insert("whs", null, cv);
        }
    }
}

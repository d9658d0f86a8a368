/*
 * Reads the rainfall recharge, the irrigation return recharge and the ground-water discharge that
 * earlier screens stored in the cwb preferences, and adds this form's whs rows from cwb_db. It
 * shows each figure rounded, with the balance split into a surplus or a deficit. Both buttons
 * share one listener that stores the shown surplus and deficit and records screen 7 through
 * TEMP_SAVE. Save and exit then returns to MainActivity, and Next opens the Oct–Apr recharge
 * screen chosen by the stored type.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.Activity_EstimatedRainfall;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.Activity_surface_water_oct_april;

/**
 * May–Sep (monsoon) balance: rainfall recharge, the form's structure recharge and the return
 * recharge from irrigation against the ground water discharged by wells. The surplus and deficit
 * are stored in the "cwb" preferences; the Oct–Apr balances take 80% of that surplus.
 */
public class Activity_balance_making extends AppCompatActivity {

    final Context context = this;
    TextView monsoonrecharge, whsMonsoonRecharge, returnrecharge, totalRecharge, totaldischarge, surplus, deficit;
    ImageView show_balance;
    Button next, saveandexit;
    private String formname, id;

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
        setContentView(R.layout.activity_balance_making);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");

        monsoonrecharge = (TextView) findViewById(R.id.monsoonrecharge);
        whsMonsoonRecharge = (TextView) findViewById(R.id.whsMonsoonRecharge);
        returnrecharge = (TextView) findViewById(R.id.returnrecharge);
        totalRecharge = (TextView) findViewById(R.id.totalRecharge);
        totaldischarge = (TextView) findViewById(R.id.totaldischarge);
        surplus = (TextView) findViewById(R.id.surplus);
        deficit = (TextView) findViewById(R.id.deficit);
        show_balance = (ImageView) findViewById(R.id.show_balance);
        next = (Button) findViewById(R.id.btn_Ok);
        saveandexit = (Button) findViewById(R.id.saveexit);

        final SharedPreferences sp = getSharedPreferences("cwb", Context.MODE_PRIVATE);
        // The empty defaults make Float.parseFloat throw in onCreate, so this screen cannot open
        // before those three keys have been written.
        float rainfall = Float.parseFloat(sp.getString("total_rainfall_recharge", ""));
        float whs = getWHStotal();
        float irrigation = Float.parseFloat(sp.getString("return_recharge_from_irrigation", ""));
        float discharge = Float.parseFloat(sp.getString("total_ground_water_discharge", ""));
        float recharge = rainfall + whs + irrigation;

        monsoonrecharge.setText(String.valueOf(Math.round(rainfall)));
        whsMonsoonRecharge.setText(String.valueOf(Math.round(whs)));
        returnrecharge.setText(String.valueOf(Math.round(irrigation)));
        totalRecharge.setText(String.valueOf(Math.round(recharge)));
        totaldischarge.setText(String.valueOf(Math.round(discharge)));

        // The difference is rounded once. For example, recharge 1200.4 and discharge 1500.6 give
        // -300, shown as deficit 300 and surplus 0. A balance of exactly 0 takes the else branch
        // and shows deficit 0 with the left icon.
        int balance = Math.round(recharge - discharge);
        if (balance > 0) {
            surplus.setText(String.valueOf(balance));
            deficit.setText("0");
            show_balance.setImageResource(R.mipmap.ic_right);
        } else {
            surplus.setText("0");
            deficit.setText(String.valueOf(-balance));
            show_balance.setImageResource(R.mipmap.ic_left);
        }

        // A single listener serves both buttons, and comparing v with saveandexit picks the target
        // screen.
        View.OnClickListener save = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();
                // The displayed whole numbers are stored. commit writes synchronously, so the next
                // screen reads the new values.
                editor.putString("surplus", surplus.getText().toString());
                editor.putString("deficit", deficit.getText().toString());
                editor.commit();
                // The returned value replaces id before it is passed to the next screen.
                id = new TEMP_SAVE().addnewRecord(formname, id, "7", getApplicationContext());

                Intent i;
                if (v == saveandexit) {
                    i = new Intent(Activity_balance_making.this, MainActivity.class);
                } else {
                    // The form's type ("ground%…" or "surface%…") picks the Oct–Apr recharge screen.
                    if (sp.getString("type", "").contains("ground")) {
                        i = new Intent(Activity_balance_making.this, Activity_EstimatedRainfall.class);
                    } else {
                        i = new Intent(Activity_balance_making.this, Activity_surface_water_oct_april.class);
                    }
                    i.putExtra("formname", formname);
                    i.putExtra("id", id);
                }
                startActivity(i);
            }
        };
        next.setOnClickListener(save);
        saveandexit.setOnClickListener(save);
    }

    /**
     * Sums the ground-water recharge of the form's water harvesting structures (table whs); a
     * surface-water form has none.
     */
    private float getWHStotal() {
        float whstotal = 0;
        try {
            SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            // Only rows whose formid equals this form's id are read. The template row stores
            // swb_ground_water as "0", so it adds nothing even when matched.
            Cursor cursor = SQLITEDATABASE.rawQuery("SELECT swb_ground_water FROM whs WHERE formid=?", new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                // A null or non-numeric value throws into the catch, and the method then returns
                // the sum so far. A missing whs table throws on the query, giving 0.
                whstotal += Float.parseFloat(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return whstotal;
    }
}

/*
 * Shows four groundwater figures that earlier steps stored in the "cwb" shared preferences,
 * rounded to whole numbers, and lets the user either continue or stop. Both buttons save the form
 * through TEMP_SAVE.addnewRecord with step "6" and keep the id it returns. "Next" then opens
 * Activity_balance_making with the form name and that id, while "save and exit" opens
 * MainActivity. The form name and starting id come from the launching intent.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;

public class Activity_discharge_results extends AppCompatActivity {

    Button next,saveandexit;
    TextView discharge_open,discharge_borewell,total_discharge,rechargeIrrigarion;
    LinearLayout linear_line1;
    /**
     * Both come from the launching intent, and each save replaces id with the value addnewRecord
     * returns, so a second click passes the id from the first save.
     */
    private String id, formname;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's up arrow acts like back and closes this screen; other items go to
            // the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discharge_result);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");

         discharge_open = (TextView) findViewById(R.id.dischargeGroundwateropenwell);
         discharge_borewell = (TextView) findViewById(R.id.dischargeGroundwaterborewell);
         total_discharge = (TextView) findViewById(R.id.totaldischargeGroundwater);
        rechargeIrrigarion= (TextView) findViewById(R.id.rechargefromirrigation);
        linear_line1= (LinearLayout) findViewById(R.id.liner_line1);
        saveandexit= (Button) findViewById(R.id.saveexit);

        SharedPreferences sp = this.getSharedPreferences("cwb", MODE_PRIVATE);

        // Earlier steps must have stored these keys as numeric strings, because Float.parseFloat
        // throws NumberFormatException on the empty default.
        String dis_open=sp.getString("total_ground_discharge_openwell","");
        String dis_bore=sp.getString("total_ground_discharge_borewell","");
        String total_rec=sp.getString("total_ground_water_discharge","");
        String rec_irrigation=sp.getString("return_recharge_from_irrigation","");

        float d_o= Float.parseFloat(dis_open);
        float d_b= Float.parseFloat(dis_bore);
        float t_r= Float.parseFloat(total_rec);
        float r_i= Float.parseFloat(rec_irrigation);

        // Math.round on a float gives an int with halves rounded up, so 12.5 shows as "13" and
        // 12.4 shows as "12".
        discharge_open.setText(String.valueOf(Math.round(d_o)));
        discharge_borewell.setText(String.valueOf(Math.round(d_b)));
        total_discharge.setText(String.valueOf(Math.round(t_r)));
        rechargeIrrigarion.setText(String.valueOf(Math.round(r_i)));

        next = (Button) findViewById(R.id.btn_Ok);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEMP_SAVE TS = new TEMP_SAVE();
                System.out.println("here id is " + id);
                // The current id goes in with step "6", and the returned id replaces it so the
                // next screen gets the record just saved.
                id = TS.addnewRecord(formname, id, "6",getApplicationContext());
                System.out.println("return id is" + id);

                Intent intent = new Intent(Activity_discharge_results.this, Activity_balance_making.class);
                intent.putExtra("formname", formname);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEMP_SAVE TS = new TEMP_SAVE();
                System.out.println("here id is " + id);
                // This is the same save as the next button, but MainActivity is started without
                // the form name or id.
                id = TS.addnewRecord(formname, id, "6", getApplicationContext());
                System.out.println("return id is" + id);

                Intent intent = new Intent(Activity_discharge_results.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}

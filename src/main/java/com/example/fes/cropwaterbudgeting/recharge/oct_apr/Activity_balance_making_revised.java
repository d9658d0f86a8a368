/*
 * Builds the non-monsoon water balance for one form. It reads recharge and availability figures
 * from the "cwb" preferences and sums water-harvesting, drain and crop-requirement rows for the
 * form id from the cwb_db SQLite database. From these it shows recharge, availability, supply,
 * demand and the resulting surplus or deficit. onCreate does all the arithmetic once, inside one
 * try block, and fills the TextViews; both buttons later read those TextViews back and store them
 * in preferences under keys ending in keySuffix. Next then asks through a dialog how a photo
 * should be added, while Save & Exit records the form through TEMP_SAVE and returns to
 * MainActivity.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Activity_balance_making_revised extends AppCompatActivity {

    final Context context = this;

    /**
     * The text of these views is both what the user sees and what the buttons copy into
     * preferences, so any view onCreate leaves unset is saved with whatever text the layout gave
     * it.
     */
    TextView nonmonsoonrecharge,whsNonMonsoonRecharge,totalRecharge,totalAvailability,available_for_agri,
            sw_swb,surface_water_whs,sw_drain,surfacewaterfromdrains,total_use,totalwater,
            waterdemand,surplus,deficit,deficit_txt,surplus_txt,non_sw_drain,
             surplus_non,deficit_non,deficit_non_txt,surplus_non_txt,
            total_use_non,non_sw_swb,surface_water_whs_non,surfacewaterfromdrains_non, total_nonuse,totalwater_non,totalwater_use_non;

    LinearLayout sur_def_non;

    ImageView show_balance,show_balance_use_non;

    Button next,saveandexit;
    String formname;
    /**
     * Intent extras. id is the form id that filters every database query, and it is replaced by
     * the id that TEMP_SAVE.addnewRecord returns.
     */
    String id,type;
    // Activity_balance_making_oct_apr, the first non-monsoon balance, sets its own crop table, key
    // suffix and Save & Exit screen.
    String cropTable="planforcrop_revised2",keySuffix="_revised",exitScreen="14";
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_making_oct_apr);
        Intent intent=getIntent();

        // Extras can be absent. A null type makes type.contains throw inside the try below, which
        // skips every calculation and leaves the views as laid out.
        formname=intent.getStringExtra("formname");
        id=intent.getStringExtra("id");
        type=intent.getStringExtra("type");

        nonmonsoonrecharge=(TextView)findViewById(R.id.nonmonsoonrecharge);
        whsNonMonsoonRecharge=(TextView)findViewById(R.id.whsNonMonsoonRecharge);
        totalRecharge=(TextView)findViewById(R.id.totalRecharge);
        totalAvailability=(TextView)findViewById(R.id.totalAvailability);
        available_for_agri=(TextView)findViewById(R.id.available_for_agri);
        sw_swb=(TextView)findViewById(R.id.sw_swb);
        surface_water_whs=(TextView)findViewById(R.id.surface_water_whs);
        non_sw_swb=(TextView) findViewById(R.id.non_sw_swb);
        surface_water_whs_non=(TextView)findViewById(R.id.surface_water_whs_non);
        sw_drain=(TextView)findViewById(R.id.sw_drain);
        surfacewaterfromdrains=(TextView)findViewById(R.id.surfacewaterfromdrains);
        non_sw_drain=(TextView) findViewById(R.id.non_sw_drain);

        surfacewaterfromdrains_non=(TextView)findViewById(R.id.surfacewaterfromdrains_non);
        total_use=(TextView)findViewById(R.id.total_use);
        totalwater=(TextView)findViewById(R.id.totalwater);
        total_nonuse=(TextView)findViewById(R.id.total_nonuse);
        totalwater_non=(TextView)findViewById(R.id.totalwater_non);
        total_use_non=(TextView)findViewById(R.id.total_use_non);
        totalwater_use_non=(TextView)findViewById(R.id.totalwater_use_non);
        waterdemand=(TextView)findViewById(R.id.waterdemand);
        show_balance=(ImageView)findViewById(R.id.show_balance);
        show_balance_use_non=(ImageView)findViewById(R.id.show_balance_use_non);
        surplus_txt=(TextView) findViewById(R.id.surplus_txt);
        surplus=(TextView)findViewById(R.id.surplus);
        deficit_txt=(TextView) findViewById(R.id.deficit_txt);
        deficit=(TextView)findViewById(R.id.deficit);
        surplus_non_txt=(TextView) findViewById(R.id.surplus_non_txt);
        surplus_non=(TextView)findViewById(R.id.surplus_non);
        deficit_non_txt=(TextView) findViewById(R.id.deficit_non_txt);
        deficit_non=(TextView)findViewById(R.id.deficit_non);
        sur_def_non=(LinearLayout) findViewById(R.id.sur_def_non);
        saveandexit=(Button) findViewById(R.id.saveexit);


        SharedPreferences sharedPreferences=getSharedPreferences("cwb", Context.MODE_PRIVATE);
        // The rainfall value defaults to the empty string, and Float.parseFloat("") throws
        // NumberFormatException. A missing rainfall figure, or a missing total_influence below,
        // therefore ends the whole calculation through the catch at the end.
        String total_estimatedrainfall1=sharedPreferences.getString("total_rainfall_recharge_oct","");

        // One try covers every parse and query, so the first failure stops the calculation there.
        // Views already set keep their values and the rest keep the layout text.
        try{

            //Calculated from whs_estimation
            String getwhsDATA=String.valueOf(getWHStotal("whsgroundwater"));
            String getwhstotalsurface,getwhstotalsurface_non;
            // For a type containing "ground", surface water is not split by status: the usable and
            // non-usable strings get the same unfiltered sum. Otherwise each is filtered on the
            // status column, matching exactly "Usable" or "Non-Usable".
            if(type.contains("ground")) {
                getwhstotalsurface = String.valueOf(getWHStotal("availsurfaceWater"));
                getwhstotalsurface_non = String.valueOf(getWHStotal("availsurfaceWater"));
            }
            else {
                getwhstotalsurface = String.valueOf(getWHStotal("availsurfaceWater", "Usable"));
                getwhstotalsurface_non = String.valueOf(getWHStotal("availsurfaceWater", "Non-Usable"));
            }

            //Calculated from drain estimation
            String getdischargeDrain,getdischargeDrain_non;
            // Drain discharge follows the same split as the surface water above, using
            // drainwater2.water_Available.
            if(type.contains("ground")) {
                getdischargeDrain = String.valueOf(getTotal("drainwater2", "water_Available"));
                getdischargeDrain_non = String.valueOf(getTotal("drainwater2", "water_Available"));
            }
            else {
                getdischargeDrain = String.valueOf(getTotal("drainwater2", "water_Available", "Usable"));
                getdischargeDrain_non = String.valueOf(getTotal("drainwater2", "water_Available", "Non-Usable"));
            }

            //Calculated from plan for crop
            String total_crop_water_required=String.valueOf(getTotal(cropTable,"totalrequirement"));

            // surplus is a stored figure that falls back to 0 here when missing; total_influence
            // has no such fallback.
            String t_avail=sharedPreferences.getString("surplus","");
            String total_influence=sharedPreferences.getString("total_influence","");


            if(t_avail.equals("")) {
                t_avail="0";
            }

             /*RECHARGE */
            Float rainfallPlusWhs=Float.parseFloat(total_estimatedrainfall1)+Float.parseFloat(getwhsDATA);
            if (rainfallPlusWhs.isNaN())
            {
                rainfallPlusWhs = (float) 0.0;
            }

            /*AVAILABILITY*/
            Float total_Avail=rainfallPlusWhs+(Float.parseFloat(t_avail)*80)/100;

            if((total_Avail).isNaN())
            {
                total_Avail=(float) 0.0;
            }
            //available for agri water

            Float avail_agri=(total_Avail*Float.parseFloat(total_influence))/(float)100;
            if((avail_agri).isNaN())
            {
                avail_agri=(float) 0.0;
            }
            //surface+drain+agri

            Float total_water=(avail_agri+Float.parseFloat(getdischargeDrain))+Float.parseFloat(getwhstotalsurface);
            if((total_water).isNaN())
            {
                total_water=(float) 0.0;
            }

            //surface+drain
            Float total_water_non=(Float.parseFloat(getdischargeDrain_non))+Float.parseFloat(getwhstotalsurface_non);
            if((total_water_non).isNaN())
            {
                total_water_non=(float) 0.0;
            }

            // Each figure goes through roundTwoDecimals and then Math.round, so 1234.567 becomes
            // 1234.57 and then 1235 on screen. Double.parseDouble throws on bad text just as
            // parseFloat does.
            double t_e_r=roundTwoDecimals(Double.parseDouble(total_estimatedrainfall1));
            double whs_data=roundTwoDecimals(Double.parseDouble(getwhsDATA));
            double t_r=roundTwoDecimals((rainfallPlusWhs));
            double t_a=roundTwoDecimals((total_Avail));
            double a_a=roundTwoDecimals((avail_agri));
            double t_s=roundTwoDecimals(Double.parseDouble(getwhstotalsurface));
            double t_s_non=roundTwoDecimals(Double.parseDouble(getwhstotalsurface_non));
            double d_d=roundTwoDecimals(Double.parseDouble(getdischargeDrain));
            double d_d_non=roundTwoDecimals(Double.parseDouble(getdischargeDrain_non));
            double t_w=roundTwoDecimals((total_water));
            double t_w_non=roundTwoDecimals((total_water_non));
            // Combined supply is usable plus non-usable, for example 1200 + 300 = 1500, and it
            // feeds the second balance.
            double t_w_use_non=roundTwoDecimals((total_water_non+total_water));
            double t_c=roundTwoDecimals(Double.parseDouble(total_crop_water_required));

            nonmonsoonrecharge.setText(String.valueOf(Math.round(t_e_r)));
            whsNonMonsoonRecharge.setText(String.valueOf(Math.round(whs_data)));
            totalRecharge.setText(String.valueOf(Math.round(t_r)));
            totalAvailability.setText(String.valueOf(Math.round(t_a)));
            available_for_agri.setText(String.valueOf(Math.round(a_a)));

            // The display tests for exactly "ground", while the sums above test contains. Only the
            // exact value hides every non-usable row, the combined total and the second balance
            // image.
            if (type.equals("ground")) {
                sw_swb.setText("Surface water available from SWB");
                surface_water_whs.setText(String.valueOf(Math.round(t_s)));

                non_sw_swb.setVisibility(View.GONE);
                surface_water_whs_non.setVisibility(View.GONE);
                non_sw_drain.setVisibility(View.GONE);
                surfacewaterfromdrains_non.setVisibility(View.GONE);
                total_nonuse.setVisibility(View.GONE);
                totalwater_non.setVisibility(View.GONE);
                total_use_non.setVisibility(View.GONE);
                totalwater_use_non.setVisibility(View.GONE);
                surplus_non_txt.setVisibility(View.GONE);
                deficit_non_txt.setVisibility(View.GONE);
                surplus_non.setVisibility(View.GONE);
                deficit_non.setVisibility(View.GONE);
                show_balance_use_non.setVisibility(View.GONE);
                sur_def_non.setVisibility(View.GONE);

                non_sw_drain.setText("Surface water available from Drains");
                total_use.setText("Total water available (surface + ground water)");
                surfacewaterfromdrains.setText(String.valueOf(Math.round(d_d)));
                totalwater.setText(String.valueOf(Math.round(t_w)));
                surplus_txt.setText("Surplus");
                deficit_txt.setText("Deficit");
            }
            else {
                // Both the usable and non-usable columns are filled, together with their combined
                // total.
                surface_water_whs.setText(String.valueOf(Math.round(t_s)));
                surface_water_whs_non.setText(String.valueOf(Math.round(t_s_non)));
                surfacewaterfromdrains.setText(String.valueOf(Math.round(d_d)));
                surfacewaterfromdrains_non.setText(String.valueOf(Math.round(d_d_non)));
                totalwater.setText(String.valueOf(Math.round(t_w)));
                totalwater_non.setText(String.valueOf(Math.round(t_w_non)));
                totalwater_use_non.setText(String.valueOf(Math.round(t_w_use_non)));
            }
            // Demand is shown rounded, the same for both types.
            waterdemand.setText(String.valueOf(Math.round(t_c)));

            // Surplus and deficit are rounded separately from opposite differences, so at most one
            // of them is positive. With supply 1200 and demand 1000, surplus1 is 200 and deficit1
            // is -200.
            int surplus1=(int)Math.round(t_w-t_c);
            int deficit1=(int)Math.round(t_c-t_w);

            int surplus1_non=(int)Math.round(t_w_use_non-t_c);
            int deficit1_non=(int)Math.round(t_c-t_w_use_non);

            // When the rounded difference is zero, both values are 0 and neither branch runs,
            // leaving the surplus, deficit and image views as the layout set them. ic_right marks
            // a surplus and ic_left a deficit.
            if(surplus1>deficit1){
                surplus.setText(String.valueOf(surplus1));
                deficit.setText("0");
                show_balance.setImageResource(R.mipmap.ic_right);
            }
            if(surplus1<deficit1){
                surplus.setText("0");
                deficit.setText(String.valueOf(deficit1));
                show_balance.setImageResource(R.mipmap.ic_left);
            }

            // The second balance applies the same test to combined supply against the same demand,
            // for example 1500 - 1000 gives a surplus of 500.
            if(surplus1_non>deficit1_non){
                surplus_non.setText(String.valueOf(surplus1_non));
                deficit_non.setText("0");
                show_balance_use_non.setImageResource(R.mipmap.ic_right_total);
            }
            if(surplus1_non<deficit1_non){
                surplus_non.setText("0");
                deficit_non.setText(String.valueOf(deficit1_non));
                show_balance_use_non.setImageResource(R.mipmap.ic_left_total);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        next=(Button)findViewById(R.id.btn_Ok);
        // Next saves seventeen values, the same keys Save & Exit writes, then shows the photo
        // dialog. commit writes synchronously and finishes before goNext runs.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The non-usable values are read even in ground mode, where their hidden views
                // hold only the layout text.
                String surface_water_whs_bm_non=surface_water_whs_non.getText().toString();
                String surface_water_drains_bm_non=surfacewaterfromdrains_non.getText().toString();
                String total_water_bm_non=totalwater_non.getText().toString();
                String total_water_bm_usenon=totalwater_use_non.getText().toString();
                String surplus_bm_non=surplus_non.getText().toString();
                String deficit_bm_non=deficit_non.getText().toString();

                SharedPreferences pref=getSharedPreferences("cwb", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=pref.edit();
                editor.putString("non_monsoon_rf_bm"+keySuffix,nonmonsoonrecharge.getText().toString());
                editor.putString("non_monsoon_whs_bm"+keySuffix,whsNonMonsoonRecharge.getText().toString());
                editor.putString("total_recharge_bm"+keySuffix,totalRecharge.getText().toString());
                editor.putString("total_availability_bm"+keySuffix,totalAvailability.getText().toString());
                editor.putString("available_agri_water_bm"+keySuffix,available_for_agri.getText().toString());
                editor.putString("surface_water_whs_bm"+keySuffix,surface_water_whs.getText().toString());
                editor.putString("surface_water_drains_bm"+keySuffix,surfacewaterfromdrains.getText().toString());
                editor.putString("total_water_bm"+keySuffix,totalwater.getText().toString());
                editor.putString("water_demand_bm"+keySuffix,waterdemand.getText().toString());
                editor.putString("surplus_bm"+keySuffix,surplus.getText().toString());
                editor.putString("deficit_bm"+keySuffix,deficit.getText().toString());
                editor.putString("surface_water_whs_bm_non"+keySuffix,surface_water_whs_bm_non);
                editor.putString("surface_water_drains_bm_non"+keySuffix,surface_water_drains_bm_non);
                editor.putString("total_water_bm_non"+keySuffix,total_water_bm_non);
                editor.putString("total_water_bm_usenon"+keySuffix,total_water_bm_usenon);
                editor.putString("surplus_bm_non"+keySuffix,surplus_bm_non);
                editor.putString("deficit_bm_non"+keySuffix,deficit_bm_non);
                editor.commit();

                goNext();

            }
        });

        // Save & Exit stores the same seventeen keys as Next and skips the photo dialog.
        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String surface_water_whs_bm_non=surface_water_whs_non.getText().toString();
                String surface_water_drains_bm_non=surfacewaterfromdrains_non.getText().toString();
                String total_water_bm_non=totalwater_non.getText().toString();
                String total_water_bm_usenon=totalwater_use_non.getText().toString();
                String surplus_bm_non=surplus_non.getText().toString();
                String deficit_bm_non=deficit_non.getText().toString();

                SharedPreferences pref=getSharedPreferences("cwb", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=pref.edit();
                editor.putString("non_monsoon_rf_bm"+keySuffix,nonmonsoonrecharge.getText().toString());
                editor.putString("non_monsoon_whs_bm"+keySuffix,whsNonMonsoonRecharge.getText().toString());
                editor.putString("total_recharge_bm"+keySuffix,totalRecharge.getText().toString());
                editor.putString("total_availability_bm"+keySuffix,totalAvailability.getText().toString());
                editor.putString("available_agri_water_bm"+keySuffix,available_for_agri.getText().toString());
                editor.putString("surface_water_whs_bm"+keySuffix,surface_water_whs.getText().toString());
                editor.putString("surface_water_drains_bm"+keySuffix,surfacewaterfromdrains.getText().toString());
                editor.putString("total_water_bm"+keySuffix,totalwater.getText().toString());
                editor.putString("water_demand_bm"+keySuffix,waterdemand.getText().toString());
                editor.putString("surplus_bm"+keySuffix,surplus.getText().toString());
                editor.putString("deficit_bm"+keySuffix,deficit.getText().toString());
                editor.putString("surface_water_whs_bm_non"+keySuffix,surface_water_whs_bm_non);
                editor.putString("surface_water_drains_bm_non"+keySuffix,surface_water_drains_bm_non);
                editor.putString("total_water_bm_non"+keySuffix,total_water_bm_non);
                editor.putString("total_water_bm_usenon"+keySuffix,total_water_bm_usenon);
                editor.putString("surplus_bm_non"+keySuffix,surplus_bm_non);
                editor.putString("deficit_bm_non"+keySuffix,deficit_bm_non);
                editor.commit();


                // TEMP_SAVE records the form at the exitScreen step and may return a different id,
                // which replaces the field before MainActivity opens.
                TEMP_SAVE ts=new TEMP_SAVE();
                System.out.println("here id is " + id);
                id = ts.addnewRecord(formname, id, exitScreen, getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_balance_making_revised.this, MainActivity.class);
                startActivity(i);

            }
        });
    }

    /**
     * Uses DecimalFormat's default HALF_EVEN rounding and drops trailing zeros: 0.125 becomes 0.12
     * and 3.10 becomes 3.1. The text is formatted with a point, whatever the device's locale, so
     * that Double.valueOf reads it back. Every result is later passed to Math.round, so the screen
     * only shows whole numbers.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Next reaches the photo choice only through this call, and the prompt text is fixed.
     */
    void goNext() {
        showPhotoSourceDialog("From where you want to add image?");
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the user must pick one of its
     * two buttons. Both record the form at screen "14" through TEMP_SAVE and open
     * Activity_Photo_Formname with formname, the returned id and type. They differ only in the
     * capture extra.
     */
    public void showPhotoSourceDialog(String message) {
        final Dialog dialog = new Dialog(Activity_balance_making_revised.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box_yes_no);

        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);

        text.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog_yes);
        // The yes button passes capture="gallery", and the photo screen gets the id returned by
        // addnewRecord rather than the one this screen started with.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEMP_SAVE ts=new TEMP_SAVE();
                System.out.println("here id is " + id);
                id = ts.addnewRecord(formname, id, "14", getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_balance_making_revised.this, Activity_Photo_Formname.class);
                i.putExtra("capture", "gallery");
                i.putExtra("formname", formname);
                i.putExtra("id", id);
                i.putExtra("type",type);
                startActivity(i);
                dialog.dismiss();

            }
        });

        Button dialogButton1 = (Button) dialog.findViewById(R.id.btn_dialog_no);
        // The no button passes capture="capture" and otherwise does the same as the yes button.
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEMP_SAVE ts=new TEMP_SAVE();
                System.out.println("here id is " + id);
                id = ts.addnewRecord(formname, id, "14", getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_balance_making_revised.this, Activity_Photo_Formname.class);
                i.putExtra("capture", "capture");
                i.putExtra("formname", formname);
                i.putExtra("id", id);
                i.putExtra("type",type);
                startActivity(i);
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Adds columnName over the rows of tableName that match this form id and the exact status, and
     * no rows give 0. The table name is joined into the SQL, so callers pass only the fixed names
     * used in onCreate. A NULL or unparsable value, or a column missing from the table, throws
     * inside the loop, and the catch then returns the sum of the rows before it. A missing table
     * makes rawQuery throw out of this method into onCreate's catch.
     */
    private float getTotal(String tableName, String columnName, String status)
    {
        float total=0;
        SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        Cursor cursor = SQLITEDATABASE.rawQuery("SELECT * FROM "+tableName+" WHERE formid=? AND status=?", new String[]{String.valueOf(id), status});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    total=total+Float.parseFloat(cursor.getString(cursor.getColumnIndex(columnName)));
                    System.out.println("whs total value is"+total);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        SQLITEDATABASE.close();
        return total;
    }
    /**
     * Same summing rule as the status-filtered getTotal, fixed to the whs_estimation1 table.
     */
    private float getWHStotal(String columnName, String status)
    {
        float whstotal=0;
        SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        Cursor cursor = SQLITEDATABASE.rawQuery("SELECT * FROM whs_estimation1 WHERE formid=? AND status=?", new String[]{String.valueOf(id), status});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    whstotal=whstotal+Float.parseFloat(cursor.getString(cursor.getColumnIndex(columnName)));
                    System.out.println("availsurfaceWater value is"+whstotal);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            System.out.println("whs_estimation error");
            e.printStackTrace();
        }
        cursor.close();
        SQLITEDATABASE.close();
        return whstotal;
    }

    /**
     * Unlike the other sums, opening the database and running the query sit inside an outer try,
     * so a missing whs_estimation1 table yields 0 instead of ending onCreate's calculation. Rows
     * of every status are added.
     */
    private float getWHStotal(String columnName)
    {
        float whstotal=0;
        try {
        SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        Cursor cursor = SQLITEDATABASE.rawQuery("SELECT * FROM whs_estimation1 WHERE formid=?", new String[]{String.valueOf(id)});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    whstotal=whstotal+Float.parseFloat(cursor.getString(cursor.getColumnIndex(columnName)));
                    System.out.println("whs total value is"+whstotal);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        SQLITEDATABASE.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return whstotal;
    }
    /**
     * Sums a column over all rows of the form regardless of status. It also supplies the crop
     * water requirement from cropTable.
     */
    private float getTotal(String tableName, String columnName)
    {
        float total=0;
        SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        Cursor cursor = SQLITEDATABASE.rawQuery("SELECT * FROM "+tableName+" WHERE formid=?", new String[]{String.valueOf(id)});
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // The sum is kept as a float, about seven significant digits, before onCreate
                    // turns it into a string and parses it again.
                    total=total+Float.parseFloat(cursor.getString(cursor.getColumnIndex(columnName)));
                    System.out.println("whs total value is"+total);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        SQLITEDATABASE.close();
        return total;
    }
}

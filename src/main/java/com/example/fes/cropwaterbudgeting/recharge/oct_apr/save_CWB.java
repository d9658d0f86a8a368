/*
 * Finishes an October–April crop water budget form: it writes the collected values into one
 * database row, then builds a two-page PDF balance sheet and a saved-form text file from them.
 * Tapping save calls addnewRecord. It reads every value from the "cwb" SharedPreferences, makes
 * sure the cwb_survey_4 table exists, and updates the row whose id arrived in the intent. Next it
 * builds two strings, one for the original and one for the revised balance sheet. Each string is a
 * list of entries separated by "#", and each entry is a label, then "delimit", then a value.
 * stringtopdf turns both strings into pages of tables and arrow images. generateNoteOnSD writes
 * the JSONObject returned for the row, and MainActivity is started. The pdf table is created in
 * onCreate. It gets at most one row per PDF name, through checkrecord and save_pdf_data.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.GetDateTime;
import com.example.fes.cropwaterbudgeting.recharge.data.GetValueFromDatabase;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity that ends the Oct–Apr flow. Its only user action is the save button, which runs the
 * whole chain: save the row, build the PDF, write the file, then navigate.
 */
public class save_CWB extends AppCompatActivity {

    /**
     * Shows the form name taken from the intent. Its text at click time, not the formname1 field,
     * is the name that gets saved and used for file names.
     */
    TextView formname;

    /**
     * Button whose click listener starts addnewRecord.
     */
    Button save;

    /**
     * formname1 holds the "formname" extra. id holds the cwb_survey_4 row id that gets updated,
     * and it is also stored as formid in the pdf table. type1 picks the balance-sheet layout
     * ("ground" or any other value). primary_id receives the _id of an existing pdf row found by
     * checkrecord.
     */
    private String formname1,id,type1,primary_id;
    /**
     * Database handle shared by addnewRecord and checkrecord. Each of them reassigns it with
     * openOrCreateDatabase and closes it again, so it is never held open between calls.
     */
    SQLiteDatabase SQLITEDATABASE;

    /**
     * Sets up the screen, reads the intent extras, and wires the save button. The database is
     * touched here only to create the pdf table.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_cwb);
        // Runs before anything else so that the pdf table already exists when stringtopdf later
        // calls checkrecord and save_pdf_data.
        create_pdf();
        formname=(TextView)findViewById(R.id.textviewsave);
        save=(Button)findViewById(R.id.save1);
        Intent intent=getIntent();
        // The extras must be present for the later steps. id is passed to Long.parseLong after the
        // row update, and type1 has equals called on it when the balance sheet is built.
        formname1=intent.getStringExtra("formname");
        id=intent.getStringExtra("id");
        type1=intent.getStringExtra("type");

        SharedPreferences shared = getSharedPreferences("cwb", Context.MODE_PRIVATE);
        formname.setText(formname1);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name read here becomes the formname column, the saved-file name and the PDF
                // file-name prefix.
                String fm=formname.getText().toString();

                // addnewRecord returns true only when the update, the PDF, the saved-form file and
                // the navigation all finish without an exception. On failure it shows its own
                // error toast, so nothing else happens here.
                boolean flag=addnewRecord(fm);
                if(flag){
                    // This toast appears after addnewRecord has already started MainActivity and
                    // generateNoteOnSD has shown its own "Saved" toast.
                    Toast.makeText(save_CWB.this, "Record saved", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    // The cwb_survey_4 table; TEMP_SAVE creates it with this too, before a form's first step is saved.
    public static final String CREATE_CWB_SURVEY_4 = "CREATE TABLE IF NOT EXISTS cwb_survey_4(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "formid VARCHAR,district VARCHAR,block_id VARCHAR,block VARCHAR,village VARCHAR,rr_min VARCHAR,rr_max VARCHAR,rainfall VARCHAR," +
                    "area_without_Treatment VARCHAR,area_with_Treatment VARCHAR,rr_without VARCHAR,rr_Treatment VARCHAR,total_rainfall_recharge VARCHAR, "+
                    "latitude VARCHAR,longitude VARCHAR,altitude VARCHAR,accuracy VARCHAR," +
                    "no_of_openwell VARCHAR,discharge_rate_openwell VARCHAR,daily_hours_per_irrigation_openwell VARCHAR,number_of_Irrigation_openwell VARCHAR, "+
                    "no_of_borewell VARCHAR,discharge_rate_borewell VARCHAR,daily_hours_per_irrigation_borewell VARCHAR,number_of_Irrigation_borewell VARCHAR, "+
                    "total_ground_discharge_openwell VARCHAR,total_ground_discharge_borewell VARCHAR," +
                    "total_ground_water_discharge VARCHAR, return_recharge_from_irrigation VARCHAR,surplus VARCHAR,deficit VARCHAR, "+

                    "rainfall_oct VARCHAR,area_without_Treatment_oct VARCHAR,area_Treatment_oct VARCHAR,rr_without_oct VARCHAR,rr_Treatment_oct VARCHAR," +
                    "total_rainfall_recharge_oct VARCHAR," +

                    "non_monsoon_rf_bm VARCHAR,non_monsoon_whs_bm VARCHAR,total_recharge_bm VARCHAR,total_availability_bm VARCHAR," +
                    "available_agri_water_bm VARCHAR,surface_water_whs_bm VARCHAR,surface_water_drains_bm VARCHAR,total_water_bm VARCHAR," +
                    "water_demand_bm VARCHAR,surplus_bm VARCHAR,deficit_bm VARCHAR,non_monsoon_rf_bm_revised VARCHAR,non_monsoon_whs_bm_revised VARCHAR," +
                    "total_recharge_bm_revised VARCHAR,total_availability_bm_revised VARCHAR,available_agri_water_bm_revised VARCHAR," +
                    "surface_water_whs_bm_revised VARCHAR,surface_water_drains_bm_revised VARCHAR,total_water_bm_revised VARCHAR," +
                    "water_demand_bm_revised VARCHAR,surplus_bm_revised VARCHAR,deficit_bm_revised VARCHAR,"+

                    "formname VARCHAR,datecreated VARCHAR,buildversion VARCHAR,devicename VARCHAR,nextscreen VARCHAR,formflag VARCHAR,"+

                    "influence_of_agri_area VARCHAR,nonagriculture_area VARCHAR,per_of_non_agri VARCHAR,thirty_per_influ VARCHAR," +
                    "total_influence VARCHAR,"+
                    "state VARCHAR,port_id VARCHAR,village_id VARCHAR,state_id VARCHAR,district_id VARCHAR,type VARCHAR,"+
                    "high_slope_wells VARCHAR,moderate_slope_wells VARCHAR,flat_land_wells VARCHAR,high_slope_tube_wells VARCHAR,moderate_slope_tube_wells VARCHAR,flat_land_tube_wells VARCHAR," +

                    "high_slope_wells_oct VARCHAR,moderate_slope_wells_oct VARCHAR,flat_land_wells_oct VARCHAR,high_slope_tube_wells_oct VARCHAR," +
                    "moderate_slope_tube_wells_oct VARCHAR,flat_land_tube_wells_oct VARCHAR,"+

                    "wells_total VRACHAR,tube_wells_total VARCHAR,"+

                    "surface_water_whs_bm_non VARCHAR,surface_water_drains_bm_non VARCHAR,total_water_bm_non VARCHAR,total_water_bm_usenon VARCHAR,"+
                    "surplus_bm_non VARCHAR,deficit_bm_non VARCHAR," +

                    "surface_water_whs_bm_non_revised VARCHAR,surface_water_drains_bm_non_revised VARCHAR,total_water_bm_non_revised VARCHAR," +
                    "total_water_bm_usenon_revised VARCHAR,surplus_bm_non_revised VARCHAR,deficit_bm_non_revised VARCHAR," +

                    "capacity_of_irrigationpump_open VARCHAR,discharge_rate_open VARCHAR,capacity_of_irrigationpump_bore VARCHAR," +
                    "discharge_rate_bore VARCHAR" +
                    ");";

    /**
     * Builds the final row for this form and writes it over the row whose id came in the intent;
     * no new row is inserted. Every value is read from the "cwb" preferences, so earlier screens
     * must have stored them there. After the update it builds the balance-sheet strings and the
     * PDF, writes the saved-form file, and opens MainActivity. Any exception from the update
     * onward is caught, shown as a toast, and returned as false.
     */
    boolean addnewRecord(String form_name) {

        // Each read gives "" when its key was never written, so a missing value is stored as an
        // empty string rather than stopping the save.
        SharedPreferences sh1 = getSharedPreferences("cwb", Context.MODE_PRIVATE);
        String type=sh1.getString("type","");
        String state=sh1.getString("state","");
        String district=sh1.getString("district","");
        String state_id=sh1.getString("state_id","");
        String district_id=sh1.getString("district_id","");
        String block=sh1.getString("block","");
        String blockid=sh1.getString("block_id","");
        String village=sh1.getString("village","");
        String villageid=sh1.getString("village_id","");
        String rr_min=sh1.getString("rr_min","");
        String rr_max=sh1.getString("rr_max","");
        String rainfall=sh1.getString("rainfall","");
        String awt=sh1.getString("area_without_Treatment","");
        String at=sh1.getString("area_with_Treatment","");
        String rr_without=sh1.getString("rr_without","");
        String rr_treatment=sh1.getString("rr_Treatment","");
        String total_rainfall_recharge=sh1.getString("total_rainfall_recharge","");

        // Declared with "" first so that each well count still has a value if the guarded block
        // below throws part-way through.
        String high_slope_wells="";
        String moderate_slope_wells="";
        String flat_land_wells="";
        String high_slope_tube_wells="";
        String moderate_slope_tube_wells="";
        String flat_land_tube_wells="";

        String high_slope_wells_oct="";
        String moderate_slope_wells_oct="";
        String flat_land_wells_oct="";
        String high_slope_tube_wells_oct="";
        String moderate_slope_tube_wells_oct="";
        String flat_land_tube_wells_oct="";

        // SharedPreferences.getString throws ClassCastException when a key holds a non-String
        // value. If that happens, the catch resets all twelve well counts to "", including any
        // that were already read.
        try{
            high_slope_wells=sh1.getString("high_slope_wells","");
            moderate_slope_wells=sh1.getString("moderate_slope_wells","");
            flat_land_wells=sh1.getString("flat_land_wells","");
            high_slope_tube_wells=sh1.getString("high_slope_tube_wells","");
            moderate_slope_tube_wells=sh1.getString("moderate_slope_tube_wells","");
            flat_land_tube_wells=sh1.getString("flat_land_tube_wells","");

            high_slope_wells_oct=sh1.getString("high_slope_wells_oct","");
            moderate_slope_wells_oct=sh1.getString("moderate_slope_wells_oct","");
            flat_land_wells_oct=sh1.getString("flat_land_wells_oct","");
            high_slope_tube_wells_oct=sh1.getString("high_slope_tube_wells_oct","");
            moderate_slope_tube_wells_oct=sh1.getString("moderate_slope_tube_wells_oct","");
            flat_land_tube_wells_oct=sh1.getString("flat_land_tube_wells_oct","");
        }
        catch (Exception e){

            high_slope_wells="";
            moderate_slope_wells="";
            flat_land_wells="";
            high_slope_tube_wells="";
            moderate_slope_tube_wells="";
            flat_land_tube_wells="";

            high_slope_wells_oct="";
            moderate_slope_wells_oct="";
            flat_land_wells_oct="";
            high_slope_tube_wells_oct="";
            moderate_slope_tube_wells_oct="";
            flat_land_tube_wells_oct="";
        }


        // Location, open-well and borewell inputs, plus the discharge totals and the May–Sep
        // surplus and deficit. These reads have no try around them.
        String latitude=sh1.getString("latitude","");
        String longitude=sh1.getString("longitude","");
        String altitude=sh1.getString("altitude","");
        String accuracy=sh1.getString("accuracy","");
        String noofopenwell=sh1.getString("no_of_openwell","");
        String dischargerateopenwell=sh1.getString("discharge_rate_openwell","");
        String dailyusage_openwell=sh1.getString("daily_hours_per_irrigation_openwell","");
        String noofdays_openwell=sh1.getString("number_of_Irrigation_openwell","");
        String borewell_number=sh1.getString("no_of_borewell","");
        String borewell_dischargerate=sh1.getString("discharge_rate_borewell","");
        String borewell_dailyhours=sh1.getString("daily_hours_per_irrigation_borewell","");
        String borewell_numberofdays=sh1.getString("number_of_Irrigation_borewell","");
        String total_ground_discharge_openwell=sh1.getString("total_ground_discharge_openwell","");
        String total_ground_discharge_borewell=sh1.getString("total_ground_discharge_borewell","");
        String total_ground_water_discharge=sh1.getString("total_ground_water_discharge","");
        String return_recharge_from_irrigation=sh1.getString("return_recharge_from_irrigation","");
        String surplus=sh1.getString("surplus","");
        String deficit=sh1.getString("deficit","");

        // Values for the October rainfall recharge and for the agricultural and non-agricultural
        // influence areas.
        String rainfall_oct=sh1.getString("rainfall_oct","");
        String area_without_Treatment_oct=sh1.getString("area_without_Treatment_oct","");
        String area_Treatment_oct=sh1.getString("area_Treatment_oct","");
        String rr_without_oct=sh1.getString("rr_without_oct","");
        String rr_Treatment_oct=sh1.getString("rr_Treatment_oct","");
        String total_rainfall_recharge_oct=sh1.getString("total_rainfall_recharge_oct","");
        String influence_of_agri_area=sh1.getString("influence_of_agri_area","");
        String nonagriculture_area=sh1.getString("nonagriculture_area","");
        String per_of_non_agri=sh1.getString("per_of_non_agri","");
        String thirty_per_influ=sh1.getString("thirty_per_influ","");
        String total_influence=sh1.getString("total_influence","");


        // Original balance-making figures. They feed both the row and the first PDF page.
        String non_monsoon_rf_bm=sh1.getString("non_monsoon_rf_bm","");
        String non_monsoon_whs_bm=sh1.getString("non_monsoon_whs_bm","");
        String total_recharge_bm=sh1.getString("total_recharge_bm","");
        String total_availability_bm=sh1.getString("total_availability_bm","");
        String available_agri_water_bm=sh1.getString("available_agri_water_bm","");
        String surface_water_whs_bm=sh1.getString("surface_water_whs_bm","");
        String surface_water_drains_bm=sh1.getString("surface_water_drains_bm","");
        String total_water_bm=sh1.getString("total_water_bm","");
        String water_demand_bm=sh1.getString("water_demand_bm","");
        String surplus_bm=sh1.getString("surplus_bm","");
        String deficit_bm=sh1.getString("deficit_bm","");

        // Revised balance-making figures. They feed both the row and the second PDF page.
        String non_monsoon_rf_bm_revised=sh1.getString("non_monsoon_rf_bm_revised","");
        String non_monsoon_whs_bm_revised=sh1.getString("non_monsoon_whs_bm_revised","");
        String total_recharge_bm_revised=sh1.getString("total_recharge_bm_revised","");
        String total_availability_bm_revised=sh1.getString("total_availability_bm_revised","");
        String available_agri_water_bm_revised=sh1.getString("available_agri_water_bm_revised","");
        String surface_water_whs_bm_revised=sh1.getString("surface_water_whs_bm_revised","");
        String surface_water_drains_bm_revised=sh1.getString("surface_water_drains_bm_revised","");
        String total_water_bm_revised=sh1.getString("total_water_bm_revised","");
        String water_demand_bm_revised=sh1.getString("water_demand_bm_revised","");
        String surplus_bm_revised=sh1.getString("surplus_bm_revised","");
        String deficit_bm_revised=sh1.getString("deficit_bm_revised","");

        //nonusable water
        String surface_water_whs_bm_non=sh1.getString("surface_water_whs_bm_non","");
        // Used only by the non-ground layout, together with the entry read just above.
        String surface_water_drains_bm_non=sh1.getString("surface_water_drains_bm_non","");
        String total_water_bm_non=sh1.getString("total_water_bm_non","");
        String total_water_bm_usenon=sh1.getString("total_water_bm_usenon","");
        String surplus_bm_non=sh1.getString("surplus_bm_non","");
        String deficit_bm_non=sh1.getString("deficit_bm_non","");

        // Revised non-usable figures, used only by the non-ground revised layout.
        String surface_water_whs_bm_non_revised=sh1.getString("surface_water_whs_bm_non_revised","");
        String surface_water_drains_bm_non_revised=sh1.getString("surface_water_drains_bm_non_revised","");
        String total_water_bm_non_revised=sh1.getString("total_water_bm_non_revised","");
        String total_water_bm_usenon_revised=sh1.getString("total_water_bm_usenon_revised","");
        String surplus_bm_non_revised=sh1.getString("surplus_bm_non_revised","");
        String deficit_bm_non_revised=sh1.getString("deficit_bm_non_revised","");

        // Pump capacity and discharge-rate inputs for open wells and borewells, stored as they
        // are.
        String capacity_of_irrigationpump_open=sh1.getString("capacity_of_irrigationpump_open","");
        String discharge_rate_open=sh1.getString("discharge_rate_open","");
        String capacity_of_irrigationpump_bore=sh1.getString("capacity_of_irrigationpump_bore","");
        String discharge_rate_bore=sh1.getString("discharge_rate_bore","");

        // Opened here and closed right after the version lookup; the table step below reopens it.
        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);

        String versionName = null;
        String versionCode = "";
        try {
            // versionCode comes from PackageInfo for this app's own package. versionName is read
            // but only versionCode decides the branch below.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = String.valueOf(pInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup threw, versionCode is still "", and Integer.parseInt throws
        // NumberFormatException outside the try block further down.
        int Build_no=Integer.parseInt(versionCode);
        SQLITEDATABASE.close();

        // Both branches run the same CREATE TABLE IF NOT EXISTS statement with the same column
        // list. Between them they cover every integer, so the table is always ensured. Because of
        // IF NOT EXISTS, a table that already exists keeps its old columns, and any column added
        // to this text later would be missing from it.
        if(Build_no>3){
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            SQLITEDATABASE.execSQL(CREATE_CWB_SURVEY_4);

            System.out.println("else if with version"+Build_no);
        }
        else if(Build_no<=3){
            // Same statement as the other branch, written out inline instead of through
            // CREATE_CWB_SURVEY_4.
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);

            SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS cwb_survey_4(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "formid VARCHAR,district VARCHAR,block_id VARCHAR,block VARCHAR,village VARCHAR,rr_min VARCHAR,rr_max VARCHAR,rainfall VARCHAR," +
                    "area_without_Treatment VARCHAR,area_with_Treatment VARCHAR,rr_without VARCHAR,rr_Treatment VARCHAR,total_rainfall_recharge VARCHAR, "+
                    "latitude VARCHAR,longitude VARCHAR,altitude VARCHAR,accuracy VARCHAR," +
                    "no_of_openwell VARCHAR,discharge_rate_openwell VARCHAR,daily_hours_per_irrigation_openwell VARCHAR,number_of_Irrigation_openwell VARCHAR, "+
                    "no_of_borewell VARCHAR,discharge_rate_borewell VARCHAR,daily_hours_per_irrigation_borewell VARCHAR,number_of_Irrigation_borewell VARCHAR, "+
                    "total_ground_discharge_openwell VARCHAR,total_ground_discharge_borewell VARCHAR," +
                    "total_ground_water_discharge VARCHAR, return_recharge_from_irrigation VARCHAR,surplus VARCHAR,deficit VARCHAR, "+

                    "rainfall_oct VARCHAR,area_without_Treatment_oct VARCHAR,area_Treatment_oct VARCHAR,rr_without_oct VARCHAR,rr_Treatment_oct VARCHAR," +
                    "total_rainfall_recharge_oct VARCHAR," +

                    "non_monsoon_rf_bm VARCHAR,non_monsoon_whs_bm VARCHAR,total_recharge_bm VARCHAR,total_availability_bm VARCHAR," +
                    "available_agri_water_bm VARCHAR,surface_water_whs_bm VARCHAR,surface_water_drains_bm VARCHAR,total_water_bm VARCHAR," +
                    "water_demand_bm VARCHAR,surplus_bm VARCHAR,deficit_bm VARCHAR,non_monsoon_rf_bm_revised VARCHAR,non_monsoon_whs_bm_revised VARCHAR," +
                    "total_recharge_bm_revised VARCHAR,total_availability_bm_revised VARCHAR,available_agri_water_bm_revised VARCHAR," +
                    "surface_water_whs_bm_revised VARCHAR,surface_water_drains_bm_revised VARCHAR,total_water_bm_revised VARCHAR," +
                    "water_demand_bm_revised VARCHAR,surplus_bm_revised VARCHAR,deficit_bm_revised VARCHAR,"+

                    "formname VARCHAR,datecreated VARCHAR,buildversion VARCHAR,devicename VARCHAR,nextscreen VARCHAR,formflag VARCHAR,"+

                    "influence_of_agri_area VARCHAR,nonagriculture_area VARCHAR,per_of_non_agri VARCHAR,thirty_per_influ VARCHAR," +
                    "total_influence VARCHAR,"+
                    "state VARCHAR,port_id VARCHAR,village_id VARCHAR,state_id VARCHAR,district_id VARCHAR,type VARCHAR,"+
                    "high_slope_wells VARCHAR,moderate_slope_wells VARCHAR,flat_land_wells VARCHAR,high_slope_tube_wells VARCHAR,moderate_slope_tube_wells VARCHAR,flat_land_tube_wells VARCHAR," +

                    "high_slope_wells_oct VARCHAR,moderate_slope_wells_oct VARCHAR,flat_land_wells_oct VARCHAR,high_slope_tube_wells_oct VARCHAR," +
                    "moderate_slope_tube_wells_oct VARCHAR,flat_land_tube_wells_oct VARCHAR,"+

                    "wells_total VRACHAR,tube_wells_total VARCHAR,"+

                    "surface_water_whs_bm_non VARCHAR,surface_water_drains_bm_non VARCHAR,total_water_bm_non VARCHAR,total_water_bm_usenon VARCHAR,"+
                    "surplus_bm_non VARCHAR,deficit_bm_non VARCHAR," +

                    "surface_water_whs_bm_non_revised VARCHAR,surface_water_drains_bm_non_revised VARCHAR,total_water_bm_non_revised VARCHAR," +
                    "total_water_bm_usenon_revised VARCHAR,surplus_bm_non_revised VARCHAR,deficit_bm_non_revised VARCHAR," +

                    "capacity_of_irrigationpump_open VARCHAR,discharge_rate_open VARCHAR,capacity_of_irrigationpump_bore VARCHAR," +
                    "discharge_rate_bore VARCHAR" +
                    ");");

            System.out.println("else if with version"+Build_no);
        }


        // Set from the intent id after the update. It is passed to GetValueFromDatabase so that
        // the row just written is read back.
        long row_id=0;


        // Covers the update, both reports and the navigation. Any exception in this block makes
        // the method return false.
        try{
            // Every key must match a cwb_survey_4 column name exactly. An unknown key makes the
            // update statement fail, and that failure is caught below.
            ContentValues cv=new ContentValues();
            cv.put("state",String.valueOf(state));
            cv.put("district",String.valueOf(district));
            cv.put("state_id",String.valueOf(state_id));
            cv.put("district_id",String.valueOf(district_id));
            cv.put("block",String.valueOf(block));
            cv.put("block_id",String.valueOf(blockid));
            cv.put("village",String.valueOf(village));
            cv.put("village_id",String.valueOf(villageid));
            cv.put("rr_min",String.valueOf(rr_min));
            cv.put("rr_max",String.valueOf(rr_max));
            cv.put("rainfall",rainfall);
            cv.put("area_without_Treatment",awt);
            cv.put("area_with_Treatment",at);
            cv.put("rr_without",rr_without);
            cv.put("rr_Treatment",rr_treatment);
            cv.put("total_rainfall_recharge",total_rainfall_recharge);

            cv.put("latitude",latitude);
            cv.put("longitude",longitude);
            cv.put("altitude",altitude);
            cv.put("accuracy",accuracy);

            // Twelve slope-class well counts; they are "" when the guarded read above fell back.
            cv.put("high_slope_wells",high_slope_wells);
            cv.put("moderate_slope_wells",moderate_slope_wells);
            cv.put("flat_land_wells",flat_land_wells);
            cv.put("high_slope_tube_wells",high_slope_tube_wells);
            cv.put("moderate_slope_tube_wells",moderate_slope_tube_wells);
            cv.put("flat_land_tube_wells",flat_land_tube_wells);
            cv.put("high_slope_wells_oct",high_slope_wells_oct);
            cv.put("moderate_slope_wells_oct",moderate_slope_wells_oct);
            cv.put("flat_land_wells_oct",flat_land_wells_oct);
            cv.put("high_slope_tube_wells_oct",high_slope_tube_wells_oct);
            cv.put("moderate_slope_tube_wells_oct",moderate_slope_tube_wells_oct);
            cv.put("flat_land_tube_wells_oct",flat_land_tube_wells_oct);

            // Open-well inputs. The borewell inputs that follow use the same four-column pattern.
            cv.put("no_of_openwell",noofopenwell);
            cv.put("discharge_rate_openwell",dischargerateopenwell);
            cv.put("daily_hours_per_irrigation_openwell",dailyusage_openwell);
            cv.put("number_of_Irrigation_openwell",noofdays_openwell);

            cv.put("no_of_borewell",borewell_number);
            cv.put("discharge_rate_borewell",borewell_dischargerate);
            cv.put("daily_hours_per_irrigation_borewell",borewell_dailyhours);
            cv.put("number_of_Irrigation_borewell",borewell_numberofdays);



            // Discharge totals and the May–Sep surplus and deficit, carried into the final row.
            cv.put("total_ground_discharge_openwell",total_ground_discharge_openwell);
            cv.put("total_ground_discharge_borewell",total_ground_discharge_borewell);
            cv.put("total_ground_water_discharge",total_ground_water_discharge);
            cv.put("return_recharge_from_irrigation",return_recharge_from_irrigation);
            cv.put("surplus",surplus);
            cv.put("deficit",deficit);
            //add other oct apr fields

            cv.put("rainfall_oct",rainfall_oct);
            cv.put("area_without_Treatment_oct",area_without_Treatment_oct);
            cv.put("area_Treatment_oct",area_Treatment_oct);
            cv.put("rr_without_oct",rr_without_oct);
            cv.put("rr_Treatment_oct",rr_Treatment_oct);
            cv.put("total_rainfall_recharge_oct",total_rainfall_recharge_oct);
            cv.put("influence_of_agri_area",influence_of_agri_area);
            cv.put("nonagriculture_area",nonagriculture_area);
            cv.put("per_of_non_agri",per_of_non_agri);
            cv.put("thirty_per_influ",thirty_per_influ);
            cv.put("total_influence",total_influence);

            //OCT APR BALANCE MAKING FLOW
            cv.put("non_monsoon_rf_bm",non_monsoon_rf_bm);
            cv.put("non_monsoon_whs_bm",non_monsoon_whs_bm);
            cv.put("total_recharge_bm",total_recharge_bm);
            cv.put("total_availability_bm",total_availability_bm);
            cv.put("available_agri_water_bm",available_agri_water_bm);
            cv.put("surface_water_whs_bm",surface_water_whs_bm);
            cv.put("surface_water_drains_bm",surface_water_drains_bm);
            cv.put("total_water_bm",total_water_bm);
            cv.put("water_demand_bm",water_demand_bm);
            cv.put("surplus_bm",surplus_bm);
            cv.put("deficit_bm",deficit_bm);

            System.out.println(surplus_bm+"and "+deficit_bm);

            cv.put("non_monsoon_rf_bm_revised",non_monsoon_rf_bm_revised);
            cv.put("non_monsoon_whs_bm_revised",non_monsoon_whs_bm_revised);
            cv.put("total_recharge_bm_revised",total_recharge_bm_revised);
            cv.put("total_availability_bm_revised",total_availability_bm_revised);
            cv.put("available_agri_water_bm_revised",available_agri_water_bm_revised);
            cv.put("surface_water_whs_bm_revised",surface_water_whs_bm_revised);
            cv.put("surface_water_drains_bm_revised",surface_water_drains_bm_revised);
            cv.put("total_water_bm_revised",total_water_bm_revised);
            cv.put("water_demand_bm_revised",water_demand_bm_revised);
            cv.put("surplus_bm_revised",surplus_bm_revised);
            cv.put("deficit_bm_revised",deficit_bm_revised);

            //non usable water
            cv.put("surface_water_whs_bm_non",surface_water_whs_bm_non);
            cv.put("surface_water_drains_bm_non",surface_water_drains_bm_non);
            cv.put("total_water_bm_non",total_water_bm_non);
            cv.put("total_water_bm_usenon",total_water_bm_usenon);
            cv.put("surplus_bm_non",surplus_bm_non);
            cv.put("deficit_bm_non",deficit_bm_non);


            cv.put("surface_water_whs_bm_non_revised",surface_water_whs_bm_non_revised);
            cv.put("surface_water_drains_bm_non_revised",surface_water_drains_bm_non_revised);
            cv.put("total_water_bm_non_revised",total_water_bm_non_revised);
            cv.put("total_water_bm_usenon_revised",total_water_bm_usenon_revised);
            cv.put("surplus_bm_non_revised",surplus_bm_non_revised);
            cv.put("deficit_bm_non_revised",deficit_bm_non_revised);

            cv.put("capacity_of_irrigationpump_open",capacity_of_irrigationpump_open);
            cv.put("discharge_rate_open",discharge_rate_open);
            cv.put("capacity_of_irrigationpump_bore",capacity_of_irrigationpump_bore);
            cv.put("discharge_rate_bore",discharge_rate_bore);

            // The form name from the screen. It replaces any formname that earlier steps stored.
            cv.put("formname",form_name);
            System.out.println(surplus_bm_revised+"and "+deficit_bm_revised);
            // The datecreated column stores whatever GetDateTime.datetime_datecreated returns,
            // with no reformatting here.
            GetDateTime d=new GetDateTime();
            String date=d.datetime_datecreated();

            System.out.println("date is"+date);

            cv.put("type",type);
            cv.put("datecreated",date);
            // Stores the Android OS release string, not the app versionCode read above.
            cv.put("buildversion", Build.VERSION.RELEASE);
            String devicename=getDeviceName();
            cv.put("devicename",devicename);
            // Fixed values written on every final save: nextscreen "-", formflag "1", formid
            // "99999". They overwrite whatever earlier steps stored in these columns.
            cv.put("nextscreen","-");
            cv.put("formflag","1");
            cv.put("formid","99999");
            // Closed and reopened so that the update runs on a fresh handle, after the table
            // statement's handle is released.
            SQLITEDATABASE.close();
            SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
            // Updates only the row whose id equals the intent's id. If no row matches, zero rows
            // change and no exception is raised, so the PDF and the file are still produced.
            SQLITEDATABASE.update("cwb_survey_4", cv, "id"+"=?",new String[]{id});
            SQLITEDATABASE.close();

            // Runs after the update. A non-numeric id therefore throws here after the row was
            // already written, and the method returns false.
            row_id=Long.parseLong(id);

            Log.d("cv",cv.toString());

            System.out.println("record updated as"+row_id);

            JSONObject values1=new JSONObject();
            GetValueFromDatabase value = new GetValueFromDatabase();
            // Reads the saved row back as a JSONObject keyed by the row id and form name. Its
            // toString is the body of the saved-form file.
            values1 = value.getValues(getApplicationContext(), String.valueOf(row_id),form_name);


            // Location text such as "village,block,district,state". It appears under the heading
            // on both PDF pages.
            String name=village+","+block+","+district+","+state;
            String balance_sheet,balance_sheet_revised;


            // "ground" gives an 11-entry sheet with no non-usable rows. Any other type gives 17
            // entries with usable and non-usable surface water and two surplus/deficit pairs. The
            // labels must match, character for character, the strings stringtopdf compares
            // against. A value containing "#" or "delimit" would split into extra pieces.
            if(type1.equals("ground")){

                // Entry format example: "Surplus (cum)delimit120#Deficitdelimit0". stringtopdf
                // splits this into the rows ("Surplus (cum)", "120") and ("Deficit", "0").
                balance_sheet="Total Non Monsoon Recharge from rainfall"+"delimit"+non_monsoon_rf_bm+"#"+ "Total Non Monsoon Recharge from SWB"+"delimit"+non_monsoon_whs_bm+"#"+ "Total Recharge"+"delimit"+total_recharge_bm+"#"+ "Total Availability (Nonmonsoon recharge + 80% of monsoon surplus)"+"delimit"+total_availability_bm+"#"+    "Available for Agriculture from Ground water"+"delimit"+available_agri_water_bm+"#"+ "Surface water available from SWB"+"delimit"+surface_water_whs_bm+"#"+"Surface water available from drains"+"delimit"+surface_water_drains_bm+"#"+ "Total water availble(surface+ground water)"+"delimit"+total_water_bm+"#"+ "Water Demand"+"delimit"+water_demand_bm+"#"+"Surplus (cum)"+"delimit"+surplus_bm+"#"+"Deficit"+"delimit"+deficit_bm;


                // Same labels as the original ground sheet, filled from the revised values for the
                // second PDF page.
                balance_sheet_revised="Total Non Monsoon Recharge from rainfall"+"delimit"+non_monsoon_rf_bm_revised+"#"+ "Total Non Monsoon Recharge from SWB"+"delimit"+non_monsoon_whs_bm_revised+"#"+ "Total Recharge"+"delimit"+total_recharge_bm_revised+"#"+ "Total Availability (Nonmonsoon recharge + 80% of monsoon surplus)"+"delimit"+total_availability_bm_revised+"#"+"Available for Agriculture from Ground water"+"delimit"+available_agri_water_bm_revised+"#"+ "Surface water available from SWB"+"delimit"+surface_water_whs_bm_revised+"#"+"Surface water available from drains"+"delimit"+surface_water_drains_bm_revised+"#"+ "Total water availble(surface+ground water)"+"delimit"+total_water_bm_revised+"#"+ "Water Demand"+"delimit"+water_demand_bm_revised+"#"+"Surplus (cum)"+"delimit"+surplus_bm_revised+"#"+"Deficit"+"delimit"+deficit_bm_revised;

            }
            else{

                // Order matters to stringtopdf. The usable surplus and deficit come before the
                // total-water surplus and deficit, and within each pair the deficit is read last,
                // so its arrow choice replaces the surplus's.
                balance_sheet="Total Non Monsoon Recharge from rainfall"+"delimit"+non_monsoon_rf_bm+"#"+ "Total Non Monsoon Recharge from SWB"+"delimit"+non_monsoon_whs_bm+"#"+ "Total Recharge"+"delimit"+total_recharge_bm+"#"+ "Total Availability (Nonmonsoon recharge + 80% of monsoon surplus)"+"delimit"+total_availability_bm+"#"+"Available for Agriculture from Ground water"+"delimit"+available_agri_water_bm+"#"+  "Usable Surface water available from SWB"+"delimit"+surface_water_whs_bm+"#"+ "Non usable Surface water available from SWB"+"delimit"+surface_water_whs_bm_non+"#"+"Usable Surface water available from drains"+"delimit"+surface_water_drains_bm+"#"+"Non usable Surface water available from drains"+"delimit"+surface_water_drains_bm_non+"#"+ "Total usable water availble(surface+ground water)"+"delimit"+total_water_bm+"#"+"Total non usable water availble(surface+ground water)"+"delimit"+total_water_bm_non+"#"+"Total water availble(Usable+Non Usable)"+"delimit"+total_water_bm_usenon+"#"+ "Water Demand"+"delimit"+water_demand_bm+"#"+"Surplus- with Total usable water available(cum)"+"delimit"+surplus_bm+"#"+"Deficit- with Total usable water available(cum)"+"delimit"+deficit_bm+"#"+"Surplus- with Total water(Usable+Non usable) available(cum)"+"delimit"+surplus_bm_non+"#"+"Deficit- with Total water(Usable+Non usable) available(cum)"+"delimit"+deficit_bm_non;



                // Revised counterpart of the 17-entry sheet, with the same label order and the
                // revised and revised non-usable values.
                balance_sheet_revised="Total Non Monsoon Recharge from rainfall"+"delimit"+non_monsoon_rf_bm_revised+"#"+ "Total Non Monsoon Recharge from SWB"+"delimit"+non_monsoon_whs_bm_revised+"#"+ "Total Recharge"+"delimit"+total_recharge_bm_revised+"#"+ "Total Availability (Nonmonsoon recharge + 80% of monsoon surplus)"+"delimit"+total_availability_bm_revised+"#"+"Available for Agriculture from Ground water"+"delimit"+available_agri_water_bm_revised+"#"+ "Usable Surface water available from SWB"+"delimit"+surface_water_whs_bm_revised+"#"+ "Non usable Surface water available from SWB"+"delimit"+surface_water_whs_bm_non_revised+"#"+"Usable Surface water available from drains"+"delimit"+surface_water_drains_bm_revised+"#"+"Non usable Surface water available from drains"+"delimit"+surface_water_drains_bm_non_revised+"#"+ "Total usable water availble(surface+ground water)"+"delimit"+total_water_bm_revised+"#"+"Total non usable water availble(surface+ground water)"+"delimit"+total_water_bm_non_revised+"#"+"Total water availble(Usable+Non Usable)"+"delimit"+total_water_bm_usenon_revised+"#"+ "Water Demand"+"delimit"+water_demand_bm_revised+"#"+"Surplus- with Total usable water available(cum)"+"delimit"+surplus_bm_revised+"#"+"Deficit- with Total usable water available(cum)"+"delimit"+deficit_bm_revised+"#"+"Surplus- with Total water(Usable+Non usable) available(cum)"+"delimit"+surplus_bm_non_revised+"#"+"Deficit- with Total water(Usable+Non usable) available(cum)"+"delimit"+deficit_bm_non_revised;
            }

            // Receives type1 again, so the PDF layout agrees with the label set chosen above.
            stringtopdf(name,balance_sheet,balance_sheet_revised,form_name,type1);
            // Uses the form name as the file name, so saving the same name again overwrites the
            // earlier file.
            generateNoteOnSD(getApplicationContext(),form_name,values1.toString());
            // Starts the May–Sep MainActivity without finishing this one, so this screen stays on
            // the back stack.
            Intent i=new Intent(this,MainActivity.class);
            startActivity(i);

            return true;

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
            return false;
        }


    }


    /**
     * Writes sBody as plain text to FES/CWB/SAVED_FORMS/<sFileName> under external storage, with
     * no file extension added. mkdirs creates any missing parent folders. An IOException is only
     * printed, so the caller still treats the save as successful.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "/FES/CWB/SAVED_FORMS");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);

            // FileWriter without the append flag truncates an existing file, so only the latest
            // body is kept.
            FileWriter writer = new FileWriter(gpxfile);

            writer.append(sBody);
            writer.flush();
            writer.close();
            // Shown only after the write and close succeed; a failed write skips this toast.
            Toast.makeText(context,"Saved",Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }
    /**
     * Builds the device label stored in the devicename column. The startsWith check is
     * case-sensitive. Manufacturer "Maker" with model "Maker X1" gives "MAKER X1". Manufacturer
     * "Maker" with model "X1" gives "maker X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase().toString();
        } else {
            return manufacturer.toUpperCase().toLowerCase() + " " + model;
        }
    }

    /**
     * Makes the action bar's Up button behave like the back key. Other menu items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Writes an A4 PDF to Downloads/FES/CWB/PDF/<formname>_balance_sheet.pdf. Page one shows data1
     * and page two shows data2. Each page has a heading, the location line, a two-column
     * label/value table, a table of arrow images, and a deficit/surplus summary table. The file
     * path is then recorded in the pdf table, but only if no row with that name exists yet.
     */
    public void stringtopdf(String village,String data1,String data2,String formname, String type){

        // Margins in points: 50 on the left, right and top, and 25 at the bottom.
        Document document=new Document(PageSize.A4,50,50,50,25);

        document.addTitle(formname);
        // The folder is under the public Downloads directory, unlike the saved-form text file,
        // which goes under the external storage root.
        File pdfDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/FES/CWB/PDF");

        if (!pdfDirectory.exists())
        {
            pdfDirectory.mkdirs();
        }
        // FileOutputStream replaces any earlier PDF with the same form name.
        File file = new File(pdfDirectory,"/" +formname+"_balance_sheet.pdf");
        String uri=String.valueOf(Uri.fromFile(file));

        try{
            // The writer must be attached before document.open. The HeaderFooterPageEvent instance
            // is then called for each page. Exceptions here are only printed.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
            HeaderFooterPageEvent event = new HeaderFooterPageEvent();

            writer.setPageEvent(event);

        }catch (DocumentException de) {
            de.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Content can be added only after open. The fonts below are 18 bold for headings, 15 for
        // the location line and 12 for table text.
        document.open();
        Font HEADING= new Font(Font.FontFamily.HELVETICA,18,Font.BOLD);
        Font HEADING2= new Font(Font.FontFamily.HELVETICA,15,Font.NORMAL);
        Font HEADING3= new Font(Font.FontFamily.HELVETICA,12,Font.NORMAL);

        // One heading for each page: h1 for the original figures, h_2 for the revised ones.
        Paragraph h1= new Paragraph("Balance making for OCT_APR", HEADING);
        Paragraph h_2= new Paragraph("Balance making for OCT_APR Revised", HEADING);

        h1.setAlignment(Element.ALIGN_CENTER);
        h_2.setAlignment(Element.ALIGN_CENTER);

        // The village parameter holds the full location string, and this one paragraph is added to
        // both pages.
        Paragraph h2= new Paragraph(village, HEADING2);
        h2.setAlignment(Element.ALIGN_CENTER);

        // One list element per entry. The ground layout gives 11 and the others give 17.
        final String[] separated = data1.split("#");
        List<String> list = new ArrayList<>(Arrays.asList(separated));


        //For balance sheet generation
        //first table is for original equation


         PdfPTable table = new PdfPTable(2);


         // One-column table of arrow images. It holds the usable arrow, plus the total-water arrow
         // when the type is "surface".
         PdfPTable IMTABLE=new PdfPTable(1);

         // Two columns, with the deficit cell added before the surplus cell in each row.
         PdfPTable surplus_table=new PdfPTable(2);

         // Arrow images chosen by the loops. The plain fields are for page one and the _r fields
         // for page two. The usable fields follow the usable or ground surplus/deficit, the total
         // fields the total-water pair.
         Drawable drawable_usable = null;
         Drawable drawable_total = null;
         Drawable drawable_usable_r = null;
         Drawable drawable_total_r = null;

        Resources res = getResources();

         // Tables for the revised second page. They are filled by the second loop with the same
         // structure.
         PdfPTable table2 = new PdfPTable(2);
         PdfPTable surplus_table2=new PdfPTable(2);
         PdfPTable IMTABLE2 = new PdfPTable(1);




         // Shared by both loops, so the revised loop overwrites the page-one values after the
         // first summary table is built. A label that never appears leaves its variable null, and
         // the summary cell then shows the text "null".
         String sur=null,def=null,sur_total=null,def_total=null;
         // each entry is "label" + "delimit" + value
        for(int i=0;i<list.size();i++){
            String v=list.get(i);
            System.out.println(v);

            // An empty value leaves "labeldelimit". String.split drops trailing empty strings, so
            // this yields only ["label"], the read of index 1 below throws, and t2 stays "0".
            final String[] separatedfinal=v.split("delimit");
            System.out.println("v is"+separatedfinal);

            Paragraph p11 =  new Paragraph(separatedfinal[0], HEADING3);
            p11.setAlignment(Element.ALIGN_CENTER);
            String t1 = separatedfinal[0];

            System.out.println("t1 is"+t1);
            // Default used when the entry has no value part.
            String t2="0";
            try{
                t2 = separatedfinal[1];
            }
            catch (Exception e){

            }
            // Surplus rows: a value above 0 picks ic_right, or ic_right_total for the total-water
            // row. Zero or less picks the left arrows. "Surplus (cum)" with "120.5" sets sur to
            // "120.5" and picks ic_right. A non-numeric value throws NumberFormatException out of
            // this method.
            if(t1.equals("Surplus- with Total water(Usable+Non usable) available(cum)") || t1.equals("Surplus (cum)") || t1.equals("Surplus- with Total usable water available(cum)")){
                if(Float.parseFloat(t2)>0) {
                    if (t1.equals("Surplus- with Total usable water available(cum)")) {
                        sur = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_right);
                    }
                    else if(t1.equals("Surplus (cum)")){
                        sur = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_right);
                    }

                    if (t1.equals("Surplus- with Total water(Usable+Non usable) available(cum)")) {
                        sur_total = t2;
                        drawable_total = res.getDrawable(R.drawable.ic_right_total);
                    }

                }
                else {
                    if (t1.equals("Surplus- with Total usable water available(cum)")) {
                        sur = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_left);
                    }
                    else if(t1.equals("Surplus (cum)")){
                        sur = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_left);
                    }

                    if (t1.equals("Surplus- with Total water(Usable+Non usable) available(cum)")) {
                        sur_total = t2;
                        drawable_total = res.getDrawable(R.drawable.ic_left_total);
                    }
                }
            }

            // Deficit rows reverse the choice: a value above 0 picks the left arrows, zero or less
            // picks the right ones. The deficit row comes after its surplus row, so its pick wins.
            // Surplus 50 with deficit 0 keeps ic_right. Surplus 0 with deficit 35 gives ic_left.
            // If both are positive, the result ends at ic_left.
            if(t1.equals("Deficit- with Total water(Usable+Non usable) available(cum)") || t1.equals("Deficit") || t1.equals("Deficit- with Total usable water available(cum)")){
                if(Float.parseFloat(t2)>0) {
                    if (t1.equals("Deficit- with Total usable water available(cum)")) {
                        def = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_left);
                    }
                    else if(t1.equals("Deficit")){
                        def = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_left);
                    }

                    if (t1.equals("Deficit- with Total water(Usable+Non usable) available(cum)")) {
                        def_total = t2;
                        drawable_total = res.getDrawable(R.drawable.ic_left_total);
                    }

                }
                else {
                    if (t1.equals("Deficit- with Total usable water available(cum)")) {
                        def = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_right);
                    }
                    else if(t1.equals("Deficit")){
                        def = t2;
                        drawable_usable = res.getDrawable(R.drawable.ic_right);
                    }

                    if (t1.equals("Deficit- with Total water(Usable+Non usable) available(cum)")) {
                        def_total = t2;
                        drawable_total = res.getDrawable(R.drawable.ic_right_total);
                    }
                }
            }

            // The value paragraph for the right-hand column. Missing values show "0".
            Paragraph p12 =  new Paragraph(t2, HEADING3);
            p12.setAlignment(Element.ALIGN_RIGHT);

            // Two cells per entry fill exactly one row of the two-column table.
            PdfPCell cell1 = new PdfPCell(new Paragraph(p11));
            PdfPCell cell2 = new PdfPCell(new Paragraph(p12));
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell1);
            table.addCell(cell2);

        }
        // Non-ground layouts get two summary rows, usable and then total water, each with the
        // deficit before the surplus. Ground gets a single row labelled Surplus(cum) and
        // Deficit(cum).
        if(!type.equals("ground")){
            Paragraph s_p =  new Paragraph("Surplus- with Total usable water available(cum)"+"\n"+sur, HEADING3);
        Paragraph d_p =  new Paragraph("Deficit- with Total usable water available(cum)"+"\n"+def, HEADING3);


        PdfPCell s_cell = new PdfPCell(new Paragraph(s_p));
        PdfPCell d_cell = new PdfPCell(new Paragraph(d_p));


        s_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        d_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        s_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        d_cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        surplus_table.addCell(d_cell);
        surplus_table.addCell(s_cell);


            Paragraph s_p1 =  new Paragraph("Surplus- with Total water(Usable+Non usable) available(cum)"+"\n"+sur_total, HEADING3);
            Paragraph d_p1 =  new Paragraph("Deficit- with Total water(Usable+Non usable) available(cum)"+"\n"+def_total, HEADING3);

            PdfPCell s_cell1 = new PdfPCell(new Paragraph(s_p1));
            PdfPCell d_cell1 = new PdfPCell(new Paragraph(d_p1));


            s_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
            d_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
            s_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            d_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);

            surplus_table.addCell(d_cell1);
            surplus_table.addCell(s_cell1);
        }

        else {
            Paragraph s_p =  new Paragraph("Surplus(cum)"+"\n"+sur, HEADING3);
            Paragraph d_p =  new Paragraph("Deficit(cum)"+"\n"+def, HEADING3);


            PdfPCell s_cell = new PdfPCell(new Paragraph(s_p));
            PdfPCell d_cell = new PdfPCell(new Paragraph(d_p));


            s_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            d_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            s_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            d_cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            surplus_table.addCell(d_cell);
            surplus_table.addCell(s_cell);
        }



        // drawable_usable is set whenever data1 comes from addnewRecord, because both label sets
        // contain a surplus row and a deficit row that the loop recognises. The cast below
        // requires the chosen resource to be a bitmap drawable.
        drawable_usable.setColorFilter(new
                PorterDuffColorFilter(0xFFFF00, PorterDuff.Mode.MULTIPLY));

        Bitmap bitmap= ((BitmapDrawable) drawable_usable).getBitmap();


        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG bytes because iText's Image.getInstance here takes
        // encoded image data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image image = null;
        byte[] bitmapdata = stream.toByteArray();

        try {
           image = Image.getInstance(bitmapdata);
            // The cell below is built with fit set to true, so the image is sized to the cell.
            image.scaleAbsolute(150f, 150f);

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        PdfPCell cell_image = new PdfPCell(image, true);
        IMTABLE.addCell(cell_image);

        // Only the "surface" type adds the second arrow. Other non-ground types still get both
        // summary rows but one image.
        if(type.equals("surface")){

            drawable_total.setColorFilter(new
                    PorterDuffColorFilter(0xFFFF00, PorterDuff.Mode.MULTIPLY));

            Bitmap bitmap_t= ((BitmapDrawable) drawable_total).getBitmap();


            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap_t.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            Image image1 = null;
            byte[] bitmapdata1 = stream1.toByteArray();

            try {
                image1 = Image.getInstance(bitmapdata1);
                image1.scaleAbsolute(150f, 150f);

            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            PdfPCell cell_image2 = new PdfPCell(image1, true);
            IMTABLE.addCell(cell_image2);
        }

       //revised

        final String[] separated1 = data2.split("#");
        // Entries of the revised sheet. The loop below repeats the first one but fills table2 and
        // the _r drawables.
        List<String> list2 = new ArrayList<>(Arrays.asList(separated1));

        // Same parsing, arrow rules and defaults as the page-one loop, applied to the revised
        // sheet.
        for(int i =0;i<list2.size();i++){
            String v=list2.get(i);


            final String[] separatedfinal=v.split("delimit");
        
            Paragraph p11 =  new Paragraph(separatedfinal[0], HEADING3);
            p11.setAlignment(Element.ALIGN_CENTER);
            String t1 = separatedfinal[0];

            String t2 ="0";
            try{
                t2 = separatedfinal[1];
            }
            catch (Exception e){

            }

            // Surplus rules as on page one, but setting drawable_usable_r and drawable_total_r.
            if(t1.equals("Surplus- with Total water(Usable+Non usable) available(cum)") || t1.equals("Surplus (cum)") || t1.equals("Surplus- with Total usable water available(cum)")){
                if(Float.parseFloat(t2)>0) {
                    if (t1.equals("Surplus- with Total usable water available(cum)")) {
                        sur = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_right);
                    }
                    else if(t1.equals("Surplus (cum)")){
                        sur = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_right);
                    }

                    if (t1.equals("Surplus- with Total water(Usable+Non usable) available(cum)")) {
                        sur_total = t2;
                        drawable_total_r = res.getDrawable(R.drawable.ic_right_total);
                    }

                }
                else {
                    if (t1.equals("Surplus- with Total usable water available(cum)")) {
                        sur = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_left);
                    }
                    else if(t1.equals("Surplus (cum)")){
                        sur = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_left);
                    }

                    if (t1.equals("Surplus- with Total water(Usable+Non usable) available(cum)")) {
                        sur_total = t2;
                        drawable_total_r = res.getDrawable(R.drawable.ic_left_total);
                    }
                }
            }

            // Deficit rules as on page one. The deficit row again follows its surplus row, so its
            // pick replaces the surplus pick.
            if(t1.equals("Deficit- with Total water(Usable+Non usable) available(cum)") || t1.equals("Deficit") || t1.equals("Deficit- with Total usable water available(cum)")){
                if(Float.parseFloat(t2)>0) {
                    if (t1.equals("Deficit- with Total usable water available(cum)")) {
                        def = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_left);
                    }
                    else if(t1.equals("Deficit")){
                        def = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_left);
                    }

                    if (t1.equals("Deficit- with Total water(Usable+Non usable) available(cum)")) {
                        def_total = t2;
                        drawable_total_r = res.getDrawable(R.drawable.ic_left_total);
                    }

                }
                else {
                    if (t1.equals("Deficit- with Total usable water available(cum)")) {
                        def = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_right);
                    }
                    else if(t1.equals("Deficit")){
                        def = t2;
                        drawable_usable_r = res.getDrawable(R.drawable.ic_right);
                    }

                    if (t1.equals("Deficit- with Total water(Usable+Non usable) available(cum)")) {
                        def_total = t2;
                        drawable_total_r = res.getDrawable(R.drawable.ic_right_total);
                    }
                }
            }

            // Value cell for the revised row, with "0" when the entry had no value.
            Paragraph p12 =  new Paragraph(t2, HEADING3);
            p12.setAlignment(Element.ALIGN_RIGHT);

            PdfPCell cell1 = new PdfPCell(new Paragraph(p11));
            PdfPCell cell2 = new PdfPCell(new Paragraph(p12));
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table2.addCell(cell1);
            table2.addCell(cell2);

        }
        // Summary rows for page two. sur, def, sur_total and def_total now hold the revised
        // figures.
        if(!type.equals("ground")){
            Paragraph s_p =  new Paragraph("Surplus- with Total usable water available(cum)"+"\n"+sur, HEADING3);
            Paragraph d_p =  new Paragraph("Deficit- with Total usable water available(cum)"+"\n"+def, HEADING3);


            PdfPCell s_cell = new PdfPCell(new Paragraph(s_p));
            PdfPCell d_cell = new PdfPCell(new Paragraph(d_p));


            s_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            d_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            s_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            d_cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            surplus_table2.addCell(d_cell);
            surplus_table2.addCell(s_cell);



            s_p =  new Paragraph("Surplus- with Total water(Usable+Non usable) available(cum)"+"\n"+sur_total, HEADING3);
            d_p =  new Paragraph("Deficit- with Total water(Usable+Non usable) available(cum)"+"\n"+def_total, HEADING3);


            s_cell = new PdfPCell(new Paragraph(s_p));
            d_cell = new PdfPCell(new Paragraph(d_p));


            s_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            d_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            s_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            d_cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            surplus_table2.addCell(d_cell);
            surplus_table2.addCell(s_cell);
        }

        else {
            Paragraph s_p =  new Paragraph("Surplus(cum)"+"\n"+sur, HEADING3);
            Paragraph d_p =  new Paragraph("Deficit(cum)"+"\n"+def, HEADING3);


            PdfPCell s_cell = new PdfPCell(new Paragraph(s_p));
            PdfPCell d_cell = new PdfPCell(new Paragraph(d_p));


            s_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            d_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            s_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            d_cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            surplus_table2.addCell(d_cell);
            surplus_table2.addCell(s_cell);
        }


        // Set by the revised loop under the same label guarantee as the first image; the result is
        // converted in the same way.
        drawable_usable_r.setColorFilter(new
                PorterDuffColorFilter(0xFFFF00, PorterDuff.Mode.MULTIPLY));

        Bitmap bitmap_r_s= ((BitmapDrawable) drawable_usable_r).getBitmap();


        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
        bitmap_r_s.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
        Image image2 = null;
        byte[] bitmapdata2 = stream2.toByteArray();

        try {
            image2 = Image.getInstance(bitmapdata2);
            image2.scaleAbsolute(150f, 150f);

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        PdfPCell cell_image_revised = new PdfPCell(image2, true);
         IMTABLE2.addCell(cell_image_revised);


        // As on page one, only the "surface" type gets the revised total-water arrow.
        if(type.equals("surface")){

            drawable_total_r.setColorFilter(new
                    PorterDuffColorFilter(0xFFFF00, PorterDuff.Mode.MULTIPLY));

            Bitmap bitmap_r_t= ((BitmapDrawable) drawable_total_r).getBitmap();


            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            bitmap_r_t.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
            Image image3 = null;
            byte[] bitmapdata3 = stream3.toByteArray();

            try {
                image3 = Image.getInstance(bitmapdata3);
                image3.scaleAbsolute(150f, 150f);

            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            PdfPCell cell_image2 = new PdfPCell(image3, true);
            IMTABLE2.addCell(cell_image2);
        }


        // Adds page one, forces a page break, then adds page two in the same structure. A
        // DocumentException is only printed.
        try {
            document.add(h1);
            document.add(h2);
            document.add(Chunk.NEWLINE);
            document.add(table);
            document.add(IMTABLE);
            document.add (surplus_table);
            document.newPage();
            document.add(h_2);
            document.add(h2);
            document.add(Chunk.NEWLINE);
            document.add(table2);
            document.add(IMTABLE2);
            document.add (surplus_table2);
        } catch (DocumentException e) {
            e.printStackTrace();
        }


        // Closing finishes the PDF and writes it to the file opened earlier.
        document.close();
        GetDateTime d=new GetDateTime();
        // The pdf table's time column uses GetDateTime.datetime, a different method from the one
        // used for the row's datecreated.
        String date=d.datetime();
        // Prevents duplicate pdf rows when the same form name is saved again. The existing row
        // keeps its original uri and time.
        boolean flag= checkrecord(formname+"_balance_sheet");
        if(!flag) {
            ContentValues cv = new ContentValues();
            cv.put("uri",uri);
            cv.put("formname",formname+"_balance_sheet");
            cv.put("time", date);
            // Links the PDF entry to the cwb_survey_4 row id received in the intent.
            cv.put("formid",id);
            // Returns the new _id as text, or "-1" when the insert fails.
            String a_id=save_pdf_data(cv);
            System.out.println(a_id);
        }
    }
    /**
     * Reports whether a pdf row named pdf_name exists. When one does, the _id of the first match
     * is stored in primary_id. If the query itself throws, the database is closed and false is
     * returned, so the caller inserts a new row.
     */
    public boolean checkrecord(String pdf_name) {
        boolean flag = false;
        SQLITEDATABASE = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);

        String selectQuery="SELECT * FROM pdf WHERE formname=?";
        Cursor cursor = null;
        try{
            // The name is passed as a bound argument, so a form name containing quotes does not
            // break the query.
            cursor = SQLITEDATABASE.rawQuery(selectQuery, new String[]{pdf_name});
        }
        catch (Exception e){
            e.printStackTrace();
            System.out.println("exception");
            flag=false;
            SQLITEDATABASE.close();
            return flag;
        }

        // Any match at all counts as existing. With duplicates, only the first row's _id is kept.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            primary_id=cursor.getString(cursor.getColumnIndex("_id"));
            System.out.println("waterdrain true");
            flag = true;
        } else {
            System.out.println("waterdrain false");
            flag = false;
        }
        cursor.close();
        SQLITEDATABASE.close();

        return flag;
    }
    /**
     * Creates the pdf table if it is missing. An existing table is left unchanged.
     */
    void create_pdf() {
        // This local variable shadows the SQLITEDATABASE field, so the field is not touched here.
        SQLiteDatabase SQLITEDATABASE =openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        String sql =  "CREATE TABLE IF NOT EXISTS pdf"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "uri VARCHAR,formname VARCHAR,time VARCHAR,formid VARCHAR);";
        SQLITEDATABASE.execSQL(sql);
        SQLITEDATABASE.close();
    }


    /**
     * Inserts one pdf row and returns its id as a string. SQLiteDatabase.insert returns -1 on
     * failure, which comes back as "-1".
     */
    String save_pdf_data(ContentValues cv) {
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        Long id = sqLiteDatabase.insert("pdf", null, cv);
        sqLiteDatabase.close();
        return id.toString();
    }
}

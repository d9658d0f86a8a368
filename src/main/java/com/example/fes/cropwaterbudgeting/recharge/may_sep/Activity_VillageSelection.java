/*
 * Lets the user pick a data-collection type and a state, district, block and village from linked
 * spinners filled from a SQLite file. When "OTHER" is picked at any level, the user types the
 * names instead. The choice is then saved and the next form is opened. Each spinner's listener
 * clears the lists below it and calls the matching set* loader, which rereads the database and
 * appends a trailing "OTHER" entry. On submit, allspinnerValidation gates the flow; names and IDs
 * are resolved from spinners or text fields, written to the "app_data" and "cwb" preferences, and
 * a temporary record is added before the ground- or surface-water activity starts. Spinner
 * positions are read as list index plus one throughout.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.TEST.NothingSelectedSpinnerAdapter;
import com.example.fes.cropwaterbudgeting.recharge.data.Validation;

import java.io.File;
import java.util.ArrayList;

public class Activity_VillageSelection extends AppCompatActivity {

    /**
     * Labels and IDs for the data-collection type spinner, kept parallel by index and filled in
     * onCreate.
     */
    ArrayList form_type_arr= new ArrayList<String>();
    ArrayList form_type_id= new ArrayList<String>();

    /**
     * Each name list here has an ID list of the same length and order; the loaders append "OTHER"
     * to both as the last entry so indexes stay aligned.
     */
    ArrayList state_arr= new ArrayList<String>();
    ArrayList state_id= new ArrayList<String>();

    ArrayList dis_arr= new ArrayList<String>();
    ArrayList dis_id= new ArrayList<String>();

    ArrayList block_arr= new ArrayList<String>();
    ArrayList block_id= new ArrayList<String>();

    ArrayList village_arr= new ArrayList<String>();
    ArrayList village_id= new ArrayList<String>();

    /**
     * Per-village values read together with the villages in setVillage, parallel to village_id;
     * the "OTHER" row gets "0" in each.
     */
    ArrayList recharge_rate_min= new ArrayList<String>();
    ArrayList recharge_rate_max= new ArrayList<String>();
    ArrayList rainfall_may= new ArrayList<String>();
    ArrayList rainfall_oct= new ArrayList<String>();

    /**
     * Current selection, set by the spinner listeners and overwritten on submit; "OTHER" in an ID
     * field marks a place typed in by hand.
     */
    private String stateID,districtID,blockID,villageID,villagename,rr_min,rr_max,rf_may,rf_oct;
    private String state,disname,blockname;
    SQLiteDatabase SQLITEDATABASE;
    Spinner statename,districtname,block,village_sp;
    Button submit;
    MainActivity m;
    Spinner spDataCollectionType;
    EditText edtState,edtDistrict,edtBlock,edtVillage,edtPanchayat;

    /**
     * type and time come from the launching intent; form_type and form_type_id_str are set on
     * submit from the data-type spinner.
     */
    private String type,time,form_type,form_type_id_str;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return (true);
        }

        return (super.onOptionsItemSelected(item));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_selection);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        form_type_arr.add("Testing");
        form_type_arr.add("Training");
        form_type_arr.add("Actual");

        // Same order as form_type_arr, so Testing maps to ID "1", Training to "0" and Actual to
        // "2".
        form_type_id.add("1");
        form_type_id.add("0");
        form_type_id.add("2");

        //Delete cwb preferences
        SharedPreferences sharedpreferences3 = getSharedPreferences("cwb",this.MODE_PRIVATE);
        // commit writes at once, so the "cwb" file is empty before submit fills it again.
        SharedPreferences.Editor editor_empty3 = sharedpreferences3.edit();
        editor_empty3.clear();
        editor_empty3.commit();

        // type is joined with the form type on submit and its first part picks the next screen,
        // while time ends the form name; a missing extra is null and shows as "null" in those
        // strings.
        Intent i = getIntent();
        type = i.getStringExtra("type");
        time = i.getStringExtra("time");

        String strrr="0.5";

        double rr=1/Float.parseFloat(strrr);System.out.println("answer is"+Math.round(rr));

        submit = (Button) findViewById(R.id.btn_dialog);

        spDataCollectionType = (Spinner)findViewById(R.id.data_type);
        // The wrapper shows a row at position 0 ahead of the list, which is why the listeners and
        // submit subtract 1 before indexing a list.
        ArrayAdapter<String> adapter_type = new ArrayAdapter <String> (getApplicationContext(), R.layout.dropdown, form_type_arr);
        adapter_type.setDropDownViewResource (R.layout.dropdown);
        spDataCollectionType.setAdapter(new NothingSelectedSpinnerAdapter(adapter_type,R.layout.nothing_selected,this));

        //dropdown
        statename = (Spinner)findViewById(R.id.statename);
        districtname = (Spinner)findViewById(R.id.districtname);
        block = (Spinner)findViewById(R.id.block);
        village_sp = (Spinner)findViewById(R.id.village);

        edtState = (EditText)findViewById(R.id.state_other);
        edtDistrict = (EditText)findViewById(R.id.district_other);
        edtBlock = (EditText)findViewById(R.id.block_other);
        edtVillage = (EditText)findViewById(R.id.edt_places);



        // Only the state spinner is filled here; district, block and village spinners are filled
        // later by the listeners as each level is chosen.
        setState();

        statename.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Changing the state drops every lower level first, so the district, block and
                // village spinners never show entries from an earlier state.
                dis_id.clear();dis_arr.clear();
                block_id.clear();block_arr.clear();
                village_arr.clear();village_id.clear();

                districtname.setAdapter(null);
                block.setAdapter(null);
                village_sp.setAdapter(null);

                try {
                    // position-1 maps the spinner row to the list index; for the placeholder row
                    // this is -1, which throws and is caught by the outer catch, leaving the lower
                    // spinners empty.
                    String staID=String.valueOf(state_id.get(position-1));

                    try {
                        state = statename.getSelectedItem().toString();
                        // Picking "OTHER" swaps all four levels to free-text fields and marks
                        // every ID "OTHER"; the lower spinners are hidden with their adapters
                        // already null.
                        if (state.equals("OTHER")){

                            //empty
                            edtState.setText("");
                            edtDistrict.setText("");
                            edtBlock.setText("");
                            edtVillage.setText("");

                            stateID="OTHER";
                            districtID="OTHER";
                            blockID="OTHER";
                            villageID="OTHER";

                            edtState.setVisibility(View.VISIBLE);
                            edtDistrict.setVisibility(View.VISIBLE);
                            edtBlock.setVisibility(View.VISIBLE);
                            edtVillage.setVisibility(View.VISIBLE);

                            districtname.setVisibility(View.GONE);
                            block.setVisibility(View.GONE);
                            village_sp.setVisibility(View.GONE);
                        }else {

                            edtState.setVisibility(View.GONE);
                            edtDistrict.setVisibility(View.GONE);
                            edtBlock.setVisibility(View.GONE);
                            edtVillage.setVisibility(View.GONE);

                            districtname.setVisibility(View.VISIBLE);
                            block.setVisibility(View.VISIBLE);
                            village_sp.setVisibility(View.VISIBLE);

                            // stateID is the id column from mst_states, which setDistrict uses as
                            // intStateId.
                            stateID=staID;
                            setDistrict(staID);
                        }
                        System.out.println("state name"+state);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

//dis
        districtname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Same clearing as for the state, one level lower: blocks and villages are dropped
                // before the new district is read.
                block_id.clear();block_arr.clear();
                village_arr.clear();village_id.clear();
                block.setAdapter(null);
                village_sp.setAdapter(null);

                try
                {
                    // As with the state, the placeholder row gives index -1 and the outer catch
                    // skips the rest.
                    String disID=String.valueOf(dis_id.get(position-1));

                    try {
                        disname = districtname.getSelectedItem().toString();
                        // For a district of "OTHER" only the district, block and village fields
                        // open; the chosen state and its ID stay.
                        if(disname.equals("OTHER")){

                            edtDistrict.setText("");
                            edtBlock.setText("");
                            edtVillage.setText("");

                            edtDistrict.setVisibility(View.VISIBLE);
                            edtBlock.setVisibility(View.VISIBLE);
                            edtVillage.setVisibility(View.VISIBLE);

                            block.setVisibility(View.GONE);
                            village_sp.setVisibility(View.GONE);

                            districtID="OTHER";
                            blockID="OTHER";
                            villageID="OTHER";
                        }else {

                            edtDistrict.setVisibility(View.GONE);
                            edtBlock.setVisibility(View.GONE);
                            edtVillage.setVisibility(View.GONE);

                            block.setVisibility(View.VISIBLE);
                            village_sp.setVisibility(View.VISIBLE);

                            // disID is the id column of rel_state_districts, passed as
                            // intDistrictId to the block query.
                            setBlock(disID);
                            districtID=disID;

                            System.out.println("selected dis id"+disID);
                        }
                        System.out.println("selected dis id"+disID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        deleteData();
        block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A new block only invalidates the villages, so just those are cleared.
                village_arr.clear();village_id.clear();
                village_sp.setAdapter(null);

                try {
                    // blockID is set before the "OTHER" test; since block_id ends with "OTHER",
                    // that row gives the same value either way.
                    blockID=String.valueOf(block_id.get(position-1));
                    System.out.println("block id is"+blockID);

                    try {
                        blockname = block.getSelectedItem().toString();
                        if(blockname.equals("OTHER")) {

                            blockID="OTHER";
                            villageID="OTHER";

                            edtBlock.setText("");
                            edtVillage.setText("");

                            edtBlock.setVisibility(View.VISIBLE);
                            edtVillage.setVisibility(View.VISIBLE);

                            village_sp.setVisibility(View.GONE);
                        }else {

                            edtBlock.setVisibility(View.GONE);
                            edtVillage.setVisibility(View.GONE);
                            village_sp.setVisibility(View.VISIBLE);

                            // Reads the villages of this block together with their recharge and
                            // rainfall values.
                            setVillage(blockID);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        village_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Village is the last level, so nothing below it needs clearing; this listener
                // only copies values.
                try {
                    villagename = village_sp.getSelectedItem().toString();
                    // A typed village has no stored recharge or rainfall data, so all four values
                    // are set to "0".
                    if(villagename.equals("OTHER")) {

                        villageID=villagename;

                        edtVillage.setText("");
                        rr_min="0";
                        rr_max="0";
                        rf_may="0";
                        rf_oct="0";

                        villageID="OTHER";

                        edtVillage.setVisibility(View.VISIBLE);
                    }else {

                        // All five lists come from the same cursor rows in setVillage, so one
                        // index picks the ID and its matching values; for the placeholder row the
                        // -1 index throws and the earlier values stay.
                        villageID=String.valueOf(village_id.get(position-1));
                        rr_min=String.valueOf(recharge_rate_min.get(position-1));
                        rr_max=String.valueOf(recharge_rate_max.get(position-1));
                        rf_may=String.valueOf(rainfall_may.get(position-1));
                        rf_oct=String.valueOf(rainfall_oct.get(position-1));

                        edtVillage.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is saved or started unless every level passes allspinnerValidation.
                if (allspinnerValidation()) {

                    try {


                        // pos-1 maps the spinner row to form_type_id, e.g. row 2 is "Training" at
                        // index 1, giving ID "0".
                        int pos = spDataCollectionType.getSelectedItemPosition();

                        form_type_id_str = String.valueOf(form_type_id.get(pos-1));
                        form_type = spDataCollectionType.getSelectedItem().toString();



                    } catch (Exception e) {
                        e.printStackTrace();
                    }




                    // Names are resolved top-down, and each later block may overwrite what an
                    // earlier one set; for a typed state all lower names also come from the text
                    // fields.
                    state = statename.getSelectedItem().toString();
                    if (state.equals("OTHER")){
                        state = edtState.getText().toString();
                        disname = edtDistrict.getText().toString();
                        blockname = edtBlock.getText().toString();
                        villagename = edtVillage.getText().toString();

                        districtID="OTHER";
                        stateID="OTHER";
                        blockID="OTHER";
                        villageID="OTHER";

                    }else {

                        state = statename.getSelectedItem().toString();
                    }

                    try {
                        // When the state is "OTHER" the district spinner has a null adapter, so
                        // getSelectedItem returns null, toString throws, and the catch takes the
                        // typed names instead.
                        disname = districtname.getSelectedItem().toString();
                        if (disname.equals("OTHER")){
                            disname = edtDistrict.getText().toString();
                            blockname = edtBlock.getText().toString();
                            villagename = edtVillage.getText().toString();

                            districtID="OTHER";
                            blockID="OTHER";
                            villageID="OTHER";

                        }else {

                            disname = districtname.getSelectedItem().toString();
                        }
                    }catch (Exception e){
                        disname = edtDistrict.getText().toString();
                        blockname = edtBlock.getText().toString();
                        villagename = edtVillage.getText().toString();

                        districtID="OTHER";
                        blockID="OTHER";
                        villageID="OTHER";
                        e.printStackTrace();
                    }

                    try {
                        // Same pattern as the district: a block spinner with no adapter throws
                        // here and the catch reads the text fields.
                        blockname = block.getSelectedItem().toString();
                        if(blockname.equals("OTHER")) {
                            blockname = edtBlock.getText().toString();
                            villagename = edtVillage.getText().toString();

                            blockID="OTHER";
                            villageID="OTHER";
                        }else {

                            blockname = block.getSelectedItem().toString();
                        }
                    }catch (Exception e){

                        blockname = edtBlock.getText().toString();
                        villagename = edtVillage.getText().toString();

                        blockID="OTHER";
                        villageID="OTHER";
                        e.printStackTrace();
                    }

                    try {
                        // If the village spinner has no adapter, the catch also zeroes the
                        // recharge and rainfall values, matching the typed-village case in its
                        // listener.
                        villagename = village_sp.getSelectedItem().toString();
                        if(villagename.equals("OTHER")) {
                            villagename = edtVillage.getText().toString();
                            villageID="OTHER";
                        }else {

                            villagename = village_sp.getSelectedItem().toString();
                        }
                    }catch (Exception e){
                        rr_min="0";
                        rr_max="0";
                        rf_may="0";
                        rf_oct="0";

                        villagename = edtVillage.getText().toString();
                        villageID="OTHER";
                        e.printStackTrace();
                    }

                    //Selected block and village
                    SharedPreferences ve = getSharedPreferences("app_data",MODE_PRIVATE);
                    SharedPreferences.Editor ve_edi = ve.edit();
                    ve_edi.putString("block_id",blockID);
                    ve_edi.putString("block",blockname);
                    ve_edi.putString("village",villagename);
                    ve_edi.putString("village_id", villageID);
                    ve_edi.commit();


                    // Holds the full selection, including IDs, recharge rates and rainfall, for
                    // the screens that follow.
                    SharedPreferences sharedpreferences2 = getSharedPreferences("cwb",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences2.edit();

                    editor.putString("state",state);
                    editor.putString("state_id",stateID);
                    editor.putString("district",disname);
                    editor.putString("district_id",districtID);
                    editor.putString("block_id",blockID);
                    editor.putString("block",blockname);
                    editor.putString("village",villagename);
                    editor.putString("village_id", villageID);
                    editor.putString("rr_min",rr_min);
                    editor.putString("rr_max",rr_max);

                    // Builds "<type>%<form id>%<form name>", so "ground" with Testing becomes
                    // "ground%1%Testing". The split("%")[0] below gets back only the first part,
                    // so the incoming type must not itself contain "%". A null type becomes
                    // "null". The field keeps the incoming type for a later submit.
                    String type = Activity_VillageSelection.this.type +"%"+form_type_id_str+"%"+form_type;

                    editor.putString("type", type);

                    editor.putString("rf_may",rf_may);
                    editor.putString("rf_oct",rf_oct);

                    editor.commit();


                    // a[0] is the incoming type, so a type of "ground" gives
                    // "ground_Water_<state>_<district>_<block>_<village>_<time>".
                    String[] a = type.split("%");
                    String type_form = a[0];
                    String formname = type_form+"_Water_" + state+ "_" + disname + "_" + blockname + "_" + villagename + "_" + time;

                    //Temp table

                    TEMP_SAVE ts = new TEMP_SAVE();

                    // The id returned for the new temporary record is passed on with the form
                    // name.
                    String id = ts.addnewRecord(formname,"aaa","2",getApplicationContext());

                    // The test runs on the joined string, but none of the three form-type labels
                    // contains "ground", so only the incoming type decides between
                    // Activity_DirectRainfall and Activity_surface_water_may_sept.
                    if(type.contains("ground")){
                        Intent i = new Intent(Activity_VillageSelection.this, Activity_DirectRainfall.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id",id);
                        startActivity(i);

                    }else {

                        Intent i = new Intent(Activity_VillageSelection.this, Activity_surface_water_may_sept.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id",id);
                        startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when state, district, block, data type and village all have a value,
     * checked in that order; each failure shows the same toast and returns false.
     */
    public boolean allspinnerValidation(){

        // && binds tighter than ||, so the state passes either as "OTHER" with edtState passing
        // Validation.istext, or as any other non-null selection.
        if (statename != null && String.valueOf(statename.getSelectedItem()).equals("OTHER") && Validation.istext(edtState,true) || statename != null && statename.getSelectedItem() != null && !statename.getSelectedItem().toString().equals("OTHER")){
            // Lower levels pass with a spinner selection or with the matching text field passing
            // Validation.istext.
            if (districtname != null && districtname.getSelectedItem() != null || Validation.istext(edtDistrict,true)){
                if (block != null && block.getSelectedItem() != null || Validation.istext(edtBlock,true)){
                    // The data-type spinner has no text fallback; it must have a selected item.
                    if (spDataCollectionType!= null && spDataCollectionType.getSelectedItem() != null){
                        if (village_sp != null && village_sp.getSelectedItem() != null || Validation.istext(edtVillage,true)){
                            return true;
                        }else {
                            Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }else{
                Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else {
            Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void setState(){

        File villageDb;
        // All four loaders open this same file under the app's external files directory and close
        // it before returning.
        villageDb = new File(getApplicationContext().getExternalFilesDir("") + "//Download/FES/data/com.fes.data/village_data.db");

        // openOrCreateDatabase creates an empty database file if none exists at that path.
        SQLiteDatabase SQLITEDATABASE = SQLiteDatabase.openOrCreateDatabase(villageDb, null);
        System.out.println("Its open? " + SQLITEDATABASE.isOpen());

        String sql = "SELECT * FROM mst_states ORDER BY strstate ASC;";

        Cursor cursor = SQLITEDATABASE.rawQuery(sql, null);

        // If reading a row fails, the cursor is closed and the rows read so far are kept.
        try {
            state_id.clear();state_arr.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    state_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    state_arr.add(cursor.getString(cursor.getColumnIndex("strState")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){cursor.close();}
        SQLITEDATABASE.close();
        // "OTHER" is appended after the database rows, so it is always the last entry of both
        // lists and its ID is the string "OTHER".
        state_id.add("OTHER");
        state_arr.add("OTHER");
        ArrayAdapter<String> adapter = new ArrayAdapter <String> (getApplicationContext(), R.layout.dropdown, state_arr);
        adapter.setDropDownViewResource (R.layout.dropdown);
        statename.setAdapter(new NothingSelectedSpinnerAdapter(adapter,R.layout.nothing_selected,this));
    }

    /**
     * Loads the districts of one state from rel_state_districts into dis_id and dis_arr, then
     * rebuilds the district spinner.
     */
    public void setDistrict(String stateID) {

        File villageDb;
        villageDb = new File(getApplicationContext().getExternalFilesDir("") + "//Download/FES/data/com.fes.data/village_data.db");

        SQLiteDatabase SQLITEDATABASE = SQLiteDatabase.openOrCreateDatabase(villageDb, null);

        String sql = "SELECT * FROM rel_state_districts WHERE intStateId=? ORDER BY strDistrict ASC;";

        // The state ID is bound as a query argument, not joined into the SQL text.
        Cursor cursor = SQLITEDATABASE.rawQuery(sql, new String[]{stateID});

        try {
            dis_id.clear();dis_arr.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    dis_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    dis_arr.add(cursor.getString(cursor.getColumnIndex("strDistrict")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){cursor.close();}
        SQLITEDATABASE.close();
        // A state with no districts still gets a list holding only "OTHER".
        dis_id.add("OTHER");
        dis_arr.add("OTHER");
        ArrayAdapter<String> adapter = new ArrayAdapter <String> (getApplicationContext(), R.layout.dropdown, dis_arr);
        adapter.setDropDownViewResource (R.layout.dropdown);
        districtname.setAdapter(new NothingSelectedSpinnerAdapter(adapter,R.layout.nothing_selected,this));

    }


    /**
     * Same as setDistrict one level down: reads rel_district_blocks for the district ID and
     * appends "OTHER".
     */
    public void setBlock(String disID) {

        File villageDb;
        villageDb = new File(getApplicationContext().getExternalFilesDir("") + "//Download/FES/data/com.fes.data/village_data.db");

        SQLiteDatabase SQLITEDATABASE = SQLiteDatabase.openOrCreateDatabase(villageDb, null);


        String sql = "SELECT * FROM rel_district_blocks WHERE intDistrictId=? ORDER BY strBlock ASC;";

        Cursor cursor = SQLITEDATABASE.rawQuery(sql, new String[]{disID});

        try {
            block_id.clear();block_arr.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    block_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    block_arr.add(cursor.getString(cursor.getColumnIndex("strBlock")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){cursor.close();}
        SQLITEDATABASE.close();
        block_id.add("OTHER");
        block_arr.add("OTHER");
        ArrayAdapter<String> adapter = new ArrayAdapter <String> (getApplicationContext(), R.layout.dropdown, block_arr);
        adapter.setDropDownViewResource (R.layout.dropdown);
        block.setAdapter(new NothingSelectedSpinnerAdapter(adapter,R.layout.nothing_selected,this));

    }


    /**
     * Fills six parallel lists from rel_block_villages: ID, name, min and max recharge rate, and
     * the two rainfall columns.
     */
    public void setVillage(String blkId) {

        final ProgressDialog pDialog = new ProgressDialog(Activity_VillageSelection.this);
        pDialog.setMessage("Loading...PLease wait");
        pDialog.show();

        File villageDb;
        villageDb = new File(getApplicationContext().getExternalFilesDir("") + "//Download/FES/data/com.fes.data/village_data.db");

        SQLiteDatabase SQLITEDATABASE = SQLiteDatabase.openOrCreateDatabase(villageDb, null);

        String sql = "SELECT * FROM rel_block_villages WHERE intBlockId=? ORDER BY strVillage ASC;";

        Cursor cursor = SQLITEDATABASE.rawQuery(sql, new String[]{blkId});

        try {
            village_id.clear();village_arr.clear();
            // All six lists are cleared together so a shorter new result cannot leave stale values
            // at higher indexes.
            recharge_rate_min.clear();recharge_rate_max.clear();rainfall_may.clear();rainfall_oct.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    village_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    village_arr.add(cursor.getString(cursor.getColumnIndex("strVillage")));
                    recharge_rate_min.add(cursor.getString(cursor.getColumnIndex("intMinRR")));
                    recharge_rate_max.add(cursor.getString(cursor.getColumnIndex("intMaxRR")));
                    rainfall_may.add(cursor.getString(cursor.getColumnIndex("decRFMaySep")));
                    rainfall_oct.add(cursor.getString(cursor.getColumnIndex("decRFOctApr")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){cursor.close();}
        SQLITEDATABASE.close();
        System.out.println(village_arr.toString());
        village_id.add("OTHER");
        village_arr.add("OTHER");

        // A "0" in each value list keeps these four lists as long as village_id, so the "OTHER"
        // row indexes them without error.
        recharge_rate_min.add("0");
        recharge_rate_max.add("0");
        rainfall_may.add("0");
        rainfall_oct.add("0");
        ArrayAdapter<String> adapter = new ArrayAdapter <String> (getApplicationContext(), R.layout.dropdown, village_arr);
        adapter.setDropDownViewResource (R.layout.dropdown);
        village_sp.setAdapter(new NothingSelectedSpinnerAdapter(adapter,R.layout.nothing_selected,this));

        pDialog.dismiss();
    }

    /**
     * Removes rows with formid '0' from six tables in the app-private cwb_db; each delete has its
     * own try, so a missing table does not stop the rest.
     */
    void deleteData(){

        //Create database
        SQLiteDatabase sql = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);

        try{
            sql.execSQL("Delete  FROM whs WHERE formid='0'");
            System.out.println("whs deleted");}catch (Exception e){e.printStackTrace();}
        try{
            sql.execSQL("Delete  FROM whs_estimation1 WHERE formid='0'");
            System.out.println("whs_estimation deleted");}catch (Exception e){e.printStackTrace();}
        try{ sql.execSQL("Delete  FROM drainwater2 WHERE formid='0'");
            System.out.println("drainwater2 deleted");}catch (Exception e){e.printStackTrace();}
        try{ sql.execSQL("Delete  FROM planforcrop2 WHERE formid='0'");
            System.out.println("planforcrop2 deleted");}catch (Exception e){e.printStackTrace();}
        try{ sql.execSQL("Delete  FROM planforcrop_revised2 WHERE formid='0'");
            System.out.println("planforcrop_revised deleted");}catch (Exception e){e.printStackTrace();}
        try{ sql.execSQL("Delete  FROM photo_description WHERE formid='0'");
            System.out.println("photo_description deleted");}catch (Exception e){e.printStackTrace();}
        sql.close();
    }
}

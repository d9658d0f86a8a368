/*
 * Shows one saved survey form as a scrolling list of label and value rows. onCreate takes the form
 * id and name from the launching Intent, prepares the RecyclerView and calls showform. showform
 * fetches the form's JSON from GetValueFromDatabase and flattens the main record and each related
 * table into six parallel string lists. It then hands those lists to ViewData_adapter.
 * getIseditable supplies a per-column edit marker for each field row by reading the row with
 * formid '999' from the matching table in the local cwb_db database. showform2 builds the same
 * kind of list from a different set of JSON keys and section headings.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.GetValueFromDatabase;
import com.example.fes.cropwaterbudgeting.recharge.data.ViewData_adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list view and the adapter most recently built for it; building a list replaces the
 * adapter rather than updating it.
 */
public class view_forms extends AppCompatActivity {

    /**
     * Found in onCreate before showform runs; showform calls setAdapter on it, so it must be set
     * first.
     */
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Reassigned by showform or showform2 each time they finish a data record, so it ends up
     * holding the adapter from the last record processed.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Copied from the "formid" Intent extra and passed unchanged to showform and from there to the
     * adapter; it is null when the extra is absent.
     */
    String formid;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Navigate back to the saved forms list
                intent = new Intent(this, saved_form.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view);
        Intent intent = getIntent();
        formid=intent.getStringExtra("formid");
        // formname is used only as a lookup argument for GetValueFromDatabase and is not kept in a
        // field.
        String formname=intent.getStringExtra("formname");
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that changes in adapter content do not change the view's own
        // size, which lets it skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // onCreate uses showform, which reads the keys "whs_estimation", "drainwater" and
        // "planforcrop" rather than the suffixed keys read by showform2.
        showform( formid, formname);
    }

    /**
     * Builds the rows as three kinds: a heading row (section holds a label, all else empty), a
     * separator row (section "1", all else empty), and a field row (section empty, question
     * "key:", answer the value text, plus edit marker, row id and source table).
     */
    void showform(String formID, String formname) {
        // Each string stays null if its key lookup below does not run or fails.
        String data=null, whs = null, whs_estimation=null,Water_Drain = null, planforcrop = null, planforcrop_revised = null;
        JSONObject obj=new JSONObject();
        GetValueFromDatabase g = new GetValueFromDatabase();
        // The empty JSONObject made above is replaced here by whatever getValues returns for this
        // form id and name.
        obj = g.getValues(getApplicationContext(), formID, formname);
        // getString throws when a key is missing; because the lookups run in order, a missing key
        // leaves that string and all later ones null, and the method carries on after printing the
        // trace.
        try {
            data = obj.getString("data");
            whs = obj.getString("whs");
            whs_estimation = obj.getString("whs_estimation");
            Water_Drain = obj.getString("drainwater");
            planforcrop = obj.getString("planforcrop");
            planforcrop_revised = obj.getString("planforcrop_revised");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            // Any other failure here, such as getValues having returned null, ends the method with
            // no adapter set.
            return;
        }
        try {
            System.out.println("planforcrop is" + planforcrop);
            // Six parallel lists with one entry per row; every add below comes in a set of six so
            // that index i describes the same row in all of them, and adding to one list without
            // the others would misalign every later row in the adapter.
            List<String> question_array1=new ArrayList<>();
            List<String> ans_array1=new ArrayList<>();
            List<String> section_array1=new ArrayList<>();
            List<String> is_editable1=new ArrayList<>();
            List<String> resultIds=new ArrayList<>();
            List<String> tableName=new ArrayList<>();

            Iterator<?> keys;
            JSONArray chapterJsonArray = null;
            // The data string must parse as a JSON array of main-form records; a null or malformed
            // string throws here and the outer catch ends the method before any rows are shown.
            chapterJsonArray = new JSONArray(data);

            System.out.println("lenght is" + chapterJsonArray.length());
            // Heading row that opens the main-record section; its five other entries are empty so
            // the lists stay the same length.
            section_array1.add("DATA");
            question_array1.add("");
            ans_array1.add("");
            is_editable1.add("");
            resultIds.add("");
            tableName.add("");
            // Every data record is followed by all other sections
            for (int j = 0; j < chapterJsonArray.length(); j++) {
                JSONObject explrObject = chapterJsonArray.getJSONObject(j);
                // Every record needs an "id"; a missing id throws outside the inner try and ends
                // the whole method through the outer catch.
                String idstr = explrObject.getString("id");
                // Each key of the record becomes one field row, in the order keys() yields them;
                // the row id and the fixed table name "cwb_survey_4" travel with the value so the
                // adapter can tell which table and row it came from.
                for (keys = explrObject.keys(); keys.hasNext(); ) {
                    try {
                        String key = (String) keys.next();
                        Object object = explrObject.get(key);
                        // The "devicename" key produces no row at all, so it is not displayed.
                        if(key.equals("devicename")){}
                        else {
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            // Main-record rows get an empty edit marker, unlike the "0" or
                            // "#"-marker given to rows of the other sections.
                            is_editable1.add("");
                            resultIds.add(idstr);
                            tableName.add("cwb_survey_4");
                        }


                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }

                // Separator row closing the current record's fields.
                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // whs is parsed inside the record loop, so a null or malformed whs string throws
                // here after the main-record rows are collected but before any adapter is set.
                JSONArray chapterJsonArray_whs = new JSONArray(whs);

                // In this method the whs block opens with a row whose section entry is empty
                // rather than a heading label.
                section_array1.add("");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Each whs row adds one separator and then one field row per key; for example, 2
                // rows of 3 keys give 2 × (1 + 3) = 8 rows after the opening row.
                for (int k = 0; k < chapterJsonArray_whs.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_whs.getJSONObject(k);
                    // Each whs row needs an "id"; it is stored against every field row of that
                    // record so the adapter can address the record.
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            // Opens the database and runs one query for each field of each row;
                            // table and column names are passed straight into the lookup.
                            String is_editable= getIseditable("whs",key);
                            try {
                                // A marker containing "#" anywhere is kept whole, so "2#" is kept
                                // while "1" becomes "0"; a null marker makes contains throw, and
                                // the catch below turns it into "0", so each field row still gets
                                // exactly one entry.
                                if(is_editable.contains("#")){
                                    is_editable1.add(is_editable);
                                }else       {  is_editable1.add("0");}
                            } catch (Exception ex) {
                                is_editable1.add("0");
                            }
                            resultIds.add(rowId);
                            // The table name stored here matches the one used for the edit lookup
                            // just above.
                            tableName.add("whs");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }

                // Separator row closing the whs block; resultIds and tableName are added in
                // swapped order here, which is harmless because each list still gains one entry.
                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                tableName.add("");
                resultIds.add("");
                // Parsing happens inside the record loop, so a null whs_estimation string throws
                // here and ends list building through the outer catch.
                JSONArray chapterJsonArray_whs_estimation = new JSONArray(whs_estimation);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                // Heading row labelling the whs_estimation block.
                section_array1.add("SWB_OCT-APRIL");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                tableName.add("");
                resultIds.add("");
                for (int k = 0; k < chapterJsonArray_whs_estimation.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_whs_estimation.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            // The lookup table and stored table name are "whs_estimation1",
                            // although the JSON key read earlier was "whs_estimation".
                            String is_editable= getIseditable("whs_estimation1",key);
                            try {
                                if(is_editable.contains("#")){
                                    is_editable1.add(is_editable);
                                }else       {  is_editable1.add("0");}
                            } catch (Exception ex) {
                                is_editable1.add("0");
                            }
                            resultIds.add(rowId);
                            tableName.add("whs_estimation1");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }


                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Parsed from the "drainwater" value; failure here ends list building through the
                // outer catch.
                JSONArray chapterJsonArray_Drains = new JSONArray(Water_Drain);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                section_array1.add("Water Available from Drains(Oct- April)");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Each drain row adds one separator and one field row per key, the same layout as
                // the whs block.
                for (int k = 0; k < chapterJsonArray_Drains.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_Drains.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            String is_editable= getIseditable("drainwater2",key);
                            // A null lookup counts as not editable, as in the other sections.
                            if(is_editable!=null&&is_editable.contains("#")){
                                is_editable1.add(is_editable);
                            }else       {  is_editable1.add("0");}
                            // The row id and "drainwater2" stored here identify the table and
                            // record behind this field for the adapter.
                            resultIds.add(rowId);
                            tableName.add("drainwater2");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }

                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Parsed from the "planforcrop" value; a null string throws and the outer catch
                // ends list building.
                JSONArray chapterJsonArray_PlanForCrop = new JSONArray(planforcrop);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                section_array1.add("Plan for crop(Oct- April)");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Each crop plan row adds one separator and one field row per key, with edit
                // markers looked up in "planforcrop2".
                for (int k = 0; k < chapterJsonArray_PlanForCrop.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_PlanForCrop.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            String is_editable= getIseditable("planforcrop2",key);
                            try {
                                // Same rule as the other blocks: a marker containing "#" is kept,
                                // anything else including a null marker becomes "0".
                                if(is_editable.contains("#")){
                                    is_editable1.add(is_editable);
                                }else       {  is_editable1.add("0");}
                            } catch (Exception ex) {
                                is_editable1.add("0");
                            }
                            resultIds.add(rowId);
                            tableName.add("planforcrop2");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }



                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Parsed from the "planforcrop_revised" value; this is the last block, so a
                // failure here loses every row collected for the current record.
                JSONArray PlanForCrop_Revised = new JSONArray(planforcrop_revised);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                section_array1.add("Plan for crop revised(Oct- April)");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                for (int k = 0; k < PlanForCrop_Revised.length(); k++) {
                    JSONObject rowObject = PlanForCrop_Revised.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            // The lookup table and stored table name are "planforcrop_revised2" in
                            // this method.
                            String is_editable= getIseditable("planforcrop_revised2",key);
                            try {
                                if(is_editable.contains("#")){
                                    is_editable1.add(is_editable);
                                }else       {  is_editable1.add("0");}
                            } catch (Exception ex) {
                                is_editable1.add("0");
                            }
                            resultIds.add(rowId);
                            tableName.add("planforcrop_revised2");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }
                // Final separator row closing the last section of this record.
                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");

                // Debug print of the six list sizes; all six numbers are equal when every add
                // above came in a complete set.
                System.out.println(section_array1.size() + "===" + question_array1.size() +
                        "===" + ans_array1.size() + "===" + is_editable1.size() + "===" + resultIds.size()+
                        "==="+tableName.size());

                // The adapter is built inside the record loop, so after each record a new adapter
                // holding all rows so far replaces the previous one; an empty data array skips the
                // loop and leaves the list without an adapter.
                Context ct = getApplicationContext();
                // The adapter receives this activity, the application context, the six lists and
                // the form id; the lists are passed as built, with no copy made here.
                mAdapter = new ViewData_adapter(this,
                        ct, question_array1, ans_array1,section_array1, is_editable1, resultIds, tableName,formID);
                recyclerView.setAdapter(mAdapter);
            }
        }catch (JSONException e) {
            // A JSON failure after the first record leaves the adapter set at the end of the
            // earlier record in place.
            e.printStackTrace();
        } catch (Exception e) {
            // Also catches runtime failures from getIseditable, such as a database error raised
            // outside its own try.
            e.printStackTrace();
        }

    }

    /**
     * Variant of showform that requires a "cwb" object and reads the keys "whs_estimation1",
     * "drainwater2", "planforcrop2" and "planforcrop_revised"; it labels the whs block
     * "SWB_MAY-SEPT" and keeps only an exact "#" as an edit marker.
     */
    void showform2( String formID, String formname) {
        String data=null, whs = null, whs_estimation=null,Water_Drain = null, planforcrop = null, planforcrop_revised = null;
        JSONObject obj=new JSONObject(),child=null;
        GetValueFromDatabase g = new GetValueFromDatabase();
        obj = g.getValues(getApplicationContext(), formID, formname);
        try {
            // getJSONObject throws when the fetched object has no "cwb" object, and the catch
            // below then returns before any list is built.
            child = obj.getJSONObject("cwb");
            Iterator x = child.keys();
            JSONArray jsonArray = new JSONArray();

            // Walks every key of the "cwb" object and prints it.
            while (x.hasNext()){
                String key = (String) x.next();
                jsonArray.put(child.get(key));
                System.out.println("key is " + key);

            }
        } catch (Exception e) {
            return;
        }
        try {
            data = obj.getString("data");
            whs = obj.getString("whs");
            // Unlike showform, the related tables are read from the suffixed keys, so a form
            // stored under the unsuffixed keys fails here and is handled by the catch below.
            whs_estimation = obj.getString("whs_estimation1");
            Water_Drain = obj.getString("drainwater2");
            planforcrop = obj.getString("planforcrop2");
            planforcrop_revised = obj.getString("planforcrop_revised");

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            return;
        }
        try {
            System.out.println("data is" + data);
            System.out.println("whs is" + whs);
            List<String> question_array1=new ArrayList<>();
            List<String> ans_array1=new ArrayList<>();
            List<String> section_array1=new ArrayList<>();
            List<String> is_editable1=new ArrayList<>();
            List<String> resultIds=new ArrayList<>();
            List<String> tableName=new ArrayList<>();

            Iterator<?> keys;
            JSONArray chapterJsonArray = null;
            // The data string must parse as a JSON array of main-form records; otherwise the outer
            // catch ends the method.
            chapterJsonArray = new JSONArray(data);

            System.out.println("lenght is" + chapterJsonArray.length());
            // Heading row opening the main-record section.
            section_array1.add("DATA");
            question_array1.add("");
            ans_array1.add("");
            is_editable1.add("");
            resultIds.add("");
            tableName.add("");
            // Every data record is followed by all other sections
            for (int j = 0; j < chapterJsonArray.length(); j++) {
                JSONObject explrObject = chapterJsonArray.getJSONObject(j);
                String idstr = explrObject.getString("id");
                // Each key becomes a field row tagged with the record id and "cwb_survey_4"; here
                // "devicename" is shown like any other key.
                for (keys = explrObject.keys(); keys.hasNext(); ) {
                    try {
                        String key = (String) keys.next();
                        Object object = explrObject.get(key);
                        question_array1.add(key + ":");
                        ans_array1.add(object.toString());
                        section_array1.add("");
                        is_editable1.add("");
                        resultIds.add(idstr);
                        tableName.add("cwb_survey_4");


                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }

                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Parsed once per data record inside the loop; a null whs string throws and ends
                // list building.
                JSONArray chapterJsonArray_whs = new JSONArray(whs);

                // Unlike showform, the whs block here gets a heading label.
                section_array1.add("SWB_MAY-SEPT");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Each whs row adds one separator and one field row per key; 2 rows of 3 keys give
                // 8 rows after the heading.
                for (int k = 0; k < chapterJsonArray_whs.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_whs.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");

                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            String is_editable= getIseditable("whs",key);
                            // Only an exact "#" is kept, so "2#" becomes "0", and a null lookup
                            // becomes "0" too.
                            if("#".equals(is_editable)){
                                is_editable1.add(is_editable);
                            }else {
                                is_editable1.add("0");
                            }

                            resultIds.add(rowId);
                            tableName.add("whs");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }
                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                tableName.add("");
                resultIds.add("");
                // Parsed from the "whs_estimation1" value read above.
                JSONArray chapterJsonArray_whs_estimation = new JSONArray(whs_estimation);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                section_array1.add("SWB_OCT-APRIL");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                tableName.add("");
                resultIds.add("");
                for (int k = 0; k < chapterJsonArray_whs_estimation.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_whs_estimation.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            // Exact match again: only "#" itself is kept, and anything else
                            // including null becomes "0".
                            String is_editable=getIseditable("whs_estimation1",key);
                            if("#".equals(is_editable)){
                                is_editable1.add(is_editable);
                            }else {
                                is_editable1.add("0");
                            }
                            resultIds.add(rowId);
                            tableName.add("whs_estimation1");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }
                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Parsed from the "drainwater2" value; failure here ends list building through the
                // outer catch.
                JSONArray chapterJsonArray_Drains = new JSONArray(Water_Drain);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                section_array1.add("Water Available from Drains(Oct- April)");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Each drain row adds one separator and one field row per key, with row id and
                // "drainwater2" stored for each field.
                for (int k = 0; k < chapterJsonArray_Drains.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_Drains.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            String is_editable= getIseditable("drainwater2",key);
                            if("#".equals(is_editable)){
                                is_editable1.add(is_editable);
                            }else {
                                is_editable1.add("0");
                            }

                            resultIds.add(rowId);
                            tableName.add("drainwater2");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }
                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Parsed from the "planforcrop2" value read above.
                JSONArray chapterJsonArray_PlanForCrop = new JSONArray(planforcrop);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                section_array1.add("Plan for crop(Oct- April)");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Each crop plan row adds one separator and one field row per key, tagged with its
                // id and "planforcrop2".
                for (int k = 0; k < chapterJsonArray_PlanForCrop.length(); k++) {
                    JSONObject rowObject = chapterJsonArray_PlanForCrop.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            String is_editable= getIseditable("planforcrop2",key);
                            if("#".equals(is_editable)){
                                is_editable1.add(is_editable);
                            }else {
                                is_editable1.add("0");
                            }
                            resultIds.add(rowId);
                            tableName.add("planforcrop2");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }


                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                // Parsed from the "planforcrop_revised" value; the last block, so a failure here
                // loses every row collected for the current record.
                JSONArray PlanForCrop_Revised = new JSONArray(planforcrop_revised);

                System.out.println("lenght is" + chapterJsonArray_whs.length());
                section_array1.add("Plan for crop revised(Oct- April)");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");
                for (int k = 0; k < PlanForCrop_Revised.length(); k++) {
                    JSONObject rowObject = PlanForCrop_Revised.getJSONObject(k);
                    String rowId = rowObject.getString("id");
                    section_array1.add("1");
                    question_array1.add("");
                    ans_array1.add("");
                    is_editable1.add("");
                    resultIds.add("");
                    tableName.add("");
                    for (keys = rowObject.keys(); keys.hasNext(); ) {
                        try {
                            String key = (String) keys.next();
                            Object object = rowObject.get(key);
                            question_array1.add(key + ":");
                            ans_array1.add(object.toString());
                            section_array1.add("");
                            // Here the lookup table and stored table name are
                            // "planforcrop_revised" without the suffix used by showform.
                            String is_editable= getIseditable("planforcrop_revised",key);
                            if("#".equals(is_editable)){
                                is_editable1.add(is_editable);
                            }else {
                                is_editable1.add("0");
                            }
                            resultIds.add(rowId);
                            tableName.add("planforcrop_revised");

                        } catch (JSONException e) {
                            // Something went wrong!
                            e.printStackTrace();
                        }

                    }
                }
                // Final separator row closing the last section of this record.
                section_array1.add("1");
                question_array1.add("");
                ans_array1.add("");
                is_editable1.add("");
                resultIds.add("");
                tableName.add("");

                // Debug print of the six list sizes, which match when every add came in a complete
                // set.
                System.out.println(section_array1.size() + "===" + question_array1.size() +
                        "===" + ans_array1.size() + "===" + is_editable1.size() + "===" + resultIds.size()+
                        "==="+tableName.size());

                Context ct = getApplicationContext();
                // Built inside the record loop as in showform, so the adapter from the last record
                // stays set; an empty data array sets none.
                mAdapter = new ViewData_adapter(this,
                        ct, question_array1, ans_array1,section_array1, is_editable1, resultIds, tableName,formID);
                recyclerView.setAdapter(mAdapter);
            }
        } catch (JSONException e) {
            // A failure after the first record leaves the adapter from the earlier record in
            // place.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens cwb_db, selects the rows of the given table whose formid is '999', and returns the
     * named column of the last such row as a string. It returns null when no such row exists or
     * when reading fails, and callers turn null into "0". Callers in this class pass fixed table
     * names, which are joined into the SQL text.
     */
    private String getIseditable(String tablename, String columnname) {
        String iseditable=null;
        SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("cwb_db",
                MODE_PRIVATE, null);
        // rawQuery runs outside the try, so a missing table throws to the caller, where showform
        // and showform2 catch it in their outer handlers and stop building the list.
        Cursor cursor2 = SQLITEDATABASE.rawQuery("SELECT * FROM " + tablename + " WHERE formid='999'", null);
        try {
            if (cursor2.getCount() > 0) {
                // If several rows carry formid '999', the last one the query returns supplies the
                // marker.
                cursor2.moveToLast();
                // Any exception while reading, such as a column the table lacks, is swallowed by
                // the empty catch and leaves iseditable null.
                iseditable = cursor2.getString(cursor2.getColumnIndex(columnname));
                System.out.println("whs is editable value is"+iseditable);

            }
        } catch (Exception e) {

        }
        // The cursor and database are closed after the try, so they are released also when reading
        // failed; each call opens and closes its own connection.
        cursor2.close();
        SQLITEDATABASE.close();
        return iseditable;

    }
}

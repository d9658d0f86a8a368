/*
 * Lists the water-budget survey forms saved in the local "cwb_db" SQLite database and lets the
 * user pick one to continue, view or upload. ShowSQLiteDBdata fills four parallel lists from
 * cwb_survey_4, and onCreate turns them into DataModel rows for a CustomAdapter. The adapter
 * reports a picked row through onClick, which stores its id, name, flag, next screen and position
 * in the clicked_* fields and sets which of the three buttons show. Continue calls getalldata,
 * which copies the form's row into the "cwb" shared preferences and opens the activity for its
 * nextscreen value. Send reshapes the form's JSON and posts it with send_data; on success the
 * form's rows are deleted, unless its next screen is "12", in which case the returned portal id is
 * stored on the form instead.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.adapter.CustomAdapter;
import com.example.fes.cropwaterbudgeting.recharge.adapter.DataModel;
import com.example.fes.cropwaterbudgeting.recharge.adapter.OnItemClick;
import com.example.fes.cropwaterbudgeting.recharge.data.GetValueFromDatabase;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_DirectRainfall;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_Recharge_WHS;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_balance_making;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_discharge;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_discharge_results;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_surface_water_may_sept;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to CustomAdapter as the OnItemClick listener, so a picked row reaches
 * the buttons through onClick below, not through the ListView's own click listener.
 */
public class saved_form extends AppCompatActivity implements OnItemClick {

    Button send,continue1,view;
    /**
     * Index i in each of these four lists describes the same cwb_survey_4 row, in cursor order.
     * onCreate reads all four by the index of name_ArrayList, so the other three must hold at
     * least as many entries.
     */
    ArrayList ID_ArrayList = new ArrayList();
    ArrayList name_ArrayList = new ArrayList();
    ArrayList flag_arr = new ArrayList();
    ArrayList nxt_arr = new ArrayList();

    ArrayAdapter adapter;
    ListView listView;

    /**
     * Scratch fields for send_data. result is assigned only when the response body is read without
     * error; otherwise it keeps whatever an earlier call left, and the parse step works on that
     * value.
     */
    InputStream inputStream = null;
    String result = null;
    String line = null;

    private static String URL_TO_SEND_DATA = "https://portal.example/api/save-form-v2";
    /**
     * isIscheck is true only while the last adapter callback carried a non-empty id, and all three
     * buttons check it before acting.
     */
    private boolean ischeck,isIscheck;
    private String apkVersion;
    /**
     * Selection from the last adapter callback. A callback with an empty id resets all five to ""
     * together.
     */
    private String clicked_uID = "",clicked_form = "",clicked_flag = "",clicked_next = "",clicked_pos = "";
    /**
     * Set from "portal_id" in the last parsed server reply. It is written into cwb_survey_4 when
     * an upload succeeds for a form whose next screen is "12".
     */
    private String port_id;
    private ProgressDialog progressDialog;
    ArrayList<DataModel> dataModels;
    int code;

    @Override
    public boolean onClick(String value, String formname, String flag,String nxtact,String position) {
        System.out.println("value"+value);
        if (!value.equals("")) {
            clicked_uID = value;
            clicked_form = formname;
            clicked_flag = flag;

            if (flag.equals("1")&&!nxtact.equals("12")) {
                send.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                continue1.setVisibility(View.GONE);
            }
            else  if(clicked_flag.equals("0")&&nxtact.equals("12"))
            {
                System.out.println("clicked here");
                send.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                continue1.setVisibility(View.VISIBLE);
            }
            else if(clicked_flag.equals("0")){
            send.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            continue1.setVisibility(View.VISIBLE);
            }
            // The position is kept as a string. The send handler later parses it with
            // Integer.parseInt, so it must hold digits only.
            clicked_next = nxtact;
            clicked_pos = position;

            System.out.println("value is "+value);
            System.out.println("flag is "+flag);
            isIscheck = true;
            return true;
        } else {
            // After this reset every button handler shows "No form selected" until a row with a
            // non-empty id is picked.
            clicked_uID="";clicked_form="";clicked_flag="";clicked_next="";clicked_pos="";
            isIscheck = false;
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_forms);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // With permitAll set, StrictMode does not block the HTTP request that send_data makes
        // directly on this UI thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ischeck = false;

        listView =  findViewById(R.id.list);
        try {
            // apkVersion keeps the version code as a string. It stays null if the package lookup
            // fails.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            apkVersion = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must run before the loop below, which reads the four lists it fills.
        ShowSQLiteDBdata();

        send =  findViewById(R.id.send);
        view = findViewById(R.id.view);
        continue1 = findViewById(R.id.c);

        dataModels = new ArrayList<>();

        // Builds one DataModel per saved form. String.valueOf turns a null column value into the
        // text "null", which the flag and next-screen comparisons in onClick then match no case
        // of.
        for(int i=0;i<name_ArrayList.size();i++) {
            String formName = String.valueOf(name_ArrayList.get(i));
            System.out.println("formname"+formName);
            String formId = String.valueOf(ID_ArrayList.get(i));
            String flag = String.valueOf(flag_arr.get(i));
            System.out.println("flag"+flag);
            String nxtScreen = String.valueOf(nxt_arr.get(i));
            System.out.println("nxtscreen"+nxtScreen);
            dataModels.add(new DataModel(formName, formId,flag,nxtScreen));
        }
        adapter = new CustomAdapter(dataModels, getApplicationContext(),this);
        listView.setAdapter(adapter);

        // A ListView item click only sets ischeck and logs the position. The selection that the
        // buttons use comes from the adapter's onClick callback.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int pos, long id) {
                ischeck = true;
                System.out.println("clicked "+pos);
            }
        });

       continue1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isIscheck) {
                    continue1.setEnabled(true);
                    // getalldata runs its query with the clicked_uID field and uses its id
                    // argument only as the "id" extra. Here both hold the same value.
                    getalldata(clicked_uID, clicked_form);
                } else {
                    Toast.makeText(saved_form.this,"No form selected",Toast.LENGTH_LONG).show();
                }
            }
        });


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (isIscheck) {
                        if (isNetworkAvailable()) {
                            // Disabled here so the button cannot start a second upload while this
                            // one runs. It is enabled again after a failed upload and at the end
                            // of the delete path.
                            send.setEnabled(false);
                                String formID = clicked_uID;
                                System.out.println("form id is"+ formID);
                                JSONObject j = new JSONObject();

                                //getting all saved form values from the database
                                GetValueFromDatabase gV = new GetValueFromDatabase();
                                // The reshaping below expects the returned object to carry a
                                // "data" array. Without it, getJSONArray throws, and the catch
                                // leaves json_data as it came.
                                JSONObject json_data = gV.getValues(getApplicationContext(), formID, "");
                                // getString throws if a row lacks "type" or
                                // "area_without_Treatment". The catch then skips the rest of the
                                // loop and the put of "data", but rows already changed keep their
                                // changes because they are edited in place.
                                try {
                                    JSONArray jsonArray = json_data.getJSONArray("data");

                                    // Example: {"type":"surface","area_without_Treatment":"12"}
                                    // becomes
                                    // {"type":"surface","village_area":"12","area_without_Treatment":""}.
                                    // A row of any other type keeps its area value and gains an
                                    // empty "village_area".
                                    for(int arr = 0 ; arr < jsonArray.length();arr++)
                                    {
                                        JSONObject o = jsonArray.getJSONObject(arr);
                                        String type = o.getString("type");
                                        String a = o.getString("area_without_Treatment");

                                        if(type.equals("surface"))
                                        {
                                            o.remove("area_without_Treatment");
                                            o.put("village_area",a);
                                            o.put("area_without_Treatment","");
                                        }
                                        else {
                                            o.put("village_area","");
                                        }
                                    }
                                    // put returns the same object, so this assignment keeps the
                                    // same reference and only re-stores the edited array.
                                    json_data = json_data.put("data",jsonArray);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.d("a",json_data.toString());

                                // The payload goes to generateNoteOnSD before the upload, so it is
                                // handed over whatever the upload's outcome.
                                gV.generateNoteOnSD(getApplicationContext(), formID, json_data.toString());
                                // The upload runs synchronously on this thread. Its boolean
                                // decides whether the form is cleaned up, kept with a portal id,
                                // or left for another try.
                                boolean status = send_data(json_data);

                                //deleting form from db after sending
                                if (!status){
                                    send.setEnabled(true);
                                    // dismissProgressDialog checks for null, so this is harmless
                                    // when no progress dialog was ever created.
                                    dismissProgressDialog();
                                }
                                else {
                                    // status is always true on this branch. It only tells apart
                                    // forms whose next screen is "12": those are kept and get a
                                    // portal id, and all others are deleted.
                                    if (status&&!clicked_next.equals("12")) {
                                        // The same one-element array binds the form id to the
                                        // single ? in every delete statement.
                                        Object[] formArgs = new Object[]{formID};
                                        String DeleteQuery1 = "DELETE FROM cwb_survey_4 WHERE id=?;";
                                        String Delete1 = "DELETE FROM whs WHERE formid=?;";
                                        String Delete2 = "DELETE FROM whs_estimation1 WHERE formid=?;";
                                        String Delete3 = "DELETE FROM drainwater2 WHERE formid=?;";
                                        String Delete4 = "DELETE FROM planforcrop2 WHERE formid=?;";
                                        String Delete5 = "DELETE FROM planforcrop_revised2 WHERE formid=?;";
                                        String Delete6 ="DELETE FROM photo_description WHERE formid=?;";

                                        SQLiteDatabase myDB = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
                                        // The main survey row is deleted outside any try block, so
                                        // an error here ends the handler. Each of the six
                                        // child-table deletes below has its own try, so one
                                        // failing, for example on a missing table, does not stop
                                        // the rest.
                                        myDB.execSQL(DeleteQuery1, formArgs);

                                        try{  myDB = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);   myDB.execSQL(Delete1, formArgs); }catch (Exception e){e.printStackTrace();}
                                        try{  myDB = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);   myDB.execSQL(Delete2, formArgs); }catch (Exception e){e.printStackTrace();}
                                        try{  myDB = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);   myDB.execSQL(Delete3, formArgs); }catch (Exception e){e.printStackTrace();}
                                        try{  myDB = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);   myDB.execSQL(Delete4, formArgs); }catch (Exception e){e.printStackTrace();}
                                        try{  myDB = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);   myDB.execSQL(Delete5, formArgs); }catch (Exception e){e.printStackTrace();}
                                        try{  myDB = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);   myDB.execSQL(Delete6, formArgs); }catch (Exception e){e.printStackTrace();}

                                        System.out.println("delete finish");
                                        Log.i("delete id",String.valueOf(formID));
                                        Log.i("position id",String.valueOf(clicked_pos));
                                        // The stored position string is parsed as the row index. A
                                        // value that is not a number throws NumberFormatException.
                                        adapter.remove(Integer.parseInt(clicked_pos));
                                        dataModels.remove(Integer.parseInt(clicked_pos));
                                        listView.invalidateViews();
                                        adapter.notifyDataSetChanged();

                                        System.out.println(ID_ArrayList.toString());

                                        // Finishing and restarting with the same intent reopens
                                        // this screen, so the list is built again from the
                                        // database. The statements after this still run on the
                                        // finishing instance.
                                        finish();
                                        startActivity(getIntent());

                                        adapter = new CustomAdapter(dataModels, getApplicationContext(), saved_form.this);
                                        listView.setAdapter(adapter);

                                        send.setEnabled(true);
                                    } else {
                                        // The form stays in the database and in the list. Only the
                                        // portal id returned by send_data is recorded on its
                                        // cwb_survey_4 row.
                                        ContentValues user_data = new ContentValues();
                                        user_data.put("port_id", port_id);
                                        SQLiteDatabase myDB = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
                                        try {
                                            myDB.update("cwb_survey_4", user_data, "id=?", new String[]{formID});
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                            }
                        } else {
                            // The send button is disabled only after the network check, so it
                            // stays usable when this dialog appears.
                            showInternetDialog("Internet Required");
                        }
                    }
                    else {
                        send.setEnabled(true);
                        Toast.makeText(saved_form.this,"No form selected",Toast.LENGTH_LONG).show();
                    }
            }
    });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIscheck) {
                    // view_forms receives the selected form's id and name as the "formid" and
                    // "formname" extras.
                    Intent i = new Intent(saved_form.this, view_forms.class);
                    i.putExtra("formid", clicked_uID);
                    i.putExtra("formname", clicked_form);
                    startActivity(i);
                }
                else {
                    Toast.makeText(saved_form.this,"No form selected",Toast.LENGTH_LONG).show();
                }
            }
                });
    }


    /**
     * Loads the selected form into the "cwb" preferences, one entry per column of its cwb_survey_4
     * row stored under the column name. It then opens the screen that matches the row's nextscreen
     * value. If no row matches, nothing is stored and no screen opens.
     */
    private void getalldata(String id,String formname) {

            String key;
            String value;
            String type = "";
            String next = "";


            SharedPreferences settings = getSharedPreferences("cwb", MODE_PRIVATE);
            //Clearing preferences before loading the selected form
            SharedPreferences.Editor editor = settings.edit();
            // The preferences are cleared first so that values from a form loaded earlier do not
            // carry over into this one. commit writes synchronously before the new values go in.
            editor.clear();
            editor.commit();

            // Accessing information from SharedPreference
            SharedPreferences pref = getSharedPreferences("cwb", MODE_PRIVATE);
            editor = pref.edit(); //edit preference to add content

            // The query binds the clicked_uID field, not the id parameter.
            String form_query = "SELECT * FROM cwb_survey_4 WHERE id=?";
            SQLiteDatabase db2 = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
            Cursor c = db2.rawQuery(form_query, new String[]{clicked_uID});
            if ((c != null) && c.moveToFirst()) {
                do {
                    for (int i =0; i < c.getColumnCount(); i++) {
                        try {
                            // Storing each column value in preferences under its column name
                            key = c.getColumnName(i);
                            System.out.println("a is"+key);
                            value = c.getString(i);
                            System.out.println("b is"+value);
                            // Each column is committed as soon as it is read. An exception on one
                            // column skips only that column, because the try sits inside the
                            // column loop.
                            editor.putString(key, value).commit();

                            if (key.equals("nextscreen"))
                            {
                                next = c.getString(i);
                            }

                            // Only the part of the type before the first "%" is kept. For example,
                            // "ground%x" becomes "ground", and a value without "%" is kept whole.
                            if (key.equals("type"))
                            {
                                type = c.getString(i);
                                String[] com = type.split("%");
                                type = com[0];
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } while (c.moveToNext());

                // A nextscreen value that matches no case opens no screen. Cases 2 to 6 open the
                // imported may_sep activities, and cases 7 to 15 open activities from this
                // package.
                switch (next) {

                    case "2": {
                        // For screens 2, 3 and 7, a type containing "ground" picks the groundwater
                        // activity, and any other type picks the surface one.
                        if (type.contains("ground")) {
                            Intent i = new Intent(this, Activity_DirectRainfall.class);
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(this, Activity_surface_water_may_sept.class);
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            startActivity(i);
                        }
                        break;
                    }

                    case "3": {
                        if (type.contains("ground")) {
                            Intent i = new Intent(this, Activity_Recharge_WHS.class);
                            // Screens that step through repeated entries are opened with their
                            // counters and totals passed as "0" strings.
                            i.putExtra("count", "0");
                            i.putExtra("totalrecharge", "0");
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(this, Activity_discharge.class);
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            i.putExtra("type", "surface");
                            startActivity(i);
                        }
                        break;
                    }

                    case "4": {
                        Intent i = new Intent(this, Activity_discharge.class);
                        // Screen 4 opens the same discharge activity for both kinds of form and
                        // passes only the normalised "ground" or "surface" as the type extra.
                        if (type.contains("ground"))
                            i.putExtra("type", "ground");
                        else
                            i.putExtra("type", "surface");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        startActivity(i);
                        break;
                    }

                    case "5": {
                        Intent i = new Intent(this, Activity_discharge_results.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        startActivity(i);
                        break;
                    }

                   case "6": {
                        Intent i = new Intent(this, Activity_balance_making.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        startActivity(i);
                        break;
                    }

                    case "7": {
                        if (type.contains("ground")) {
                            Intent i = new Intent(this, Activity_EstimatedRainfall.class);
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(this, Activity_surface_water_oct_april.class);
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            startActivity(i);
                        }
                        break;
                    }

                    case "8": {

                            Intent i = new Intent(this, Activity_whs_estimated.class);
                            i.putExtra("count", "0");
                            i.putExtra("totalrecharge", "0");
                            i.putExtra("formname", formname);
                            i.putExtra("id", id);
                            // From screen 8 onward, the part of the stored type before the "%" is
                            // passed as the "type" extra.
                            i.putExtra("type", type);
                            startActivity(i);
                        break;
                    }

                    case "9": {
                        Intent i = new Intent(this, Activity_water_drains.class);
                        i.putExtra("count", "0");
                        i.putExtra("totaldrains", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                        break;
                    }

                    case "10": {
                        Intent i = new Intent(this, Activity_planforcrop.class);
                        i.putExtra("count", "0");
                        i.putExtra("totalWaterrequired", "0");
                        i.putExtra("area", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                        break;
                    }

                    case "11": {
                        Intent i = new Intent(this, Activity_balance_making_oct_apr.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                        break;
                    }

                    case "12": {
                        Intent i = new Intent(this, Activity_plan_for_crop_revised.class);
                        i.putExtra("count", "0");
                        i.putExtra("totalWaterrequired", "0");
                        i.putExtra("area", "0");
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                        break;
                    }

                    case "13": {
                        Intent i = new Intent(this, Activity_balance_making_revised.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                        break;
                    }

                    case "14": {
                                Intent i = new Intent(this, Activity_Photo_Formname.class);
                                // The photo screen is opened with "capture" set to "gallery".
                                i.putExtra("capture", "gallery");
                                i.putExtra("formname", formname);
                                i.putExtra("id", id);
                                i.putExtra("type", type);
                                startActivity(i);

                        break;
                    }

                    case "15": {
                        Intent i = new Intent(this, save_CWB.class);
                        i.putExtra("formname", formname);
                        i.putExtra("id", id);
                        i.putExtra("type", type);
                        startActivity(i);
                        break;
                    }
                }
            }
            // c.moveToFirst already returned false if there was no row, so this close runs on an
            // empty cursor as well.
            c.close();
            db2.close();
        }

    /**
     * Returns true only when the response parses as JSON with "status" equal to "true". A failed
     * request shows the error and returns false. An error reading the response is only logged;
     * the result is then decided by the parse below.
     */
    public boolean send_data(JSONObject j) {
        DefaultHttpClient httpclient;
        try {
            HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            httpclient = new DefaultHttpClient();
            // https on port 443 is registered with the library's socket factory, after its
            // hostname verifier is set to the browser-compatible one. The client is then rebuilt
            // on a SingleClientConnManager that holds that registry.
            SchemeRegistry registry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

            socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
            registry.register(new Scheme("https", socketFactory, 443));
            SingleClientConnManager mgr = new SingleClientConnManager(httpclient.getParams(), registry);
            httpclient = new DefaultHttpClient(mgr, httpclient.getParams());

            // Set verifier
            HttpsURLConnection.
                    setDefaultHostnameVerifier(hostnameVerifier);
            HttpPost httppost = new HttpPost(URL_TO_SEND_DATA);
            httppost.addHeader("Accept", "application/json");

            System.out.println("j is" + " j" + j.toString());

            // The body is sent as UTF-8 JSON, while the reply is decoded as ISO-8859-1 further
            // down.
            StringEntity se = new StringEntity(j.toString(), "UTF-8");
            httppost.addHeader("content-type", "application/json");
            httppost.setEntity(se);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            // The stream is kept in a field because a separate try block reads it.
            inputStream = entity.getContent();
            System.out.println("result123" + inputStream.toString());
            Log.e("pass 1", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            Toast.makeText(getApplicationContext(), "Upload failed\n" + e.toString(),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            inputStream.close();
            result = sb.toString();
            System.out.println("RESULT123" + result);
            Log.e("pass 2", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }
        try {
            // All three keys, "status", "msg" and "portal_id", must be present. If any is missing,
            // getString throws and the catch shows the raw reply. port_id is set before the status
            // check, so a "false" reply still replaces it. Example:
            // {"status":"true","msg":"Saved","portal_id":"P1"} shows "Saved", sets port_id to "P1"
            // and returns true.
            JSONObject json_data = new JSONObject(result);
            String status_code = json_data.getString("status");
            String msg = json_data.getString("msg");
            port_id = json_data.getString("portal_id");
            System.out.println("portal id is"+port_id);
            if (status_code.equals("true")) {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                return true;
            } else {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), String.valueOf(result) + "\n" + e.toString(),
                    Toast.LENGTH_LONG).show();
            Log.e("Fail 3", e.toString());
            return false;
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it or pressing back, so its button is the
     * only way to close it.
     */
    public void showInternetDialog(String s) {

        final Dialog dialog = new Dialog(saved_form.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box);

        ImageView a = dialog.findViewById(R.id.a);
        a.setImageResource(R.drawable.ic_error);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(s);

        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the four parallel lists from every cwb_survey_4 row. If the query throws, for
     * example because the table does not exist yet, the lists are left as they were and a "No form
     * available." toast shows.
     */
    private void ShowSQLiteDBdata() {
        String name, ID;
        SQLiteDatabase myDB = openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = myDB.rawQuery("SELECT * FROM cwb_survey_4", null);
            // The lists are cleared only after the query succeeds, so a repeated call does not add
            // duplicate rows.
            ID_ArrayList.clear();
            name_ArrayList.clear();
            flag_arr.clear();
            nxt_arr.clear();

            // With no rows the lists stay empty, and onCreate builds an empty adapter.
            if(cursor.getCount()> 0 ) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ID = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("formname"));
                    String flag = cursor.getString(cursor.getColumnIndex("formflag"));
                    String nxtACt = cursor.getString(cursor.getColumnIndex("nextscreen"));
                    ID_ArrayList.add(ID);
                    name_ArrayList.add(name);
                    flag_arr.add(flag);
                    nxt_arr.add(nxtACt);
                }
            }
            cursor.close();
        } catch(Exception e) {
            Toast.makeText(saved_form.this,"No form available.",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        myDB.close();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The dialog is created once and then reused, and the message is set again on every show.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }

        progressDialog.setMessage("Data uploading");
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home/up button behaves like the back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

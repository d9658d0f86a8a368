/*
 * Turns one saved form in the local SQLite database cwb_db into a JSON upload body. getValues
 * reads the form's cwb_survey_4 rows and adds device, app-version and user fields to each. It then
 * collects the matching rows of the whs, whs_estimation1, drainwater2, planforcrop2 and
 * planforcrop_revised2 tables through getSubtable, and the photo_description images through
 * getimages. Each of these methods opens and closes its own database handle, but all share the
 * cursor field, so one query's cursor must be closed before the next method reassigns it.
 * generateNoteOnSD separately writes a text body to a file in app storage.
 */
package com.example.fes.cropwaterbudgeting.recharge.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetValueFromDatabase {

    /**
     * getValues, getimages and getSubtable each overwrite this with their own query, so a cursor
     * from one method is lost once another runs.
     */
    Cursor cursor;
    Context mcon;


    public static void main(String[] args) {

    }


    /**
     * Returns an object with "data" (an array of main-table rows) and the keys whs,
     * whs_estimation, drainwater, planforcrop, planforcrop_revised and images. A failure after
     * "data" is set still returns the object with whatever keys were added so far; a failure
     * before that returns an empty object.
     */
    public JSONObject getValues(Context c, String formId, String formname) {
        JSONObject nameValuePairs = new JSONObject();

        JSONObject jsonObject_cwb=new JSONObject();

        String cwb_survey_4 = "SELECT * FROM cwb_survey_4 WHERE id='" + formId + "'";
        String whs = "SELECT * FROM whs WHERE formid='" + formId + "'";
        String whs_estimation = "SELECT * FROM whs_estimation1 WHERE formid='" + formId + "'";
        String drainwater2 = "SELECT * FROM drainwater2 WHERE formid='" + formId + "'";
        String planforcrop2 = "SELECT * FROM planforcrop2 WHERE formid='" + formId + "'";
        String planforcrop_revised2 = "SELECT * FROM planforcrop_revised2 WHERE formid='" + formId + "'";


        String photo = "SELECT * FROM photo_description WHERE formid='" + formId + "'";

        SQLiteDatabase SQLITEDATABASE = c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);


        cursor = SQLITEDATABASE.rawQuery(cwb_survey_4, null);
        try {
            JSONArray jsonArray = new JSONArray();
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        try {
                            String column_name = cursor.getColumnName(i);
                            // the "type" column holds type, type id and type name separated by '%'
                            if (column_name.equals("type")) {
                                String type_all_details = cursor.getString(i);
                                // The value needs at least three parts: "A%7%Survey" gives type A,
                                // datacollection_type_id 7 and datacollection_type Survey. Fewer
                                // parts throw an index exception that this JSONException catch
                                // does not take, so the outer catch ends the build before "data"
                                // is added.
                                String[] ar = type_all_details.split("%");
                                jsonObject.put("type", ar[0]);
                                jsonObject.put("datacollection_type_id", ar[1]);
                                jsonObject.put("datacollection_type", ar[2]);
                            } else {
                                jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Device id, app version code, status and the stored user_id are read inside
                    // the row loop and put on each main-table row, replacing any columns of the
                    // same names; a failing getPackageInfo goes to the outer catch.
                    String deviceid = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);

                    PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                    String apkVersion = String.valueOf(pInfo.versionCode);

                    SharedPreferences preferences = c.getSharedPreferences("app_data", Context.MODE_PRIVATE);
                    String user_id = preferences.getString("user_id", "");


                    jsonObject.put("device_id", deviceid);
                    jsonObject.put("app_status", Config.STATUS);
                    jsonObject.put("version", apkVersion);
                    jsonObject.put("user_id", user_id);

                    jsonArray.put(jsonObject);
                } while (cursor.moveToNext());
            }
            // Closed before the sub-table calls because getSubtable and getimages reassign the
            // shared cursor field and open their own handle.
            cursor.close();
            SQLITEDATABASE.close();

            nameValuePairs.put("data", jsonArray);


            // whs has its own try, so if it fails the key holds an empty string instead of an
            // array and the remaining tables are still read.
            try {
                JSONArray whs_details = getSubtable(c, whs);
                nameValuePairs.put("whs", whs_details);

            } catch (Exception e) {
                nameValuePairs.put("whs", "");

            }
            // Any failure in this block stops the remaining tables and the images; keys added
            // before it are still returned by the final return.
            try {
                JSONArray whs_estimation_details = getSubtable(c, whs_estimation);
                nameValuePairs.put("whs_estimation", whs_estimation_details);


                JSONArray drainwater2_details = getSubtable(c, drainwater2);
                nameValuePairs.put("drainwater", drainwater2_details);

                JSONArray planforcrop = getSubtable(c, planforcrop2);
                nameValuePairs.put("planforcrop", planforcrop);

                JSONArray planforcrop_revised = getSubtable(c, planforcrop_revised2);
                nameValuePairs.put("planforcrop_revised", planforcrop_revised);
                jsonObject_cwb.put("cwb",nameValuePairs);



                // getimages gives an empty array when no photo row matches or no file decodes.
                JSONArray imagesforphoto = getimages(c, photo);
                nameValuePairs.put("images", imagesforphoto);

                return nameValuePairs;
            } catch (Exception e) {
                e.printStackTrace();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nameValuePairs;

    }


    /**
     * Returns the model alone, upper-cased, when it begins with the manufacturer; otherwise it
     * returns the manufacturer lower-cased, a space and the model. Manufacturer Acme with model
     * Acme X1 gives "ACME X1", and with model X1 gives "acme X1".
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
     * Returns one {"content": base64 JPEG} object per photo row, read from the file path in the
     * row's "uri" column. A row whose file is missing or does not decode is skipped.
     */
    public JSONArray getimages(Context c, String sql) {
        SQLiteDatabase SQLITEDATABASE = c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);

        JSONArray jsonArray_photo = new JSONArray();

        try {
            cursor = SQLITEDATABASE.rawQuery(sql, null);
            // An empty result leaves the array empty; the cursor is still closed below.
            if (cursor.getCount() != 0) {


                cursor.moveToFirst();
                do {
                    JSONObject jsonObject = new JSONObject();


                    String filePath = cursor.getString(cursor.getColumnIndex("uri"));

                    // filter the path
                    Uri uri = Uri.parse(filePath);
                    File destination = new File(uri.getPath());
                    String img_Path = destination.getAbsolutePath().toString();
                    System.out.println(img_Path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Sample size 4 decodes at a quarter of the width and height, one sixteenth of
                    // the pixels, which keeps memory use and the encoded payload small.
                    options.inSampleSize = 4;
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(img_Path, options);
                    } catch (Exception e) {
                    }
                    // In a do-while, continue jumps to the moveToNext condition, so an undecodable
                    // row is skipped without ending the loop.
                    if (bitmap == null) continue;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    // Quality 100 is the highest JPEG setting; the size reduction comes only from
                    // the sampling above.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the encoded string.
                    String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);


                    jsonObject.put("content", encoded);


                    jsonArray_photo.put(jsonObject);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        SQLITEDATABASE.close();


        return jsonArray_photo;
    }

    /**
     * Converts every row of the query into an object mapping column name to string value, with the
     * capacity column expanded into irrigation fields. Errors are printed, and the rows built so
     * far are returned.
     */
    public JSONArray getSubtable(Context c, String sql) {


        SQLiteDatabase SQLITEDATABASE = c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);

        JSONArray jsonArray = new JSONArray();
        try {
            cursor = SQLITEDATABASE.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    JSONObject jsonObject_1 = new JSONObject();


                    // Loop through the columns
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        try {
                            if (cursor.getColumnName(i).equals("capacity")) {
                                // capacity is stored as "<irrigation method>PPP<value>"
                                if ((cursor.getString(i)).contains("PPP")) {
                                    ArrayList<String> capacity_parts = new ArrayList<String>();

                                    List<String> items = Arrays.asList(cursor.getString(i).split("PPP", -1));
                                    capacity_parts.addAll(items);

                                    String wl_type = capacity_parts.get(0);

                                    // The split keeps a trailing empty part, so "DripPPP" gives
                                    // an empty number of drippers.
                                    String wl_capacity = capacity_parts.get(1);
                                    if (wl_type.equals("Flood")) {
                                        jsonObject_1.put("irrigation_method", wl_type);
                                        jsonObject_1.put("capacity", wl_capacity);
                                        jsonObject_1.put("numberofdrippers", "");
                                        jsonObject_1.put("numberofsprinklers", "");
                                    } else {
                                        jsonObject_1.put("irrigation_method", wl_type);
                                        jsonObject_1.put("capacity", "");

                                        if (wl_type.equals("Drip")) {
                                            jsonObject_1.put("numberofdrippers", wl_capacity);
                                            jsonObject_1.put("numberofsprinklers", "");
                                        } else {
                                            jsonObject_1.put("numberofsprinklers", wl_capacity);
                                            jsonObject_1.put("numberofdrippers", "");
                                        }
                                    }
                                }
                            } else {
                                jsonObject_1.put(cursor.getColumnName(i), cursor.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    }
                    jsonArray.put(jsonObject_1);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        SQLITEDATABASE.close();
        return jsonArray;


    }


    /**
     * Writes sBody to sFileName under a Crop_water_budgting folder in the app's external files
     * directory. It creates the folder first and replaces any existing file, since FileWriter
     * opens it without append. "Saved" is shown only when the write succeeds.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try {
            File root = new File(context.getExternalFilesDir(""), "/Crop_water_budgting/");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}

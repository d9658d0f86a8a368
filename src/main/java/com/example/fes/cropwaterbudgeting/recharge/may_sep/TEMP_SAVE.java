package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.fes.cropwaterbudgeting.recharge.data.GetDateTime;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.save_CWB;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Keeps an unfinished form in cwb_survey_4 after each step, so saved_form can list it and
 * continue it at nextscreen.
 */
public class TEMP_SAVE {

    /**
     * Copies every "cwb" preference whose key is a cwb_survey_4 column (save_CWB stores each pref
     * under the column of the same name) into the row with this id, with the form name, the next
     * screen and formflag "0". When no row has this id (Activity_VillageSelection passes "aaa") a
     * new row is inserted. Returns the row's id.
     */
    public String addnewRecord(String formname, String id, String nextscreen, Context c) {
        SQLiteDatabase SQLITEDATABASE = c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        SQLITEDATABASE.execSQL(save_CWB.CREATE_CWB_SURVEY_4);

        Cursor cursor = SQLITEDATABASE.rawQuery("SELECT * FROM cwb_survey_4 WHERE id=?", new String[]{String.valueOf(id)});
        List<String> columns = Arrays.asList(cursor.getColumnNames());
        boolean exists = cursor.getCount() > 0;
        cursor.close();

        ContentValues cv = new ContentValues();
        Map<String, ?> prefs = c.getSharedPreferences("cwb", Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : prefs.entrySet()) {
            // "id" is left out: saved_form loads every column, the id too, into the prefs.
            if (columns.contains(entry.getKey()) && !entry.getKey().equals("id")) {
                cv.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        cv.put("formname", formname);
        cv.put("nextscreen", nextscreen);
        cv.put("formflag", "0");

        if (exists) {
            SQLITEDATABASE.update("cwb_survey_4", cv, "id=?", new String[]{id});
            return id;
        }
        cv.put("datecreated", new GetDateTime().datetime_datecreated());
        return String.valueOf(SQLITEDATABASE.insert("cwb_survey_4", null, cv));
    }
}

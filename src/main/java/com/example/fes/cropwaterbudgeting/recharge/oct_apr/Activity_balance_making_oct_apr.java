package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.content.Intent;

import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

/**
 * Oct–Apr balance screen, the first one of the non-monsoon season. It is the revised balance set
 * against the crop demand of planforcrop2, storing its figures under the keys without "_revised".
 * Next leads to the revised crop plan.
 */
public class Activity_balance_making_oct_apr extends Activity_balance_making_revised {

    {
        cropTable = "planforcrop2";
        keySuffix = "";
        exitScreen = "11";
    }

    @Override
    void goNext() {
        TEMP_SAVE ts = new TEMP_SAVE();
        id = ts.addnewRecord(formname, id, "12", getApplicationContext());
        Intent i = new Intent(Activity_balance_making_oct_apr.this, Activity_plan_for_crop_revised.class);
        i.putExtra("count", "0");
        i.putExtra("totalWaterrequired", "0");
        i.putExtra("area", "0");
        i.putExtra("formname", formname);
        i.putExtra("id", id);
        i.putExtra("type", type);
        startActivity(i);
    }
}

/*
 * Home screen with three buttons. Two of them start a new form at Activity_VillageSelection,
 * tagged "ground" or "surface" and stamped with the current time. The third opens saved_form,
 * which lists the forms kept in the database.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.GetDateTime;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.saved_form;

/**
 * Home screen: starts a new ground water or surface water form at the village selection, or
 * opens the saved forms.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Button ids are ground_water, surface_water and saved_forms; WholeFormTest starts its forms
     * by clicking the first two.
     */
    Button ground, surface, saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ground = (Button) findViewById(R.id.ground_water);
        surface = (Button) findViewById(R.id.surface_water);
        saved = (Button) findViewById(R.id.saved_forms);

        ground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newForm("ground");
            }
        });

        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newForm("surface");
            }
        });

        saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, saved_form.class));
            }
        });
    }

    // "time" ends the new form's name, so each form started gets its own name.
    private void newForm(String type) {
        Intent i = new Intent(MainActivity.this, Activity_VillageSelection.class);
        // Later screens read "type"; Activity_discharge, for one, prefills its well counts when it
        // is "surface".
        i.putExtra("type", type);
        i.putExtra("time", new GetDateTime().datetime());
        startActivity(i);
    }
}

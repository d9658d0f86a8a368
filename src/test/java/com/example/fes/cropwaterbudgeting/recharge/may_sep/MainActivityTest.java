/*
 * Starts the May–Sep main screen and presses its three buttons in turn. The ground and surface
 * water buttons both open the village selection screen, differing only in the "type" extra, and
 * each adds a "time" extra. The saved forms button opens the Oct–Apr saved form list.
 * getNextStartedActivity removes each intent it returns, so every read sees the intent from the
 * click just before it.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.saved_form;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsStartNewGroundAndSurfaceFormsAndOpenSavedForms() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        a.findViewById(R.id.ground_water).performClick();
        Intent ground = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_VillageSelection.class.getName(), ground.getComponent().getClassName());
        assertEquals("ground", ground.getStringExtra("type"));
        // the time ends the form name, which also names its files
        assertTrue(ground.getStringExtra("time").matches("\\d{8}_\\d{6}"));

        a.findViewById(R.id.surface_water).performClick();
        Intent surface = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_VillageSelection.class.getName(), surface.getComponent().getClassName());
        assertEquals("surface", surface.getStringExtra("type"));

        a.findViewById(R.id.saved_forms).performClick();
        assertEquals(saved_form.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

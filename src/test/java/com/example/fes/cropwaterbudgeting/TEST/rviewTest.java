/*
 * Starts the rview screen and checks that its RecyclerView holds 20 items in a vertical
 * LinearLayoutManager, with at least one row already laid out after setup().
 */
package com.example.fes.cropwaterbudgeting.TEST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class rviewTest {

    @Test
    public void opensAVerticalListOfItsTwentyEntries() {
        rview a = Robolectric.buildActivity(rview.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
        // A child count above zero shows that setup() measured and laid out the list, not just
        // attached the adapter.
        assertTrue(rv.getChildCount() > 0);
    }
}

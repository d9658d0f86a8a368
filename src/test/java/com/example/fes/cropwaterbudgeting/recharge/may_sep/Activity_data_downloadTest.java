/*
 * Tests the first-run download screen against a local server supplied by the ServerStandIn rule.
 * Each attempt types an email and a password, presses download and drains the main looper. Success
 * sets the downloaded flag and a user id, opens MainActivity, and leaves the village file that the
 * selection screen reads. An empty password, a wrong password or an unreachable server each show a
 * toast and leave the screen in place.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.Config;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_data_downloadTest {

    @Rule
    public ServerStandIn server = new ServerStandIn();

    /**
     * Idling the main looper runs the posted results, such as the toast, the preference writes and
     * the screen start, before anything is asserted.
     */
    private Activity_data_download register(String mail, String pass) {
        Activity_data_download a = Robolectric.buildActivity(Activity_data_download.class).setup().get();
        ((EditText) a.findViewById(R.id.email)).setText(mail);
        ((EditText) a.findViewById(R.id.password)).setText(pass);
        a.findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static SharedPreferences appData(Context c) {
        return c.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunRegistersDownloadsAndVillageSelectionListsTheSeed() {
        // A random address ensures that this email has not been registered before.
        Activity_data_download a = register("first" + UUID.randomUUID() + "@example.org", "secret");

        assertTrue(appData(a).getBoolean(Config.IS_DATA_DOWNLOADED, false));
        assertFalse(appData(a).getString("user_id", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // stubs/village_seed.sql, as Activity_VillageSelection reads it from the downloaded file
        Activity_VillageSelection v = Robolectric.buildActivity(Activity_VillageSelection.class).setup().get();
        // The states come back sorted with OTHER appended, and each set* call takes the id of the
        // entry above it.
        assertEquals(Arrays.asList("Madhya Pradesh", "Odisha", "Rajasthan", "OTHER"), v.state_arr);
        v.setDistrict("1");
        assertEquals(Arrays.asList("Bhilwara", "Udaipur", "OTHER"), v.dis_arr);
        v.setBlock("11");
        assertEquals(Arrays.asList("Mandalgarh", "Shahpura", "OTHER"), v.block_arr);
        v.setVillage("111");
        assertEquals(Arrays.asList("Amargarh", "Bassi", "OTHER"), v.village_arr);
        // The OTHER entry carries rainfall "0".
        assertEquals(Arrays.asList("612.4", "598.3", "0"), v.rainfall_may);
    }

    @Test
    public void emptyPasswordWrongPasswordAndNoServerEachShowAMessageAndStay() throws Exception {
        String mail = "farmer" + UUID.randomUUID() + "@example.org";
        assertStayed(register(mail, ""), "Enter email and password");

        // Registering with "right" succeeds; the started intent is drained and app_data is cleared
        // so that the next attempt is judged on its own.
        Activity_data_download registered = register(mail, "right");
        shadowOf(registered).getNextStartedActivity();
        appData(registered).edit().clear().commit();
        // The same email with another password is refused by name.
        assertStayed(register(mail, "wrong"), "Wrong password for " + mail);

        // With the server stopped the toast only has a known prefix, so assertStayed is given the
        // toast itself and only its other checks matter.
        ServerStandIn.stop();
        Activity_data_download a = register(mail, "right");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed, check the connection"));
        assertStayed(a, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Staying means the given toast, an unset downloaded flag, no started screen, and an activity
     * that is not finishing.
     */
    private static void assertStayed(Activity_data_download a, String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(appData(a).getBoolean(Config.IS_DATA_DOWNLOADED, false));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}

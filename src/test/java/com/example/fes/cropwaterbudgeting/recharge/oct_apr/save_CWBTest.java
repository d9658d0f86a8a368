/*
 * Tests for the final save screen. save seeds a screen-14 form with first and revised balance
 * figures, presses save, and checks the pdf table row and the file under Downloads. It then reads
 * the PDF with iText, counting pages and image XObjects, and splits the text at the revised
 * heading. The ground test also checks the stored row, the saved-forms JSON and the saved_form
 * list entry. The surface test checks the extra non-usable lines and the extra arrow images.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class save_CWBTest {

    /**
     * Row id of the form created by save.
     */
    private String id;
    /**
     * Number of image XObjects counted across every page by save, which the tests read afterwards.
     */
    private int images;

    /**
     * Saves form F1 whose Oct–Apr balance has a surplus of 850 and whose revised one a deficit of
     * 400, and returns the text of its balance sheet split into the first and the revised balance.
     */
    private String[] save(String type, int pages) throws Exception {
        // The type is stored with extra %-separated parts, while the type extra passed to the
        // screen is the bare value.
        id = form("14", "type", type + "%1%Testing", "village", "Amargarh", "block", "B1", "district", "D1",
                "state", "S1", "water_demand_bm", "6500", "surplus_bm", "850", "deficit_bm", "0",
                "surface_water_whs_bm_non", "1000", "surplus_bm_non", "2350", "deficit_bm_non", "0",
                "water_demand_bm_revised", "6900", "surplus_bm_revised", "0", "deficit_bm_revised", "400",
                "surplus_bm_non_revised", "0", "deficit_bm_non_revised", "100");
        save_CWB a = start(save_CWB.class, "formname", "F1", "id", id, "type", type);
        click(a, R.id.save1);
        assertEquals("MainActivity", started(a));
        // The pdf table row gives the form name, form id and file URI as comma-separated values.
        String[] pdf = rows("SELECT formname, formid, uri FROM pdf").split(",");
        assertEquals("F1_balance_sheet," + id, pdf[0] + "," + pdf[1]);
        // The URI path is compared as a File so the expected Downloads location is checked
        // exactly.
        File file = new File(Uri.parse(pdf[2]).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "FES/CWB/PDF/F1_balance_sheet.pdf"), file);
        PdfReader r = new PdfReader(file.getPath());
        assertEquals(pages, r.getNumberOfPages());
        StringBuilder text = new StringBuilder();
        images = 0;
        // iText numbers pages from 1, so the loop runs up to and including pages.
        for (int n = 1; n <= pages; n++) {
            text.append(PdfTextExtractor.getTextFromPage(r, n)).append('\n');
            // A page with no XObject dictionary adds 0 to the image count. Otherwise every entry
            // in it is counted.
            PdfDictionary xobjects = r.getPageN(n).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            images += xobjects == null ? 0 : xobjects.size();
        }
        // Splitting on the revised heading puts the first balance's text in [0] and the revised
        // balance's text in [1].
        return text.toString().split("Balance making for OCT_APR Revised");
    }

    @Test
    public void groundFormIsStoredCompleteWithItsBalanceSheetAndJson() throws Exception {
        String[] sheet = save("ground", 2);
        // The first balance shows demand 6500 with deficit 0 and surplus 850 on page 1.
        assertTrue(sheet[0], sheet[0].contains("Crop Water Budgeting\nBalance making for OCT_APR\nAmargarh,B1,D1,S1")
                && sheet[0].contains("Water Demand 6500") && sheet[0].contains("Deficit(cum) Surplus(cum)\n0 850\nPage 1"));
        assertTrue(sheet[1], sheet[1].contains("Water Demand 6900") && sheet[1].contains("Deficit 400")
                && sheet[1].contains("\n400 0\nPage 2"));
        // One arrow image appears for each of the two balances.
        assertEquals(2, images);
        // Saving sets formflag to 1 and nextscreen to "-", and keeps both balances in the row.
        assertEquals("1,-,850,400", rows("SELECT formflag, nextscreen, surplus_bm, deficit_bm_revised"
                + " FROM cwb_survey_4 WHERE id=?", id));

        // The JSON export is a file named after the form under SAVED_FORMS, and its data array
        // holds the form's columns.
        File json = new File(Environment.getExternalStorageDirectory(), "FES/CWB/SAVED_FORMS/F1");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(json.toPath())))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("F1 ground 1 850", data.getString("formname") + " " + data.getString("type") + " "
                + data.getString("formflag") + " " + data.getString("surplus_bm"));

        saved_form list = start(saved_form.class);
        ListView lv = list.findViewById(R.id.list);
        TextView name = lv.getAdapter().getView(0, null, lv).findViewById(R.id.name);
        assertEquals("F1", name.getText().toString());
        // A saved form's name is listed in black.
        assertEquals(Color.BLACK, name.getCurrentTextColor());
    }

    @Test
    public void surfaceFormSheetAddsNonUsableWaterAndItsBalance() throws Exception {
        // the arrows, sized to the page width, push each balance over three pages
        String[] sheet = save("surface", 6);
        // The surface sheet lists the non-usable 1000 and gives both a usable balance of 850 and a
        // total balance of 2350.
        assertTrue(sheet[0], sheet[0].contains("Non usable Surface water available 1000")
                && sheet[0].contains("Surplus- with Total usable water 850") && sheet[0].contains("Surplus- with Total 2350"));
        assertTrue(sheet[1], sheet[1].contains("Deficit- with Total usable water 400")
                && sheet[1].contains("Deficit- with Total 100") && sheet[1].contains("Water Demand 6900"));
        // the usable and the total balance each get their arrow
        assertEquals(4, images);
    }
}

package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Page event for the balance sheet written by save_CWB: a header line in the top margin and the
 * page number in the bottom margin of every page.
 */
public class HeaderFooterPageEvent extends PdfPageEventHelper {

    Font FOOTER = new Font(Font.FontFamily.HELVETICA, 9, Font.ITALIC);

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                new Phrase("Crop Water Budgeting", FOOTER),
                (document.left() + document.right()) / 2, document.top() + 20, 0);
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                new Phrase("Page " + writer.getPageNumber(), FOOTER),
                (document.left() + document.right()) / 2, document.bottom() - 15, 0);
    }
}

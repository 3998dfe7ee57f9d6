/*
 * Writes a transaction receipt to a PDF file in the download directory with iText, then reports
 * the outcome in a Toast. createPdfFile builds the file name and page size, opens the Document and
 * passes it to addContentPage. addContentPage adds a header table (asset image plus title, built
 * by createContentHeader), a separator line, fixed transaction fields, detail rows taken from the
 * model's JSON object (from == 1) or map (from == 2), and the biller message last. The `from`
 * field is set at the start of createPdfFile and read again by addContentPage, so page height and
 * detail rows come from the same source. On any exception the document is closed, the opened
 * stream is closed, the partial file is deleted and a failure Toast is shown.
 */
package com.draritor.ownNgobrol2.module.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.draritor.ownNgobrol2.config.Key;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class PdfManager {

    /**
     * Static fonts shared by every instance; catFont sets the 20-point bold receipt title in
     * createContentHeader.
     */
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL, BaseColor.RED);
    private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL, BaseColor.BLACK);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
            Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);
    /**
     * Path of the PDF being written, set in createPdfFile before the stream opens so the catch
     * block can delete that same file; being static, it is shared by all instances.
     */
    private static String FILE;
    private final String TAG = PdfManager.class.getSimpleName();
    /**
     * Selects the detail source: 1 reads the model's JSON object, 2 reads its map; set per call by
     * createPdfFile.
     */
    private int from = 0;
    private Rectangle pageSize;


    /**
     * Reports success or failure only through a Toast and never throws; strukNatifModel must be
     * non-null because its transaction id is read to build the file name.
     */
    public void createPdfFile(Activity activity, String title, StrukNatifModel strukNatifModel, String namaBiller, int from) {

        this.from = from;
        Document document = null;
        FileOutputStream fos = null;

        try {
            File file = new File(Key.BASE_DIR_DOC_DOWNLOAD);
            if (!file.exists()) file.mkdirs();

            // A null biller name becomes "Ngobrol" and "Asuransi" becomes "BPJS Kesehatan"; for
            // example biller "PLN" with id "123" gives "<download dir>/Struk PLN-123.pdf".
            if (namaBiller != null) {
                if (namaBiller.equals("Asuransi")) {
                    namaBiller = "BPJS Kesehatan";
                }
            } else {
                namaBiller = "Ngobrol";
            }
            FILE = Key.BASE_DIR_DOC_DOWNLOAD + File.separator + "Struk " + namaBiller + "-" + strukNatifModel.getIdTransaksi() + ".pdf";

            document = new Document();
            fos = new FileOutputStream(FILE);
            // The writer must be attached to the document before open(), or no bytes reach the
            // file.
            PdfWriter.getInstance(document, fos);


            // Width is always 300 points; height is 500 when the chosen detail source is null and
            // 1100 when it has data, matching the longer content addContentPage adds.
            switch (from) {
                case 1:
                    if (strukNatifModel.getJsonObject() == null) {
                        pageSize = new Rectangle(300, 500);
                    } else {
                        pageSize = new Rectangle(300, 1100);
                    }
                    break;

                case 2:
                    if (strukNatifModel.getMapChartTable() == null) {
                        pageSize = new Rectangle(300, 500);
                    } else {
                        pageSize = new Rectangle(300, 1100);

                    }
                    break;
            }

            // Size and margins are set before open() so they apply to the first page.
            document.setPageSize(pageSize);
            document.setMargins(20, 20, 20, 20);
            document.open();
            addContentPage(document, title, strukNatifModel, activity);
            document.close();

            Toast.makeText(activity, "Pdf berhasil tersimpan di " + FILE, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Closing an open document in the catch block flushes iText state before the
                // stream is closed; errors here are ignored so cleanup continues.
                if (document != null && document.isOpen()) document.close();
            } catch (Exception ignored) {
            }
            try {
                if (fos != null) {
                    fos.close();
                    // The file is deleted only when the stream was opened, since FILE was set just
                    // before it and no file exists otherwise.
                    new File(FILE).delete();
                }
            } catch (IOException ignored) {
            }
            Toast.makeText(activity, "Gagal menyimpan pdf", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * All text rows are collected into one Paragraph and added in one call at the end, after the
     * header table and separator, which are added straight to the document.
     */
    private void addContentPage(Document document, String title, StrukNatifModel strukNatifModel, Activity activity) throws DocumentException {

        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph, 1);

        // header image and title, followed by a separator line
        try {

            // Any I/O failure loading the header image is printed and skipped, so the receipt is
            // still written without a header.
            InputStream in = activity.getAssets().open("header_struk_80.png");
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(in);
            } finally {
                // The asset stream is closed in finally even if decoding throws.
                in.close();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The decoded bitmap is re-encoded to PNG bytes because Image.getInstance is given a
            // byte array; PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image imge = null;
            try {
                imge = Image.getInstance(stream.toByteArray());
                // Scales the header image to 20 percent of the width it is given.
                imge.setWidthPercentage(20);

                createContentHeader(document, imge, title);
                // The separator goes below the header table and above the transaction fields.
                document.add(new Chunk(new LineSeparator()));

            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Details of transaction
        paragraph.add(new Paragraph("Tanggal Transaksi : \n " + strukNatifModel.getTglTransaksi()));
        // Each field is followed by one blank line; values are joined with string concatenation,
        // so a null value prints as "null".
        addEmptyLine(paragraph, 1);
        paragraph.add(new Paragraph("ID Transaksi : \n " + strukNatifModel.getIdTransaksi()));
        addEmptyLine(paragraph, 1);
        paragraph.add(new Paragraph("Account Number : \n " + strukNatifModel.getAccountNumber()));
        addEmptyLine(paragraph, 1);
        // Periode is the only fixed field left out when it is null.
        if (strukNatifModel.getPeriode() != null) {
            paragraph.add(new Paragraph("Periode : \n " + strukNatifModel.getPeriode()));
            addEmptyLine(paragraph, 1);
        }
        paragraph.add(new Paragraph("Total Pembayaran : \n " + strukNatifModel.getTotalPembayaran()));
        addEmptyLine(paragraph, 1);
        paragraph.add(new Paragraph("Payment Status : \n " + strukNatifModel.getPaymentStatus()));
        addEmptyLine(paragraph, 1);
        paragraph.add(new Paragraph("Biller Status : \n" + strukNatifModel.getBillerStatus()));
        addEmptyLine(paragraph, 1);


        // Detail rows follow the same `from` choice made for the page height in createPdfFile.
        switch (from) {
            case 1:
                if (strukNatifModel.getJsonObject() != null) {
                    // print details using json object

                    Iterator<String> iter = strukNatifModel.getJsonObject().keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        try {
                            // String.valueOf turns non-string JSON values such as numbers into
                            // their text form.
                            String value = String.valueOf(strukNatifModel.getJsonObject().get(key));
                            // A key starting with "noTitle" prints its value alone plus a blank
                            // line; any other key prints "key : " then the value on the next line
                            // with no blank line; for example {"noTitle1":"Lunas","Tarif":"R1"}
                            // gives "Lunas", a blank line, then "Tarif : " and "R1".
                            if (key.startsWith("noTitle")) {
                                paragraph.add(new Paragraph(value));
                                addEmptyLine(paragraph, 1);
                            } else {
                                paragraph.add(new Paragraph(key + " : \n" + value));
                            }
                            Log.d("hapus", "meli pdfManager isi key = " + key + "value = " + value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case 2:
                if (strukNatifModel.getMapChartTable() != null) {

                    for (Map.Entry less : strukNatifModel.getMapChartTable().entrySet()) {
                        if (less.getKey().toString().startsWith("noTitle")) {
                            // For "noTitle" keys the map value is cast to String, so it must be
                            // one; other entries are concatenated and may hold any type.
                            paragraph.add(new Paragraph((String) less.getValue()));
                            addEmptyLine(paragraph, 1);
                        } else {
                            paragraph.add(new Paragraph(less.getKey() + " : \n" + less.getValue()));
                        }

                    }
                }
                break;
        }


        // The biller message always ends the content, followed by one blank line.
        paragraph.add(new Paragraph(strukNatifModel.getPesanBiller()));
        addEmptyLine(paragraph, 1);
        document.add(paragraph);
        // Starts a new page after all content has been added.
        document.newPage();
    }

    /**
     * Appends `number` paragraphs holding one space each; zero or a negative count adds nothing.
     */
    private void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Builds a borderless two-column table at full width, image cell left and title cell in
     * catFont right; a failure to add it is printed, not rethrown, so the caller carries on.
     */
    private void createContentHeader(Document document, Image img, String title) throws BadElementException {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        PdfPCell cell = new PdfPCell(img);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(PdfPCell.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(new Paragraph(title, catFont)));
        cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        cell.setBorder(PdfPCell.NO_BORDER);
        table.addCell(cell);

        try {
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}

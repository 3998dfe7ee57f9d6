/*
 * Reads and writes the saved favourites in beliBayarFav through the helper's database. Query and
 * delete build SQL from templates whose $name$ placeholders are replaced, via String.replace, with
 * either an escaped AND clause or nothing. Insert fills each placeholder with an escaped value or
 * NULL. Text goes through DatabaseUtils.sqlEscapeString, which wraps it in single quotes and
 * doubles inner ones, e.g. O'Neil becomes 'O''Neil'. Only updateFavName writes favname, so new
 * rows start with it NULL.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;

import java.util.ArrayList;
import java.util.List;

public class DbBeliBayarFavQuery extends  BeliBayarDbHelper {

    public DbBeliBayarFavQuery(Context context) {
        super(context);
    }

    /**
     * Filters on whichever of account number, invoice and product name are non-blank, each
     * trimmed. Null or blank fields are left out, so with all three blank every row is returned.
     * Returns null rather than an empty list when no row matches.
     */
    public List<BayarFavouriteModel> getAllFavouriteWithCondition(BeliBayarFavModel parameter) {
        SQLiteDatabase db = getReadableDatabase();
        List<BayarFavouriteModel> result = new ArrayList<>();
        // WHERE 1 = 1 lets each optional clause start with AND, whichever clauses end up present.
        String query = " SELECT " +
                " customerid, " +
                " invoice, " +
                " invoiceid, " +
                " productname, " +
                " productcode, " +
                " productsubgroupid, " +
                " productsubgroup, " +
                " datecreated " +
                " FROM beliBayarFav WHERE 1 = 1 $customerid$  $invoice$ $productname$ ;";

        if (parameter.getAccountNo() != null && parameter.getAccountNo().trim().length() > 0) {
            // Example: an account number of " 0812 " becomes " AND customerid = '0812' ".
            query = query.replace("$customerid$"," AND customerid = "+DatabaseUtils.sqlEscapeString(parameter.getAccountNo().trim())+" " );
        }
        else {
            query = query.replace("$customerid$","");
        }
        if (parameter.getInvoice() != null && parameter.getInvoice().trim().length() > 0) {
            query = query.replace("$invoice$"," AND invoice = "+DatabaseUtils.sqlEscapeString(parameter.getInvoice().trim())+" " );
        }
        else {
            query = query.replace("$invoice$","");
        }
        if (parameter.getProductName() != null && parameter.getProductName().trim().length() > 0) {
            query = query.replace("$productname$"," AND productname = "+DatabaseUtils.sqlEscapeString(parameter.getProductName().trim())+" " );
        }
        else {
            query = query.replace("$productname$","");
        }
        Cursor cursor = db.rawQuery(query,null);
        if (cursor.moveToFirst()) {
            do {
                BayarFavouriteModel test = new BayarFavouriteModel();
                test.setCustomerID(cursor.getString(cursor.getColumnIndex("customerid")));
                test.setInvoice(cursor.getString(cursor.getColumnIndex("invoice")));
                test.setInvoiceID(cursor.getInt(cursor.getColumnIndex("invoiceid")));
                test.setProductName(cursor.getString(cursor.getColumnIndex("productname")));
                test.setProductCode(cursor.getString(cursor.getColumnIndex("productcode")));
                test.setProductGroupID(cursor.getInt(cursor.getColumnIndex("productsubgroupid")));
                test.setProductGroup(cursor.getString(cursor.getColumnIndex("productsubgroup")));
                result.add(test);
            } while (cursor.moveToNext());
        }else {
            cursor.close();
            return null;
        }

        cursor.close();
        return result;
    }

    /**
     * Returns every row with its id and favname, for listing and renaming entries, or null when
     * the table is empty. productsubgroupid is read as a string, and productcode is stored in
     * itemType.
     */
    public List<TransaksiFavoritModel> getAllFavourite() {
        SQLiteDatabase db = getReadableDatabase();
        List<TransaksiFavoritModel> result = new ArrayList<>();
        String query = " SELECT id,  customerid,  invoice,  invoiceid,  productname,  productcode,  productsubgroupid,  productsubgroup,  datecreated,  favname  FROM beliBayarFav;";


        Cursor cursor = db.rawQuery(query,null);
        if (cursor.moveToFirst()) {
            do {
                TransaksiFavoritModel test = new TransaksiFavoritModel();
                test.setProductSubGroup(cursor.getString(cursor.getColumnIndex("productsubgroup")));
                test.setNomor(cursor.getString(cursor.getColumnIndex("customerid")));
                test.setProductName(cursor.getString(cursor.getColumnIndex("productname")));
                test.setProductSubGroupID(cursor.getString(cursor.getColumnIndex("productsubgroupid")));
                test.setItemType(cursor.getString(cursor.getColumnIndex("productcode")));
                test.setFavName(cursor.getString(cursor.getColumnIndex("favname")));
                test.setId(cursor.getInt(cursor.getColumnIndex("id")));
                result.add(test);
            } while (cursor.moveToNext());
        }else {
            cursor.close();
            return null;
        }

        cursor.close();
        return result;
    }

    /**
     * Inserts only when account number, invoice and product name are non-blank and the product ID
     * is above zero. Otherwise it returns without storing anything. Existing rows are not checked,
     * so the same favourite can be inserted twice.
     */
    public void insertFavItem(BeliBayarFavModel parameter) {
        Log.d("Hapus","meli getAccountNo "+parameter.getAccountNo()+ " getInvoice "+parameter.getInvoice()+ " getProductName "+parameter.getProductName()+"getProductID "+parameter.getProductID());
        if (  parameter.getAccountNo() != null  && parameter.getAccountNo().trim().length() > 0
                &&   parameter.getInvoice() != null  && parameter.getInvoice().trim().length() > 0
                &&   parameter.getProductName() != null  && parameter.getProductName().trim().length() > 0
                &&   parameter.getProductID() > 0
                ) {
            String query = "INSERT INTO beliBayarFav ( " +
                    " customerid , " +
                    " invoice , " +
                    " invoiceid , " +
                    " productname , " +
                    " productcode, " +
                    " productsubgroupid, " +
                    " productsubgroup, " +
                    " datecreated, " +
                    " period " +
                    ") VALUES " +
                    " ( $customerid$, " +
                    " $invoice$, " +
                    " $invoiceid$, " +
                    " $productname$, " +
                    " $productcode$, " +
                    " $productsubgroupid$, " +
                    " $productsubgroup$, " +
                    " $datecreated$, " +
                    " $period$) ;";


            // Each placeholder ends in $, so "$invoice$" is not a substring of "$invoiceid$" and
            // "$productsubgroup$" is not a substring of "$productsubgroupid$". The order of
            // replacement therefore does not matter.
            query = query.replace("$customerid$"," "+DatabaseUtils.sqlEscapeString(parameter.getAccountNo().trim())+" " );
            query = query.replace("$invoice$"," "+DatabaseUtils.sqlEscapeString(parameter.getInvoice().trim())+" " );
            // The invoiceid column receives the product ID, unquoted because it is an int.
            query = query.replace("$invoiceid$"," "+parameter.getProductID()+" " );
            query = query.replace("$productname$"," "+DatabaseUtils.sqlEscapeString(parameter.getProductName().trim())+" " );

            // In the optional fields, null or blank text becomes SQL NULL.
            if (parameter.getProductCode() != null  && parameter.getProductCode().trim().length() > 0 ) {
                query = query.replace("$productcode$"," "+DatabaseUtils.sqlEscapeString(parameter.getProductCode().trim())+" " );
            }
            else {
                query = query.replace("$productcode$"," NULL " );
            }
            // A subgroup ID of 0 or less is stored as 0.
            if (parameter.getProductSubGroupID() > 0) {
                query = query.replace("$productsubgroupid$"," "+parameter.getProductSubGroupID()+" " );
            }
            else {
                query = query.replace("$productsubgroupid$"," 0 " );
            }
            if (parameter.getProductSubGroup() != null  && parameter.getProductSubGroup().trim().length() > 0 ) {
                query = query.replace("$productsubgroup$"," "+DatabaseUtils.sqlEscapeString(parameter.getProductSubGroup().trim())+" " );
            }
            else {
                query = query.replace("$productsubgroup$"," NULL " );
            }
            // datecreated is always stored as NULL.
            query = query.replace("$datecreated$"," NULL " );
            if (parameter.getPeriode() != null  && parameter.getPeriode().trim().length() > 0 ) {
                query = query.replace("$period$"," "+DatabaseUtils.sqlEscapeString(parameter.getPeriode().trim())+" " );
            }
            else {
                query = query.replace("$period$"," NULL " );
            }

            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query);
        }
    }

    /**
     * Deletes only when all three keys are non-blank, each trimmed. Every row matching all three
     * is removed, including duplicates.
     */
    public void deleteFavItem(String parameterAccountNo, String parameterInvoice, String parameterProductName) {
        if (    parameterAccountNo != null  && parameterAccountNo.trim().length() > 0
             && parameterInvoice != null  && parameterInvoice.trim().length() > 0
             && parameterProductName != null  && parameterProductName.trim().length() > 0
                ) {
            String query = "DELETE FROM beliBayarFav WHERE 1 = 1 "+
                    " $customerid$ " +
                    "  $invoice$ "+
                    " $productname$ "+
                    " ;";

            query = query.replace("$customerid$"," AND customerid = "+DatabaseUtils.sqlEscapeString(parameterAccountNo.trim())+" " );
            query = query.replace("$invoice$"," AND invoice = "+DatabaseUtils.sqlEscapeString(parameterInvoice.trim())+" " );
            query = query.replace("$productname$"," AND productname = "+DatabaseUtils.sqlEscapeString(parameterProductName.trim())+" " );

            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query);
        }
    }

    /**
     * Drops the favourites table. In these classes only onCreate and onUpgrade create it again, so
     * queries on it fail until one of them runs.
     */
    public void dropTableFav() {
            String query = "DROP TABLE IF EXISTS beliBayarFav ;";
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query);
    }

    /**
     * Sets favname on the row with this id, with the int concatenated into the where clause. An id
     * that matches no row changes nothing.
     */
    public void updateFavName(int id,String hasil){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favname",hasil);
        db.update("beliBayarFav", values, "id=" + id, null);
    }
}

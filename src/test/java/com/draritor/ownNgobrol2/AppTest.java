/*
 * The test takes the application Robolectric created and checks four things: it is App's static
 * context, the dbChat and dbBeliBayar helpers hold their tables once opened, three database files
 * exist, and the request queue and chat API are set.
 */
package com.draritor.ownNgobrol2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** A1: the process starts with App, whose databases open with their tables. */
    @Test
    public void startsWithItsDatabases() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        assertTrue(hasTable(app.dbChat.getWritableDatabase(), "RECENT_CHAT"));
        assertTrue(app.dbContact.getWritableDatabase().isOpen());
        assertTrue(hasTable(app.dbBeliBayar.getWritableDatabase(), "product_1"));
        // These file checks come after the getWritableDatabase calls above, which create any
        // database file that is not there yet.
        assertTrue(app.getDatabasePath("db_ngobrol_chat.db").exists());
        assertTrue(app.getDatabasePath("db_ngobrol.db").exists());
        assertTrue(app.getDatabasePath("belibayar.db").exists());
        assertNotNull(App.appController.getRequestQueue());
        assertNotNull(app.getNgobrolChatApi());
    }

    private static boolean hasTable(SQLiteDatabase db, String name) {
        // The name is matched in sqlite_master without regard to case. moveToFirst is true only if
        // a row came back, and the cursor closes on return.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE",
                new String[]{name})) {
            return c.moveToFirst();
        }
    }
}

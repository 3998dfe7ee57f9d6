/*
 * Runs backup and restore through the Settings screens. A peer's message puts a row in the chat
 * database. The backup's upload is compared byte for byte with that database file in the cloud
 * store of CloudRoutes. After the conversation is cleared locally, the uploaded bytes are placed
 * in the Drive app folder. The restore flow then finds them, puts them back, and the message
 * returns. The order matters: the restore needs the uploaded copy, so it can only follow the
 * backup.
 */
package com.draritor.ownNgobrol2.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.Phonebook;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.fragment.home.ContactsTest;
import com.draritor.ownNgobrol2.module.general.activity.BackupDBActivity;
import com.google.android.gms.drive.Drive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

import standin.routes.CloudRoutes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * Holds the peers' chat connections; tearDown stops them after every test.
     */
    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        // Registered before the first run, so the contact sync finds Budi in the address book.
        Phonebook.install();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the first run's state first, then closes the peers' connections.
        ContactsTest.endFirstRun();
        chat.stop();
    }

    /**
     * A9/A10 from Settings: the backup uploads the chat database into the user's cloud backup
     * folder (made at the first start); a restore finds the backup in the Drive app folder, puts it
     * back as the chat database (its messages return) and goes on to the profile screen.
     */
    @Test
    public void backupUploadsTheChatDatabaseAndRestoreBringsItsMessagesBack() throws Exception {
        String me = "62811000360";
        ChatSupport.Peer budi = ContactsTest.peer(chat, "62811000361");
        // Saved in the local form a user would type, while the peer's account uses the normalised
        // number.
        Phonebook.add("Budi", "0811000361");
        Act_Home home = ContactsTest.firstRun(me, "Citra");
        budi.send(me, "halo Citra");
        // The backup must contain this row, so the test waits until the message is stored.
        ChatSupport.waitFor("Budi's message", 10000, () -> ChatSupport.rows(budi.phone).toString().contains("halo Citra"));

        home.findViewById(R.id.nav_item_settings).performClick();
        Act_Settings settings = HomeTest.start(Act_Settings.class, shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.settings_backup).performClick();
        BackupDBActivity backup = HomeTest.start(BackupDBActivity.class, shadowOf(settings).getNextStartedActivity());
        backup.findViewById(R.id.btn_backup).performClick();
        TextView info = (TextView) backup.findViewById(R.id.text_backup_info);
        // The info text turning to the success string is the only sign the upload finished.
        ChatSupport.waitFor("backed up", 20000, () -> backup.getString(R.string.backup_chat_success).equals(info.getText().toString()));
        File chatDb = App.getContext().getDatabasePath("db_ngobrol_chat.db");
        // The cloud path is the user's number, then Backup, e.g.
        // "/62811000360/Backup/db_ngobrol_chat.db".
        byte[] uploaded = CloudRoutes.file("/" + me + "/Backup/db_ngobrol_chat.db");
        assertArrayEquals(Files.readAllBytes(chatDb.toPath()), uploaded);

        // The conversation is lost on this phone; the backup is in the Drive app folder.
        App.getContext().dbChat.clearChat(budi.phone);
        assertFalse(ChatSupport.rows(budi.phone).toString().contains("halo Citra"));
        File drive = new File(App.getContext().getFilesDir(), Drive.LOCAL_APP_FOLDER);
        drive.mkdirs();
        // The restore looks for a file named after the user's number, here
        // "db_ngobrol_chat_62811000360.db".
        Files.write(new File(drive, "db_ngobrol_chat_" + me + ".db").toPath(), uploaded);

        settings.findViewById(R.id.settings_restore).performClick();
        Act_RestoreDB restore = HomeTest.start(Act_RestoreDB.class, shadowOf(settings).getNextStartedActivity());
        restore.findViewById(R.id.btn_findBackup_or_restore).performClick();
        // The restore first asks for an account; the test answers that picker with an account name
        // as the system would.
        IntentForResult picker = shadowOf(restore).getNextStartedActivityForResult();
        shadowOf(restore).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "citra@example.com"));
        TextView button = (TextView) restore.findViewById(R.id.btn_findBackup_or_restore);
        // The button's text changing to the restore string is how the screen signals a backup was
        // found.
        ChatSupport.waitFor("backup found", 10000, () -> restore.getString(R.string.restore).equals(button.getText().toString()));
        button.performClick();
        ChatSupport.waitFor("restored", 10000, restore::isFinishing);
        Intent next = shadowOf(restore).getNextStartedActivity();
        // Other starts may come first, so they are skipped until Act_Publish; if none is found,
        // next ends as null and the assertion below fails.
        while (next != null && !Act_Publish.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(restore).getNextStartedActivity();
        }
        assertNotNull("Act_Publish started", next);
        assertTrue(ChatSupport.rows(budi.phone).toString().contains("halo Citra"));
    }
}

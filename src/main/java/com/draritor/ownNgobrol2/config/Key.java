package com.draritor.ownNgobrol2.config;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Storage folders for chat media and receipts, the cloud backup folder, and the date formats the
 * screens share.
 */
public class Key {

    private static final String BASE_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "Ngobrol" + File.separator + "Media";

    public static final String BASE_DIR_IMAGE_DOWNLOAD = BASE_DIR + File.separator + "Ngobrol Images";
    public static final String BASE_DIR_VIDEO_DOWNLOAD = BASE_DIR + File.separator + "Ngobrol Video";
    public static final String BASE_DIR_AUDIO_DOWNLOAD = BASE_DIR + File.separator + "Ngobrol Audio";
    public static final String BASE_DIR_DOC_DOWNLOAD = BASE_DIR + File.separator + "Ngobrol Documents";
    public static final String BASE_DIR_THUMB_DOWNLOAD = BASE_DIR + File.separator + ".Thumbnails";

    public static final String BASE_DIR_IMAGE_SEND = BASE_DIR_IMAGE_DOWNLOAD + File.separator + "Sent";
    public static final String BASE_DIR_VIDEO_SEND = BASE_DIR_VIDEO_DOWNLOAD + File.separator + "Sent";
    public static final String BASE_DIR_AUDIO_SEND = BASE_DIR_AUDIO_DOWNLOAD + File.separator + "Sent";
    public static final String BASE_DIR_DOC_SEND = BASE_DIR_DOC_DOWNLOAD + File.separator + "Sent";

    /**
     * Folder under the user's cloud folder that holds db_ngobrol_chat.db.
     */
    public static final String BACKUP_DB_CLOUD_DIR = "Backup";

    /** Day divider in the chat room, e.g. "05 March 2018". */
    public static final SimpleDateFormat DCF = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
    /** Older days in the recent-chat list, e.g. "05/03/18". */
    public static final SimpleDateFormat DCF2 = new SimpleDateFormat("dd/MM/yy", Locale.US);
    /** Digits-only stamp used in new group ids. */
    public static final SimpleDateFormat DF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /** 12-hour clock. */
    public static final SimpleDateFormat TF = new SimpleDateFormat("hh:mm a", Locale.US);
    /** 24-hour clock (the "clock_system" setting, on by default). */
    public static final SimpleDateFormat TF2 = new SimpleDateFormat("HH:mm", Locale.US);

    public static final SimpleDateFormat DATE_AND_TIME = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
    public static final SimpleDateFormat DATE_ONLY = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /** Sent to servers (history search path, date of birth), so it holds no "/". */
    public static final SimpleDateFormat DATE_ONLY_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat TIME_ONLY_24H = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat TIME_ONLY_AMPM = new SimpleDateFormat("hh:mm a", Locale.US);
}

/*
 * Moves chat media and a chat-database backup between the device and an ownCloud server, and
 * reports progress and outcome to the open chat screen, the backup screen or the chat database.
 * Each upload or download registers a RelatedFileInfo in fileUploadToTableChatMap under a file
 * name and starts a library operation with this object as listener. The library then calls
 * onTransferProgress and onRemoteOperationFinish, which find the entry by the last segment of the
 * reported path, and the finish handler removes it. When the preference says the user's cloud
 * folder may be missing, the upload is stashed in uploadFilePath, remoteFilePath and mimeType, a
 * folder read or create runs first, and the stashed upload starts from that callback. After a
 * successful media upload, its JSON description is sent as an XMPP contact or group message.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.Fragment_BackupDB;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.service.XmppService;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * One shared instance is the listener for every operation it starts. The two library callbacks and
 * the upload and download entry points are synchronized on it, so a callback cannot run in the
 * middle of one of those methods while it reads or writes the stash fields or map entries.
 */
public class CloudListener implements OnRemoteOperationListener, OnDatatransferProgressListener {

    private final String TAG = CloudListener.class.getSimpleName();

    /**
     * Built once in init with basic credentials from ConfigCore, and passed to every execute call
     * and to cloudCreateFolder by callers.
     */
    public OwnCloudClient cloudClient;
    /**
     * Written by the constructor as well as by getInstance, so the latest constructed listener
     * becomes the shared one.
     */
    private static volatile CloudListener instance;
    /**
     * Key is the last path segment of the local file for uploads, or the requested name for
     * downloads. An entry lives from the start of an operation until onRemoteOperationFinish
     * removes it, and isFileStillOperatedInBg reports exactly that presence.
     */
    public ConcurrentHashMap<String, RelatedFileInfo> fileUploadToTableChatMap = new ConcurrentHashMap<String, RelatedFileInfo>();

    private Context context;
    /**
     * Thumbnail requests go through Glide rather than cloudClient, so they need their own
     * Authorization header built from the same credentials.
     */
    private Headers auth;
    /**
     * Holds the URL of the most recent thumbnail request; each downloadThumbImage call overwrites
     * it, which is why that method takes a local copy.
     */
    private GlideUrl glideUrl;
    /**
     * The only cache file trimCache deletes.
     */
    private File uploadCacheFile;

    /**
     * Together with the next two fields, this forms one slot for the upload waiting on the folder
     * check. A later upload started before the check returns overwrites the slot.
     */
    private String remoteFilePath;
    private String uploadFilePath;
    private String mimeType;
    /**
     * A Handler created without arguments binds to the looper of the constructing thread, which
     * needs one. Every execute call receives it so that results are posted back there.
     */
    private Handler cloudHandler;
    /**
     * Only the first contact message sent through this instance carries ChatState.active;
     * sendChatToContact clears the flag afterwards.
     */
    private boolean onChatActiveFirstTime;

    /**
     * Percentage points a transfer must gain between progress reports once the first report has
     * been made.
     */
    private final int MIN_PROGRESS_DIFF = 5;

    /**
     * Registers itself as the shared instance after init, so the client and header exist before
     * getInstance can return it.
     */
    public CloudListener(Context context) {
        this.context = context;
        this.cloudHandler = new Handler();
        uploadCacheFile = new File(context.getCacheDir(), "upload.jpg");
        onChatActiveFirstTime = true;
        init();
        CloudListener.instance = this;
    }

    /**
     * NO_WRAP keeps the Base64 text on one line, so the header value holds no newline. The header
     * map is rebuilt from the config on every getHeaders call.
     */
    private void init() {
        cloudClient = OwnCloudClientFactory.createOwnCloudClient(
                Uri.parse(ConfigCore.OWNCLOUD_SERVER_NAME), context, true);
        cloudClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(ConfigCore.OWNCLOUD_USERNAME, ConfigCore.OWNCLOUD_PASSWORD));

        auth = new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> map = new HashMap<>();
                map.put("Authorization", "Basic " + Base64.encodeToString(
                        (ConfigCore.OWNCLOUD_USERNAME + ":" + ConfigCore.OWNCLOUD_PASSWORD).getBytes(), Base64.NO_WRAP));
                return map;
            }
        };
    }

    /**
     * Lazily builds the instance from the home activity. It returns null while neither an instance
     * nor Act_Home exists, so callers must handle null.
     */
    public static CloudListener getInstance() {
        if (instance == null && Act_Home.getInstance() != null) {
            synchronized (CloudListener.class) {
                instance = new CloudListener(Act_Home.getInstance());
            }
        }
        return instance;
    }

    /**
     * Turns byte counts into a whole percentage, throttles the reports, and sends each one to the
     * backup screen, the open chat or the chat database.
     */
    @Override
    public synchronized void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String filePath) {
        long percentage = 0;
        if (totalToTransfer > 0) {
            // For example, 512 of 2048 bytes gives 51200 / 2048 = 25. With an unknown or zero
            // total the value stays 0, and the throttle below drops it.
            percentage = (totalTransferredSoFar * 100) / totalToTransfer;
        }
        // With no separator, lastIndexOf returns -1 and the substring is the whole path, so the
        // key is then the full string.
        int fileNameLength = filePath.lastIndexOf(File.separator);
        final String fileName = filePath.substring(fileNameLength + 1);
        RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
        if (relatedFileInfo == null) {
            return;
        } else if ((percentage - relatedFileInfo.percentageProgress) < (relatedFileInfo.percentageProgress == 0 ? 1 : MIN_PROGRESS_DIFF)) {
            return;
        }

        final RelatedFileInfo relatedFileInfo_ = relatedFileInfo;
        // Only uploadDB creates entries with both of these null, so this identifies the backup
        // transfer.
        if (relatedFileInfo_.fileRoomType == null && relatedFileInfo_.messageToReceiver == null) {
            Fragment_BackupDB backupDBFragment = Fragment_BackupDB.getInstance();
            if (Fragment_BackupDB.getInstance() != null) {
                backupDBFragment.updateProgressBar((int)percentage);
                // Saved only while the backup screen exists. Otherwise the stored value stays
                // behind, and the next call is measured against the older figure.
                relatedFileInfo.percentageProgress = ((int) percentage);
            }
        } else {
            final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();
            // Live updates go to the chat screen only when it shows the chat this file belongs to,
            // and they go through runOnUiThread because the views are touched.
            if (chatroom != null && chatroom.getActivity() != null && relatedFileInfo_.fileTableChat.equals("CHAT_" + Act_Chatroom.currentChatId)) {
                final long percentageValue = percentage;
                chatroom.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatroom.updateResult(relatedFileInfo_, fileName, Integer.toString((int)percentageValue));
                    }
                });
            } else {
                // not active or deleted
                App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo_.fileTableChat, fileName, Integer.toString((int)percentage));
            }
            // Saved in both branches, so the throttle works whether or not the chat is open.
            relatedFileInfo_.percentageProgress = ((int) percentage);
        }
    }

    /**
     * Routes each finished operation by its type. Upload and download entries are removed here,
     * after their outcome has been reported.
     */
    @Override
    public synchronized void onRemoteOperationFinish(RemoteOperation remoteOperation, RemoteOperationResult remoteOperation_) {
        if (remoteOperation instanceof UploadRemoteFileOperation) {
            // Must run before the remove below, because it needs the entry's chat table, room type
            // and message.
            onUploadSucces(remoteOperation_);

            String remoteFilePath = remoteOperation_.getFileName();
            int fileNameLength = remoteFilePath.lastIndexOf(File.separator);
            String fileName = remoteFilePath.substring(fileNameLength+1);
            fileUploadToTableChatMap.remove(fileName);

            // A missing target clears the folder flag and creates the backup folder under the
            // user, with parent folders. onCreateFolder starts nothing for backup paths, so this
            // upload is not retried.
            if (remoteOperation_.getCode() == RemoteOperationResult.ResultCode.FILE_NOT_FOUND) {
                Pref.getInstance().setCloudFolderExist(false);
                cloudCreateFolder(cloudClient, XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR);
            }
        } else if (remoteOperation instanceof ReadRemoteFolderOperation) {
            // Reads aimed at the backup database file start a stashed upload that has not begun
            // yet. All other folder reads drive the deferred upload.
            if (remoteOperation_.getFileName().contains("/" + XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR + "/db_ngobrol_chat.db")) {
                // The remoteOperation null check stops a stashed upload that has already started
                // from being started a second time.
                if (uploadFilePath != null && remoteFilePath != null) {
                    // The key is the last segment of the stashed local path, the same key the
                    // upload method used.
                    RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFilePath.substring(uploadFilePath.lastIndexOf("/") + 1));
                    if (_relatedFileInfo != null && _relatedFileInfo.remoteOperation == null) {
                        UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFilePath, remoteFilePath, mimeType);
                        uploadOperation.addDatatransferProgressListener(this);
                        uploadOperation.execute(cloudClient, this, cloudHandler);
                        // Attaching the operation lets cancelRemoteOperation reach it.
                        _relatedFileInfo.remoteOperation = uploadOperation;
                    }
                }
            } else {
                onReadFolder(remoteOperation_);
            }
        } else if (remoteOperation instanceof CreateRemoteFolderOperation) {
            // Handles results from both the user-folder create and the backup-folder create.
            onCreateFolder(remoteOperation_);
        } else if (remoteOperation instanceof DownloadRemoteFileOperation) {
            onDownloadSucces(remoteOperation_);

            // Same name derivation as for uploads. onDownloadSucces has already used the entry by
            // this point.
            String remoteFilePath = remoteOperation_.getFileName();
            int fileNameLength = remoteFilePath.lastIndexOf(File.separator);
            String fileName = remoteFilePath.substring(fileNameLength+1);
            fileUploadToTableChatMap.remove(fileName);
        }
    }

    /**
     * Registers an image upload for the current chat, then uploads at once or through the folder
     * check. The caller must supply a timestamp, because it forms both the remote name and the
     * message ID.
     */
    public synchronized void uploadImage(String fullPath, String fileDescAttach, String fileRoomType, String timestamp) {

        File uploadFile = new File(fullPath);

        int baseFilePathPosition = fullPath.lastIndexOf("/");
        // With no slash, lastIndexOf is -1 and substring(0) keeps the whole path.
        String uploadFileName = fullPath.substring(baseFilePathPosition + 1);
        String[] fileAttr = uploadFileName.split("\\.");
        // The extension is the piece after the last dot: "photo.jpg" gives "jpg", "a.b.png" gives
        // "png", and a name with no dot is used whole.
        String fileExtension = fileAttr[fileAttr.length-1];
        Log.d(TAG, "extension : " + fileExtension);
        // For user "alice", timestamp "123" and "photo.jpg", the remote path is
        // "/alice/IMG_alice_123.jpg".
        String uploadRemoteFilePath = "/" + XmppCore.getUsername() + "/IMG_" + XmppCore.getUsername() + "_" + timestamp + "." + fileExtension;

        BodyMessageJSON object = new BodyMessageJSON();
        object.type = "img";
        // The message carries only "timestamp.extension", for example "123.jpg", not the prefixed
        // remote name.
        object.content = timestamp + "." + fileExtension;
        object.description = fileDescAttach;
        // Whole kibibytes, rounded down: 5000 bytes gives "4". A file that does not exist has
        // length 0, which gives "0".
        object.fileSize = uploadFile.length()/1024+"";
        // setVersion(1.0) makes Gson skip fields marked with a later @Since version.
        String messageToReceiver = new GsonBuilder().setVersion(1.0).create().toJson(object);

        // Checked before the map entry is made, so no entry is left behind for a chat that cannot
        // be named.
        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        // "CHAT_" plus the chat id is the table name that progress and finish handlers compare
        // against the open chat.
        fileUploadToTableChatMap.put(uploadFileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, fileRoomType, messageToReceiver, timestamp));

        // The flag is set true right after the read is queued, so later uploads go straight to the
        // server even before the read returns.
        if (!Pref.getInstance().isCloudFolderExist()) {
            uploadFilePath = uploadFile.getAbsolutePath();
            remoteFilePath = uploadRemoteFilePath;
            mimeType = "image/*";
            cloudReadFolder(cloudClient);
            Pref.getInstance().setCloudFolderExist(true);
        } else {
            // Folder assumed present, so the upload starts at once with this object receiving
            // progress and the finish callback.
            UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFile.getAbsolutePath(), uploadRemoteFilePath, "image/*");
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            // Attaches the running operation to the entry so it can be cancelled.
            RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFileName);
            if (_relatedFileInfo == null) {
                Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                return;
            }
            _relatedFileInfo.remoteOperation = uploadOperation;
        }
    }

    public synchronized void uploadVideo(String fullPath, String fileDescAttach, String fileRoomType, String timestamp) {
        File uploadFile = new File(fullPath);

        int baseFilePathPosition = fullPath.lastIndexOf("/");
        String uploadFileName = fullPath.substring(baseFilePathPosition + 1);
        String[] fileAttr = uploadFileName.split("\\.");
        String fileExtension = fileAttr[fileAttr.length-1];
        String uploadRemoteFilePath = "/" + XmppCore.getUsername() + "/VID_" + XmppCore.getUsername() + "_" + timestamp + "." + fileExtension;

        BodyMessageJSON object = new BodyMessageJSON();
        object.type = "vid";
        object.content = timestamp + "." + fileExtension;
        object.description = fileDescAttach;
        object.fileSize = uploadFile.length()/1024+"";
        String messageToReceiver = new GsonBuilder().setVersion(1.0).create().toJson(object);

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        fileUploadToTableChatMap.put(uploadFileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, fileRoomType, messageToReceiver, timestamp));

        if (!Pref.getInstance().isCloudFolderExist()) {
            uploadFilePath = uploadFile.getAbsolutePath();
            remoteFilePath = uploadRemoteFilePath;
            mimeType = "video/*";
            cloudReadFolder(cloudClient);
            Pref.getInstance().setCloudFolderExist(true);
        } else {
            UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFile.getAbsolutePath(), uploadRemoteFilePath, "video/*");
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFileName);
            if (_relatedFileInfo == null) {
                Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                return;
            }
            _relatedFileInfo.remoteOperation = uploadOperation;
        }
    }

    public synchronized void uploadDoc(String fullPath, String fileDescAttach, String fileRoomType, String timestamp) {
        File uploadFile = new File(fullPath);
        String uploadFileName = fullPath;
        int baseFilePathPosition = fullPath.lastIndexOf("/");
        if (baseFilePathPosition != -1) {
            uploadFileName = fullPath.substring(baseFilePathPosition + 1);
        }
        String[] fileAttr = uploadFileName.split("\\.");
        String fileExtension = fileAttr[fileAttr.length-1];
        String uploadRemoteFilePath = "/" + XmppCore.getUsername() + "/DOC_" + XmppCore.getUsername() + "_" + timestamp + "." + fileExtension;

        BodyMessageJSON object = new BodyMessageJSON();
        object.type = "doc";
        object.content = timestamp + "." + fileExtension;
        object.description = fileDescAttach;
        object.fileSize = uploadFile.length()/1024+"";
        String messageToReceiver = new GsonBuilder().setVersion(1.0).create().toJson(object);

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        fileUploadToTableChatMap.put(uploadFileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, fileRoomType, messageToReceiver, timestamp));

        if (!Pref.getInstance().isCloudFolderExist()) {
            uploadFilePath = uploadFile.getAbsolutePath();
            remoteFilePath = uploadRemoteFilePath;
            mimeType = "file/*";

            cloudReadFolder(cloudClient);
            Pref.getInstance().setCloudFolderExist(true);
        } else {
            UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFile.getAbsolutePath(), uploadRemoteFilePath, "file/*");
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFileName);
            if (_relatedFileInfo == null) {
                Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                return;
            }
            _relatedFileInfo.remoteOperation = uploadOperation;
        }
    }

    public synchronized void uploadAudio(String fullPath, String fileDescAttach, String fileRoomType, String timestamp) {
        File uploadFile = new File(fullPath);
        String uploadFileName = fullPath;
        int baseFilePathPosition = fullPath.lastIndexOf("/");
        if (baseFilePathPosition != -1) {
            uploadFileName = fullPath.substring(baseFilePathPosition + 1);
        }
        String[] fileAttr = uploadFileName.split("\\.");
        String fileExtension = fileAttr[fileAttr.length-1];
        String uploadRemoteFilePath = "/" + XmppCore.getUsername() + "/AUD_" + XmppCore.getUsername() + "_" + timestamp + "." + fileExtension;

        BodyMessageJSON object = new BodyMessageJSON();
        object.type = "aud";
        object.content = timestamp + "." + fileExtension;
        object.description = fileDescAttach;
        object.fileSize = uploadFile.length()/1024+"";
        String messageToReceiver = new GsonBuilder().setVersion(1.0).create().toJson(object);

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        fileUploadToTableChatMap.put(uploadFileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, fileRoomType, messageToReceiver, timestamp));

        if (!Pref.getInstance().isCloudFolderExist()) {
            uploadFilePath = uploadFile.getAbsolutePath();
            remoteFilePath = uploadRemoteFilePath;
            mimeType = "audio/*";
            cloudReadFolder(cloudClient);
            Pref.getInstance().setCloudFolderExist(true);
        } else {
            UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFile.getAbsolutePath(), uploadRemoteFilePath, "audio/*");
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFileName);
            if (_relatedFileInfo == null) {
                Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                return;
            }
            _relatedFileInfo.remoteOperation = uploadOperation;
        }
    }

    /**
     * Uploads a database file to a fixed name in the user's backup folder, so each backup replaces
     * the same remote path. No chat id is needed.
     */
    public synchronized void uploadDB(String fullPath) {
        File uploadFile = new File(fullPath);
        String uploadFileName = fullPath;
        int baseFilePathPosition = fullPath.lastIndexOf("/");
        if (baseFilePathPosition != -1) {
            uploadFileName = fullPath.substring(baseFilePathPosition + 1);
        }
        String[] fileAttr = uploadFileName.split("\\.");
        String fileExtension = fileAttr[fileAttr.length-1];
        String uploadRemoteFilePath = "/" + XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR + "/db_ngobrol_chat.db";

        // The all-null entry is what sends this upload's progress and result to the backup screen
        // instead of a chat.
        fileUploadToTableChatMap.put(uploadFileName, new RelatedFileInfo(null, null, null, null, null, null));

        if (!Pref.getInstance().isCloudFolderExist()) {
            uploadFilePath = uploadFile.getAbsolutePath();
            remoteFilePath = uploadRemoteFilePath;
            mimeType = "file/*";

            // Reads the backup file path rather than the user folder. onRemoteOperationFinish
            // recognises this path and starts the stashed upload, whatever the read returned.
            cloudReadBackupDB(cloudClient);

            Pref.getInstance().setCloudFolderExist(true);
        } else {
            // Upload path taken when the folder flag is already set.
            UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFile.getAbsolutePath(), uploadRemoteFilePath, "file/*");
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFileName);
            if (_relatedFileInfo == null) {
                Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                return;
            }
            _relatedFileInfo.remoteOperation = uploadOperation;
        }
    }

    /**
     * Reports a finished upload. Backup uploads update the backup screen and show a toast. Media
     * uploads send their chat message on success and then set the row's status to "success" with a
     * time, or to "failed".
     */
    private void onUploadSucces(RemoteOperationResult result) {
        String remoteFilePath = result.getFileName();
        int fileNameLength = remoteFilePath.lastIndexOf(File.separator);
        final String fileName = remoteFilePath.substring(fileNameLength+1);
        final RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
        if (relatedFileInfo == null) {
            return;
        }

        // A null messageToReceiver marks the backup entry here.
        if (relatedFileInfo.messageToReceiver == null) {
            if (Fragment_BackupDB.getInstance() != null) {
                // Passes the success flag rather than a percentage, for the finished state.
                Fragment_BackupDB.getInstance().updateProgressBar(result.isSuccess());
            }
            Toast.makeText(context, result.isSuccess() ? "Success to backup chat" : "Fail to backup chat", Toast.LENGTH_SHORT).show();
        } else {
            if (result.isSuccess()) {
                String messageToReceiver = relatedFileInfo.messageToReceiver;
                // Takes the text after the first underscore: "CHAT_42" gives "42".
                String messagesID = relatedFileInfo.fileTableChat.substring(relatedFileInfo.fileTableChat.indexOf("_") + 1);
                String timestamp = relatedFileInfo.timestamp;
                // For groups the id is the message ID. For contacts it is passed as the receiver,
                // and the timestamp becomes the message ID.
                if (relatedFileInfo.fileRoomType.equals("chat_group")) {
                    sendChatToGroup(messageToReceiver, messagesID, timestamp);
                } else {
                    sendChatToContact(messageToReceiver, messagesID, timestamp);
                }
            }
            // Runs whether or not the upload succeeded, and deletes only upload.jpg from the
            // cache.
            trimCache(context);

            final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();
            // Same routing as progress: live update for the open chat, database update otherwise.
            if (chatroom != null && chatroom.getActivity() != null && relatedFileInfo.fileTableChat.equals("CHAT_" + Act_Chatroom.currentChatId)) {
                chatroom.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            chatroom.updateResult(relatedFileInfo, fileName, "success", System.currentTimeMillis() + "");
                        } else {
                            chatroom.updateResult(relatedFileInfo, fileName, "failed");
                        }

                    }
                });
            } else {
                // not active or deleted
                if (result.isSuccess()) {
                    App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, fileName, "success", System.currentTimeMillis() + "");
                } else {
                    App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, fileName, "failed");
                }
            }
        }
    }

    /**
     * Handles user-folder reads, the ones not aimed at the backup file.
     */
    private void onReadFolder(RemoteOperationResult result) {
        if (result.getCode() == RemoteOperationResult.ResultCode.FILE_NOT_FOUND) {
            // The user folder the stashed upload goes into is created; onCreateFolder then starts
            // the upload (creating the backup folder there would end the flow with nothing sent).
            cloudCreateFolder(cloudClient, XmppCore.getUsername());
        } else if (result.getFileName().contains(XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR)) {
        }  else {
            // Any other result code means the folder is there, so the stashed upload starts.
            // Results whose path contains the backup directory are skipped by the empty branch
            // above.
            UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFilePath, remoteFilePath, mimeType);
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            // A stashed path without a slash has no matching key, so no operation is attached and
            // only a toast is shown.
            int baseFilePathPosition = uploadFilePath.lastIndexOf("/");
            if (baseFilePathPosition != -1) {
                String uploadFileName = uploadFilePath.substring(baseFilePathPosition + 1);
                RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFileName);
                if (_relatedFileInfo != null) {
                    _relatedFileInfo.remoteOperation = uploadOperation;
                }
            } else {
                Toast.makeText(context, "Please check your upload path of file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success the flag is set, and the stashed upload starts unless the created folder is the
     * backup directory.
     */
    private void onCreateFolder(RemoteOperationResult result) {
        if (result.isSuccess()) {
            Pref.getInstance().setCloudFolderExist(true);
            // A created backup folder has no stashed upload tied to it, so nothing starts.
            if (result.getFileName().contains(XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR)) {
            } else {
                // The stash may be empty if no media upload asked for the folder check.
                if (uploadFilePath !=  null && remoteFilePath != null) {
                    UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFilePath, remoteFilePath, mimeType);
                    uploadOperation.addDatatransferProgressListener(this);
                    uploadOperation.execute(cloudClient, this, cloudHandler);

                    int baseFilePathPosition = uploadFilePath.lastIndexOf("/");
                    if (baseFilePathPosition != -1) {
                        String uploadFileName = uploadFilePath.substring(baseFilePathPosition + 1);
                        RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(uploadFileName);
                        if (_relatedFileInfo != null) {
                            _relatedFileInfo.remoteOperation = uploadOperation;
                        }
                    } else {
                        Toast.makeText(context, "Please check your upload path of file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // The flag is set true even on failure, so the next upload skips the check and goes
            // straight to the server. A toast appears for every failure code except
            // UNHANDLED_HTTP_CODE.
            Pref.getInstance().setCloudFolderExist(true);
            if (result.getCode() != RemoteOperationResult.ResultCode.UNHANDLED_HTTP_CODE) {
                Toast.makeText(context, "fail to create folder in server with code " + result.getCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks the cache directory and deletes only the entry equal to uploadCacheFile; File.equals
     * compares path names, not contents.
     */
    private void trimCache(Context context) {
        File dir = context.getCacheDir();
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].equals(uploadCacheFile)) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * The true argument asks the library to create missing parent folders too. The result reaches
     * onRemoteOperationFinish and then onCreateFolder.
     */
    public void cloudCreateFolder(OwnCloudClient mClient, String folderPath) {
        RemoteOperation createOperation = new CreateRemoteFolderOperation(folderPath, true);
        createOperation.execute(mClient, this, cloudHandler);
    }

    /**
     * Reads "/<user>/". The result passes through onReadFolder, which creates the folder or starts
     * the stashed upload.
     */
    private void cloudReadFolder(OwnCloudClient mClient) {
        RemoteOperation readFolderRemoteFileOperation = new ReadRemoteFolderOperation("/" + XmppCore.getUsername() + "/");
        readFolderRemoteFileOperation.execute(mClient, this, cloudHandler);
    }

    /**
     * Its result path contains the backup file path, which onRemoteOperationFinish uses to start
     * the stashed backup upload.
     */
    public void cloudReadBackupDB(OwnCloudClient mClient) {
        RemoteOperation readBackupDBRemoteFileOperation = new ReadRemoteFolderOperation("/" + XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR + "/db_ngobrol_chat.db");
        readBackupDBRemoteFileOperation.execute(mClient, this, cloudHandler);
    }

    /**
     * Canonical paths resolve ".." and links before comparing. With dir "/x/thumbs", "../a.jpg"
     * resolves to "/x/a.jpg" and is refused. The appended separator keeps "/x/thumbs2" from
     * matching. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String relativePath) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            String target = new File(dir, relativePath).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the running operation so the caller can store it for cancelling; progress and finish
     * come to this object.
     */
    private RemoteOperation cloudDownloadMedia(String remoteImagePath, String savePath) {
        DownloadRemoteFileOperation downloadOperation = new DownloadRemoteFileOperation(remoteImagePath, savePath);
        downloadOperation.addDatatransferProgressListener(this);
        downloadOperation.execute(cloudClient, this, cloudHandler);
        return downloadOperation;
    }

    /**
     * Sets the row to "saved" or "failed", live for the open chat or through the database
     * otherwise.
     */
    private void onDownloadSucces(RemoteOperationResult result) {
        String remoteFilePath = result.getFileName();
        int fileNameLength = remoteFilePath.lastIndexOf(File.separator);
        final String fileName = remoteFilePath.substring(fileNameLength+1);
        final RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
        if (relatedFileInfo == null) {
            return;
        }
        final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();
        if (chatroom != null && chatroom.getActivity() != null && relatedFileInfo.fileTableChat.equals("CHAT_" + Act_Chatroom.currentChatId)) {
            chatroom.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatroom.updateResult(relatedFileInfo, fileName, result.isSuccess() ? "saved" : "failed");
                }
            });
        } else {
            // not active or deleted
            App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, fileName, result.isSuccess() ? "saved" : "failed");
        }
    }

    /**
     * Fetches a 100x100 server thumbnail through Glide, saves it as JPEG under the thumbnail
     * directory, then asks the chat screen to load it. No map entry is made, so cancel and the
     * progress callbacks never see it.
     */
    public synchronized void downloadThumbImage(String folderID, final String imageName, final String fileDescAttach, final String fileRoomType) {
        Dimensions dimensions = new Dimensions(100, 100);
        String imagePathEscaped = "/" + folderID + "/" + imageName;
        // Uri.encode keeps "/" and escapes the rest: folder "f" and name "a b.jpg" give
        // ".../thumbnail/100/100/f/a%20b.jpg".
        String imageUrl = cloudClient.getBaseUri() + "/index.php/apps/files/api/v1/thumbnail/"
                + dimensions.getWidth() + "/" + dimensions.getHeight() + Uri.encode(imagePathEscaped, "/");
        glideUrl = new GlideUrl(imageUrl, auth);
        // Final copy for the background task, since the field may be replaced by another call
        // before the task runs.
        final GlideUrl thumbGlideUrl = glideUrl;

        final File ngobrolExtDir = new File(Key.BASE_DIR_THUMB_DOWNLOAD);
        if (!ngobrolExtDir.exists()) {
            ngobrolExtDir.mkdirs();
        }

        new AsyncTask<String, String, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    // Checked before any network work, so a name resolving outside the directory
                    // returns false and writes nothing.
                    if (!isInsideDir(ngobrolExtDir, imageName)) {
                        return false;
                    }
                    // get() blocks until the bitmap arrives, which is why it runs in
                    // doInBackground.
                    Bitmap myBitmap = Glide.with(context).load(thumbGlideUrl).asBitmap().into(-1, -1).get();
                    File _File = new File(ngobrolExtDir, imageName);
                    ImageCoder.saveBitmap(myBitmap, _File, Bitmap.CompressFormat.JPEG);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                }
                // Runs whatever the result, so the chat screen asks for the image even when saving
                // failed.
                if (Fragment_Chatroom.getInstance() != null) {
                    Fragment_Chatroom.getInstance().loadImage(imageName);
                }
            }
        }.execute();

    }

    /**
     * Starts a download of "/folder/name" into the image directory and registers it under the
     * image name so progress and results reach the current chat.
     */
    public synchronized void downloadFullImage(String folderID, String imageName, final String fileDescAttach) {
        final File fullPathDir = new File(Key.BASE_DIR_IMAGE_DOWNLOAD);
        if (!fullPathDir.exists()) {
            fullPathDir.mkdirs();
        }
        // The same folder and name string as the remote path must resolve inside the download
        // directory, or nothing starts.
        if (!isInsideDir(fullPathDir, "/" + folderID + "/" + imageName)) {
            return;
        }

        RemoteOperation _uploadOperation = cloudDownloadMedia("/" + folderID + "/" + imageName, fullPathDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        // No message is stored, so success sends nothing. Act_Chatroom.roomType decides whether
        // fileRoomType is null, and progress goes to the backup screen only when both fileRoomType
        // and messageToReceiver are null.
        fileUploadToTableChatMap.put(imageName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, Act_Chatroom.roomType, _uploadOperation));
    }

    /**
     * Same as downloadFullImage, into the audio directory.
     */
    public synchronized void downloadFullAudio(String folderID, String audioName, final String fileDescAttach) {
        final File fullPathDir = new File(Key.BASE_DIR_AUDIO_DOWNLOAD);
        if (!fullPathDir.exists()) {
            fullPathDir.mkdirs();
        }
        if (!isInsideDir(fullPathDir, "/" + folderID + "/" + audioName)) {
            return;
        }

        RemoteOperation _uploadOperation = cloudDownloadMedia("/" + folderID + "/" + audioName, fullPathDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        fileUploadToTableChatMap.put(audioName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, Act_Chatroom.roomType, _uploadOperation));
    }

    /**
     * Same as downloadFullImage, into the video directory.
     */
    public synchronized void downloadFullVideo(String folderID, String videoName, final String fileDescAttach) {
        final File fullPathDir = new File(Key.BASE_DIR_VIDEO_DOWNLOAD);
        if (!fullPathDir.exists()) {
            fullPathDir.mkdirs();
        }
        if (!isInsideDir(fullPathDir, "/" + folderID + "/" + videoName)) {
            return;
        }

        RemoteOperation _uploadOperation = cloudDownloadMedia("/" + folderID + "/" + videoName, fullPathDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        fileUploadToTableChatMap.put(videoName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, Act_Chatroom.roomType, _uploadOperation));
    }

    /**
     * Same as downloadFullImage, into the document directory.
     */
    public synchronized void downloadFullDoc(String folderID, String docName, final String fileDescAttach) {
        final File fullPathDir = new File(Key.BASE_DIR_DOC_DOWNLOAD);
        if (!fullPathDir.exists()) {
            fullPathDir.mkdirs();
        }
        if (!isInsideDir(fullPathDir, "/" + folderID + "/" + docName)) {
            return;
        }

        RemoteOperation _uploadOperation = cloudDownloadMedia("/" + folderID + "/" + docName, fullPathDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
            return;
        }
        fileUploadToTableChatMap.put(docName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, fileDescAttach, Act_Chatroom.roomType, _uploadOperation));
    }

    /**
     * Looks up the entry by exact key, cancels its operation, marks the chat row "failed" and
     * shows a toast on the UI thread.
     */
    public void cancelRemoteOperation(final Context context, String fileNamePrefix) {

        RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileNamePrefix);

        if (relatedFileInfo == null) {
            return;
        }

        final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();

        // A stashed upload not yet started has no operation, so there is nothing to cancel.
        if (relatedFileInfo.remoteOperation == null) {
            return;
        } else if (relatedFileInfo.remoteOperation instanceof DownloadRemoteFileOperation) {
            DownloadRemoteFileOperation _remoteOper = (DownloadRemoteFileOperation) relatedFileInfo.remoteOperation;
            _remoteOper.cancel();
        } else {
            // Entries carry only download or upload operations, so anything that is not a download
            // is cast as an upload.
            UploadRemoteFileOperation _remoteOper = (UploadRemoteFileOperation) relatedFileInfo.remoteOperation;
            _remoteOper.cancel();
        }

        chatroom.updateResult(relatedFileInfo, fileNamePrefix, "failed");
        chatroom.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Process was cancelled", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the message to the configured group service with the given ID, using the XMPP core's
     * group send with the timestamp.
     */
    public boolean sendChatToGroup(String messages, String messagesID, String timestamp) {
        NgobrolMessage ngobrolMessage = new NgobrolMessage();
        ngobrolMessage.setSender(XmppCore.getUsername());
        ngobrolMessage.setReceiver(ConfigCore.GROUP_SERVICENAME);
        ngobrolMessage.setMessagesType("groupchat");
        ngobrolMessage.setMessagesID(messagesID);
        ngobrolMessage.setMessages(messages);
        return XmppService.xmppCore.sendGroupMessage(ngobrolMessage, timestamp);
    }

    /**
     * Uses the timestamp as message ID. The first call on this instance also sends
     * ChatState.active, and later calls send the message alone.
     */
    public boolean sendChatToContact(String messages, String receiver, String timestamp) {
        NgobrolMessage ngobrolMessage = new NgobrolMessage();
        ngobrolMessage.setSender(XmppCore.getUsername());
        ngobrolMessage.setReceiver(receiver);
        ngobrolMessage.setMessagesType("chat");
        ngobrolMessage.setMessagesID(timestamp);
        ngobrolMessage.setMessages(messages);
        boolean sendMessageSuccess;
        if (onChatActiveFirstTime) {
            sendMessageSuccess = XmppService.xmppCore.sendMessage(ngobrolMessage, ChatState.active);
            onChatActiveFirstTime = false;
        } else {
            sendMessageSuccess = XmppService.xmppCore.sendMessage(ngobrolMessage);
        }
        return sendMessageSuccess;
    }

    /**
     * True while an upload or download for this name has an entry, meaning from registration until
     * its finish callback.
     */
    public boolean isFileStillOperatedInBg(String fileName) {
        RelatedFileInfo _relatedFileInfo = fileUploadToTableChatMap.get(fileName);
        if (_relatedFileInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Plain width and height pair, used to build the thumbnail size part of the URL.
     */
    private static class Dimensions {
        private int width;
        private int height;

        public Dimensions(){

        }

        Dimensions(int width, int height){
            this.width = width;
            this.height = height;
        }

        public void setWidth(int width){
            this.width = width;
        }
        public void setHeight(int height){
            this.height = height;
        }

        public int getWidth(){
            return width;
        }
        public int getHeight(){
            return height;
        }
    }

    /**
     * Per-transfer record: "CHAT_<id>" table, room type, JSON message to send after upload,
     * running operation, last reported percentage and timestamp.
     */
    public class RelatedFileInfo {
        public String fileTableChat;
        public String fileDescAttach;
        public String fileRoomType;
        public RemoteOperation remoteOperation;
        public String messageToReceiver;
        /**
         * Starts at 0, which downloadThumbImage never uses and onTransferProgress treats as "no
         * report yet".
         */
        public int percentageProgress;
        public String timestamp;

        public RelatedFileInfo(String fileTableChat, String fileDescAttach, String fileRoomType, RemoteOperation remoteOperation, String messageToReceiver, String timestamp) {
            this.fileTableChat = fileTableChat;
            this.fileDescAttach = fileDescAttach;
            this.fileRoomType = fileRoomType;
            this.remoteOperation = remoteOperation;
            this.messageToReceiver = messageToReceiver;
            this.percentageProgress = 0;
            this.timestamp = timestamp;
        }

        /**
         * Used for downloads: no message or timestamp, operation known at creation.
         */
        public RelatedFileInfo(String fileTableChat, String fileDescAttach, String fileRoomType, RemoteOperation remoteOperation) {
            this(fileTableChat, fileDescAttach, fileRoomType, remoteOperation, null, null);
        }

        /**
         * Used for uploads: the operation is attached after it starts.
         */
        public RelatedFileInfo(String fileTableChat, String fileDescAttach, String fileRoomType, String messageToReceiver, String timestamp) {
            this(fileTableChat, fileDescAttach, fileRoomType, null, messageToReceiver, timestamp);
        }
    }

}

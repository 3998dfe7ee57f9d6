/*
 * Application object that builds the app's shared services at startup and hands them to the rest
 * of the app. onCreate stores this instance in a static field. initInstance then creates the
 * databases, handlers, icons, the cloud listener, the group-chat handlers, Firebase, the app
 * controller, the updater, the password generator and the chat API. Most of these objects have
 * getters that rebuild them if the field is null. The idle, active and profile-fetching flags and
 * the current activity are plain fields that other code sets and reads.
 */
package com.draritor.ownNgobrol2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.draritor.ownNgobrol2.activity.Act_GroupDetail;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.core.PassGenerator;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupDetail;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Add;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_GetGroupInfo;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Kick;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Leave;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_SetAdmin;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Update;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.core.update.Update;
import com.draritor.ownNgobrol2.database.DB_Chat;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.database.DB_Outer_Contact;
import com.draritor.ownNgobrol2.database.DB_Sticker;
import com.draritor.ownNgobrol2.database.DB_User;
import com.draritor.ownNgobrol2.database.DB_User_Broadcast;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.BeliBayarDbHelper;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbBeliBayarFavQuery;
import com.draritor.ownNgobrol2.module.general.AppController;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

public class App extends Application {

    /**
     * Static so any class can reach the application through getContext(). It holds the Application
     * itself, which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static App context;

    public CloudListener cloudListener;
    private GroupIQ_GetGroupInfo groupIQ_getGroupInfo;
    private GroupIQ_Leave groupIQLeave;
    private GroupDetail groupDetail;
    private GroupIQ_Update groupUpdate;
    private GroupIQ_SetAdmin groupSetAdmin;
    private GroupIQ_Kick groupKick;
    private GroupIQ_Add groupAddUser;
    public DB_Chat dbChat;
    public DB_User dbUser;
    public DB_Contact dbContact;
    public DB_Group dbGroup;
    public DB_Outer_Contact dbOuterContact;
    public DB_Sticker dbSticker;
    public DbBeliBayarFavQuery dbBeliBayarFavQuery;
    public DB_User_Broadcast dbUserBroadcast;
    public Handler handler;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // setup initial settings
        context = this;
        isInstanceValidToDestroy = true;

        // init database
        initInstance();
        // Runs after initInstance. Its body is empty, so the call has no effect.
        resetShopVersion();

        //setup crashlytics
        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so that classes in secondary dex files
        // can load on platforms without native multidex support.
        MultiDex.install(this);
    }

    private void initInstance() {
        dbContact = new DB_Contact(this);
        dbOuterContact = new DB_Outer_Contact(this);
        dbChat = new DB_Chat(this);
        dbUser = new DB_User(this);
        dbGroup = new DB_Group(this);
        dbSticker = new DB_Sticker(this);
        dbBeliBayar = new BeliBayarDbHelper(this);
        dbBeliBayarFavQuery = new DbBeliBayarFavQuery(this);
        dbUserBroadcast = new DB_User_Broadcast(this);
        // Created on the thread running onCreate, which is the main thread for an Application, so
        // anything posted to it runs on the UI looper.
        handler = new Handler();

        // Decoded once and kept in static fields, so every screen shares the same two bitmaps for
        // the life of the process.
        ICON_NGOBROL = BitmapFactory.decodeResource(getResources(), R.drawable.ava_ngobrol_official);
        ICON_PROFILE = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile);

        cloudListener = new CloudListener(this);
        groupIQ_getGroupInfo = new GroupIQ_GetGroupInfo();
        groupIQLeave = new GroupIQ_Leave();
        groupDetail = new GroupDetail();
        groupUpdate = new GroupIQ_Update();
        groupSetAdmin = new GroupIQ_SetAdmin();
        groupKick = new GroupIQ_Kick();
        groupAddUser = new GroupIQ_Add();
        FirebaseApp.initializeApp(this);

        appController = new AppController(this);
        update = new Update(this);

        passGenerator = new PassGenerator();
        // Bound explicitly to the main looper, so taskUpdateMemberList runs on the UI thread when
        // it is posted here.
        handlerGroupListener = new Handler(Looper.getMainLooper());
        taskUpdateMemberList = new Runnable() {
            @Override
            public void run() {
                // Reads the activity last passed to setCurrentActivity. The member list is
                // refreshed only when that activity is an Act_GroupDetail; otherwise the task does
                // nothing, including when it is null.
                Activity currentActivity = App.getContext().getCurrentActivity();
                if (currentActivity instanceof Act_GroupDetail) {
                    ((Act_GroupDetail) currentActivity).updateMemberList();
                }
            }
        };
        ngobrolChatApi = new NgobrolChatApi();
    }

    public CloudListener getCloudInstance() {
        return cloudListener;
    }

    /**
     * Creates the handler and keeps it if the field is null. initInstance normally sets the field,
     * so this path covers calls made before or without that setup.
     */
    public GroupIQ_GetGroupInfo getGroupIQ_getGroupInfo() {
        return groupIQ_getGroupInfo == null ?
                groupIQ_getGroupInfo = new GroupIQ_GetGroupInfo() : groupIQ_getGroupInfo;
    }

    public GroupIQ_Leave getGroupIQLeave() {
        return groupIQLeave == null ?
                groupIQLeave = new GroupIQ_Leave() : groupIQLeave;
    }

    public GroupDetail getGroupDetail() {
        return groupDetail == null ?
                groupDetail = new GroupDetail() : groupDetail;
    }

    public GroupIQ_Update getGroupUpdate() {
        return groupUpdate == null ?
                groupUpdate = new GroupIQ_Update() : groupUpdate;
    }

    public GroupIQ_SetAdmin getGroupSetAdmin() {
        return groupSetAdmin == null ?
                groupSetAdmin = new GroupIQ_SetAdmin() : groupSetAdmin;
    }

    public GroupIQ_Kick getGroupKick() {
        return groupKick == null ?
                groupKick = new GroupIQ_Kick() : groupKick;
    }

    public GroupIQ_Add getGroupAddUser() {
        return groupAddUser == null ?
                groupAddUser = new GroupIQ_Add() : groupAddUser;
    }

    public static Date correctionDate(int offsetTime, Date date){
        long t= date.getTime();
        // Shifts the date by offsetTime minutes. The 60000L literal makes the product a long, so
        // large offsets do not overflow int. For example, 420 adds 25,200,000 ms (seven hours),
        // and -60 moves the time back one hour.
        return new Date(t + (offsetTime * 60000L));
    }

    public static AppController appController;

    private Update update;

    public BeliBayarDbHelper dbBeliBayar;

    public static Bitmap ICON_PROFILE;
    public static Bitmap ICON_NGOBROL;

    private boolean isIDLE = false;

    /**
     * Set to true in onCreate, and nothing in this class clears it.
     */
    public boolean isInstanceValidToDestroy;
    private boolean isActive;

    public boolean isIDLE() {
        return isIDLE;
    }

    public void setIDLE(boolean IDLE) {
        isIDLE = IDLE;
    }

    public void resetShopVersion(){
    }

    public Update getUpdate(){
        return update;
    }

    public boolean getActive(){
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;

        // When the app becomes active while the home screen exists and has the chat-head service
        // bound, the service is unbound. Passing false leaves the binding as it is.
        if (isActive && Act_Home.getInstance() != null) {
            if (Act_Home.getInstance().isChatHeadServiceBounded) {
                Act_Home.getInstance().unbindFloatingWidgetService();
            }
        }
    }

    protected PassGenerator passGenerator;

    public PassGenerator getPassGenerator() {
        // Lazy fallback like the group getters. setPassGenerator may replace the instance, and
        // setting null makes the next call build a new one.
        return passGenerator == null ?
                passGenerator = new PassGenerator() : passGenerator;
    }

    public void setPassGenerator(PassGenerator passGenerator) {
        this.passGenerator = passGenerator;
    }

    private Handler handlerGroupListener;
    private Runnable taskUpdateMemberList;

    public Handler getHandlerGroupListener() {
        // If the field is null, builds a main-looper handler and keeps it, so later callers share
        // that one handler.
        return handlerGroupListener == null ?
                handlerGroupListener = new Handler(Looper.getMainLooper()) : handlerGroupListener;
    }

    public Runnable getTaskUpdateMemberList() {
        return taskUpdateMemberList;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private Activity currentActivity;

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Handler handlerIDLE;

    private boolean onFetchingProfile = false;

    public boolean isOnFetchingProfile() {
        return onFetchingProfile;
    }

    public void setOnFetchingProfile(boolean onFetchingProfile) {
        this.onFetchingProfile = onFetchingProfile;
    }

    private NgobrolChatApi ngobrolChatApi;

    public NgobrolChatApi getNgobrolChatApi() {
        // Unlike the other lazy getters, a NgobrolChatApi made here is returned without being
        // stored, so while the field is null each call gets a separate instance.
        return ngobrolChatApi == null ? new NgobrolChatApi() : ngobrolChatApi;
    }

    public void setNgobrolChatApi(NgobrolChatApi ngobrolChatApi) {
        this.ngobrolChatApi = ngobrolChatApi;
    }

    public int getScreenWidth(Context context) {
        // The window service is fetched through App.getContext() rather than the context argument.
        // getSize gives the display size in pixels, for example 1080 on a 1080x1920 screen.
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x;
    }

    public int getScreenHeight(Context context) {
        // Same lookup as getScreenWidth but returns the y size, for example 1920 on a 1080x1920
        // screen.
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

}

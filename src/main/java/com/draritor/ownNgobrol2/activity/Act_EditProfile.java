/*
 * Lets the user edit their display name, status and avatar, and saves the edits only when Update
 * is pressed. onCreate binds the views, init loads the current values from Pref and builds the
 * dialogs, phone mask, progress dialog and avatar menu, and initFunction wires the click handlers.
 * Until Update, edits live only in the labels and in avatarStatus ("nothing", "new" or "remove"),
 * and a newly cropped bitmap is held in the shared AvatarReserver. Update writes the avatar files
 * and Pref, pushes name and status through Act_Home and an XMPP presence, and uploads a new avatar
 * in an AsyncTask before closing. Back asks before discarding unsaved changes.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ImagePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;

public class Act_EditProfile extends Act_Base {
    private static final String TAG = Act_EditProfile.class.getSimpleName();

    @Bind(R.id.edit_ava) CircleImageView accAvatar;
    @Bind(R.id.edit_name) TextView accName;
    @Bind(R.id.edit_status) TextView accStatus;
    @Bind(R.id.edit_phone) MaskedEditText accPhone;
    @Bind(R.id.btn_edit_name) ImageView btnEditName;
    @Bind(R.id.btn_edit_status) ImageView btnEditStatus;
    @Bind(R.id.btn_cancel) Button btnCancel;
    @Bind(R.id.btn_update) Button btnUpdate;

    /**
     * oldName and oldStatus snapshot Pref at startup; Update and back compare the labels against
     * them to decide what changed.
     */
    private String oldName;
    private String oldStatus;
    private String newName;
    private String newStatus;
    private Bitmap saveAva;
    /**
     * Pending avatar action: "nothing" until a crop arrives ("new") or Remove is chosen
     * ("remove"). Update switches on it, and it is also passed to the preview and to the result
     * intent.
     */
    private String avatarStatus = "nothing";
    /**
     * hasAvatar decides what a tap on the avatar does (popup menu when true, image picker when
     * false) and is the value Update stores as the avatar flag; hasAvatarModified makes back treat
     * any avatar change as unsaved.
     */
    private boolean hasAvatar = false;
    private boolean hasAvatarModified = false;

    private Context context;
    private Pref pref;
    private ProgressDialog pDialog;
    private PopupMenu avatarMenu;

    private AlertDialog.Builder editName, editStatus;
    private AppCompatEditText editTextName, editTextStatus;

    /**
     * Kept so that a second Update press can cancel an upload that is still running before
     * starting a new one.
     */
    private AsyncTask<Boolean, Integer, Boolean> uploadingAvatarTask;

    /**
     * Only feeds the remaining-characters counters, which show 25 minus the current length; for
     * example, a 4-letter name shows (21).
     */
    private final int MAX_INPUT_TEXT = 25;

    /**
     * Reads everything from Pref, so the labels, the counters and the old* snapshots all start
     * from the same stored values.
     */
    private void init() {
        pref = Pref.getInstance();

        if (pref.isAvatar()) {
            accAvatar.setImageBitmap(ImageCoder.loadUserAvatar());
            hasAvatar = true;
        }

        // Each dialog inflates its own copy of the layout, so the same R.id.edit_name lookup
        // returns a separate EditText for the name and for the status.
        View view = getLayoutInflater().inflate(R.layout.customview_edittext, null);
        final TextView info = (TextView) view.findViewById(R.id.text_length);
        info.setText("("+String.valueOf(MAX_INPUT_TEXT - pref.getName().length())+")");

        editTextName = (AppCompatEditText) view.findViewById(R.id.edit_name);
        editTextName.setText(pref.getName());
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every keystroke from the whole current text rather than from the
                // size of the change.
                info.setText("("+String.valueOf(MAX_INPUT_TEXT - s.length())+")");
            }
        });

        editName = new AlertDialog.Builder(this);
        editName.setTitle("Nama Anda");
        editName.setView(view);
        editName.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {}
        });
        editName.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Done copies the trimmed text only into the label; Pref is not touched until
                // Update, and Cancel leaves the label unchanged.
                accName.setText(editTextName.getText().toString().trim());
            }
        });

        View view1 = getLayoutInflater().inflate(R.layout.customview_edittext, null);
        final TextView info1 = (TextView) view1.findViewById(R.id.text_length);
        info1.setText("("+String.valueOf(MAX_INPUT_TEXT - pref.getStatus().length())+")");
        editTextStatus = (AppCompatEditText) view1.findViewById(R.id.edit_name);
        editTextStatus.setText(pref.getStatus());
        editTextStatus.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                info1.setText("("+String.valueOf(MAX_INPUT_TEXT - s.length())+")");
            }
        });

        editStatus = new AlertDialog.Builder(this);
        editStatus.setTitle("Display Status");
        editStatus.setView(view1);
        editStatus.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {}
        });
        editStatus.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                accStatus.setText(editTextStatus.getText().toString().trim());
            }
        });

        oldName = pref.getName();
        oldStatus = pref.getStatus();
        accName.setText(oldName);
        accStatus.setText(oldStatus);
        // The mask watcher is attached before setText so that the stored phone is formatted as it
        // loads; a phone code of 44 gives the pattern "+44 ### #### ######".
        accPhone.addTextChangedListener(new MaskedWatcher("+" + pref.getPhoneCode() + " ### #### ######"));
        accPhone.setText(pref.getPhone());

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Updating Profile...");
        // Not cancelable, so it stays up while saving and uploading; it is dismissed either on the
        // early return in Update or in onPostExecute.
        pDialog.setCancelable(false);

        // This menu is shown only when hasAvatar is true (see onAvatarClicked).
        avatarMenu = new PopupMenu(this, accAvatar);
        avatarMenu.getMenuInflater().inflate(R.menu.menu_profile_avatar, avatarMenu.getMenu());
        avatarMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_preview:
                        Intent intent = new Intent(Act_EditProfile.this, Act_ImagePreview.class);
                        // Hands the preview the phone as "id" and the pending avatarStatus as
                        // "changeAvatar"; on Lollipop and later, the avatar view is shared under
                        // the name "ava_contact" for the transition.
                        intent.putExtra("id", pref.getPhone());
                        intent.putExtra("changeAvatar", avatarStatus);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptionsCompat options = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(Act_EditProfile.this,
                                            accAvatar,
                                            "ava_contact");
                            ActivityCompat.startActivity(Act_EditProfile.this, intent, options.toBundle());
                        } else startActivity(intent);
                        break;
                    case R.id.menu_set:
                        ImagePicker.chooseImage(Act_EditProfile.this, null);
                        break;
                    case R.id.menu_remove:
                        // Removal is only staged here: the placeholder is shown and the flags are
                        // set, but the stored files are deleted only when Update runs.
                        accAvatar.setImageResource(R.drawable.ic_profile);
                        avatarStatus = "remove";
                        hasAvatar = false;
                        hasAvatarModified = true;
                        break;
                }
                return true;
            }
        });
    }

    private void initFunction() {
        accAvatar.setTag("FIRST");
        accAvatar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onAvatarClicked();
            }
        });

        // Each dialog is created once and reused; the empty-name prompt further down also reopens
        // dName.
        final AlertDialog dName = editName.create();
        btnEditName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reloading the edit box from the label on every open discards text left over from
                // an earlier Cancel.
                editTextName.setText(accName.getText().toString().trim());
                dName.show();
            }
        });

        final AlertDialog dStatus = editStatus.create();
        btnEditStatus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                editTextStatus.setText(accStatus.getText().toString().trim());
                dStatus.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(final View v) {
                // Nothing is saved while offline; the user only sees a toast.
                if (XmppService.isOnlineToServer()) {
                    newName = accName.getText().toString().trim();
                    newStatus = accStatus.getText().toString().trim();

                    // The name must be non-empty after trimming; an empty status is allowed.
                    if (newName.length() > 0) {
                        pDialog.show();

                        final Intent returnIntent = new Intent();
                        returnIntent.putExtra("changeAvatar", avatarStatus);

                        // saving
                        final String globalPath =
                                App.getContext().getApplicationInfo().dataDir + "/app_user/user";
                        final String smallPath =
                                App.getContext().getApplicationInfo().dataDir+"/app_user/user_small";

                        // For "new", this writes a 512x512 and a 92x92 PNG of the AvatarReserver
                        // bitmap, scaled without filtering; for "remove", it deletes both files.
                        // This happens before the Act_Home check, so the files and the avatar flag
                        // change even if that check returns early.
                        switch (avatarStatus) {
                            case "nothing":
                                break;
                            case "new":
                                pref.setIsAvatar(hasAvatar);
                                saveAva = Bitmap.createScaledBitmap(
                                        AvatarReserver.getInstance().getAvatar(), 512, 512, false);
                                ImageCoder.saveBitmap(saveAva, new File(globalPath), Bitmap.CompressFormat.PNG);

                                saveAva = Bitmap.createScaledBitmap(
                                        AvatarReserver.getInstance().getAvatar(), 92, 92, false);
                                ImageCoder.saveBitmap(saveAva, new File(smallPath), Bitmap.CompressFormat.PNG);
                                break;
                            case "remove":
                                pref.setIsAvatar(hasAvatar);
                                try {
                                    new File(globalPath).delete();
                                    new File(smallPath).delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                        // updating name and status
                        boolean changeNickname = !newName.equals(oldName) && newStatus.equals(oldStatus);
                        // The three flags are mutually exclusive. For example, a changed name with
                        // the same status sets only changeNickname, both changed sets only
                        // changeNandS, and neither changed sets none.
                        boolean changeStatus   =  newName.equals(oldName) && !newStatus.equals(oldStatus);
                        boolean changeNandS    = !newName.equals(oldName) && !newStatus.equals(oldStatus);

                        final Act_Home home_instance = Act_Home.getInstance();
                        // This returns before the upload task is created, so the progress dialog
                        // is dismissed here.
                        if (home_instance == null) {
                            pDialog.dismiss();
                            Toast.makeText(Act_EditProfile.this, "home has been destroyed by GC",
                                    Toast.LENGTH_SHORT).show();
                            // After this return, the avatar changes are already written, but the
                            // name and status stay unsaved and the screen stays open.
                            return;
                        }

                        if (changeNickname) {
                            pref.setName(newName);
                            home_instance.getUploadNickname();
                        }

                        if (changeStatus) {
                            pref.setStatus(newStatus);
                            // Pref keeps an empty status, but an empty status is never sent as a
                            // presence.
                            if (newStatus.trim().length() > 0)
                                updateStatusToServer(newStatus);
                        }

                        if (changeNandS) {
                            pref.setName(newName);
                            pref.setStatus(newStatus);
                            home_instance.getUploadNickname();
                            if (newStatus.trim().length() > 0)
                                updateStatusToServer(newStatus);
                        }

                        // uploading
                        if (uploadingAvatarTask != null &&
                                uploadingAvatarTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                            // cancel(true) may interrupt the running upload; the new task below
                            // then replaces the field.
                            uploadingAvatarTask.cancel(true);
                        }

                        // doInBackground uploads only for a "new" avatar. It looks up Act_Home
                        // again on the worker thread and reports false if that instance is gone;
                        // any other avatarStatus yields false without uploading.
                        uploadingAvatarTask = new AsyncTask<Boolean, Integer, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Boolean... params) {
                                boolean success = false;
                                if (avatarStatus.equals("new")) {
                                    Act_Home pc = Act_Home.getInstance();
                                    if (pc != null)
                                        success = pc.getUploadingMethod();
                                    Log.d(TAG, success ? "success uploading" : "fail uploading");
                                }
                                return success;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // Dismissed first so that the progress dialog closes on both
                                // success and failure.
                                pDialog.dismiss();

                                super.onPostExecute(result);
                                // After a failed upload the screen stays open, so Update can be
                                // pressed again. Without a new avatar, the screen closes without
                                // setting a result.
                                if (avatarStatus.equals("new")) {
                                    if (result) {
                                        Act_EditProfile.this.setResult(RESULT_OK, returnIntent);
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                                            finishAfterTransition();
                                        else finish();
                                    } else
                                        Toast.makeText(Act_EditProfile.this, "fail update ava",
                                                Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                                        finishAfterTransition();
                                    else finish();
                                }
                            }
                        };
                        uploadingAvatarTask.execute();
                    } else {
                        // Uses the context field, which onCreate sets before initFunction runs. OK
                        // reopens the name dialog so the user can enter a name.
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage("Please provide your display name.")
                                .setIcon(R.drawable.icon_account)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                                        dName.show();
                                    }
                                })
                                .show();
                    }
                } else
                    Toast.makeText(Act_EditProfile.this, "No network connection!",
                            Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An existing avatar offers preview, replace and remove through the menu; with no avatar, the
     * tap goes straight to the picker.
     */
    private void onAvatarClicked() {
        if (hasAvatar) avatarMenu.show();
        else ImagePicker.chooseImage(this, null);
    }

    /**
     * Announces the status as the text of an available presence with priority 0. It is sent only
     * when online and the service exists; a NotConnectedException is printed and otherwise
     * ignored.
     */
    private void updateStatusToServer(String status) {
        Presence presence = new Presence(Presence.Type.available, status,
                0, Presence.Mode.available);
        if (XmppService.isOnlineToServer() &&
                XmppService.xmppCore.getXmppService() != null) {
            try { XmppService.xmppCore.getConnection().sendStanza(presence); }
            catch (SmackException.NotConnectedException e) { e.printStackTrace(); }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This feature request must be called before adding content!
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        // Binding must come before init, which writes to the bound views, and init must come
        // before initFunction, which creates dialogs from init's builders.
        ButterKnife.bind(this);
        context = this;
        init();
        initFunction();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // picked image goes to cropping, cropped avatar comes back
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 with RESULT_OK is taken as a picked image. Its Uri is handed to
        // Act_NewAvatar with the circular crop preset, under request code 12345.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            startActivityForResult(
                    new Intent(Act_EditProfile.this, Act_NewAvatar.class)
                            .putExtra("IMAGE_URI", imageUri)
                            .putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR),
                    12345);
        }

        // A result code of 12345 is taken as a finished crop whose bitmap is waiting in
        // AvatarReserver; it is shown and staged as a "new" avatar.
        if (resultCode == 12345) {
            accAvatar.setImageBitmap(AvatarReserver.getInstance().getAvatar());
            avatarStatus = "new";
            hasAvatar = true;
            hasAvatarModified = true;
        }
    }

    @Override
    public void onBackPressed() {
        // A change counts when a label's text differs from its snapshot or when the avatar was
        // touched; retyping the same name counts as unmodified.
        boolean modified = !accName.getText().toString().equals(oldName) ||
                !accStatus.getText().toString().equals(oldStatus);
        modified = modified | hasAvatarModified;

        if (!modified) {
            super.onBackPressed();
            // Clearing AvatarReserver drops any staged bitmap so that it is not picked up later.
            AvatarReserver.getInstance().setAvatar(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                finishAfterTransition();
            else finish();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("Discard changes ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes restores the saved avatar image and clears the staged bitmap
                            // before closing; nothing was written before Update, so there is
                            // nothing else to undo.
                            accAvatar.setImageBitmap(ImageCoder.loadUserAvatar());
                            AvatarReserver.getInstance().setAvatar(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                finishAfterTransition();
                            else finish();
                        }
                    })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the exit animation on every pause, not only on finish.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_left);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Clears the staged bitmap on destroy so that a crop does not outlive this screen.
        AvatarReserver.getInstance().setAvatar(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if ( v!= null &&
                (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the view's parent coordinates so it can be
            // compared with the view's bounds. For example, a view at screen x 100 with left 20
            // and a touch at rawX 50 gives x = -30, which is left of 20, so the keyboard hides.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }
}

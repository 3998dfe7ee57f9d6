/*
 * Shows an enlarged avatar full screen, with a name caption, for the user, a contact or a group.
 * On API 21 and above it uses the circular image view with CircleToRectTransition as the
 * shared-element enter and exit transition. Below API 21 it shows a plain image view instead. The
 * preview_from extra picks the image source: a chat room loads a cached big avatar, or shows the
 * small one and fetches a newer one in the background; a group detail uses a cached big avatar;
 * other sources use the bitmap held by AvatarReserver or the user's own stored avatar. The back
 * button and tapping the image both call onBackPressed, which finishes through
 * supportFinishAfterTransition.
 */
package com.draritor.ownNgobrol2.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import de.hdodenhof.circleimageview.CircleImageView;
import com.draritor.ownNgobrol2.ui.CircleToRectTransition;

public class Act_ImagePreview extends Act_Base {
    /**
     * Looked up on every API level but made visible only on API 21 and above.
     */
    private CircleImageView previewAvaCircle;
    /**
     * Assigned only below API 21 and stays null on newer devices, so every write to it is guarded
     * by the isMinVersionSupport check.
     */
    private ImageView previewAvaNormal;
    private String previewFrom;
    private String targetID;
    private String targetName;
    private boolean idIsGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Shared-element window transitions need API 21. The enter and exit transitions each get
        // their own instance, and both last 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CircleToRectTransition transition = new CircleToRectTransition();
            transition.setDuration(200);
            getWindow().setSharedElementEnterTransition(transition);
            getWindow().setSharedElementExitTransition(new CircleToRectTransition().setDuration(200));
            previewAvaCircle= (CircleImageView)findViewById(R.id.preview_ava_circle);
            previewAvaCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            previewAvaCircle.setTag("SECOND");
            previewAvaCircle.setVisibility(View.VISIBLE);
        }else {
            previewAvaCircle= (CircleImageView)findViewById(R.id.preview_ava_circle);
            previewAvaNormal= (ImageView)findViewById(R.id.preview_ava_normal);
            previewAvaNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            previewAvaNormal.setVisibility(View.VISIBLE);
        }

        previewFrom = getIntent().getStringExtra("preview_from");
        targetID = getIntent().getStringExtra("id");
        // Defaults to false, so an id sent without this extra is looked up as a contact.
        idIsGroup = getIntent().getBooleanExtra("id_is_group",false);
        // A missing "id" extra is treated as the user's own avatar. The own phone number
        // uses the stored profile name; other ids are looked up as a group or a contact.
        if(targetID == null || targetID.equals(Pref.getInstance().getPhone()))
            targetName = Pref.getInstance().getName();
        else {
            targetName = idIsGroup ? App.getContext().dbGroup.getGroupName(targetID)
                    : App.getContext().dbContact.getUsername(targetID);
        }

        TextView previewName = (TextView)findViewById(R.id.preview_name);
        de.hdodenhof.circleimageview.CircleImageView btnBack = (de.hdodenhof.circleimageview.CircleImageView)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // If the name is null or empty, setText is skipped and the caption keeps the text from the
        // layout.
        if(targetName != null && !targetName.equals("")){
            previewName.setText(targetName);
        }
        // Repeats the API 21 test from above and decides which of the two image views receives
        // each bitmap below.
        boolean isMinVersionSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? true : false;
        if(previewFrom != null){
            // A string switch throws on null, which is why the null check above is needed. A value
            // that matches no case sets no image.
            switch (previewFrom){
                case "chatroom":{
                    Log.d("WIW","From Act_Chatroom");
                    // When a cached big avatar is found, it is shown directly and no background
                    // fetch is started.
                    Bitmap bigAvaBmp = ImageCoder.loadBigAvatar(targetID);
                    if(bigAvaBmp != null){
                        if(isMinVersionSupport)
                            previewAvaCircle.setImageBitmap(bigAvaBmp);
                        else
                            previewAvaNormal.setImageBitmap(bigAvaBmp);
                    }else{
                        if(isMinVersionSupport)
                            previewAvaCircle.setImageBitmap(ImageCoder.loadSmallAvatar(targetID));
                        else
                            previewAvaNormal.setImageBitmap(ImageCoder.loadSmallAvatar(targetID));

                        // Show the small avatar first, then replace it with the synced one
                        new AsyncTask<Integer, Boolean, String>() {
                            @Override
                            protected String doInBackground(Integer... params) {
                                // Runs off the main thread. The returned string is passed to
                                // ImageCoder.decodeToBitmap on the main thread in onPostExecute.
                                return new SyncAvatar().getAvatar(targetID);
                            }
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // A null or empty result leaves the small avatar that is already
                                // shown.
                                if(s != null && s.length() > 0) {
                                    // isMinVersionSupport is read from the enclosing method
                                    // without a final modifier, so it must stay effectively final
                                    // for the anonymous class to compile.
                                    if(isMinVersionSupport)
                                        previewAvaCircle.setImageBitmap(ImageCoder.decodeToBitmap(s));
                                    else
                                        previewAvaNormal.setImageBitmap(ImageCoder.decodeToBitmap(s));
                                }
                            }
                        }.execute();
                    }
                    break;
                }
                case "detail_group":{
                    Log.d("WIW","From Detail Group");
                    // The cached file is checked for first and loaded only when it exists.
                    if(ImageCoder.bigAvatarExist(targetID)){
                        if(isMinVersionSupport)
                            previewAvaCircle.setImageBitmap(ImageCoder.loadBigAvatar(targetID));
                        else
                            previewAvaNormal.setImageBitmap(ImageCoder.loadBigAvatar(targetID));
                        Log.d("WIW","Big avatar group is exist.");
                    }else {
                        if(isMinVersionSupport)
                            previewAvaCircle.setImageBitmap(AvatarReserver.getInstance().getAvatar());
                        else
                            previewAvaNormal.setImageBitmap(ImageCoder.loadBigAvatar(targetID));
                        Log.d("WIW","Big avatar group is not exist !");
                    }
                    break;
                }
                case "new_group":{
                    Log.d("WIW","From Act_CreateGroup");
                    // Both paths show the bitmap currently held by the AvatarReserver singleton.
                    if(isMinVersionSupport)
                        previewAvaCircle.setImageBitmap(AvatarReserver.getInstance().getAvatar());
                    else
                        previewAvaNormal.setImageBitmap(AvatarReserver.getInstance().getAvatar());
                    break;
                }
            }
        }else{
            // Without preview_from, the avatar held by AvatarReserver is shown when changeAvatar
            // equals new or the id is missing; otherwise the user's own stored avatar is loaded.
            // For example, with no changeAvatar and the id of a contact, the user's own avatar is
            // still loaded.
            String changeAvatar = getIntent().getStringExtra("changeAvatar");
            if((changeAvatar != null && changeAvatar.equals("new")) || targetID == null){
                Bitmap avatar = AvatarReserver.getInstance().getAvatar();
                if(isMinVersionSupport)
                    previewAvaCircle.setImageBitmap(avatar);
                else
                    previewAvaNormal.setImageBitmap(avatar);
            }else{
                Bitmap bigAvaBmp = ImageCoder.loadUserAvatar();
                if(isMinVersionSupport)
                    previewAvaCircle.setImageBitmap(bigAvaBmp);
                else
                    previewAvaNormal.setImageBitmap(bigAvaBmp);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes with the reversed shared-element transition where it is available. The back
        // button and the image click both end up here.
        supportFinishAfterTransition();
    }
}

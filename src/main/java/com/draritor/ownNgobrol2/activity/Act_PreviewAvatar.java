/*
 * Shows one avatar full screen and picks which bitmap to show from the Intent extras. onCreate
 * binds the views and reads the id, name, official flag and preview_from code. It loads the big
 * avatar stored for the id, chooses a source for the code, and passes that bitmap to loadAvatar.
 * On Lollipop and newer, the circular view is shown and animated with CircleToRectTransition on
 * enter and exit; older versions show the plain image view instead. Tapping the preview or
 * pressing back reverses the transition and closes the screen.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import de.hdodenhof.circleimageview.CircleImageView;
import com.draritor.ownNgobrol2.ui.CircleToRectTransition;

public class Act_PreviewAvatar extends Act_Base {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.layout_image_preview) FrameLayout layoutPreviewAvatar;
    @Bind(R.id.preview_ava_circle) CircleImageView previewAvaCircle;
    @Bind(R.id.preview_ava_normal) ImageView previewAvaNormal;

    private String targetID;
    private Bitmap avatarBigSize;

    /**
     * Set in onCreate before any avatar is loaded. It decides which of the two image views gets
     * the bitmap and which one is made visible, so the two choices always match.
     */
    private boolean isTargetAPILollipopOrAbove;

    private void loadAvatar(Bitmap avatarBitmap){
        if(this.isTargetAPILollipopOrAbove){
            this.previewAvaCircle.setImageBitmap(avatarBitmap);
        }else{
            this.previewAvaNormal.setImageBitmap(avatarBitmap);
        }
    }

    /**
     * Uses the big avatar read in onCreate when one exists for targetID, and otherwise falls back
     * to the small stored avatar for that id.
     */
    private void loadContactAvatar(){
        if(ImageCoder.bigAvatarExist(this.targetID)){
            this.loadAvatar(this.avatarBigSize);
        }else{
            this.loadAvatar(ImageCoder.loadSmallAvatar(this.targetID));
        }
    }

    private void init(){
        this.previewAvaCircle.setTag("SECOND");
    }

    private void initFunction(){
        this.layoutPreviewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.previewAvaCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.previewAvaNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview_avatar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        init();
        initFunction();

        boolean isOfficial = getIntent().getBooleanExtra("official", false);
        targetID = getIntent().getStringExtra("id");

        String targetName = getIntent().getStringExtra("name");
        // A missing preview_from gives 0, which matches no case in the switch, so no bitmap is
        // loaded.
        int previewFrom = getIntent().getIntExtra("preview_from", 0);
        isTargetAPILollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        AvatarReserver ar = AvatarReserver.getInstance();
        Bitmap avatarData = ar.getAvatar();

        avatarBigSize = ImageCoder.loadBigAvatar(targetID);

        // A missing or empty name falls back to the fixed title.
        if(targetName != null && !targetName.equals("")){
            getSupportActionBar().setTitle(targetName);
        }else{
            getSupportActionBar().setTitle("Image Preview");
        }

        // Codes not listed load nothing and leave the view empty. For example, 103 with official
        // false and an id equal to the stored phone shows the user's own stored avatar, while any
        // other id goes through loadContactAvatar.
        switch (previewFrom){
            case 102:
                if(ImageCoder.bigAvatarExist(this.targetID)){
                    this.loadAvatar(this.avatarBigSize);
                }else{
                    this.loadAvatar(avatarData);
                }
                break;
            case 103:
                if(isOfficial){
                    this.loadAvatar(App.ICON_NGOBROL);
                }else{
                    if(this.targetID.equals(Pref.getInstance().getPhone())){
                        this.loadAvatar(ImageCoder.loadUserAvatar());
                    }else{
                        this.loadContactAvatar();
                    }
                }
                break;
            case 201:
                // Prefers the bitmap held in AvatarReserver and reads the user's stored avatar
                // only when none is held.
                if(ar.getAvatar() != null){
                    this.loadAvatar(ar.getAvatar());
                }else{
                    this.loadAvatar(ImageCoder.loadUserAvatar());
                }
                break;
            case 301:
                this.loadContactAvatar();
                break;
            case 401:
                this.loadAvatar(avatarData);
                break;
        }

        if(this.isTargetAPILollipopOrAbove){
            Transition transition = new CircleToRectTransition();
            transition.setDuration(150);
            getWindow().setSharedElementEnterTransition(transition);

            // Exit uses its own transition instance, also 150 ms long.
            transition = new CircleToRectTransition().setDuration(150);
            getWindow().setSharedElementExitTransition(transition);

            this.previewAvaCircle.setVisibility(View.VISIBLE);
        }else{
            this.previewAvaNormal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed(){
        // Finishing after the transition lets the shared-element exit animation run back to the
        // calling screen. All three click listeners route here as well.
        supportFinishAfterTransition();
    }
}

package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_CreateGroup;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Hosts Fragment_CreateGroup. The back key and the up arrow go to the fragment, which asks before
 * discarding a started group and then leaves through this activity's plain onBackPressed. A picked
 * image goes to Act_NewAvatar for a circular crop; the crop (result code 12345, the bitmap in
 * AvatarReserver) becomes the group avatar.
 */
public class Act_CreateGroup extends Act_Base {

    private Fragment_CreateGroup fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_base);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.new_group);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            fragment = new Fragment_CreateGroup();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            fragment = (Fragment_CreateGroup) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            fragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            fragment.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            startActivityForResult(
                    new Intent(Act_CreateGroup.this, Act_NewAvatar.class)
                            .putExtra("IMAGE_URI", imageUri)
                            .putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR),
                    12345);
        }

        if (resultCode == 12345 && fragment != null) {
            fragment.setGroupAvatar();
        }
    }
}

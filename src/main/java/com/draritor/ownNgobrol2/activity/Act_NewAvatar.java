package com.draritor.ownNgobrol2.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_NewAvatar;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.image.CropImageViewOptions;

/**
 * Crop screen for a picked image. Started for result with the extras "IMAGE_URI" (the picked
 * uri) and "LAYOUT_CROPPER" (a CropDemoPreset). Fragment_NewAvatar holds the cropper; on a
 * successful crop it leaves the bitmap in AvatarReserver and finishes with result code 12345.
 */
public class Act_NewAvatar extends AppCompatActivity {

    private Fragment_NewAvatar mCurrentFragment;
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    private Uri mImageUri;

    /**
     * Called by Fragment_NewAvatar.onAttach.
     */
    public void setCurrentFragment(Fragment_NewAvatar fragment) {
        mCurrentFragment = fragment;
    }

    /**
     * Called by Fragment_NewAvatar with the state its CropImageView was inflated with.
     */
    public void setCurrentOptions(CropImageViewOptions options) {
        mCropImageViewOptions = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_avatar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.new_avatar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageUri = getIntent().getParcelableExtra("IMAGE_URI");
        CropDemoPreset preset = getIntent().getParcelableExtra("LAYOUT_CROPPER");

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, Fragment_NewAvatar.newInstance(preset))
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's CropImageView exists once onStart has run, so the image is set here.
        if (mCurrentFragment != null && mImageUri != null) {
            mCurrentFragment.setImageUri(mImageUri);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_avatar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_crop_rotate:
                mCurrentFragment.onRotate();
                return true;
            case R.id.action_crop_done:
                mCurrentFragment.onCrop();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

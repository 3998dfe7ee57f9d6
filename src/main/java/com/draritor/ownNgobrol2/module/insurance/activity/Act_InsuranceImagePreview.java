package com.draritor.ownNgobrol2.module.insurance.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;

/**
 * Full-screen view of a photo picked for the policy registration. The "image" extra is the photo
 * as the Base64 text that was uploaded; "title" names the photo.
 */
public class Act_InsuranceImagePreview extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_image_preview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView imagePreview = (ImageView) findViewById(R.id.imagePreview);
        String image = getIntent().getStringExtra("image");
        // No photo (or one that does not decode) leaves the view empty.
        if (image != null && image.length() > 0) {
            Bitmap bitmap = ImageCoder.decodeToBitmap(image);
            if (bitmap != null) {
                imagePreview.setImageBitmap(bitmap);
            }
        }
    }
}

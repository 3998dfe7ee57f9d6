package com.draritor.ownNgobrol2.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;

import java.util.Locale;

/**
 * Location picker of the chat room's attachment panel. Maps are not rendered here: the user
 * enters the point as latitude and longitude with an optional place name, and "Kirim" sends it to
 * the open chat room as a location message, then closes.
 */
public class Act_Maps extends Act_Base {

    private EditText inputLatitude, inputLongitude, inputLocationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_send_location);

        inputLatitude = (EditText) findViewById(R.id.maps_latitude);
        inputLongitude = (EditText) findViewById(R.id.maps_longitude);
        inputLocationName = (EditText) findViewById(R.id.maps_location_name);
        Button btnSend = (Button) findViewById(R.id.maps_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
    }

    private void sendLocation() {
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(inputLatitude.getText().toString().trim());
            longitude = Double.parseDouble(inputLongitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.maps_invalid_point, Toast.LENGTH_SHORT).show();
            return;
        }
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            Toast.makeText(this, R.string.maps_invalid_point, Toast.LENGTH_SHORT).show();
            return;
        }

        String locationName = inputLocationName.getText().toString().trim();
        if (locationName.length() == 0) {
            locationName = String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        }

        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
        if (fragment == null) {
            Toast.makeText(this, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.sendLocation(latitude, longitude, locationName);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Plays one golf inspiration video with the YouTube Android Player API while showing an AppCompat
 * toolbar, title and description. onCreate reads a VideoItems extra, fills the texts and starts
 * player initialisation, and the player callback then cues the video by its id. The base class is
 * a plain YouTube activity, so the toolbar and support action bar go through an AppCompatDelegate,
 * which also needs this class as its AppCompatCallback. A share handler sends the video id as
 * plain text.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;

public class Act_Youtube_Player extends YouTubeBaseActivity
        implements
        YouTubePlayer.OnInitializedListener, AppCompatCallback {

    private AppCompatDelegate delegate;
    private YouTubePlayerView playerView;
    private GolfInspirationResponseItems.VideoItems videoItems;


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // YouTubeBaseActivity is not an AppCompatActivity, so the toolbar goes through a delegate
        delegate = AppCompatDelegate.create(this, this);
        // The delegate gets onCreate before setContentView, which is the order AppCompatDelegate
        // requires.
        delegate.onCreate(bundle);
        delegate.setContentView(R.layout.activity_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Golf Inspiration");
        // The activity must be started with a VideoItems under "video_items", because the title,
        // description and cue step all read it.
        videoItems = (GolfInspirationResponseItems.VideoItems) getIntent().getSerializableExtra("video_items");
        delegate.setSupportActionBar(toolbar);
        delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        // Initialisation is asynchronous, and its outcome arrives in onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        TextView textViewName = (TextView) findViewById(R.id.textViewName);
        TextView textViewDes = (TextView) findViewById(R.id.textViewDes);
        textViewName.setText(videoItems.title);
        textViewDes.setText(videoItems.description);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        Toast.makeText(this, "Failed to initialize Youtube Player",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // b is true when the player was restored from saved state, where it already holds its
        // video, so only a fresh player is cued. cueVideo loads the video without starting
        // playback.
        if (!b) {
            youTubePlayer.cueVideo(videoItems.video_id);
        }
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null lets the delegate start its own default action mode.
        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    /**
     * The method is public and takes a single View argument, the form an onClick attribute in the
     * layout needs.
     */
    public void share_btn_pressed(View v) {

        Intent my_intent = new Intent();

        my_intent.setAction(Intent.ACTION_SEND);

        my_intent.putExtra(Intent.EXTRA_TEXT,videoItems.video_id);

        // The subject is the title with "Share" appended directly, so "Drive Tips" gives "Drive
        // TipsShare".
        my_intent.putExtra(

                Intent.EXTRA_SUBJECT, videoItems.title+"Share"

        );

        my_intent.setType("text/plain");

        startActivity(Intent.createChooser(my_intent, "share"));


}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Unlike the other screens, the home case is not consumed: after going back, the item
        // still goes on to super.onOptionsItemSelected.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

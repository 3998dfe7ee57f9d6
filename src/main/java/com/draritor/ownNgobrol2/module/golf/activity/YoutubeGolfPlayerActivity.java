/*
 * Plays one golf inspiration video and marks it as read. onCreate reads the video's url, title,
 * description and id from the launching intent's extras. It attaches a toolbar through an
 * AppCompatDelegate, because YouTubeBaseActivity has no AppCompat support of its own. It then
 * starts player initialization, fills the two text views and writes status "read" for that id into
 * golf_inspiration_table. The player answers later through onInitializationSuccess or
 * onInitializationFailure, and only the success path cues url_video, which is already set by then.
 */
package com.draritor.ownNgobrol2.module.golf.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import com.draritor.ownNgobrol2.module.golf.utils.DbHandler;

/**
 * Implements AppCompatCallback so it can act as the callback for its own AppCompatDelegate, and
 * OnInitializedListener so it receives the player's initialization result.
 */
public class YoutubeGolfPlayerActivity extends YouTubeBaseActivity implements AppCompatCallback, YouTubePlayer.OnInitializedListener{
	 private AppCompatDelegate delegate;
	 private YouTubePlayerView playerView;
	 String url_video;
	 String title_video;
	 String desc_video;
	 /**
	  * Matched against video_id in the status update; getInt leaves it 0 when ID_VIDEO is absent,
	  * and it also stays 0 when there are no extras at all.
	  */
	 int id_video_inspiration; //id_tabel video
	 /**
	  * Column that onCreate sets to the value "read".
	  */
	 private String KEY_STATUS = "status";
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // The delegate must be created and given onCreate before setContentView and
	        // setSupportActionBar go through it.
	        delegate = AppCompatDelegate.create(this, this);
	        delegate.onCreate(savedInstanceState);
	        delegate.setContentView(R.layout.activity_player);
	        
	        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	        toolbar.setTitle("Golf Inspiration");
	        
	        Bundle data = getIntent().getExtras();
	        // Without extras the three strings stay null and the id stays 0; the text views then
	        // show empty text and the update targets video_id "0".
	        if (data != null) 
	        {
	        	url_video = data.getString("URL_VIDEO");
	        	title_video = data.getString("TITLE_VIDEO");
	        	desc_video = data.getString("DESC_VIDEO");
	        	
	        	//id of video
	        	id_video_inspiration = data.getInt("ID_VIDEO");
	        }

	        // The toolbar becomes the action bar only through the delegate, and the next line
	        // depends on getSupportActionBar being non-null after this call.
	        delegate.setSupportActionBar(toolbar);
	        delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        
	        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
	        // Initialization finishes asynchronously in one of the two OnInitializedListener
	        // callbacks on this activity.
	        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
	        
	        TextView text_title = (TextView) findViewById(R.id.textViewName);
	        TextView text_desc = (TextView) findViewById(R.id.textViewDes);
	        
	        text_title.setText(title_video);
	        text_desc.setText(desc_video);
	        
	        //update status read
	        DbHandler db = new DbHandler(this);
	    	SQLiteDatabase mDb = db.getWritableDatabase();
	    	ContentValues cv = new ContentValues();
	    	cv.put(KEY_STATUS, "read");
	    	// Runs on every onCreate, including recreation after a configuration change; writing
	    	// the same status again leaves the row as it was, and the database is closed right
	    	// after this single update.
	    	mDb.update("golf_inspiration_table", cv, "video_id = ?", new String[]{String.valueOf(id_video_inspiration)});
            mDb.close();
	    }
	    
	  @Override
	  public void onSupportActionModeFinished(ActionMode mode) {

	  }

	  @Override
	  public void onSupportActionModeStarted(ActionMode mode) {

	  }
	  
	  @Nullable
	  @Override
	  public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
	      // Returning null lets the delegate create its own action mode.
	      return null;
	  }
	  
	    @Override
	    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
	        Toast.makeText(this, "Failed to initialize Youtube Player", Toast.LENGTH_LONG).show();
	    }

	 
	    @Override
	    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
	        // A restored player already holds its video, so cueing again is skipped; cueVideo
	        // loads the video without starting playback.
	        if (!wasRestored) {
	            player.cueVideo(url_video);
	        }
	    }

	    
	    /**
	     * Click handler that takes a View so a layout can bind it; it sends url_video as plain
	     * text through a chooser, with the title followed by "Share" as the subject.
	     */
	    public void share_btn_pressed(View v)
	    {
	    	Intent sendIntent = new Intent();
	    	sendIntent.setAction(Intent.ACTION_SEND);
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, url_video);
	    	sendIntent.putExtra(Intent.EXTRA_SUBJECT, title_video + "Share");
	    	sendIntent.setType("text/plain");
	    	startActivity(Intent.createChooser(sendIntent, "share"));
	    }
	    
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back
	        // key, and the call still falls through to super.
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

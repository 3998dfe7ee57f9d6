// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player
// API, never published to a Maven registry): the Activity a YouTubePlayerView lives in. The
// stand-in player needs no lifecycle hooks, so it is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

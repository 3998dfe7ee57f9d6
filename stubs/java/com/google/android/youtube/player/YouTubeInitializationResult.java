// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
// Player API): why a player could not be initialised. The stand-in player always initialises, so
// it never reports one; the type is what OnInitializedListener.onInitializationFailure takes.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}

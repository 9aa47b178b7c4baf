package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the API is a jar no registry
 * serves). A plain Activity: the stand-in player needs no lifecycle hand-over.
 */
public class YouTubeBaseActivity extends Activity {
}

package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (no registry serves the
 * API). Only the result the stand-in player reports: no YouTube app on this machine. No error
 * dialogs.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}

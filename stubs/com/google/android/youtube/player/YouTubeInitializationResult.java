/*
 * Stand-in for the YouTube Android Player API, which no registry serves: the results that a
 * failed initialisation reports.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    /**
     * Only two values; the real enum has more failure reasons.
     */
    SERVICE_MISSING
}

/*
 * Stand-in for the YouTube Android Player API, which no registry serves: a fragment whose
 * player plays nothing and shows the id of the video it was cued with as text.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView videoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoText = new TextView(inflater.getContext());
        return videoText;
    }

    /** Hands the listener a new, not restored, player. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Ignores the key and answers at once; the real fragment checks with the YouTube service
        // and may report failure.
        listener.onInitializationSuccess(this, videoId -> videoText.setText(videoId), false);
    }
}

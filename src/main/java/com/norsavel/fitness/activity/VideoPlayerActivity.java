/*
 * Plays one exercise video in a full-screen YouTube player fragment. onCreate stores the context,
 * hides the action bar and sets the fullscreen window flag before initializing the player. The
 * fragment is initialized with the API key from AppState. Once it is ready, it cues the value
 * stored under AppState.videoUrlKey in the launching intent.
 */
package com.norsavel.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.fitness.AppState;
import com.norsavel.fitness.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

public class VideoPlayerActivity extends AppCompatActivity {
    YouTubePlayerFragment playerFragment;
    Context context;
    public void initPlayer(){
        final Intent intent = getIntent();
        // The fragment is found through the platform fragment manager because
        // YouTubePlayerFragment is a platform fragment, not a support one.
        playerFragment=(YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtubeFragment);
        playerFragment.initialize(AppState.youtubeApiKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
              // A restored player keeps its own video. Only a fresh player is cued.
              if(!wasRestored){
                    // cueVideo loads the video without starting playback.
                    youTubePlayer.cueVideo(intent.getStringExtra(AppState.videoUrlKey));
              }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Every failure reason shows this same toast; the result is not inspected.
                Toast.makeText(context,"Please Update Your Youtube Application", Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // The context is set before initPlayer, because the failure callback needs it for the
        // toast.
        context=this;
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         initPlayer();
    }
}

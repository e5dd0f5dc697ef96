/*
 * Plays the shared MainActivity.currentVideo in a title-less fullscreen window with a media
 * controller. It resumes from the position VideoActivity saved and loads an AdMob interstitial
 * that is shown at most once, when playback completes. Back saves the position and returns to
 * VideoActivity without clearing the video, while a player error or a missing video goes to
 * MainActivity and clears it. onPause and onResume save and restore the position as VideoActivity
 * does.
 */
package com.vallaria.aflam_anim;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class VideoFullscreenActivity extends AppCompatActivity {

    private VideoView videoView;
    private InterstitialAd interstitialAd;
    private boolean interstitialShown = false;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Clearing currentVideo makes both player screens send the user straight to MainActivity if
     * opened again without a new selection.
     */
    private void returnToMain() {
        MainActivity.currentVideo = null;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * currentVideo is left as it is, so VideoActivity reopens the same video at the position just
     * saved.
     */
    private void openVideoActivity() {
        startActivity(new Intent(this, VideoActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the only effect of back is this handoff to VideoActivity.
        if (videoView != null) {
            MainActivity.currentVideo.setPosition(videoView.getCurrentPosition());
        }
        openVideoActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide action bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title-less and fullscreen requests come first, because a window feature requested
        // after setContentView throws an exception.
        setContentView(R.layout.activity_video_fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = findViewById(R.id.vvPlayer);

        if (MainActivity.currentVideo != null) {
            try {
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(Uri.parse(MainActivity.currentVideo.getPath()));
                videoView.requestFocus();

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true keeps MediaPlayer from also calling the completion
                        // listener.
                        videoView.stopPlayback();
                        Toast.makeText(VideoFullscreenActivity.this,
                                getString(R.string.video_player_error_online),
                                Toast.LENGTH_SHORT).show();
                        returnToMain();
                        return true;
                    }
                });
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (MainActivity.currentVideo != null) {
                            // Seeks to the position VideoActivity saved before switching here, so
                            // playback continues rather than restarting.
                            videoView.seekTo(MainActivity.currentVideo.getPosition());
                            videoView.start();
                        }
                    }
                });

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At most one interstitial per instance; a completion that comes before
                        // the ad has loaded shows nothing and leaves a later completion free to
                        // try again.
                        if (!interstitialShown) {
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                interstitialShown = true;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Toast.makeText(VideoFullscreenActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        }else
            returnToMain();

        if (!"YOUR_ADMOB_INTERSTITIAL_ID".equals("")) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
            AdRequest adRequest;
            // npa set to 1 requests non-personalized ads only for an EEA or unknown location with
            // a NON_PERSONALIZED status; otherwise the request is plain.
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED){
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else {
                adRequest = new AdRequest.Builder()
                        .build();
            }
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (MainActivity.currentVideo != null && videoView != null) {
            // Saved before pausing so onResume, or VideoActivity after back, can seek to it.
            MainActivity.currentVideo.setPosition(videoView.getCurrentPosition());
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.currentVideo != null && videoView != null) {
            // resume playing
            if (MainActivity.currentVideo.getPosition() != 0) {
                // A saved position of 0 skips this, leaving the first start to onPrepared.
                videoView.seekTo(MainActivity.currentVideo.getPosition());
                videoView.start();
            }
        }
    }
}

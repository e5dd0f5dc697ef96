/*
 * Plays the video held in the static MainActivity.currentVideo with a media controller, shows its
 * title and optional comment text, and loads an AdMob interstitial and banner. The playback
 * position lives in that shared object: onPause and the fullscreen button write it, and onPrepared
 * and onResume seek back to it, which is how playback carries over to and from
 * VideoFullscreenActivity. Leaving for MainActivity, by back or after a player error, clears
 * currentVideo. The interstitial is shown at most once per instance, when playback completes, and
 * the comment text size toggles between two sizes kept in preferences.
 */
package com.vallaria.aflam_anim;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.vallaria.aflam_anim.util.AppPreferences;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener {

    private VideoView videoView;
    private ImageButton fullscreenButton, formatButton;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private AppPreferences prefs;
    /**
     * Set after the first interstitial display, so later completions, for example after a replay,
     * show no further ad.
     */
    private boolean interstitialShown = false;
    /**
     * Sized in onCreate from the stored preference and resized by the format button.
     */
    private TextView contentText;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Adds a smart banner to containerAds and requests it under the same non-personalized rule as
     * the interstitial; the container becomes visible only in onAdLoaded, and the other callbacks
     * just defer to the base class.
     */
    private void loadBannerAd() {
        RelativeLayout container = findViewById(R.id.containerAds);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        container.addView(adView);
        AdRequest adRequest;
        if (ConsentInformation.getInstance(VideoActivity.this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(VideoActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }else {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, then openMainActivity starts MainActivity
        // and clears the shared video.
        super.onBackPressed();
        openMainActivity();
    }

    private void openMainActivity() {
        // Cleared so that either player screen opened later without a new selection returns
        // straight to MainActivity.
        MainActivity.currentVideo = null;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == fullscreenButton) {
            if (videoView != null) {
                // Saves the position so the fullscreen screen's onPrepared resumes from it; finish
                // leaves only one player screen open.
                MainActivity.currentVideo.setPosition(videoView.getCurrentPosition());
            }
            startActivity(new Intent(this, VideoFullscreenActivity.class));
            finish();
        } else if (v == formatButton) {
            // Toggles between 18 and 22 sp and stores the choice, which onCreate applies the next
            // time this screen opens.
            if (prefs.isLargeText()) {
                prefs.setLargeText(false);
                contentText.setTextSize(18);
            } else {
                prefs.setLargeText(true);
                contentText.setTextSize(22);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Keeps the screen from turning off while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = new AppPreferences(this);

        // UI references
        videoView = findViewById(R.id.vvPlayer);
        fullscreenButton = findViewById(R.id.ibFullscreen);
        formatButton = findViewById(R.id.ibFormat);
        final Toolbar appToolbar = findViewById(R.id.toolbar);
        contentText = findViewById(R.id.tvContent);
        final TextView titleText = findViewById(R.id.tvTitle);

        setSupportActionBar(appToolbar);

        // Listeners and the player are set up only when a video was selected.
        if (MainActivity.currentVideo != null) {
            // listener
            fullscreenButton.setOnClickListener(this);
            formatButton.setOnClickListener(this);

            // set title
            titleText.setText(MainActivity.currentVideo.getTitle());

            // format text
            if (prefs.isLargeText())
                contentText.setTextSize(22);
            else
                contentText.setTextSize(18);

            // A null or empty comment hides the text view instead of leaving a blank area.
            if (MainActivity.currentVideo.getComment() != null && !MainActivity.currentVideo.getComment().equals(""))
                contentText.setText(MainActivity.currentVideo.getComment());
            else
                contentText.setVisibility(View.GONE);

            try {
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                // The path is parsed as a URI, so it may name a remote or a local source.
                videoView.setVideoURI(Uri.parse(MainActivity.currentVideo.getPath()));
                videoView.requestFocus();

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener; the user is told and sent back to
                        // MainActivity.
                        videoView.stopPlayback();
                        Toast.makeText(VideoActivity.this, getString(R.string.video_player_error_online), Toast.LENGTH_SHORT).show();
                        openMainActivity();
                        return true;
                    }
                });

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Guards against currentVideo being cleared before preparation finishes;
                        // otherwise playback starts at the saved position.
                        if (MainActivity.currentVideo != null) {
                            videoView.seekTo(MainActivity.currentVideo.getPosition());
                            videoView.start();
                        }
                    }
                });

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!interstitialShown) {
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                interstitialShown = true;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Toast.makeText(VideoActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without a selected video there is nothing to play, so the screen goes back to
            // MainActivity.
            openMainActivity();
        }

        if (!"YOUR_ADMOB_INTERSTITIAL_ID".equals("")) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
            AdRequest adRequest;
            // Uses the same non-personalized rule as the splash screen: npa is 1 only for an EEA
            // or unknown location with a NON_PERSONALIZED status.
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

        if (!"YOUR_ADMOB_BANNER_ID".equals(""))
            loadBannerAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (MainActivity.currentVideo != null && videoView != null) {
            // The position is saved before pausing so that onResume here, or onPrepared in the
            // next player screen, can seek back to it.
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

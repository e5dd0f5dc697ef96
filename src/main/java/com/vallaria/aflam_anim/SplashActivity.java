/*
 * Shows the launch screen. It counts launches and checks whether the package name matches a
 * reversed literal to mark the build as original or not. Only for an original build, it loads a
 * rotating Facebook interstitial, an AdMob interstitial and a Facebook banner. The three image
 * buttons animate in whenever the window gains focus, and all route through onClick: start opens
 * MainActivity and may then show an interstitial, send opens a share dialog, and legal reopens the
 * consent form built by showConsentForm. onCreate also opens that form when consent is still
 * unknown, and onDestroy releases the Facebook ads.
 */
package com.vallaria.aflam_anim;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaria.aflam_anim.config.TestDeviceIds;
import com.vallaria.aflam_anim.util.AppPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it keeps its value in the process beyond this activity instance; onCreate sets it
     * from the package-name check, and onClick reads it to decide whether start opens MainActivity
     * or only shows a toast.
     */
    public static boolean originalVersion = false;
    /**
     * Persists the launch count and the Facebook interstitial rotation index between launches;
     * created in onCreate before anything reads it.
     */
    private AppPreferences prefs;
    private static boolean launched = false;
    /**
     * Assigned in onCreate and told apart by identity in onClick; the bounce animator scales and
     * fades all three together.
     */
    private ImageButton startButton, sendButton, legalButton;
    /**
     * Created and loaded in onCreate only for an original build; onClick checks it for null and
     * for a finished load before showing it.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    /**
     * Built with the placement id picked by the rotation in onCreate; onClick shows it on even
     * launch counts, once it has loaded.
     */
    private InterstitialAd fbInterstitialAd;
    private AdView fbBannerAd;
    /**
     * Kept in a field so the load callback can call show on the same form it just loaded.
     */
    private ConsentForm consentForm;

    static {
        // Runs once when the class is loaded, before any instance inflates its layout, so vector
        // drawables referenced from resources work with the compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Load and show the consent form
     */

    private void showConsentForm(){
        // Builds a form offering both personalized and non-personalized ads, then loads it; it is
        // shown only from the load callback, so a failed load shows nothing, and the closed,
        // opened and error callbacks do nothing here.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/policy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The listener refers to the consentForm field, so the field must be assigned before any
        // callback runs; the builder call completes before consentForm.load() below is reached.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Starts the load that ends in onConsentFormLoaded.
        consentForm.load();
    }

    /**
     * Check if device is connected to internet
     *
     * @return true if connected otherwise false
     */
    private boolean isNetworkConnected() {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline, as does a network that exists but is not yet connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Launch MainActivity
     */
    private void openMainActivity() {
        // finish removes the splash screen from the back stack, so back in MainActivity does not
        // return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    ValueAnimator createFadeAnimator() {
        // Runs from 0 to 1, but its update listener makes no changes, so when played after the
        // bounce it changes nothing on screen for its duration.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        return animator;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    ValueAnimator createBounceAnimator() {
        // The bounce interpolator reshapes the fraction, and that fraction drives scale and alpha
        // of all three buttons at once: each grows from invisible at 0 to full size and opacity at
        // 1, dipping back in bounces before settling.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startButton.setScaleX(animation.getAnimatedFraction());
                startButton.setScaleY(animation.getAnimatedFraction());
                startButton.setAlpha(animation.getAnimatedFraction());

                sendButton.setScaleX(animation.getAnimatedFraction());
                sendButton.setScaleY(animation.getAnimatedFraction());
                sendButton.setAlpha(animation.getAnimatedFraction());

                legalButton.setScaleX(animation.getAnimatedFraction());
                legalButton.setScaleY(animation.getAnimatedFraction());
                legalButton.setAlpha(animation.getAnimatedFraction());
            }
        });
        return animator;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // Non-original builds only get a toast; original builds always open MainActivity, and
            // only when online also try an interstitial.
            if (originalVersion) {
                if (isNetworkConnected()) {
                    openMainActivity();
                    // onCreate already incremented the count, so even counts try Facebook and odd
                    // ones AdMob; for example, the fourth launch tries Facebook and the fifth
                    // AdMob. An ad that has not finished loading is skipped, not waited for.
                    if (prefs.getLaunchCount() % 2 == 0) {
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())
                            fbInterstitialAd.show();
                    } else {
                        if (admobInterstitialAd != null) {
                            if (admobInterstitialAd.isLoaded()) {
                                admobInterstitialAd.show();
                            }
                        }
                    }
                } else
                    openMainActivity();
            } else {
                Toast.makeText(SplashActivity.this, getString(R.string.fake_version), Toast.LENGTH_SHORT).show();
            }
        } else if (v == sendButton) {
            // Not cancelable, so back and outside touches leave it open; only the exit and confirm
            // buttons dismiss it. The transparent window background removes the default dialog
            // frame behind the layout.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_send);

            Button btnExit = dialog.findViewById(R.id.btnExit);
            Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the store link as plain text through a chooser, so the user picks the
                    // receiving app every time.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.vallaria.aflam_anim");
                    final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.send_title));

                    startActivity(chooserIntent);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else if (v == legalButton) {
            // The form is offered only when the consent library places the request in the EEA or
            // cannot tell; anywhere else a toast is shown instead.
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                showConsentForm();
            }else{
                Toast.makeText(SplashActivity.this, getString(R.string.gdpr_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hide action bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title-less and fullscreen window requests come before setContentView, because
        // requesting a window feature after the content is set throws an exception.
        setContentView(R.layout.activity_splash);

        prefs = new AppPreferences(this);
        // Incremented on every onCreate; onClick reads it to alternate between the two
        // interstitial networks.
        prefs.setLaunchCount(prefs.getLaunchCount() + 1);

        // MobileAds gets the application context so initialization is not tied to this activity.
        if (!"YOUR_ADMOB_APP_ID".equals(""))
            // admob initialize
            MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        //UI references
        final TextView copyrightText = findViewById(R.id.tvCopyright);
        startButton = findViewById(R.id.ibStart);
        sendButton = findViewById(R.id.ibSend);
        legalButton = findViewById(R.id.ibLegal);

        //set listener
        legalButton.setOnClickListener(this);
        // All three buttons share this activity's onClick.
        startButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        //check version type
        if (new StringBuilder("mina_malfaamicmoc").reverse().toString().equalsIgnoreCase(getApplicationContext().getPackageName().replace(".", ""))) {
            // Reached only when the package name with its dots removed equals the reversed
            // literal, ignoring case; any other package name takes the else branch.
            originalVersion = true;
            final String copyright = String.format(getString(R.string.copyright), getString(R.string.app_name) + " " + getString(R.string.version) + " 5.0");
            copyrightText.setText(String.format("%s ( %s )", copyright, getString(R.string.original_version)));
        } else {
            // Reset explicitly because the field is static and could still hold an earlier value
            // in the same process.
            originalVersion = false;
            final String copyright = String.format(getString(R.string.copyright), getString(R.string.app_name) + " " + getString(R.string.version) + " 5.0");
            copyrightText.setText(String.format("%s ( %s )", copyright, getString(R.string.fake_version)));
        }

        // Ads are requested only for an original build; otherwise all three ad fields stay null.
        if (originalVersion) {
            if (!"YOUR_FB_INTERSTITIAL_ID_1".equals("") &&
                    !"YOUR_FB_INTERSTITIAL_ID_2".equals("") &&
                    !"YOUR_FB_INTERSTITIAL_ID_3".equals("") &&
                    !"YOUR_FB_INTERSTITIAL_ID_3".equals("") &&
                    !"YOUR_FB_INTERSTITIAL_ID_3".equals("")) {
                // fb interstitial ads
                // rotate between three types of interstitial ads
                switch (prefs.getInterstitialIndex()) {
                    // The stored index advances on each launch. Any value outside 2 to 5 uses the
                    // first id and stores 2; then 2 goes to 3, 3 to 4, 4 to 5, and 5 back to 1, so
                    // the cycle repeats every five launches. The value read picks this launch's
                    // placement.
                    case 2:
                        prefs.setInterstitialIndex(3);
                        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_2");
                        break;
                    case 3:
                        prefs.setInterstitialIndex(4);
                        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_3");
                        break;
                    case 4:
                        prefs.setInterstitialIndex(5);
                        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_3");
                        break;
                    case 5:
                        prefs.setInterstitialIndex(1);
                        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_3");
                        break;
                    default:
                        prefs.setInterstitialIndex(2);
                        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_1");
                        break;
                }
                // Copies the configured ids into a list for AdSettings.addTestDevices, which takes
                // a collection.
                List<String> testDevices = new ArrayList<>();
                for (int i = 0; i < TestDeviceIds.IDS.length; i++) {
                    testDevices.add(TestDeviceIds.IDS[i]);
                }
                AdSettings.addTestDevices(testDevices);

                // Load the ad
                fbInterstitialAd.loadAd();
            }

            if (!"YOUR_ADMOB_INTERSTITIAL_ID".equals("")) {
                // admob interstitial ads
                admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                admobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
                AdRequest adRequest;
                // npa set to 1 in the AdMob adapter extras requests non-personalized ads. It is
                // sent only when the location is EEA or unknown and the stored status is
                // NON_PERSONALIZED, so a PERSONALIZED or UNKNOWN status gets a plain request.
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
                admobInterstitialAd.loadAd(adRequest);
            }

            if (!"YOUR_FB_BANNER_ID".equals("")) {
                // fb Banner ads
                final RelativeLayout containerAds = findViewById(R.id.containerAds);
                // The container is made visible only in onAdLoaded, so after a failed load it
                // stays as the layout defined it.
                fbBannerAd = new AdView(this, "YOUR_FB_BANNER_ID", AdSize.BANNER_HEIGHT_50);
                containerAds.addView(fbBannerAd);
                List<String> testDevices = new ArrayList<>();
                for (int i = 0; i < TestDeviceIds.IDS.length; i++) {
                    testDevices.add(TestDeviceIds.IDS[i]);
                }
                AdSettings.addTestDevices(testDevices);
                fbBannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        containerAds.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbBannerAd.loadAd();
            }
        }
        // show consent Form
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.UNKNOWN){
            // Runs for every build, original or not, so a user in the EEA or an unknown location
            // sees the form on each launch while the status stays UNKNOWN.
            showConsentForm();
        }
    }

    @Override
    protected void onDestroy() {
        // Each is null when its ad block did not run, such as when the package-name check failed.
        if (fbBannerAd != null)
            fbBannerAd.destroy();
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus comes back whenever a dialog such as the share dialog closes, so the buttons
        // replay their entrance from zero each time; the SDK check matches the JELLY_BEAN target
        // of the animator helpers.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            ValueAnimator animator = createBounceAnimator();
            ValueAnimator fadeAnim = createFadeAnimator();

            animator.setDuration(800);
            fadeAnim.setDuration(1000);

            AnimatorSet set = new AnimatorSet();

            // The bounce plays for 800 ms, and the fade then runs for 1000 ms, 1800 ms in total.
            set.playSequentially(animator, fadeAnim);
            set.start();
        }
    }
}

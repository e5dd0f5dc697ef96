package com.vallaria.aflam_anim;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.vallaria.aflam_anim.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getInstance returns one shared instance whatever context it is given, so this is the same
     * object the activity reads.
     */
    private final ConsentInformation consent = ConsentInformation.getInstance(app);

    @Before
    public void setUp() {
        // Static state outlives a single test, so each test begins with consent applying, status
        // UNKNOWN and no form shown, whatever an earlier test set.
        consent.setInEeaOrUnknown(true);
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        ConsentForm.shownCount = 0;
    }

    private SplashActivity start() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // Setup drives create, start and resume; idling the main looper then runs whatever they
        // posted before the caller asserts.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void openingCountsTheLaunchWritesTheCopyrightAndAnimatesTheButtons() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        assertEquals(1, new AppPreferences(app).getLaunchCount());
        String copyright = app.getString(R.string.copyright, "Aflam Anim " + app.getString(R.string.version) + " 5.0");
        assertEquals(copyright + " ( " + app.getString(R.string.fake_version) + " )", ((TextView) activity.findViewById(R.id.tvCopyright)).getText().toString());

        View start = activity.findViewById(R.id.ibStart), legal = activity.findViewById(R.id.ibLegal);
        // Moving both buttons away from their rest values first proves that the focus change
        // animates them back to 1; two seconds of looper time lets the animations end.
        start.setAlpha(0);
        legal.setScaleX(0);
        controller.windowFocusChanged(true);
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, start.getAlpha(), 0.01);
        assertEquals(1, legal.getScaleX(), 0.01);

        // The count lives in preferences, so this second opening raises it from 1 to 2.
        start();
        assertEquals(2, new AppPreferences(app).getLaunchCount());
    }

    @Test
    public void startIsRefusedWhileTheVersionCheckFails() {
        SplashActivity activity = start();
        activity.findViewById(R.id.ibStart).performClick();

        assertEquals(app.getString(R.string.fake_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sendSharesTheStoreLinkThroughAChooser() {
        SplashActivity activity = start();
        activity.findViewById(R.id.ibSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exit closes the dialog without sharing; the next dialog's Confirm starts a chooser
        // wrapping a plain-text ACTION_SEND that carries the store link.
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.ibSend).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.vallaria.aflam_anim", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void legalShowsTheConsentFormOnlyWhereConsentApplies() {
        // A known status keeps the form from showing at launch, so the single showing counted
        // comes from the Legal click.
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        SplashActivity activity = start();
        activity.findViewById(R.id.ibLegal).performClick();
        assertEquals(1, ConsentForm.shownCount);

        // Outside the EEA the click shows no form, the count stays at 1, and a gdpr_error toast
        // appears instead.
        consent.setInEeaOrUnknown(false);
        activity.findViewById(R.id.ibLegal).performClick();
        assertEquals(1, ConsentForm.shownCount);
        assertEquals(app.getString(R.string.gdpr_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consentFormIsShownOnOpeningUntilAStatusIsKnown() {
        // With status UNKNOWN from setUp, the first launch shows the form once; after a status is
        // set, a second launch leaves the count at 1.
        start();
        assertEquals(1, ConsentForm.shownCount);

        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        start();
        assertEquals(1, ConsentForm.shownCount);
    }
}

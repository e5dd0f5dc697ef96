/*
 * Robolectric tests of VideoActivity and VideoFullscreenActivity. Both screens take their video
 * from the static MainActivity.currentVideo, and the VideoItem's position carries the playback
 * point between screens and across pause and resume. Back and player errors return to MainActivity
 * with currentVideo cleared, and a missing video sends either screen there. Interstitial showings
 * are counted in the static InterstitialAd.SHOWN, and the text size choice persists in
 * AppPreferences. The shadow player never prepares or completes by itself, so the tests call its
 * stored listeners directly.
 */
package com.vallaria.aflam_anim;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;
import com.vallaria.aflam_anim.model.VideoItem;
import com.vallaria.aflam_anim.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private static final String PATH = "android.resource://com.vallaria.aflam_anim/raw/intro";
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoItem video;

    @Before
    public void setUp() {
        video = new VideoItem();
        video.setTitle("Intro");
        video.setComment("The opening.");
        video.setPath(PATH);
        // The activities read this static field during setup, so a fresh video goes in before any
        // is built. Clearing SHOWN keeps counts from leaking between tests.
        MainActivity.currentVideo = video;
        InterstitialAd.SHOWN.clear();
    }

    private static VideoView player(Activity activity) {
        return activity.findViewById(R.id.vvPlayer);
    }

    private static ShadowVideoView shadowPlayer(Activity activity) {
        return shadowOf(player(activity));
    }

    private static String started(Activity activity) {
        // Returns the target class name of the next intent the activity started; each call
        // consumes one queued intent.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static float textSize(Activity activity) {
        TextView content = activity.findViewById(R.id.tvContent);
        // Dividing pixels by scaledDensity turns the size back into sp, so the assertions compare
        // plain values such as 18 and 22 whatever the display density.
        return content.getTextSize() / content.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void playShowsTheVideoAndStartsAtTheSavedPosition() {
        // A saved position of 4000 ms must be where playback begins once the player reports that
        // it is prepared.
        video.setPosition(4000);
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);

        assertEquals("Intro", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("The opening.", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(18, textSize(activity), 0.01);
        ShadowVideoView player = shadowPlayer(activity);
        assertEquals(PATH, player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(4000, player(activity).getCurrentPosition());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Two completions give one showing. InterstitialAd.show records only while loaded and then
        // clears that flag, so the second completion finds no loaded ad.
        player.getOnCompletionListener().onCompletion(null);
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(1, InterstitialAd.SHOWN.size());
    }

    @Test
    public void emptyTextIsHidden() {
        // An empty comment hides the text view entirely rather than leaving a blank area.
        video.setComment("");
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tvContent).getVisibility());
    }

    @Test
    public void playerErrorReturnsToTheMainScreen() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        // Any error callback is enough: the online-error toast appears, MainActivity starts, the
        // video is cleared and this screen finishes.
        shadowPlayer(activity).getOnErrorListener().onError(null, 1, 0);

        assertEquals(app.getString(R.string.video_player_error_online), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(activity));
        assertNull(MainActivity.currentVideo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formatButtonTogglesTheTextSizeAndKeepsIt() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        // Each click flips between 18 and 22 sp and saves the choice, which is why a newly built
        // activity opens at the same size.
        activity.findViewById(R.id.ibFormat).performClick();
        assertEquals(22, textSize(activity), 0.01);
        assertTrue(new AppPreferences(app).isLargeText());

        assertEquals(22, textSize(Robolectric.setupActivity(VideoActivity.class)), 0.01);

        activity.findViewById(R.id.ibFormat).performClick();
        assertEquals(18, textSize(activity), 0.01);
        assertEquals(18, textSize(Robolectric.setupActivity(VideoActivity.class)), 0.01);
    }

    @Test
    public void fullscreenPlaysFromTheSamePositionAndBackReturnsThere() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        // The position is copied from the player into the video item before the fullscreen screen
        // starts, so 7000 ms survives the switch.
        player(activity).seekTo(7000);
        activity.findViewById(R.id.ibFullscreen).performClick();
        assertEquals(7000, video.getPosition());
        assertEquals(VideoFullscreenActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        VideoFullscreenActivity fullscreen = Robolectric.setupActivity(VideoFullscreenActivity.class);
        ShadowVideoView player = shadowPlayer(fullscreen);
        assertEquals(PATH, player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(7000, player(fullscreen).getCurrentPosition());
        // Back in fullscreen saves the new position of 9000 ms and returns to VideoActivity, which
        // resumes there and starts playing.
        player(fullscreen).seekTo(9000);
        fullscreen.onBackPressed();
        assertEquals(9000, video.getPosition());
        assertEquals(VideoActivity.class.getName(), started(fullscreen));

        VideoActivity back = Robolectric.setupActivity(VideoActivity.class);
        assertEquals(9000, player(back).getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowPlayer(back).getCurrentVideoState());
    }

    @Test
    public void backReturnsToTheMainScreenWithNoVideo() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        // Back ends the video session: MainActivity starts and currentVideo is cleared.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(activity));
        assertNull(MainActivity.currentVideo);
    }

    @Test
    public void eitherPlayerWithoutAVideoReturnsToTheMainScreen() {
        // With no video to show, each screen starts MainActivity and is already finishing once
        // setup returns.
        MainActivity.currentVideo = null;
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        VideoFullscreenActivity fullscreen = Robolectric.setupActivity(VideoFullscreenActivity.class);
        assertEquals(MainActivity.class.getName(), started(fullscreen));
        assertTrue(fullscreen.isFinishing());
    }

    @Test
    public void pauseAndResumeKeepThePosition() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoView player = player(controller.get());
        player.seekTo(3000);
        // Pausing saves 3000 ms into the video item and pauses the player. The seek to 0 then
        // loses the player's position, and resume restores it from the item before starting again.
        controller.pause();
        assertEquals(3000, video.getPosition());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());

        player.seekTo(0);
        controller.resume();
        assertEquals(3000, player.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }
}

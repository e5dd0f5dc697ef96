/*
 * Robolectric tests of MainActivity that drive it through its real layouts and check its effects.
 * Each test resets the activity's static state and the SHOWN lists of both InterstitialAd classes,
 * and serves the more-apps JSON from a local HttpServer on a free port. start builds a fully
 * set-up activity with no apps address, while startWithApps points the address at the server and
 * waits for the reply. Tests then tap rows, buttons and dialogs, and assert on the shared static
 * lists, stored preferences, toasts, started intents and DownloadManager requests.
 */
package com.vallaria.aflam_anim;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallaria.aflam_anim.config.TestDeviceIds;
import com.vallaria.aflam_anim.model.VideoItem;
import com.vallaria.aflam_anim.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of store page links; handleStoreLinks registers a resolver for this prefix followed
     * by a package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * status and body are read by the server handler on each request, so a test sets them before
     * the reply is sent; requests counts hits on /apps.json.
     */
    private int status = 200;
    private String body = "[]";
    private int requests = 0;
    /**
     * Kept so a test can drive the rest of the lifecycle, as backOpensTheSplashScreen does with
     * pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // MainActivity keeps its lists, its download manager and its flags in statics that outlive
        // one activity, so without this reset a test would see the previous test's videos or apps,
        // or would skip its fetch.
        MainActivity.apps.clear();
        MainActivity.downloadManager = null;
        // These two flags are set through reflection rather than by direct access.
        setStatic("appsLoaded", false);
        setStatic("adTurn", true);
        // Each InterstitialAd class records the placement ids it has shown in a static list;
        // clearing it lets the tests compare exact lists.
        com.facebook.ads.InterstitialAd.SHOWN.clear();
        com.google.android.gms.ads.InterstitialAd.SHOWN.clear();
        // An empty address means start makes no request and hides the section; only startWithApps
        // sets a real one.
        TestDeviceIds.appsUrl = "";
        // Port 0 lets the system choose a free port, which startWithApps reads back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/apps.json", exchange -> {
            // Counts every request, so a test can prove that a later launch reused the earlier
            // reply.
            requests++;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count rather than the string length, so
            // non-ASCII text in a body is sent whole.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void setStatic(String name, boolean value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    private void start() {
        // setup runs create, start, resume and visible; the idle afterwards runs work the activity
        // posted on the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void startWithApps(String json) throws Exception {
        body = json;
        MainActivity.apps.clear();
        setStatic("appsLoaded", false);
        TestDeviceIds.appsUrl = "http://localhost:" + server.getAddress().getPort() + "/apps.json";
        // Built only as far as create, so the marker below is set before the remaining lifecycle
        // steps and before any reply is delivered on the looper.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        // Neither shown nor hidden until the reply says which.
        appsContainer().setVisibility(View.INVISIBLE);
        controller.start().resume().visible();
        // Polls up to 50 times, about 5 s, until the activity has set the container to VISIBLE or
        // GONE; the reply is handled off the main thread first, so both a looper idle and a real
        // sleep are needed each round.
        for (int i = 0; i < 50 && appsContainer().getVisibility() == View.INVISIBLE; i++) {
            idle();
            sleep();
        }
        // A last idle runs any work posted in the same pass as the visibility change.
        idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Turns the checked exception into a test failure, so the helper's callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private View row(int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this line throw; rows off screen have to be scrolled to first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position, int button) {
        row(R.id.rvVideo, position).findViewById(button).performClick();
        // The idle runs anything the activity posted in response to the click, such as a toast,
        // dialog or list update.
        idle();
    }

    private boolean shows(int position, int button) {
        return row(R.id.rvVideo, position).findViewById(button).getVisibility() == View.VISIBLE;
    }

    private View appsContainer() {
        return activity.findViewById(R.id.containerApps);
    }

    private static File localCopy(String name) {
        // The folder the app downloads into, Documents/<folderName> in public external storage;
        // this only builds the path, and createLocalCopy also creates the file.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/" + TestDeviceIds.folderName), name);
    }

    private static File createLocalCopy(String name) throws Exception {
        File copy = localCopy(name);
        // mkdirs returns false when the folder already exists, hence the isDirectory check;
        // createNewFile must return true, so a leftover file with the same name fails the test.
        assertTrue(copy.getParentFile().mkdirs() || copy.getParentFile().isDirectory());
        assertTrue(copy.createNewFile());
        return copy;
    }

    private void disconnect() {
        // With no active network the app's connectivity check sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void handleStoreLinks() {
        // Registers a resolving activity for the app's own store page and for one listed app, so
        // opening those links succeeds; before this call the tests expect the error toast instead.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.vallaria.aflam_anim"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.vallaria.anime_quiz")), info);
    }

    /**
     * Grants the permission the app asks for before downloading; the throwaway request enqueued
     * below stays in place, which is why cancelRemovesThePendingDownload expects one request left
     * after cancelling.
     */
    private void allowDownloads() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric numbers downloads from 0, a device from 1; the app takes 0 for none.
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse("https://host.example/first")));
    }

    /**
     * Shadow that remembers the last cursor returned by query, so a test can check that the app
     * closed it after handling a completion broadcast.
     */
    @Implements(DownloadManager.class)
    public static class CursorKeepingDownloadManager extends ShadowDownloadManager {
        static Cursor lastCursor;

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return lastCursor = super.query(query);
        }
    }

    private String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A short screen, so not every row is laid out at once: the list must have restored the stored
     * position 2, and row 0 is only reached after scrolling back.
     */
    @Test
    @Config(qualifiers = "h240dp")
    public void videoListComesFromTheArraysWithLocalCopiesAsDownloaded() throws Exception {
        new AppPreferences(app).setLastPosition(2);
        // A file named after the second video's name and extension in the download folder makes
        // the app list that video as downloaded, with its path pointing at the file.
        File copy = createLocalCopy("forest_spirit.mp4");
        start();

        // The three entries are a remote video, one with a local copy and one bundled as a raw
        // resource; the bundled one counts as downloaded and plays from its android.resource
        // address.
        VideoItem remote = MainActivity.videos.get(0), copied = MainActivity.videos.get(1), bundled = MainActivity.videos.get(2);
        assertEquals(3, MainActivity.videos.size());
        assertTrue(remote.isOnline());
        assertFalse(remote.isDownloaded());
        assertEquals("sky_castle", remote.getName());
        assertEquals("mp4", remote.getExtension());
        assertEquals(remote.getSource(), remote.getPath());
        assertTrue(copied.isDownloaded());
        assertEquals(copy.getPath(), copied.getPath());
        assertFalse(bundled.isOnline());
        assertEquals("android.resource://com.vallaria.aflam_anim/raw/intro", bundled.getPath());

        RecyclerView list = activity.findViewById(R.id.rvVideo);
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        assertTrue(shows(2, R.id.btnDelete));
        list.scrollToPosition(0);
        idle();

        assertEquals("Sky Castle", ((TextView) row(R.id.rvVideo, 0).findViewById(R.id.tvVideoTitle)).getText().toString());
        assertTrue(shows(0, R.id.btnDownload));
        assertFalse(shows(0, R.id.btnDelete));
        assertTrue(shows(1, R.id.btnDelete));
        assertFalse(shows(1, R.id.btnDownload));
        // The apps address is empty from setUp, so the more-apps section is hidden.
        assertEquals(View.GONE, appsContainer().getVisibility());
    }

    @Test
    public void watchOpensThePlayerAndAlternatesInterstitials() {
        start();
        // Watch on the bundled video needs no network; it sets currentVideo, starts the player,
        // closes the list and stores the row position and a watch count of 1.
        tap(2, R.id.btnWatch);

        assertEquals(MainActivity.videos.get(2), MainActivity.currentVideo);
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AppPreferences preferences = new AppPreferences(app);
        assertEquals(2, preferences.getLastPosition());
        assertEquals(1, preferences.getWatchCount());
        assertEquals(Arrays.asList("YOUR_FACEBOOK_PLACEMENT_ID_1"), com.facebook.ads.InterstitialAd.SHOWN);

        // A fresh activity still shares the static turn flag, so the second watch shows the other
        // network's interstitial, and the first network's list keeps its single entry.
        start();
        tap(0, R.id.btnWatch);
        assertEquals(Arrays.asList("ca-app-pub-0000000000000000/0000000001"), com.google.android.gms.ads.InterstitialAd.SHOWN);
        assertEquals(1, com.facebook.ads.InterstitialAd.SHOWN.size());
        assertEquals(2, preferences.getWatchCount());
    }

    @Test
    public void facebookPlacementRotatesWithTheStoredIndex() {
        AppPreferences preferences = new AppPreferences(app);
        preferences.setAdIndex(2);
        start();
        assertEquals(3, preferences.getAdIndex());
        tap(2, R.id.btnWatch);
        assertEquals(Arrays.asList("YOUR_FACEBOOK_PLACEMENT_ID_2"), com.facebook.ads.InterstitialAd.SHOWN);

        preferences.setAdIndex(5);
        start();
        assertEquals(1, preferences.getAdIndex());
    }

    @Test
    public void remoteVideoWithoutNetworkIsNotOpened() {
        // With no network, a remote video is refused with a toast, no activity is started and the
        // list stays open.
        disconnect();
        start();
        tap(0, R.id.btnWatch);

        assertEquals(app.getString(R.string.video_player_error_online), latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadWithoutPermissionAsksForIt() {
        // No permission is granted here, so Download shows a snackbar whose action requests
        // WRITE_EXTERNAL_STORAGE, and nothing is queued.
        start();
        tap(0, R.id.btnDownload);

        View snackbarText = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(snackbarText);
        assertEquals(app.getString(R.string.permission_storage_ask), ((TextView) snackbarText).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(0, MainActivity.videos.get(0).getDownloadId());
    }

    @Test
    @Config(shadows = CursorKeepingDownloadManager.class)
    public void downloadEnqueuesTheFileAndCompletionMarksItDownloaded() {
        allowDownloads();
        start();
        tap(0, R.id.btnDownload);

        VideoItem video = MainActivity.videos.get(0);
        long id = video.getDownloadId();
        assertTrue(id != 0);
        ShadowDownloadManager manager = shadowOf(MainActivity.downloadManager);
        DownloadManager.Request request = manager.getRequest(id);
        assertEquals(Uri.parse(video.getSource()), shadowOf(request).getUri());
        // The destination is Documents/AflamAnim/<name>.<extension>, the same place localCopy
        // builds.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Documents/AflamAnim/sky_castle.mp4"));
        assertEquals(app.getString(R.string.loading_file, "Sky Castle"), latestToast());
        assertTrue(shows(0, R.id.btnCancel));
        assertFalse(shows(0, R.id.btnDownload));

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertTrue(CursorKeepingDownloadManager.lastCursor.isClosed());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertTrue(CursorKeepingDownloadManager.lastCursor.isClosed());

        assertTrue(video.isDownloaded());
        assertEquals(0, video.getDownloadId());
        assertEquals(localCopy("sky_castle.mp4").getPath(), video.getPath());
        assertEquals(app.getString(R.string.loading_end, "Sky Castle"), latestToast());
        assertTrue(shows(0, R.id.btnDelete));
    }

    @Test
    public void downloadWithoutNetworkSaysSo() {
        // Permission is granted but there is no network, so the app toasts instead of queueing a
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        disconnect();
        start();
        tap(0, R.id.btnDownload);

        assertEquals(app.getString(R.string.video_player_error_download), latestToast());
        assertEquals(0, MainActivity.videos.get(0).getDownloadId());
    }

    @Test
    public void cancelRemovesThePendingDownload() {
        allowDownloads();
        start();
        // Download then Cancel on the same row should leave no id, show the cancel toast and put
        // the Download button back.
        tap(1, R.id.btnDownload);
        tap(1, R.id.btnCancel);

        assertEquals(1, shadowOf(MainActivity.downloadManager).getRequestCount());
        assertEquals(0, MainActivity.videos.get(1).getDownloadId());
        assertEquals(app.getString(R.string.cancel_download_file, "Forest Spirit"), latestToast());
        assertTrue(shows(1, R.id.btnDownload));
        assertFalse(shows(1, R.id.btnCancel));
    }

    @Test
    public void deleteRemovesADownloadedFileAfterConfirmation() throws Exception {
        // The copy is made before start, so the first video is listed as downloaded and shows
        // Delete.
        File copy = createLocalCopy("sky_castle.mp4");
        start();
        tap(0, R.id.btnDelete);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.confirm_delet_file, "Sky Castle"), ((TextView) dialog.findViewById(R.id.tvConfirm)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();
        idle();

        // Confirming deletes the file, closes the dialog, toasts success and resets the path to
        // the source, bringing Download back.
        assertFalse(copy.exists());
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.file_removed_with_success), latestToast());
        VideoItem video = MainActivity.videos.get(0);
        assertFalse(video.isDownloaded());
        assertEquals(video.getSource(), video.getPath());
        assertTrue(shows(0, R.id.btnDownload));
    }

    @Test
    public void deleteOfABundledVideoFailsAndExitKeepsTheFile() {
        start();
        // The bundled video has no file to delete, so confirming gives the error toast and it
        // stays downloaded; Exit only closes the dialog.
        tap(2, R.id.btnDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(app.getString(R.string.error), latestToast());
        assertTrue(MainActivity.videos.get(2).isDownloaded());

        tap(2, R.id.btnDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreAppsListsCompleteAppsThatAreNotInstalled() throws Exception {
        // Of three entries, the installed package is left out and the one with an empty title is
        // dropped, so one row remains.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.vallaria.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        startWithApps("["
                + "{\"title\":\"Anime Quiz\",\"description\":\"Answer\",\"image\":\"http://localhost:1/q.png\",\"package\":\"com.vallaria.anime_quiz\"},"
                + "{\"title\":\"\",\"description\":\"No title\",\"image\":\"http://localhost:1/e.png\",\"package\":\"com.vallaria.empty\"},"
                + "{\"title\":\"Installed\",\"description\":\"Here\",\"image\":\"http://localhost:1/i.png\",\"package\":\"com.vallaria.installed\"}]");

        assertEquals(1, MainActivity.apps.size());
        assertEquals(View.VISIBLE, appsContainer().getVisibility());
        assertEquals("Anime Quiz", ((TextView) row(R.id.rvApps, 0).findViewById(R.id.tvAppTitle)).getText().toString());

        // A tap opens an install dialog with the logo and the description followed by the install
        // message; confirming shows the error toast until store links resolve, then opens the
        // listed app's store page.
        row(R.id.rvApps, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.ivLogo)).getDrawable());
        assertEquals("Answer\n\n" + app.getString(R.string.install_app_message), ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(app.getString(R.string.error), latestToast());
        assertFalse(dialog.isShowing());

        handleStoreLinks();
        row(R.id.rvApps, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(STORE + "com.vallaria.anime_quiz", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once a reply has arrived, the list is shown again without a new request.
        start();
        // start leaves the address pointing at the server, so a request count that stays at 1
        // shows the earlier reply was reused.
        assertEquals(View.VISIBLE, appsContainer().getVisibility());
        assertEquals(1, requests);
    }

    @Test
    public void moreAppsHiddenOnErrorEmptyResultOrMissingKey() throws Exception {
        // Three replies that each hide the section: an HTTP 500, an empty array, and an array
        // where one entry has no package; in the last case the valid entry is still kept in apps.
        status = 500;
        startWithApps("[]");
        assertEquals(View.GONE, appsContainer().getVisibility());

        status = 200;
        startWithApps("[]");
        assertEquals(View.GONE, appsContainer().getVisibility());

        startWithApps("[{\"title\":\"A\",\"description\":\"B\",\"image\":\"C\",\"package\":\"com.vallaria.a\"},{\"title\":\"No package\"}]");
        assertEquals(View.GONE, appsContainer().getVisibility());
        assertEquals(1, MainActivity.apps.size());
    }

    @Test
    public void rateDialogAnimatesStarsAndOpensTheStorePage() {
        // The floating button opens a rating dialog with its star animation running; confirming
        // shows the error toast until the store link resolves, then opens the app's own page and
        // closes; Exit just closes it.
        start();
        activity.findViewById(R.id.fab).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.vote_message, "Aflam Anim"), ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(((AnimationDrawable) ((ImageView) dialog.findViewById(R.id.ivStars)).getDrawable()).isRunning());
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(app.getString(R.string.error), latestToast());

        handleStoreLinks();
        activity.findViewById(R.id.fab).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(STORE + "com.vallaria.aflam_anim", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.fab).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOpensTheSplashScreen() {
        // Back starts the splash screen and finishes the list; after destroy no receiver for
        // download completion may remain registered.
        start();
        activity.onBackPressed();

        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }
}

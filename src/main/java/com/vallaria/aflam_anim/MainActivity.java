/*
 * Shows a list of videos built from string-array resources and lets the user watch, download,
 * cancel or delete each one, alongside a list of promoted apps fetched as JSON and banner and
 * interstitial ads. onCreate builds the video list into static fields and wires both adapters,
 * whose row and button callbacks come back into this class. It also registers a receiver for
 * finished downloads. Each VideoItem carries its own download state: a nonzero download id marks a
 * DownloadManager job that has not been reset yet, and downloaded plus a local path mark a file
 * under the public Documents folder. onResume and the receiver reconcile that state with the disk.
 * Static fields keep the lists, the chosen video and the ad alternation across activity instances,
 * since watching finishes this activity and back restarts the splash screen.
 */
package com.vallaria.aflam_anim;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.vallaria.aflam_anim.adapter.AppsAdapter;
import com.vallaria.aflam_anim.adapter.VideoAdapter;
import com.vallaria.aflam_anim.application.StarterApplication;
import com.vallaria.aflam_anim.config.TestDeviceIds;
import com.vallaria.aflam_anim.model.AppItem;
import com.vallaria.aflam_anim.model.VideoItem;
import com.vallaria.aflam_anim.util.AppPreferences;
import com.vallaria.aflam_anim.util.ImageLoader;
import com.facebook.ads.AdSettings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both adapters: app rows report to onAppClick, and video rows report
 * binds to onItemBound and button taps to onVideoButtonClick.
 */
public class MainActivity extends AppCompatActivity implements AppsAdapter.Listener, VideoAdapter.Listener, VideoAdapter.ButtonListener {
    /**
     * Static so the fetched app list survives recreation of the activity; together with appsLoaded
     * it lets onCreate show the list again without another request. Entries are only ever
     * appended, never cleared.
     */
    public static ArrayList<AppItem> apps = new ArrayList<>();
    /**
     * Positions passed by VideoAdapter index directly into this list, and the download receiver
     * searches it by download id, so all of them must see the same instance.
     */
    public static ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * The chosen video reaches VideoActivity through this static reference rather than through an
     * intent extra.
     */
    public static VideoItem currentVideo;
    /**
     * Assigned only in startDownload. The receiver and the cancel button do nothing while it is
     * still null, that is, before the first download started in this process.
     */
    public static DownloadManager downloadManager;

    /**
     * Set on any successful response, even one that fails to parse, and never reset. An error
     * response leaves it false, so the next onCreate requests the list again.
     */
    private static boolean appsLoaded = false;
    /**
     * Static so the Facebook/AdMob alternation in showInterstitialAd carries on across activity
     * instances instead of restarting with Facebook on every creation.
     */
    private static boolean adTurn = true;
    private VideoAdapter videoAdapter;
    private LinearLayoutManager videoLayoutManager;
    private AppsAdapter appsAdapter;
    private AppPreferences preferences;
    private RelativeLayout appsContainer, mainContainer;
    private AdView adView;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private InterstitialAd adMobInterstitial;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources. It runs once, when
        // the class is loaded, before any layout of this activity is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Enqueues a download of the video source into the public Documents directory under
     * folderName, named name.extension, so loadVideos and onResume later look for exactly this
     * file. The returned id is stored in the VideoItem and is what the completion receiver matches
     * on. It also fills the static DownloadManager that the receiver and the cancel branch rely
     * on.
     */
    private long startDownload(VideoItem video) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(video.getSource());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(video.getTitle());
        request.setDescription(String.format(getString(R.string.loading_file), video.getTitle()));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, TestDeviceIds.folderName + File.separator + video.getName() + "." + video.getExtension());
        return downloadManager.enqueue(request);
    }

    /**
     * Builds one VideoItem per entry of video_files. Titles, images and comments come from
     * parallel arrays, but only when those arrays have the same length as video_files. Online
     * sources are split into a name and an extension and checked against the download folder. All
     * other sources are treated as raw resources already on the device.
     */
    private ArrayList<VideoItem> loadVideos(Context context) {
        ArrayList<VideoItem> videoItems = new ArrayList<>();
        String[] videoFiles = getResources().getStringArray(R.array.video_files),
                videoTitles = getResources().getStringArray(R.array.video_titles),
                videoImages = getResources().getStringArray(R.array.video_images),
                videoComments = getResources().getStringArray(R.array.video_comments);

        for (int i = 0; i < videoFiles.length; i++) {
            VideoItem video = new VideoItem();
            video.setSource(videoFiles[i]);

            // Any source that contains http anywhere, in any letter case, counts as online, not
            // only sources that start with it.
            if (video.getSource().toLowerCase().contains("http")) {
                video.setOnline(true);
                video.setExtension(video.getSource().substring(video.getSource().lastIndexOf(".") + 1));
                video.setName(video.getSource().substring(video.getSource().lastIndexOf("/") + 1)
                        .replace("." + video.getExtension(), ""));

                // Must resolve to the same path that startDownload writes to; otherwise a finished
                // download would not be recognised on the next launch.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + TestDeviceIds.folderName + File.separator), video.getName() + "." + video.getExtension());

                if (file.exists()) {
                    video.setDownloaded(true);
                    // Uri.fromFile(...).getPath() yields the plain filesystem path, which
                    // deleteVideo later hands to File.
                    video.setPath(Uri.fromFile(file).getPath());
                } else {
                    video.setPath(video.getSource());
                }

            } else {
                // A non-http entry names a file in res/raw and is addressed through an
                // android.resource URI. It is marked offline and downloaded, so the watch check
                // lets it through without a network.
                video.setPath("android.resource://" + getPackageName() + "/raw/" + video.getSource());
                video.setOnline(false);
                video.setDownloaded(true);
            }

            // Example: with three files but only two titles the lengths differ, so all three items
            // get the fallback. The item at index 2 becomes the title_audio_if_null text followed
            // by 3.
            if (videoFiles.length == videoTitles.length && videoTitles[i] != null && !videoTitles[i].equals(""))
                video.setTitle(videoTitles[i]);
            else
                video.setTitle(String.format("%s %s", context.getString(R.string.title_audio_if_null), (i + 1)));

            // Unlike the title, the image and the comment have no fallback and stay unset when
            // missing or empty.
            if (videoFiles.length == videoImages.length && videoImages[i] != null && !videoImages[i].equals(""))
                video.setImage(videoImages[i]);

            if (videoFiles.length == videoComments.length && videoComments[i] != null && !videoComments[i].equals(""))
                video.setComment(videoComments[i]);


            videoItems.add(video);
        }

        return videoItems;
    }

    /**
     * Deletes the file at the video's current path. On success the item returns to its online
     * state: not downloaded, download id 0, and the path pointing back at the source URL. If
     * File.delete returns false the item is left unchanged and only an error toast appears.
     */
    private void deleteVideo(int position) {
        File fileToDelete = new File(videos.get(position).getPath());
        if (fileToDelete.delete()) {
            Toast.makeText(MainActivity.this, getString(R.string.file_removed_with_success), Toast.LENGTH_SHORT).show();
            videos.get(position).setDownloaded(false);
            videos.get(position).setDownloadId(0);
            videos.get(position).setPath(videos.get(position).getSource());

            if (videoAdapter != null)
                videoAdapter.notifyItemChanged(position);
        } else
            Toast.makeText(MainActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when there is an active network that reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Probes the package manager for the package, where NameNotFoundException means it is not
     * installed. A null name returns false without a lookup.
     */
    private boolean isPackageInstalled(String packagename) {
        if (packagename != null) {
            PackageManager pm = getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Shown when a download is attempted without storage permission. The OK action requests
     * WRITE_EXTERNAL_STORAGE with request code 1001. onRequestPermissionsResult ignores the
     * answer, so the download only starts when the user taps download again.
     */
    private void showStoragePermissionSnackbar() {
        Snackbar snackbar = Snackbar.make(mainContainer, R.string.permission_storage_ask, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                    }
                }).setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_color));

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_bg));
        // Reaches into the Snackbar's own text view through the design library id to recolour it
        // and allow up to five lines for the longer permission message.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.snackbar_text_color));
        textView.setMaxLines(5);
        snackbar.show();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fetches the promoted-app list through the application's shared Volley queue. Volley delivers
     * both callbacks on the main thread, which is why they can change views directly.
     */
    private void loadApps() {
        JsonArrayRequest webRequest = new JsonArrayRequest(TestDeviceIds.appsUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Set before parsing, so even a malformed response counts as loaded and is
                        // not requested again in this process.
                        appsLoaded = true;
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                // Each element must be an object with title, description, image
                                // and package keys. A missing key throws JSONException, which ends
                                // the loop; items added so far stay in the list, but the container
                                // is hidden.
                                JSONObject object = (JSONObject) response.get(i);
                                AppItem appItem = new AppItem();
                                appItem.setTitle(object.getString("title"));
                                appItem.setDescription(object.getString("description"));
                                appItem.setImage(object.getString("image"));
                                appItem.setPackageName(object.getString("package"));

                                // An item is skipped if any of its fields is empty or if its
                                // package is already installed on this device.
                                if (!appItem.getTitle().equals("") && !appItem.getDescription().equals("") && !appItem.getPackageName().equals("") && !appItem.getImage().equals("") && !isPackageInstalled(appItem.getPackageName()))
                                    apps.add(appItem);
                            }

                            if (apps.size() > 0) {
                                appsContainer.setVisibility(View.VISIBLE);
                                appsAdapter.notifyDataSetChanged();
                            } else
                                appsContainer.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            appsContainer.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // appsLoaded stays false on this path, so the next onCreate retries the
                        // request.
                        appsContainer.setVisibility(View.GONE);
                    }
                }
        );

        StarterApplication.getInstance().addToRequestQueue(webRequest);
    }

    /**
     * Alternates networks on each call: a true adTurn tries the Facebook interstitial and a false
     * one tries AdMob, and the flag flips either way. If the chosen network's ad has not loaded
     * yet, nothing is shown, but that turn is still used up. Example: starting from true, calls 1,
     * 2 and 3 try Facebook, AdMob, then Facebook.
     */
    private void showInterstitialAd() {
        if (preferences.getWatchCount() % 1 == 0) {
            if (adTurn) {
                adTurn = false;
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                    facebookInterstitial.show();

            } else {
                adTurn = true;
                if (adMobInterstitial != null && adMobInterstitial.isLoaded())
                    adMobInterstitial.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier activity; it launches the splash screen anew and
        // closes this one.
        startActivity(new Intent(MainActivity.this, SplashActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The preferences hold the last watched position, the watch count and the ad placement
        // index, all read or written further down.
        preferences = new AppPreferences(this);

        appsContainer = findViewById(R.id.containerApps);
        RecyclerView appsRecycler = findViewById(R.id.rvApps);
        mainContainer = findViewById(R.id.containerMain);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        RecyclerView videoRecycler = findViewById(R.id.rvVideo);
        FloatingActionButton fab = findViewById(R.id.fab);

        // The floating button opens a rating dialog that names the app and, on confirm, opens its
        // store listing.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_vote);
                TextView tvContent = dialog.findViewById(R.id.tvContent);
                final Button btnExit = dialog.findViewById(R.id.btnExit);
                final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
                final ImageView ivStars = dialog.findViewById(R.id.ivStars);
                ivStars.setImageResource(R.drawable.stars_list);
                // The stars drawable is a frame animation. It is started from onShow because an
                // AnimationDrawable does not run before its view is attached to a visible window.
                final AnimationDrawable frameAnim = (AnimationDrawable) ivStars.getDrawable();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        frameAnim.start();
                    }
                });

                tvContent.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String packageName = "com.vallaria.aflam_anim";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

                        // The link opens only if some activity resolves the VIEW intent, so
                        // startActivity is never called without a handler; otherwise an error
                        // toast appears.
                        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                            startActivity(intent);
                        else
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        tvTitle.setText(getString(R.string.label_main));
        setSupportActionBar(toolbar);

        // The static list is rebuilt from resources on every onCreate, and onResume then corrects
        // the download state. currentVideo is taken from this list before VideoActivity starts.
        videos = loadVideos(this);
        videoRecycler.setHasFixedSize(false);
        videoAdapter = new VideoAdapter(videos, this);
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.setListener(this);
        videoAdapter.setButtonListener(this);
        videoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        videoRecycler.setLayoutManager(videoLayoutManager);
        // Scrolls back to the row the user last chose to watch, which onVideoButtonClick saves
        // before starting VideoActivity.
        videoLayoutManager.scrollToPosition(preferences.getLastPosition());

        if (!"ca-app-pub-0000000000000000/0000000001".equals("")) {
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            AdRequest adRequest;

            // A user in the EEA or at an unknown location who consented only to non-personalized
            // ads gets a request carrying npa=1. Everyone else gets a plain request.
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else
                adRequest = new AdRequest.Builder().build();

            adMobInterstitial.loadAd(adRequest);
        }

        if (!"YOUR_FACEBOOK_PLACEMENT_ID_1".equals("") && !"YOUR_FACEBOOK_PLACEMENT_ID_2".equals("") && !"YOUR_FACEBOOK_PLACEMENT_ID_3".equals("") && !"YOUR_FACEBOOK_PLACEMENT_ID_3".equals("") && !"YOUR_FACEBOOK_PLACEMENT_ID_3".equals("")) {
            // rotate through the Facebook placements on each launch
            switch (preferences.getAdIndex()) {
                // Trace of the rotation: a stored index of 2 loads the second placement and saves
                // 3. Indexes 3, 4 and 5 load the third placement and save 4, 5 and 1. Any other
                // value, including 1, loads the first placement and saves 2. Across launches the
                // saved value therefore cycles through 2, 3, 4, 5, 1.
                case 2:
                    preferences.setAdIndex(3);
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID_2");
                    break;

                case 3:
                    preferences.setAdIndex(4);
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID_3");
                    break;

                case 4:
                    preferences.setAdIndex(5);
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID_3");
                    break;

                case 5:
                    preferences.setAdIndex(1);
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID_3");
                    break;

                default:
                    preferences.setAdIndex(2);
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID_1");
                    break;
            }

            // Registers the configured test device ids with the Facebook SDK before loading, so
            // those devices receive test ads.
            List<String> testDevices = new ArrayList<>();
            testDevices.addAll(Arrays.asList(TestDeviceIds.IDS));
            AdSettings.addTestDevices(testDevices);
            facebookInterstitial.loadAd();
        }

        if (!"ca-app-pub-0000000000000000/0000000002".equals("")) {
            final RelativeLayout adContainer = findViewById(R.id.containerAds);
            // The banner is created in code and added to containerAds. SMART_BANNER sizes it to
            // the screen width.
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            adView.setAdSize(AdSize.SMART_BANNER);
            adContainer.addView(adView);
            AdRequest adRequest;

            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else
                adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

            // The container is hidden when loading fails and shown again once an ad loads or
            // opens, so no empty strip stays on screen.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
        }

        // An empty appsUrl turns the promoted-app section off. Otherwise the adapter is bound to
        // the static list, which is fetched only on the first creation; later creations just show
        // what was kept, if anything.
        if (!TestDeviceIds.appsUrl.equals("")) {
            appsRecycler.setHasFixedSize(true);
            appsAdapter = new AppsAdapter(apps, this);
            appsRecycler.setAdapter(appsAdapter);
            appsAdapter.setListener(this);
            appsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            if (!appsLoaded)
                loadApps();
            else if (apps.size() > 0) {
                appsContainer.setVisibility(View.VISIBLE);
                appsAdapter.notifyDataSetChanged();
            }

        } else
            appsContainer.setVisibility(View.GONE);

        // Receives every DownloadManager completion broadcast; the receiver itself picks out the
        // ids held by this list. It is unregistered in onDestroy to match this call.
        if (downloadReceiver != null)
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onItemBound(int position, View view) {
    }

    @Override
    public void onDestroy() {
        // Releases the banner and the Facebook interstitial along with the activity, then
        // unregisters the receiver added in onCreate.
        if (adView != null)
            adView.destroy();

        if (facebookInterstitial != null)
            facebookInterstitial.destroy();

        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        // Reconciles each online video with the disk whenever the screen returns, for example
        // after a download finished or a file was removed meanwhile. With id 0 and the file
        // present, the item becomes downloaded with the local path. A nonzero id, meaning a
        // download not yet reset, or a missing file makes it not downloaded, with the path set to
        // the source URL. Raw-resource videos keep what loadVideos gave them.
        for (int i = 0; i < videos.size(); i++)
            if (videos.get(i).isOnline()) {

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + TestDeviceIds.folderName + File.separator), (videos.get(i).getName() + "." + videos.get(i).getExtension()));

                if (videos.get(i).getDownloadId() == 0 && file.exists()) {
                    videos.get(i).setDownloaded(true);
                    videos.get(i).setPath(Uri.fromFile(file).getPath());
                } else {
                    videos.get(i).setDownloaded(false);
                    videos.get(i).setPath(videos.get(i).getSource());
                }
            }

        if (videoAdapter != null)
            videoAdapter.notifyDataSetChanged();

        super.onResume();

        if (adView != null)
            adView.resume();

    }

    /**
     * Field initializers run during construction, so the receiver already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the broadcast carries no download id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadManager != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(referenceId);
                Cursor cursor = downloadManager.query(query);

                // The cursor is closed on both paths. An empty result means the manager no longer
                // knows the id, as after a cancel removed it.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }

                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                cursor.close();

                // Only successful downloads update the list. A failed one keeps its nonzero id, so
                // onResume shows it as not downloaded.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    for (int i = 0; i < videos.size(); i++)
                        if (videos.get(i).getDownloadId() == referenceId) {
                            // The path is rebuilt exactly as in loadVideos rather than read from
                            // the manager, so it points to where startDownload asked the file to
                            // be saved.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + TestDeviceIds.folderName + File.separator), (videos.get(i).getName() + "." + videos.get(i).getExtension()));
                            videos.get(i).setDownloadId(0);
                            videos.get(i).setDownloaded(true);
                            videos.get(i).setPath(Uri.fromFile(file).getPath());

                            if (videoAdapter != null)
                                videoAdapter.notifyDataSetChanged();

                            Toast.makeText(context, String.format(getString(R.string.loading_end), videos.get(i).getTitle()), Toast.LENGTH_LONG).show();

                            // Each enqueue returns its own id, so the first matching video ends
                            // the search.
                            break;
                        }
                }
            }
        }
    };

    @Override
    public void onVideoButtonClick(int position, View view) {
        if (videos.get(position) != null) {
            if (view.getId() == R.id.btnWatch) {
                currentVideo = videos.get(position);

                // Watching is allowed for raw resources, for files already on disk, or for an
                // online source while a network is up.
                if (!currentVideo.isOnline() || currentVideo.isDownloaded() || (currentVideo.isOnline() && isNetworkAvailable())) {
                    // The position is saved before finish so the next MainActivity scrolls back to
                    // it. The interstitial is tried after VideoActivity has been started, and only
                    // then is the watch count raised.
                    preferences.setLastPosition(position);
                    startActivity(new Intent(MainActivity.this, VideoActivity.class));
                    finish();
                    showInterstitialAd();
                    preferences.setWatchCount(preferences.getWatchCount() + 1);

                } else
                    Toast.makeText(MainActivity.this, getString(R.string.video_player_error_online), Toast.LENGTH_SHORT).show();

            } else if (view.getId() == R.id.btnDownload) {
                // Permission is checked before the network, so without permission the snackbar
                // appears even when offline.
                if (!hasStoragePermission())
                    showStoragePermissionSnackbar();
                else if (isNetworkAvailable()) {
                    VideoItem video = videos.get(position);
                    // The stored id marks the item as downloading until the receiver or the cancel
                    // button resets it to 0.
                    video.setDownloadId(startDownload(video));
                    Toast.makeText(MainActivity.this, String.format(getString(R.string.loading_file), video.getTitle()), Toast.LENGTH_SHORT).show();

                    if (videoAdapter != null)
                        videoAdapter.notifyItemChanged(position);

                } else
                    Toast.makeText(MainActivity.this, getString(R.string.video_player_error_download), Toast.LENGTH_SHORT).show();

            } else if (view.getId() == R.id.btnCancel) {
                // downloadManager is set only once a download has started in this process; before
                // that, the cancel button does nothing.
                if (downloadManager != null) {
                    VideoItem videoItem = videos.get(position);
                    // DownloadManager.remove cancels the job and deletes any file it wrote.
                    // Resetting the id lets onResume judge the item only by whether its file
                    // exists.
                    downloadManager.remove(videoItem.getDownloadId());
                    videoItem.setDownloadId(0);
                    Toast.makeText(MainActivity.this, String.format(getString(R.string.cancel_download_file), videoItem.getTitle()), Toast.LENGTH_SHORT).show();

                    if (videoAdapter != null)
                        videoAdapter.notifyItemChanged(position);
                }
            } else if (view.getId() == R.id.btnDelete) {
                final VideoItem videoItem = videos.get(position);
                // Deletion asks for confirmation first. The dialog is not cancelable, so only its
                // two buttons close it.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_confirm);
                TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);
                final Button btnExit = dialog.findViewById(R.id.btnExit);
                final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
                tvConfirm.setText(String.format(getString(R.string.confirm_delet_file), videoItem.getTitle()));
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the dialog opens, and deleteVideo looks
                        // the item up again by that index when the user confirms.
                        deleteVideo(position);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    @Override
    public void onAppClick(int position, View view) {
        final AppItem app = apps.get(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_apps);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        ImageView ivLogo = dialog.findViewById(R.id.ivLogo);
        // Loads the logo as a bitmap, showing the no_image_thumbnail placeholder until the image
        // arrives.
        ImageLoader.with(this).asBitmap().load(app.getImage()).placeholder(R.drawable.no_image_thumbnail).centerCrop().into(ivLogo);

        // With no description, the dialog shows only the install message; otherwise the
        // description comes first, separated by a blank line.
        if (app.getDescription() != null && !app.getDescription().equals(""))
            tvContent.setText(String.format("%s\n\n%s", app.getDescription(), getString(R.string.install_app_message)));
        else
            tvContent.setText(getString(R.string.install_app_message));

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = app.getPackageName();
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                    startActivity(intent);
                else
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();

                dialog.dismiss();
            }
        });

        // Unlike the rating and delete dialogs, this one can be dismissed with the back key.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}

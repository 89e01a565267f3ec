package org.dravinor.plus;

import app.adapters.NumberAdapter;
import app.adapters.ServerAdapter;
import android.Manifest;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.models.single_details.Genre;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity implements ServerAdapter.OnEpisodeClickListener, NumberAdapter.NumberSelectListener {
    /**
     * When set to "4", embedded episodes open in an external app instead of the in-app web player.
     */
    static String defaultFlag = "1";
    static String autoPlayFlag = "false";
    static String cachedServer;
    static boolean isDirectPlay;
    // Number of episodes shown per page
    static int dismissDialogCallback = 50;
    /**
     * These static fields are shared by every instance of this activity.
     */
    public static RelativeLayout buyContainer;
    public static RelativeLayout playerLayout;
    public static RelativeLayout headerContainer;
    public static SimpleExoPlayer mediaPlayer;
    public static PlayerView videoPlayerView;
    public static ImageView fullscreenToggleIcon;
    public static boolean fullscreenActive;
    public static boolean controlsAllowed = true;
    public static LinearLayout audioLayout;
    public static LinearLayout nextButtonLayout;
    private static long lastPlayedPosition;
    static int statusBarOffset;
    ProgressBar mainProgress;
    Runnable hideControlsRunnable;
    private TextView ratingText;
    private TextView imdbRatingText;
    private TextView releaseText;
    private RelativeLayout detailsContainer;
    RelativeLayout nextEpisodeLayout;
    private TextView statusText;
    private int collapsedHeight;
    TextView episodesTabText;
    private String streamUrl;
    TextView relatedTabText;
    TextView commentsTabText;
    TextView collectionText;
    private RecyclerView episodesRecycler2;
    LinearLayout actorsLayout;
    private RecyclerView episodeRecycler;
    private LinearLayout heartContainer;
    LinearLayout bottomLayout;
    private ImageView posterImage2;
    RelativeLayout bottomLayout2;
    private ImageView commentSendIcon;
    private LinearLayoutManager layoutManager;
    private LinearLayout contentLayout2;
    LinearLayout fullscreenControls;
    LinearLayout bottomControls;
    private AppCompatSpinner seasonSpinner;
    private ImageView statusImage;
    ImageView lockButton;
    LinearLayout bottomLayout3;
    int brightnessMax;
    TextView desc;
    private boolean startedFullscreen;
    Handler handler = new Handler();
    /**
     * Milliseconds before the player controls auto-hide.
     */
    int autoHideDelay = 10000;
    List serverList = new ArrayList<>();
    private final List episodeList = new ArrayList<>();
    private String videoType = "";
    String currentEpisodeId = "0";
    public boolean isDialogVisible = false;
    public boolean shouldResumePlayback = false;
    /**
     * Replaced with a new Timer on each startProgressTimer call.
     */
    Timer progressTimer = new Timer();
    List subtitleList = new ArrayList<>();
    private boolean isControlsVisible = false;
    private int episodePosition = 0;
    private EpiModel currentEpisode = new EpiModel();
    List episodeItems = new ArrayList<>();
    Timer refreshTimer = new Timer();
    boolean isLoading = false;

    /**
     * With one server, it plays immediately after releasing the old player. With several, or with
     * none, it shows the server chooser, but not while finishing.
     */
    public void startPlaybackFromSeasons() {

        videoType = "";
        if (serverList.size() == 1) {
            releasePlayer();

            playModel((CommonModels) serverList.get(0));
        } else {

            if (!isFinishing())
                showServerDialog();

        }
    }

    /**
     * initPlayer runs before playVideo so the player exists to receive the stream. The top padding
     * keeps the inline player below the status bar.
     */
    public void playModel(CommonModels models) {
        playerLayout.setPadding(0, statusBarOffset, 0, 0);
        initPlayer();
        streamUrl = models.getStremURL();
        playVideo(models.getStremURL(), models.getServerType(), this, models.getId());
        subtitleList.clear();
        // A null subtitle list leaves subtitleList empty rather than keeping the previous
        // episode's subtitles.
        if (models.getListSub() != null) {
            subtitleList.addAll(models.getListSub());
        }
    }

    public void playModelFullscreen(CommonModels models) {
        startedFullscreen = true;
        // Immersive sticky fullscreen
        getWindow().getDecorView().setSystemUiVisibility(5894);
        enterFullscreen();
        streamUrl = models.getStremURL();
        playVideo(models.getStremURL(), models.getServerType(), this, models.getId());
        subtitleList.clear();
        if (models.getListSub() != null) {
            subtitleList.addAll(models.getListSub());
        }
    }

    public void showNotificationDialog(String titleText, String message) {
        Dialog notificationDialog = new Dialog(this, R.style.PauseDialogdark);

        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setCancelable(true);
        notificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = notificationDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        notificationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        notificationDialog.setContentView(R.layout.dialog_notification);

        RelativeLayout dialogContainer = notificationDialog.findViewById(R.id.clicked);
        TextView titleView = notificationDialog.findViewById(R.id.dialog_title);
        TextView messageView = notificationDialog.findViewById(R.id.dialog_desc);
        ImageView closeButton = notificationDialog.findViewById(R.id.dialog_close);
        Button actionButton = notificationDialog.findViewById(R.id.goinapp);

        messageView.setText(message);
        titleView.setText(titleText);


        // Close button click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });

        // Main container click listener
        dialogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notificationDialog.dismiss();
            }
        });

        // Action button (currently hidden)
        actionButton.setVisibility(View.GONE);

        notificationDialog.show();
    }

    /**
     * It stops before releasing and nulls the shared static reference, so a second call does
     * nothing. The view is detached so it no longer points at the released player.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayWhenReady(false);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            videoPlayerView.setPlayer(null);
        }
    }

    /**
     * Requests storage permission from the user for file operations
     */
    public void requestStoragePermission() {
        // 29 is the request code passed back with the permission result. The rationale check
        // returns true only after an earlier denial, so the toast shows only then.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 29);

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Explain to the user why this permission is needed if they previously declined it
            Toast.makeText(this, "نیاز به دسترسی حافظه", Toast.LENGTH_LONG).show();


        }

    }

    public void resumeWithDelay() {


        // Hide controls after the auto-hide delay
        handler.postDelayed(hideControlsRunnable = this::hideControls, autoHideDelay);
        super.onResume();
    }

    public void sendVideoToPlayer(String serverUrl) {

                // Append video URL and user info to the server URL
                String requestUrl = serverUrl + "&video_url=" + Hawk.get("send_url_to_player") +
                        "&user_id=" + Hawk.get("send_name_to_player");

                // Create a GET request to send video URL to the player
                StringRequest request = new StringRequest(
                        Request.Method.GET,
                        requestUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("RESPONSE_SERVER", response.toString());
                                try {
                                    // Parse response and show success message if successful
                                    JSONObject json = new JSONObject(response);
                                    // The success message appears only when the "success" field is
                                    // the string "true". A missing field throws JSONException,
                                    // which is caught and logged.
                                    if (json.getString("success").equals("true")) {
                                        MessageDialog dialog = new MessageDialog(DetailsActivity.this);
                                        dialog.show("تصویر منتقل شد!");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("ERROR_SERVER", error.toString());
                            }
                        }
                );

                // Add request to the queue
                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                // The timeout is 5000 ms with one retry. A backoff multiplier of 1.0 keeps the
                // retry's timeout at 5000 ms as well.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                // Caching is off, so every send reaches the server.
                request.setShouldCache(false);

                queue.add(request);
    }

    /**
     * brightnessMax must be positive. Values from 0 to brightnessMax map onto the window's 0–1
     * brightness range. For example, 7 with a maximum of 15 gives about 0.47.
     */
    public void setScreenBrightness(int brightnessValue) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = (float) brightnessValue / brightnessMax;
        getWindow().setAttributes(layoutParams);
    }

    public void setStreamUrl(String url) {
        streamUrl = url;
        videoType = "";
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * SENSOR_LANDSCAPE allows both landscape directions. The player fills the whole window while
     * the details are hidden.
     */
    public void enterFullscreen() {
        detailsContainer.setVisibility(View.GONE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (controlsAllowed)
            playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        else
            playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Splits the selected season's episodes into pages of dismissDialogCallback (50) episodes. For
     * example, with 120 episodes, page 0 covers 0–49, page 1 covers 50–99, and page 2 covers
     * 100–119. seasonPosition must be a valid index into serverList.
     */
    @Override
    public void onNumberSelected(int page, int seasonPosition) {
        // Collect the episodes of the selected page; the last page may be shorter
        int start = page * dismissDialogCallback;
        List pageEpisodes = new ArrayList<>();
        // The last page can be short. When start + 50 runs past the list size, this copies only up
        // to the end. For page 2 of 120 episodes, 150 > 120, so 20 episodes are copied. A page
        // whose start is at or past the size yields an empty list.
        if (dismissDialogCallback + start > ((CommonModels) serverList.get(seasonPosition)).getListEpi().size()) {
            for (; start < ((CommonModels) serverList.get(seasonPosition)).getListEpi().size(); start++) {
                pageEpisodes.add((EpiModel) ((CommonModels) serverList.get(seasonPosition)).getListEpi().get(start));
            }
        } else {
            // This branch is reached only when a full page of 50 exists, so get(i) stays in range.
            for (int i = start; i < dismissDialogCallback + start; i++) {
                pageEpisodes.add((EpiModel) ((CommonModels) serverList.get(seasonPosition)).getListEpi().get(i));
            }
        }
        episodesRecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ServerAdapter episodeAdapter = new ServerAdapter(this, pageEpisodes, "series", defaultFlag, autoPlayFlag);
        episodesRecycler2.setAdapter(episodeAdapter);
        episodeAdapter.setOnEpisodeClickListener(this);
    }

    /**
     * A fresh Timer is created on each call, because a cancelled Timer cannot be scheduled again.
     * The task runs immediately and then every 1000 ms.
     */
    public void startProgressTimer() {

        progressTimer = new Timer();

        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on a background thread, so all dialog and player work is posted
                // through runOnUiThread. isDialogVisible keeps the no-connection dialog from being
                // shown again every second.
                if (!isDialogVisible && !isNetworkAvailable()) {
                    runOnUiThread(this::showConnectionDialog);

                }
                if (shouldResumePlayback && isNetworkAvailable()) {

                    runOnUiThread(this::restorePlayback);
                }

            }

            private void showConnectionDialog() {
                // Set flag to indicate dialog is visible
                isDialogVisible = true;

                // Show dialog only if activity is not in finishing state
                if (!isFinishing()) {
                    showNoInternetDialog(DetailsActivity.this);

                    mediaPlayer.setPlayWhenReady(false);
                }
            }

            // Playback is restored at lastPlayedPosition but left paused. The timer is then
            // cancelled, so restoring happens at most once per startProgressTimer call.
            private void restorePlayback() {
                // Reset the flag
                shouldResumePlayback = false;
                // Restore playback
                startPlayback(lastPlayedPosition);
                mediaPlayer.setPlayWhenReady(false);
                // Cancel the timer
                progressTimer.cancel();
            }
        }, 0, 1000);
    }

    /**
     * The inline player returns to collapsedHeight in portrait and is hidden.
     */
    public void exitFullscreen() {
        detailsContainer.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (controlsAllowed)
            playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));
        else
            playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));

    }

    /**
     * Every tab is reset to the unselected style and every section is hidden. The caller then
     * highlights one tab and shows its section.
     */
    public void resetTabs() {

        // Reset all tab styles
        episodesTabText.setTextColor(getResources().getColor(R.color.white));
        relatedTabText.setTextColor(getResources().getColor(R.color.white));
        commentsTabText.setTextColor(getResources().getColor(R.color.white));
        collectionText.setTextColor(getResources().getColor(R.color.white));
        episodesTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        relatedTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        commentsTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        collectionText.setBackground(getResources().getDrawable(R.drawable.transparent_back));

        // Hide all content sections
        bottomLayout.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);
        actorsLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);

    }

    public void setupSeasonSpinner(List seasonList) {
        ArrayAdapter seasonAdapter = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, R.id.season_name, seasonList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Inflate custom dropdown item layout
                View dropdownView = View.inflate(getContext(), R.layout.simple_spinner_dropdown_item, null);

                // Get views from layout
                TextView seasonNameText = dropdownView.findViewById(R.id.season_name_down);
                ImageView seasonImage = dropdownView.findViewById(R.id.season_img_down);

                // Set season name for this position
                seasonNameText.setText((CharSequence) seasonList.get(position));

                return dropdownView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the default view
                View spinnerView = super.getView(position, convertView, parent);

                // Get views from layout
                TextView seasonNameText = spinnerView.findViewById(R.id.season_name);
                ImageView seasonImage = spinnerView.findViewById(R.id.season_img);

                // Set season name for this position
                seasonNameText.setText((CharSequence) seasonList.get(position));

                return spinnerView;
            }
        };

        seasonSpinner.setAdapter(seasonAdapter);

        // Set item selection listener
        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner position is used directly as an index into serverList, so seasonList and
            // serverList must be in the same order. Android also calls this for the initial
            // selection once the adapter is set.
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clear existing episodes when season changes
                episodesRecycler2.removeAllViewsInLayout();

                // Check if season has more episodes than page size
                if (((CommonModels) serverList.get(position)).getListEpi().size() > dismissDialogCallback) {
                    episodeRecycler.setVisibility(View.VISIBLE);
                    episodeList.clear();

                    // Calculate number of pages
                    int itemsPerPage = dismissDialogCallback;
                    // The double division is needed so the partial last page counts. 120 / 50.0 =
                    // 2.4 rounds up to 3 pages, while integer division would give 2 and drop
                    // episodes 100–119.
                    int pageCount = (int) Math.ceil(((CommonModels) serverList.get(position)).getListEpi().size() / (double) itemsPerPage);
                    ((CommonModels) serverList.get(position)).setpages(pageCount);

                    // Create page number items
                    for (int i = 0; i < ((CommonModels) serverList.get(position)).getpages(); i++) {
                        Genre pageItem = new Genre();
                        // Each page item's id is its zero-based page index, matching the page
                        // argument of onNumberSelected.
                        pageItem.setGenreId(String.valueOf(i));
                        pageItem.setName("");
                        pageItem.setUrl("");
                        episodeList.add(pageItem);
                    }

                    // Setup pagination adapter

                    NumberAdapter pageAdapter = new NumberAdapter(episodeList, position, 0);
                    episodeRecycler.setLayoutManager(new LinearLayoutManager(MyAppClass.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    episodeRecycler.setAdapter(pageAdapter);
                    pageAdapter.setNumberSelectListener(DetailsActivity.this);
                    episodeRecycler.setItemViewCacheSize(25);
                    episodeRecycler.j1(0);

                    // Load first page of episodes
                    List episodeList2 = new ArrayList();


                    // Exactly one full page is safe to copy here, because this branch guarantees
                    // more than 50 episodes.
                    for (int j = 0; j < dismissDialogCallback; j++) {
                        episodeList2.add(((CommonModels) serverList.get(position)).getListEpi().get(j));
                    }

                    // Setup episode adapter
                    episodesRecycler2.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    ServerAdapter episodeAdapter = new ServerAdapter(DetailsActivity.this, episodeList2, "series",
                            defaultFlag, autoPlayFlag);
                    episodesRecycler2.setAdapter(episodeAdapter);
                    episodeAdapter.setOnEpisodeClickListener(DetailsActivity.this);

                } else {
                    // Hide page number recycler for small seasons
                    episodeRecycler.setVisibility(View.GONE);
                    episodesRecycler2.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));

                    // Setup episode adapter with all episodes
                    ServerAdapter seasonAdapter;
                    seasonAdapter = new ServerAdapter(DetailsActivity.this, ((CommonModels) serverList.get(position)).getListEpi(), "series",
                            defaultFlag, autoPlayFlag);

                    episodesRecycler2.setAdapter(seasonAdapter);
                    seasonAdapter.setOnEpisodeClickListener(DetailsActivity.this);
                    episodesRecycler2.j1(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing when nothing is selected
            }
        });

    }

    public void toggleFullscreen() {
        if (fullscreenActive) {
            lockButton.setVisibility(View.GONE);
            isControlsVisible = false;
            fullscreenActive = false;
            detailsContainer.setVisibility(View.VISIBLE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Forcing portrait first rotates the screen back. UNSPECIFIED below then releases the
            // lock so the device can rotate freely again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (controlsAllowed)
                playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));
            else
                playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));


            fullscreenControls.setVisibility(View.GONE);
            bottomControls.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fullscreenToggleIcon.setImageDrawable(getDrawable(R.drawable.ic_full));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // The status-bar padding is restored for the inline player. It is set to zero in
            // fullscreen because the bars are hidden there.
            playerLayout.setPadding(0, statusBarOffset, 0, 0);

        } else {
            // The lock button is shown on entering fullscreen only when isLockHidden() is false.
            if (!isLockHidden())
                lockButton.setVisibility(View.VISIBLE);
            isControlsVisible = true;

            fullscreenActive = true;
            playerLayout.setPadding(0, 0, 0, 0);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // remove the status text and signs
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // remove the nav text and signs
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            fullscreenControls.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            fullscreenToggleIcon.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
            detailsContainer.setVisibility(View.GONE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (controlsAllowed)
                playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            else
                playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }


    /**
     * When subtitleUrl is null, only a toast is shown and the player is not prepared with
     * videoSource at all.
     */
    public void setupPlayer(MediaSource videoSource, String subtitleUrl, Context context, String tag) {
        if (subtitleUrl != null) {
            Uri subtitleUri = Uri.parse(subtitleUrl);
            // Any URL containing "srt" anywhere is treated as SubRip. Everything else is treated
            // as WebVTT.
            String mimeType = subtitleUrl.contains("srt") ? "application/x-subrip" : "text/vtt";

            Format subtitleFormat = Format.createTextSampleFormat(null, mimeType, -1, "en");
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, this.getLocalClassName()), new DefaultBandwidthMeter());
            // -9223372036854775807L is ExoPlayer's C.TIME_UNSET, so the subtitle duration is left
            // unknown.
            SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitleUri, subtitleFormat, -9223372036854775807L);

            // Play the video together with its subtitle track
            MergingMediaSource mergedSource = new MergingMediaSource(new MediaSource[]{videoSource, subtitleSource});
            // Passing false, false keeps the current position and state instead of resetting them
            // on prepare.
            mediaPlayer.prepare(mergedSource, false, false);

            // With the "main" tag the player is prepared but stays paused. Any other tag starts
            // playback unless the activity is finishing.
            if (!tag.equals("main")) {
                if (!isFinishing()) {
                    mediaPlayer.setPlayWhenReady(true);
                }
            }
        } else {
            Toast.makeText(context, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onEpisodeSelected(String episodeType, EpiModel episodeData, int position, ServerAdapter.EpisodeHolder holder, List episodes) {
        bottomLayout3.setVisibility(View.VISIBLE);
        videoType = "";
        nextEpisodeLayout.setVisibility(View.GONE);
        // Position and list are kept so later code can find the neighbouring episode.
        this.episodePosition = position;
        this.episodeItems = episodes;

        // The "embed" check ignores case. Embedded streams never go to the in-app ExoPlayer.
        if (episodeType.equalsIgnoreCase("embed")) {
            // Handle embedded video
            if (defaultFlag.equals("4")) {
                // Open the stream in an external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(episodeData.getStreamURL()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(intent, options.toBundle());
            } else {
                // Open the stream in the in-app web player
                Intent intent = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
                intent.putExtra("url", episodeData.getStreamURL());
                // The activity is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ActivityOptions options = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right);
                MyAppClass.getContext().startActivity(intent, options.toBundle());
            }
        } else {

            // Handle internal video player
            playerLayout.setPadding(0, statusBarOffset, 0, 0);

            // A null episode leaves the current player and subtitles unchanged.
            if (episodeData != null) {
                // Handle subtitles
                if (episodeData.getSubtitleList().size() != 0) {
                    subtitleList.clear();
                    subtitleList.addAll(episodeData.getSubtitleList());
                } else {
                    subtitleList.clear();
                }

                // Play the video
                playVideo(episodeData.getStreamURL(), episodeData.getServerType(),
                        this, episodeData.getid());
            }


        }
    }

    public void showDownloadDialog(final String videoTitle, final String videoId, EpiModel episodeData) {

        // Initialize and configure dialog
        final Dialog downloadDialog = new Dialog(this, R.style.dialogman);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setCancelable(true);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = downloadDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DetailsActivity.this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        downloadDialog.setContentView(R.layout.dialog_download);

        // Get dialog views
        final ImageView closeButton = downloadDialog.findViewById(R.id.image_view_comment_dialog_close1);
        RelativeLayout dialogContainer = downloadDialog.findViewById(R.id.click);
        final TextView internalDownload = downloadDialog.findViewById(R.id.pish);
        final TextView externalDownload = downloadDialog.findViewById(R.id.adm);

        // Configure download options based on Hawk settings
        if (Hawk.get("INTERNAL_DOWNLOAD").equals("false")) {
            internalDownload.setVisibility(View.GONE);
        }
        if (Hawk.get("EXTERNAL_DOWNLOAD").equals("false")) {
            externalDownload.setVisibility(View.GONE);
        }

        // Set click listeners
        closeButton.setOnClickListener(view -> onDownloadCloseClick(downloadDialog, view));
        dialogContainer.setOnClickListener(view -> onDownloadContainerClick(downloadDialog, view));
        externalDownload.setOnClickListener(view -> onExternalDownloadClick(downloadDialog, videoId, view));
        internalDownload.setOnClickListener(view -> onInternalDownloadClick(videoTitle, videoId, episodeData, downloadDialog, view));
        // Show dialog
        downloadDialog.show();
    }

    public void disableNavButtons() {
        audioLayout.setEnabled(false);
        nextButtonLayout.setEnabled(false);
    }
}

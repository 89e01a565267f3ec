package org.dravinor.plus;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CastAdapter;
import app.adapters.ClickCallbacks;
import app.adapters.NumberAdapter;
import app.repository.DetailsViewModel;
import app.repository.WatchItem;
import com.orhanobut.hawk.Hawk;
import j3.d2_2;
import j3.n_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import k4.v_2;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;

import z4.f_2;

/**
 * Details screen for a "movie" or "tvseries" item. Most player and view state lives in static
 * fields, so it is shared by every instance of this activity.
 */
public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, NumberAdapter.NumberSelectListener {
    public static RelativeLayout playerContainer;
    public static ProgressBar loadingProgress;
    public static ProgressBar favoriteLoader;
    public static ProgressBar bufferingBar;
    public static d2_2 player;
    private static RelativeLayout controlsLayout;
    public static View dimView;
    public static boolean controlsEnabled = true;
    public static v_2 mediaSource;
    private static String serverType;
    ProgressBar replyProgress;
    ImageView posterImage;
    private CastAdapter castAdapter;
    EditText replyInput;
    private DetailsViewModel binding;
    Boolean isPosterWatched;
    PreferenceStore prefManager;
    private RecyclerView castRecycler;
    private TextView imdbRatingText;
    private RelativeLayout contentLayout;
    TextView descriptionText2;
    private ImageView favoriteIcon;
    private RecyclerView episodesRecycler2;
    private LinearLayout downloadButton3;
    private RecyclerView relatedRecycler;
    private LinearLayout controlsLayout2;
    private RecyclerView episodeRecycler;
    ProgressBar loadingBar;
    private ImageView posterImage2;
    String thumbnailUrl;
    RelativeLayout bottomLayout2;
    private LinearLayout likesLayout;
    private ImageView lockButton;
    private LinearLayoutManager layoutManager;
    private LinearLayout contentLayout2;
    private CardAdapter relatedAdapter;
    int pendingCount;
    private f_2 bandwidthMeter;
    RelativeLayout bottomLayout4;
    int currentEpisode = 0;
    int playCount = 0;
    Handler handler = new Handler();
    List serverList = new ArrayList();
    List relatedModels = new ArrayList();
    List seasonItems = new ArrayList();
    private String mediaType = "";
    private String videoType = "";
    private String animeName = "";
    private boolean isFavorite = false;
    String currentEpisodeId = "0";
    Long resumePosition = null;
    private String title = "";
    int likeState = 2;
    private final List castCrew = new ArrayList();
    List posterWatchList = new ArrayList();
    List defaultPosterList = new ArrayList();
    private long lastSeekPosition = 0L;
    Timer refreshTimer = new Timer();
    boolean allCommentsLoaded = false;
    private final List replies = new ArrayList();

    private void onPlayButtonClick(View view) {
        // Rating requires login; otherwise only a message is shown.
        if (this.prefManager.getBoolean("LOGGED")) {
            this.likesLayout.setVisibility(4);
            this.bufferingBar.setVisibility(0);
            // likeState 1 removes the rating, and 0 or 2 (the initial value) submits "1". Any
            // other value leaves the likes row hidden and the spinner showing with no request
            // made.
            int state = this.likeState;
            if (state == 1) {
                removeVideoRating();
            } else if (state == 0 || state == 2) {
                submitRating("1");
            }
        } else {
            new MessageDialog(MyAppClass.getContext()).show("باید وارد حساب خود شوید.");
        }
    }

    private void onTrailerButtonClick(View view) {
        if (this.prefManager.getBoolean("LOGGED")) {
            this.likesLayout.setVisibility(4);
            this.bufferingBar.setVisibility(0);
            // Mirror of the play button: state 0 removes the rating, and 1 or 2 submits "0". Other
            // values return with the likes row still hidden.
            int state = this.likeState;
            if (state != 1) {
                if (state == 0) {
                    removeVideoRating();
                    return;
                } else if (state != 2) {
                    return;
                }
            }
            submitRating("0");
            return;
        }
        new MessageDialog(MyAppClass.getContext()).show("باید وارد حساب خود شوید.");
    }

    private void setupContentView() {
        // Only "movie" and "tvseries" load details. Any other mediaType skips both branches but
        // still builds the related list.
        if (this.mediaType.equals("movie")) {
            this.serverList.clear();
            this.seasonItems.clear();
            this.relatedRecycler.removeAllViews();
            this.relatedModels.clear();
            this.castAdapter = new CastAdapter(this, this.castCrew, "movie");
            this.castRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
            this.castRecycler.setHasFixedSize(true);
            this.castRecycler.setAdapter(this.castAdapter);
            loadDetails(this.mediaType, this.animeName);
            this.descriptionText2.setText("خرید تکی فیلم");
            playerContainer.setPadding(0, 0, 0, 0);
        } else if (this.mediaType.equals("tvseries")) {
            this.contentLayout2.setVisibility(0);
            this.episodesRecycler2.setVisibility(0);
            this.controlsLayout2.setVisibility(8);
            this.relatedRecycler.removeAllViews();
            this.relatedModels.clear();
            this.episodesRecycler2.removeAllViews();
            this.serverList.clear();
            this.seasonItems.clear();
            this.downloadButton3.setVisibility(8);
            this.lockButton.setVisibility(8);
            this.descriptionText2.setText("خرید کل سریال");
            this.castAdapter = new CastAdapter(this, this.castCrew, "movie");
            this.castRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
            this.castRecycler.setHasFixedSize(true);
            this.castRecycler.setAdapter(this.castAdapter);
            loadSingleDetails(this.mediaType, this.animeName);
        }
        // The favorite icon is swapped for its loader only when logged in.
        if (this.prefManager.getBoolean("LOGGED")) {
            loadFavoriteStatus();
            this.favoriteIcon.setVisibility(8);
            this.favoriteLoader.setVisibility(0);
        }
        // The related list is prepared before the adapter is created over relatedModels.
        prepareRelatedList();
        this.relatedAdapter = new CardAdapter(this, this.relatedModels);
        this.relatedRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.relatedRecycler.setHasFixedSize(true);
        this.relatedRecycler.setAdapter(this.relatedAdapter);
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public void playVideo(String url, String type, Context context, String episodeId) {
        // Reset here; startPlayback sets it from episodeId.
        this.currentEpisode = 0;
        serverType = type;
        // These types open in a web view and disable the native controls. Every other type goes to
        // startPlayback with controls on.
        if (type.equals("embed") || type.equals("vimeo") || type.equals("gdrive")) {
            controlsEnabled = false;
            openWebView(url);
            return;
        }
        controlsEnabled = true;
        startPlayback(url, context, type, episodeId);
    }

    public void setPlayerType(String type) {
        serverType = type;
    }

    public void startPlayback(String url, Context context, String type, String episodeId) {
        loadingProgress.setVisibility(0);
        // Throws NumberFormatException for a non-numeric episodeId, after the loading spinner is
        // already shown.
        this.currentEpisode = Integer.parseInt(episodeId);
        if (!this.videoType.equals("trailer")) {
            this.binding.insert(new WatchItem(this.animeName, this.title, this.thumbnailUrl, 0.0f, 0L, url, this.mediaType, type));
            List watchedPosters = (List) Hawk.get("poster_watch");
            this.isPosterWatched = Boolean.FALSE;
            if (watchedPosters != null) {
                for (int i = 0; i < watchedPosters.size(); i++) {
                    if (((String) watchedPosters.get(i)).equals(this.animeName)) {
                        this.isPosterWatched = Boolean.TRUE;
                    }
                }
            } else {
                // When "poster_watch" has never been stored, it is seeded with "0". The block
                // below then appends animeName, giving ["0", animeName].
                this.defaultPosterList.add("0");
                Hawk.put("poster_watch", this.defaultPosterList);
            }
            if (!this.isPosterWatched.booleanValue()) {
                this.posterWatchList = (List) Hawk.get("poster_watch");
                this.posterWatchList.add(this.animeName);
                Hawk.put("poster_watch", this.posterWatchList);
            }
        }
        if (this.mediaType.equals("tvseries")) {
            // A cancelled Timer cannot be scheduled again, so a fresh one replaces it. Cancelling
            // first keeps only one 1-second tick running per playback.
            this.refreshTimer.cancel();
            Timer timer = new Timer();
            this.refreshTimer = timer;
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    DetailsActivity detailsActivity = DetailsActivity.this;
                    // The timer thread never touches views. It posts commentsRunnable to the
                    // handler created on the activity's thread.
                    detailsActivity.handler.post(detailsActivity.commentsRunnable);
                }
            }, 0L, 1000L);
        }
        // The previous player instance gets d0 and M0 before a new one replaces it.
        n_2 playerSession = player;
        if (playerSession != null) {
            playerSession.d0();
            player.M0();
        }
        dimView.setVisibility(0);
        controlsLayout.setVisibility(0);
        contentLayout.setVisibility(0);
        this.bandwidthMeter = new f_2(getApplicationContext());
        j3.v_2 rendererFactory = new j3.v_2(this);
        rendererFactory.i(2);
        player = new d2_2.b_2(context, rendererFactory).x(this.bandwidthMeter).w();
        // A null url falls back to SERVER_URL + "uploads/error.mp4".
        Uri uri = url != null ? Uri.parse(url) : Uri.parse(this.prefManager.getString("SERVER_URL") + "uploads/error.mp4");
        type.hashCode();
        if (!type.equals("hls")) {
            type.equals("rtmp");
        }
        mediaSource = buildMediaSource(uri);
        // YouTube types skip the resume logic and the play counter.
        if (!type.equalsIgnoreCase("youtube") && !type.equalsIgnoreCase("youtube_live")) {
            try {
                if (!this.videoType.equals("trailer")) {
                    this.currentEpisodeId = episodeId;
                    if (this.mediaType.equals("movie")) {
                        // Saved positions are keyed by media type, "m_" for movies and "s_" for
                        // series, so the same episodeId never collides across types.
                        Long savedPosition = (Long) Hawk.get("m_" + episodeId);
                        this.resumePosition = savedPosition;
                    } else if (this.mediaType.equals("tvseries")) {
                        Long savedPosition = (Long) Hawk.get("s_" + episodeId);
                        this.resumePosition = savedPosition;
                    }
                    // Counts only non-trailer playbacks.
                    this.playCount++;
                }
                // A trailer does not reload resumePosition, so it keeps the value left by the last
                // non-trailer playback. A trailer seeks to lastSeekPosition only when that value
                // is non-null.
                if (this.resumePosition == null) {
                    player.d(false);
                    playFrom(0L);
                } else if (this.videoType.equals("trailer")) {
                    player.c0(this.lastSeekPosition);
                    if (!isFinishing()) {
                        player.d(true);
                    }
                } else {
                    // Rounds down to whole minutes. For example, 150000 ms gives 2, and anything
                    // under 60000 ms gives 0 and starts from the beginning.
                    long minutes = (this.resumePosition / 1000L) / 60L;
                    if (minutes > 0L) {
                        // VIDEO_RESUME 1 resumes, 2 starts over, and any other value pauses and
                        // asks the user with a dialog, unless the activity is finishing.
                        int resumeMode = this.prefManager.getInt("VIDEO_RESUME");
                        if (resumeMode == 1) {
                            playFrom(this.resumePosition.longValue());
                        } else if (resumeMode != 2) {
                            player.d(false);
                            if (!isFinishing()) {
                                showResumeDialog(minutes, this.resumePosition.longValue());
                            }
                        } else {
                            playFrom(0L);
                        }
                    } else {
                        player.d(false);
                        playFrom(0L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        d2_2 exoPlayer = player;
        if (exoPlayer != null) {
            exoPlayer.N(this.playerListener);
        }
    }
}

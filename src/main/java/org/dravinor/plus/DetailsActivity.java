/*
 * Loads one title's details from the server and turns them into lists that the screen and the
 * player share. For a movie, serverList and epiModels get one entry per video file. For a series,
 * serverList gets one entry per season holding its EpiModel episodes, and seasonNames mirrors it
 * for the spinner. A play, server or episode click passes the access checks in onPlayClick or
 * onDownloadClick, then goes through playVideo to startPlayback(url, ...), which builds a new
 * ExoPlayer and media source, reads a saved position from an "m_" or "s_" Hawk key and hands over
 * to startPlayback(long). That method shows the preview clip once or starts the main player,
 * attaches the first subtitle, reports watch counts and starts a loop that calls saveToHistory
 * every autoHideDelay. playerListener feeds lastPlayedPosition back, and saveToHistory writes it
 * to the watch history and to the Hawk key that the next play reads.
 */
package org.dravinor.plus;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import app.adapters.CastAdapter;
import app.adapters.ClickCallbacks;
import app.adapters.ComingSoonAdapter;
import app.adapters.CommentAdapter;
import app.adapters.ContentViewModel;
import app.adapters.GenreAdapter;
import app.adapters.ImageSliderAdapter;
import app.adapters.NumberAdapter;
import app.adapters.RelatedAdapter;
import app.adapters.ReplyAdapter;
import app.adapters.ServerAdapter;
import app.fragments.HomeFragment;
import app.repository.DetailsViewModel;
import app.repository.WatchItem;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.dravinor.plus.models.CastCrew;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.models.PostCommentModel;
import org.dravinor.plus.models.SubtitleModel;
import org.dravinor.plus.models.home_content.Slider;
import org.dravinor.plus.models.single_details.Cast;
import org.dravinor.plus.models.single_details.Country;
import org.dravinor.plus.models.single_details.Director;
import org.dravinor.plus.models.single_details.Episode;
import org.dravinor.plus.models.single_details.Genre;
import org.dravinor.plus.models.single_details.RelatedMovie;
import org.dravinor.plus.models.single_details.Season;
import org.dravinor.plus.models.single_details.SingleDetails;
import org.dravinor.plus.models.single_details.Subtitle;
import org.dravinor.plus.models.single_details.Video;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.CommentApi;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.network.apis.ReportApi;
import org.dravinor.plus.network.apis.SingleDetailsApi;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.network.model.FavoriteModel;
import org.dravinor.plus.network.model.RatingModel;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.DownloadService;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.TrackSelectionDialog;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Details screen for one "movie" or "tvseries" item: a preview video, the main player with
 * fullscreen, gestures, speed controls and the brightness and volume bars, tabbed sections, a
 * paged comment list with a reply dialog, favourites and follow, ratings, a five-step report
 * dialog, and server selection for playback or hand-off to external player packages. It also
 * takes the episode-click and page-number callbacks of its lists.
 *
 * Most player and view state lives in static fields, so it is shared by every instance of this
 * activity and outlives any single instance; each initViews call overwrites the static views with
 * the latest activity's views.
 */
public class DetailsActivity extends AppCompatActivity implements ClickCallbacks.CommentSheetListener, NumberAdapter.NumberSelectListener {

    /**
     * headerLayout and lockLayout are static, so every instance of this screen reads and hides the
     * views found by the latest initViews call. loadDetails hides headerLayout. lockLayout is
     * shown or hidden by updateAccessState, and both detail loaders hide it when the title is
     * already bought.
     */
    public static RelativeLayout headerLayout;
    public static RelativeLayout lockLayout;
    public static ImageView backImage1;
    public static LinearLayout bottomParentLayout;
    public static ImageView backImage;
    public static ProgressBar favoriteProgress;
    public static ProgressBar likeProgress;

    /**
     * Static view that shows mediaPlayer. The player is bound with setPlayer in
     * startPlayback(long), showMainPlayer and the preview fallback, and releasePlayer unbinds it
     * with setPlayer(null). onCreate attaches the double-tap seek and the controller visibility
     * listener to it.
     */
    public static PlayerView playerView;
    public static ImageView fullscreenIcon;
    /**
     * Written only by playerListener, and true only while the player is READY with play-when-ready
     * set. onPause reads it to decide whether there is running playback to pause.
     */
    public static boolean isPlaybackReady;
    /**
     * playVideo sets this false for the web-only types embed, vimeo and gdrive and true for every
     * other type. The fullscreen and back paths read it when they size the player container.
     */
    public static boolean controlsEnabled = true;

    /**
     * Static source built by startPlayback(url, ...) from the current URL: HLS for hls, m3u8 and
     * rtmp, progressive for everything else. startPlayback(long) prepares it, setupPlayer merges
     * it with a subtitle, and onActivityResult passes it along with an imported subtitle file.
     */
    public static MediaSource mediaSource;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout shareLayout;
    public static LinearLayout speedToggleLayout;

    /**
     * Set by both detail loaders from the server's poster. onConfigurationChanged reloads it into
     * posterImage2 after each rotation and skips the reload while it is null or empty.
     */
    static String posterUrl;
    /**
     * Static purchase flag from the details response, compared only with the exact string "true".
     * It starts as "false" and is passed to every ClickCallbacks episode adapter. onPlayClick and
     * onDownloadClick read it for titles in access state "2" or "3".
     */
    static String userBought = "false";
    static String subscriptionStatus;
    /**
     * Ad id from the details response. loadAdsWatchCount sends it after the preview clip finishes.
     */
    static String adsId;

    /**
     * Number of episodes shown per page.
     */
    static int episodesPerPage = 50;
    /**
     * Static. updateAccessState sets it true for states "0" and "4" and false for "1" and "2"; any
     * other state leaves the value from the last title. When it is true, onPlayClick and
     * onDownloadClick skip the login, purchase and subscription checks.
     */
    static boolean isDirectPlay;
    /**
     * Made visible by every startPlayback(url, ...) call, together with the player layout.
     */
    public static View dimView;
    private AudioManager audioManager;
    /**
     * Static, so it carries over between instances. playerListener rewrites it on each state
     * change, the continue-watching intent seeds it, and the next-episode click sets it to zero.
     * saveToHistory stores it under the current episode's Hawk key, and onPlayerError takes a
     * value of 0 or less as the cue to play the fallback clip.
     */
    private static long lastPlayedPosition = 0;
    private static long lastPlayedDuration = 0;
    /**
     * Either "movie" or "tvseries" in the paths this class handles. It comes from the "vType"
     * extra or, for continue watching, from "category_type". It picks the details loader, the Hawk
     * key prefix ("m_" or "s_"), the series next-episode logic and the share link. Many calls use
     * equals on it, so it must not be null.
     */
    private String mediaType = "";
    /**
     * Either "" or "trailer". onTrailerClick sets "trailer", which skips history writes, the
     * saved-position lookup, subtitle setup and the play-count step. startPlaybackFromSeasons,
     * onEpisodeSelected, setStreamUrl and the direct-play path of onPlayClick set it back to "".
     */
    private String videoType = "";
    ImageView posterImage;
    ImageView trailerImage;
    ImageView ageImage;
    ImageView qualityImage;
    VideoView previewVideo;
    private TextView ageGroupDesc;
    private TextView aboutTitle;
    private TextView companyText;
    private TextView descriptionText;
    private TextView directorName;
    private TextView filmDetailsText2;
    private TextView followText;
    private TextView viewCountText;
    private TextView musicRecommendText;
    private TextView nameText;
    private TextView relatedText;
    private TextView releaseText;
    private TextView runtimeText;
    private TextView titleText;
    private TextView updateText;
    public ImageView shareButton;
    private TextView buyButton;
    private TextView scoreText;
    private TextView imdbRatingText;
    private TextView episodeText;
    private TextView descriptionLabelBottom;
    private TextView payPriceText;
    private TextView ageGroupName;
    private TextView collapseLabel;
    TextView adsButtonView;
    TextView adsDetailView;
    TextView seasonText;
    TextView episodeTitleText;
    TextView qualityText;
    TextView volumeText;
    TextView brightnessText;
    TextView positionText;
    TextView durationText;
    TextView replyCountText;
    /**
     * Set by startPlayback(url, ...) to whether contentId is already in the Hawk "poster_watch"
     * list, so that the id is appended only once.
     */
    Boolean isPosterWatched;
    //----- RecyclerViews and Adapters -------------
    private RecyclerView genresRecycler, companyRecycler;
    private RecyclerView castRecycler;
    public RecyclerView episodesRecycler;
    public ProgressBar episodesProgress;
    private RecyclerView relatedRecycler;
    private RecyclerView commentsRecycler;
    private RecyclerView seasonsRecycler;
    private RecyclerView serversRecycler;
    private RecyclerView qualityRecycler;
    RecyclerView repliesRecycler;
    ProgressBar relatedProgress;
    public GridLayoutManager episodesLayoutManager;
    private LinearLayoutManager commentsLayoutManager;
    private LinearLayoutManager repliesLayoutManager;

    private RelativeLayout contentLayout;
    private RelativeLayout previewLayout;
    private RelativeLayout commentsSheet;
    private RelativeLayout repliesSheet;
    private RelativeLayout serversSheet;
    private RelativeLayout loadingLayout;
    RelativeLayout controllerLayout;
    RelativeLayout episodeInfoLayout;
    RelativeLayout subscribeLayout;
    RelativeLayout brightnessLayout;
    RelativeLayout replyLayout;
    private LinearLayout genresLayout;
    private LinearLayout companyLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout downloadLayout;
    private LinearLayout trailerLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout likeLayout;
    private LinearLayout dislikeLayout;
    private LinearLayout reportLayout;
    private LinearLayout shareLinkLayout;
    private LinearLayout commentsButtonLayout;
    private LinearLayout imdbLayout;
    private LinearLayout ageLayout;
    LinearLayout seasonLayout;
    LinearLayout directorLayout;
    LinearLayout followLayout;
    LinearLayout ratingLayout;
    LinearLayout musicLayout;
    LinearLayout relatedLayout;
    LinearLayout commentsSection;
    LinearLayout infoLayout;
    LinearLayout genreChipsLayout;
    LinearLayout playerControlsLayout;
    LinearLayout speedLayout;
    LinearLayout qualityLayout;
    private AppCompatSpinner seasonSpinner;
    private ImageButton backButton;
    private ImageView coverImage;
    private ImageView backgroundImage;
    ImageView lockImage;
    private ImageView likeIcon;
    private ImageView thumbUpIcon;
    private ImageView favoriteIcon;
    private ImageView shareIcon;
    private ImageView reportIcon;
    private ImageView closeCommentsIcon;
    private ImageView commentSendIcon;
    private ImageView playPauseIcon;
    private ImageView forwardIcon;
    private ImageView rewindIcon;
    private ImageView lockIcon;
    private ImageView settingsIcon;
    private EditText commentInput;
    private Button retryButton;
    private Button subscribeButton;
    private CastAdapter castAdapter;
    private ComingSoonAdapter comingSoonAdapter;
    private CommentAdapter commentAdapter;
    private ServerAdapter serverAdapter;
    private CardAdapter cardAdapter;
    ReplyAdapter replyAdapter;
    public ContentViewModel viewModel;
    EditText replyInput;
    private DetailsViewModel detailsViewModel;
    PreferenceStore prefManager;
    RelativeLayout playerLayout;
    RelativeLayout nextEpisodeLayout;
    /**
     * Inline player height in pixels, read from playerContainer's layout params in onCreate before
     * any fullscreen change. toggleFullscreen, exitFullscreen and onBackPressed give the container
     * this height back.
     */
    private int collapsedHeight;
    private String shareLink;
    int selectedServer;
    int maxVolume;
    private GestureDetector gestureDetector;
    private boolean isLocked;
    /**
     * Playback speed. It starts at normal speed, 1.0, which onCreate shows as the text "1.0".
     */
    double playbackSpeed = 1.0;
    public int page = 1;
    public final List episodes = new ArrayList<>();
    public boolean isLastPage = false;
    public boolean isLoadingPage = false;
    int seekStartPosition = 0;
    int seekOffset = 0;
    /**
     * Created while the activity object is built, so it posts to the main thread. It runs
     * hideControlsRunnable for the periodic save and receives progressUpdater from the refresh
     * timer's thread.
     */
    Handler handler = new Handler();
    /**
     * Delay in milliseconds before the player controls auto-hide: 10000 is ten seconds.
     */
    int autoHideDelay = 10000;
    String selectedSeasonId = "0";
    /**
     * For a movie it holds one CommonModels per video file, in the order of epiModels. For a
     * series it holds one CommonModels per season, whose episode list holds that season's EpiModel
     * entries, in the order of seasonNames, so a spinner position is also an index here.
     * setupContentView clears it before each load.
     */
    List serverList = new ArrayList<>();
    private final List qualityList = new ArrayList<>();
    List downloadLinks = new ArrayList<>();
    List relatedItems = new ArrayList<>();
    List castItems = new ArrayList<>();
    public boolean isLoading = false;
    /**
     * From the "continue_watching_bool" extra. When it is true, onCreate goes straight to playback
     * of the intent's stream without loading details; onPlayerError clears it.
     */
    private boolean isContinueWatching = false;
    /**
     * Static. onCreate resets it to 0 and then reads the system status_bar_height dimension; when
     * that resource is missing it stays 0. It is the top padding of the inline player, and with 10
     * pixels added, of the top bar.
     */
    static int statusBarHeight;
    /**
     * Set by onPlayerError. The poll in startProgressTimer restores playback once the network is
     * back and then clears it.
     */
    public boolean shouldResumePlayback = false;
    String episodeNumber = "0";
    String seasonCount = "0";

    List seasonItems = new ArrayList();
    private String seasonNumber = null;
    private boolean isRepliesShown = false;
    private final List genreItems = new ArrayList<>();
    private TextView followButton;
    /**
     * 1 means the player view is in FIT mode and 2 means FILL mode; toggleResizeMode flips between
     * them.
     */
    private int resizeMode = 1;
    /**
     * posterWatchList and defaultPosterList are working copies of the Hawk "poster_watch" list of
     * watched content ids, which startPlayback(url, ...) updates. CardAdapter reads the same key
     * to mark watched cards.
     */
    List posterWatchList = new ArrayList<>();
    List defaultPosterList = new ArrayList<>();
    /**
     * Season names appended by loadSingleDetails in the same loop that appends each season to
     * serverList. Because both grow together, setupSeasonSpinner's positions line up with
     * serverList indices.
     */
    final List seasonNames = new ArrayList<>();
    final List companyList = new ArrayList<>();
    final List castList = new ArrayList<>();
    private EpiModel nextEpisode = new EpiModel();
    /**
     * Series only. startPlayback(url, ...) cancels it and creates a new Timer each time, because a
     * cancelled Timer cannot take new tasks, then posts progressUpdater every second. onDestroy
     * cancels it.
     */
    Timer refreshTimer = new Timer();
    boolean isLoading2 = false;
    /**
     * reportAudio, reportSubtitle and reportVideo hold the labels of the radio buttons picked in
     * the report dialog, and reportMessage holds its free text. Step 5 sends all four together.
     */
    String reportAudio = "";
    String reportSubtitle = "";
    String reportMessage = "";
    /**
     * Step of the report dialog, 1 to 5. showReportDialog starts it at 1 each time the dialog
     * opens; a successful send, a cancel at step 1, the close button and back also set it to 1.
     */
    int reportStep = 1;

    // Shows the next-episode prompt once a series episode is almost finished
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // Integer percentage with truncation; for example 960 against 1000 gives 96, which
                // passes the check below, while 950 gives exactly 95 and does not. If getDuration() returns
                // 0 the division throws, and the empty catch leaves the prompt hidden for that
                // run.
                long progress = mediaPlayer.getCurrentPosition() * 100L / mediaPlayer.getDuration();

                if (mediaType.equals("tvseries")) {
                    if (progress > 95) {
                        // A next episode exists only when episodeItems has an entry after
                        // episodePosition; the last episode never gets the prompt.
                        if (episodeItems.size() > episodePosition + 1) {
                            // Only acts while the prompt is hidden, so repeated runs past 95
                            // percent don't call playerView.showController() again.
                            if (nextEpisodeLayout.getVisibility() == View.GONE) {
                                nextEpisodeLayout.setVisibility(View.VISIBLE);
                                playerView.showController();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Added to each new player at the end of startPlayback(url, ...). It keeps isPlaybackReady,
     * the loading bar, the track buttons and lastPlayedPosition in step with the player, records
     * finished plays and handles playback errors.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // On an error the player is paused and shouldResumePlayback is set, so that the
            // connection poll knows a restore is wanted.
            mediaPlayer.setPlayWhenReady(false);
            shouldResumePlayback = true;
            isPlaybackReady = false;
            playerLoadingBar.setVisibility(View.VISIBLE);
            isContinueWatching = false;
            // With no saved position and a working network, the fallback clip from the server is
            // played instead. Otherwise the connection poll waits for the network and then
            // restores the saved position.
            if (lastPlayedPosition <= 0 && isNetworkAvailable()) {
                playVideo(prefManager.getString("SERVER_URL") + "uploads/error.mp4", "mp4", DetailsActivity.this, contentId);
                // streamUrl now points at the fallback clip, so anything later reading it,
                // including the history entry written when playback ends, sees that address.
                streamUrl = prefManager.getString("SERVER_URL") + "uploads/error.mp4";
            } else {
                startProgressTimer();
            }
            // The player container and its controls stay visible, so the user sees the failed
            // state instead of the details page.
            playerContainer.setVisibility(View.VISIBLE);
            playerView.showController();
            int errorType = error.type;
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // STATE_READY with playWhenReady set is the only path that sets isPlaybackReady to
            // true; a ready but paused stream keeps it false.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // Stream is ready, show the player
                isPlaybackReady = true;
                playerLoadingBar.setVisibility(View.GONE);
                subtitleLayout.setEnabled(true);
                soundLayout.setEnabled(true);

            } else if (playbackState == Player.STATE_READY) {
                // Ready but paused: loading ends and the track buttons work, but isPlaybackReady
                // stays false.
                playerLoadingBar.setVisibility(View.GONE);
                subtitleLayout.setEnabled(true);
                soundLayout.setEnabled(true);
                isPlaybackReady = false;
            } else if (playbackState == Player.STATE_BUFFERING) {
                // Buffering disables the audio and subtitle buttons until the stream is ready
                // again.
                isPlaybackReady = false;
                playerLoadingBar.setVisibility(View.VISIBLE);
                // Video is buffering
                subtitleLayout.setEnabled(false);
                soundLayout.setEnabled(false);

            } else if (playbackState == Player.STATE_ENDED) {
                // Playback ended
                if (!videoType.equals("trailer")) {
                    // Trailers are not recorded. Any other finished play writes a history entry
                    // with 0 in the slot where saveToHistory passes lastPlayedPosition.
                    WatchItem watchItem = new WatchItem(contentId, title, thumbnailUrl, 0.0F, 0L,
                            streamUrl, mediaType, serverType);
                    detailsViewModel.insert(watchItem);
                }
                // A finished series episode shows the next-episode prompt when its list has a
                // following entry, the same test that progressUpdater uses near the end.
                if (mediaType.equals("tvseries")) {
                    if (episodeItems.size() > episodePosition + 1) {
                        nextEpisodeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Stream is not ready yet
                isPlaybackReady = false;
            }
            // Update the last played position and duration
            lastPlayedPosition = mediaPlayer.getCurrentPosition();
            lastPlayedDuration = mediaPlayer.getDuration();
        }

    };
    /**
     * Assigned in resumeWithDelay to a reference to scheduleAutoHide. Each run posts the current
     * value of this field again, so it repeats every autoHideDelay until onDestroy removes it from
     * the handler.
     */
    Runnable hideControlsRunnable;
    /**
     * Set by loadComments when a page returns fewer than 20 items; the scroll listener then stops
     * asking for more pages. setupCommentList resets it.
     */
    boolean allCommentsLoaded = false;
    private final List replies = new ArrayList<>();
    public static RelativeLayout playerContainer;
    public static ProgressBar playerLoadingBar;
    public static ProgressBar commentPageProgress;
    static String previewVideoLink = "";
    static String adsDetailText;
    public static LinearLayout subtitleLayout;
    public static LinearLayout soundLayout;
    static String trailerUrl = "";
    public ImageView downloadImage;
    ProgressBar replyProgress;
    public ImageView vlcIcon;
    ImageView sendReplyButton;
    public ImageView mxPlayerIcon;
    private TextView playerTitle;
    ProgressBar commentProgress;
    private TextView speedText;
    TextView episodesTabText;
    private ImageButton reportButton;
    /**
     * The stream now being played or offered. Play paths, the server dialogs' link callback, the
     * trailer click and the error fallback set it. The external-player dialogs, history entries
     * and continue watching read it, and those dialogs do nothing while it is null.
     */
    private String streamUrl;
    TextView castTabText;
    private ImageView shareImage;
    TextView commentsTabText;
    TextView relatedTabText;
    LinearLayout episodesTabLayout;
    LinearLayout castTabContent;
    LinearLayout commentsLayout;
    String thumbnailUrl;
    RelativeLayout commentsTabContent;
    private ImageView thumbnailImage;
    private ImageView descriptionBackImage;
    private ImageView trailerButton;
    private LinearLayoutManager layoutManager;
    LinearLayout fullscreenControls;
    LinearLayout bottomControls;
    private RelatedAdapter countryAdapter;
    private LinearLayout rootLayout;
    private RelativeLayout bottomPanel;
    private ImageView parentLayout;
    private ImageView speedUpImage;
    ImageView emptyCommentsImage;
    private ImageView speedDownImage;
    LinearLayout fullscreenLayout;
    LinearLayout dislikeButton;
    LinearLayout likeButton;
    private GestureDetector doubleTapDetector;
    RecyclerView dialogCommentsRecycler;
    private Button actionButton;
    TextView replyCountLabel;
    private Button serverButton;
    private boolean isPlayerShown;
    RelativeLayout replyLimitLayout;
    /**
     * True from the moment the scroll listener asks for a page until loadComments' callback
     * returns, on success or failure, so that only one page request runs at a time.
     */
    public boolean isLoadingComments = false;
    List commentItems = new ArrayList<>();
    /**
     * The "from" extra. When it is non-null, back opens MainActivity in a new task instead of
     * returning to the previous screen.
     */
    private String fromScreen = null;
    private boolean isFavorite = false;
    private long lastSeekPosition = 0L;
    Timer updateTimer = new Timer();
    String reportVideo = "";
    private static RelativeLayout exoPlayerLayout;
    /**
     * Static; toggleFullscreen flips it. The no-internet dialog's poll reads it to set the
     * fullscreen window flag again when the network returns.
     */
    public static boolean isFullscreen;
    /**
     * Static poll timer of the no-internet dialog. showNoInternetDialog cancels and replaces it,
     * and onDestroy cancels it, which also stops a poll started by another instance.
     */
    public static Timer controlsTimer = new Timer();
    RelativeLayout qrCodeTipLayout;
    private LinearLayout spinnerContainer;
    ImageView adTypeImage2;
    private RelativeLayout watchNowButton;
    private LinearLayout tvLayout, downloadContainer;
    ProgressBar followProgress;

    /**
     * Set when the connection dialog is shown and cleared when the poll sees the network again, so
     * startProgressTimer shows only one dialog at a time.
     */
    public boolean isDialogVisible = false;

    /**
     * Denominator for window brightness: readPowerBrightness returns the system's BRIGHTNESS_ON
     * value or 1000. The brightness bar uses the same number as its maximum.
     */
    int brightnessMax;
    /**
     * Static; either "" or "music". onCreate resets it, and the detail loaders set "music" when
     * publication is "2". Music titles skip the preview clip, are not paused in onPause and get
     * their own labels.
     */
    static String contentType = "";
    BoxedVertical brightnessBar;
    BoxedVertical volumeBar;
    public NumberAdapter numberAdapter;
    /**
     * Registered on the system SCREEN_BRIGHTNESS setting in onResume and unregistered in onPause;
     * a new one is made on every resume.
     */
    private ContentObserver brightnessObserver;
    private String contentId = "";
    private ImageView thumbDownIcon;
    /**
     * True while toggleFullscreen has the player in fullscreen. onKeyDown uses it to take over the
     * volume keys, and onBackPressed uses it to leave fullscreen before leaving the screen.
     */
    private boolean isControlsVisible = false;
    int volumeStep;
    /**
     * Ten-second fallback started together with the preview clip; onDestroy cancels it.
     */
    CountDownTimer countdown;
    /**
     * The stored "USER_COLUMN_USER_ID", sent as the user key with the details, favourite, follow,
     * rating and report requests.
     */
    private String accessToken;
    /**
     * Static player. startPlayback(url, ...) releases any previous one and builds a new one on
     * each call, and releasePlayer releases it and sets it to null. Code that runs after
     * releasePlayer must not use it until a new play has started.
     */
    public static SimpleExoPlayer mediaPlayer;
    private TextView ratingText;
    private RecyclerView episodeListRecycler;
    private RecyclerView pageRecycler;
    private LinearLayout heartContainer;
    private ImageView posterImage2;
    private LinearLayout playTabContent;
    private ImageView statusImage;
    TextView desc;
    /**
     * Set by playModelFullscreen, which only the trailer click uses. Once set it stays set for
     * this instance.
     */
    private boolean startedFullscreen;
    private final List pageNumbers = new ArrayList<>();
    /**
     * Connection poll started by onPlayerError when a saved position exists or the network is
     * down. Each startProgressTimer call assigns a new Timer to it.
     */
    Timer progressTimer = new Timer();
    /**
     * Index in episodeItems of the episode now playing. The next-episode prompt needs an entry at
     * episodePosition + 1.
     */
    private int episodePosition = 0;
    /**
     * The episode list handed in with the last onEpisodeSelected call. The next-episode click
     * reads from it and passes it back, so the prompt stays within that list.
     */
    List episodeItems = new ArrayList<>();
    static String adsKey;
    static String cachedMode;
    public ContentViewModel adapter;
    LinearLayout viewCountLayout;
    LinearLayout moreDetailsLayout;
    private LinearLayout adLayout;
    RelativeLayout overlayLayout;
    ImageView subscriptionIcon;
    private RelativeLayout paidOverlayLayout;
    ImageView bellIcon;
    TextView lockMessageText;
    private RecyclerView serverRecycler;
    /**
     * Counts non-trailer startPlayback(url, ...) calls and decides the preview. It starts at 0 and
     * the first call raises it to 1; startPlayback(long) with 1 shows the preview clip and raises
     * it to 2, so later plays go straight to the main player. A missing preview link or music
     * content sets it to 3.
     */
    int playCount = 0;
    private final List episodeList = new ArrayList<>();
    private boolean isInWatchlist = false;
    /**
     * Episode or video file id of the current play. saveToHistory and the watch-count check build
     * the Hawk keys "m_" or "s_" plus this id, e.g. "m_15".
     */
    String currentEpisodeId = "0";
    /**
     * SubtitleModel entries for the current video. startPlayback(long) attaches only the first
     * entry, and the track dialogs receive the whole list.
     */
    List subtitleList = new ArrayList<>();
    private LinearLayout likesLayout;
    LinearLayout relatedTabContent;
    static String previewVideoText;
    private String title = "";
    /**
     * 1 = liked, 0 = disliked, 2 = not rated yet. Starts at 2, the same value removeVideoRating
     * restores after a successful removal.
     */
    int likeState = 2;
    private int commentPage = 0;


    String lastValue = "";
    /**
     * Saved position in milliseconds from Hawk, or null when none is stored. onTrailerClick sets
     * it to null.
     */
    Long resumePosition = null;
    private LinearLayout serverLayout;
    public static LinearLayout actionLayout, optionsLayout;
    /**
     * Static, so its value carries over between instances of this activity. Access starts as state
     * "1". When set to "4", embedded episodes open in an external app instead of the in-app web
     * player.
     */
    static String accessType = "1";


    /**
     * Static file type of the current stream, such as "mp4" or "hls". playVideo, setPlayerType,
     * the trailer click and continue watching set it, and it is stored with each history entry.
     */
    private static String serverType;
    /**
     * Created by each startPlayback(url, ...) for its new player. The audio and subtitle dialogs
     * read its mapped track info, so it must exist before those buttons are used.
     */
    private DefaultTrackSelector trackSelector;
    String countValue = "0";
    private TextView infoText;
    TextView peopleLikedText;
    TextView likeCountText, dislikeCountText;
    /**
     * Numeric id parsed from the episode id in startPlayback(url, ...); playVideo resets it to 0
     * first. getCurrentIndex returns it.
     */
    int currentEpisode = 0;
    String pageTitle = "";
    private LinearLayout aboutLayout;
    LinearLayout actorsCastLayout;
    List relatedModels = new ArrayList<>();
    private GenreAdapter genreAdapter;
    private CardAdapter relatedAdapter;

    //----- Miscellaneous -------------
    SliderView imageSlider;
    private final List castCrew = new ArrayList<>();
    TextView descriptionText2;
    private LinearLayout downloadButton3;
    private TextView headerText;
    private LinearLayout favoriteHeader;
    private ImageView arrowIcon;
    private ImageView backdropImage;
    private TextView ratingLabel;
    private LinearLayout genreLayout;
    private LinearLayout countryLayout;
    private LinearLayout runtimeLayout;
    private ImageView watermarkImage;
    LinearLayout bottomLayout;
    private LinearLayoutManager countryLayoutManager;

    static String adsButtonText;

    RelativeLayout ageGroupLayout;
    int selectedIndex = 0;
    /**
     * One EpiModel per movie video file, appended by loadDetails in step with serverList and given
     * to the movie episode adapter.
     */
    private final List<EpiModel> epiModels = new ArrayList<>();
    /**
     * genreNames and countryNames are built by the detail loaders as names joined with " , ", e.g.
     * genres A, B and C give "A , B , C". onShareClick puts both into the share text.
     */
    private String genreNames = "";
    private String countryNames = "";
    /**
     * Cancelled in onDestroy together with the other timers.
     */
    Timer timer = new Timer();
    boolean isReady = false;

    /**
     * Close handler shared by several dialogs. The clicked view parameter only fits the listener
     * lambda's shape.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onPayOrSubscribe(String paySubscribe, Dialog dialog, View view) {
        // Only "pay" goes to the web purchase page; showPaymentDialog passes either "pay" or
        // "sub". The pay path leaves the dialog open, while the subscription path closes it.
        if (paySubscribe.equals("pay")) {
            if (prefManager.getBoolean("LOGGED")) {
                PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
                String id = preferenceStore.getString("USER_COLUMN_USER_ID");
                // The page address is SUB_LINK, then the user id, a slash and contentId; with
                // SUB_LINK "p/", user "3" and content "40" the browser gets "p/3/40".
                String postId = contentId;

                // Base URL
                String baseUrl = preferenceStore.getString("SUB_LINK");

                // URL to open
                String url = baseUrl + id + "/" + postId;

                // Intent to open the browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The intent is started from the application context rather than this activity,
                // and that requires FLAG_ACTIVITY_NEW_TASK.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Create custom animation options
                Bundle optionsBundle = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(),
                        R.anim.slide_in_left, R.anim.slide_out_right).toBundle();

                // Start the activity with custom transition animation
                MyAppClass.getAppContext().startActivity(browserIntent, optionsBundle);
            } else {
                new MessageDialog(MyAppClass.getAppContext())
                        .show("\u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
            }
        } else {
            // Any value other than "pay" opens the in-app subscription screen and closes the
            // dialog.
            Intent intent = new Intent(this, SubscriptionActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();
        }
    }

    /**
     * Despite its name, nothing is hidden here. It reposts hideControlsRunnable, which points back
     * to this method, and saves history, so while the activity lives the watch position is stored
     * every autoHideDelay, ten seconds.
     */
    private void scheduleAutoHide() {
        handler.postDelayed(hideControlsRunnable, autoHideDelay);
        saveToHistory();
    }

    /**
     * Called from showCommentReplyDialog with that dialog's commentId as replyId and its parentId
     * as commentId. submitReply posts under replyId and then reloads the replies of commentId, the
     * same list the dialog loaded.
     */
    private void onReplySubmit(String replyId, String commentId, View view) {
        if (!prefManager.getBoolean("LOGGED")) {
            startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
            new MessageDialog(this).show(getString(R.string.login_first));
        } else {
            // Only an exactly empty input is rejected; text made only of spaces is sent.
            if (!replyInput.getText().toString().equals("")) {
                String commentText = replyInput.getText().toString();
                submitReply(commentText, replyId, commentId);
                // The send button gives way to a spinner until submitReply's callback swaps them
                // back.
                sendReplyButton.setVisibility(View.GONE);
                replyProgress.setVisibility(View.VISIBLE);
            } else {
                new MessageDialog(DetailsActivity.this).show(getString(R.string.comment_empty));
            }
        }
    }

    /**
     * Reads the stored "SUBS_COLUMN_STATUS" through a new PreferenceStore on the application
     * context, so static code can call it. Only the exact value "active" counts; any other value,
     * or no value, gives false.
     */
    public static boolean hasActiveSubscription() {
        PreferenceStore preferenceStore = new PreferenceStore(MyAppClass.getAppContext());
        String subCheck = preferenceStore.getString("SUBS_COLUMN_STATUS");

        // Check if subCheck is not null before comparing
        if (subCheck != null) {
            return subCheck.equals("active");
        } else {
            return false; // Return false if subCheck is null
        }
    }

    /**
     * hasSubscription and isNewApp both return exactly what hasActiveSubscription returns.
     */
    public static boolean hasSubscription() {
        return hasActiveSubscription();
    }

    public static boolean isNewApp() {
        return hasActiveSubscription();
    }

    /**
     * True only when the system reports an active network that is connected; it does not test
     * whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts a top-level comment for contentId as the stored user. A logged-out user is sent to the
     * login screen instead, and an empty input only shows a message.
     */
    private void onCommentSubmit(View view) {
        if (!prefManager.getBoolean("LOGGED")) {
            startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
            new MessageDialog(this).show(getString(R.string.login_first));
        } else {
            if (!commentInput.getText().toString().equals("")) {
                String commentText = commentInput.getText().toString();
                // A new comment is sent with comment id 0.
                int commentId = 0;
                String postId = contentId;
                submitComment(postId, prefManager.getString("USER_COLUMN_USER_ID"), commentText, commentId);
                commentSendIcon.setVisibility(View.GONE);
                commentProgress.setVisibility(View.VISIBLE);
            } else {
                new MessageDialog(DetailsActivity.this).show(getString(R.string.comment_empty));
            }
        }
    }

    /**
     * Action of the report snackbar: it dismisses the snackbar and opens the reports screen.
     */
    private void onReportAction(Snackbar snackBar, View view) {
        snackBar.dismiss();
        Intent intent = new Intent(this, ReportsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void onVideoGroupChecked(Dialog dialogView, RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = dialogView.findViewById(checkedId);
        // The button's label text is stored, not its id, so anything comparing reportVideo must
        // match the visible text.
        reportVideo = radioButton.getText().toString();

    }

    /**
     * onAudioGroupChecked and onSubtitleGroupChecked store the picked label text the same way
     * onVideoGroupChecked stores the video one.
     */
    private void onAudioGroupChecked(Dialog dialogView, RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = dialogView.findViewById(checkedId);
        reportAudio = radioButton.getText().toString();
    }

    /**
     * Hands the link to the external downloader package named in the code, after closing the
     * download dialog. When that package is missing it shows a message and opens the package's
     * store listing.
     */
    private void launchAdmDownloader(Dialog dialog, String link, View view) {
        dialog.dismiss();

        if (isPackageInstalled("com.dv.adm")) {
            // S_V2 is API level 32, so this branch covers API 33 and later, where the link goes to
            // the package as a VIEW intent. Older versions open the package's editor activity
            // directly with the list extras.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(link), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.dv.adm");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.dv.adm", "com.dv.adm.AEditor");
                intent.putExtra("com.dv.get.ACTION_LIST_ADD", link);
                intent.putExtra("com.dv.get.ACTION_LIST_OPEN", true);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this,
                    "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 ADM \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.",
                    Toast.LENGTH_SHORT).show();

            // The market: scheme is tried first; when no app handles it, the
            // ActivityNotFoundException falls back to the store's web page.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dv.adm")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dv.adm")));
            }
        }
    }

    private void onSubtitleGroupChecked(Dialog dialogView, RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = dialogView.findViewById(checkedId);
        reportSubtitle = radioButton.getText().toString();
    }

    /**
     * Android 10 (Q) and later, and versions before 6.0 (M), need no runtime storage grant here;
     * the others need it. Without it only the request is made: the dialog stays open and the user
     * must tap again after granting, since onRequestPermissionsResult only shows a message.
     */
    private void downloadWithPermission(String downloadTitle, String url, EpiModel item, Dialog dialog, View view) {
        // check permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasStoragePermission()) {
            startDownload(downloadTitle, url, item);
            dialog.dismiss();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Close button of the report dialog: it closes the dialog and puts the step count back at 1.
     */
    private void onDismissAndReset(Dialog dialog, View view) {
        dialog.dismiss();
        reportStep = 1;
    }

    /**
     * Lock button: fades the controller overlay to transparent over 500 ms, and SwapViewsListener
     * receives the end of the animation.
     */
    private void fadeOutOverlay(View v) {
        controllerLayout.animate()
                .alpha(0.0f)
                .setDuration(500)
                .setListener(new SwapViewsListener(this));
    }

    /**
     * Start-from-beginning choice of the resume dialog. A ticked box stores VIDEO_RESUME 2, which
     * makes later plays of saved titles start at 0 without asking.
     */
    private void onRememberStart(CheckBox checkBox, Dialog resumeDialog, View view) {
        if (checkBox.isChecked()) {
            new PreferenceStore(MyAppClass.getAppContext()).putInt("VIDEO_RESUME", 2);
        }
        startPlayback(0L);
        resumeDialog.dismiss();
    }

    /**
     * Undo of the lock. The controller must be VISIBLE before its alpha animates back to 1, or
     * nothing would show; the lock icon is hidden first.
     */
    private void fadeInOverlay(View v) {
        lockImage.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.VISIBLE);
        controllerLayout.animate()
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new EmptyAnimationListener(this));
    }

    /**
     * Resume choice of the resume dialog. A ticked box stores VIDEO_RESUME 1, which makes later
     * plays of saved titles seek to the saved position without asking.
     */
    private void onRememberPosition(CheckBox checkBox, long position, Dialog resumeDialog, View view) {
        if (checkBox.isChecked()) {
            new PreferenceStore(MyAppClass.getAppContext()).putInt("VIDEO_RESUME", 1);
        }
        startPlayback(position);
        resumeDialog.dismiss();
    }

    /**
     * Ends the preview early. It binds the player to the view, slides the preview down by its own
     * height while fading it over 900 ms, hides both preview views when that ends, and starts the
     * main player. onOpenInBrowserClick calls it after opening the ad link.
     */
    public void showMainPlayer() {
        playerLayout.setVisibility(View.VISIBLE);
        playerView.showController();
        playerView.setPlayer(mediaPlayer);
        // Slide the preview out of view, then hide it
        previewVideo.animate()
                .translationY(previewVideo.getHeight())
                .alpha(0f)
                .setDuration(900)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        previewVideo.setVisibility(View.GONE);
                        previewLayout.setVisibility(View.GONE);
                    }
                });
        if (!isFinishing()) {
            mediaPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Stores the episode and season labels and shows them. The trailer click passes a fixed label
     * and an empty season.
     */
    public void setEpisodeInfo(String episode, String season) {
        this.episodeNumber = episode;
        this.seasonNumber = season;

        episodeText.setText(episode);
        filmDetailsText2.setText(season);
    }

    /**
     * loadReplies is started before the dialog views and replyAdapter exist. With Retrofit's
     * default Android callback executor the response arrives on the main thread, so it cannot run
     * before this method has assigned them below.
     */
    public void showCommentReplyDialog(String commentId, String parentId) {
        replies.clear();
        Dialog replyDialog = new Dialog(this, R.style.PauseDialogdarkreply);
        loadReplies(parentId);
        replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        replyDialog.setCancelable(true);
        replyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = replyDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // This sets the layout of the activity's window; only the gravity below goes to the
        // dialog's window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        replyDialog.setContentView(R.layout.dialog_comment_reply);
        replyCountLabel = replyDialog.findViewById(R.id.dialog_count);
        ImageView closeButton = replyDialog.findViewById(R.id.image_view_comment_dialog_close);
        RelativeLayout dismissLayout = replyDialog.findViewById(R.id.toch);
        dialogCommentsRecycler = replyDialog.findViewById(R.id.allcomments);
        replyLimitLayout = replyDialog.findViewById(R.id.comment_reply_limit);
        replyInput = replyDialog.findViewById(R.id.et_comment1);
        sendReplyButton = replyDialog.findViewById(R.id.btn_comment1);
        replyProgress = replyDialog.findViewById(R.id.sendreply);
        replyAdapter = new ReplyAdapter(this,
                replies);
        LinearLayoutManager replyLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        dialogCommentsRecycler.setAdapter(replyAdapter);
        dialogCommentsRecycler.setLayoutManager(replyLayoutManager);
        dialogCommentsRecycler.setHasFixedSize(true);
        dialogCommentsRecycler.setNestedScrollingEnabled(false);
        // The two ids are passed on unchanged; onReplySubmit's parameter order decides which one
        // is the reply target.
        sendReplyButton.setOnClickListener(v -> onReplySubmit(commentId, parentId, v));
        closeButton.setOnClickListener(v -> dismissDialog(replyDialog, v));
        dismissLayout.setOnClickListener(v -> dismissDialog(replyDialog, v));
        replyDialog.show();
    }

    /**
     * Groups digits the US way, e.g. "12500" gives "12,500". Text that is not a whole number, such
     * as "free", comes back unchanged, and null comes back as null, because parseLong throws
     * NumberFormatException for it.
     */
    public String formatPrice(String rawCount) {
        try {
            long count = Long.parseLong(rawCount);
            NumberFormat formatter = NumberFormat.getInstance(Locale.US);
            return formatter.format(count);
        } catch (NumberFormatException e) {
            return rawCount;
        }
    }

    /**
     * Called once from onCreate after initViews. loadComments(1) starts before commentAdapter is
     * created; its response is delivered after this method returns, when the adapter exists.
     */
    public void setupCommentList() {
        // Initialize views
        commentItems.clear();
        allCommentsLoaded = false;
        emptyCommentsImage = findViewById(R.id.image_view_comment_dialog_empty);
        commentsRecycler = findViewById(R.id.allcomments);
        commentInput = findViewById(R.id.et_comment);
        commentSendIcon = findViewById(R.id.btn_comment);
        commentProgress = findViewById(R.id.sendcomment);
        commentPageProgress = findViewById(R.id.progress_comment);
        commentPage = 1;
        loadComments(1);
        commentAdapter = new CommentAdapter(this, commentItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        commentsRecycler.setAdapter(commentAdapter);
        commentsRecycler.setLayoutManager(linearLayoutManager);
        commentsRecycler.setItemViewCacheSize(100);          // keep 100 items cached
        commentsRecycler.setHasFixedSize(true);


        // Paging: when a scroll settles with the list unable to move further down, the next page
        // is requested, unless every page has arrived or a request is running. E.g. page 1 brings
        // 20 items, reaching the end asks for page 2, and a page of 7 sets allCommentsLoaded so
        // page 3 is never requested.
        commentsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Only proceed if scrolling reached the bottom
                if (!allCommentsLoaded && !recyclerView.canScrollVertically(1)) {
                    if (!isLoadingComments) {
                        commentPage++;
                        isLoadingComments = true;
                        commentPageProgress.setVisibility(View.VISIBLE);
                        loadComments(commentPage);
                    }
                }
            }
        });


        // The send icon posts a new top-level comment.
        commentSendIcon.setOnClickListener(view -> onCommentSubmit(view));
    }

    /**
     * Brings the details panel back to rest with a 300 ms slide and hides the player container.
     * Back and CardAdapter.openDetails call it.
     */
    public void restoreBottomPanel() {
        bottomPanel.animate()
                .translationY(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
        playerContainer.setVisibility(View.GONE);
        if (bottomPanel.getVisibility() == View.GONE) {
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 carries a picked subtitle in its data string. Playback resumes whatever the
        // result; on RESULT_OK the subtitle is merged into the current mediaSource by setupPlayer
        // with tag "video", which also starts playback.
        if (requestCode == 101) {
            mediaPlayer.setPlayWhenReady(true);
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String selectedSubString = data.getDataString();
                    setupPlayer(mediaSource, selectedSubString, this, "video");
                    new MessageDialog(this).showSuccess(getResources().getString(R.string.subs_imported));
                } else {
                    new MessageDialog(this).showError(getResources().getString(R.string.subs_not_found));
                }
            }
        } else {
            // Every other request code goes to the QR scanner parser, which returns null for codes
            // it did not start, such as 42 from openInVlc. A scanned text is used as the address
            // to send this stream to.
            final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() != null) {
                    sendVideoToPlayer(result.getContents());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // An open report dialog's step count starts again at 1.
        reportStep = 1;
        // Back is handled in order: a shown player is released first, then fullscreen is left,
        // then a screen opened with a "from" extra goes to MainActivity, and only then is the
        // screen closed normally after releasing the player.
        if (isPlayerShown) {
            if (mediaPlayer != null) {
                mediaPlayer.setPlayWhenReady(false);
                mediaPlayer.release();
            }
            exitFullscreen();
            restoreBottomPanel();
            isPlayerShown = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (isControlsVisible) {
            // This branch leaves fullscreen the way toggleFullscreen does, including the
            // status-bar padding, without leaving the screen.
            isControlsVisible = false;
            isPlayerShown = false;
            isFullscreen = false;
            contentLayout.setVisibility(View.VISIBLE);
            // Clearing FLAG_FULLSCREEN brings the status bar back.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The screen is forced to portrait first and later set back to unspecified, so the
            // sensor can rotate it again after the layout has been restored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (controlsEnabled) {
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        collapsedHeight
                ));
            } else {
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        collapsedHeight
                ));
            }

            fullscreenControls.setVisibility(View.GONE);
            bottomControls.setVisibility(View.GONE);
            // The ad image is only shown in fullscreen, so it is hidden here.
            adTypeImage2.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fullscreenIcon.setImageDrawable(getDrawable(R.drawable.ic_full));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        } else if (this.fromScreen != null) {
            // When the "from" extra was given, back starts MainActivity in a new task and finishes
            // this screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            // The static player is released before the screen closes, so playback stops with it.
            releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations only reload the poster into posterImage2 when posterUrl is set; no
        // other view is rebuilt here.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (posterUrl != null && !posterUrl.equals("")) {
                Glide.with(MyAppClass.getAppContext())
                        .load(posterUrl)
                        .into(posterImage2);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (posterUrl != null && !posterUrl.equals("")) {
                Glide.with(MyAppClass.getAppContext())
                        .load(posterUrl)
                        .into(posterImage2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The type extra chooses the loader in setupContentView: "movie" uses loadDetails and
        // "tvseries" uses loadSingleDetails.
        mediaType = getIntent().getStringExtra("vType");
        contentId = getIntent().getStringExtra("id");
        fromScreen = getIntent().getStringExtra("from");
        // initViews must run before any view field is used below; onStart calls it again.
        initViews();
        statusBarHeight = 0;

        // contentType is static, so without this reset a music title seen earlier would keep the
        // music layout and behaviour on this title.
        contentType = "";
        // Get the correct status bar height
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so statusBarHeight then stays
        // 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The top bar sits 10 pixels below the status bar height.
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        parentLayout.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));
        // Read now, while the container still has its inline height from the layout, so the
        // fullscreen exits can restore it.
        collapsedHeight = playerContainer.getLayoutParams().height;
        playerLoadingBar.setMax(100);
        playerLoadingBar.setProgress(50);
        // Both back arrows go through onBackPressed, so its player and fullscreen branches apply
        // to them too.
        backImage.setOnClickListener(view -> onBackPressed());
        backImage1.setOnClickListener(view -> onBackPressed());
        playerLayout = findViewById(R.id.playerlay);

        // Continue watching replaces the id and type with the saved entry's extras and restores
        // the last position, so playback below can start without the details request.
        this.isContinueWatching = getIntent().getBooleanExtra("continue_watching_bool", false);
        if (this.isContinueWatching) {
            try {
                contentId = getIntent().getStringExtra("content_id");
                title = getIntent().getStringExtra("title");
                thumbnailUrl = getIntent().getStringExtra("image_url");
                mediaType = getIntent().getStringExtra("category_type");
                serverType = getIntent().getStringExtra("server_type");
                streamUrl = getIntent().getStringExtra("stream_url");
                lastSeekPosition = lastPlayedPosition = getIntent().getLongExtra("position", 0);
                titleText.setText(title);
            } catch (NullPointerException e) {
                e.printStackTrace();

            }
        }

        previewVideo = findViewById(R.id.preview);

        previewLayout = findViewById(R.id.previewlayout);
        previewVideo.setDrawingCacheEnabled(true);

        // accessToken is read after initViews has created prefManager.
        accessToken = prefManager.getString("USER_COLUMN_USER_ID");
        fullscreenLayout.setOnClickListener(view -> toggleFullscreen());
        actionButton.setOnClickListener(view -> onUserLinkClick(view));

        // The subtitle and audio buttons open track dialogs; they stay disabled until the stream
        // is ready.
        subtitleLayout.setOnClickListener(view -> showSubtitleTrackDialog(view));

        soundLayout.setOnClickListener(view -> showAudioTrackDialog(view));

        likeButton.setOnClickListener(view -> onLikeClick(view));


        dislikeButton.setOnClickListener(view -> onDislikeClick(view));
        followLayout.setOnClickListener(view -> onWatchlistClick(view));

        favoriteIcon.setOnClickListener(view -> onFavoriteClick(view));
        // Being offline only shows an error; the screen still tries to load.
        if (!isNetworkAvailable()) {
            new MessageDialog(this).showError(getString(R.string.no_internet));

        }
        // A NullPointerException in either path, such as one caused by a missing extra, falls back
        // to the normal details load.
        try {
            if (isContinueWatching) {
                releasePlayer();
                enterFullscreen();
                playerLoadingBar.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);
                serverLayout.setVisibility(View.GONE);
                // contentId is passed as the episode id, so it must be a whole number for
                // Integer.parseInt in startPlayback.
                startPlayback(streamUrl, this, serverType, contentId);  // Start playback
            } else {
                setupContentView();
            }
        } catch (NullPointerException e) {
            setupContentView();
        }


        aspectRatioLayout.setOnClickListener(view -> toggleResizeMode(view));

        // Double tap seeks 15 seconds back on the left half, forward on the right half
        doubleTapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX();
                float width = playerView.getWidth();
                long currentPosition = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                long newPosition;

                // E.g. at 10 s a double tap on the left half goes to max(-5 s, 0) = 0, and near
                // the end a tap on the right half stops at the duration.
                if (x < width / 2) {
                    newPosition = Math.max(currentPosition - 15000, 0);
                } else {
                    newPosition = Math.min(currentPosition + 15000, duration);
                }
                mediaPlayer.seekTo(newPosition);

                return super.onDoubleTap(e);
            }
        });

        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch go on to PlayerView's own handling.
                doubleTapDetector.onTouchEvent(event);
                return false;
            }
        });

        // These Hawk flags must already hold strings: Hawk.get returns null for a missing key, and
        // equals on it would throw. Only "true" shows the share and view-count rows.
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareLayout.setVisibility(View.VISIBLE);
        }

        if (Hawk.get("COUNTING_VISIBLE").equals("true")) {
            viewCountLayout.setVisibility(View.VISIBLE);
        }
        speedToggleLayout.setOnClickListener(view -> toggleOverlay(view));
        speedText.setText(Double.toString(playbackSpeed));

        speedUpImage.setOnClickListener(view -> increaseSpeed(view));

        speedDownImage.setOnClickListener(view -> decreaseSpeed(view));

        adTypeImage2.setOnClickListener(view -> openInBrowser(view));
        // The value "false" hides the external player row; any other value keeps it.
        if (Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            externalPlayerLayout.setVisibility(View.GONE);
        }
        // Both external player icons ask for confirmation before handing the stream over.
        mxPlayerIcon.setOnClickListener(view -> showMxPlayerDialog(view));

        vlcIcon.setOnClickListener(view -> showVlcDialog(view));

        watchNowButton.setOnClickListener(view -> onPlayClick(view));

        downloadImage.setOnClickListener(view -> onDownloadClick(view));

        trailerButton.setOnClickListener(view -> onTrailerClick(view));

        shareImage.setOnClickListener(view -> onShareClick(view));

        reportButton.setOnClickListener(view -> onReportClick(view));

        // The server button plays at once with one server and otherwise opens the server chooser.
        serverLayout.setOnClickListener(view -> startPlaybackFromSeasons());

        nextEpisodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is advanced before the list is read, so it must stay below the list
                // size. The next episode's fields are copied into the shared nextEpisode
                // object.
                episodePosition++;
                nextEpisodeLayout.setVisibility(View.GONE);
                nextEpisode.setid(((EpiModel) episodeItems.get(episodePosition)).getid());
                nextEpisode.setEpi(((EpiModel) episodeItems.get(episodePosition)).getEpi());
                nextEpisode.setStreamURL(((EpiModel) episodeItems.get(episodePosition)).getStreamURL());
                nextEpisode.setServerType(((EpiModel) episodeItems.get(episodePosition)).getServerType());
                nextEpisode.setSubtitleList(((EpiModel) episodeItems.get(episodePosition)).getSubtitleList());
                nextEpisode.setSeson(((EpiModel) episodeItems.get(episodePosition)).getSeson());
                // The finished episode's positions are cleared so that error handling and history
                // do not carry them into the next one.
                lastPlayedPosition = 0;
                lastSeekPosition = 0;
                setEpisodeInfo(nextEpisode.getEpi(), nextEpisode.getSeson());
                // onEpisodeSelected receives the same list, so episodeItems is unchanged and the
                // prompt keeps working through it.
                onEpisodeSelected(nextEpisode.getServerType(), nextEpisode, episodePosition, null, episodeItems);
                playerContainer.setPadding(0, 0, 0, 0);
            }
        });

        adLayout.setOnClickListener(view -> onOpenInBrowserClick(view));

        // Logged-in users go to the subscription screen, others to login.
        serverButton.setOnClickListener(view -> onSubscribeClick(view));
        playerView.setControllerVisibilityListener(visibility -> {
            // Runs each time PlayerView shows or hides its controller.
            updatePlayerVisibility(visibility);
        });


        descriptionBackImage.setOnClickListener(view -> onBackPressed());
        playTabContent.setVisibility(View.VISIBLE);
        // Each tab click first resets all four tabs to white on transparent and hides their
        // content, then colours its own label and shows its own content.
        episodesTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                episodesTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                episodesTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                playTabContent.setVisibility(View.VISIBLE);
            }
        });
        actorsCastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                castTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                castTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                castTabContent.setVisibility(View.VISIBLE);
            }
        });


        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                commentsTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                commentsTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));

                commentsTabContent.setVisibility(View.VISIBLE);
            }
        });
        relatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                relatedTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                relatedTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                relatedTabContent.setVisibility(View.VISIBLE);
            }
        });
        // The comment list is built last, after every view it uses has been assigned.
        setupCommentList();
    }


    /**
     * Looks up every view field and wires the view-level listeners. It runs from onCreate and
     * again from onStart, so on first launch it runs twice; findViewById returns the same view
     * objects, so listeners that onCreate sets later stay on them.
     */
    public void initViews() {

        NestedScrollView scrollView = findViewById(R.id.nested_content);



        episodesTabText = findViewById(R.id.tab1);
        castTabText = findViewById(R.id.tab2);
        commentsTabText = findViewById(R.id.tab3);
        relatedTabText = findViewById(R.id.tab4);



        episodesTabLayout = findViewById(R.id.play_movie_series);
        actorsCastLayout = findViewById(R.id.actors_cast);
        commentsLayout = findViewById(R.id.movie_series_comments);
        relatedLayout = findViewById(R.id.related_suggest);
        commentsTabContent = findViewById(R.id.related_tab3);
        relatedTabContent = findViewById(R.id.related_tab4);
        playTabContent = findViewById(R.id.related_tab1);
        castTabContent = findViewById(R.id.related_tab2);



        // A new PreferenceStore is made on every call.
        prefManager = new PreferenceStore(getApplicationContext());

        // Initiate DetailsViewModel
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);

        backImage1 = findViewById(R.id.img_back1);
        descriptionText = findViewById(R.id.tv_details);

        nameText = findViewById(R.id.text_name);
        nameText.setSelected(true);
        contentLayout = findViewById(R.id.swipe_layout);
        bottomLayout = findViewById(R.id.llbottom);
        collapseLabel = findViewById(R.id.tv_detai45ls);
        imageSlider = findViewById(R.id.c_viewPager);
        directorName = findViewById(R.id.director_name);
        descriptionLabelBottom = findViewById(R.id.tv_detai45ls2);
        favoriteIcon = findViewById(R.id.add_fav);
        ageGroupLayout = findViewById(R.id.age_group);
        ageGroupDesc = findViewById(R.id.age_group_desc);
        ageGroupName = findViewById(R.id.age_group_name);
        musicRecommendText = findViewById(R.id.qs);
        aboutTitle = findViewById(R.id.textView17);
        favoriteProgress = findViewById(R.id.add_fav_progress);
        genresRecycler = findViewById(R.id.recycle_view_activity_movie_genres);
        companyRecycler = findViewById(R.id.recycle_view_activity_movie_company);
        downloadButton3 = findViewById(R.id.downloadlayout);
        backImage = findViewById(R.id.img_back);
        lockImage = findViewById(R.id.lock_open);
        LinearLayout screenLock = findViewById(R.id.screen_lock_btn);
        controllerLayout = findViewById(R.id.controller_xcreen);
        playerLoadingBar = findViewById(R.id.progressBar);
        bottomParentLayout = findViewById(R.id.llbottomparent);
        playerContainer = findViewById(R.id.play);
        nextEpisodeLayout = findViewById(R.id.next_episode);
        relatedRecycler = findViewById(R.id.rv_related);
        relatedText = findViewById(R.id.tv_related);
        runtimeText = findViewById(R.id.qualityvideo);
        runtimeLayout = findViewById(R.id.qualitty);
        genreLayout = findViewById(R.id.time_lay2);
        countryLayout = findViewById(R.id.country_sec);
        aboutLayout = findViewById(R.id.top_details);
        releaseText = findViewById(R.id.releasdate);
        imdbRatingText = findViewById(R.id.imdbrating);
        playerView = findViewById(R.id.video_view);
        exoPlayerLayout = findViewById(R.id.exoPlayerLayout);
        dimView = findViewById(R.id.player_layout);
        fullscreenIcon = findViewById(R.id.img_full_scr);
        fullscreenLayout = findViewById(R.id.bozorg);
        adTypeImage2 = findViewById(R.id.ad_type_image);
        subscriptionIcon = findViewById(R.id.imlock1);
        aspectRatioLayout = findViewById(R.id.aspect_ratio_iv);
        shareLayout = findViewById(R.id.share_applicarion);
        speedToggleLayout = findViewById(R.id.playbackspeed);
        overlayLayout = findViewById(R.id.playback);
        watermarkImage = findViewById(R.id.watermark);
        paidOverlayLayout = findViewById(R.id.single_pay);
        payPriceText = findViewById(R.id.single_buy_text);
        buyButton = findViewById(R.id.single_buy_info_text);
        updateText = findViewById(R.id.update_text);
        adsButtonView = findViewById(R.id.preview_link_text);
        adsDetailView = findViewById(R.id.ads_detail_text_text);
        serverButton = findViewById(R.id.single_buy_btn);
        dislikeButton = findViewById(R.id.dislike_btn);
        likeButton = findViewById(R.id.like_btn);
        speedDownImage = findViewById(R.id.playbackneg);
        speedText = findViewById(R.id.playbacktext);
        followText = findViewById(R.id.notif_add_text);
        bellIcon = findViewById(R.id.notif_iv);
        speedUpImage = findViewById(R.id.playbackplus);
        mxPlayerIcon = findViewById(R.id.mxplayer);
        externalPlayerLayout = findViewById(R.id.external_player_move);
        vlcIcon = findViewById(R.id.vlcplayer);
        episodeListRecycler = findViewById(R.id.rv_server_list);
        pageRecycler = findViewById(R.id.rv_server_list_number);
        episodeListRecycler.setItemViewCacheSize(100);
        pageRecycler.setItemViewCacheSize(100);
        spinnerContainer = findViewById(R.id.spinner_container);
        seasonSpinner = findViewById(R.id.season_spinner);
        adLayout = findViewById(R.id.preview_link_more);
        followLayout = findViewById(R.id.notif_add);
        followProgress = findViewById(R.id.notif_progressBar);
        loadingLayout = findViewById(R.id.shimmerlayout);
        headerLayout = findViewById(R.id.series_season);
        lockLayout = findViewById(R.id.movie_buy);
        lockMessageText = findViewById(R.id.neveshte1);
        peopleLikedText = findViewById(R.id.pepol_liked);
        likeCountText = findViewById(R.id.user_like_count);
        dislikeCountText = findViewById(R.id.user_dislike_count);
        thumbDownIcon = findViewById(R.id.user_dislike);
        thumbUpIcon = findViewById(R.id.user_like);
        actionButton = findViewById(R.id.gologin1);
        castRecycler = findViewById(R.id.cast_rv);
        subtitleLayout = findViewById(R.id.img_audio);
        soundLayout = findViewById(R.id.video_sound);
        // The track buttons stay disabled until playerListener sees the stream ready.
        subtitleLayout.setEnabled(false);
        soundLayout.setEnabled(false);
        tvLayout = findViewById(R.id.tv_layout);
        viewCountLayout = findViewById(R.id.seen_count);
        likesLayout = findViewById(R.id.likes);
        likeProgress = findViewById(R.id.like_progress);
        rootLayout = findViewById(R.id.tv_top_layout);

        SubtitleView view = playerView.getSubtitleView();
        Objects.requireNonNull(view).setApplyEmbeddedFontSizes(false);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // The stored size is read as scaled pixels.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.getInt("TXT_SIZE"));
        // Foreground and background colors come from preferences. The window color and edge color
        // are transparent, there is no edge, and a null typeface means the default font.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(prefManager.getInt("TXT_COLOR"), prefManager.getInt("BG_COLOR"), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));

        descriptionBackImage = findViewById(R.id.des_back_iv);
        bottomPanel = findViewById(R.id.description_layout);
        parentLayout = findViewById(R.id.lyt_parent);
        watchNowButton = findViewById(R.id.watch_now_bt);
        downloadImage = findViewById(R.id.download_bt);
        trailerButton = findViewById(R.id.trailer_bt);
        downloadContainer = findViewById(R.id.downloadBt_container);
        posterImage2 = findViewById(R.id.poster_iv);
        thumbnailImage = findViewById(R.id.poster_iv2);
        fullscreenControls = findViewById(R.id.volumeLayout);
        bottomControls = findViewById(R.id.brightnessLayout);
        backdropImage = findViewById(R.id.image_thumb);
        serverLayout = findViewById(R.id.img_server);
        shareImage = findViewById(R.id.share_iv2);
        reportButton = findViewById(R.id.report_iv);
        titleText = findViewById(R.id.filmname);
        qrCodeTipLayout = findViewById(R.id.qrcode_scan_tip);
        episodeText = findViewById(R.id.film_details);
        filmDetailsText2 = findViewById(R.id.film_details2);
        viewCountText = findViewById(R.id.textView19);
        descriptionText2 = findViewById(R.id.neveshte2);

        // The screen lock fades the controls out; tapping lockImage brings them back.
        screenLock.setOnClickListener(this::fadeOutOverlay);

        // Start the animation programmatically
        Animation zoomInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_and_out);
        // The zoom animation restarts each time this method runs.
        posterImage2.startAnimation(zoomInOut);

        lockImage.setOnClickListener(this::fadeInOverlay);

        qrCodeTipLayout.setOnClickListener(this::showTvGuide);
        // The send-to-TV button starts the QR scanner, and its result comes back through
        // onActivityResult.
        findViewById(R.id.send_to_tv).setOnClickListener(v -> new IntentIntegrator(this).initiateScan());

        // The two labels expand and collapse the description.
        collapseLabel.setOnClickListener(this::expandDescription);

        descriptionLabelBottom.setOnClickListener(this::collapseDescription);


        volumeBar = findViewById(R.id.volume);







        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // The volume bar works in tenths of a volume step
        if (audioManager != null) {
            // E.g. a stream with 15 steps gives a bar from 0 to 150, and volume 7 puts the bar at
            // 70.
            int maximumVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setMax(maximumVolume * 10);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setValue(currentVolume * 10);
        }

        // Only onPointsChanged acts on a change; the touch callbacks are left empty.
        volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int i) {
                // Rounds the bar back to whole steps: 74 gives 7 and 75 gives 8. Flag 0 changes
                // the volume without showing the system volume UI.
                int vol = Math.round((float) i / 10);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {
            }
        });

        brightnessBar = findViewById(R.id.brightness);

        // Save default brightness level and seekbar progress
        brightnessMax = readPowerBrightness(this);
        // The bar's range is brightnessMax, while its value is the system SCREEN_BRIGHTNESS
        // setting.
        brightnessBar.setMax(brightnessMax);
        brightnessBar.setValue(getScreenBrightness(this));

        // The window brightness is set from the system value on every call. With brightnessMax
        // 255, a setting of 128 gives about 0.50.
        setScreenBrightness(getScreenBrightness(this));


        brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int i) {
                // Moving the bar sets only this window's brightness; the system setting is not
                // written.
                setScreenBrightness(boxedVertical.getValue());
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {
            }
        });


    }





    /**
     * The context must be a DetailsActivity, since it is cast. The dialog cannot be cancelled by
     * back or outside taps; it closes when the poll sees a network, or its close button leaves the
     * screen through closeDetails.
     */
    public void showNoInternetDialog(Context context) {
        DetailsActivity activity = (DetailsActivity) context;
        Dialog dialog = new Dialog(activity, R.style.Dialogplayerror);

        // Customize your dialog layout here
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // These calls change the activity's window: the fullscreen flag is cleared so the status
        // bar comes back while the dialog is up.
        activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // leave full screen

        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_internet_not_connected);
        Button closeButton = dialog.findViewById(R.id.close_app);
        closeButton.setOnClickListener(this::closeDetails);

        // Dismiss the dialog when the internet is connected again; an earlier dialog's timer stops
        controlsTimer.cancel();
        controlsTimer = new Timer();
        // The poll starts at once and repeats every second on the timer thread. Dialog.dismiss
        // accepts calls from any thread, and the window flag change is posted to the UI thread.
        controlsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (activity.isNetworkAvailable()) {
                    // Internet connection is available...
                    if (isFullscreen)
                        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)); // back to full screen

                    activity.isDialogVisible = false;
                    dialog.dismiss();
                    // cancel() here stops only this task; the timer itself lives on until
                    // controlsTimer is cancelled.
                    cancel();
                }
            }
        }, 0, 1000);

        dialog.show();
    }

    /**
     * Only the message "pay" replaces the title, text and button label with the single_pay
     * strings; any other message keeps the layout's own text. A null message throws
     * NullPointerException at equals. The message is also passed unchanged to
     * onPayOrSubscribe.
     */
    public void showPaymentDialog(String message) {
        Dialog bDialog = new Dialog(DetailsActivity.this, R.style.Dialogplaying);
        bDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bDialog.setCancelable(false);
        bDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = bDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // As in the other dialogs, this sets the activity window's layout, and the gravity goes to
        // the dialog window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        bDialog.setContentView(R.layout.dialog_pay_subscription);
        // Now you can access and modify the views in the custom dialog
        ImageView closeDialog = bDialog.findViewById(R.id.close);
        closeDialog.setOnClickListener(v -> dismissDialog(bDialog, v));


        TextView authenticateTitle = bDialog.findViewById(R.id.time);
        TextView authenticateText = bDialog.findViewById(R.id.dfjhg2);
        Button authenticateButton = bDialog.findViewById(R.id.resume);

        if (message.equals("pay")) {
            authenticateTitle.setText(getString(R.string.single_pay_11));
            authenticateText.setText(getString(R.string.single_pay_6));
            authenticateButton.setText(getString(R.string.single_pay_2));
        }

        authenticateButton.setOnClickListener(v -> onPayOrSubscribe(message, bDialog, v));
        bDialog.show();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Looks through the declared fields of the runtime PowerManager class for BRIGHTNESS_ON and
     * returns its integer value. When the field is missing or cannot be read, the result is 1000.
     */
    int readPowerBrightness(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            for (Field f : powerManager.getClass().getDeclaredFields()) {
                if (f.getName().equals("BRIGHTNESS_ON")) {
                    // The field is hidden, so it is read through reflection
                    f.setAccessible(true);
                    try {
                        return (int) f.get(powerManager); // Reading field
                    } catch (IllegalAccessException e) {
                        return 1000;
                    }
                }
            }
        }
        return 1000;
    }

    @Override
    protected void onDestroy() {
        // History is saved first so the last position is kept; then every timer and pending post
        // of this instance is stopped.
        super.onDestroy();

        saveToHistory();

        handler.removeCallbacks(hideControlsRunnable);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // controlsTimer is static, so this also stops a poll that another instance started.
        if (controlsTimer != null) {
            controlsTimer.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        updateTimer.cancel();
        timer.cancel();
        if (countdown != null) {
            countdown.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(hideControlsRunnable);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always taken over. Outside fullscreen every other key returns false for the
        // system to handle; in fullscreen the volume keys move the bar and all other keys are
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        if (!isControlsVisible) return false;
        if (!playerView.isControllerVisible()) playerView.showController();
        // One press moves the bar by a fifteenth of its range: 15 volume steps give a bar of 150
        // and a step of 10, while 25 steps give 250 and a step of 16.
        volumeStep = ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10) / 15);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Only the bar's value is set here.
            volumeBar.setValue((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10) - volumeStep);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeBar.setValue((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10) + volumeStep);
            return true;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music content is skipped here. For other content, the player call runs only when
        // isPlaybackReady is set and a player exists.
        if (!contentType.equals("music")) {
            if (isPlaybackReady) {
                if (mediaPlayer != null) {
                    mediaPlayer.setPlayWhenReady(false);
                }
            }
        }
        if (brightnessObserver != null) {
            this.getContentResolver().unregisterContentObserver(brightnessObserver);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 29 comes from requestStoragePermission. Either outcome only shows a message; the
        // user starts the download again.
        if (requestCode == 29) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MessageDialog(this).showSuccess("اکنون میتوانید دانلود کنید");
            } else {
                new MessageDialog(this).showError("بدون فعال کردن دسترسی نمیتوانید دانلود کنید.");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new observer is made on each resume and unregistered in onPause. When the system
        // brightness setting changes, it moves the bar and the window brightness to the new value.
        brightnessObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                int brightness = getScreenBrightness(DetailsActivity.this);
                brightnessBar.setValue(brightness);
                setScreenBrightness(brightness);
            }
        };
        // false means changes under descendant URIs are not reported.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, brightnessObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The views are looked up again each time the screen starts, for example after returning
        // from another screen.
        initViews();
    }

    /**
     * Five-step report form in a bottom dialog: pages 1 to 4 and a message page, with submit
     * moving forward and cancel moving back. Steps 2 to 4 each need a choice in their radio group,
     * and step 5 sends everything.
     */
    public void showReportDialog() {

        final Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.movie_report_dialog);
        TextView movieTitle = dialog.findViewById(R.id.movie_title);
        ImageView close = dialog.findViewById(R.id.image_view_comment_dialog_close);
        RadioGroup videoRadioGroup = dialog.findViewById(R.id.radio_group_video);
        RadioGroup audioRadioGroup = dialog.findViewById(R.id.radio_group_audio);
        RadioGroup subtitleRadioGroup = dialog.findViewById(R.id.radio_group_subtitle);
        TextInputEditText messageToSend = dialog.findViewById(R.id.report_message_et);
        Button submit = dialog.findViewById(R.id.submit_button);
        Button cancel = dialog.findViewById(R.id.cancel_button);
        LinearLayout page1 = dialog.findViewById(R.id.page1);
        LinearLayout page2 = dialog.findViewById(R.id.page2);
        LinearLayout page3 = dialog.findViewById(R.id.page3);
        LinearLayout page4 = dialog.findViewById(R.id.page4);
        RelativeLayout reportController = dialog.findViewById(R.id.reportcontroller);
        ProgressBar progressBar = dialog.findViewById(R.id.sendreport);
        TextInputLayout reportMessageLayout = dialog.findViewById(R.id.page5);

        // Only page1 is made visible here, and the steps start again from it. Each later page
        // becomes visible only when its step is reached.
        page1.setVisibility(View.VISIBLE);
        reportStep = 1;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 1 needs no choice; it only changes the button labels and slides page 2 in.
                if (reportStep == 1) {
                    submit.setText("بعدی");
                    cancel.setText("قبلی");

                    // Animate the first page to scroll to the right
                    page1.animate().translationX(page1.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page1.setVisibility(View.GONE);
                                    // The translation is reset once the page is hidden, so the
                                    // page is at rest when it is shown again.
                                    page1.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });
                    // Show the second page of the report layout
                    reportStep++;
                    // reportStep has already moved on before the slide-out ends, so a quick
                    // second tap acts on the next step.
                    page2.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                    page2.startAnimation(slideIn);
                } else if (reportStep == 2) {
                    int selectedId = videoRadioGroup.getCheckedRadioButtonId();

                    // -1 is RadioGroup's value for no checked button; without a choice the step
                    // stays where it is and an error is shown.
                    if (selectedId != -1) {
                        submit.setText("بعدی");
                        reportStep++;

                        // Animate the second page to scroll to the right
                        page2.animate().translationX(page2.getWidth()).setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page2.setVisibility(View.GONE);
                                        page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });

                        // Show the third page of the report layout
                        page3.setVisibility(View.VISIBLE);
                        Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page3.startAnimation(slideIn);

                    } else {
                        new MessageDialog(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");
                    }
                } else if (reportStep == 3) {
                    int selectedId = audioRadioGroup.getCheckedRadioButtonId();
                    if (selectedId != -1) {
                        submit.setText("بعدی");
                        reportStep++;

                        // Animate the third page to scroll to the right
                        page3.animate().translationX(page3.getWidth()).setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page3.setVisibility(View.GONE);
                                        page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });

                        // Show the fourth question layout
                        page4.setVisibility(View.VISIBLE);
                        Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page4.startAnimation(slideIn);
                    } else {
                        new MessageDialog(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");
                    }
                } else if (reportStep == 4) {
                    int selectedId = subtitleRadioGroup.getCheckedRadioButtonId();
                    if (selectedId != -1) {
                        submit.setText("ارسال");
                        reportStep++;

                        // Animate the fourth page to scroll to the right
                        page4.animate().translationX(page4.getWidth()).setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page4.setVisibility(View.GONE);
                                        page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);


                                            }
                                        });
                                    }
                                });
                        // The last page is the message field.
                        reportMessageLayout.setVisibility(View.VISIBLE);
                        Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        reportMessageLayout.startAnimation(slideIn);
                    } else {
                        new MessageDialog(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");
                    }

                } else if (reportStep == 5) {
                    reportController.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The message is trimmed; requireNonNull throws if the field returns null
                    // text.
                    reportMessage = Objects.requireNonNull(messageToSend.getText()).toString().trim();
                    ReportApi reportApi = RetrofitClient.getRetrofitInstance().create(ReportApi.class);
                    // Sends mediaType, contentId, the three picked labels, the message and the
                    // user key.
                    Call call = reportApi.submitReport("YOUR_API_KEY", mediaType, contentId, reportVideo, reportAudio, reportSubtitle, reportMessage, accessToken);
                    call.enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            // Only HTTP 200 closes the dialog, resets the steps and shows the
                            // confirmation snackbar. Other codes and failures bring the buttons
                            // back and keep step 5, so the user can send again.
                            if (response.code() == 200) {
                                dialog.dismiss();
                                reportController.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                reportStep = 1;
                                showSnackBar("", "گزارش با موفقیت ارسال شد.");
                            } else {
                                reportController.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                new MessageDialog(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            new MessageDialog(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");
                            reportController.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At step 1 cancel closes the dialog. At later steps it moves one step back,
                // sliding the current page out to the left and the previous one in.
                if (reportStep == 1) {
                    // Cancel button clicked, dismiss the dialog
                    dialog.dismiss();
                    reportStep = 1;

                } else if (reportStep == 2) {
                    // Going back to step 1 puts both button labels back to their first-page text.
                    submit.setText("ادامه");
                    cancel.setText("لغو");
                    reportStep--;
                    // Animate the second page to scroll to the left
                    page2.animate().translationX(-page2.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page2.setVisibility(View.GONE);
                                    page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the first page of the report layout
                    page1.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page1.startAnimation(slideIn);
                } else if (reportStep == 3) {
                    reportStep--;

                    // Animate the third page to scroll to the left
                    page3.animate().translationX(-page3.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page3.setVisibility(View.GONE);
                                    page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the second page of the report layout
                    page2.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page2.startAnimation(slideIn);
                } else if (reportStep == 4) {
                    reportStep--;

                    // Animate the fourth page to scroll to the left
                    page4.animate().translationX(-page4.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the third page of the report layout
                    page3.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page3.startAnimation(slideIn);
                } else if (reportStep == 5) {
                    // Leaving the message step puts the submit label back from its send text.
                    submit.setText("بعدی");
                    reportStep--;

                    // Animate the message page to scroll to the left
                    reportMessageLayout.animate().translationX(-reportMessageLayout.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    reportMessageLayout.setVisibility(View.GONE);
                                    reportMessageLayout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the fourth page of the report layout
                    page4.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page4.startAnimation(slideIn);
                }
            }
        });

        // title is shown as set. An empty value leaves only the prefix.
        movieTitle.setText("گزارش برای : " + title);

        // Each group stores its checked label whenever the choice changes.
        videoRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onVideoGroupChecked(dialog, group, checkedId));
        audioRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onAudioGroupChecked(dialog, group, checkedId));
        subtitleRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onSubtitleGroupChecked(dialog, group, checkedId));


        close.setOnClickListener(view -> onDismissAndReset(dialog, view));
        dialog.show();
    }

    /**
     * currentPosition is whole minutes and is only shown; oldPosition is the saved milliseconds
     * used to resume. E.g. a saved 754000 ms shows 12 minutes. The dialog cannot be cancelled, so
     * one of its two buttons must be tapped.
     */
    public void showResumeDialog(long currentPosition, long oldPosition) {
        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_playing);
        Button start = dialog.findViewById(R.id.start);
        Button resume = dialog.findViewById(R.id.resume);
        CheckBox check = dialog.findViewById(R.id.check);
        TextView time = dialog.findViewById(R.id.time);
        // The message is a fixed text followed by the minute count.
        time.setText("قبلا این فیلم رو تا دقیقه " + currentPosition + " تماشا کرده اید.");
        start.setOnClickListener(view -> onRememberStart(check, dialog, view));
        resume.setOnClickListener(view -> onRememberPosition(check, oldPosition, dialog, view));
        dialog.show();
    }

    public void startPlaybackFromSeasons() {

        // Clears the trailer flag so the played video is recorded and resumed normally.
        videoType = "";
        // One entry plays at once after the old player is released; more entries open the server
        // chooser, unless the activity is finishing.
        if (serverList.size() == 1) {
            releasePlayer();

            playModel((CommonModels) serverList.get(0));
        } else {

            if (!isFinishing())
                showServerDialog();

        }
    }

    /**
     * The audio and next buttons are disabled before playVideo; the player re-enables them once the
     * stream is ready. The top padding keeps the inline player below the status bar.
     */
    public void playModel(CommonModels models) {
        playerContainer.setPadding(0, statusBarHeight, 0, 0);
        disableNavButtons();
        streamUrl = models.getStremURL();
        playVideo(models.getStremURL(), models.getServerType(), this, models.getId());
        subtitleList.clear();
        if (models.getListSub() != null) {
            subtitleList.addAll(models.getListSub());
        }
    }

    /**
     * Fullscreen play used by the trailer click. It marks startedFullscreen, hides the system bars
     * in immersive sticky mode, enters fullscreen, then plays and loads the model's subtitles.
     */
    public void playModelFullscreen(CommonModels models) {
        startedFullscreen = true;
        // Immersive sticky fullscreen
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        enterFullscreen();
        streamUrl = models.getStremURL();
        playVideo(models.getStremURL(), models.getServerType(), this, models.getId());
        subtitleList.clear();
        if (models.getListSub() != null) {
            subtitleList.addAll(models.getListSub());
        }
    }

    /**
     * Bottom dialog with a title and a message. The close icon or a tap on its container closes
     * it, and the action button is always hidden.
     */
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
     * Stops and releases the static player, sets it to null and unbinds it from the view; with no
     * player it does nothing. A player exists again only after the next startPlayback(url, ...).
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayWhenReady(false);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playerView.setPlayer(null);
        }
    }

    /**
     * Requests storage permission from the user for file operations
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 29);

        // Checked right after the request. It is true only when the user has denied before without
        // choosing not to be asked again, and then a toast appears next to the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Explain to the user why this permission is needed if they previously declined it
            Toast.makeText(this, "نیاز به دسترسی حافظه", Toast.LENGTH_LONG).show();


        }

    }

    /**
     * Assigns hideControlsRunnable as a reference to scheduleAutoHide and posts it after
     * autoHideDelay, which starts the repeating save. Every startPlayback(long) calls it.
     */
    public void resumeWithDelay() {


        // Hide controls after the auto-hide delay
        handler.postDelayed(hideControlsRunnable = this::scheduleAutoHide, autoHideDelay);
        super.onResume();
    }

    /**
     * Sends the current stream to the address read from a QR code. The address gets "&video_url="
     * and "&user_id=" appended with the values startPlayback(url, ...) stored in Hawk; a missing
     * value is appended as the text "null".
     */
    public void sendVideoToPlayer(String serverUrl) {

                // Append video URL and user info to the server URL
                String requestUrl = serverUrl + "&video_url=" + Hawk.get("send_url_to_player") +
                        "&user_id=" + Hawk.get("send_name_to_player");

                // Create a GET request to send video URL to the player
                StringRequest request = new StringRequest(
                        Request.Method.GET,
                        requestUrl,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("RESPONSE_SERVER", response.toString());
                                try {
                                    // Parse response and show success message if successful
                                    JSONObject json = new JSONObject(response);
                                    // Only a "success" of "true" shows the confirmation; a missing
                                    // key throws JSONException, which is logged.
                                    if (json.getString("success").equals("true")) {
                                        new MessageDialog(DetailsActivity.this).show("تصویر منتقل شد!");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("ERROR_SERVER", error.toString());
                            }
                        }
                );

                // Add request to the queue
                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                // 5000 ms timeout, one retry, backoff multiplier 1.0 and no cache, so each send
                // reaches the server. A new request queue is made for every send.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                request.setShouldCache(false);

                queue.add(request);
    }

    public void setScreenBrightness(int brightnessValue) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Window brightness is the bar value over brightnessMax, e.g. 255 of 255 gives 1.0; only
        // this window changes.
        layoutParams.screenBrightness = (float) brightnessValue / brightnessMax;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Also clears the trailer flag so the new URL is treated as a normal video.
     */
    public void setStreamUrl(String url) {
        streamUrl = url;
        videoType = "";
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Used by continue watching and the trailer. Unlike toggleFullscreen, it leaves isFullscreen
     * and isControlsVisible unchanged and does not hide the system bars itself.
     */
    public void enterFullscreen() {
        contentLayout.setVisibility(View.GONE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (controlsEnabled)
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        else
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Splits the selected season's episodes into pages of episodesPerPage (50) episodes. For
     * example, with 120 episodes, page 0 covers 0–49, page 1 covers 50–99, and page 2 covers
     * 100–119. seasonPosition must be a valid index into serverList.
     */
    @Override
    public void onNumberSelected(int page, int seasonPosition) {
        // Collect the episodes of the selected page; the last page may be shorter
        int start = page * episodesPerPage;
        List pageEpisodes = new ArrayList<>();
        // A page that would run past the end is cut at the last episode; a full page copies
        // exactly episodesPerPage entries.
        if (episodesPerPage + start > ((CommonModels) serverList.get(seasonPosition)).getListEpi().size()) {
            for (; start < ((CommonModels) serverList.get(seasonPosition)).getListEpi().size(); start++) {
                pageEpisodes.add((EpiModel) ((CommonModels) serverList.get(seasonPosition)).getListEpi().get(start));
            }
        } else {
            for (int i = start; i < episodesPerPage + start; i++) {
                pageEpisodes.add((EpiModel) ((CommonModels) serverList.get(seasonPosition)).getListEpi().get(i));
            }
        }
        episodeListRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is built for each page with the series type, the current access state and
        // the purchase flag, and episode clicks come back to onEpisodeSelected.
        ClickCallbacks episodeAdapter = new ClickCallbacks(this, pageEpisodes, "series", accessType, userBought);
        episodeListRecycler.setAdapter(episodeAdapter);
        episodeAdapter.setOnEpisodeClickListener(this);
    }

    /**
     * Polls once a second: without a network it shows one connection dialog, and when the network
     * is back and a restore is pending it restores playback. onPlayerError starts it.
     */
    public void startProgressTimer() {

        progressTimer = new Timer();

        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (!isDialogVisible && !isNetworkAvailable()) {
                    // this::showConnectionDialog refers to the TimerTask's own private method;
                    // runOnUiThread moves its view work to the main thread.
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

                    // The player is paused while the dialog is up.
                    mediaPlayer.setPlayWhenReady(false);
                }
            }

            private void restorePlayback() {
                // Reset the flag
                shouldResumePlayback = false;
                // Restore playback
                startPlayback(lastPlayedPosition);
                // startPlayback(long) seeks to the last position and starts playing, and this line
                // pauses it, so the restored stream waits for the user.
                mediaPlayer.setPlayWhenReady(false);
                // Cancel the timer
                progressTimer.cancel();
            }
        }, 0, 1000);
    }

    /**
     * Unlike toggleFullscreen, this also hides the player container and forces portrait without
     * setting the orientation back to unspecified.
     */
    public void exitFullscreen() {
        contentLayout.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (controlsEnabled)
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));
        else
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));

    }

    public void resetTabs() {

        // Reset all tab styles
        episodesTabText.setTextColor(getResources().getColor(R.color.white));
        castTabText.setTextColor(getResources().getColor(R.color.white));
        commentsTabText.setTextColor(getResources().getColor(R.color.white));
        relatedTabText.setTextColor(getResources().getColor(R.color.white));
        episodesTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        castTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        commentsTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        relatedTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));

        // Hide all content sections
        relatedTabContent.setVisibility(View.GONE);
        commentsTabContent.setVisibility(View.GONE);
        castTabContent.setVisibility(View.GONE);
        playTabContent.setVisibility(View.GONE);

    }

    /**
     * Shows one season name per serverList entry. Choosing a season shows its episodes: more than
     * episodesPerPage episodes get page buttons and the first page, otherwise all episodes are
     * shown at once.
     */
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
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clear existing episodes when season changes
                episodeListRecycler.removeAllViewsInLayout();

                // Check if season has more episodes than page size
                if (((CommonModels) serverList.get(position)).getListEpi().size() > episodesPerPage) {
                    pageRecycler.setVisibility(View.VISIBLE);
                    pageNumbers.clear();

                    // Calculate number of pages
                    int itemsPerPage = episodesPerPage;
                    // E.g. 120 episodes give ceil(120 / 50) = 3 pages; a season of exactly 50
                    // episodes never reaches this branch.
                    int pageCount = (int) Math.ceil(((CommonModels) serverList.get(position)).getListEpi().size() / (double) itemsPerPage);
                    ((CommonModels) serverList.get(position)).setpages(pageCount);

                    // Create page number items
                    for (int i = 0; i < ((CommonModels) serverList.get(position)).getpages(); i++) {
                        // Genre objects serve as page items: the id is the page index as text, and
                        // name and url are empty.
                        Genre pageItem = new Genre();
                        pageItem.setGenreId(String.valueOf(i));
                        pageItem.setName("");
                        pageItem.setUrl("");
                        pageNumbers.add(pageItem);
                    }

                    // Setup pagination adapter

                    NumberAdapter pageAdapter = new NumberAdapter(pageNumbers, position, 0);
                    pageRecycler.setLayoutManager(new LinearLayoutManager(MyAppClass.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
                    pageRecycler.setAdapter(pageAdapter);
                    // Page clicks come back to onNumberSelected.
                    pageAdapter.setSelectionListener(DetailsActivity.this);
                    pageRecycler.setItemViewCacheSize(25);
                    pageRecycler.scrollToPosition(0);

                    // Load first page of episodes
                    List episodeList2 = new ArrayList();


                    // The first page always has a full episodesPerPage entries here, since this
                    // branch needs more than that many.
                    for (int j = 0; j < episodesPerPage; j++) {
                        episodeList2.add(((CommonModels) serverList.get(position)).getListEpi().get(j));
                    }

                    // Setup episode adapter
                    episodeListRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    ClickCallbacks episodeAdapter = new ClickCallbacks(DetailsActivity.this, episodeList2, "series",
                            accessType, userBought);
                    episodeListRecycler.setAdapter(episodeAdapter);
                    episodeAdapter.setOnEpisodeClickListener(DetailsActivity.this);

                } else {
                    // Hide page number recycler for small seasons
                    pageRecycler.setVisibility(View.GONE);
                    episodeListRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));

                    // Setup episode adapter with all episodes
                    ClickCallbacks seasonAdapter;
                    // The season's own list is passed, not a copy.
                    seasonAdapter = new ClickCallbacks(DetailsActivity.this, ((CommonModels) serverList.get(position)).getListEpi(), "series",
                            accessType, userBought);

                    episodeListRecycler.setAdapter(seasonAdapter);
                    seasonAdapter.setOnEpisodeClickListener(DetailsActivity.this);
                    episodeListRecycler.scrollToPosition(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing when nothing is selected
            }
        });

    }

    /**
     * Flips between the inline and the fullscreen player. isFullscreen and isControlsVisible
     * change together, which onKeyDown and onBackPressed rely on.
     */
    public void toggleFullscreen() {
        if (isFullscreen) {
            // Leaving fullscreen hides the ad image, shows the details again and restores the
            // inline height, the icon and the status-bar padding.
            adTypeImage2.setVisibility(View.GONE);
            isControlsVisible = false;
            isFullscreen = false;
            contentLayout.setVisibility(View.VISIBLE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (controlsEnabled)
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));
            else
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));


            fullscreenControls.setVisibility(View.GONE);
            bottomControls.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fullscreenIcon.setImageDrawable(getDrawable(R.drawable.ic_full));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            playerContainer.setPadding(0, statusBarHeight, 0, 0);

        } else {
            // The ad image is shown on entering fullscreen only when no trailer started it.
            if (!startedFullscreen)
                adTypeImage2.setVisibility(View.VISIBLE);
            isControlsVisible = true;

            isFullscreen = true;
            // Fullscreen uses no top padding; the inline player is padded by statusBarHeight.
            playerContainer.setPadding(0, 0, 0, 0);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // remove the status text and signs
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // remove the nav text and signs
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            fullscreenControls.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            fullscreenIcon.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
            contentLayout.setVisibility(View.GONE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (controlsEnabled)
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            else
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


            // The orientation is requested last, after the layout is set up for fullscreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }


    /**
     * Plays subtitleUrl over videoSource by merging the two. The format comes from a substring
     * test: any URL containing "srt" is read as SubRip and every other as WebVTT, and the language
     * is always "en".
     */
    public void setupPlayer(MediaSource videoSource, String subtitleUrl, Context context, String tag) {
        if (subtitleUrl != null) {
            Uri subtitleUri = Uri.parse(subtitleUrl);
            String mimeType = subtitleUrl.contains("srt") ? "application/x-subrip" : "text/vtt";

            Format subtitleFormat = Format.createTextSampleFormat(null, mimeType, Format.NO_VALUE, "en");
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, this.getLocalClassName()), new DefaultBandwidthMeter());
            // C.TIME_UNSET leaves the subtitle duration unknown.
            SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitleUri, subtitleFormat, C.TIME_UNSET);

            // Play the video together with its subtitle track
            MergingMediaSource mergedSource = new MergingMediaSource(new MediaSource[]{videoSource, subtitleSource});
            // resetPosition and resetState are both false, so the current position is kept.
            mediaPlayer.prepare(mergedSource, false, false);

            // Tag "main" leaves the play state to startPlayback(long); any other tag starts
            // playback.
            if (!tag.equals("main")) {
                if (!isFinishing()) {
                    mediaPlayer.setPlayWhenReady(true);
                }
            }
        } else {
            // A null URL only shows an error toast; nothing is prepared.
            Toast.makeText(context, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onEpisodeSelected(String episodeType, EpiModel episodeData, int position, ClickCallbacks.EpisodeHolder holder, List episodes) {
        // Every episode click clears the trailer flag and hides a shown next-episode prompt.
        fullscreenLayout.setVisibility(View.VISIBLE);
        videoType = "";
        nextEpisodeLayout.setVisibility(View.GONE);
        this.episodePosition = position;
        // The list from the click is kept so the next-episode prompt can tell whether another
        // entry follows.
        this.episodeItems = episodes;

        if (episodeType.equalsIgnoreCase("embed")) {
            // Handle embedded video
            if (accessType.equals("4")) {
                // Open the stream in an external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(episodeData.getStreamURL()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(intent, options.toBundle());
            } else {
                // Open the stream in the in-app web player
                Intent intent = new Intent(MyAppClass.getAppContext(), WebPlayActivity.class);
                intent.putExtra("url", episodeData.getStreamURL());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ActivityOptions options = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right);
                MyAppClass.getAppContext().startActivity(intent, options.toBundle());
            }
        } else {

            // Handle internal video player
            playerContainer.setPadding(0, statusBarHeight, 0, 0);

            // A null episode plays nothing. The episode's subtitle list must not be null, since
            // its size is read.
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

    /** The file entry of a server row: serverList and epiModels hold one entry per video, in one order. */
    public EpiModel getDownloadEntry(int position) {
        return epiModels.get(position);
    }

    /**
     * Bottom dialog with an in-app download choice and an external downloader choice. Each is
     * hidden when its Hawk flag is "false"; both flags must be stored, since equals is called on
     * them.
     */
    public void showDownloadDialog(final String videoTitle, final String videoUrl, EpiModel episodeData) {

        // Initialize and configure dialog
        final Dialog downloadDialog = new Dialog(this, R.style.dialogman);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setCancelable(true);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = downloadDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        closeButton.setOnClickListener(view -> dismissDialog(downloadDialog, view));
        dialogContainer.setOnClickListener(view -> dismissDialog(downloadDialog, view));
        externalDownload.setOnClickListener(view -> launchAdmDownloader(downloadDialog, videoUrl, view));
        // The in-app choice checks the storage permission before starting the download.
        internalDownload.setOnClickListener(view -> downloadWithPermission(videoTitle, videoUrl, episodeData, downloadDialog, view));
        // Show dialog
        downloadDialog.show();
    }

    /**
     * Disables the audio and subtitle buttons until playerListener enables them again.
     */
    public void disableNavButtons() {
        subtitleLayout.setEnabled(false);
        soundLayout.setEnabled(false);
    }

    /**
     * Shows fixed instructions for sending playback to a TV, using the notification dialog.
     */
    private void showTvGuide(View v) {
        String message = "1. ابتدا در مرورگر تلویزیون خود، آدرس زیر را باز کنید:\n\ncast.mediahub.example\n" +
                "\n در این صفحه یک QR کد نمایش داده می‌شود.\n" +
                "\n" +
                "2. دکمه (انتقال به تلویزیون) زیر دکمه (دانلود) قرار دارد.\n" +
                "\n" +
                "3. با کلیک روی این دکمه‌، دوربین گوشی شما باز شده و می‌توانید QR کد نمایش داده‌شده در تلویزیون را اسکن کنید.\n" +
                "\n" +
                "*توجه: پس از انتقال تصویر، نیازی به گوشی ندارید و می‌توانید آن را کنار بگذارید.";
        showNotificationDialog("آموزش انتقال فیلم و سریال به تلویزیون", message);
    }

    /**
     * Used for the hls, m3u8 and rtmp types; the user agent is built from the fixed app name
     * passed here.
     */
    private MediaSource buildHlsSource(Uri uri, Context context) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "oxoo"), new DefaultBandwidthMeter());
        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Used for every other in-app type; HTTP requests carry the fixed user agent "exoplayer".
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer");
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    private void expandDescription(View view) {
        // Expanding allows up to 100 lines; collapsing returns to 3, the same count the detail
        // loaders test before showing the labels.
        descriptionText.setMaxLines(100);
        descriptionLabelBottom.setVisibility(View.VISIBLE);
        collapseLabel.setVisibility(View.GONE);
    }

    /**
     * Server chooser for playback. A web-type server opens in WebViewActivity; any other is played
     * in the app after the old player is released. Every click closes the dialog.
     */
    private void showServerDialog() {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        dialog.setContentView(R.layout.layout_server_dialog);
        RelativeLayout closeSourceLayout = dialog.findViewById(R.id.relative_layout_dialog_source_close);
        serverRecycler = dialog.findViewById(R.id.serverRv);
        serverAdapter = new ServerAdapter(DetailsActivity.this, serverList, "server");

        serverRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);
        closeSourceLayout.setOnClickListener(view -> dismissDialog(dialog, view));
        // Holder of the previously selected server, so its selection can be cleared
        final ServerAdapter.ServerViewHolder[] selectedHolder = {null};

        serverAdapter.setOnServerClickListener(new ServerAdapter.ServerClickListener() {
            @Override
            public void onLinkSelected(String url) {
                // Only records the picked link; playback is not changed.
                streamUrl = url;
            }

            @Override
            public void onServerClick(View view, final CommonModels model, final int position, final ServerAdapter.ServerViewHolder viewHolder) {
                if (model.getServerType().equalsIgnoreCase("embed")) {
                    Intent intent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                    intent.putExtra("url", model.getStremURL());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, bundle);
                } else {
                    releasePlayer();
                    playModel(model);
                    soundLayout.setEnabled(false);
                    subtitleLayout.setEnabled(false);
                    // The previous holder is passed so its highlight can move to the new position;
                    // it is null on the first click.
                    serverAdapter.updateSelection(selectedHolder[0], position);
                    selectedHolder[0] = viewHolder;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void collapseDescription(View view) {
        descriptionText.setMaxLines(3);
        descriptionLabelBottom.setVisibility(View.GONE);
        collapseLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a web-only stream in WebViewActivity, started from the application context in a new
     * task.
     */
    private void openWebView(String embedUrl) {
        Intent intent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
        intent.putExtra("url", embedUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getAppContext().startActivity(intent, bundle);
    }

    /**
     * Clears both flags so onBackPressed skips its player branches and leaves the screen.
     */
    private void closeDetails(View view) {
        isPlayerShown = false;
        isControlsVisible = false;
        onBackPressed();
    }

    /**
     * Shows or hides the lock, paid overlay and buy views for the access state from the details
     * response, and stores the state in accessType. IS_APP_FREE must be stored, since equals is
     * called on it.
     */
    private void updateAccessState(String state) {
        // A free app hides the lock views first, but state "3" shows them again below, so
        // IS_APP_FREE "1" with state "3" ends with the lock visible.
        if (prefManager.getString("IS_APP_FREE").equals("1")) {
            lockLayout.setVisibility(View.GONE);
            paidOverlayLayout.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }
        // The state is stored even when it matches no case. Unknown values change no views and
        // leave isDirectPlay as it was.
        accessType = state;
        switch (state) {
            case "0":
                isDirectPlay = true;
                lockLayout.setVisibility(View.GONE);
                paidOverlayLayout.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                break;
            case "1":
            case "2":
                isDirectPlay = false;
                if (prefManager.getString("IS_APP_FREE").equals("1")) {
                    lockLayout.setVisibility(View.GONE);
                    paidOverlayLayout.setVisibility(View.GONE);
                    buyButton.setVisibility(View.GONE);
                    break;
                }
                boolean loggedIn = prefManager.getBoolean("LOGGED");
                // State "1" hides the paid overlay and uses one buy label; state "2" keeps the
                // overlay and uses another.
                if (state.equals("1")) {
                    paidOverlayLayout.setVisibility(View.GONE);
                    buyButton.setText(getString(R.string.single_pay_9));
                } else {
                    buyButton.setText(getString(R.string.single_pay_5));
                }
                // A logged-in user with an active subscription loses the lock when AccessChecker
                // grants access; otherwise the access request is made and the lock stays as it
                // was. Without a subscription the lock shows, and a logged-out user sees it with
                // the login texts.
                if (loggedIn) {
                    subscriptionIcon.setImageDrawable(getResources().getDrawable(R.drawable.star_sub));
                    if (hasActiveSubscription()) {
                        if (AccessChecker.hasAccess(this)) {
                            lockLayout.setVisibility(View.GONE);
                        } else {
                            AccessChecker.requestAccess(this);
                        }
                    } else {
                        lockLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    lockLayout.setVisibility(View.VISIBLE);
                    lockMessageText.setText(getString(R.string.single_pay_7));
                    actionButton.setText(getString(R.string.single_pay_8));
                }
                break;
            // "3" shows every lock view and hides the action button. isDirectPlay is not changed
            // here.
            case "3":
                lockLayout.setVisibility(View.VISIBLE);
                paidOverlayLayout.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(getString(R.string.single_pay_6));
                lockMessageText.setText(getString(R.string.single_pay_6));
                actionButton.setVisibility(View.GONE);
                break;
            case "4":
                isDirectPlay = true;
                lockLayout.setVisibility(View.GONE);
                paidOverlayLayout.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                downloadButton3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void startPlayback(long storedPosition) {
        // previewVideoLink is used as the preview clip's URI below, so a null or empty value, or music
        // content, sets playCount to 3 and skips the preview path.
        if (previewVideoLink == null || previewVideoLink.equals("") || contentType.equals("music")) {
            playCount = 3;
        }
        // A null or empty previewVideoText hides the ad row.
        if (previewVideoText == null || previewVideoText.equals("")) {
            adLayout.setVisibility(View.GONE);
        }

        // Show the preview clip first, then hand over to the main player
        if (playCount == 1) {
            // The main source is prepared paused at the stored position while the preview plays,
            // so it can start at once afterwards.
            mediaPlayer.prepare(mediaSource, true, false);
            mediaPlayer.seekTo(storedPosition);
            playerLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            previewVideo.animate().alpha(1f);
            previewVideo.setVideoURI(Uri.parse(previewVideoLink));
            previewVideo.start();

            previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    playerLayout.setVisibility(View.VISIBLE);
                    playerView.showController();
                    playerView.setPlayer(mediaPlayer);
                    previewVideo.animate()
                            .translationY(previewVideo.getHeight())
                            .alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    previewVideo.setVisibility(View.GONE);
                                    previewVideo.setAlpha(0f);
                                    previewLayout.setVisibility(View.GONE);
                                    previewLayout.setAlpha(0f);
                                }
                            });
                    if (!isFinishing()) {
                        mediaPlayer.setPlayWhenReady(true);
                    }

                    loadAdsWatchCount();
                }
            });

            // Falls back to the main player if the preview has not started within 10 seconds
            countdown = new CountDownTimer(10000, 100) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (!previewVideo.isPlaying()) {
                        playerView.setPlayer(mediaPlayer);
                        playerLayout.setVisibility(View.VISIBLE);
                        previewVideo.animate()
                                .translationY(previewVideo.getHeight())
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        previewVideo.setVisibility(View.GONE);
                                        previewVideo.setAlpha(0f);
                                        previewLayout.setVisibility(View.GONE);
                                        previewLayout.setAlpha(0f);
                                    }
                                });
                        if (!isFinishing()) {
                            mediaPlayer.setPlayWhenReady(true);
                        }
                    }
                }
            }.start();

            // playCount moves to 2, so later plays skip the preview.
            playCount = playCount + 1;
        } else {
            // Main path: prepare, bind the view, start, and seek only when the stored position is
            // positive.
            playerLayout.setVisibility(View.VISIBLE);

            mediaPlayer.prepare(mediaSource, true, false);
            playerView.setPlayer(mediaPlayer);
            if (!isFinishing()) {
                mediaPlayer.setPlayWhenReady(true);
            }

            playerView.showController();
            if (storedPosition > 0) {
                mediaPlayer.seekTo(storedPosition);
                if (!isFinishing()) {
                    mediaPlayer.setPlayWhenReady(true);
                }
            }
        }

        // The admin count is sent only while nothing is stored under this episode's Hawk key, e.g.
        // before saveToHistory has written "m_15"; after that first save it is no longer sent.
        if (mediaType.equals("movie")) {
            if (Hawk.get("m_" + currentEpisodeId) == null)
                sendAdminWatchCount();
        } else if (mediaType.equals("tvseries")) {
            if (Hawk.get("s_" + currentEpisodeId) == null) {
                sendAdminWatchCount();
            }
        }
        // Trailers get no subtitle setup. Only the first subtitleList entry is read, and it must
        // be a SubtitleModel or the cast fails. An empty list skips this.
        if (!videoType.equals("trailer")) {
            if (subtitleList.size() > 0) {
                setupPlayer(mediaSource, ((SubtitleModel) subtitleList.get(0)).getUrl(), this, "main");
            }
        }
        // The plain watch count is sent on every call.
        sendWatchCount();

        // Starts the repeating history save.
        resumeWithDelay();
    }

    /**
     * Follow toggle: hides the bell and label behind a spinner, then removes or adds the "list"
     * entry according to isInWatchlist. The callbacks bring the bell and label back.
     */
    private void onWatchlistClick(View view) {
        if (prefManager.getBoolean("LOGGED")) {
            bellIcon.setVisibility(View.GONE);
            followText.setVisibility(View.GONE);
            followProgress.setVisibility(View.VISIBLE);
            if (isInWatchlist) {
                removeFromList("list");
            } else {
                updateFavorite("list");
            }
        } else {
            new MessageDialog(MyAppClass.getAppContext()).showError("باید وارد حساب خود شوید.");
        }
    }

    private void onFavoriteClick(View view) {
        if (prefManager.getBoolean("LOGGED")) {
            // favoriteProgress stands in for the icon while the request runs, and removeFromList
            // hides it again.
            favoriteIcon.setVisibility(View.GONE);
            favoriteProgress.setVisibility(View.VISIBLE);
            if (isFavorite) {
                removeFromList("fav");
            } else {
                updateFavorite("fav");
            }
        } else {
            new MessageDialog(MyAppClass.getAppContext()).showError("باید وارد حساب خود شوید.");
        }
    }

    private void toggleResizeMode(View view) {
        // Switches between fill and fit
        if (resizeMode == 1) {
            // resizeMode starts at 1, so the first tap selects FILL and stores 2.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            mediaPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            resizeMode = 2;
        } else if (resizeMode == 2) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            mediaPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            resizeMode = 1;
        }
    }

    /**
     * Shows or hides the speed overlay with a 500 ms fade. An INVISIBLE overlay is left as it is,
     * since only VISIBLE and GONE are handled.
     */
    private void toggleOverlay(View view) {
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new HideOnAnimationEnd(this));
        } else if (overlayLayout.getVisibility() == View.GONE) {
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.animate()
                    .alpha(1.0f)
                    .setDuration(500)
                    .setListener(new EmptyAnimationListener(this));
        }
    }

    private void increaseSpeed(View view) {
        // Raising works while the speed is below 3 and lowering while it is above 0.2, in steps of
        // 0.1; e.g. ten taps up from 1.0 give about 2.0. The new speed is applied to the player
        // and shown.
        if (playbackSpeed < 3) {
            playbackSpeed = playbackSpeed + 0.1;
            speedText.setText(Double.toString(playbackSpeed));
            mediaPlayer.setPlaybackParameters(new PlaybackParameters((float) playbackSpeed));
        }
    }

    private void decreaseSpeed(View view) {
        if (playbackSpeed > 0.2) {
            playbackSpeed = playbackSpeed - 0.1;
            speedText.setText(Double.toString(playbackSpeed));
            mediaPlayer.setPlaybackParameters(new PlaybackParameters((float) playbackSpeed));
        }
    }

    /**
     * Removes the favourite ("fav") or follow (any other type) entry for this user and title.
     */
    private void removeFromList(String type) {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class).removeFromFavorite("YOUR_API_KEY", accessToken, contentId, type).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a result of 200 updates the state; any other brings the control back.
                if (response.code() == 200) {
                    if (type.equals("fav")) {
                        favoriteIcon.setVisibility(View.VISIBLE);
                        favoriteProgress.setVisibility(View.GONE);
                        // A non-success status means the item is still a favourite, so the filled
                        // icon comes back.
                        if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                            isFavorite = false;
                            new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_border_white);
                        } else {
                            isFavorite = true;
                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_white);
                        }
                    } else {
                        // Removing a follow also ends the topic subscription for this title.
                        if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {

                            // The string passed is "v" followed by contentId.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("v" + contentId);

                            isInWatchlist = false;
                            followText.setText("دنبال کردن");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.add_to_list);
                            followText.setVisibility(View.VISIBLE);
                            followProgress.setVisibility(View.GONE);
                            new MessageDialog(DetailsActivity.this).showSuccess("از لیست دنبال شده های شما حذف شد");
                        } else {
                            isInWatchlist = true;
                            followText.setText("دنبال شده");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.bell_badge_fill);
                            followText.setVisibility(View.VISIBLE);
                            followProgress.setVisibility(View.GONE);
                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                        }
                    }
                } else {
                    // Any other HTTP code only brings the control back, with the state it had.
                    showListControl(type);
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.fetch_error));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showListControl(type);
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.fetch_error));
            }
        });
    }

    /**
     * Removes this user's rating for contentId, keyed by accessToken. On success it resets
     * likeState, puts both thumb icons back to their default drawables and reloads the rating.
     * Every other outcome shows likesLayout again and hides likeProgress so the user can retry.
     */
    private void removeVideoRating() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class).removevideorating("YOUR_API_KEY", accessToken, contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        likeState = 2;
                        new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                        thumbUpIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));
                        thumbDownIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));
                        loadRatingStatus();
                    } else {
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                    }
                } else {
                    likesLayout.setVisibility(View.VISIBLE);
                    likeProgress.setVisibility(View.GONE);
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                likesLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Posts a new comment with the device's ANDROID_ID. On success the list is cleared and
     * reloaded from page 1, and it stays hidden until loadComments shows it again. The send icon
     * returns on every outcome.
     */
    private void submitComment(String postId, String userId, String commentText, int commentId) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(CommentApi.class).postComment("YOUR_API_KEY", postId, userId, commentText, commentId, androidId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The status is compared with "success" in exact case, unlike the favourite calls,
                // which ignore case.
                if (response.body() == null) {
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                } else if (((PostCommentModel) response.body()).getStatus().equals("success")) {
                    commentsRecycler.removeAllViews();
                    commentsRecycler.setVisibility(View.GONE);
                    commentsRecycler.clearAnimation();
                    commentItems.clear();
                    commentPage = 1;
                    loadComments(commentPage);
                    // The input is cleared only after a successful post.
                    commentInput.setText("");
                    new MessageDialog(DetailsActivity.this).showSuccess(((PostCommentModel) response.body()).getMessage());
                } else {
                    new MessageDialog(DetailsActivity.this).showError(((PostCommentModel) response.body()).getMessage());
                }
                commentSendIcon.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                new MessageDialog(DetailsActivity.this).showError(t.getMessage());
                commentSendIcon.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens streamUrl in the external player package named in the code. It needs an active
     * subscription and AccessChecker's approval; a missing package leads to its store listing.
     */
    private void openInMxPlayer(DialogInterface dialog, int which) {
        boolean isInstalled = isPackageInstalled("com.mxtech.videoplayer.ad");
        if (!hasSubscription()) {
            new MessageDialog(MyAppClass.getAppContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
        } else {
            if (AccessChecker.hasAccess(this)) {
                if (isInstalled) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The HLS MIME type is given whatever the server type is.
                    intent.setDataAndType(Uri.parse(String.valueOf(Uri.parse(streamUrl))), "application/x-mpegURL");
                    intent.putExtra("title", title);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                    startActivity(intent);
                    return;
                } else {
                    Toast.makeText(this, "اپلیکیشن MX Player \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    try {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad"));
                        startActivity(webIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad"));
                        startActivity(webIntent);
                    }
                }
            } else {
                new MessageDialog(MyAppClass.getAppContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
            }
        }
    }

    /**
     * Server chooser for downloads; the adapter gets the "download" mode. Web-type servers open in
     * WebViewActivity and the others are played in the app; unlike showServerDialog, a click does
     * not close the dialog.
     */
    private void showServerDialog2() {
        Dialog dialog = new Dialog(DetailsActivity.this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        dialog.setContentView(R.layout.layout_server_dialog);
        RelativeLayout relativeLayoutDialogSourceClose = dialog.findViewById(R.id.relative_layout_dialog_source_close);
        serverRecycler = dialog.findViewById(R.id.serverRv);
        serverAdapter = new ServerAdapter(this, serverList, "download");


        serverRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);
        relativeLayoutDialogSourceClose.setOnClickListener(v -> dismissDialog(dialog, v));


        ServerAdapter.ServerViewHolder[] previousHolder = {null};
        serverAdapter.setOnServerClickListener(new ServerAdapter.ServerClickListener() {

            @Override
            public void onLinkSelected(String url) {
                streamUrl = url;
            }

            @Override
            public void onServerClick(View view, CommonModels server, int position, ServerAdapter.ServerViewHolder holder) {
                if (server.getServerType().equalsIgnoreCase("embed")) {
                    Intent intent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                    intent.putExtra("url", server.getStremURL());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle options =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, options);

                } else {
                    releasePlayer();
                    playModel(server);
                    soundLayout.setEnabled(false);
                    subtitleLayout.setEnabled(false);
                    serverAdapter.updateSelection(previousHolder[0], position);
                    previousHolder[0] = holder;
                }
            }
        });
        // end set click listener
        dialog.show();
    }

    /**
     * Posts a reply under commentId. It sends the user id stored under "USER_COLUMN_USER_ID" and
     * the ANDROID_ID. On success the reply list is cleared and reloaded for the same commentId.
     * sendReplyButton and replyProgress are reset on every outcome.
     */
    private void submitReply(String text, String parentId, String commentId) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        String userId = preferenceStore.getString("USER_COLUMN_USER_ID");
        RetrofitClient.getRetrofitInstance().create(CommentApi.class).postReply("YOUR_API_KEY", parentId, userId, text, commentId, androidId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() == null) {
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                } else if (((PostCommentModel) response.body()).getStatus().equals("success")) {
                    // The old rows are dropped before loadReplies refills the list.
                    dialogCommentsRecycler.removeAllViews();
                    replies.clear();
                    loadReplies(commentId);

                    replyInput.setText("");
                    new MessageDialog(DetailsActivity.this).showSuccess(((PostCommentModel) response.body()).getMessage());
                } else {
                    new MessageDialog(DetailsActivity.this).showError(((PostCommentModel) response.body()).getMessage());
                }
                sendReplyButton.setVisibility(View.VISIBLE);
                replyProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                new MessageDialog(DetailsActivity.this).showError(t.getMessage());
                sendReplyButton.setVisibility(View.VISIBLE);
                replyProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pairs with the setPlayWhenReady(false) call made before the dialog opened. Playback is not
     * resumed once the activity is finishing. The "yes" path never resumes it.
     */
    private void cancelAndResume(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            mediaPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * type "fav" updates the favourite icon. Any other value, matched case-sensitively, is handled
     * as follow. A successful follow passes "v" + contentId to FirebaseMessaging, e.g. "abc" gives
     * "vabc", and refreshes HomeFragment.
     */
    private void updateFavorite(String type) {

        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class).addToFavorite("YOUR_API_KEY", accessToken, contentId, type).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {

                    if (type.equals("fav")) {
                        favoriteIcon.setVisibility(View.VISIBLE);
                        favoriteProgress.setVisibility(View.GONE);
                        if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                            new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                            isFavorite = true;
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_white);
                        } else {
                            // On a non-success status for "fav" the icon comes back, but
                            // isFavorite and the drawable stay as they were.
                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                        }
                    } else {

                        if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                            // The key is "v" followed directly by contentId, with no separator.
                            FirebaseMessaging.getInstance().subscribeToTopic("v" + contentId);
                            isInWatchlist = true;
                            followText.setText("دنبال شده");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.bell_badge_fill);
                            followText.setVisibility(View.VISIBLE);
                            followProgress.setVisibility(View.GONE);


                            new MessageDialog(DetailsActivity.this).showSuccess("به لیست دنبال شده های شما اضافه شد");
                            // Asks HomeFragment to reload its updates through its static method.
                            HomeFragment.loadUpdates();
                        } else {
                            isInWatchlist = false;
                            followText.setText("دنبال کردن");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.add_to_list);
                            followText.setVisibility(View.VISIBLE);
                            followProgress.setVisibility(View.GONE);

                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                        }
                    }
                } else {
                    showListControl(type);
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showListControl(type);
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * A favourite or follow request that got no answer: its control comes back in place of its
     * spinner, with the state it had.
     */
    private void showListControl(String type) {
        if (type.equals("fav")) {
            favoriteIcon.setVisibility(View.VISIBLE);
            favoriteProgress.setVisibility(View.GONE);
        } else {
            bellIcon.setVisibility(View.VISIBLE);
            followText.setVisibility(View.VISIBLE);
            followProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a rating of the given type. Note that type comes before contentId here, unlike
     * addToFavorite. Success reloads the rating, and any failure shows likesLayout again and hides
     * likeProgress.
     */
    private void submitRating(String type) {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class).addvideorating("YOUR_API_KEY", accessToken, type, contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                        loadRatingStatus();
                    } else {
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                    }
                } else {
                    likesLayout.setVisibility(View.VISIBLE);
                    likeProgress.setVisibility(View.GONE);
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                likesLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * True when the package manager knows the package; NameNotFoundException means it is absent.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens streamUrl in the external player package named in the code, behind the same
     * subscription and access checks as openInMxPlayer.
     */
    private void openInVlc(DialogInterface dialog, int which) {

        boolean isInstalled = isPackageInstalled("org.videolan.vlc");
        if (!hasSubscription()) {
            new MessageDialog(MyAppClass.getAppContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
        } else {
            if (AccessChecker.hasAccess(this)) {

                if (isInstalled) {

                    Uri uri = Uri.parse(String.valueOf(Uri.parse(streamUrl)));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("org.videolan.vlc");
                    intent.putExtra("title", title);

                    // setDataAndTypeAndNormalize lower-cases the URI scheme and the MIME type
                    // before setting them.
                    intent.setDataAndTypeAndNormalize(uri, "video/*");
                    intent.putExtra("from_start", false);
                    // Request code 42 gets no handling of its own; onActivityResult passes it to
                    // the scanner parser, which ignores it.
                    startActivityForResult(intent, 42);

                } else {
                    Toast.makeText(this, "اپلیکیشن VLC \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    try {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "org.videolan.vlc"));
                        startActivity(webIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "org.videolan.vlc"));
                        startActivity(webIntent);
                    }
                }
            } else {
                new MessageDialog(MyAppClass.getAppContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
            }
        }
    }

    /**
     * Does nothing until a server has supplied streamUrl. Playback is paused before the dialog is
     * shown.
     */
    private void showVlcDialog(View v) {
        if (streamUrl != null) {
            mediaPlayer.setPlayWhenReady(false);
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("آیا می خواهید تصویر را به اپلیکیشن VLC انتقال دهید؟").setPositiveButton("بله", (dialog, which) -> openInVlc(dialog, which)).setNegativeButton("خیر", (dialog, which) -> cancelAndResume(dialog, which)).create().show();
        }
    }

    /**
     * Same as showVlcDialog for the other external player: nothing happens without streamUrl,
     * playback pauses, and "no" resumes it.
     */
    private void showMxPlayerDialog(View v) {
        if (streamUrl != null) {
            mediaPlayer.setPlayWhenReady(false);
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("آیا می خواهید تصویر را به اپلیکیشن MX Player انتقال دهید؟").setPositiveButton("بله", (dialog, which) -> openInMxPlayer(dialog, which)).setNegativeButton("خیر", (dialog, which) -> cancelAndResume(dialog, which)).create().show();
        }
    }

    /**
     * Opens previewVideoText in the browser package checked below when it is installed. Otherwise any
     * VIEW handler is launched from the application context, which requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void openInBrowser(View v) {
        String customUrl = previewVideoText; //Url to Open

        boolean isInstalled = isPackageInstalled("com.android.chrome");
        if (isInstalled) {
            Intent chrome = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
            chrome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chrome.setPackage("com.android.chrome");
            startActivity(chrome);
        } else {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle options =
                    ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                            R.anim.slide_out_right).toBundle();
            MyAppClass.getAppContext().startActivity(intent, options);

        }
    }

    /**
     * Play button. With no servers it only shows a message, and direct-play titles skip every
     * check. Otherwise state "3" needs a purchase, and other states need a login and, unless the
     * app is free, either an active subscription that AccessChecker allows or state "2" with a
     * purchase. E.g. a logged-in user without a subscription on state "1" gets the subscription
     * dialog.
     */
    private void onPlayClick(View view) {
        String type;

        if (!serverList.isEmpty()){

            if (!isDirectPlay){
                if(accessType.equals("3")){
                    // Check Single Pay
                    if (!userBought.equals("true")){
                        type = "pay";
                        showPaymentDialog(type);
                        return;
                    }
                }else{
                    if (!prefManager.getBoolean("LOGGED")) {
                        new MessageDialog(MyAppClass.getAppContext()).show(getString(R.string.single_pay_10));
                        startActivity(new Intent(this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return;
                    } else {
                        if (!prefManager.getString("IS_APP_FREE").equals("1")) {
                            boolean isNewApp = DetailsActivity.isNewApp();
                            if (isNewApp){
                                boolean isPlayStore = AccessChecker.isAllowed(this);
                                if (!isPlayStore){
                                    AccessChecker.onNotAllowed(this);
                                    return;
                                }
                            } else if (!accessType.equals("2") || !userBought.equals("true")){
                                type = "sub";
                                showPaymentDialog(type);
                                return;
                            }

                        }
                    }
                }
            }else{
                videoType = "";
                // A direct-play title with one server plays inline at once and slides the player
                // in; with more servers it goes on to the chooser.
                if (serverList.size() == 1){
                    releasePlayer();
                    playModel((CommonModels) serverList.get(0));
                    showInfoPanel();
                    return;
                }
            }

            startPlaybackFromSeasons();
        } else {
            new MessageDialog(this).show(getString(R.string.no_video_found));
        }



    }


    /**
     * Download button: the same checks as onPlayClick, except that IS_DOWNLOAD_FREE takes the
     * place of IS_APP_FREE, ending in the download server chooser.
     */
    private void onDownloadClick(View view) {

        String type;
        if (!serverList.isEmpty()){

            if (!isDirectPlay){
                if(accessType.equals("3")){
                    // Check Single Pay
                    if (!userBought.equals("true")){
                        type = "pay";
                        showPaymentDialog(type);
                        return;
                    }
                }else{
                    if (!prefManager.getBoolean("LOGGED")) {
                        new MessageDialog(MyAppClass.getAppContext()).show(getString(R.string.single_pay_10));
                        startActivity(new Intent(this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return;
                    } else {
                        if (!prefManager.getString("IS_DOWNLOAD_FREE").equals("1")) {
                            boolean isNewApp = DetailsActivity.isNewApp();
                            if (isNewApp){
                                boolean isPlayStore = AccessChecker.isAllowed(this);
                                if (!isPlayStore){
                                    AccessChecker.onNotAllowed(this);
                                    return;
                                }
                            } else if (!accessType.equals("2") || !userBought.equals("true")){
                                type = "sub";
                                showPaymentDialog(type);
                                return;
                            }

                        }
                    }
                }
            }
            showServerDialog2();
        } else {
            new MessageDialog(this).show(getString(R.string.no_download_server_found));
        }



    }

    /**
     * Plays the trailer from the URL in trailerUrl as an mp4 stream. A null or empty value makes
     * the click do nothing.
     */
    private void onTrailerClick(View view) {

        if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {

            playerContainer.setPadding(0, 0, 0, 0);

            setEpisodeInfo("پیش نمایش", "");

            // With the resume position cleared and the trailer flag set, startPlayback(url, ...)
            // skips the saved-position lookup and starts from 0.
            resumePosition = null;
            serverType = "mp4";
            // The "trailer" value keeps serverLayout hidden in updatePlayerVisibility until
            // another play click clears it.
            videoType = "trailer";
            streamUrl = trailerUrl;
            CommonModels movieResult = new CommonModels();
            // Id "0" keeps Integer.parseInt in startPlayback from failing.
            movieResult.setId("0");

            movieResult.setStremURL(trailerUrl);
            movieResult.setServerType(serverType);

            // The details panel is hidden and the player container shown before fullscreen
            // playback starts.
            bottomPanel.setVisibility(View.GONE);
            playerContainer.setVisibility(View.VISIBLE);


            releasePlayer();
            playModelFullscreen(movieResult);

        }

    }

    /**
     * Builds share text from the title, the release, rating, runtime and description views and the
     * genre and country names, and hands it to DimensionUtils.shareText. A null title only shows a
     * message.
     */
    private void onShareClick(View view) {
        if (title == null) {
            new MessageDialog(this).show("عنوان نباید خالی باشد");
            return;
        }

        String share = "";
        // Any mediaType other than "movie" gets the per-episode runtime label and the
        // /share/series/ link. Both links end in contentId + ".html".
        if (mediaType.equals("movie")) {
            share = "نام فیلم : " + title + "\n" +
                    "سال ساخت : " + releaseText.getText().toString() + "\n" +
                    "امتیاز IMDB : " + imdbRatingText.getText().toString() + "\n" +
                    "مدت زمان : " + runtimeText.getText().toString() + "\n" +
                    "محصول : " + countryNames + "\n" +
                    "ژانر : " + genreNames + "\n" +
                    "درباره فیلم : " + descriptionText.getText().toString() + "\n" +
                    "مشاهده فیلم : https://" + getString(R.string.share_url) + "/share/movie/" + contentId + ".html";
        } else {
            share = "نام فیلم : " + title + "\n" +
                    "سال ساخت : " + releaseText.getText().toString() + "\n" +
                    "امتیاز IMDB : " + imdbRatingText.getText().toString() + "\n" +
                    "مدت زمان هر قسمت : " + runtimeText.getText().toString() + "\n" +
                    "محصول : " + countryNames + "\n" +
                    "ژانر : " + genreNames + "\n" +
                    "درباره فیلم : " + descriptionText.getText().toString() + "\n" +
                    "مشاهده فیلم : https://" + getString(R.string.share_url) + "/share/series/" + contentId + ".html";
        }

        DimensionUtils.shareText(this, share);
    }


    /**
     * Keeps the text before the first '?', e.g. "mp4?token=1" gives "mp4"; text without '?' comes
     * back unchanged.
     */
    public static String stripQuery(String url) {
        return url.split("\\?")[0];
    }

    /**
     * Reporting needs a login, and the dialog is not opened while the activity is finishing.
     */
    private void onReportClick(View view) {
        if (prefManager.getBoolean("LOGGED")) {
            if (!isFinishing()) {
                showReportDialog();
            }
        } else {
            new MessageDialog(this).show("برای ارسال گزارش ابتدا باید وارد حساب خود شوید.");
        }
    }

    /**
     * Below 1,000 it gives the plain number; below a million, one decimal with k, e.g. 1500 gives
     * "1.5k"; above that, one decimal with m, e.g. 2,340,000 gives "2.3m".
     */
    private String formatCount(int count) {
        if (count < 1_000)
            return String.valueOf(count);
        if (count < 1_000_000)
            return String.format(Locale.US, "%.1fk", count / 1_000.0);
        return String.format(Locale.US, "%.1fm", count / 1_000_000.0);
    }


    /**
     * Ad row click: opens previewVideoText in the browser package named in the code when it is
     * installed, otherwise in any VIEW handler, then ends the preview and starts the main player.
     */
    private void onOpenInBrowserClick(View view) {

        if (isPackageInstalled("com.android.chrome")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(previewVideoText));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome");
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(previewVideoText));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        }
        showMainPlayer();
    }


    /**
     * Reads the system SCREEN_BRIGHTNESS setting; a missing setting gives 0.
     */
    public static int getScreenBrightness(Context context) {
        int result = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            result = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return result;
    }

    private void onUserLinkClick(View view) {
        if (prefManager.getBoolean("LOGGED")) {
            PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
            String userId = preferenceStore.getString("USER_COLUMN_USER_ID");

            // Example: SUB_LINK "x/", user id "7" and contentId "n" give "x/7/n".
            String url = preferenceStore.getString("SUB_LINK") + userId + "/" + contentId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle animation = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getAppContext().startActivity(intent, animation);
        } else {
            new MessageDialog(MyAppClass.getAppContext()).show("باید وارد حساب خود شوید.");
        }
    }


    private void showSnackBar(String downloadLabel, String text) {


        // The snackbar's own text is empty. The custom layout is added at index 0 of its layout,
        // which is made transparent and unpadded.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        View inflate = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);

        TextView title = inflate.findViewById(R.id.file_label);
        TextView messageText = inflate.findViewById(R.id.snackBarInfo);

        messageText.setText(text);
        title.setText(downloadLabel);

        // An empty label hides the title row.
        if (downloadLabel.equals("")) {
            title.setVisibility(View.GONE);
        }


        inflate.findViewById(R.id.tv_undo).setOnClickListener(view -> onReportAction(snackbar, view));

        View snackbarRoot = snackbar.getView();
        snackbarRoot.setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbarRoot;
        snackBarView.setPadding(0, 0, 0, 0);
        snackBarView.addView(inflate, 0);
        // 10000 ms replaces the LENGTH_LONG given to make.
        snackbar.setDuration(10000);
        snackbar.show();
    }

    /**
     * Loads one page of comments for contentId and appends it. A page of fewer than 20 marks the
     * end, e.g. pages of 20, 20 and 4 stop after page 3. The loading flag and spinner are reset on
     * every outcome, and a non-200 reply adds nothing.
     */
    private void loadComments(int page) {


        CommentApi postApi = RetrofitClient.getRetrofitInstance().create(CommentApi.class);

        postApi.getnumberComments("YOUR_API_KEY", contentId, page).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {


                    if (((List<?>) response.body()).size() == 0 || ((List<?>) response.body()).size() < 20) {
                        allCommentsLoaded = true;
                    }

                    commentItems.addAll((Collection) response.body());
                    commentAdapter.notifyDataSetChanged();

                    // The empty image is shown when no comments are held after the append.
                    if (commentItems.size() == 0) {
                        emptyCommentsImage.setVisibility(View.VISIBLE);
                    }

                    // Only page 1 reveals the list and plays its layout animation.
                    if (page == 1) {
                        if (commentItems.size() != 0 ) {
                            commentsRecycler.setVisibility(View.VISIBLE);
                            commentsRecycler.startLayoutAnimation();
                        }

                    }
                }

                // reset loading flag
                isLoadingComments = false;
                commentPageProgress.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call call, Throwable error) {
                // reset loading flag
                isLoadingComments = false;
                commentPageProgress.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Subscribe button: logged-in users go to the subscription screen, others to login.
     */
    private void onSubscribeClick(View view) {
        Intent intent;
        if (prefManager.getBoolean("LOGGED")) {
            intent = new Intent(this, SubscriptionActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
    }

    /**
     * One request reports both states: status for favourite and status_list for follow. A 200
     * reply swaps both spinners back for their controls; onFailure changes nothing.
     */
    private void loadFavoriteStatus() {


        FavouriteApi postApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);

        postApi.verifyFavoriteList("YOUR_API_KEY", accessToken, contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    favoriteIcon.setVisibility(View.VISIBLE);
                    favoriteProgress.setVisibility(View.GONE);
                    if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        isFavorite = true;
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_white);
                    } else {
                        isFavorite = false;
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_border_white);
                    }
                    if (((FavoriteModel) response.body()).getstatus_list().equalsIgnoreCase("success")) {
                        isInWatchlist = true;
                        followText.setText("دنبال شده");
                        bellIcon.setVisibility(View.VISIBLE);
                        bellIcon.setImageResource(R.drawable.bell_badge_fill);

                    } else {
                        isInWatchlist = false;
                        followText.setText("دنبال کردن");
                        bellIcon.setVisibility(View.VISIBLE);
                        bellIcon.setImageResource(R.drawable.add_to_list);
                    }
                    followText.setVisibility(View.VISIBLE);
                    followProgress.setVisibility(View.GONE);


                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {

            }
        });
    }


    private void updatePlayerVisibility(int visibility) {

        // Only the VISIBLE branch reveals views. Any other value hides only backImage, leaving
        // fullscreenLayout and the controls as they were.
        if (visibility == View.VISIBLE) {
            backImage.setVisibility(View.VISIBLE);


            // Show bottom layout
            fullscreenLayout.setVisibility(View.VISIBLE);
            // The server button appears for movies with more than one server, except during a
            // trailer; it is not hidden here.
            if (mediaType.equals("movie") && !videoType.equals("trailer")){
                if (serverList != null && serverList.size() > 1){
                    serverLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            backImage.setVisibility(View.GONE);

        }


    }

    /**
     * Fetches the current user's rating for contentId and fills the thumb icons, the like and
     * dislike counts and the recommendation text.
     */
    private void loadRatingStatus(){
        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api.verifyvideorating("YOUR_API_KEY",accessToken,contentId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                likesLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                likesLayout.setVisibility(View.VISIBLE);
                likeProgress.setVisibility(View.GONE);
                if(response.code() == 200){
                    // Both icons are reset first, then status "1" fills the up icon and "0" the
                    // down icon; any other status leaves likeState as it was.
                    thumbUpIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));
                    thumbDownIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));
                    if(response.body().getStatus().equalsIgnoreCase("1")){
                        thumbUpIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup_fill));
                        likeState = 1;
                    }else if(response.body().getStatus().equalsIgnoreCase("0")){
                        thumbDownIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown_fill));
                        likeState = 0;
                    }
                    likeCountText.setText(response.body().getuser_likes_count());
                    dislikeCountText.setText(response.body().getuser_dislikes_count());
                    if(!response.body().getuser_rates_count().equals("0")){
                        // The share is likes over all rates, rounded: 30 likes of 40 rates give
                        // 75. Both counts must be numeric strings.
                        float users = Float.parseFloat(response.body().getuser_rates_count());
                        float likes = Float.parseFloat(response.body().getuser_likes_count());
                        int likePercent =  Math.round((likes/users)*100);
                        // contentType is checked before mediaType, so "music" wins even if
                        // mediaType is "tvseries".
                        if(contentType.equals("music")){
                            peopleLikedText.setText(likePercent + " درصد کاربران این موزیک را پیشنهاد کرده اند.");
                        }else if(mediaType.equals("tvseries")){
                            peopleLikedText.setText(likePercent + " درصد کاربران این سریال را پیشنهاد کرده اند.");
                        }else{
                            peopleLikedText.setText(likePercent + " درصد کاربران این فیلم را پیشنهاد کرده اند.");
                        }
                    }else{
                        peopleLikedText.setText("هنوز امتیازی ثبت نشده.");
                    }

                }
            }
        });
    }

    private void showSubtitleTrackDialog(View view){
        // Does nothing until the player has mapped its tracks.
        if(trackSelector.getCurrentMappedTrackInfo() != null){
            TrackSelectionDialog.newInstance(2, subtitleList, trackSelector, di -> onDialogIgnored(di)).show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Reports the ad watch for adsId after the preview clip ends; the reply is ignored.
     */
    private void loadAdsWatchCount() {
        SubscriptionApi api = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call call = api.ads_watch_count("YOUR_API_KEY",adsId);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {

            }
        });
    }

    /**
     * Series loader. setupContentView passes mediaType as videoId and contentId as description, so
     * the request carries the type and then the id, and each episode's description field receives
     * the content id.
     */
    private void loadSingleDetails(String videoId, String description) {

        String deviceId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SingleDetailsApi detailsApi = RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class);
        detailsApi.getSingleDetails("YOUR_API_KEY", videoId, description, accessToken, deviceId).enqueue(new Callback() {


            @Override
            public void onResponse(Call call, Response response) {
                // Only a result equal to 200 fills the screen. Any other value, like a failure,
                // closes it with a message.
                if (response.code() == 200) {
                    SingleDetails singleDetails = (SingleDetails) response.body();
                    String paidStatus = singleDetails.getIsPaid();
                    // The access state is applied first, so the purchase check below can override
                    // the lock views.
                    updateAccessState(paidStatus);
                    title = singleDetails.getTitle();
                    titleText.setText(title);
                    // contentType is static; onCreate resets it and this method only ever sets it to
                    // "music". It is read again by the GenreAdapter constructor and the music block
                    // further down.
                    if (singleDetails.getpublication().equals("2")) {
                        contentType = "music";
                    }
                    if (!singleDetails.getupdate_text().trim().equals("")) {
                        updateText.setVisibility(View.VISIBLE);
                        updateText.setText(singleDetails.getupdate_text());
                    }
                    adsId = singleDetails.getads_id();
                    adsDetailText = singleDetails.getads_detail_text();
                    // The ads button text is stored in adsButtonText and shown on adsButtonView. An
                    // empty value hides adLayout, but the text is still set first.
                    adsButtonText = singleDetails.getads_button_text();
                    previewVideoText = singleDetails.getpreview_video_text();
                    // previewVideoLink is updated only when a link is present, so a null or empty link
                    // keeps whatever value an earlier load left.
                    if (singleDetails.getpreview_video_link() != null && !singleDetails.getpreview_video_link().equals(""))
                        previewVideoLink = singleDetails.getpreview_video_link();
                    adsButtonView.setText(adsButtonText);
                    if (adsButtonText.equals("")) {
                        adLayout.setVisibility(View.GONE);
                    }
                    adsDetailView.setText(adsDetailText);
                    // total_view must be a whole-number string, or parseInt throws.
                    int totalViews = Integer.parseInt(singleDetails.gettotal_view());
                    viewCountText.setText(formatCount(totalViews));

                    if (!singleDetails.getcomments_num().equals("0"))
                        commentsTabText.setText("دیدگاهها ("+formatCount(Integer.parseInt(singleDetails.getcomments_num()))+")");

                    // The click message shows the raw total view count.
                    viewCountLayout.setOnClickListener(v -> new MessageDialog(MyAppClass.getAppContext()).show("قسمت های این سریال " + singleDetails.gettotal_view() + " بار تماشا شده"));

                    thumbnailUrl = singleDetails.getThumbnailUrl();
                    nameText.setText(title);
                    runtimeText.setText(singleDetails.getRuntime());
                    if (singleDetails.getRuntime().equals("")) {
                        runtimeLayout.setVisibility(View.GONE);
                        genreLayout.setVisibility(View.GONE);
                    }
                    if (!singleDetails.getplayer_watermark().equals("on")) {
                        watermarkImage.setVisibility(View.GONE);
                    }
                    if (singleDetails.getplayer_watermark_link() != null) {
                        Glide.with(MyAppClass.getAppContext()).load(singleDetails.getplayer_watermark_link()).into(watermarkImage);
                    }
                    releaseText.setText(singleDetails.getRelease());
                    imdbRatingText.setText(singleDetails.getimdbrating());
                    descriptionText.setText(singleDetails.getDescription());
                    posterUrl = singleDetails.getPosterUrl();
                    Glide.with(MyAppClass.getAppContext()).load(singleDetails.getThumbnailUrl())
                            .placeholder(R.drawable.poster_placeholder).into(thumbnailImage);
                    Glide.with(MyAppClass.getAppContext()).load(singleDetails.getPosterUrl()).into(posterImage2);
                    Glide.with(MyAppClass.getAppContext()).load(singleDetails.getThumbnailUrl()).into(backdropImage);
                    // The trailer URL is stored in trailerUrl. Both buttons and the bottom bar
                    // are first forced GONE, and only a non-empty URL brings back the bottom bar
                    // and trailerButton. downloadButton3 stays GONE in both cases.
                    trailerUrl = singleDetails.getTrailerUrl();
                    thumbnailUrl = singleDetails.getThumbnailUrl();
                    downloadButton3.setVisibility(View.GONE);
                    trailerButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                        downloadButton3.setVisibility(View.GONE);
                    }
                    // An empty cast hides castTabContent here and actorsCastLayout after the loop
                    // below.
                    if (singleDetails.getCast().size() == 0) {
                        castTabContent.setVisibility(View.GONE);

                    }
                    // Price line: two fixed strings around the grouped price.
                    payPriceText.setText(getString(R.string.single_pay_3)+formatPrice(singleDetails.gettmn_price())+getString(R.string.single_pay_4));
                    userBought = singleDetails.getuser_bought();
                    if (userBought.equals("true")) {
                        buyButton.setVisibility(View.GONE);
                        paidOverlayLayout.setVisibility(View.GONE);
                        // lockLayout is a public static field, so it must already be assigned
                        // before a bought title arrives. Otherwise this line throws.
                        lockLayout.setVisibility(View.GONE);
                    }

                    // Cast entries go into castCrew, the list castAdapter holds, and the adapter
                    // is notified after the loop.
                    for (int j = 0; j < singleDetails.getCast().size(); j++) {
                        Cast cast = singleDetails.getCast().get(j);
                        CastCrew content = new CastCrew();
                        content.setId(cast.getStarId());
                        content.setName(cast.getName());
                        content.setUrl(cast.getUrl());
                        content.setImageUrl(cast.getImageUrl());
                        castCrew.add(content);
                    }
                    castAdapter.notifyDataSetChanged();
                    if (singleDetails.getCast().size() == 0) {
                        actorsCastLayout.setVisibility(View.GONE);

                    }

                    layoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreAdapter(singleDetails.getGenre(), DetailsActivity.this, contentType);
                    genresRecycler.setHasFixedSize(true);
                    genresRecycler.setAdapter(genreAdapter);
                    genresRecycler.setLayoutManager(layoutManager);

                    for (int j = 0; j < singleDetails.getGenre().size(); j++) {
                        Genre genre = singleDetails.getGenre().get(j);
                        if (j == singleDetails.getGenre().size() - 1) {
                            genreNames += genre.getName();
                        } else if (j == singleDetails.getGenre().size() - 1) {
                            genreNames += genre.getName();
                        } else {
                            genreNames += genre.getName() + " , ";
                        }
                    }

                    for (int j = 0; j < singleDetails.getCountry().size(); j++) {
                        Country country = singleDetails.getCountry().get(j);
                        if (j == singleDetails.getCountry().size() - 1) {
                            countryNames += country.getName();
                        } else if (j != singleDetails.getCountry().size() - 1) {
                            countryNames += country.getName() + " , ";
                        } else {
                            countryNames += country.getName();
                        }
                    }

                    countryLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);

                    countryAdapter = new RelatedAdapter(singleDetails.getCountry(), DetailsActivity.this);
                    companyRecycler.setHasFixedSize(true);
                    companyRecycler.setAdapter(countryAdapter);
                    companyRecycler.setLayoutManager(countryLayoutManager);

                    // Director names are joined with ", ": one director gives the name alone, [A,
                    // B, C] gives "A, B, C", and none gives an empty string that hides the row.
                    String dirName = "";
                    if (singleDetails.getDirector().size() == 1) {
                        Director director = singleDetails.getDirector().get(0);
                        dirName += director.getName();
                    } else {
                        for (int j = 0; j < singleDetails.getDirector().size(); j++) {
                            Director director = singleDetails.getDirector().get(j);
                            if (j == 0) {
                                dirName += director.getName() + ", ";
                            } else if (j == singleDetails.getDirector().size() - 1) {
                                dirName += director.getName();
                            } else {
                                dirName += director.getName() + ", ";
                            }
                        }
                    }
                    directorName.setText("کارگردان : " + dirName);
                    if (dirName.trim().equals(""))
                        directorName.setVisibility(View.GONE);

                    // Related series become tvseries cards in relatedModels, which relatedAdapter
                    // shows.
                    for (int j = 0; j < singleDetails.getRelatedTvseries().size(); j++) {
                        RelatedMovie relatedMovie = singleDetails.getRelatedTvseries().get(j);
                        CommonModels models = new CommonModels();
                        models.setTitle(relatedMovie.getTitle());
                        models.setImageUrl(relatedMovie.getThumbnailUrl());
                        models.setId(relatedMovie.getVideosId());
                        models.setVideoType("tvseries");
                        models.setIsPaid(relatedMovie.getIsPaid());
                        models.setisPersian(relatedMovie.getisPersian());
                        models.setimdb(relatedMovie.getimdbrating());
                        models.setReleaseDate(relatedMovie.getRelease());
                        models.setlast_ep_added(relatedMovie.getlast_ep_added());
                        relatedModels.add(models);
                    }

                    if (relatedModels.size() == 0) {
                        relatedLayout.setVisibility(View.GONE);
                    }

                    if (singleDetails.getis_collection()) {
                        relatedTabText.setText("کالکشن");
                    }

                    relatedAdapter.notifyDataSetChanged();

                    // Each season becomes one serverList entry whose episodes carry the season
                    // name, stream, type, subtitles, purchase and download fields; seasonNames
                    // gets the same name at the same index.
                    for (int j = 0; j < singleDetails.getSeason().size(); j++) {
                        Season season = singleDetails.getSeason().get(j);

                        CommonModels models = new CommonModels();

                        String seasonName = season.getSeasonsName();

                        models.setTitle(season.getSeasonsName());
                        seasonNames.add(season.getSeasonsName());

                        List episodeModels = new ArrayList<>();

                        for (int j2 = 0; j2 < singleDetails.getSeason().get(j).getEpisodes().size(); j2++) {
                            Episode episode = singleDetails.getSeason().get(j).getEpisodes().get(j2);
                            EpiModel episodeModel = new EpiModel();
                            episodeModel.setSeson(seasonName);
                            episodeModel.setEpi(episode.getEpisodesName());
                            episodeModel.setserial(singleDetails.getTitle());
                            episodeModel.setid(episode.getEpisodesId());
                            episodeModel.settbligh("series");
                            episodeModel.setStreamURL(episode.getFileUrl());
                            episodeModel.setadd_date(episode.getadd_date());
                            episodeModel.setuser_bought(episode.getuser_bought());
                            episodeModel.setServerType(episode.getFileType());
                            episodeModel.settumbnail(singleDetails.getPosterUrl());
                            episodeModel.setImageUrl(episode.getImageUrl());
                            episodeModel.setSubtitleList(episode.getSubtitle());
                            episodeModel.setdown(singleDetails.getEnableDownload());
                            episodeModel.setghofl(singleDetails.getIsPaid());
                            // Each episode gets the series-level purchase flag read above.
                            episodeModel.setuser_bought_series(userBought);
                            episodeModel.setprice(episode.getprice());
                            episodeModel.setdescription(description);
                            episodeModels.add(episodeModel);
                        }
                        models.setListEpi(episodeModels);
                        serverList.add(models);

                    }
                    // With no seasons the play tab is hidden instead of the spinner being filled.
                    if (seasonNames.size() > 0) {
                        setupSeasonSpinner(seasonNames);
                        seasonSpinner.setSelection(0);
                    } else {
                        playTabContent.setVisibility(View.GONE);
                    }
                    Slider slider = singleDetails.getSlider();
                    // An empty slide list hides the slider, but the adapter is still set.
                    if (slider.getSlideArrayList().size() == 0) {
                        imageSlider.setVisibility(View.GONE);
                    }
                    SliderViewAdapter sliderAdapter = new ImageSliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapter);
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.startAutoCycle();
                    imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderAdapter.notifyDataSetChanged();

                    // Descriptions of three lines or fewer get no expand or collapse labels.
                    if (descriptionText.getLineCount() <= 3) {
                        collapseLabel.setVisibility(View.GONE);
                        descriptionLabelBottom.setVisibility(View.GONE);
                    }

                    // A named age group shows its row, and a tap on it opens the age-group list.
                    if (!singleDetails.getage_group_name().equals("")) {
                        ageGroupLayout.setVisibility(View.VISIBLE);
                        ageGroupName.setText("رده سنی: " + singleDetails.getage_group_name());
                        ageGroupDesc.setText(singleDetails.getage_group_desc());
                        ageGroupLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(DetailsActivity.this, ItemMovieActivity.class);
                                i.putExtra("id", singleDetails.getage_group_id());
                                i.putExtra("title", "رده سنی: " + singleDetails.getage_group_name());
                                i.putExtra("type", "age_group");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle options = ActivityOptions.makeCustomAnimation(DetailsActivity.this, R.anim.slide_in_left,R.anim.slide_out_right).toBundle();
                                startActivity(i, options);
                            }
                        });
                    }

                    // Music titles change the recommendation and about labels and hide the
                    // director, country, related and about views.
                    if (contentType.equals("music")) {
                        musicRecommendText.setText("آیا این موزیک را به دیگران توصیه می کنید؟");
                        aboutTitle.setText("درباره موزیک");
                        directorName.setVisibility(View.GONE);
                        countryLayout.setVisibility(View.GONE);
                        relatedLayout.setVisibility(View.GONE);
                        aboutLayout.setVisibility(View.GONE);
                    }
                    // The loading layout fades out over 400 ms and is then removed.
                    loadingLayout.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    onDetailsFailed();
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                onDetailsFailed();
            }
        });
    }

    /**
     * Sends the admin watch count for contentId. Success is ignored, and failures are only
     * printed.
     */
    private void sendAdminWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.setwatch_count_admin("YOUR_API_KEY", contentId).enqueue(new Callback() {


            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Opens the audio track dialog, only when trackSelector.getCurrentMappedTrackInfo() returns
     * non-null. trackSelector must already be assigned before this runs.
     */
    private void showAudioTrackDialog(View view) {
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            TrackSelectionDialog.newInstance(1, subtitleList, trackSelector, DetailsActivity::onDialogIgnored).show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Sent on every startPlayback(long) call; success is ignored and failures are only printed.
     */
    private void sendWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.setwatch_count("YOUR_API_KEY", contentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Loads all replies of commentId into replies, replacing the earlier ones, and shows their
     * count; failures change nothing.
     */
    private void loadReplies(String commentId) {
        CommentApi commentApi = RetrofitClient.getRetrofitInstance().create(CommentApi.class);
        commentApi.getAllReply("YOUR_API_KEY", commentId).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    replies.clear();
                    dialogCommentsRecycler.removeAllViews();
                    replies.addAll((Collection) response.body());
                    replyAdapter.notifyDataSetChanged();
                    replyCountLabel.setText(replies.size() + " پاسخ ");

                    // At 100 replies or more, replyLimitLayout is shown. Smaller counts leave its
                    // visibility unchanged.
                    if (replies.size() >= 100)
                        replyLimitLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
            }
        });
    }

    /**
     * With likeState 1 a like tap removes the rating; with 0 or 2 it sends "1". The rating row
     * gives way to a spinner until the reply.
     */
    private void onLikeClick(View view) {
        if (this.prefManager.getBoolean("LOGGED")) {
            this.likesLayout.setVisibility(View.INVISIBLE);
            this.likeProgress.setVisibility(View.VISIBLE);
            int state = this.likeState;
            if (state == 1) {
                removeVideoRating();
            } else if (state == 0 || state == 2) {
                submitRating("1");
            }
        } else {
            new MessageDialog(MyAppClass.getAppContext()).show("باید وارد حساب خود شوید.");
        }
    }

    /**
     * With likeState 0 a dislike tap removes the rating; with 1 or 2 it sends "0". E.g. a liked
     * title tapped on dislike skips the inner block and sends "0".
     */
    private void onDislikeClick(View view) {
        if (this.prefManager.getBoolean("LOGGED")) {
            this.likesLayout.setVisibility(View.INVISIBLE);
            this.likeProgress.setVisibility(View.VISIBLE);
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
        new MessageDialog(MyAppClass.getAppContext()).show("باید وارد حساب خود شوید.");
    }

    /**
     * Clears the lists for a fresh load, builds the cast adapter over castCrew and starts the
     * loader for the type. Other types load nothing but favourites and ratings.
     */
    private void setupContentView() {
        if (this.mediaType.equals("movie")) {
            this.serverList.clear();
            this.seasonItems.clear();
            this.relatedRecycler.removeAllViews();
            this.relatedModels.clear();
            this.castAdapter = new CastAdapter(this, this.castCrew, "movie");
            this.castRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.castRecycler.setHasFixedSize(true);
            this.castRecycler.setAdapter(this.castAdapter);
            loadDetails(this.mediaType, this.contentId);
            this.descriptionText2.setText("خرید تکی فیلم");
            playerContainer.setPadding(0, 0, 0, 0);
        } else if (this.mediaType.equals("tvseries")) {
            this.playTabContent.setVisibility(View.VISIBLE);
            this.episodeListRecycler.setVisibility(View.VISIBLE);
            this.serverLayout.setVisibility(View.GONE);
            this.relatedRecycler.removeAllViews();
            this.relatedModels.clear();
            this.episodeListRecycler.removeAllViews();
            this.serverList.clear();
            this.seasonItems.clear();
            this.downloadButton3.setVisibility(View.GONE);
            this.trailerButton.setVisibility(View.GONE);
            this.descriptionText2.setText("خرید کل سریال");
            this.castAdapter = new CastAdapter(this, this.castCrew, "movie");
            this.castRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.castRecycler.setHasFixedSize(true);
            this.castRecycler.setAdapter(this.castAdapter);
            loadSingleDetails(this.mediaType, this.contentId);
        }
        // Favourite state is loaded only for logged-in users; the icon waits behind a spinner
        // until loadFavoriteStatus answers.
        if (this.prefManager.getBoolean("LOGGED")) {
            loadFavoriteStatus();
            this.favoriteIcon.setVisibility(View.GONE);
            this.favoriteProgress.setVisibility(View.VISIBLE);
        }
        // The rating is loaded before the related adapter is created over relatedModels.
        loadRatingStatus();
        // relatedAdapter is created after the loader starts, and the loader's response uses it;
        // with Retrofit's default Android callback executor that response arrives on the main
        // thread after this method returns.
        this.relatedAdapter = new CardAdapter(this, this.relatedModels);
        this.relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.relatedRecycler.setHasFixedSize(true);
        this.relatedRecycler.setAdapter(this.relatedAdapter);
    }

    /**
     * Web-only types open WebViewActivity and clear the in-app controls flag; every other type
     * starts in-app playback.
     */
    public void playVideo(String url, String type, Context context, String episodeId) {
        this.currentEpisode = 0;
        serverType = type;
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
        playerLoadingBar.setVisibility(View.VISIBLE);
        // What "send to TV" hands the scanned TV: this stream and the logged-in user.
        Hawk.put("send_url_to_player", url);
        Hawk.put("send_name_to_player", prefManager.getString("USER_COLUMN_USER_ID"));
        // episodeId must be a whole-number string, or parseInt throws NumberFormatException.
        this.currentEpisode = Integer.parseInt(episodeId);
        if (!this.videoType.equals("trailer")) {
            // Every non-trailer play writes a history entry at once, with 0 progress.
            this.detailsViewModel.insert(new WatchItem(this.contentId, this.title, this.thumbnailUrl, 0.0f, 0L, url, this.mediaType, type));
            // Marks this title as watched in the Hawk "poster_watch" list so CardAdapter shows its
            // seen icon; the id is appended only when absent.
            List watchedPosters = (List) Hawk.get("poster_watch");
            this.isPosterWatched = Boolean.FALSE;
            if (watchedPosters != null) {
                for (int i = 0; i < watchedPosters.size(); i++) {
                    if (((String) watchedPosters.get(i)).equals(this.contentId)) {
                        this.isPosterWatched = Boolean.TRUE;
                    }
                }
            } else {
                // When "poster_watch" has never been stored, it is seeded with "0". The block
                // below then appends contentId, giving ["0", contentId].
                this.defaultPosterList.add("0");
                Hawk.put("poster_watch", this.defaultPosterList);
            }
            if (!this.isPosterWatched.booleanValue()) {
                this.posterWatchList = (List) Hawk.get("poster_watch");
                this.posterWatchList.add(this.contentId);
                Hawk.put("poster_watch", this.posterWatchList);
            }
        }
        if (this.mediaType.equals("tvseries")) {
            this.refreshTimer.cancel();
            this.refreshTimer = new Timer();
            this.refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread never touches views. It posts progressUpdater to the
                    // handler created on the activity's thread.
                    handler.post(progressUpdater);
                }
            }, 0L, 1000L);
        }
        // The previous player instance is stopped and released before a new one replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        dimView.setVisibility(View.VISIBLE);
        exoPlayerLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Each play gets a new track selector and player, and the track dialogs read the new
        // selector.
        this.trackSelector = new DefaultTrackSelector(getApplicationContext());
        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(this);
        // Extension renderers are preferred over the platform decoders when both are available.
        rendererFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        mediaPlayer = new SimpleExoPlayer.Builder(context, rendererFactory).setTrackSelector(this.trackSelector).build();
        // A null URL plays the server's fallback clip instead.
        Uri uri = url != null ? Uri.parse(url) : Uri.parse(this.prefManager.getString("SERVER_URL") + "uploads/error.mp4");
        if (type.equals("hls") || type.equals("m3u8") || type.equals("rtmp")) {
            mediaSource = buildHlsSource(uri, context);
        } else {
            mediaSource = buildMediaSource(uri);
        }
        // The "youtube" and "youtube_live" types get a player and source but no playback start
        // here.
        if (!type.equalsIgnoreCase("youtube") && !type.equalsIgnoreCase("youtube_live")) {
            try {
                if (!this.videoType.equals("trailer")) {
                    this.currentEpisodeId = episodeId;
                    if (this.mediaType.equals("movie")) {
                        // The saved position, in milliseconds, is read from Hawk under "m_" or
                        // "s_" plus the episode id.
                        this.resumePosition = (Long) Hawk.get("m_" + episodeId);
                    } else if (this.mediaType.equals("tvseries")) {
                        this.resumePosition = (Long) Hawk.get("s_" + episodeId);
                    }
                    this.playCount++;
                }
                // No saved position means a start from 0; a trailer with a saved position seeks to
                // lastSeekPosition.
                if (this.resumePosition == null) {
                    mediaPlayer.setPlayWhenReady(false);
                    startPlayback(0L);
                } else if (this.videoType.equals("trailer")) {
                    mediaPlayer.seekTo(this.lastSeekPosition);
                    if (!isFinishing()) {
                        mediaPlayer.setPlayWhenReady(true);
                    }
                } else {
                    // Whole minutes: 59999 ms gives 0 and starts from 0, while 754000 ms gives 12.
                    // Then VIDEO_RESUME 1 resumes at once, 2 starts at 0, and any other value asks
                    // through the resume dialog.
                    long minutes = (this.resumePosition / 1000L) / 60L;
                    if (minutes > 0L) {
                        int resumeMode = this.prefManager.getInt("VIDEO_RESUME");
                        if (resumeMode == 1) {
                            startPlayback(this.resumePosition.longValue());
                        } else if (resumeMode != 2) {
                            mediaPlayer.setPlayWhenReady(false);
                            if (!isFinishing()) {
                                showResumeDialog(minutes, this.resumePosition.longValue());
                            }
                        } else {
                            startPlayback(0L);
                        }
                    } else {
                        mediaPlayer.setPlayWhenReady(false);
                        startPlayback(0L);
                    }
                }
            } catch (Exception e) {
                // Any exception in the lookup, such as a stored value that is not a Long, is only
                // printed.
                e.printStackTrace();
            }
        }
        if (mediaPlayer != null) {
            // The listener is added after playback was started; the player is new, so no other
            // listener is on it yet.
            mediaPlayer.addListener(this.playerListener);
        }
    }

  /**
   * Starts a DownloadManager download into the public Movies folder and records the episode in the
   * Hawk "my_downloads_temp" list.
   */
  public void  startDownload(String downloadTitle, String url,EpiModel epimodel){
      int dotIndex = url.lastIndexOf('.');
      // Removes : ? / < | > and double quotes from the title, e.g. "Ep: 1" becomes "Ep 1".
      String cleaned = downloadTitle.replaceAll("[\\:?/<|>\"]", "");
      // The extension is the text after the last '.' of the URL's last path part and goes through
      // stripQuery. A last part with no dot gives a name with no extension.
      if (dotIndex != -1 && dotIndex > url.lastIndexOf('/')) {
          // E.g. a URL ending in film.mp4?x=1 gives "mp4?x=1", which stripQuery cuts to "mp4".
          String extension=url.substring(dotIndex + 1);
          cleaned=cleaned+"."+stripQuery(extension);
      }
      final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/";
      // A File under the same folder and name as the download destination; its path is stored on
      // the episode.
      File file = new File(DOWNLOAD_PATH, cleaned);
      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
              .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
              .setTitle(cleaned)
              .setDescription("Downloading")
              .setVisibleInDownloadsUi(true)
              .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, cleaned);
      DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
      manager.enqueue(request);
       // DownloadService is started alongside the download.
       startService(new Intent(this, DownloadService.class));

      epimodel.setpath(Uri.fromFile(file).getPath());
      epimodel.setImageUrl(thumbnailUrl);
      List<EpiModel>downloads= (List<EpiModel>) Hawk.get("my_downloads_temp");
      if(downloads==null){
          downloads= new ArrayList<>();
      }
      // An earlier entry with the same episode id is removed before the new one is appended, and
      // then the list and a "DOWN_UPDATE" flag are stored.
      for (int i=0;i< downloads.size();i++){
          if( downloads.get(i).getid().equals(epimodel.getid())){
              downloads.remove(downloads.get(i));
              Hawk.put("my_downloads_temp",downloads);
          }
      }
      downloads.add(epimodel);
      Hawk.put("my_downloads_temp",downloads);
      Hawk.put("DOWN_UPDATE", "true");
      new MessageDialog(this).show("\u062f\u0627\u0646\u0644\u0648\u062f \u0622\u063a\u0627\u0632 \u0634\u062f");

      // Expand the notification shade through the hidden StatusBarManager API
      try
      {
            // The "statusbar" system service is fetched by name, and the reflection calls below
            // invoke on it.
            Object statusBarService = getSystemService("statusbar");

            Class cls = Class.forName("android.app.StatusBarManager");
             Method expand = cls.getMethod("expandNotificationsPanel");
             expand.invoke(statusBarService);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
                 e.printStackTrace();
             }
  }
    public void

    saveToHistory() {
     // Trailers are never saved. Other plays write a history entry with lastPlayedPosition and
     // store the same position under the Hawk key that startPlayback(url, ...) reads next time. It
     // runs every autoHideDelay and in onDestroy.
     if(!videoType.equals("trailer")){
         try {
             float progress = 0;
             WatchItem watchItem = new WatchItem(contentId, title,
                     thumbnailUrl, progress, lastPlayedPosition,streamUrl, mediaType, serverType);
             detailsViewModel.insert(watchItem);
             if (mediaType.equals("movie")) {
                 Hawk.put("m_" + currentEpisodeId, lastPlayedPosition);
             } else if (mediaType.equals("tvseries")) {
                 Hawk.put("s_" + currentEpisodeId, lastPlayedPosition);
             }
         } catch (NullPointerException e) {
             // A NullPointerException while saving is only printed.
             e.printStackTrace();
         }
     }

    }

    /**
     * Returns the numeric id parsed in startPlayback(url, ...), not a list position.
     */
    public int getCurrentIndex() {
        return currentEpisode;
    }

    /**
     * Hides the details panel and slides the player container in from the top when it is not
     * already visible.
     */
    public void showInfoPanel() {
        bottomPanel.setVisibility(View.GONE);
        if (playerContainer.getVisibility() != View.VISIBLE) {
        playerContainer.setVisibility(View.VISIBLE);
            playerContainer.startAnimation(AnimationUtils.loadAnimation(this,R.anim.slidedownfromtop));
        }
    }

    /**
     * Adapter for related cards over relatedModels. Each bind fills texts and posters, shows a
     * new-episode badge for recent series and marks watched titles from the Hawk "poster_watch"
     * list.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

        final Context context;
        List<CommonModels> models;
        List watchedIds = new ArrayList<>();
        Boolean watchedFlag;

        public CardAdapter(Context context, List<CommonModels> modelList) {
            this.models = modelList;
            this.context = context;
        }

        /**
         * Opens another details screen for the card's type and id with NEW_TASK and CLEAR_TOP, and
         * restores this screen's bottom panel. The new instance shares the static player and view
         * fields.
         */
        private void openDetails(CommonModels currentCard, View v) {

            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", currentCard.getVideoType());
            intent.putExtra("id", currentCard.getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add transition animation
            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                    R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            restoreBottomPanel();
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_search_view, parent, false);
            return new CardViewHolder(view);
        }
        public void bindCard(CardViewHolder holder, int i) {
            CommonModels currentCard = models.get(i);
            holder.nameText.setText(currentCard.getTitle());
            holder.newEpisodeLayout.setVisibility(View.GONE);
            Glide.with(MyAppClass.getAppContext()).load(currentCard.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.posterImage);
            // Series cards show the poster in three image views.
            if(currentCard.getVideoType().equals("tvseries")){
                Glide.with(MyAppClass.getAppContext()).load(currentCard.getImageUrl()).into(holder.posterImage2);
                Glide.with(MyAppClass.getAppContext()).load(currentCard.getImageUrl()).into(holder.posterImage3);
                if(currentCard.getlast_ep_added()!=null) {
                  String dateStr= currentCard.getlast_ep_added();
                    Date date = null;
                    try {
                        // last_ep_added is read as day-month-year in the default locale; a parse
                        // failure leaves the badge hidden.
                        date = new SimpleDateFormat("dd-MM-yyyy").parse(dateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        Date currentDate = Calendar.getInstance().getTime();
                        long difference = Math.abs(date.getTime() - currentDate.getTime());
                        // Days apart, counted either way, plus 1; under 3 shows the badge. E.g. 30
                        // hours gives 1 + 1 = 2 and shows it, while 50 hours gives 2 + 1 = 3 and
                        // hides it.
                        long differenceDates = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + 1;
                        if (differenceDates < 3) {
                            holder.newEpisodeLayout.setVisibility(View.VISIBLE);
                        }else {
                            holder.newEpisodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // isPersian must not be null; only "true" shows its icon.
            if(currentCard.getisPersian().equals("true")) {
                holder.persianIcon.setVisibility(View.VISIBLE);
            }else {
                holder.persianIcon.setVisibility(View.GONE);
            }
            // The IMDb rating, trimmed, goes into the quality view.
            holder.qualityText.setText(currentCard.getimdb().trim());
            holder.releaseDateText.setText(currentCard.getReleaseDate());
            holder.parentLayout.setOnClickListener(view -> {
                openDetails(currentCard,view);
            });

                watchedIds.add("0");
            watchedFlag = false;
            // Cards whose id is in "poster_watch" get the seen icon; when the key is missing, it
            // is created from watchedIds.
            List<String>watchedPosters=  (List<String>) Hawk.get("poster_watch");
            holder.completedIcon.setVisibility(View.GONE);
            if(watchedPosters!= null){
            for (int index=0;index<watchedPosters.size();index++){
                if(watchedPosters.get(index).equals(currentCard.getId())){
                    watchedFlag=true;
                }
            }
            }else{
           Hawk.put("poster_watch",watchedIds);}
                if (watchedFlag) {
                    holder.seenIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.seenIcon.setVisibility(View.GONE);
                }

        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            bindCard(holder, position);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        /**
         * Holds one card's views, looked up once for each created row.
         */
        public class CardViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView descText;
            public TextView releaseDateText;
            public TextView qualityText;
            public ImageView posterImage;
            public ImageView posterImage2,posterImage3;
            public ImageView completedIcon;
            public ImageView persianIcon, seenIcon;
            public RelativeLayout parentLayout;
            public RelativeLayout newEpisodeLayout;
            public CardViewHolder(View itemView) {
                super(itemView);
                posterImage = itemView.findViewById(R.id.image);
                posterImage2 = itemView.findViewById(R.id.image2);
                posterImage3 = itemView.findViewById(R.id.image3);
                seenIcon = itemView.findViewById(R.id.seen);
                completedIcon = itemView.findViewById(R.id.completedic);
                nameText = itemView.findViewById(R.id.name);
                nameText.setSelected(true);
                parentLayout = itemView.findViewById(R.id.lyt_parent);
                descText = itemView.findViewById(R.id.desc);
                newEpisodeLayout = itemView.findViewById(R.id.new_episode);
                persianIcon = itemView.findViewById(R.id.is_persian);
                qualityText = itemView.findViewById(R.id.quality_tv);
                releaseDateText = itemView.findViewById(R.id.release_date_tv);

            }
        }
    }



    // Fetches the title's details and fills the screen with them.
    private void loadDetails(String videosId, String description) {


        // Movie loader. setupContentView passes mediaType as videosId and contentId as
        // description, so the request sends the type and then the id, and each movie entry's
        // description receives the content id. The device ANDROID_ID and the user key are sent
        // too.
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        SingleDetailsApi api = RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class);
        Call call = api.getSingleDetails("YOUR_API_KEY", videosId,description, accessToken, androidId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(response.code()==200) {

                    SingleDetails data = (SingleDetails) response.body();

                    String isPaid = data.getIsPaid();
                    // The access state comes first, so the purchase check below can hide the lock
                    // views.
                    updateAccessState(isPaid);



                    trailerUrl = data.getTrailerUrl();

                    thumbnailUrl = data.getThumbnailUrl();
                    // This must run before the GenreAdapter is built further down, which receives
                    // contentType. contentType is static, and this method only ever sets it to
                    // "music".
                    if(data.getpublication().equals("2")){
                        contentType = "music";
                    }
                    // headerLayout and lockLayout are static, so they refer to whatever
                    // views were last assigned to them.
                    headerLayout.setVisibility(View.GONE);
                    // Movies always show the play tab.
                    playTabContent.setVisibility(VISIBLE);

                    adsId = data.getads_id();
                    adsDetailText = data.getads_detail_text();
                    adsButtonText = data.getads_button_text();
                    previewVideoText = data.getpreview_video_text();
                    // The preview link replaces previewVideoLink only when it is non-null and non-empty.
                    // Otherwise the static value from before is kept.
                    if(data.getpreview_video_link()!=null) {
                        if (!data.getpreview_video_link().equals("")) {
                            previewVideoLink = data.getpreview_video_link();
                        }
                    }

                    adsButtonView.setText(adsButtonText);

                    // An empty ads button text hides the ad row; a null text would throw here.
                    if(adsButtonText.equals("")){
                        adLayout.setVisibility(GONE);
                    }
                    adsDetailView.setText(adsDetailText);




                    if(!data.getupdate_text().trim().equals("")){
                        updateText.setVisibility(VISIBLE);
                        updateText.setText(data.getupdate_text());
                    }


                    // No cast hides the cast tab content here and its tab button after the loop.
                    if(data.getCast().size()==0){
                        castTabContent.setVisibility(GONE);
                    }



                    payPriceText.setText(getString(R.string.single_pay_3) + formatPrice(data.gettmn_price()) + getString(R.string.single_pay_4));

                    // userBought is static and is also passed to the episode adapter below. Only
                    // the exact string "true" hides the buy button, the paid overlay and the
                    // shared controls layout.
                    userBought = data.getuser_bought();
                    if(userBought.equals("true")){
                        buyButton.setVisibility(GONE);
                        paidOverlayLayout.setVisibility(GONE);
                        lockLayout.setVisibility(GONE);
                    }






                    // Cast entries are appended to castCrew, which castAdapter was given. The
                    // adapter must be notified after the loop so it redraws.
                    for(int i=0;i<data.getCast().size();i++){
                        Cast cast = data.getCast().get(i);
                        CastCrew castCrew = new CastCrew();

                        castCrew.setId(cast.getStarId());
                        castCrew.setName(cast.getName());
                        castCrew.setUrl(cast.getUrl());
                        castCrew.setImageUrl(cast.getImageUrl());
                        DetailsActivity.this.castCrew.add(castCrew);

                    }

                    castAdapter.notifyDataSetChanged();

                    if(data.getCast().size()==0){
                        actorsCastLayout.setVisibility(GONE);
                    }

                    String nameDirector = "";
                    if(data.getDirector().size()==1){
                        nameDirector = data.getDirector().get(0).getName();
                    }else {
                        for (int i = 0; i < data.getDirector().size(); i++) {

                            Director director = data.getDirector().get(i);

                            String name = director.getName();
                            if (i == 0) {
                                nameDirector = name + ", ";
                            } else {
                                if (i == data.getDirector().size() - 1) {
                                    nameDirector = nameDirector + name;
                                } else {
                                    nameDirector = nameDirector + name + ", ";
                                }
                            }
                        }
                    }

                    directorName.setText("کارگردان : " + nameDirector);
                    if(nameDirector.trim().equals("")){
                        directorName.setVisibility(GONE);
                    }


                    // The trailer row and button show only for a non-empty trailer URL.
                    if(trailerUrl==null || trailerUrl.equalsIgnoreCase("")){
                        bottomLayout.setVisibility(GONE);
                        trailerButton.setVisibility(GONE);
                    }else{
                        bottomLayout.setVisibility(VISIBLE);
                        trailerButton.setVisibility(VISIBLE);
                    }


                    title = data.getTitle();
                    titleText.setText(title);

                    // Both counts must be whole-number strings for parseInt.
                    int totalViews = Integer.parseInt(data.gettotal_view());
                    viewCountText.setText(formatCount(totalViews));


                    if(!data.getcomments_num().equals("0")){
                        int comments_num = Integer.parseInt(data.getcomments_num());
                        commentsTabText.setText("دیدگاهها (" + formatCount(comments_num)+")");
                    }


                    // The click shows the raw total view count.
                    viewCountLayout.setOnClickListener(v -> {
                        new MessageDialog(MyAppClass.getAppContext()).show("این فیلم " + data.gettotal_view() + " بار تماشا شده");
                    });


                    nameText.setText(title);
                    runtimeText.setText(data.getRuntime());

                    if(data.getRuntime().equals("")){
                        runtimeLayout.setVisibility(GONE);
                        genreLayout.setVisibility(GONE);
                    }


                    if(! data.getplayer_watermark().equals("on")){
                        watermarkImage.setVisibility(GONE);
                    }
                    if(data.getplayer_watermark_link()!=null){
                        Glide.with(MyAppClass.getAppContext()).load(data.getplayer_watermark_link()).into(watermarkImage);
                    }

                    releaseText.setText(data.getRelease());
                    imdbRatingText.setText(data.getimdbrating());
                    descriptionText.setText(data.getDescription());

                    Glide.with(MyAppClass.getAppContext()).load(data.getThumbnailUrl()).
                            placeholder(R.drawable.poster_placeholder).
                            into(thumbnailImage);

                    posterUrl = data.getPosterUrl();
                    Glide.with(MyAppClass.getAppContext()).load(data.getPosterUrl()).into(posterImage2);
                    Glide.with(MyAppClass.getAppContext()).load(data.getThumbnailUrl()).into(backdropImage);



                    layoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreAdapter(data.getGenre(), DetailsActivity.this, contentType);
                    genresRecycler.setHasFixedSize(true);
                    genresRecycler.setAdapter(genreAdapter);
                    genresRecycler.setLayoutManager(layoutManager);


                    countryLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    countryAdapter = new RelatedAdapter(data.getCountry(), DetailsActivity.this);
                    companyRecycler.setHasFixedSize(true);
                    companyRecycler.setAdapter(countryAdapter);
                    companyRecycler.setLayoutManager(countryLayoutManager);



                    // Each video file makes one server entry and one EpiModel at the same index,
                    // so getDownloadEntry can pair them.
                    List<Video> videoList = new ArrayList<>(data.getVideos());
                    for(int i=0; i < videoList.size(); i++) {
                        Video video = videoList.get(i);

                        CommonModels serverModel = new CommonModels();
                        EpiModel episodeModel = new EpiModel();

                        serverModel.setTitle(video.getLabel());
                        serverModel.setId(video.getVideoFileId());
                        serverModel.setStremURL(video.getFileUrl());
                        serverModel.setServerType(video.getFileType());
                        serverModel.setImageUrl(data.getThumbnailUrl());


                        episodeModel.setEpi(video.getLabel());
                        episodeModel.setserial(title);
                        episodeModel.setid(video.getVideoFileId());
                        episodeModel.setStreamURL(video.getFileUrl());
                        episodeModel.setghofl(data.getIsPaid());
                        episodeModel.setServerType(video.getFileType());
                        episodeModel.settbligh("movie");
                        episodeModel.setImageUrl(data.getPosterUrl());
                        episodeModel.setdown(data.getEnableDownload());
                        // Movie entries are always marked unbought, with a fixed price of "1".
                        episodeModel.setuser_bought("false");
                        episodeModel.setuser_bought_series("false");
                        episodeModel.setprice("1");
                        episodeModel.setdescription(description);


                        // Every episode model gets a subtitle list, which is empty when the video
                        // has none. serverModel gets a list only when subtitles exist, so its list is
                        // otherwise left unset.
                        List<SubtitleModel> subtitles = new ArrayList<>();

                        List<Subtitle> subtitle = new ArrayList<>(data.getVideos().get(i).getSubtitle());
                        if (subtitle.size() != 0) {
                            subtitles = new ArrayList<>();
                            for (int s = 0; s < subtitle.size(); s++) {

                                Subtitle subtitleLabel = subtitle.get(s);
                                SubtitleModel subtitleModel = new SubtitleModel();
                                subtitleModel.setUrl(subtitleLabel.getUrl());
                                subtitleModel.setLanguage(subtitleLabel.getLanguage());

                                subtitles.add(subtitleModel);
                            }


                            // Only the first video's subtitles go into subtitleList. Later videos
                            // keep their subtitles on their own models.
                            if (i == 0) {
                                subtitleList.addAll(subtitles);
                            }


                            serverModel.setListSub(subtitles);


                        }
                        episodeModel.setSubtitleList(subtitles);





                        serverList.add(serverModel);
                        epiModels.add(episodeModel);
                    }


                    episodeListRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    // The adapter receives the "movie" type, accessType and userBought as they
                    // stand after the purchase check above.
                    ClickCallbacks adapter = new ClickCallbacks(DetailsActivity.this, epiModels, "movie", accessType, userBought);
                    episodeListRecycler.setItemViewCacheSize(100);
                    episodeListRecycler.setAdapter(adapter);
                    episodeListRecycler.scrollToPosition(0);
                    // Video clicks come back to onEpisodeSelected, which plays them.
                    adapter.setOnEpisodeClickListener(DetailsActivity.this);







                    // Related movies become movie cards for relatedAdapter.
                    for(int i=0; i < data.getRelatedMovie().size(); i++) {
                        RelatedMovie related = data.getRelatedMovie().get(i);
                        CommonModels relatedModel = new CommonModels();
                        relatedModel.setTitle(related.getTitle());
                        relatedModel.setImageUrl(related.getThumbnailUrl());
                        relatedModel.setId(related.getVideosId());
                        relatedModel.setVideoType("movie");
                        relatedModel.setIsPaid(related.getIsPaid());
                        relatedModel.setisPersian(related.getisPersian());
                        relatedModel.setimdb(related.getimdbrating());
                        relatedModel.setReleaseDate(related.getRelease());
                        relatedModel.setlast_ep_added(related.getlast_ep_added());
                        relatedModels.add(relatedModel);
                    }

                    //details related
                                if(relatedModels.size()==0){
                                        relatedLayout.setVisibility(View.GONE);
                                    }

                    if(data.getis_collection()){
                        relatedTabText.setText("کالکشن");
                    }

                    relatedAdapter.notifyDataSetChanged();







                    //details about
                    for (int i = 0; i < data.getGenre().size(); i++) {

                        Genre genre = data.getGenre().get(i);

                        if (i == data.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName();
                        } else {
                            if (i == data.getGenre().size() - 1) {
                                genreNames = genreNames + genre.getName();
                            } else {
                                genreNames = genreNames + genre.getName() + " , ";
                            }

                        }


                    }

                    for (int i = 0; i < data.getCountry().size(); i++) {

                        Country country = data.getCountry().get(i);

                        if (i == data.getCountry().size() - 1) {
                            countryNames = countryNames + country.getName();
                        } else {
                            if (i == data.getCountry().size() - 1) {
                                countryNames = countryNames +  country.getName();
                            } else {
                                countryNames = countryNames + country.getName() + " , ";
                            }

                        }


                    }


                    // The slider needs a non-null Slider object; an empty slide list hides it.
                    Slider slider = data.getSlider();


                    if(slider.getSlideArrayList().size()==0){
                        imageSlider.setVisibility(GONE);
                    }
                    ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapter);
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.startAutoCycle();
                    imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderAdapter.notifyDataSetChanged();


                    //util start for collapse description
                    if(descriptionText.getLineCount()<=3){
                        collapseLabel.setVisibility(GONE);
                        descriptionLabelBottom.setVisibility(GONE);
                    }



                    // A named age group shows its row, and tapping it opens the age-group list.
                    if(!data.getage_group_name().equals("")){
                        ageGroupLayout.setVisibility(VISIBLE);
                        ageGroupName.setText("رده سنی: " + data.getage_group_name());
                        ageGroupDesc.setText(data.getage_group_desc());
                        ageGroupLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DetailsActivity.this, ItemMovieActivity.class);
                                intent.putExtra("id", data.getage_group_id());
                                intent.putExtra("title", "رده سنی: " + data.getage_group_name());
                                intent.putExtra("type",  "age_group");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                Bundle bundle = ActivityOptions.makeCustomAnimation(
                                        DetailsActivity.this,
                                        R.anim.slide_in_left,
                                        R.anim.slide_out_right
                                ).toBundle();
                                startActivity(intent, bundle);
                            }
                        });
                    }



                    // Music titles get music wording and lose the director, country, related and
                    // about sections.
                    if(contentType.equals("music")){
                        musicRecommendText.setText("آیا این موزیک را به دیگران توصیه می کنید؟");
                        aboutTitle.setText("درباره موزیک");
                        directorName.setVisibility(GONE);
                        countryLayout.setVisibility(GONE);
                        relatedLayout.setVisibility(GONE);
                        aboutLayout.setVisibility(GONE);
                    }


                    // The loading layout fades out over 400 ms and is then removed.
                    loadingLayout.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingLayout.setVisibility(GONE);
                        }
                    });

                } else {
                    onDetailsFailed();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                onDetailsFailed();
            }
        });
    }

    /** The details could not be had: the screen, which has nothing to show, says so and closes. */
    private void onDetailsFailed() {
        new MessageDialog(this).showError(getString(R.string.error_toast));
        finish();
    }

    // Dialog callback that intentionally does nothing.
    private static void onDialogIgnored(DialogInterface dialog) {}

}

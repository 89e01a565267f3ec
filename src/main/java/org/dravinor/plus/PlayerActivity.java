/*
 * Runs a single video stream full screen. onCreate reads the stream extras or a continue-watching
 * row, binds the views and calls loadVideo. loadVideo builds a new player with an HLS or
 * progressive source and picks a start point from a position stored under "m_" or "s_" plus the
 * source id. startPlayback either goes straight to the stream or first shows an intro clip while
 * the stream buffers behind it. The player listener drives the loading spinner and the audio-track
 * button, keeps the static savedPosition current, and on an error either plays an error clip or
 * starts a one-second poll that restarts playback once the network is back. onBackPressed unwinds
 * one layer per press (lock, then fullscreen, then leaving), and the player, its view and many
 * controls sit in static fields that bindViews and loadVideo overwrite.
 */
package org.dravinor.plus;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.DetailsViewModel;
import app.repository.WatchItem;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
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
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.TrackSelectionDialog;

/**
 * The static view and player fields hold whatever the last instance stored; bindViews and
 * loadVideo overwrite them, and releasePlayer clears exoPlayer, so timer callbacks that reach them
 * see that latest state.
 */
public class PlayerActivity extends AppCompatActivity {
    public static LinearLayout shareLayout;
    public static ImageView fullScreenImage;
    public static ImageView backImage, backButtonImage;
    public static View playerLayout;
    public static RelativeLayout playLayout, buyLayout;
    public static MediaSource mediaSource;
    public static PlayerView playerView;
    /**
     * Replaced by each loadVideo call after the old instance is stopped and released, and set to
     * null by releasePlayer; the click handlers that call it directly assume a load has already
     * happened.
     */
    public static SimpleExoPlayer exoPlayer;
    /**
     * isPlaying is true only after STATE_READY with playWhenReady set, and errors clear it.
     * isFullscreen flips in toggleFullscreen and is read on the dialog timer thread to restore the
     * fullscreen flag.
     */
    public static boolean isPlaying, isFullscreen;

    /**
     * playStream sets this to false for the embed-style types that open a web view and to true for
     * everything that goes through loadVideo.
     */
    public static boolean useInternalPlayer = true;

    public static LinearLayout audioButton;
    public ImageView vlcButton;
    public ImageView mxButton;
    public static LinearLayout playbackSpeedLayout;
    public int selectedPosition = 1;

    public final List<String> items = new ArrayList<>();
    List<String> genreItems = new ArrayList<>();
    List<String> companyItems = new ArrayList<>();
    List<String> castItems = new ArrayList<>();
    List relatedItems = new ArrayList<>();

    /**
     * Written on every player state change and from the continue-watching extra. onPlayerError
     * uses it to choose between the error clip (0 or less) and the retry poll, and the poll
     * restarts playback at it.
     */
    private static long savedPosition;
    private static long duration;
    /**
     * Taken from the continue-watching extra; loadVideo seeks to it only on its trailer branch.
     */
    private long resumePosition = 0L;
    final List<String> serverNames = new ArrayList<>();
    final List<String> serverUrls = new ArrayList<>();
    final List<String> serverTypes = new ArrayList<>();
    LinearLayout volumeLayout, brightnessLayout;
    private static String serverType;
    RelativeLayout controllerLayout;
    /**
     * Created eagerly so the first showConnectionDialog call has a timer to cancel; each call
     * replaces it.
     */
    public static Timer dialogTimer = new Timer();
    private boolean isLocked;
    private AudioManager audioManager;
    int maxBrightness;
    int statusBarHeight;
    public static LinearLayout aspectRatioButton;
    private String production = "";
    public ImageView downloadButton;
    private TextView detailsView;
    private DetailsViewModel watchViewModel;

    private RecyclerView genresRecycler;
    private RecyclerView companyRecycler;
    private RecyclerView castRecycler;

    private ImageView addFavImage;
    ImageView lockOpenImage;
    private ImageView thumbImage, posterImage, posterImage2;

    private LinearLayout topLayout;

    int videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;

    boolean topBarVisible = false;

    String directorName = "";
    String writerName = "";
    String countryName = "";
    String languageName = "";

    private RelativeLayout shimmerLayout;

    /**
     * loadVideo overwrites this with Integer.parseInt of the source id, so the zero set by
     * playStream lasts only until that parse.
     */
    int serverIndex = 0;
    /**
     * startPlayback plays the intro only when this equals 1, and then adds one. loadVideo adds one
     * for each non-trailer load before starting, so with the start value 3 the first load sees 4.
     */
    int introStage = 3;
    public static ProgressBar loadingProgress, favProgress, likeProgress;
    public static LinearLayout externalPlayerLayout;
    private ImageButton reportButton;
    private ImageView shareImage;
    private LinearLayout downloadLayout;
    private LinearLayout serverLayout;
    private LinearLayout downloadContainer, tvLayout, likesLayout;
    LinearLayout seenCountLayout, bottomLayout;

    private RelativeLayout swipeLayout,
            previewLayout,
            descriptionLayout;
    RelativeLayout playerLayoutRoot;

    // likes and dislikes
    private ImageView dislikeImage, likeImage, parentLayout;
    LinearLayout bozorgLayout, playerBottomLayout;
    public static LinearLayout bottomParentLayout;
    private Button loginButton;
    TextView descriptionText, likedPeopleText, likeCountText, dislikeCountText;
    private TextView detailsShortText, detailsLongText, nameText, relatedText, imdbText, qualityText, releaseDateText;
    private TextView playbackText;
    private TextView filmNameText, textView19, filmDetailsText, filmDetailsText2;
    private ImageView descBackImage, trailerButton;
    private ImageView playbackPlusButton, playbackNegButton;
    RelativeLayout playbackLayout;
    VideoView previewVideo;
    Handler handler = new Handler();
    int delayMs = 10000;
    /**
     * Starts at normal speed. The plus and minus buttons step it by 0.1 within the limits they
     * check and push it to the player as a float.
     */
    double playbackSpeed = 1.0;
    String selectedId = "0";
    CountDownTimer introCountdown;

    Runnable hideRunnable;
    PreferenceStore settings;

    private static RelativeLayout exoPlayerContainer;

    private String streamTitle = "";
    private String streamLink = "";
    private String streamType = "";
    private boolean isLoaded = false;

    /**
     * The id passed to the last non-trailer loadVideo call, the same id that forms the resume key.
     */
    String currentSourceId = "0";
    /**
     * Null means no stored position for the current id; otherwise it holds milliseconds read from
     * Hawk under "m_" or "s_" plus the id. It is not cleared between loads, so a category other
     * than movie or tvseries keeps the previous value.
     */
    Long resumeDurationMs = null;
    private DefaultTrackSelector trackSelector;

    Boolean isPosterWatched;

    /**
     * Set when toggleFullscreen enters fullscreen and cleared when it leaves. onBackPressed uses
     * it to leave fullscreen instead of exiting, and closeAndExit clears it so the next back press
     * goes further.
     */
    private boolean isFullscreenPending = false;

    /**
     * Keeps the watch timer from opening a second connection dialog. The timer sets it on the UI
     * thread, and the dialog's own poll clears it when connectivity returns.
     */
    public boolean isConnectionDialogShown = false;
    /**
     * Set by onPlayerError. While it is true, each watch timer tick checks the network and, once
     * connected, restarts playback and cancels that timer.
     */
    public boolean isRetrying = false;
    Timer watchTimer = new Timer();
    private int landscapeHeight;

    String likeCount = "0";
    String dislikeCount = "0";

    List subtitles = new ArrayList<>();
    private boolean continueWatching = false;
    private String contentTitle = "";
    private String streamUrl;
    private String genre = "";
    String posterUrl;
    private String categoryType = "";
    private String contentKind = "";
    /**
     * Default id used when no continue-watching extras arrive. loadVideo parses it as an integer,
     * so it must stay numeric.
     */
    private String contentId = "123";
    private String pendingAction = null;
    private String userId;
    private final List trackItems = new ArrayList<>();
    /**
     * 1 means the next tap switches to fill and 2 means it switches back to fit; toggleAspectRatio
     * flips between the two.
     */
    private int resizeMode = 1;
    List posterWatchList = new ArrayList<>();
    List defaultPosterList = new ArrayList<>();

    /**
     * Reads the status from a new PreferenceStore on the application context, so it works without
     * an instance. Only the exact lowercase value "active" counts, and a missing value gives
     * false.
     */
    public static boolean isSubscribed() {
        String isSubscribed = new PreferenceStore(MyAppClass.getAppContext()).getString("SUBS_COLUMN_STATUS");

        if (isSubscribed != null) return isSubscribed.equals("active");

        return false;
    }

    /**
     * Starts mediaSource on the shared player. On introStage 1 it goes through the intro clip
     * first; otherwise it goes straight to the stream, and pos 0 skips the seekTo call.
     */
    private void startPlayback(long pos) {
        // the intro clip only plays on the first stage, then the stream takes over
        if (introStage == 1) {
            // In the intro branch the stream is prepared and positioned while its view is hidden,
            // so it buffers during the clip. playWhenReady is not turned on until the handoff.
            exoPlayer.prepare(mediaSource, true, false);
            exoPlayer.seekTo(pos);
            playerLayoutRoot.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            previewVideo.animate().alpha(1f);
            // The clip address comes from the INTRO_VIDEO preference and plays in the separate
            // VideoView, not in the player.
            previewVideo.setVideoURI(Uri.parse(settings.getString("INTRO_VIDEO")));
            previewVideo.start();
            // On completion the player view is shown and reattached, and the clip slides down by
            // its own height while fading over 500 ms. Its layout goes GONE at the animation end,
            // and the stream starts unless the activity is finishing.
            previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playerLayoutRoot.setVisibility(View.VISIBLE);
                    playerView.showController();
                    playerView.setPlayer(exoPlayer);
                    previewVideo.animate().translationY(previewVideo.getHeight()).alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            previewLayout.setVisibility(View.GONE);
                        }
                    });
                    if (!isFinishing()) {
                        exoPlayer.setPlayWhenReady(true);
                    }

                }

            });


             // A five-second fallback: if the clip is not playing when the countdown ends, for
             // example because it failed to start, the same handoff runs. If the clip is still
             // playing, the completion listener does the handoff instead. onDestroy cancels this
             // countdown.
             introCountdown = new CountDownTimer(5000, 100) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (!previewVideo.isPlaying()){
                        playerView.setPlayer(exoPlayer);
                        playerLayoutRoot.setVisibility(View.VISIBLE);
                        previewVideo.animate().translationY(previewVideo.getHeight()).alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                previewLayout.setVisibility(View.GONE);
                            }
                        });
                        if (!isFinishing()) {
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }
                }
            }.start();
            // Moves past 1 so later calls on this instance take the direct branch.
            introStage = introStage + 1;

        } else {
            playerLayoutRoot.setVisibility(View.VISIBLE);
            // prepare with resetPosition true starts from 0, so pos 0 needs no seek. A pos of
            // 125000 is sought afterwards and playback begins at 2:05.
            exoPlayer.prepare(mediaSource, true, false);
            playerView.setPlayer(exoPlayer);
            if (!isFinishing()) {
                exoPlayer.setPlayWhenReady(true);
            }
            playerView.showController();
            if (pos>0) {
                exoPlayer.seekTo(pos);
                if (!isFinishing()) {
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * Records the new value only when it differs from the current one; equal requests return
     * early.
     */
    private void setTopBarVisible(boolean visible) {
        if (topBarVisible && visible) return;
        if (!topBarVisible && !visible) return;
        topBarVisible = visible;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which gives the
     * false case; the returned info is discarded.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the system brightness setting, or 0 when it cannot be read. bindViews uses it for
     * both the slider value and the initial window brightness.
     */
    public static int getScreenBrightness(Context context) {
        try {
            return Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    /**
     * Used by loadVideo for the hls, m3u8 and rtmp types. The data source factory carries a user
     * agent built by Util.getUserAgent and reports transfers to a new bandwidth meter on each
     * call.
     */
    private MediaSource buildHlsSource(Uri uri, Context context) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "oxoo"), bandwidthMeter);
        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    private void initPlaceholder() {
    }


    /**
     * A null active network counts as offline. This is also called from the timer threads in
     * startWatchTimer and showConnectionDialog.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * A decreasing scrollY (scrolling up) hides the top bar state and an increasing one shows it;
     * an unchanged scrollY leaves it as it is.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(scrollY < oldScrollY){
            // up
            setTopBarVisible(false);
        }
        if(scrollY > oldScrollY){
            // down
            setTopBarVisible(true);
        }
    }

    /**
     * onCreate has already called bindViews, so each start binds the views again, builds a new
     * PreferenceStore and reapplies the subtitle style and volume. It also sets the window
     * brightness back to the system value.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindViews();

    }

    /**
     * Must run after setContentView, because every field comes from findViewById on that layout.
     * It also wires the lock, description and slider listeners.
     */
    public void bindViews() {
        ((NestedScrollView) findViewById(R.id.nested_content))
                .setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        settings = new PreferenceStore(getApplicationContext());
        // ViewModelProviders.of(this) returns the same view model for this activity on repeated
        // calls, so rebinding in onStart does not create a second one.
        watchViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        backImage = findViewById(R.id.img_back1);
        detailsView = findViewById(R.id.tv_details);
        nameText = findViewById(R.id.text_name);
        swipeLayout = findViewById(R.id.swipe_layout);
        bottomLayout = findViewById(R.id.llbottom);
        detailsShortText = findViewById(R.id.tv_detai45ls);
        detailsLongText = findViewById(R.id.tv_detai45ls2);
        addFavImage = findViewById(R.id.add_fav);
        favProgress = findViewById(R.id.add_fav_progress);
        genresRecycler = findViewById(R.id.recycle_view_activity_movie_genres);
        companyRecycler = findViewById(R.id.recycle_view_activity_movie_company);
        downloadLayout = findViewById(R.id.downloadlayout);
        backButtonImage = findViewById(R.id.img_back);
        lockOpenImage = findViewById(R.id.lock_open);
        View screenLockButton = findViewById(R.id.screen_lock_btn);
        controllerLayout = findViewById(R.id.controller_xcreen);
        loadingProgress = findViewById(R.id.progressBar);
        bottomParentLayout = findViewById(R.id.llbottomparent);
        playLayout = findViewById(R.id.play);
        relatedText = findViewById(R.id.tv_related);
        qualityText = findViewById(R.id.qualityvideo);
        releaseDateText = findViewById(R.id.releasdate);
        imdbText = findViewById(R.id.imdbrating);
        playerView = findViewById(R.id.video_view);
        exoPlayerContainer = findViewById(R.id.exoPlayerLayout);
        playerLayout = findViewById(R.id.player_layout);
        fullScreenImage = findViewById(R.id.img_full_scr);
        bozorgLayout = findViewById(R.id.bozorg);
        aspectRatioButton = findViewById(R.id.aspect_ratio_iv);
        shareLayout = findViewById(R.id.share_applicarion);
        playbackSpeedLayout = findViewById(R.id.playbackspeed);
        playbackLayout = findViewById(R.id.playback);
        playbackNegButton = findViewById(R.id.playbackneg);
        playbackText = findViewById(R.id.playbacktext);
        playbackPlusButton = findViewById(R.id.playbackplus);
        mxButton = findViewById(R.id.mxplayer);
        externalPlayerLayout = findViewById(R.id.external_player_move);
        vlcButton = findViewById(R.id.vlcplayer);
        shimmerLayout = findViewById(R.id.shimmerlayout);
        buyLayout = findViewById(R.id.movie_buy);
        descriptionText = findViewById(R.id.neveshte1);
        likedPeopleText = findViewById(R.id.pepol_liked);
        likeCountText = findViewById(R.id.user_like_count);
        dislikeCountText = findViewById(R.id.user_dislike_count);
        dislikeCountText = findViewById(R.id.user_dislike_count);
        dislikeImage = findViewById(R.id.user_dislike);
        likeImage = findViewById(R.id.user_like);
        loginButton = findViewById(R.id.gologin1);
        castRecycler = findViewById(R.id.cast_rv);
        audioButton = findViewById(R.id.img_audio);
        // Disabled here so the track sheet cannot open before the first load. The player listener
        // re-enables it on STATE_READY and disables it again while buffering.
        audioButton.setEnabled(false);
        tvLayout = findViewById(R.id.tv_layout);
        seenCountLayout = findViewById(R.id.seen_count);
        likesLayout = findViewById(R.id.likes);
        likeProgress = findViewById(R.id.like_progress);
        topLayout = findViewById(R.id.tv_top_layout);
        // requireNonNull throws at once if the player view has no subtitle view, rather than
        // failing on the calls that follow.
        SubtitleView subtitleView = playerView.getSubtitleView();
        Objects.requireNonNull(subtitleView);
        subtitleView.setApplyEmbeddedFontSizes(false);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // Subtitles use a fixed size in sp from TXT_SIZE and the TXT_COLOR and BG_COLOR
        // preferences, with transparent window and edge colours, no edge, and embedded sizes and
        // styles ignored.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getInt("TXT_SIZE"));
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(settings.getInt("TXT_COLOR"), settings.getInt("BG_COLOR"), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));
        descBackImage = findViewById(R.id.des_back_iv);
        descriptionLayout = findViewById(R.id.description_layout);
        parentLayout = findViewById(R.id.lyt_parent);
        downloadButton = findViewById(R.id.download_bt);
        trailerButton = findViewById(R.id.trailer_bt);
        downloadContainer = findViewById(R.id.downloadBt_container);
        posterImage = findViewById(R.id.poster_iv);
        posterImage2 = findViewById(R.id.poster_iv2);
        volumeLayout = findViewById(R.id.volumeLayout);
        brightnessLayout = findViewById(R.id.brightnessLayout);
        thumbImage = findViewById(R.id.image_thumb);
        serverLayout = findViewById(R.id.img_server);
        shareImage = findViewById(R.id.share_iv2);
        reportButton = findViewById(R.id.report_iv);
        filmNameText = findViewById(R.id.filmname);
        filmDetailsText = findViewById(R.id.film_details);
        filmDetailsText2 = findViewById(R.id.film_details2);
        textView19 = findViewById(R.id.textView19);
        playerBottomLayout = findViewById(R.id.player_bottom_lay);
        playerBottomLayout.setVisibility(View.GONE);
        screenLockButton.setOnClickListener(this::hideControllerLayout);
        lockOpenImage.setOnClickListener(this::showControllerLayout);
        detailsShortText.setOnClickListener(this::expandDescription);
        detailsLongText.setOnClickListener(this::collapseDescription);

        // volume bar works in tenths of a volume step
        BoxedVertical volumeBar = findViewById(R.id.volume);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // With a stream maximum of 15 the bar runs from 0 to 150, and a current volume of 7
            // shows as 70.
            volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
            volumeBar.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10);
        }
        volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical vertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical vertical, int points) {
                // Dividing by 10 and rounding maps the bar back to a volume step: 74 gives 7.4 and
                // volume 7, while 75 gives 7.5 and volume 8. Flag 0 shows no system volume UI.
                int round = Math.round(points / 10.0F);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, round, 0);
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical vertical) {
            }
        });
        BoxedVertical brightnessBar = findViewById(R.id.brightness);
        // maxBrightness has to be set before the setScreenBrightness call below, which divides by
        // it.
        brightnessBar.setMax(maxBrightness = getBrightnessOnValue(this));
        brightnessBar.setValue(getScreenBrightness(this));
        // Copies the system brightness into the window so the slider and the screen agree at
        // start.
        setScreenBrightness(getScreenBrightness(this));
        brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical vertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical vertical, int points) {
                // Reads the slider's current value rather than the points argument and converts it
                // through setScreenBrightness.
                setScreenBrightness(vertical.getValue());
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical vertical) {
            }
        });
    }

    /**
     * Fades the controls out over 500 ms, then removes them and shows the unlock icon that
     * showControllerLayout listens to.
     */
    private void hideControllerLayout(View v) {
        controllerLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controllerLayout.setVisibility(View.GONE);
                lockOpenImage.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showControllerLayout(View v) {
        lockOpenImage.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.VISIBLE);
        // ViewPropertyAnimator keeps its listener for later animations on the same view, so this
        // empty listener replaces the hide listener. Without it, the end of the fade-in would set
        // the controls GONE again.
        controllerLayout.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }



    /**
     * Lets the details text grow to 100 lines and swaps the short toggle for the long one.
     */
    private void expandDescription(View v) {
        detailsView.setMaxLines(100);
        detailsLongText.setVisibility(View.VISIBLE);
        detailsShortText.setVisibility(View.GONE);
    }

    /**
     * Limits the details text back to three lines and swaps the toggles back.
     */
    private void collapseDescription(View v) {
        detailsView.setMaxLines(3);
        detailsLongText.setVisibility(View.GONE);
        detailsShortText.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing both flags makes onBackPressed skip its lock and fullscreen branches, so with no
     * pending action it releases the player and leaves the activity.
     */
    private void closeAndExit(View v) {
        isLocked = false;
        isFullscreenPending = false;
        onBackPressed();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onBackArrowClicked(View v) {
        onBackPressed();
    }

    /**
     * Cancels the prompt and resumes the player that was paused when the prompt opened, unless the
     * activity is finishing.
     */
    private void dismissDialogAndResume(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    private void showMxPlayerPrompt(View v) {
        // The prompt appears only when streamLink is set. The player gets setPlayWhenReady(false)
        // before it, and setPlayWhenReady(true) again only from the negative button and only
        // while the activity is not finishing.
        if (streamLink != null) {
            exoPlayer.setPlayWhenReady(false);
            new AlertDialog.Builder(this)
                    .setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0648\u06cc\u0631 \u0631\u0627 \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 MX Player \u0627\u0646\u062a\u0642\u0627\u0644 \u062f\u0647\u06cc\u062f\u061f")
                    .setPositiveButton("\u0628\u0644\u0647", this::launchMxPlayer)
                    .setNegativeButton("\u062e\u06cc\u0631", this::dismissDialogAndResume)
                    .create()
                    .show();
        }
    }

    /**
     * Runs only when the user is subscribed and AccessChecker grants access; otherwise a message
     * dialog is shown on the application context. If the target package is installed, the stream
     * goes to it with the title and request code 42. If not, a toast appears and the store page
     * opens through the market scheme, with the https store page as the fallback when nothing
     * handles that scheme.
     */
    private void launchVlcPlayer(DialogInterface dialog, int which) {
        boolean isInstalled = isPackageInstalled("org.videolan.vlc");

        if (isSubscribed()) {

            if (AccessChecker.hasAccess(this)) {
                if (isInstalled) {
                    // streamLink is non-null here, because the prompt that leads to this handler
                    // only opens when it is set.
                    String urlString = String.valueOf(Uri.parse(streamLink));
                    Uri playableUri = Uri.parse(urlString);
                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                    vlcIntent.setPackage("org.videolan.vlc");
                    vlcIntent.putExtra("title", contentTitle);

                    // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type
                    // before setting them; the generic video type leaves the format choice to the
                    // target.
                    vlcIntent.setDataAndTypeAndNormalize(playableUri, "video/*");
                    vlcIntent.putExtra("from_start", false);
                    startActivityForResult(vlcIntent, 42);

                } else {
                    Toast.makeText(this, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 VLC \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_SHORT).show();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "org.videolan.vlc")));

                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "org.videolan.vlc")));
                    }
                }
            } else {
                new MessageDialog(MyAppClass.getAppContext()).show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");
            }

        } else {
            new MessageDialog(MyAppClass.getAppContext()).show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");

        }

    }

    /**
     * Same as dismissDialogAndResume: cancels the prompt and restarts the paused player unless the
     * activity is finishing.
     */
    private void cancelAndResume(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Follows the pattern of the other external-player prompt: it pauses the player and then asks.
     * The positive button hands the stream over and the negative one resumes.
     */
    private void showVlcPrompt(View v) {
        if (streamLink != null) {
            exoPlayer.setPlayWhenReady(false);
            new AlertDialog.Builder(this)
                    .setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0648\u06cc\u0631 \u0631\u0627 \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 VLC \u0627\u0646\u062a\u0642\u0627\u0644 \u062f\u0647\u06cc\u062f\u061f")
                    .setPositiveButton("\u0628\u0644\u0647", this::launchVlcPlayer)

                    .setNegativeButton("\u062e\u06cc\u0631", this::cancelAndResume)
                    .create()
                    .show();
        }
    }

    /**
     * Builds a multi-line share text from the title, the release, rating and quality fields,
     * production, genre and the details text, ending in an https share link to contentId. A null
     * title shows a message instead.
     */
    private void shareContent(View v) {
        if (contentTitle == null) {
            new MessageDialog(this).show("\u0639\u0646\u0648\u0627\u0646 \u0646\u0628\u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
            return;
        }
        String message;
        // Only the exact category "movie" takes this branch; any other value, including the empty
        // default, gets the per-episode label and a "series" path. For contentId 123 the link ends
        // in /share/movie/123.html here and /share/series/123.html otherwise.
        if (categoryType.equals("movie")) {
            message = "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : " + contentTitle + "\n" +
                    "\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : " + releaseDateText.getText().toString() + "\n" +
                    "\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : " + imdbText.getText().toString() + "\n" +
                    "\u0645\u062f\u062a \u0632\u0645\u0627\u0646 : " + qualityText.getText().toString() + "\n" +
                    "\u0645\u062d\u0635\u0648\u0644 : " + production + "\n" +
                    "\u0698\u0627\u0646\u0631 : " + genre + "\n" +
                    "\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : " + detailsView.getText().toString() + "\n" +
                    "\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://" + getString(R.string.share_url) + "/share/movie/" + contentId + ".html";
        } else {
            message = "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : " + contentTitle + "\n" +
                    "\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : " + releaseDateText.getText().toString() + "\n" +
                    "\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : " + imdbText.getText().toString() + "\n" +
                    "\u0645\u062f\u062a \u0632\u0645\u0627\u0646 \u0647\u0631 \u0642\u0633\u0645\u062a : " + qualityText.getText().toString() + "\n" +
                    "\u0645\u062d\u0635\u0648\u0644 : " + production + "\n" +
                    "\u0698\u0627\u0646\u0631 : " + genre + "\n" +
                    "\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : " + detailsView.getText().toString() + "\n" +
                    "\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://" + getString(R.string.share_url) + "/share/series/" + contentId + ".html";
        }
        DimensionUtils.shareText(this, message);

    }


    /**
     * When the controls appear, the back button shows and the rest depends on category. tvseries
     * shows the fullscreen icon and, except for trailers, the fullscreen toggle area; other
     * categories hide both and show the volume and brightness sliders. While locked, the server
     * picker shows except for trailers, and when the controls hide only the back button is hidden.
     */
    private void onControlsVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {

            backButtonImage.setVisibility(View.VISIBLE);

            if (categoryType.equals("tvseries")) {
                fullScreenImage.setVisibility(View.VISIBLE);
                if (contentKind.equals("trailer")){
                    bozorgLayout.setVisibility(View.GONE);

                }else {

                    bozorgLayout.setVisibility(View.VISIBLE);
                }

            } else {
                fullScreenImage.setVisibility(View.GONE);

                bozorgLayout.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.VISIBLE);
                brightnessLayout.setVisibility(View.VISIBLE);
            }

            if (isLocked) {
                if (!contentKind.equals("trailer")) {

                serverLayout.setVisibility(View.VISIBLE);
                }else {
                    serverLayout.setVisibility(View.GONE);

                }

            }


        } else {
            backButtonImage.setVisibility(View.GONE);

        }
    }


    private void onDescriptionCloseClicked(View v) {
        onBackPressed();
    }

    private void onFullscreenClicked(View v) {
        toggleFullscreen();
    }



    /**
     * A no-op dismiss callback handed to TrackSelectionDialog.
     */
    private static void ignoreDialogDismiss(DialogInterface dialog) {
    }

    private void showAudioSheet(View v) {
        // trackSelector is created in loadVideo, so a tap before the first load throws. The
        // sheet opens only when getCurrentMappedTrackInfo() returns non-null.
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            TrackSelectionDialog trackSelectionDialog = TrackSelectionDialog.newInstance(2, subtitles
                    , trackSelector, PlayerActivity::ignoreDialogDismiss);
            trackSelectionDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Fill stretches the video to the view and fit letterboxes it; the view's resize mode is what
     * alternates between taps.
     */
    private void toggleAspectRatio(View v) {
        if (resizeMode == 1) {
            // fill
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            resizeMode = 2;
        } else if (resizeMode == 2) {
            // fit
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            resizeMode = 1;
        }
    }

    /**
     * A visible panel fades out over 500 ms and then goes GONE. A GONE panel is shown and fades
     * in, with the empty listener replacing the fade-out one. An INVISIBLE panel is left alone.
     */
    private void togglePlaybackSpeedPanel(View v) {

        if (playbackLayout.getVisibility()==View.VISIBLE) {
            playbackLayout.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    playbackLayout.setVisibility(View.GONE);
                }
            });
        } else if (playbackLayout.getVisibility()==View.GONE){
            playbackLayout.setVisibility(View.VISIBLE);
            playbackLayout.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
        }
    }

    /**
     * The limit is checked before the step, so a value just under 3 still takes one more 0.1 step;
     * from 1.0, twenty taps reach about 3.0. The label shows Double.toString of the running sum.
     */
    private void increasePlaybackSpeed(View v) {
        if (playbackSpeed < 3) {
            playbackSpeed += 0.1;
            playbackText.setText(Double.toString(playbackSpeed));
            // The single-argument PlaybackParameters constructor changes the speed only and keeps
            // normal pitch.
            exoPlayer.setPlaybackParameters(new PlaybackParameters((float) playbackSpeed));
        }
    }

    private void decreasePlaybackSpeed(View v) {
        // Mirrors the plus button: the check runs before subtracting, so a value just above 0.2
        // can still drop to about 0.1.
        if (playbackSpeed > 0.2) {
            playbackSpeed -= 0.1;
            playbackText.setText(Double.toString(playbackSpeed));
            exoPlayer.setPlaybackParameters(new PlaybackParameters((float) playbackSpeed));
        }

    }

    /**
     * Uses the same gate and install fallback as launchVlcPlayer. The intent differs: it fixes the
     * HLS MIME type whatever the stream type, uses plain setDataAndType and starts without a
     * request code.
     */
    private void launchMxPlayer(DialogInterface dialog, int which) {
        boolean isInstalled = isPackageInstalled("com.mxtech.videoplayer.ad");

        if (isSubscribed()) {

            if (AccessChecker.hasAccess(this)) {
                if (isInstalled) {
                    String urlString = String.valueOf(Uri.parse(streamLink));
                    Uri playableUri = Uri.parse(urlString);
                    Intent mxIntent = new Intent(Intent.ACTION_VIEW);
                    mxIntent.setDataAndType(playableUri, "application/x-mpegURL");
                    mxIntent.putExtra("title", contentTitle);
                    mxIntent.setPackage("com.mxtech.videoplayer.ad");
                    startActivity(mxIntent);

                } else {
                    Toast.makeText(this, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 MX Player \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_SHORT).show();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));

                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad")));
                    }
                }
            } else {
                new MessageDialog(MyAppClass.getAppContext()).show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");
            }

        } else {
            new MessageDialog(MyAppClass.getAppContext()).show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");

        }

    }
    /**
     * A progressive source over HTTP with the user agent "exoplayer". loadVideo uses it for every
     * type other than hls, m3u8 and rtmp, so those URLs must be http or https.
     */
    private MediaSource buildDefaultSource(Uri uri) {

        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer")).createMediaSource(uri);
    }

    /**
     * Started from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is required; the slide animations travel in the options bundle.
     */
    private void openInWebView(String url) {
        Intent i = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
        i.putExtra("url", url);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle options = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getAppContext().startActivity(i, options);
    }




    /**
     * Does nothing when there is no player. Otherwise it pauses, stops and releases the player,
     * nulls the field so later calls skip, and detaches the player from the view.
     */
    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
            playerView.setPlayer(null);
        }
    }

    /**
     * Window brightness is a 0 to 1 fraction of maxBrightness. A value of 128 out of 255 gives
     * about 0.50, while with the 1000 fallback the same 128 gives 0.128.
     */
    public void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = (float) brightness / maxBrightness;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Hides the details area, sets the window fullscreen flag, locks the sensor to landscape and
     * makes the player area fill its parent.
     */
    public void enterFullscreen() {
        swipeLayout.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        if (useInternalPlayer) {

            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        } else {
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Reverses enterFullscreen, also hides the player area, and restores its height to the
     * landscapeHeight captured in onCreate.
     */
    public void exitFullscreen() {

            swipeLayout.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (useInternalPlayer) {

                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, landscapeHeight));
            } else {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, landscapeHeight));
            }


    }

    /**
     * Slides the description panel to its resting position over 300 ms, hides the player area and
     * makes the panel visible if it was GONE; onBackPressed calls it after leaving a locked
     * player.
     */
    public void showDescriptionPanel() {
        descriptionLayout.animate().translationY(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }
        );

        playLayout.setVisibility(View.GONE);

        if (descriptionLayout.getVisibility() == View.GONE) {
            descriptionLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Runs every second from the start on a Timer thread, and all view and player work is posted
     * with runOnUiThread. isConnectionDialogShown keeps the connection dialog from being opened
     * again on each tick; showConnectionDialog clears it once the network is back.
     */
    public void startWatchTimer() {
        // Each call builds a new Timer whose first run is immediate, then repeats every 1000 ms.
        watchTimer = new Timer();
        watchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The offline check and the retry check are separate. One tick can open the
                // dialog, and a later tick, once isRetrying is set and the network is back,
                // restarts the stream.
                if (!isConnectionDialogShown) {
                    if (!isNetworkConnected()) {
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        isConnectionDialogShown = true;
                                        if (!isFinishing()) {
                                            showConnectionDialog(PlayerActivity.this);
                                            exoPlayer.setPlayWhenReady(false);
                                        }

                                    }
                                });


                    }
                }
                if (isRetrying) {
                    if (isNetworkConnected()) {

                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        isRetrying = false;
                                        // Restarts at the position saved by the last state change,
                                        // so 90000 ms resumes at 1:30. Cancelling the timer inside
                                        // the posted task stops the poll after the first
                                        // successful retry.
                                        startPlayback(savedPosition);
                                        exoPlayer.setPlayWhenReady(true);
                                        watchTimer.cancel();

                                    }
                                });

                    }
                }
            }
        }, 0, 1000);

    }

    /**
     * Flips between an immersive landscape view and the normal layout, keeping isFullscreen and
     * isFullscreenPending equal and swapping the toggle icon.
     */
    public void toggleFullscreen() {


        if (isFullscreen) {
            isFullscreenPending = false;
            isFullscreen = false;
            swipeLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (useInternalPlayer) {

                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, landscapeHeight));
            } else {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, landscapeHeight));
            }

            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fullScreenImage.setImageDrawable(
                    getDrawable(R.drawable.ic_full));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // A top padding of statusBarHeight keeps the player below the status bar, which is
            // shown again with only LAYOUT_STABLE; entering fullscreen sets the padding back to 0.
            playLayout.setPadding(0, this.statusBarHeight, 0, 0);

        } else {
            isFullscreenPending = true;
            isFullscreen = true;
            playLayout.setPadding(0, 0, 0, 0);
            // Hides the navigation and status bars in sticky immersive mode, so a swipe shows them
            // briefly before they hide again; the layout flags keep the content size stable
            // meanwhile.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            volumeLayout.setVisibility(View.VISIBLE);
            brightnessLayout.setVisibility(View.VISIBLE);
            fullScreenImage.setImageDrawable(
                    getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));

            swipeLayout.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    // reads the device's maximum brightness through the hidden PowerManager field
    int getBrightnessOnValue(Context context) {
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Scans the declared fields of the runtime PowerManager class by name. It returns 1000
            // when the service is missing, the field is absent or access is denied.
            final Field[] fields = pm.getClass().getDeclaredFields();
            for (final Field field : fields) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        // The field's Integer value becomes the slider maximum; a device reporting
                        // 255 gives a brightness range of 0 to 255.
                        return (Integer) field.get(pm);
                    } catch (final IllegalAccessException e) {
                        return 1000;
                    }
                }
            }
        }
        return 1000;
    }

    /**
     * Resets serverIndex and stores the type for the end-of-stream watch entry. The three
     * embed-style types open the URL in WebViewActivity, and every other type goes to loadVideo;
     * type must be non-null.
     */
    public void playStream(String url, String type, Context context, String id) {
        serverIndex=0;

        serverType = type;
        if (type.equals("embed") || type.equals("vimeo") || type.equals("gdrive")) {
            useInternalPlayer = false;
            openInWebView(url);
        } else {
            useInternalPlayer = true;
            loadVideo(url, context, type, id);
        }

    }


    public void loadVideo(String url, Context context, String type, String id) {
        loadingProgress.setVisibility(View.VISIBLE);
        // Integer.parseInt runs outside any try block, so a non-numeric id throws
        // NumberFormatException out of loadVideo.
        serverIndex = Integer.parseInt(id);

        if (!contentKind.equals("trailer")) {

            // For non-trailers, a watch entry with progress 0 and position 0 is written before
            // playback, using this load's URL and type.
            WatchItem watchItem = new WatchItem(
                    contentId,
                    contentTitle,
                    posterUrl,
                    0f,
                    0L,
                    url,
                    categoryType,
                    type

            );
            watchViewModel.insert(watchItem);

            // Keeps a list of content ids under "poster_watch" and appends contentId once. On the
            // very first call the key is missing, so the list is seeded with ["0"], the id is not
            // found, and the list becomes ["0", "123"] for id 123; a later call with 123 finds the
            // id and writes nothing.
            List watchedPosters =  Hawk.get("poster_watch");
            isPosterWatched = false;
            if (watchedPosters != null){
                for (int i = 0;i<watchedPosters.size();i++){
                    // Each entry is cast to String, so the stored list must hold only strings.
                    if (((String)watchedPosters.get(i)).equals(contentId)){
                        isPosterWatched = true;

                    }
                }

            }else {
                defaultPosterList.add("0");
                Hawk.put("poster_watch", defaultPosterList);

            }

            if (!isPosterWatched) {
                posterWatchList = Hawk.get("poster_watch");
                posterWatchList.add(contentId);
                Hawk.put("poster_watch", posterWatchList);

            }

        }



        // Any previous player is stopped and released before its field is replaced, and its
        // listener goes with it; the new player gets the listener at the end of this method.
        if (exoPlayer != null) {
            exoPlayer.stop();

            exoPlayer.release();
        }
        playerLayout.setVisibility(View.VISIBLE);
        exoPlayerContainer.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);
        // A new track selector is made for each load; showAudioSheet reads the one belonging to
        // the current player.
        trackSelector = new DefaultTrackSelector(getApplicationContext());
        MediaSource source;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // EXTENSION_RENDERER_MODE_PREFER puts extension renderers, when present, ahead of the
        // built-in ones.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        exoPlayer = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector).build();
        Uri uri;
        // A null URL falls back to the server's error clip. SERVER_URL is prefixed directly, so it
        // needs a trailing slash to yield a path ending in uploads/error.mp4.
        if (url != null) {
            uri = Uri.parse(url);
        } else {
            uri = Uri.parse(settings.getString("SERVER_URL") + "uploads/error.mp4");
        }

        // A String switch throws NullPointerException on a null type, so callers must pass one.
        switch (type) {
            case "hls":
            case "m3u8":
            case "rtmp":
                source = buildHlsSource(uri, context);
                break;
            default:
                source = buildDefaultSource(uri);
        }

        mediaSource = source;
        // The two youtube types skip everything in this block, so the player is built and gets the
        // listener but is not prepared here.
        if (!type.equalsIgnoreCase("youtube") && !type.equalsIgnoreCase("youtube_live")) {
            try {
                if (!contentKind.equals("trailer")){

                    // For non-trailers the resume key is "m_" plus the id for movies and "s_" plus
                    // the id for tvseries; id 42 of a movie reads "m_42".
                    currentSourceId = id;
                    if (categoryType.equals("movie")) {

                        resumeDurationMs = Hawk.get("m_" + id);
                    } else if (categoryType.equals("tvseries")) {


                        resumeDurationMs = Hawk.get("s_" + id);
                    }
                    introStage = introStage + 1;
                }
                // The start point is chosen in order: with no stored position, playback starts at
                // 0, and trailers seek to resumePosition. Otherwise the whole minutes of the
                // stored position decide: 59999 ms gives 0 and starts over, while 125000 ms gives
                // 2 and follows VIDEO_RESUME.
                if (this.resumeDurationMs == null) {
                    exoPlayer.setPlayWhenReady(false);
                    startPlayback(0);
                } else if (contentKind.equals("trailer")) {
                    exoPlayer.seekTo(resumePosition);
                    if (!isFinishing()) {
                        exoPlayer.setPlayWhenReady(true);
                    }
                } else if (resumeDurationMs / 1000L / 60L > 0L) {
                    // VIDEO_RESUME 1 resumes at the stored position and 2 starts from 0. Any other
                    // value asks the user with a dialog, unless the activity is finishing.
                    int resumeMode = settings.getInt("VIDEO_RESUME");
                    if (resumeMode == 1) {
                        startPlayback(resumeDurationMs);
                    } else if (resumeMode != 2) {
                        exoPlayer.setPlayWhenReady(false);
                        // The dialog gets the whole minutes for its text (2 for 125000 ms) and the
                        // exact milliseconds for its resume button.
                        if (!isFinishing()) showResumeDialog(resumeDurationMs / 1000L / 60L, resumeDurationMs);
                    } else {
                        // never resume
                        startPlayback(0);
                    }
                } else {
                    // always start from the beginning
                    exoPlayer.setPlayWhenReady(false);

                    startPlayback(0);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        if (exoPlayer != null)
            exoPlayer.addListener(playerListener);

    }

    /**
     * Only onPlayerError and onPlayerStateChanged hold app logic.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // An error pauses the player, marks a retry as pending and shows the spinner.
            exoPlayer.setPlayWhenReady(false);
            isRetrying = true;
            isPlaying = false;
            loadingProgress.setVisibility(View.VISIBLE);
            continueWatching = false;
            // savedPosition is static and refreshed in onPlayerStateChanged, so it reflects the last
            // state change of any instance.
            if (savedPosition <= 0 && isNetworkConnected()) {
                // With no saved position and a working network, the error clip replaces the stream
                // through playStream with type mp4, which rebuilds the player. Otherwise the watch
                // timer waits for the network and restarts at savedPosition.
                playStream(settings.getString("SERVER_URL") + "uploads/error.mp4", "mp4", PlayerActivity.this, contentId);
                // Set after playStream so the watch entry written at STATE_ENDED records the error
                // clip URL.
                streamUrl = settings.getString("SERVER_URL") + "uploads/error.mp4";

            } else {
                startWatchTimer();

            }
            // Makes sure the player area and its controls are visible after either recovery path.
            playLayout.setVisibility(View.VISIBLE);
            playerView.showController();

            int errorType = e.type;
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // READY with playWhenReady means playing, and READY without it means loaded but
            // paused. BUFFERING shows the spinner, and ENDED leaves isPlaying as it was. IDLE
            // reaches the last branch and clears isPlaying.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // The audio track button stays disabled until the player reports STATE_READY.
                isPlaying = true;
                loadingProgress.setVisibility(View.GONE);
                audioButton.setEnabled(true);
            } else if (playbackState == Player.STATE_READY) {
                loadingProgress.setVisibility(View.GONE);
                audioButton.setEnabled(true);

                isPlaying = false;
            } else if (playbackState == Player.STATE_BUFFERING) {
                isPlaying = false;
                loadingProgress.setVisibility(View.VISIBLE);
                audioButton.setEnabled(false);
            } else if (playbackState == Player.STATE_ENDED) {
                // Reaching STATE_ENDED rewrites the watch entry with 0 progress and 0 position, using
                // the current stream URL and server type.
                if (!contentKind.equals("trailer")) {

                    WatchItem watchItem = new WatchItem(
                            contentId,
                            contentTitle,
                            posterUrl,
                            0f,
                            0L,
                            streamUrl,
                            categoryType,
                            serverType

                    );
                    watchViewModel.update(watchItem);
                }

            } else {
                isPlaying = false;
            }
            // Position and duration are stored after every state change; duration is C.TIME_UNSET
            // while it is still unknown.
            savedPosition = exoPlayer.getCurrentPosition();
            duration = exoPlayer.getDuration();

        }

    };

    /**
     * Asks whether to start over or resume, with DetailsActivity's dialog and rules: with the box
     * checked, the choice is stored under VIDEO_RESUME (2 start over, 1 resume).
     */
    private void showResumeDialog(long minutes, long position) {
        Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user must pick start or resume before playback begins.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_playing);
        CheckBox check = dialog.findViewById(R.id.check);
        ((TextView) dialog.findViewById(R.id.time)).setText("قبلا این فیلم رو تا دقیقه " + minutes + " تماشا کرده اید.");
        // Start passes mode 2 with position 0, and resume passes mode 1 with the stored
        // milliseconds; these are the VIDEO_RESUME values that loadVideo reads.
        dialog.findViewById(R.id.start).setOnClickListener(v -> onResumeChoice(dialog, check, 2, 0));
        dialog.findViewById(R.id.resume).setOnClickListener(v -> onResumeChoice(dialog, check, 1, position));
        dialog.show();
    }

    /**
     * Saves the choice only when the box is ticked, so the next load with a resume point skips the
     * dialog. Playback starts before the dialog is dismissed.
     */
    private void onResumeChoice(Dialog dialog, CheckBox check, int resumeMode, long position) {
        if (check.isChecked()) {
            settings.putInt("VIDEO_RESUME", resumeMode);
        }
        startPlayback(position);
        dialog.dismiss();
    }

    public void showConnectionDialog(Context context) {
        // The context is cast to PlayerActivity, so any other context throws ClassCastException.
        final PlayerActivity activity = (PlayerActivity) context;
        Dialog dialog = new Dialog(activity, R.style.Dialogplayerror);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // While the dialog is open, the activity window matches its parent and drops its
        // fullscreen and immersive flags. The poll below puts the fullscreen flag back when
        // isFullscreen is set.
        activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_internet_not_connected);
        Button closeButton = dialog.findViewById(R.id.close_app);
        // The close button clears the lock and fullscreen flags and then goes back, which leaves
        // the activity when no action is pending.
        closeButton.setOnClickListener(this::closeAndExit);
        // Replaces the static dialogTimer, cancelling the one before, and onDestroy cancels it; it
        // stops itself once the dialog is dismissed. The poll runs off the UI thread; only the
        // fullscreen flag restore is posted back to it.
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        dialogTimer = new Timer();
        dialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (activity.isNetworkConnected()) {
                    // isFullscreen is static, so this reflects the last fullscreen toggle. Window
                    // changes must run on the UI thread, hence the post.
                    if (isFullscreen) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                        });

                    }

                    activity.isConnectionDialogShown = false;
                    // Dialog.dismiss called off the UI thread posts the dismissal to the dialog's
                    // thread, and cancel() then stops any further runs of this task.
                    dialog.dismiss();
                    cancel();

                }
            }
        }, 0, 1000);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one layer. A locked player is stopped and the description shown; a
        // pending fullscreen is left with the same steps toggleFullscreen uses. A pending action
        // opens MainActivity in a new task and finishes; otherwise the player is released and the
        // activity closes with the slide animation.
        if (isLocked) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.stop();
            }

            exitFullscreen();
            showDescriptionPanel();
            isLocked = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        } else if (isFullscreenPending) {
            isFullscreenPending = false;
            isFullscreen = false;
            swipeLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (useInternalPlayer) {

                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, landscapeHeight));
            } else {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, landscapeHeight));
            }

            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);

            // Portrait is requested first to rotate the screen back, then
            // SCREEN_ORIENTATION_UNSPECIFIED drops the lock so the sensor can rotate freely again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            fullScreenImage.setImageDrawable(
                    getDrawable(R.drawable.ic_full));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            playLayout.setPadding(0, this.statusBarHeight, 0, 0);
        } else if (pendingAction != null) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These extras are null when missing. The non-continue path passes them to loadVideo,
        // where a null URL falls back to the error clip but a null type throws.
        streamType = getIntent().getStringExtra("stream_Type");
        streamLink = getIntent().getStringExtra("stream_url");
        streamTitle = getIntent().getStringExtra("stream_title");
        bindViews();
        statusBarHeight = 0;
        // Looks up the platform's status bar height dimension by name and keeps 0 when it is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The top bar is padded by the status bar height plus 10 px.
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);
        topLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        parentLayout.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));

        // The player area's layout height from the inflated layout, read before enterFullscreen
        // replaces its params; every path that leaves fullscreen restores it.
        landscapeHeight = playLayout.getLayoutParams().height;
        loadingProgress.setMax(100);
        loadingProgress.setProgress(50);
        backButtonImage.setOnClickListener(this::onBackClicked);
        backImage.setOnClickListener(this::onBackArrowClicked);
        playerLayoutRoot = findViewById(R.id.playerlay);

        // A continue-watching launch carries the content id, title, poster, category, server type,
        // URL and a position in its extras.
        continueWatching = getIntent().getBooleanExtra("continue_watching_bool", false);
        if (continueWatching) {
            try {
                contentId = getIntent().getStringExtra("content_id");
                contentTitle = getIntent().getStringExtra("title");
                posterUrl = getIntent().getStringExtra("image_url");
                categoryType = getIntent().getStringExtra("category_type");
                serverType = getIntent().getStringExtra("server_type");
                streamUrl = getIntent().getStringExtra("stream_url");
                // A missing position reads as 0, which onPlayerError treats as nothing saved.
                savedPosition = getIntent().getLongExtra("position", 0);
                resumePosition = savedPosition;
                // The row's saved position is this launch's resume point, where loadVideo looks it up.
                Hawk.put((categoryType.equals("tvseries") ? "s_" : "m_") + contentId, savedPosition);


                filmNameText.setText(contentTitle);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        previewVideo = findViewById(R.id.preview);
        previewLayout = findViewById(R.id.previewlayout);
        previewVideo.setDrawingCacheEnabled(true);

        userId = settings.getString("USER_COLUMN_USER_ID");
        bozorgLayout.setOnClickListener(this::onFullscreenClicked);
        audioButton.setOnClickListener(this::showAudioSheet);
        // Only informs the user: setup and loading continue offline, and a resulting playback
        // error then goes to the retry poll.
        if (!isNetworkConnected()) {
            new MessageDialog(this).show(getString(R.string.no_internet));
        }
        try {
            // On the continue path, any player is released, the view goes fullscreen with the
            // spinner, details and unused controls are hidden, and the saved URL loads with its
            // server type and id.
            if (continueWatching) {
                releasePlayer();
                enterFullscreen();
                loadingProgress.setVisibility(View.VISIBLE);
                swipeLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                fullScreenImage.setVisibility(View.GONE);
                bozorgLayout.setVisibility(View.GONE);
                serverLayout.setVisibility(View.GONE);
                loadVideo(this.streamUrl, this, serverType, contentId);

            } else {

                initPlaceholder();
            }
        } catch (NullPointerException e) {
            initPlaceholder();

        }

        aspectRatioButton.setOnClickListener(this::toggleAspectRatio);
        // Hawk.get returns null for a missing key, so SHARE_VISIBLE, COUNTING_VISIBLE and
        // EXTERNAL_PLAYER must be stored for these equals calls not to throw; only the exact
        // string "true" shows these views.
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        if (Hawk.get("COUNTING_VISIBLE").equals("true")) {
            seenCountLayout.setVisibility(View.VISIBLE);
        }


        //////////////////////////// SETTING PLAYBACK SPEED /////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////////


        playbackSpeedLayout.setOnClickListener(this::togglePlaybackSpeedPanel);

        // Shows the starting speed "1.0" before any tap.
        playbackText.setText(Double.toString(playbackSpeed));

        playbackPlusButton.setOnClickListener(this::increasePlaybackSpeed);

        playbackNegButton.setOnClickListener(this::decreasePlaybackSpeed);

        // Only the exact string "false" hides the external player buttons.
        if (Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            externalPlayerLayout.setVisibility(View.GONE);
        }
        mxButton.setOnClickListener(this::showMxPlayerPrompt);
        vlcButton.setOnClickListener(this::showVlcPrompt);

        shareImage.setOnClickListener(this::shareContent);
        // Controller show and hide events go to onControlsVisibilityChanged.
        playerView.setControllerVisibilityListener(this::onControlsVisibilityChanged);
        descBackImage.setOnClickListener(this::onDescriptionCloseClicked);

        shimmerLayout.setVisibility(View.GONE);
        // The normal path runs after all listeners are wired. It loads the launch URL and type
        // under contentId, which here keeps the default "123" because only the continue path
        // replaces it.
        if (!continueWatching) {
            releasePlayer();
            enterFullscreen();
            loadingProgress.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);
            fullScreenImage.setVisibility(View.GONE);
            bozorgLayout.setVisibility(View.GONE);
            serverLayout.setVisibility(View.GONE);

            loadVideo(this.streamLink, this, this.streamType, contentId);
            filmNameText.setText(streamTitle);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideRunnable);

        // dialogTimer is static, so cancelling it here also stops a poll started from another
        // instance; watchTimer and the intro countdown belong to this one.
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        if (watchTimer != null) {
            watchTimer.cancel();
        }

        if (introCountdown != null) {
            introCountdown.cancel();
        }

        if(handler != null)
            handler.removeCallbacks(hideRunnable);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


    }



    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // isPlaying is only true after STATE_READY with playWhenReady, so the player is not touched
        // here when it was never playing.
        if (isPlaying && exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);

        }

    }

}

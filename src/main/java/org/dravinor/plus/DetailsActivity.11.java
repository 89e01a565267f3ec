package org.dravinor.plus;

import app.adapters.ClickCallbacks;
import app.adapters.CommentAdapter;
import app.adapters.RelatedAdapter;
import app.adapters.ReplyAdapter;
import adapters.SelectionCallbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.google.android.exoplayer2.ui.PlayerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import media.StreamSource;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import player.VideoPlayer;
import scan.ScanIntegrator;
import scan.ScanResult;
import tracks.TrackSettings;

/**
 * Details screen for one title: a preview video, the main player with fullscreen, gestures and
 * speed controls, tabbed sections and a paged comment list with a reply dialog. Many views and
 * player fields are static, so they are shared by every instance of this screen.
 */
public class DetailsActivity extends BaseActivity implements
        SelectionCallbacks.ItemSelectCallback, ClickCallbacks.CommentSheetListener {

    static String defaultValue = "1";
    static boolean isDirectPlay;
    static String posterUrl;
    public static RelativeLayout playerContainer;
    public static ImageView backImage1;
    public static ImageView backImage;
    public static ProgressBar loadingProgress;
    public static ProgressBar sliderLoadingBar;
    public static ProgressBar bufferingBar;
    public static VideoPlayer mediaPlayer;
    public static PlayerView playerView;
    private static RelativeLayout controlsLayout;
    public static ImageView fullscreenIcon;
    public static boolean controlsVisible;
    public static boolean isFullscreen;
    static String adsId;
    static String previewVideoLink = "";
    static String adsDetailText;
    public static View dimView;
    public static boolean controlsEnabled = true;
    public static StreamSource mediaSource;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout shareLayout;
    public static LinearLayout audioImageLayout;
    public static LinearLayout nextEpisodeButton;
    public static LinearLayout overlayLayout;
    static String trailerUrl = "";
    static String contentType = "";
    private static String serverType;
    /**
     * Static, so a resume position read from one launch stays set until another launch or the
     * next-episode handler overwrites it.
     */
    private static long savedPosition;
    private static long lastPosition;
    static int statusBarHeight;
    public ImageView downloadImage;
    ProgressBar replyProgress;
    public ImageView downloadButton2;
    ImageView sendReplyButton;
    public ImageView downloadButton;
    EditText replyInput;
    private TextView descriptionText;
    PreferenceStore prefManager;
    private TextView titleText;
    private TextView playerTitle;
    private TextView episodeText;
    private TextView filmDetailsText2;
    VideoView previewVideo;
    ProgressBar commentProgress;
    private RelativeLayout contentLayout;
    RelativeLayout nextEpisodeLayout;
    RelativeLayout playerLayout;
    private TextView playbackSpeedText;
    private RelativeLayout previewLayout;
    private int collapsedHeight;
    TextView episodesTabText;
    private ImageButton moreButton;
    private String streamUrl;
    TextView relatedTabText;
    private ImageView captionsButton;
    TextView commentsTabText;
    public RecyclerView episodesRecycler;
    private ImageView favoriteIcon;
    TextView collectionText;
    LinearLayout episodesTabLayout;
    LinearLayout countingLayout;
    LinearLayout adsLayout;
    private LinearLayout bottomBar;
    LinearLayout actorsLayout;
    LinearLayout commentsLayout;
    private RecyclerView relatedRecycler;
    private RelativeLayout playButtonLayout;
    LinearLayout relatedLayout;
    LinearLayout bottomLayout;
    private ImageView posterImage;
    String thumbnailUrl;
    RelativeLayout bottomLayout2;
    private ImageView thumbnailImage;
    private LinearLayout castLayout;
    private ImageView playbackNegImage;
    private String userId;
    private LinearLayout browserLayout;
    private ImageView lockButton;
    private LinearLayoutManager layoutManager;
    private LinearLayout episodesLayout;
    LinearLayout fullscreenControls;
    LinearLayout bottomControls;
    private RelatedAdapter countryAdapter;
    private LinearLayout rootLayout;
    private RelativeLayout bottomPanel;
    private ImageView commentSendIcon;
    private EditText commentInput;
    private ImageView gradientOverlay;
    ImageView adTypeImage2;
    private CommentAdapter commentAdapter;
    private ImageView speedUpButton;
    ImageView emptyCommentsImage;
    private ImageView speedDownButton;
    LinearLayout bottomLayout3;
    LinearLayout dislikeButton;
    LinearLayout likeButton;
    private GestureDetector doubleTapDetector;
    ReplyAdapter replyAdapter;
    private TrackSettings trackSettings;
    private RecyclerView commentsRecycler;
    RecyclerView dialogCommentsRecycler;
    private Button actionButton;
    TextView statusText;
    private Button subscribeButton;
    private boolean isPlayerShown;
    RelativeLayout replyLimitLayout;
    /**
     * Starts at 1.0, which onCreate shows as the text "1.0".
     */
    double playbackSpeed = 1.0;
    public boolean isLoadingComments = false;
    List commentItems = new ArrayList<>();
    private String mediaType = "";
    private String contentId = "";
    private String fromScreen = null;
    private boolean isFavorite = false;
    String episodeNumber = "0";
    String seasonNumber = "0";
    private boolean isContinueWatching = false;
    private String contentTitle = "";
    private boolean inFullscreen = false;
    private long lastSeekPosition = 0L;
    private int currentEpisodeIndex = 0;
    private EpiModel currentEpisode = new EpiModel();
    List episodeList = new ArrayList<>();
    Timer updateTimer = new Timer();
    String lastSubtitle = "";
    String lastQuery = "";
    int currentPage = 1;
    int commentPage = 1;
    boolean allCommentsLoaded = false;
    private final List replies = new ArrayList<>();

    /**
     * Switches from the preview to the main player. The preview fades out and slides down by its
     * own height over 900 ms, and it is hidden only once that animation ends.
     */
    public void showMainPlayer() {
        playerLayout.setVisibility(View.VISIBLE);
        playerView.G();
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
        // Playback is not started once the activity is finishing, so a closing screen does not
        // begin playing audio.
        if (!isFinishing()) {
            mediaPlayer.setPlayWhenReady(true);
        }
    }

    public void setEpisodeInfo(String episode, String season) {
        this.episodeNumber = episode;
        this.seasonNumber = season;

        episodeText.setText(episode);
        filmDetailsText2.setText(season);
    }

    /**
     * Opens the reply sheet for one comment. The reply list is cleared before loading, so the
     * sheet never shows replies left over from another comment.
     */
    public void showCommentReplyDialog(String commentId, String parentId) {
        replies.clear();
        Dialog bottomSheetDialog3 = new Dialog(this, R.style.PauseDialogdarkreply);
        loadReplies(parentId);
        bottomSheetDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog3.setCancelable(true);
        bottomSheetDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = bottomSheetDialog3.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        bottomSheetDialog3.setContentView(R.layout.dialog_comment_reply);
        statusText = bottomSheetDialog3.findViewById(R.id.dialog_count);
        ImageView closeButton = bottomSheetDialog3.findViewById(R.id.image_view_comment_dialog_close);
        RelativeLayout dismissLayout = bottomSheetDialog3.findViewById(R.id.toch);
        dialogCommentsRecycler = bottomSheetDialog3.findViewById(R.id.allcomments);
        replyLimitLayout = bottomSheetDialog3.findViewById(R.id.comment_reply_limit);
        replyInput = bottomSheetDialog3.findViewById(R.id.et_comment1);
        sendReplyButton = bottomSheetDialog3.findViewById(R.id.btn_comment1);
        replyProgress = bottomSheetDialog3.findViewById(R.id.sendreply);
        replyAdapter = new ReplyAdapter(this,
                replies);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        dialogCommentsRecycler.setAdapter(replyAdapter);
        dialogCommentsRecycler.setLayoutManager(linearLayoutManager1);
        dialogCommentsRecycler.setHasFixedSize(true);
        dialogCommentsRecycler.setNestedScrollingEnabled(false);
        // Both ids are captured here, so a reply posted from this sheet always goes to the comment
        // that opened it.
        sendReplyButton.setOnClickListener(v -> postReply(commentId, parentId, v));
        closeButton.setOnClickListener(v -> closeCommentDialog(bottomSheetDialog3, v));
        dismissLayout.setOnClickListener(v -> hideReplyDialog(bottomSheetDialog3, v));
        bottomSheetDialog3.show();
    }

    /**
     * Adds US digit grouping to a numeric count, for example "1234567" becomes "1,234,567". Input
     * that is not a number, is null, or does not fit in a long throws NumberFormatException and is
     * returned unchanged.
     */
    public String formatCount(String rawCount) {
        try {
            long count = Long.parseLong(rawCount);
            // Locale.US keeps the grouping separator a comma whatever the device locale is.
            NumberFormat formatter = NumberFormat.getInstance(Locale.US);
            return formatter.format(count);
        } catch (NumberFormatException e) {
            return rawCount;
        }
    }

    /**
     * Resets paging and loads the first page of comments, then wires up infinite scroll and the
     * send button.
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
        sliderLoadingBar = findViewById(R.id.progress_comment);
        // Page 1 is loaded here, so the scroll listener asks for page 2 next.
        commentPage = 1;
        DetailsActivity.this.loadComments(1);
        commentAdapter = new CommentAdapter(this, commentItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        commentsRecycler.setAdapter(commentAdapter);
        commentsRecycler.setLayoutManager(linearLayoutManager);
        commentsRecycler.setItemViewCacheSize(100);          // keep 100 items cached
        commentsRecycler.setHasFixedSize(true);


        commentsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Only proceed if scrolling reached the bottom
                if (!allCommentsLoaded && !recyclerView.canScrollVertically(1)) {
                    // This flag allows only one page request at a time. It must be cleared when a
                    // page arrives, or no further page is ever requested.
                    if (!isLoadingComments) {
                        // The page number is advanced before the request, so a repeated
                        // bottom-of-list event cannot ask for the same page twice.
                        commentPage++;
                        isLoadingComments = true;
                        sliderLoadingBar.setVisibility(View.VISIBLE);
                        loadComments(commentPage);
                    }
                }
            }
        });


        commentSendIcon.setOnClickListener(view -> onSendCommentClick(view));
    }

    /**
     * Slides the bottom panel back into place over 300 ms, hides the player container and makes
     * sure the panel is visible again.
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
        // A result for request code 101 carries a subtitle location in its data URI. Playback
        // resumes whatever the outcome, even when the user cancels the picker.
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
            // Every other request code is handed to the scan parser. A null result, or a result
            // without contents, is ignored.
            final ScanResult result = ScanIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() != null) {
                    sendVideoToPlayer(result.getContents());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The page counter goes back to 1 on every back press, whichever branch runs below.
        currentPage = 1;
        // Back handling runs in order: close the player if it is shown, otherwise leave
        // fullscreen, otherwise navigate away. Each press handles only one of these steps.
        if (isPlayerShown) {
            if (mediaPlayer != null) {
                mediaPlayer.setPlayWhenReady(false);
                mediaPlayer.release();
            }
            // The player is released before the layout is restored, so the released player is
            // never shown in the collapsed layout.
            exitFullscreen();
            restoreBottomPanel();
            isPlayerShown = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (inFullscreen) {
            inFullscreen = false;
            isPlayerShown = false;
            isFullscreen = false;
            contentLayout.setVisibility(View.VISIBLE);
            // 1024 is the value of WindowManager.LayoutParams.FLAG_FULLSCREEN. Clearing it brings
            // the status bar back.
            getWindow().clearFlags(1024);
            // The screen is forced to portrait first and later set back to -1 (unspecified), so
            // the sensor can rotate it again after the layout has been restored.
            setRequestedOrientation(1);
            if (controlsEnabled) {
                // collapsedHeight is the height captured in onCreate before any fullscreen change,
                // so the container returns to its original size.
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
            adTypeImage2.setVisibility(View.GONE);
            setRequestedOrientation(-1);
            fullscreenIcon.setImageDrawable(getDrawable(R.drawable.ic_full));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The top padding equals the status bar height, so the restored player does not sit
            // under the status bar.
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        } else if (this.fromScreen != null) {
            // When the screen was opened with a "from" extra, back starts MainActivity in a new
            // task and finishes this screen, instead of returning to the previous activity.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            DetailsActivity.this.releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * The poster is reloaded after every rotation. Loading is skipped when the poster URL is null
     * or empty.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (posterUrl != null && !posterUrl.equals("")) {
                // Glide is given the application context, so the image load is tied to the
                // application rather than to this activity's lifecycle.
                com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                        .load(posterUrl)
                        .into(posterImage);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (posterUrl != null && !posterUrl.equals("")) {
                com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                        .load(posterUrl)
                        .into(posterImage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views are
        // inflated with the wrong theme.
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaType = getIntent().getStringExtra("vType");
        contentId = getIntent().getStringExtra("id");
        fromScreen = getIntent().getStringExtra("from");
        initViews();
        statusBarHeight = 0;

        contentType = "";
        // Get the correct status bar height
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        gradientOverlay.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));
        // This is read before any fullscreen change and is the height that back navigation
        // restores.
        collapsedHeight = playerContainer.getLayoutParams().height;
        loadingProgress.setMax(100);
        loadingProgress.setProgress(50);
        backImage.setOnClickListener(view -> onToolbarBack(view));
        backImage1.setOnClickListener(view -> onBackIconClick(view));
        playerLayout = findViewById(R.id.playerlay);

        // A continue-watching launch replaces the id and type read above with the values from its
        // own extras.
        this.isContinueWatching = getIntent().getBooleanExtra("continue_watching_bool", false);
        if (this.isContinueWatching) {
            try {
                contentId = getIntent().getStringExtra("content_id");
                contentTitle = getIntent().getStringExtra("title");
                thumbnailUrl = getIntent().getStringExtra("image_url");
                mediaType = getIntent().getStringExtra("category_type");
                serverType = getIntent().getStringExtra("server_type");
                streamUrl = getIntent().getStringExtra("stream_url");
                // Both seek fields start from the stored position. The default is 0, which means
                // playback starts at the beginning.
                lastSeekPosition = savedPosition = getIntent().getLongExtra("position", 0);
                titleText.setText(contentTitle);
            } catch (NullPointerException e) {
                e.printStackTrace();

            }
        }

        previewVideo = findViewById(R.id.preview);

        previewLayout = findViewById(R.id.previewlayout);
        previewVideo.setDrawingCacheEnabled(true);

        userId = prefManager.getString("USER_COLUMN_USER_ID");
        bottomLayout3.setOnClickListener(view -> onReloadClick(view));
        actionButton.setOnClickListener(view -> onUserLinkClick(view));

        audioImageLayout.setOnClickListener(view -> onAudioClick(view));

        nextEpisodeButton.setOnClickListener(view -> showPurchaseDialog(view));

        likeButton.setOnClickListener(view -> onPlayButtonClick(view));


        dislikeButton.setOnClickListener(view -> onTrailerButtonClick(view));
        castLayout.setOnClickListener(view -> onWatchlistClick(view));

        favoriteIcon.setOnClickListener(view -> onFavoriteClick(view));
        if (!isNetworkAvailable()) {
            new MessageDialog(this).showError(getString(R.string.no_internet));

        }
        // A continue-watching launch goes straight into fullscreen playback and skips the details
        // layout. A NullPointerException in that path falls back to the normal details view.
        try {
            if (isContinueWatching) {
                releasePlayer();
                enterFullscreen();
                loadingProgress.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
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

                // The left half of the view seeks back 15000 ms and the right half seeks forward
                // 15000 ms, clamped to the range 0 to duration. For example, at 10 s a left double
                // tap seeks to 0, not -5 s.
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
                doubleTapDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the player view still handles
                // its own taps after the detector has seen them.
                return false;
            }
        });

        // The share row appears only when the stored value is exactly the string "true".
        if (com.orhanobut.hawk.Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareLayout.setVisibility(View.VISIBLE);
        }

        if (com.orhanobut.hawk.Hawk.get("COUNTING_VISIBLE").equals("true")) {
            countingLayout.setVisibility(View.VISIBLE);
        }
        overlayLayout.setOnClickListener(view -> toggleOverlay(view));
        playbackSpeedText.setText(Double.toString(playbackSpeed));

        speedUpButton.setOnClickListener(view -> increaseSpeed(view));

        speedDownButton.setOnClickListener(view -> decreaseSpeed(view));

        adTypeImage2.setOnClickListener(view -> openInBrowser(view));
        // The external player row is hidden only when the stored value is exactly "false". Any
        // other value leaves it visible.
        if (com.orhanobut.hawk.Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            externalPlayerLayout.setVisibility(View.GONE);
        }
        downloadButton.setOnClickListener(view -> showMxPlayerDialog(view));

        downloadButton2.setOnClickListener(view -> showVlcDialog(view));

        playButtonLayout.setOnClickListener(view -> onPlayClick(view));

        downloadImage.setOnClickListener(view -> onDownloadClick(view));

        lockButton.setOnClickListener(view -> onTrailerClick(view));

        captionsButton.setOnClickListener(view -> onShareClick(view));

        moreButton.setOnClickListener(view -> onReportClick(view));

        bottomBar.setOnClickListener(view -> onRefreshClick(view));

        nextEpisodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is advanced before the list is read, so it must stay below the list
                // size. The next episode's fields are copied into the shared currentEpisode
                // object.
                currentEpisodeIndex++;
                currentEpisode.setid(((EpiModel) episodeList.get(currentEpisodeIndex)).getid());
                currentEpisode.setEpi(((EpiModel) episodeList.get(currentEpisodeIndex)).getEpi());
                currentEpisode.setStreamURL(((EpiModel) episodeList.get(currentEpisodeIndex)).getStreamURL());
                currentEpisode.setServerType(((EpiModel) episodeList.get(currentEpisodeIndex)).getServerType());
                currentEpisode.setSubtitleList(((EpiModel) episodeList.get(currentEpisodeIndex)).getSubtitleList());
                // Both positions are reset so the next episode starts from the beginning rather
                // than at the previous resume point.
                savedPosition = 0;
                lastSeekPosition = 0;
                setEpisodeInfo(currentEpisode.getEpi(), currentEpisode.getSeson());
                playEpisode(currentEpisode.getServerType(), currentEpisode, currentEpisodeIndex, null, episodeList);
                playerContainer.setPadding(0, 0, 0, 0);
            }
        });

        browserLayout.setOnClickListener(view -> onOpenInBrowserClick(view));

        subscribeButton.setOnClickListener(view -> onSubscribeClick(view));
        playerView.setControllerVisibilityListener(visibility -> {
            updatePlayerVisibility(visibility);
        });


        playbackNegImage.setOnClickListener(view -> onBackClick(view));
        episodesLayout.setVisibility(View.VISIBLE);
        // Each tab first resets every tab and then highlights itself and shows its own section, so
        // only one section is visible at a time.
        episodesTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                episodesTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                episodesTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                episodesLayout.setVisibility(View.VISIBLE);
            }
        });
        adsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                relatedTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                relatedTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                actorsLayout.setVisibility(View.VISIBLE);
            }
        });


        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                commentsTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                commentsTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));

                bottomLayout2.setVisibility(View.VISIBLE);
            }
        });
        relatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                collectionText.setTextColor(getResources().getColor(R.color.colorAccent));
                collectionText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        setupCommentList();
    }
}

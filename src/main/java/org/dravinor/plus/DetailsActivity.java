package org.dravinor.plus;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import adapters.CastAdapter;
import app.adapters.ClickCallbacks;
import adapters.ComingSoonAdapter;
import app.adapters.CommentAdapter;
import app.adapters.ContentViewModel;
import app.adapters.NumberAdapter;
import app.adapters.RelatedAdapter;
import app.adapters.ReplyAdapter;
import app.adapters.ServerAdapter;
import app.repository.DetailsViewModel;
import app.repository.WatchItem;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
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

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;
import com.smarteist.autoimageslider.SliderView;

import j3.d2_2;
import j3.f1_2;
import j3.i2_2;
import j3.q1_2;
import j3.s1_2;
import j3.t1_2;
import j3.w_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import k4.v0_2;
import k4.v_2;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.MessageDialog;

import z4.f_2;
import z4.l_2;

public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, NumberAdapter.ItemSelectCallback {

    public static RelativeLayout headerLayout;
    public static RelativeLayout openAdmDownloader;
    public static RelativeLayout buyLayout;
    public static ImageView backImage1;
    public static LinearLayout bottomParentLayout;
    public static ImageView backImage;
    public static ProgressBar playerLoadingBar;
    public static ProgressBar commentProgress2;
    public static ProgressBar favoriteLoader;
    public static ProgressBar bufferingBar;
    public static d2_2 mediaPlayer;

    public static PlayerView playerView;
    private static RelativeLayout controlsLayout;
    public static ImageView fullscreenIcon;
    public static boolean isPlaybackReady;
    public static boolean isFullscreen;
    public static boolean controlsEnabled = true;

    public static v_2 mediaSource;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout shareLayout;
    public static LinearLayout previousButtonLayout;
    public static LinearLayout commentsLayout2;

    static String posterUrl;
    static String accessType = "1";
    static String userBought = "false";
    static String subscriptionStatus;
    static String adsId;

    /**
     * Number of episodes requested per page.
     */
    static int episodesPerPage = 50;
    public static LinearLayout nextButtonLayout;
    static boolean isDirectPlay;
    public static View dimView;

    private static String referrerSource;
    BoxedVertical volumeBar, brightnessBar;
    private AudioManager audioManager;
    private static long lastPlayedPosition = 0;
    private static long lastPlayedDuration = 0;
    public static Timer controlsTimer = new Timer();
    private String mediaType = "";
    private String videoType = "";
    static String trailerUrl = "", previewVideoLink = "", contentType = "", previewVideoText, adsButtonText, adsDetailText;
    private String animeName = "", title = "", thumbnailUrl = "", accessToken = "";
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
    private TextView label19Text;
    private TextView musicRecommendText;
    private TextView nameText;
    private TextView relatedText;
    private TextView releaseText;
    private TextView runtimeText;
    private TextView titleText;
    private TextView updateText;
    public ImageView downloadButton, downloadButton2;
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
    Boolean isPosterWatched;
    private RecyclerView genresRecycler;
    private RecyclerView companyRecycler;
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
    RelativeLayout volumeLayout;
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
    LinearLayout castLayout;
    LinearLayout ratingLayout;
    LinearLayout musicLayout;
    LinearLayout relatedLayout;
    LinearLayout commentsSection;
    LinearLayout infoLayout;
    LinearLayout genreChipsLayout;
    LinearLayout playerControlsLayout;
    LinearLayout speedLayout;
    LinearLayout qualityLayout;
    SliderView imageSlider;
    private AppCompatSpinner seasonSpinner;
    private ImageButton backButton;
    private ImageView coverImage;
    private ImageView backgroundImage;
    ImageView lockImage;
    private ImageView likeIcon;
    private ImageView dislikeIcon;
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
    ImageView replySendIcon;
    private EditText commentInput;
    private Button retryButton;
    private Button subscribeButton;
    private CastAdapter castAdapter;
    private ComingSoonAdapter comingSoonAdapter;
    private RelatedAdapter relatedAdapter;
    private CommentAdapter commentAdapter;
    private ServerAdapter serverAdapter;
    private CardAdapter cardAdapter;
    ReplyAdapter replyAdapter;
    public ContentViewModel viewModel;
    EditText replyInput;
    private DetailsViewModel binding;
    PreferenceStore prefManager;
    RelativeLayout playerLayout;
    RelativeLayout nextEpisodeLayout;
    private int collapsedHeight;
    private String currentVideoUrl;
    String imageUrl;
    private String shareLink;
    int selectedServer;
    int maxVolume;
    CountDownTimer countDownTimer;
    private GestureDetector gestureDetector;
    private f_2 trackSelector;
    private ContentObserver volumeObserver;
    private boolean isLocked;
    /**
     * 1.0 is normal playback speed.
     */
    double playbackSpeed = 1.0;
    public int page = 1;
    public final List episodes = new ArrayList<>();
    public boolean isLastPage = false;
    public boolean isLoadingPage = false;
    int seekStartPosition = 0;
    int seekOffset = 0;
    Handler handler = new Handler();
    /**
     * Delay in milliseconds before controls hide: 10000 is ten seconds.
     */
    int autoHideDelay = 10000;
    String selectedSeasonId = "0";
    List serverList = new ArrayList<>();
    private final List qualityList = new ArrayList<>();
    private final List subtitleList = new ArrayList<>();
    List downloadLinks = new ArrayList<>();
    List relatedItems = new ArrayList<>();
    List castItems = new ArrayList<>();
    private boolean isLoadingComments = false;
    private boolean isLoading = false;
    private boolean isContinueWatching = false;
    String streamUrl = "0";
    static int statusBarHeight;
    Long lastQuery = null;
    public boolean shouldResumePlayback = false;
    public boolean isDialogVisible = false;
    Timer progressTimer = new Timer();
    String episodeNumber = "0";
    String seasonCount = "0";

    List seasonItems = new ArrayList();
    ProgressBar commentProgress, replyProgress;
    private String seasonNumber = null;
    int likeState = 2;
    private boolean isRepliesShown = false;
    private final List genreItems = new ArrayList<>();
    private TextView followButton;
    private int resizeMode = 1;
    List posterWatchList = new ArrayList<>();
    List defaultPosterList = new ArrayList<>();
    private long lastSeekPosition = 0;
    final List seasonNames = new ArrayList<>();
    final List companyList = new ArrayList<>();
    final List castList = new ArrayList<>();
    private int currentIndex = 0;
    private EpiModel currentEpisode2 = new EpiModel();
    List currentSubtitles = new ArrayList<>();
    Timer refreshTimer = new Timer();
    boolean isLoading2 = false;
    String lastQuery2 = "";
    String defaultExtension = "";
    String lastSubtitle = "";
    String countText = "";
    int currentPage = 1;

    // Shows the next-episode prompt once a series episode is almost finished
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // Integer percentage with truncation; for example 960 against 1000 gives 96, which
                // passes the check below, while 950 gives exactly 95 and does not. If L() returns
                // 0 the division throws, and the empty catch leaves the prompt hidden for that
                // run.
                long progress = mediaPlayer.Y() * 100L / mediaPlayer.L();

                if (mediaType.equals("tvseries")) {
                    if (progress > 95) {
                        // A next episode exists only when currentSubtitles has an entry after
                        // currentIndex; the last episode never gets the prompt.
                        if (currentSubtitles.size() > currentIndex + 1) {
                            // Only acts while the prompt is hidden, so repeated runs past 95
                            // percent don't call playerView.G() again.
                            if (nextEpisodeLayout.getVisibility() == View.GONE) {
                                nextEpisodeLayout.setVisibility(View.VISIBLE);
                                playerView.G();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    private final t1_2.a_2 playerListener = new t1_2.a_2() {
        @Override
        public void A(boolean playWhenReady, int playbackState) {
            s1_2.h(this, playWhenReady, playbackState);
        }

        @Override
        public void C(t1_2 player, t1_2.b_2 events) {
            s1_2.a(this, player, events);
        }

        @Override
        public void K(boolean shuffleModeEnabled) {
            s1_2.q(this, shuffleModeEnabled);
        }

        @Override
        public void L(w_2 error) {
            mediaPlayer.d(false);
            isDialogVisible = true;
            isPlaybackReady = false;
            playerLoadingBar.setVisibility(View.VISIBLE);
            isLoadingComments = false;
            // The fallback clip is played only when nothing has played yet and the device is
            // online; a failure mid-playback or while offline starts the progress timer instead.
            if (lastPlayedPosition <= 0 && isNetworkAvailable()) {
                playVideo(prefManager.getString("SERVER_URL") + "uploads/error.mp4", "mp4", DetailsActivity.this, animeName);
                // currentVideoUrl now points at the fallback clip, so anything later reading it,
                // including the history entry written when playback ends, sees that address.
                currentVideoUrl = prefManager.getString("SERVER_URL") + "uploads/error.mp4";
            } else {
                startProgressTimer();
            }
            openAdmDownloader.setVisibility(View.VISIBLE);
            playerView.G();
            int errorType = error.n;
        }

        @Override
        public void N(boolean isLoading) {
            s1_2.b(this, isLoading);
        }

        @Override
        public void T(f1_2 mediaItem, int reason) {
            s1_2.g(this, mediaItem, reason);
        }

        @Override
        public void U(boolean isPlaying) {
            s1_2.c(this, isPlaying);
        }

        @Override
        public void V(i2_2 timeline, int reason) {
        }

        @Override
        public void X(v0_2 trackGroups, l_2 trackSelections) {
            s1_2.u(this, trackGroups, trackSelections);
        }

        @Override
        public void Z(boolean isLoading) {
            s1_2.e(this, isLoading);
        }

        @Override
        public void d(q1_2 playbackParameters) {
            s1_2.i(this, playbackParameters);
        }

        @Override
        public void e(int repeatMode) {
            s1_2.k(this, repeatMode);
        }

        @Override
        public void f(boolean playWhenReady, int playbackState) {
            // State 3 with playWhenReady set is the only path that sets isPlaybackReady to true; a
            // ready but paused stream keeps it false.
            if (playWhenReady && playbackState == 3) {
                // Stream is ready, show the player
                isPlaybackReady = true;
                playerLoadingBar.setVisibility(View.GONE);
                previousButtonLayout.setEnabled(true);
                nextButtonLayout.setEnabled(true);

            } else if (playbackState == 3) {
                playerLoadingBar.setVisibility(View.GONE);
                previousButtonLayout.setEnabled(true);
                nextButtonLayout.setEnabled(true);
                isPlaybackReady = false;
            } else if (playbackState == 2) {
                isPlaybackReady = false;
                playerLoadingBar.setVisibility(View.VISIBLE);
                // Video is buffering
                previousButtonLayout.setEnabled(false);
                nextButtonLayout.setEnabled(false);

            } else if (playbackState == 4) {
                // Playback ended
                if (!videoType.equals("trailer")) {
                    // Trailers are never written to history; other media are stored with zero for
                    // both progress values.
                    WatchItem watchItem = new WatchItem(animeName, title, imageUrl, 0.0F, 0L,
                            currentVideoUrl, mediaType, referrerSource);
                    binding.insert(watchItem);
                }
                if (mediaType.equals("tvseries")) {
                    if (currentSubtitles.size() > currentIndex + 1) {
                        nextEpisodeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Stream is not ready yet
                isPlaybackReady = false;
            }
            // Update the last played position and duration
            lastPlayedPosition = mediaPlayer.Y();
            lastPlayedDuration = mediaPlayer.L();
        }

        @Override
        public void g(boolean mediaItem) {
            s1_2.f(this, mediaItem);
        }

        @Override
        public void h(int shuffleModeEnabled) {
            s1_2.n(this, shuffleModeEnabled);
        }

        @Override
        public void k(List favorites) {
            s1_2.r(this, favorites);
        }

        @Override
        public void n(int reason) {
            s1_2.o(this, reason);
        }

        @Override
        public void q(boolean startResume) {
            s1_2.d(this, startResume);
        }

        @Override
        public void r() {
            s1_2.p(this);
        }

        @Override
        public void u(i2_2 favoritesSet, Object currentIndex, int mediaItem) {
            s1_2.t(this, favoritesSet, currentIndex, mediaItem);
        }

        @Override
        public void z(int trackGroups) {
            s1_2.j(this, trackGroups);
        }
    };
    Runnable hideControlsRunnable;
    int commentPage2 = 1;
    boolean allCommentsLoaded = false;
    private final List replies = new ArrayList<>();

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onPayOrSubscribe(String paySubscribe, Dialog dialog, View view) {
        // Any value other than "pay" opens the subscription screen and dismisses the dialog; the
        // pay branch leaves the dialog open.
        if (paySubscribe.equals("pay")) {
            if (prefManager.getBoolean("LOGGED")) {
                PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
                String id = preferenceStore.getString("USER_COLUMN_USER_ID");
                String postId = animeName;

                // Base URL
                String baseUrl = preferenceStore.getString("SUB_LINK");

                // URL to open
                String url = baseUrl + id + "/" + postId;

                // Intent to open the browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than an Activity.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Create custom animation options
                Bundle optionsBundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(),
                        R.anim.slide_in_left, R.anim.slide_out_right).toBundle();

                // Start the activity with custom transition animation
                MyAppClass.getContext().startActivity(browserIntent, optionsBundle);
            } else {
                new MessageDialog(MyAppClass.getContext())
                        .show("\u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
            }
        } else {
            Intent intent = new Intent(this, SubscriptionActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();
        }
    }

    /**
     * Each call queues another hide after autoHideDelay milliseconds and also saves history.
     */
    private void scheduleAutoHide() {
        handler.postDelayed(hideControlsRunnable, autoHideDelay);
        saveToHistory();
    }

    private void onReplySubmit(String replyId, String commentId, View view) {
        if (!prefManager.getBoolean("LOGGED")) {
            startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
            new MessageDialog(this).show(getString(R.string.login_first));
        } else {
            // Only an exactly empty string is rejected; text of spaces alone is submitted.
            if (!replyInput.getText().toString().equals("")) {
                String commentText = replyInput.getText().toString();
                submitReply(commentText, replyId, commentId);
                // The send icon is swapped for the progress bar, so it can't be tapped again while
                // the reply is being submitted.
                replySendIcon.setVisibility(View.GONE);
                replyProgress.setVisibility(View.VISIBLE);
            } else {
                new MessageDialog(DetailsActivity.this).show(getString(R.string.comment_empty));
            }
        }
    }

    private static void closeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static boolean hasActiveSubscription() {
        PreferenceStore preferenceStore = new PreferenceStore(MyAppClass.getContext());
        // A fresh store is read on every call, so the result follows the latest saved status. Only
        // the exact string "active" counts; null or any other value returns false.
        String subCheck = preferenceStore.getString("SUBS_COLUMN_STATUS");

        // Check if subCheck is not null before comparing
        if (subCheck != null) {
            return subCheck.equals("active");
        } else {
            return false; // Return false if subCheck is null
        }
    }

    private static void hideDialog(Dialog dialog1, View view) {
        dialog1.dismiss();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void onCommentSubmit(View view) {
        if (!prefManager.getBoolean("LOGGED")) {
            startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
            new MessageDialog(this).show(getString(R.string.login_first));
        } else {
            // Only an exactly empty string is rejected; text of spaces alone is submitted.
            if (!commentInput.getText().toString().equals("")) {
                String commentText = commentInput.getText().toString();
                int commentId = 0;
                String postId = animeName;
                submitComment(postId, prefManager.getString("USER_COLUMN_USER_ID"), commentText, commentId);
                // The send icon is swapped for the progress bar, so it can't be tapped again while
                // the comment is being submitted.
                commentSendIcon.setVisibility(View.GONE);
                commentProgress.setVisibility(View.VISIBLE);
            } else {
                new MessageDialog(DetailsActivity.this).show(getString(R.string.comment_empty));
            }
        }
    }

    private static void dismissPopup(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onReportAction(Snackbar snackBar, View view) {
        snackBar.s();
        Intent intent = new Intent(this, ReportsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private static void cancelDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onQueryOptionSelected(Dialog dialogView, RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = dialogView.findViewById(checkedId);
        // The button's label text is stored, not its id, so anything comparing lastQuery2 must
        // match the visible text.
        lastQuery2 = radioButton.getText().toString();

    }

    private static void closeOnClick(Dialog dialog_view, View view) {
        dialog_view.dismiss();
    }

    private void onExtensionSelected(Dialog dialogView, RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = dialogView.findViewById(checkedId);
        // The label text is stored as the chosen extension.
        defaultExtension = radioButton.getText().toString();
    }

    private void launchAdmDownloader(Dialog dialog, String link, View view) {
        dialog.dismiss();

        if (isPackageInstalled("com.dv.adm")) {
            // Above S_V2 the link is handed to the package through ACTION_VIEW with a fixed MIME
            // type; on older versions an explicit component receives the link as an extra and is
            // asked to open its list.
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

            // If no app handles the market scheme, the web store page is opened instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dv.adm")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dv.adm")));
            }
        }
    }

    private void onSubtitleSelected(Dialog dialogView, RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = dialogView.findViewById(checkedId);
        // The label text is stored as the chosen subtitle.
        lastSubtitle = radioButton.getText().toString();
    }

    /**
     * On API 29 and above, and below 23, no runtime storage permission is checked. On 23 to 28
     * without permission, this method only requests it, leaving the dialog open and not starting
     * the download.
     */
    private void downloadWithPermission(String s1, String fileName, EpiModel item, Dialog dialog, View view) {
        // check permissions
        if (Build.VERSION.SDK_INT >= 29 || Build.VERSION.SDK_INT < 23 || hasStoragePermission()) {
            startDownload(s1, fileName, item);
            dialog.dismiss();
        } else {
            requestStoragePermission();
        }
    }

    private void onDismissAndReset(Dialog view, View itemView) {
        view.dismiss();
        // The page counter goes back to 1 so the next load starts from the first page.
        currentPage = 1;
    }

    private void fadeOutOverlay(View v) {
        // The overlay fades to fully transparent over 500 ms.
        controllerLayout.animate()
                .alpha(0.0f)
                .setDuration(500)
                .setListener(new SwapViewsListener(this));
    }

    private void onRememberStart(CheckBox checkBox, Dialog resumeDialog, View view) {
        // When the box is checked, choosing the start stores 2 under VIDEO_RESUME; playback starts
        // from zero either way.
        if (checkBox.isChecked()) {
            new PreferenceStore(MyAppClass.getContext()).putInt("VIDEO_RESUME", 2);
        }
        startPlayback(0L);
        resumeDialog.dismiss();
    }

    private void fadeInOverlay(View v) {
        lockImage.setVisibility(View.GONE);
        // The layout must be visible before alpha is animated, or the fade-in would run on a
        // hidden view.
        controllerLayout.setVisibility(View.VISIBLE);
        controllerLayout.animate()
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new NoOpAnimationListener(this));
    }

    private void onRememberPosition(CheckBox checkBox, long position, Dialog resumeDialog, View view) {
        // When the box is checked, choosing resume stores 1 under VIDEO_RESUME; playback starts
        // from the given position either way.
        if (checkBox.isChecked()) {
            new PreferenceStore(MyAppClass.getContext()).putInt("VIDEO_RESUME", 1);
        }
        startPlayback(position);
        resumeDialog.dismiss();
    }
}

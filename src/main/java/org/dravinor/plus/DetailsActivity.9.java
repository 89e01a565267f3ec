package org.dravinor.plus;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import app.adapters.ClickCallbacks;
import app.adapters.NumberAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.smarteist.autoimageslider.SliderView;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import org.dravinor.plus.utils.PreferenceStore;
import app.repository.DetailsViewModel;

/**
 * Activity implementing the comment-sheet and number-select callbacks. Its static view fields are
 * shared by every instance, and each initViews call overwrites them with the latest activity's
 * views.
 */
public class DetailsActivity extends AppCompatActivity implements ClickCallbacks.CommentSheetListener, NumberAdapter.NumberSelectListener {

    public static RelativeLayout headerLayout, playerContainer, buyLayout;
    public static ImageView backImage1;
    public static LinearLayout bottomParentLayout;
    public static ImageView backImage;
    public static ProgressBar loadingProgress, commentProgress2, favoriteLoader, bufferingBar;
    public static PlayerView playerView;
    private static RelativeLayout exoPlayerLayout;
    public static ImageView fullscreenIcon;
    /**
     * Read by the reconnection timer in showNoInternetDialog to decide whether FLAG_FULLSCREEN
     * goes back on.
     */
    public static boolean isFullscreen;
    public static View dimView;
    public static LinearLayout externalPlayerLayout, aspectRatioLayout, shareLayout,
            audioImageLayout, nextEpisodeButton, commentsLayout2;
    private static String serverType;
    /**
     * Replaced with a new Timer each time showNoInternetDialog runs, so this field only ever
     * refers to the most recent one.
     */
    public static Timer controlsTimer = new Timer();

    static boolean isDirectPlay;
    static String accessType = "1";
    static String userBought = "false";

    private DetailsViewModel binding;
    int currentPage = 1;
    int commentPage2 = 1;

    BoxedVertical volumeBar, brightnessBar;
    private AudioManager audioManager;
    public ImageView downloadButton, downloadButton2, mxPlayerIcon;
    PreferenceStore prefManager;
    RelativeLayout qrCodeTipLayout;
    RelativeLayout nextEpisodeLayout;
    SliderView imageSlider;
    TextView episodesTabText, collectionText, relatedTabText, commentsTabText;
    private RecyclerView relatedRecycler, episodeRecycler, episodesRecycler2;
    LinearLayout actorsCastLayout, episodesTabLayout, commentsLayout,
            relatedLayout, bottomBar;
    private LinearLayout controlsLayout2, castLayout;
    LinearLayout bottomLayout3, bottomControls, volumeLayout;
    private LinearLayout fullscreenControls;
    RelativeLayout overlayLayout, bottomLayout2;
    private AppCompatSpinner seasonSpinner;
    private RecyclerView castRecycler;
    ImageView adTypeImage;
    RelativeLayout ageGroupLayout, controllerLayout;
    private RelativeLayout headerLayout2;
    LinearLayout bottomLayout, adsLayout, dislikeButton, likeButton;
    private LinearLayout downloadButton3, genreLayout, tvLayout,
            aboutLayout, likesLayout, adLayout, countryLayout,
            runtimeLayout, rootLayout, downloadContainer;
    private RelativeLayout bottomPanel, loadingLayout, contentLayout, singlePayLayout;
    ProgressBar loadingBar;
    ImageView lockImage, lockImage1, bellIcon;
    private ImageView bottomImage, dislikeIcon, descriptionBackImage,
            backdropImage, watermarkImage, playbackNegImage, favoriteButton;
    TextView peopleLikedText, likeCountText, dislikeCountText, descriptionText1, descriptionText2;
    private TextView titleText, episodeText, filmDetailsText2, releaseText, aboutTitle,
            payPriceText, updateText, buyButton,
            playbackText, collapseLabel, imdbRatingText, directorName,
            followText, musicRecommendText, adsDetailView,
            ageGroupName, ageGroupDesc, runtimeText, nameText, descriptionLabelBottom, adsButtonView,
            label19Text, detailsText, relatedText;
    private RecyclerView companyRecycler, genresRecycler;
    private Button serverButton, actionButton;

    /**
     * The reconnection timer sets this back to false when the connection returns.
     */
    public boolean isDialogVisible = false;
    private ImageView lockButton;
    private ImageView parentLayout, posterImage2, thumbnailImage, favoriteIcon;
    private ImageButton moreButton;
    private ImageView captionsButton;
    private LinearLayoutManager layoutManager;

    int brightnessMax;


    /**
     * Looks up views in the activity's content view, so it must run after the layout is set. The
     * listeners and subtitle setup below rely on fields filled earlier in this same method.
     */
    public void initViews() {

        NestedScrollView scrollView = findViewById(R.id.nested_content);



        episodesTabText = findViewById(R.id.tab1);
        relatedTabText = findViewById(R.id.tab2);
        commentsTabText = findViewById(R.id.tab3);
        collectionText = findViewById(R.id.tab4);



        episodesTabLayout = findViewById(R.id.play_movie_series);
        actorsCastLayout = findViewById(R.id.actors_cast);
        commentsLayout = findViewById(R.id.movie_series_comments);
        relatedLayout = findViewById(R.id.related_suggest);
        bottomLayout2 = findViewById(R.id.related_tab3);
        bottomBar = findViewById(R.id.related_tab4);



        // Must be created before the subtitle setup below, which reads TXT_SIZE, TXT_COLOR and
        // BG_COLOR from it.
        prefManager = new PreferenceStore(getApplicationContext());

        // Initiate DetailsViewModel
        binding = ViewModelProviders.of(this).get(DetailsViewModel.class);

        backImage1 = findViewById(R.id.img_back1);
        detailsText = findViewById(R.id.tv_details);

        nameText = findViewById(R.id.text_name);
        // A TextView with marquee ellipsizing only scrolls while it is selected.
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
        favoriteLoader = findViewById(R.id.add_fav_progress);
        genresRecycler = findViewById(R.id.recycle_view_activity_movie_genres);
        companyRecycler = findViewById(R.id.recycle_view_activity_movie_company);
        downloadButton3 = findViewById(R.id.downloadlayout);
        backImage = findViewById(R.id.img_back);
        lockImage = findViewById(R.id.lock_open);
        LinearLayout screenLock = findViewById(R.id.screen_lock_btn);
        controllerLayout = findViewById(R.id.controller_xcreen);
        loadingProgress = findViewById(R.id.progressBar);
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
        bottomLayout3 = findViewById(R.id.bozorg);
        adTypeImage = findViewById(R.id.ad_type_image);
        lockImage1 = findViewById(R.id.imlock1);
        aspectRatioLayout = findViewById(R.id.aspect_ratio_iv);
        shareLayout = findViewById(R.id.share_applicarion);
        commentsLayout2 = findViewById(R.id.playbackspeed);
        overlayLayout = findViewById(R.id.playback);
        watermarkImage = findViewById(R.id.watermark);
        singlePayLayout = findViewById(R.id.single_pay);
        payPriceText = findViewById(R.id.single_buy_text);
        buyButton = findViewById(R.id.single_buy_info_text);
        updateText = findViewById(R.id.update_text);
        adsButtonView = findViewById(R.id.preview_link_text);
        adsDetailView = findViewById(R.id.ads_detail_text_text);
        serverButton = findViewById(R.id.single_buy_btn);
        dislikeButton = findViewById(R.id.dislike_btn);
        likeButton = findViewById(R.id.like_btn);
        playbackNegImage = findViewById(R.id.playbackneg);
        playbackText = findViewById(R.id.playbacktext);
        followText = findViewById(R.id.notif_add_text);
        bellIcon = findViewById(R.id.notif_iv);
        favoriteButton = findViewById(R.id.playbackplus);
        mxPlayerIcon = findViewById(R.id.mxplayer);
        externalPlayerLayout = findViewById(R.id.external_player_move);
        downloadButton2 = findViewById(R.id.vlcplayer);
        episodesRecycler2 = findViewById(R.id.rv_server_list);
        episodeRecycler = findViewById(R.id.rv_server_list_number);
        // Keeps up to 100 off-screen item views per list, so scrolling back reuses them without
        // rebinding.
        episodesRecycler2.setItemViewCacheSize(100);
        episodeRecycler.setItemViewCacheSize(100);
        fullscreenControls = findViewById(R.id.spinner_container);
        seasonSpinner = findViewById(R.id.season_spinner);
        adLayout = findViewById(R.id.preview_link_more);
        castLayout = findViewById(R.id.notif_add);
        loadingBar = findViewById(R.id.notif_progressBar);
        loadingLayout = findViewById(R.id.shimmerlayout);
        headerLayout = findViewById(R.id.series_season);
        buyLayout = findViewById(R.id.movie_buy);
        descriptionText1 = findViewById(R.id.neveshte1);
        peopleLikedText = findViewById(R.id.pepol_liked);
        likeCountText = findViewById(R.id.user_like_count);
        dislikeCountText = findViewById(R.id.user_dislike_count);
        dislikeCountText = findViewById(R.id.user_dislike_count);
        bottomImage = findViewById(R.id.user_dislike);
        dislikeIcon = findViewById(R.id.user_like);
        actionButton = findViewById(R.id.gologin1);
        castRecycler = findViewById(R.id.cast_rv);
        audioImageLayout = findViewById(R.id.img_audio);
        nextEpisodeButton = findViewById(R.id.video_sound);
        // Both buttons start disabled, so taps do nothing until they are enabled again.
        audioImageLayout.setEnabled(false);
        nextEpisodeButton.setEnabled(false);
        tvLayout = findViewById(R.id.tv_layout);
        adsLayout = findViewById(R.id.seen_count);
        likesLayout = findViewById(R.id.likes);
        bufferingBar = findViewById(R.id.like_progress);
        rootLayout = findViewById(R.id.tv_top_layout);

        SubtitleView view = playerView.getSubtitleView();
        // Throws NullPointerException if the PlayerView layout has no subtitle view. Embedded
        // sizes and styles are ignored so that the saved preferences below take effect.
        Objects.requireNonNull(view).setApplyEmbeddedFontSizes(false);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the stored size is read as scaled pixels.
        playerView.getSubtitleView().setFixedTextSize(2, prefManager.get("TXT_SIZE"));
        // Foreground and background colors come from preferences. The window color and edge color
        // are 0 (transparent), the edge type is 0 (none), and a null typeface means the default
        // font.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(prefManager.get("TXT_COLOR"), prefManager.get("BG_COLOR"), 0, 0, 0, null));

        descriptionBackImage = findViewById(R.id.des_back_iv);
        bottomPanel = findViewById(R.id.description_layout);
        parentLayout = findViewById(R.id.lyt_parent);
        headerLayout2 = findViewById(R.id.watch_now_bt);
        downloadButton = findViewById(R.id.download_bt);
        lockButton = findViewById(R.id.trailer_bt);
        downloadContainer = findViewById(R.id.downloadBt_container);
        posterImage2 = findViewById(R.id.poster_iv);
        thumbnailImage = findViewById(R.id.poster_iv2);
        volumeLayout = findViewById(R.id.volumeLayout);
        bottomControls = findViewById(R.id.brightnessLayout);
        backdropImage = findViewById(R.id.image_thumb);
        controlsLayout2 = findViewById(R.id.img_server);
        captionsButton = findViewById(R.id.share_iv2);
        moreButton = findViewById(R.id.report_iv);
        titleText = findViewById(R.id.filmname);
        qrCodeTipLayout = findViewById(R.id.qrcode_scan_tip);
        episodeText = findViewById(R.id.film_details);
        filmDetailsText2 = findViewById(R.id.film_details2);
        label19Text = findViewById(R.id.textView19);
        descriptionText2 = findViewById(R.id.neveshte2);

        screenLock.setOnClickListener(this::lockScreen);

        // Start the animation programmatically
        Animation zoomInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_and_out);
        posterImage2.startAnimation(zoomInOut);

        lockImage.setOnClickListener(this::unlockScreen);

        qrCodeTipLayout.setOnClickListener(this::showTvGuide);

        collapseLabel.setOnClickListener(this::expandDescription);

        descriptionLabelBottom.setOnClickListener(this::collapseDescription);


        volumeBar = findViewById(R.id.volume);







        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // The volume bar works in tenths of a volume step
        if (audioManager != null) {
            // With 15 volume steps the bar's maximum is 150, and a current volume of 7 shows as
            // 70. If audioManager is null, the bar keeps its default range.
            int maximumVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setMax(maximumVolume * 10);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setValue(currentVolume * 10);
        }

        // Only b acts on a change; a and c are left empty.
        volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.a_2() {
            @Override
            public void a(BoxedVertical boxedVertical) {
            }

            @Override
            public void b(BoxedVertical boxedVertical, int i) {
                // Rounds back to whole steps: 74 gives 7 and 75 gives 8. The flags value 0 means
                // no system volume UI is shown.
                int vol = Math.round((float) i / 10);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            }

            @Override
            public void c(BoxedVertical boxedVertical) {
            }
        });

        brightnessBar = findViewById(R.id.brightness);

        // Save default brightness level and seekbar progress
        brightnessMax = readPowerBrightness(this);
        brightnessBar.setMax(brightnessMax);
        brightnessBar.setValue(getScreenBrightness(this));

        // Applies the current level once, so the window and the bar agree before the first drag.
        setScreenBrightness(getScreenBrightness(this));


        brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.a_2() {
            @Override
            public void a(BoxedVertical boxedVertical) {
            }

            @Override
            public void b(BoxedVertical boxedVertical, int i) {
                // Uses the bar's own value rather than the callback argument i.
                setScreenBrightness(boxedVertical.getValue());
            }

            @Override
            public void c(BoxedVertical boxedVertical) {
            }
        });


    }





    /**
     * The context must be a DetailsActivity, or the cast throws ClassCastException. The dialog
     * can't be cancelled, so it closes only through the timer below or the close button.
     */
    public void showNoInternetDialog(Context context) {
        DetailsActivity mainActivity = (DetailsActivity) context;
        Dialog dialog = new Dialog(mainActivity, R.style.Dialogplayerror);

        // Customize your dialog layout here
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Leaves full screen while the dialog is up. The reconnection timer restores
        // FLAG_FULLSCREEN only when isFullscreen is set.
        mainActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // leave full screen

        mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Anchors the dialog to the bottom of the screen.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_internet_not_connected);
        Button closeButton = dialog.findViewById(R.id.close_app);
        closeButton.setOnClickListener(this::closeDetails);

        // Dismiss the dialog when the internet is connected again
        controlsTimer = new Timer();
        // Starts with no delay and checks the connection every 1000 ms. It runs on the Timer's own
        // thread, which is why the window flag change is posted with runOnUiThread.
        controlsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mainActivity.isInternetConnected()) {
                    // Internet connection is available...
                    if (isFullscreen)
                        mainActivity.runOnUiThread(() -> mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)); // back to full screen

                    mainActivity.isDialogVisible = false;
                    dialog.dismiss();
                }
            }
        }, 0, 1000);

        // Shown after the timer is scheduled, so the first connection check can run before the
        // dialog appears.
        dialog.show();
    }

    /**
     * Only the message "pay" replaces the title, text and button label with the single_pay
     * strings; any other message keeps the layout's own text. A null message throws
     * NullPointerException at equals. The message is also passed unchanged to
     * onPaymentButtonClick.
     */
    public void showPaymentDialog(String message) {
        Dialog bDialog = new Dialog(DetailsActivity.this, R.style.Dialogplaying);
        bDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps can't close it, so the close icon or the action button has to
        // handle dismissal.
        bDialog.setCancelable(false);
        bDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = bDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Centered, unlike the no-internet dialog, which sits at the bottom.
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        bDialog.setContentView(R.layout.dialog_pay_subscription);
        // Now you can access and modify the views in the custom dialog
        ImageView closeDialog = bDialog.findViewById(R.id.close);
        closeDialog.setOnClickListener(v -> closePaymentDialog(bDialog, v));


        TextView authenticateTitle = bDialog.findViewById(R.id.time);
        TextView authenticateText = bDialog.findViewById(R.id.dfjhg2);
        Button authenticateButton = bDialog.findViewById(R.id.resume);

        if (message.equals("pay")) {
            authenticateTitle.setText(getString(R.string.single_pay_11));
            authenticateText.setText(getString(R.string.single_pay_6));
            authenticateButton.setText(getString(R.string.single_pay_2));
        }

        authenticateButton.setOnClickListener(v -> onPaymentButtonClick(message, bDialog, v));
        bDialog.show();
    }

}

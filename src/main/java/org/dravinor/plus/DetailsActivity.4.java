package org.dravinor.plus;

import app.adapters.ClickCallbacks;
import app.adapters.ContentViewModel;
import app.adapters.CommentAdapter;
import adapters.SelectionCallbacks;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.CommentApi;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.network.model.FavoriteModel;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.DimensionUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, SelectionCallbacks.SelectionListener {

    private CommentAdapter commentAdapter;
    public ContentViewModel adapter;
    public static ImageView backImage;

    private RecyclerView commentsRecycler;
    private LinearLayoutManager layoutManager;
    public boolean isLoadingComments = false;
    int currentPage = 1;
    boolean allCommentsLoaded = false;

    List serverList = new ArrayList<>();
    List commentItems = new ArrayList<>();

    ImageView emptyCommentsImage;
    LinearLayout bottomLayout3;

    private String mediaType = "";
    private String videoType = "";

    PreferenceStore prefManager;


    String currentEpisodeId = "0", countText = "", lastQuery = "", lastValue = "";
    Long resumePosition = null;

    private String title = "",  genreNames = "",  countryNames = "";
    private LinearLayout controlsLayout2;
    private RelativeLayout bottomPanel, headerLayout2;
    public static LinearLayout nextEpisodeButton, commentsLayout2, actionLayout, optionsLayout;
    public static ProgressBar commentLoadingBar, sliderLoadingBar;
    static int statusBarHeight;
    private static long lastClickTime = 0;

    private static long lastPosition = 0;

    private ImageView favoriteIcon , bottomImage;
    ImageView bellIcon;
    ProgressBar loadingBar;
    private String accessToken;
    static boolean isDirectPlay;
    public boolean isLoading = false;
    private boolean isFavorite = false, isInWatchlist = false;
    public static RelativeLayout playerContainer;

    private TextView  descriptionText,  releaseText,  imdbRatingText,  runtimeText;
    private TextView descriptionLabelBottom;
    private TextView episodeText,  followText;

    Timer refreshTimer = new Timer();
    private int commentPage = 0;
    static String contentType = "", savedUserId = "";
    private String animeName = "", streamUrl;

    static String previewVideoText;
    public static LinearLayout shre;
    static String cachedServer;
    TextView statusText;
    /**
     * These defaults are static, so their values carry over between instances of this activity.
     */
    static String accessType = "1";
    static String userBought = "false";

    /**
     * Checks run in a fixed order: empty server list, then direct play, then single-pay, then
     * login, then the free flag, then the access check or subscription. Each failing check shows
     * its dialog or screen and returns without playing.
     */
    private void onPlayClick(View view) {
        String type;

        if (!serverList.isEmpty()){

            if (!isDirectPlay){
                // Type "3" content needs only userBought "true". This branch never checks login.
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
                        // When IS_APP_FREE is "1", a logged-in user plays with no access or
                        // subscription check.
                        if (!prefManager.getString("IS_APP_FREE").equals("1")) {
                            // On a new app only AccessChecker decides. Otherwise playback goes on
                            // only when accessType is "2" and userBought is "true"; anything else
                            // opens the "sub" payment dialog.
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
                // Clearing videoType keeps a trailer left over from before from hiding the movie
                // controls in updatePlayerVisibility.
                videoType = "";
                // With exactly one server, direct play starts it at once. With two or more it
                // falls through to startPlaybackFromSeasons.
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
     * Same gates as onPlayClick, but driven by IS_DOWNLOAD_FREE. Direct play always goes straight
     * to the server dialog, whatever the server count.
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
     * Plays the trailer from the URL in savedUserId as an mp4 stream. A null or empty value makes
     * the click do nothing.
     */
    private void onTrailerClick(View view) {

        if (savedUserId != null && !savedUserId.equalsIgnoreCase("")) {

            playerContainer.setPadding(0, 0, 0, 0);

            setEpisodeInfo("پیش نمایش", "");

            // The saved position is cleared before the trailer starts.
            resumePosition = null;
            serverType = "mp4";
            // The "trailer" value keeps controlsLayout2 hidden in updatePlayerVisibility until
            // another play click clears it.
            videoType = "trailer";
            streamUrl = savedUserId;
            CommonModels movieResult = new CommonModels();
            movieResult.setId("0");

            movieResult.setStremURL(savedUserId);
            movieResult.setServerType(serverType);

            bottomPanel.setVisibility(View.GONE);
            playerContainer.setVisibility(View.VISIBLE);


            // The current player is released before the trailer model is played.
            releasePlayer();
            playModelFullscreen(movieResult);

        }

    }

    private void onShareClick(View view) {
        // Only a null title is rejected; an empty title still builds the share text.
        if (title == null) {
            new MessageDialog(this).show("عنوان نباید خالی باشد");
            return;
        }

        String share = "";
        // Any mediaType other than "movie" gets the per-episode runtime label and the
        // /share/series/ link. Both links end in animeName + ".html".
        if (mediaType.equals("movie")) {
            share = "نام فیلم : " + title + "\n" +
                    "سال ساخت : " + releaseText.getText().toString() + "\n" +
                    "امتیاز IMDB : " + imdbRatingText.getText().toString() + "\n" +
                    "مدت زمان : " + runtimeText.getText().toString() + "\n" +
                    "محصول : " + countryNames + "\n" +
                    "ژانر : " + genreNames + "\n" +
                    "درباره فیلم : " + descriptionText.getText().toString() + "\n" +
                    "مشاهده فیلم : https://" + getString(R.string.share_url) + "/share/movie/" + animeName + ".html";
        } else {
            share = "نام فیلم : " + title + "\n" +
                    "سال ساخت : " + releaseText.getText().toString() + "\n" +
                    "امتیاز IMDB : " + imdbRatingText.getText().toString() + "\n" +
                    "مدت زمان هر قسمت : " + runtimeText.getText().toString() + "\n" +
                    "محصول : " + countryNames + "\n" +
                    "ژانر : " + genreNames + "\n" +
                    "درباره فیلم : " + descriptionText.getText().toString() + "\n" +
                    "مشاهده فیلم : https://" + getString(R.string.share_url) + "/share/series/" + animeName + ".html";
        }

        DimensionUtils.shareText(this, share);
    }


    /**
     * Keeps the text before the first '?', e.g. "a/b.mp4?t=1" gives "a/b.mp4". A URL without '?'
     * comes back whole.
     */
    public static String stripQuery(String url) {
        return url.split("\\?")[0];
    }

    private void onReportClick(View view) {
        if (prefManager.getBoolean("LOGGED")) {
            if (!isFinishing()) {
                showReportDialog();
            }
        } else {
            new MessageDialog(this).show("برای ارسال گزارش ابتدا باید وارد حساب خود شوید.");
        }
    }

    private void onRefreshClick(View view) {
        startPlaybackFromSeasons();
    }

    /**
     * Examples: 999 gives "999", 1500 gives "1.5k", 2_345_678 gives "2.3m". Locale.US keeps '.' as
     * the decimal separator on every device locale. Negative counts are returned as plain numbers.
     */
    private String formatCount(int count) {
        if (count < 1_000)
            return String.valueOf(count);
        if (count < 1_000_000)
            return String.format(Locale.US, "%.1fk", count / 1_000.0);
        return String.format(Locale.US, "%.1fm", count / 1_000_000.0);
    }


    private void onOpenInBrowserClick(View view) {

        // When Chrome is installed the link is pinned to it. Otherwise any app that handles the
        // VIEW intent may open it.
        if (isPackageInstalled("com.android.chrome")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(previewVideoText));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome");
            startActivity(intent);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(previewVideoText));
            intent.setFlags(335544320);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        }
        // The player is shown again after the browser intent starts, on both branches.
        showPlayer();
    }


    /**
     * Returns 0 when the brightness setting does not exist.
     */
    public static int getScreenBrightness(Context context) {
        int result = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            result = android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
        }
        return result;
    }


    /**
     * Static, so the last server type set here is shared by every instance of this activity.
     */
    private static String serverType;

    private void onUserLinkClick(View view) {
        if (prefManager.getBoolean("LOGGED")) {
            PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
            String userId = preferenceStore.getString("USER_COLUMN_USER_ID");

            // Example: SUB_LINK "x/", user id "7" and animeName "n" give "x/7/n".
            String url = preferenceStore.getString("SUB_LINK") + userId + "/" + animeName;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setFlags(335544320);

            Bundle animation = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            // Started from the application context, not from this activity.
            MyAppClass.getAppContext().startActivity(intent, animation);
        } else {
            new MessageDialog(MyAppClass.getAppContext()).show("باید وارد حساب خود شوید.");
        }
    }


    private void showSnackBar(String downloadLabel, String text) {


        // The built-in text is left empty because the inflated custom layout carries the label and
        // the message.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", 0);
        View inflate = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);

        TextView title = inflate.findViewById(R.id.file_label);
        TextView mesageText = inflate.findViewById(R.id.snackBarInfo);

        mesageText.setText(text);
        title.setText(downloadLabel);

        // An empty label hides the title row, leaving only the message.
        if (downloadLabel.equals("")) {
            title.setVisibility(View.GONE);
        }


        inflate.findViewById(R.id.tv_undo).setOnClickListener(view -> onSnackBarUndoClick(snackbar, view));

        View findViewById = snackbar.B();
        findViewById.setBackgroundColor(0);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) findViewById;
        snackBarView.setPadding(0, 0, 0, 0);
        // The custom view goes in at index 0, ahead of the snackbar's own children.
        snackBarView.addView(inflate, 0);
        snackbar.J(10000);
        snackbar.N();
    }

    /**
     * Loads one page of comments and appends it to commentItems. isLoadingComments is reset on
     * success, on non-200 replies and on failure, so another page can always be requested
     * afterwards.
     */
    private void loadComments(int page) {


        CommentApi postApi = RetrofitClient.getRetrofitInstance().create(CommentApi.class);

        postApi.getnumberComments("YOUR_API_KEY", animeName, page).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {


                    // A page shorter than 20 items counts as the last page, so the code assumes a
                    // page size of 20.
                    if (((List<?>) response.body()).size() == 0 || ((List<?>) response.body()).size() < 20) {
                        allCommentsLoaded = true;
                    }

                    // Items are appended, never replaced. Reloading from page 1 without clearing
                    // commentItems would duplicate them.
                    commentItems.addAll((Collection) response.body());
                    commentAdapter.h();

                    // The empty image depends on the total list, not on this page, and is never
                    // hidden here.
                    if (commentItems.size() == 0) {
                        emptyCommentsImage.setVisibility(View.VISIBLE);
                    }

                    // The list is revealed and animated only on the first page, and only when it
                    // holds items.
                    if (page == 1) {
                        if (commentItems.size() != 0 ) {
                            commentsRecycler.setVisibility(View.VISIBLE);
                            commentsRecycler.startLayoutAnimation();
                        }

                    }
                }

                // reset loading flag
                isLoadingComments = false;
                sliderLoadingBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call call, Throwable error) {
                // reset loading flag
                isLoadingComments = false;
                sliderLoadingBar.setVisibility(View.GONE);

            }
        });
    }

    private void onSubscribeClick(View view) {
        Intent intent;
        // Logged-out users go to login instead of the subscription screen.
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
     * Both the favourite and watchlist state change only on a 200 reply. A failure leaves the
     * icons and flags as they were.
     */
    private void loadFavoriteStatus() {


        FavouriteApi postApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);

        postApi.verifyFavoriteList("YOUR_API_KEY", accessToken, animeName).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    favoriteIcon.setVisibility(View.VISIBLE);
                    commentLoadingBar.setVisibility(View.GONE);
                    // Status values are compared without regard to case; anything but "success"
                    // counts as not favourited.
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
                    loadingBar.setVisibility(View.GONE);


                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {

            }
        });
    }


    private void updatePlayerVisibility(int visibility) {

        // Only the VISIBLE branch reveals views. Any other value hides only backImage, leaving
        // bottomLayout3 and the controls as they were.
        if (visibility == View.VISIBLE) {
            backImage.setVisibility(View.VISIBLE);


            // Show bottom layout
            bottomLayout3.setVisibility(View.VISIBLE);
            // Controls appear only for a movie that is not a trailer and has more than one server.
            // They are never hidden here.
            if (mediaType.equals("movie") && !videoType.equals("trailer")){
                if (serverList != null && serverList.size() > 1){
                    controlsLayout2.setVisibility(View.VISIBLE);
                }
            }

        } else {
            backImage.setVisibility(View.GONE);

        }


    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}

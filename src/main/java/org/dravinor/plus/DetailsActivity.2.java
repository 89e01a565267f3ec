package org.dravinor.plus;

import app.adapters.ClickCallbacks;
import app.adapters.ContentViewModel;
import adapters.SelectionCallbacks;
import app.adapters.ServerAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import c5.u_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.hawk.Hawk;

import ef.d_2;

import j3.d2_2;
import j3.q1_2;
import java.util.ArrayList;
import java.util.List;
import k4.v_2;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.SubtitleModel;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.network.model.FavoriteModel;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;

public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, SelectionCallbacks.ItemSelectCallback {

    /**
     * Static fields are shared across every instance of this activity. Access starts as state "1".
     */
    static String accessState = "1";
    static String adsKey;
    static boolean freeAccess;
    public static RelativeLayout lockLayout;
    public static ImageView lockIcon;
    public static ProgressBar streamProgress;
    public static ProgressBar commentProgress;
    public static ProgressBar commentLoadingBar;
    public static ProgressBar mediaProgress;
    public static d2_2 mediaPlayer;
    public static PlayerView playerView;
    private static RelativeLayout overlayContainer;
    public static ImageView fullscreenBadge;
    public static boolean isPaused;
    public static boolean overlayVisible;
    static String cachedMode;
    static String lastError = "";
    static String episodeTitle;
    public static v_2 currentMediaSource;
    public static LinearLayout nextButtonLayout;
    public static LinearLayout previousButtonLayout;
    static String mediaCategory = "";
    private TextView collapseLabel;
    private TextView aboutTitle;
    private TextView musicRecommendText;
    PreferenceStore prefManager;
    private TextView buyButton;
    private TextView descriptionLabelBottom;
    private TextView descriptionText;
    VideoView previewVideo;
    private TextView followText;
    RelativeLayout playerLayout;
    private TextView speedText;
    private RelativeLayout previewLayout;
    public ContentViewModel adapter;
    private String streamUrl;
    private ImageView favoriteIcon;
    private LinearLayout downloadLayout;
    LinearLayout adsLayout;
    private RecyclerView episodeRecycler;
    ProgressBar loadingBar;
    LinearLayout moreDetailsLayout;
    private String accessToken;
    private LinearLayout adLayout;
    private LinearLayoutManager layoutManager;
    RelativeLayout overlayLayout;
    ImageView subscriptionIcon;
    private RelativeLayout paidOverlayLayout;
    ImageView bellIcon;
    private ServerAdapter serverAdapter;
    TextView lockMessageText;
    CountDownTimer countdown;
    private RecyclerView serverRecycler;
    private Button actionButton;
    private boolean isCommentsShown;

    /**
     * Playback speed starts at normal, 1.0.
     */
    double playbackSpeed = 1.0;
    int playCount = 0;
    List serverList = new ArrayList<>();
    private final List episodeList = new ArrayList<>();
    private String mediaType = "";
    private String videoType = "";
    private String animeName = "";
    private boolean isFavorite = false;
    private boolean isInWatchlist = false;
    /**
     * "0" until an episode is chosen. It forms the Hawk watch keys.
     */
    String currentEpisodeId = "0";
    List purchaseItems = new ArrayList<>();
    private boolean isControlsVisible = false;
    private int resizeMode = 1;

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

    private v_2 buildMediaSource(Uri uri) {
        u_2 dataSourceFactory = new u_2("exoplayer");
        return new k4.l_2.b_2(dataSourceFactory).a(uri);
    }

    private void expandDescription(View view) {
        // 100 lines counts as fully expanded. The collapse label swaps with the bottom label.
        descriptionText.setMaxLines(100);
        descriptionLabelBottom.setVisibility(View.VISIBLE);
        collapseLabel.setVisibility(View.GONE);
    }

    private void showServerDialog() {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // A transparent window background leaves only the layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DetailsActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        dialog.setContentView(R.layout.layout_server_dialog);
        RelativeLayout closeSourceLayout = dialog.findViewById(R.id.relative_layout_dialog_source_close);
        serverRecycler = dialog.findViewById(R.id.serverRv);
        // A new adapter is built on every open, so selection state does not carry over between
        // dialogs.
        serverAdapter = new ServerAdapter(DetailsActivity.this, serverList, "server");

        serverRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);
        closeSourceLayout.setOnClickListener(view -> dismissDialog(dialog, view));
        // Holder of the previously selected server, so its selection can be cleared
        final ServerAdapter.ServerViewHolder[] vhClicked = {null};

        serverAdapter.setOnServerClickListener(new ServerAdapter.ServerClickListener() {
            @Override
            public void onLinkSelected(String url) {
                streamUrl = url;
            }

            @Override
            public void onServerClick(View view, final CommonModels model, final int position, final ServerAdapter.ServerViewHolder viewHolder) {
                // Embed servers open in a web view and leave the player alone. All other types
                // replace the current stream.
                if (model.getServerType().equalsIgnoreCase("embed")) {
                    Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                    intent.putExtra("url", model.getStremURL());
                    // NEW_TASK lets the start work even when the given context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bundle);
                } else {
                    // The old player is released before the new model starts playing.
                    releasePlayer();
                    playModel(model);
                    // After a manual server choice, next and previous stay disabled.
                    nextButtonLayout.setEnabled(false);
                    previousButtonLayout.setEnabled(false);
                    // Receives the previous holder, which is null on the first pick, before the
                    // new one is stored.
                    serverAdapter.updateSelection(vhClicked[0], position);
                    vhClicked[0] = viewHolder;
                }
                // Runs for both branches, so any pick closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void collapseDescription(View view) {
        // Collapsed view shows 3 lines.
        descriptionText.setMaxLines(3);
        descriptionLabelBottom.setVisibility(View.GONE);
        collapseLabel.setVisibility(View.VISIBLE);
    }

    private void openWebView(String embedUrl) {
        Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
        intent.putExtra("url", embedUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent, bundle);
    }

    private void closeDetails(View view) {
        // Flags are cleared before leaving so a return starts with comments and controls hidden.
        isCommentsShown = false;
        isControlsVisible = false;
        DetailsActivity.this.onBackPressed();
    }

    private void updateAccessState(String state) {
        // This does not return. The switch below still runs and sets the final visibility for each
        // state.
        if (prefManager.getString("IS_APP_FREE").equals("1")) {
            lockLayout.setVisibility(View.GONE);
            paidOverlayLayout.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }
        // The state is stored even when it matches no case. Unknown values change no views and
        // leave freeAccess as it was.
        accessState = state;
        switch (state) {
            // "0" and "4" grant free access. "4" also hides the download row.
            case "0":
                freeAccess = true;
                lockLayout.setVisibility(View.GONE);
                paidOverlayLayout.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                break;
            // "1" and "2" are paid states. They differ only in the buy text, and "1" also hides
            // the paid overlay.
            case "1":
            case "2":
                freeAccess = false;
                if (prefManager.getString("IS_APP_FREE").equals("1")) {
                    lockLayout.setVisibility(View.GONE);
                    paidOverlayLayout.setVisibility(View.GONE);
                    buyButton.setVisibility(View.GONE);
                    break;
                }
                boolean loggedIn = prefManager.getBoolean("LOGGED");
                if (state.equals("1")) {
                    paidOverlayLayout.setVisibility(View.GONE);
                    buyButton.setText(getString(R.string.single_pay_9));
                } else {
                    buyButton.setText(getString(R.string.single_pay_5));
                }
                // A logged-in user with a subscription goes through AccessChecker. Without a
                // subscription, the lock stays visible.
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
            // "3" shows every lock view and hides the action button. freeAccess is not changed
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
                freeAccess = true;
                lockLayout.setVisibility(View.GONE);
                paidOverlayLayout.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void onToolbarBack(View view) {
        onBackPressed();
    }

    private void onBackIconClick(View view) {
        onBackPressed();
    }

    private void startPlayback(long storedPosition) {
        // lastError is used as the preview clip's URI below, so a null or empty value, or music
        // content, sets playCount to 3 and skips the preview path.
        if (lastError == null || lastError.equals("") || mediaCategory.equals("music")) {
            playCount = 3;
        }
        // A null or empty episodeTitle hides the ad row.
        if (episodeTitle == null || episodeTitle.equals("")) {
            adLayout.setVisibility(View.GONE);
        }

        // Show the preview clip first, then hand over to the main player
        if (playCount == 1) {
            mediaPlayer.L0(currentMediaSource, true, false);
            mediaPlayer.c0(storedPosition);
            playerLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            previewVideo.animate().alpha(1f);
            previewVideo.setVideoURI(Uri.parse(lastError));
            previewVideo.start();

            previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    playerLayout.setVisibility(View.VISIBLE);
                    playerView.G();
                    playerView.setPlayer(mediaPlayer);
                    previewVideo.animate()
                            .translationY(previewVideo.getHeight())
                            .alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Alpha is reset to 0 with the views hidden, so the next
                                    // reveal animates from transparent.
                                    previewVideo.setVisibility(View.GONE);
                                    previewVideo.setAlpha(0f);
                                    previewLayout.setVisibility(View.GONE);
                                    previewLayout.setAlpha(0f);
                                }
                            });
                    // Skipped while the activity is finishing.
                    if (!isFinishing()) {
                        mediaPlayer.d(true);
                    }

                    stopPreview();
                }
            });

            // Falls back to the main player if the preview has not started within 10 seconds
            countdown = new CountDownTimer(10000, 100) {
                // The 100 ms ticks are ignored. Only the final callback matters.
                public void onTick(long millisUntilFinished) {
                }

                // Acts only if the preview is not playing after the wait. While it plays, the
                // completion listener does the handover instead.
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
                            mediaPlayer.d(true);
                        }
                    }
                }
            }.start();

            playCount = playCount + 1;
        } else {
            playerLayout.setVisibility(View.VISIBLE);

            mediaPlayer.L0(currentMediaSource, true, false);
            playerView.setPlayer(mediaPlayer);
            if (!isFinishing()) {
                mediaPlayer.d(true);
            }

            playerView.G();
            // Only a positive stored position is applied. 0 or less leaves playback at its start.
            if (storedPosition > 0) {
                mediaPlayer.c0(storedPosition);
                if (!isFinishing()) {
                    mediaPlayer.d(true);
                }
            }
        }

        // The admin count is sent only when Hawk holds no entry for the key, e.g. "m_42" for movie
        // id "42" or "s_42" for a series. Other media types never send it.
        if (mediaType.equals("movie")) {
            if (Hawk.get("m_" + currentEpisodeId) == null)
                sendAdminWatchCount();
        } else if (mediaType.equals("tvseries")) {
            if (Hawk.get("s_" + currentEpisodeId) == null) {
                sendAdminWatchCount();
            }
        }
        // Trailers get no subtitle setup. Only the first purchaseItems entry is read, and it must
        // be a SubtitleModel or the cast fails. An empty list skips this.
        if (!videoType.equals("trailer")) {
            if (purchaseItems.size() > 0) {
                setupPlayer(currentMediaSource, ((SubtitleModel) purchaseItems.get(0)).getUrl(), this, "main");
            }
        }
        // Unlike the admin count, this is sent on every call.
        sendWatchCount();

        resumeWithDelay();
    }

    private void onWatchlistClick(View view) {
        // The icon is hidden and a spinner shown until the response restores them. Logged-out
        // users only get an error.
        if (prefManager.getBoolean("LOGGED")) {
            bellIcon.setVisibility(View.GONE);
            followText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            if (isInWatchlist) {
                removeFromList("list");
            } else {
                updateFavorite("list");
            }
        } else {
            new MessageDialog(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");
        }
    }

    private void onFavoriteClick(View view) {
        if (prefManager.getBoolean("LOGGED")) {
            // Favourites reuse commentLoadingBar as the spinner, and removeFromList hides it
            // again.
            favoriteIcon.setVisibility(View.GONE);
            commentLoadingBar.setVisibility(View.VISIBLE);
            if (isFavorite) {
                removeFromList("fav");
            } else {
                updateFavorite("fav");
            }
        } else {
            new MessageDialog(MyAppClass.getContext()).showError("باید وارد حساب خود شوید.");
        }
    }

    private void toggleResizeMode(View view) {
        // Resize modes: 3 = fill, 0 = fit
        if (resizeMode == 1) {
            playerView.setResizeMode(3);
            mediaPlayer.T0(2);
            resizeMode = 2;
        } else if (resizeMode == 2) {
            playerView.setResizeMode(0);
            mediaPlayer.T0(2);
            resizeMode = 1;
        }
    }

    private void toggleOverlay(View view) {
        // Only VISIBLE and GONE are handled. An INVISIBLE overlay ignores the tap.
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new HideOnAnimationEnd(this));
        } else if (overlayLayout.getVisibility() == View.GONE) {
            // The view must be VISIBLE before the fade-in, or the alpha change would not show.
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.animate()
                    .alpha(1.0f)
                    .setDuration(500)
                    .setListener(new EmptyAnimationListener(this));
        }
    }

    private void increaseSpeed(View view) {
        // Steps of 0.1 while below 3, starting from 1.0. The value is cast to float for the player
        // parameter.
        if (playbackSpeed < 3) {
            playbackSpeed = playbackSpeed + 0.1;
            speedText.setText(Double.toString(playbackSpeed));
            q1_2 param = new q1_2((float) playbackSpeed);
            mediaPlayer.R0(param);
        }
    }

    private void decreaseSpeed(View view) {
        // Steps down by 0.1 only while above 0.2.
        if (playbackSpeed > 0.2) {
            playbackSpeed = playbackSpeed - 0.1;
            speedText.setText(Double.toString(playbackSpeed));
            q1_2 param = new q1_2((float) playbackSpeed);
            mediaPlayer.R0(param);
        }
    }

    private void removeFromList(String type) {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class)).removeFromFavorite("YOUR_API_KEY", accessToken, animeName, type).V(new d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                // Only a result of 200 updates the views.
                if (response.b() == 200) {
                    // "fav" targets the favourite list. Any other type is handled as the
                    // watchlist.
                    if (type.equals("fav")) {
                        favoriteIcon.setVisibility(View.VISIBLE);
                        commentLoadingBar.setVisibility(View.GONE);
                        if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                            isFavorite = false;
                            new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_border_white);
                        } else {
                            // When the status is not "success", the item is kept as a favourite
                            // and the server message is shown.
                            isFavorite = true;
                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_white);
                        }
                    } else {
                        if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {

                            // The string passed is "v" followed by animeName.
                            FirebaseMessaging.getInstance().H("v" + animeName);

                            isInWatchlist = false;
                            followText.setText("دنبال کردن");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.add_to_list);
                            followText.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);
                            new MessageDialog(DetailsActivity.this).showSuccess("از لیست دنبال شده های شما حذف شد");
                        } else {
                            // Removal did not succeed, so the item stays followed and the server
                            // message is shown.
                            isInWatchlist = true;
                            followText.setText("دنبال شده");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.bell_badge_fill);
                            followText.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);
                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                        }
                    }
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.fetch_error));
            }
        });
    }

}

package org.dravinor.plus;

import app.adapters.ClickCallbacks;
import app.adapters.ContentViewModel;
import adapters.SelectionCallbacks;
import app.adapters.ServerAdapter;
import app.fragments.HomeFragment;
import app.repository.DetailsViewModel;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import ef.d_2;

import j3.d2_2;
import java.util.ArrayList;
import java.util.List;
import k4.v_2;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.PostCommentModel;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.CommentApi;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.network.model.FavoriteModel;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;

/**
 * Detail screen for one title: comments and replies, favourites and follow, ratings, and server
 * selection for playback or hand-off to external player packages. Static fields are shared by
 * every instance of this activity and outlive any single instance.
 */
public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, SelectionCallbacks.ItemSelectCallback {
    private RelativeLayout headerLayout2;
    private ImageView bottomImage;
    private DetailsViewModel binding;
    private final List replies = new ArrayList<>();
    public ContentViewModel adapter;
    EditText replyInput;
    ImageView posterImage;
    private EditText commentInput;
    ProgressBar commentProgress;
    private ServerAdapter serverAdapter;
    private RecyclerView serverRecycler;
    static String posterUrl;
    private String animeName = "";
    private boolean isFavorite = false;
    public static ProgressBar progressBar;
    private ImageView favoriteIcon;
    private ImageView posterImage2;
    private boolean isInWatchlist = false;
    private String streamUrl;
    private String accessToken;
    ProgressBar loadingBar;
    public static ProgressBar commentLoadingBar;
    private ImageView dislikeIcon;
    private TextView statusText, followText;
    private LinearLayout likesLayout;
    LinearLayout bottomBar;
    ProgressBar replyProgress;
    RelativeLayout bottomLayout2;
    static String previewVideoLink = "";
    static String previewVideoText;
    public static d2_2 player;
    String currentEpisodeId = "0";
    private String title = "";
    static String adsButtonText, adsDetailText;
    public static boolean controlsEnabled = true;
    private LinearLayoutManager layoutManager;
    private RecyclerView commentsRecycler;
    public static v_2 mediaSource;
    LinearLayout relatedLayout;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout nextButtonLayout;
    public static LinearLayout previousButtonLayout;
    LinearLayout commentsLayout;
    private ImageView commentSendIcon;
    public static View dimView;
    RecyclerView dialogCommentsRecycler;
    ImageView bellIcon;
    /**
     * Starts at 2, the same value removeVideoRating restores after a successful removal.
     */
    int likeState = 2;
    private int commentPage = 0;
    /**
     * Comment pages start at 1. submitComment resets this to 1 before reloading.
     */
    int commentPage2 = 1;
    int pendingCount;
    List commentItems = new ArrayList<>();
    static String cachedServer;
    List serverList = new ArrayList<>();

    /**
     * Removes this user's rating for animeName, keyed by accessToken. On success it resets
     * likeState, puts both thumb icons back to their default drawables and reloads the rating.
     * Every other outcome shows likesLayout again and hides progressBar so the user can retry.
     */
    private void removeVideoRating() {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class)).removevideorating("YOUR_API_KEY", accessToken, animeName).V(new d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                if (response.b() == 200) {
                    // The status text is compared case-insensitively, so "Success" and "SUCCESS"
                    // also count.
                    if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                        likeState = 2;
                        new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                        dislikeIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));
                        bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));
                        loadRating();
                    } else {
                        likesLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                    }
                } else {
                    likesLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                likesLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Posts a comment together with the device ANDROID_ID. On success the list is rebuilt from the
     * first page. The send icon and progress bar are restored on every outcome, including the
     * Throwable path.
     */
    private void submitComment(String animeName, String contentId, String commentText, int pp) {
        String androidId = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ((CommentApi) RetrofitClient.getRetrofitInstance().b(CommentApi.class)).postComment("YOUR_API_KEY", animeName, contentId, commentText, pp, androidId).V(new d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                if (((PostCommentModel) response.a()).getStatus().equals("success")) {
                    commentsRecycler.removeAllViews();
                    commentsRecycler.setVisibility(View.GONE);
                    commentsRecycler.clearAnimation();
                    // Clear the items and reset the page before loadComments, or the reloaded
                    // first page would be appended to the old list.
                    commentItems.clear();
                    commentPage2 = 1;
                    loadComments(commentPage2);
                    commentInput.setText("");
                    new MessageDialog(DetailsActivity.this).showSuccess(((PostCommentModel) response.a()).getMessage());
                } else {
                    new MessageDialog(DetailsActivity.this).showError(((PostCommentModel) response.a()).getMessage());
                }
                commentSendIcon.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                new MessageDialog(DetailsActivity.this).showError(t.getMessage());
                commentSendIcon.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Two gates apply, hasSubscription and then AccessChecker.hasAccess. Failing either one shows
     * the same message. Only when both pass and the package is installed is streamUrl handed over,
     * typed as an HLS playlist.
     */
    private void openInMxPlayer(DialogInterface dialog, int which) {
        boolean isInstalled = isPackageInstalled("com.mxtech.videoplayer.ad");
        if (!hasSubscription()) {
            new MessageDialog(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
        } else {
            if (AccessChecker.hasAccess(this)) {
                if (isInstalled) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(String.valueOf(Uri.parse(streamUrl))), "application/x-mpegURL");
                    intent.putExtra("title", title);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                    startActivity(intent);
                    return;
                } else {
                    Toast.makeText(this, "اپلیکیشن MX Player \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    try {
                        // The market: scheme needs a store app. If none resolves,
                        // ActivityNotFoundException falls through to the web store URL.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad"));
                        startActivity(webIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad"));
                        startActivity(webIntent);
                    }
                }
            } else {
                new MessageDialog(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
            }
        }
    }

    /**
     * Bottom-anchored, cancelable dialog that lists serverList in "download" mode. Choosing a
     * server either opens it in a web view or plays it in place.
     */
    private void showServerDialog2() {
        Dialog dialog = new Dialog(DetailsActivity.this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        dialog.setContentView(R.layout.layout_server_dialog);
        RelativeLayout relativeLayoutDialogSourceClose = dialog.findViewById(R.id.relative_layout_dialog_source_close);
        serverRecycler = dialog.findViewById(R.id.serverRv);
        serverAdapter = new ServerAdapter(this, serverList, "download");


        serverRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);
        relativeLayoutDialogSourceClose.setOnClickListener(v -> closeServerDialog(dialog, v));


        // A one-element array lets the anonymous listener replace the remembered holder. A plain
        // local would have to be effectively final.
        ServerAdapter.ServerViewHolder[] previousHolder = {null};
        serverAdapter.setClickListener(new ServerAdapter.ServerClickListener() {

            @Override
            public void onStreamUrl(String url) {
                streamUrl = url;
            }

            @Override
            public void onServerClick(View view, CommonModels server, int position, ServerAdapter.ServerViewHolder holder) {
                // "embed" servers open in WebViewActivity. The launch uses the application
                // context, so FLAG_ACTIVITY_NEW_TASK is required.
                if (server.getServerType().equalsIgnoreCase("embed")) {
                    Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                    intent.putExtra("url", server.getStremURL());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, bndlanimation);

                } else {
                    // The current player is released before the new server is played. Next and
                    // previous stay disabled for this selection.
                    releasePlayer();
                    playModel(server);
                    nextButtonLayout.setEnabled(false);
                    previousButtonLayout.setEnabled(false);
                    // The old holder is passed to setSelected before it is replaced by the clicked
                    // one.
                    serverAdapter.setSelected(previousHolder[0], position);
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
     * posterImage and replyProgress are reset on every outcome.
     */
    private void submitReply(String text, String parentId, String commentId) {
        String androidId = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        String userId = preferenceStore.getString("USER_COLUMN_USER_ID");
        ((CommentApi) RetrofitClient.getRetrofitInstance().b(CommentApi.class)).postReply("YOUR_API_KEY", parentId, userId, text, commentId, androidId).V(new d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                if (((PostCommentModel) response.a()).getStatus().equals("success")) {
                    dialogCommentsRecycler.removeAllViews();
                    replies.clear();
                    loadReplies(commentId);

                    replyInput.setText("");
                    new MessageDialog(DetailsActivity.this).showSuccess(((PostCommentModel) response.a()).getMessage());
                } else {
                    new MessageDialog(DetailsActivity.this).showError(((PostCommentModel) response.a()).getMessage());
                }
                posterImage.setVisibility(View.VISIBLE);
                replyProgress.setVisibility(View.GONE);
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                new MessageDialog(DetailsActivity.this).showError(t.getMessage());
                posterImage.setVisibility(View.VISIBLE);
                replyProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pairs with the d(false) call made before the dialog opened. d(true) is skipped once the
     * activity is finishing. The "yes" path never calls d(true).
     */
    private void dismissMxDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            player.d(true);
        }
    }

    /**
     * type "fav" updates the favourite icon. Any other value, matched case-sensitively, is handled
     * as follow. A successful follow passes "v" + animeName to FirebaseMessaging, e.g. "abc" gives
     * "vabc", and refreshes HomeFragment.
     */
    private void updateFavorite(String type) {

        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class)).addToFavorite("YOUR_API_KEY", accessToken, animeName, type).V(new d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                if (response.b() == 200) {

                    // Exact match: "Fav" would take the follow branch.
                    if (type.equals("fav")) {
                        favoriteIcon.setVisibility(View.VISIBLE);
                        commentLoadingBar.setVisibility(View.GONE);
                        if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                            new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                            isFavorite = true;
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_white);
                        } else {
                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                        }
                    } else {

                        if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                            // The key is "v" followed directly by animeName, with no separator.
                            FirebaseMessaging.getInstance().E("v" + animeName);
                            isInWatchlist = true;
                            followText.setText("دنبال شده");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.bell_badge_fill);
                            followText.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);


                            new MessageDialog(DetailsActivity.this).showSuccess("به لیست دنبال شده های شما اضافه شد");
                            HomeFragment.loadUpdates();
                        } else {
                            isInWatchlist = false;
                            followText.setText("دنبال کردن");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.add_to_list);
                            followText.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);

                            new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                        }
                    }
                } else {
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Sends a rating of the given type. Note that type comes before animeName here, unlike
     * addToFavorite. Success reloads the rating, and any failure shows likesLayout again and hides
     * progressBar.
     */
    private void submitRating(String type) {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class)).addvideorating("YOUR_API_KEY", accessToken, type, animeName).V(new d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                if (response.b() == 200) {
                    if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                        new MessageDialog(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                        loadRating();
                    } else {
                        likesLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        new MessageDialog(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                    }
                } else {
                    likesLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                likesLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                new MessageDialog(DetailsActivity.this).showError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Only calls toggleFullscreen.
     */
    private void onReloadClick(View view) {
        toggleFullscreen();
    }

    /**
     * NameNotFoundException is the only signal for "not installed". The GET_ACTIVITIES flag just
     * asks for activity details in the returned info.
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
     * Same subscription and access gates as openInMxPlayer. setDataAndTypeAndNormalize lower-cases
     * the URI scheme and the MIME type before launch. Request code 42 identifies the result of
     * this launch.
     */
    private void openInVlc(DialogInterface dialog, int which) {

        boolean isInstalled = isPackageInstalled("org.videolan.vlc");
        if (!hasSubscription()) {
            new MessageDialog(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
        } else {
            if (AccessChecker.hasAccess(this)) {

                if (isInstalled) {

                    Uri uri = Uri.parse(String.valueOf(Uri.parse(streamUrl)));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("org.videolan.vlc");
                    intent.putExtra("title", title);

                    intent.setDataAndTypeAndNormalize(uri, "video/*");
                    intent.putExtra("from_start", false);
                    // "from_start" false is passed as an extra on the launch intent.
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
                new MessageDialog(MyAppClass.getContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
            }
        }
    }

    private void dismissVlcDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            player.d(true);
        }
    }

    /**
     * Does nothing until a server has supplied streamUrl. d(false) is called before the dialog is
     * shown.
     */
    private void showVlcDialog(View v) {
        if (streamUrl != null) {
            player.d(false);
            new androidx.appcompat.app.AlertDialog.Builder(this).f("آیا می خواهید تصویر را به اپلیکیشن VLC انتقال دهید؟").i("بله", (dialog, which) -> openInVlc(dialog, which)).g("خیر", (dialog, which) -> DetailsActivity.this.dismissVlcDialog(dialog, which)).create().show();
        }
    }

    private void showMxPlayerDialog(View v) {
        if (streamUrl != null) {
            player.d(false);
            new androidx.appcompat.app.AlertDialog.Builder(this).f("آیا می خواهید تصویر را به اپلیکیشن MX Player انتقال دهید؟").i("بله", (dialog, which) -> openInMxPlayer(dialog, which)).g("خیر", (dialog, which) -> dismissMxDialog(dialog, which)).create().show();
        }
    }

    /**
     * Opens cachedServer in the browser package checked below when it is installed. Otherwise any
     * VIEW handler is launched from the application context, which requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void openInBrowser(View v) {
        String customUrl = cachedServer; //Url to Open

        boolean isInstalled = isPackageInstalled("com.android.chrome");
        if (isInstalled) {
            Intent chrome = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
            chrome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chrome.setPackage("com.android.chrome");
            startActivity(chrome);
        } else {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                            R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent, bndlanimation);

        }
    }
}

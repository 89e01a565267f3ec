package org.dravinor.plus;

import app.adapters.ClickCallbacks;
import app.adapters.ImageSliderAdapter;
import app.adapters.GenreAdapter;
import app.adapters.CastAdapter;
import app.adapters.CommentAdapter;
import app.adapters.RelatedAdapter;
import app.adapters.ReplyAdapter;
import app.adapters.SelectionCallbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import ef.d_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import org.dravinor.plus.models.CastCrew;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.models.home_content.Slider;
import org.dravinor.plus.models.single_details.Cast;
import org.dravinor.plus.models.single_details.Country;
import org.dravinor.plus.models.single_details.Director;
import org.dravinor.plus.models.single_details.Episode;
import org.dravinor.plus.models.single_details.Genre;
import org.dravinor.plus.models.single_details.RelatedMovie;
import org.dravinor.plus.models.single_details.Season;
import org.dravinor.plus.models.single_details.SingleDetails;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.CommentApi;
import org.dravinor.plus.network.apis.SingleDetailsApi;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.TrackSelectionDialog;

import z4.f_2;

public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, SelectionCallbacks.ItemSelectCallback {
    private String animeName = "";
    static String adsVideoId, seriesName, episodeUrl, episodeTitle, lastError = "";
    private String title = "";
    int currentEpisode = 0;
    private String genreNames = "", countryNames = "";
    private String accessToken;
    static String autoPlayFlag = "false";
    String userId = "";
    String pageTitle = "";
    static String mediaType = "";
    private ImageView backdropImage, lockButton, thumbnailImage, posterImage2, watermarkImage;
    private TextView nameText, titleText, adsDetailView, adsButtonView, runtimeText, imdbRatingText, directorName, descriptionText, updateText;
    TextView collectionText;
    TextView commentsTabText;
    private TextView musicRecommendText, aboutTitle, viewCountText, ageGroupName, ageGroupDesc, descriptionLabelBottom, collapseLabel;
    private LinearLayout adLayout, bottomLayout, genreLayout, runtimeLayout, countryLayout, contentLayout2, downloadButton3;
    LinearLayout adsLayout;
    private RelativeLayout paidOverlayLayout, loadingLayout;
    RelativeLayout ageGroupLayout, bottomLayout4;
    private TextView releaseText, infoText, buyButton, payPriceText;
    LinearLayout actorsLayout;
    private LinearLayout aboutLayout;
    LinearLayout actorsCastLayout;
    LinearLayout relatedLayout;

    static String currentCategory;
    public CommentAdapter commentAdapter;
    List serverList = new ArrayList<>();
    List relatedModels = new ArrayList<>();
    ProgressBar loadingBar;

    //----- RecyclerViews and Adapters -------------
    private RecyclerView genresRecycler, companyRecycler;
    private LinearLayoutManager layoutManager, countryLayoutManager;
    private CastAdapter castAdapter;
    private GenreAdapter genreAdapter;
    private RelatedAdapter countryAdapter;
    private CardAdapter relatedAdapter;
    ReplyAdapter replyAdapter;
    RecyclerView dialogCommentsRecycler;

    //----- Miscellaneous -------------
    SliderView imageSlider;
    List purchaseItems = new ArrayList<>();
    static String savedUserId;
    public static RelativeLayout controlsLayout;
    private f_2 bandwidthMeter;

    private AppCompatSpinner seasonSpinner;
    TextView statusText;
    String thumbnailUrl;
    private final List castCrew = new ArrayList<>();
    final List seasonNames = new ArrayList<>();
    private final List replies = new ArrayList<>();

    /**
     * Fills the whole details screen from one response. The description argument is sent with the
     * request and also copied onto every episode model.
     */
    private void loadSingleDetails(String videoId, String description) {

        // The device's ANDROID_ID is read on each call and sent along with the access token.
        String deviceId = Settings.Secure.getString(MyAppClass.b().getContentResolver(), Settings.Secure.ANDROID_ID);
        SingleDetailsApi anime1 = RetrofitClient.getRetrofitInstance().b(SingleDetailsApi.class);
        anime1.getSingleDetails("YOUR_API_KEY", videoId, description, accessToken, deviceId).V(new d_2() {


            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                // Only a result equal to 200 fills the screen. Any other value leaves every view
                // as it was, including the loading layout.
                if (response.b() == 200) {
                    SingleDetails singleDetails = (SingleDetails) response.a();
                    String paidStatus = singleDetails.getIsPaid();
                    updateAccessState(paidStatus);
                    title = singleDetails.getTitle();
                    titleText.setText(title);
                    // mediaType is static, and this method only ever sets it to "music". The value
                    // therefore carries over to later instances in the same process and is read
                    // again by the GenreAdapter constructor and the music block further down.
                    if (singleDetails.getpublication().equals("2")) {
                        mediaType = "music";
                    }
                    // update_text must be non-null. Text that is only whitespace counts as empty
                    // and keeps the label hidden.
                    if (!singleDetails.getupdate_text().trim().equals("")) {
                        updateText.setVisibility(View.VISIBLE);
                        updateText.setText(singleDetails.getupdate_text());
                    }
                    adsVideoId = singleDetails.getads_id();
                    seriesName = singleDetails.getads_detail_text();
                    // The ads button text is stored in episodeUrl and shown on adsButtonView. An
                    // empty value hides adLayout, but the text is still set first.
                    episodeUrl = singleDetails.getads_button_text();
                    episodeTitle = singleDetails.getpreview_video_text();
                    // lastError is updated only when a link is present, so a null or empty link
                    // keeps whatever value an earlier load left.
                    if (singleDetails.getpreview_video_link() != null && !singleDetails.getpreview_video_link().equals(""))
                        lastError = singleDetails.getpreview_video_link();
                    adsButtonView.setText(episodeUrl);
                    if (episodeUrl.equals("")) {
                        adLayout.setVisibility(View.GONE);
                    }
                    adsDetailView.setText(seriesName);
                    // total_view must be a decimal integer within int range. Otherwise parseInt
                    // throws and the rest of this callback never runs, which leaves the loading
                    // layout on screen.
                    int views_d = Integer.parseInt(singleDetails.gettotal_view());
                    viewCountText.setText(formatCount(views_d));

                    // The tab label changes only when the count is not the exact string "0".
                    // Otherwise the layout's own text stays.
                    if (!singleDetails.getcomments_num().equals("0"))
                        commentsTabText.setText("دیدگاهها ("+formatCount(Integer.parseInt(singleDetails.getcomments_num()))+")");

                    // The dialog shows the raw total_view string, not the formatted count shown in
                    // viewCountText.
                    adsLayout.setOnClickListener(v -> new MessageDialog(MyAppClass.b()).show("قسمت های این سریال " + singleDetails.gettotal_view() + " بار تماشا شده"));

                    thumbnailUrl = singleDetails.getThumbnailUrl();
                    nameText.setText(title);
                    runtimeText.setText(singleDetails.getRuntime());
                    // An empty runtime hides the genre row together with the runtime row, not just
                    // the runtime.
                    if (singleDetails.getRuntime().equals("")) {
                        runtimeLayout.setVisibility(View.GONE);
                        genreLayout.setVisibility(View.GONE);
                    }
                    // The watermark stays visible only when the flag is exactly "on". The image is
                    // still loaded whenever the link is non-null, even if the view was hidden.
                    if (!singleDetails.getplayer_watermark().equals("on")) {
                        watermarkImage.setVisibility(View.GONE);
                    }
                    if (singleDetails.getplayer_watermark_link() != null) {
                        Glide.with(MyAppClass.b()).load(singleDetails.getplayer_watermark_link()).into(watermarkImage);
                    }
                    releaseText.setText(singleDetails.getRelease());
                    imdbRatingText.setText(singleDetails.getimdbrating());
                    descriptionText.setText(singleDetails.getDescription());
                    currentCategory = singleDetails.getPosterUrl();
                    Glide.with(MyAppClass.b()).load(singleDetails.getThumbnailUrl())
                            .placeholder(R.drawable.poster_placeholder).into(thumbnailImage);
                    Glide.with(MyAppClass.b()).load(singleDetails.getPosterUrl()).into(posterImage2);
                    Glide.with(MyAppClass.b()).load(singleDetails.getThumbnailUrl()).into(backdropImage);
                    // The trailer URL is stored in savedUserId. Both buttons and the bottom bar
                    // are first forced GONE, and only a non-empty URL brings back the bottom bar
                    // and lockButton. downloadButton3 stays GONE in both cases.
                    savedUserId = singleDetails.getTrailerUrl();
                    thumbnailUrl = singleDetails.getThumbnailUrl();
                    downloadButton3.setVisibility(View.GONE);
                    lockButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    if (savedUserId != null && !savedUserId.equalsIgnoreCase("")) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        lockButton.setVisibility(View.VISIBLE);
                        downloadButton3.setVisibility(View.GONE);
                    }
                    // An empty cast hides actorsLayout here and actorsCastLayout after the loop
                    // below.
                    if (singleDetails.getCast().size() == 0) {
                        actorsLayout.setVisibility(View.GONE);

                    }
                    payPriceText.setText(getString(R.string.single_pay_3)+formatPrice(singleDetails.gettmn_price())+getString(R.string.single_pay_4));
                    // The purchase flag is stored before the season loop because every episode
                    // built below copies it as user_bought_series. Moving this assignment after
                    // the loop would give episodes the value left by the previous load.
                    autoPlayFlag = singleDetails.getuser_bought();
                    if (autoPlayFlag.equals("true")) {
                        buyButton.setVisibility(View.GONE);
                        paidOverlayLayout.setVisibility(View.GONE);
                        // controlsLayout is a public static field, so it must already be assigned
                        // before a bought title arrives. Otherwise this line throws.
                        controlsLayout.setVisibility(View.GONE);
                    }

                    // castCrew is final and is never cleared here, so a second load appends
                    // another copy of every cast entry.
                    for (int j = 0; j < singleDetails.getCast().size(); j++) {
                        Cast cast = singleDetails.getCast().get(j);
                        CastCrew content = new CastCrew();
                        content.setId(cast.getStarId());
                        content.setName(cast.getName());
                        content.setUrl(cast.getUrl());
                        content.setImageUrl(cast.getImageUrl());
                        castCrew.add(content);
                    }
                    castAdapter.h();
                    if (singleDetails.getCast().size() == 0) {
                        actorsCastLayout.setVisibility(View.GONE);

                    }

                    layoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreAdapter(singleDetails.getGenre(), DetailsActivity.this, mediaType);
                    genresRecycler.setHasFixedSize(true);
                    genresRecycler.setAdapter(genreAdapter);
                    genresRecycler.setLayoutManager(layoutManager);

                    // Genre names are joined with " , ". For example, [A, B, C] gives "A , B , C".
                    // genreNames is a field that is only appended to, so text from an earlier load
                    // stays in front.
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

                    // Country names are joined the same way: [X, Y] gives "X , Y". Like
                    // genreNames, countryNames is only appended to.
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

                    // Directors are joined with ", ". One director gives just the name, [P, Q, R]
                    // gives "P, Q, R", and an empty list gives "", which hides the label below.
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

                    // Every related entry is typed "tvseries". relatedModels is not cleared, so
                    // the size check below counts entries from earlier loads as well.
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
                        collectionText.setText("کالکشن");
                    }

                    relatedAdapter.h();

                    // Each season becomes one CommonModels holding its episode list. Because
                    // seasonNames and serverList get one entry per season in the same order,
                    // spinner position N matches serverList entry N as long as both lists start
                    // out empty.
                    for (int j = 0; j < singleDetails.getSeason().size(); j++) {
                        Season season = singleDetails.getSeason().get(j);

                        CommonModels models = new CommonModels();

                        String seasonName = season.getSeasonsName();

                        models.setTitle(season.getSeasonsName());
                        seasonNames.add(season.getSeasonsName());

                        List is = new ArrayList<>();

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
                            episodeModel.setuser_bought_series(autoPlayFlag);
                            episodeModel.setprice(episode.getprice());
                            episodeModel.setdescription(description);
                            is.add(episodeModel);
                        }
                        models.setListEpi(is);
                        serverList.add(models);

                    }
                    // The spinner is set up before setSelection(0), so the first season is the one
                    // selected. With no seasons, the whole episode section is hidden instead.
                    if (seasonNames.size() > 0) {
                        setupSeasonSpinner(seasonNames);
                        seasonSpinner.setSelection(0);
                    } else {
                        contentLayout2.setVisibility(View.GONE);
                    }
                    Slider slider = singleDetails.getSlider();
                    // getSlider() must be non-null. An empty slide list hides the slider, but the
                    // adapter is still attached and the slider is still configured.
                    if (slider.getSlideArrayList().size() == 0) {
                        imageSlider.setVisibility(View.GONE);
                    }
                    SliderViewAdapter sliderAdapter = new ImageSliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapter);
                    // Each slide stays up for 10 seconds before the slider moves on.
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.m();
                    imageSlider.setIndicatorAnimation(pb.e_2.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderAdapter.j();

                    // Three lines or fewer means nothing is hidden by collapsing, so both expand
                    // and collapse labels are removed.
                    if (descriptionText.getLineCount() <= 3) {
                        collapseLabel.setVisibility(View.GONE);
                        descriptionLabelBottom.setVisibility(View.GONE);
                    }

                    // An age group is shown only when its name is non-empty. Tapping it opens
                    // ItemMovieActivity with type "age_group" and a slide animation.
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
                                // NEW_TASK is added because the intent is built inside a nested
                                // listener. The activity itself is still passed as the context.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(DetailsActivity.this, R.anim.slide_in_left,R.anim.slide_out_right).toBundle();
                                startActivity(i, bndlanimation);
                            }
                        });
                    }

                    // This block runs after the director, country and related sections have had
                    // their visibility set, so for music it overrides those earlier decisions and
                    // hides them.
                    if (mediaType.equals("music")) {
                        musicRecommendText.setText("آیا این موزیک را به دیگران توصیه می کنید؟");
                        aboutTitle.setText("درباره موزیک");
                        directorName.setVisibility(View.GONE);
                        countryLayout.setVisibility(View.GONE);
                        relatedLayout.setVisibility(View.GONE);
                        aboutLayout.setVisibility(View.GONE);
                    }
                    // A view faded to alpha 0 still receives touches, so the loading layout is
                    // also set GONE once the 400 ms fade ends.
                    loadingLayout.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // Failures are ignored, so the loading layout stays visible when the request fails.
            @Override
            public void b(ef.b_2 call, Throwable throwable) {
            }
        });
    }

    /**
     * Sends the admin watch count for animeName, which stays "" unless assigned elsewhere. Success
     * is ignored, and failures are only printed.
     */
    private void sendAdminWatchCount() {
        SubscriptionApi anime1 = RetrofitClient.getRetrofitInstance().b(SubscriptionApi.class);
        anime1.setwatch_count_admin("YOUR_API_KEY", animeName).V(new d_2() {


            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
            }

            @Override
            public void b(ef.b_2 call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The dialog opens only when bandwidthMeter.g() returns non-null. bandwidthMeter must already
     * be assigned before this runs.
     */
    private void showPurchaseDialog(View view) {
        if (bandwidthMeter.g() != null) {
            TrackSelectionDialog.newInstance(1, purchaseItems, bandwidthMeter, DetailsActivity::dismissPurchaseDialog).e2(C(), null);
        }
    }

    /**
     * Dismissing the purchase dialog triggers no action.
     */
    private static void dismissPurchaseDialog(DialogInterface dialog) {

    }

    Timer refreshTimer = new Timer();

    /**
     * Same request pattern as the admin count, but using setwatch_count.
     */
    private void sendWatchCount() {
        SubscriptionApi anime1 = RetrofitClient.getRetrofitInstance().b(SubscriptionApi.class);
        anime1.setwatch_count("YOUR_API_KEY", animeName).V(new d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
            }
            @Override
            public void b(ef.b_2 call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Replaces the reply list for one comment. Old replies and their row views are cleared before
     * the new ones are added, so a reload never mixes two result sets.
     */
    private void loadReplies(String commentId) {
        CommentApi anime1 = RetrofitClient.getRetrofitInstance().b(CommentApi.class);
        anime1.getAllReply("YOUR_API_KEY", commentId).V(new d_2() {

            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                if (response.b() == 200) {
                    replies.clear();
                    dialogCommentsRecycler.removeAllViews();
                    replies.addAll((Collection) response.a());
                    replyAdapter.h();
                    // The label reads as the reply count followed by the Persian word for replies,
                    // for example "12 پاسخ ".
                    statusText.setText(replies.size() + " پاسخ ");

                    // At 100 replies or more, bottomLayout4 is shown. Smaller counts leave its
                    // visibility unchanged.
                    if (replies.size() >= 100)
                        bottomLayout4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable throwable) {
            }
        });
    }

}

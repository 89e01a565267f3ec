package org.dravinor.plus;

import adapters.CastAdapter;
import app.adapters.ClickCallbacks;
import app.adapters.ContentViewModel;
import adapters.GenreAdapter;
import app.adapters.RelatedAdapter;
import adapters.SelectionCallbacks;
import adapters.SliderAdapter;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.dravinor.plus.models.CastCrew;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.models.SubtitleModel;
import org.dravinor.plus.models.home_content.Slider;
import org.dravinor.plus.models.single_details.Cast;
import org.dravinor.plus.models.single_details.Country;
import org.dravinor.plus.models.single_details.Director;
import org.dravinor.plus.models.single_details.Genre;
import org.dravinor.plus.models.single_details.RelatedMovie;
import org.dravinor.plus.models.single_details.SingleDetails;
import org.dravinor.plus.models.single_details.Subtitle;
import org.dravinor.plus.models.single_details.Video;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.SingleDetailsApi;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, SelectionCallbacks.ItemSelectCallback {



    private ImageView posterImage2;
    private TextView ageGroupName;
    private TextView ageGroupDesc;
    private TextView collapseLabel;
    private RecyclerView genresRecycler;
    private TextView descriptionLabelBottom;
    private RecyclerView companyRecycler;
    private CardAdapter relatedAdapter;
    private TextView aboutTitle;
    private TextView runtimeText;
    private TextView releaseText;
    private TextView imdbRatingText;
    private TextView descriptionText;
    private TextView nameText;
    private TextView updateText;
    private TextView musicRecommendText;
    private TextView adsButtonView;
    private TextView adsDetailView;
    private TextView payPriceText;
    private TextView buyButton;
    private ImageView thumbnailImage;
    private ImageView backdropImage;
    private TextView directorName;
    private TextView titleText;
    private TextView label19Text;
    private TextView ratingLabel;
    private LinearLayout genreLayout;
    private LinearLayout countryLayout;
    private LinearLayout runtimeLayout;
    private LinearLayout adLayout;
    private ImageView watermarkImage;
    private ImageView lockButton;
    private LinearLayout aboutLayout;
    private LinearLayout bottomLayout;
    public static RelativeLayout controlsLayout;
    private RelativeLayout paidOverlayLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout2;
    public static RelativeLayout dismissDialogTap;
    private String accessToken;

    static String defaultFlag = "1";


    static String currentCategory;

    static String adsVideoId;
    static String seriesName;

    TextView collectionText;
    LinearLayout relatedLayout;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager countryLayoutManager;
    static String autoPlayFlag = "false";
    private RecyclerView episodesRecycler2;

    public static Timer controlsTimer = new Timer();

    LinearLayout adsLayout;

    static String episodeUrl;
    static String episodeTitle;
    static String lastError = "";

    static String savedUserId = "";
    LinearLayout actorsLayout;
    LinearLayout actorsCastLayout;

    RelativeLayout ageGroupLayout;

    String thumbnailUrl;

    static String mediaType = "";
    ProgressBar loadingBar;

    SliderView imageSlider;

    private GenreAdapter genreAdapter;
    public ContentViewModel adapter;

    private CastAdapter castAdapter;
    private RelatedAdapter countryAdapter;
    TextView commentsTabText;
    int selectedIndex = 0;
    List<CommonModels> serverList = new ArrayList<>();
    private final List<EpiModel> epiModels = new ArrayList<>();
    List<CommonModels> relatedModels = new ArrayList<>();
    List<SubtitleModel> purchaseItems = new ArrayList<>();
    private String title = "";
    private String genreNames = "";
    private String countryNames = "";
    private final List<CastCrew> castCrew2 = new ArrayList<>();
    Timer timer = new Timer();
    String infoText = "";
    String statusText = "";
    boolean isReady = false;



    // Fetches the title's details and fills the screen with them.
    private void loadDetails(String videosId, String description) {


        // The device's ANDROID_ID is sent with the details request.
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        SingleDetailsApi api = RetrofitClient.getRetrofitInstance().b(SingleDetailsApi.class);
        ef.b_2 call = api.getSingleDetails("YOUR_API_KEY", videosId,description, accessToken, android_id);
        call.V(new ef.d_2() {
            @Override
            public void a(ef.b_2 call, ef.c0_2 response) {
                if(response.b()==200) {

                    SingleDetails data = (SingleDetails) response.a();

                    String isPaid = data.getIsPaid();
                    updateAccessState(isPaid);



                    savedUserId = data.getTrailerUrl();

                    thumbnailUrl = data.getThumbnailUrl();
                    // This must run before the GenreAdapter is built further down, which receives
                    // mediaType. mediaType is static, and this method only ever sets it to
                    // "music".
                    if(data.getpublication().equals("2")){
                        mediaType = "music";
                    }
                    // dismissDialogTap and controlsLayout are static, so they refer to whatever
                    // views were last assigned to them.
                    dismissDialogTap.setVisibility(View.GONE);
                    contentLayout2.setVisibility(VISIBLE);

                    adsVideoId = data.getads_id();
                    seriesName = data.getads_detail_text();
                    episodeUrl = data.getads_button_text();
                    episodeTitle = data.getpreview_video_text();
                    // The preview link replaces lastError only when it is non-null and non-empty.
                    // Otherwise the static value from before is kept.
                    if(data.getpreview_video_link()!=null) {
                        if (!data.getpreview_video_link().equals("")) {
                            lastError = data.getpreview_video_link();
                        }
                    }

                    adsButtonView.setText(episodeUrl);

                    // An empty button text hides the whole ad row. The text is still set on the
                    // view beforehand.
                    if(episodeUrl.equals("")){
                        adLayout.setVisibility(GONE);
                    }
                    adsDetailView.setText(seriesName);




                    // Whitespace-only update text is treated as empty, and the label keeps its
                    // current visibility.
                    if(!data.getupdate_text().trim().equals("")){
                        updateText.setVisibility(VISIBLE);
                        updateText.setText(data.getupdate_text());
                    }


                    // Both cast sections are hidden when the cast list is empty. The second check
                    // at the other cast container repeats this test.
                    if(data.getCast().size()==0){
                        actorsLayout.setVisibility(GONE);
                    }



                    // The price line is built from two string resources around the formatted
                    // price.
                    payPriceText.setText(getString(R.string.single_pay_3) + formatPrice(data.gettmn_price()) + getString(R.string.single_pay_4));

                    // autoPlayFlag is static and is also passed to the episode adapter below. Only
                    // the exact string "true" hides the buy button, the paid overlay and the
                    // shared controls layout.
                    autoPlayFlag = data.getuser_bought();
                    if(autoPlayFlag.equals("true")){
                        buyButton.setVisibility(GONE);
                        paidOverlayLayout.setVisibility(GONE);
                        controlsLayout.setVisibility(GONE);
                    }






                    // Cast entries are appended to castCrew2, which castAdapter was given. The
                    // adapter must be notified after the loop so it redraws.
                    for(int i=0;i<data.getCast().size();i++){
                        Cast cast = data.getCast().get(i);
                        CastCrew castCrew = new CastCrew();

                        castCrew.setId(cast.getStarId());
                        castCrew.setName(cast.getName());
                        castCrew.setUrl(cast.getUrl());
                        castCrew.setImageUrl(cast.getImageUrl());
                        castCrew2.add(castCrew);

                    }

                    castAdapter.notifyDataSetChanged();

                    if(data.getCast().size()==0){
                        actorsCastLayout.setVisibility(GONE);
                    }

                    String nameDirector = "";
                    // A single director is shown bare. For several, names are joined with ", ",
                    // with no trailing separator after the last: A, B, C gives "A, B, C". With
                    // none the name stays empty and the line is hidden below.
                    if(data.getDirector().size()==1){
                        nameDirector = data.getDirector().get(0).getName();
                    }else {
                        for (int i = 0; i < data.getDirector().size(); i++) {

                            Director director2 = data.getDirector().get(i);

                            String namei = director2.getName();
                            if (i == 0) {
                                nameDirector = namei + ", ";
                            } else {
                                if (i == data.getDirector().size() - 1) {
                                    nameDirector = nameDirector + namei;
                                } else {
                                    nameDirector = nameDirector + namei + ", ";
                                }
                            }
                        }
                    }

                    directorName.setText("کارگردان : " + nameDirector);
                    if(nameDirector.trim().equals("")){
                        directorName.setVisibility(GONE);
                    }


                    // With no trailer URL, both the bottom layout and the lock button are hidden.
                    // Otherwise both are shown.
                    if(savedUserId==null || savedUserId.equalsIgnoreCase("")){
                        bottomLayout.setVisibility(GONE);
                        lockButton.setVisibility(GONE);
                    }else{
                        bottomLayout.setVisibility(VISIBLE);
                        lockButton.setVisibility(VISIBLE);
                    }


                    title = data.getTitle();
                    titleText.setText(title);

                    // total_view must be a decimal integer string. Otherwise parseInt throws
                    // NumberFormatException, and nothing after this line in the callback runs.
                    int totalViews = Integer.parseInt(data.gettotal_view());
                    label19Text.setText(formatCount(totalViews));


                    // A count of "0" leaves the comments tab with its existing label. Any other
                    // value must parse as an integer.
                    if(!data.getcomments_num().equals("0")){
                        int comments_num = Integer.parseInt(data.getcomments_num());
                        commentsTabText.setText("دیدگاهها (" + formatCount(comments_num)+")");
                    }


                    // Tapping shows the raw total_view string, not the formatted count.
                    adsLayout.setOnClickListener(v -> {
                        MessageDialog messageDialog = new MessageDialog(MyAppClass.getAppContext());
                        messageDialog.show("این فیلم " + data.gettotal_view() + " بار تماشا شده");
                    });


                    nameText.setText(title);
                    runtimeText.setText(data.getRuntime());

                    // An empty runtime hides the genre row as well as the runtime row.
                    if(data.getRuntime().equals("")){
                        runtimeLayout.setVisibility(GONE);
                        genreLayout.setVisibility(GONE);
                    }


                    // The watermark view is hidden unless the flag is exactly "on". The image is
                    // still loaded whenever a link is present.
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

                    currentCategory = data.getPosterUrl();
                    Glide.with(MyAppClass.getAppContext()).load(data.getPosterUrl()).into(posterImage2);
                    Glide.with(MyAppClass.getAppContext()).load(data.getThumbnailUrl()).into(backdropImage);



                    // Genres and countries each get their own horizontal layout manager, because
                    // one manager cannot serve two RecyclerViews.
                    layoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreAdapter(data.getGenre(), DetailsActivity.this, mediaType);
                    genresRecycler.setHasFixedSize(true);
                    genresRecycler.setAdapter(genreAdapter);
                    genresRecycler.setLayoutManager(layoutManager);


                    countryLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    countryAdapter = new RelatedAdapter(data.getCountry(), DetailsActivity.this);
                    companyRecycler.setHasFixedSize(true);
                    companyRecycler.setAdapter(countryAdapter);
                    companyRecycler.setLayoutManager(countryLayoutManager);



                    // The loop works on a copy of the video list. Index i is also used to read
                    // subtitles from data.getVideos(), so both lists must keep the same order.
                    List<Video> videoList = new ArrayList<>(data.getVideos());
                    for(int i=0; i < videoList.size(); i++) {
                        Video model = videoList.get(i);

                        CommonModels model2 = new CommonModels();
                        EpiModel episodeModel = new EpiModel();

                        model2.setTitle(model.getLabel());
                        model2.setId(model.getVideoFileId());
                        model2.setStremURL(model.getFileUrl());
                        model2.setServerType(model.getFileType());
                        model2.setImageUrl(data.getThumbnailUrl());


                        episodeModel.setEpi(model.getLabel());
                        episodeModel.setserial(title);
                        episodeModel.setid(model.getVideoFileId());
                        episodeModel.setStreamURL(model.getFileUrl());
                        episodeModel.setghofl(data.getIsPaid());
                        episodeModel.setServerType(model.getFileType());
                        // Each entry is marked as a movie with bought flags "false" and price "1".
                        // Paid state comes from the title's isPaid value.
                        episodeModel.settbligh("movie");
                        episodeModel.setImageUrl(data.getPosterUrl());
                        episodeModel.setdown(data.getEnableDownload());
                        episodeModel.setuser_bought("false");
                        episodeModel.setuser_bought_series("false");
                        episodeModel.setprice("1");
                        episodeModel.setdescription(description);


                        // Every episode model gets a subtitle list, which is empty when the video
                        // has none. model2 gets a list only when subtitles exist, so its list is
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


                            // Only the first video's subtitles go into purchaseItems. Later videos
                            // keep their subtitles on their own models.
                            if (i == 0) {
                                purchaseItems.addAll(subtitles);
                            }


                            model2.setListSub(subtitles);


                        }
                        episodeModel.setSubtitleList(subtitles);





                        // serverList and epiModels grow together, one entry per video, so the same
                        // index refers to the same file in both.
                        serverList.add(model2);
                        epiModels.add(episodeModel);
                    }


                    episodesRecycler2.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    // The adapter receives the "movie" type, defaultFlag and autoPlayFlag as they
                    // stand after the purchase check above.
                    ClickCallbacks adapter = new ClickCallbacks(DetailsActivity.this, epiModels, "movie", defaultFlag, autoPlayFlag);
                    // The view cache holds up to 100 episode rows.
                    episodesRecycler2.setItemViewCacheSize(100);
                    episodesRecycler2.setAdapter(adapter);
                    episodesRecycler2.j1(0);
                    adapter.setCommentSheetListener(DetailsActivity.this);







                    // Related titles are appended to relatedModels and are always tagged as
                    // "movie". relatedAdapter is notified once the loop finishes.
                    for(int i=0; i < data.getRelatedMovie().size(); i++) {
                        RelatedMovie related = data.getRelatedMovie().get(i);
                        CommonModels model2 = new CommonModels();
                        model2.setTitle(related.getTitle());
                        model2.setImageUrl(related.getThumbnailUrl());
                        model2.setId(related.getVideosId());
                        model2.setVideoType("movie");
                        model2.setIsPaid(related.getIsPaid());
                        model2.setisPersian(related.getisPersian());
                        model2.setimdb(related.getimdbrating());
                        model2.setReleaseDate(related.getRelease());
                        model2.setlast_ep_added(related.getlast_ep_added());
                        relatedModels.add(model2);
                    }

                    //details related
                                if(relatedModels.size()==0){
                                        relatedLayout.setVisibility(View.GONE);
                                    }

                    // Collections get the label "کالکشن". Non-collections keep the existing text.
                    if(data.getis_collection()){
                        collectionText.setText("کالکشن");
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

                    // Country names are joined the same way as genres, with " , " between entries.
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


                    Slider slider = data.getSlider();


                    // An empty slide list hides the slider, but the adapter and animations are
                    // still configured on it.
                    if(slider.getSlideArrayList().size()==0){
                        imageSlider.setVisibility(GONE);
                    }
                    SliderAdapter sliderAdapter = new SliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapter);
                    // Slides advance every 10 seconds.
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.m();
                    imageSlider.setIndicatorAnimation(pb.e_2.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderAdapter.notifyDataSetChanged();


                    //util start for collapse description
                    if(descriptionText.getLineCount()<=3){
                        collapseLabel.setVisibility(GONE);
                        descriptionLabelBottom.setVisibility(GONE);
                    }



                    // An empty age group name leaves the age group row with its current
                    // visibility.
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
                                // The new-task flag is set so the launch also works from the
                                // application context.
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



                    // Music mode must come after the earlier visibility settings. It overrides
                    // them, for example hiding directorName even when a director name was shown,
                    // and hiding relatedLayout even when related items exist.
                    if(mediaType.equals("music")){
                        musicRecommendText.setText("آیا این موزیک را به دیگران توصیه می کنید؟");
                        aboutTitle.setText("درباره موزیک");
                        directorName.setVisibility(GONE);
                        countryLayout.setVisibility(GONE);
                        relatedLayout.setVisibility(GONE);
                        aboutLayout.setVisibility(GONE);
                    }


                    // Fading to alpha 0 alone would keep the loading layout in the hierarchy.
                    // Setting it GONE when the 400 ms fade ends removes it.
                    loadingLayout.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingLayout.setVisibility(GONE);
                        }
                    });

                }

            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
            }
        });
    }

    // Dialog callback that intentionally does nothing.
    private static void onDialogIgnored(DialogInterface dialog) {}

}

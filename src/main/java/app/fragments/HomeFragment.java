/*
 * Builds and refreshes the home screen: a swipe-to-refresh scroll view holding sliders, horizontal
 * rows of genres, categories, countries, trailers, cast and live channels, lists of featured-genre
 * movies and a collection card. onCreateView stores the host MainActivity in a static field.
 * onViewCreated then runs bindViews, which finds the views, wires the click handlers and attaches
 * each adapter to an empty list, and then loadHomeContent, whose Retrofit callback passes the
 * response to bindHomeContent to fill those same lists and notify the adapters. A shimmer
 * placeholder covers the screen while a request runs and fades out after a result or an error.
 * Several views, lists and one adapter are static, so the static methods setBottomMovies,
 * loadUpdates and getTrailers can reach the most recently bound view and its data, and they depend
 * on bindViews having run first.
 */
package app.fragments;

import app.adapters.ChannelAdapter;
import app.adapters.CastAdapter;
import app.adapters.CollectionAdapter;
import app.adapters.ContentAdapter;
import app.adapters.CountryAdapter;
import app.adapters.GenreTitleAdapter;
import app.adapters.ItemAdapter;
import app.adapters.MovieAdapter;
import app.adapters.NotifSlideAdapter;
import app.adapters.SecondSlideAdapter;
import app.adapters.SlideAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dravinor.plus.ActorsListActivity;
import org.dravinor.plus.CollectionActivity;
import org.dravinor.plus.GenreActivity;
import org.dravinor.plus.ItemMovieActivity;
import org.dravinor.plus.LiveTvActivity;
import org.dravinor.plus.MainActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.SubscriptionActivity;
import org.dravinor.plus.models.CastCrew;
import org.dravinor.plus.models.Collection;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.GenreModel;
import org.dravinor.plus.models.Movie;
import org.dravinor.plus.models.home_content.FeaturesGenreAndMovie;
import org.dravinor.plus.models.home_content.HomeContent;
import org.dravinor.plus.models.home_content.Slide;
import org.dravinor.plus.models.home_content.Slider;
import org.dravinor.plus.models.home_content.Video;
import org.dravinor.plus.nav_fragments.CountryFragment;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.network.apis.HomeContentApi;
import org.dravinor.plus.network.model.Channel;
import org.dravinor.plus.utils.DataManager;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.UpdateItem;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.AccessChecker;

public class HomeFragment extends Fragment {
    private RecyclerView trailerRv ,showGenreRv, categoryRv, countryRv , liveTvTextRv, byGenreRv, byGenreCategoryRv, byGenre2Rv, castRv;
    private MovieAdapter topMovieAdapter;

    private RelativeLayout countryLayout, liveTvLayout;
    private TextView moreCountriesButton;
    private TextView moreCastButton, noItemText;
    private TextView moreLiveTvButton;
    /**
     * These view references are static so static methods such as loadUpdates can reach them; each
     * call to bindViews overwrites them, so they always refer to the most recently bound layout.
     */
    static TextView collectionName;
    static TextView allCollectionButton;
    static TextView collectionDesc;
    static TextView seeCollectionButton;
    static TextView unreadMessagesText;
    static LinearLayout movieUpdatesLayout;
    /**
     * Static so that setBottomMovies can notify it; it stays null until the first bindViews call
     * creates it.
     */
    private static MovieAdapter bottomMovieAdapter;
    /**
     * Static and handed out by getTrailers, so it lives longer than any single fragment instance;
     * this is why bindHomeContent clears it before refilling it.
     */
    private static List trailerList = new ArrayList<>();
    /**
     * Static list behind bottomMovieAdapter, filled either by setBottomMovies or by
     * bindHomeContent with the sixth featured genre.
     */
    private static List bottomMovieList = new ArrayList<>();
    private ItemAdapter categoryAdapter, genreAdapter;
    private CountryAdapter countryAdapter;
    private CastAdapter castAdapter;
    private ContentAdapter trailerAdapter;
    private ChannelAdapter liveTvAdapter;
    private GenreTitleAdapter genreTitleAdapter;
    /**
     * Each list below is passed to its adapter in bindViews; later code only clears or appends to
     * them, and reassigning one would leave its adapter drawing the old instance.
     */
    private ArrayList homeItems = new ArrayList();
    private List featuredList = new ArrayList<>();
    private List extraList = new ArrayList();
    private List countryList = new ArrayList<>();
    private List genreList = new ArrayList<>();
    private List categoryList = new ArrayList<>();
    private List castList = new ArrayList<>();
    private List liveTvList = new ArrayList<>();
    private List genreTitleList = new ArrayList<>();
    private List topMovieList = new ArrayList<>();
    /**
     * Set in onCreateView and used as the context by the static loadUpdates and by several
     * adapters and intents.
     */
    private static MainActivity mainActivity;
    private RelativeLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private View slider1Layout,slider2Layout;
    boolean isLoading = false;
    ArrayList pendingList = new ArrayList();
    /**
     * Set to true by loadUpdates when the unread count is positive; nothing in this class sets it
     * back to false, and onMovieUpdatesClick only opens the panel while it is true.
     */
    static boolean hasUpdates = false;
    RelativeLayout notifLayout, collectionLayout;
    ImageView movieUpdatesButton, collectionImage;
    private ImageView updateButton;
    /**
     * The last body received with code 200; it stays null until then, and also stays null if that
     * body is empty.
     */
    private HomeContent homeContent = null;
    CardSliderViewPager homeViewPager;
    CardSliderIndicator viewPagerIndicator;
    SliderView notifSlider, secondSlider;
    RelativeLayout shimmerLayout;
    ImageView  sliderLeftButton, sliderRightButton;
    LinearLayout updateLayout;
    CollectionAdapter collectionAdapter;
    RecyclerView collectionRv;
    List collectionVideos = new ArrayList();
    /**
     * Replaces the contents of the shared list in place with clear and addAll, so the adapter's
     * reference stays valid, then redraws; it needs bindViews to have created bottomMovieAdapter
     * first.
     */
    public static void setBottomMovies(List list){
        bottomMovieList.clear();
        bottomMovieList.addAll(list);
        bottomMovieAdapter.notifyDataSetChanged();
    }


    /**
     * Asks FavouriteApi for the user's followed titles with their dates, turns each one into an
     * UpdateItem and lets DataManager.countUpdates count the unread ones; a positive count shows
     * the updates button and a numeric badge.
     */
    public static void loadUpdates(){
        // unreadMessagesText is only assigned in bindViews, so a call made before any view is
        // bound does nothing.
        if (unreadMessagesText == null) {
            return;
        }

        // The badge is hidden up front, so it stays hidden after a non-200 response or a failure
        // and appears only when the count is positive.
        unreadMessagesText.setVisibility(View.GONE);
        FavouriteApi favouriteApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        // The user id comes from PreferenceStore under USER_COLUMN_USER_ID; Retrofit on Android
        // delivers these callbacks on the main thread, which is why the views can be changed
        // inside them.
        favouriteApi.getfollowed_lits_dates("YOUR_API_KEY",new PreferenceStore(mainActivity).getString("USER_COLUMN_USER_ID")).enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                if (response.code()==200){
                    List dateList = new ArrayList<UpdateItem>();
                    // Each movie's date_time text goes through parseDate, which returns null when
                    // the text does not match yyyy-MM-dd HH:mm:ss, and that null is stored in the
                    // UpdateItem unchanged.
                    for(int i =0; i<response.body().size(); i++){
                        UpdateItem updateItem = new UpdateItem();

                        updateItem.setDate(parseDate(response.body().get(i).getdate_time()));
                        updateItem.setVideosId(response.body().get(i).getVideosId());
                        dateList.add(updateItem);

                    }
                    // Only the sign and value of the count are used here: for example, a count of
                    // 3 shows the layout and puts the text "3" in the badge, while 0 leaves both
                    // hidden.
                    int count = DataManager.countUpdates(mainActivity,dateList);
                    if(count>0){
                        hasUpdates = true;
                        movieUpdatesLayout.setVisibility(View.VISIBLE);
                        unreadMessagesText.setVisibility(View.VISIBLE);
                        unreadMessagesText.setText(String.valueOf(count));
                    }
                }
            }

            // Network failures are ignored, and the badge stays hidden from the earlier
            // setVisibility call.
            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
            }
        });
    }

    /**
     * Starts the home-content request and, when the LOGGED preference is set, the updates request,
     * without waiting for the first one to finish; the results reach the views only through the
     * callbacks.
     */
    private void loadHomeContent(){
        // The alpha is reset because each earlier fade leaves the shimmer at alpha 0, where making
        // it VISIBLE alone would still show nothing.
        shimmerLayout.setAlpha(1.0f);
        shimmerLayout.setVisibility(View.VISIBLE);
        HomeContentApi homeContentApi = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        homeContentApi.getHomeContent("YOUR_API_KEY").enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                // Only code 200 is treated as success; any other code, including another 2xx such
                // as 204, takes the error branch.
                if (response.code() ==200){
                    homeContent = response.body();
                    if (homeContent != null) {
                        // Every loaded content object is given the id 1.
                        homeContent.setHomeContentId(1);
                    }
                    // bindHomeContent runs first, and the visibility changes after it then set the
                    // final state of the success path.
                    bindHomeContent();
                    coordinatorLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // The fade takes 600 ms, and the listener sets GONE at the end so the
                    // transparent shimmer no longer takes up layout space.
                    shimmerLayout.animate().alpha(0.0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            });
                }

            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                shimmerLayout.animate().alpha(0.0f)
                        .setDuration(600)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shimmerLayout.setVisibility(View.GONE);
                            }
                        });
                scrollView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
        // The updates request is only sent for a logged-in user and runs at the same time as the
        // home-content request.
        if (new PreferenceStore(mainActivity).getBoolean("LOGGED")){
            loadUpdates();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v,savedInstanceState);
        bindViews(v);
        loadHomeContent();
    }

    /**
     * Returns the same shared static instance that bindHomeContent refills, so a caller that keeps
     * the reference sees later reloads.
     */
    public static List getTrailers(){
        if(trailerList!=null) {
            return trailerList;
        }else{
            return null;
        }
    }

    /**
     * Finds every view, wires the click handlers, sets the subscription label and the update
     * banner, and attaches each RecyclerView to its adapter and backing list; the lists are still
     * empty at this point.
     */
    private void bindViews(View view){
        collectionRv = view.findViewById(R.id.recyclerView_collection);
        collectionImage = view.findViewById(R.id.collection_img);
        collectionName = view.findViewById(R.id.collection_name);
        allCollectionButton = view.findViewById(R.id.all_collection);
        collectionLayout = view.findViewById(R.id.collection_layout);
        collectionDesc = view.findViewById(R.id.collection_desc);
        seeCollectionButton = view.findViewById(R.id.see_collection);
        unreadMessagesText = view.findViewById(R.id.unread_messages);
        movieUpdatesButton = view.findViewById(R.id.movie_updates_btn);
        movieUpdatesLayout = view.findViewById(R.id.movie_updates);
        updateButton = view.findViewById(R.id.update_btn);
        notifLayout = view.findViewById(R.id.show_notif);
        updateLayout = view.findViewById(R.id.update_layout);
        moreCountriesButton = view.findViewById(R.id.more_countrys);
        moreCastButton = view.findViewById(R.id.more_cast);
        moreLiveTvButton = view.findViewById(R.id.more_livetv);
        shimmerLayout = view.findViewById(R.id.shimmer);
        noItemText = view.findViewById(R.id.tv_noitem);
        coordinatorLayout = view.findViewById(R.id.coordinator_lyt);
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        scrollView = view.findViewById(R.id.scrollView);
        slider1Layout = view.findViewById(R.id.slider_layout);
        slider2Layout = view.findViewById(R.id.slider_layout2);
        countryRv = view.findViewById(R.id.country_rv);
        castRv = view.findViewById(R.id.cast_rv);
        trailerRv = view.findViewById(R.id.trailer_rv);
        categoryRv = view.findViewById(R.id.category_rv);
        showGenreRv = view.findViewById(R.id.recyclerView_show_genre);
        byGenreCategoryRv = view.findViewById(R.id.recyclerView_by_genre_category);
        liveTvTextRv = view.findViewById(R.id.livetv_text_rv);
        countryLayout = view.findViewById(R.id.country_layout);
        liveTvLayout = view.findViewById(R.id.livetv_layout);
        homeViewPager = view.findViewById(R.id.c_viewPager_home);
        viewPagerIndicator = view.findViewById(R.id.c_indicator);
        notifSlider = view.findViewById(R.id.home_notif_slider);
        sliderLeftButton = view.findViewById(R.id.notif_slider_left);
        sliderRightButton = view.findViewById(R.id.notif_slider_right);
        secondSlider = view.findViewById(R.id.imageSlider2);
        // The notification slider is moved by hand with these two arrow buttons.
        sliderLeftButton.setOnClickListener(v -> { onSliderLeftClick(v); });
        sliderRightButton.setOnClickListener(v -> { onSliderRightClick(v); });
        // A section is shown only when the Hawk value is the string "true"; any other value leaves
        // the section at its layout's default visibility.
        if (Hawk.get("COUNTRY_VISIBLE").equals("true")){
            countryLayout.setVisibility(View.VISIBLE);
        }
        if (Hawk.get("LIVETV_VISIBLE").equals("true")){
            liveTvLayout.setVisibility(View.VISIBLE);
        }
        TextView subscribeDate = view.findViewById(R.id.subscribe_date);
        subscribeDate.setOnClickListener(v -> { onSubscribeClick(v); });
        view.findViewById(R.id.telegram_btn).setOnClickListener(v -> { onTelegramClick(v); });
        view.findViewById(R.id.movie_updates_btn).setOnClickListener(v -> { onMovieUpdatesClick(v); });
        view.findViewById(R.id.close_notif).setOnClickListener(v -> { onCloseNotifClick(v); });
        // Opens the full collection list with a slide-in animation passed as activity options.
        allCollectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle options = ActivityOptions.makeCustomAnimation(requireContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent, options);
            }
        });
        view.findViewById(R.id.genre_more_btn).setOnClickListener(v -> { onGenreMoreClick(v); });
        view.findViewById(R.id.see_updates).setOnClickListener(v -> { onSeeUpdatesClick(v); });
        view.findViewById(R.id.instagram_btn).setOnClickListener(v -> { onInstagramClick(v); });
        moreLiveTvButton.setOnClickListener(v -> { onLiveTvMoreClick(v); });
        PreferenceStore ps = new PreferenceStore(requireContext());
        // The banner appears when the version code stored in preferences is higher than the
        // installed one; see isUpdateAvailable.
        if (isUpdateAvailable(ps.getString("VERSION_CODE"))){
            updateLayout.setVisibility(View.VISIBLE);
        }
        updateButton.setOnClickListener(v -> { onUpdateClick(v); });
        moreCountriesButton.setOnClickListener(v -> { onCountryMoreClick(v); });
        moreCastButton.setOnClickListener(v -> { onCastMoreClick(v); });
        CharSequence SubName;
        // The subscription label depends on two checks: the LOGGED preference and the result of
        // AccessChecker.checkAccess.
        boolean isLoggedIn = AccessChecker.checkAccess((Activity) requireContext());
        if (ps.getBoolean("LOGGED")){
            if(isLoggedIn){
                String subsDate = ps.getString("SUBS_COLUMN_EXPIRE_DATE");
                Date date1 = null;
                // The expiry is stored as dd-MM-yyyy, so it parses to midnight at the start of
                // that day in the default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    date1 = dateFormat.parse(subsDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = Calendar.getInstance().getTime();
                // For example, an expiry midnight 2.5 days from now gives a diff of 2.5 days in
                // milliseconds, floorDiv returns 2, and the label shows 3 days.
                long diff = date1.getTime() - date2.getTime();
                // Whole days are rounded down and one is added, so an expiry date of today gives 0
                // (the last day) and tomorrow gives 1.
                long differenceDates = Math.floorDiv(diff, TimeUnit.DAYS.toMillis(1)) + 1;

                // A value of 0 selects the fixed last-day label.
                if (differenceDates == 0) {
                    SubName = "روز پایان اشتراک";
                } else if (differenceDates > 1200) {
                    // a very long remaining period is shown as unlimited
                    SubName = "اشتراک نامحدود";
                } else {
                    // Any other value is shown as a number of days inside the label, for example
                    // 30 shows 30.
                    SubName = "اشتراک : " + differenceDates + " روز";
                }
            }else {
                // A user who is logged in but fails the access check gets the no-subscription
                // label.
                SubName = "بدون اشتراک";
            }
        } else {
            // For a guest, the updates button area is hidden and the label shows the app name.
            view.findViewById(R.id.movie_updates).setVisibility(View.GONE);
            SubName=getResources().getText(R.string.app_name);
        }
        subscribeDate.setText(SubName);
        // The horizontal rows disable nested scrolling so that the NestedScrollView scrolls the
        // whole page as one.
        liveTvTextRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        liveTvTextRv.setHasFixedSize(true);
        liveTvTextRv.setNestedScrollingEnabled(false);
        // The adapter is bound to liveTvList while it is still empty; bindHomeContent fills it
        // later and calls notifyDataSetChanged.
        liveTvAdapter = new ChannelAdapter(getActivity(),liveTvList,"home");
        liveTvTextRv.setAdapter(liveTvAdapter);
        countryRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        countryRv.setHasFixedSize(true);
        countryRv.setNestedScrollingEnabled(false);
        countryAdapter = new CountryAdapter(getActivity(),countryList,"home");
        countryRv.setAdapter(countryAdapter);
        trailerRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        trailerRv.setHasFixedSize(true);
        trailerRv.setNestedScrollingEnabled(false);
        trailerAdapter = new ContentAdapter(getActivity(), trailerList,"home");
        trailerRv.setAdapter(trailerAdapter);
        categoryRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        categoryRv.setHasFixedSize(true);
        categoryRv.setNestedScrollingEnabled(false);
        // The category and genre rows share ItemAdapter and differ only in the list and mode
        // strings passed to it.
        categoryAdapter = new ItemAdapter(mainActivity, categoryList,"category","home","movie");
        categoryRv.setAdapter(categoryAdapter);
        showGenreRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        showGenreRv.setHasFixedSize(true);
        showGenreRv.setNestedScrollingEnabled(false);
        genreAdapter = new ItemAdapter(mainActivity, genreList, "genre", "home2", "movie");
        showGenreRv.setAdapter(genreAdapter);
        castRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        castRv.setHasFixedSize(true);
        castRv.setNestedScrollingEnabled(false);
        castAdapter = new CastAdapter(getActivity(), castList, "home");
        castRv.setAdapter(castAdapter);
        // Up to 25 off-screen item views are kept ready, so they can be shown again without being
        // rebound.
        byGenreCategoryRv.setItemViewCacheSize(25);
        byGenreCategoryRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        byGenreCategoryRv.setHasFixedSize(true);
        byGenreCategoryRv.setNestedScrollingEnabled(false);
        genreTitleAdapter = new GenreTitleAdapter(mainActivity,genreTitleList,"genretitle","genretitle");
        byGenreCategoryRv.setAdapter(genreTitleAdapter);
        // A vertical list that shows bottomMovieList, which holds at most the sixth featured genre
        // after a load.
        byGenreRv = view.findViewById(R.id.recyclerView_by_genre);
        byGenreRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        byGenreRv.setHasFixedSize(true);
        byGenreRv.setNestedScrollingEnabled(false);
        bottomMovieAdapter = new MovieAdapter(requireContext(), bottomMovieList,"bottom","movie");
        byGenreRv.setAdapter(bottomMovieAdapter);
        byGenre2Rv = view.findViewById(R.id.recyclerView_by_genre2);
        byGenre2Rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        byGenre2Rv.setHasFixedSize(true);
        byGenre2Rv.setNestedScrollingEnabled(false);
        // A vertical list that shows topMovieList, which holds the first five featured genres.
        topMovieAdapter = new MovieAdapter(requireContext(), topMovieList,"top","movie");
        byGenre2Rv.setAdapter(topMovieAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing the child views and clearing every backing list is required because
                // bindHomeContent only appends, so reloading without this would duplicate every
                // row.
                byGenreRv.removeAllViews();
                trailerRv.removeAllViews();
                byGenreCategoryRv.removeAllViews();
                countryRv.removeAllViews();
                showGenreRv.removeAllViews();
                collectionRv.removeAllViews();
                categoryRv.removeAllViews();
                countryList.clear();
                trailerList.clear();
                categoryList.clear();
                castList.clear();
                genreList.clear();
                liveTvList.clear();
                featuredList.clear();
                extraList.clear();
                homeItems.clear();
                collectionVideos.clear();
                bottomMovieList.clear();
                genreTitleList.clear();
                topMovieList.clear();
                // A reload is only attempted when NetworkChecker reports a connection; otherwise
                // the no-internet text is shown in the error container.
                if (new NetworkChecker(requireContext()).isConnected()) {
                    loadHomeContent();
                }else{
                    noItemText.setText(getString(R.string.no_internet));
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmerLayout.animate().alpha(0.0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
    }

    /**
     * Compares the stored version code with the installed app's versionCode; for example, a stored
     * "42" against an installed 40 returns true, and equal values return false.
     */
    private boolean isUpdateAvailable(String storedVersionCode) {
        int versionCode;
        try {
            // If the package cannot be found, the installed version is taken as 1.
            PackageManager packageManager = requireContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(requireContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 1;
        }
        // The stored value must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException for anything else.
        return Integer.parseInt(storedVersionCode) > versionCode;
    }

    private void onSliderLeftClick(View v){
        // Moves the notification slider back one position; the right button calls
        // slideToNextPosition to move it forward.
        notifSlider.slideToPreviousPosition();
    }

    private void onSliderRightClick(View v){
        notifSlider.slideToNextPosition();
    }

    /**
     * Opens the UPDATE_LINK stored in Hawk with ACTION_VIEW, so any app that handles that URI can
     * open it.
     */
    private void onUpdateClick(View v){
        String updateLink = Hawk.get("UPDATE_LINK");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
        startActivity(intent);
    }

    private void onCountryMoreClick(View v){
        Intent myIntent = new Intent(requireContext(), CountryFragment.class);
        myIntent.putExtra("title","");
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Opens the cast list with a fixed title extra and the slide transition.
     */
    private void onCastMoreClick(View v){
        Intent myIntent = new Intent(requireContext(), ActorsListActivity.class);
        myIntent.putExtra("title", "بازیگران و سایر عوامل");
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Does nothing for guests; only a logged-in user is sent to SubscriptionActivity.
     */
    private void onSubscribeClick(View v){
        PreferenceStore ps = new PreferenceStore(requireContext());
        if(ps.getBoolean("LOGGED")) {
            Intent intent = new Intent(requireContext(), SubscriptionActivity.class);
            // CLEAR_TOP brings an existing SubscriptionActivity in the task to the front and
            // closes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle options =
                    ActivityOptions.makeCustomAnimation(requireContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            requireContext().startActivity(intent, options);
        }
    }

    private void onTelegramClick(View v){
        String user = "example_channel";
        Uri uri = Uri.parse("tg://resolve?domain=" + user);
        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(telegramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/" + user)));
        }
    }

    /**
     * The panel only opens after loadUpdates has found at least one unread update.
     */
    private void onMovieUpdatesClick(View v){
        if (hasUpdates){
            notifLayout.setVisibility(View.VISIBLE);
            notifLayout.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in));
        }
    }

    private void onCloseNotifClick(View v){
        notifLayout.setVisibility(View.GONE);
    }

    private void onGenreMoreClick(View v){
        Intent myIntent = new Intent(requireContext(), GenreActivity.class);
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Closes the panel and switches the host activity to its feed tab.
     */
    private void onSeeUpdatesClick(View v){
        notifLayout.setVisibility(View.GONE);
        mainActivity.showFeedTab();
    }

    /**
     * The first intent is limited to the Instagram app package; if that app is missing, the same
     * URL is opened without a package so another handler, such as a browser, can open it.
     */
    private void onInstagramClick(View v){
        Uri uri = Uri.parse("http://instagram.com/_u/");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/")));
        }
    }

    /**
     * Opens the live TV list with an empty title extra and the slide transition.
     */
    private void onLiveTvMoreClick(View v){
        Intent myIntent = new Intent(requireContext(), LiveTvActivity.class);
        myIntent.putExtra("title","");
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Copies homeContent into the lists that bindViews attached to the adapters, sizes and fills
     * the three sliders, shows or hides the collection card, and finally fades out the shimmer.
     */
    private void bindHomeContent(){
        // With no content, the refresh layout is hidden and the shimmer stays on screen, and none
        // of the lists are changed.
        if(homeContent==null){
            swipeRefreshLayout.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);

        View view;
        int sliderWidth;
        int sliderHeight;
        // In landscape, both sliders take 80% of the display width, and the height is the width
        // divided by 1.7.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics metrics = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float width = (float)(metrics.widthPixels*0.8);
            sliderWidth = (int) width;
            slider1Layout.getLayoutParams().width=sliderWidth;
            slider2Layout.getLayoutParams().width=sliderWidth;
            // For example, a 2400 px wide display gives a width of 1920 and a height of 1920 / 1.7
            // = 1129.4, truncated to 1129.
            sliderHeight = (int)(float)(width/1.7);
            slider1Layout.getLayoutParams().height=sliderHeight;
            view = slider2Layout;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // In portrait the full width is used, for example 1080 px gives 1080 / 1.7 = 635; only
            // slider2Layout gets this height, and slider1Layout keeps its layout height.
            sliderWidth=metrics.widthPixels;
            view = slider2Layout;
            sliderHeight = (int)(float)(sliderWidth/1.7);
        }
        view.getLayoutParams().height=sliderHeight;
        Slider sliderObject = homeContent.getSlider();

        // A slider type of "disable", in any letter case, hides the main slider, but its adapter
        // is still set below.
        if(sliderObject.getSliderType().equalsIgnoreCase("disable")){
            slider1Layout.setVisibility(View.GONE);
        }
        SlideAdapter slideAdapter = new SlideAdapter(sliderObject.getSlideArrayList(), "movie", mainActivity);
        homeViewPager.setAdapter(slideAdapter);
        slideAdapter.notifyDataSetChanged();
        // The notification slider gets its adapter and transition here, but no auto-cycling; it
        // moves only through the arrow buttons.
        Slider notifSliderObject = homeContent.getnotification();
        NotifSlideAdapter notifSlideAdapter = new NotifSlideAdapter(notifSliderObject.getSlideArrayList(), mainActivity);
        notifSlider.setSliderAdapter(notifSlideAdapter);
        notifSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION );
        notifSlideAdapter.notifyDataSetChanged();
        Slider secondSliderObject = homeContent.getslidersecond();
        // An empty second slider is hidden; when it has slides, it cycles on its own every 10
        // seconds.
        if(secondSliderObject.getSlideArrayList().size() == 0){
            slider2Layout.setVisibility(View.GONE);
        }
        SecondSlideAdapter secondSlideAdapter = new SecondSlideAdapter(secondSliderObject.getSlideArrayList());
        secondSlider.setSliderAdapter(secondSlideAdapter);
        secondSlider.setScrollTimeInSec(10);
        secondSlider.startAutoCycle();
        secondSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION );
        secondSlideAdapter.notifyDataSetChanged();

        for(int i=0 ; i<homeContent.getAllGenre().size() ; i++){
            CommonModels commonModels = new CommonModels();
            commonModels.setId(homeContent.getAllGenre().get(i).getGenreId());
            commonModels.setTitle(homeContent.getAllGenre().get(i).getName());
            commonModels.setImageUrl(homeContent.getAllGenre().get(i).getImageUrl());
            commonModels.setBrief(homeContent.getAllGenre().get(i).getDescription());
        }

        // Each genre becomes a CommonModels with its id, name, image and description for the genre
        // row.
        for(int i=0 ; i<homeContent.getAllGenre().size() ; i++){
            CommonModels commonModels = new CommonModels();
            commonModels.setId(homeContent.getAllGenre().get(i).getGenreId());
            commonModels.setTitle(homeContent.getAllGenre().get(i).getName());
            commonModels.setImageUrl(homeContent.getAllGenre().get(i).getImageUrl());
            commonModels.setBrief(homeContent.getAllGenre().get(i).getDescription());
            genreList.add(commonModels);
        }
        genreAdapter.notifyDataSetChanged();

        // Categories use the same fields as genres and feed the category row.
        for(int i=0 ; i<homeContent.getall_category().size() ; i++){
            CommonModels commonModels = new CommonModels();
            commonModels.setId(homeContent.getall_category().get(i).getGenreId());
            commonModels.setTitle(homeContent.getall_category().get(i).getName());
            commonModels.setImageUrl(homeContent.getall_category().get(i).getImageUrl());
            commonModels.setBrief(homeContent.getall_category().get(i).getDescription());
            categoryList.add(commonModels);
        }
        categoryAdapter.notifyDataSetChanged();

        // Countries carry only an id, a name and an image.
        for(int i=0 ; i<homeContent.getAllCountry().size() ; i++){
            CommonModels commonModels = new CommonModels();
            commonModels.setId(homeContent.getAllCountry().get(i).getCountryId());
            commonModels.setTitle(homeContent.getAllCountry().get(i).getName());
            commonModels.setImageUrl(homeContent.getAllCountry().get(i).getImageUrl());
            countryList.add(commonModels);
        }
        countryAdapter.notifyDataSetChanged();

        // The static list may still hold a previous instance's trailers, so it is emptied before
        // refilling.
        trailerList.clear();
        // Slide fields are stored in CommonModels fields with other names: the action type goes
        // into the video type, the button text into the release date, the action id into the file
        // size and the action URL into the poster URL. Code that reads trailerList must read them
        // from there.
        for(int i=0 ; i<homeContent.gettrailer().getSlideArrayList().size() ; i++){
            CommonModels commonModels = new CommonModels();
            Slide slide = homeContent.gettrailer().getSlideArrayList().get(i);
            commonModels.setId(slide.getId());
            commonModels.setTitle(slide.getTitle());
            commonModels.setImageUrl(slide.getImageLink());
            commonModels.setdescription(slide.getDescription());
            commonModels.setVideoType(slide.getActionType());
            commonModels.setReleaseDate(slide.getActionBtnText());
            commonModels.setFileSize(slide.getActionId());
            commonModels.setPosterUrl(slide.getActionUrl());
            trailerList.add(commonModels);
        }
        trailerAdapter.notifyDataSetChanged();

        // Popular stars become CastCrew entries with an id, a name and an image.
        for(int i=0; i<homeContent.getPopularStarsList().size(); i ++){
            CastCrew castCrew = new CastCrew();
            castCrew.setId(homeContent.getPopularStarsList().get(i).getStartId());
            castCrew.setName(homeContent.getPopularStarsList().get(i).getStarName());
            castCrew.setImageUrl(homeContent.getPopularStarsList().get(i).getImageUrl());
            castList.add(castCrew);
        }
        castAdapter.notifyDataSetChanged();
        // Featured channels are copied into Channel objects with their stream source and URL for
        // the live TV row.
        for(int i = 0; i<homeContent.getFeaturedTvChannel().size(); i++){
            Channel channel = new Channel();
            channel.setLiveTvId(homeContent.getFeaturedTvChannel().get(i).getLiveTvId());
            channel.setTvName(homeContent.getFeaturedTvChannel().get(i).getTvName());
            channel.setThumbnailUrl(homeContent.getFeaturedTvChannel().get(i).getThumbnailUrl());
            channel.setStreamFrom(homeContent.getFeaturedTvChannel().get(i).getStreamFrom());
            channel.setStreamUrl(homeContent.getFeaturedTvChannel().get(i).getStreamUrl());
            liveTvList.add(channel);
        }

        liveTvAdapter.notifyDataSetChanged();
        // the first five featured genres fill the top list, the rest the genre title list
        for(int i=0; i<5 && i<homeContent.getFeaturesGenreAndMovie().size(); i++){
            GenreModel genreModel = new GenreModel();
            FeaturesGenreAndMovie featuredGenre = homeContent.getFeaturesGenreAndMovie().get(i);
            genreModel.setName(featuredGenre.getName());
            genreModel.setId(featuredGenre.getGenreId());
            genreModel.setimage(featuredGenre.getimage_url());
            genreModel.setdescription(featuredGenre.getDescription());
            List children = new ArrayList<CommonModels>();
            for(int k=0; k<featuredGenre.getVideos().size(); k++){
                Video video = featuredGenre.getVideos().get(k);
                CommonModels commonModels = new CommonModels();
                commonModels.setId(video.getVideosId());
                commonModels.setTitle(video.getTitle());
                commonModels.setIsPaid(video.getIsPaid());
                // Only the exact string "0" marks a movie; any other value is stored as tvseries.
                if(video.getIsTvseries().equals("0")){
                    commonModels.setVideoType("movie");
                }else{
                    commonModels.setVideoType("tvseries");
                }
                commonModels.setReleaseDate(video.getRelease());
                commonModels.setimdb(video.getimdbrating());
                commonModels.setslug(video.getSlug());
                commonModels.setQuality(video.getVideoQuality());
                commonModels.setImageUrl(video.getThumbnailUrl());
                commonModels.setPosterUrl(video.getPosterUrl());
                commonModels.setruntime(video.getRuntime());
                commonModels.settotal_view(video.gettotal_view());
                commonModels.setisPersian(video.getisPersian());
                commonModels.setlast_ep_added(video.getlast_ep_added());
                commonModels.setdescription(video.getDescription());
                children.add(commonModels);
            }
            genreModel.setList(children);
            topMovieList.add(genreModel);
            // The adapter is notified after each added genre, not once at the end of the loop.
            topMovieAdapter.notifyDataSetChanged();
        }
        // Genres from index 5 onward fill the genre title row; for example, 8 featured genres put
        // indices 5, 6 and 7 here.
        for(int i=5; i<homeContent.getFeaturesGenreAndMovie().size(); i++){
            GenreModel genreModel = new GenreModel();
            FeaturesGenreAndMovie featuredGenre = homeContent.getFeaturesGenreAndMovie().get(i);
            genreModel.setName(featuredGenre.getName());
            genreModel.setId(featuredGenre.getGenreId());
            genreModel.setimage(featuredGenre.getimage_url());
            genreModel.setdescription(featuredGenre.getDescription());
            List children = new ArrayList<CommonModels>();
            for(int k=0; k<featuredGenre.getVideos().size(); k++){
                Video video = featuredGenre.getVideos().get(k);
                CommonModels commonModels = new CommonModels();
                commonModels.setId(video.getVideosId());
                commonModels.setTitle(video.getTitle());
                commonModels.setIsPaid(video.getIsPaid());
                if(video.getIsTvseries().equals("0")){
                    commonModels.setVideoType("movie");
                }else{
                    commonModels.setVideoType("tvseries");
                }
                commonModels.setReleaseDate(video.getRelease());
                commonModels.setimdb(video.getimdbrating());
                commonModels.setslug(video.getSlug());
                commonModels.setQuality(video.getVideoQuality());
                commonModels.setImageUrl(video.getThumbnailUrl());
                commonModels.setPosterUrl(video.getPosterUrl());
                commonModels.setruntime(video.getRuntime());
                commonModels.settotal_view(video.gettotal_view());
                commonModels.setisPersian(video.getisPersian());
                commonModels.setlast_ep_added(video.getlast_ep_added());
                commonModels.setdescription(video.getDescription());
                commonModels.setruntime(video.getRuntime());
                children.add(commonModels);
            }
            genreModel.setList(children);
            genreTitleList.add(genreModel);
            genreTitleAdapter.notifyDataSetChanged();
        }
        // Only the sixth featured genre, at index 5, also replaces the contents of
        // bottomMovieList; with five or fewer genres, that list keeps whatever it already held.
        if(homeContent.getFeaturesGenreAndMovie().size()>5){
            bottomMovieList.clear();
            GenreModel genreModel = new GenreModel();
            final FeaturesGenreAndMovie featuredGenre = homeContent.getFeaturesGenreAndMovie().get(5);
            genreModel.setName(featuredGenre.getName());
            genreModel.setId(featuredGenre.getGenreId());
            genreModel.setimage(featuredGenre.getimage_url());
            genreModel.setdescription(featuredGenre.getDescription());
            List children = new ArrayList<CommonModels>();
            for(int k=0; k<featuredGenre.getVideos().size(); k++){
                Video video = featuredGenre.getVideos().get(k);
                CommonModels commonModels = new CommonModels();
                commonModels.setId(video.getVideosId());
                commonModels.setTitle(video.getTitle());
                commonModels.setIsPaid(video.getIsPaid());
                if(video.getIsTvseries().equals("0")){
                    commonModels.setVideoType("movie");
                }else{
                    commonModels.setVideoType("tvseries");
                }
                commonModels.setReleaseDate(video.getRelease());
                commonModels.setimdb(video.getimdbrating());
                commonModels.setslug(video.getSlug());
                commonModels.setQuality(video.getVideoQuality());
                commonModels.setImageUrl(video.getThumbnailUrl());
                commonModels.setPosterUrl(video.getPosterUrl());
                commonModels.setruntime(video.getRuntime());
                commonModels.settotal_view(video.gettotal_view());
                commonModels.setisPersian(video.getisPersian());
                commonModels.setlast_ep_added(video.getlast_ep_added());
                commonModels.setdescription(video.getDescription());
                commonModels.setruntime(video.getRuntime());
                children.add(commonModels);
            }
            genreModel.setList(children);
            bottomMovieList.add(genreModel);
            bottomMovieAdapter.notifyDataSetChanged();
        }
        // The collection card is shown only when the response includes a collection.
        if(homeContent.getall_collection()!=null) {
            collectionLayout.setVisibility(View.VISIBLE);
            final Collection collection = homeContent.getall_collection();
            collectionName.setText(collection.getname());
            collectionDesc.setText(collection.getDescription());
            // The image loads through the application context, so the Glide request follows the
            // application's lifecycle rather than the fragment's, and shows the poster placeholder
            // until it arrives.
            Glide.with(MyAppClass.getAppContext()).load(collection.getimage_url()).placeholder(R.drawable.poster_placeholder).into(collectionImage);
            // Opens ItemMovieActivity in collection mode, using the collection's id and a title
            // made from a fixed prefix and its name.
            seeCollectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mainActivity, ItemMovieActivity.class);
                    intent.putExtra("id", collection.getcollection_id());
                    intent.putExtra("title", "کالکشن " + collection.getname());
                    intent.putExtra("type", "collection");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle options =
                            ActivityOptions.makeCustomAnimation(mainActivity, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    startActivity(intent, options);
                }

            });
            // Collection videos carry fewer fields than the featured-genre videos, with no slug,
            // poster, runtime or description.
            for (int i = 0; i < collection.getvideos().size(); i++) {
                CommonModels commonModels = new CommonModels();
                commonModels.setImageUrl(collection.getvideos().get(i).getThumbnailUrl());
                commonModels.setTitle(collection.getvideos().get(i).getTitle());
                commonModels.setQuality(collection.getvideos().get(i).getVideoQuality());
                commonModels.setimdb(collection.getvideos().get(i).getimdbrating());
                commonModels.setReleaseDate(collection.getvideos().get(i).getRelease());
                if (collection.getvideos().get(i).getIsTvseries().equals("0")) {
                    commonModels.setVideoType("movie");
                } else {
                    commonModels.setVideoType("tvseries");
                }
                commonModels.setId(collection.getvideos().get(i).getVideosId());
                commonModels.setisPersian(collection.getvideos().get(i).getisPersian());
                collectionVideos.add(commonModels);
            }
            collectionRv.setHasFixedSize(true);
            collectionRv.setNestedScrollingEnabled(false);
            // A new adapter is created on each bind and wraps collectionVideos, which the refresh
            // handler empties first.
            collectionAdapter = new CollectionAdapter(mainActivity, collectionVideos, "main");
            collectionRv.setAdapter(collectionAdapter);

        }else{
            // Without a collection, the card is hidden.
            collectionLayout.setVisibility(View.GONE);
        }
        // The content is now filled, so the refresh layout is shown and the shimmer fades out over
        // 600 ms.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        shimmerLayout.animate().alpha(0.0f)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmerLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_home, null);
    }
    /**
     * Parses yyyy-MM-dd HH:mm:ss text in the default time zone, used by loadUpdates for each
     * followed title's date.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(date);
            // Each successfully parsed date is also printed to standard output.
            System.out.println(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns null when the text does not match the pattern, because the ParseException is
        // caught and only logged.
        return d;
    }

}

/*
 * Runs a search screen with a query box, voice input, a sliding filter card with year and rating
 * ranges, genre and country pickers, and a horizontal history strip. Typing, or pressing the
 * search button, sends page one of a SearchApi request with every current filter; reaching the
 * bottom of the movie grid requests later pages and appends them. State is shared across the
 * callbacks: currentPage, loadingMore, lastPageReached and searchCall, plus genreId and countryId,
 * which the dialog listeners write. onCreateView caches the activity, and then onViewCreated binds
 * views, loads history and builds both result lists in that order.
 */
package app.fragments;

import app.adapters.ChannelAdapter;
import app.adapters.HomeCardAdapter;
import app.adapters.SearchHistoryAdapter;

import static android.app.Activity.RESULT_OK;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import listeners.OnRangeSeekbarChangeListener;

import org.dravinor.plus.DetailsActivity;
import org.dravinor.plus.MainActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.single_details.Country;
import org.dravinor.plus.models.single_details.Genre;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.SearchApi;
import org.dravinor.plus.network.model.CommonModel;
import org.dravinor.plus.network.model.SearchModel;
import org.dravinor.plus.network.model.TvCategory;
import org.dravinor.plus.utils.DimensionUtils;
import org.dravinor.plus.utils.GridSpacingItemDecoration;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.NetworkChecker;
import org.dravinor.plus.utils.TvCategoryStore;
import org.dravinor.plus.widget.RangeSeekBar;

/**
 * Implements HomeCardAdapter.ItemClickListener so that taps on movie cards reach onItemClick.
 */
public class SearchFragment extends Fragment implements HomeCardAdapter.ItemClickListener {

    // UI Components
    ImageView voiceSearchButton;
    ImageView filtersButton;
    ImageView goUpButton;
    /**
     * Hidden by sliding it up by its own height and then setting it GONE; the filters button
     * slides it back.
     */
    CardView filtersCard;
    ImageView clearButton;
    TextView noResultText;

    // RecyclerViews
    private RecyclerView movieList;
    private RecyclerView tvList;
    private ChannelAdapter channelAdapter;

    // Adapters
    private HomeCardAdapter movieAdapter;

    // RangePickerLayout
    private LinearLayout rangePickerLayout;
    private RangeSeekBar yearRangeSeekBar;
    private RangeSeekBar ratingRangeSeekBar;
    private TextView yearMinText;
    private TextView yearMaxText;
    private TextView ratingMinText;
    private TextView ratingMaxText;
    private EditText genreInput;
    private EditText countryInput;

    // Search button
    private Button searchButton;

    // No Search Layout
    RelativeLayout noSearchLayout;

    // Progress Bar
    private ProgressBar progressBar;

    // TvCategory
    private RelativeLayout tvCategoryLayout;

    // Search Text
    private static EditText searchText;

    // SearchHistory
    static RelativeLayout searchHistoryLayout;
    /**
     * Saved queries, oldest first, read from the Hawk key last_search_list by loadSearchHistory.
     * saveSearchHistory checks for duplicates and appends against this list, so history should be
     * loaded before saving.
     */
    public static List lastSearches;
    static RecyclerView searchHistoryView;
    /**
     * The same queries, newest first, each wrapped in a CommonModels title for the history
     * adapter; refilled by each loadSearchHistory call.
     */
    public static List historyItems = new ArrayList();
    public static SearchHistoryAdapter historyAdapter;

    //Series/Movie layout
    static RelativeLayout seriesMovieLayout;

    //Channels layout
    static RelativeLayout channelsLayout;

    //Genre layout
    private RelativeLayout genreLayout;

    //Country layout
    private RelativeLayout countryLayout;

    //Search getData
    public static final Integer VOICE_REQUEST_CODE = 129;
    /**
     * All three flags are set true in bindViews and read in performSearch.
     */
    private boolean[] typeFilters = new boolean[3];  // [movie, series, channels]
    /**
     * 0 means no genre filter; GenreDialogListener writes it, and fetchSearchPage and
     * fetchNextPage send it.
     */
    int genreId = 0;
    private int tvCategoryId = 0;
    /**
     * 0 means no country filter; CountryDialogListener writes it, and both fetch methods send it.
     */
    int countryId = 0;
    /**
     * The page last requested. It is reset to 1 by each new search and raised by the scroll
     * listener before a next-page request; on failure it is lowered again, so the next attempt
     * asks for the same page.
     */
    private int currentPage = 1;
    private List movies = new ArrayList();
    private List channels = new ArrayList();
    /**
     * True while a next-page request is pending, so the scroll listener starts no second one; both
     * fetch callbacks set it back to false.
     */
    private boolean loadingMore = false;
    // The newest first-page request: answers to older searches, and their next pages, are dropped.
    private Call<SearchModel> searchCall;
    /**
     * Set once a next page comes back empty; it blocks further paging until fetchSearchPage clears
     * it for a new search.
     */
    boolean lastPageReached = false;
    // MainActivity
    MainActivity mainActivity;

    /**
     * The result of getActivity() is cast to MainActivity and kept for dialogs and network checks; any other
     * type throws ClassCastException here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        // Inflate the layout for this fragment
        mainActivity = (MainActivity) getActivity();
        // With a null root, the layout_ attributes on the inflated root are not resolved against
        // the container.
        return inflater.inflate(R.layout.activity_search, null);
    }

    /**
     * Looks up every view, fills the genre and country pickers from stored lists, and wires all
     * listeners. The static views set here are the ones loadSearchHistory and setSearchText use,
     * so it must run before them.
     */
    private void bindViews(View view) {
        // Bind the views
        searchButton = view.findViewById(R.id.search_btn);
        genreLayout = view.findViewById(R.id.genre_layout);
        genreInput = view.findViewById(R.id.genre_spinner);
        clearButton = view.findViewById(R.id.clear);
        seriesMovieLayout = view.findViewById(R.id.series_movie);
        channelsLayout = view.findViewById(R.id.channels);
        tvCategoryLayout = view.findViewById(R.id.tv_category_layout);
        filtersCard = view.findViewById(R.id.myfilters);
        noResultText = view.findViewById(R.id.text_nofind);
        noSearchLayout = view.findViewById(R.id.nosearch);
        voiceSearchButton = view.findViewById(R.id.searchic);
        filtersButton = view.findViewById(R.id.filters);
        goUpButton = view.findViewById(R.id.goup);
        progressBar = view.findViewById(R.id.item_progress_bar);
        searchHistoryView = view.findViewById(R.id.search_history);
        searchHistoryLayout = view.findViewById(R.id.searchs);
        countryLayout = view.findViewById(R.id.country_layout);
        countryInput = view.findViewById(R.id.country_spinner);

        //Set search type
        typeFilters[0] = true;
        typeFilters[1] = true;
        typeFilters[2] = true;

        //Genre spinner data
        List genreList;
        // Hawk returns null for a key with nothing stored. In that case no names are added, the
        // dialog shows an empty list, and the listener receives a null list.
        genreList = Hawk.get("GENRE_LIST");
        List genreNames = new ArrayList<>();
        if (genreList != null) {
            // The all-genres label goes at index 0 and each genre at i + 1. This is the offset
            // GenreDialogListener undoes with i - 1.
            genreNames.add(0, "همه ژانر ها");
            for (int i = 0; i < genreList.size(); i++) {
                genreNames.add(i + 1, ((Genre) genreList.get(i)).getName());
            }
        }

        // setSingleChoiceItems takes a CharSequence array, so the names are copied into one of the
        // same length.
        String[] genreArray = new String[genreNames.size()];
        for (int i = 0; i < genreNames.size(); i++) {
            genreArray[i] = (String) genreNames.get(i);
        }

        // Click listener for genreInput EditText
        genreInput.setOnClickListener(new GenreClickListener(this, genreArray, genreList));

        // Set up the click listener
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle the visibility of the filtersCard
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    // Hiding slides the card up by its current height and sets it GONE only when
                    // the animation ends, so it stays drawn while moving.
                    filtersCard.animate()
                            .translationY(-filtersCard.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // Showing returns the translation to 0 and also plays the downfast animation.
                    // The card is made VISIBLE at once so that both animations are seen.
                    filtersCard.animate()
                            .translationY(0)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.VISIBLE);
                                }
                            });
                    filtersCard.setVisibility(View.VISIBLE);
                    filtersCard.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.downfast));
                }
            }
        });

        // Only hides the card; it never shows it.
        goUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the filtersCard
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate()
                            .translationY(-filtersCard.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });

        // Tv category data
        List categories;
        // Category names are built like the genre names, with the all-categories label at index 0
        // and each category at i + 1.
        categories = TvCategoryStore.categories;
        List tvCategoryNames = new ArrayList<>();
        if (categories != null) {
            tvCategoryNames.add(0, "All Categories");
            for (int i = 0; i < categories.size(); i++) {
                tvCategoryNames.add(i + 1, ((TvCategory) categories.get(i)).getLiveTvCategory());
            }
        }

        String[] tvCategoryArray = new String[tvCategoryNames.size()];
        for (int i = 0; i < tvCategoryNames.size(); i++) {
            tvCategoryArray[i] = (String) tvCategoryNames.get(i);
        }

        //Countries data
        List countries;
        // Countries come from Hawk like the genres, with the all-countries label at index 0 to
        // match the i - 1 lookup in CountryDialogListener.
        countries = Hawk.get("COUNTRY_LIST");
        List countryNames = new ArrayList<>();
        if (countries != null) {
            countryNames.add(0, "همه کشور ها");
            for (int i = 0; i < countries.size(); i++) {
                countryNames.add(i + 1, ((Country) countries.get(i)).getName());
            }
        }

        String[] countriesArray = new String[countryNames.size()];
        for (int i = 0; i < countryNames.size(); i++) {
            countriesArray[i] = (String) countryNames.get(i);
        }

        // Click listener for countryInput EditText
        countryInput.setOnClickListener(new CountryClickListener(this, countriesArray, countries));


        // RangePickerLayout
        rangePickerLayout = view.findViewById(R.id.range_picker_layout);
        yearRangeSeekBar = view.findViewById(R.id.range_seek_bar);
        yearMinText = view.findViewById(R.id.year_min);
        yearMaxText = view.findViewById(R.id.year_max);
        ratingRangeSeekBar = view.findViewById(R.id.range_seek_bar1);
        ratingMinText = view.findViewById(R.id.year_min1);
        ratingMaxText = view.findViewById(R.id.year_max1);
        searchText = view.findViewById(R.id.search_text);

        // Year Range Seek Bar
        yearRangeSeekBar.setMaxValue(Float.parseFloat(getString(R.string.year_range_end)));
        yearRangeSeekBar.setMinValue(Float.parseFloat(getString(R.string.year_range_start)));
        // Each move copies the bounds into the text views, and the fetch methods later read them
        // back with Integer.parseInt.
        yearRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                yearMinText.setText(String.valueOf(minValue));
                yearMaxText.setText(String.valueOf(maxValue));
            }
        });

        // Rating Range Seek Bar
        ratingRangeSeekBar.setMaxValue(10);
        ratingRangeSeekBar.setMinValue(1);
        ratingRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                ratingMinText.setText(String.valueOf(minValue));
                ratingMaxText.setText(String.valueOf(maxValue));
            }
        });

        // Search button
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * Called when the text is being changed
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides every result section and the clear button, and shows the
                // no-search layout instead.
                if (String.valueOf(searchText.getText()).equals("")) {
                    noSearchLayout.setVisibility(View.VISIBLE);
                    movieList.setVisibility(View.GONE);
                    seriesMovieLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    tvList.setVisibility(View.GONE);
                    channelsLayout.setVisibility(View.GONE);
                } else {
                    // With a connection, each keystroke starts a fresh page-one request, and
                    // searchCall makes answers to earlier keystrokes be ignored. Without one,
                    // nothing is fetched, though the clear button still appears.
                    if (new NetworkChecker(mainActivity).isConnected()) {
                        currentPage = 1;
                        noSearchLayout.setVisibility(View.GONE);
                        fetchSearchPage(currentPage);
                    }
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clear button
        clearButton.setOnClickListener((view1) -> clearSearchText(view1));

        // Voice search button
        voiceSearchButton.setOnClickListener((view1) -> startVoiceSearch(view1));
    }

    private void clearSearchText(View view) {
        // Emptying the box fires onTextChanged, which hides the result sections; the clear button
        // is also hidden here.
        searchText.setText("");
        clearButton.setVisibility(View.GONE);
    }

    private void startVoiceSearch(View view) {
        // Asks for free-form speech recognition in fa-IR with a Persian prompt; the result arrives
        // in onActivityResult under VOICE_REQUEST_CODE.
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        );
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        speechIntent.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                "نام فیلم یا سریال مورد نظر"
        );

        // startActivityForResult throws ActivityNotFoundException when no recognizer can handle
        // the intent; any exception is shown as an error dialog instead.
        try {
            startActivityForResult(speechIntent, VOICE_REQUEST_CODE);
        } catch (Exception ex) {
            MessageDialog messageDialog = new MessageDialog(mainActivity);
            messageDialog.show("عملیات با خطا مواجه شد.");
        }
    }

    // Perform Search
    private void performSearch() {
        // Runs on the search button: it checks the input and the connection, hides the filter
        // card, empties both result lists and adapters, and then requests page one.
        String query = searchText.getText().toString();
        String type = "";

        // Flag names are concatenated, so all three on gives movietvserieslive. The string is
        // empty only when every flag is off.
        if (typeFilters[0]) type += "movie";
        if (typeFilters[1]) type += "tvseries";
        if (typeFilters[2]) type += "live";

        // Check if both query and type are empty
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(type)) {
            MessageDialog dialog = new MessageDialog(mainActivity);
            dialog.show(getResources().getString(R.string.searcHError_message));
            return;
        }

        // Check if internet is connected
        if (!new NetworkChecker(mainActivity).isConnected()) {
            MessageDialog dialog = new MessageDialog(mainActivity);
            dialog.show(getResources().getString(R.string.no_internet));
            return;
        }
        // Hide the filtersCard
        if (filtersCard.getVisibility() == View.VISIBLE) {
            filtersCard.animate()
                    .translationY(-filtersCard.getHeight())
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            filtersCard.setVisibility(View.GONE);
                        }
                    });
        }
        //Clear Result Data
        noSearchLayout.setVisibility(View.GONE);
        // Both data lists are cleared and both adapters notified before the request, so the
        // previous search's items are not shown while page one loads.
        movieList.removeAllViews();
        tvList.removeAllViews();
        movies.clear();
        channels.clear();
        movieAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
        currentPage = 1;
        fetchSearchPage(currentPage);
    }

    /**
     * Static so it can be called without a fragment reference; it writes into the box bound most
     * recently. A non-empty text then starts a search through onTextChanged.
     */
    public static void setSearchText(String text) {
        searchText.setText(text);
    }

    /**
     * Rebuilds the horizontal history strip from Hawk, newest query first. It reads static views
     * set in bindViews, so calling it before then throws NullPointerException.
     */
    public static void loadSearchHistory() {
        searchHistoryLayout.setVisibility(View.VISIBLE);
        searchHistoryView.removeAllViews();
        historyItems.clear();
        lastSearches = Hawk.get("last_search_list");
        // Check if last_search_list is not null
        if (lastSearches != null) {
            // An empty stored list hides the strip, but the loop below still installs an empty
            // adapter.
            if (lastSearches.size() == 0) {
                searchHistoryLayout.setVisibility(View.GONE);
            }
            // Walks the list backwards, so stored [a, b, c] is shown as c, b, a.
            for (int i = lastSearches.size() - 1; i > -1; i--) {
                CommonModels commonModels = new CommonModels();
                commonModels.setTitle((String) lastSearches.get(i));
                historyItems.add(commonModels);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(searchHistoryView.getContext(), RecyclerView.HORIZONTAL, false);
            searchHistoryView.setLayoutManager(layoutManager);
            searchHistoryView.setHasFixedSize(true);
            searchHistoryView.setNestedScrollingEnabled(false);
            SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(
                    searchHistoryView.getContext(),
                    historyItems, "genre", "home", "free");
            searchHistoryView.setAdapter(searchHistoryAdapter);
            // The new adapter is kept in a static field, replacing the one from any earlier call.
            historyAdapter = searchHistoryAdapter;
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The home item is consumed here with no action; any other item goes to the default
        // handling.
        if (id == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the configuration's layout direction from the fa locale, which is right to left,
        // and applies it to the Resources before the views are bound.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);

        // Bind the views
        bindViews(view);
        // Load history
        loadSearchHistory();
        // Tv list
        tvList = view.findViewById(R.id.tv_rv);
        // Movie list
        movieList = view.findViewById(R.id.movie_rv);

        // Movie list
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Six columns in landscape and three in portrait, with the spacing decoration given 0
            // dp.
            movieList.setLayoutManager(new GridLayoutManager(getContext(), 6));
            movieList.addItemDecoration(new GridSpacingItemDecoration(6, DimensionUtils.dpToPx(getContext(), 0), true));
        } else {
            movieList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            movieList.addItemDecoration(new GridSpacingItemDecoration(3, DimensionUtils.dpToPx(getContext(), 0), true));
        }
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        movieList.setHasFixedSize(true);
        movieAdapter = new HomeCardAdapter(movies, getContext());
        movieAdapter.setOnItemClickListener(this);
        movieList.setAdapter(movieAdapter);

        // Add a scroll listener to detect when the user reaches at the bottom of the list
        movieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) returns false once the grid cannot move further down.
                // loadingMore and lastPageReached stop this from firing while a page is pending or
                // after the last page.
                if (!recyclerView.canScrollVertically(1) && !loadingMore && !lastPageReached) {
                    // If the user reaches the bottom, load the next page
                    currentPage++;
                    loadingMore = true;
                    progressBar.setVisibility(View.VISIBLE);
                    fetchNextPage(currentPage);
                }
            }
        });

        // Tv list
        tvList.setItemViewCacheSize(100);
        tvList.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        tvList.setHasFixedSize(true);
        // Tv card
        channelAdapter = new ChannelAdapter(mainActivity, channels, "search");
        tvList.setAdapter(channelAdapter);
    }

    /**
     * Called by HomeCardAdapter on a card tap. It saves the box text to history before reloading
     * the strip, because loadSearchHistory re-reads Hawk, and then opens DetailsActivity with the
     * item's id and type.
     */
    @Override
    public void onItemClick(CommonModel model) {

        // Save search history
        saveSearchHistory();

        // Load history
        loadSearchHistory();

        // Determine the content type
        String vType = model.getIsTvseries().equals("1") ? "tvseries" : "movie";

        // Create an intent to start the details activity
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("vType", vType);
        intent.putExtra("id", model.getVideosId());
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        Bundle options = ActivityOptions.makeCustomAnimation(
                getContext(),
                R.anim.slide_in_left,
                R.anim.slide_out_right
        ).toBundle();

        startActivity(intent, options);
    }

    // Call API to get the search data
    public void fetchSearchPage(int pageNum) {
        // Requests one page using the box text and every filter value. Clearing lastPageReached
        // re-enables paging for this new search.
        lastPageReached = false;
        progressBar.setVisibility(View.VISIBLE);
        SearchApi searchApi = RetrofitClient.getRetrofitInstance().create(SearchApi.class);

        // Prepare the API call
        Call<SearchModel> call = searchApi.getSearchData(
                "YOUR_API_KEY",
                searchText.getText().toString(),
                pageNum,
                "all",
                Integer.parseInt(yearMaxText.getText().toString()),
                Integer.parseInt(yearMinText.getText().toString()),
                tvCategoryId,
                genreId,
                countryId,
                Integer.parseInt(ratingMaxText.getText().toString()),
                Integer.parseInt(ratingMinText.getText().toString())
        );

        // Recorded before enqueue so that this call's own callback passes the identity check and
        // any earlier page-one call's callback fails it.
        searchCall = call;
        // Asynchronously execute the call and handle the response or failure
        call.enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                // A newer page-one request has replaced this one, so this answer is dropped
                // without touching the lists or the progress bar.
                if (call != searchCall) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Old results are cleared whatever the status code, so a non-200 answer leaves
                // both lists empty.
                movieList.removeAllViews();
                tvList.removeAllViews();
                movies.clear();
                channels.clear();
                movieAdapter.notifyDataSetChanged();
                channelAdapter.notifyDataSetChanged();
                // Check if the response was successful
                if (response.code() == 200) {
                    loadingMore = false;
                    SearchModel data = response.body();
                    if (data != null) {
                        movies.addAll(data.getMovie());
                        channels.addAll(data.getTvChannels());
                        // Each section, with its header layout, is shown only when its list has
                        // items, so an empty channel result hides the channel row completely.
                        if (channels.size() == 0) {
                            tvList.setVisibility(View.GONE);
                            channelsLayout.setVisibility(View.GONE);
                        } else {
                            channelAdapter.notifyDataSetChanged();
                            tvList.setVisibility(View.VISIBLE);
                            channelsLayout.setVisibility(View.VISIBLE);
                        }

                        if (movies.size() == 0) {
                            movieList.setVisibility(View.GONE);
                            seriesMovieLayout.setVisibility(View.GONE);
                        } else {
                            movieAdapter.notifyDataSetChanged();
                            movieList.setVisibility(View.VISIBLE);
                            seriesMovieLayout.setVisibility(View.VISIBLE);
                        }
                        // The no-result text appears only when both lists are empty. A 200 answer
                        // with no body also shows it.
                        if (movies.size() == 0 && channels.size() == 0) {
                            noResultText.setVisibility(View.VISIBLE);
                        } else {
                            noResultText.setVisibility(View.GONE);
                        }

                    } else {
                        noResultText.setVisibility(View.VISIBLE);
                    }

                } else {
                    loadingMore = false;
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                // Unlike onResponse, this branch has no identity check, so any failed page-one
                // call hides the progress bar.
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
                // Print the stack trace to the console
                t.printStackTrace();
            }
        });
    }

    public void fetchNextPage(int pageNum) {
        // Requests a later page with the same text and filters and appends only its movies;
        // channels come from page one alone.
        progressBar.setVisibility(View.VISIBLE);
        SearchApi searchApi = RetrofitClient.getRetrofitInstance().create(SearchApi.class);

        // Prepare the API call
        Call<SearchModel> call = searchApi.getSearchData(
                "YOUR_API_KEY",
                searchText.getText().toString(),
                pageNum,
                "all",
                Integer.parseInt(yearMaxText.getText().toString()),
                Integer.parseInt(yearMinText.getText().toString()),
                tvCategoryId,
                genreId,
                countryId,
                Integer.parseInt(ratingMaxText.getText().toString()),
                Integer.parseInt(ratingMinText.getText().toString())
        );

        // Ties this page to the page-one search that was current when it was sent. If a new search
        // replaces searchCall before the answer arrives, the answer is dropped, so results from an
        // old query never mix into new ones.
        final Call<SearchModel> firstPageCall = searchCall;
        // Asynchronously execute the call and handle the response or failure
        call.enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                if (firstPageCall != searchCall) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Check if the response was successful
                if (response.code() == 200) {
                    loadingMore = false;
                    SearchModel data = response.body();
                    // A missing body or an empty movie list marks the end. For example, if page 4
                    // returns nothing, lastPageReached blocks further requests and currentPage
                    // stays 4.
                    if (data == null || data.getMovie().size() == 0) {
                        lastPageReached = true;
                    }
                    if (data != null) {
                        movies.addAll(data.getMovie());
                    }
                    movieAdapter.notifyDataSetChanged();
                } else {
                    loadingMore = false;
                    // Undoes the increment made in the scroll listener, so the next scroll to the
                    // bottom asks for the same page again.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                if (firstPageCall != searchCall) {
                    return;
                }
                loadingMore = false;
                currentPage--;
                progressBar.setVisibility(View.GONE);
                // Print the stack trace to the console
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if the request code matches and the result is OK
        if (requestCode == VOICE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
            );
            // requireNonNull throws NullPointerException when the result carries no EXTRA_RESULTS
            // list; the first match is used, on the assumption that it is the recognizer's best
            // guess.
            searchText.setText(Objects.requireNonNull(matches).get(0));
        }

    }

    /**
     * Adds the box text to the Hawk history unless it is blank or already present, keeping at most
     * 20 entries.
     */
    public void saveSearchHistory() {
        List searchList;

        if (!searchText.getText().toString().trim().equals("")) {
            //Add local search history
            if (lastSearches != null) {
                boolean alreadySaved = false;
                for (int i = 0; i < lastSearches.size(); i++) {
                    // The comparison uses the untrimmed text and is exact, so "a" and "a " count
                    // as two entries.
                    if (lastSearches.get(i).equals(searchText.getText().toString())) {
                        alreadySaved = true;
                        break;
                    }
                }
                if (!alreadySaved) {
                    // With 19 or fewer entries the query is appended. With 20 or more, subList(1,
                    // 20) drops the oldest and keeps indexes 1 to 19, so 20 stored entries become
                    // those 19 plus the new query, again 20.
                    if (lastSearches.size() <= 19) {
                        lastSearches.add(searchText.getText().toString());
                        searchList = lastSearches;
                    } else {
                        searchList = lastSearches.subList(1, 20);
                        searchList.add(searchText.getText().toString());
                    }
                    Hawk.put(
                            "last_search_list",
                            searchList
                    );
                }
            } else {
                // With no loaded list, a new list holding only this query is stored; lastSearches
                // picks it up on the next loadSearchHistory call.
                searchList = new ArrayList();
                searchList.add(searchText.getText().toString());
                Hawk.put(
                        "last_search_list",
                        searchList
                );
            }
        }
    }

}

package org.dravinor.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.ClickCallbacks;
import app.adapters.ContentViewModel;
import adapters.SelectionCallbacks;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.FavouriteApi;
import org.dravinor.plus.network.apis.SubscriptionApi;
import org.dravinor.plus.network.model.RatingModel;
import org.dravinor.plus.utils.TrackSelectionDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import z4.f_2;

public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, SelectionCallbacks.ItemSelectCallback  {
    private ImageView posterImage2;
    private f_2 bandwidthMeter;
    public static ProgressBar progressBar;
    private LinearLayout likesLayout;
    private ImageView dislikeIcon;
    private ImageView bottomImage;
    // 1 = liked, 0 = disliked, 2 = not rated yet
    int likeState = 2;
    int currentIndex;

    public ContentViewModel adapter;
    static String mediaType = "";
    private String contentType = "";
    private String animeName = "";
    private String accessToken;
    String countValue = "0";

    private LinearLayoutManager layoutManager;
    private TextView infoText;
    TextView peopleLikedText;
    TextView likeCountText, dislikeCountText;

    public static Timer controlsTimer = new Timer();

    List purchaseItems = new ArrayList<>();

    static String adsId;

    /**
     * Fetches the current user's rating for animeName and fills the thumb icons, the like and
     * dislike counts and the recommendation text.
     */
    private void loadRatingStatus(){
        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api.verifyvideorating("API_KEY_PLACEHOLDER",accessToken,animeName);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                // The spinner is swapped for the rating row on failure as well, so it never stays
                // on screen.
                likesLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                likesLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Any code other than 200 leaves icons, counts and likeState as they were.
                if(response.code() == 200){
                    // Both icons are reset to the unfilled drawables first, so only the one
                    // matching the status is filled. A status other than "1" or "0" leaves both
                    // unfilled and likeState unchanged.
                    dislikeIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));
                    bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));
                    if(response.body().getStatus().equalsIgnoreCase("1")){
                        dislikeIcon.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup_fill));
                        likeState = 1;
                    }else if(response.body().getStatus().equalsIgnoreCase("0")){
                        bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown_fill));
                        likeState = 0;
                    }
                    likeCountText.setText(response.body().getuser_likes_count());
                    dislikeCountText.setText(response.body().getuser_dislikes_count());
                    // Skipped when there are no ratings, because the float division below would
                    // give NaN or Infinity instead of throwing.
                    if(!response.body().getuser_rates_count().equals("0")){
                        float users = Float.parseFloat(response.body().getuser_rates_count());
                        float likes = Float.parseFloat(response.body().getuser_likes_count());
                        // Share of likes among all ratings, rounded to a whole percent. For
                        // example, 3 likes out of 4 ratings gives 75.
                        int res =  Math.round((likes/users)*100);
                        // mediaType is checked before contentType, so "music" wins even if
                        // contentType is "tvseries".
                        if(mediaType.equals("music")){
                            peopleLikedText.setText(res + " درصد کاربران این موزیک را پیشنهاد کرده اند.");
                        }else if(contentType.equals("tvseries")){
                            peopleLikedText.setText(res + " درصد کاربران این سریال را پیشنهاد کرده اند.");
                        }else{
                            peopleLikedText.setText(res + " درصد کاربران این فیلم را پیشنهاد کرده اند.");
                        }
                    }else{
                        peopleLikedText.setText("هنوز امتیازی ثبت نشده.");
                    }

                }
            }
        });
    }

    private void showTrackSelection(View view){
        if(bandwidthMeter.g() != null){
            TrackSelectionDialog.newInstance(2, purchaseItems, bandwidthMeter, di -> dismissDialog(di)).e2(C(), null);
        }
    }
    private void loadAdsWatchCount() {
        SubscriptionApi api = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call call = api.ads_watch_count("API_KEY_PLACEHOLDER",adsId);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {

            }
        });
    }
}

/*
 * Opens a swipeable pager of trailers, starting at the one the user tapped. The "type" intent
 * extra chooses the source: TrailerListFragment's items when it equals "list", and HomeFragment's
 * trailers otherwise. Each CommonModels entry is copied into a VideoAct for TrailerPagerAdapter,
 * and the "position" extra sets the starting page.
 */
package org.dravinor.plus;

import app.adapters.TrailerPagerAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.fragments.HomeFragment;
import app.fragments.TrailerListFragment;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.VideoAct;

public class TrailerActivity extends AppCompatActivity{
    private List trailers = new ArrayList();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trailer_activity);
        String position = getIntent().getStringExtra("position");
        String calledFrom = getIntent().getStringExtra("type");
        // The position arrives as a string extra. A missing or non-numeric value makes parseInt
        // throw.
        int positionInt = Integer.parseInt(position);
        ViewPager2 viewPager2 = findViewById(R.id.MainViewPager);
        List<VideoAct> actList = new ArrayList<>();
        // Both extras are required: equals is called on "type", so a missing value throws
        // NullPointerException.
        if(calledFrom.equals("list")){
            trailers = TrailerListFragment.getTrailerItems();
        }else {
            trailers = HomeFragment.getTrailers();
        }

        if(trailers != null){
            for (int i = 0; i < trailers.size(); i++) {
                VideoAct video = new VideoAct();
                // CommonModels fields are reused for other purposes: description supplies the
                // video URL, release date the button text, file size the action id, and poster URL
                // the action URL.
                video.ImageUrl = ((CommonModels)trailers.get(i)).getImageUrl();
                video.videoURL = ((CommonModels)trailers.get(i)).getdescription();
                video.videoTitle = ((CommonModels)trailers.get(i)).getTitle();
                video.videoID = ((CommonModels)trailers.get(i)).getId();
                video.ActionType = ((CommonModels)trailers.get(i)).getVideoType();
                video.ActionBtnText = ((CommonModels)trailers.get(i)).getReleaseDate();
                video.ActionId = ((CommonModels)trailers.get(i)).getFileSize();
                video.ActionUrl = ((CommonModels)trailers.get(i)).getPosterUrl();
                actList.add(video);
            }
        }else {
            // A null source list triggers back navigation, but the method keeps running and sets
            // an adapter with an empty list.
            onBackPressed();
        }

        viewPager2.setAdapter(new TrailerPagerAdapter(actList, this));
        // Passing false jumps straight to the tapped trailer without a smooth scroll.
        viewPager2.setCurrentItem(positionInt, false);
    }
}

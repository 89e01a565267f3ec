/*
 * Hosts a ViewPager of tabbed lists with a TabLayout and an indicator view that slides under the
 * tabs as pages scroll. onViewCreated builds the pages: a blog list, a followed list only when the
 * LOGGED preference is true, and a trailer list. It then links the tab strip to the pager.
 * setupIndicator sets the indicator width and the start page, and it is posted so it runs after
 * the tab strip has a measured width. viewPager and moviesFrame are static, so selectSecondPage
 * acts on whichever view onViewCreated assigned last.
 */
package app.fragments;

import app.adapters.TabsPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.dravinor.plus.R;
import org.dravinor.plus.utils.PreferenceStore;

public class ExploreFragment extends Fragment {
    TabLayout tabLayout;
    View indicator;
    static ViewPager viewPager;
    private int tabWidth;
    static FrameLayout moviesFrame;

    /**
     * Moves with animation to the page at index 1, and it needs onViewCreated to have run first.
     */
    public static void selectSecondPage() {
        viewPager.setCurrentItem(1, true);
    }

    private void setupIndicator() {
        // The indicator takes an even share of the strip: a 900 px strip with 3 tabs gives
        // tabWidth 300, and a leftMargin of 300 places it under the second tab.
        tabWidth = tabLayout.getWidth() / tabLayout.getTabCount();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        params.width = tabWidth;
        params.leftMargin = tabWidth;
        indicator.setLayoutParams(params);
        viewPager.setCurrentItem(2, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab);
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewPager);
        moviesFrame = view.findViewById(R.id.movie_series_framelayout);

        TabsPagerAdapter adapter;
        // Logged-in users get three pages and others get two; each off-screen limit is enough to
        // keep every page of its set alive.
        if (new PreferenceStore(getContext()).getBoolean("LOGGED")) {
            viewPager.setOffscreenPageLimit(3);
            adapter = new TabsPagerAdapter(getChildFragmentManager());
            adapter.addFragment(new BlogListFragment(), "مجله انیمه پلاس");
            adapter.addFragment(new FavoriteFragment2(), "دنبال شده ها");
        } else {
            viewPager.setOffscreenPageLimit(2);
            adapter = new TabsPagerAdapter(getChildFragmentManager());
            adapter.addFragment(new BlogListFragment(), "مجله انیمه پلاس");
        }
        adapter.addFragment(new TrailerListFragment(), "ریلز ها");

        viewPager.setAdapter(adapter);
        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // Posted so that getWidth returns the laid-out width rather than 0.
        tabLayout.post(this::setupIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // The margin follows the drag: at position 0 with offset 0.5 and tabWidth 300, the
                // indicator sits at 150 px, halfway between the first two tabs.
                params.leftMargin = (int) (tabWidth * (positionOffset + position));
                indicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}

/*
 * Hosts the main screen: a four-page ViewPager of fragments kept in step with a bottom navigation
 * bar, plus a header link that opens WebViewActivity. onCreate inflates the layout and wires the
 * pager and navigation bar through setupViewPager. It then restores a saved session when a stored
 * flag says the user is logged in, and subscribes the device to two messaging topics. Pressing
 * back does not leave at once; it shows a full-screen dialog whose exit option finishes the
 * activity. Other code can call showFeedTab to jump to the explore page and its second inner page.
 */
package org.dravinor.plus;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.AccountFragment;
import app.fragments.ExploreFragment;
import app.fragments.HomeFragment;
import app.fragments.SearchFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;

public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private BottomNavigationView bottomNav;
    public boolean exitDialogShown;
    TextView stayText, exitText;

    /**
     * Must run after setContentView, because every view here is found by id in the inflated
     * layout.
     */
    private void setupViewPager() {
        bottomNav = findViewById(R.id.bottomify_nav);
        viewPager = findViewById(R.id.vp_horizontal_ntb);
        // A limit of 5 is more than the 4 pages, so once built every page stays attached and
        // switching tabs does not recreate fragment views.
        viewPager.setOffscreenPageLimit(5);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        setTheme(R.style.AppThemeDark);
        viewPager.setBackgroundColor(getResources().getColor(R.color.vulcan_blue));
        // Maps navigation items to pager indexes: home goes to 3, account to 0, playlist2 to 2 and
        // search to 1. Any other id leaves the page unchanged but still returns true, so the item
        // shows as selected.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home_nav:
                        viewPager.setCurrentItem(3, true);
                        break;
                    case R.id.acc_nav:
                        viewPager.setCurrentItem(0, true);
                        break;
                    case R.id.playlist2:
                        viewPager.setCurrentItem(2, true);
                        break;
                    case R.id.search_nav:
                        viewPager.setCurrentItem(1, true);
                        break;
                }
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs in the other direction by checking the menu item at the same index as the
                // page, so the menu's item order has to follow the adapter's order 0 to 3.
                bottomNav.getMenu().getItem(position).setChecked(true);
            }


        });
        // Opens on page 3, the HomeFragment, which is the index home_nav maps to.
        viewPager.setCurrentItem(3);

    }

    private void subscribeTopics() {

        FirebaseMessaging.getInstance().subscribeToTopic("filmapp");
        FirebaseMessaging.getInstance().subscribeToTopic("filmbaz");
    }

    /**
     * Reads the LOGGED flag and calls AccessChecker.restoreSession with this activity only when it
     * is true.
     */
    private void checkLoginStatus() {
        PreferenceStore reader = new PreferenceStore(MyAppClass.getAppContext());
        boolean isLogged = reader.getBoolean("LOGGED");

        if (isLogged) {
            AccessChecker.restoreSession(this);
        }
    }

    /**
     * Animates to index 2, the ExploreFragment, then calls ExploreFragment's static
     * selectSecondPage to switch its inner page.
     */
    public void showFeedTab() {
        viewPager.setCurrentItem(2, true);
        ExploreFragment.selectSecondPage();
    }

    public void showExitDialog() {
        // A new Dialog is built on each call, so stayText and exitText always point at the views
        // of the latest dialog.
        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent background with a MATCH_PARENT window lets the dialog layout cover the
        // whole screen and draw its own backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_exit);
        stayText = dialog.findViewById(R.id.goinapp);
        exitText = dialog.findViewById(R.id.updateapp);
        exitText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // Called right after finish so the closing activity uses the slide animations.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        stayText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The touch area fills the space around the dialog content, so tapping it dismisses like
        // tapping outside. Back also dismisses because the dialog is cancelable.
        RelativeLayout outsideArea = dialog.findViewById(R.id.touch);
        outsideArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Once finish has started, for example after the exit option is tapped, back shows no new
        // dialog.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout ipiran = findViewById(R.id.ipiran);
        TextView more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                webIntent.putExtra("url", "");
                // NEW_TASK together with CLEAR_TOP means that if a WebViewActivity is already in
                // the task, the activities above it are cleared and it is reused.
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(webIntent,
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            }
        });
        //Here is method to load viewpager with fragments
        setupViewPager();
        // The pager is set up before the session restore and the topic subscriptions.
        checkLoginStatus();
        subscribeTopics();
    }

    /**
     * Positions 0 to 3 map to Account, Search, Explore and Home. FragmentPagerAdapter calls
     * getItem only when it has no fragment yet for a position.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        private MainPagerAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new AccountFragment();
                case 1:
                    return new SearchFragment();
                case 2:
                    return new ExploreFragment();
                case 3:
                    return new HomeFragment();

            }
            // Reached only for positions outside 0 to 3, which the pager never asks for while
            // getCount returns 4.
            return null;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "حساب";
                case 1:
                    return "جستجو";
                case 2:
                    return "فید";
                case 3:
                    return "ژانر ها";

            }
            return null;
        }
    }

}

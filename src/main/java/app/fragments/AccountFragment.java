/*
 * Builds the account screen shown inside MainActivity: it reads login and subscription state from
 * PreferenceStore, shows or hides member-only rows to match, and wires each row to a handler that
 * starts another screen, opens an external link or shows a dialog. onViewCreated does all setup
 * once, so what is displayed reflects the stored values at the moment the view is created. The
 * logged-in flag captured there decides what the sign-out button does, while the subscription row
 * re-reads the flag when clicked. Logging out clears stored user data, resets AccessChecker and
 * restarts from the splash screen; a separate full-screen dialog sends movie requests to the
 * server through Retrofit.
 */
package app.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dravinor.plus.DownloadsActivity;
import org.dravinor.plus.InviteActivity;
import org.dravinor.plus.LoginActivity;
import org.dravinor.plus.MainActivity;
import org.dravinor.plus.PaymentsActivity;
import org.dravinor.plus.ProfileActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.ReportsActivity;
import org.dravinor.plus.SettingsActivity;
import org.dravinor.plus.SplashScreenActivity;
import org.dravinor.plus.SubscriptionActivity;
import org.dravinor.plus.WebViewActivity;
import org.dravinor.plus.nav_fragments.Activitywhatch;
import org.dravinor.plus.nav_fragments.FavoriteFragment;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.HomeContentApi;
import org.dravinor.plus.network.apis.MovieRequestApi;
import org.dravinor.plus.network.model.RatingModel;
import org.dravinor.plus.utils.AccessChecker;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.PreferenceStore;

public class AccountFragment extends Fragment {
    public AccountFragment(){}
    /**
     * Set in onCreateView from the hosting activity; the logout flow and the movie request dialog
     * both rely on it, so the fragment must be hosted by MainActivity or the cast there throws
     * ClassCastException.
     */
    MainActivity mainActivity;
    /**
     * Reports whether at least one activity on the device can take the intent, so callers can pick
     * a fallback before startActivity would fail.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the result to activities that accept implicit intents with the
        // default category, which is how startActivity resolves a plain ACTION_VIEW.
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resInfo.size() > 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured here rather than in onViewCreated because the sign-out and share handlers need
        // it long after setup, when the dialogs run.
        mainActivity = (MainActivity) getActivity();
        View root = inflater.inflate(R.layout.account_fragment, null);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One slide-in/slide-out animation bundle is built per view and passed to most navigation
        // handlers, so all of them animate the same way.
        Bundle activityOptions = ActivityOptions.makeCustomAnimation(getContext(),
                R.anim.slide_in_left, R.anim.slide_out_right)
                .toBundle();
        PreferenceStore preferenceStore = new PreferenceStore(getContext());
        // Read once; later clicks of the sign-out button use this captured value even if the
        // stored flag changes while the screen stays open.
        boolean loggedIn = preferenceStore.getBoolean("LOGGED");
        RelativeLayout userHeader = view.findViewById(R.id.layoutnams);
        // The user header starts hidden and is only made visible for a logged-in user, so a guest
        // never sees an empty name, email or image.
        userHeader.setVisibility(View.GONE);
         if(loggedIn!=false) {
             userHeader.setVisibility(View.VISIBLE);
             ((TextView)view.findViewById(R.id.title)).setText
                     (preferenceStore.getString("USER_COLUMN_NAME"));
             ((TextView)view.findViewById(R.id.email)).setText
                     (preferenceStore.getString("USER_COLUMN_EMAIL"));
             ImageView imageView = view.findViewById(R.id.user_iv);
             // Both disk and memory caching are turned off, so the profile image is fetched fresh
             // each time instead of being served from cache; a missing or failing URL shows the
             // default account icon.
             Glide.with(getContext())
                     .load(preferenceStore.getString("USER_COLUMN_PROFILE_IMAGE_URL")).diskCacheStrategy(DiskCacheStrategy.NONE)
                     .skipMemoryCache(true).placeholder(R.drawable.ic_account_circle_black)
                     .error(R.drawable.ic_account_circle_black).into(imageView);

         }
         else{
             // A guest loses the profile, invite, reports, subscription, payments and favorites
             // rows, and the sign-out button is relabelled as login / sign up.
             view.findViewById(R.id.profile).setVisibility(View.GONE);
             view.findViewById(R.id.invite).setVisibility(View.GONE);
             view.findViewById(R.id.reports).setVisibility(View.GONE);

             view.findViewById(R.id.subscr).setVisibility(View.GONE);
             view.findViewById(R.id.payments).setVisibility(View.GONE);
             view.findViewById(R.id.fav).setVisibility(View.GONE);

             ((Button)view.findViewById(R.id.sign_out)).setText("ورود / ثبت نام");
         }





        // Each row gets its own handler; most receive the shared animation bundle so the new
        // screen slides in.
        view.findViewById(R.id.profile).setOnClickListener(view1 -> {
            openProfile(activityOptions, view1);
        });
        view.findViewById(R.id.go_edite_profile).setOnClickListener(view1 -> {
            openEditProfile(activityOptions, view1);
        });
        view.findViewById(R.id.payments).setOnClickListener(view1 -> {
            openPayments(activityOptions, view1);
        });
        view.findViewById(R.id.invite).setOnClickListener(view1 -> {
            openInvite(activityOptions, view1);
        });
        view.findViewById(R.id.reports).setOnClickListener(view1 -> {
            openReports(activityOptions, view1);
        });
        view.findViewById(R.id.shareapp).setOnClickListener(view1 -> {
            shareApp(view1);
        });

        view.findViewById(R.id.conwhch).setOnClickListener(view1 -> {
            openActivityWhatch(activityOptions, view1);
        });
        view.findViewById(R.id.support).setOnClickListener(view1 -> {
            openSupport(activityOptions, view1);
        });
        view.findViewById(R.id.rate).setOnClickListener(view1 -> {
            rateApp(view1);
        });
        view.findViewById(R.id.dls).setOnClickListener(view1 -> {
            openDownloads(activityOptions, view1);
        });
        view.findViewById(R.id.settings).setOnClickListener(view1 -> {
            openSettings(activityOptions, view1);
        });
        view.findViewById(R.id.fav).setOnClickListener(view1 -> {
            openFavorites(activityOptions, view1);
        });
        view.findViewById(R.id.insta).setOnClickListener(view1 -> {
            openInstagram(view1);
        });

        ((TextView)view.findViewById(R.id.code_team)).setText((CharSequence) Hawk.get("COPYRIGHT"));

        TextView subscr =view.findViewById(R.id.subscr);
        TextView subscribe_date =view.findViewById(R.id.subscribe_date);
        ImageView subscriber =view.findViewById(R.id.subscriber);
        // Only a subscribed user gets the renewal label, the remaining-days text and the
        // subscriber badge; everyone else has the badge and date hidden.
        if (AccessChecker.isSubscribed((Activity) getContext())) {
            subscr.setText("تمدید اشتراک");
            // The stored expiry is parsed with the day-month-year pattern, so a value in any other
            // layout reaches the catch below and leaves date null.
            String  ss = preferenceStore.getString("SUBS_COLUMN_EXPIRE_DATE");
            Date date = null;
            try {
                date = new SimpleDateFormat("dd-MM-yyyy").parse(ss);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date Today = Calendar.getInstance().getTime();

                // The difference is taken as an absolute value, so the count measures distance
                // from today on whichever side the expiry falls.
                long diff = Math.abs( date.getTime() - Today.getTime());
                // DAYS.convert truncates, so an expiry 9 days and 20 hours away gives 9 whole
                // days, and the line below turns it into 10, counting today as well.
                long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                long remainingDays = diffDays + 1;
                String remainingDaysString = String.valueOf(remainingDays);

                if(remainingDays == 0) {
                    remainingDaysString = "روز پایان اشتراک";
                }
                else if (remainingDays > 1200) {
                    remainingDaysString = "اشتراک نامحدود" ;
                }else {
                    // For a count of 10 the label reads the remaining-subscription prefix, then
                    // 10, then the word for days.
                    remainingDaysString = "اشتراک باقی مانده : " + remainingDaysString + " روز";
                }

            ((TextView)view.findViewById(R.id.subscribe_date)).setText(remainingDaysString);
            subscriber.setVisibility(View.VISIBLE);

        } else {
            subscriber.setVisibility(View.GONE);
            subscribe_date.setVisibility(View.GONE);

        }





        // The subscription row re-reads the login flag at click time inside openSubscription
        // instead of using the captured value.
        subscr.setOnClickListener(v -> {
            openSubscription(preferenceStore, activityOptions, v);
        });


        view.findViewById(R.id.sign_out).setOnClickListener(view1 -> {
            // loggedIn is the value captured when the view was created. It decides whether the button
            // confirms a logout or opens the login screen.
            confirmLogout(loggedIn, preferenceStore, activityOptions, view1);
        });
    }

    private void openProfile(Bundle activityOptions, View view1) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    /**
     * Opens the same profile screen with the same flags as openProfile; the two handlers only
     * differ in which view triggers them.
     */
    private void openEditProfile(Bundle activityOptions, View view1) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    private void openSettings(Bundle activityOptions, View view1) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    private void openFavorites(Bundle activityOptions, View view1) {
        Intent intent = new Intent(getActivity(), FavoriteFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    /**
     * Tries the Instagram app first by pinning the package, and opens the same web URL without a
     * package when that app cannot handle it, letting the system choose a browser.
     */
    private void openInstagram(View view1) {
        String instagramUrl = "https://www.instagram.com/";
        Uri uri = Uri.parse(instagramUrl);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");
        // Checked before starting because an intent restricted to a package that is not installed
        // would otherwise throw ActivityNotFoundException.
        if (canHandleIntent(getContext(),instagramIntent)) {
            startActivity(instagramIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/")));
        }
    }

    /**
     * Guests are sent to the login screen and also shown the login-first error; logged-in users go
     * to the subscription screen with the shared animation.
     */
    private void openSubscription(PreferenceStore preferenceStore, Bundle activityOptions, View v) {
        if (!preferenceStore.getBoolean("LOGGED")) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
            new MessageDialog(getActivity())
                    .showError(getString(R.string.login_first));
        } else {
            Intent intent2 = new Intent(getActivity(), SubscriptionActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent2, activityOptions);
        }
    }

    /**
     * Used as the negative button action; cancel closes the dialog without taking any other step.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * With loggedIn true the button asks for confirmation before logging out; with false it simply
     * opens the login screen.
     */
    private void confirmLogout(boolean loggedIn, PreferenceStore preferenceStore, Bundle activityOptions, View view1) {
        if (loggedIn) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme);
            builder.setMessage("آیا می خواهید از حسابتان خارج شوید؟");
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // The device identifier is sent with the user id so the server can end the
                    // session for this particular device.
                    String android_id = Settings.Secure.getString(getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
                    // The call is queued asynchronously and the logout below continues straight
                    // away, so local data is cleared and the app restarts whether or not the
                    // server answers.
                    api.setlog_ot_user(
                            "YOUR_API_KEY",
                            preferenceStore.getString("USER_COLUMN_USER_ID"), android_id)
                            .enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            RatingModel ratingModel = (RatingModel) response.body();
                            // Retrofit gives a null body for non-success responses, which the null
                            // check skips over.
                            if (ratingModel != null) {
                                ratingModel.getStatus().equalsIgnoreCase("success");
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                        }
                    });
                    // The success message is shown as soon as the request is queued, before any
                    // server reply arrives.
                    new MessageDialog(getContext())
                            .showSuccess("خروج از حساب با موفقیت انجام شد.");
                    // The separate login_status preference file is cleared alongside
                    // PreferenceStore so both places that hold login state agree.
                    SharedPreferences preferences = getActivity().getSharedPreferences("login_status", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("login_status", false);
                    editor.apply();
                    editor.commit();
                    // Removes the stored user fields and sets LOGGED to false, which is what
                    // onViewCreated and openSubscription read to treat the user as a guest.
                    PreferenceStore pss = new PreferenceStore(getContext());
                    pss.remove("USER_COLUMN_NAME");
                    pss.remove("USER_COLUMN_EMAIL");
                    pss.remove("USER_COLUMN_STATUS");
                    pss.remove("USER_COLUMN_PROFILE_IMAGE_URL");
                    pss.remove("USER_COLUMN_USER_ID");
                    pss.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
                    pss.putBoolean("LOGGED", false);
                    // Resets the subscription access state so AccessChecker no longer reports the
                    // previous user as subscribed.
                    AccessChecker.reset(getActivity());
                    // The splash screen is started before finishAffinity, so MainActivity and the
                    // activities beneath it in the task close while the new splash screen restarts
                    // the app from scratch.
                    Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                    startActivity(intent);
                    mainActivity.finishAffinity();



                }
            });


            builder.setNegativeButton("لغو", (dialog, which) -> dismissDialog(dialog, which));


            builder.create().show();

        } else {
            // A guest pressing the relabelled button reaches the login screen with the shared
            // slide animation.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent, activityOptions);
        }

    }

    private void openPayments(Bundle activityOptions, View view1) {
        Intent intent = new Intent(getActivity(), PaymentsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    private void openInvite(Bundle activityOptions, View view) {
        Intent intent = new Intent(getActivity(), InviteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    private void openReports(Bundle activityOptions, View view) {
        Intent intent = new Intent(getActivity(), ReportsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    /**
     * The share row opens the movie request dialog, passing MainActivity's exitDialogShown flag.
     */
    private void shareApp(View view) {
        showMovieRequestDialog(mainActivity.exitDialogShown);
    }

    private void openActivityWhatch(Bundle activityOptions, View view) {
        Intent intent = new Intent(getActivity(), Activitywhatch.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    /**
     * SUPPORT_TYPE chooses the route: the value inapp loads SUPPORT_LINK in WebViewActivity
     * through its url extra, and any other value hands the link to whatever app handles
     * ACTION_VIEW.
     */
    private void openSupport(Bundle activityOptions, View view) {
        Object supportType = Hawk.get("SUPPORT_TYPE");
        if (supportType.equals("inapp")) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", (String) Hawk.get("SUPPORT_LINK"));
            // NEW_TASK together with CLEAR_TOP reuses an existing WebViewActivity in its task,
            // clearing anything stacked above it, instead of piling up copies.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent, activityOptions);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) Hawk.get("SUPPORT_LINK")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The external branch builds its own animation bundle and starts through the context
            // rather than the fragment, with the same slide animation as the shared bundle.
            Bundle options = ActivityOptions.makeCustomAnimation(getContext(),
                    R.anim.slide_in_left, R.anim.slide_out_right)
                    .toBundle();
            getContext().startActivity(intent, options);
        }
    }

    /**
     * The market scheme opens a store app directly; when no app handles it,
     * ActivityNotFoundException sends the same package id to the Play Store web page instead.
     */
    private void rateApp(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    private void openDownloads(Bundle activityOptions, View view) {
        Intent intent = new Intent(getActivity(), DownloadsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, activityOptions);
    }

    /**
     * Shows a full-screen request form at the bottom of the screen; it closes through the close
     * button, the touch area, the back key, or when a send attempt finishes.
     */
    private void showMovieRequestDialog(boolean exitDialogShown) {
        // Create a new Dialog
        Dialog dialog = new Dialog(mainActivity, R.style.dialogman);
        // The title bar has to be removed before setContentView is called, because window features
        // cannot be requested once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // Set the background color to transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set the dialog's window parameters
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Full width and height let the transparent window cover the screen, so the touch area in
        // the layout can catch taps around the form.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        windowParams.gravity = Gravity.BOTTOM; // Set the dialog to appear at the bottom of the screen

        // Set the window parameters
        window.setAttributes(windowParams);

        // Inflate the dialog layout
        dialog.setContentView(R.layout.movie_request_dialog);

        // Find views in the layout
        TextInputEditText nameEditText = dialog.findViewById(R.id.nameEditText);
        TextInputEditText emailEditText = dialog.findViewById(R.id.emailEditText);
        TextInputEditText movieNameEditText = dialog.findViewById(R.id.movieNameEditText);
        TextInputEditText messageEditText = dialog.findViewById(R.id.messageEditText);
        Button sendButton = dialog.findViewById(R.id.sendButton);
        Button closeButton = dialog.findViewById(R.id.closeButton);
        TextView title = dialog.findViewById(R.id.title);
        RelativeLayout buttonsLayout = dialog.findViewById(R.id.buttns);
        ProgressBar sendProgress = dialog.findViewById(R.id.sendreport);

        // Tapping this surrounding area dismisses the dialog, which behaves like tapping outside a
        // normal dialog.
        RelativeLayout touchArea = dialog.findViewById(R.id.touch);
        touchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Set actions for the buttons
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the buttons for the progress bar right away keeps the same form from
                // being sent twice while a request is running.
                sendProgress.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                // Retrieve data from the input fields
                String name = nameEditText.getText().toString().trim();
                String email = emailEditText.getText().toString().trim();
                String movieName = movieNameEditText.getText().toString().trim();
                String message = messageEditText.getText().toString().trim();

                // Check if required fields are filled
                if (name.isEmpty() ||  email.isEmpty() || movieName.isEmpty() ||  message.isEmpty()) {
                    // Bring the buttons back so the missing fields can be filled in
                    sendProgress.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    return; // Exit the method without proceeding
                }

                // Instantiate the API interface

                MovieRequestApi requestApi = RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class);

                // The four trimmed fields go to the server in one asynchronous call; the callbacks
                // below run once it answers or fails.
                requestApi.submitRequest("YOUR_API_KEY",
                        name, email, movieName, message).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only status 200 counts as success; any other code, such as 201 or 500,
                        // shows the generic error message.
                        if (response.code() == 200) {
                            new MessageDialog(getContext())
                                    .showSuccess("درخواست ارسال شد.");

                        } else {

                            new MessageDialog(getContext())
                                    .showError(getResources().getString(R.string.something_went_text));
                        }
                        // Both outcomes restore the buttons and close the dialog, so a failed
                        // request has to be typed again from a new dialog.
                        sendProgress.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }

                    // Reached when no HTTP response arrives at all, for example when the network
                    // is down; it shows the same error as a non-200 reply.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        new MessageDialog(getContext())
                                .showError(getResources().getString(R.string.something_went_text));
                        sendProgress.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
            }
        });

        // Closing discards whatever was typed, since every opening builds a new dialog with empty
        // fields.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog
                dialog.dismiss();
            }
        });

        // Show the dialog
        dialog.show();
    }

}

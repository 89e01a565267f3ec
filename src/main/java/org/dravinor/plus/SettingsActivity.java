/*
 * Builds the settings screen and holds the handlers behind each of its rows. onCreate forces a
 * right-to-left layout direction, binds the rows, fills labels from Hawk, the "push"
 * SharedPreferences and package info, and attaches click listeners that open dialogs or other
 * screens. The subtitle and play-method dialogs load integer keys through PreferenceStore, keep
 * pending choices in fields and in the preview views, and write them back only when their submit
 * button is pressed. Cache rows use the static deleteRecursive together with calculateSize and
 * formatFileSize, and the history row clears both DetailsViewModel and the Hawk list
 * "poster_watch". The theme switch saves its flag and restarts MainActivity.
 */
package org.dravinor.plus;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.repository.DetailsViewModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.MovieRequestApi;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.DimensionUtils;

/**
 * Activity whose state is mostly view references bound once in onCreate; the few non-view fields
 * carry choices between a dialog's pickers and its submit handler.
 */
public class SettingsActivity extends AppCompatActivity {
    private LinearLayout tv_term, movieRequestLayout;


    private TextView cacheSizeText, historyCountText, app_version, contact_us;
    private LinearLayout share_layout, clearCacheLayout, clearHistoryLayout, updatecheck, playMethodLayout;
    /**
     * Pending subtitle size for the subtitle dialog. The initial 20 is replaced by the stored
     * TXT_SIZE each time the dialog opens, moved in steps of 1 by the plus and minus buttons, and
     * truncated to int when saved.
     */
    double textSize = 20;
    private LinearLayout sub_setting;
    /**
     * Positions chosen in the text and background color lists. They are reloaded from
     * txt_COLOR_CODE and BG_COLOR_CODE when the subtitle dialog opens, so pressing submit without
     * picking anything saves the old codes again.
     */
    int txtColorIndex, bgColorIndex;
    /**
     * Assigned only when the user confirms clearing history, scoped to this activity through
     * ViewModelProviders.
     */
    private DetailsViewModel historyViewModel;
    private SwitchCompat notifySwitch;

    /**
     * Removes the internal cache directory tree, including the directory itself, and ignores
     * deleteRecursive's result. getExternalCacheDir is not touched, although updateCacheSizeText
     * adds it to the size it reports.
     */
    public static void clearAppCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
            // Clearing the cache is best effort.
        }
    }


    /**
     * Depth-first delete that stops at the first child that can't be removed and returns false,
     * leaving the remaining entries in place. For a directory holding a.txt and sub/b.txt, b.txt
     * goes before sub, and both a.txt and sub go before the directory itself. A null path, or one
     * that is neither a directory nor a file, returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            for (int i = 0; i < children.length; i++) {
                // Each child is handled by the same method, so nested directories are emptied
                // before their own delete call.
                boolean success = deleteRecursive(new File(dir, children[i]));

                if (!success) {
                    return false;
                }
            }

            // The directory is deleted last because File.delete fails on a directory that still
            // has entries.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {

            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Sums internal and external cache sizes. getExternalCacheDir can be null when there is no
     * external storage, and calculateSize treats that as 0.
     */
    private void updateCacheSizeText() {
        long cacheSize = 0;
        cacheSize += calculateSize(getCacheDir());
        cacheSize += calculateSize(getExternalCacheDir());

        // The label is a fixed prefix followed by the human-readable size from formatFileSize.
        cacheSizeText.setText("کش فعلی برنامه : " + formatFileSize(cacheSize));
    }

    /**
     * Reads the list stored under the Hawk key "poster_watch" and shows one less than its size. A
     * list of 4 entries shows 3, and a list of 1 falls to 0 and shows the plain heading instead of
     * a count. A missing key makes this throw, which the try block in onCreate absorbs.
     */
    private void updateHistoryCount() {
        int size = ((List) Hawk.get("poster_watch")).size();
        size--;
        if (size == 0) {
            historyCountText.setText("سابقه تماشای فیلم ها");
        } else {
            historyCountText.setText("فیلم های تماشا شده : " + size);

        }
    }

    /**
     * Shows a non-cancelable form with four text fields. Send does nothing until every field is
     * non-empty after trimming. When they are, it posts them through Retrofit and closes the
     * dialog from either callback after showing a message. Close dismisses without sending.
     */
    private void showMovieRequestDialog(boolean z) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(
                R.layout.movie_request_dialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        final TextInputEditText nameInput = dialogView
                .findViewById(R.id.nameEditText);
        final TextInputEditText emailInput = dialogView
                .findViewById(R.id.emailEditText);
        final TextInputEditText movieNameInput = dialogView
                .findViewById(R.id.movieNameEditText);
        final TextInputEditText messageInput = dialogView
                .findViewById(R.id.messageEditText);
        final Button sendButton = dialogView
                .findViewById(R.id.sendButton);

        final Button closeButton = dialogView
                .findViewById(R.id.closeButton);
        final TextView titleText = dialogView
                .findViewById(R.id.title);

        sendButton
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String name = nameInput
                                .getText()
                                .toString()
                                .trim();
                        String email = emailInput
                                .getText()
                                .toString()
                                .trim();
                        String movieName = movieNameInput
                                .getText()
                                .toString()
                                .trim();
                        String message = messageInput
                                .getText()
                                .toString()
                                .trim();
                        // An empty field, or one holding only whitespace, makes the click a silent
                        // no-op: no error is shown and the dialog stays open.
                        if (!name.isEmpty() && !email.isEmpty() && !movieName.isEmpty() && !message.isEmpty()) {

                            MovieRequestApi movieRequestAPI =
                                    RetrofitClient
                                            .getRetrofitInstance()
                                            .create(MovieRequestApi.class);

                            // enqueue sends the request asynchronously, so the dialog stays on
                            // screen with its fields editable until a callback runs. Retrofit on
                            // Android delivers these callbacks on the main thread, which is what
                            // lets them touch views.
                            movieRequestAPI.submitRequest("YOUR_API_KEY",
                                    name,
                                    email,
                                    movieName,
                                    message)
                                    .enqueue(
                                            new Callback() {

                                                public void onResponse(Call call,
                                                              Response response) {
                                                    // Only status 200 counts as success. Any other
                                                    // status, including other 2xx codes, shows the
                                                    // generic error string.
                                                    if (response.code() == 200) {
                                                        new MessageDialog(
                                                                getApplicationContext())
                                                                .showSuccess(
                                                                        "درخواست ارسال شد."
                                                                );
                                                    } else {
                                                        new MessageDialog(
                                                                getApplicationContext())
                                                                .showError(
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.something_went_text
                                                                                )
                                                                );
                                                    }
                                                    // The dialog is dismissed in both branches, so after
                                                    // a rejected request the user's typed values are
                                                    // discarded.
                                                    dialog.dismiss();
                                                }

                                                // Runs when no HTTP response was obtained, for
                                                // example on a network error, and shows the same
                                                // generic error as a non-200 response.
                                                public void onFailure(
                                                        Call call,
                                                        Throwable t
                                                ) {
                                                    new MessageDialog(
                                                            getApplicationContext())
                                                            .showError(
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.something_went_text
                                                                            )
                                                            );
                                                    dialog.dismiss();
                                                }

                                            }

                                    );
                        }
                    }
                });

        closeButton
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Picks the largest 1024-based unit not exceeding the size. Example: 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, so digitGroups is 1, and 1536/1024 = 1.5 formats as "1.5
     * kB". Zero or negative input returns "0 Bytes" before the logarithm is taken.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0 Bytes";

        // Five units, matching digitGroups 0 through 4.
        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};

        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        // The pattern "#,##0.#" keeps at most one decimal and groups thousands, so 1023 bytes
        // prints as "1,023 Bytes".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Recursively totals the lengths of regular files below the directory; the directories
     * themselves add nothing. A null directory, or one whose listing can't be read, contributes 0.
     */
    public long calculateSize(File directory) {
        long length = 0;
        // A missing directory (e.g. no external storage) counts as empty.
        File[] files = directory != null ? directory.listFiles() : null;
        if (files == null) {
            return length;
        }
        for (File file : files) {
            // Entries are checked for null and type before use; anything that is neither a
            // directory nor a regular file is skipped.
            if (file != null && file.isDirectory()) {
                length += calculateSize(file);
            } else if (file != null && file.isFile()) {
                length += file.length();
            }
        }
        return length;
    }

    /**
     * Opens a full-screen dialog with a live preview. subtitle_test shows the chosen size, text
     * color and background, and subtitle_test2's text color holds the chosen background color. On
     * submit, both colors are read back from these views rather than recomputed from the indices.
     * Closing with the X discards the preview, but the fields keep the pending values until the
     * next open reloads them from the store.
     */
    public void showSubtitleDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // A transparent window background plus MATCH_PARENT layout lets the dialog's own layout
        // fill the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_subtitle_setting);
        PreferenceStore ps = new PreferenceStore(
                getApplicationContext());


        ImageView closeView = dialog.findViewById(R.id.close);
        ImageView imageView = dialog.findViewById(R.id.img_bg);
        TextView subtitle_test = dialog.findViewById(R.id.subtitle_test);
        TextView subtitle_test2 = dialog.findViewById(R.id.subtitle_test2);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        TextView size_txt = dialog.findViewById(R.id.size_txt);
        ImageView size_plus = dialog.findViewById(R.id.size_plus);

        ImageView size_neg = dialog.findViewById(R.id.size_neg);
        // The preview starts from the saved size and colors, so it reflects the current settings
        // before anything is changed.
        subtitle_test.setTextSize(ps.getInt("TXT_SIZE"));
        subtitle_test.setTextColor(ps.getInt("TXT_COLOR"));
        subtitle_test.setBackgroundColor(ps.getInt("BG_COLOR"));
        // subtitle_test2 is used only to carry the background color as its text color, which the
        // submit handler reads back as BG_COLOR.
        subtitle_test2.setTextColor(ps.getInt("BG_COLOR"));
        // The assignment inside the expression loads textSize from the store and displays it as a
        // double, so a stored 20 shows as "20.0".
        size_txt.setText(Double.toString(textSize = ps.getInt("TXT_SIZE")));


        size_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is 99. Exact equality on a double works because textSize starts
                // from a stored int and only moves in steps of 1.
                if (textSize != 99) {
                    // ++textSize already adds one; assigning the result back to textSize leaves
                    // the net change at +1.
                    textSize = ++textSize;
                    size_txt.setText(Double.toString(textSize));
                    // setTextSize(float) uses scaled pixels, the same unit the stored TXT_SIZE is
                    // applied with at open.
                    subtitle_test.setTextSize((float) textSize);
                }
            }
        });
        size_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is 1, so the size stays within 1 to 99 when it starts inside
                // that range.
                if (textSize != 1) {
                    textSize = --textSize;
                    size_txt.setText(Double.toString(textSize));
                    subtitle_test.setTextSize((float) textSize);
                }
            }
        });

        // These EditTexts act as picker buttons: a click opens a single-choice list, and the
        // chosen label is written into the clicked view.
        final EditText txt_color_spinner = dialog.findViewById(R.id.txt_color_spinner);
        final EditText bg_color_spinner = dialog.findViewById(R.id.bg_color_spinner);


        // Array List
        List<String> bg_color_arrayList = new ArrayList<>();
        // Background entries sit one position ahead of the text entries because index 0 is the
        // transparent option. That gives indices 0 to 7, matched in the background picker below,
        // while the text list runs 0 to 6.
        bg_color_arrayList.add("بی رنگ");
        bg_color_arrayList.add("سیاه");
        bg_color_arrayList.add("سفید");
        bg_color_arrayList.add("خاکستری");
        bg_color_arrayList.add("سبز");
        bg_color_arrayList.add("قرمز");
        bg_color_arrayList.add("آبی");
        bg_color_arrayList.add("زرد");

        List<String> txt_color_arrayList = new ArrayList<>();
        // The position in this list is the index stored as txt_COLOR_CODE and matched by the
        // if-chain in the text color picker below. Reordering or inserting an entry changes which
        // color an old saved index means.
        txt_color_arrayList.add("سیاه");
        txt_color_arrayList.add("سفید");
        txt_color_arrayList.add("خاکستری");
        txt_color_arrayList.add("سبز");
        txt_color_arrayList.add("قرمز");
        txt_color_arrayList.add("آبی");
        txt_color_arrayList.add("زرد");

        // The lists are copied into arrays because setSingleChoiceItems takes an array of labels.
        final String[] bg_color_array = new String[bg_color_arrayList.size()];

        for (int i = 0; i < bg_color_arrayList.size(); i++) {
            bg_color_array[i] = bg_color_arrayList.get(i);
        }

        final String[] txt_color_array = new String[txt_color_arrayList.size()];

        for (int i = 0; i < txt_color_arrayList.size(); i++) {
            txt_color_array[i] = txt_color_arrayList.get(i);
        }

        // These fields are set before the pickers open, so submit saves the stored codes unchanged
        // when no picker is used.
        txtColorIndex = ps.getInt("txt_COLOR_CODE");
        bgColorIndex = ps.getInt("BG_COLOR_CODE");

        // The stored txt_COLOR_CODE is used directly as an index into txt_color_array, so it must
        // stay within 0 to 6. The key name is spelled with lowercase "txt" both here and in the
        // submit handler, and the two must stay identical.
        txt_color_spinner.setText(txt_color_array[ps.getInt("txt_COLOR_CODE")]);
        txt_color_spinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                // The checked item is -1, so the list opens with nothing preselected, whatever the
                // current color is.
                b.setSingleChoiceItems(txt_color_array, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) v).setText(txt_color_array[which]);
                        // Each position maps to a Color constant in the same order as
                        // txt_color_array. Position 3, for example, shows the fourth label and
                        // sets Color.GREEN.
                        if (which == 0) {
                            subtitle_test.setTextColor(Color.BLACK);
                        } else if (which == 1) {
                            subtitle_test.setTextColor(Color.WHITE);
                        } else if (which == 2) {
                            subtitle_test.setTextColor(Color.GRAY);
                        } else if (which == 3) {
                            subtitle_test.setTextColor(Color.GREEN);
                        } else if (which == 4) {
                            subtitle_test.setTextColor(Color.RED);
                        } else if (which == 5) {
                            subtitle_test.setTextColor(Color.BLUE);
                        } else if (which == 6) {
                            subtitle_test.setTextColor(Color.YELLOW);
                        }
                        // Only the index is kept here; the color that gets saved is whatever the
                        // preview text now shows.
                        txtColorIndex = which;
                        dialog.dismiss();
                    }
                });
                b.show();
            }
        });

        // BG_COLOR_CODE indexes bg_color_array directly, so the stored value must stay within 0 to
        // 7.
        bg_color_spinner.setText(bg_color_array[ps.getInt("BG_COLOR_CODE")]);
        bg_color_spinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                b.setSingleChoiceItems(bg_color_array, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) v).setText(bg_color_array[which]);
                        // Each branch sets the preview background and the holder's text color
                        // together, so the two always carry the same color. Position 0 sets both
                        // to transparent.
                        if (which == 0) {
                            subtitle_test.setBackgroundColor(Color.TRANSPARENT);
                            subtitle_test2.setTextColor(Color.TRANSPARENT);
                        } else if (which == 1) {
                            subtitle_test.setBackgroundColor(Color.BLACK);
                            subtitle_test2.setTextColor(Color.BLACK);
                        } else if (which == 2) {
                            subtitle_test.setBackgroundColor(Color.WHITE);
                            subtitle_test2.setTextColor(Color.WHITE);
                        } else if (which == 3) {
                            subtitle_test.setBackgroundColor(Color.GRAY);
                            subtitle_test2.setTextColor(Color.GRAY);
                        } else if (which == 4) {
                            subtitle_test.setBackgroundColor(Color.GREEN);
                            subtitle_test2.setTextColor(Color.GREEN);
                        } else if (which == 5) {
                            subtitle_test.setBackgroundColor(Color.RED);
                            subtitle_test2.setTextColor(Color.RED);
                        } else if (which == 6) {
                            subtitle_test.setBackgroundColor(Color.BLUE);
                            subtitle_test2.setTextColor(Color.BLUE);
                        } else if (which == 7) {
                            subtitle_test.setBackgroundColor(Color.YELLOW);
                            subtitle_test2.setTextColor(Color.YELLOW);
                        }
                        // Stored as BG_COLOR_CODE on submit, so reopening the dialog shows this
                        // label.
                        bgColorIndex = which;
                        dialog.dismiss();
                    }
                });
                b.show();
            }
        });

        Button submit = dialog.findViewById(R.id.submit_setting);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Colors come from the preview views, so the saved TXT_COLOR and BG_COLOR are
                // exactly what the user last saw, including the stored values when nothing was
                // picked.
                int textColor = subtitle_test.getCurrentTextColor();
                int backgroundColor = subtitle_test2.getCurrentTextColor();
                // The cast truncates the double, so 21.0 is stored as 21.
                ps.putInt("TXT_SIZE", (int) textSize);
                ps.putInt("TXT_COLOR", textColor);
                ps.putInt("BG_COLOR", backgroundColor);
                ps.putInt("txt_COLOR_CODE", txtColorIndex);
                ps.putInt("BG_COLOR_CODE", bgColorIndex);

                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Shows three checkboxes that behave as one choice, mapped to VIDEO_RESUME values 2 for
     * external, 1 for internal and 0 for ask. The value is written only when the submit button is
     * pressed, and close leaves the stored value as it was.
     */
    public void showPlayMethodDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_play_metod);


        ImageView closeView = dialog.findViewById(R.id.close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        final CheckBox external = dialog.findViewById(R.id.check);
        final CheckBox internal = dialog.findViewById(R.id.check2);
        final CheckBox ask = dialog.findViewById(R.id.check3);

        Button submit = dialog.findViewById(R.id.resume);

        final PreferenceStore ps = new PreferenceStore(
                getApplicationContext());
        // Any stored value other than 1 or 2, including 0, starts with the ask option checked.
        int play = ps.getInt("VIDEO_RESUME");
        if (play == 1) {
            internal.setChecked(true);
        } else if (play == 2) {
            external.setChecked(true);
        } else {
            ask.setChecked(true);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked in the order external, internal, ask. If the user unchecked the only
                // checked box, none matches and VIDEO_RESUME is left unchanged.
                if (external.isChecked()) {
                    ps.putInt("VIDEO_RESUME", 2);
                } else if (internal.isChecked()) {
                    ps.putInt("VIDEO_RESUME", 1);
                } else if (ask.isChecked()) {
                    ps.putInt("VIDEO_RESUME", 0);
                }
                dialog.dismiss();
            }
        });
        // Exclusivity is kept by hand: clicking one box clears the other two. Clicking an already
        // checked box unchecks it, leaving all three clear.
        external.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internal.setChecked(false);
                ask.setChecked(false);
            }
        });
        internal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                external.setChecked(false);
                ask.setChecked(false);
            }
        });
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                external.setChecked(false);
                internal.setChecked(false);
            }
        });


        dialog.show();


    }

    /**
     * Plays the reverse slide animation once the activity finishes through the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme calls come before super.onCreate and setContentView, because a theme must be set
        // before the views are inflated.
        ThemeHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(
                getResources().getColor(
                        R.color.black_window_light
                )
        );

        // Only the layout direction is taken from the Persian locale, which makes the screen
        // right-to-left; the configuration's locale itself is not changed.
        Configuration configuration = getResources().getConfiguration();
        Locale locale = new Locale("fa");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("تنظیمات");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        notifySwitch = findViewById(
                R.id.notify_switch);
        tv_term = findViewById(R.id.tv_term);
        share_layout = findViewById(R.id.share_layout);
        movieRequestLayout = findViewById(R.id.movieRequestLayout);
        cacheSizeText = findViewById(R.id.mychach);
        historyCountText = findViewById(R.id.mychach1);
        clearCacheLayout = findViewById(R.id.deletemychach);
        clearHistoryLayout = findViewById(R.id.deletemychach2);
        updatecheck = findViewById(R.id.updatecheck);
        playMethodLayout = findViewById(R.id.playingmetod);
        app_version = findViewById(R.id.app_version);
        contact_us = findViewById(R.id.contact_us);
        sub_setting = findViewById(R.id.sub_setting);


        // The share row and its divider are shown only when the Hawk value is the string "true";
        // otherwise they keep the visibility from the layout.
        String shareVis = Hawk.get("SHARE_VISIBLE");
        if (shareVis.equals("true")) {
            View line_1 = findViewById(R.id.line_1);
            line_1.setVisibility(View.VISIBLE);
            share_layout.setVisibility(View.VISIBLE);
        }

        // The fallback label stays if the package lookup throws NameNotFoundException.
        String vName = "app version";
        try {
            vName = MyAppClass.getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app_version.setText("نسخه برنامه : " + vName);
        contact_us.setText((CharSequence) Hawk.get("CONTACT_US"));


        // The "push" preferences hold the theme flag "dark" and the notification flag "status",
        // and both default to true.
        final SharedPreferences sharedPreferences = getSharedPreferences("push",
                Context.MODE_PRIVATE);
        SwitchCompat day_night = findViewById(
                R.id.day_night);
        // The checked state is set before the listener is attached, so loading the saved value
        // does not trigger the restart below.
        day_night.setChecked(sharedPreferences.getBoolean("dark", true));
        // Saves the new flag, then starts MainActivity and finishes this screen, so the theme is
        // applied again from a fresh start.
        day_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean nightMode) {
                final SharedPreferences sharedPreferences =
                        getSharedPreferences("push",
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences
                        .edit();
                editor.putBoolean("dark", nightMode);
                editor.apply();
                Bundle bundle = ActivityOptions.makeCustomAnimation(SettingsActivity.this,
                        R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                startActivity(new Intent(SettingsActivity.this, MainActivity.class), bundle);
                finish();
            }
        });


        // As with the theme switch, the saved state is applied before the listener exists, so
        // setup writes nothing.
        notifySwitch.setChecked(
                sharedPreferences
                        .getBoolean("status", true)
        );

        notifySwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean newStatus) {
                        final SharedPreferences sharedPreferences =
                                getSharedPreferences("push", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putBoolean("status", newStatus);
                        editor.apply();
                        // apply schedules an asynchronous write and commit writes synchronously;
                        // both store the same single change.
                        editor.commit();
                    }
                }
        );
        // Opens the terms page in WebViewActivity with the URL from Hawk key "TERMS". The activity
        // is started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        tv_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                intent.putExtra("url", (String) Hawk.get("TERMS"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle options = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(intent, options);
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DimensionUtils.shareText(SettingsActivity.this, "");
            }
        });

        sub_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubtitleDialog();
            }
        });

        // The request row is hidden at startup; its listener only takes effect if the row is made
        // visible.
        movieRequestLayout.setVisibility(View.GONE);
        movieRequestLayout
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        showMovieRequestDialog(true);
                    }
                });
        // Both labels share one try block, so if the cache size can't be computed the history
        // count is skipped as well.
        try {
            updateCacheSizeText();
            updateHistoryCount();
        } catch (Exception e) {
            // The labels keep their default text when the values can't be read.
        }

        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Asks for confirmation; only the positive button clears anything.
                new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this)
                        .setMessage("آیا می خواهید کش اپلیکیشن را پاک کنید؟")
                        .setPositiveButton("بله",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        dialog.dismiss();

                                        // clearAppCache absorbs its own exceptions, so this catch
                                        // covers updateCacheSizeText and the message call. The
                                        // success message is shown even if some files could not be
                                        // deleted.
                                        try {
                                            clearAppCache(getApplicationContext());
                                            updateCacheSizeText();
                                            new MessageDialog(getApplicationContext())
                                                    .showSuccess("کش برنامه با موفقیت پاک سازی شد.");
                                        } catch (Exception e) {
                                            new MessageDialog(getApplicationContext())
                                                    .showError(
                                                            "عملیات با خطا مواجه شد."
                                                    );
                                        }

                                    }
                                }

                        )
                        .setNegativeButton(
                                "خیر",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.cancel();
                                    }
                                }

                        )
                        .create()
                        .show();
            }
        });
        clearHistoryLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this)
                        .setMessage("تمامی سابقه تماشای شما و همچنین علامت های چشم پاک خواهد شد. آیا اطمینان دارید؟")
                        .setPositiveButton("بله",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        dialog.dismiss();

                                        // Clears both stores of watch history: the ViewModel's
                                        // data and the Hawk list that updateHistoryCount reads.
                                        historyViewModel = ViewModelProviders.of(SettingsActivity.this).get(DetailsViewModel.class);
                                        historyViewModel.clearHistory();
                                        Hawk.delete("poster_watch");
                                        new MessageDialog(getApplicationContext())
                                                .showSuccess("سابقه تماشا با موفقیت پاک سازی شد.");
                                        // The label is reset directly because updateHistoryCount
                                        // reads the key that was just deleted.
                                        historyCountText.setText("سابقه تماشای فیلم ها");

                                    }
                                }

                        )
                        .setNegativeButton(
                                "خیر",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.cancel();
                                    }
                                }

                        )
                        .create()
                        .show();
            }
        });
        // Tries the market: scheme first so an installed store app handles it. If no activity can
        // handle that scheme, it falls back to the store's https page for the same package.
        updatecheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String app_package_name = getApplicationContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                }
            }
        });
        // Opens the play-method dialog; the choice is saved only through that dialog's submit
        // button.
        playMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayMethodDialog();

            }
        });


    }

    /**
     * The toolbar's up button finishes the activity with the same slide animation used for back;
     * other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

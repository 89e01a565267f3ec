package org.dravinor.plus;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import app.adapters.AdapterCallbacks;
import app.adapters.ClickCallbacks;
import app.adapters.NumberAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ef.b_2;
import ef.c0_2;
import ef.d_2;

import j3.d2_2;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Timer;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.ReportApi;
import org.dravinor.plus.utils.MessageDialog;

/**
 * Hosts playback, the brightness and volume bars, and a five-step report dialog. Several fields
 * are static, so their values are shared by every instance of this activity.
 */
public class DetailsActivity extends f.b_2
        implements ClickCallbacks.CommentSheetListener, AdapterCallbacks.SelectItemCallback {
    /**
     * Compared against "music" in onPause. An empty value counts as non-music.
     */
    static String contentType = "";
    public static d2_2 player;
    public static PlayerView playerView;
    public static boolean controlsVisible;
    public static LinearLayout aspectRatioLayout;
    static String accessType = "1";
    /**
     * This timer is static and is cancelled in onDestroy. A cancelled Timer rejects any later
     * schedule call, so every later instance shares the same cancelled timer.
     */
    public static Timer controlsTimer = new Timer();
    BoxedVertical brightnessBar;
    BoxedVertical volumeBar;
    Handler handler = new Handler();
    Runnable hideControlsRunnable;
    public NumberAdapter numberAdapter;
    private ContentObserver brightnessObserver;
    private String mediaType = "";
    private String animeName = "";
    private String contentTitle = "";
    String currentEpisodeId = "0";
    private ImageView bottomImage;
    Timer progressTimer = new Timer();
    private TextView title;
    private boolean isControlsVisible = false;
    Timer refreshTimer = new Timer();
    int pendingCount;
    String lastQuery = "";
    String defaultExtension = "";
    String lastSubtitle = "";
    String countText = "";
    CountDownTimer countdown;
    private AudioManager audioManager;
    private Button actionButton;
    private String accessToken;

    /**
     * Step of the report dialog, 1 to 5. It lives on the activity, not on the dialog, so a dialog
     * closed midway reopens on the same step. It returns to 1 only after a successful send or a
     * cancel at step 1.
     */
    int currentPage = 1, commentPage2 = 1;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Returns the BRIGHTNESS_ON value from PowerManager. It returns 1000 when the service is
     * missing, the field is not found, or access is refused.
     */
    int readPowerBrightness(Context context) {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (mPowerManager != null) {
            // getDeclaredFields only covers the runtime class itself, so a field declared in a
            // superclass falls through to the 1000 fallback.
            for (Field f : mPowerManager.getClass().getDeclaredFields()) {
                if (f.getName().equals("BRIGHTNESS_ON")) {
                    // The field is hidden, so it is read through reflection
                    f.setAccessible(true);
                    try {
                        // For a static field the instance argument is ignored. The value is
                        // unboxed to int.
                        return (int) f.get(mPowerManager); // Reading field
                    } catch (IllegalAccessException e) {
                        return 1000;
                    }
                }
            }
        }
        return 1000;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        saveToHistory();

        // Pending hide-controls callbacks are dropped so they do not run against views after
        // teardown.
        handler.removeCallbacks(hideControlsRunnable);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (controlsTimer != null) {
            controlsTimer.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (countdown != null) {
            countdown.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(hideControlsRunnable);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and sent to onBackPressed, whether or not the controls are
        // shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        // With the controls hidden, returning false lets the system handle the key, so the
        // hardware volume keys act as usual.
        if (!isControlsVisible) return false;
        if (!playerView.x()) playerView.G();
        // Volume bar step, in tenths of a stream step. A max of 15 gives 150 / 15 = 10, one whole
        // step; a max of 25 gives 250 / 15 = 16 after integer division.
        pendingCount = ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10) / 15);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The bar works in stream volume times ten. With a max of 15 and a current volume of
            // 7, this sets 70 - 10 = 60.
            volumeBar.setValue((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10) - pendingCount);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeBar.setValue((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10) + pendingCount);
            return true;
        }
        // While the controls are visible, every other key is consumed too.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music content is skipped here. For other content, the player call runs only when
        // controlsVisible is set and a player exists.
        if (!contentType.equals("music")) {
            if (controlsVisible) {
                if (player != null) {
                    player.d(false);
                }
            }
        }
        // Pairs with the registration in onResume.
        if (brightnessObserver != null) {
            this.getContentResolver().unregisterContentObserver(brightnessObserver);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 29 is answered here. An empty grantResults counts as a denial.
        if (requestCode == 29) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MessageDialog(this).showSuccess("اکنون میتوانید دانلود کنید");
            } else {
                new MessageDialog(this).showError("بدون فعال کردن دسترسی نمیتوانید دانلود کنید.");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new observer is created on every resume. onPause unregisters it, so at most one is
        // registered while the activity is in the foreground.
        brightnessObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // The system brightness setting is copied into both the bar and this window, so
                // they follow changes made elsewhere.
                int brightness = getScreenBrightness(DetailsActivity.this);
                brightnessBar.setValue(brightness);
                setScreenBrightness(brightness);
            }
        };
        // Passing false means only this exact settings URI triggers onChange, not URIs beneath it.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, brightnessObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // initViews runs on every onStart, including a return from the background, not just once.
        initViews();
    }

    /**
     * A five-step report dialog. Step 1 needs no input. Steps 2 to 4 each need a choice in the
     * video, audio and subtitle groups in turn. Step 5 takes a free-text message and sends
     * everything.
     */
    public void showReportDialog() {

        final Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.movie_report_dialog);
        TextView movieTitle = dialog.findViewById(R.id.movie_title);
        ImageView close = dialog.findViewById(R.id.image_view_comment_dialog_close);
        RadioGroup videoRadioGroup = dialog.findViewById(R.id.radio_group_video);
        RadioGroup audioRadioGroup = dialog.findViewById(R.id.radio_group_audio);
        RadioGroup subtitleRadioGroup = dialog.findViewById(R.id.radio_group_subtitle);
        TextInputEditText messageToSend = dialog.findViewById(R.id.report_message_et);
        Button submit = dialog.findViewById(R.id.submit_button);
        Button cancel = dialog.findViewById(R.id.cancel_button);
        LinearLayout page1 = dialog.findViewById(R.id.page1);
        LinearLayout page2 = dialog.findViewById(R.id.page2);
        LinearLayout page3 = dialog.findViewById(R.id.page3);
        LinearLayout page4 = dialog.findViewById(R.id.page4);
        RelativeLayout reportController = dialog.findViewById(R.id.reportcontroller);
        ProgressBar progressBar = dialog.findViewById(R.id.sendreport);
        TextInputLayout reportMessageLayout = dialog.findViewById(R.id.page5);

        // Only page1 is made visible here. Each later page becomes visible only when its step is
        // reached.
        page1.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each forward step slides the current page out for 500 ms. The page is then
                // hidden and its translationX is reset to 0, so it sits in its normal place if
                // shown again later.
                if (currentPage == 1) {
                    submit.setText("بعدی");
                    cancel.setText("قبلی");

                    // Animate the first page to scroll to the right
                    page1.animate().translationX(page1.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page1.setVisibility(View.GONE);
                                    page1.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });
                    // Show the second page of the report layout
                    currentPage++;
                    // currentPage has already moved on before the slide-out ends, so a quick
                    // second tap acts on the next step.
                    page2.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                    page2.startAnimation(slideIn);
                } else if (currentPage == 2) {
                    int selectedId = videoRadioGroup.getCheckedRadioButtonId();

                    // RadioGroup returns -1 when nothing is checked. In that case the step stays
                    // where it is and an error is shown.
                    if (selectedId != -1) {
                        submit.setText("بعدی");
                        currentPage++;

                        // Animate the second page to scroll to the right
                        page2.animate().translationX(page2.getWidth()).setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page2.setVisibility(View.GONE);
                                        page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });

                        // Show the third page of the report layout
                        page3.setVisibility(View.VISIBLE);
                        Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page3.startAnimation(slideIn);

                    } else {
                        MessageDialog dialog1 = new MessageDialog(DetailsActivity.this);
                        dialog1.showError("لطفا یک گزینه را انتخاب کنید.");
                    }
                } else if (currentPage == 3) {
                    int selectedId = audioRadioGroup.getCheckedRadioButtonId();
                    if (selectedId != -1) {
                        submit.setText("بعدی");
                        currentPage++;

                        // Animate the third page to scroll to the right
                        page3.animate().translationX(page3.getWidth()).setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page3.setVisibility(View.GONE);
                                        page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                });

                        // Show the fourth question layout
                        page4.setVisibility(View.VISIBLE);
                        Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        page4.startAnimation(slideIn);
                    } else {
                        MessageDialog dialog1 = new MessageDialog(DetailsActivity.this);
                        dialog1.showError("لطفا یک گزینه را انتخاب کنید.");
                    }
                } else if (currentPage == 4) {
                    int selectedId = subtitleRadioGroup.getCheckedRadioButtonId();
                    if (selectedId != -1) {
                        // From here the button carries the send label, and the next tap on it
                        // posts the report.
                        submit.setText("ارسال");
                        currentPage++;

                        // Animate the fourth page to scroll to the right
                        page4.animate().translationX(page4.getWidth()).setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page4.setVisibility(View.GONE);
                                        page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);


                                            }
                                        });
                                    }
                                });
                        reportMessageLayout.setVisibility(View.VISIBLE);
                        Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left);
                        reportMessageLayout.startAnimation(slideIn);
                    } else {
                        MessageDialog dialog1 = new MessageDialog(DetailsActivity.this);
                        dialog1.showError("لطفا یک گزینه را انتخاب کنید.");
                    }

                } else if (currentPage == 5) {
                    // The buttons stay hidden while the request runs, so the report cannot be sent
                    // twice from this dialog.
                    reportController.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Throws if the field has no Editable. An empty or all-space message is sent
                    // as an empty string.
                    countText = Objects.requireNonNull(messageToSend.getText()).toString().trim();
                    ReportApi reportApi = RetrofitClient.getRetrofitInstance().b(ReportApi.class);
                    b_2 call = reportApi.submitReport("YOUR_API_KEY", mediaType, animeName, lastQuery, defaultExtension, lastSubtitle, countText, accessToken);
                    call.V(new d_2() {
                        @Override
                        public void a(b_2 call, c0_2 response) {
                            // Only status 200 counts as success. Then the dialog closes and the
                            // step goes back to 1.
                            if (response.b() == 200) {
                                dialog.dismiss();
                                reportController.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                currentPage = 1;
                                showSnackBar("", "گزارش با موفقیت ارسال شد.");
                            } else {
                                // Any other status brings the buttons back and stays on step 5, so
                                // the report can be sent again.
                                reportController.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                new MessageDialog(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");
                            }
                        }

                        @Override
                        public void b(b_2 call, Throwable t) {
                            new MessageDialog(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");
                            reportController.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At step 1, cancel closes the dialog. At later steps it goes back one page and
                // slides the current page out the other way.
                if (currentPage == 1) {
                    // Cancel button clicked, dismiss the dialog
                    dialog.dismiss();
                    currentPage = 1;

                } else if (currentPage == 2) {
                    // Going back to step 1 restores the first-step button labels.
                    submit.setText("ادامه");
                    cancel.setText("لغو");
                    currentPage--;
                    // Animate the second page to scroll to the left
                    page2.animate().translationX(-page2.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page2.setVisibility(View.GONE);
                                    page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the first page of the report layout
                    page1.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page1.startAnimation(slideIn);
                } else if (currentPage == 3) {
                    currentPage--;

                    // Animate the third page to scroll to the left
                    page3.animate().translationX(-page3.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page3.setVisibility(View.GONE);
                                    page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the second page of the report layout
                    page2.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page2.startAnimation(slideIn);
                } else if (currentPage == 4) {
                    currentPage--;

                    // Animate the fourth page to scroll to the left
                    page4.animate().translationX(-page4.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the third page of the report layout
                    page3.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page3.startAnimation(slideIn);
                } else if (currentPage == 5) {
                    // Leaving step 5 turns the send label back into next.
                    submit.setText("بعدی");
                    currentPage--;

                    // Animate the message page to scroll to the left
                    reportMessageLayout.animate().translationX(-reportMessageLayout.getWidth()).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    reportMessageLayout.setVisibility(View.GONE);
                                    reportMessageLayout.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });

                    // Show the fourth page of the report layout
                    page4.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right);
                    page4.startAnimation(slideIn);
                }
            }
        });

        // contentTitle is shown as set. An empty value leaves only the prefix.
        movieTitle.setText("گزارش برای : " + contentTitle);

        videoRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onVideoGroupChecked(dialog, group, checkedId));
        audioRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onAudioGroupChecked(dialog, group, checkedId));
        subtitleRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onSubtitleGroupChecked(dialog, group, checkedId));


        close.setOnClickListener(view -> onReportCloseClick(dialog, view));
        dialog.show();
    }

    /**
     * Asks whether to start over or resume. currentPosition only appears in the text; oldPosition
     * is what the resume handler receives.
     */
    public void showResumeDialog(long currentPosition, long oldPosition) {
        final Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so back or an outside tap cannot close it. One of the two
        // buttons must be pressed.
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_playing);
        Button start = dialog.findViewById(R.id.start);
        Button resume = dialog.findViewById(R.id.resume);
        CheckBox check = dialog.findViewById(R.id.check);
        TextView time = dialog.findViewById(R.id.time);
        // currentPosition is printed as it is, with no unit conversion here.
        time.setText("قبلا این فیلم رو تا دقیقه " + currentPosition + " تماشا کرده اید.");
        start.setOnClickListener(view -> onStartClick(check, dialog, view));
        resume.setOnClickListener(view -> onResumeClick(check, oldPosition, dialog, view));
        dialog.show();
    }


}

/*
 * Binds Slide objects into a CardSliderAdapter carousel. Each card shows a Glide image and the
 * slide title, and a card tap dispatches on getActionType(), compared ignoring case. Most branches
 * build one Intent and fall through to a shared launch with a slide-in animation. "play" and
 * "share" start their own activity and return, while "star" and unrecognised types return without
 * doing anything. Most launches use the application context, which is why every intent reaching
 * the shared launch carries FLAG_ACTIVITY_NEW_TASK.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.dravinor.plus.DetailsActivity;
import org.dravinor.plus.ItemMovieActivity;
import org.dravinor.plus.LoginActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.SubscriptionActivity;
import org.dravinor.plus.WebViewActivity;
import org.dravinor.plus.models.home_content.Slide;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;

import com.github.islamkhsh.CardSliderAdapter;

public class SlideAdapter extends CardSliderAdapter {
    Context context;


    /**
     * Only myImageList is passed on to CardSliderAdapter; title is not stored.
     */
    public SlideAdapter(ArrayList myImageList, String title, Context context) {
        super(myImageList);
        this.context = context;
    }

    @Override
    public int getItemContentLayout(int pos) {
        // Every position uses the same card layout.
        return R.layout.image_slider_layout_item;
    }

    @Override
    public void bindView(int pos, View view, Object data) {
        // data is cast to Slide, so any other element type in the list throws ClassCastException
        // here.
        bindSlide(pos, view, (Slide) data);
    }

    public void bindSlide(int pos, View view, final Slide slide) {
        // A null slide leaves the card view exactly as inflated or last bound.
        if (slide != null) {

            ImageView image = view.findViewById(R.id.imageview);
            Glide.with(MyAppClass.getAppContext()).load(slide.getImageLink()).into(image);

            TextView titleView = view.findViewById(R.id.textView);

            titleView.setText(slide.getTitle());


            final RelativeLayout lyt_parent = view.findViewById(R.id.lyt_parent);

            lyt_parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;

                    // "tvseries" and "movie" share this branch. vType carries the action type
                    // string as the slide holds it, so a type of "Movie" is passed on with its
                    // original case.
                    if (slide.getActionType().equalsIgnoreCase("tvseries") || slide.getActionType().equalsIgnoreCase("movie")) {
                        PreferenceStore preferenceStore = new PreferenceStore(MyAppClass.getAppContext());

                        // Login is only enforced when CONFIG_COLUMN_MANDATORY_LOGIN is true. A
                        // logged-out user is then sent straight to LoginActivity, and the early
                        // return skips the shared launch and its animation.
                        if (preferenceStore.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            if (preferenceStore.getBoolean("LOGGED")) {
                                intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                            } else {
                                Intent loginIntent = new Intent(MyAppClass.getAppContext(), LoginActivity.class);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyAppClass.getAppContext().startActivity(loginIntent);
                                return;
                            }
                        } else {
                            intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                        }

                        intent.putExtra("vType", slide.getActionType());
                        intent.putExtra("id", slide.getActionId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (slide.getActionType().equalsIgnoreCase("webview")) {
                        intent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                        intent.putExtra("url", slide.getActionUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (slide.getActionType().equalsIgnoreCase("external_browser")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getActionUrl()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (slide.getActionType().equalsIgnoreCase("tv")) {
                        // Same login gating as the tvseries and movie branch, opening
                        // DetailsActivity with vType set to the slide's own type string.
                        PreferenceStore preferenceStore = new PreferenceStore(MyAppClass.getAppContext());

                        if (preferenceStore.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            if (preferenceStore.getBoolean("LOGGED")) {
                                intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                            } else {
                                Intent loginIntent = new Intent(MyAppClass.getAppContext(), LoginActivity.class);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyAppClass.getAppContext().startActivity(loginIntent);
                                return;
                            }
                        } else {
                            intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                        }


                        intent.putExtra("vType", slide.getActionType());
                        intent.putExtra("id", slide.getActionId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (slide.getActionType().equalsIgnoreCase("genre")) {
                        // Genre and country both open ItemMovieActivity with the slide's id and
                        // title. Only country also sets FLAG_ACTIVITY_CLEAR_TOP.
                        intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                        intent.putExtra("id", slide.getActionId());
                        intent.putExtra("title", slide.getTitle());
                        intent.putExtra("type", "genre");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (slide.getActionType().equalsIgnoreCase("country")) {
                        intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                        intent.putExtra("id", slide.getActionId());
                        intent.putExtra("title", slide.getTitle());
                        intent.putExtra("type", "country");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (slide.getActionType().equalsIgnoreCase("sub")) {


                        // Unlike the detail branches, this checks LOGGED regardless of the
                        // mandatory-login config, so logged-out users always get LoginActivity.
                        PreferenceStore preferenceStore = new PreferenceStore(MyAppClass.getAppContext());
                        if (preferenceStore.getBoolean("LOGGED")) {
                            intent = new Intent(MyAppClass.getAppContext(), SubscriptionActivity.class);
                        } else {
                            intent = new Intent(MyAppClass.getAppContext(), LoginActivity.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (slide.getActionType().equalsIgnoreCase("play")) {
                        String appId = slide.getActionUrl();
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle options = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                            MyAppClass.getAppContext().startActivity(intent, options);
                        } catch (ActivityNotFoundException anfe) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle options = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                            MyAppClass.getAppContext().startActivity(intent, options);
                        }
                        // Returns so the shared launch below does not start the store intent a
                        // second time.
                        return;
                    } else if (slide.getActionType().equalsIgnoreCase("star")) {
                        return;
                    } else if (slide.getActionType().equalsIgnoreCase("share")) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The share text is two newlines, the share_body string resource, then
                        // whatever Hawk holds under LANDING_PAGE, concatenated as text.
                        String shareBody = "\n\n" + MyAppClass.getAppContext().getString(R.string.share_body) + Hawk.get("LANDING_PAGE");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The chooser is started from the card view's context and without the
                        // slide animation used elsewhere.
                        view.getContext().startActivity(Intent.createChooser(intent, "Share using"));
                        return;
                    } else {
                        return;
                    }
                    // Reached only by branches that built an intent without returning: tvseries,
                    // movie, tv, webview, external_browser, genre, country and sub.
                    Bundle options = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, options);
                }
            });
        }
    }

}

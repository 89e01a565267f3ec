/*
 * Shows a dialog for choosing the track of one player renderer and for styling subtitles, then
 * applies the choices to the player. newInstance stores the renderer index in a static field and
 * calls setup, which builds at most one TrackSelectionFragment for that renderer when it has
 * supported tracks; a ViewPager shows that fragment as a tab. onCreateView wires size and colour
 * controls that restyle two preview text views, seeding them from PreferenceStore. On OK,
 * onOkClick applies a caption style to the active player's subtitle view, saves the values, then
 * runs the positive listener, which copies the fragment's disabled flag and override into the
 * DefaultTrackSelector. A horizontal list of SubtitleModel entries lets the user restart playback
 * with a chosen subtitle URL.
 */
package org.dravinor.plus.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.dravinor.plus.DetailsActivity;
import org.dravinor.plus.PlayerActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.SubtitleModel;

public final class TrackSelectionDialog extends DialogFragment {
    /**
     * Raw list of SubtitleModel items for the subtitle strip; onCreateView calls size() on it, so
     * setup must have stored a non-null list before the view is created.
     */
    List subtitles;
    /**
     * Keyed by renderer index and filled only by setup; the pager adapter walks it by position,
     * while isRendererDisabled and getOverrides look entries up by key.
     */
    private final SparseArray<TrackSelectionFragment> rendererFragments;
    /**
     * Parallel to rendererFragments: setup appends the renderer type in the same step that adds a
     * fragment, so position i here labels the page at valueAt(i).
     */
    private final ArrayList<Integer> rendererTypes;
    private int titleRes;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener positiveListener;
    MappedTrackInfo mappedTrackInfo;
    /**
     * Assigned by newInstance and read by the positive-click lambda when OK is pressed, so the
     * lambda consults whichever dialog newInstance created last.
     */
    static TrackSelectionDialog instance;
    ViewPager viewPager;
    /**
     * Static renderer index shared by newInstance, setup and onCreateView; a value of 1 also hides
     * the subtitle styling panel.
     */
    static int selectedRendererIndex;
    TextView selectLabel;
    /**
     * Current preview size in sp, seeded from the stored TXT_SIZE and moved in steps of 1 by the
     * plus and minus buttons within 1 to 99.
     */
    double textSize=20;
    DetailsActivity detailsActivity;
    /**
     * Positions in the text and background label arrays; onOkClick saves them as the colour codes
     * that choose the labels next time.
     */
    int textColorIndex, bgColorIndex;


    /**
     * Assertions.checkNotNull throws if the selector has no mapped track info yet, so this must
     * only be called once the player has mapped its tracks.
     */
    public static TrackSelectionDialog newInstance(
            int rendererIndex,
            List subtitles,
            DefaultTrackSelector trackSelector,
            DialogInterface.OnDismissListener dialogDismissListener) {


        MappedTrackInfo mappedTrackInfo =
                Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());

        instance = new TrackSelectionDialog();
        selectedRendererIndex=rendererIndex;

        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        instance.setup(
                subtitles,
                R.string.track_selection_title,
                mappedTrackInfo,
                parameters,
                (dialog, which) -> {
                    // Starts from the parameters captured when the dialog was built, not from
                    // whatever the selector holds at click time. Clearing first means a fragment
                    // with no override falls back to the selector's own choice, and a renderer
                    // with no fragment is re-enabled because isRendererDisabled then returns
                    // false.
                    DefaultTrackSelector.ParametersBuilder parametersBuilder =
                            parameters.buildUpon();
                    parametersBuilder
                            .clearSelectionOverrides(rendererIndex)
                            .setRendererDisabled(rendererIndex, instance.isRendererDisabled(rendererIndex));

                    List overrideList =
                            instance.getOverrides(rendererIndex);
                    // Only the first override is applied; the fragment is configured with
                    // allowMultipleOverrides false, so the list holds at most one entry.
                    if (!overrideList.isEmpty()) {
                        parametersBuilder.setSelectionOverride(
                                rendererIndex,
                                mappedTrackInfo.getTrackGroups(rendererIndex),
                                (DefaultTrackSelector.SelectionOverride) overrideList.get(0));
                    }

                    // Handing the builder back to the selector is the step that makes the new
                    // parameters take effect for the player.
                    trackSelector.setParameters(parametersBuilder);
                },
                dialogDismissListener);
        return instance;
    }


    /**
     * Stores the callbacks and track info, then creates a tab fragment only when the renderer
     * qualifies. For example, a text renderer with three track groups adds one fragment under its
     * index and appends TRACK_TYPE_TEXT; a renderer with no groups adds nothing, leaving the pager
     * with zero pages.
     */
    private void setup(
            List subtitles,
            int titleId,
            MappedTrackInfo mappedTrackInfo,
            DefaultTrackSelector.Parameters initialParameters,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        this.titleRes = titleId;
        this.subtitles = subtitles;
        this.positiveListener = onClickListener;
        this.dismissListener = onDismissListener;
        this.mappedTrackInfo = mappedTrackInfo;
        // setup reads the static selectedRendererIndex, so newInstance must assign it first.
        int rendererIndex=selectedRendererIndex;
        if (hasTracks(mappedTrackInfo, rendererIndex)) {
            int trackType = mappedTrackInfo.getRendererType(rendererIndex);

            // Configure the fragment.
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            boolean isDisabled =
                    initialParameters.getRendererDisabled(rendererIndex);
            // getSelectionOverride yields null when no override is set for these groups; configure
            // turns that null into an empty override list.
            DefaultTrackSelector.SelectionOverride override = initialParameters.getSelectionOverride(rendererIndex, trackGroups);
            TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
            trackSelectionFragment.configure(
                    mappedTrackInfo,
                    rendererIndex,
                    isDisabled,
                    override,
                    /* allowAdaptiveSelections= */ true,
                    /* allowMultipleOverrides= */ false);
            rendererFragments.put(rendererIndex, trackSelectionFragment);
            rendererTypes.add(trackType);
        }
    }

    /**
     * Retaining the instance keeps the listeners, track info and fragments across configuration
     * changes, since none of them are written to a saved-state bundle.
     */
    public TrackSelectionDialog() {
        rendererFragments = new SparseArray<>();
        rendererTypes = new ArrayList<>();
        setRetainInstance(true);
    }

    /**
     * Only these three types get a tab; getTrackTypeName has labels for exactly these and throws
     * for any other type.
     */
    private static boolean isSupportedType(int trackType) {
        return trackType == C.TRACK_TYPE_TEXT
                || trackType == C.TRACK_TYPE_VIDEO
                || trackType == C.TRACK_TYPE_AUDIO;
    }

    /**
     * A renderer with zero track groups is rejected before its type is checked, so the dialog
     * never builds an empty selection fragment.
     */
    private static boolean hasTracks(MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        if (mappedTrackInfo.getTrackGroups(rendererIndex).length==0) {
            return false;
        }
        return isSupportedType(mappedTrackInfo.getRendererType(rendererIndex));
    }

    /**
     * Returns a fixed label for each of the three supported types; the default branch throws, but
     * pages exist only for types that passed isSupportedType.
     */
    private static String getTrackTypeName(Resources resources, int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return "\u062a\u0635\u0648\u06cc\u0631";
            case C.TRACK_TYPE_AUDIO:
                return "\u0635\u062f\u0627";
            case C.TRACK_TYPE_TEXT:
                return "\u0632\u06cc\u0631\u0646\u0648\u06cc\u0633";
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Wraps the fragment's content in an AppCompatDialog themed by the track-selection
        // overlay, titled with the resource id that setup stored.
        AppCompatDialog dialog =
                new AppCompatDialog(getContext(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(titleRes);
        return dialog;
    }

    /**
     * Returns false when no fragment exists for the index, which the positive listener treats as
     * an enabled renderer.
     */
    public boolean isRendererDisabled(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = rendererFragments.get(rendererIndex);
        return trackSelectionFragment != null && trackSelectionFragment.isDisabled;
    }

    /**
     * Returns the fragment's current list, which onTrackSelectionChanged replaces as the user
     * picks; it is an empty list when no fragment exists for the index.
     */
    public List getOverrides(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = rendererFragments.get(rendererIndex);
        return trackSelectionFragment == null
                ? Collections.emptyList()
                : trackSelectionFragment.overrides;
    }


    /**
     * dismissListener is called without a null check, so newInstance callers must pass a listener;
     * it runs after both cancel and OK, since both end in dismiss().
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // detailsActivity stays null under any other host activity; onOkClick uses that to choose
        // which activity's static player view to style.
        if (getActivity() instanceof DetailsActivity) detailsActivity = (DetailsActivity) getActivity();
        View dialogView = inflater.inflate(R.layout.track_selection_dialog, container, false);

        viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        selectLabel = dialogView.findViewById(R.id.select_sub);
        ImageView cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);
        // The pages are nested fragments, so the adapter uses the child fragment manager rather
        // than the activity's.
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        // Hides the pager and its label when the dialog's renderer has no supported tracks.
        if (!hasTracks(mappedTrackInfo, selectedRendererIndex)) {
            viewPager.setVisibility(View.GONE);
            selectLabel.setVisibility(View.GONE);
        }

        PreferenceStore store=new PreferenceStore(getActivity());
        ImageView testImg = dialogView.findViewById(R.id.img_bg);
        final TextView subtitleTest=dialogView.findViewById(R.id.subtitle_test);
        final TextView subtitleTest2=dialogView.findViewById(R.id.subtitle_test2);
        final TextView txtSize=dialogView.findViewById(R.id.size_txt);
        ImageView plusSize=dialogView.findViewById(R.id.size_plus);
        ImageView negSize=dialogView.findViewById(R.id.size_neg);
        final EditText txtColor=dialogView.findViewById(R.id.txt_color_spinner);
        final EditText bgColor=dialogView.findViewById(R.id.bg_color_spinner);
        LinearLayout subsNew=dialogView.findViewById(R.id.subs_new);
        RecyclerView subLayout=dialogView.findViewById(R.id.recyclerView_subs);
        cancelButton.setOnClickListener(this::onCancelClick);
        okButton.setOnClickListener((view)->this.onOkClick(subtitleTest,subtitleTest2,store,view));

        LinearLayout subSetting=dialogView.findViewById(R.id.sub_layout);
        // Renderer index 1 hides the subtitle styling panel and replaces the selector label with a
        // fixed string.
        if(selectedRendererIndex==1) {
            subSetting.setVisibility(View.GONE);
            selectLabel.setText("\u0627\u0646\u062a\u062e\u0627\u0628 \u0635\u062f\u0627");
        }

        // Seeds the preview from saved settings; the background colour also goes into
        // subtitleTest2's text colour, which onOkClick later reads back as the background.
        subtitleTest.setTextSize(store.getInt("TXT_SIZE"));
        subtitleTest.setTextColor(store.getInt("TXT_COLOR"));
        subtitleTest.setBackgroundColor(store.getInt("BG_COLOR"));
        subtitleTest2.setTextColor(store.getInt("BG_COLOR"));
        textSize=store.getInt("TXT_SIZE");
        txtSize.setText(Double.toString(textSize));



        // textSize moves in whole steps from a whole-number start, so the exact comparison with 99
        // stops it there; for example, 98 becomes 99 and further clicks do nothing.
        plusSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textSize!=99){
                    textSize=textSize+1;
                    txtSize.setText(Double.toString(textSize));
                    subtitleTest.setTextSize((float) textSize);
                }
            }
        });
        negSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the plus button with a floor of 1, so the size never reaches 0 or goes
                // negative.
                if(textSize!=1){
                    textSize=textSize-1;
                    txtSize.setText(Double.toString(textSize));
                    subtitleTest.setTextSize((float) textSize);
                }
            }
        });


        // The background list holds eight labels and the text list seven. The background picker
        // maps its extra first entry to transparent, so the indices of the two lists differ by one
        // for the same colour.
        final List bgColors=new ArrayList();
        bgColors.add("\u0628\u06cc \u0631\u0646\u06af");
        bgColors.add("\u0633\u06cc\u0627\u0647");
        bgColors.add("\u0633\u0641\u06cc\u062f");
        bgColors.add("\u062e\u0627\u06a9\u0633\u062a\u0631\u06cc");
        bgColors.add("\u0633\u0628\u0632");
        bgColors.add("\u0642\u0631\u0645\u0632");
        bgColors.add("\u0622\u0628\u06cc");
        bgColors.add("\u0632\u0631\u062f");
        final List textColors=new ArrayList();
        textColors.add("\u0633\u06cc\u0627\u0647");
        textColors.add("\u0633\u0641\u06cc\u062f");
        textColors.add("\u062e\u0627\u06a9\u0633\u062a\u0631\u06cc");
        textColors.add("\u0633\u0628\u0632");
        textColors.add("\u0642\u0631\u0645\u0632");
        textColors.add("\u0622\u0628\u06cc");
        textColors.add("\u0632\u0631\u062f");

        // Copied into String arrays because AlertDialog.Builder.setSingleChoiceItems takes an
        // array of items.
        final String[] bgColorArray = new String[bgColors.size()];
        for (int i = 0; i < bgColors.size(); i++) {
            bgColorArray[i]= (String) bgColors.get(i);
        }
        final String[] textColorArray = new String[textColors.size()];
        for (int i = 0; i < textColors.size(); i++) {
            textColorArray[i]= (String) textColors.get(i);
        }
        // The saved indices also select the initial labels below, so a stored code must lie within
        // its array's bounds or the lookup throws.
        textColorIndex=store.getInt("txt_COLOR_CODE");
        bgColorIndex=store.getInt("BG_COLOR_CODE");
        txtColor.setText(textColorArray[store.getInt("txt_COLOR_CODE")]);
        // Opens a single-choice list with no preselected item (-1). The chosen position maps to a
        // colour in order, 0 black through 6 yellow; the label, preview colour and textColorIndex
        // all update before the picker closes.
        txtColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(textColorArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ((TextView)view).setText(textColorArray[which]);
                        if(which == 0){
                            subtitleTest.setTextColor(Color.BLACK);
                        }
                        else if(which == 1) {
                            subtitleTest.setTextColor(Color.WHITE);
                        }
                        else if(which == 2) {
                            subtitleTest.setTextColor(Color.GRAY);
                        }
                        else if(which == 3) {
                            subtitleTest.setTextColor(Color.GREEN);
                        }
                        else if(which == 4) {
                            subtitleTest.setTextColor(Color.RED);
                        }
                        else if(which == 5) {
                            subtitleTest.setTextColor(Color.BLUE);
                        }
                        else if(which == 6) {
                            subtitleTest.setTextColor(Color.YELLOW);
                        }
                        textColorIndex=which;
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
        bgColor.setText(bgColorArray[store.getInt("BG_COLOR_CODE")]);
        // Each background choice paints subtitleTest's background and subtitleTest2's text in the
        // same colour. For example, choice 0 sets both to transparent and bgColorIndex to 0.
        bgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(bgColorArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ((TextView)view).setText(bgColorArray[which]);
                        if(which == 0){
                            subtitleTest.setBackgroundColor(Color.TRANSPARENT);
                            subtitleTest2.setTextColor(Color.TRANSPARENT);
                        }
                        else if(which == 1) {
                            subtitleTest.setBackgroundColor(Color.BLACK);
                            subtitleTest2.setTextColor(Color.BLACK);

                        }
                        else if(which == 2) {
                            subtitleTest.setBackgroundColor(Color.WHITE);
                            subtitleTest2.setTextColor(Color.WHITE);
                        }
                        else if(which == 3) {
                            subtitleTest.setBackgroundColor(Color.GRAY);
                            subtitleTest2.setTextColor(Color.GRAY);
                        }
                        else if(which == 4) {
                            subtitleTest.setBackgroundColor(Color.GREEN);
                            subtitleTest2.setTextColor(Color.GREEN);
                        }
                        else if(which == 5) {
                            subtitleTest.setBackgroundColor(Color.RED);
                            subtitleTest2.setTextColor(Color.RED);
                        }
                        else if(which == 6) {
                            subtitleTest.setBackgroundColor(Color.BLUE);
                            subtitleTest2.setTextColor(Color.BLUE);
                        }
                        else if(which == 7) {
                            subtitleTest.setBackgroundColor(Color.YELLOW);
                            subtitleTest2.setTextColor(Color.YELLOW);
                        }
                        bgColorIndex=which;
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        // The strip is shown only when there are subtitles, but the adapter is attached either
        // way, so an empty list simply renders no cards.
        if (subtitles.size() != 0) {
            subsNew.setVisibility(View.VISIBLE);
        }
        // The strip scrolls horizontally, one card per subtitle.
        SubtitleAdapter adapter = new SubtitleAdapter(getActivity(), subtitles);
        subLayout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        subLayout.setAdapter(adapter);

        return dialogView;
    }
    /**
     * Dismissing without calling the positive listener leaves the track selector unchanged, though
     * onDismiss still notifies dismissListener.
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Applies and saves the style before running the positive listener, then dismisses. For
     * example, a size of 20.0 is applied as 20 sp and stored as the int 20, while both colours are
     * stored as full ARGB ints beside their label indices.
     */
    private void onOkClick(TextView subtitleTest, TextView subtitleTest2, PreferenceStore preferenceStore, View view) {
        // The background colour is read back from subtitleTest2's text colour, because every
        // background choice also paints subtitleTest2's text in the same colour.
        int txtCode=subtitleTest.getCurrentTextColor();
        final int bgCode=subtitleTest2.getCurrentTextColor();
        // Uses DetailsActivity's static player view when this dialog is hosted there, and
        // PlayerActivity's otherwise.
        PlayerView playerView = detailsActivity != null ? DetailsActivity.playerView : PlayerActivity.playerView;
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,(float)textSize);
        // Window and edge colours are transparent with no edge type, and the null typeface leaves
        // the subtitle view's default font.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(txtCode, bgCode, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));
        preferenceStore.putInt("TXT_SIZE", (int) textSize);
        preferenceStore.putInt("TXT_COLOR", txtCode);
        preferenceStore.putInt("BG_COLOR", bgCode);
        preferenceStore.putInt("txt_COLOR_CODE", textColorIndex);
        preferenceStore.putInt("BG_COLOR_CODE", bgColorIndex);
        // Passes this fragment's dialog with BUTTON_POSITIVE; the listener built in newInstance
        // ignores both arguments and reads the renderer state from the static instance.
        positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }

    /** Tab fragment containing track selection view for the tracks of a given renderer. */
    public static final class TrackSelectionFragment extends Fragment
            implements TrackSelectionView.TrackSelectionListener {
        /**
         * isDisabled is stored exactly as received from configure and onTrackSelectionChanged.
         */
        boolean isDisabled;
        /**
         * Holds zero or one SelectionOverride after configure, and then whatever list the
         * selection view reports through onTrackSelectionChanged.
         */
        List overrides;
        private MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        private boolean allowAdaptive;
        private boolean allowMultiple;

        /** Creates an instance. */
        public TrackSelectionFragment() {
            setRetainInstance(true);
        }

        /**
         * Must run before the fragment's view is created, because onCreateView passes these fields
         * straight into TrackSelectionView.init; setRetainInstance keeps them afterwards.
         */
        public void configure(
                MappedTrackInfo mappedTrackInfo,
                int rendererIndex,
                boolean isDisabled,
                DefaultTrackSelector.SelectionOverride override,
                boolean allowAdaptive,
                boolean allowMultiple) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = isDisabled;
            this.overrides =
                    override == null ? Collections.emptyList() : Collections.singletonList(override);
            this.allowAdaptive = allowAdaptive;
            this.allowMultiple = allowMultiple;
        }

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List selectionOverrides) {
            this.isDisabled = isDisabled;
            this.overrides = selectionOverrides;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView =
                    inflater.inflate(
                            R.layout.exo_track_selection_dialog, container, /* attachToRoot= */ false);
            TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
            // Offering the disable option is what lets the user switch the renderer off, which
            // reaches the selector through isRendererDisabled.
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultiple);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptive);
            // Orders the listed formats ascending by height rather than the view's default order.
            Comparator<Format> comparator=(a, b) -> compareByHeight(a, b);
            trackSelectionView.init(
                    mappedTrackInfo, rendererIndex, isDisabled, overrides, comparator, this);
            return rootView;
        }

        /**
         * Integer.compare avoids subtraction overflow. For example, heights 720 and 1080 give a
         * negative result, so the 720 format is listed first.
         */
        private static int compareByHeight(Format a, Format b) {
            return Integer.compare(a.height, b.height);
        }
    }

    /** Fragment adapter for track selection tabs. */
    private final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Equals the number of renderers that setup accepted, which is zero or one.
            return rendererFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // valueAt walks the sparse array in key order, matching the order in which setup
            // appended to rendererTypes.
            return rendererFragments.valueAt(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the type recorded at the same position, so each tab title matches its
            // fragment's renderer type.
            return TrackSelectionDialog.getTrackTypeName(getResources(), rendererTypes.get(position));
        }
    }

    /**
     * Binds the dialog's subtitle list to cards; as an inner class it reaches the dialog's
     * detailsActivity and dismiss().
     */
    private class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder>{
        private Context context;
        private List subtitles;

        public SubtitleAdapter( Context context,List subtitles) {
            super();

            this.subtitles = new ArrayList();;
            this.subtitles = subtitles;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return subtitles.size();
        }

        @Override
        public void onBindViewHolder(SubtitleViewHolder holder, int position) {
            holder.bindSubtitle(position);
        }
        @Override
        public SubtitleAdapter.SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates a card without attaching it, leaving the RecyclerView to add it to the
            // parent.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_subtitle, parent, false);
            return new SubtitleAdapter.SubtitleViewHolder(view);
        }

        public class SubtitleViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            private View parentLayout;

            public SubtitleViewHolder(View itemView) {
                super(itemView);
                nameView =  itemView.findViewById(R.id.name);
                parentLayout =itemView.findViewById(R.id.lyt_parent);

            }
            /**
             * Casts the item to SubtitleModel, so the list must hold only that type. A click asks
             * DetailsActivity to set up the player again with the shared media source, this
             * subtitle's URL and the "video" argument, then closes the dialog.
             */
            public void bindSubtitle(final int position) {
                SubtitleModel subtitle = (SubtitleModel) subtitles.get(position);
                nameView.setText(subtitle.getLanguage());
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        detailsActivity.setupPlayer(DetailsActivity.mediaSource, subtitle.getUrl(), context, "video");
                        dismiss();
                    }
                });

            }
        }
    }
}

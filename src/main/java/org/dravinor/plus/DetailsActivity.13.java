package org.dravinor.plus;

import app.adapters.ClickCallbacks;
import app.adapters.ReplyAdapter;
import adapters.SelectionCallbacks;
import android.app.ActivityOptions;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import app.repository.DetailsViewModel;
import app.repository.WatchItem;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import org.dravinor.plus.models.CommonModels;
import org.dravinor.plus.models.EpiModel;
import org.dravinor.plus.utils.DownloadService;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;

public class DetailsActivity extends f.b_2 implements ClickCallbacks.CommentSheetListener, SelectionCallbacks.ItemSelectCallback {

    public static RelativeLayout playerContainer;
    private static String serverType;
    private static long lastClickTime=0;
    private TextView headerText;
    ProgressBar loadingBar;
    String thumbnailUrl;
    private LinearLayoutManager layoutManager;
 RelativeLayout bottomLayout2;
    private LinearLayout favoriteHeader;
    private ImageView arrowIcon;
    private RelativeLayout bottomPanel,reportLayout;
    private DetailsViewModel binding;
    private GestureDetector doubleTapDetector;
    int currentEpisode = 0;
    ReplyAdapter replyAdapter;
    TextView statusText;
    private String mediaType = "";
    private String videoType = "";
    private String streamUrl;
    private String animeName = "";
    private boolean isFavorite = false;
    String currentEpisodeId = "0";
    private String title= "";
    Timer refreshTimer = new Timer();
String defaultExtension="";

  /**
   * Queues the episode with the system DownloadManager into the public Movies directory, records
   * it in the "my_downloads_temp" list and then tries to open the notification shade.
   */
  public void  startDownload(String downloadTitle, String url,EpiModel epimodel){
      int dotIndex = url.lastIndexOf('.');
      // Strips : ? / < | > and " from the title so it can serve as a file name, e.g. "Ep 1:
      // Start?" becomes "Ep 1 Start".
      String cleaned = downloadTitle.replaceAll("[\\:?/<|>\"]", "");
      // The extension is the text after the last '.' anywhere in the URL and goes through
      // stripQuery. A URL with no dot gives a name with no extension.
      if (dotIndex != -1) {
          String extension=url.substring(dotIndex + 1);
          cleaned=cleaned+"."+stripQuery(extension);
      }
      // The recorded path uses the same Movies directory and cleaned name that the request below
      // passes to setDestinationInExternalPublicDir.
      final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/";
      File file = new File(DOWNLOAD_PATH, cleaned);
      DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url))
              .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
              .setTitle(cleaned)
              .setDescription("Downloading")
              .setVisibleInDownloadsUi(true)
              .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, cleaned);
      DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
      manager.enqueue(r);
       startService(new Intent(this, DownloadService.class));

      epimodel.setpath(Uri.fromFile(file).getPath());
      epimodel.setImageUrl(thumbnailUrl);
      List<EpiModel>downloads= (List<EpiModel>) Hawk.get("my_downloads_temp");
      if(downloads==null){
          downloads= new ArrayList<>();
      }
      // An entry with the same id is dropped so the list holds this episode once, appended at the
      // end.
      for (int i=0;i< downloads.size();i++){
          if( downloads.get(i).getid().equals(epimodel.getid())){
              downloads.remove(downloads.get(i));
              Hawk.put("my_downloads_temp",downloads);
          }
      }
      downloads.add(epimodel);
      Hawk.put("my_downloads_temp",downloads);
      // Stored as the string "true", not a boolean.
      Hawk.put("DOWN_UPDATE", "true");
      MessageDialog dialog = new MessageDialog(this);
      dialog.show("\u062f\u0627\u0646\u0644\u0648\u062f \u0622\u063a\u0627\u0632 \u0634\u062f");

      // Expand the notification shade through the hidden StatusBarManager API
      try
      {
            // Any reflection failure is only printed. By this point the download is already queued
            // and recorded.
            Object statusbarservice = getSystemService("statusbar");

            Class cls = Class.forName("android.app.StatusBarManager");
             Method expand = cls.getMethod("expandNotificationsPanel");
             expand.invoke(statusbarservice);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
                 e.printStackTrace();
             }
  }
    /**
     * Stores a history entry for every video type except "trailer", with progress fixed at 0.
     */
    public void

    saveToHistory() {
     if(!videoType.equals("trailer")){
         try {
             float progress = 0;
             WatchItem watchItem = new WatchItem(animeName, title,
                     thumbnailUrl, progress, lastClickTime,streamUrl, mediaType, serverType);
             binding.insert(watchItem);
             // The marker key is "m_" or "s_" plus currentEpisodeId. Other media types get only
             // the database insert.
             if (mediaType.equals("movie")) {
                 Hawk.put("m_" + currentEpisodeId, lastClickTime);
             } else if (mediaType.equals("tvseries")) {
                 Hawk.put("s_" + currentEpisodeId, lastClickTime);
             }
         } catch (NullPointerException e) {
             e.printStackTrace();
         }
     }

    }

    public int getCurrentIndex() {
        return currentEpisode;
    }

    public void showInfoPanel() {
        bottomPanel.setVisibility(View.GONE);
        // The slide animation runs only on the hidden-to-visible change, so repeated calls do not
        // replay it.
        if (playerContainer.getVisibility() != View.VISIBLE) {
        playerContainer.setVisibility(View.VISIBLE);
            playerContainer.startAnimation(AnimationUtils.loadAnimation(this,R.anim.slidedownfromtop));
        }
    }

    /**
     * Lists result cards. Each card can show a new-episode badge, a Persian flag and a seen mark.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

        final Context context;
        List<CommonModels> models;
        List watchedIds = new ArrayList<>();
        Boolean watchedFlag;

        public CardAdapter(Context context, List<CommonModels> modelList) {
            this.models = modelList;
            this.context = context;
        }

        private void openDetails(CommonModels currentCard, View v) {

            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", currentCard.getVideoType());
            intent.putExtra("id", currentCard.getId());
            // CLEAR_TOP together with NEW_TASK lets the started details screen replace one already
            // on the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add transition animation
            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                    R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            restoreBottomPanel();
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_search_view, parent, false);
            return new CardViewHolder(view);
        }
        public void bindCard(CardViewHolder holder, int i) {
            CommonModels currentCard = models.get(i);
            holder.nameText.setText(currentCard.getTitle());
            // Holders are recycled, so the badge is reset before the tvseries check can show it
            // again.
            holder.newEpisodeLayout.setVisibility(View.GONE);
            Glide.with(MyAppClass.getContext()).load(currentCard.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.posterImage);
            if(currentCard.getVideoType().equals("tvseries")){
                Glide.with(MyAppClass.getContext()).load(currentCard.getImageUrl()).into(holder.posterImage2);
                Glide.with(MyAppClass.getContext()).load(currentCard.getImageUrl()).into(holder.posterImage3);
                if(currentCard.getlast_ep_added()!=null) {
                  String dateStr= currentCard.getlast_ep_added();
                    Date date = null;
                    try {
                        // Dates must be dd-MM-yyyy. An unparseable date leaves date null and the
                        // badge hidden.
                        date = new SimpleDateFormat("dd-MM-yyyy").parse(dateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        Date currentDate = Calendar.getInstance().getTime();
                        long difference = Math.abs(date.getTime() - currentDate.getTime());
                        // Whole days are truncated, then 1 is added. 36 hours gives 1+1=2 and
                        // shows the badge, while 48 hours gives 3 and hides it. Because of abs,
                        // future dates count the same way.
                        long differenceDates = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + 1;
                        if (differenceDates < 3) {
                            holder.newEpisodeLayout.setVisibility(View.VISIBLE);
                        }else {
                            holder.newEpisodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The flag is the string "true", compared exactly.
            if(currentCard.getisPersian().equals("true")) {
                holder.persianIcon.setVisibility(View.VISIBLE);
            }else {
                holder.persianIcon.setVisibility(View.GONE);
            }
            holder.qualityText.setText(currentCard.getimdb().trim());
            holder.releaseDateText.setText(currentCard.getReleaseDate());
            holder.parentLayout.setOnClickListener(view -> {
                openDetails(currentCard,view);
            });

                // One "0" is added to this adapter's list on every bind.
                watchedIds.add("0");
            watchedFlag = false;
            // "poster_watch" holds ids of seen titles. If it is absent, the adapter's list is
            // stored in its place.
            List<String>id=  (List<String>) Hawk.get("poster_watch");
            // Reset on every bind because holders are recycled.
            holder.completedIcon.setVisibility(View.GONE);
            if(id!= null){
            for (int index=0;index<id.size();index++){
                if(id.get(index).equals(currentCard.getId())){
                    watchedFlag=true;
                }
            }
            }else{
           Hawk.put("poster_watch",watchedIds);}
                if (watchedFlag) {
                    holder.seenIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.seenIcon.setVisibility(View.GONE);
                }

        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            bindCard(holder, position);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        public class CardViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView descText;
            public TextView releaseDateText;
            public TextView qualityText;
            public ImageView posterImage;
            public ImageView posterImage2,posterImage3;
            public ImageView completedIcon;
            public ImageView persianIcon, seenIcon;
            public RelativeLayout parentLayout;
            public RelativeLayout newEpisodeLayout;
            public CardViewHolder(View itemView) {
                super(itemView);
                posterImage = itemView.findViewById(R.id.image);
                posterImage2 = itemView.findViewById(R.id.image2);
                posterImage3 = itemView.findViewById(R.id.image3);
                seenIcon = itemView.findViewById(R.id.seen);
                completedIcon = itemView.findViewById(R.id.completedic);
                nameText = itemView.findViewById(R.id.name);
                // A TextView must be selected for marquee scrolling to run.
                nameText.setSelected(true);
                parentLayout = itemView.findViewById(R.id.lyt_parent);
                descText = itemView.findViewById(R.id.desc);
                newEpisodeLayout = itemView.findViewById(R.id.new_episode);
                persianIcon = itemView.findViewById(R.id.is_persian);
                qualityText = itemView.findViewById(R.id.quality_tv);
                releaseDateText = itemView.findViewById(R.id.release_date_tv);

            }
        }
    }
}

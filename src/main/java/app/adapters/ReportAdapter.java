/*
 * Lists report records from an untyped list, one card_report card each. onBindViewHolder casts
 * each entry to GetReportsModel. It fills the title, message, answer, status and time into views
 * that the holder finds once.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.models.GetReportsModel;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {
    private Context context;
    /**
     * Raw list: each element must be a GetReportsModel, or the cast in onBindViewHolder throws at
     * bind time.
     */
    private List reports;

    public ReportAdapter(Context context, List reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_report, parent, false);
        // Inflated with attachToRoot false, because the RecyclerView adds the view itself.
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        GetReportsModel report = (GetReportsModel) reports.get(position);
        holder.titleView.setText(report.getTitle());
        holder.messageView.setText(report.getMessage());
        // Only the answer carries a fixed Persian label. If getAnswer returns null, the card shows
        // the label followed by null, because the value is concatenated.
        holder.answerView.setText("پاسخ : " + report.getAnswer());
        holder.statusView.setText(report.getStatus());
        holder.dateView.setText(report.getDateTime());
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView messageView;
        TextView answerView;
        TextView statusView;
        TextView dateView;

        public ReportViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_tv);
            messageView = view.findViewById(R.id.message_tv);
            answerView = view.findViewById(R.id.answer_tv);
            statusView = view.findViewById(R.id.status_tv);
            dateView = view.findViewById(R.id.date_tv);
        }
    }
}

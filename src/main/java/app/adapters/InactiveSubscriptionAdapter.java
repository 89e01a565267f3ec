/*
 * Lists past subscriptions as numbered rows, one per list entry, with no click handling. Each row
 * shows its position plus one, the plan title, the payment time, and the start and end dates. Each
 * value is shown exactly as the model returns it.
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
import org.dravinor.plus.network.model.ActiveSubscription;

/**
 * Lists the user's past subscriptions, read only.
 */
public class InactiveSubscriptionAdapter extends RecyclerView.Adapter<InactiveSubscriptionAdapter.SubscriptionViewHolder> {
    /**
     * A raw List, so every entry is cast to ActiveSubscription when bound. Any other element type
     * fails that cast.
     */
    private List subscriptions;
    private Context context;

    public InactiveSubscriptionAdapter(List subscriptions, Context context) {
        this.subscriptions = subscriptions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inactive_subscription_layout, parent, false);
        return new SubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        ActiveSubscription subscription = (ActiveSubscription) subscriptions.get(position);
        // Concatenation with "" makes this setText(CharSequence). A bare int would be taken as a
        // string resource id. Position 0 shows "1", and position 4 shows "5".
        holder.serialNoView.setText("" + (position + 1));
        holder.planView.setText(subscription.getPlanTitle());
        holder.purchaseDateView.setText(subscription.getPaymentTimestamp());
        holder.fromView.setText(subscription.getStartDate());
        holder.toView.setText(subscription.getExpireDate());
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        TextView serialNoView;
        TextView planView;
        TextView purchaseDateView;
        TextView fromView;
        TextView toView;

        public SubscriptionViewHolder(View view) {
            super(view);
            serialNoView = view.findViewById(R.id.serial_no_tv);
            planView = view.findViewById(R.id.plan_tv);
            purchaseDateView = view.findViewById(R.id.purchase_date_tv);
            fromView = view.findViewById(R.id.from_tv);
            toView = view.findViewById(R.id.to_tv);
        }
    }
}

/*
 * Shows ActiveSubscription entries as numbered rows with plan, purchase date, start date and
 * expiry date. Row taps and per-row action-button taps go to a SubscriptionActionListener, which
 * is the constructor's context cast to that interface, so a context that does not implement it
 * makes construction throw ClassCastException. Each holder wires its click listeners once when it
 * is created and reads the adapter position at click time, so recycling a holder needs no
 * rewiring.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dravinor.plus.R;
import org.dravinor.plus.network.model.ActiveSubscription;

public class ActiveSubscriptionAdapter extends RecyclerView.Adapter<ActiveSubscriptionAdapter.SubscriptionViewHolder> {
    /**
     * Casting a null context yields null, which is the case the null checks in the click handlers
     * guard against.
     */
    private SubscriptionActionListener listener;
    /**
     * This is the caller's list reference. Elements are cast to ActiveSubscription both when
     * binding and when the action button is clicked.
     */
    private List subscriptions;
    private Context context;

    public interface SubscriptionActionListener {
        /**
         * subscriptionId receives the entry's getSubscriptionId value, and position the value getAdapterPosition()
         * returns.
         */
        void onActionClick(String subscriptionId, int position);

        /**
         * Carries no position or entry, so the receiver cannot tell which row was tapped.
         */
        void onItemClick();
    }

    public ActiveSubscriptionAdapter(List subscriptions, Context context) {
        this.subscriptions = subscriptions;
        this.context = context;
        this.listener = (SubscriptionActionListener) context;
    }

    public int getItemCount() {
        return this.subscriptions.size();
    }

    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        bindSubscription(holder, position);
    }

    public void bindSubscription(SubscriptionViewHolder holder, int position) {
        ActiveSubscription activeSubscription = (ActiveSubscription) this.subscriptions.get(position);
        if (activeSubscription != null) {
            // The number is one-based: position 0 shows "1". Concatenating with "" makes it a
            // String, so setText takes it as text and not as a resource id.
            holder.serialNoView.setText("" + (position + 1));
            holder.planView.setText(activeSubscription.getPlanTitle());
            holder.purchaseDateView.setText(activeSubscription.getPaymentTimestamp());
            holder.fromView.setText(activeSubscription.getStartDate());
            holder.toView.setText(activeSubscription.getExpireDate());
        }
    }

    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(this.context).inflate(R.layout.active_subscription_layout, parent, false);
        return new SubscriptionViewHolder(view);
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        Button actionButton;
        TextView fromView;
        TextView planView;
        TextView purchaseDateView;
        TextView serialNoView;
        TextView toView;

        public SubscriptionViewHolder(View view) {
            super(view);
            this.serialNoView = view.findViewById(R.id.serial_no_tv);
            this.planView = view.findViewById(R.id.plan_tv);
            this.purchaseDateView = view.findViewById(R.id.purchase_date_tv);
            this.fromView = view.findViewById(R.id.from_tv);
            this.toView = view.findViewById(R.id.to_tv);
            this.actionButton = view.findViewById(R.id.action_bt);
            // Set once per holder, so it stays valid whichever entry the holder is later bound to.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ActiveSubscriptionAdapter.this.listener != null) {
                        ActiveSubscriptionAdapter.this.listener.onItemClick();
                    }
                }
            });
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // NO_POSITION is returned while the holder's item is removed or awaiting
                    // layout. Skipping the click in that case keeps the list from being indexed
                    // with -1.
                    if (ActiveSubscriptionAdapter.this.listener != null && SubscriptionViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The value getAdapterPosition() returns both indexes the list and is passed on as the
                        // position.
                        ActiveSubscriptionAdapter.this.listener.onActionClick(((ActiveSubscription) ActiveSubscriptionAdapter.this.subscriptions.get(SubscriptionViewHolder.this.getAdapterPosition())).getSubscriptionId(), SubscriptionViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }
}

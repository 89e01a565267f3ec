/*
 * Lists payment records in a RecyclerView, one card_payment card per entry. The list is held
 * untyped, so onBindViewHolder casts each entry to GetpaymentsModel. It then writes the plan,
 * amount, method, time and status into five text views that the holder looks up once, when it is
 * created.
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
import org.dravinor.plus.models.GetpaymentsModel;

public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.PaymentViewHolder> {
    private Context context;
    /**
     * Raw List: every element must be a GetpaymentsModel, or the cast in onBindViewHolder throws
     * ClassCastException at bind time.
     */
    private List payments;

    public PaymentsAdapter(Context context, List payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_payment, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        GetpaymentsModel payment = (GetpaymentsModel) payments.get(position);
        holder.planView.setText(payment.getPlanTitle());
        // Amount, method and date get a fixed Persian label before the value, while plan and
        // status are shown bare. A null value is concatenated as the text null after its label.
        holder.amountView.setText("مبلغ : " + payment.getPaidAmount());
        holder.methodView.setText("روش پرداخت : " + payment.getPaymentMethod());
        holder.dateView.setText("تاریخ : " + payment.getPaymentTimestamp());
        holder.statusView.setText(payment.getStatus());
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView planView;
        TextView amountView;
        TextView methodView;
        TextView dateView;
        TextView statusView;

        public PaymentViewHolder(View view) {
            super(view);
            planView = view.findViewById(R.id.plan_tv);
            amountView = view.findViewById(R.id.amount_tv);
            methodView = view.findViewById(R.id.method_tv);
            dateView = view.findViewById(R.id.date_tv);
            statusView = view.findViewById(R.id.status_tv);
        }
    }
}

/*
 * Shows a list of Payment records. Each row has the school year and semester, the date, the
 * formatted total and a nested list of that payment's PaymentOther entries. Each holder creates a
 * single-column layout manager for its nested list once, and each bind gives the nested list a new
 * PaymentOtherAdapter. removeItemAtPosition and restoreItem edit the shared list and notify the
 * view, so a removed item can be put back at the same index.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Payment> payments;
    private CardItemClickListener cardItemClickListener;
    /**
     * Overwritten on every bind, so it refers only to the nested adapter of the last bound row.
     */
    PaymentOtherAdapter adapter;
    public PaymentAdapter(Context context, ArrayList<Payment> payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public PaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment, parent, false);
        return new PaymentAdapter.ViewHolder(view);
    }

    /**
     * The position must be in 0..size-1, and the caller's list is changed as well.
     */
    public void removeItemAtPosition(int position)
    {

        payments.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The position may be 0..size, and reinserting at the index the removal used puts the row back
     * in place.
     */
    public void restoreItem(Payment payment, int position)
    {

        payments.add(position, payment);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(PaymentAdapter.ViewHolder holder, int position) {
        // The tag is the payment id, boxed as an Integer.
        holder.itemView.setTag(payments.get(position).getPaymentId());
        // Joins school year and semester with " / ", and a null field prints as "null".
        holder.tvSchoolYear.setText(payments.get(position).getSchoolYear() + " / " + payments.get(position).getSemesterId());
        holder.tvDate.setText(payments.get(position).getORDate());
        // Example: 1234567.5 gives "1,234,567.50", and 0.5 gives "0.50".
        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
        double value = payments.get(position).getTotalAmount();
        holder.tvTotal.setText(formatter.format(value));

        // A new nested adapter on each bind means a recycled row never keeps the previous
        // payment's entries.
        adapter = new PaymentOtherAdapter(context, payments.get(position).getPaymentOther());

        holder.rvPayment.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public void setClickListener(CardItemClickListener itemClickListener) {
        this.cardItemClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvSchoolYear, tvDate, tvTotal;
        private RecyclerView rvPayment;
        private GridLayoutManager gridLayoutManager;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSchoolYear = itemView.findViewById(R.id.tvSchoolYear);
            tvDate = itemView.findViewById(R.id.tvDate);
            rvPayment = itemView.findViewById(R.id.rvPayment);
            tvTotal = itemView.findViewById(R.id.tvTotal);


            // The nested layout manager uses the adapter's context, not the row view's.
            gridLayoutManager = new GridLayoutManager(context, 1);
            rvPayment.setLayoutManager(gridLayoutManager);
            // Rows answer taps only when setClickListener was called before they were made.
            if (cardItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        /**
         * Reads the listener at tap time, so a later setClickListener call changes the target for
         * rows already created.
         */
        @Override
        public void onClick(View view) {
            cardItemClickListener.onClick(view, this.getAdapterPosition());
        }
    }
}

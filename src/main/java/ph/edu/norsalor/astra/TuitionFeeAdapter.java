/*
 * A RecyclerView adapter that shows one row per AccountBalance, with its description, due date and
 * formatted balance. It keeps the list passed to the constructor and edits it in place through
 * removeItemAtPosition and restoreItem, notifying the view so that only the changed row updates.
 * Passing a removed item back with its old position undoes the removal. An optional click listener
 * reports taps with the row position.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TuitionFeeAdapter extends RecyclerView.Adapter<TuitionFeeAdapter.ViewHolder> {
    private ArrayList<AccountBalance> accountBalances;
    private Context context;
    private CardItemClickListener cardItemClickListener;

    public TuitionFeeAdapter(Context context, ArrayList<AccountBalance> accountBalances) {
        this.context = context;
        this.accountBalances = accountBalances;
    }

    @Override
    public TuitionFeeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fees, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The position must lie within the list, or remove throws. restoreItem accepts any position
     * from 0 to the current size.
     */
    public void removeItemAtPosition(int viewHolderPosition) {
        accountBalances.remove(viewHolderPosition);
        notifyItemRemoved(viewHolderPosition);
    }

    public void restoreItem(AccountBalance balance, int position) {
        accountBalances.add(position, balance);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final TuitionFeeAdapter.ViewHolder itemHolder, int i) {
        // The tag carries the enrollment batch id, so code that only holds the row view can
        // identify its balance.
        itemHolder.itemView.setTag(accountBalances.get(i).getEnrollmentBatchId());

        itemHolder.tvFee.setText(accountBalances.get(i).getDescription());

        itemHolder.tvDueDate.setText(accountBalances.get(i).getDueDate());
        // Always shows two decimals with grouping, and values below 1 get a leading zero. For
        // example, 0.5 shows "0.50" and 1234567.891 shows "1,234,567.89".
        String pattern = "#,###,##0.00";
        DecimalFormat formatter = new DecimalFormat(pattern);

        // DecimalFormat rounds half-even by default, so a value of 0.125 shows "0.12".
        double roundedBalance = accountBalances.get(i).getRoundedBalance();
        itemHolder.tvAmount.setText(formatter.format(roundedBalance));
    }


    public int getItemCount() {
        return accountBalances.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvFee, tvAmount, tvDueDate;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvFee = itemView.findViewById(R.id.tvFee);
            this.tvAmount = itemView.findViewById(R.id.tvAmount);
            this.tvDueDate = itemView.findViewById(R.id.tvDueDate);
            // Rows answer taps only when setClickListener was called before they were made.
            if (cardItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION (-1) while the row is being removed, and
            // the listener receives that value unchanged.
            TuitionFeeAdapter.this.cardItemClickListener.onClick(v, getAdapterPosition());
        }
    }

    /**
     * Only affects holders created after this call, because each holder checks the listener once
     * in its constructor.
     */
    public void setClickListener(CardItemClickListener cardItemClickListener) {
        this.cardItemClickListener = cardItemClickListener;
    }
}

/*
 * Feeds a RecyclerView with one card per AccountMain, showing its school year and semester text, a
 * tuition list, an other-fee list and their totals. onBindViewHolder formats both balances, hides
 * a section whose balance is zero or less, sums them for the overall figure and gives each fee
 * list a fresh TuitionFeeAdapter inside the card's nested RecyclerView. removeItemAtPosition and
 * restoreItem change the shared list and notify the view so the row animates out or back in. Taps
 * reach the CardItemClickListener only on rows built after setClickListener was called.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AccountBalanceAdapter extends RecyclerView.Adapter<AccountBalanceAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AccountMain> accountMains;
    private CardItemClickListener cardItemClickListener;
    /**
     * Reassigned on every bind, so these fields hold only the nested adapters of the row bound
     * most recently.
     */
    TuitionFeeAdapter adapter;
    TuitionFeeAdapter adapter2;
    public AccountBalanceAdapter(Context context, ArrayList<AccountMain> accountMains){
        this.context = context;
        this.accountMains = accountMains;
    }

    @Override
    public AccountBalanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_balance, parent, false);
        return new ViewHolder(view);
    }

    /**
     * index must lie within the list, or remove throws; notifying after the removal keeps the
     * view's count in step with getItemCount.
     */
    public void removeItemAtPosition(int index) {
        accountMains.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * position may equal the list size to append; passing the index an item was removed from puts
     * its row back in the same place.
     */
    public void restoreItem(AccountMain accountMain, int position) {
        accountMains.add(position, accountMain);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(AccountBalanceAdapter.ViewHolder holder, int position) {
        // Tags the card view with the enrollment id, so code holding only the view can tell which
        // record it shows.
        holder.itemView.setTag(accountMains.get(position).getEnrollmentId());
        holder.tvSchoolYear.setText(accountMains.get(position).getSchoolYearDesc());
        holder.tvDate.setText(accountMains.get(position).getSemesterDesc());
        // Grouping commas and two decimals: 12345.5 shows as "12,345.50", 0.5 as "0.50", 0 as
        // "0.00".
        DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
        double tuBal = accountMains.get(position).getTuitionBalance();
        holder.tvTotal.setText(formatter.format(tuBal));

        // Example: a tuition balance of 0 or a credit of -150.00 hides the tuition section, yet
        // 0.00 or -150.00 is still written to tvTotal and counted in the overall sum.
        if(tuBal > 0) {
            holder.lnTuition.setVisibility(View.VISIBLE);
        } else {
            holder.lnTuition.setVisibility(View.GONE);
        }

        double fsBal = accountMains.get(position).getOtherFeeBalance();
        holder.tvOtherFeeTotal.setText(formatter.format(fsBal));
        if(fsBal > 0) {
            holder.lnOtherFee.setVisibility(View.VISIBLE);
        } else {
            holder.lnOtherFee.setVisibility(View.GONE);
        }

        // Example: 1,200.50 tuition plus 300.00 other fees shows 1,500.50; the overall figure is
        // set even when both sections are hidden.
        double totBal = tuBal + fsBal;
        holder.tvOverallTotal.setText(formatter.format(totBal));

        //Billing
        adapter = new TuitionFeeAdapter(context, accountMains.get(position).getTuitionFees());
        holder.rvTuition.setAdapter(adapter);
        adapter2 = new TuitionFeeAdapter(context, accountMains.get(position).getOtherFees());
        holder.rvOtherFee.setAdapter(adapter2);
    }

    @Override
    public int getItemCount() {
        return accountMains.size();
    }

    public void setClickListener(CardItemClickListener cardItemClickListener) {
        this.cardItemClickListener = cardItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvSchoolYear;
        private TextView tvDate;
        private RecyclerView rvTuition;
        private RecyclerView rvOtherFee;
        private TextView tvTotal;
        private TextView tvOtherFeeTotal;
        private TextView tvOverallTotal;
        private LinearLayout lnTuition;
        private LinearLayout lnOtherFee;
        private LinearLayout lnTotalBalance;

        private GridLayoutManager gridLayoutManager;
        private GridLayoutManager gridLayoutManager2;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSchoolYear = itemView.findViewById(R.id.tvSchoolYear);
            tvDate = itemView.findViewById(R.id.tvDate);
            rvTuition = itemView.findViewById(R.id.rvTuition);
            rvOtherFee = itemView.findViewById(R.id.rvOtherFee);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvOtherFeeTotal = itemView.findViewById(R.id.tvOtherFeeTotal);
            tvOverallTotal = itemView.findViewById(R.id.tvOverallTotal);
            lnTuition = itemView.findViewById(R.id.lnTuition);
            lnOtherFee = itemView.findViewById(R.id.lnOtherFee);
            lnTotalBalance = itemView.findViewById(R.id.lnTotalBalance);

            // Span count 1 lays each nested list out as a single column; each RecyclerView gets
            // its own manager because a layout manager can be attached to only one view.
            gridLayoutManager = new GridLayoutManager(context,1);
            gridLayoutManager2 = new GridLayoutManager(context,1);
            rvTuition.setLayoutManager(gridLayoutManager);
            rvOtherFee.setLayoutManager(gridLayoutManager2);
            // Rows answer taps only when setClickListener was called before they were made.
            if (cardItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before layout, so the listener can receive -1.
            cardItemClickListener.onClick(view, getAdapterPosition());
        }
    }
}

/*
 * Binds a list of PaymentOther items to RecyclerView rows that show each fee's description and
 * amount. The constructor keeps the caller's list reference, so removeItemAtPosition and
 * restoreItem change that same list and then notify the view of the one affected position. A click
 * listener, when set before rows are created, receives the tapped view and its adapter position.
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

public class PaymentOtherAdapter extends RecyclerView.Adapter<PaymentOtherAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PaymentOther> paymentOthers;
    /**
     * Read only when a ViewHolder is constructed, so rows created before setClickListener stay
     * unclickable.
     */
    private CardItemClickListener cardItemClickListener;

    public PaymentOtherAdapter(Context ctx, ArrayList<PaymentOther> paymentOthers) {
        this.context = ctx;
        this.paymentOthers = paymentOthers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment_other, parent, false);

        return new ViewHolder(view);
    }

    /**
     * pos must lie within the list or ArrayList throws. Restoring the removed model at the same
     * pos returns the list to its earlier order.
     */
    public void removeItemAtPosition(int pos){
        paymentOthers.remove(pos);
        notifyItemRemoved(pos);
    }

    public void restoreItem(PaymentOther model, int pos){
        paymentOthers.add(pos, model);
        notifyItemInserted(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // The item's id is stored as the row's tag, so a click handler can identify the item from
        // the view alone.
        holder.itemView.setTag(paymentOthers.get(position).getPaymentOtherId());

        holder.fee_description.setText(paymentOthers.get(position).getFeeDescription());

        // The same pattern as the HTML receipt view: 2500 shows as "2,500.00".
        DecimalFormat decim = new DecimalFormat("#,###,##0.00");
        // The float amount is widened to double before it is formatted.
        double Amount = paymentOthers.get(position).getAmount();

        holder.fee_amount.setText(decim.format(Amount));

    }

    @Override
    public int getItemCount(){
        return paymentOthers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView fee_description;
        private TextView fee_amount;

        public ViewHolder (View view){
            super(view);
            fee_description = view.findViewById(R.id.fee_description);
            fee_amount = view.findViewById(R.id.fee_amount);
            // Rows answer taps only when setClickListener was called before they were made.
            if (cardItemClickListener != null) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view){
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and that value is passed on unchanged.
            cardItemClickListener.onClick(view, getAdapterPosition());
        }
    }

    public void setClickListener(CardItemClickListener itemClickListener){
        this.cardItemClickListener = itemClickListener;
    }
}

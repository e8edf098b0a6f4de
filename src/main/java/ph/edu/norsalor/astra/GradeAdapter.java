/*
 * Binds a list of Grade rows to RecyclerView cards inflated from row_grades. onCreateViewHolder
 * inflates a card, and ViewHolder caches its views. onBindViewHolder then fills text, visibility
 * and styles from the Grade at that position. ViewHolder forwards taps to the listener given
 * through setClickListener. The adapter keeps the caller's ArrayList itself, so
 * removeItemAtPosition and restoreItem change the caller's list and notify the RecyclerView in the
 * same step.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.ViewHolder> {
    /**
     * Same list object the caller passed in, not a copy; getItemCount and every bind read it
     * directly.
     */
    private ArrayList<Grade> grades;
    private Context context;

    public GradeAdapter(Context _context, ArrayList<Grade> _grades){
        this.context = _context;
        this.grades = _grades;
    }

    private CardItemClickListener cardItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grades, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Removes a row and animates its removal. Position must lie within 0..size-1, or ArrayList
     * throws before any notification is sent.
     */
    public void removeItemAtPosition(int position) {
        grades.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Puts a row back at position, for example one taken out by removeItemAtPosition. Position may
     * equal size to append at the end.
     */
    public void restoreItem(Grade item, int position) {
        grades.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(GradeAdapter.ViewHolder holder, final int position) {

        // Stores the row's EnrollmentScheduleId on the card view, so code holding only the view
        // can read it.
        holder.itemView.setTag(grades.get(position).getEnrollmentScheduleId());
        holder.tvGradingPeriod.setText(grades.get(position).getGradingPeriod());
        // The literal text null shows as a blank grade. Grade text is trimmed both for the check
        // and for display, while subject and code below are trimmed only for the check.
        if(grades.get(position).getSubjectGrade().trim().equals("null")) {
            holder.tvGrade.setText("");
        }
        else {
            holder.tvGrade.setText(grades.get(position).getSubjectGrade().trim());
        }

        if(grades.get(position).getSubject().trim().equals("null")) {
            holder.tvSubject.setText("");
        }
        else {
            holder.tvSubject.setText(grades.get(position).getSubject());
        }

        if(grades.get(position).getSubjectCode().trim().equals("null")) {
            holder.tvSubjectCode.setText("");
        }
        else {
            holder.tvSubjectCode.setText(grades.get(position).getSubjectCode());
        }

        holder.tvSchoolYear.setText(grades.get(position).getSchoolYear());
        holder.tvSemesterId.setText(grades.get(position).getSemesterId());

        if(grades.get(position).isShowHeader())
            holder.lvGradingPeriod.setVisibility(View.VISIBLE);
        else holder.lvGradingPeriod.setVisibility(View.GONE);

        // Remarks appear only when non-blank after trimming. The text null keeps the line visible
        // but empty, and blank remarks hide the line and clear its text.
        if(grades.get(position).getRemarks().trim().length()>0){
            holder.tvRemarks.setVisibility(View.VISIBLE);
            if(grades.get(position).getRemarks().trim().equals("null")) {
                holder.tvRemarks.setText("");
            }
            else {
                holder.tvRemarks.setText(grades.get(position).getRemarks());
            }
        }
        else{
            holder.tvRemarks.setVisibility(View.GONE);
            holder.tvRemarks.setText("");
        }

        // Average rows (flag 1) color the subject code by grading period and box the grade. For
        // example, GradingPeriodId 2 gives AverageSuccess, and any id outside 1..4 gives
        // AveragePrimaryDark.
        if(grades.get(position).isViewAverage()==1){
            switch(grades.get(position).getGradingPeriodId()){
                case 1: holder.tvSubjectCode.setTextAppearance(context, R.style.AveragePrimary); break;
                case 2: holder.tvSubjectCode.setTextAppearance(context, R.style.AverageSuccess); break;
                case 3: holder.tvSubjectCode.setTextAppearance(context, R.style.AverageWarning); break;
                case 4: holder.tvSubjectCode.setTextAppearance(context, R.style.AverageInfo); break;
                default: holder.tvSubjectCode.setTextAppearance(context, R.style.AveragePrimaryDark);break;
            }
            holder.tvGrade.setBackground(context.getResources().getDrawable(R.drawable.border));
        }
        else{
            // Ordinary rows undo any border and average style that a recycled card may still
            // carry.
            holder.tvGrade.setBackground(null);
            holder.tvSubjectCode.setTextAppearance(context, R.style.GradingPeriod);
        }

        // The header band uses the same period-to-color mapping as the average styles, so an id of
        // 3 draws colorWarning here and AverageWarning above.
        switch(grades.get(position).getGradingPeriodId()){
            case 1: holder.lvGradingPeriod.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary)); break;
            case 2: holder.lvGradingPeriod.setBackgroundColor(context.getResources().getColor(R.color.colorSuccess)); break;
            case 3: holder.lvGradingPeriod.setBackgroundColor(context.getResources().getColor(R.color.colorWarning)); break;
            case 4: holder.lvGradingPeriod.setBackgroundColor(context.getResources().getColor(R.color.colorInfo)); break;
            default: holder.lvGradingPeriod.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));break;
        }
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    /**
     * Caches a card's views once, so each bind avoids repeated lookups; the whole card is the
     * click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvGradingPeriod, tvSubject, tvSubjectCode, tvGrade, tvSectionRank, tvLevelRank, tvSchoolYear, tvSemesterId, tvRemarks;
        private LinearLayout lvGradingPeriod;

        public ViewHolder(View itemView) {
            super(itemView);

            tvGradingPeriod = itemView.findViewById(R.id.tvGradingPeriod);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvSubjectCode = itemView.findViewById(R.id.tvSubjectCode);
            tvGrade = itemView.findViewById(R.id.tvGrade);
            tvSectionRank = itemView.findViewById(R.id.tvSectionRank);
            tvLevelRank = itemView.findViewById(R.id.tvLevelRank);
            tvSchoolYear = itemView.findViewById(R.id.tvSchoolYear);
            tvSemesterId = itemView.findViewById(R.id.tvSemester);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            lvGradingPeriod = itemView.findViewById(R.id.lvGradingPeriod);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, which stays correct after removals
            // shift rows. setClickListener must have been called before any tap reaches here.
            cardItemClickListener.onClick(v, getAdapterPosition());
        }
    }

    /**
     * Sets the single receiver of row taps; a later call replaces the earlier one.
     */
    public void setClickListener(CardItemClickListener itemClickListener) {
        this.cardItemClickListener = itemClickListener;
    }
}

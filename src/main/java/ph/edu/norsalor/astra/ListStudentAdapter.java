/*
 * Binds a list of Student objects to rows showing first name and year level, tags each row with
 * its student id, and forwards row taps with their position to a CardItemClickListener. The
 * adapter reads the list it was given, so changes made through removeItemAtPosition and
 * restoreItem show at once.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ListStudentAdapter extends RecyclerView.Adapter<ListStudentAdapter.ViewHolder> {

    private ArrayList<Student> students; // Hold the contents of the view
    private CardItemClickListener cardItemClickListener;
    private Context context;


    public ListStudentAdapter(Context context, ArrayList<Student> students){

        this.context = context;
        this.students = students;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Removes one row and animates it out. Calling restoreItem with the same student and position
     * puts it back.
     */
    public void removeItemAtPosition(int position) {

        students.remove(position);
        notifyItemRemoved(position);

    }

    public void restoreItem(Student student, int position) {

        students.add(position, student);
        notifyItemInserted(position);

    }

    //Set fetched data to UI
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The tag holds the student id as an Integer, which the listener's onClick reads back.
        holder.itemView.setTag(students.get(position).getStudentId());
        holder.studentName.setText(students.get(position).getFirstName());
        holder.yearLevel.setText(students.get(position).getYearLevel());


    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Must be set before any row is tapped, because ViewHolder.onClick calls it directly.
     */
    public void setClickListener(CardItemClickListener cardItemClickListener) {

        this.cardItemClickListener = cardItemClickListener;

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView studentName;
        private TextView yearLevel;

        public ViewHolder(View view) {

            super(view);
            studentName = view.findViewById(R.id.tvStudentName);
            yearLevel = view.findViewById(R.id.tvGradeLevel);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition can be NO_POSITION (-1) while the data is changing; that value is
            // passed on as is.
            cardItemClickListener.onClick(v, getAdapterPosition());

        }

    }

}

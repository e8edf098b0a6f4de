/*
 * RecyclerView adapter that shows a list of FCMMessage notifications using the row_home layout.
 * onBindViewHolder fills in the sender, title, message and date. It also puts the command and
 * several ids into view tags so that click handlers can read them. The message image is loaded
 * with Glide from server_address plus the image path, and a slide animation is chosen by scroll
 * direction. A tap on a row goes to ControlClickListener.ViewOnClickListener, so setClickListener
 * must be called before rows can be clicked.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FCMAdapter extends RecyclerView.Adapter<FCMAdapter.ViewHolder>{

    /**
     * The caller's own list, not a copy. After changing it the caller must call the adapter's
     * notify methods.
     */
    private ArrayList<FCMMessage> fcmMessages;
    private Context context;
    private ControlClickListener controlClickListener;
    /**
     * Position of the row bound most recently; it starts at 0 and sets the direction of the next
     * animation.
     */
    int lastAnimatedPosition;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgSender;
        public TextView tvAnnouncer,tvTitle,tvMessage,tvSchoolYear,tvSemester,
                tvAnnouncedDate;
        public Button bView;
        public ImageView imgUrl;
        public ViewHolder(View itemView) {
            super(itemView);
            tvSchoolYear = itemView.findViewById(R.id.tvSchoolYear);
            tvSemester = itemView.findViewById(R.id.tvSemester);
            tvAnnouncer = itemView.findViewById(R.id.tvAnnouncer);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvAnnouncedDate = itemView.findViewById(R.id.tvAnnouncedDate);
            imgUrl = itemView.findViewById(R.id.imgAnnounceImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Passes the adapter position, which can be RecyclerView.NO_POSITION if the row is
            // being removed.
            controlClickListener.ViewOnClickListener(v,getAdapterPosition());
        }
    }

    public FCMAdapter(Context context,
                        ArrayList<FCMMessage> list)
    {
        this.context = context;
        fcmMessages = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home,parent,false);
        return new ViewHolder(view);
    }

    public void setClickListener(ControlClickListener controlClickListener)
    {
        this.controlClickListener = controlClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try
        {
            // Tags carry the values that click listeners need: the command sits on the row itself
            // and the ids sit on the text views.
            holder.itemView.setTag(fcmMessages.get(position).getCommand());
            holder.tvAnnouncer.setTag(fcmMessages.get(position).getStudentId());
            holder.tvAnnouncer.setText(fcmMessages.get(position).getSenderName());
            // The message is rendered as HTML, so markup in it is shown as formatting.
            holder.tvMessage.setText(Html.fromHtml(fcmMessages.get(position).getMessage()));
            holder.tvMessage.setTag(fcmMessages.get(position).getFeeId());
            holder.tvAnnouncedDate.setText(fcmMessages.get(position).getNotificationDate());
            holder.tvAnnouncedDate.setTag(fcmMessages.get(position).getPaymentScheduleId());
            holder.tvSchoolYear.setTag(fcmMessages.get(position).getSchoolYear());
            holder.tvSemester.setTag(fcmMessages.get(position).getSemesterId());
            // The title is wrapped in bold tags, and any markup inside it is rendered too.
            holder.tvTitle.setText(Html.fromHtml("<b>"+fcmMessages.get(position).getTitle()+"</b>"));
            try
            {
                // No image, or the literal text "null", means the message has no image, and the
                // image view is hidden.
                if(!String.valueOf(fcmMessages.get(position).getContentImage()).equals("null"))
                {
                    // The path is added directly after server_address with no separator, so one of
                    // them must supply the slash.
                    String encodedURL=context.getApplicationContext().getString(R.string.server_address)+fcmMessages.get(position).getContentImage();
                    Glide.with(context).load(encodedURL).into(holder.imgUrl);
                    // Visibility is set on every bind because rows are recycled; otherwise a
                    // recycled row could keep the image or hidden state of another message.
                    holder.imgUrl.setVisibility(View.VISIBLE);
                }
                else
                    holder.imgUrl.setVisibility(View.GONE);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Binding row 5 after row 4 slides it up from the bottom; binding row 3 after row 5
            // slides it down from the top.
            Animation animation = AnimationUtils.loadAnimation(context,
                    (position > lastAnimatedPosition) ? R.anim.up_from_bottom
                            : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
        catch (Exception ex)
        {
            // An exception here leaves the row partly filled and skips the animation.
            ex.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return fcmMessages.size();
    }
}

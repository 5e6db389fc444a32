/*
 * Adapter that renders the fragment's notification list, where null entries stand for special rows
 * instead of data. getItemViewType maps a lone null to the empty-state type -2, any other null to
 * the loading type -1, and real entries to 0. onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder fills only notification and empty-state holders. The list is the same
 * object the fragment holds, so the fragment changes it and then notifies this adapter itself.
 */
package app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.main.NoValueViewHolder;
import app.recyclerview.ProgressViewHolder;

import com.welnerio.Notifications.NotificationEntity;
import com.welnerio.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public List<NotificationEntity> notifications;

    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");

    public NotificationAdapter(Context context, List<NotificationEntity> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list holding only [null] gives -2, the empty state; [a, b, null] gives -1 at
        // index 2, the loading row appended while paging; every non-null entry gives 0.
        int viewType = 0;
        if (notifications.size() == 1 && notifications.get(position) == null) {
            viewType = -2;
        } else if (notifications.get(position) == null) {
            viewType = -1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationViewHolder) {
            final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            // Reads the entity at the holder's current adapter position; a null there returns
            // early so a placeholder never reaches the text views.
            NotificationEntity entity = notifications.get(viewHolder.getAdapterPosition());
            if (entity == null) {
                return;
            }

            viewHolder.titleView.setText(entity.title);
            viewHolder.messageView.setText(entity.message);

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (holder instanceof NoValueViewHolder) {
            NoValueViewHolder valueHolder = (NoValueViewHolder) holder;
            // The empty-state row shows the fixed no-notifications string and no entity data.
            valueHolder.noValueText.setText(R.string.no_noti);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only -2, -1 and 0, so after the -2 early return one of the two
        // branches below always sets this.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == -2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_no_value, parent, false);
            return new NoValueViewHolder(view);
        }

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_notification, parent, false);
            viewHolder = new NotificationViewHolder(view);
        } else if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_loading, parent, false);
            // onBindViewHolder has no branch for this holder, so the loading row shows its layout
            // as inflated.
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Looks up the row's views once per inflated view, so binding only has to set text.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;
        public TextView titleView;
        public TextView messageView;
        public TextView dateView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_noti);
            titleView = itemView.findViewById(R.id.tv_title);
            messageView = itemView.findViewById(R.id.tv_message);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }
}

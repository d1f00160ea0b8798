/*
 * Binds a list of Program entries to rows showing hour, title and synopsis, and shows a header on
 * some rows. onBindViewHolder passes the previous program's day of month to the holder's setData.
 * setData decides through showDay whether to show the header and returns this row's day, which is
 * stored in beforeDay. Taps go to an OnItemClickListener that is set after construction and is
 * optional.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.util.DateStringUtils;

import org.joda.time.DateTime;
import org.joda.time.Hours;

/**
 * Programme schedule. A header sits above the first row and above a row that starts a new day,
 * compared with the row above it in the list.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Program> itemModels;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the day returned by the latest bind; it is read only when binding position 0, where
     * setData returns it unchanged.
     */
    private int beforeDay;

    public interface OnItemClickListener {

        void onUserItemClicked(Program itemModel);
    }

    public ScheduleAdapter(ArrayList<Program> itemModels) {
        this.itemModels = itemModels;
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Ignores the argument and always enables stable ids, so calling setHasStableIds(false)
        // still turns them on.
        super.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        Program item = itemModels.get(position);
        // The cast keeps only the low 32 bits of the complete date before it reaches the base
        // getItemId.
        return super.getItemId((int) item.getCompleteDate());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_watch_balkans,
                parent, false);

        return new RecyclerViewMockHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item is read at the holder's adapter position, while the previous row's day is read
        // using the position argument.
        final Program itemModel = itemModels.get(holder.getAdapterPosition());
        // Dates are in seconds, hence the × 1000 to milliseconds for DateTime; binding position 5
        // passes the day of month of itemModels.get(4).
        RecyclerViewMockHolder mockHolder = (RecyclerViewMockHolder) holder;
        // Compared with the row above it in the list, whatever order rows are bound in.
        beforeDay = mockHolder.setData(position > 0 ? new DateTime(itemModels.get(position - 1).getCompleteDate() * 1000).getDayOfMonth() : beforeDay, itemModel);

        mockHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnClickListener is called are ignored.
                if (onItemClickListener != null && itemModel != null) {
                    onItemClickListener.onUserItemClicked(itemModel);
                }
            }
        });

    }

    class RecyclerViewMockHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_title)
        LinearLayout containerLinearLayout;
        @BindView(R.id.day_textview)
        TextView labelTextView;
        @BindView(R.id.hour_textview)
        TextView hourTextView;
        @BindView(R.id.title_textview)
        TextView titleTextView;
        @BindView(R.id.text_textview)
        TextView descriptionTextView;


        public RecyclerViewMockHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the hour, title and description get the plain style; the day label keeps the
            // style from its layout.
            AlJazeeraTextViewHelper.applyPlainStyle(hourTextView, titleTextView, descriptionTextView);
        }

        /**
         * Returns this row's day of month for the adapter to keep; at adapter position 0 it shows
         * the generic header and returns the day argument unchanged.
         */
        public int setData(int day, Program itemModel) {

            hourTextView.setText(DateStringUtils.getHours(itemModel.getCompleteDate()));
            titleTextView.setText(itemModel.getTitle());
            descriptionTextView.setText(itemModel.getSynopsis());

            if (getAdapterPosition() == 0) {
                // Passing -1 makes showContainerTitle use the watch_schedule string instead of a
                // weekday name.
                showContainerTitle(-1);
            } else {
                day = showDay(day, itemModel);
            }

            return day;
        }

        /**
         * A day of -1, or any value above 8, shows the upper-cased watch_schedule label, and other
         * values go to DateStringUtils.getStringDay; the argument is returned as given.
         */
        public int showContainerTitle(int day) {

            containerLinearLayout.setVisibility(View.VISIBLE);
            if (day != -1 && day <= 8) {
                labelTextView.setText(DateStringUtils.getStringDay(itemView.getResources(), day).toUpperCase());
            } else {
                labelTextView.setText(itemView.getContext().getString(R.string.watch_schedule).toUpperCase());
            }

            return day;
        }

        private int showDay(int day, Program itemModel) {

            // getCompleteDate() is treated as seconds: the Calendar hands the same number back,
            // and × 1000 turns it into milliseconds for DateTime.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(itemModel.getCompleteDate());
            DateTime dateTime = new DateTime(calendar.getTimeInMillis() * 1000);

            Calendar calendarStar = Calendar.getInstance(TimeZone.getDefault());
            // getStarDate() must be a numeric string in seconds; a non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            calendarStar.setTimeInMillis(Long.parseLong(itemModel.getStarDate()));
            DateTime dateTimeStar = new DateTime(calendarStar.getTimeInMillis() * 1000);

            // The header shows only when the start is exactly the local UTC offset in hours after
            // the complete date and the day differs from the previous row's. With offset +2 h,
            // complete 01:00 and start 03:00 on the 15th, after a row dated the 14th, hoursBetween
            // is 2 and 14 ≠ 15, so the header shows.
            if (Hours.hoursBetween(dateTime, dateTimeStar).getHours() == getHourDifferent() && day != dateTime.getDayOfMonth()) {
                // Joda's getDayOfWeek runs from 1 (Monday) to 7 (Sunday), all within
                // showContainerTitle's weekday range.
                showContainerTitle(dateTime.getDayOfWeek());
                day = dateTime.getDayOfMonth();
            } else {
                day = dateTime.getDayOfMonth();
                // Rows are recycled, so a header shown on an earlier bind has to be hidden here
                // explicitly.
                containerLinearLayout.setVisibility(View.GONE);
            }

            return day;
        }

        public int getHourDifferent() {
            // Receives in milliseconds
            long currentTime = Calendar.getInstance().getTimeInMillis();

            // gets the time zone local to the caller
            TimeZone timeZone = TimeZone.getDefault();

            // The offset includes daylight saving at the current moment, not at the program's
            // date.
            int dstOffset = timeZone.getOffset(currentTime);
            // Integer division truncates, so an offset of +5:30 gives 5.
            return dstOffset / (3600 * 1000);
        }
    }
}

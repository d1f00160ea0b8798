package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.TimeZone;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.util.DateStringUtils;

import org.joda.time.DateTime;
import org.joda.time.Hours;

/**
 * Wraps one adapter_watch_balkans row of the Balkans schedule list; it is not a RecyclerView
 * holder. The rows are filled the same way as the ScheduleAdapter rows: hour, title and synopsis,
 * with a header above the first row and above a row that starts a new day.
 */
public class ViewHolderBalkans {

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

    private View view;

    public ViewHolderBalkans(View view) {
        this.view = view;
        ButterKnife.bind(this, view);

        AlJazeeraTextViewHelper.applyPlainStyle(hourTextView, titleTextView, descriptionTextView);
    }

    /**
     * Fills the row with the programme and returns the row's view, ready to be added by the
     * caller.
     */
    public View getProgrammeView(Program program) {
        hourTextView.setText(DateStringUtils.getHours(program.getCompleteDate()));
        titleTextView.setText(program.getTitle());
        descriptionTextView.setText(program.getSynopsis());
        return view;
    }

    /**
     * titlePosition is the day of month of the row before. The first row always shows the header
     * with the generic schedule label and hands titlePosition on unchanged; later rows return
     * their own day of month.
     */
    public int validateTitle(int position, int titlePosition, Program program) {
        if (position == 0) {
            showContainerTitle(-1);
        } else {
            titlePosition = showDay(titlePosition, program);
        }
        return titlePosition;
    }

    private int showContainerTitle(int day) {

        containerLinearLayout.setVisibility(View.VISIBLE);
        // -1 selects the generic schedule label; other values up to 8 are looked up as day names.
        if (day != -1 && day <= 8) {
            labelTextView.setText(DateStringUtils.getStringDay(view.getResources(), day).toUpperCase());
        } else {
            labelTextView.setText(view.getContext().getString(R.string.watch_schedule).toUpperCase());
        }

        return day;
    }

    private int showDay(int day, Program program) {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(program.getCompleteDate());
        // getCompleteDate and getStarDate are seconds, hence the factor 1000 for Joda.
        DateTime dateTime = new DateTime(calendar.getTimeInMillis() * 1000);

        Calendar calendarStar = Calendar.getInstance(TimeZone.getDefault());
        calendarStar.setTimeInMillis(Long.parseLong(program.getStarDate()));
        DateTime dateTimeStar = new DateTime(calendarStar.getTimeInMillis() * 1000);

        // Same rule as the tablet schedule list: the header shows only when the hour gap between
        // the two dates equals the device's current UTC offset and the day of month differs from
        // the row before.
        if (Hours.hoursBetween(dateTime, dateTimeStar).getHours() == getHourDifferent() && day != dateTime.getDayOfMonth()) {
            showContainerTitle(dateTime.getDayOfWeek());
        } else {
            containerLinearLayout.setVisibility(View.GONE);
        }

        return dateTime.getDayOfMonth();
    }

    private int getHourDifferent() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Offset of the device's time zone at this moment, DST included, in whole hours.
        int dstOffset = TimeZone.getDefault().getOffset(currentTime);
        return dstOffset / (3600 * 1000);
    }
}

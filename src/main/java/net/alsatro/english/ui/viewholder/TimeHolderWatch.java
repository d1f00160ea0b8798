/*
 * Drives a now/next schedule panel inside a root view it does not own. Call init() first: it finds
 * the views, styles them and adds animated placeholders to both containers. setData then fills the
 * titles and times and returns a progress value, and hideSchedulePlaceHolder swaps the
 * placeholders for the info containers. initNow and setNowProgramm are a lighter path for the
 * current program only: it adds no placeholders and sets none of the next-program fields, so
 * setData and hideSchedulePlaceHolder must not follow initNow alone.
 */
package net.alsatro.english.ui.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.util.DateStringUtils;
import net.alsatro.english.util.ScheduleHelper;

public class TimeHolderWatch {

    public LinearLayout mWatchNextContainer;
    public LinearLayout mWatchNowContainer;
    private View viewNow;
    private View viewNext;
    private ScheduleHelper scheduleHelper;
    private TextView nowTextView;
    private TextView nextTextView;
    private View view;
    private TextView wacthNowText;
    private TextView wacthNextText;
    private TextView mStartProgramTxt;
    private TextView mNextProgramTxt;


    public TimeHolderWatch(View v) {
        view = v;

        scheduleHelper = new ScheduleHelper(view.getContext());
    }


    private void setFonts() {
        AlJazeeraTextViewHelper.applyPlainStyle(wacthNowText, wacthNextText);
        AlJazeeraTextViewHelper.applyBoldStyle(nowTextView, nextTextView);
        AlJazeeraTextViewHelper.applyLightStyle(mStartProgramTxt, mNextProgramTxt);
    }

    private void setFontNow() {
        AlJazeeraTextViewHelper.applyPlainStyle(wacthNowText);
        AlJazeeraTextViewHelper.applyBoldStyle(nowTextView);
        AlJazeeraTextViewHelper.applyLightStyle(mStartProgramTxt);
    }


    /**
     * The root view must be a ViewGroup. Inflating with attachToRoot false leaves it to the caller
     * to add the result. Each of the four images needs an AnimationDrawable background, or the
     * cast throws; each animation is started before the view is returned.
     */
    private View showSchedulePlaceHolder() {
        ViewGroup parent = (ViewGroup) view;
        View schedulePlaceHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_place_holder_images, parent, false);
        ImageView schedulePlaceHolder1 = (ImageView) schedulePlaceHolder.findViewById(R.id.schedule_place_holder1);
        schedulePlaceHolder1.setBackgroundResource(R.drawable.schedule_place_holder_animation);
        ((AnimationDrawable) schedulePlaceHolder1.getBackground()).start();

        ImageView schedulePlaceHolder2 = (ImageView) schedulePlaceHolder.findViewById(R.id.schedule_place_holder2);
        schedulePlaceHolder2.setBackgroundResource(R.drawable.schedule_place_holder_animation);
        ((AnimationDrawable) schedulePlaceHolder2.getBackground()).start();

        ImageView schedulePlaceHolder3 = (ImageView) schedulePlaceHolder.findViewById(R.id.schedule_place_holder3);
        schedulePlaceHolder3.setBackgroundResource(R.drawable.schedule_place_holder_animation);
        ((AnimationDrawable) schedulePlaceHolder3.getBackground()).start();

        ImageView schedulePlaceHolder4 = (ImageView) schedulePlaceHolder.findViewById(R.id.schedule_place_holder4);
        schedulePlaceHolder4.setBackgroundResource(R.drawable.schedule_place_holder_animation);
        ((AnimationDrawable) schedulePlaceHolder4.getBackground()).start();
        return schedulePlaceHolder;
    }

    public void init() {
        mWatchNextContainer = (LinearLayout) view.findViewById(R.id.watch_next_container);
        mWatchNowContainer = (LinearLayout) view.findViewById(R.id.watch_now_container);
        mStartProgramTxt = (TextView) view.findViewById(R.id.start_program_txt);
        mNextProgramTxt = (TextView) view.findViewById(R.id.next_program_txt);
        nextTextView = (TextView) view.findViewById(R.id.next_title_txt);
        nowTextView = (TextView) view.findViewById(R.id.now_title_txt);
        wacthNowText = (TextView) view.findViewById(R.id.wacth_now_txt);
        wacthNextText = (TextView) view.findViewById(R.id.wacth_next_txt);

        setFonts();
        setAnimacion();
    }


    /**
     * Inflates two separate placeholders because one View cannot be added to two containers.
     */
    private void setAnimacion() {
        viewNext = showSchedulePlaceHolder();
        viewNow = showSchedulePlaceHolder();
        mWatchNextContainer.addView(viewNext);
        mWatchNowContainer.addView(viewNow);
    }


    public double setData(Program nowProgram, Program nextProgram) {
        String timeRest = DateStringUtils.restTime(nowProgram.getStarTime(), nextProgram.getStarTime());
        // Compared below with the current time in seconds, and also formatted as the start time
        // shown.
        Long timeTo = DateStringUtils.setTime(nowProgram.getStarDate(), nowProgram.getStarTime());
        Date date = DateStringUtils.convertEpochToDate(nowProgram.getStarDate());

        scheduleHelper.ScheduleUpdate(date);

        long timeNow = System.currentTimeMillis() / 1000;
        long duration = DateStringUtils.convertFulTimeInSeconds(timeRest);

        // elapsed and total minutes, whole-minute division
        double elapsedMinutes = (timeNow - timeTo) / 60;
        // Also long division: 3600 seconds gives 60. After the division below, percent holds total
        // minutes over elapsed minutes.
        double percent = duration / 60;
        // Only positive elapsed time divides, so a program that has not started keeps percent
        // equal to its total minutes.
        if (elapsedMinutes > 0) {
            percent /= elapsedMinutes;
        }
        wacthNowText.setText(nowProgram.getTitle());
        mStartProgramTxt.setText(view.getContext().getResources().getString(R.string.time_start_txt) + " " + DateStringUtils.getFormattedDateForNewsGrid(view.getContext(), timeTo));

        wacthNextText.setText(nextProgram.getTitle());

        // The next-program line is worked out from the current start time and the remaining time
        // string.
        mNextProgramTxt.setText(scheduleHelper.nextProgramTime(timeTo,timeRest));

        // Returns 100 / percent, which is elapsed over total times 100. For 60 total and 15
        // elapsed minutes, percent is 4 and the result is 25. Before the start, 60 total minutes
        // gives about 1.67, and a zero duration gives 100.
        return percent > 0 ? 100 / percent : 100;

    }
    /**
     * Finds only the now-program views and styles them, with no placeholders.
     */
    public void initNow(){
        mWatchNowContainer = (LinearLayout) view.findViewById(R.id.watch_now_container);
        mStartProgramTxt = (TextView) view.findViewById(R.id.start_program_txt);
        nowTextView = (TextView) view.findViewById(R.id.now_title_txt);
        wacthNowText = (TextView) view.findViewById(R.id.wacth_now_txt);

        setFontNow();
    }
    public void setNowProgramm(Program program){
        // Shows the program title and its formatted start time; no progress value is computed on
        // this path.
        Long timeTo = DateStringUtils.setTime(program.getStarDate(), program.getStarTime());
        wacthNowText.setText(program.getTitle());
        mStartProgramTxt.setText(view.getContext().getResources().getString(R.string.time_start_txt) + " " + DateStringUtils.getFormattedDateForNewsGrid(view.getContext(), timeTo));
    }

    /**
     * Needs init() first, since it removes the placeholders that init() added and uses its
     * containers. It then makes both info containers visible.
     */
    public void hideSchedulePlaceHolder() {
        mWatchNextContainer.removeView(viewNext);
        mWatchNowContainer.removeView(viewNow);
        view.findViewById(R.id.wacth_next_info_container).setVisibility(View.VISIBLE);
        view.findViewById(R.id.wacth_now_info_container).setVisibility(View.VISIBLE);
    }
}

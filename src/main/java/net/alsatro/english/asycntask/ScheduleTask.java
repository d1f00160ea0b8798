package net.alsatro.english.asycntask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;

import net.alsatro.english.dao.ProgramDao;
import net.alsatro.english.interfaces.RenderProgram;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.util.ScheduleHelper;

/**
 * Reads the stored programmes off the main thread, keeps the ones ScheduleHelper picks for this
 * edition and hands them to the RenderProgram on the main thread. One-shot, like any AsyncTask.
 */
public class ScheduleTask extends AsyncTask<Void, Void, ArrayList<Program>> {

    private final Context mContext;
    private final RenderProgram mRenderProgram;
    private final ScheduleHelper mScheduleHelper;

    public ScheduleTask(Context context, RenderProgram renderProgram) {
        mContext = context;
        mRenderProgram = renderProgram;
        mScheduleHelper = new ScheduleHelper(context);
    }

    @Override
    protected ArrayList<Program> doInBackground(Void... params) {
        ArrayList<Program> programs = ProgramDao.getAllProgrammes(mContext);
        return mScheduleHelper.setupScheduleWithProgrammes(programs);
    }

    @Override
    protected void onPostExecute(ArrayList<Program> programs) {
        // Without a current and a next programme the stored schedule is stale or missing, so the
        // schedule service is asked for a fresh one; the next run then finds it in the table.
        if (programs.size() < 2) {
            mScheduleHelper.ScheduleUpdate(new Date());
        }
        mRenderProgram.renderProgramm(programs);
    }
}

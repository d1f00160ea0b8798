/*
 * Stores TV schedule programmes in the programme content provider and reads them back ordered by
 * start time. saveAllProgrammes is the full refresh path: it clears the table, parses the schedule
 * JSON with Gson, and hands each day to saveProgrammes. saveProgrammes tags every programme with
 * that day's event id before one bulk insert. The refresh also records the second-to-last day's
 * date as the "refresh_date" preference.
 */
package net.alsatro.english.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.alsatro.english.model.contract.ProgramContract;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.model.schedule.ScheduleNewsResponse;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

public class ProgramDao {
    final static String TAG = ProgramDao.class.getSimpleName();

    /**
     * Returns how many programmes were passed to bulkInsert, skipping null entries; any exception,
     * such as a null programmes list, is logged and counted as 0.
     */
    public static int saveProgrammes(Context context,ScheduleNewsResponse.Day day, Date date) {
        try {
            List<ContentValues> contentValuesList=new ArrayList<>();
            for (Program programme:day.programmes){
                if(programme != null) {
                    programme.setDayEventId(day.eventid);
                    contentValuesList.add(programme.toContentValues());
                }
            }
            // A day with no programmes makes no provider call at all.
            if(contentValuesList.size() > 0) {
                ContentResolver contentResolver = context.getContentResolver();
                contentResolver.bulkInsert(ProgramContract.ProgramColumns.CONTENT_URI, contentValuesList.toArray(new ContentValues[0]));
            }
            return contentValuesList.size();
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG,"Problem saving programmes!");
            return 0;
        }
    }


    /**
     * Unlike saveProgrammes, this catches nothing, so provider errors reach the caller.
     */
    public static void saveProgram(Context context, Program program) {
        ContentValues contentValues=program.toContentValues();
        ContentResolver contentResolver=context.getContentResolver();
        contentResolver.insert(ProgramContract.ProgramColumns.CONTENT_URI,contentValues);
    }

    /**
     * Gets all programs from the database, ordered by start date.
     * @param context
     * @return ArrayList<Program> */

    public static  ArrayList<Program> getAllProgrammes(Context context){

        ArrayList<Program> allProgram = new ArrayList<Program>();

        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(ProgramContract.ProgramColumns.CONTENT_URI, ProgramContract.ProgramColumns.DEFAULT_PROJECTION, null, null,   "startDate ASC");
            // A null or empty cursor yields an empty list; an exception mid-read keeps the
            // programmes already added.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    allProgram.add(Program.cursorToProgramModel(cursor));
                }
            }
        }catch (Exception e){
            CrashReport.logException(e);
        }

        return allProgram;
    }



    /**
     * Replaces all stored programs with the ones in the given schedule.
     * @param json - whole json string program
     * @param context
     * @return int */
    public static int saveAllProgrammes(String json, Context context) {
        try {
            // The table is cleared before the JSON is parsed, so malformed JSON leaves no
            // programmes stored and returns 0.
            deleteAllPrograms(context);// Delete all rows
            Gson gson=new Gson();
            ScheduleNewsResponse scheduleNewsResponse=gson.fromJson(json, ScheduleNewsResponse.class);
            int totalPrograms=0,index=0;
            for (ScheduleNewsResponse.Day day:scheduleNewsResponse.data.station.days){
                totalPrograms += saveProgrammes(context,day,new Date());
                // Matches the second-to-last day: with 7 days the target index is 5, so
                // days.get(5).date is saved. With a single day the target is -1 and no refresh
                // date is written.
                if ( index == (scheduleNewsResponse.data.station.days.size() - 2)){
                    PreferenceHelper.saveStringPreference("refresh_date", scheduleNewsResponse.data.station.days.get(index).date,context);
                }
                index++;
            }
            return totalPrograms;
        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return 0;
    }

    /**
     * Deletes all programs from the database.
     * @param context
     */
    public static void deleteAllPrograms(Context context){
        ContentResolver contentResolver = context.getContentResolver();
        // A null selection and null args delete every row; the returned count is only logged.
        int totalPrograms=contentResolver.delete(ProgramContract.ProgramColumns.CONTENT_URI, null, null);
        Log.i(TAG,"Total programs deleted "+totalPrograms);
    }

    public static int deleteProgramById(Context context, int id) {
        String selection= "_id = ?";
        String[]selectionArgs=new String[1];
        // The int id is bound as a string argument; the result is 0 when no row has that _id.
        selectionArgs[0]="" + id;
        ContentResolver contentResolver=context.getContentResolver();
        int totalDeletions=contentResolver.delete(ProgramContract.ProgramColumns.CONTENT_URI, selection, selectionArgs);
        Log.i(TAG,"Program ("+id+") Deleted"+ totalDeletions);
        return totalDeletions;
    }

}

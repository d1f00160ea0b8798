/*
 * Builds the list of schedule entries to show and formats how long the current programme has left.
 * It works in epoch seconds taken from the GMT clock. The Balkans version keeps entries from the
 * next 24 hours. Otherwise it returns the running programme and the one after it, and deletes
 * finished programmes from the store. ScheduleUpdate starts ScheduleService when no refresh date
 * is stored or that date has passed.
 */
package net.alsatro.english.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.dao.ProgramDao;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.service.ScheduleService;

public class ScheduleHelper {

	private static final String TAG = ScheduleHelper.class.getSimpleName();
	private Context context;
	
	public ScheduleHelper(Context context){
		this.context = context;
	}
	
	/**
	 * The language version picks which filter runs.
	 */
	public ArrayList<Program> setupScheduleWithProgrammes(List<Program> programs){
		if(LenguageController.isVersionBalkans()){
			return getProgrammesForBalkans(programs);
		}else{
			return getProgrammes(programs);
		}
	}
	
	/**
	 * Stops at the first entry starting more than 86400 s after now, so the list must be in start
	 * order. If the first entry in the window is not at position 0, the entry before it is put in
	 * front of it in the result.
	 */
	private ArrayList<Program> getProgrammesForBalkans(List<Program> programs){
		boolean flag = false;
		ArrayList<Program> result = new ArrayList<Program>();
		for(int position = 0, tamaño = programs.size() ; position < tamaño && !flag; position++){
			Program program = programs.get(position);
			Long programTime = program.getCompleteDate();
			// one day ahead, in seconds
			long forwardTime = getCurrentTime() + 86400L;
			if( programTime >= getCurrentTime() && programTime <= forwardTime){
				if(result.isEmpty() && (position > 0)){
					result.add(programs.get(position - 1));
				}
				result.add(program);
			}else if(programTime > forwardTime){
				flag = true;
			}
		}
		return result;
	}
	
	/**
	 * Only entries dated today are checked. Each one's end is its start plus the gap to the next
	 * entry's start time.
	 */
	private ArrayList<Program> getProgrammes(List<Program> programs){
		int size = programs.size();
		ArrayList<Program> result = new ArrayList<Program>();
		
		int i=0;
		boolean flag = false;
		while(i < size && !flag){
			Program currentProgramme = programs.get(i);
			String date = currentProgramme.getStarDate();
			Boolean isToday = DateStringUtils.isToday(date);
			if(isToday){
				try {
					Long programeStartOfTime = DateStringUtils.setTime(currentProgramme.getStarDate(), currentProgramme.getStarTime());
					String timeOfCurrentProgram = currentProgramme.getStarTime();
					// On the last entry there is no next item, so get(i+1) throws; the catch below
					// logs it and the loop moves on.
					String timeOfNextProgramme = programs.get(i+1).getStarTime();
					String durationProgramme = DateStringUtils.restTime(timeOfCurrentProgram, timeOfNextProgramme);
					Long programeEndOfTime = DateStringUtils.setTime(programeStartOfTime.toString(), durationProgramme);
					long currentTime = getCurrentTime();
					// The first programme still running and its successor are returned, and the
					// flag ends the loop.
					if(programeEndOfTime >= currentTime){
						flag = true;
						result.add(currentProgramme);
						result.add(programs.get(i+1));
					}else if(currentTime > programeEndOfTime){
						// Programmes dated today that have already ended are deleted from the
						// store as they are passed.
						ProgramDao.deleteProgramById(context, currentProgramme.getID());
						Log.i(TAG, programeStartOfTime + " : " +  programeEndOfTime);
						}
				} catch (Exception e) {
					Log.i(TAG, "Failed parsing the scedule json");
					CrashReport.logException(e);
				}
			}
			i++;
		}
		return result;
	}
	
	/**
	 * Whole seconds since the epoch; division truncates, so 1500 ms gives 1 s.
	 */
	private long getCurrentTime(){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		return (cal.getTimeInMillis() / 1000);
	}
	
	/**
	 * startTime is in epoch seconds. Example: a 5400 s duration started 1800 s ago
	 * leaves 3600 s. That is not over 3600, so it is shown as 60 minutes.
	 */
	public String nextProgramTime(Long startTime, String durationProgram) {

		long timeOfCurrentProgramm = startTime * 1000;
		Date now = new Date();
		long currentTime = now.getTime();
		long elapsed = (currentTime - timeOfCurrentProgramm) / 1000;

		long duration = DateStringUtils.convertFulTimeInSeconds(durationProgram);

		// Leaves the remaining time in seconds, for example 5400 s duration minus 1800 s elapsed
		// gives 3600 s.
		duration = duration - elapsed;
		String result;

		// Both branches truncate, so 5400 s shows as 1 hour and 3599 s shows as 59 minutes.
		if (duration > 3600){

			result = DateStringUtils.getNextHours(context.getResources(), ((int) duration / 3600));

		}else{

			result = DateStringUtils.getNextMinutes(context.getResources(), ((int) duration / 60));
		}

		return result;
	}
	
	public void ScheduleUpdate(Date now){

		// Without a stored refresh date, the service starts right away.
		if(PreferenceHelper.getStringPreference("refresh_date", context) != null){
			Date valRefresh = DateStringUtils.convertEpochToDate(PreferenceHelper.getStringPreference("refresh_date", context));

			if(now.getTime() >= valRefresh.getTime()){
				Intent scheduleIntent = new Intent(Intent.ACTION_SYNC,null,context,ScheduleService.class);
				context.startService(scheduleIntent);
			}
		}else{
			Intent scheduleIntent = new Intent(Intent.ACTION_SYNC,null,context,ScheduleService.class);
			context.startService(scheduleIntent);
		}
	}
}

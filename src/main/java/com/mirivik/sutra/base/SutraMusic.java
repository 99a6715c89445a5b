/*
 * Plays a music resource in step with the text: each item's time strings become TimePoints tagged
 * with the item's position, which matches the sentence index SutraContent uses. Whether music
 * plays is kept under "MusicPlayable" in private SharedPreferences. The constructor restores it by
 * calling enable or disable, and both write the value back.
 */
package com.mirivik.sutra.base;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mirivik.library.media.MusicPlayer;
import com.mirivik.library.media.TimePoint;

import java.util.ArrayList;

public class SutraMusic extends MusicPlayer{
	private SutraView SutraView;
	public SutraMusic(SutraView SutraView,int ResourceId,ArrayList<SutraSentence> SutraTime){
		super(SutraView.Activity,ResourceId);
		this.SutraView = SutraView;
		// Time points are set only when a non-zero resource id is given.
		if(ResourceId != 0)
			setTimePointList(convertTimePointList(SutraTime));
		SharedPreferences Configure = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE);
		if(Configure.getBoolean("MusicPlayable",true))
			enable();
		else
			disable();
	}
	public TimePoint[] convertTimePointList(ArrayList<SutraSentence> SutraTime){
		ArrayList<TimePoint> SutraTimeTemp = new ArrayList<TimePoint>();
		String[] TimeString;
		int MilliSec,TimeIndex=0;
		for(int j=0;j<SutraTime.size();j++){
			SutraSentence WordsObject = SutraTime.get(j);
			if(WordsObject.Time != null){
				String[] TimeArray = WordsObject.Time;
				for(int k=0;k<TimeArray.length;k++){
					// Dots become colons, so the last three fields are minutes, seconds and
					// hundredths, and a fourth from the end is hours; "01:02.50" gives
					// ((1*60+2)*100+50)*10 = 62500 ms. With fewer than three fields the point is 0
					// ms.
					TimeString = TimeArray[k].replace(".", ":").split(":");
					MilliSec = 0;
					if(TimeString.length >= 3)	//Min:Sec.MiliSec
						MilliSec = ((Integer.parseInt(TimeString[TimeString.length-3])*60 +
									Integer.parseInt(TimeString[TimeString.length-2]))*100 +
									Integer.parseInt(TimeString[TimeString.length-1]))*10;
					if(TimeString.length >= 4)	//Hour:
						MilliSec += Integer.parseInt(TimeString[TimeString.length-4])*60*60*1000;
					SutraTimeTemp.add(new TimePoint(TimeIndex,MilliSec));
				}
			}
			// Counts every item, with or without times, so indices stay aligned with SutraBody
			// positions.
			TimeIndex++;
		}
		return SutraTimeTemp.toArray(new TimePoint[0]);
	}
	@Override
	public void enable() {
		super.enable();
		SharedPreferences Configure = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE);
		Configure.edit().putBoolean("MusicPlayable",true).commit();
	}
	@Override
	public void disable() {
		super.disable();
		SharedPreferences Configure = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE);
		Configure.edit().putBoolean("MusicPlayable",false).commit();
	}
}

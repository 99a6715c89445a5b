/*
 * Runs the inherited sutra reader. After the superclass setup, it hands over this app's name,
 * sutra title, content array, raw resource and a label string.
 */
package com.mirivik.sutra.ksitigarbha3;

import android.os.Bundle;

import com.mirivik.sutra.base.SutraActivity;

public class SutraKsitigarbha3Activity extends SutraActivity {
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startSutraActivity(
        		R.string.app_name, 
        		R.string.sutra_name, 
        		R.array.sutra_content,
        		R.raw.ksitigarbha3,
        		"Sutra.Ksitigarbha3");
        
    }
}

/*
 * Callbacks that MusicPlayer sends on play, pause, finish and time point changes.
 */
package com.mirivik.library.media;

public interface MusicPlayerDelegate {
	void onMusicPlay();
	void onMusicPause();
	void onMusicFinishedPlaying();
	void onTimePointChange(int timeIndex, int startIndex);
}

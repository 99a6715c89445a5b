/*
 * Pairs a time point index with its start time, which MusicPlayer compares against MediaPlayer
 * positions in milliseconds.
 */
package com.mirivik.library.media;

public class TimePoint {
	private int _Index;
	private int _TimeSec;

	public TimePoint(int index, int timeSec) {
		_Index = index;
		_TimeSec = timeSec;
	}

	public int index() {
		return _Index;
	}

	public int timeSec() {
		return _TimeSec;
	}
}

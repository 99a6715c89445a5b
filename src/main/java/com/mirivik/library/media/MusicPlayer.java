/*
 * Plays one raw resource through MediaPlayer and reports progress against a sorted list of time
 * points to a delegate. play() starts playback and a timer task that polls every 30 ms. That task
 * either detects the end of the track, rewinding it and calling onMusicFinishedPlaying, or maps
 * the position to a time point and calls onTimePointChange when it differs. pause(),
 * finishedPause() and stop() cancel the task, and play() does nothing until enable() is called.
 */
package com.mirivik.library.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer {
	private MediaPlayer _player = null;
	private Timer _timer = new Timer();
	private TimerTask _task = null;
	/**
	 * Gate for play(). disable() clears it and pauses the player but leaves the polling task
	 * scheduled.
	 */
	private boolean _enable = false;

	private TimePoint[] _timePointList = null;

	/**
	 * Holds a TimePoint.index() value, not an array position, and is -1 after stop().
	 */
	private int timePointIndex = -1;

	public MusicPlayerDelegate Delegate;

	public boolean isEnabled() {
		return _enable;
	}

	public boolean isPlayable() {
		return _player != null;
	}

	public void enable() {
		_enable = true;
	}

	public void disable() {
		_enable = false;
		if (_player != null) {
			if (isPlaying()) {
				_player.pause();
			}

		}
	}

	public synchronized void play() {
		if (_player != null && isEnabled()) {
			if (!isPlaying()) {
				_player.start();
			}
			// Only one polling task runs at a time. The pause paths null _task so the next play()
			// schedules a fresh one.
			if (_task == null) {
				_task = new TimerTask() {
					@Override
					public void run() {
						int currentPosition = getCurrentPosition();
						// The end counts only within 200 ms of the duration while not playing,
						// e.g. duration 60000 and position 59850 after playback stopped.
						if (getDuration() - currentPosition <= 200
								&& !isPlaying() && isEnabled()) {
							setTimeIndex(0);
							finishedPause();
							seekTo(0);
							if (Delegate != null) {
								Delegate.onMusicFinishedPlaying();
							}
						} else {
							// Looks 100 ms ahead, so a point starting at 5000 is reported from
							// position 4900.
							int index = searchTimerIndex(currentPosition + 100);
							if (getTimeIndex() != _timePointList[index].index()
									&& currentPosition != 0) {
								int beforeIndex = getTimeIndex();
								setTimeIndex(_timePointList[index].index());
								if (Delegate != null) {
									Log.d("seek", "getTimeIndex:"
											+ getTimeIndex());
									Delegate.onTimePointChange(getTimeIndex(),
											beforeIndex);
								}
							}
						}
					}
				};
				_timer.schedule(_task, 0, 30);
			}
			if (Delegate != null) {
				Delegate.onMusicPlay();
			}
		}
	}

	public synchronized void pause() {
		if (_player != null) {
			if (isPlaying()) {
				_player.pause();
			}

			if (Delegate != null) {
				Delegate.onMusicPause();
			}
		}

		if (_task != null) {
			_task.cancel();
		}
		_task = null;
	}

	public synchronized void finishedPause() {
		if (_player != null) {
			if (isPlaying()) {
				_player.pause();
			}
		}

		if (_task != null) {
			_task.cancel();
		}
		_task = null;
	}

	public void playFromStart() {
		seekTo(0);
		play();
	}

	public void stop() {
		finishedPause();
		if (_player != null) {
			_player.stop();
			// A stopped player must be prepared again before play() can start it.
			try {
				_player.prepare();
			} catch (IOException e) {
			}
		}
		setTimeIndex(-1);
	}

	public boolean isPlaying() {
		return _player != null && _player.isPlaying();
	}

	public void seekTo(int msec) {
		if (_player != null) {
			_player.seekTo(msec);
		}
	}

	public int getDuration() {
		return _player != null ? _player.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return _player != null ? _player.getCurrentPosition() : 0;
	}

	public void setTimePointList(TimePoint[] pointList) {

		_timePointList = pointList;

		if (_timePointList != null) {
			// Sorted by timeSec so searchTimerIndex can bisect. The caller's array is sorted in
			// place.
			Arrays.sort(_timePointList, new timePointComparator());
		}
	}

	public int getTimeIndex() {
		return timePointIndex;
	}

	private void setTimeIndex(int index) {

		timePointIndex = index;
	}

	public void seekToIndex(int index) {

		setTimeIndex(index);
		if (_player != null) {
			// Index 0 seeks to 0 without searching. Other indexes seek to the first point carrying
			// that index, and no match leaves the position unchanged.
			if (timePointIndex != 0) {
				for (int k = 0; k < _timePointList.length; k++) {
					if (_timePointList[k].index() == timePointIndex) {

						seekTo(_timePointList[k].timeSec());
						Log.d("seek", "seek:" + _timePointList[k].timeSec());
						break;
					}
				}
			} else {
				seekTo(0);
			}
		}
	}

	/**
	 * Returns the array position of the last point at or below currentPosition, or 0 if it is
	 * below the first point and the last position if it is past the last point. Example: times 0,
	 * 3000, 6000 and position 4000 give mid 1, start 1, end 2, so the result is 1.
	 */
	public int searchTimerIndex(int currentPosition) {

		int startNum = 0;
		int midNum;
		int midSec;
		int endNum = _timePointList.length - 1;
		if (currentPosition < _timePointList[endNum].timeSec()) {
			for (int i = 0; i < _timePointList.length; i++) {
				midNum = (startNum + endNum) / 2;
				midSec = _timePointList[midNum].timeSec();

				if (currentPosition == midSec) {

					return midNum;

				} else {
					if (currentPosition > midSec) {
						startNum = midNum;
					} else {
						endNum = midNum;

					}
				}

				if (endNum - startNum <= 1) {
					return startNum;
				}

			}
			return 0;

		} else {
			return endNum;
		}
	}

	class timePointComparator implements Comparator<TimePoint> {

		public int compare(TimePoint left, TimePoint right) {
			return (left instanceof TimePoint) ? (left.timeSec() - right
					.timeSec()) : 0;
		}

	}

	/**
	 * A resid of 0 leaves no player, so playback calls do nothing and isPlayable() is false.
	 */
	public MusicPlayer(Context context, int resid) {
		if (resid != 0) {
			_player = MediaPlayer.create(context, resid);
		}
	}

	@Override
	public void finalize() {
		this.pause();
		if (_task != null) {
			_task.cancel();
		}
		_task = null;
		if (_timer != null) {
			_timer.cancel();
		}
		_timer = null;
		if (_player != null) {
			_player.stop();
			_player.release();
		}
		_player = null;
	}
}

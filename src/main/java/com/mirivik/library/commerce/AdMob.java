/*
 * Wraps an ad banner view that starts loading an ad as soon as it is built and stays hidden until
 * show() is called. Visibility changes go through the activity's UI thread. delayHide() hides the
 * banner from a timer thread by way of a Handler, and finalize() cancels the timer.
 */
package com.mirivik.library.commerce;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class AdMob extends AdView {

	public AdMob(Activity activity, AdSize adSize, String adUnitId) {
		super(activity, adSize, adUnitId);
		_activity = activity;
		this.loadAd(new AdRequest());
		this.hide();
	}

	public AdMob(Activity activity, String adUnitId) {
		super(activity, AdSize.BANNER, adUnitId);
		_activity = activity;
		this.loadAd(new AdRequest());
		this.hide();
	}

	private Activity _activity;
	private Timer _timer = new Timer();
	private TimerTask _task;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the view, and timer messages run hide() there.
	 */
	private Handler _hideHandler = new Handler() {
		public void handleMessage(Message msg) {
			hide();
		}
	};
	
	public void show() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				AdMob.this.setVisibility(View.VISIBLE);
				Log.d("AdMob", "show banner");
			}
		});
	}

	public void hide() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				AdMob.this.setVisibility(View.GONE);
				Log.d("AdMob", "hide banner");
			}
		});
	}
	
	/**
	 * A zero or negative delay hides at once. Each positive call schedules a new task into _task.
	 */
	public void delayHide(int msec) {
		if(msec > 0) {
			_task = new TimerTask() {
				@Override
				public void run() {
					if(_hideHandler != null) {
						_hideHandler.sendMessage(new Message());
					}
				}
			};
			_timer.schedule(_task, msec);
		}
		else {
			this.hide();
		}
	}

	@Override
	public void finalize() {
		if(_task != null) {
			_task.cancel();
		}
		_task = null;
		if(_timer != null) {
			_timer.cancel();
		}
		_timer = null;
		_hideHandler = null;
	}
}

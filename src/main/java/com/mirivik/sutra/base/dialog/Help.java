/*
 * Shows a help dialog, using a different layout depending on whether music can play. When the
 * dialog is cancelled on a first run with music available, a second dialog asks whether to start
 * playback and reports the answer through Delegate.onFirstStartPlay. In every other case the
 * cancel reports onCloseDialog. The layout's close button cancels the dialog and clears _dialog,
 * which isShowing reads.
 */
package com.mirivik.sutra.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mirivik.sutra.base.R;

public class Help {
	
	private Activity _activity;
	/**
	 * Null until show() runs, and null again after the close button is pressed.
	 */
	private AlertDialog _dialog;
	
	public HelpDelegate Delegate;
	
	public Help(Activity activity) {
		_activity = activity;
	}
	
	public void show(final boolean first, final boolean musicPlayable) {
		
		if (!_activity.isFinishing()) {
			LayoutInflater factory = _activity.getLayoutInflater();
			// musicPlayable picks help_view; otherwise the mute layout is used.
			final View helpView = factory
					.inflate(musicPlayable ? R.layout.help_view
							: R.layout.help_view_mute, null);

			AlertDialog.Builder helpDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(_activity, R.style.NobackDialog))
					.setView(helpView)
					.setTitle(
							(String) _activity.getResources().getText(
									R.string.menu_help))
					.setIcon(R.drawable.question_s);
			
			helpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// On this path onCloseDialog is not called. The follow-up dialog's play button
					// and its cancel both pass true, and its pause button passes false.
					if (first && musicPlayable) {
						// The activity may have begun finishing while help was open, so it is
						// checked again before a new dialog is built.
						if(_activity.isFinishing()) {
							return;
						}
						
						AlertDialog.Builder firstUse = new AlertDialog.Builder(
								new ContextThemeWrapper(_activity,
										R.style.NobackDialog))
								.setMessage(R.string.first_message);

						firstUse.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (Delegate != null) {
									Delegate.onFirstStartPlay(true);
								}
							}
						});
						
						firstUse
								.setNeutralButton(
										R.string.first_music_play,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (Delegate != null) {
													Delegate.onFirstStartPlay(true);
												}
											}
										});
						firstUse
								.setNegativeButton(
										R.string.first_music_pause,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (Delegate != null) {
													Delegate.onFirstStartPlay(false);
												}
											}
										});
						// This follow-up dialog is not stored in _dialog, so isShowing does not
						// reflect it.
						firstUse.show();
					} else {
						if (Delegate != null) {
							Delegate.onCloseDialog();
						}
					}
				}
			});
			
			if (Delegate != null) {
				Delegate.onOpenDialog("Help");
			}
			
			// Assigned before the close listener is attached, so a tap always finds the dialog.
			_dialog = helpDialog.show();
					
			Button close = (Button) helpView.findViewById(R.id.close_help_button);

			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (_dialog != null)
						_dialog.cancel();
					// Clearing it makes isShowing return false and lets finalize skip the cancel.
					_dialog = null;
				}
			});
			
			_dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
	}
	
	/**
	 * Reports false when no dialog has been shown or the close button has cleared it.
	 */
	public boolean isShowing() {
		if(_dialog != null) {
			return _dialog.isShowing();
		}
		return false;
	}
	
	/**
	 * On finalization, cancels any help dialog still held.
	 */
	@Override
	public void finalize() {
		if(_dialog != null)
			_dialog.cancel();
		_dialog = null;
	}
}

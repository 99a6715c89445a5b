/*
 * Shows a dialog of five preset text scales. The preset equal to the current scale is disabled. A
 * tap reports the preset through Delegate.FontSizeChange and then cancels the dialog, and the
 * cancel listener then reports onCloseDialog. The shown dialog is kept in _dialog so the button
 * listeners, and finalize, can close it.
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

public class FontSize {

	private Activity _activity;
	public FontSizeDelegate Delegate;
	
	/**
	 * Assigned only once show() has displayed the dialog; the button listeners read it at click
	 * time.
	 */
	private AlertDialog _dialog;

	public FontSize(Activity activity) {
		_activity = activity;
	}

	public void show(float beforeFontScale) {
		if (!_activity.isFinishing()) {
			
			LayoutInflater factory = _activity.getLayoutInflater();
			final View fontSizeView = factory.inflate(R.layout.menu_fontsize, null);

			AlertDialog.Builder fontSizeDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(_activity, R.style.NobackDialog))
					.setView(fontSizeView)
					.setTitle(
							(String) _activity.getResources().getText(
									R.string.menu_fontsize))
					.setIcon(R.drawable.font_size_s);

			// The presets are 0.83, 0.9, 1, 1.1 and 1.2. With beforeFontScale 1f, only the medium
			// button is disabled.
			setFontSizeButton(fontSizeView, R.id.button_fontsize_xsmall,
					beforeFontScale, 0.83f);
			setFontSizeButton(fontSizeView, R.id.button_fontsize_small,
					beforeFontScale, 0.9f);
			setFontSizeButton(fontSizeView, R.id.button_fontsize_medium,
					beforeFontScale, 1f);
			setFontSizeButton(fontSizeView, R.id.button_fontsize_large,
					beforeFontScale, 1.1f);
			setFontSizeButton(fontSizeView, R.id.button_fontsize_xlarge,
					beforeFontScale, 1.2f);

			fontSizeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(Delegate != null) {
						Delegate.onCloseDialog();
					}
				}
			});
			
			fontSizeDialog.setNegativeButton((String) _activity
					.getResources().getText(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});
			
			// The delegate hears onOpenDialog before the dialog appears.
			if (Delegate != null) {
				Delegate.onOpenDialog("Font");
			}
			
			_dialog = fontSizeDialog.show();
			_dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
	}
	
	/**
	 * Looks up one preset button in the inflated layout. It disables the button when its scale
	 * equals the current one, and wires its click to report that scale.
	 */
	private void setFontSizeButton(View fontSizeView, int buttonId,
			float beforeFontScale, final float fontScale) {
		Button fontSizeButton = (Button) fontSizeView.findViewById(buttonId);

		// Exact comparison: 0.9 disables the small button only if the caller passes exactly
		// 0.9f.
		fontSizeButton.setEnabled((beforeFontScale != fontScale));

		fontSizeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Delegate != null) {
					Delegate.FontSizeChange(fontScale);
				}
				
				// Cancelling triggers the cancel listener, so the delegate gets FontSizeChange and
				// then onCloseDialog.
				if(_dialog != null)
					_dialog.cancel();
			}
		});
	}
	
	/**
	 * Runs when the garbage collector finalizes this object, and cancels any dialog still held.
	 */
	@Override
	public void finalize() {
		if(_dialog != null)
			_dialog.cancel();
		_dialog = null;
	}
}

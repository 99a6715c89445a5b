/*
 * Callbacks the dialogs use: onOpenDialog with a label before showing, and onCloseDialog on
 * cancel.
 */
package com.mirivik.sutra.base.dialog;

public interface DialogDelegate {
	public void showAgain();
	
	public void onOpenDialog(String dialogString);
	
	public void onCloseDialog();
}

/*
 * Adds onFirstStartPlay, which receives true to start music and false to keep it paused.
 */
package com.mirivik.sutra.base.dialog;

public interface HelpDelegate extends DialogDelegate{
	public void onFirstStartPlay(boolean playMode);
}

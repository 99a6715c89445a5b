/*
 * Adds ChapterChange, which receives the sutra-body index of the chosen tag.
 */
package com.mirivik.sutra.base.dialog;

public interface ChapterDelegate extends DialogDelegate{
	public void ChapterChange(int index);
}

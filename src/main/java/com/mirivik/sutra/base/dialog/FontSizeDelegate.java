/*
 * Adds FontSizeChange, which receives the chosen preset scale, from 0.83 to 1.2.
 */
package com.mirivik.sutra.base.dialog;

public interface FontSizeDelegate extends DialogDelegate{
	public void FontSizeChange(float fontScale);
}

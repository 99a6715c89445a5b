// Stand-in for the library class that hides the tracker's id: it decodes nothing and hands the
// string on as given.
package com.mirivik.library;

public class EncryptDES {
	public static String decode(String text) {
		return text;
	}
}

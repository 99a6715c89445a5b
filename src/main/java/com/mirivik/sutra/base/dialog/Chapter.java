/*
 * Collects every sentence that carries a non-null Tag, keeping its position in the sutra body, and
 * shows those tags as a picker dialog. Picking an entry calls Delegate.ChapterChange with that
 * sentence's index and then cancels the dialog; cancelling, by any route, calls
 * Delegate.onCloseDialog. Delegate must be set before show() is used.
 */
package com.mirivik.sutra.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.mirivik.sutra.base.R;
import com.mirivik.sutra.base.SutraSentence;

import java.util.ArrayList;

public class Chapter {
	
	private Activity _activity;
	public ChapterDelegate Delegate;
	
	/**
	 * Pairs a tag name with the index of the sentence it was read from.
	 */
	class TagInfo {
		public TagInfo(String name, int index) {
			TagName = name;
			Index = index;
		}
		public String TagName; // 章节名称
		public int PageNum; // 所在页
		
		public int Index; // 所在段落
	}
	
	/**
	 * Kept in sutraBody order, so row i of the dialog is _tagList.get(i).
	 */
	public ArrayList<TagInfo> _tagList = new ArrayList<TagInfo>();
	
	public Chapter(Activity activity, ArrayList<SutraSentence> sutraBody) {
		_activity = activity;
		
		// A tag on the third sentence stores 2.
		for(int i = 0; i < sutraBody.size(); i++) {
			SutraSentence item = sutraBody.get(i);
			
			if(item.Tag != null) {
				_tagList.add(new TagInfo(item.Tag, i));
			}
		}
	}
	
	public void show() {
		// Nothing is built or shown once the activity is finishing.
		if (!_activity.isFinishing()) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(_activity, R.style.NobackDialog));
			
			// Filled in _tagList order, so the row position that comes back as which indexes
			// straight into _tagList.
			String[] sections = new String[_tagList.size()];
			for(int i=0; i<_tagList.size(); i++) {
				sections[i] = _tagList.get(i).TagName;
			}					
			
			builder.setTitle(
				(String) _activity.getResources().getText(R.string.menu_section))
				.setIcon(R.drawable.book_s).setItems(sections,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// With tags on sentences 4 and 9, tapping the second row passes 9.
							Delegate.ChapterChange(_tagList.get(which).Index);

							// Cancelling fires the cancel listener, so onCloseDialog always
							// follows ChapterChange.
							if (dialog != null)
								dialog.cancel();
						}
					});
			
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Delegate.onCloseDialog();
				}
			});
			
			builder.setNegativeButton((String) _activity.getResources().getText(android.R.string.cancel), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
			
			if (Delegate != null) {
				Delegate.onOpenDialog("Chapter");
			}
			
			AlertDialog dialog = builder.show();
			// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
	}
}

/*
 * Builds and runs the settings menu: a grid of options (a music toggle only when audio is
 * playable, then font size, chapter, help and about) plus two preference checkboxes, shown in an
 * AlertDialog over the reading view. It is the delegate for the font, chapter and help
 * sub-dialogs, which report back through the overridden callbacks. Showing the menu pauses the
 * player. onCloseDialog clears the modal flag, resumes play when MusicPlaying is set, and nulls
 * SettingDialogBuilder, whose non-null value is how isOpening detects an open menu. Use count,
 * auto-record, auto-play and the saved page index live in SharedPreferences named after the
 * package.
 */
package com.mirivik.sutra.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mirivik.sutra.base.dialog.Chapter;
import com.mirivik.sutra.base.dialog.ChapterDelegate;
import com.mirivik.sutra.base.dialog.FontSize;
import com.mirivik.sutra.base.dialog.FontSizeDelegate;
import com.mirivik.sutra.base.dialog.Help;
import com.mirivik.sutra.base.dialog.HelpDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SutraSettingDialog implements FontSizeDelegate, ChapterDelegate, HelpDelegate {
	private AlertDialog DialogView; //選單的元件
	private AlertDialog.Builder SettingDialogBuilder; //選單的元件
	/**
	 * KeyMenuCloseDialog is reset by show and armed by the first MENU key event; the next one
	 * cancels the menu. MenuIsShowing is set by menuShow and cleared by dismiss.
	 */
	private boolean KeyMenuCloseDialog = false, MenuIsShowing = false; //用戶按menu鍵，關閉選單
	private FontSize FontDialog; //用來調整視窗字型大小
	private Chapter ChapterDialog; //用來調整目前顯示的頁數
	private Help HelpDialog; //用來顯示說明
	private SutraView SutraView; //把呼叫的主體傳來，來處理事件
	/**
	 * This is the play state to restore when the menu closes, not a reading of the player. Menu
	 * item 0, ChapterChange and show(...) change it.
	 */
	public boolean MusicPlaying; //判斷音樂是否正在撥放
	private String AppName = ""; //app名稱
	private SutraTracker SutraTracker;

	public SutraSettingDialog(SutraView sutraView, ArrayList<SutraSentence> sutraBody, String appName) {
		AppName = appName;
		SutraView = sutraView;
		SutraTracker = SutraView.Activity.Tracker;
		FontDialog = new FontSize(SutraView.Activity);
		FontDialog.Delegate = this;
		ChapterDialog = new Chapter(SutraView.Activity, sutraBody);
		ChapterDialog.Delegate = this;
		HelpDialog = new Help(SutraView.Activity);
		HelpDialog.Delegate = this;
	}
	
	/**
	 * A fresh builder and dialog are made on every call. Nothing is shown while the activity is
	 * finishing, so no window is attached to an activity that is going away.
	 */
	public void show(boolean playMusic) {
		MusicPlaying = playMusic;
		KeyMenuCloseDialog = false;
		//如果目前程式沒有在關閉的話，就顯示出來
		if(!SutraView.Activity.isFinishing()) {
			SettingDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(SutraView.Activity, R.style.NobackDialog))
				.setTitle((String) SutraView.Activity.getResources().getText(R.string.menu_title))
				.setIcon(R.drawable.tools_s);
			//設定選單內容、按下取消會呼叫onCloseDialog
			setMenuView(SettingDialogBuilder); //產生gridview的選單系統
			// cancel() fires the OnCancelListener below, so the Cancel button ends in
			// onCloseDialog like any other dismissal by cancel.
			SettingDialogBuilder.setNegativeButton(
				(String) SutraView.Activity.getResources().getText(android.R.string.cancel), 
				new DialogInterface.OnClickListener() {  
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel(); //會呼叫onCloseDialog
					}
				});
			SettingDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
					// Handle menukey with a toggle
					if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
						if (KeyMenuCloseDialog) {
							DialogView.cancel();
							return true;
						} else {
							KeyMenuCloseDialog = true;
						}
					}
					return false;
				}
			});
			//視窗被取消時呼叫onCloseDialog
			SettingDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					onCloseDialog();
				}
			});
			//顯示選單
			menuShow();
			// The player is paused only after the menu is up. onCloseDialog restarts it when
			// MusicPlaying is true.
			SutraView.SutraMusicPlayer.pause();
		}
	}
	
	public void showFirstUse() {
		// With no stored count, getInt gives 0, so a fresh install shows the first-use help with
		// music off. Any later count goes straight to startPlayMusic(false).
		int UseCount = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).getInt("SutraUseCount", 0);
		if(UseCount==0) {
			MusicPlaying = false; 
			KeyMenuCloseDialog = false; 
			MenuIsShowing = true;
			SutraView.setShowModal(true);
			HelpDialog.show(true, SutraView.SutraMusicPlayer.isPlayable());
		} else {
			startPlayMusic(false);
		}
		// The count is written after the check and grows on every call, so only the call that
		// reads 0 takes the help branch.
		SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).edit().putInt("SutraUseCount", UseCount+1).commit();
	}
	
	/**
	 * Texts and icons are added in the same order so index i of each list describes the same grid
	 * cell. The music entry is added to both lists or to neither, which shifts every later
	 * position by one.
	 */
	public void setMenuView(AlertDialog.Builder alertDialog) {
		SutraView.setShowModal(true);
		View MenuView = SutraView.Activity.getLayoutInflater().inflate(R.layout.menu_gridview, null);
		List<String> OptionsMenuTexts = new ArrayList<String>();
		if(SutraView.SutraMusicPlayer.isPlayable()) {
			OptionsMenuTexts.add((String) SutraView.Activity.getResources().getText(MusicPlaying?R.string.menu_music_pause:R.string.menu_music_play));
		}
		OptionsMenuTexts.add((String) SutraView.Activity.getResources().getText(R.string.menu_fontsize));
		OptionsMenuTexts.add((String) SutraView.Activity.getResources().getText(R.string.menu_section));
		OptionsMenuTexts.add((String) SutraView.Activity.getResources().getText(R.string.menu_help));
		OptionsMenuTexts.add((String) SutraView.Activity.getResources().getText(R.string.menu_about));
		List<Integer> OptionsMenuIcons = new ArrayList<Integer>();
		if(SutraView.SutraMusicPlayer.isPlayable()) {
			OptionsMenuIcons.add(MusicPlaying?R.drawable.pause:R.drawable.forward);
		}
		OptionsMenuIcons.add(R.drawable.font_size);
		OptionsMenuIcons.add(R.drawable.book);
		OptionsMenuIcons.add(R.drawable.question);
		OptionsMenuIcons.add(R.drawable.about);
		GridView MenuGridView = (GridView) MenuView.findViewById(R.id.gridview);
		//設定選單欄數
		int NumColumns = 3;
		// Portrait on a normal screen uses 3 columns. Landscape or a large screen uses 4, or 5
		// when music is playable, one column per item, e.g. a playable landscape menu has 5 items
		// in 5 columns.
		if(SutraView.isLandscape()||SutraView.isLargeMoreScreen()) {
			NumColumns = 4;
			if(SutraView.SutraMusicPlayer.isPlayable()) {
				NumColumns++;
			}
		}
		MenuGridView.setNumColumns(NumColumns);
		MenuGridView.setAdapter(createSimpleAdapter(OptionsMenuTexts.toArray(new String[0]), OptionsMenuIcons.toArray(new Integer[0])));
		CheckBox AutoRecord = (CheckBox) MenuView.findViewById(R.id.checkBox1);
		// Auto-record defaults to true when unset. Changing either checkbox saves it at once and
		// closes the menu.
		AutoRecord.setChecked(SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).getBoolean("SutraAutoRecord", true));
		AutoRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).edit().putBoolean("SutraAutoRecord", isChecked).commit();
				DialogView.cancel();
				onCloseDialog();
	        }
	    });
		CheckBox AutoPlay = (CheckBox) MenuView.findViewById(R.id.checkBox2);
		if(SutraView.SutraMusicPlayer.isPlayable()) {
			AutoPlay.setChecked(SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).getBoolean("SutraAutoPlay", false));
			AutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).edit().putBoolean("SutraAutoPlay", isChecked).commit();
					DialogView.cancel();
					onCloseDialog();
		        }
		    });
		} else {
			// INVISIBLE hides the auto-play box but keeps its layout space, unlike GONE.
			AutoPlay.setVisibility(View.INVISIBLE);
		}
		alertDialog.setView(MenuView); //設定alertDialog內容
		MenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//判斷用戶所點選的項目，沒有音樂時第一個選項不存在
					switch(SutraView.SutraMusicPlayer.isPlayable()?position:position+1) {
					case 0: //music開關
						// Only the enabled state and MusicPlaying change here. The cancel below
						// reaches onCloseDialog, which calls play() if MusicPlaying is now true.
						MusicPlaying = !MusicPlaying;
						if(MusicPlaying) {
							SutraView.SutraMusicPlayer.enable();
						} else {
							SutraView.SutraMusicPlayer.disable();
						}
						Toast.makeText(SutraView.Activity, MusicPlaying ? R.string.music_playing : R.string.music_paused, Toast.LENGTH_SHORT).show();
						SutraTracker.trackPage(MusicPlaying ? "Play": "Pause");
						DialogView.cancel();
						break;
					case 1: //設定字型大小
						FontDialog.show(SutraView.getFontScale());
						break;
					case 2: //設定目錄
						ChapterDialog.show();
						break;
					case 3: //幫助
						HelpDialog.show(false, SutraView.SutraMusicPlayer.isPlayable());
						break;
					case 4: //關於
						SutraTracker.trackPage("About");
						// The "[id]" placeholder in the link resource is replaced with the package
						// name before the link is opened with ACTION_VIEW.
						String AboutLink = ((String) SutraView.Activity.getResources().getText(R.string.menu_about_link)).replace("[id]", SutraView.Activity.getPackageName());
						SutraView.Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AboutLink)));
						break;
					}
				}  
		    });
	}
	
	public boolean isOpening() {
		// SettingDialogBuilder stays non-null from show until onCloseDialog clears it, so it marks an
		// open menu.
		return (SettingDialogBuilder!=null)||HelpDialog.isShowing();
	}
	
	/**
	 * MenuImages must have at least as many entries as MenuNames, or indexing throws. Each row
	 * map's keys match FromsAdapter in order, so SimpleAdapter binds text to R.id.item_text and
	 * the image to R.id.item_image.
	 */
	public SimpleAdapter createSimpleAdapter(String[] MenuNames, Integer[] MenuImages) {
		List<Map<String, ?>> Data = new ArrayList<Map<String, ?>>();  
		String[] FromsAdapter = {"item_text", "item_image"}; //define map key names
		int[] TosAdapter = {R.id.item_text, R.id.item_image}; //define target view IDs
		for(int i=0; i<MenuNames.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();  
			// 为map设置键值对，key必须与FromsAdapter定义的value一一对应  
			map.put(FromsAdapter[0], MenuNames[i]);  
			map.put(FromsAdapter[1], MenuImages[i]);  
			Data.add(map);
		}
		int MenuItemId = 0;
		// A large screen always uses the large item layout. Otherwise the layout depends on
		// whether a music entry is present.
		if(SutraView.isLargeMoreScreen()) {
			MenuItemId = R.layout.menu_item_large;
		} else {
			if(SutraView.SutraMusicPlayer.isPlayable()) {
				MenuItemId = R.layout.menu_item; 
			} else {
				MenuItemId = R.layout.menu_item_mute;
			}
		}
		return new SimpleAdapter(
			SutraView.Activity, 
			Data, 
			MenuItemId, 
			FromsAdapter, 
			TosAdapter);
	}

	/**
	 * DialogView is null before the first menuShow, so the check avoids a null dereference.
	 * MenuIsShowing is cleared even then.
	 */
	public void dismiss() {
		if(DialogView!=null) {
			DialogView.dismiss();
		}
		MenuIsShowing = false;
	}
	
	/**
	 * SettingDialogBuilder must already be set by show. FLAG_NOT_TOUCH_MODAL lets touches outside
	 * the dialog reach the windows behind it.
	 */
	public void menuShow() {
		MenuIsShowing = true;
		DialogView = SettingDialogBuilder.show();
		DialogView.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	}
	
	/**
	 * Runs only while the grid menu itself is up; a sub-dialog has cleared MenuIsShowing through
	 * dismiss. The view is rebuilt on the same builder so the column count follows the new
	 * orientation, then the old dialog is replaced.
	 */
	public void ChangeScreenOrientation() {
		if(SettingDialogBuilder!=null&&MenuIsShowing) {
			setMenuView(SettingDialogBuilder);
			dismiss();
			menuShow();
		}
	}
	
	public void startPlayMusic(boolean firstUse) { //開始播放音樂、或者回到原本播放音樂的進度
		//判斷這次使用是否需要從頭播放音樂，或者從記錄點繼續播放
		boolean AutoRecord = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).getBoolean("SutraAutoRecord", true);
		// -1 is returned when no page index has been saved yet.
		int index = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE).getInt("SutraSelectIndex", -1);
		// firstUse with the player enabled always plays from the start. Otherwise, with
		// auto-record on, the saved index is restored in both player and page view, and with it
		// off the player starts from the beginning when enabled or stops when disabled.
		if(SutraView.SutraMusicPlayer.isEnabled()) { //是否播放音樂
			if(firstUse) {
				SutraView.SutraMusicPlayer.playFromStart();
			} else {
				//播放音樂，可能需要從記錄點開始，或者從頭觀看
				if(AutoRecord) {
					SutraView.SutraMusicPlayer.seekToIndex(index);
					SutraView.SutraContent.setIndexPage(index);
					//開啟選單
					if(!isOpening()) {
						// show(true) pauses the player, so playback from the saved point only
						// starts once the user closes the menu and onCloseDialog sees MusicPlaying
						// true.
						show(true); //載入選單，播放音樂
					}
				} else {
					SutraView.SutraMusicPlayer.playFromStart();
				}
				Toast.makeText(SutraView.Activity, R.string.start_auto_record, Toast.LENGTH_SHORT).show();
			}
		} else {
			//不播放音樂，可能需要從記錄點開始，或者從頭觀看
			if(AutoRecord) {
				SutraView.SutraMusicPlayer.seekToIndex(index);
				SutraView.SutraContent.setIndexPage(index);
			} else {
				SutraView.SutraMusicPlayer.stop();
			}
			Toast.makeText(SutraView.Activity, R.string.start_music_paused, Toast.LENGTH_SHORT).show();
		}
		if(SutraView.SutraMusicPlayer.isPlayable()) { //是否有音樂可播放
			SutraTracker.trackPage(SutraView.SutraMusicPlayer.isEnabled()?"Play on begin":"Mute on begin");
		}
	}
	
	@Override
	public void finalize() {
		ChapterDialog = null;
		if(FontDialog!=null) {
			FontDialog.finalize();
		}
		FontDialog = null;
		if(HelpDialog!=null) {
			HelpDialog.finalize();
		}
		HelpDialog = null;
		DialogView = null;
		SettingDialogBuilder = null;
	}
	
	@Override
	public void FontSizeChange(float FontSize) {
		SutraView.setFontScale(FontSize);
	}
	@Override
	public void ChapterChange(int Index) {
		SutraView.SutraContent.setIndexPage(Index);
		SutraView.SutraMusicPlayer.seekToIndex(Index);
		if(!MusicPlaying&&SutraView.SutraMusicPlayer.isEnabled()) {
			MusicPlaying = true;
		}
	}
	
	@Override
	public void onOpenDialog(String TrackPage) {
		// Opening a sub-dialog dismisses the menu but leaves SettingDialogBuilder set, so isOpening
		// stays true until onCloseDialog.
		dismiss();
		SutraTracker.trackPage(TrackPage);
	}
	
	@Override
	public void onCloseDialog() {
		SutraView.setShowModal(false);
		if(MusicPlaying&&SutraView.SutraMusicPlayer!=null) {
			SutraView.SutraMusicPlayer.play();
		}
		SettingDialogBuilder = null;
	}
	
	@Override
	public void onFirstStartPlay(boolean playMode) {
		if(playMode) {
			SutraView.SutraMusicPlayer.enable();
		} else {
			SutraView.SutraMusicPlayer.disable();
		}
		startPlayMusic(true);
		onCloseDialog();
	}

	@Override
	public void showAgain() {
		show(MusicPlaying);
	}
}

/*
 * Draws a page of sutra text: a background, tiled decorative borders, the text laid out by
 * SutraContent, and a side margin holding the title and a page number written in Chinese numerals.
 * A half-transparent overlay dims the whole page while a dialog is modal. A tap opens the settings
 * dialog from the flower button or seeks the music to the tapped character, and a horizontal swipe
 * turns the page. Page turns run as a TimerTask that moves SutraContent.SutraOffset in growing
 * steps until it passes a full view width. As the music player's delegate, the view keeps the
 * screen awake during playback and turns pages when the playback index crosses into another page.
 * Call startDrawSutra after construction; after onDetached, the members are released and set to
 * null.
 */
package com.mirivik.sutra.base;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mirivik.library.DrawingView;
import com.mirivik.library.ImageObject;
import com.mirivik.library.media.MusicPlayerDelegate;

import java.util.ArrayList;
import java.util.TimerTask;

//经文内容视图及视图动画控制器
public class SutraView extends DrawingView implements MusicPlayerDelegate {
	public SutraActivity Activity;
	
	//后台颜色
	private int BackgroundColor=0xffE3D096;
	/**
	 * The margin rectangle drawn with this paint covers any text that is offset into the margin
	 * strip during a flip.
	 */
	private Paint BackgroundPaint=new Paint();
	
	//音乐设置
    public SutraMusic SutraMusicPlayer;
    
    //经文显示控制
	public SutraContent SutraContent;
	private String SutraName;
    
    //纹饰
    private ImageObject DecorativeImage1;
    private ImageObject DecorativeImage2;
    private ImageObject DecorativeImage3;
    
    //翻页动画
    private TimerTask FlipSutraTask=null;
    private float TouchX; //滑屏翻页用
    /**
     * When true, the menu button is drawn at full alpha instead of 150.
     */
    private boolean TouchMenu=false; //是否点击菜单
    /**
     * The flip task sets this on every tick, so a finger release after a flip started is not taken
     * as a tap.
     */
    private boolean FlipSutra=false; //是否正在翻页
    /**
     * Holds the playback state captured in onPause, which onResume passes back to the dialog.
     */
    private boolean MusicPlaying=false; //是否正在播放音乐

    //菜单(按钮及设置窗口)
	private ImageObject MenuButton;
	private SutraSettingDialog SettingDialog;
    
    //控制点击事件
    public boolean IsShowDialog=false;
    private int ModalColor=0x80000000; //窗口显示时文字背景暗化效果
    private boolean ShowModal=false; //是否进入对话框显示模态
    private boolean TouchDown=false; //是否按下屏幕
    private boolean TouchMove=false; //是否有移动手指以便翻页
    
    public SutraView(SutraActivity Activity,String SutraName,String AppName,ArrayList<SutraSentence> SutraBody,int MusicResourceId){
		super(Activity);
		this.Activity=Activity;
		SutraContent=new SutraContent(this,SutraBody);
		this.SutraName="\ufe3d"+SutraName+"\ufe3e";
		BackgroundPaint.setColor(BackgroundColor);
		BackgroundPaint.setAntiAlias(true);
		DecorativeImage1=new ImageObject(this,R.drawable.decorative1);
        // One scale, taken from the top image's height and the base text size, is shared by all
        // three border images so their heights match.
        DecorativeImage1.setScale((1.20f*SutraContent.TextBaseSize)/DecorativeImage1.getHeight());
        DecorativeImage2=new ImageObject(this,R.drawable.decorative2);
        DecorativeImage2.setScale(DecorativeImage1.getScale());
        DecorativeImage3=new ImageObject(this,R.drawable.decorative3);
        DecorativeImage3.setScale(DecorativeImage1.getScale());
        DecorativeImage1.UpdateBitmap();
        DecorativeImage2.UpdateBitmap();
        DecorativeImage3.UpdateBitmap();
        DecorativeImage1.setAlpha(55);
        DecorativeImage2.setAlpha(55);
        DecorativeImage3.setAlpha(55);
        MenuButton=new ImageObject(this,R.drawable.flower);
        // Sizes the menu button to 1.1 times the bottom border's height.
        MenuButton.setScale(1.10f*(DecorativeImage2.getHeight()/MenuButton.getHeight()));
        MenuButton.UpdateBitmap();
        
		SettingDialog=new SutraSettingDialog(this,SutraBody,AppName);
		
		SutraMusicPlayer=new SutraMusic(this,MusicResourceId,SutraBody);
		// Playback callbacks arrive here and drive screen wake and page turns.
		SutraMusicPlayer.Delegate=this;
	}
	public void startDrawSutra()
	{
		// Lays out the page for the current orientation before the frame loop starts.
		loadScreenOrientation();
		startDrawFrame(40);
		Activity.Tracker.trackPage("Begin");
		SettingDialog.showFirstUse();
	}
	public void loadScreenOrientation()
	{
		screenOrientation();
        // The border heights and the current playback index are passed in, so the layout fits
        // between the borders and can place the page around the index.
        SutraContent.setSutraFontGraph(
        		DecorativeImage1.getHeight(),DecorativeImage2.getHeight(),SutraMusicPlayer.getTimeIndex());
        SettingDialog.ChangeScreenOrientation();
		drawFrame(30);//延迟重绘
	}
	public void setFontScale(float NewFontScale)
	{
		SutraContent.setSutraFontGraph(NewFontScale,DecorativeImage1.getHeight(),
				DecorativeImage2.getHeight(),SutraMusicPlayer.getTimeIndex());
		drawFrame();
	}
	public float getFontScale()
	{
		return SutraContent.TextScale;
	}

	@Override
	public void draw(Canvas Canvas)
	{
		//背景
		Canvas.drawColor(BackgroundColor);
		//绘制纹饰
		drawDecorative(Canvas);
		//绘制经文
		SutraContent.drawSutraContent(Canvas,SutraMusicPlayer.getTimeIndex());
		//绘制书边
		Canvas.drawRect(ViewWidth,DecorativeImage1.getHeight(),
				ViewWidth-SutraContent.BrinkWidth,ViewHeight-DecorativeImage2.getHeight(), BackgroundPaint);
			
		//绘制经名、页码
		float WordY=SutraContent.getWordY(0);
		// The title column starts inside the margin, offset from its left edge by half the padding
		// of one margin character.
		float WordX=ViewWidth-SutraContent.BrinkWidth+SutraContent.BrinkTextSize*SutraContent.HPadding/2;
		for(int i=0;i<SutraName.length();i++)
		{
			// Stops drawing title characters once the next one would reach the bottom margin,
			// which mirrors the top margin getWordY(0).
			if(ViewHeight-SutraContent.getWordY(0)< //bottom
					(WordY+SutraContent.BrinkTextSize*(i+2))+SutraContent.BrinkTextSize*i*SutraContent.VPadding)
				break;//放不下了
			Canvas.drawText(SutraName.substring(i, i+1),WordX,
					(WordY+SutraContent.BrinkTextSize*(i+1))+SutraContent.BrinkTextSize*i*SutraContent.VPadding
					,SutraContent.BrinkTextPaint);
		}
		//页码0~9："〇一二三四五六七八九"
		int TempSutraPage=SutraContent.SutraPage+1;
		int WordIndex=0;
		while (TempSutraPage!=0) {
			int Num=TempSutraPage%10;
			Canvas.drawText("〇一二三四五六七八九".substring(Num, Num+1), WordX, 
					ViewHeight-SutraContent.getWordY(0)-WordIndex*(SutraContent.BrinkTextSize*(1+SutraContent.VPadding)), 
					SutraContent.BrinkTextPaint);
			TempSutraPage=TempSutraPage/10;
			WordIndex+=1;
	    }
		//绘制书边
		Canvas.drawLine(ViewWidth-SutraContent.BrinkWidth,DecorativeImage1.getHeight(),
				ViewWidth-SutraContent.BrinkWidth,ViewHeight-DecorativeImage2.getHeight(),SutraContent.BrinkTextPaint);
		
		//显示弹出窗口时进行模态化处理（使文字、纹饰暗化）
		if(ShowModal)
		{
			Canvas.drawColor(ModalColor);
		}
	}
	private void drawDecorative(Canvas Canvas)
	{
		//上方
		DecorativeImage1.setPosition(0,0);
		// Tiles the top border from x=0 until the next tile would start past the view width; the
		// last tile may be clipped.
		while(DecorativeImage1.getX()<ViewWidth)
		{
			DecorativeImage1.drawCanvas(Canvas);
			DecorativeImage1.setX(DecorativeImage1.getX()+DecorativeImage1.getWidth());
		}
		//底部
		int CenterPosition=(int)((ViewWidth-DecorativeImage3.getWidth())/2f);
		DecorativeImage3.setPosition(CenterPosition, ViewHeight-DecorativeImage3.getHeight());
		DecorativeImage3.drawCanvas(Canvas);
		DecorativeImage2.setPosition(CenterPosition+DecorativeImage3.getWidth(), ViewHeight-DecorativeImage2.getHeight());
		while(DecorativeImage2.getX()<ViewWidth)
		{
			DecorativeImage2.drawCanvas(Canvas);
			DecorativeImage2.setX(DecorativeImage2.getX()+DecorativeImage2.getWidth());
		}
		DecorativeImage2.setPosition(CenterPosition-DecorativeImage2.getWidth(), ViewHeight-DecorativeImage2.getHeight());
		while((DecorativeImage2.getX()+DecorativeImage2.getWidth())>0)
		{
			DecorativeImage2.drawCanvas(Canvas);
			DecorativeImage2.setX(DecorativeImage2.getX()-DecorativeImage2.getWidth());
		}
		//设置菜单按钮
		MenuButton.setPosition(CenterPosition+(DecorativeImage3.getWidth()-MenuButton.getWidth())/2f
				,ViewHeight-MenuButton.getHeight());
		MenuButton.setAlpha(TouchMenu?255:150);
		MenuButton.drawCanvas(Canvas);
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{	
		// Returning false leaves these events unconsumed while the settings dialog is open.
		if (SettingDialog.isOpening()) { //设置界面打开时不处理经文界面的触摸
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			TouchDown=true;
			TouchMove=false;
			FlipSutra=false;
			TouchX=event.getX();
			//是否点击按钮（调出弹出菜单）
			TouchMenu=MenuButton.inRectArea(event.getX(),event.getY());
			if(TouchMenu)
			{
				if(!SettingDialog.isOpening())
				{
					Activity.Tracker.trackPage("Menu");
					SettingDialog.show(SutraMusicPlayer.isPlaying());
				}
				// Resets the flag so the button is drawn dimmed again.
				TouchMenu=false;
			}
			drawFrame(5);
			break;
		case MotionEvent.ACTION_UP:
			// Counts as a tap only if the finger neither swiped nor started a flip since
			// ACTION_DOWN. An index of -1 means no character lies under the finger.
			if(TouchDown&&(!TouchMove)&&(!FlipSutra))
			{
				//点击获取坐标，转为汉字索引
				int Index=SutraContent.getPositionCharIndex(event.getX(),event.getY(),
						SutraContent.SutraOffset);
				if(Index!=-1)
				{
					SutraMusicPlayer.seekToIndex(Index);
					SutraMusicPlayer.play();
					Log.d("seek","play:"+SutraMusicPlayer.getCurrentPosition());
					checkToFlipPage( Index);
				}
			}
			TouchDown=false;
			TouchMove=false;
			drawFrame(5);
			break;
		case MotionEvent.ACTION_MOVE:
			if(TouchDown){
				//处理滑动翻页
				float TouchDistance = event.getX()-TouchX; // X轴移动距离
				// Each move past one base text size starts one flip, and TouchX is reset, so a
				// long swipe can turn several pages. For example, with size 40, a move of +50
				// turns to the next page.
				if (Math.abs(TouchDistance)>SutraContent.TextBaseSize) {  // 移动超过TextBaseSize，就开始滑动翻页
					startFlipSutra(TouchDistance>0);
					drawFrame();
					TouchMove=true;
					TouchX = event.getX();
				}
			}
			break;
			default:
				break;
		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//菜单键
		if ((keyCode == KeyEvent.KEYCODE_MENU) && 
				(event.getRepeatCount() == 0) && !SettingDialog.isOpening())
		{
			//叠加效果，模拟对应按钮焦点效果
			TouchMenu=true;
			drawFrame();
			TouchMenu=false;
			Activity.Tracker.trackPage("Menu");
			SettingDialog.show(SutraMusicPlayer.isPlaying());
			return true;
		}
		return false;
	}
	
	//翻页
	public void startFlipSutra(boolean IsNextPage){
		// Ignores the request at the first or last page, then cancels any running flip so only one
		// task moves the offset.
		if(IsNextPage)
		{
			if(SutraContent.SutraPage>=SutraContent.SutraMaxPage)
			{
				return;
			}
		}
		else
		{
			if(SutraContent.SutraPage<=0)
			{
				return;
			}
		}
		if(FlipSutraTask!=null)
			FlipSutraTask.cancel();
		FlipSutraTask = new TimerTask() {
			public int SutraOffsetStep=0;
			public void run() {
				if(SutraOffsetStep==0)
				{
					// The first step is 10% of the base text size, and it grows elevenfold each
					// tick. With size 40 and a width of 480, the offset goes 4, 48, 532, so the
					// page changes on the third tick. Going back, the offset goes -4, -48, -532 in
					// the same way.
					SutraOffsetStep=(int)(SutraContent.TextBaseSize*0.1*(IsNextPage?1:-1));
				}
				SutraContent.SutraOffset+=SutraOffsetStep;
				SutraOffsetStep*=11;
				if(SutraContent.SutraOffset>ViewWidth)
				{
					// The page advances by SutraOffsetPage, which is reset to 1 afterwards, so
					// only a jump set up in onTimePointChange turns more than one page.
					SutraContent.SutraPage=SutraContent.SutraPage+SutraContent.SutraOffsetPage;
					SutraContent.SutraOffset=0;
					SutraContent.SutraOffsetPage=1; //恢复缺省值
					SutraOffsetStep=0;
					FlipSutraTask.cancel();
				}
				if(SutraContent.SutraOffset+ViewWidth<0)
				{
					SutraContent.SutraPage=SutraContent.SutraPage-SutraContent.SutraOffsetPage;
					SutraContent.SutraOffset=0;
					SutraContent.SutraOffsetPage=1; //恢复缺省值
					SutraOffsetStep=0;
					FlipSutraTask.cancel();
				}
				drawFrame();
				FlipSutra=true;
			}
		};
		// Runs at once, then repeats with period 50 until the offset passes a full width.
		Timer.schedule(FlipSutraTask, 0,50);
	}
	//定位到索引后，如需要则翻到下一页
	public void checkToFlipPage(int TimeIndex)
	{
		// SutraContent decides whether this index lies beyond the shown page.
		if(SutraContent.checkFlipPage(TimeIndex))
		{
			startFlipSutra(true);
		}
	}
	
	public void setShowModal(boolean IsModal)
	{
		ShowModal=IsModal;
		drawFrame();
	}
	protected void onPause()
	{
		// Saves the index while the player still exists.
		RecordSelectIndex();
		// When the dialog is closed, records whether music was playing, dims the page and pauses
		// playback.
		if(!SettingDialog.isOpening())
		{
			MusicPlaying=SutraMusicPlayer.isPlaying();
			setShowModal(true);
			SutraMusicPlayer.pause();
		}
        IsShowDialog=true;
	}
	protected void onResume()
	{
		//刷新界面
		drawFrame(5); //这是100%需要执行的显示
		// Reopens the dialog after a pause, using the playback state recorded in onPause.
		if(!SettingDialog.isOpening()&&IsShowDialog)
		{
			Activity.Tracker.trackPage("Back to Menu");
			SettingDialog.show(MusicPlaying);
		}
        IsShowDialog=false;
	}

	@Override
	public void onDetached() {
		//保存进度并释放资源
		RecordSelectIndex();
		if (FlipSutraTask!=null) {
			FlipSutraTask.cancel();
		}
		FlipSutraTask=null;
		SutraMusicPlayer.finalize();
		SutraMusicPlayer=null;
		SutraContent.finalize();
		SutraContent=null;
		DecorativeImage1.finalize();
		DecorativeImage1=null;
		DecorativeImage2.finalize();
		DecorativeImage2=null;
		DecorativeImage3.finalize();
		DecorativeImage3=null;
		MenuButton.finalize();
		MenuButton=null;
		SettingDialog.finalize();
		SettingDialog=null;
	}
	private void RecordSelectIndex()
	{
	    SharedPreferences prefs = Activity.getSharedPreferences(
		    	Activity.getPackageName(), Activity.MODE_PRIVATE);		
	    // Stored under SutraSelectIndex in the package-named private preferences; commit writes it
	    // synchronously.
	    prefs.edit().putInt("SutraSelectIndex", SutraMusicPlayer.getTimeIndex()).commit();
	}
	
	@Override
	public void onMusicFinishedPlaying() {
		// Auto-repeat is off unless the SutraAutoPlay preference is set. When it is on, playback
		// restarts from index 0 and the screen stays awake.
		if(Activity.getSharedPreferences(
                Activity.getPackageName(), Activity.MODE_PRIVATE).getBoolean("SutraAutoPlay", false))
		{
			wakeUp(true); //保持屏幕唤醒
			Activity.Tracker.trackPage("Repeat");
			SutraMusicPlayer.seekToIndex(0);
			SutraMusicPlayer.play();
			SutraContent.setIndexPage(1);
			drawFrame(5);
		}
		else
		{
			wakeUp(false);
			Activity.Tracker.trackPage("End");
			drawFrame();
		}
	}
	@Override
	public void onMusicPause() {
		wakeUp(false);
		Log.d(SutraName,"音樂暫停，螢幕取消保持喚醒！");
	}
	@Override
	public void onMusicPlay() {
		wakeUp(true);
		Log.d(SutraName,"音樂播放，螢幕保持喚醒！");
	}
	@Override
	public void onTimePointChange(int ToTimeIndex,int FromTimeIndex) {
		// A backward jump turns the page only when the old index is on the shown page and the new
		// one is on an earlier page. SutraOffsetPage then holds the page difference, so one
		// animation jumps, for example, from page 5 to page 2.
		if(FromTimeIndex>ToTimeIndex)
		{
			//索引减小时（向前跳转），可能需要向前翻页
			int FromIndexPage=SutraContent.getIndexPage(FromTimeIndex);
			if(FromIndexPage==SutraContent.SutraPage){ //如果FromIndex在当前页面上
				int ToIndexPage=SutraContent.getIndexPage(ToTimeIndex);
				if(ToIndexPage<FromIndexPage) //如果ToIndex在更前的页面
				{
					//设置需回翻的页数
					SutraContent.SutraOffsetPage=Math.abs(FromIndexPage-ToIndexPage);
					startFlipSutra(false);
				}
			}
		}
		else
		{
			//索引增加时，按需向后翻页
			checkToFlipPage(ToTimeIndex);
		}
		drawFrame(5);
	}
}

/*
 * Draws a cover screen: a fill colour with a cover image multiplied over it in tiles, a framed box
 * holding the name one character per line, black bars at the sides in landscape, and an optional
 * message at the bottom. The constructor scales the tile to the screen, sets up the paints, lets
 * LoadScreenOrientation choose the text size and starts frame drawing. showMessage and
 * clearMessage change the message text and ask for a redraw; draw reads TextSize, SutraName and
 * MessageString on every frame.
 */
package com.mirivik.sutra.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextPaint;

import com.mirivik.library.DrawingView;
import com.mirivik.library.ImageObject;

public class SutraCoverView extends DrawingView{
	private ImageObject CoverBackground;
	private int BackgroundColor = 0xffE3D096,
			TextSize;
	private Paint	TitleRectPaint = new Paint(),
				TitleTextPaint = new Paint();
	private TextPaint MessagePaint = new TextPaint();
	private String MessageString = "";
	private String SutraName;
	protected SutraActivity Activity;
	
	public SutraCoverView(SutraActivity Activity,String SutraName) {
		super(Activity);
		this.SutraName = SutraName;
		this.Activity = Activity;
		
		CoverBackground = new ImageObject(this,R.drawable.cover);
		
		double ScreenInch = getScreenInch();
		// Over 6 inches a tile is a quarter of the short side high, at 4 inches or less a third of
		// the long side; in between the image keeps its own scale.
		if(ScreenInch > 6)
			CoverBackground.setScale(
					(isPortrait()?ViewWidth:ViewHeight) / 4 / 
					CoverBackground.getHeight()
				);
		else if(!(ScreenInch > 4))
			CoverBackground.setScale(
					(isPortrait()?ViewHeight:ViewWidth) / 3 / 
					CoverBackground.getHeight()
				);
		CoverBackground.UpdateBitmap();
		
		TitleRectPaint.setColor(0xffffffdd);
		TitleRectPaint.setAntiAlias(true);
		
		TitleTextPaint.setColor(0xff000000);
		TitleTextPaint.setAntiAlias(true);
		TitleTextPaint.setTypeface(Activity.FontFace);
		
		MessagePaint.setColor(0xff000000);
		MessagePaint.setTextSize(40);
		MessagePaint.setAntiAlias(true);
		
		LoadScreenOrientation();
		startDrawFrame(24);
	} 
	/**
	 * Text size follows view height and is smaller for names over 8 characters; portrait, 1920
	 * high, 10 characters gives 96.
	 */
	public void LoadScreenOrientation() {
		screenOrientation();
		if(isPortrait()){
			if(SutraName.length()>8)
				TextSize = ViewHeight/20;
			else
				TextSize = ViewHeight/18;
		}else{
			if(SutraName.length()>8)
				TextSize = ViewHeight/16;
			else
				TextSize = ViewHeight/14;
		}
		if(Activity.FontFace != null)
			TitleTextPaint.setTextSize(TextSize*1.1f);
		else
			TitleTextPaint.setTextSize(TextSize);	
			
		drawFrame(15);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(BackgroundColor);
		CoverBackground.setPosition(0,0);
		// Tiles fill row by row until the view is covered; the last row and column may overhang
		// the edges.
		while(CoverBackground.getY() < ViewHeight){
			CoverBackground.setX(0);
			while(CoverBackground.getX() < ViewWidth){
				CoverBackground.drawCanvas(canvas,PorterDuff.Mode.MULTIPLY);
				CoverBackground.setX(CoverBackground.getX() + CoverBackground.getWidth());
			}
			CoverBackground.setY(CoverBackground.getY() + CoverBackground.getHeight());
		}
		int TitleWidth = (int)(TextSize*2.5);
		int TitleHeight,
			TitleTopPadding;
		if(isPortrait()){
			TitleHeight = (int) (ViewHeight - TextSize*6);
			TitleTopPadding = (int)(TextSize*1.5);
		}else{
			TitleHeight = (int) (ViewHeight - TextSize);
			TitleTopPadding = (int)(TextSize*0.5f);
		}
		int TitleLeftPadding = (ViewWidth - TitleWidth) / 2;
		int TitleBorder = TextSize/10;
		int BorderSpacing = TitleBorder*2;
		// Spreads the height left after the characters over length+2 gaps; portrait 1920 with
		// TextSize 96 gives a box 1344 high, so 10 characters get (1344-960)/12 = 32.
		float TextPadding = (TitleHeight - TextSize*SutraName.length()) / (SutraName.length()+2f);
		
		canvas.drawRect(
				new RectF(
						TitleLeftPadding-BorderSpacing,
						TitleTopPadding-BorderSpacing,
						TitleLeftPadding + TitleWidth + BorderSpacing,
						TitleHeight + TitleTopPadding + BorderSpacing), 
					TitleRectPaint);
		
		// A thin half-transparent inner frame is drawn first, then a thicker outer one; style and
		// alpha are reset afterwards because the same paint draws the characters and the bars.
		TitleTextPaint.setStyle(Paint.Style.STROKE);
		TitleTextPaint.setAlpha(0xb2);
		TitleTextPaint.setStrokeWidth(TitleBorder/3);
		canvas.drawRect(
				new RectF(TitleLeftPadding, 
				 		TitleTopPadding, 
				 		TitleLeftPadding + TitleWidth, 
				 		TitleHeight + TitleTopPadding), 
				TitleTextPaint);
		TitleTextPaint.setStrokeWidth(TitleBorder);
		canvas.drawRect(
				new RectF(
						TitleLeftPadding-BorderSpacing, 
						TitleTopPadding-BorderSpacing, 
						TitleLeftPadding + TitleWidth + BorderSpacing, 
						TitleHeight + BorderSpacing + TitleTopPadding), 
				TitleTextPaint);
		TitleTextPaint.setStyle(Paint.Style.FILL);		
		TitleTextPaint.setAlpha(0xff);
		for(int i=0;i<SutraName.length();i++){
			canvas.drawText(SutraName.substring(i, i+1), 
					(TitleWidth-TextSize)/2 + TitleLeftPadding - 
					(Activity.FontFace == null ? 0 : TextSize*0.05f),
					TextSize*0.9f + TitleTopPadding + i * (TextSize + TextPadding) + TextPadding, 
					TitleTextPaint);
		}
		float BlackRectWidth = 0;
		if(isLandscape()){
			//Black bars on both sides in landscape
			BlackRectWidth = (ViewWidth - (float)ViewHeight / ViewWidth * ViewHeight) / 2f * 0.95f;
			canvas.drawRect(0, 0, BlackRectWidth, ViewHeight, TitleTextPaint);
			canvas.drawRect(ViewWidth - BlackRectWidth, 0, ViewWidth, ViewHeight, TitleTextPaint);
		}
		
		// The message is drawn after the bars and placed just right of the left bar, so it stays
		// visible.
		if(MessageString != ""){
			canvas.drawText(MessageString, 
					BlackRectWidth + MessagePaint.getTextSize() * 0.2f , 
					ViewHeight - MessagePaint.getTextSize() * 0.4f, 
					MessagePaint);
		}
	}
	public void showMessage(int ResourceId){
		MessageString = (String) Activity.getResources().getText(ResourceId);
		drawFrame(10);
	}
	public void clearMessage(){
		MessageString = "";
		drawFrame();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if(hasFocus)
			drawFrame();
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public void onDetached() {
		CoverBackground = null;
		TitleRectPaint = null;
		TitleTextPaint = null;
		MessagePaint = null;
	}
}

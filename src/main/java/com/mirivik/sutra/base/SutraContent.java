/*
 * Lays out a list of sentences as vertical columns of single characters, read right to left,
 * splits them into pages, draws them on a Canvas and maps touches back to sentence positions. The
 * constructor only derives a base text size from the screen and sets up the paints.
 * setSutraFontGraph must run before drawing: it sizes the text, lets calcCharCount find characters
 * per column (HCount) and columns per page (WCount), rebuilds the columns in loadSutraContent and
 * picks the page holding the current index. Every later method reads the shared SutraWordArray,
 * and the font scale is kept in private SharedPreferences under "FontScale".
 */
package com.mirivik.sutra.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.mirivik.sutra.base.SutraSentence.SutraParagraph;

import java.util.ArrayList;

public class SutraContent {
	/**
	 * Set by setSutraFontGraph; on this page the extra preview column is drawn in the normal paint
	 * instead of the hint paint.
	 */
	public int SutraMaxPage;
	public float TextScale = 1f;
	
	/**
	 * Characters per column and columns per page; both stay zero until calcCharCount runs.
	 */
	private int HCount,WCount;
	private int HintTextColor = 0x55000000,
				TextColor = Color.BLACK,
				FocusColor = Color.WHITE;
	private SutraView SutraView;
	private ArrayList<SutraSentence> SutraBody;
	public Paint 
		TextPaint = new Paint(),
		HintTextPaint = new Paint(),
		BrinkTextPaint = new Paint(),
		IndexTextPaint = new Paint(),
		FocusPaint = new Paint();
	public int TextBaseSize,
			TextSize,
			BrinkTextSize,
			BrinkWidth;
	/**
	 * One inner list per column; page p uses columns p*WCount up to p*WCount+WCount-1, and
	 * drawSutra also paints column p*WCount+WCount as a faint preview.
	 */
	private ArrayList<ArrayList<WordObject>> SutraWordArray = new ArrayList<ArrayList<WordObject>>();
	/**
	 * SutraOffset is the horizontal drag offset in pixels, SutraOffsetPage is how many pages away
	 * the neighbouring page drawn during a drag is, and SutraPage is the page shown.
	 */
	public int SutraOffset = 0,
			SutraOffsetPage = 1,
			SutraPage = 0;
	/**
	 * Gaps as fractions of TextSize: between columns (HPadding) and between characters in a column
	 * (VPadding).
	 */
	public float HPadding,
			VPadding; 
	public SutraContent(SutraView View,ArrayList<SutraSentence> SutraBody){
		SutraView = View;
		this.SutraBody = SutraBody;
		double ScreenInch = SutraView.getScreenInch();
		// Over 6 inches the short side is divided by 20, from 4 to 6 inches the long side by 22,
		// below that the long side by 16; for example, a 5-inch portrait view 1920 high gives
		// 1920/22 = 87.
		if(ScreenInch > 6)
			TextBaseSize = (SutraView.isPortrait()?SutraView.ViewWidth:SutraView.ViewHeight) / 20;
		else if(ScreenInch > 4)
			TextBaseSize = (SutraView.isPortrait()?SutraView.ViewHeight:SutraView.ViewWidth) / 22;
		else
			TextBaseSize = (SutraView.isPortrait()?SutraView.ViewHeight:SutraView.ViewWidth) / 16;
		if(SutraView.Activity != null){
			TextBaseSize *= 1.1f;
			HPadding = 0.28f;
			VPadding = 0.1f;
		}else{
			HPadding = 0.35f;
			VPadding = 0.2f;
		}
		SharedPreferences Configure = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE);
		TextScale = Configure.getFloat("FontScale",1f);
		TextSize = (int)(TextBaseSize * TextScale);
		TextPaint.setColor(TextColor);
		TextPaint.setAntiAlias(true);
		TextPaint.setTypeface(SutraView.Activity.FontFace);
		HintTextPaint.setColor(HintTextColor);
		HintTextPaint.setAntiAlias(true);
		HintTextPaint.setTypeface(SutraView.Activity.FontFace);
		// TextBaseSize/3 is integer division before the doubling, so 87 gives 29*2 = 58, and
		// BrinkWidth = 58 + 58*0.28 = 74.
		BrinkTextSize = (int)(TextBaseSize / 3 * 2);
		BrinkWidth = (int)(BrinkTextSize + BrinkTextSize * HPadding);
		BrinkTextPaint.setColor(HintTextColor);
		BrinkTextPaint.setTextSize(BrinkTextSize);
		BrinkTextPaint.setAntiAlias(true);
		BrinkTextPaint.setTypeface(SutraView.Activity.FontFace);
		
		IndexTextPaint.setColor(Color.RED);
		IndexTextPaint.setTextSize(BrinkTextSize);
		
		FocusPaint.setColor(FocusColor);
		FocusPaint.setTypeface(SutraView.Activity.FontFace);
		if(SutraView.Activity.FontFace != null)
			FocusPaint.setFakeBoldText(true);
		// A solid blur of radius 12 makes a glow; drawSutra draws the focused character with this
		// paint first and then again with the normal paint on top.
		FocusPaint.setMaskFilter(
				new BlurMaskFilter(12 , Blur.SOLID)
				);
	}
	/**
	 * Columns count leftward from the right edge: column CountH ends after CountH+1 text widths
	 * plus CountH gaps, a third of the width left over by WCount+1 columns is kept as right
	 * margin, and 1.2 BrinkWidth is reserved at the edge.
	 */
	public float getWordX(int CountH){
		return SutraView.getWidth() - (
				(TextSize * (CountH + 1) + TextSize*HPadding*CountH) + 
				(SutraView.ViewWidth - BrinkWidth * 1.2f - (TextSize * (WCount + 1 + (WCount*HPadding)))) / 3
				) - BrinkWidth * 1.2f;
	}
	/**
	 * Returns the top of row CountV in a block of HCount rows centred vertically; with ViewHeight
	 * 1000, HCount 10, VPadding 0.1 and TextSize 80 the block is 10.9*80 = 872 high, so row 0
	 * starts at 80 + 64 - 80 = 64.
	 */
	public float getWordY(int CountV){
		return (TextSize * (CountV + 1) + TextSize*VPadding*CountV) + 
				((SutraView.ViewHeight - 
				(HCount + (HCount-1)*VPadding) * TextSize) / 2) - TextSize;
	}
	/**
	 * One gap is added back because n rows need only n-1 gaps; with ViewHeight 1000, decorations
	 * 100 in total, TextSize 80 and VPadding 0.1: (1000-150+8)/88 = 9 rows.
	 */
	public void calcCharCount(float DecorativeTopHeight,float DecorativeBottomHeight){
		HCount = (int)((SutraView.ViewHeight-(DecorativeTopHeight+DecorativeBottomHeight)*1.5f+TextSize*VPadding) / (TextSize * (VPadding + 1)));
		WCount = (int)((SutraView.ViewWidth - BrinkWidth*1.2-TextSize*(HPadding+1.2)+(TextSize*HPadding)) / (TextSize * (HPadding + 1)));
	}
	/**
	 * Characters are packed into a column until it holds HCount, then a copy is stored; the copy
	 * is needed because CharArray is cleared and reused. Each sentence character carries
	 * WordIndex, the item's position in SutraBody.
	 */
	public void loadSutraContent(boolean hasFontface){
		SutraWordArray.clear();
		// private-use glyphs of the sutra font and their standard substitutes
		String[][] ReplaceString = new String[][]{
				{"\ue000","\u4fe1"},
				{"\ue001","\u7281"},
				{"\ue002","\u75be"},
				{"\ue003","\u5b7d"},
				{"\ue004","\u4da5"},
				{"\ue005","\u67af"},
				{"\ue006","\u85aa"},
				{"\ue007","\u76fc"},
				{"\ue008","\u5b5b"},
		 		{"\ue009","\u5030"},
		 		{"\ue00a","\u68a8"},
		 		{"\ue00b","\u6081"}
		};
		int WordCount = 0,WordIndex = 0;
		ArrayList<WordObject> CharArray = new ArrayList<WordObject>();
		
		for(int j=0;j<SutraBody.size();j++){
			SutraSentence ContentItem = SutraBody.get(j);
			if(ContentItem.Sentence != null){
				String Sentence = ContentItem.Sentence;
				for(int s=0;s<Sentence.length();s++){
					String Word = Sentence.substring(s,s+1);
					if(!hasFontface){
						for(int k=0;k<ReplaceString.length;k++){
							if(Word.endsWith(ReplaceString[k][0].substring(0, 1))){
								Word = ReplaceString[k][1];
								break;
							}
						}
					}
					CharArray.add(new WordObject(Word,WordIndex));
					// With HCount 9 the ninth character makes WordCount 9 > 8, so the column is
					// flushed and counting restarts.
					if(++WordCount > HCount - 1){
						WordCount = 0;
						SutraWordArray.add((ArrayList<WordObject>)CharArray.clone());
						CharArray.clear();
					}
				}
			}
			if(ContentItem.Punctuation != null){
				String Punctuation = ContentItem.Punctuation;
				for(int p=0;p<Punctuation.length();p++){
					// Punctuation gets index -1, so it is never focused, never returned by a touch
					// and never used to find a page.
					CharArray.add(new WordObject(Punctuation.substring(p,p+1),-1));
					if(++WordCount > HCount - 1){
						WordCount = 0;
						SutraWordArray.add((ArrayList<WordObject>)CharArray.clone());
						CharArray.clear();
					}
				}
			}
			if(ContentItem.Paragraph != null){
				int StringCount1,StringCount2;
				SutraParagraph Paragraph = ContentItem.Paragraph;
				// Starts a new column early when the next one (or two) items would not fit in the
				// rest of this column but the next item fits in a whole one; HCount 9, WordCount 6
				// and a next item of 4 characters give 3 < 4 and 4 <= 9, so the column breaks.
				if(Paragraph == SutraParagraph.blockwrap || Paragraph == SutraParagraph.block2wrap){	//Check KeepLine
					StringCount1 = CountSentence(j+1);
					StringCount2 = 0;
					if(Paragraph == SutraParagraph.block2wrap)
						StringCount2+=CountSentence(j+2);
					if((StringCount1+StringCount2)!=0 &&
						HCount-WordCount<(StringCount1+StringCount2) && 
						StringCount1 <= HCount
					){
						if(WordCount!=0){
							WordCount = 0;
							SutraWordArray.add((ArrayList<WordObject>)CharArray.clone());
							CharArray.clear();
						}
					}
				}else if(Paragraph == SutraParagraph.wrap ||	//Check Break
						Paragraph == SutraParagraph.feed ||
						Paragraph == SutraParagraph.blank){
					if(WordCount!=0){
						WordCount = 0;
						SutraWordArray.add((ArrayList<WordObject>)CharArray.clone());
						CharArray.clear();
					}
					if(Paragraph == SutraParagraph.blank)
						SutraWordArray.add(new ArrayList<WordObject>());
					if(Paragraph == SutraParagraph.feed){
						// Pads with empty columns up to the next page boundary: with WCount 8 and
						// 13 columns, (8-5)%8 = 3 are added; at exactly 16 columns none are.
						int BlankCount = (WCount - SutraWordArray.size() % WCount) % WCount;
						for(int i=0;i<BlankCount;i++){
							SutraWordArray.add(new ArrayList<WordObject>());
						}
					}
				}
			}
			// Advances for every item, even one without a sentence, so indices stay aligned with
			// SutraBody positions and with TimeIndex in SutraMusic.
			WordIndex++;
		}
		if(WordCount!=0){
			SutraWordArray.add((ArrayList<WordObject>)CharArray.clone());
			CharArray.clear();
		}
	}
	/**
	 * Length of the item's sentence plus its punctuation, or 0 past the end of the list.
	 */
	public int CountSentence(int index){
		int len = 0;
		if(index < SutraBody.size()){
			SutraSentence NextContentItem = SutraBody.get(index);
			if(NextContentItem.Sentence != null)
				len+=NextContentItem.Sentence.length();
			if(NextContentItem.Punctuation != null)
				len+=NextContentItem.Punctuation.length();
		}
		return len;
	}
	public void setSutraFontGraph(float TextScale,float DecorativeTopHeight,float DecorativeBottomHeight,int CurrentIndex){
		this.TextScale = TextScale;
		setSutraFontGraph(DecorativeTopHeight,DecorativeBottomHeight,CurrentIndex);
	}
	public void setSutraFontGraph(float DecorativeTopHeight,float DecorativeBottomHeight,int CurrentIndex){
		SharedPreferences Configure = SutraView.Activity.getSharedPreferences(SutraView.Activity.getPackageName(), Activity.MODE_PRIVATE);
		Configure.edit().putFloat("FontScale",TextScale).commit();
		TextSize = (int)(TextBaseSize * TextScale);
		TextPaint.setTextSize(TextSize);
		HintTextPaint.setTextSize(TextSize);
		FocusPaint.setTextSize(TextSize);
		calcCharCount(DecorativeTopHeight,DecorativeBottomHeight);
		loadSutraContent(SutraView.Activity.FontFace != null);
		// The page count is reduced by one, or by two when exactly one column spills over, since
		// that column already shows as the preview; for 17 columns and WCount 8: ceil(2.125) - 2 =
		// 1.
		SutraMaxPage = (int) Math.ceil((float)SutraWordArray.size() / WCount)
				- (SutraWordArray.size()%WCount==1?2:1);
		setIndexPage(CurrentIndex);
	}
	/**
	 * Returns true when the highlight should move to the next page: if the last column of this
	 * page does not end with CurrentIndex, the next page's columns are scanned, giving true on
	 * finding it and false at the first character from a sentence other than the current one, the
	 * two before it, or punctuation.
	 */
	public boolean checkFlipPage(int CurrentIndex){
		int RowNum = (SutraPage * WCount + WCount);
		if(RowNum - 1 < SutraWordArray.size()){
			ArrayList<WordObject> WordIndexArray = SutraWordArray.get(RowNum - 1);
			if(WordIndexArray.size() == 0 || WordIndexArray.get(WordIndexArray.size() - 1).Index != CurrentIndex){
				for(int i=0;i<WCount;i++){
					if(RowNum + i < SutraWordArray.size()){
						ArrayList<WordObject> NextIndexArray = SutraWordArray.get(RowNum + i);
						for(int j=0;j<NextIndexArray.size();j++){
							if(NextIndexArray.get(j).Index == CurrentIndex)
								return true;
						}
						for(int j=0;j<NextIndexArray.size();j++){
							if(NextIndexArray.get(j).Index != CurrentIndex && 
									NextIndexArray.get(j).Index != CurrentIndex-1 &&
									NextIndexArray.get(j).Index != CurrentIndex-2 &&
									NextIndexArray.get(j).Index != -1)
								return false;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * During a drag the neighbouring page is drawn one view width away, on the right for a
	 * positive offset (the next page) and on the left otherwise.
	 */
	public void drawSutraContent(Canvas canvas,int CurrentIndex){
		drawSutra(canvas,SutraPage,SutraOffset,CurrentIndex);
		if(SutraOffset != 0){
			if(SutraOffset > 0){
				drawSutra(canvas,SutraPage+SutraOffsetPage,SutraOffset - SutraView.ViewWidth,CurrentIndex);
			}else{
				drawSutra(canvas,SutraPage-SutraOffsetPage,SutraOffset + SutraView.ViewWidth,CurrentIndex);
			}
		}
	}
	private void drawSutra(Canvas canvas, int SutraPage, int SutraOffset, int CurrentIndex) {
		ArrayList<WordObject> CharArray;
		// The loop runs to i == WCount so the next page's first column shows as a hint; columns
		// whose x lies outside (0, ViewWidth-TextSize] are skipped, and baselines sit 0.85
		// TextSize below each row top.
		for(int i=0;i<=WCount;i++){
			int RowNum = (SutraPage * WCount + i);
			if(RowNum < SutraWordArray.size()){
				CharArray = SutraWordArray.get(RowNum);
				float PosX = getWordX(i) + SutraOffset ;
				if(PosX > 0 && PosX <= SutraView.ViewWidth-TextSize){
					for(int j=0;j<CharArray.size();j++){
						float PosY = getWordY(j) + TextSize*0.85f;
						
						if(CurrentIndex!=-1 && CharArray.get(j).Index == CurrentIndex)
							canvas.drawText(CharArray.get(j).WordChar, PosX, PosY, FocusPaint);
						canvas.drawText(CharArray.get(j).WordChar, PosX, PosY, WCount == i && SutraPage!=SutraMaxPage ? HintTextPaint : TextPaint);
					}
				}
			}
		}
	}
	/**
	 * Each cell is widened by half a gap on every side; the first column whose band holds x
	 * decides, returning the sentence index or -1 for punctuation, gaps or a miss.
	 */
	public int getPositionCharIndex(float x, float y, int SutraOffset) {
		ArrayList<WordObject> CharArray;
		for(int i=0;i<=WCount;i++){
			int RowNum = (SutraPage * WCount + i);
			if(RowNum < SutraWordArray.size()){
				CharArray = SutraWordArray.get(RowNum);
				float PosX = getWordX(i) + SutraOffset;
				float XPadding = TextSize * HPadding / 2f;
				if(x >= PosX - XPadding && x <= TextSize + PosX + XPadding){
					for(int j=0;j<CharArray.size();j++){
						float PosY = getWordY(j);
						float YPadding = TextSize * VPadding / 2f;
						if(y >= PosY - YPadding&& y <= TextSize + PosY + YPadding && CharArray.get(j).Index != -1)
							return CharArray.get(j).Index;
					}
					return -1;
				}
			}
		}
		return -1;
	}
	/**
	 * Page of the first column holding Index, e.g. column 19 with WCount 8 is page 2; returns 0
	 * for -1 or an index not found.
	 */
	public int getIndexPage(int Index){
		if(Index!=-1){
			for(int i=0;i<SutraWordArray.size();i++){
				ArrayList<WordObject> CharArray = SutraWordArray.get(i);
				for(int j=0;j<CharArray.size();j++){
					if(CharArray.get(j).Index == Index){
						return i / WCount;
					}
				}
			}
		}
		return 0;
	}
	public void setIndexPage(int index) {
		SutraPage = getIndexPage(index);
	}
	public int getSutraMaxPage(){
		return SutraMaxPage;
	}
	public ArrayList<WordObject> getSutraName() {
		return SutraWordArray.size() > 0 ? SutraWordArray.get(0) : new ArrayList<WordObject>();
	}
	/**
	 * One drawn character with its sentence index, or -1 for punctuation.
	 */
	class WordObject{
		public int Index;
		public String WordChar;
		public WordObject(String WordChar,int Index){
			this.Index = Index;
			this.WordChar = WordChar;
		}
	}
	@Override
	public void finalize(){
		TextPaint = null;
		HintTextPaint = null;
		BrinkTextPaint = null;
		IndexTextPaint = null;
		FocusPaint = null;
		SutraWordArray = null;
	}
}

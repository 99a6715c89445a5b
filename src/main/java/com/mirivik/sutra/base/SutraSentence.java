/*
 * Holds one line of a .sutra file: tag, sentence text, punctuation, paragraph-break kind and a
 * list of time strings. It is built from separate values or by parsing a comma-separated line.
 */
package com.mirivik.sutra.base;

public class SutraSentence { //等於.sutra的一行
	public enum SutraParagraph {wrap, blank, feed, blockwrap, block2wrap}; 
	public String Tag, Sentence, Punctuation;
	public SutraParagraph Paragraph; //換行、空行、前空兩格換行、不前空兩格換行、不前空三格換行
	public String[] Time;
	
	public SutraSentence(String tag, String sentence, String punctuation, SutraParagraph wrap, String[] time) {
		Tag = tag;
		Sentence = sentence;
		Punctuation = punctuation;
		Paragraph = wrap;
		Time = time;
	}
	
	public SutraSentence(String SentenceString) {
		// At least five fields are required, or indexing throws. Because split drops trailing
		// empty fields, a line ending in a comma fails. Fields given as "_" stay null, and an
		// unknown paragraph name makes valueOf throw.
		String[] SplitString = SentenceString.split(",");
		//.sutra用逗號作為欄間分隔符號，"_"代表該欄位為空
		//Tag, sentence, punctuation, paragraph, time(以分號分隔)
		if(!SplitString[0].equals("_")) {
			Tag = SplitString[0];
		}
		if(!SplitString[1].equals("_")) {
			Sentence = SplitString[1];
		}
		if(!SplitString[2].equals("_")) {
			Punctuation = SplitString[2];
		}
		if(!SplitString[3].equals("_")) {
			Paragraph = SutraParagraph.valueOf(SplitString[3]);
		}
		if(!SplitString[4].equals("_")) {
			Time = SplitString[4].split(";");
		}
	}
	
}

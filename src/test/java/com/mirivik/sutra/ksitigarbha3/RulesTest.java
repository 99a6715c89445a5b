/*
 * Pins down the rules under reading with small inputs of its own: how a line splits into fields,
 * how time stamps become milliseconds, how a position finds its sentence, how seeking by sentence
 * works, where columns break and when the page turns. Most tests still open the app so that a
 * player and a laid-out view exist.
 */
package com.mirivik.sutra.ksitigarbha3;

import com.mirivik.library.media.MusicPlayer;
import com.mirivik.library.media.TimePoint;
import com.mirivik.sutra.base.SutraContent;
import com.mirivik.sutra.base.SutraSentence;
import com.mirivik.sutra.base.SutraSentence.SutraParagraph;
import com.mirivik.sutra.base.SutraView;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** The rules the reading jobs rest on, on the default 320x470 screen: 10 rows, 6 columns a page. */
public class RulesTest extends Reader {
	private static ArrayList<SutraSentence> body(String... lines) {
		ArrayList<SutraSentence> body = new ArrayList<>();
		for (String line : lines) {
			body.add(new SutraSentence(line));
		}
		return body;
	}

	@Test
	public void sentenceReadsFiveFieldsWithUnderscoreForEmpty() {
		// The five fields are tag, sentence, punctuation, paragraph kind and time stamps, the last
		// split on semicolons.
		SutraSentence full = new SutraSentence("初分,清晨,，,blockwrap,00:01.00;00:09.50");
		assertEquals("初分", full.Tag);
		assertEquals("清晨", full.Sentence);
		assertEquals("，", full.Punctuation);
		assertEquals(SutraParagraph.blockwrap, full.Paragraph);
		assertArrayEquals(new String[] {"00:01.00", "00:09.50"}, full.Time);
		SutraSentence empty = new SutraSentence("_,_,_,_,_");
		assertNull(empty.Tag);
		assertNull(empty.Sentence);
		assertNull(empty.Punctuation);
		assertNull(empty.Paragraph);
		assertNull(empty.Time);
		// A paragraph kind outside the known names, such as Wrap with a capital, is rejected.
		assertThrows(IllegalArgumentException.class, () -> new SutraSentence("_,字,_,Wrap,_"));
	}

	@Test
	public void timeStampsBecomeMillisecondsIndexedBySentence() {
		TimePoint[] points = open().SutraMusicPlayer.convertTimePointList(
				body("_,甲,_,_,01:02.50", "_,乙,_,_,_", "_,丙,_,_,1:00:00.05;12.50"));
		assertEquals(3, points.length);
		assertEquals(0, points[0].index());
		assertEquals(62500, points[0].timeSec());
		assertEquals(2, points[1].index());
		assertEquals(3600050, points[1].timeSec());
		assertEquals(0, points[2].timeSec());
	}

	@Test
	public void searchFindsTheLastPointAtOrBeforeThePosition() {
		MusicPlayer player = new MusicPlayer(activity, 0);
		// The points are out of order here, and a position before the first one, 100, still gives
		// 0.
		player.setTimePointList(new TimePoint[] {new TimePoint(2, 3000), new TimePoint(0, 500), new TimePoint(1, 1000)});
		assertEquals(0, player.searchTimerIndex(100));
		assertEquals(0, player.searchTimerIndex(700));
		assertEquals(1, player.searchTimerIndex(1000));
		assertEquals(1, player.searchTimerIndex(2999));
		assertEquals(2, player.searchTimerIndex(3000));
		assertEquals(2, player.searchTimerIndex(9000));
	}

	@Test
	public void seekToIndexGoesToTheFirstPointOfTheSentence() {
		laterUse();
		MusicPlayer player = open().SutraMusicPlayer;
		player.seekToIndex(2);
		idle();
		assertEquals(4000, player.getCurrentPosition());
		// Sentence 99 has no point: the time index is set, but the position stays at 4000.
		player.seekToIndex(99);
		idle();
		assertEquals(99, player.getTimeIndex());
		assertEquals(4000, player.getCurrentPosition());
		player.seekToIndex(0);
		idle();
		assertEquals(0, player.getCurrentPosition());
		new MusicPlayer(activity, 0).playFromStart();
	}

	@Test
	public void columnsBreakAtTheirHeightAndAtEachParagraphKind() {
		launch();
		SutraView view = new SutraView(activity, "經", "app", body(
				"_,一二三四五六七八九十甲乙,_,wrap,_",
				"_,天,，,blank,_",
				"_,地地地地地地地地,_,blockwrap,_",
				"_,人人人,_,block2wrap,_",
				"_,日日日日日,_,_,_",
				"_,月月月,_,feed,_",
				"_,星,_,_,_"), 0);
		view.loadScreenOrientation();
		// Twelve glyphs fill column 0's 10 rows and two rows of column 1, where wrap ends the
		// column.
		assertEquals(0, sentenceAt(view, 0, 9));
		assertEquals(0, sentenceAt(view, 1, 1));
		assertEquals(-1, sentenceAt(view, 1, 2));
		// The blank kind leaves column 3 empty after sentence 1.
		assertEquals(1, sentenceAt(view, 2, 0));
		assertEquals(-1, sentenceAt(view, 2, 1));
		assertEquals(-1, sentenceAt(view, 3, 0));
		// blockwrap and block2wrap each end their column after their own glyphs, 8 and 3 rows.
		assertEquals(2, sentenceAt(view, 4, 7));
		assertEquals(-1, sentenceAt(view, 4, 8));
		assertEquals(3, sentenceAt(view, 5, 2));
		assertEquals(-1, sentenceAt(view, 5, 3));
		// A sentence with no kind lets the next one follow in its column: 5 glyphs, then 3, put
		// sentence 5 at row 7.
		assertEquals(5, sentenceAt(view, 6, 7));
		assertEquals(2, view.SutraContent.getIndexPage(6));
		assertEquals(1, view.SutraContent.getSutraMaxPage());
		// Indexes outside the text, -1 and 99, give page 0.
		assertEquals(0, view.SutraContent.getIndexPage(-1));
		assertEquals(0, view.SutraContent.getIndexPage(99));
	}

	@Test
	public void pageTurnsOnlyWhenTheSentenceGoesOnOverThePage() {
		laterUse();
		SutraContent content = open().SutraContent;
		// On the app's text only sentence 6, of 5, 6 and 9, goes on over the page, so only it
		// turns the page.
		assertFalse(content.checkFlipPage(5));
		assertTrue(content.checkFlipPage(6));
		assertFalse(content.checkFlipPage(9));
	}
}

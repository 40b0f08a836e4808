/*
 * Walks the menus through the Phone harness and checks what they draw and what they store in the
 * settings record. Byte 1 is the sound setting, byte 34 the language, the ints at 22, 26 and 30
 * the unlocked counts of the three difficulties, and the record is 35 bytes long. The main menu
 * runs Play, Help, Options, Exit; Options runs sound, How to Play, High Scores, Language, Game
 * Data, Credits, About, and optionsItem reaches these by count.
 */
import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {
	private Phone phone;

	@Before
	public void start() throws Exception {
		phone = new Phone();
	}

	@After
	public void stop() throws Exception {
		phone.stop();
	}

	private void options() throws Exception {
		phone.skipIntro();
		// Two downs from Play reach Options.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.optionsTitle[0]));
	}

	// from Options, the item that many downs lead to
	private void optionsItem(int downs) throws Exception {
		options();
		for (int i = 0; i < downs; i++)
			phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
	}

	@Test
	public void startPlaysTheIntroThenShowsTheMainMenu() throws Exception {
		assertTrue(phone.shown() instanceof IntroMenuCanvas);
		assertFalse(phone.drawn().contains(Labels.mainMenuTitle[0]));
		phone.skipIntro();
		List<String> drawn = phone.drawn();
		assertTrue(drawn.contains(Labels.playItem[0]));
		assertTrue(drawn.contains(Labels.exitItem[0]));
	}

	@Test
	public void helpHasTwoPagesThenGoesBack() throws Exception {
		phone.skipIntro();
		phone.press(Phone.DOWN, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.helpLineOne[0]));
		assertTrue(phone.drawn().contains(Labels.pageLabel[0] + "1/2"));
		phone.press(Phone.RIGHT);
		assertTrue(phone.drawn().contains(Labels.pageLabel[0] + "2/2"));
		phone.press(Phone.RIGHT);
		assertTrue(phone.drawn().contains(Labels.mainMenuTitle[0]));
	}

	@Test
	public void soundSettingIsSavedOnLeavingOptions() throws Exception {
		options();
		phone.press(Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.soundOnItem[0]));
		// The new setting is written only when Options is left with the right soft key.
		assertEquals(0, Phone.record()[1]);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, Phone.record()[1]);
		assertTrue(phone.drawn().contains(Labels.mainMenuTitle[0]));
	}

	@Test
	public void howToPlayPageOpensFromOptions() throws Exception {
		optionsItem(1);
		List<String> drawn = phone.drawn();
		assertTrue(drawn.contains(Labels.howToPlayTitle[0]));
		assertTrue(drawn.contains(Labels.howToPlayCaptionFirst[0]));
		phone.press(Phone.RIGHT);
		assertTrue(phone.drawn().contains(Labels.howToPlayCaptionSecond[0]));
		phone.press(Phone.RIGHT);
		drawn = phone.drawn();
		assertTrue(drawn.contains(Labels.howToPlayCaptionThird[0].substring(3)));
		assertTrue(drawn.contains(Labels.howToPlayDetailFirst[0]));
		phone.press(Phone.LEFT_SOFT);
		assertTrue(phone.drawn().contains(Labels.optionsTitle[0]));
		// Leaving from the third page leaves recordState at 2, and reopening How to Play shows
		// that page again.
		assertEquals(2, phone.app.recordState);
		phone.press(Phone.DOWN, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.howToPlayCaptionThird[0].substring(3)));
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(phone.drawn().contains(Labels.optionsTitle[0]));
	}

	@Test
	public void aTuneThatEndsLetsSoundPlayAgain() throws Exception {
		// A Player proxy whose every method answers "audio/midi", which is enough for playerUpdate
		// to treat it as a tune.
		Player tune = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class },
				(proxy, method, args) -> "audio/midi");
		phone.app.playerUpdate(tune, PlayerListener.STARTED, null);
		assertTrue(phone.app.musicBusy);
		phone.app.playerUpdate(tune, PlayerListener.END_OF_MEDIA, null);
		assertFalse(phone.app.musicBusy);
	}

	@Test
	public void highScoresShowTheRecordTable() throws Exception {
		optionsItem(2);
		List<String> drawn = phone.drawn();
		assertTrue(drawn.contains(Labels.scoresTitle[0]));
		for (String score : new String[] { "5000", "4000", "3000", "2000", "1000" })
			assertTrue(drawn.contains(score));
	}

	@Test
	public void languageIsSavedAndEveryScreenUsesIt() throws Exception {
		optionsItem(3);
		assertTrue(phone.drawn().contains(Labels.languageSixth[0]));
		// The second entry is French, index 1. The open screen switches at once, and the choice
		// survives a restart.
		phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(1, Phone.record()[34]);
		assertTrue(phone.drawn().contains(Labels.optionsTitle[1]));
		assertTrue(phone.drawn().contains(Labels.soundOffItem[1]));

		phone.restart();
		assertEquals(1, main.language);
		phone.skipIntro();
		assertTrue(phone.drawn().contains(Labels.playItem[1]));
	}

	@Test
	public void resetProgressLeavesOneLevelPerDifficulty() throws Exception {
		for (byte difficulty = 0; difficulty < 3; difficulty++)
			phone.app.setUnlockedLevels(difficulty, 7);
		optionsItem(4);
		assertTrue(phone.drawn().contains(Labels.dataTitle[0]));
		phone.press(Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.resetItem[0]));
		// UP then FIRE confirms the reset, and every difficulty drops back to one unlocked level.
		phone.press(Phone.UP, Phone.FIRE);
		for (int offset = 22; offset < 34; offset += 4)
			assertEquals(1, Phone.recordInt(offset));
		assertTrue(phone.drawn().contains(Labels.dataTitle[0]));
	}

	@Test
	public void clearScoresWritesFiveZeros() throws Exception {
		optionsItem(4);
		phone.press(Phone.DOWN, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.clearScoresTitle[0]));
		// FIRE on the question's default choice keeps the table. DOWN FIRE then asks again, and UP
		// FIRE clears the table to zeros.
		phone.press(Phone.FIRE);
		assertArrayEquals(new int[] { 5000, 4000, 3000, 2000, 1000 }, Phone.scores());
		phone.press(Phone.DOWN, Phone.FIRE, Phone.UP, Phone.FIRE);
		assertArrayEquals(new int[5], Phone.scores());
	}

	@Test
	public void creditsHaveEightPages() throws Exception {
		optionsItem(5);
		assertTrue(phone.drawn().contains(Labels.pageLabel[0] + "1/8"));
		for (int i = 0; i < 7; i++)
			phone.press(Phone.DOWN);
		assertTrue(phone.drawn().contains(Labels.pageLabel[0] + "8/8"));
		phone.press(Phone.DOWN);
		assertTrue(phone.drawn().contains(Labels.optionsTitle[0]));
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		optionsItem(6);
		assertTrue(phone.drawn().contains(Labels.aboutTitle[0]));
		assertTrue(phone.drawn().contains("1.0.0"));
	}

	@Test
	public void exitAsksBeforeClosing() throws Exception {
		phone.skipIntro();
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.exitQuestion[0]));
		// FIRE on the question's default choice stays in the game, while RIGHT then FIRE quits.
		phone.press(Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.mainMenuTitle[0]));
		assertFalse(phone.destroyed());
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
		assertTrue(phone.destroyed());
	}

	@Test
	public void menusWrapAround() throws Exception {
		options();
		// UP from the first option wraps to About, the last one. Back in Options, UP then DOWN
		// lands on the sound item again.
		phone.press(Phone.UP, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.aboutTitle[0]));
		phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.DOWN, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.soundOnItem[0]));
	}

	@Test
	public void recordOfAnotherSizeIsReset() throws Exception {
		phone.app.setUnlockedLevels((byte) 2, 9);
		javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("HydeGoTweet60", false);
		int id = store.enumerateRecords(null, null, false).nextRecordId();
		// A 34-byte record, one short of the expected 35, makes the next start rewrite it with
		// defaults: the stock score table and one unlocked level.
		store.setRecord(id, new byte[34], 0, 34);
		phone.restart();
		assertEquals(35, Phone.record().length);
		assertArrayEquals(new int[] { 5000, 4000, 3000, 2000, 1000 }, Phone.scores());
		assertEquals(1, Phone.recordInt(30));
	}
}

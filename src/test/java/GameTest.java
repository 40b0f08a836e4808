/*
 * Drives whole runs through the Phone harness: key presses go in, and the tests read the drawn
 * strings, the canvas fields, the saved score table and the record store. play() reaches the first
 * level from the main menu, and each test then checks one rule of GameCanvas: seeds and level
 * clears, walls, catches, the end of a run and the unlocked-level count.
 */
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameTest {
	/**
	 * The score table present before anything is saved, as the menu tests also expect.
	 */
	private static final int[] TABLE = { 5000, 4000, 3000, 2000, 1000 };

	private Phone phone;
	private GameCanvas game;

	@Before
	public void start() throws Exception {
		phone = new Phone();
		game = phone.app.game;
		phone.skipIntro();
	}

	@After
	public void stop() throws Exception {
		phone.stop();
	}

	// Play, a difficulty (downs from Normal), then the first level of the list
	private void play(int downs) {
		phone.press(Phone.FIRE);
		for (int i = 0; i < downs; i++)
			phone.press(Phone.DOWN);
		// The first FIRE picks the difficulty and the second picks the first level of the list.
		phone.press(Phone.FIRE, Phone.FIRE);
		assertSame(game, phone.shown());
	}

	private void assertBird(int x, int y) {
		assertEquals(x, game.birdX);
		assertEquals(y, game.birdY);
	}

	// level 1: Tweety starts at (4, 9) with seeds at (1..3, 9) and (5, 9); Hyde starts at (4, 1)
	private void clearLevelOne() {
		phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
	}

	@Test
	public void aRunTakesSeedsClearsALevelAndUnlocksTheNext() throws Exception {
		play(0);
		assertTrue(phone.drawn().contains(Labels.levelPrefix[0] + "1"));
		phone.press(Phone.LEFT);
		assertEquals(100, game.score);
		assertTrue(phone.drawn().contains("100"));
		phone.press(Phone.LEFT, Phone.LEFT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
		// recordInt(26) reads Normal's unlocked count, which clearing the first level raises to 2.
		assertEquals(2, Phone.recordInt(26));
		assertEquals(1, game.level);
		assertEquals(1, game.levelCounter);
		assertTrue(phone.drawn().contains(Labels.levelPrefix[0] + "2"));
		assertTrue(phone.drawn().contains("400"));

		phone.press(Phone.RIGHT_SOFT);
		assertTrue(phone.drawn().contains(Labels.mainMenuTitle[0]));
		phone.press(Phone.FIRE, Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.levelPrefix[0] + "2"));
	}

	@Test
	public void wallsBlockTweety() {
		play(0);
		// Trace on the first map: (4, 10) is a wall so DOWN fails, UP reaches (4, 8), LEFT meets
		// the wall at (3, 8), then keypad 8 and 4 go down and left to (3, 9).
		phone.press(Phone.DOWN);
		assertBird(4, 9);
		phone.press(Phone.UP, Phone.LEFT);
		assertBird(4, 8);
		phone.press(56, 52);
		assertBird(3, 9);
	}

	@Test
	public void hydeCostsALifeAndBothGoBackToTheirStart() throws Exception {
		play(1);
		assertEquals(2, main.difficulty);
		phone.press(Phone.LEFT);
		// On Hard, Hyde steps every 8 ticks and catches Tweety. The reset puts both actors back on
		// their starts but keeps the 100 points.
		phone.waitFor("Hyde", () -> game.lives < 5);
		assertEquals(4, game.lives);
		assertBird(4, 9);
		assertEquals(4, game.catX);
		assertEquals(1, game.catY);
		assertEquals(100, game.score);
	}

	@Test
	public void theLastLifeEndsTheRunAndTheScoreEntersTheTable() throws Exception {
		phone.app.saveScores(new int[] { 900, 500, 100, 50, 10 });
		play(0);
		phone.press(Phone.LEFT, Phone.LEFT, Phone.RIGHT, Phone.RIGHT);
		// Two seeds give 200. Pressing UP walks Tweety toward Hyde until each catch, allowing at
		// most 20 presses per life, and 200 then lands third in the table.
		for (int lives = 5; lives > 0; lives--) {
			for (int i = 0; game.lives == lives; i++) {
				assertTrue(i < 20);
				phone.press(Phone.UP);
			}
		}
		assertSame(phone.app.menu, phone.shown());
		assertTrue(phone.drawn().contains(Labels.mainMenuTitle[0]));
		assertArrayEquals(new int[] { 900, 500, 200, 100, 50 }, Phone.scores());
	}

	@Test
	public void aScoreBelowTheTableLeavesItAsItWas() throws Exception {
		play(0);
		// 100 does not beat 1000, the lowest default entry, so the table stays as it was.
		phone.press(Phone.LEFT, Phone.RIGHT_SOFT);
		assertSame(phone.app.menu, phone.shown());
		assertArrayEquals(TABLE, Phone.scores());
	}

	@Test
	public void theUnlockedCountNeverGoesDownNorPastTwelve() throws Exception {
		phone.app.setUnlockedLevels((byte) 1, 5);
		play(0);
		clearLevelOne();
		assertEquals(1, game.level);
		// Clearing the first level only offers 2, which is below the 5 already set.
		assertEquals(5, Phone.recordInt(26));
		phone.press(Phone.RIGHT_SOFT);

		// level 12, on the second page of the list, its seeds far from Hyde
		phone.app.setUnlockedLevels((byte) 1, 12);
		phone.press(Phone.FIRE, Phone.FIRE);
		for (int i = 0; i < 6; i++)
			phone.press(Phone.DOWN);
		assertTrue(phone.drawn().contains(Labels.moreLabel[0]));
		phone.press(Phone.FIRE);
		assertTrue(phone.drawn().contains(Labels.levelPrefix[0] + "12"));
		// Five downs then FIRE open the sixth entry of the second page, which is index 11.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(11, game.level);
		phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.UP, Phone.UP, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT,
				Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.LEFT, Phone.LEFT);
		assertSame(phone.app.menu, phone.shown());
		assertEquals(12, Phone.recordInt(26));
		// Clearing the last map ends the run without going past 12. Its 14 seeds give 1400, which
		// displaces the 1000 at the bottom of the table.
		assertArrayEquals(new int[] { 5000, 4000, 3000, 2000, 1400 }, Phone.scores());
	}
}

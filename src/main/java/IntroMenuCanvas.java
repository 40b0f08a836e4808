/*
 * Runs the front end of a J2ME game on a full-screen Nokia canvas: a timed run of intro splash
 * screens, then menus (main, options, help, credits, scores, language, save slots, data reset,
 * mode, difficulty and level select), all driven by one byte state. A self-rescheduling loop in
 * run calls updateTick about every 33 ms to advance the intro timer or the cursor animation, and
 * repaints only when bit 1 of dirtyFlags is set. Key presses go by state to a handler that moves
 * selection, sets dirty bits or calls setState, which resets selection and cursor and loads
 * per-screen data. Painting is chosen by the same state: bit 2 of dirtyFlags asks for the tiled
 * backdrop to be redrawn, and bit 4 asks for the old cursor area to be restored from the offscreen
 * buffer before the animated cursor is drawn again.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroMenuCanvas extends FullCanvas implements Runnable {
	/**
	 * State numbers of the credits, data and about screens, used where the options list shifts its
	 * rows when the language entry is hidden.
	 */
	static final byte SCREEN_CREDITS = 4;
	static final byte SCREEN_DATA = 19;
	static final byte SCREEN_ABOUT = 21;

	private Display display;
	private main app;
	/**
	 * Bit set read by run and the paint methods: 1 asks for a repaint, 2 asks for the tiled
	 * backdrop to be redrawn, 4 asks for the old cursor rectangle to be restored from buffer; the
	 * value 3 therefore asks for a repaint with a full backdrop.
	 */
	public byte dirtyFlags;
	/**
	 * Set by showNotify and cleared by hideNotify; run keeps rescheduling itself only while it is
	 * non-null.
	 */
	private Thread t = null;
	/**
	 * Current screen; keyPressed, paintState and updateTick all switch on it, and originXTable and
	 * originYTable are indexed by it.
	 */
	private byte state;
	/**
	 * Ticks left in the current intro phase, counted down once per tick by updateTimer.
	 */
	private int timer;
	/**
	 * Within intro phase 2, selects which of two logo groups is shown (0 or 1).
	 */
	private int logoPage = 0;
	/**
	 * Time of the last tick; run compares it so ticks are more than 33 ms apart.
	 */
	private long previousTime;

	/**
	 * Splash images indexed by intro phase; the constructor fills slots 0 to 3.
	 */
	public static Image[] introImages;
	/**
	 * Vertical strip of 12 equal-height cursor frames; paintCursor shows frames 3 to 5.
	 */
	private Image walkSprite;
	/**
	 * Screen-sized offscreen copy of the tiled backdrop, filled by renderBuffer, used to erase the
	 * cursor and, on the main menu, as the whole background.
	 */
	public Image buffer;
	public static Image shieldImage;
	public static Image melodiesImage;
	public static Image technicolorImage;
	public static Image toonImage;
	public static Image allFolksImage;
	public static Image picturesImage;
	public static Image presentsImage;

	/**
	 * Highlighted row or page on the current screen; its meaning depends on state, and setState
	 * picks its starting value.
	 */
	private byte selection = 0;
	private byte reserved = 0;
	private byte chosenSlot = 0;
	private int progressCount;
	/**
	 * While positive, keyPressed ignores keys; updateTick lowers it by one each tick.
	 */
	private byte inputLockTimer = 0;

	/**
	 * Cursor position now (cursorX/Y) and position of row 0 of the current list (originX/Y); rows
	 * are laid out from the origin at fixed steps.
	 */
	private int cursorX, cursorY, originX, originY;
	/**
	 * Where the cursor was last drawn, so drawDirtyRegion knows which rectangle to restore.
	 */
	private int cursorPrevX, cursorPrevY;
	/**
	 * Cursor origin per state, one entry for each state from 0 to 22; setState reads both tables
	 * at the new state's index.
	 */
	private int[] originXTable = { 0, 20, 20, 0, 0, 16, 0, 20, 0, 16, 16, 16, 16, 16, 0, 16, 16, 16, 16, 16, 16, 16, 25 };
	private int[] originYTable = { 0, 53, 53, 0, 0, 53, 0, 51, 0, 53, 53, 53, 53, 53, 0, 53, 53, 53, 53, 53, 53, 53, 70 };

	/**
	 * Page of the level list, six levels per page.
	 */
	private int subPage = 0;
	/**
	 * Counts down from 4; each time it reaches zero, animFrame advances.
	 */
	private byte animTick;
	/**
	 * Cursor animation step, cycling 0, 1, 2.
	 */
	private byte animFrame;

	public byte[] slotUsed = new byte[3];	// 0 if empty, otherwise the game mode plus one
	public byte[] slotNameIndex = new byte[3];	// index into the slot name table
	/**
	 * Difficulty shown for a used slot, turned into text by getDifficultyName.
	 */
	public byte[] slotDifficulty = new byte[3];
	public int[] slotTime = new int[3];		// how much time has elapsed
	/**
	 * Five score values filled by loadScores and shown by paintScores.
	 */
	private int[] highScores = new int[5];
	private int[] reservedValues = new int[7];
	/**
	 * Unlocked level count for the chosen difficulty, read on entering the level list;
	 * paintLevelList uses it to decide how many level rows to draw.
	 */
	private int unlockedCount = 0;
	/**
	 * Intro step: 0 to 3 each show introImages[phase]; 4 is a start value that updateTimer turns
	 * into phase 1.
	 */
	private byte phase = 0;

	/**
	 * Grid used by drawTiles: tileCols columns by tileRows rows, each cell tileWidth by tileHeight
	 * pixels.
	 */
	static byte tileCols;
	static byte tileRows;
	static byte tileWidth;	// tile width
	static byte tileHeight;	// tile height

	/**
	 * Four backdrop layouts chosen by the first index; each holds nine arrays of eleven tile
	 * numbers, and drawTiles reads map[x][y], so each inner array is one screen column from top to
	 * bottom.
	 */
	private byte tileMap[][][] = {
		{
			{  33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  18,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{  33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  18,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{  33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  18,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{  33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  18,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  14,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{  34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		}
	};
	/**
	 * Set once the intro reaches the main menu; keyPressed and hideNotify act differently before
	 * and after.
	 */
	public static boolean introDone = false;
	/**
	 * Guards keyPressed so its music call runs at most once.
	 */
	public static boolean introMusicReplayed = false;

	static {
		// Nine 19-pixel columns starting at x = 2 reach x = 173, and eleven 19-pixel rows starting
		// at y = -2 reach y = 207, so with the 3-pixel frame drawn over the edges the tiles cover
		// a 176 by 208 screen.
		introImages = new Image[5];
		tileCols = 9;
		tileRows = 11;
		tileWidth = 19;
		tileHeight = 19;
	}

	/**
	 * Loads every image and paints once; dirtyFlags 3 makes that paint redraw the backdrop. Any
	 * IOException is caught and ignored, so if a resource fails to load, it and every image after
	 * it in the try block stay null.
	 */
	public IntroMenuCanvas(main app) {
		this.app = app;
		display = Display.getDisplay(app);
		previousTime = System.currentTimeMillis();
		dirtyFlags = 3;
		animTick = 4;
		animFrame = 0;
		try {
			introImages[0] = Image.createImage("/intro_publisher.png");
			introImages[1] = Image.createImage("/intro_handheld.png");
			introImages[2] = Image.createImage("/intro_looney.png");
			introImages[3] = Image.createImage("/intro_title.png");
			// Offscreen image the size of the canvas, later filled with the backdrop by
			// renderBuffer.
			buffer = Image.createImage(getWidth(), getHeight());
			walkSprite = Image.createImage("/Tweety_walk.png");
			shieldImage = Image.createImage("/sprite_wbshield.png");
			melodiesImage = Image.createImage("/sprite_merrymelodies.png");
			toonImage = Image.createImage("/sprite_wbtoon.png");
			technicolorImage = Image.createImage("/sprite_technicolor.png");
			allFolksImage = Image.createImage("/sprite_allfolks.png");
			picturesImage = Image.createImage("/sprite_wbPictures.png");
			presentsImage = Image.createImage("/sprite_wbPresents.png");
		} catch (IOException e) {}
		repaint();
		serviceRepaints();
	}

	/**
	 * Restarts the intro at startPhase with a 60-tick timer; it does not paint by itself but sets
	 * bit 1 so the running loop repaints.
	 */
	public void beginIntro(byte startPhase) {
		dirtyFlags = 3;
		state = 0;
		timer = 60;
		phase = startPhase;
		progressCount = app.getUnlockedLevels((byte) 0);
		dirtyFlags = 3;
		animTick = 4;
		animFrame = 0;
	}

	/**
	 * Goes to the main menu without the intro; setState(1) sets these fields again and places the
	 * cursor on the first item.
	 */
	public void showMainMenu() {
		dirtyFlags = 3;
		state = 1;
		timer = 60;
		phase = 0;
		selection = 0;
		progressCount = app.getUnlockedLevels((byte) 0);
		setState((byte) 1);
	}

	/**
	 * Switches screen; every screen change that passes through here resets selection, subPage, the
	 * backdrop buffer and the cursor together.
	 */
	private void setState(byte nextState) {
		dirtyFlags = 3;
		state = nextState;

		if (nextState == 12 || nextState == 15 || nextState == 10
				|| nextState == 16
				|| nextState == 20) {
			// States 10, 12, 15, 16 and 20 open on row 1; in 10, 16 and 20 that row is No, so
			// pressing select at once cancels.
			selection = 1;
		} else if (nextState == 14 || nextState == 8) {
			// How-to-play pages open on the page stored in app.recordState.
			selection = app.recordState;
		} else {
			selection = 0;
		}

		subPage = 0;

		// Refreshes the offscreen backdrop with layout 0 and tile image 3 before the cursor is
		// placed, since drawDirtyRegion restores from it.
		renderBuffer((byte)0, (byte)3);

		// Per-screen data: scores are read before state 3 paints and the unlocked count before
		// state 7 paints.
		if (nextState == 5 || nextState == 9) {
			waitFrames();
		} else if (nextState == 3) {
			loadScores();
		} else if (nextState == 13) {
			prepareIntro();
		} else if (nextState == 7) {
			loadProgress();
		}

		// The chained assignment puts the cursor, its previous position and the row origin on the
		// table entry; bit 4 was cleared by dirtyFlags = 3 above, so the first paint of the new
		// screen restores no old rectangle.
		cursorPrevX = originX = cursorX = originXTable[nextState];
		cursorPrevY = originY = cursorY = originYTable[nextState];

		if (nextState == 12 || nextState == 15 || nextState == 10
				|| nextState == 16
				|| nextState == 20) {
			// Moves the cursor down one 16-pixel row to match selection 1, leaving cursorPrevY at
			// the origin.
			cursorY = originYTable[nextState] + selection * 16;
		}
	}

	/**
	 * Moves the cursor and remembers where it was drawn; bit 4 tells the next drawDirtyRegion to
	 * copy the old rectangle back from buffer.
	 */
	private void setCursorTarget(int pX, int pY) {
		cursorPrevX = cursorX;
		cursorPrevY = cursorY;
		cursorX = pX;
		cursorY = pY;
		dirtyFlags |= 4;
	}

	/**
	 * Draws a backdrop layout into the offscreen buffer rather than onto the screen.
	 */
	private void renderBuffer(byte tileSource, byte tileImage) {
		drawTileMap(buffer.getGraphics(), tileSource, tileImage);
	}

	/**
	 * Erases the cursor where it was last drawn by copying that rectangle from the backdrop
	 * buffer; paintState calls it before the menu and cursor are drawn because it overwrites the
	 * area. The rectangle is the full strip height, so it covers any frame.
	 */
	private void drawDirtyRegion(Graphics g2) {
		if ((dirtyFlags & 4) > 0) {
			// -5 is ~4, so only bit 4 is cleared.
			dirtyFlags &= -5;
			g2.setClip(cursorPrevX, cursorPrevY, walkSprite.getWidth(), walkSprite.getHeight());
			g2.drawImage(buffer, 0, 0, 0);
			cursorPrevX = cursorX;
			cursorPrevY = cursorY;
		}
	}

	/**
	 * Sends a key to the handler for the current state, dropping keys while inputLockTimer is
	 * positive. Codes follow the Nokia FullCanvas constants: -1/-2 up/down, -3/-4 left/right, -5
	 * the select key, -6/-7 the left/right soft keys; 53 is the 5 key.
	 */
	protected void keyPressed(int keyCode) {
		// first key press after the intro: call the music routine once
		if (!main.appActive && introDone && !introMusicReplayed) {
			app.playMidi(false, 1);
			main.appActive = false;
			introMusicReplayed = true;
		}

		if (inputLockTimer > 0)
			return;

		switch (state) {
			case 0:
				// Any key during the intro cuts the current phase timer to one tick, so the next
				// updateTimer call moves to the next phase.
				timer = 1;
				dirtyFlags |= 1;
				break;
			case 1:
				handleMainMenuKey(keyCode);
				break;
			case 2:
				handleOptionsKey(keyCode);
				break;
			case 3:
				handleScoresKey(keyCode);
				break;
			case 4:
				handleCreditsKey(keyCode);
				break;
			case 5:
				handleSlotKey(keyCode);
				break;
			case 6:
				handleHelpKey(keyCode);
				break;
			case 7:
				handleLevelListKey(keyCode);
				break;
			case 8:
			case 14:
				handleHowToPlayKey(keyCode);
				break;
			case 9:
				handleSlotManageKey(keyCode);
				break;
			case 10:
				handleClearKey(keyCode);
				break;
			case 11:
				handleModeKey(keyCode);
				break;
			case 12:
				handleDifficultyKey(keyCode);
				break;
			case 15:
				handleSliderKey(keyCode);
				break;
			case 16:
				handleResetKey(keyCode);
				break;
			case 17:
			case 18:
				handleLanguageKey(keyCode);
				break;
			case 19:
				handleDataKey(keyCode);
				break;
			case 20:
				handleSlotConfirmKey(keyCode);
				break;
			case 21:
				handleAboutKey(keyCode);
				break;
			case 22:
				handleExitKey(keyCode);
				break;
			case 23:
				handleDoneKey(keyCode);
				break;
			default:
				break;
		}
	}

	/**
	 * Four rows 16 pixels apart, wrapping at both ends: up from row 0 goes to row 3, down from row
	 * 3 to row 0. Select takes the select key, the 5 key or the left soft key.
	 */
	private void handleMainMenuKey(int keyCode) {
		if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 3);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 3;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 3, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 3;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				// When recordState is -1, play first sets it to 0 and opens state 14, whose accept
				// key saves it and goes to the mode menu; once it is not -1, play opens the
				// difficulty screen directly.
				if (app.recordState == -1) {
					app.recordState = 0;
					setState((byte) 14);
				} else {
					subPage = 0;
					setState((byte) 12);
				}
			} else if (selection == 1) {
				setState((byte) 6);
			} else if (selection == 2) {
				setState((byte) 2);
			} else if (selection == 3) {
				setState((byte) 22);
			}
		}
	}

	/**
	 * Moves among three save slots 40 pixels apart, skipping empty ones by recursing in the same
	 * direction and, at the bottom end, back up. Example: from slot 1, pressing down with slot 2
	 * empty lands on 2, then the recursion moves back to 1; the recursion ends at slot 0 at the
	 * latest.
	 */
	private void handleSlotKey(int keyCode) {
		if (keyCode == -1) {
			if (selection > 0) {
				selection--;
				setCursorTarget(originX, originY + selection * 40);
				dirtyFlags |= 1;
				dirtyFlags |= 2;

				// skip over empty slots
				if (slotUsed[selection] == 0) {
					handleSlotKey(-1);
				}
			}
		} else if (keyCode == -2) {
			if (selection < 2) {
				selection++;
				setCursorTarget(originX, originY + selection * 40);
				dirtyFlags |= 1;
				dirtyFlags |= 2;

				if (slotUsed[selection] == 0) {
					if (selection == 2) {
						handleSlotKey(-1);
					} else {
						handleSlotKey(-2);
					}
				}
			}
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			// Select on an empty slot is ignored.
			if (slotUsed[selection] == 0)
				return;

			selection = 0;
		} else if (keyCode == -7) {
			setState((byte) 1);
		}
	}

	/**
	 * Two rows, wrapping: row 0 opens the reset-progress confirmation (16), row 1 the clear-scores
	 * confirmation (10); the right soft key goes back to options.
	 */
	private void handleDataKey(int keyCode) {
		if (keyCode == -7) {
			setState((byte) 2);
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 1);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 3;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 1, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 3;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				setState((byte) 16);
			} else if (selection == 1) {
				setState((byte) 10);
			}
		}
	}

	/**
	 * Leaving with the right soft key saves the sound flag, recordState and language. The list has
	 * seven rows, or six when main.jumpLanguageMissing hides the language row and moves the later
	 * rows up by one.
	 */
	private void handleOptionsKey(int keyCode) {
		if (keyCode == -7) {
			app.saveSettings((byte) (app.soundOn ? 1 : 0), (byte) 0, app.recordState,
				main.language);
			setState((byte) 1);
		} else if (keyCode == -1) {
			// The last row index is 5 without a language row and 6 with one, so wrapping lands on
			// the real last item.
			selection = stepDown(selection, (byte) 0, main.jumpLanguageMissing ? (byte) 5 : (byte) 6);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 3;
		} else if (keyCode == -2) {
			selection = stepUp(selection, main.jumpLanguageMissing ? (byte) 5 : (byte) 6, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 3;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				// Toggles app.soundOn and redraws so paintSettings shows the other label; it is
				// stored when the screen is left with the back key.
				if (app.soundOn) {
					app.soundOn = false;
				} else {
					app.soundOn = true;
				}

				dirtyFlags |= 3;
			} else if (selection == 1) {
				// Turns an unset recordState of -1 into 0 so setState opens how-to-play on page 0.
				if (app.recordState == -1)
					app.recordState = 0;

				setState((byte) 8);
			} else if (selection == 2) {
				setState((byte) 3);
			} else if (selection == 3) {
				// With the language row hidden, rows 3 to 5 open data, credits and about;
				// otherwise row 3 opens language as state 18 and rows 4 to 6 open data, credits
				// and about.
				setState(main.jumpLanguageMissing ? SCREEN_DATA : (byte) 18);
			} else if (selection == 4) {
				setState(main.jumpLanguageMissing ? SCREEN_CREDITS : SCREEN_DATA);
			} else if (selection == 5) {
				setState(main.jumpLanguageMissing ? SCREEN_ABOUT : SCREEN_CREDITS);
			} else if (selection == 6) {
				setState(SCREEN_ABOUT);
			}
		}
	}

	private void handleAboutKey(int keyCode) {
		if (keyCode == -7) {
			setState((byte) 2);
		}
	}

	private void handleScoresKey(int keyCode) {
		if (keyCode == -7) {
			setState((byte) 2);
		}
	}

	/**
	 * Pages 0 to 7: up or the right soft key goes back a page and from page 0 returns to options;
	 * down or the left soft key goes forward and past page 7 returns to options.
	 */
	private void handleCreditsKey(int keyCode) {
		if (keyCode == -1 || keyCode == -7) {
			if (selection > 0) {
				selection--;
				dirtyFlags |= 3;
			} else {
				setState((byte) 2);
			}
		} else if (keyCode == -2 || keyCode == -6) {
			if (selection < 7) {
				selection++;
				dirtyFlags |= 3;
			} else {
				setState((byte) 2);
			}
		}
	}

	/**
	 * Same paging over two pages with left and right; leaving either end returns to the main menu.
	 */
	private void handleHelpKey(int keyCode) {
		if (keyCode == -3 || keyCode == -7) {
			if (selection > 0) {
				selection--;
				dirtyFlags |= 3;
			} else {
				setState((byte) 1);
			}
		} else if (keyCode == -4 || keyCode == -6) {
			if (selection < 1) {
				selection++;
				dirtyFlags |= 3;
			} else {
				setState((byte) 1);
			}
		}
	}

	/**
	 * Recomputes page bounds from the unlocked count on every key. lastRow is the last selectable
	 * row: an earlier full page allows rows 0 to 5, the last page allows unlocked % 6 rows, and
	 * row 6 (More) is added when at least subPage * 6 + 7 levels are unlocked. Example with 8
	 * unlocked: page 0 has rows 0 to 5 plus row 6 since 8 >= 7; page 1 has 8 % 6 = 2 rows, so
	 * lastRow is 1.
	 */
	private void handleLevelListKey(int keyCode) {
		byte unlocked = readProgress();
		int perPage = 6;
		int lastRow = 0;
		int lastPage = unlocked / perPage;
		int rowsOnPage;
		int level;

		// A value of 7 on earlier pages, or a remainder of 0, falls to the default case below and
		// gives lastRow 5.
		if (subPage >= lastPage)
			rowsOnPage = unlocked % perPage;
		else
			rowsOnPage = perPage + 1;

		if (subPage <= lastPage)
			switch (rowsOnPage) {
				case 1:
					lastRow = 0;
					break;
				case 2:
					lastRow = 1;
					break;
				case 3:
					lastRow = 2;
					break;
				case 4:
					lastRow = 3;
					break;
				case 5:
					lastRow = 4;
					break;
				default:
					lastRow = 5;
					break;
			}

		// an extra row leads to the next page
		if (readProgress() >= subPage * perPage + 7) {
			lastRow = 6;
		}

		if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) lastRow);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) lastRow, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			// The canvas is switched to the main menu, with its cursor origin, before a game is
			// launched; row 6 below puts state 7 back instead.
			state = 1;
			cursorPrevX = originX = cursorX = originXTable[state];
			cursorPrevY = originY = cursorY = originYTable[state];

			app.game.levelCounter = 0;
			// Zero-based level number: page 1, row 2 gives 8.
			level = subPage * perPage + selection;
			if (subPage <= lastPage) {
				switch (selection) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						app.showGame(0, level);
						selection = 0;
						break;
					case 6:
						// Moves to the next page with the cursor back on row 0 of the list.
						if (subPage <= lastPage && unlocked % perPage < perPage) {
							subPage++;
							selection = 0;
							dirtyFlags |= 3;
							state = 7;
							cursorPrevX = originX = cursorX = originXTable[state];
							cursorPrevY = originY = cursorY = originYTable[state];
						}
						break;
					default:
						break;
				}
			}
		} else if (keyCode == -7) {
			// Back from page 0 returns to the difficulty screen; from later pages it only steps
			// back one page.
			if (subPage == 0) {
				setState((byte) 12);
			}
			else {
				subPage--;
				dirtyFlags |= 3;
			}
		}
	}

	/**
	 * States 8 (from options) and 14 (before the first game) share three pages stepped with left
	 * and right without wrapping. The left soft key stores the current page in app.recordState;
	 * state 14 also saves settings and goes on to the mode menu, while state 8 returns to options,
	 * whose back key saves. The right soft key goes to options from both.
	 */
	private void handleHowToPlayKey(int keyCode) {
		if (keyCode == -7) {
			setState((byte) 2);
		} else if (keyCode == -6) {
			if (14 == state) {
				app.recordState = selection;
				app.saveSettings((byte) (app.soundOn ? 1 : 0), (byte) 0, app.recordState,
					main.language);
				setState((byte) 11);
			} else {
				app.recordState = selection;
				setState((byte) 2);
			}
		} else if (keyCode == -3) {
			if (selection > 0) {
				selection--;
				dirtyFlags |= 3;
			}
		} else if (keyCode == -4) {
			if (selection < 2) {
				selection++;
				dirtyFlags |= 3;
			}
		}
	}

	/**
	 * Three modes: mode 0 goes on to difficulty; modes 1 and 2 fix difficulty at 1, mode 1 opening
	 * state 13 and mode 2 starting a game at level 0 at once.
	 */
	private void handleModeKey(int keyCode) {
		if (keyCode == -7) {
			setState((byte) 1);
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 2);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 2, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			switch (selection) {
				case 0:
					main.gameMode = 0;
					setState((byte) 12);
					break;
				case 1:
					main.gameMode = 1;
					main.difficulty = 1;
					setState((byte) 13);
					break;
				case 2:
					main.gameMode = 2;
					main.difficulty = 1;
					app.showGame(0, 0);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Six language rows, wrapping. State 17 ignores the right soft key and returns to the main
	 * menu after a choice; state 18, reached from options, allows back and returns to options.
	 * Either way the choice is saved at once.
	 */
	private void handleLanguageKey(int keyCode) {
		if (keyCode == -7) {
			if (18 == state) {
				setState((byte) 2);
			}
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 5);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 5, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			// The row index is used directly as the language index into every Labels array.
			main.language = selection;
			app.saveSettings((byte) (app.soundOn ? 1 : 0), (byte) 0, app.recordState,
				main.language);
			if (17 == state) {
				setState((byte) 1);
			} else {
				setState((byte) 2);
			}
		}
	}

	/**
	 * Selection 0 to 2 becomes main.difficulty; then mode 0 opens the level list, which loads the
	 * unlocked count for that difficulty, and mode 1 opens state 13.
	 */
	private void handleDifficultyKey(int keyCode) {
		if (keyCode == -7) {
			setState((byte) 1);
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 2);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 2, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			main.difficulty = selection;

			if (main.gameMode == 0) {
				setState((byte) 7);
			} else if (main.gameMode == 1) {
				setState((byte) 13);
			}
		}
	}

	/**
	 * Yes (row 0) sets chosenSlot to -1 before returning to the slot list; No only returns.
	 */
	private void handleSlotConfirmKey(int keyCode) {
		if (keyCode == -7) {
			setState(SCREEN_DATA);
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 1);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 1, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				chosenSlot = -1;
				waitFrames();
				dirtyFlags |= 3;
				setState((byte) 9);
			} else if (selection == 1) {
				setState((byte) 9);
			}
		}
	}

	/**
	 * Moves over three slot rows 40 pixels apart; select records the row in chosenSlot and opens
	 * the confirmation screen.
	 */
	private void handleSlotManageKey(int keyCode) {
		if (keyCode == -7) {
			setState(SCREEN_DATA);
		} else if (keyCode == -1) {
			if (selection > 0) {
				selection--;
				setCursorTarget(originX, originY + selection * 40);
				dirtyFlags |= 1;
				dirtyFlags |= 2;

				if (slotUsed[selection] == 0) {
					handleSlotKey(-1);
				}
			}
		} else if (keyCode == -2) {
			if (selection < 2) {
				selection++;
				setCursorTarget(originX, originY + selection * 40);
				dirtyFlags |= 1;
				dirtyFlags |= 2;

				if (slotUsed[selection] == 0) {
					if (selection == 2) {
						handleSlotKey(-1);
					} else {
						handleSlotKey(-2);
					}
				}
			}
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			chosenSlot = selection;
			setState((byte) 20);
			dirtyFlags |= 3;
		}
	}

	/**
	 * Yes stores five zero scores through app.saveScores; either answer returns to the data
	 * screen.
	 */
	private void handleClearKey(int keyCode) {
		if (keyCode == -7) {
			setState(SCREEN_DATA);
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 1);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 1, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				int[] emptyScores = {
					0, 0, 0, 0, 0
				};

				app.saveScores(emptyScores);
				setState(SCREEN_DATA);
			} else if (selection == 1) {
				setState(SCREEN_DATA);
			}
		}
	}

	/**
	 * Both rows and the back key return to the data screen.
	 */
	private void handleSliderKey(int keyCode) {
		if (keyCode == -7) {
			setState(SCREEN_DATA);
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 1);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 1, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				setState(SCREEN_DATA);
			} else if (selection == 1) {
				setState(SCREEN_DATA);
			}
		}
	}

	/**
	 * Yes sets the unlocked level count back to 1 for each of difficulties 0, 1 and 2.
	 */
	private void handleResetKey(int keyCode) {
		if (keyCode == -7) {
			setState(SCREEN_DATA);
		} else if (keyCode == -1) {
			selection = stepDown(selection, (byte) 0, (byte) 1);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -2) {
			selection = stepUp(selection, (byte) 1, (byte) 0);
			setCursorTarget(originX, originY + selection * 16);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				app.setUnlockedLevels((byte) 0, 1);
				app.setUnlockedLevels((byte) 1, 1);
				app.setUnlockedLevels((byte) 2, 1);
				setState(SCREEN_DATA);
			} else if (selection == 1) {
				setState(SCREEN_DATA);
			}
		}
	}

	/**
	 * Two choices side by side, 65 pixels apart, moved with left and right; row 0 is No and
	 * returns to the main menu, row 1 calls notifyDestroyed to end the MIDlet.
	 */
	private void handleExitKey(int keyCode) {
		if (keyCode == -7) {
			setState((byte) 1);
		} else if (keyCode == -3) {
			selection = stepDown(selection, (byte) 0, (byte) 1);
			setCursorTarget(originX + selection * 65, originY);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == -4) {
			selection = stepUp(selection, (byte) 1, (byte) 0);
			setCursorTarget(originX + selection * 65, originY);
			dirtyFlags |= 1;
			dirtyFlags |= 2;
		} else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
			if (selection == 0) {
				setState((byte) 1);
			} else if (selection == 1) {
				app.notifyDestroyed();
			}
		}
	}

	/**
	 * Only the left soft key leaves, going back to options.
	 */
	private void handleDoneKey(int keyCode) {
		if (keyCode == -6) {
			setState((byte) 2);
		}
	}

	public void paint(Graphics g) {
		paintState(g);
	}

	/**
	 * On cursor screens the order matters: drawDirtyRegion first restores the backdrop under the
	 * old cursor, then the menu is drawn, then the cursor on top. Screens without a cursor draw
	 * only their page.
	 */
	private void paintState(Graphics g) {
		switch (state) {
			case 0:
				paintIntroScreen(g);
				break;
			case 1:
				drawDirtyRegion(g);
				paintMainMenu(g);
				paintCursor(g);
				break;
			case 2:
				drawDirtyRegion(g);
				paintSettings(g);
				paintCursor(g);
				break;
			case 3:
				paintScores(g);
				break;
			case 4:
				paintCredits(g, selection);
				break;
			case 5:
				drawDirtyRegion(g);
				paintSlots(g);
				paintCursor(g);
				break;
			case 6:
				paintHelp(g, selection);
				break;
			case 7:
				drawDirtyRegion(g);
				paintLevelList(g, subPage);
				paintCursor(g);
				break;
			case 8:
			case 14:
				paintHowToPlay(g);
				break;
			case 9:
				drawDirtyRegion(g);
				paintSlotManage(g);
				paintCursor(g);
				break;
			case 10:
				drawDirtyRegion(g);
				paintClearScores(g);
				paintCursor(g);
				break;
			case 11:
				drawDirtyRegion(g);
				paintModeMenu(g);
				paintCursor(g);
				break;
			case 12:
				drawDirtyRegion(g);
				paintDifficulty(g);
				paintCursor(g);
				break;
			case 16:
				drawDirtyRegion(g);
				paintResetProgress(g);
				paintCursor(g);
				break;
			case 17:
			case 18:
				drawDirtyRegion(g);
				paintLanguages(g);
				paintCursor(g);
				break;
			case 19:
				drawDirtyRegion(g);
				paintData(g);
				paintCursor(g);
				break;
			case 20:
				drawDirtyRegion(g);
				paintConfirm(g);
				paintCursor(g);
				break;
			case 21:
				paintAbout(g);
				break;
			case 22:
				drawDirtyRegion(g);
				paintExit(g);
				paintCursor(g);
				break;
			case 23:
				drawDirtyRegion(g);
				paintDone(g);
				paintCursor(g);
				break;
			default:
				break;
		}
	}

	/**
	 * One tick: the intro counts down its timer, cursor screens animate the cursor, other states
	 * do nothing.
	 */
	private void updateTick() {
		if (inputLockTimer > 0)
			inputLockTimer--;

		switch (state) {
			case 0:
				updateTimer();
				break;
			case 1:
			case 2:
			case 5:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 22:
			case 23:
				updateAnim();
				break;
			default:
				break;
		}
	}

	/**
	 * Every fourth tick steps the cursor frame 0, 1, 2, 0 and sets bits 1 and 4, so the next paint
	 * restores the rectangle under the cursor before the new frame is drawn over it.
	 */
	private void updateAnim() {
		animTick--;

		if (animTick == 0) {
			animTick = 4;
			animFrame = stepUp(animFrame, (byte) 2, (byte) 0);
			dirtyFlags |= 5;
		}
	}

	// advances the intro screens
	private void updateTimer() {
		// Intro order: phase 0 for 60 ticks, 1 for 60, 2 for two 60-tick logo pages, then 3 for 60
		// before the main menu. Starting at phase 4 waits 60 ticks, then shows phase 1 for 120
		// ticks instead of 60.
		timer--;

		if (timer == 0) {
			if (phase == 4) {
				phase = 1;
				dirtyFlags |= 1;
				timer = 120;
			} else if (phase == 0) {
				phase = 1;
				dirtyFlags |= 1;
				timer = 60;
			} else if (phase == 1) {
				phase = 2;
				dirtyFlags |= 1;
				timer = 60;
				logoPage = 0;
				// Music for the logo phase starts only if main.appActive is set.
				if (main.appActive) {
					app.playMidi(false, 1);
				}
			} else if (phase == 2) {
				dirtyFlags |= 1;
				timer = 60;

				// Phase 2 lasts two timer periods: logo page 0, then page 1, then phase 3.
				if (logoPage == 0) {
					dirtyFlags |= 1;
					logoPage = 1;
					timer = 60;
				} else if (logoPage == 1) {
					dirtyFlags |= 1;
					logoPage = 0;
					timer = 60;

					phase = 3;
				}
			} else if (phase == 3) {
				introDone = true;
				// Leaving the intro marks it done, which changes how keyPressed and hideNotify
				// treat main.appActive.
				setState((byte) 1);
			}
		}
	}

	public void paintExtras(Graphics g) {
	}

	/**
	 * Draws the Back label near the bottom right, orange over a black copy one pixel to the right;
	 * its position comes from fixed 176 and 208 rather than the canvas size.
	 */
	public void paintFooter(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0);
		g.drawString(Labels.backLabel[main.language], 176 - 30, 208 - 17,
				Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xF79100);
		g.drawString(Labels.backLabel[main.language], 176 - 31, 208 - 17,
				Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Next label at the bottom left, with the same shadow scheme as the footer, used on paged
	 * screens.
	 */
	private void paintNextLabel(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0);
		g.drawString(Labels.nextLabel[main.language], 8, 208 - 17,
				Graphics.TOP | Graphics.LEFT);
		g.setColor(0xF79100);
		g.drawString(Labels.nextLabel[main.language], 7, 208 - 17,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws any soft-key label in the bottom-left slot; menus pass the Select label.
	 */
	public void drawLabel(Graphics g, String text) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0);
		g.drawString(text, 8, 208 - 17, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xF79100);
		g.drawString(text, 7, 208 - 17, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the screen for the current phase; each phase 0 to 3 shows one introImages entry
	 * centred horizontally, clipped to its own rectangle before drawing.
	 */
	public void paintIntroScreen(Graphics g) {
		if (phase == 0) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getWidth(), getHeight());
			// Phase 0 centres its image on the line one quarter down the screen and stacks text
			// lines below it in 12-pixel steps, the first 12 pixels under the image.
			g.drawImage(introImages[phase], getWidth() / 2 - introImages[phase].getWidth() / 2,
				getHeight() * 2 / 8 - introImages[phase].getHeight() / 2, Graphics.TOP
				| Graphics.LEFT);
			g.setColor(0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			g.drawString("Looney Tunes: Hyde and", getWidth() >> 1, getHeight()
					* 2 / 8 + introImages[phase].getHeight() / 2 + 12, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Go Tweet \u00A9 Northwind Media", getWidth() >> 1, getHeight()
				* 2 / 8 + introImages[phase].getHeight() / 2 + 24, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Holdings Ltd.", getWidth() >> 1, getHeight() * 2 / 8
				+ introImages[phase].getHeight() / 2 + 36, Graphics.HCENTER | Graphics.TOP);
			g.drawString("LOONEY TUNES and", getWidth() >> 1, getHeight() * 2 / 8
				+ introImages[phase].getHeight() / 2 + 48, Graphics.HCENTER | Graphics.TOP);
			g.drawString("all related characters", getWidth() >> 1, getHeight()
					* 2 / 8 + introImages[phase].getHeight() / 2 + 60, Graphics.HCENTER | Graphics.TOP);
			g.drawString("and elements are trademarks", getWidth() >> 1, getHeight()
					* 2 / 8 + introImages[phase].getHeight() / 2 + 72, Graphics.HCENTER | Graphics.TOP);
			g.drawString("of and \u00A9 Northwind Media", getWidth() >> 1, getHeight()
					* 2 / 8 + introImages[phase].getHeight() / 2 + 84, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Holdings Ltd.(2004)", getWidth() >> 1, getHeight()
					* 2 / 8 + introImages[phase].getHeight() / 2 + 96, Graphics.HCENTER | Graphics.TOP);

		} else if (phase == 1) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setClip(getWidth() / 2 - introImages[phase].getWidth() / 2, getHeight() / 2
					- introImages[phase].getHeight() / 2, introImages[phase].getWidth(), introImages[phase].getHeight());
			g.drawImage(introImages[phase], getWidth() / 2 - introImages[phase].getWidth() / 2,
				getHeight() / 2 - introImages[phase].getHeight() / 2, Graphics.TOP
				| Graphics.LEFT);
		} else if (phase == 2) {
			// Phases 2 and 3 use a black background, phases 0 and 1 a white one.
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setClip(getWidth() / 2 - introImages[phase].getWidth() / 2, getHeight() / 2
					- introImages[phase].getHeight() / 2, introImages[phase].getWidth(), introImages[phase].getHeight());

			g.drawImage(introImages[phase], getWidth() / 2 - introImages[phase].getWidth() / 2,
				getHeight() / 2 - introImages[phase].getHeight() / 2, Graphics.TOP
				| Graphics.LEFT);

			// Logo page 0 centres one image and places two others 40 pixels above and below the
			// centre; page 1 places three other images at -16, at +16 shifted 24 pixels right, and
			// at +32.
			if (logoPage == 0) {
				g.setClip(getWidth() / 2 - shieldImage.getWidth() / 2, getHeight() / 2
						- shieldImage.getHeight() / 2, shieldImage.getWidth(), shieldImage.getHeight());
				g.drawImage(shieldImage, getWidth() / 2 - shieldImage.getWidth() / 2, getHeight() / 2
					- shieldImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

				g.setClip(getWidth() / 2 - picturesImage.getWidth() / 2, getHeight() / 2
						- picturesImage.getHeight() / 2 - 40, picturesImage.getWidth(), picturesImage.getHeight());
				g.drawImage(picturesImage, getWidth() / 2 - picturesImage.getWidth() / 2, getHeight() / 2
					- picturesImage.getHeight() / 2 - 40, Graphics.TOP | Graphics.LEFT);

				g.setClip(getWidth() / 2 - presentsImage.getWidth() / 2, getHeight() / 2
						- presentsImage.getHeight() / 2 + 40, presentsImage.getWidth(), presentsImage.getHeight());
				g.drawImage(presentsImage, getWidth() / 2 - presentsImage.getWidth() / 2, getHeight() / 2
					- presentsImage.getHeight() / 2 + 40, Graphics.TOP | Graphics.LEFT);
			} else if (logoPage == 1) {
				g.setClip(getWidth() / 2 - melodiesImage.getWidth() / 2, getHeight() / 2
						- melodiesImage.getHeight() / 2 - 16, melodiesImage.getWidth(), melodiesImage.getHeight());
				g.drawImage(melodiesImage, getWidth() / 2 - melodiesImage.getWidth() / 2, getHeight() / 2
					- melodiesImage.getHeight() / 2 - 16, Graphics.TOP | Graphics.LEFT);

				g.setClip(getWidth() / 2 - toonImage.getWidth() / 2 + 24, getHeight() / 2
						- toonImage.getHeight() / 2 + 16, toonImage.getWidth(), toonImage.getHeight());
				g.drawImage(toonImage, getWidth() / 2 - toonImage.getWidth() / 2 + 24, getHeight() / 2
					- toonImage.getHeight() / 2 + 16, Graphics.TOP | Graphics.LEFT);

				g.setClip(getWidth() / 2 - technicolorImage.getWidth() / 2, getHeight() / 2
						- technicolorImage.getHeight() / 2 + 32, technicolorImage.getWidth(), technicolorImage.getHeight());
				g.drawImage(technicolorImage, getWidth() / 2 - technicolorImage.getWidth() / 2, getHeight() / 2
					- technicolorImage.getHeight() / 2 + 32, Graphics.TOP | Graphics.LEFT);
			}

		} else if (phase == 3) {

			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());

			g.setClip(getWidth() / 2 - introImages[3].getWidth() / 2, getHeight() / 2
					- introImages[3].getHeight() / 2, introImages[3].getWidth(), introImages[3].getHeight());

			g.drawImage(introImages[3], getWidth() / 2 - introImages[3].getWidth() / 2, getHeight()
				/ 2 - introImages[3].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Large bold title centred near x = 88 at y = 15, drawn over a black copy 2 pixels right and 1
	 * down.
	 */
	private void drawTitle(Graphics g, String text) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.setColor(0);
		g.drawString(text, 89, 16, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xF79100);
		g.drawString(text, 87, 15, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Medium bold text over a black copy offset by one pixel; selected text is orange, other text
	 * yellow.
	 */
	public void drawShadowedText(Graphics g, String str, int x, int y, int align,
		boolean select) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM));
		g.setColor(0);
		g.drawString(str, x + 1, y + 1, align);
		g.setColor(select ? 0xF79100 : 0xFFF800);
		g.drawString(str, x, y, align);
	}

	/**
	 * As drawShadowedText, with the font size given by the caller.
	 */
	private void drawSizedText(Graphics g, String str, int x, int y, int align, boolean select,
		int size) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size));
		g.setColor(0);
		g.drawString(str, x + 1, y + 1, align);
		g.setColor(select ? 0xF79100 : 0xFFF800);
		g.drawString(str, x, y, align);
	}

	/**
	 * Clips to one frame of height h and shifts the strip up so frame animFrame + 3 sits at the
	 * cursor. Example: a 240-pixel strip gives h = 20; animFrame 1 selects frame 4, drawn with the
	 * strip's top at cursorY - 80.
	 */
	private void paintCursor(Graphics g) {
		int h = walkSprite.getHeight() / 12;

		g.setClip(cursorX, cursorY, walkSprite.getWidth(), h);
		g.drawImage(walkSprite, cursorX, cursorY - h * (animFrame + 3), 0);
	}

	/**
	 * Draws the localized page label followed by cur/total, such as 3/8, centred near the bottom.
	 */
	private void paintCounter(Graphics g, int cur, int total) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0);
		g.drawString(Labels.pageLabel[main.language] + cur + "/" + total,
			getWidth() / 2 + 1, 208 - 19, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xF79100);
		g.drawString(Labels.pageLabel[main.language] + cur + "/" + total, getWidth()
				/ 2, 208 - 19, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Redraws the whole backdrop from buffer every time instead of the tile map, clearing bit 2
	 * since the backdrop is already covered; items sit 16 pixels apart from y = 64, matching the
	 * cursor step.
	 */
	private void paintMainMenu(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		dirtyFlags &= -3;
		g.drawImage(buffer, 0, 0, 0);
		drawTitle(g, Labels.mainMenuTitle[main.language]);

		drawShadowedText(g, Labels.playItem[main.language], 52, 64, 0, selection == 0);
		drawShadowedText(g, Labels.helpItem[main.language], 52, 80, 0, selection == 1);
		drawShadowedText(g, Labels.optionsItem[main.language], 52, 96, 0, selection == 2);
		drawShadowedText(g, Labels.exitItem[main.language], 52, 112, 0, selection == 3);

		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Three slot entries 40 pixels apart from y = 56, the same step handleSlotKey uses for the
	 * cursor; the tile map is redrawn only when bit 2 is set.
	 */
	private void paintSlots(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;

			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.slotsTitle[main.language]);

		drawSlotEntry(g, (byte) 0, 32, 56, 0, selection == 0);
		drawSlotEntry(g, (byte) 1, 32, 96, 0, selection == 1);
		drawSlotEntry(g, (byte) 2, 32, 136, 0, selection == 2);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Shows one of eight fixed credit pages chosen by subMenu, which is the selection, then the
	 * page counter and both soft-key labels.
	 */
	private void paintCredits(Graphics g, int subMenu) {
		int cx = getWidth() >> 1;
		g.setClip(0, 0, getWidth(), getHeight());
		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}
		drawTitle(g, Labels.creditsTitle[main.language]);

		if (subMenu == 0) {
			drawSizedText(g, "Northwind Digital", cx, 64, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.publisherFirstRole[main.language], cx, 88, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Alan Price", cx, 104, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);

			drawSizedText(g, Labels.publisherSecondRole[main.language], cx, 128, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.publisherThirdRole[main.language], cx, 144, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Ben Fowler", cx, 160, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
		} else if (subMenu == 1) {

			drawSizedText(g, "Northwind Digital", cx, 64, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.publisherFourthRole[main.language], cx, 88, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Carl Dunn", cx, 104, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);

			drawSizedText(g, Labels.publisherFifthRole[main.language], cx, 128, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.publisherSixthRole[main.language], cx, 144, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Dana Ellis", cx, 160, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
		} else if (subMenu == 2) {
			drawSizedText(g, "Northwind Digital", cx, 64, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.sharedCreditRole[main.language], cx, 82, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Erin Frost", cx, 104, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Hugo Gale", cx, 120, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Gina Hart", cx, 136, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Hana Irwin", cx, 152, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
		} else if (subMenu == 3) {
			drawSizedText(g, "Northwind Digital", cx, 64, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.sharedCreditRole[main.language], cx, 82, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Ivan Jules", cx, 104, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Jack Klein", cx, 120, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Kara Lowe", cx, 136, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Lena Marsh", cx, 152, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
		} else if (subMenu == 4) {
			drawSizedText(g, "Bluecrest Interactive", cx, 48, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.developerLeadRole[main.language], cx, 80, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Mark T Norris", cx, 96, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, Labels.developerSecondRole[main.language], cx, 128, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Nora Olsen", cx, 144, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Omar P. Quinn", cx, 160, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
		} else if (subMenu == 5) {
			drawSizedText(g, "Bluecrest Interactive", cx, 48, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.developerThirdRole[main.language], cx, 80, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Paul Reed", cx, 96, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Rita Shaw", cx, 112, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, Labels.developerLeadRole[main.language] + " " + Labels.developerRoleSuffix[main.language], cx, 144, Graphics.HCENTER | Graphics.TOP,
				false, Font.SIZE_SMALL);
			drawSizedText(g, "Sam Tate II", cx, 160, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
		} else if (subMenu == 6) {
			drawSizedText(g, "Bluecrest Interactive", cx, 48, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.developerRolePrefix[main.language] + " " + Labels.developerFourthRole[main.language], cx, 80,
				Graphics.HCENTER | Graphics.TOP, false, Font.SIZE_SMALL);
			drawSizedText(g, "Tina Udall", cx, 96, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Uma V. Vance", cx, 112, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Vic Walsh", cx, 128, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, "Wade Young", cx, 144, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
		} else if (subMenu == 7) {
			drawSizedText(g, "Bluecrest Interactive", cx, 48, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, Labels.developerFifthRole[main.language], cx, 80, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Yuri Zane", cx, 96, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
			drawSizedText(g, Labels.sharedCreditRole[main.language], cx, 128, Graphics.HCENTER | Graphics.TOP,
					false, Font.SIZE_SMALL);
			drawSizedText(g, "Zoe Abbott", cx, 144, Graphics.HCENTER | Graphics.TOP, false,
					Font.SIZE_SMALL);
		}

		g.setClip(0, 0, getWidth(), getHeight());
		// Pages are shown counted from 1, so page 0 reads 1/8.
		paintCounter(g, subMenu + 1, 8);
		paintFooter(g);
		paintNextLabel(g);
		paintExtras(g);
	}

	/**
	 * Scores are right-aligned 40 pixels from the right edge, one row every 22 pixels, beside
	 * left-aligned ranks 1 to 5.
	 */
	private void paintScores(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;

			drawTileMap(g, (byte)0, (byte)0);
		}
		drawTitle(g, Labels.scoresTitle[main.language]);

		drawShadowedText(g, String.valueOf(highScores[0]), getWidth() - 40, 68, Graphics.TOP | Graphics.RIGHT, true);
		drawShadowedText(g, String.valueOf(highScores[1]), getWidth() - 40, 90, Graphics.TOP | Graphics.RIGHT, true);
		drawShadowedText(g, String.valueOf(highScores[2]), getWidth() - 40, 112, Graphics.TOP | Graphics.RIGHT, true);
		drawShadowedText(g, String.valueOf(highScores[3]), getWidth() - 40, 134, Graphics.TOP | Graphics.RIGHT, true);
		drawShadowedText(g, String.valueOf(highScores[4]), getWidth() - 40, 156, Graphics.TOP | Graphics.RIGHT, true);
		drawShadowedText(g, "1.", 40, 68, Graphics.TOP | Graphics.LEFT, true);
		drawShadowedText(g, "2.", 40, 90, Graphics.TOP | Graphics.LEFT, true);
		drawShadowedText(g, "3.", 40, 112, Graphics.TOP | Graphics.LEFT, true);
		drawShadowedText(g, "4.", 40, 134, Graphics.TOP | Graphics.LEFT, true);
		drawShadowedText(g, "5.", 40, 156, Graphics.TOP | Graphics.LEFT, true);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		paintExtras(g);
	}

	/**
	 * Shows the game title, the version from main.version, a build date and a support address over
	 * the tile backdrop.
	 */
	private void paintAbout(Graphics g) {
		int cx = getWidth() >> 1;
		g.setClip(0, 0, getWidth(), getHeight());
		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}
		drawTitle(g, Labels.aboutTitle[main.language]);

		drawShadowedText(g, "Hyde And Go Tweet", cx, 50, Graphics.HCENTER | Graphics.TOP, true);
		drawShadowedText(g, Labels.versionLabel[main.language], cx, 84, Graphics.HCENTER | Graphics.TOP, true);

		drawShadowedText(g, main.version, cx, 100, Graphics.HCENTER | Graphics.TOP, true);

		drawShadowedText(g, Labels.dateLabel[main.language], cx, 128, Graphics.HCENTER | Graphics.TOP, true);

		drawShadowedText(g, "10-21-04", cx, 144, Graphics.HCENTER | Graphics.TOP, true);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0);
		g.drawString("www.gamehelp.example/support", cx + 1, 166, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xF79100);
		g.drawString("www.gamehelp.example/support", cx, 165, Graphics.HCENTER | Graphics.TOP);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);

		paintExtras(g);
	}

	/**
	 * The sound row shows the on or off label to match app.soundOn; rows 3 to 6 change text with
	 * main.jumpLanguageMissing in the same order handleOptionsKey uses, and the last row is a
	 * blank string when the language row is hidden.
	 */
	private void paintSettings(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}
		drawTitle(g, Labels.optionsTitle[main.language]);

		if (app.soundOn) {
			drawShadowedText(g, Labels.soundOnItem[main.language], 52, 64, 0, selection == 0);
		} else {
			drawShadowedText(g, Labels.soundOffItem[main.language], 52, 64, 0, selection == 0);
		}

		drawShadowedText(g, Labels.howToPlayItem[main.language], 52, 80, 0, selection == 1);
		drawShadowedText(g, Labels.scoresItem[main.language], 52, 96, 0, selection == 2);
		drawShadowedText(g, main.jumpLanguageMissing ? Labels.dataTitle[main.language]
				: Labels.languageTitle[main.language], 52, 112, 0, selection == 3);
		drawShadowedText(g, main.jumpLanguageMissing ? Labels.creditsTitle[main.language]
				: Labels.dataTitle[main.language], 52, 128, 0, selection == 4);
		drawShadowedText(g, main.jumpLanguageMissing ? Labels.aboutTitle[main.language]
				: Labels.creditsTitle[main.language], 52, 144, 0, selection == 5);
		drawShadowedText(g, main.jumpLanguageMissing ? " " : Labels.aboutTitle[main.language],
			52, 160, 0, selection == 6);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Two help pages; the backdrop uses layout page + 1, so layout 1 or 2. Page 0 spaces nine
	 * lines by the small font height with a short gap after the third and fifth lines; page 1
	 * shows a support address at mid height.
	 */
	public void paintHelp(Graphics g, int page) {
		int cx = getWidth() >> 1;
		g.setClip(0, 0, getWidth(), getHeight());
		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)(page + 1), (byte)0);
		}

		int itemSpacing;

		if (page == 0) {
			itemSpacing = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL).getHeight();
			int startY = 36;

			drawTitle(g, Labels.helpTitle[main.language]);

			// Each line is drawn orange first and then black one pixel to the right, so the black
			// copy ends up on top.
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM));
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineOne[main.language], 16, startY + -5, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineOne[main.language], 17, startY + -5, 0);

			g.setColor(0xF79100);
			g.drawString(Labels.helpLineTwo[main.language], 16, startY + itemSpacing * 1 + -5, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineTwo[main.language], 17, startY + itemSpacing * 1 + -5, 0);
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineThree[main.language], 16, startY + itemSpacing * 2 + -5, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineThree[main.language], 17, startY + itemSpacing * 2 + -5, 0);
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineFour[main.language], 16, startY + itemSpacing * 4 + -10, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineFour[main.language], 17, startY + itemSpacing * 4 + -10, 0);
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineFive[main.language], 16, startY + itemSpacing * 5 + -10, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineFive[main.language], 17, startY + itemSpacing * 5 + -10, 0);
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineSix[main.language], 16, startY + itemSpacing * 7 + -14, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineSix[main.language], 17, startY + itemSpacing * 7 + -14, 0);
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineSeven[main.language], 16, startY + itemSpacing * 8 + -14, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineSeven[main.language], 17, startY + itemSpacing * 8 + -14, 0);
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineEight[main.language], 16, startY + itemSpacing * 9 + -14, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineEight[main.language], 17, startY + itemSpacing * 9 + -14, 0);
			g.setColor(0xF79100);
			g.drawString(Labels.helpLineNine[main.language], 16, startY + itemSpacing	* 10 + -14, 0);
			g.setColor(0);
			g.drawString(Labels.helpLineNine[main.language], 17, startY + itemSpacing	* 10 + -14, 0);
		}

		if (page == 1) {
			drawTitle(g, Labels.helpTitle[main.language]);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(0);
			g.drawString("www.gamehelp.example/support", cx + 1, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0xF79100);

			g.drawString("www.gamehelp.example/support", cx, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
		}

		g.setClip(0, 0, getWidth(), getHeight());

		paintCounter(g, page + 1, 2);
		paintFooter(g);
		paintNextLabel(g);
		paintExtras(g);
	}

	/**
	 * Draws level rows 16 pixels apart from y = 64, numbered from 1 and stopping when
	 * unlockedCount runs out; the highlighted row moves 3 pixels left. A More row follows when at
	 * least page * 6 + 7 levels are unlocked. Example: with 8 unlocked, page 0 shows levels 1 to 6
	 * and More on row 6 at y = 160.
	 */
	private void paintLevelList(Graphics g, int page) {

		byte totalUnlocked = readProgress();
		int itemsPerPage = 6;
		int totalPages = totalUnlocked / itemsPerPage;

		int itemVerticalSpacing = 16;
		int textLeft = 52;
		int startY = 48;

		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)3);
		}

		drawTitle(g, Labels.levelListTitle[main.language]);

		// Pages past totalPages draw no rows.
		if (page <= totalPages) {
			int i;

			for (i = 0; i < itemsPerPage; i++) {
				if (unlockedCount < page * itemsPerPage + i + 1) {
					break;
				}

				drawSizedText(g, Labels.levelPrefix[main.language] + String.valueOf(page * itemsPerPage + i + 1),
					textLeft + (selection == i ? -3 : 0),
					startY + (i + 1) * itemVerticalSpacing, 0, selection == i,
					Font.SIZE_SMALL);
			}

			if (readProgress() >= page * itemsPerPage + 7) {
				drawSizedText(g, Labels.moreLabel[main.language], textLeft
					+ (selection == i ? -3 : 0), startY + (i + 1) * itemVerticalSpacing,
					0, selection == i, Font.SIZE_SMALL);
			}
		}

		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Shows one of three pages chosen by selection, with text starting at y = 64 in small-font
	 * line steps; the third page drops the first three characters of its caption. State 14 hides
	 * the Back label.
	 */
	private void paintHowToPlay(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		int cx = getWidth() >> 1;

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.howToPlayTitle[main.language]);

		int lineH = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL).getHeight();
		int startY = 64;

		if (selection == 0) {
			drawShadowedText(g, Labels.howToPlayCaptionFirst[main.language], cx, 36, Graphics.HCENTER | Graphics.TOP, true);

			drawSizedText(g, Labels.howToPlayHeaderLine[main.language], 35, startY, 0, false,
				Font.SIZE_SMALL);

			drawSizedText(g, Labels.howToPlayFooterLine[main.language], 35, startY + lineH * 1, 0, false,
				Font.SIZE_SMALL);
		} else if (selection == 1) {
			drawShadowedText(g, Labels.howToPlayCaptionSecond[main.language], cx, 36, Graphics.HCENTER | Graphics.TOP, true);

			drawSizedText(g, Labels.howToPlayHeaderLine[main.language], 35, startY, 0, false,
				Font.SIZE_SMALL);

			drawSizedText(g, Labels.howToPlayFooterLine[main.language], 35, startY + lineH * 1, 0, false,
				Font.SIZE_SMALL);

		} else if (selection == 2) {
			drawShadowedText(g, Labels.howToPlayCaptionThird[main.language].substring(3), cx, 36, Graphics.HCENTER | Graphics.TOP, true);

			drawSizedText(g, Labels.howToPlayHeaderLine[main.language], 35, startY, 0, false,
				Font.SIZE_SMALL);

			drawSizedText(g, Labels.howToPlayDetailFirst[main.language], 35, startY + lineH * 1, 0, false,
				Font.SIZE_SMALL);

			drawSizedText(g, Labels.howToPlayDetailSecond[main.language], 35, startY + lineH * 2, 0, false,
				Font.SIZE_SMALL);

			drawSizedText(g, Labels.howToPlayDetailThird[main.language], 35, startY + lineH * 3, 0, false,
				Font.SIZE_SMALL);

			drawSizedText(g, Labels.howToPlayDetailFourth[main.language], 35, startY + lineH * 4, 0, false,
				Font.SIZE_SMALL);

			drawSizedText(g, Labels.howToPlayFooterLine[main.language], 35, startY + lineH * 5, 0, false,
				Font.SIZE_SMALL);
		}

		g.setClip(0, 0, getWidth(), getHeight());

		if (state != 14)
			paintFooter(g);

		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Same layout as paintSlots under a different title.
	 */
	private void paintSlotManage(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;

			drawTileMap(g, (byte)0, (byte)0);

		}

		drawTitle(g, Labels.slotManageTitle[main.language]);

		drawSlotEntry(g, (byte) 0, 32, 56, 0, selection == 0);
		drawSlotEntry(g, (byte) 1, 32, 96, 0, selection == 1);
		drawSlotEntry(g, (byte) 2, 32, 136, 0, selection == 2);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Yes at y = 64 and No at y = 80, matching the 16-pixel cursor step.
	 */
	private void paintConfirm(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, "Are You Sure?");

		drawShadowedText(g, Labels.yesLabel[main.language], 44, 64, 0, selection == 0);
		drawShadowedText(g, Labels.noLabel[main.language], 44, 80, 0,
			selection == 1);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	private void paintClearScores(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.clearScoresTitle[main.language]);

		drawShadowedText(g, Labels.yesLabel[main.language], 44, 64, 0, selection == 0);
		drawShadowedText(g, Labels.noLabel[main.language], 44, 80, 0,
			selection == 1);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * The backdrop uses tile image 3 here and on the difficulty and level screens, and tile image
	 * 0 on the other screens.
	 */
	private void paintModeMenu(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;

			drawTileMap(g, (byte)0, (byte)3);
		}

		drawTitle(g, Labels.modeTitle[main.language]);

		drawShadowedText(g, Labels.modeFirstItem[main.language], 44, 64, 0, selection == 0);
		drawShadowedText(g, Labels.modeSecondItem[main.language], 44, 80, 0, selection == 1);
		drawShadowedText(g, Labels.modeThirdItem[main.language], 44, 96, 0, selection == 2);
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Six language rows 16 pixels apart; the Back label appears only in state 18, the only
	 * language state whose back key works.
	 */
	private void paintLanguages(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.languageTitle[main.language]);

		drawShadowedText(g, Labels.languageFirst[main.language], 52, 64, 0, selection == 0);
		drawShadowedText(g, Labels.languageSecond[main.language], 52, 80, 0,
			selection == 1);
		drawShadowedText(g, Labels.languageThird[main.language], 52, 96, 0, selection == 2);
		drawShadowedText(g, Labels.languageFourth[main.language], 52, 112, 0, selection == 3);
		drawShadowedText(g, Labels.languageFifth[main.language], 52, 128, 0, selection == 4);
		drawShadowedText(g, Labels.languageSixth[main.language], 52, 144, 0, selection == 5);

		if (18 == state)
			paintFooter(g);

		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	private void paintDifficulty(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)3);
		}

		drawTitle(g, Labels.difficultyTitle[main.language]);

		drawShadowedText(g, Labels.difficultyFirstItem[main.language], 52, 64, 0, selection == 0);
		drawShadowedText(g, Labels.difficultySecondItem[main.language], 52, 80, 0,
			selection == 1);
		drawShadowedText(g, Labels.difficultyThirdItem[main.language], 52, 96, 0, selection == 2);

		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	private void paintResetProgress(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.resetItem[main.language]);

		drawShadowedText(g, Labels.yesLabel[main.language], 52, 64, 0, selection == 0);
		drawShadowedText(g, Labels.noLabel[main.language], 52, 80, 0,
			selection == 1);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * Two rows, reset progress then clear scores, spaced by the medium font height.
	 */
	private void paintData(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.dataTitle[main.language]);

		int lineH = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM).getHeight();
		int startY = 64;

		drawShadowedText(g, Labels.resetItem[main.language], 45, startY, 0, selection == 0);
		drawShadowedText(g, Labels.clearScoresItem[main.language], 45, startY
			+ lineH * 1, 0, selection == 1);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	/**
	 * The question sits under the title in the current font; No is at x = 48 and Yes at x = 110,
	 * and the cursor moves 65 pixels between them.
	 */
	private void paintExit(Graphics g) {
		int menu = 80;
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.exitTitle[main.language]);
		g.setColor(0);
		g.drawString(Labels.exitQuestion[main.language], 89, 36, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xF79100);
		g.drawString(Labels.exitQuestion[main.language], 87, 35, Graphics.HCENTER | Graphics.TOP);

		drawShadowedText(g, Labels.noLabel[main.language], 48, menu, Graphics.TOP | Graphics.LEFT, selection == 0);
		drawShadowedText(g, Labels.yesLabel[main.language], 110, menu, Graphics.TOP | Graphics.LEFT, selection == 1);

		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		drawLabel(g, Labels.selectLabel[main.language]);
		paintExtras(g);
	}

	private void paintDone(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());

		if ((dirtyFlags & 2) > 0) {
			dirtyFlags &= -3;
			drawTileMap(g, (byte)0, (byte)0);
		}

		drawTitle(g, Labels.doneTitle[main.language]);
		g.setClip(0, 0, getWidth(), getHeight());
		paintFooter(g);
		paintExtras(g);
	}

	/**
	 * Starts the update loop each time the canvas is shown: the new thread runs run once, and run
	 * then keeps going through callSerially. Bit 1 and the immediate repaint make the screen draw
	 * at once.
	 */
	protected void showNotify() {
		t = new Thread(this);
		t.start();

		app.musicBusy = false;

		dirtyFlags |= 1;
		repaint();
		serviceRepaints();
	}

	/**
	 * Clearing t stops the loop at its next run call; before the intro is done, hiding also clears
	 * main.appActive.
	 */
	protected void hideNotify() {
		if (!introDone)
			main.appActive = false;
		t = null;
	}

	/**
	 * One loop step: if more than 33 ms have passed it ticks, otherwise it repaints if bit 1 is
	 * set, so a tick and a repaint never share a call. It then queues itself with callSerially
	 * until t is null.
	 */
	public void run() {
		if (t != null) {
			if ((System.currentTimeMillis() - previousTime) > 33) {
				previousTime = System.currentTimeMillis();
				updateTick();
			} else if ((dirtyFlags & 1) > 0) {
				// -2 is ~1, so only the repaint bit is cleared, and before painting, so flags set
				// during the paint ask for another.
				dirtyFlags &= -2;

				repaint();
				serviceRepaints();
			}

			display.callSerially(this);
		}
	}

	// draws a tileCols x tileRows map, indexed [x][y], from a strip of tiles stacked vertically
	static void drawTiles(Graphics g, byte[][] map, Image tiles) {
		// Starts 2 pixels right and 2 up; each cell clips to itself and shifts the strip up by
		// tile number times tileHeight, so tile 22 is drawn with the strip's top 418 pixels above
		// the cell.
		int render_y = -2;

		for (int y = 0; y < tileRows; y++) {
			int render_x = 2;

			for (int x = 0; x < tileCols; x++) {
				g.setClip(render_x, render_y, tileWidth, tileHeight);
				g.drawImage(tiles, render_x, render_y -
					(map[x][y] * tileHeight), 0);
				render_x += tileWidth;
			}

			render_y += tileHeight;
		}
	}

	/**
	 * tileSource chooses one of the four tileMap layouts and tileImg the entry of
	 * GameCanvas.tileImages that supplies the tiles; the 3-pixel frame is drawn afterwards over
	 * the tile edges.
	 */
	private void drawTileMap(Graphics g, byte tileSource, byte tileImg) {
		drawTiles(g, tileMap[tileSource], GameCanvas.tileImages[tileImg]);

		// black frame around the screen
		g.setColor(0);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, 3, getHeight());
		g.fillRect(getWidth() - 3, 0, 3, getHeight());
		g.fillRect(0, getHeight() - 3, getWidth(), 3);
		g.fillRect(0, 0, getWidth(), 3);
	}

	public void waitFrames() {
		for (int i = 0; i < 3; i++) {}
	}

	/**
	 * Fills highScores in place through the application.
	 */
	public void loadScores() {
		app.loadScores(highScores);
	}

	public void prepareIntro() {
	}

	/**
	 * Reads the unlocked count for main.difficulty; setState calls it when entering state 7.
	 */
	public void loadProgress() {
		unlockedCount = app.getUnlockedLevels(main.difficulty);
	}

	/**
	 * Medium yellow text over a black copy 2 pixels right and 1 down; highlight only switches bold
	 * on.
	 */
	private void drawEmphasisText(Graphics g, String text, int x, int y, int horizontalAnchor, boolean highlight) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, highlight ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.setColor(0);
		g.drawString(text, x + 2, y + 1, horizontalAnchor);
		g.setColor(0xFFF800);
		g.drawString(text, x, y, horizontalAnchor);
	}

	/**
	 * Treats time as milliseconds and formats whole hours and minutes as H:MM, dropping seconds.
	 * Example: 5,400,000 gives 90 minutes, shown as 1:30; 300,000 gives 0:05.
	 */
	public String formatTime(int time) {
		time = time / 60000;
		int hours = time / 60;
		int minutes = time % 60;
		return minutes < 10
			? String.valueOf(hours) + ":0" + String.valueOf(minutes)
			: String.valueOf(hours) + ":" + String.valueOf(minutes);
	}

	public void drawSlotEntry(Graphics g, byte index, int x, int y, int horizontalAnchor, boolean highlight) {
		if (slotUsed[index] == 0) {
			drawEmphasisText(g, new StringBuffer().append(String.valueOf(index + 1)).append(". (empty)").toString(), x, y,
				horizontalAnchor, false);
		} else {
			// The slot name comes from Labels.slotNames, indexed first by slotNameIndex and then
			// by language.
			drawShadowedText(g, new StringBuffer().append(String.valueOf(index + 1)).append(". ").append(Labels.slotNames[slotNameIndex[index]][main.language]).append("  (").append(formatTime(slotTime[index])).append(")").toString(),
				x, y, horizontalAnchor, highlight);

			if (slotUsed[index] == 1) {
				drawShadowedText(g,
					new StringBuffer().append("   ").append(Labels.modeFirstItem[main.language]).append(" - ").append(getDifficultyName(slotDifficulty[index])).toString(),
					x, y + 16, horizontalAnchor, highlight);
			} else if (slotUsed[index] == 2) {
				drawShadowedText(g,
					new StringBuffer().append("   ").append(Labels.modeSecondItem[main.language]).append(" - ").append(getDifficultyName(slotDifficulty[index])).toString(),
					x, y + 16, horizontalAnchor, highlight);
			} else if (slotUsed[index] == 3) {
				drawShadowedText(g,
					new StringBuffer().append("   ").append(Labels.modeThirdItem[main.language]).toString(),
					x, y + 16, horizontalAnchor, highlight);
			}
		}
	}

	/**
	 * Returns the localized name for difficulty 0 to 2 and null for any other value.
	 */
	private String getDifficultyName( byte difficulty)
	{
		switch (difficulty) {
			case 0 : return Labels.difficultyFirstItem[main.language];
			case 1 : return Labels.difficultySecondItem[main.language];
			case 2 : return Labels.difficultyThirdItem[main.language];
		}
		return null;
	}

	/**
	 * Decrements with wrap-around: stepDown(0, 0, 3) gives 3, stepDown(2, 0, 3) gives 1.
	 */
	private byte stepDown(byte value, byte minValue, byte wrapTo) {
		return (value > minValue) ? (byte) (value - 1) : wrapTo;
	}

	/**
	 * Increments with wrap-around: stepUp(3, 3, 0) gives 0; the animation uses stepUp(n, 2, 0) for
	 * the cycle 0, 1, 2.
	 */
	private byte stepUp(byte value, byte maxValue, byte wrapTo) {
		return (value < maxValue) ? (byte) (value + 1) : wrapTo;
	}

	/**
	 * Unlocked level count for main.difficulty, narrowed to a byte; unlike unlockedCount it is
	 * read fresh on every call.
	 */
	private byte readProgress() {
		return (byte) app.getUnlockedLevels(main.difficulty);
	}
}

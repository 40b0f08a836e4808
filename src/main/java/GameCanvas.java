/*
 * Plays one maze run. enterLevel copies a map into cells. Each key press moves Tweety one cell,
 * and whenever catTimer runs out Hyde steps along a breadth-first shortest path toward Tweety.
 * Seeds score 100, and the last seed unlocks and enters the next level. A catch costs a life and
 * sends both actors back to their starts. The last life, clearing the last level or the right soft
 * key ends the run, files the score into the saved top five and returns to the menu. run()
 * re-queues itself through callSerially while t is set, and bit 0 of dirtyFlags requests a redraw.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	/**
	 * paint picks set level & 3, so levels 1, 5 and 9 share a set. Loading stops at the first file
	 * that throws, which leaves that image and every later one unset.
	 */
	public static Image[] tileImages = new Image[4];
	public int levelCounter;	// levels cleared in this run

	private Display display;
	private main app;
	/**
	 * Bit 0 (value 1) asks for a redraw. It is set on every move, turn or respawn and cleared by
	 * run() just before it repaints.
	 */
	private byte dirtyFlags;
	private Thread t = null;
	private long previousTime;
	private Image tweetyImage;
	private Image hydeImage;

	byte level;
	/**
	 * 0 ends the run: keyPressed then ignores keys and updateTick leaves Hyde alone.
	 */
	int lives;
	int score;
	private int seedsLeft;
	/**
	 * Working copy of the map, indexed [x][y]. Taken seeds turn to floor, and the start markers
	 * stay and are walkable, since only 4 and up blocks movement.
	 */
	private byte[][] cells;
	private int birdStartX, birdStartY, catStartX, catStartY;
	int birdX, birdY, catX, catY;
	private int birdDir, birdStep, catDir, catStep;
	private int catTimer;

	// directions: up, right, down, left (the order of the frames in the walk sprites)
	private static final int[] DX = { 0, 1, 0, -1 };
	/**
	 * y grows downward as in paint, so up is -1. Every map is ringed by walls, and that ring is
	 * what keeps the neighbour lookups in moveBird and stepCat inside cells without bounds checks.
	 */
	private static final int[] DY = { -1, 0, 1, 0 };

	// one screen per level on the menus' grid, indexed [x][y] like IntroMenuCanvas.tileMap:
	// 0 floor, 1 seed, 2 Tweety's start, 3 Hyde's start, 4 and up walls
	private static final byte levels[][][] = {
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  0,  0,  0,  0,  0,  0,  0,  0,  1, 21 },
			{ 14,  0,  9,  0,  9,  0,  9,  0,  9,  1, 21 },
			{ 14,  0,  9,  0,  9,  0,  9,  0,  9,  1, 21 },
			{ 18,  3,  0,  0,  0,  0,  0,  0,  0,  2, 21 },
			{ 14,  0,  9,  0,  9,  0,  9,  0,  9,  1, 21 },
			{ 14,  0,  9,  0,  9,  0,  9,  0,  9,  0, 21 },
			{ 17,  0,  0,  0,  0,  0,  0,  0,  0,  0, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  0,  1,  0,  1,  9,  1,  0,  1, 21 },
			{ 14,  0,  9,  0,  9,  0,  9,  0,  9,  0, 21 },
			{ 14,  1,  0,  0,  0,  0,  0,  0,  9,  0, 21 },
			{ 18,  0,  9,  3,  9,  0,  9,  0,  0,  2, 21 },
			{ 14,  1,  0,  0,  0,  0,  0,  0,  9,  0, 21 },
			{ 14,  0,  9,  0,  9,  0,  9,  0,  9,  0, 21 },
			{ 17,  1,  0,  1,  0,  1,  9,  1,  0,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  1,  1,  0,  9,  1,  1,  1,  1, 21 },
			{ 14,  1,  9,  9,  0,  0,  0,  9,  0,  1, 21 },
			{ 14,  1,  0,  0,  0,  9,  0,  9,  0,  0, 21 },
			{ 18,  9,  3,  9,  9,  9,  0,  0,  0,  2, 21 },
			{ 14,  1,  0,  0,  0,  9,  0,  9,  0,  0, 21 },
			{ 14,  1,  9,  9,  0,  0,  0,  9,  0,  1, 21 },
			{ 17,  1,  1,  1,  0,  9,  1,  1,  1,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  0,  0,  1,  0,  1,  0,  1,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  0,  9,  0, 21 },
			{ 14,  0,  1,  0,  9,  0,  9,  0,  0,  0, 21 },
			{ 18,  0,  9,  3,  9,  0,  0,  1,  9,  2, 21 },
			{ 14,  0,  1,  0,  9,  0,  9,  0,  0,  0, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  0,  9,  0, 21 },
			{ 17,  1,  0,  0,  1,  0,  1,  0,  1,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  0,  1,  0,  1,  0,  1,  0,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  9,  9,  0, 21 },
			{ 14,  0,  9,  1,  0,  0,  0,  1,  9,  0, 21 },
			{ 18,  1,  0,  0,  9,  3,  9,  0,  0,  2, 21 },
			{ 14,  0,  9,  1,  0,  0,  0,  1,  9,  0, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  9,  9,  0, 21 },
			{ 17,  1,  0,  1,  0,  1,  0,  1,  0,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  3,  0,  0,  0,  0,  9,  1,  1,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  0,  9,  0, 21 },
			{ 14,  0,  9,  1,  1,  0,  0,  0,  1,  1, 21 },
			{ 18,  0,  9,  1,  9,  9,  9,  0,  9,  2, 21 },
			{ 14,  0,  9,  1,  1,  0,  0,  0,  1,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  0,  9,  0, 21 },
			{ 17,  0,  0,  0,  0,  0,  9,  1,  1,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  0,  0,  9,  1,  1,  0,  1,  0, 21 },
			{ 14,  1,  9,  0,  0,  0,  0,  9,  0,  0, 21 },
			{ 14,  1,  0,  0,  9,  9,  0,  0,  1,  0, 21 },
			{ 18,  1,  9,  0,  3,  0,  0,  9,  0,  2, 21 },
			{ 14,  1,  0,  0,  9,  9,  0,  0,  1,  0, 21 },
			{ 14,  1,  9,  0,  0,  0,  0,  9,  0,  0, 21 },
			{ 17,  1,  0,  0,  9,  1,  1,  0,  1,  0, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  0,  1,  0,  1,  0,  1,  0,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  9,  9,  0, 21 },
			{ 14,  1,  0,  0,  0,  0,  0,  0,  0,  1, 21 },
			{ 18,  9,  9,  0,  9,  3,  9,  0,  9,  2, 21 },
			{ 14,  1,  0,  0,  0,  0,  0,  0,  0,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  9,  9,  0, 21 },
			{ 17,  1,  0,  1,  0,  1,  0,  1,  0,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  0,  0,  0,  0,  1,  9,  1,  1, 21 },
			{ 14,  0,  9,  9,  9,  9,  0,  0,  0,  0, 21 },
			{ 14,  0,  9,  1,  0,  9,  0,  9,  1,  0, 21 },
			{ 18,  0,  1,  1,  3,  0,  0,  0,  0,  2, 21 },
			{ 14,  0,  9,  1,  0,  9,  0,  9,  1,  0, 21 },
			{ 14,  0,  9,  9,  9,  9,  0,  0,  0,  0, 21 },
			{ 17,  1,  0,  0,  0,  0,  1,  9,  1,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  1,  1,  0,  1,  0,  1,  0,  1, 21 },
			{ 14,  1,  9,  9,  9,  0,  9,  9,  9,  0, 21 },
			{ 14,  1,  0,  0,  9,  0,  9,  1,  0,  0, 21 },
			{ 18,  0,  9,  3,  9,  0,  0,  1,  9,  2, 21 },
			{ 14,  1,  0,  0,  9,  0,  9,  1,  0,  0, 21 },
			{ 14,  1,  9,  9,  9,  0,  9,  9,  9,  0, 21 },
			{ 17,  1,  1,  1,  0,  1,  0,  1,  0,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  1,  0,  1,  0,  1,  9,  1,  0,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  0,  9,  1, 21 },
			{ 14,  1,  9,  0,  0,  0,  0,  0,  1,  0, 21 },
			{ 18,  0,  9,  3,  9,  9,  9,  0,  9,  2, 21 },
			{ 14,  1,  9,  0,  0,  0,  0,  0,  1,  0, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  0,  9,  1, 21 },
			{ 17,  1,  0,  1,  0,  1,  9,  1,  0,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
		{
			{ 33, 22, 22, 22, 22, 22, 22, 22, 22, 22, 26 },
			{ 17,  0,  0,  0,  0,  0,  9,  1,  1,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  1,  9,  1, 21 },
			{ 14,  0,  9,  0,  0,  0,  0,  1,  9,  1, 21 },
			{ 18,  3,  9,  0,  9,  9,  9,  0,  9,  2, 21 },
			{ 14,  0,  9,  0,  0,  0,  0,  1,  9,  1, 21 },
			{ 14,  0,  9,  9,  9,  0,  9,  1,  9,  1, 21 },
			{ 17,  0,  0,  0,  0,  0,  9,  1,  1,  1, 21 },
			{ 34, 23, 23, 23, 23, 23, 23, 23, 23, 23, 27 },
		},
	};

	public GameCanvas(main app) {
		this.app = app;
		display = Display.getDisplay(app);
		cells = new byte[IntroMenuCanvas.tileCols][IntroMenuCanvas.tileRows];
		try {
			for (int i = 0; i < tileImages.length; i++)
				tileImages[i] = Image.createImage("/tiles_" + i + ".png");
			tweetyImage = Image.createImage("/Tweety_walk.png");
			hydeImage = Image.createImage("/Hyde_walk.png");
		} catch (IOException e) {}
	}

	/**
	 * Resets cells from levels[level] and puts both actors on their starts. Lives and score come
	 * in from the caller, which is how clearLevel carries them on. Copying cell by cell keeps the
	 * static maps intact, so seeds return each time a level is entered.
	 */
	public void enterLevel(int stage, int level, int lives, int score) {
		this.level = (byte) level;
		this.lives = lives;
		this.score = score;
		seedsLeft = 0;
		for (int x = 0; x < IntroMenuCanvas.tileCols; x++) {
			for (int y = 0; y < IntroMenuCanvas.tileRows; y++) {
				cells[x][y] = levels[level][x][y];
				if (cells[x][y] == 1) {
					seedsLeft++;
				} else if (cells[x][y] == 2) {
					birdStartX = x;
					birdStartY = y;
				} else if (cells[x][y] == 3) {
					catStartX = x;
					catStartY = y;
				}
			}
		}
		placeActors();
	}

	private void placeActors() {
		birdX = birdStartX;
		birdY = birdStartY;
		catX = catStartX;
		catY = catStartY;
		birdDir = 2;
		catDir = 2;
		catTimer = catDelay();
		dirtyFlags |= 1;
	}

	// ticks of the loop between two steps of Hyde: fewer for a higher difficulty
	private int catDelay() {
		// Difficulty 0, 1 and 2 give 16, 12 and 8 ticks. A tick needs more than 33 ms, so Hyde
		// steps at most every 544, 408 or 272 ms.
		return 16 - 4 * main.difficulty;
	}

	protected void keyPressed(int keyCode) {
		if (lives == 0)
			return;

		// -1 to -4 are up, down, left and right; 50, 54, 56 and 52 are the keypad characters 2, 6,
		// 8 and 4; -7 is the right soft key.
		switch (keyCode) {
			case -1:
			case 50:
				moveBird(0);
				break;
			case -4:
			case 54:
				moveBird(1);
				break;
			case -2:
			case 56:
				moveBird(2);
				break;
			case -3:
			case 52:
				moveBird(3);
				break;
			case -7:
				endRun();
				break;
			default:
				break;
		}
	}

	private void moveBird(int dir) {
		// A blocked move still turns Tweety and flags a redraw, so the new facing shows.
		birdDir = dir;
		dirtyFlags |= 1;
		if (cells[birdX + DX[dir]][birdY + DY[dir]] >= 4)
			return;

		birdX += DX[dir];
		birdY += DY[dir];
		birdStep++;
		// A catch is settled before the seed. It sends Tweety back to the start, so a seed on
		// Hyde's cell stays.
		if (checkCaught())
			return;

		// Example: on the first map, moving left from (4, 9) takes the seed at (3, 9) for 100. Its
		// four seeds make 400 by the time the last one clears the level.
		if (cells[birdX][birdY] == 1) {
			cells[birdX][birdY] = 0;
			score += 100;
			seedsLeft--;
			playEffect(0);
			if (seedsLeft == 0)
				clearLevel();
		}
	}

	// one step of Hyde along a shortest way to Tweety
	private void stepCat() {
		// Breadth-first search from Tweety: dist is 1 on Tweety's cell, grows by one per step
		// away, and is 0 while a cell is unreached. Cells are queued as x * rows + y, each only
		// once when its dist is set, so one slot per cell is enough.
		int rows = IntroMenuCanvas.tileRows;
		byte[][] dist = new byte[IntroMenuCanvas.tileCols][rows];
		int[] queue = new int[IntroMenuCanvas.tileCols * rows];
		int head = 0, tail = 0;

		dist[birdX][birdY] = 1;
		queue[tail++] = birdX * rows + birdY;
		while (head < tail) {
			int x = queue[head] / rows, y = queue[head++] % rows;
			for (int d = 0; d < 4; d++) {
				int nx = x + DX[d], ny = y + DY[d];
				if (cells[nx][ny] < 4 && dist[nx][ny] == 0) {
					dist[nx][ny] = (byte) (dist[x][y] + 1);
					queue[tail++] = nx * rows + ny;
				}
			}
		}

		for (int d = 0; d < 4; d++) {
			int nx = catX + DX[d], ny = catY + DY[d];
			// The first neighbour in up, right, down, left order that is nearer wins. Example:
			// from distance 5 Hyde moves to a 4, and when next to Tweety (2) he steps onto
			// Tweety's cell (1). If no path exists, his dist is 0, nothing beats it, and he stays.
			if (dist[nx][ny] > 0 && dist[nx][ny] < dist[catX][catY]) {
				catX = nx;
				catY = ny;
				catDir = d;
				catStep++;
				dirtyFlags |= 1;
				break;
			}
		}
		checkCaught();
	}

	/**
	 * Returns true after a catch has taken a life and either reset both actors or, on the last
	 * life, ended the run. Callers then stop handling the move.
	 */
	private boolean checkCaught() {
		if (birdX != catX || birdY != catY)
			return false;

		playEffect(1);
		if (--lives == 0)
			endRun();
		else
			placeActors();
		return true;
	}

	private void clearLevel() {
		levelCounter++;
		playEffect(2);
		// The unlocked count per difficulty is the number of playable levels. Clearing index level
		// offers level + 2, and the check keeps the count from going down. Example: clearing index
		// 0 sets 2 unless more are already open. The last map has no successor, so clearing it
		// ends the run and leaves the count as it was.
		if (level + 1 < levels.length) {
			if (app.getUnlockedLevels(main.difficulty) < level + 2)
				app.setUnlockedLevels(main.difficulty, level + 2);
			enterLevel(0, level + 1, lives, score);
		} else {
			endRun();
		}
	}

	// the score enters the five high scores when it beats the lowest
	private void endRun() {
		int[] scores = new int[5];
		app.loadScores(scores);
		// The table is highest first. place climbs from 5 while the score beats the entry above
		// it, so a tie with the lowest entry saves nothing. Example: 200 into {900, 500, 100, 50,
		// 10} stops at 2, the rest shift down, and the table becomes {900, 500, 200, 100, 50}.
		int place = scores.length;
		while (place > 0 && score > scores[place - 1])
			place--;
		if (place < scores.length) {
			for (int i = scores.length - 1; i > place; i--)
				scores[i] = scores[i - 1];
			scores[place] = score;
			app.saveScores(scores);
		}
		lives = 0;
		app.resumeMenu();
	}

	private void playEffect(int sfx) {
		if (app.hasWavSupport)
			app.playEffect(sfx, false);
	}

	private void updateTick() {
		if (lives > 0 && --catTimer == 0) {
			catTimer = catDelay();
			stepCat();
		}
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		IntroMenuCanvas.drawTiles(g, cells, tileImages[level & 3]);

		// Sprites stand 2 px in from the cell's left edge with their feet 2 px above its bottom.
		// The frame is dir * 3 + step % 3, so facing left (3) after 7 steps gives frame 10.
		drawFrame(g, tweetyImage, 2 + birdX * IntroMenuCanvas.tileWidth,
			-2 + (birdY + 1) * IntroMenuCanvas.tileHeight, birdDir * 3 + birdStep % 3);
		drawFrame(g, hydeImage, 2 + catX * IntroMenuCanvas.tileWidth,
			-2 + (catY + 1) * IntroMenuCanvas.tileHeight, catDir * 3 + catStep % 3);
		// a life counter: Tweety facing down
		drawFrame(g, tweetyImage, 132, 17, 7);

		// drawFrame leaves the clip on the last sprite box, so the clip is opened to the whole
		// screen again before the text.
		g.setClip(0, 0, getWidth(), getHeight());
		app.menu.drawShadowedText(g, String.valueOf(score), 8, 1, Graphics.TOP | Graphics.LEFT, true);
		app.menu.drawShadowedText(g, "x" + lives, 168, 1, Graphics.TOP | Graphics.RIGHT, true);
		app.menu.drawLabel(g, Labels.levelPrefix[main.language] + (level + 1));
		app.menu.paintFooter(g);
	}

	// draws frame n of a walk sprite (12 frames stacked vertically) standing on y
	private void drawFrame(Graphics g, Image sprite, int x, int y, int n) {
		int h = sprite.getHeight() / 12;

		// Clips to one frame-high box ending at y, then shifts the sheet up by n frames so frame n
		// fills that box. Example: h 20, n 2, y 100 clips rows 80 to 100 and puts the sheet's top
		// at 40.
		g.setClip(x, y - h, sprite.getWidth(), h);
		g.drawImage(sprite, x, y - h - h * n, 0);
	}

	protected void showNotify() {
		t = new Thread(this);
		t.start();
		dirtyFlags |= 1;
	}

	public void hideNotify() {
		t = null;
	}

	public void run() {
		if (t != null) {
			// Each pass does one job: a tick when more than 33 ms have passed since the last one,
			// otherwise a repaint if bit 0 is set. Redraws therefore fill the gaps between ticks.
			if ((System.currentTimeMillis() - previousTime) > 33) {
				previousTime = System.currentTimeMillis();
				updateTick();
			} else if ((dirtyFlags & 1) > 0) {
				dirtyFlags &= -2;

				repaint();
				serviceRepaints();
			}

			display.callSerially(this);
		}
	}
}

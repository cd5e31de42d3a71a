/*
 * Runs a level-based area-claiming game on a phone canvas. A background thread moves the player
 * and enemies once per tick, and paint redraws only what the flags mark as changed. The two sides
 * hand off through drawLock and frameReady, so the state moves one step per painted frame. The
 * paused flag and waitLock park the thread while the canvas is hidden. Two byte grids model the
 * board: fieldStatus holds a code for each cell and floodStatus holds flood marks. When a trail
 * closes, cells that no enemy can reach are claimed and counted against the level's target
 * percentage. Save and load write and read the whole state in one fixed order.
 */
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.PhoneSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * GameCanvas draws the playfield, the HUD, the player,
 * the enemies and the screens you see when loading a level,
 * winning a level or losing your last life.
 * <p>
 * It also runs the small loop inside its own thread: repaint, sleep, repeat.
 * The class is also responsible for converting phone keypresses into actual
 * moves, snapshots (save/restore), and the endgame fill logic.
 */
public class GameCanvas extends GameScreen implements Runnable, Lifecycle,
		Saveable {

	/** Screen dimensions */
	public static int screenHeight = 235;
	/**
	 * Both screen sizes size the level image and the generated fallback image, and set how many
	 * cells fit on the board once cellSize is known.
	 */
	public static int screenWidth = 233;
	/**
	 * Game state: 0 logo, 4 playing, 5 level over, 6 paused,
	 * 7 get ready, 8 start level.
	 */
	public static int gameState = 0;
	/**
	 * Passed to every enemy's setFrozen by toggleEnemies and then flipped, so successive hot-key
	 * uses alternate the argument. startLevel sets it back to true.
	 */
	private boolean enemiesPaused = true;
	/** Spatial info */
	private int cellCountX;
	private int cellCountY;
	/**
	 * Fixed in the constructor from the canvas size, as the largest cell index that fits at
	 * 5-pixel spacing. They size both grids and cap cellCountX and cellCountY, so a later cellSize
	 * can never index past the arrays.
	 */
	private final int maxCellX, maxCellY;
	/**
	 * Pixel size of one cell until applySettings replaces it with 5 or 8. Every cell (i, j) is
	 * drawn at 3 + i * cellSize, 32 + j * cellSize, so cell (2, 3) at size 5 lands at (13, 47).
	 */
	private int cellSize = 4;
	/** Redraw bits: 1 score, 2 filled cells, 4 everything, 32 nothing */
	public int redrawFlags = 32;
	/** Temporary counters: */
	private int tickCounter;
	private int blinkCounter;
	/**
	 * Milliseconds that run sleeps between ticks. applySettings derives it from the saved mode.
	 */
	private int threadDelay = 200;
	/** Level */
	private int levelIndex;
	/**
	 * Indexed [x][y] up to maxCellX and maxCellY. Only indices 0 to cellCountX and 0 to cellCountY
	 * are used for the current level, and the outer ring of that range is border.
	 */
	private final byte[][] fieldStatus;
	/**
	 * Scratch marks for the enclosure check, rebuilt on each check by resetFloodMarks and
	 * floodFillFromEnemy and then copied into fieldStatus by countFieldCells.
	 */
	private final byte[][] floodStatus;
	private Image levelImage;
	/** 1*1 cell piece used for drawing */
	private Image pieceImage;
	/** Actors */
	private PlayerMover player;
	private int filledCount;
	private int lives = 3;
	private Ghost[] enemies;
	/** Game loop control */
	private Thread gameThread;
	private boolean running = true;
	private boolean paused = true;
	/**
	 * Held by run while it updates the game state and by paint while it draws, so a frame never
	 * shows a half-applied tick.
	 */
	private final Object drawLock = new Object();
	/**
	 * Monitor that run waits on while paused. wakeGameThread notifies it.
	 */
	private final Object waitLock = new Object();
	private int levelTicks;
	/** True while an updated frame waits to be painted */
	private boolean frameReady;
	/**
	 * To be restored from snapshot.
	 */
	private static String levelName;
	private ImageHolder lifeSprite;
	/**
	 * One percentage per level, indexed by level minus one. The level is won when the claimed
	 * share goes above this value.
	 */
	private final int[] levelTargets;
	/**
	 * One enemy count per level, indexed by level minus one, with getEnemyCount falling back to
	 * the level number itself.
	 */
	private final int[] enemyCounts;
	/**
	 * Receives each keypad character during play and runs the handler for a completed sequence.
	 */
	private final InputSequenceParser hotKeyParser;

	/**
	 * Set to request a full board repaint. The next playing-state paint consumes it, sets
	 * redrawFlags to 4 and redraws the background and all claimed cells.
	 */
	public static boolean fullRedraw = false;

	/**
	 * Set by the game thread when the player's move closes a trail. It makes the next paint run
	 * checkLevelWin, and checkLevelWin clears it.
	 */
	public static boolean trailClosed = false;

	/**
	 * Set after a lost life so the next paint only erases and redraws the enemies instead of the
	 * player frame.
	 */
	public static boolean boardChanged = false;

	/**
	 * The game thread starts here, but paused starts true, so run blocks on waitLock until onShow
	 * calls wakeGameThread.
	 */
	public GameCanvas(int[] enemyCounts, int[] levelTargets) {

		Hashtable hotKeys = new Hashtable();
		// The handler checks the parser's key again before toggling, so it reacts only to this
		// sequence even if the parser hands it another one.
		hotKeys.put("591",
				new Handler() {
					public void handle(InputSequenceParser parser) {
						if (parser.getKey().equals("591")) {
							toggleEnemies();
						}
					}
				});

		// The parser gets the characters for key codes 10, 11 and 10 in that order, as produced by
		// keyToChar.
		hotKeyParser = new InputSequenceParser(keyToChar(10), keyToChar(11),
				keyToChar(10), hotKeys);

		this.levelTargets = levelTargets;
		this.enemyCounts = enemyCounts;

		printSettings();
		// A 240-pixel-wide canvas gives (240 - 3) / 5 - 1 = 46. The 3 and 32 subtracted here are
		// the board's left and top offsets used for every cell.
		maxCellX = (getWidth() - 3) / 5 - 1;
		maxCellY = (getHeight() - 32) / 5 - 1;
		System.out.println("Max(x,y):" + maxCellX + "," + maxCellY);
		// Both grids are sized once and kept for the canvas's lifetime. load refills them row by
		// row.
		fieldStatus = new byte[maxCellX + 1][maxCellY + 1];
		floodStatus = new byte[maxCellX + 1][maxCellY + 1];

		lifeSprite = ImageHolder.load("/life.gif");
		// Starting the thread last lets it see every final field already assigned.
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Prints the enemy counts and level targets.
	 */
	private void printSettings() {
		// Arrays {1,2} and {60,70} print as "Level settings: 1,2:60,70". A null array prints as
		// nothing, which leaves only the colon.
		StringBuffer str = new StringBuffer();
		str.append("Level settings: ");
		for (int i = 0; enemyCounts != null && i < enemyCounts.length; i++) {
			if (i != 0) {
				str.append(',');
			}
			str.append(enemyCounts[i]);
		}
		str.append(':');
		for (int i = 0; levelTargets != null && i < levelTargets.length; i++) {
			if (i != 0) {
				str.append(',');
			}
			str.append(levelTargets[i]);
		}

		System.out.println(str);
	}

	/**
	 * Name of the background image of the current level.
	 */
	public String getLevelImageName() {
		return levelImagePath(levelIndex);
	}

	public static String levelImagePath(int levelIndex) {
		return "resource:///_OpeItOut_" + "level" + levelIndex + ".jpg";
	}

	/**
	 * Does nothing while an image is held. Otherwise it tries levelName, then this level's default
	 * path if that differs, then a generated image, so the board always has a picture unless
	 * generation also fails.
	 */
	private void loadLevelImage() {
		if (levelImage == null) {
			levelImage = ImageLoader.loadImage(levelName,
					screenWidth, screenHeight);
			if (levelImage == null) {
				String newName = getLevelImageName();
				// The default path is tried only when a name was given and it failed. A null
				// levelName falls straight through to the generated image.
				if (levelName != null && !newName.equals(levelName)) {
					levelImage = ImageLoader.loadImage(newName,
						screenWidth, screenHeight);
				}
				if (levelImage == null) {
					levelImage = createLevelImage(levelIndex);
				}
			}
		}
	}

	/**
	 * Builds a generated fallback image for the given level.
	 */
	public static Image createLevelImage(int level) {
		Image image = null;
		Drawable drawable = null;
		try {
			OffscreenBuffer buf = new OffscreenBuffer(screenWidth,
					screenHeight);

			// Levels 1 to 3 and every other level get a ColorWheel with different first arguments,
			// and level 4 gets a ShapePattern.
			switch (level) {
				case 1 :
					drawable = new ColorWheel(5, level);
					break;
				case 2 :
					drawable = new ColorWheel(20, level);
					break;
				case 3 :
					drawable = new ColorWheel(15, level);
					break;
				case 4 :
					drawable = new ShapePattern();
					break;
				default :
					drawable = new ColorWheel(10, level);
			}

			buf.setPainter(drawable);
			image = buf.getBuffer();
		} catch (Throwable t) {
			System.out.println(new StringBuffer().append("Error in OpenPictureCanvas.getFractalImage ").append(t).toString());
		}
		// Null when the buffer or painter threw, so callers must accept a missing image.
		return image;
	}

	/**
	 * Releases memory only in low-memory mode. onShow reloads both the level image and the life
	 * sprite, in that order.
	 */
	private void releaseLevelImage() {

		// Without low memory the image stays loaded across hide and show, so no reload is needed.
		if (!OpenPicture.lowMemory) {
			return;
		}
		levelImage = null;
		lifeSprite.unload();
		System.gc();
	}

	/**
	 * Initialize playing field piece array.
	 */
	private boolean initFieldStatus() {
		try {
			// Takes the smaller of the cells that fit the screen and the array limit. At cellSize
			// 5 the width gives 233 / 5 - 1 = 45, and at 8 it gives 28.
			cellCountX = screenWidth / cellSize - 1 < maxCellX
					? screenWidth / cellSize - 1
					: maxCellX;

			cellCountY = screenHeight / cellSize - 1 < maxCellY
					? screenHeight / cellSize - 1
					: maxCellY;

			System.out.println(new StringBuffer().append("Max(x,y): ").append(maxCellX).append(",").append(maxCellY).append(" Num(x, y): ").append(cellCountX).append(",").append(cellCountY).toString());

			// Writes border code 1 around the ring at index 0 and the last index, and 0 inside.
			// This wipes trails and earlier claims from any previous level.
			for (int i = 0; i <= cellCountX; i++) {
				for (int j = 0; j <= cellCountY; j++) {
					fieldStatus[i][j] = (i == 0
							|| i == cellCountX
							|| j == 0
							|| j == cellCountY) ? (byte) 1 : (byte) 0;
				}
			}

			return true;

		} catch (Exception t) {
			System.out.println(new StringBuffer().append("Can not init fieldStatus ").append(t).toString());
		}
		return false;
	}

	/**
	 * Clip a rectangle from level image
	 */
	private void makeImagePiece(int x, int y, int width, int height) {
		try {
			// The offset below multiplies by the piece's own width and height, so x and y are cell
			// indices only along a side of length cellSize. The border strips therefore pass 0 for
			// the other coordinate.
			Image piece = Image.createImage(width, height);
			Graphics graphics = piece.getGraphics();
			graphics.clipRect(0, 0, width, height);
			if (levelImage != null) {
				// Shifting the level image by the cell's pixel origin makes the piece show exactly
				// the picture under that cell, matching the level image drawn at (3, 32).
				graphics.drawImage(levelImage, -(x * width), -(y * height));
			}
			pieceImage = piece;
		} catch (Exception t) {
			System.out.println(new StringBuffer().append("WH:").append(width).append(",").append(height).toString());
			System.out.println(new StringBuffer().append("Can not create imagePiece:").append(t).toString());
		}
	}

	/**
	 * Loses a life.
	 */
	public final void loseLife() {
		// Reads the saved options on each call, so changes made in the options screen take effect
		// at once.
		System.out.println(new StringBuffer().append("Options.sound = ").append(Options.getSaved().getSoundEnabled()).toString());
		if (Options.getSaved().getSoundEnabled()) {
			Sounds.playLifeLost();
		}

		if (Options.getSaved().getVibration()) {
			// Runs on its own thread so the 500 ms sleep between setting attribute 1 to 1 and back
			// to 0 never stalls the game loop.
			new Thread(new Runnable() {

				public void run() {
					try {
						PhoneSystem.setAttribute(1, 1);
						Thread.sleep(500);
						PhoneSystem.setAttribute(1, 0);
					} catch (InterruptedException ignore) {
						ignore.printStackTrace();
					}
				}
			}).start();
		}

		// Flag 2 makes the next paint clear the trail. With lives left the player is moved by
		// snapToEdge, and at zero drawFilledCells switches to the end screen.
		--lives;
		redrawFlags = 2;
		if (lives != 0) {
			player.snapToEdge();
		}
		System.out.println("Ending in lost Life");
	}

	/**
	 * Called when the canvas is shown.
	 */
	public void onShow() {

		// Reloads what releaseLevelImage may have dropped before any drawing happens.
		try {
			loadLevelImage();
			lifeSprite.getImage();
			// A game shown mid-play resumes in state 6, so the next paint redraws the whole board
			// and returns to state 4.
			if (gameState == 4) {
				gameState = 6;
				redrawFlags = 4;
			}

			// A won level replays the end sound on return, and any other state plays music.
			if (Options.getSaved().getSoundEnabled()) {
				if (isLevelWon()) {
					Sounds.playSoundEffect();
				} else {
					Sounds.playMusic();
				}
			}
		} catch (Throwable t) {
			System.out.println(new StringBuffer().append("Error in showNotify ").append(t).toString());
			t.printStackTrace();
		}

		// Runs even when setup threw, so the loop always resumes on show.
		wakeGameThread();
	}

	/**
	 * Called when the canvas is hidden.
	 */
	public void onHide() {
		// The loop stops at its next pass, when it checks paused. A tick already in progress
		// finishes.
		try {
			suspendLoop();
			// releaseLevelImage frees memory only in low-memory mode.
			releaseLevelImage();
			if (Options.getSaved().getSoundEnabled()) {
				Sounds.stopAll();
			}
		} catch (Throwable t) {
			System.out.println(new StringBuffer().append("Error in hideNotify() ").append(t).toString());
			t.printStackTrace();
		}
	}

	/**
	 * Clearing paused before notifying ensures the woken thread does not wait again at once.
	 */
	public void wakeGameThread() {
		paused = false;
		synchronized (waitLock) {
			waitLock.notify();
		}
	}

	/**
	 * Pause
	 */
	public void suspendLoop() {
		// Takes effect only when run next checks the flag at the top of its loop.
		paused = true;
	}

	/**
	 * Stop thread.
	 */
	public void stopGame() {
		// The loop exits after its current pass. A thread already waiting on waitLock stays there
		// until wakeGameThread is called.
		running = false;
		gameThread = null;
	}

	/**
	 * This is the standard run method that will let game run continuously.
	 * The loop is arranged so that the state is updated only
	 * once per painted frame, then sleeps for threadDelay ms.
	 */
	public void run() {
		// Each pass waits if paused, then under drawLock advances the state only if the last frame
		// was painted, requests a repaint, marks a frame ready and sleeps.
		try {
			while (running) {

				// wait until we've been signalled to resume
				synchronized (waitLock) {
					// A single check, not a loop, so any notify resumes the thread even if paused
					// was set again in between.
					if (paused) {
						waitLock.wait();
					}
				}

				// a block to control access for updating and drawing
				synchronized (drawLock) {
					// While paint has not consumed the previous frame, this pass skips the update
					// and only repeats the repaint request.
					if (!frameReady) {
						switch (gameState) {
							case 0 :
								// tickCounter is 11 on the twelfth pass, so the logo stays 12
								// ticks, about 2.4 s at the default 200 ms, before state 8 starts
								// the level.
								if (tickCounter++ > 10) {
									gameState = 8;
									tickCounter = 0;
								}
							break;
							case 4 :
								try {
									int collisionCode = 0;

									// The move comes first so collisions and trail marking use the
									// new position, and saveVelocity runs after the collision
									// check.
									player.advance();
									collisionCode = player.checkCollision(fieldStatus);

									player.saveVelocity();

									// Untouched gets painted
									if (fieldStatus[player.getPosX()][player.getPosY()] == 0) {
										// Only free cells become trail (4). Border and claimed
										// cells keep their codes, so walking along them leaves no
										// trail.
										fieldStatus[player.getPosX()][player.getPosY()] = 4;
									}

									for (int i = 0; enemies != null && i < enemies.length; i++) {
										enemies[i].move(fieldStatus);
									}

									// Code 1 from the player's own check and a hit reported by
									// checkEnemyThreat both cost a life. Code 2 instead marks a
									// closed trail.
									if (checkEnemyThreat() == 1 || collisionCode == 1) {
										loseLife();
										boardChanged = true;
										// Clears the trail at once on this thread, so enemies are
										// not hit by an old trail on the next tick.
										drawFilledCells(getGraphics());
									} else if (collisionCode == 2) {
										// Flag 1 and trailClosed both make the next paint run
										// checkLevelWin.
										redrawFlags = 1;
										trailClosed = true;
									}

								} catch (Throwable t) {
									System.out.println(new StringBuffer().append(fieldStatus.length).append(" ").append(player.getPosX()).append(",").append(player.getPosY()).toString());
									System.out.println(new StringBuffer().append("Error HERE:").append(t).toString());
								}
								break;
							case 7 :
								if (tickCounter++ > 10) {
									gameState = 6;
									tickCounter = 0;
								}
								break;
							case 8 :

								startLevel();

								break;
						}
					}

					// Repaint only queues a paint. Setting frameReady afterwards is safe because
					// paint needs drawLock, which this block still holds.
					repaint();
					// let the screen know that the main thread is done with the drawing
					frameReady = true;
				}

				// Sleeps outside drawLock so paint can run in the pause.
				sleepThread(threadDelay);
			}
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("!!!!!!!!!!!!error in run ").append(e).toString());
			e.printStackTrace();
		}
	}

	/**
	 * The update method handles the drawing of the game
	 * based on the condition variable redrawFlags.
	 */
	public void paint(Graphics g) {
		// Draws nothing unless run has marked a frame ready, then clears the mark, so each tick's
		// state is drawn once.
		g.lock();
		try {
			synchronized (drawLock) {
				// States 0 and 8 have no case here, so their frames are consumed without drawing.
				if (frameReady) {

					switch (gameState) {

						case 4 :

							// Sets redrawFlags to 4 before drawLevelBackground so every trail and
							// claimed cell is redrawn from the image.
							if (fullRedraw) {
								fullRedraw = false;
								OpenPicture.gameCanvas.redrawFlags = 4;
								drawLevelBackground(g);
							}

							// After a lost life only the enemies are repainted. The old enemy cell
							// is kept if the player stands on it.
							if (boardChanged) {
								boardChanged = false;
								g.setColor(colorBackground);
								for (int i = 0; enemies != null && i < enemies.length; i++) {
									// The erase is skipped where the player stands on an enemy's
									// old cell, so the player's cell is not painted over.
									if (player.getPosX() != enemies[i].getPrevX()
											|| player.getPosY() != enemies[i].getPrevY()) {
										g.fillRect(3 + enemies[i].getPrevX() * cellSize, 32 + enemies[i].getPrevY() * cellSize,
												cellSize, cellSize);
									}
								}
								for (int i = 0; enemies != null && i < enemies.length; i++) {
									enemies[i].draw(g, 3 + enemies[i].getX() * cellSize, 32 + enemies[i].getY() * cellSize);
								}
							} else {
								// A trail closed on the game thread forces a score and enclosure
								// check during this paint.
								if (trailClosed) {
									redrawFlags = 1;
								}
								// The player frame is drawn before the win check, so the fill
								// drawn by checkLevelWin covers the player's final cell too.
								drawPlayerFrame(g);
								if ((redrawFlags & 1) == 1) {
									trailClosed = false;
									checkLevelWin(g);
								}
								if ((redrawFlags & 2) == 2) {
									drawFilledCells(g);
								}
							}

							// Every flag is used up by this point, so the next paint starts with
							// no request.
							redrawFlags = 32;

						break;
						case 5 :
							drawGameOver(g);
						break;
						case 6 :
							drawLevelBackground(g);
						break;
						case 7 :
							drawReadyScreen(g);
						break;
					}
				}
				// signals no frame is ready to be drawn
				frameReady = false;
			}
		} catch (Exception e) {
			System.out.println("error in paint");
			e.printStackTrace();
		}

		g.unlock(true);
	}

	/**
	 * drawLock is re-entrant and is already held when paint calls this, so the nested lock does
	 * not block.
	 */
	private void drawPlayerFrame(Graphics gr) {

		try {
			synchronized (drawLock) {
				// paint over old player place
				gr.setColor(Graphics.getColorOfRGB(255, 0, 0));

				// Paints the image piece over the player's previous cell, which shows the picture
				// along the trail.
				makeImagePiece(player.getPrevX(), player.getPrevY(), cellSize, cellSize);

				gr.drawImage(pieceImage, 3 + player.getPrevX() * cellSize, 32 + player.getPrevY() * cellSize);

				// draw the new player place
				gr.fillRect(3 + player.getPosX() * cellSize, 32 + player.getPosY() * cellSize,
						cellSize, cellSize);

				// paint over old enemy places
				gr.setColor(colorBackground);
				for (int i = 0; enemies != null && i < enemies.length; i++) {
					// The same erase guard as in paint keeps the player's new cell from being
					// covered.
					if (player.getPosX() != enemies[i].getPrevX()
							|| player.getPosY() != enemies[i].getPrevY()) {
						gr.fillRect(3
								+ enemies[i].getPrevX() * cellSize, 32 + enemies[i].getPrevY() * cellSize,
								cellSize, cellSize);
					}
				}

				// draw the new enemy places
				for (int i = 0; enemies != null && i < enemies.length; i++) {
					enemies[i].draw(gr, 3 + enemies[i].getX() * cellSize, 32 + enemies[i].getY() * cellSize);
				}
			}
		} // try finished
		catch (Exception t) {
			System.out.println(new StringBuffer().append("error in repaintScreen() ").append(t).toString());
			t.printStackTrace();
		}
	}

	/**
	 * Despite the name, this turns every trail cell (4) back to free (0) and paints it with the
	 * background, leaving the picture only where claimed cells stay.
	 */
	private void drawFilledCells(Graphics gr) {
		gr.setColor(colorBackground);
		System.out.println();

		for (int i = 1; i <= cellCountX - 1; i++) {
			for (int j = 1; j <= cellCountY - 1; j++) {
				// Only inner cells are visited, so the border ring keeps code 1.
				if (fieldStatus[i][j] == 4) {
					fieldStatus[i][j] = 0;
					int k = 0;
					// k stops at the first enemy on this cell, so k reaches the array length only
					// when no enemy is there.
					for (k = 0; enemies != null && k < enemies.length; k++) {
						if (i == enemies[k].getX()
								&& j == enemies[k].getY()) {
							break;
						}
					}
					// Paint over untouched
					if (k == enemies.length) {
						// A cell under an enemy is reset but not painted, so the enemy sprite
						// stays visible.
						gr.fillRect(3 + i * cellSize, 32 + j * cellSize, cellSize, cellSize);
					}
				}
			}
		}

		// Checked here because this runs after every lost life. State 5 with no lives left shows
		// the lost screen.
		if (lives == 0) {
			gameState = 5;
		}

		drawHud(gr);
	}

	/**
	 * Marks every inner cell as claimable (3). floodFillFromEnemy then clears the mark on cells an
	 * enemy can reach, so only cells cut off from every enemy keep it.
	 */
	private void resetFloodMarks() {

		for (int i = 1; i < cellCountX; i++) {
			for (int j = 1; j < cellCountY; j++) {
				// The border ring's marks are never reset, but the fill never reads them as
				// claimable because border cells are never free.
				floodStatus[i][j] = 3;
			}
		}
	}

	/**
	 * Counting runs before drawing because countFieldCells is what writes the 3 codes that
	 * drawMarkedCells then paints.
	 */
	private int updateFieldCount(Graphics g) {

		int cellsFilled = countFieldCells();
		drawMarkedCells(g);
		return cellsFilled;
	}

	/**
	 * Reveals each cell claimed this round by drawing its image piece. Cells claimed in earlier
	 * rounds are already 5 and are skipped.
	 */
	private void drawMarkedCells(Graphics gr) {

		for (int i = 1; i < cellCountX; i++) {
			for (int j = 1; j < cellCountY; j++) {
				if (fieldStatus[i][j] == 3) {
					try {
						// Writes back the flood mark, which is still 3 here, so the cell keeps its
						// code until makeClaimsPermanent runs.
						fieldStatus[i][j] = floodStatus[i][j];
						makeImagePiece(i, j, cellSize, cellSize);
					} catch (Exception e) {
						e.printStackTrace();
					}
					gr.drawImage(pieceImage, 3 + i * cellSize, 32 + j * cellSize);
				}
			}
		}
		System.out.println("*********DDDDDDDDDDDDDRRRRRRRRRRRRRRRRAAAAAAAAAAAAAAAAWWWWWWWWW*********************!!!!");
	}

	/**
	 * Copies the claim mark into fieldStatus and counts claimed cells in one pass. The total
	 * covers this round's 3s and earlier 5s, so it is the level's whole claimed area.
	 */
	private int countFieldCells() {
		int count = 0;
		for (int i = 1; i < cellCountX; i++) {
			for (int j = 1; j < cellCountY; j++) {
				// Cells already 5 are not overwritten. Trail cells (4) keep mark 3 because the
				// fill only clears free cells, so a closed trail is claimed together with the area
				// it encloses.
				if (floodStatus[i][j] == 3
						&& fieldStatus[i][j] != 5) {
					fieldStatus[i][j] = floodStatus[i][j];
				}

				if (fieldStatus[i][j] == 3 || fieldStatus[i][j] == 5) {
					++count;
				}
			}
		}

		return count;
	}

	/**
	 * Turns this round's claims (3) into permanent ones (5), so the next resetFloodMarks and fill
	 * round cannot lose them.
	 */
	private void makeClaimsPermanent() {
		for (int i = 1; i < cellCountX; i++) {
			for (int j = 1; j < cellCountY; j++) {
				if (fieldStatus[i][j] == 3) {
					fieldStatus[i][j] = 5;
				}
			}
		}
	}

	/**
	 * Clears the flood marks of every free cell the enemy can reach.
	 */
	private void floodFillFromEnemy(int enemyX, int enemyY) {
		// Cell codes as the shown code uses them: fieldStatus 0 is free, 1 is the border, 4 is the
		// player's trail, 3 and 5 are claimed cells. floodStatus starts at 3 for every inner cell
		// (see resetFloodMarks), and this method sets to 0 every cell the enemy can still reach. 66
		// marks a cell already pushed during the second search pass.
		boolean continueFilling = false;
		// checkX and checkY hold the cell being examined in the second pass, and reset_counter
		// holds a seed index for that pass to restart from.
		int checkX = 0;
		int checkY = 0;
		int stack_counter = 0;
		int reset_counter = 0;
		// Each stack holds one entry per field cell, (maxCellX + 1) * (maxCellY + 1) in all. A
		// stack index outside that range throws, and the catch below ends the fill early with
		// every free cell counted as reachable, so that nothing but the trail is claimed.
		int[] stack_x = new int[(maxCellX + 1) * (maxCellY + 1)];
		int[] stack_y = new int[(maxCellX + 1) * (maxCellY + 1)];

		try {

			// already surrounded
			if (fieldStatus[enemyX - 1][enemyY] == 0
					&& fieldStatus[enemyX + 1][enemyY] == 0
					&& fieldStatus[enemyX][enemyY + 1] != 0
					&& fieldStatus[enemyX][enemyY - 1] != 0) {
				// When the enemy sits in a horizontal corridor with both sides free and up and
				// down blocked, the free run in each direction is cleared up front. The walk stops
				// at the first cell that is not free.
				for (int step = 1; fieldStatus[enemyX - step][enemyY] == 0; step++) {
					floodStatus[enemyX - step][enemyY] = 0;
				}
				for (int step = 1; fieldStatus[enemyX + step][enemyY] == 0; step++) {
					floodStatus[enemyX + step][enemyY] = 0;
				}
			}
			// The same straight-line clearing for a vertical corridor, with the left and right
			// sides blocked.
			if (fieldStatus[enemyX - 1][enemyY] != 0
					&& fieldStatus[enemyX + 1][enemyY] != 0
					&& fieldStatus[enemyX][enemyY + 1] == 0
					&& fieldStatus[enemyX][enemyY - 1] == 0) {
				for (int step = 1; fieldStatus[enemyX][enemyY - step] == 0; step++) {
					floodStatus[enemyX][enemyY - step] = 0;
				}
				for (int step = 1; fieldStatus[enemyX][enemyY + step] == 0; step++) {
					floodStatus[enemyX][enemyY + step] = 0;
				}
			}
			// The four checks below handle a dead end, where only one neighbour is free: the free
			// run in that one direction is cleared.
			if (fieldStatus[enemyX - 1][enemyY] == 0
					&& fieldStatus[enemyX + 1][enemyY] != 0
					&& fieldStatus[enemyX][enemyY - 1] != 0
					&& fieldStatus[enemyX][enemyY + 1] != 0) {
				for (int step = 1; fieldStatus[enemyX - step][enemyY] == 0; step++) {
					floodStatus[enemyX - step][enemyY] = 0;
				}
			}
			if (fieldStatus[enemyX + 1][enemyY] == 0
					&& fieldStatus[enemyX - 1][enemyY] != 0
					&& fieldStatus[enemyX][enemyY - 1] != 0
					&& fieldStatus[enemyX][enemyY + 1] != 0) {
				for (int step = 1; fieldStatus[enemyX + step][enemyY] == 0; step++) {
					floodStatus[enemyX + step][enemyY] = 0;
				}
			}
			if (fieldStatus[enemyX][enemyY - 1] == 0
					&& fieldStatus[enemyX][enemyY + 1] != 0
					&& fieldStatus[enemyX - 1][enemyY] != 0
					&& fieldStatus[enemyX + 1][enemyY] != 0) {
				for (int step = 1; fieldStatus[enemyX][enemyY - step] == 0; step++) {
					floodStatus[enemyX][enemyY - step] = 0;
				}
			}
			if (fieldStatus[enemyX][enemyY + 1] == 0
					&& fieldStatus[enemyX][enemyY - 1] != 0
					&& fieldStatus[enemyX - 1][enemyY] != 0
					&& fieldStatus[enemyX + 1][enemyY] != 0) {
				for (int step = 1; fieldStatus[enemyX][enemyY + step] == 0; step++) {
					floodStatus[enemyX][enemyY + step] = 0;
				}
			}

			// Depth-first search: a free cell not yet cleared gets mark 0, and each free,
			// uncleared neighbour is pushed in the order left, y + 1, right, y - 1. The last one
			// pushed is popped first.
			do {
				// A popped cell may already have been cleared through another path, and then
				// nothing is pushed for it.
				if (fieldStatus[enemyX][enemyY] == 0
						&& floodStatus[enemyX][enemyY] != 0) {
					floodStatus[enemyX][enemyY] = 0;
					if (fieldStatus[enemyX - 1][enemyY] == 0
							&& floodStatus[enemyX - 1][enemyY] != 0) {
						stack_x[stack_counter] = enemyX - 1;
						stack_y[stack_counter] = enemyY;
						stack_counter++;
						continueFilling = true;
					}
					if (fieldStatus[enemyX][enemyY + 1] == 0
							&& floodStatus[enemyX][enemyY + 1] != 0) {
						stack_x[stack_counter] = enemyX;
						stack_y[stack_counter] = enemyY + 1;
						stack_counter++;
						continueFilling = true;
					}
					if (fieldStatus[enemyX + 1][enemyY] == 0
							&& floodStatus[enemyX + 1][enemyY] != 0) {
						stack_x[stack_counter] = enemyX + 1;
						stack_y[stack_counter] = enemyY;
						stack_counter++;
						continueFilling = true;
					}
					if (fieldStatus[enemyX][enemyY - 1] == 0
							&& floodStatus[enemyX][enemyY - 1] != 0) {
						stack_x[stack_counter] = enemyX;
						stack_y[stack_counter] = enemyY - 1;
						continueFilling = true;
						stack_counter++;
					}
				}

				// Pops by moving the top index down. The entry at the new top becomes the next
				// cell, unless the stack is now empty.
				stack_counter--;

				// Runs only if the search emptied its stack without ever pushing, as when the
				// first cell cleared nothing new. It seeds a second pass from index 1.
				if (stack_counter < 0 && continueFilling == false) {
					// Index 0 is kept free here, so stack_counter falling to 0 ends the walk
					// below.
					stack_counter = 1;
					if (fieldStatus[enemyX + 1][enemyY] == 0
							&& fieldStatus[enemyX + 1][enemyY] == 0
							&& fieldStatus[enemyX + 1][enemyY] != 1) {
						stack_x[stack_counter] = enemyX + 1;
						stack_y[stack_counter] = enemyY;
						stack_counter++;
						continueFilling = true;
					}
					if (fieldStatus[enemyX - 1][enemyY] == 0
							&& fieldStatus[enemyX - 1][enemyY] == 0
							&& fieldStatus[enemyX - 1][enemyY] != 1) {
						stack_x[stack_counter] = enemyX - 1;
						stack_y[stack_counter] = enemyY;
						reset_counter = stack_counter;
						stack_counter++;
						continueFilling = true;
					}
					if (fieldStatus[enemyX][enemyY + 1] == 0
							&& fieldStatus[enemyX][enemyY + 1] == 0
							&& fieldStatus[enemyX][enemyY + 1] != 1) {
						stack_x[stack_counter] = enemyX;
						stack_y[stack_counter] = enemyY + 1;
						stack_counter++;
						continueFilling = true;
					}
					if (fieldStatus[enemyX][enemyY - 1] == 0
							&& fieldStatus[enemyX][enemyY - 1] == 0
							&& fieldStatus[enemyX][enemyY - 1] != 1) {
						stack_x[stack_counter] = enemyX;
						stack_y[stack_counter] = enemyY - 1;
						reset_counter = stack_counter;
						stack_counter++;
						continueFilling = true;
					}

					stack_counter--;
					// Walks through cells that are already cleared, tagging each with 66 so it is
					// pushed once. Meeting a free neighbour still marked 3 puts that cell at index
					// 1 as the restart point.
					while (stack_counter > 0) {
						checkY = stack_y[stack_counter];
						checkX = stack_x[stack_counter];
						if (fieldStatus[checkX][checkY] == 0) {
							// Each direction either pushes a cleared neighbour or, on reaching a
							// neighbour still marked 3, resets the stack to index 1 with that
							// cell.
							if (floodStatus[checkX - 1][checkY] == 0
									&& floodStatus[checkX - 1][checkY] != 66
									&& fieldStatus[checkX - 1][checkY] == 0) {
								floodStatus[checkX - 1][checkY] = 66;
								stack_x[stack_counter] = checkX - 1;
								stack_y[stack_counter] = checkY;
								stack_counter++;
								continueFilling = true;
							} else if (floodStatus[checkX - 1][checkY] == 3
									&& fieldStatus[checkX - 1][checkY] == 0) {
								// Resetting to 1 drops the rest of the walk, so the main loop
								// restarts from this still-marked cell.
								stack_counter = 1;
								stack_x[stack_counter] = checkX - 1;
								stack_y[stack_counter] = checkY;
							}

							if (floodStatus[checkX][checkY + 1] == 0
									&& floodStatus[checkX][checkY + 1] != 66
									&& fieldStatus[checkX][checkY + 1] == 0) {
								floodStatus[checkX][checkY + 1] = 66;
								stack_x[stack_counter] = checkX;
								stack_y[stack_counter] = checkY + 1;
								stack_counter++;
								continueFilling = true;
							} else if (floodStatus[checkX][checkY + 1] == 3
									&& fieldStatus[checkX][checkY + 1] == 0) {
								stack_counter = 1;
								stack_x[stack_counter] = checkX;
								stack_y[stack_counter] = checkY + 1;
							}

							if (floodStatus[checkX + 1][checkY] == 0
									&& floodStatus[checkX + 1][checkY] != 66
									&& fieldStatus[checkX + 1][checkY] == 0) {
								floodStatus[checkX + 1][checkY] = 66;
								stack_x[stack_counter] = checkX + 1;
								stack_y[stack_counter] = checkY;
								stack_counter++;
								continueFilling = true;
							} else if (floodStatus[checkX + 1][checkY] == 3
									&& fieldStatus[checkX + 1][checkY] == 0) {
								stack_counter = 1;
								stack_x[stack_counter] = checkX + 1;
								stack_y[stack_counter] = checkY;
							}

							if (floodStatus[checkX][checkY - 1] == 0
									&& floodStatus[checkX][checkY - 1] != 66
									&& fieldStatus[checkX][checkY - 1] == 0) {
								floodStatus[checkX][checkY - 1] = 66;
								stack_x[stack_counter] = checkX;
								stack_y[stack_counter] = checkY - 1;
								continueFilling = true;
								stack_counter++;
							} else if (floodStatus[checkX][checkY - 1] == 3
									&& fieldStatus[checkX][checkY - 1] == 0) {
								stack_counter = 1;
								stack_x[stack_counter] = checkX;
								stack_y[stack_counter] = checkY - 1;
							}

						} // if fieldStatus
						stack_counter--;
						// When the walk drains while a left or upper seed was recorded, it resumes
						// from that seed once and then forgets it.
						if (stack_counter == 0
								&& reset_counter > 0
								&& continueFilling == true) {
							stack_counter = reset_counter;
							reset_counter = 0;
						}

					} // while
					// Brings the index back to the restart cell at index 1 for the main loop.
					stack_counter++;
				} // end if stack_counter

				// The search is over: the 66 tags become ordinary 0 marks, so those cells count as
				// reachable.
				if (stack_counter < 0) {
					for (int x = 1; x < cellCountX; x++) {
						for (int y = 1; y < cellCountY; y++) {
							if (floodStatus[x][y] == 66) {
								floodStatus[x][y] = 0;
							}
						}
					}
					return;
				}

				// The top entry becomes the next cell to visit, and the loop runs while entries
				// remain and something was pushed.
				enemyX = stack_x[stack_counter];
				enemyY = stack_y[stack_counter];

			} while (stack_counter >= 0 && continueFilling);

			// The same tag cleanup runs when the do/while loop ends with nothing pushed.
			for (int x = 1; x < cellCountX; x++) {
				for (int y = 1; y < cellCountY; y++) {
					if (floodStatus[x][y] == 66) {
						floodStatus[x][y] = 0;
					}
				}
			}

		} catch (Exception e) {
			System.out.println("******!!!!!!!!!!!!!!!!!!!!!!!****************");
			System.out.println(new StringBuffer().append("stack_counter = ").append(stack_counter).toString());
			System.out.println(enemies.length);

			e.printStackTrace();
			for (int x = 1; x < cellCountX; x++) {
				for (int y = 1; y < cellCountY; y++) {
					if (fieldStatus[x][y] == 0) {
						floodStatus[x][y] = 0;
					}
				}
			}
		}
	} // END floodFillFromEnemy

	/**
	 * Runs the enclosure check after a trail closes, then redraws the HUD. It also ends the level
	 * when the claimed share passes the target.
	 */
	private void checkLevelWin(Graphics graphics) {
		int numEnemies = enemies.length;
		System.out.println(new StringBuffer().append("numEnemy in newCells = ").append(enemies.length).toString());
		// Each check starts from a fresh set of marks, so cells cleared by an earlier check do not
		// carry over.
		resetFloodMarks();
		// Fills from every enemy, last first. A cell stays claimable only if no enemy reaches it,
		// and the order does not change that result.
		while (numEnemies > 0) {
			System.out.println(new StringBuffer().append("enemyX in newCells = ").append(enemies[numEnemies - 1].getX()).toString());
			floodFillFromEnemy(enemies[numEnemies - 1].getX(), enemies[numEnemies - 1].getY());
			--numEnemies;
		} // end while

		// updateFieldCount copies the 3 marks into fieldStatus before counting and drawing, so
		// makeClaimsPermanent must run afterwards to turn those 3s into permanent 5s.
		filledCount = updateFieldCount(graphics); // counts cells and returns
		makeClaimsPermanent();

		// The share counts inner cells only. For 45 by 46 cells there are 44 * 45 = 1980, so 1500
		// claimed gives 75, which does not pass a target of 75.
		if (((filledCount * 100) / ((cellCountX - 1) * (cellCountY - 1))) > getLevelTarget()) {
			gameState = 5;
			if (Options.getSaved().getSoundEnabled()) {
				System.out.println(gameState);
				if (!isLevelWon()) {
					Sounds.playMusic();
				} else if (isLevelWon()) {
					System.out.println("playCurrent(sounds[SOUND_END_LEVEL]");
					Sounds.playSoundEffect();
				}
			}
			// Shows the whole picture over the board once the level is won.
			try {
				if (levelImage != null) {
					graphics.drawImage(levelImage, 3, 32);
				}
			} catch (Exception e) {
				System.out.println(new StringBuffer().append("Error draw levelImage: ").append(e).toString());
			}
			// Wakes any thread waiting on the application monitor so it can react to the level's
			// end.
			notifyApplication(OpenPicture.instance);
		}
		// Runs after each check whether or not the level ended, so the fill bar and percentage
		// match the new count.
		drawHud(graphics);
	}

	/**
	 * True when the current level has been completed.
	 */
	public boolean isLevelWon() {

		// True only in state 5 with lives left. State 5 with no lives means the game was lost.
		if (gameState == 6
				|| lives == 0) {
			return false;
		}

		if (gameState == 5) {
			return true;
		}
		return false;
	}

	/**
	 * Draw score etc.
	 */
	public void drawHud(Graphics graphics) {

		int padding = 2;

		// Bar width after padding: 138 pixels. A target of 75 fills the first segment to 138 * 75
		// / 100 + 2 = 105 pixels from x = 1.
		int barWidth = 140 - padding;

		graphics.setColor(colorWhite);
		graphics.fillRect(
				0, 0,
				getWidth(), 32);

		graphics.fillRect(150, 0, 26, 30);

		graphics.setColor(colorBlack);
		graphics.fillRect(
				0, 0,
				240, 24);

		graphics.setColor(Graphics.getColorOfRGB(0x11, 0x22, 0xFF));
		// The first blue segment marks the target, and the second covers the rest of the scale up
		// to 100 percent.
		graphics.fillRect(
				padding - 1, 2,
				barWidth * getLevelTarget() / 100 + padding,
				15);

		graphics.setColor(Graphics.getColorOfRGB(0x11, 0x77, 0xFF));
		graphics.fillRect(
				barWidth * getLevelTarget() / 100 + padding + 1, 2,
				barWidth * (100 - getLevelTarget()) / 100 + padding,
				15);

		graphics.setColor(Graphics.getColorOfRGB(0xFF, 0xFF, 0));
		// Uses the same inner-cell total as checkLevelWin. 1500 of 1980 cells gives 138 * 1500 /
		// 1980 = 104 pixels of fill.
		graphics.fillRect(
				padding, 3,
				barWidth * filledCount / ((cellCountX - 1)
						* (cellCountY - 1)), 13);

		graphics.setColor(colorBackground);
		// Integer division rounds down, so the shown percentage can be a point below the exact
		// share.
		graphics.drawString(
				filledCount * 100 / ((cellCountX - 1) * (cellCountY - 1)) + "%",
				getWidth() - 93, 18);

		Image lifeImage = lifeSprite.getImage();

		// A missing sprite skips the icons. Each one sits lifeImage width plus 1 pixel to the
		// right of the previous one, starting at x = 188.
		for (int i = 0; lifeImage != null && i < lives; i++) {

			System.out.println("Draw life Image!!!!");
			try {
				graphics
						.drawImage(lifeImage, i * (lifeImage.getWidth() + 1) + 188, 7);
			} catch (Exception ex) {
				System.out.println(new StringBuffer().append("Error in drawLifeImages ").append(ex).toString());
			}
		}
	}

	/**
	 * Repaints the frame, the border strips from the image and, when redrawFlags is 4, every trail
	 * and claimed cell. It then switches to state 4, so states 6 and full redraws both resume
	 * play.
	 */
	private void drawLevelBackground(Graphics gr) {
		int redrawnCells = 0;

		gr.setColor(colorWhite);
		gr.fillRect(0, 0, 240, 268);

		gr.setColor(colorBackground);
		gr.fillRect(3, 32, screenWidth - 5, screenHeight);

		try {

			// Below the board
			gr.setColor(colorWhite);
			// Whites out everything below the last border row so the area under the board is
			// cleared.
			gr.fillRect(0, 32 + (cellCountY + 1) * cellSize, getWidth(), getHeight());

			// Top
			makeImagePiece(0, 0, cellCountX * cellSize, cellSize);
			// The top strip spans cellCountX cells, and the right strip supplies the corner cell.
			gr.drawImage(pieceImage, 3, 32);

			// Bottom
			makeImagePiece(0, cellCountY, (cellCountX + 1) * cellSize, cellSize);
			gr.drawImage(pieceImage, 3, 32 + cellCountY * cellSize);

			// Left
			makeImagePiece(0, 0, cellSize, cellCountY * cellSize);
			gr.drawImage(pieceImage, 3, 32);

			// Right
			makeImagePiece(cellCountX, 0, cellSize, cellCountY * cellSize);
			gr.drawImage(pieceImage, 3 + (cellCountX) * (cellSize), 32);

			// Only a flag of exactly 4 triggers the per-cell redraw. Then the flag is reset so no
			// later step repeats it.
			if (redrawFlags == 4) {

				for (int i = 1; i <= cellCountX - 1; i++) {
					for (int j = 1; j <= cellCountY - 1; j++) {
						if (fieldStatus[i][j] == 4
								|| fieldStatus[i][j] == 3
								|| fieldStatus[i][j] == 5) {
							++redrawnCells;
							makeImagePiece(i, j, cellSize, cellSize);
							gr.drawImage(pieceImage, 3 + i
									* cellSize, 32 + j * cellSize);
						}
					}
				}

				redrawFlags = 32;
			}
			System.out.println(new StringBuffer().append("hh = ").append(redrawnCells).toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		drawHud(gr);
		// Set here rather than in paint, so any call to this method starts play.
		gameState = 4;
	}

	/**
	 * Draws the "get ready" screen shown before a level.
	 */
	public void drawReadyScreen(Graphics gr) {

		try {
			// background
			gr.setColor(colorYellow);
			gr.fillRect(0, 0, getWidth(), getHeight());

			String readyText = UiText.levelLabel + ' ' + levelIndex + '.';
			String go = UiText.getReadyText;

			// draw both strings on the center of the screen
			gr.setColor(colorBlack);
			gr.setFont(defaultFont);
			// Both lines are centred horizontally: the label one font height above the middle and
			// the ready text on the middle line.
			gr.drawString(readyText,
					(getWidth() >> 1) - defaultFont.stringWidth(readyText)
							/ 2,
					(getHeight() >> 1) - defaultFont.getHeight());
			gr.drawString(go,
					(getWidth() >> 1) - defaultFont.stringWidth(go) / 2,
					getHeight() >> 1);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Error in drawGetReady() ").append(e).toString());
			e.printStackTrace();
		}
	}

	/**
	 * Draws the level completed or game over screen.
	 */
	public void drawGameOver(Graphics graphics) {

		try {
			// Advances the blink counter through 1 to 9 and then 0 on each paint. Values up to 5
			// give a yellow background with black text, and the rest swap the colours.
			blinkCounter = ++blinkCounter % 10;
			graphics.setColor(blinkCounter <= 5 ? colorYellow : colorBlack);
			graphics.fillRect(0, 0, getWidth(), getHeight());

			graphics
					.setColor(blinkCounter > 5 ? colorYellow : colorBlack);

			graphics.setFont(defaultFont);

			// A won level shows the picture and, before the last level, the next-level text. Any
			// other end shows the lost text in the centre.
			if (isLevelWon()) {
				if (levelImage != null) {
					graphics.drawImage(levelImage, 3, 32);
				}
				graphics
						.drawString(UiText.wonText,
								(getWidth()
										- defaultFont.stringWidth(UiText.wonText)) / 2,
								defaultFont.getHeight()
										+ (32 - defaultFont.getHeight())
										/ 2);
				/*
				 * No description for last level
				 */
				if (levelIndex < 5) {
					// Wraps the text to the screen width minus 30. For a 240-pixel height,
					// 12-pixel font and 3 lines, the first line sits at (240 - 36) / 2 + 12 = 114.
					String[] desc = TextUtil.toStringArray(TextUtil.wrapText(
							UiText.nextLevelText, defaultFont,
							getWidth() - 30));
					// The wrapped block is centred vertically by its total height, and each line
					// below moves down by a font height plus 5.
					int descTop = defaultFont.getHeight() * desc.length;
					int imageTop = (getHeight() - descTop)
							/ 2 + defaultFont.getHeight();

					InsetCanvas textBox = new InsetCanvas(10, imageTop
							- defaultFont.getHeight() - 5, 10, getHeight()
							- imageTop - ((desc.length - 1)
									* (defaultFont.getHeight() + 5)) - 10);

					int boxColor = Graphics.getColorOfRGB(204, 204, 204, 85);

					drawFilledRect(graphics, textBox, boxColor, boxColor);
					graphics.setColor(blinkCounter > 5 ? colorYellow
							: colorBlack);
					for (int h = 0; desc != null && h < desc.length; h++) {
						graphics.drawString(desc[h],
								(getWidth() - defaultFont.stringWidth(desc[h])) >> 1,
								imageTop);

						imageTop += defaultFont.getHeight() + 5;
					}
				}

			} else {
				graphics.drawString(UiText.lostText,
						(getWidth() >> 1) - defaultFont.stringWidth(UiText.lostText) / 2,
						getHeight() >> 1);
			}

			// Runs on every paint of this screen, so waiting threads are woken while the end
			// screen shows.
			notifyApplication(OpenPicture.instance);
		} catch (Throwable ex) {
			System.out.println(new StringBuffer().append("Error in gameOver() ").append(ex).toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Key code 5 on a won level moves to the next level. Keys are ignored on the logo screen, and
	 * during play the direction comes from the keyboard state bits.
	 */
	public void onKeyPressed(int keyCode, int keyboardState) {
		try {

			// Only levels below 5 advance, so after the last level the won screen stays.
			if (gameState == 5
					&& isLevelWon()
					&& levelIndex < 5
					&& keyCode == 5) {
				// applySettings calls startLevel, which resets the board and goes to the get-ready
				// state.
				setLevel(levelIndex + 1, levelImagePath(levelIndex + 1));
				applySettings();

				if (Options.getSaved().getSoundEnabled()) {
					Sounds.playMusic();
				}
				return;
			}

			// Checked after the level-advance case, so key 5 on a won screen still works from any
			// state that reaches it.
			if (gameState == 0) {
				return;
			}

			// Later bit checks overwrite earlier ones, so when several keys are held the order of
			// priority is down, then right, then left, then up.
			int direction = 0;
			// The right soft key is passed to the superclass as the left one.
			if (keyCode == rightKeyCode) {
				try {
					super.onKeyPressed(leftKeyCode, keyboardState);
				} catch (Exception ex1) {
					System.out.println(new StringBuffer().append("Error keyPressed ").append(ex1).toString());
					ex1.printStackTrace();
				}
			}

			if (gameState == 4) {

				// Characters are fed only during play, so a sequence typed on other screens never
				// toggles the enemies.
				if (hotKeyParser.accept(keyToChar(keyCode))) {
					System.out.println(new StringBuffer().append("HotKey:").append(hotKeyParser).toString());
				}
				// pick a direction from the keypad state bits
				if ((keyboardState & 0x4) != 0
						|| (keyboardState & 0x20000) != 0) {
					direction = 17;
				}
				if ((keyboardState & 0x10) != 0
						|| (keyboardState & 0x10000) != 0) {
					direction = 16;
				}
				if ((keyboardState & 0x40) != 0
						|| (keyboardState & 0x40000) != 0) {
					direction = 18;
				}
				if ((keyboardState & 0x100) != 0
						|| (keyboardState & 0x80000) != 0) {
					direction = 19;
				}

				switch (direction) {
					case 16 :
						player.moveLeft();
						break;
					case 17 :
						player.moveUp();
						break;
					case 18 :
						player.moveRight();
						break;
					case 19 :
						player.moveDown();
						break;
				}
			}
		} catch (Exception ex) {
			System.out.println(new StringBuffer().append("Error in keyPressed ").append(ex).toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Drops the current image first, because loadLevelImage loads only when none is held.
	 */
	public void setLevel(int level, String name) {
		levelImage = null;
		levelIndex = level;
		// Lives equal the level number, so level 3 starts with three, and startLevel applies the
		// same rule again.
		lives = level;
		levelName = name;
		loadLevelImage();
	}

	/**
	 * Call this when difficulty changes.
	 */
	public void applySettings() {

		// Difficulty 0 picks 5-pixel cells and any other value picks 8. Mode 0, 1 and 2 give
		// delays of 140, 90 and 40 ms.
		int cell = Options.getSaved().getDifficulty() == 0 ? 5 : 8;
		int delay = 140 - Options.getSaved().getMode() * 50;
		threadDelay = delay;

		// The chosen size is kept only when the cell is 5 to 8 and the delay 30 to 300 ms.
		// Otherwise cells fall back to 5.
		cellSize = cell >= 5 && cell <= 8 && delay >= 30
				&& delay <= 300 ? cell
				: 5;

		startLevel();
	}

	/**
	 * This just sets playing field
	 * ready for play.
	 */
	public void startLevel() {
		// Runs from applySettings and from the game thread in state 8. Either way it rebuilds the
		// whole level and enters the get-ready state.
		try {

			levelTicks = 0;
			enemiesPaused = true;
			// A level outside 1 to 5 goes straight to state 5 with nothing rebuilt, which shows
			// the won screen while lives remain.
			if (levelIndex > 5 || levelIndex <= 0) {
				gameState = 5;
			} else {
				player = null;
				enemies = null;

				System.gc();
				// In this branch levelIndex is 1 to 5, so lives always equal the level number.
				lives = levelIndex == 0 ? 1 : levelIndex;
				filledCount = 0;
				loadLevelImage();
				try {
					initFieldStatus();
				} catch (Throwable t) {
					System.out.println(new StringBuffer().append("Error initField(): ").append(t).toString());
					t.printStackTrace();
				}

				player = createPlayer(cellCountX, cellCountY);

				int[] enemyColors = new int[] {
						Graphics.getColorOfRGB(255, 0, 0),
						Graphics.getColorOfRGB(0, 255, 0),
						Graphics.getColorOfRGB(0, 0, 255),
						Graphics.getColorOfRGB(255, 0, 255),
						Graphics.getColorOfRGB(255, 155, 0) };

				System.out.println(new StringBuffer().append("ENEMY SIZE:").append(cellSize).toString());
				// Enemies are built after initFieldStatus, so they get the level's final cell
				// counts and cell size.
				enemies = createEnemies(getEnemyCount(), cellCountX, cellCountY, cellSize, enemyColors);
				// The get-ready screen shows for 12 ticks before run moves to state 6 and the
				// board is drawn.
				gameState = 7;

				notifyApplication(OpenPicture.instance);
			}
		} catch (Throwable t) {
			System.out.println(new StringBuffer().append("Error in initNewLevel() ").append(t).toString());
			t.printStackTrace();
		}
	}

	private final static PlayerMover createPlayer(int cellCountX,
			int cellCountY) {
		// The player is built for the current cell counts, so it must be rebuilt whenever they
		// change.
		return new PlayerMover(cellCountX, cellCountY);
	}

	private final static Ghost createEnemy(int cellCountX, int cellCountY,
			int cellSize, int enemyColor, int enemyNumber) {
		return new Ghost(cellCountX, cellCountY, cellSize, enemyColor,
				enemyNumber);
	}

	private final static Ghost[] createEnemies(int enemyCount, int cellCountX,
			int cellCountY, int cellSize, int[] enemyColors) {

		// Colours and enemy numbers cycle through the colour array: with 5 colours, the sixth
		// enemy reuses colour 0 and number 0.
		Ghost[] enemies = new Ghost[enemyCount];
		for (int i = 0; enemies != null && i < enemies.length; i++) {
			int enemyNumber = i % enemyColors.length;
			enemies[i] = createEnemy(cellCountX, cellCountY, cellSize,
					enemyColors[enemyNumber], enemyNumber);
		}

		// The whole array goes to Ghost.scatter once every enemy exists, with the same sizes and
		// colours.
		Ghost.scatter(enemies, cellCountX, cellCountY, cellSize,
				enemyColors);

		return enemies;
	}

	private int getLevelTarget() {
		try {
			// Level 1 reads entry 0. An index outside the array falls back to entry 0.
			return levelTargets[levelIndex - 1];
		} catch (Exception ex) {
			ex.printStackTrace();
			return levelTargets[0];
		}
	}

	private int getEnemyCount() {

		try {
			// An index outside the array falls back to the level number, so level 4 with only 3
			// entries gets 4 enemies.
			return enemyCounts[levelIndex - 1];
		} catch (Exception ex) {
			return levelIndex;
		}
	}

	/**
	 * Sleeps the calling thread for the given milliseconds.
	 */
	private void sleepThread(int sleepTime) {
		try {
			// An interrupted sleep just ends the delay early. The loop carries on with its next
			// pass.
			Thread.sleep(sleepTime);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Error in threadDeleay() ").append(e).toString());
		}
	}

	/*
	 * --------- Game Control
	 */
	public void load(DataInputStream is) throws IOException {

		// Reads fields in exactly the order save writes them, and any change to one method needs
		// the same change in the other.
		try {
			gameState = is.readInt();
			levelName = is.readUTF();
			levelIndex = is.readInt();
			// setLevel loads the image for the saved name but also resets lives, so the saved
			// count is read afterwards.
			setLevel(levelIndex, levelName);
			lives = is.readInt();
			// The state is stored twice, and this second value is the one kept.
			gameState = is.readInt();

			cellCountX = is.readInt();
			cellCountY = is.readInt();
			cellSize = is.readInt();

			threadDelay = is.readInt();

			// The player and enemies are rebuilt for the restored cell counts, and each one's own
			// load then restores its details.
			player = createPlayer(cellCountX, cellCountY);
			player.load(is);

			enemies = new Ghost[is.readInt()];
			for (int i = 0; enemies != null && i < enemies.length; i++) {
				// The placeholder colour and number are passed only to build the object, before
				// the enemy's own load runs.
				enemies[i] = createEnemy(cellCountX, cellCountY, cellSize, 0,
						0);
				enemies[i].load(is);
			}

			filledCount = is.readInt();
			// Each row is replaced by the array that was read, and the number of rows comes from
			// this canvas's grid size.
			for (int x = 0; x < fieldStatus.length; x++) {
				fieldStatus[x] = Storage.readBytes(is);
			}

			for (int x = 0; x < floodStatus.length; x++) {
				floodStatus[x] = Storage.readBytes(is);
			}
		} catch (Throwable e) {
			System.out.println(new StringBuffer().append("Error in Canvas.load():").append(e).toString());
			e.printStackTrace();
			throw e;
		}
	}

	public void save(DataOutputStream os) throws IOException {

		try {

			// Writes the state twice to match the layout load expects.
			os.writeInt(gameState);

			os.writeUTF(levelName);
			os.writeInt(levelIndex);
			os.writeInt(lives);
			os.writeInt(gameState);

			os.writeInt(cellCountX);
			os.writeInt(cellCountY);

			os.writeInt(cellSize);

			os.writeInt(threadDelay);

			player.save(os);

			// A null enemy array is saved as a count of 0, and load then builds an empty array.
			os.writeInt(enemies == null ? 0 : enemies.length);
			for (int i = 0; enemies != null && i < enemies.length; i++) {
				enemies[i].save(os);
			}

			os.writeInt(filledCount);

			// Every row of both grids is written, including cells outside the current level's
			// area.
			for (int x = 0; x < fieldStatus.length; x++) {
				Storage.writeBytes(os, fieldStatus[x]);
			}

			for (int x = 0; x < floodStatus.length; x++) {

				Storage.writeBytes(os, floodStatus[x]);
			}
		} catch (IOException e) {
			System.out.println(new StringBuffer().append("Error in Canvas.save():").append(e).toString());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns 1 when an enemy hits the player or the player's trail.
	 */
	public int checkEnemyThreat() {
		// Besides a direct hit, a diagonal step is a hit if either cell it cut across is trail.
		// Moving from (10, 10) to (9, 9) checks (10, 9) and (9, 10).
		for (int i = 0; enemies != null && i < enemies.length; i++) {
			if (fieldStatus[enemies[i].getX()][enemies[i].getY()] == 4
					|| (enemies[i].getX() == player.getPosX()
							&& enemies[i].getY() == player.getPosY())) {
				return 1;
			} else if ((enemies[i].getX() - enemies[i].getPrevX()) == -1
					&& (enemies[i].getY() - enemies[i].getPrevY()) == -1
					&& (fieldStatus[enemies[i].getPrevX()][enemies[i].getPrevY()
							- 1] == 4 || fieldStatus[enemies[i].getPrevX() - 1][enemies[i].getPrevY()] == 4)) {
				return 1;
			} else if ((enemies[i].getX() - enemies[i].getPrevX()) == 1
					&& (enemies[i].getY() - enemies[i].getPrevY()) == 1
					&& (fieldStatus[enemies[i].getPrevX()][enemies[i].getPrevY()
							+ 1] == 4 || fieldStatus[enemies[i].getPrevX() + 1][enemies[i].getPrevY()] == 4)) {
				return 1;
			} else if ((enemies[i].getX() - enemies[i].getPrevX()) == 1
					&& (enemies[i].getY() - enemies[i].getPrevY()) == -1
					&& (fieldStatus[enemies[i].getPrevX()][enemies[i].getPrevY()
							- 1] == 4 || fieldStatus[enemies[i].getPrevX() + 1][enemies[i].getPrevY()] == 4)) {
				return 1;
			} else if ((enemies[i].getX() - enemies[i].getPrevX()) == -1
					&& (enemies[i].getY() - enemies[i].getPrevY()) == 1
					&& (fieldStatus[enemies[i].getPrevX() - 1][enemies[i].getPrevY()] == 4 || fieldStatus[enemies[i].getPrevX()][enemies[i].getPrevY()
							+ 1] == 4)) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Stop all ghosts, or restart if already stopped
	 */
	public void toggleEnemies() {
		System.out.println(new StringBuffer().append("Enemy.stop() ").append(enemiesPaused).toString());
		for (int i = 0; enemies != null && i < enemies.length; i++) {
			enemies[i].setFrozen(enemiesPaused);
		}
		// Flipped after the loop, so the next toggle passes the opposite value to every enemy.
		enemiesPaused = !enemiesPaused;
	}

	/**
	 * Wakes every thread that waits on the application.
	 */
	private static void notifyApplication(OpenPicture app) {
		// Does nothing when there is no application instance. Otherwise it must hold the monitor
		// to call notifyAll.
		if (app != null) {
			synchronized (app) {
				app.notifyAll();
			}
		}
	}

	/**
	 * Maps a key code to its keypad character.
	 */
	private char keyToChar(int keyCode) {
		// Codes 0 to 9 map to their digits, 10 to '*', 11 to '#', and anything else to '_'.
		switch (keyCode) {
			case 0 :
				return '0';
			case 1 :
				return '1';
			case 2 :
				return '2';
			case 3 :
				return '3';
			case 4 :
				return '4';
			case 5 :
				return '5';
			case 6 :
				return '6';
			case 7 :
				return '7';
			case 8 :
				return '8';
			case 9 :
				return '9';
			case 10 :
				return '*';
			case 11 :
				return '#';
		}
		return '_';
	}

}

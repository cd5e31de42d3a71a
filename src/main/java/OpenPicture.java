/*
 * Runs the application: builds the game canvas and the menu screens, shows a logo, and moves
 * between screens through ScreenStack in response to button presses. The constructor reads the
 * optional "levels" and "images" arguments and creates the GameCanvas. It then pushes the logo and
 * starts a thread that waits three seconds, then polls until mainMenu exists, pushes it and marks
 * the application started. start() builds the menus with initMenus on a separate thread and joins
 * it; once the application is marked started, later start() calls skip this. Most screens use this
 * object as listener: componentAction first matches buttons such as back, then uses the frame on
 * display to interpret the select button.
 */
import com.nttdocomo.ui.Button;
import com.nttdocomo.ui.Component;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.PhoneSystem;

public class OpenPicture extends IApplication implements ComponentListener {

    /**
     * Set in the constructor; read by isStarted and by TextItem, which takes the canvas width from
     * it when laying out centred or right-aligned text.
     */
    public static OpenPicture instance;

    /**
     * Created in the constructor before any menu, so initMenus, startGame and the load/save
     * handlers can rely on it being non-null.
     */
    public static GameCanvas gameCanvas;

    public final String imagesPath;

    public static final RectPainter theme = new RectPainter(244, 244, 244, 150, 240, Graphics.getColorOfRGB(125, 126, 128));

    /**
     * Static so the logo thread can poll it: initMenus assigns it, and the thread waits until it
     * is non-null before pushing it.
     */
    public static MenuCanvas mainMenu;

    private MenuCanvas gameMenu;

    private MenuCanvas continueMenu;

    private MenuCanvas loadListMenu;

    private MenuCanvas saveListMenu;

    private OptionsMenu optionsMenu;

    private SelectMenu newGameScreen;

    private Button resumeButton;

    private Button exitButton;

    private Button logoButton;

    private Button returnButton;

    private Button selectButton;

    private Button backButton;

    private Button closeButton;

    private Button applyButton;

    public final Button newGameButton = new Button(UiText.startLabel);

    private ScrollableTextPanel helpScreen;

    private ScrollableTextPanel aboutScreen;

    /**
     * Holds the cursor index read in componentAction for the last select press on a menu.
     */
    public int selectedIndex;

    /**
     * Set to true only by the logo thread, after the main menu has been pushed; isStarted reads it
     * so start() does not rebuild the menus.
     */
    private boolean started;

    /**
     * The position of the chosen label is what saveOptions stores: index 0 or 1 for size, 0 to 2
     * for speed.
     */
    public static final String[] sizeChoices = { UiText.smallLabel, UiText.largeLabel};

    public static final String[] speedChoices = {UiText.lowLabel, UiText.mediumLabel, UiText.highLabel};

    private ImageHolder backgroundImage = ImageHolder.loadMedia("resource:///_OpeItOut_menu_back.jpg");

    /**
     * This array holds the image loaded at field initialisation, so the About and Help screens
     * keep that image even when initMenus later switches backgroundImage to the logo.
     */
    private ImageHolder[] backgroundImages = { backgroundImage };

    // true when less than 2 MB were free as the class was loaded; passed to the screens.
    public static boolean lowMemory = Runtime.getRuntime().freeMemory() < 2097152;

	private LogoCanvas logoCanvas;

	/**
	 * Parsed from the launch arguments; the "levels", "images" and "version" options are read from
	 * it.
	 */
	private final CommandLine appArgs = new CommandLine(getArgs());

	private final ImageHolder logoImage = ImageHolder.loadMedia("resource:///_OpeItOut_logo.jpg");

    public OpenPicture() {
    	instance = this;

    	PhoneSystem.setAttribute(8, 1);

    	// Default level list and target list, used when the "levels" option is absent or a part of
    	// it cannot be parsed.
    	int[] levels = {1, 2, 3, 5 , 7};
    	int[] targets = {85, 80, 75, 65, 60};
    	// optional "levels" argument: level list and target list separated by ':', values by ','.
		String arg = appArgs.getOption("levels", null);
		if (arg != null) {
			// For example "1,2,4:90,80,70" splits on ':' into "1,2,4" for the levels and
			// "90,80,70" for the targets. Each part is split on ',' and given to
			// TextUtil.parseIntArray together with the current default array.
			String[] levelsAndTargets = TextUtil.split(arg, ":");
			if (levelsAndTargets != null && levelsAndTargets.length > 0)
				levels = TextUtil.parseIntArray(TextUtil.split(levelsAndTargets[0], ","), levels, 3);
			if (levelsAndTargets != null && levelsAndTargets.length > 1)
				targets = TextUtil.parseIntArray(TextUtil.split(levelsAndTargets[1], ","), targets, 75);
		}
		gameCanvas = new GameCanvas(levels, targets);
        Runtime rt = Runtime.getRuntime();
        System.out.println("OpenPicture:Start:" + rt.freeMemory() + "-" + rt.totalMemory());
		// This path is handed to SelectMenu, which offers the level pictures on the new game
		// screen.
		imagesPath = appArgs.getOption("images", "//abcde");
		System.out.println("Level Images From:" + imagesPath);
		// Failures while showing the logo are logged instead of thrown, so construction still
		// completes and gameCanvas stays set.
		try {
			showLogoAndInit();
		} catch (final Throwable th) {
            System.out.println("Error in OpenPicture() " + th);
            th.printStackTrace();
		}
        System.out.println("OpenPicture:End:" + rt.freeMemory() + "-" + rt.totalMemory());
    }

    public static final ImageHolder loadLocalizedImage(String file) {
    	// Passes 15 for both scale arguments.
    	return loadLocalizedImage(file, 15, 15);
    }

    public static final ImageHolder loadLocalizedImage(String file, int scalew, int scaleh) {
    	ImageHolder img = null;
    	if (UiText.languageCode != "en")
    		 img = ImageHolder.load("resource:///_OpeItOut_" + file + "_" + UiText.languageCode + ".gif", scalew, scaleh);
    	// Falls back to the file without a language suffix when nothing was loaded or the holder
    	// has no image, so every title still has a graphic.
    	if (img == null || img.getImage() == null)
    		img = ImageHolder.load("resource:///_OpeItOut_" + file + ".gif", scalew, scaleh);
    	return img;
    }

	/**
	 * Runs once on the thread started in start(). It builds all buttons and menus and connects
	 * their listeners; each try block logs its own failure, so one broken block does not stop the
	 * blocks after it.
	 */
	private void initMenus() {
		resumeButton = new Button(UiText.menuLabel);
		exitButton = new Button(UiText.exitLabel);
		selectButton = new Button(UiText.selectLabel);
		backButton = new Button(UiText.backLabel);
		closeButton = new Button(UiText.gameLabel);
		returnButton = new Button(UiText.backLabel);
		applyButton = new Button(UiText.storeLabel);
		logoButton = new Button("");
		Sounds.initSounds();
		// If the menu background resource did not load, the logo image is used instead, and
		// MenuCanvas is told through its static flag.
		if (backgroundImage.getImage() == null) {
			backgroundImage = logoImage;
			MenuCanvas.usesLogoBackground = true;
		}
		final ImageHolder[] menuBackgrounds = {backgroundImage};
		final ImageHolder title = loadLocalizedImage("menu_title");
		final ImageHolder titleGame = loadLocalizedImage("menu_title_game");
		final ImageHolder titleNewGame = loadLocalizedImage("menu_title_newGame");
		final ImageHolder titleLoad = loadLocalizedImage("menu_title_load");
		final ImageHolder titleSave = loadLocalizedImage("menu_title_save");
		final ImageHolder titleOptions = loadLocalizedImage("menu_title_options", 15, 15);
		// Assigning mainMenu releases the logo thread, which is polling for it.
		mainMenu = new MenuCanvas(menuBackgrounds, title, lowMemory);
		gameMenu = new MenuCanvas(menuBackgrounds, titleGame, lowMemory);
		continueMenu = new MenuCanvas(menuBackgrounds, titleGame, lowMemory);
		// The load and save lists rebuild their entries from Storage each time they are shown.
		loadListMenu = new MenuCanvas(menuBackgrounds, titleLoad, lowMemory, GameScreen.fontMedium) {
			public void onShow() {
				updateSaveLists();
			}
			public int getMaxWidth(String boxTitle) {
				// Measures the title together with a sample time and date string, so the box is
				// wide enough for save date entries as well as the title.
				int dateExtent = GameScreen.fontMedium.stringWidth(boxTitle + "33:33:33 33.33.33");
				return Math.max(super.getMaxWidth(boxTitle), dateExtent);
			}
		};
		saveListMenu = new MenuCanvas(menuBackgrounds, titleSave, lowMemory, GameScreen.fontMedium) {
			public void onShow() {
				updateSaveLists();
			}
			public int getMaxWidth(String boxTitle) {
				int dateExtent = GameScreen.fontMedium.stringWidth(boxTitle + "33:33:33 33.33.33");
				return Math.max(super.getMaxWidth(boxTitle), dateExtent);
			}
		};
		saveListMenu.addButton(selectButton);
		saveListMenu.addButton(backButton);
		saveListMenu.setSoftLabel(Frame.SOFT_KEY_1, UiText.selectLabel);
		saveListMenu.setSoftLabel(Frame.SOFT_KEY_2, UiText.backLabel);
		saveListMenu.setComponentListener(this);
		loadListMenu.addButton(selectButton);
		loadListMenu.addButton(backButton);
		loadListMenu.setSoftLabel(Frame.SOFT_KEY_1, UiText.selectLabel);
		loadListMenu.setSoftLabel(Frame.SOFT_KEY_2, UiText.backLabel);
		loadListMenu.setComponentListener(this);
		try {
			// Both game menus start with the same two items, so cursor index 0 means new game and
			// 1 means continue in each of them; continueMenu adds save and menu at indexes 2 and
			// 3.
			gameMenu.addItem(new TextItem(UiText.newGameLabel, (byte) 2));
			gameMenu.addItem(new TextItem(UiText.continueLabel, (byte) 2));
			continueMenu.addItem(new TextItem(UiText.newGameLabel, (byte) 2));
			continueMenu.addItem(new TextItem(UiText.continueLabel, (byte) 2));
			continueMenu.addItem(new TextItem(UiText.saveLabel, (byte) 2));
			continueMenu.addItem(new TextItem(UiText.menuLabel, (byte) 2));
		} catch (final Throwable th) {
            System.out.println("Error load Storing game" + th);
		}
		try {
			mainMenu.addItem(new TextItem(UiText.gameLabel, (byte) 2));
			mainMenu.addItem(new TextItem(UiText.optionsLabel, (byte) 2));
			mainMenu.addItem(new TextItem(UiText.versionInfoLabel, (byte) 2));
			mainMenu.addItem(new TextItem(UiText.rulesLabel, (byte) 2));
			mainMenu.addItem(new TextItem(UiText.exitLabel, (byte) 2));
			mainMenu.addButton(selectButton);
			mainMenu.addButton(backButton);
			gameMenu.addButton(selectButton);
			gameMenu.addButton(backButton);
			continueMenu.addButton(selectButton);
			continueMenu.addButton(closeButton);
			mainMenu.setSoftLabel(Frame.SOFT_KEY_1, UiText.selectLabel);
			mainMenu.setSoftLabel(Frame.SOFT_KEY_2, UiText.backLabel);
			gameMenu.setSoftLabel(Frame.SOFT_KEY_1, UiText.selectLabel);
			gameMenu.setSoftLabel(Frame.SOFT_KEY_2, UiText.backLabel);
			continueMenu.setSoftLabel(Frame.SOFT_KEY_1, UiText.selectLabel);
			continueMenu.setSoftLabel(Frame.SOFT_KEY_2, UiText.gameLabel);
			mainMenu.setComponentListener(this);
			gameMenu.setComponentListener(this);
			continueMenu.setComponentListener(this);
		} catch (final Throwable th) {
            System.out.println("Error in 2" + th);
		}
		try {
			// The vibration preview below depends on the items being added in the order speed,
			// size, sound, vibration.
			optionsMenu = new OptionsMenu(menuBackgrounds, titleOptions, lowMemory, 40, 100) {
				public void lrMenuAction(boolean left) {
					super.lrMenuAction(left);
					// on choosing vibrations, give a sample.
					try {
						// Index 3 is the vibration item, and choice 1 is "on" in the {off, on}
						// labels, so moving to "on" vibrates once as a sample.
						if (getCursorIndex() == 3 && ((ChoiceItem)getItem(getCursorIndex())).getSelected() == 1)
							Sounds.vibrate(333);
					} catch (final Throwable th) {
						th.printStackTrace();
					}
				}
			};
			optionsMenu.addItem(new ChoiceItem(UiText.speedLabel, speedChoices));
			optionsMenu.addItem(new ChoiceItem(UiText.sizeLabel, sizeChoices));
			final String[] answer = {UiText.offLabel, UiText.onLabel};
			optionsMenu.addItem(new ChoiceItem(UiText.soundLabel, answer));
			optionsMenu.addItem(new ChoiceItem(UiText.vibrationLabel, answer));
			// Loads the saved settings into the newly added choice items; this needs all four
			// items added first.
			populateOptions();
		} catch (final Exception e) {
			System.out.println("Error init Options: " + e);
		}
		try {
			optionsMenu.addButton(applyButton);				
			optionsMenu.addButton(backButton);
			optionsMenu.setSoftLabel(Frame.SOFT_KEY_1, UiText.storeLabel);
			optionsMenu.setSoftLabel(Frame.SOFT_KEY_2, UiText.backLabel);
			optionsMenu.setComponentListener(this);	

			/***************** NEW GAME *********************/
			System.out.println("canvas = new OpenPictureCanvas();");
			gameCanvas.addButton(resumeButton);
			gameCanvas.setSoftLabel(Frame.SOFT_KEY_2, UiText.menuLabel);
			newGameScreen = SelectMenu.getInstance(menuBackgrounds, titleNewGame,
							lowMemory, GameScreen.fontMedium, imagesPath);
			newGameScreen.addButton(newGameButton);
			newGameScreen.addButton(backButton);
			newGameScreen.setSoftLabel(Frame.SOFT_KEY_1, UiText.startLabel);
			newGameScreen.setSoftLabel(Frame.SOFT_KEY_2, UiText.backLabel);
			// add list of picture packs/levels.
			for (int idx = 1; idx <= 5; ++idx)
				newGameScreen.addItem(new TextItem(UiText.levelLabel + " " + idx, (byte) 2), 6);
			// This screen has its own listener, so its back button only pops the screen and does
			// not go through the logo handling in componentAction.
			newGameScreen.setComponentListener(new ComponentListener() {
				public void componentAction(Component component, int eventType, int param) {
					if (component == OpenPicture.this.backButton) {
						ScreenStack.pop();
					} else if (component == newGameButton) {
						int level = OpenPicture.this.newGameScreen.getCursorIndex() + 1;
						startGame(level, OpenPicture.this.newGameScreen.getSelectedItemUrl());
					}
				}
			});
			gameCanvas.setComponentListener(this);
		} catch (final Exception ex) {
			System.out.println("Error LAST " + ex);
		}
		final long startTime = System.currentTimeMillis();
		final long delay = System.currentTimeMillis() - startTime;
		System.out.println("Delay is " + delay);
	}

	public static final boolean isStarted() {
		if (instance != null && instance.started)
			return true;
		return false;
	}

	/**
	 * Rebuilds both save lists from the same list of save dates and restores each list's previous
	 * cursor position after clearing it.
	 */
	private void updateSaveLists() {
		String[] saves = Storage.listSaveDates();
		int idx = loadListMenu.getCursorIndex();
		loadListMenu.clearItems();
		// With no saves, a placeholder is shown and both the select button and its soft key are
		// removed, so the load handler cannot run on an empty list.
		if (saves.length == 0) {
			loadListMenu.addItem(new TextItem(UiText.noRecordText, (byte) 2));
			loadListMenu.removeButton(selectButton);
			loadListMenu.setSoftLabel(Frame.SOFT_KEY_1, null);
		} else {
			for (int s = 0; s < saves.length; ++s) {
				loadListMenu.addItem(new TextItem(saves[s], (byte) 2));
			}
			loadListMenu.addButton(selectButton);
			loadListMenu.setSoftLabel(Frame.SOFT_KEY_1, UiText.selectLabel);
		}
		loadListMenu.setSelectedIndex(idx, true);
		idx = saveListMenu.getCursorIndex();
		saveListMenu.clearItems();
		// allow new save if there's spare space.
		if (saves.length != 3)
			saveListMenu.addItem(new TextItem(UiText.addLabel, (byte) 2));
		for (int s = 0; s < saves.length; ++s) {
			saveListMenu.addItem(new TextItem(saves[s], (byte) 2));
		}
		saveListMenu.setSelectedIndex(idx, true);
	}

	/**
	 * Replaces the 11 characters that start at the "v.XX" marker with "v." plus the version option
	 * plus ".". With the default option this gives "v.05.00.01.", followed by whatever came after
	 * those 11 characters. The text must have at least 11 characters from the marker onward;
	 * returns false only when the text or the option is null.
	 */
	public boolean updateVersion() {
		String ver = appArgs.getOption("version", "05.00.01");
		if (ver == null || UiText.versionText == null)
			return false;
		int idx = UiText.versionText.indexOf("v.XX");
		if (idx != -1) {
			UiText.versionText = UiText.versionText.substring(0, idx + 2) + ver + "." + UiText.versionText.substring(idx + 11, UiText.versionText.length());
			System.out.println("Version = " + UiText.versionText);
		}
		return true;
	}

    /** Logo screen and delayed menu init */
	private void showLogoAndInit() {
		updateVersion();
		logoCanvas = new LogoCanvas(logoImage, lowMemory);
		ScreenStack.push(logoCanvas);
		System.out.println("Show Logo & Start Wait Init");
	    logoCanvas.repaint();
	    // Start time for the log that reports how long the logo stayed before the main menu was
	    // shown.
	    final long startTime = System.currentTimeMillis();
        new Thread() {
        	public void run() {
        		try {
					// Keeps the logo on screen for at least three seconds, even if the menus are
					// ready sooner.
					sleep(3000);
				} catch (final Throwable th) {
					System.out.println("Error LogoSleep:" + th);
				}
				System.out.println("Finished Wait Init & Check MainScreen");
				// Waits in half-second steps until initMenus has assigned mainMenu; start() builds
				// the menus on another thread, so the order of the two threads is not fixed.
				while (mainMenu == null)
					try {
						sleep(500);
					} catch (final Throwable th) {
						System.out.println("Error in check mainScreen:" + th);
					}
				System.out.println("Finished Check MainScreen & Show MainScreen:" + (System.currentTimeMillis() - startTime));
				ScreenStack.push(mainMenu);
				OpenPicture.this.started = true;
        	}
        }.start();
	}

    /**
     * Buttons that mean the same thing on every screen (return, logo, resume, back) are matched
     * first. Select is shared by several menus, so it is interpreted by the frame currently
     * displayed.
     */
    public void componentAction(Component component, int eventType, int param) {
    	try {
    		Frame frame = Display.getCurrent();
    		if (component == returnButton) {
    			ScreenStack.pop();
    		} else if (component == logoButton) {
    			ScreenStack.push(mainMenu);
    		} else if (component == resumeButton) {
    			ScreenStack.push(continueMenu);
    		} else if (component == backButton) {
    			// Back on the logo screen gives the logo a button of its own before popping it, so
    			// a later press on the logo pushes the main menu.
    			if (!ScreenStack.isEmpty()) {
    				if (ScreenStack.peek() == logoCanvas) {
    					System.out.println("adding logo");
    					logoCanvas.addButton(logoButton);
    					logoCanvas.setComponentListener(this);
    				}
    				ScreenStack.pop();
    			}
    		} else if (frame == mainMenu) {
    				if (component == selectButton) {
    					selectedIndex = mainMenu.getCursorIndex();
    					// Cases follow the order of the items added in initMenus: game, options,
    					// version info, rules, exit.
    					switch (selectedIndex) {
    					case 0:
    						ScreenStack.push(gameMenu);
    						break;
    					case 1:
    						// The saved options are applied and copied into the choice items
    						// before the screen opens, so any edit that was not stored is
    						// discarded.
    						Options.applySaved();
    						populateOptions();
    						ScreenStack.push(optionsMenu);
    						break;
    					case 2:
    						ScreenStack.push(getAboutScreen());
    						break;
    					case 3:
    						ScreenStack.push(getHelpScreen());
    						break;
    					case 4:
    						exitGame();
    						break;
    					}
    				}
    		} else if (frame == gameMenu) {
    				if (component == selectButton) {
    					selectedIndex = gameMenu.getCursorIndex();
    					switch (selectedIndex) {
    					case 0:
    						ScreenStack.push(newGameScreen);
    						break;
    					case 1:
    						ScreenStack.push(loadListMenu);
    						break;
    					case 2:
    						ScreenStack.push(saveListMenu);
    						break;
    					case 3:
    						ScreenStack.push(mainMenu);
    						break;
    					}
    				} 
    		} else if (frame == continueMenu) {
    				if (component == selectButton) {
    					// Index 1, the "continue" item, opens the load list; index 3 returns to
    					// the main menu.
    					selectedIndex = continueMenu.getCursorIndex();
    					switch (selectedIndex) {
    					case 0:
    						ScreenStack.push(newGameScreen);
    						break;
    					case 1:
    						ScreenStack.push(loadListMenu);
    						break;
    					case 2:
    						ScreenStack.push(saveListMenu);
    						break;
    					case 3:
						ScreenStack.push(mainMenu);
    						break;
    					}
    				} else if (component == closeButton) {
    					ScreenStack.pop();
    				}
    		} else if (frame == loadListMenu) {
				if (component == selectButton) {
					selectedIndex = loadListMenu.getCursorIndex();
					System.out.println("Select LoadList:" + selectedIndex);
					logoCanvas.clearButtons();
					loadListMenu.onHide();
					// List position 0 loads slot 1, and so on. This only runs when saves exist,
					// because select is removed from the list otherwise.
					Storage.load(selectedIndex + 1, gameCanvas);
					gameCanvas.redrawFlags = 4;
					gameCanvas.repaint();
					// The stack is cleared so that the game canvas becomes the only screen.
					ScreenStack.clear();
					ScreenStack.push(gameCanvas);
				}
			} else if (frame == saveListMenu) {
				if (component == selectButton) {
					selectedIndex = saveListMenu.getCursorIndex();
					System.out.println("Select SaveList:" + selectedIndex);
					String[] saves = Storage.listSaveDates();
					// with free slots the first item is a new save, otherwise items map to slots directly
					int idx;
					// With free slots, index 0 is the "add" entry and goes to the next slot, and
					// other indexes map directly. For example, with two saves, index 0 saves to
					// slot 3 and index 2 overwrites slot 2; with three saves there is no "add"
					// entry, so index 0 maps to slot 1.
					if (saves.length < 3)
						idx = selectedIndex == 0 ? saves.length + 1 : selectedIndex;
					else
						idx = selectedIndex + 1;
					Storage.save(idx, gameCanvas);
					// when save complete remain inside saveListMenu
					ScreenStack.setCurrentFrame(saveListMenu);
				}
			} else if (frame == optionsMenu) {
				if (component == applyButton) {
					System.out.println("Try store settings...");
					try {
						// The choices are copied into the edited options before they are written.
						// The screen is popped only if both steps succeed; after an exception it
						// stays open.
						saveOptions();
						Options.saveOptions();
						ScreenStack.pop();
						System.out.println("Try store settings - OK!");
					} catch (final Exception e) {
						System.out.println("Try store settings - ERROR! " + e);
					}
				}
			} else if (component == exitButton) {
				exitGame();
			}
		} catch (final Throwable th) {
			System.out.println("Error handle action: " + th);
		}
    }

	/**
	 * Clears the stack first so the game canvas becomes the only screen, and removes the logo's
	 * buttons. If configuring the level throws, the error is logged and the canvas is still
	 * pushed.
	 */
	private void startGame(int level, String imageName) {
		ScreenStack.clear();
		logoCanvas.clearButtons();		
		try {
			newGameScreen.onHide();
			gameCanvas.setLevel(level, imageName);
			gameCanvas.applySettings();
		} catch (final Exception e) {
			System.out.println("Error in startGame() " + e);
			e.printStackTrace();
		}
		ScreenStack.push(gameCanvas);
	}

	public void exitGame() {
		try {
			// Stops the running game before terminate() ends the application.
			if (gameCanvas != null) {
				gameCanvas.stopGame();
			}
			terminate();
		} catch (final Exception e) {
			System.out.println("Error in exitFromGame() " + e);
		}
	}

	/**
	 * Built on first request and reused afterwards. If the panel constructor throws, null is
	 * returned and the next call tries again.
	 */
	private synchronized Frame getAboutScreen() {
		try {
			if (aboutScreen == null) {
				aboutScreen = new ScrollableTextPanel(backgroundImages, lowMemory,
						loadLocalizedImage("menu_title_about", 15, 15),
						UiText.versionText + "    " + UiText.copyrightText,
						GameScreen.fontMedium, new InsetCanvas(40, 70, 40, 60), 2);
				aboutScreen.addButton(returnButton);
				aboutScreen.setSoftLabel(Frame.SOFT_KEY_1, UiText.backLabel);
				aboutScreen.setComponentListener(this);
			}
		} catch (final Exception e) {
			System.out.println("Error create & init About " + e);
			e.printStackTrace();
		}
		return aboutScreen;
	}

	/**
	 * Built only when first needed, in the same way as the About screen, with its own insets and
	 * the rules text.
	 */
	private synchronized Frame getHelpScreen() {
		try {
			if (helpScreen == null) {
				helpScreen = new ScrollableTextPanel(backgroundImages, lowMemory, loadLocalizedImage("menu_title_help", 15, 15),
						UiText.rulesText,
						GameScreen.fontMedium, new InsetCanvas(30, 65, 30, 30), 1); 
				helpScreen.addButton(returnButton);
				helpScreen.setSoftLabel(Frame.SOFT_KEY_1, UiText.backLabel);
				helpScreen.setComponentListener(this);
			}
		} catch (Exception e) {
			System.out.println("Error create & init Help " + e);
			e.printStackTrace();
		}
		return helpScreen;
	}

    public void start() {
        Runtime rt = Runtime.getRuntime();
        System.out.println("start():Start:" + rt.freeMemory() + "-" + rt.totalMemory());
		configurePhone();
		try {
			System.out.println(" startApp() ");
			// initMenus runs on its own thread, and join() makes start() wait until it finishes.
			// It is skipped once the logo thread has marked the application started.
			if (!isStarted()) {
				System.out.println("started");
				Thread initThread = new Thread(new Runnable() {
					public void run() {						
						try {
							initMenus();
						}
						catch (Exception e) {
							System.out.println("init() didn't work:"
									+ e);
						}
					}
				});
				initThread.start();
				initThread.join();
			}
		} catch (final Throwable th) {
			System.out.println("Errore in start() " + th);
			th.printStackTrace();
		}
    	System.out.println("start():end:" + rt.freeMemory() + "-" + rt.totalMemory());
	}

	public void resume() {
		configurePhone();
		try {
			System.out.print("RESUME APPLICATION!");
			// resume sound only when the game screen is showing.
			if (Display.getCurrent() == gameCanvas) {
				Sounds.playCurrent();
			}
    	} catch (final Throwable th) {
    		System.out.println("Error in resume:" + th);
    		th.printStackTrace();
    	}
	}

	/**
	 * Sets phone attribute 0 to value 1; called on start and on resume.
	 */
	private void configurePhone() {
		try {
			PhoneSystem.setAttribute(0, 1);
		} catch (final Throwable th) {
			System.out.println("Error in setPhoneSystem():" + th);			
		}
	}

	/**
	 * Reads the four choice items by position and stores speed as mode and size as difficulty. For
	 * sound and vibration, any choice other than 0 ("off") means enabled.
	 */
	private void saveOptions() {
		try {
			Options o = Options.getEdited();
			o.setMode(((ChoiceItem)optionsMenu.getItem(0)).getSelected());
			o.setDifficulty(((ChoiceItem)optionsMenu.getItem(1)).getSelected());
			o.setSoundEnabled(((ChoiceItem)optionsMenu.getItem(2)).getSelected() != 0);
			o.setVibration(((ChoiceItem)optionsMenu.getItem(3)).getSelected() != 0);
		} catch (final Throwable th) {
			System.out.println("Error in refreshOptionsScreen():" + th);
		}
	}

	/**
	 * The reverse of saveOptions: enabled sound or vibration selects index 1 ("on"), and disabled
	 * selects index 0.
	 */
	private void populateOptions() {
		try {
			Options o = Options.getSaved();
			((ChoiceItem)optionsMenu.getItem(0)).setSelected(o.getMode());
			((ChoiceItem)optionsMenu.getItem(1)).setSelected(o.getDifficulty());
			((ChoiceItem)optionsMenu.getItem(2)).setSelected(o.getSoundEnabled() ? 1 : 0);
			((ChoiceItem)optionsMenu.getItem(3)).setSelected(o.getVibration() ? 1 : 0);
		} catch (final Throwable th) {
			System.out.println("Error in refreshOptionsScreen():" + th);
		}
	}

}

/*
 * Runs the whole user interface of a two-player board game on one full-screen canvas with a fixed
 * 176x208 layout. A background thread ticks about every 100 ms, starts the title music on splash
 * and menu screens and forces a repaint. Key events are only recorded by the callbacks and are
 * handled at the start of paint, so input handling and drawing run one after the other on the same
 * thread. The screen id set through setScreen picks both the key handler and the drawing branch,
 * and screen 9 hands both to a GameLogic instance. Music uses one MIDI player per track plus one
 * tone sample, and progress is saved to and restored from a single record.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

/**
 * Canvas with a fixed 176x208 layout, driven by the screen id. 0 logo, 1 splash, 2 main menu, 3
 * mode menu, 5 help, 6 credits, 9 game, 10 reset then game, 12 and 13 pawn picks. Id 4 is drawn
 * like the main menu.
 */
public class MainCanvas extends FullCanvas implements Runnable, GameData {
    /**
     * Used only to end the application from the main menu's exit item.
     */
    MainMidlet midlet;
    Thread thread;

    /**
     * Indexed in step with players. Index 4 is the title music that run and setScreen start.
     * playTrack sends index 1 to the tone sample in sound instead of to its player.
     */
    public static final String[] trackFiles = {
            "/gameover.mid",
            "/pawnmovement.mid",
            "/dicethrow.mid",
            "/ladderclimb.mid",
            "/title.mid",
            "/snakebite.mid"
    };
    public final byte[] trackEnabled = {
            1, 1, 1, 1, 1, 1
    };

    /**
     * One player per trackFiles entry, at the same index. An entry stays null if loadSound could
     * not build it.
     */
    public Player[] players;
    /**
     * Set by playTrack to the index it last started.
     */
    public byte currentTrack;
    public Sound sound;

    /**
     * Output buffer of wrapText. It is cleared on every call, so setScreen copies its contents
     * into helpLines or creditLines before the next call.
     */
    Vector wrappedLines = new Vector();

    /**
     * Read by playTrack before any music starts. It is saved with the game and restored by
     * loadGame.
     */
    public static boolean soundOn = true;
    /**
     * wrapText measures line widths with this font, while help and credits lines are drawn with
     * smallFont.
     */
    public static Font bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    static Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);


    /**
     * Static and read by both the run loop and paint. The exit item sets it to -1, which no branch
     * of paint or run acts on, so nothing more is drawn.
     */
    static int screen;
    /**
     * When true, the main menu shows item 0 and lets the selection reach it, and exit saves the
     * game first.
     */
    boolean gameStarted = false;
    public Image logoImage;
    public Image splashImage;
    public Image resultImage;
    public Image windowImage;
    public Image arrowImage;
    public Image menuImage, boardImage, diceImage, bigDiceImage, menuContentImage, onOffImage, subMenuImage;
    public static Image[] pawnImages;
    public Image commandImage;
    public int listY;
    /**
     * The y at which onOffImage is drawn inside a 7-pixel-high clip starting at y 101. At 101 the
     * image's top band shows; at 94 the band 7 rows lower shows, so the value picks the on or off
     * picture.
     */
    public int soundItemY = 101;
    /**
     * Vertical offset into subMenuImage for a mode button's label: 36 for the first button and 48
     * for the second.
     */
    public int menuItemY = 36;

    /**
     * Face index chosen by each player, -1 while not chosen. Index 0 is the first pick and index 1
     * the second.
     */
    public int[] pawnChoices = new int[2];
    /**
     * Highlighted item on whichever screen is showing. It is shared by all menus and reset by
     * setScreen.
     */
    int selection = 1;
    /**
     * Tells setScreen(2) which main menu item to highlight when coming back from a given screen.
     */
    static int returnScreen = 2;

    String introText = "Reach home as fast as you can. " +
            "Roll the dice against your competitor and then " +
            "avoid the snakes who will delay you greatly. " +
            "Try your luck to find the ladders to speed up your " +
            "progress. You can play with your friend in human mode " +
            "and with the device in computer mode. Press fire or 5 to throw the dice.";
    String creditsText = "Retail:\n.::L.I.J.O.E::.\n\n" +
            "watch out for\nmore java games\n\n" +
            "Developed By:\nSmall Device\n\n Version:\n1.0.3";
    String[] helpLines, creditLines;
    /**
     * Index of the first visible line. Six lines fit on screen at a time.
     */
    int helpOffset = 0, creditsOffset = 0;

    /**
     * Frame counters: with one paint per roughly 100 ms tick, they time the logo and splash
     * screens.
     */
    int splashTicks = 0;
    int logoTicks;

    GameLogic game = null;

    /**
     * Loads all images, creates the game and restores any save inside one try block, then loads
     * sounds and starts the frame thread. loadSounds sits outside the try, so it runs even when an
     * image fails to load.
     */
    public MainCanvas(MainMidlet midlet) {
        super();
        this.midlet = midlet;
        try {
            logoImage = Image.createImage("/IG_logo.png");
            splashImage = Image.createImage("/Splash.png");
            boardImage = Image.createImage("/GameBoard.png");
            diceImage = Image.createImage("/dice.png");
            bigDiceImage = Image.createImage("/bigdice.png");
            resultImage = Image.createImage("/YippeeOuch.png");
            windowImage = Image.createImage("/Windows.png");
            arrowImage = Image.createImage("/ArrowCircle.png");
            menuImage = Image.createImage("/menu.png");
            menuContentImage = Image.createImage("/MenuContent.png");
            onOffImage = Image.createImage("/OnOff.png");
            subMenuImage = Image.createImage("/SubMenu.png");
            commandImage = Image.createImage("/cmdActions.png");
            pawnImages = new Image[4];
            for (int i = 0; i < 4; i++)
                pawnImages[i] = Image.createImage("/" + i + ".png");
            // GameLogic must exist before loadGame because loadGame writes into its fields. Pawn
            // choices start at -1 (none picked) unless a save restores them. If any image fails to
            // load, the remaining steps, including creating game, are skipped.
            game = new GameLogic(this);
            pawnChoices[0] = -1;
            pawnChoices[1] = -1;
            loadGame();
        } catch (Exception e) {
            System.out.println(" Error While Creating Image " + e);
        }
        loadSounds();
        // Set directly instead of through setScreen. logoTicks is still 0 from field
        // initialisation, so the logo bar starts empty.
        screen = 0;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Main loop: each pass may start music, then paints synchronously and waits out the rest of a
     * 100 ms frame. It ends only if an exception escapes.
     */
    public void run() {
        try {
            while (true) {
                Thread.yield();
                long start = System.currentTimeMillis();
                switch (screen) {
                    case 1:
                    case 2:
                    case 4:
                        // title music on splash and menu screens
                        playTrack(4);
                        break;
                    default:
                        break;
                }
                repaint();
                // serviceRepaints blocks until paint has run, so pending keys are handled within
                // this frame, before the wait.
                serviceRepaints();
                while (System.currentTimeMillis() - start < 100L) Thread.yield();
            }
        } catch (Exception e) {
            System.out.println("App exception: " + e);
            e.printStackTrace();
        }
    }

    // queue raw key events for processing in paint()
    static int pendingKeyCode;
    static boolean keyPending;
    static int pendingReleaseCode;
    static boolean releasePending;

    protected void keyPressed(int keyCode) {
        // schedule handling on next paint
        keyPending = true;
        pendingKeyCode = keyCode;
    }

    protected void keyReleased(int keyCode) {
        // schedule handling on next paint
        releasePending = true;
        pendingReleaseCode = keyCode;
    }

    /**
     * Left empty, so holding a key does not repeat its action.
     */
    protected void keyRepeated(int keyCode) { }

    /**
     * Sends a key to the handler for the current screen. Screens 0, 1, 10 and 11 have no handler,
     * so keys are dropped there. Across the handlers, -1 with KEY_NUM2 moves up, -2 with KEY_NUM8
     * moves down, -5, -6 and KEY_NUM5 select, and -7 goes back to the main menu.
     */
    protected void dispatchKey(int keyCode) {
        switch (screen) {
            case 2:
                handleMainMenu(keyCode);
                return;
            case 3:
                handleModeMenu(keyCode);
                return;
            case 4:
                handleSoundMenu(keyCode);
                return;
            case 5:
                scrollHelp(keyCode);
                return;
            case 6:
                scrollCredits(keyCode);
                return;
            case 9:
                game.handleKey(keyCode);
                return;
            case 12:
                handlePawnPick(keyCode, 4);
                return;
            case 13:
                handlePawnPick(keyCode, 3);
                return;
            default:
                return;
        }
    }

    protected void handleKeyReleased(int keyCode) {
    }

    /**
     * Moves the help view one line at a time, capped so the last six lines fill the window.
     * Example: with 10 lines the offset stops at 4. Leaving sets returnScreen 5, so the main menu
     * highlights item 3.
     */
    protected void scrollHelp(int keyCode) {
        switch (keyCode) {
            case -7:
                returnScreen = 5;
                setScreen(2);
                break;
            case -2: case KEY_NUM8:
                helpOffset++;
                if (helpOffset + 6 > helpLines.length) helpOffset = helpLines.length - 6;
                break;
            case -1: case KEY_NUM2:
                helpOffset--;
                if (helpOffset < 0) helpOffset = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Same scrolling rules as scrollHelp, applied to creditLines. Leaving sets returnScreen 6, so
     * the main menu highlights item 4.
     */
    protected void scrollCredits(int keyCode) {
        switch (keyCode) {
            case -7:
                returnScreen = 6;
                setScreen(2);
                break;
            case -2: case KEY_NUM8:
                creditsOffset++;
                if (creditsOffset + 6 > creditLines.length) creditsOffset = creditLines.length - 6;
                break;
            case -1: case KEY_NUM2:
                creditsOffset--;
                if (creditsOffset < 0) creditsOffset = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Up and down wrap over items 0 to 5 when a game is started and over items 1 to 5 when not.
     * Example: with no game, moving down from 5 gives 6, which wraps to 1, and moving up from 1
     * gives 0, which wraps to 5.
     */
    protected void handleMainMenu(int keyCode) {
        switch (keyCode) {
            case -2: case KEY_NUM8: selection++; if (gameStarted && selection >= 6) selection = 0; else if (selection >= 6) selection = 1; break;
            case -1: case KEY_NUM2: selection--; if (gameStarted && selection < 0) selection = 5; else if (!gameStarted && selection <= 0) selection = 5; break;
            case -6: case -5: // SOFT1/FIRE
            case KEY_NUM5:
                switch (selection) {
                    // Goes straight to screen 9 without resetting the game, so play continues from
                    // whatever state game holds, such as one restored by loadGame.
                    case 0: gameStarted = false; stopAllSounds(); initRandom(); setScreen(9); break;
                    case 1: gameStarted = false; setScreen(3); break;
                    // setScreen(4) leaves screen at 2. It only falls through to the sound refresh
                    // at the end of setScreen, which moves the on/off picture and starts or stops
                    // the music.
                    case 2: soundOn = !soundOn; setScreen(4); break; // Sound toggle
                    case 3: stopAllSounds(); setScreen(5); break; // How To Play
                    case 4: stopAllSounds(); setScreen(6); break; // Credits
                    case 5: // Exit
                        if (gameStarted) saveGame();
                        // Setting screen to -1 before releasing resources means later frames draw
                        // nothing while images and game are nulled.
                        screen = -1;
                        releaseResources();
                        System.gc();
                        midlet.exitApp();
                        break;
                }
                break;
        }
    }

    /**
     * Only the -1 and -2 codes move the selection here. The number keys do not. Item 0 sets
     * opponentType 0, which takes two pawn picks; item 1 sets opponentType 1, which takes one
     * pick.
     */
    protected void handleModeMenu(int keyCode) {
        switch (keyCode) {
            case -7:
                returnScreen = 2;
                setScreen(2);
                break;
            case -2: selection++; if (selection >= 2) selection = 0; break;
            case -1: selection--; if (selection < 0) selection = 1; break;
            case -6: case -5: // FIRE/SOFT1
            case KEY_NUM5:
                switch (selection) {
                    case 0:
                        game.activePlayer = 0;
                        game.opponentType = 0;
                        setScreen(12);
                        break;
                    case 1:
                        game.activePlayer = 0;
                        game.opponentType = 1;
                        setScreen(12);
                        break;
                    default:
                        game.activePlayer = 0;
                        break;
                }
                break;
        }
    }

    /**
     * pawnCount is how many faces the list shows: 4 on screen 12 and 3 on screen 13, where paint
     * hides the first pick. 4 - pawnCount is 0 for the first pick and 1 for the second, so it is
     * also the index into pawnChoices.
     */
    protected void handlePawnPick(int keyCode, int pawnCount) {
        switch (keyCode) {
            case -7:
                returnScreen = 2;
                setScreen(2);
                break;
            case -6: case -5:
            case KEY_NUM5:
                if (pawnCount == 4) {
                    // On screen 12 the list shows all faces, so the list position is already the
                    // face index.
                    pawnChoices[4 - pawnCount] = selection;
                } else {
                    // Human vs Human: the second list skips the face already taken
                    pawnChoices[4 - pawnCount] = selection;
                    // Converts a position in the second list back to a face index. The second list
                    // hides pawnChoices[0], so positions at or above it move up one. Example:
                    // first player took face 1 and the list shows 0, 2, 3. Position 1 becomes face
                    // 2, and position 0 stays face 0.
                    if (pawnChoices[0] <= pawnChoices[1])
                        pawnChoices[1]++;
                }
                // opponentType 1 needs one pick and goes straight to screen 11. opponentType 0
                // takes the second pick on screen 13 before going to screen 11.
                if (game.opponentType == 1) {
                    setScreen(11);
                    break;
                }
                if (game.opponentType == 0) {
                    if (4 - pawnCount == 1) {
                        stopAllSounds();
                        setScreen(11);
                        break;
                    }
                    setScreen(13);
                }
                break;
            // Wraps over pawnCount entries. Example: on screen 13 with 3 faces, moving down from 2
            // goes to 0.
            case -2:
                selection++;
                if (selection >= pawnCount) selection = 0;
                break;
            case -1:
                selection--;
                if (selection < 0) selection = pawnCount - 1;
                break;
            default:
                break;
        }
    }

    /**
     * Selection 0 turns sound on and selection 1 turns it off. Every choice returns to the main
     * menu with returnScreen 4, which setScreen(2) leaves unmatched, so the menu keeps its current
     * selection.
     */
    protected void handleSoundMenu(int keyCode) {
        System.out.println("Setting KeyPressed Called");
        switch (keyCode) {
            case -7:
                break;
            case -6: case -5:
            case KEY_NUM5:
                switch (selection) {
                    case 0: // Sound ON
                        soundOn = true; playTrack(4); playTrack(4);
                        returnScreen = 4; setScreen(2); return;
                    case 1: // Sound OFF
                        soundOn = false; stopAllSounds(); playTrack(4);
                        returnScreen = 4; setScreen(2); return;
                    default:
                        playTrack(4);
                        returnScreen = 4; setScreen(2); return;
                }
            case -2: selection++; if (selection >= 2) selection = 0; return;
            case -1: selection--; if (selection < 0) selection = 1; return;
            default:
                return;
        }
        playTrack(4);
        returnScreen = 4;
        setScreen(2);
    }

    /**
     * Handling the queued key before drawing makes this frame show the key's effect, including a
     * screen change.
     */
    protected void paint(Graphics g) {
        // Process any pending key events first
        if (keyPending) {
            dispatchKey(pendingKeyCode);
            keyPending = false;
        } else if (releasePending) {
            handleKeyReleased(pendingReleaseCode);
            releasePending = false;
        }
        // Resets the clip, because the branches below leave narrow clips from their sprite-sheet
        // cuts.
        g.setClip(0, 0, 176, 208);
        switch (screen) {
            case 0:
                logoTicks++;
                g.setColor(0x000000);
                g.fillRect(0, 0, 176, 208);
                g.drawImage(logoImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xFFFFFF);
                g.drawRect(15, 180, 140, 12);
                g.setColor(0xFF0000);
                // Progress bar: the fill width is 7 * logoTicks - 1 for ticks 1 to 20. That gives
                // 6 px at tick 1 and 139 px at tick 20, the same as the full width drawn from tick
                // 21 on.
                if (logoTicks >= 0 && logoTicks < 21) g.fillRect(16, 181, 7 * logoTicks - 1, 11);
                else g.fillRect(16, 181, 139, 11);
                // The logo lasts 26 frames before the splash.
                if (logoTicks > 25) setScreen(1);
                break;
            case 1:
                // draw splash image as background
                g.drawImage(splashImage, 0, 0, 20);
                g.setFont(smallFont);
                g.setColor(0x000000);
                splashTicks++;
                // After 21 frames the menu opens with returnScreen 2, which highlights item 0 if a
                // game is started and item 1 otherwise.
                if (splashTicks > 20) { returnScreen = 2; setScreen(2); }
                break;
            // Each menu item is a band cut from the menuContentImage sprite sheet. For item i, the
            // clip top is at 55 + 22i and the image top at 55 + 10i, so the band 12i rows down
            // shows. Example: item 2 clips at y 99 with the image at y 75, showing image rows 24
            // to 35.
            case 2:
            case 4:
                try {
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(menuImage, 0, 0, 20);
                    for (int i = 0; i < 6; i++) {
                        switch (i) {
                            case 0:
                                if (gameStarted) {
                                    if (selection == i) {
                                        g.setClip(38, 55, 102, 12);
                                        // Selected items draw the sheet at x -12 inside a clip
                                        // from x 38 to 140, which shows sheet columns 50 to 151.
                                        // Unselected items clip x 65 to 115 with the sheet at x
                                        // 65, which shows columns 0 to 49.
                                        g.drawImage(menuContentImage, 38 - 50, 55, 20);
                                    } else {
                                        g.setClip(65, 55, 50, 12);
                                        g.drawImage(menuContentImage, 65, 55, 0x14);
                                    }
                                }
                                break;
                            default:
                                if (selection == i) {
                                    g.setClip(38, 55 + (i * 22), 102, 12);
                                    g.drawImage(menuContentImage, 38 - 50, 55 + (i * 10), 20);
                                    if (i == 2) {
                                        g.setClip(100, 101, 13, 7);
                                        // The sound switch shows onOffImage columns 13 to 25 when
                                        // selected (image at x 87) and columns 0 to 12 otherwise,
                                        // in the vertical band chosen by soundItemY.
                                        g.drawImage(onOffImage, 100 - 13, soundItemY, 20);
                                    }
                                } else {
                                    g.setClip(65, 55 + (i * 22), 50, 12);
                                    g.drawImage(menuContentImage, 65, 55 + (i * 10), 20);
                                    if (i == 2) {
                                        g.setClip(100, 101, 13, 7);
                                        g.drawImage(onOffImage, 100, soundItemY, 0x14);
                                    }
                                }
                        }
                    }
                    // Bottom-left soft key label: the top-left 36x11 corner of commandImage.
                    g.setClip(0, 197, 36, 11);
                    g.drawImage(commandImage, 0, 197, 20);
                } catch (Exception ex) { System.out.println("MainCanvas -> paint 602 :: " + ex); }
                break;
            // Mode menu: two buttons on subMenuImage, each a plain button band with a label band
            // cut from further down the same image.
            case 3:
                g.setColor(0x00000000);
                g.fillRect(0, 0, 176, 208);
                g.setClip(3, 38, 169, 130);
                g.drawImage(windowImage, 3, 38, 0x14);
                for (int i = 0; i < 2; i++) {
                    g.setClip(52, 77 + (40 * i), 73, 21);
                    g.drawImage(subMenuImage, 52, 77 + (40 * i), 0x14);
                    if (i == 0) menuItemY = 36; else menuItemY = 48;
                    if (selection == i) {
                        g.setClip(52, 80 + (40 * i), 73, 15);
                        // A selected button's background is drawn with the image 21 rows higher,
                        // so image rows 21 to 35 show instead of rows 0 to 20.
                        g.drawImage(subMenuImage, 52, 80 + (40 * i) - 21, 0x14);
                        g.setClip(52, 80 + (40 * i) + 4, 73, 7);
                        // Selected label band. For the first button, the clip is at y 84 and the
                        // image at 84 - 43, so image rows 43 to 49 show. The unselected case below
                        // shows rows 36 to 42 instead.
                        g.drawImage(subMenuImage, 52, 80 + (38 * i) + 4 - (menuItemY + 7), 0x14);
                    } else {
                        g.setClip(52, 80 + (40 * i) + 4, 73, 7);
                        g.drawImage(subMenuImage, 52, 80 + (38 * i) + 4 - menuItemY, 0x14);
                    }
                }
                g.setClip(0, 0, 176, 208);
                g.setColor(0xFFFFFF);
                g.drawString(messages[10], 88, 10, 17);

                g.setClip(0, 197, 36, 11);
                g.drawImage(commandImage, 0, 197, 20);
                g.setClip(150, 197, 27, 11);
                // Bottom-right soft key label: the image is drawn 11 rows above its clip, so the
                // second 11-row band of commandImage shows.
                g.drawImage(commandImage, 150, 186, 20);
                break;
            case 5: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, 176, 208);
                g.setClip(8, 38, 169, 130);
                g.drawImage(windowImage, 3, 38, 20);

                g.setFont(smallFont);
                g.setColor(0xFFFFFF);

                int row = 0;
                // Draws up to six lines from helpOffset, 15 px apart from y 60, centred on x 88
                // with anchor HCENTER | TOP.
                for (int i = helpOffset; i < helpLines.length && row < 6; i++, row++) {
                    g.drawString(helpLines[i], 88, 60 + (row * 15), 17);
                }

                // Draw arrows if more content exists
                if (helpOffset > 0) { g.setClip(79, 37, 13, 7); g.drawImage(arrowImage, 51, 28, 20); }
                if (helpOffset + 6 < helpLines.length) { g.setClip(79, 171, 13, 7); g.drawImage(arrowImage, 51, 169, 20); }

                g.setClip(0, 0, 176, 208);
                g.drawString(messages[15], 88, 10, 17);

                g.setClip(150, 197, 27, 11);
                g.drawImage(commandImage, 150, 186, 20);

                break;
            }
            case 6: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, 176, 208);
                g.setClip(8, 38, 169, 130);
                g.drawImage(windowImage, 3, 38, 20);

                g.setFont(smallFont);
                g.setColor(0xFFFFFF);

                g.setClip(0, 0, 176, 208);
                g.drawString(messages[14], 88, 10, 17);

                // Draw line-by-line with offset
                int i = 0;
                // Same six-line window as the help screen, starting at creditsOffset.
                for (int j = creditsOffset; j < creditLines.length && i < 6; j++, i++) {
                    g.drawString(creditLines[j], 88, 60 + (i * 15), 17);
                }

                if (creditsOffset > 0) { g.setClip(79, 37, 13, 7); g.drawImage(arrowImage, 51, 28, 20); }
                if (creditsOffset + 6 < creditLines.length) { g.setClip(79, 171, 13, 7); g.drawImage(arrowImage, 51, 169, 20); }

                g.setClip(150, 197, 27, 11);
                g.drawImage(commandImage, 150, 186, 20);
                break;
            }
            case 9:
                game.paint(g);
                break;
            case 10:
                // Screen 10 resets the game on its first paint and immediately switches to screen
                // 9.
                resetGame(g);
                break;
            case 12:
            case 13:
                g.setColor(0x00000000);
                g.fillRect(0, 0, 176, 208);
                g.setClip(3, 38, 169, 130);
                g.drawImage(windowImage, 3, 38, 20);

                listY = 68;
                // The first pick is hidden from the list. setScreen(3) sets pawnChoices[0] to -1,
                // so screen 12 shows all four faces. The arrow at 65 + 22 * selection lines up
                // with rows at 68 + 22 * n.
                for (int i = 0; i < 4; i++) {
                    // Skipping the face taken by the first player closes up the rows, so list
                    // position n lands at y 68 + 22n whatever face is hidden.
                    if (pawnChoices[0] != i) {
                        g.drawImage(pawnImages[i], 81, listY, 0x14);
                        listY += 22;
                    }
                }
                g.setClip(77, 65 + (selection * 22), 17, 17);
                g.drawImage(arrowImage, 77, 65 + (selection * 22), 0x14);

                g.setClip(0, 0, 176, 208);
                g.setColor(0xFFFFFF);
                if (screen == 12)
                    g.drawString(messages[11], 88, 10, 17);
                else if (screen == 13)
                    g.drawString(messages[12], 88, 10, 17);
                g.drawString(messages[13], 88, 25, 17);

                g.setClip(0, 197, 36, 11);
                g.drawImage(commandImage, 0, 197, 20);
                g.setClip(150, 197, 27, 11);
                g.drawImage(commandImage, 150, 186, 20);

                break;
            default:
                break;
        }
    }

    /**
     * Puts both players on square 1 with their pawns at (7, 160), player 0 to move. GameLogic then
     * starts from curState 14.
     */
    public void resetGame(Graphics g) {
        stopAllSounds();
        game.give_extra_roll = false;
        game.hideActivePawn = false;
        game.curState = 14;
        game.activePlayer = 0;
        game.playersPosition[0] = 1;
        game.playersPosition[1] = 1;
        game.diceFrame = 0;
        game.diceX = 30;
        game.pawnX[0] = 7;
        game.pawnY[0] = 160;
        game.pawnX[1] = 7;
        game.pawnY[1] = 160;
        game.pawnDirection[0] = 1;
        game.pawnDirection[1] = 1;

        // The computer opponent takes face 0 unless the player took 0, in which case it takes face
        // 1. Example: pawnChoices[0] = 0 gives pawnChoices[1] = 1.
        if (game.opponentType == 1) {
            pawnChoices[1] = 0;
            if (pawnChoices[0] == pawnChoices[1])
                pawnChoices[1] = 1;
        }
        setScreen(9);
    }

    /**
     * A new Random for each game started from main menu item 0.
     */
    public void initRandom() {
        game.ran = new Random();
    }

    /**
     * Cases that return only switch screens. Cases 2 and 4 break instead and fall through to the
     * sound refresh at the end. Id 11 maps to internal screen 10, which resets the game, so
     * callers ask for 11 to start a fresh game.
     */
    public void setScreen(int screenId) {
        switch (screenId) {
            case 0: screen = 0; logoTicks = 0; return;
            case 1:
                logoTicks = 0;
                screen = 1;
                return;
            // returnScreen 2 highlights item 0 if a game is started and item 1 otherwise. 5
            // highlights item 3 and 6 highlights item 4. Any other value keeps the current
            // selection.
            case 2: screen = 2; switch (returnScreen) {
                case 2: if (gameStarted) selection = 0; else selection = 1; break;
                case 5: selection = 3; break;
                case 6: selection = 4; break;
                default: break;
            } break;
            // Clearing the pawn choices makes the first pawn list show all four faces.
            case 3: screen = 3; selection = 0; pawnChoices[0] = -1; pawnChoices[1] = -1; gameStarted = false; return;
            case 4:
                break;
            // The text is wrapped again on each visit, and the offset is reset so the view starts
            // at the top.
            case 5: wrapText(introText); helpLines = new String[wrappedLines.size()]; for (int i = 0; i < wrappedLines.size(); i++) { helpLines[i] = (String) wrappedLines.elementAt(i); } screen = 5; helpOffset = 0; return;
            case 6: wrapText(creditsText); creditLines = new String[wrappedLines.size()]; for (int i = 0; i < wrappedLines.size(); i++) { creditLines[i] = (String) wrappedLines.elementAt(i); } screen = 6; creditsOffset = 0; return;
            case 9:
                screen = 9;
                return;
            case 11: screen = 10; logoTicks = 0; return;
            case 12:
            case 13:
                if (screenId == 13)
                    screen = 13;
                if (screenId == 12)
                    screen = 12;
                // Resetting the selection keeps it inside the 4-face or 3-face list shown next.
                selection = 0;
                return;
            default:
                return;
        }
        // menu and sound screens refresh the sound switch and music
        if (soundOn) {
            soundItemY = 101;
            playTrack(4);
        } else {
            soundItemY = 94;
            stopAllSounds();
        }
    }

    /**
     * Splits text at '\n' and, when a line reaches 140 px in bigFont, moves back to the last
     * space, newline, period, comma or colon. The break character stays at the end of the line,
     * and the characters after it are read again into the next line. Example: "abc def"
     * overflowing at 'f' gives backtrack 3, keeps "abc " and restarts at 'd'.
     */
    public void wrapText(String text) {
        wrappedLines.removeAllElements();
        StringBuffer currentLine = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (c == '\n') {
                wrappedLines.addElement(currentLine.toString());
                currentLine.setLength(0);
            } else {
                currentLine.append(c);

                // Wrap if width reaches 140px, but avoid breaking in the middle of a word
                if (bigFont.stringWidth(currentLine.toString()) >= 140) {

                    // If we're in the middle of a word, find the last space or punctuation
                    int backtrack = 0;
                    while (true) {
                        backtrack++;
                        // The check starts one character before the one just appended, so
                        // backtrack counts that character as well.
                        char bc = currentLine.charAt(currentLine.length() - 1 - backtrack);
                        if (bc == ' ' || bc == '\n' || bc == '.' || bc == ',' || bc == ':') {
                            break;
                        }
                    }

                    currentLine.setLength(currentLine.length() - backtrack);
                    wrappedLines.addElement(currentLine.toString());
                    currentLine.setLength(0);

                    // Re-read the characters moved to the next line
                    i -= backtrack;
                }
            }
        }

        // Keeps the trailing text that ended without a newline or a wrap.
        if (currentLine.length() > 0) {
            wrappedLines.addElement(currentLine.toString());
        }
    }


    /**
     * Builds a player for every track, then the tone sample. An exception stops the remaining
     * steps.
     */
    public void loadSounds() {
        try {
            players = new Player[trackFiles.length];
            for (int i = 0; i < players.length; i++) loadSound(i);
            loadSample();
        } catch (Exception ex) {
            System.out.println("Can't initialize Sound MainCanvas --> initSound() Line# 1007 " + ex);
        }
    }

    public void loadSound(int index) {
        if (players[index] != null) players[index] = null;
        String filename = trackFiles[index];
        // The resource is looked up through String's class with an absolute path, so it is read
        // from the root of the application's resources.
        InputStream trackIn = trackFiles[index].getClass().getResourceAsStream(filename);
        try {
            // Realizing and prefetching here means later starts do not have to load the MIDI data
            // first.
            players[index] = Manager.createPlayer(trackIn, "audio/midi");
            players[index].realize();
            players[index].prefetch();
            trackIn.close();
            trackIn = null;
        } catch (Exception e) {
            System.out.println(" sound not loaded... " + index);
            // The stream is closed here too when the player could not be built.
            try { if (trackIn != null) trackIn.close(); } catch (Exception ce) { }
        }
    }

    /**
     * Does nothing while sound is off. Index 1 plays the tone sample once after stopping all
     * music. Other indexes stop every player and start the requested one, but only if it is not
     * already playing, so repeated calls do not restart it.
     */
    public void playTrack(int index) {
        if (soundOn) {
            switch (index) {
                case 1:
                    stopAllSounds();
                    sound.play(1);
                    break;
                default:
                    try {
                        if (players[index].getState() != Player.STARTED) {
                            stopAllSounds();
                            players[index].prefetch();
                            players[index].start();
                            currentTrack = (byte) index;
                        }
                    } catch (MediaException ex) {
                        System.out.println("......sound............." + ex);
                    }
                    break;
            }
        }
    }


    /**
     * After stopping, the player is kept prefetched so it can be restarted.
     */
    public void stopTrack(int index) {
        if (players[index] != null) {
            try {
                players[index].stop();
                players[index].prefetch();
                players[index].realize();
            } catch (Exception e) {
                System.out.println(" exception in stoping the sound... " + index);
            }
        }
    }

    public void stopAllSounds() {
        if (players != null)
            for (int i = 0; i < players.length; i++) stopTrack(i);
    }

    /**
     * Steps the player down by state: stop if started, deallocate if prefetched, close if realized
     * or unrealized. Then it drops the reference.
     */
    public void releaseSound(int index) {
        if (players[index] != null) {
            try {
                if (players[index].getState() == Player.STARTED) players[index].stop();
                if (players[index].getState() == Player.PREFETCHED) players[index].deallocate();
                if (players[index].getState() == Player.REALIZED || players[index].getState() == Player.UNREALIZED)
                    players[index].close();
                players[index] = null;
            } catch (Exception e) {
                System.out.println(" exception in removing the sound... " + index);
            }
        }
    }

    public void releaseAllSounds() {
        if (players != null) {
            stopAllSounds();
            for (int i = 0; i < players.length; i++) releaseSound(i);
        }
    }

    public InputStream sampleStream = null;
    public ByteArrayOutputStream sampleBuffer = null;

    /**
     * Reads the whole tone resource byte by byte into memory and builds the Sound from it. The
     * finally block closes and clears both streams, so a later call opens the resource again.
     */
    public void loadSample() {
        try {
            // The name has no leading slash, so it is resolved relative to this class's package.
            if (sampleStream == null) sampleStream = this.getClass().getResourceAsStream("pawnmovement.ott");
        } catch (Exception ex) {
            System.out.println("Resource not found.." + ex);
        }

        if (sampleBuffer == null) sampleBuffer = new ByteArrayOutputStream();

        try {
            int c;
            while ((c = sampleStream.read()) != -1) sampleBuffer.write(c);
            sound = new Sound(sampleBuffer.toByteArray(), Sound.FORMAT_TONE);
        } catch (Exception e) {
            System.out.println(" sound not loaded... " + e);
        } finally {
            try { sampleBuffer.close(); sampleBuffer = null; }
            catch (Exception e) { System.out.println("InitSound : can't close bytestream..." + e); }

            try { sampleStream.close(); sampleStream = null; }
            catch (Exception e) { System.out.println("InitSound : can't close stream..." + e); }
        }
    }


    /**
     * Record layout: gameStarted and soundOn as booleans, then curState, opponentType and
     * activePlayer as ints, then playersPosition, pawnX, pawnY, pawnDirection and pawnChoices as
     * ints in array order. loadGame reads the same order. With 2-entry arrays the record is 2 + 12
     * + 40 = 54 bytes.
     */
    public boolean saveGame() {
        // Writes the state into a byte array first, then stores it as record 1: it adds the record
        // if the store is empty and overwrites record 1 otherwise. The store is created if it does
        // not exist.
        RecordStore SaveRecord = null;
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream ds = new DataOutputStream(bs);

            ds.writeBoolean(gameStarted);
            ds.writeBoolean(soundOn);
            ds.writeInt(game.curState);
            ds.writeInt(game.opponentType);
            ds.writeInt(game.activePlayer);

            for (int i = 0; i < game.playersPosition.length; i++) {
                ds.writeInt(game.playersPosition[i]);
            }

            for (int i = 0; i < game.pawnX.length; i++) {
                ds.writeInt(game.pawnX[i]);
            }
            for (int i = 0; i < game.pawnY.length; i++) {
                ds.writeInt(game.pawnY[i]);
            }
            for (int i = 0; i < game.pawnDirection.length; i++) {
                ds.writeInt(game.pawnDirection[i]);
            }

            for (int i = 0; i < pawnChoices.length; i++) {
                ds.writeInt(pawnChoices[i]);
            }

            SaveRecord = RecordStore.openRecordStore("SnakeNLadder", true);
            byte[] data = bs.toByteArray();

            ds.close();
            ds = null;

            bs.close();
            bs = null;

            if (SaveRecord.getNumRecords() == 0)
                SaveRecord.addRecord(data, 0, data.length);
            else
                SaveRecord.setRecord(1, data, 0, data.length);

            SaveRecord.closeRecordStore();
            SaveRecord = null;
            return true;
        } catch (RecordStoreFullException e) {
            System.out.println(" MainCanvas : writeToRMS full :" + e);
        } catch (RecordStoreException e) {
            System.out.println(" MainCanvas : writeToRMS ....... :" + e);
        } catch (Exception e) {
            System.out.println(" MainCanvas : writeToRMS : " + e);
        } finally {
            // A store left open by a failed write is closed here.
            try { if (SaveRecord != null) SaveRecord.closeRecordStore(); }
            catch (Exception e) { System.out.println(" MainCanvas : writeToRMS close : " + e); }
        }
        return false;
    }

    /**
     * Reads fields in the order saveGame writes them. A missing store raises RecordStoreException,
     * which sets the defaults of sound on and no game started. Any other failure, such as a record
     * too short for the fields, leaves the fields read so far overwritten.
     */
    public boolean loadGame() {
        RecordStore SaveRecord = null;
        try {
            SaveRecord = RecordStore.openRecordStore("SnakeNLadder", false);
            ByteArrayInputStream bs = new ByteArrayInputStream(SaveRecord.getRecord(1));
            DataInputStream ds = new DataInputStream(bs);

            gameStarted = ds.readBoolean();
            soundOn = ds.readBoolean();
            game.curState = ds.readInt();
            game.opponentType = ds.readInt();
            game.activePlayer = ds.readInt();

            // Arrays are only allocated, with 2 entries, when absent. Existing arrays keep their
            // length, which decides how many ints are read.
            if (game.playersPosition == null)
                game.playersPosition = new int[2];

            for (int i = 0; i < game.playersPosition.length; i++)
                game.playersPosition[i] = ds.readInt();


            if (game.pawnX == null)
                game.pawnX = new int[2];

            for (int i = 0; i < game.pawnX.length; i++)
                game.pawnX[i] = ds.readInt();


            if (game.pawnY == null)
                game.pawnY = new int[2];

            for (int i = 0; i < game.pawnY.length; i++)
                game.pawnY[i] = ds.readInt();


            if (game.pawnDirection == null)
                game.pawnDirection = new int[2];

            for (int i = 0; i < game.pawnDirection.length; i++)
                game.pawnDirection[i] = ds.readInt();


            if (pawnChoices == null)
                pawnChoices = new int[2];

            for (int i = 0; i < pawnChoices.length; i++)
                pawnChoices[i] = ds.readInt();


            ds.close();
            ds = null;

            bs.close();
            bs = null;

            SaveRecord.closeRecordStore();
            SaveRecord = null;
            return true;
        } catch (RecordStoreException e) {
            soundOn = true;
            gameStarted = false;
            System.out.println(" MainCanvas : readFromRMS 1111 :" + e);
        } catch (Exception e) {
            System.out.println(" MainCanvas : readFromRMS 2222 : " + e);
        } finally {
            // A store left open by a failed read is closed here.
            try { if (SaveRecord != null) SaveRecord.closeRecordStore(); }
            catch (Exception e) { System.out.println(" MainCanvas : readFromRMS close : " + e); }
        }
        return false;
    }

    /**
     * game.releaseResources runs first because game is nulled later in this method. After that,
     * every image, text and sound reference is dropped.
     */
    public void releaseResources() {
        game.releaseResources();
        releaseAllSounds();
        players = null;
        sound = null;
        wrappedLines = null;
        splashImage = null;

        logoImage = null;
        resultImage = null;
        windowImage = null;
        arrowImage = null;
        menuImage = null;
        boardImage = null;
        diceImage = null;
        bigDiceImage = null;
        menuContentImage = null;
        onOffImage = null;
        subMenuImage = null;
        pawnImages = null;
        commandImage = null;
        introText = null;
        creditsText = null;
        helpLines = null;
        creditLines = null;
        game = null;
        thread = null;
        System.gc();
    }
}

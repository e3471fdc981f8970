/*
 * Drives the game end to end through Phone, which launches the MIDlet under MicroEmulator, sends
 * key codes to the canvas and reads its private fields by reflection. Each test starts a fresh
 * MIDlet, often with the die faces fixed in advance. It then presses keys and waits for the
 * screen, state or turn values the game should reach. Screen, state and selection numbers are
 * compared exactly as the game stores them. The shared phone field lets the @After method end
 * whatever MIDlet the test left running.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

/** One test for each of the game's jobs, played through the MIDlet as MicroEmulator runs it. */
public class JobsTest {
    /**
     * Key codes come from Phone so both test classes send the same values; BACK is the right soft
     * key, which these tests use to leave a game, help or credits for the menu.
     */
    static final int UP = Phone.UP, DOWN = Phone.DOWN, FIRE = Phone.FIRE, BACK = Phone.RIGHT_SOFT;

    Phone phone;

    /**
     * Runs after every test, failed ones included, so no MIDlet outlives its test; Phone.exit
     * skips the call when the MIDlet has already ended itself.
     */
    @After
    public void stop() {
        if (phone != null) phone.exit();
    }

    @Test
    public void startShowsLogoThenSplashThenMenu() {
        phone = new Phone();
        assertEquals(0, phone.screen());
        // The logo's tick counter must pass 20 within five seconds before the splash is awaited.
        Phone.waitFor("the red bar", () -> Phone.getInt(phone.canvas, "logoTicks") > 20, 5000);
        Phone.waitFor("the splash", () -> phone.screen() == 1, 2000);
        phone.waitForMenu();
        // Without a saved game the selection starts at 1, one below the Continue slot.
        assertEquals("New Game highlighted, no Continue", 1, Phone.getInt(phone.canvas, "selection"));
        assertFalse((Boolean) Phone.get(phone.canvas, "gameStarted"));
    }

    @Test
    public void twoPlayersPickTwoPawnsAndStartOnSquareOne() {
        phone = new Phone();
        phone.waitForMenu();
        // FIRE on New Game, then FIRE on the first opponent entry, which is two players;
        // Phone.newGame presses DOWN there to get the computer.
        phone.pressAll(FIRE, FIRE);
        assertEquals("player 1 picks", 12, phone.screen());
        // Player 1 moves down twice and picks face 2, and player 2 takes the top of its list, face
        // 0, so pawnChoices reads {2, 0}.
        phone.pressAll(DOWN, DOWN, FIRE);
        assertEquals("player 2 picks", 13, phone.screen());
        phone.press(FIRE);
        Phone.waitFor("the board", () -> phone.screen() == 9, 3000);
        Object game = phone.game();
        assertEquals(0, Phone.getInt(game, "opponentType"));
        assertArrayEquals(new int[] {2, 0}, Phone.ints(phone.canvas, "pawnChoices"));
        assertArrayEquals(new int[] {1, 1}, Phone.ints(game, "playersPosition"));
        phone.awaitTurn(0);
    }

    @Test
    public void theComputerRollsByItselfAfterThePlayer() {
        phone = Phone.inGame(true);
        int[] faces = Phone.ints(phone.canvas, "pawnChoices");
        assertNotEquals("the computer gets another face", faces[0], faces[1]);
        // A single face repeats, so the player and the computer both roll 3 and each goes from
        // square 1 to 4.
        phone.rolls(3);
        phone.press(FIRE);
        Phone.waitFor("the computer's turn", () -> Phone.getInt(phone.game(), "curState") == 15, 15000);
        phone.awaitTurn(0);
        assertEquals(4, phone.pawn(0)[0]);
        assertEquals(4, phone.pawn(1)[0]);
    }

    @Test
    public void aRollWalksThePawnAlongItsRowsAndPassesTheTurn() {
        phone = Phone.inGame(false);
        // From square 7 a move of 4 lands on 11: row (11-1)/10 = 1 and column 0, so the odd row
        // starts at x 160, y = 160 - 17 = 143, facing -1.
        phone.place(0, 7);
        phone.rolls(4, 1);
        phone.press(Phone.KEY_5);
        phone.press(FIRE);
        phone.awaitTurn(1);
        assertArrayEquals("square 11 on the leftward second row", new int[] {11, 160, 143, -1}, phone.pawn(0));
    }

    @Test
    public void aSnakeCarriesThePawnDown() {
        phone = Phone.inGame(false);
        phone.place(0, 36);
        // 36 plus 2 is 38, a snake head; the pawn ends on 17, row 1 column 6, so x = 160 - 17*6 =
        // 58 and y = 143.
        phone.roll(2, 1);
        assertArrayEquals(new int[] {17, 58, 143, -1}, phone.pawn(0));
        assertEquals("the delay stored in snake.anu", 2, Phone.getInt(Phone.get(phone.game(), "snake"), "stepDelay"));
    }

    @Test
    public void reachingOneHundredWinsTheGame() {
        phone = Phone.inGame(true);
        phone.place(0, 97);
        // 97 plus 3 reaches exactly 100.
        phone.rolls(3);
        phone.press(FIRE);
        Phone.waitFor("Game Over", () -> Phone.getInt(phone.game(), "curState") == 13, 15000);
        assertEquals(0, Phone.getInt(phone.game(), "activePlayer"));
        phone.waitForMenu();
        // After Game Over there is no game to continue, so the selection is back at 1.
        assertEquals("no Continue", 1, Phone.getInt(phone.canvas, "selection"));
    }

    @Test
    public void pauseAndContinueResumeTheSameGame() {
        phone = Phone.inGame(false);
        // Player 1 rolls 5 and goes from square 1 to 6; pausing and continuing must keep that
        // square.
        phone.roll(5, 1);
        phone.press(BACK);
        assertEquals(2, phone.screen());
        assertEquals("Continue highlighted", 0, Phone.getInt(phone.canvas, "selection"));
        phone.press(FIRE);
        assertEquals(9, phone.screen());
        phone.awaitTurn(1);
        assertEquals(6, phone.pawn(0)[0]);
    }

    @Test
    public void theSoundItemSwitchesSoundOffAndOn() {
        phone = new Phone();
        phone.waitForMenu();
        // This test treats index 4 of the canvas's players array as the title music.
        Player title = ((Player[]) Phone.get(phone.canvas, "players"))[4];
        Phone.waitFor("the title music", () -> title.getState() == Player.STARTED, 2000);
        // From New Game at 1, DOWN reaches the sound item at 2.
        phone.pressAll(DOWN, FIRE);
        assertFalse((Boolean) Phone.get(phone.canvas, "soundOn"));
        // The sound item's y value differs between off (94) and on (101), so both states are
        // checked.
        assertEquals(94, Phone.getInt(phone.canvas, "soundItemY"));
        assertNotEquals(Player.STARTED, title.getState());
        phone.press(FIRE);
        assertTrue((Boolean) Phone.get(phone.canvas, "soundOn"));
        assertEquals(101, Phone.getInt(phone.canvas, "soundItemY"));
        Phone.waitFor("the title music", () -> title.getState() == Player.STARTED, 2000);
    }

    @Test
    public void howToPlayWrapsAndScrollsTheHelp() {
        phone = new Phone();
        phone.waitForMenu();
        phone.pressAll(DOWN, DOWN, FIRE);
        assertEquals(5, phone.screen());
        String[] lines = (String[]) Phone.get(phone.canvas, "helpLines");
        Font font = (Font) Phone.get(phone.canvas, "bigFont");
        assertTrue(lines.length > 6);
        // Every wrapped line must measure under 140 pixels in the big font.
        for (String line : lines) assertTrue(line, font.stringWidth(line) < 140);
        for (int i = 0; i < lines.length; i++) phone.press(DOWN);
        // Six rows show at once, so one DOWN per line clamps the offset at length minus 6, and the
        // same number of UP presses brings it back to 0.
        assertEquals("the last six rows", lines.length - 6, Phone.getInt(phone.canvas, "helpOffset"));
        for (int i = 0; i < lines.length; i++) phone.press(UP);
        assertEquals(0, Phone.getInt(phone.canvas, "helpOffset"));
        phone.press(BACK);
        assertEquals(2, phone.screen());
        // Leaving help highlights the menu item that opened it.
        assertEquals("How To Play highlighted", 3, Phone.getInt(phone.canvas, "selection"));
    }

    @Test
    public void creditsScrollAndReturn() {
        phone = new Phone();
        phone.waitForMenu();
        // With no game, UP from New Game wraps past the missing Continue to 5, and a second UP
        // reaches Credits at 4.
        phone.pressAll(UP, UP, FIRE);
        assertEquals(6, phone.screen());
        String[] lines = (String[]) Phone.get(phone.canvas, "creditLines");
        assertEquals("Small Device", lines[7]);
        for (int i = 0; i < lines.length; i++) phone.press(DOWN);
        assertEquals(lines.length - 6, Phone.getInt(phone.canvas, "creditsOffset"));
        phone.press(BACK);
        assertEquals("Credits highlighted", 4, Phone.getInt(phone.canvas, "selection"));
    }

    @Test
    public void exitWithoutAGameEndsTheMidletAndSavesNothing() {
        phone = new Phone();
        phone.waitForMenu();
        // One UP from New Game wraps to 5, the exit item.
        phone.pressAll(UP, FIRE);
        assertEquals(-1, phone.screen());
        assertNull("resources released", Phone.get(phone.canvas, "game"));
        // The constructor deleted the .microemulator folder first, so a record store file here
        // could only come from this exit.
        assertFalse(new File(System.getProperty("user.home"), ".microemulator/suite-null/SnakeNLadder.rs").exists());
    }

    @Test
    public void aGameSavedAtExitIsOfferedAtTheNextStart() {
        phone = Phone.inGame(false);
        phone.roll(2, 1);
        // BACK highlights Continue at 0, then two DOWNs reach the sound item at 2 and FIRE turns
        // sound off.
        phone.pressAll(BACK, DOWN, DOWN, FIRE);
        assertFalse("sound off", (Boolean) Phone.get(phone.canvas, "soundOn"));
        // Three UPs go 2, 1, 0 and then wrap to 5, the exit item.
        phone.pressAll(UP, UP, UP, FIRE);
        assertEquals(-1, phone.screen());

        // true keeps the record store files, so the new MIDlet reads what the exit saved.
        phone = new Phone(true);
        phone.waitForMenu();
        assertEquals("Continue highlighted", 0, Phone.getInt(phone.canvas, "selection"));
        assertFalse((Boolean) Phone.get(phone.canvas, "soundOn"));
        assertEquals(0, Phone.getInt(phone.game(), "opponentType"));
        // Player 1 is on square 3, x = 7 + 17*2 = 41 on the bottom row, and player 2 never left
        // square 1.
        assertArrayEquals(new int[] {3, 41, 160, 1}, phone.pawn(0));
        assertArrayEquals(new int[] {1, 7, 160, 1}, phone.pawn(1));
        assertArrayEquals(new int[] {0, 1}, Phone.ints(phone.canvas, "pawnChoices"));
        phone.press(FIRE);
        assertEquals(9, phone.screen());
        phone.awaitTurn(1);
    }
}

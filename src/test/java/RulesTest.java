/*
 * Checks single game rules through the same Phone helper: extra rolls on a six, the turn passing
 * to and from the computer, overshooting 100, where each snake and ladder lands, state reset on a
 * new game, the second pawn list and menu wrapping. Most tests fix the die faces and then wait for
 * a given player's turn before reading where the pawns ended.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

/** The rules the jobs rest on: turns, sixes, the end of the board, the jumps and the menus. */
public class RulesTest {
    static final int UP = Phone.UP, DOWN = Phone.DOWN, FIRE = Phone.FIRE, BACK = Phone.RIGHT_SOFT;
    /**
     * The first seven squares are snake heads and the last seven are ladder feet, in the same
     * order as GameData.jumpDestinations and cellCoords; an index below 7 selects the snake path.
     */
    static final int[] JUMP_SQUARES = {38, 41, 48, 51, 85, 92, 99, 12, 19, 23, 53, 60, 61, 70};

    Phone phone;

    @After
    public void stop() {
        if (phone != null) phone.exit();
    }

    /**
     * Ends any MIDlet still running before a fresh game starts, so one test can play both modes.
     */
    Phone start(boolean computer) {
        if (phone != null) phone.exit();
        return phone = Phone.inGame(computer);
    }

    @Test
    public void aSixRollsAgainInBothModes() {
        // A six from square 1 reaches 7, and player 1 keeps the turn.
        start(false).roll(6, 0);
        assertEquals(7, phone.pawn(0)[0]);

        // Faces 1, 6, 2: the player moves from 1 to 2, then the computer rolls 6 to reach 7 and,
        // rolling again, 2 to reach 9.
        start(true).rolls(1, 6, 2);
        phone.press(FIRE);
        phone.awaitTurn(0);
        assertEquals(2, phone.pawn(0)[0]);
        assertEquals("six, then two", 9, phone.pawn(1)[0]);
    }

    @Test
    public void afterAJumpTheTurnPassesToTheComputerAndBack() {
        start(true).place(0, 10);
        phone.place(1, 36);
        // Both roll 2: player 1 goes from 10 to 12 and climbs to 46, the computer goes from 36 to
        // 38 and slides to 17, and then the turn returns to player 1.
        phone.roll(2, 0);
        assertEquals("ladder", 46, phone.pawn(0)[0]);
        assertEquals("snake", 17, phone.pawn(1)[0]);
    }

    @Test
    public void aRollPastOneHundredLeavesThePawnAndPassesTheTurn() {
        start(false).place(0, 98);
        phone.roll(4, 1);
        // 98 plus 4 overshoots 100, so the pawn stays on 98: row 9, column 7, x = 160 - 119 = 41,
        // y = 160 - 153 = 7.
        assertArrayEquals(new int[] {98, 41, 7, -1}, phone.pawn(0));
    }

    @Test
    public void everySnakeAndLadderEndsOnItsDestinationPixel() {
        start(false);
        Object game = phone.game();
        for (int i = 0; i < JUMP_SQUARES.length; i++) {
            int player = Phone.getInt(game, "activePlayer");
            phone.place(player, JUMP_SQUARES[i]);
            // The test relies on a zero moveCounter and curState 12 to make the game act on the
            // placed square as if a move had just ended there, so each jump runs without a roll.
            Phone.set(game, "moveCounter", 0);
            Phone.set(game, "curState", 12);
            // Each jump passes the turn, so the loop alternates between the two players.
            phone.awaitTurn(1 - player);
            int destination = GameData.jumpDestinations[i];
            // Even rows face right (1) and odd rows face left (-1).
            int direction = (destination - 1) / 10 % 2 == 0 ? 1 : -1;
            String jump = "from " + JUMP_SQUARES[i];
            assertArrayEquals(jump, new int[] {destination, GameData.cellCoords[i][0], GameData.cellCoords[i][1],
                    direction}, phone.pawn(player));
            Object path = Phone.get(game, i < 7 ? "snake" : "ladder");
            assertArrayEquals(jump + ", the path's last step", GameData.cellCoords[i],
                    new int[] {Phone.getInt(path, "drawX"), Phone.getInt(path, "drawY")});
        }
    }

    @Test
    public void aNewGameStartedDuringAJumpShowsTheActivePawn() {
        start(false).place(0, 36);
        phone.rolls(2);
        phone.press(FIRE);
        // The active pawn is hidden during the jump; the menu is opened only once that is seen.
        Phone.waitFor("the jump", () -> (Boolean) Phone.get(phone.game(), "hideActivePawn"), 15000);
        phone.pressAll(BACK, DOWN, FIRE);
        phone.newGame(false);
        assertFalse((Boolean) Phone.get(phone.game(), "hideActivePawn"));
    }

    @Test
    public void theSecondPawnListSkipsTheFirstPick() {
        phone = new Phone();
        phone.waitForMenu();
        // Player 1 picks face 1; the second list leaves it out, so its second entry is face 2.
        phone.pressAll(FIRE, FIRE, DOWN, FIRE, DOWN, FIRE);
        assertArrayEquals(new int[] {1, 2}, Phone.ints(phone.canvas, "pawnChoices"));
    }

    @Test
    public void theMainMenuWrapsOverContinueOnlyWithAGame() {
        phone = new Phone();
        phone.waitForMenu();
        phone.press(UP);
        // Without a game, UP from 1 wraps to 5 and DOWN from 5 wraps to 1, skipping Continue.
        assertEquals(5, Phone.getInt(phone.canvas, "selection"));
        phone.press(DOWN);
        assertEquals(1, Phone.getInt(phone.canvas, "selection"));

        phone.newGame(false);
        phone.press(BACK);
        phone.press(UP);
        assertEquals(5, Phone.getInt(phone.canvas, "selection"));
        phone.press(DOWN);
        // With a game, BACK highlights Continue at 0, and DOWN from 5 wraps to it.
        assertEquals(0, Phone.getInt(phone.canvas, "selection"));
    }
}

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MainMidlet as MicroEmulator does, on its own MIDlet class loader, and reaches the game's
 * objects by reflection: keys go to the canvas's keyPressed, state is read back from its fields.
 */
class Phone {
    static final int UP = -1, DOWN = -2, FIRE = -5, RIGHT_SOFT = -7, KEY_5 = 53;

    final MIDlet midlet;
    final Object canvas;

    /** Starts the MIDlet with no saved game. */
    Phone() {
        this(false);
    }

    /** Starts the MIDlet, with record stores kept in files under user.home. */
    Phone(boolean keepSaves) {
        if (!keepSaves) delete(new File(System.getProperty("user.home"), ".microemulator"));
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "file", "MainMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        if (midlet == null || midlet == before) throw new AssertionError("MIDlet did not start");
        canvas = get(midlet, "canvas");
    }

    Object game() {
        return get(canvas, "game");
    }

    int screen() {
        return (Integer) get(canvas, "screen");
    }

    /** Presses a key and waits until the next frame has dispatched it. */
    void press(int key) {
        call(canvas, "keyPressed", key);
        waitFor("key " + key + " dispatched", () -> !(Boolean) get(canvas, "keyPending"), 2000);
    }

    void pressAll(int... keys) {
        for (int key : keys) press(key);
    }

    /** Waits for the menu with the logo and splash behind it. */
    void waitForMenu() {
        waitFor("main menu", () -> screen() == 2, 10000);
    }

    /** Starts the MIDlet with no saved game and opens a new game from the menu. */
    static Phone inGame(boolean computer) {
        Phone phone = new Phone();
        phone.waitForMenu();
        phone.newGame(computer);
        return phone;
    }

    /** From the menu without a game: New Game, the opponent, face 0 for player 1 (and face 1 for player 2). */
    void newGame(boolean computer) {
        press(FIRE);
        if (computer) press(DOWN);
        pressAll(FIRE, FIRE);
        if (!computer) press(FIRE);
        waitFor("the board", () -> screen() == 9, 3000);
    }

    /** Fixes the coming rolls to these die faces, 1 to 6; the last one repeats. */
    void rolls(int... faces) {
        set(game(), "ran", new Random() {
            int next;

            public int nextInt() {
                return faces[Math.min(next++, faces.length - 1)] - 1;
            }
        });
    }

    /** Rolls for the player whose turn it is, and waits until a human player may roll again. */
    void roll(int face, int nextPlayer) {
        rolls(face);
        press(FIRE);
        awaitTurn(nextPlayer);
    }

    void awaitTurn(int player) {
        Object game = game();
        waitFor("player " + (player + 1) + "'s turn", () -> getInt(game, "activePlayer") == player
                && getInt(game, "curState") == 14 && getInt(game, "hasRolled") == 0, 30000);
    }

    /** Puts a player's pawn on a square, at its pixel and facing its row's direction. */
    void place(int player, int square) {
        int row = (square - 1) / 10, column = (square - 1) % 10;
        ints(game(), "playersPosition")[player] = square;
        ints(game(), "pawnX")[player] = row % 2 == 0 ? 7 + 17 * column : 160 - 17 * column;
        ints(game(), "pawnY")[player] = 160 - 17 * row;
        ints(game(), "pawnDirection")[player] = row % 2 == 0 ? 1 : -1;
    }

    /** The square, pixel and direction of a player's pawn. */
    int[] pawn(int player) {
        Object game = game();
        return new int[] {ints(game, "playersPosition")[player], ints(game, "pawnX")[player],
                ints(game, "pawnY")[player], ints(game, "pawnDirection")[player]};
    }

    /** Ends the MIDlet, unless it has ended itself. */
    void exit() {
        if (screen() != -1) call(midlet, "exitApp");
    }

    static void waitFor(String what, Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    interface Condition {
        boolean holds();
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int[] ints(Object target, String name) {
        return (int[]) get(target, name);
    }

    static int getInt(Object target, String name) {
        return (Integer) get(target, name);
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(Object target, String name, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
            Method method = target.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    private static Field field(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }
}

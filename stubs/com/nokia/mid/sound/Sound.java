/*
 * Stand-in for the Nokia UI API's Sound, a part of the phone that no registry serves.
 * It keeps the tone it is given and plays nothing here.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    private final byte[] data;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
    }
}

/*
 * Stand-in for the Nokia UI API's FullCanvas, a part of the phone that no registry serves.
 * A Canvas that covers the whole screen, without the soft key labels.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}

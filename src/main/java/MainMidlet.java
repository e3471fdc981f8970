/*
 * Starts the game: the MIDlet builds a single MainCanvas and shows it whenever the platform starts
 * it. exitApp clears the display and then tells the platform the MIDlet is finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet{
    public Display display;
    public MainCanvas canvas;

    public MainMidlet(){
      display = Display.getDisplay(this);
      canvas = new  MainCanvas(this);
    }

    protected void startApp(){
      display.setCurrent(canvas);
    }

    protected void pauseApp(){
    }


    protected void destroyApp(boolean unconditional){
      display.setCurrent(null);
    }

    /**Destroy the application and exit.*/
    public void exitApp(){
      destroyApp(true);
      notifyDestroyed();
    }
}

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable
{
  GameDialog dialog = new GameDialog();

  protected void startApp()
  {
    Display.getDisplay(this).setCurrent(dialog);
    //发送短信会阻塞，在自己的线程中订购
    new Thread(this).start();
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  public void run()
  {
    SmsPurchase.purchase(dialog);
  }
}

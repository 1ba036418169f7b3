import javax.microedition.lcdui.Form;

// The screen on which the game shows its messages
public class GameDialog extends Form
{
  public GameDialog()
  {
    super(null);
  }

  public void showMessage(int type,String text)
  {
    append(text);
  }

  public void clearDialog()
  {
    deleteAll();
  }
}

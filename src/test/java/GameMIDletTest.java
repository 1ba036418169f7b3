import static org.junit.Assert.*;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class GameMIDletTest
{
  static final String FAILURE = "短信订购失败，请确认您的手机的短信发送功能是否正常。提示：当前游戏进度已自动保存，如需重新订购可载入进度。";
  static GameMIDlet midlet;

  // Starts the game as the emulator does, and waits for its own purchase to end
  @BeforeClass
  public static void start() throws Exception
  {
    System.setProperty("java.awt.headless", "true");
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
    midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    for (int i = 0; i < 100 && !FAILURE.equals(text(midlet.dialog)); i++)
    {
      Thread.sleep(100);
    }
  }

  static String text(GameDialog d)
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < d.size(); i++)
    {
      s.append(((StringItem) d.get(i)).getText());
    }
    return s.toString();
  }

  @After
  public void forget() throws Exception
  {
    if (SmsPurchase.checkRecordStore(false) == 1)
    {
      RecordStore.deleteRecordStore("smsdb");
    }
    SmsPurchase.state = 0;
  }

  @Test
  public void startEndsUnpaidOnTheEmulatorsSms() throws Exception
  {
    assertEquals(1, midlet.dialog.size());
    assertEquals(FAILURE, text(midlet.dialog));
    assertEquals(0, SmsPurchase.state);
    assertEquals(0, SmsPurchase.checkRecordStore(false));
  }

  @Test
  public void paidPurchaseIsRemembered() throws Exception
  {
    MessageConnection mc = Mockito.mock(MessageConnection.class);
    TextMessage message = Mockito.mock(TextMessage.class);
    Mockito.when(mc.newMessage(MessageConnection.TEXT_MESSAGE)).thenReturn(message);
    GameDialog d = new GameDialog();
    try (MockedStatic<Connector> connector = Mockito.mockStatic(Connector.class))
    {
      connector.when(() -> Connector.open("sms://51153")).thenReturn(mc);
      assertEquals(1, SmsPurchase.purchase(d));
    }
    assertTrue(text(d).contains("1.5元"));
    Mockito.verify(message).setPayloadText("1054");
    Mockito.verify(message).setAddress("sms://51153");
    Mockito.verify(mc).send(message);
    assertEquals(1, SmsPurchase.state);
    assertEquals(1, SmsPurchase.checkRecordStore(false));

    SmsPurchase.state = 0;
    GameDialog again = new GameDialog();
    assertEquals(1, SmsPurchase.purchase(again));
    assertEquals(1, SmsPurchase.state);
    assertEquals(0, again.size());
  }
}

/*
 * Unlocks the full game by a paid SMS and remembers the purchase on the device. purchase checks
 * state, then whether the "smsdb" record store exists, and only if neither shows a purchase sends
 * the SMS; success sets state to 1 and creates the store.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsPurchase
{
  private static MessageConnection mc = null;

  //0未购 1已购
  public static int state = 0;

  /**
   * Message text is the first argument, address the second; returns 1 on success, 0 if opening or
   * sending fails.
   */
  public static int sendsms(String sendto,String gname)
  {
    try
    {
      mc = (MessageConnection)Connector.open("sms://"+gname);
    }
    catch(IOException ex)
    {
      return 0;
    }
    catch(SecurityException ex)
    {
       return 0;
    }
    catch(NullPointerException ex)
    {
      return 0;
    }
    try
    {
      TextMessage textMessage = (TextMessage) mc.newMessage(MessageConnection.
          TEXT_MESSAGE);
      textMessage.setPayloadText(sendto);

      //设置接收方的电话
      textMessage.setAddress("sms://" + gname);
      //发送短信
      mc.send(textMessage);
      mc.close();
    }
    catch(IOException ex)
    {
      return 0;
    }
    catch(Exception ex)
    {
      return 0;
    }
    finally
    {
      try
      {
          // Also runs after the close above on success; any second close error is ignored.
          mc.close();
      }
      catch(IOException ex2)
      {
      }
      catch(Exception ex2)
      {
      }
    }
    return 1;
  }

  public static int purchase(GameDialog d)
  {
      if (state==1){
         return 1;
      }else{
          // Opening without create fails when no store exists, giving 0.
          state=checkRecordStore(false);
          if(state==1){
              return 1;
          }
      }
    d.showMessage(0,"一个极其诡异的案件在等着张羽，请发送短信扣费1.5元（不重复扣费），即可玩到全部情节。");
    if (sendsms("1054", "51153")==0){
       d.clearDialog();
       d.showMessage(0,"短信订购失败，请确认您的手机的短信发送功能是否正常。提示：当前游戏进度已自动保存，如需重新订购可载入进度。");
       return 0;
    }
    state=1;
    // Result ignored: state stays 1 for this session even if storing fails.
    checkRecordStore(true);
    return 1;
  }

  // The record store's existence marks a completed purchase; opening with set=true creates it
  public static int checkRecordStore(boolean set)
  {
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore("smsdb", set);
     rs.closeRecordStore();
      rs = null;
      return 1;
    }
    catch (Exception ex)
    {
      return 0;
    }
  }
}

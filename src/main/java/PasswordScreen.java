/*
 * Asks for a numeric password and either creates one, verifies one, or verifies and then replaces
 * it, chosen from a progress marker read through PasswordStore at construction. Each edit of the
 * field runs handleCommand, which steps through set-and-confirm or verification. On success it
 * hides the field, runs saveCredentials to do or resume the marker-tracked store copying, and
 * starts a thread that switches to screen 1. Marker 3 restores the backup on start, and markers
 * above 2 go straight to verification.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class PasswordScreen extends Form implements CommandListener, ItemStateListener
{
  private GameMidlet navigator = null;
  private TextField passwordField = null;
  private final Command okCommand = new Command("Ок", Command.ITEM, 1);
  private final Command exitCommand = new Command("Выход", Command.EXIT, 1);
  /**
   * 0 while the first entry is awaited, 1 while the confirming entry is awaited; read only in
   * setup mode.
   */
  private int confirmStage = 0;
  private PasswordStore store = new PasswordStore();
  private StringItem messageItem = null;
  private StringBuffer firstPassword = new StringBuffer("");
  private StringBuffer secondPassword = new StringBuffer("");
  /**
   * True when the store holds no password yet; the constructor may override it from storeMode.
   */
  private boolean settingUp = store.isEmpty();
  /**
   * Marker 1 turns on changing, and markers 3 to 5 record how far an interrupted copy got so
   * saveCredentials can resume it.
   */
  private int storeMode = store.readMarker();
  private boolean changing = false;
  private int messageIndex;
  private int passwordIndex;
  /**
   * Polled by the wait thread; itemStateChanged clears it right after handleCommand returns, so a
   * thread started from that call leaves its loop at its next check, within about 500 ms.
   */
  volatile boolean running = true;

  public PasswordScreen(GameMidlet parent){
    super("Пароль");
    navigator = parent;
    if (storeMode == 3){
      store.restoreBackup();
      store.writeMarker((byte) 4);
      storeMode = 4;
    }
    if (storeMode == 1){
      settingUp = false;
      changing = true;
    }
    if (storeMode > 2){
      settingUp = false;
      changing = false;
    }
    passwordField= new TextField(null, null, PasswordStore.maxLength, TextField.NUMERIC | TextField.PASSWORD);
    messageItem = new StringItem(null, null);
    // The message is appended first, so showMessage can reinsert it at the same index, above the
    // field.
    messageIndex = append(messageItem);
    passwordIndex = append(passwordField);
    showMessage("Введите пароль.");
    if (settingUp){
      showMessage("Создать свой пароль.");
    }
    setTicker(new Ticker("Пароль 4-12 букв"));
    addCommand(exitCommand);
    setCommandListener(this);
    setItemStateListener(this);
  }

  /**
   * Fires on every edit of the field, so each keystroke re-evaluates the current contents;
   * okCommand is never added, so no confirm key is needed.
   */
  public void itemStateChanged(Item item){
    handleCommand(null);
    running = false;
  }

  public void commandAction(Command command, Displayable displayable){
    if (command == exitCommand){
      handleCommand(command);
    }
  }

  public void handleCommand(Command command){
    if (command == exitCommand){
      cleanup();
      navigator.destroyApp(false);
      return;
    }
    if (settingUp){
      if (confirmStage == 0){
        firstPassword.setLength(0);
        firstPassword.append(passwordField.getString());
        if (firstPassword.length() >= PasswordStore.minLength){
          confirmStage++;
          showMessage("Введите пароль еще раз.");
        }else{
          showMessage("Пароль слишком короткий. Попробуйте еще раз.");
        }
        passwordField.setString("");
      }else{
        secondPassword.setLength(0);
        secondPassword.append(passwordField.getString());
        // Both entries must match exactly and be non-empty; a mismatch returns to stage 0, so both
        // entries must be typed again.
        if ((firstPassword.toString().compareTo(secondPassword.toString()) == 0) && 
          (secondPassword.length() > 0)){       
          showWaiting();
          // saveCredentials runs before navigator.data is overwritten. During a change it
          // therefore still holds the old password's bytes from the verification step, while the
          // new text is read from the field.
          saveCredentials();
          navigator.data = firstPassword.toString().getBytes();
          // Only a fresh setup writes the password record here; during a change, saveCredentials
          // writes it.
          if (storeMode == 0){
            store.writeRecord(firstPassword, 1);
          }
          startWaitThread();
        }else{
          confirmStage = 0;
          showMessage("Пароли не совпадают, попробуйте еще раз.");
          passwordField.setString("");
        }
      }
    }else{
      firstPassword.setLength(0);
      firstPassword.append(passwordField.getString());
      navigator.data = firstPassword.toString().getBytes();
      // Empty input is rejected without consulting the store.
      if (firstPassword.length() > 0 && (store.checkPassword(firstPassword))){
        // A verified password in change mode switches into setup, so the new password is entered
        // twice before anything is saved.
        if (changing && storeMode > 0){
          passwordField.setString("");
          showMessage("Создать свой новый пароль.");
          confirmStage = 0;
          settingUp = true;
        }else{
          showWaiting();
          saveCredentials();
          startWaitThread();
        }
      }else{
        passwordField.setString("");
        showMessage("Неверный пароль. Попробуйте еще раз.");
      }
    }
  }

  void startWaitThread(){
    Thread waitingThread = new Thread(){
      public void run(){
        while (running) {
          try {
            sleep(500L);
          }catch (Exception e){
            System.out.println(e);
          }
        }
        navigator.showScreen(1);
      }
    };
    // The store is closed before the thread starts, so the wait only delays navigation.
    cleanup();
    waitingThread.start();
  }

  void showMessage(String message){
    messageItem.setText(message);
    // Removing and reinserting the item keeps it at messageIndex after its text changes.
    delete(messageIndex);
    insert(messageIndex, messageItem);
  }

  void showWaiting(){
    try{
      try{
        // The inner catch lets a repeated call, with the field already gone, still reach
        // removeCommand; the outer catch ignores any failure there.
        delete(passwordIndex);
      }catch (Exception e){
      }
      removeCommand(exitCommand);
    }catch (Exception e){
    }
    showMessage("Ждите...");
    setTicker(new Ticker(""));
  }

  // Copies the records between the stores step by step, writing a progress marker after each step.
  // A failed copy returns with the marker unchanged, so the next start repeats that step.
  void saveCredentials(){
    if (storeMode > 0){
      if (storeMode < 3){
        if (changing){
          // During a change, the copy gets navigator.data (the old password's bytes) and the
          // confirmed new text; on failure the marker keeps its earlier value.
          if (!RecordStorage.copyStore("pw", "pw1", navigator.data, passwordField.getString().getBytes(), true)) return;
          store.writeRecord(new StringBuffer(passwordField.getString()), 2);
          store.writeMarker((byte) 3);
          store.restoreBackup();
        }else{
          if (!RecordStorage.copyStore("pw", "pw1", navigator.data, navigator.data, false)) return;
        }
         // Reached only after the first copy succeeded in either branch.
         store.writeMarker((byte) 4);
      }
      if (storeMode < 5){
        // Runs for markers below 5, including a resumed start at 4, using the just-verified
        // password's bytes for both arguments.
        if (!RecordStorage.copyStore("pw1", "pw", navigator.data, navigator.data, false)) return;
        store.writeMarker((byte) 5);
      }
      // The temporary store is removed and the marker reset to 0 only after the copies needed for
      // the current mode have succeeded.
      RecordStorage.deleteStore("pw1");
      store.writeMarker((byte) 0);
    }
  }

  /**
   * After this, store is null and edits no longer reach handleCommand.
   */
  void cleanup(){
    store.closeStore();
    store = null;
    setItemStateListener(null);
  }
}

/*
 * Shows one entry read-only, titled with its buffer text and described by its describe() text,
 * with Back, Edit and Delete commands. Back and Edit hand control to the midlet's list screens 3
 * and 2. Delete removes the stored record before returning to screen 3.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class RecordEditScreen extends Form implements CommandListener{

  private GameMidlet navigator;
  public ItemList item = null;
  private final Command backCommand = new Command("Назад", Command.BACK, 1);
  private Command[] actionCommands = null;
  private Command[] extraCommands = null;
  private int[] extraIds = null;
  private StringItem detailText;
  int selectedIndex = -1;

  public RecordEditScreen(GameMidlet parent, ItemList sourceList){
    super(sourceList.buffer.toString());
    navigator = parent;
    item = sourceList;
    actionCommands = new Command[5]; 
    actionCommands[0] = new Command("Изменить", Command.SCREEN, 2);   actionCommands[1] = new Command("Удалить", Command.SCREEN, 2);
    // Sized to twice the entry's count; with selectedIndex at -1, the loop below adds none of
    // them.
    extraCommands = new Command[2 * item.count];
    extraIds = new int[2 * item.count];
    detailText = new StringItem("", item.describe().toString());
    addCommand(backCommand);
    for (int i = 0; i < 2; i++){ 
      addCommand(actionCommands[i]);
    } 
    for (int i = 0; i <= selectedIndex; i++){ 
      addCommand(extraCommands[i]);
    } 
    setCommandListener(this);
    append(detailText);
  }

  public void commandAction(Command c, Displayable s) {
    if (c == backCommand) {
      detailText = null;
      navigator.showScreenWithList(3, null);
    } else if (c == actionCommands[0]) {
       navigator.showScreenWithList(2, this.item);
    } else if (c == actionCommands[1]){
       RecordStorage.open();
       // Only positive record ids are deleted; the store is opened and closed around this check
       // either way.
       if (item.recordId > 0){
         RecordStorage.deleteRecord(item.recordId);
       }
       RecordStorage.close();
       navigator.showScreen(3);
    }
  }
}

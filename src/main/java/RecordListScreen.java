/*
 * Lists the stored records of the type chosen by GameMidlet.destState: row 0 opens a blank
 * template, and rows 1..count show record titles sorted alphabetically. The constructor opens
 * storage, loads every matching record, sorts them, fills the list and starts a background thread.
 * That thread polls the selection and, after two seconds on one row, swaps its title for the
 * record's preview, restoring the title when the selection moves.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class RecordListScreen extends List implements CommandListener {

    private GameMidlet midlet = null;
    private ItemList[] items = null;
    /**
     * sortOrder[row] is the items index shown at that row; slot 0 always holds the template.
     */
    private int[] sortOrder = null;

    Thread refreshThread = null;
    int count = 0;
    public List list = null;
    boolean running = true;

    private final Command backCommand = new Command("Назад", Command.BACK, 1);

    public RecordListScreen(GameMidlet midlet) {
        super("", List.IMPLICIT);
        this.midlet = midlet;
        list = this;

        RecordStorage.open();
        // Record IDs start at 1, so the next ID bounds every ID ever assigned and serves as the
        // array size; with IDs 1..9 used it is 10, leaving room for the template plus nine
        // records.
        int maxRecords = RecordStorage.getNextRecordId();
        items = new ItemList[maxRecords];
        sortOrder = new int[maxRecords];

        // Первый пункт — «Новая запись»
        switch (GameMidlet.destState) {
        case 0:
            items[count] = new AccountRecord();
            break;
        case 1:
            items[count] = new CodeCategory();
            break;
        case 2:
            items[count] = new ContactRecord();
            break;
        case 3:
            items[count] = new NoteCategory();
            break;
        }
        items[count].refresh();
        append(" [Новая запись]", null);

        setTitle(ItemList.lastBuffer.toString());

        sortOrder[0] = 0;

        // Добавляем существующие записи
        if (maxRecords > 0) {
            for (int i = 1; i < maxRecords; i++) {
                // Deleted IDs and records of another type make loadRecord return false and are
                // skipped, so count ends as the number of matching records.
                if (RecordStorage.loadRecord(i, GameMidlet.destState, midlet.data)) {
                    count++;
                    items[count] = RecordStorage.getCurrent();
                    sortOrder[count] = count;
                }
            }
            RecordStorage.close();

            // Сортировка пузырьком по названию
            boolean swapped;
            do {
                swapped = false;
                // Bubble sort over rows 1..count by title, using case-sensitive String.compareTo;
                // with title b at items[1] and a at items[2], one pass swaps them to give
                // sortOrder 0,2,1, and a second pass with no swaps ends the loop.
                for (int i = 1; i < count; i++) {
                    String key = items[sortOrder[i]].buffer.toString();
                    String nextKey = items[sortOrder[i + 1]].buffer.toString();
                    if (key.compareTo(nextKey) > 0) {
                        int temp = sortOrder[i];
                        sortOrder[i] = sortOrder[i + 1];
                        sortOrder[i + 1] = temp;
                        swapped = true;
                    }
                }
            } while (swapped);

            for (int i = 1; i <= count; i++) {
                append(items[sortOrder[i]].buffer.toString(), null);
            }
        }

        addCommand(backCommand);

        // Поток показа подробностей выбранной записи после паузы
        refreshThread = new Thread() {
            final RecordListScreen screen = RecordListScreen.this;
            long lastChangeTime = System.currentTimeMillis();
            long now = lastChangeTime;
            int appendPosition = screen.list.getSelectedIndex();
            boolean changePosition = false;

            public void run() {
                while (screen.running) {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {}

                    now = System.currentTimeMillis();

                    // Через 2 сек показываем подробности выбранной записи
                    if (now - lastChangeTime > 2000 && changePosition == false
                            && appendPosition <= screen.count && appendPosition >= 1) {
                        // The preview is set once per selection because changePosition blocks
                        // repeats, and row 0, the template, is never expanded.
                        changePosition = true;
                        screen.list.set(appendPosition,
                                       items[sortOrder[appendPosition]].getPreview().toString(), null);
                    }

                    int select = screen.list.getSelectedIndex();
                    // On a selection change the old row gets its title back and the timer
                    // restarts; selecting row 0 leaves appendPosition on the old row, so each poll
                    // restores that title again and resets the timer.
                    if (select != appendPosition) {
                        // Возвращаем предыдущий элемент к короткому названию
                        if (appendPosition >= 1) {
                            screen.list.set(appendPosition,
                                           items[sortOrder[appendPosition]].buffer.toString(), null);
                        }
                        // Запоминаем новый выбранный элемент
                        if (select >= 1 && select <= screen.count) {
                            appendPosition = select;
                        }
                        changePosition = false;
                        lastChangeTime = now;
                    }
                }
            }
        };

        setCommandListener(this);
        refreshThread.start();
    }

    public void commandAction(Command action, Displayable screen) {
        if (action == backCommand) {
            midlet.showScreen(1);
        } else {
            // Row 0 passes the template to screen 2; any other row passes its sorted record to
            // screen 4.
            if (getSelectedIndex() == 0) {
                // Создание новой записи
                midlet.showScreenWithList(2, items[sortOrder[getSelectedIndex()]]);
            } else {
                // Существующая запись
                midlet.showScreenWithList(4, items[sortOrder[getSelectedIndex()]]);
            }
        }
    }
}

/*
 * Edits one record: the form shows a title field followed by one TextField per value. Save copies
 * the text back into the record, stores it scrambled with midlet.data and returns to screen 1, as
 * Cancel also does. A failed save shows an error Alert and keeps the form open with its edits.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class RecordEditForm extends Form implements CommandListener {

    private GameMidlet midlet = null;
    private TextField[] fields;
    TextField titleField;
    private ItemList record;

    private final Command saveCommand = new Command("Сохранить", Command.ITEM, 1);
    private final Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);

    public RecordEditForm(GameMidlet midlet, ItemList record) {
        // The form title comes from the static lastBuffer, which every record constructor
        // overwrites, so it names the type of the most recently built record.
        super(ItemList.lastBuffer.toString());

        this.midlet = midlet;
        addCommand(saveCommand);
        addCommand(cancelCommand);

        // Создаём поля для каждого значения записи
        fields = new TextField[record.count];
        titleField = new TextField("Запись", record.buffer.toString(), 40, TextField.ANY);
        append(titleField);

        // Добавляем поля в форму
        for (int i = 0; i < record.count; i++) {
            try {
                fields[i] = new TextField(
                    record.keys[i].toString(),
                    record.values[i].toString(),
                    record.valueSizes[i],
                    record.valueFlags[i]
                );
            } catch (Exception e) {
                // If the record has no value buffer, or its text is longer than the field's max
                // size or invalid for its constraints, TextField construction throws and the field
                // starts empty instead.
                fields[i] = new TextField(
                    record.keys[i].toString(), "",
                    record.valueSizes[i], record.valueFlags[i]
                );
            }
            append(fields[i]);
        }

        setCommandListener(this);
        this.record = record;
    }

    public void commandAction(Command cmd, Displayable screen) {
        // The existing title and value buffers are cleared and refilled rather than replaced, so
        // values must already hold count non-null buffers.
        if (cmd == saveCommand) {
            // Сохраняем изменения полей
            record.buffer.setLength(0);
            record.buffer.append(titleField.getString());
            for (int i = 0; i < record.count; i++) {
                record.values[i].setLength(0);
                record.values[i].append(fields[i].getString());
            }
            RecordStorage.open();
            boolean saved = RecordStorage.saveRecord(record, midlet.data);
            RecordStorage.close();
            if (!saved) {
                // Запись не сохранена: форма с правками остаётся для новой попытки
                Display.getDisplay(midlet).setCurrent(new Alert("Ошибка", "Запись не сохранена.", null, AlertType.ERROR), this);
                return;
            }
        }
        record = null;
        midlet.showScreen(1);
    }
}

/*
 * Runs GameMidlet headless in MicroEmulator for each test and drives it the way a user would.
 * Helpers type into the password form, press keys on the menu canvas, select list rows and fire
 * commands found by their label. Each step waits for the expected screen before the next one
 * starts. Stored data is checked by reading the "pw" store directly through RecordStorage with a
 * password, so these checks do not depend on what the screens show. Static fields of the midlet's
 * classes are cleared before every test because all tests run in one VM.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/** Each test starts GameMidlet in MicroEmulator (headless, record stores in memory) and drives its screens. */
public class WalletTest {

    /**
     * The running instance, taken from MIDletBridge after the emulator starts. Tests call startApp
     * on it again to act as a later launch of the same phone without a new VM.
     */
    GameMidlet midlet;

    @Before
    public void start() throws Exception {
        // a fresh phone: no handle or selection left from the previous test's VM state
        PasswordStore.store = null;
        RecordStorage.store = null;
        // The menu position is static. Without this reset a test would start on whatever tile the
        // previous test left selected, and the first bar() check expects the top-left tile.
        GameMidlet.menuColumn = GameMidlet.menuRow = 0;
        // Loads GameMidlet through the system class loader, so the midlet uses the same classes
        // whose statics this test resets and reads.
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
    }

    Displayable screen() {
        return Display.getDisplay(midlet).getCurrent();
    }

    <T> T await(Class<T> type) throws Exception {
        // Screen changes made by commands and keys may land later, so this polls every 50 ms for
        // at most 100 tries, about 5 seconds. If it times out, the failure message names the
        // screen that is shown instead.
        for (int i = 0; i < 100 && !type.isInstance(screen()); i++) Thread.sleep(50);
        assertTrue("shown: " + screen(), type.isInstance(screen()));
        return type.cast(screen());
    }

    String message() {
        // Assumes a Form whose first item is a StringItem, as on the password screen. Any other
        // screen throws ClassCastException.
        return ((StringItem) ((Form) screen()).get(0)).getText();
    }

    void password(String text) throws Exception {
        PasswordScreen form = await(PasswordScreen.class);
        TextField field = (TextField) form.get(1);
        field.setString(text);
        // In MIDP, setString from code does not notify the form's ItemStateListener, so the
        // listener is called by hand as if the user had typed.
        form.itemStateChanged(field);
    }

    MenuCanvas login(String text) throws Exception {
        password(text);
        // Fails the test unless the menu appears, so a refused password cannot pass as a login.
        return await(MenuCanvas.class);
    }

    void command(String label) throws Exception {
        Displayable s = screen();
        // Displayable offers no public getters for its commands or listener, so both are read
        // through reflection. The first command whose label matches is sent to the listener
        // together with the current screen.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(s)) {
            if (((Command) c).getLabel().equals(label)) {
                ((CommandListener) listener.invoke(s)).commandAction((Command) c, s);
                return;
            }
        }
        // Reached only when no command carries the label. The failure then names the screen that
        // was searched.
        fail("no command " + label + " on " + s);
    }

    void select(int index) {
        List list = (List) screen();
        // Fires List.SELECT_COMMAND the way an implicit List does. The cast assumes the list is
        // its own CommandListener; a list with another listener throws here.
        list.setSelectedIndex(index, true);
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
    }

    void key(MenuCanvas menu, int action) throws Exception {
        // FIRE is sent as the raw code -6, and other actions are sent through getKeyCode. The loop
        // then waits up to 100 × 20 ms for pendingKey to drop back to 0, so the next key or paint
        // sees the move completed.
        menu.keyPressed(action == Canvas.FIRE ? -6 : menu.getKeyCode(action));
        Field pending = MenuCanvas.class.getDeclaredField("pendingKey");
        pending.setAccessible(true);
        for (int i = 0; i < 100 && pending.getInt(menu) != 0; i++) Thread.sleep(20);
    }

    String bar(MenuCanvas menu) {
        final String[] drawn = new String[1];
        // Paints onto a Graphics that records only drawString and ignores images and fills. The
        // last string drawn is returned as the caption, so a paint that draws any text after the
        // caption would break every tile-name check.
        menu.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn[0] = s;
            }

            public void drawImage(javax.microedition.lcdui.Image image, int x, int y, int anchor) {
            }

            public void setColor(int rgb) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }
        });
        return drawn[0];
    }

    /** Opens the menu tile in column row (0-2) and line line (0-1) from the top left tile. */
    void open(int row, int line) throws Exception {
        MenuCanvas menu = await(MenuCanvas.class);
        // Two LEFT presses and one UP reach the top-left tile from any tile, because moves stop at
        // the grid edge instead of wrapping. For example, open(1, 1) goes LEFT, LEFT, UP to (0,0),
        // then RIGHT and DOWN, and FIRE opens the settings.
        for (int i = 0; i < 2; i++) key(menu, Canvas.LEFT);
        key(menu, Canvas.UP);
        for (int i = 0; i < row; i++) key(menu, Canvas.RIGHT);
        for (int i = 0; i < line; i++) key(menu, Canvas.DOWN);
        key(menu, Canvas.FIRE);
    }

    /** Fills a new record in the tile's list and saves it. */
    void save(int row, int line, String title, String... values) throws Exception {
        open(row, line);
        await(RecordListScreen.class);
        // Row 0 of every record list is the new-record entry, so selecting it opens an empty edit
        // form. Field 0 takes the title, the values fill fields 1 onward in order, and later
        // fields are left empty.
        select(0);
        Form form = await(RecordEditForm.class);
        ((TextField) form.get(0)).setString(title);
        for (int i = 0; i < values.length; i++) ((TextField) form.get(i + 1)).setString(values[i]);
        // Does not wait after saving, so a caller can catch the alert of a failed save.
        command("Сохранить");
    }

    void add(int row, int line, String title, String... values) throws Exception {
        // A successful save returns to the menu, which this waits for.
        save(row, line, title, values);
        await(MenuCanvas.class);
    }

    String[] titles(List list) {
        String[] s = new String[list.size()];
        for (int i = 0; i < s.length; i++) s[i] = list.getString(i);
        return s;
    }

    /** Every record of "pw" as read back with the password, as "title=value|value". */
    String records(String password) throws Exception {
        StringBuffer all = new StringBuffer();
        RecordStorage.open();
        // Ids run from 1 to one below getNextRecordId. Deleted ids are left out by loadRecord
        // returning false.
        for (int id = 1; id < RecordStorage.getNextRecordId(); id++) {
            if (RecordStorage.loadRecord(id, -1, password.getBytes())) {
                ItemList item = RecordStorage.getCurrent();
                all.append(item.buffer).append('=');
                // Writes the title, "=", and the count values joined by "|". Each record ends with
                // a space, which trim removes at the end, giving for example "Банк=1111 Дом=2222".
                for (int i = 0; i < item.count; i++) all.append(i > 0 ? "|" : "").append(item.values[i]);
                all.append(' ');
            }
        }
        RecordStorage.close();
        return all.toString().trim();
    }

    void create(String text) throws Exception {
        // On a first start the password is typed once to create it and once more to confirm it.
        // The second entry must then lead to the menu.
        password(text);
        login(text);
    }

    @Test
    public void firstStartCreatesThePassword() throws Exception {
        await(PasswordScreen.class);
        assertEquals("Создать свой пароль.", message());
        // Three characters are refused and the four-character password below is accepted.
        password("123");
        assertEquals("Пароль слишком короткий. Попробуйте еще раз.", message());
        password("1234");
        assertEquals("Введите пароль еще раз.", message());
        password("1235");
        assertEquals("Пароли не совпадают, попробуйте еще раз.", message());
        password("1234");
        login("1234");
        // A new PasswordStore reads back what the midlet stored, showing the password persisted
        // beyond the screen.
        assertTrue(new PasswordStore().checkPassword(new StringBuffer("1234")));
    }

    @Test
    public void laterStartAsksThePasswordAndExitEndsTheMidlet() throws Exception {
        create("1234");
        // A second startApp on the same instance now asks for the existing password instead of
        // creating one.
        midlet.startApp();
        await(PasswordScreen.class);
        assertEquals("Введите пароль.", message());
        password("4321");
        assertEquals("Неверный пароль. Попробуйте еще раз.", message());
        login("1234");

        midlet.startApp();
        await(PasswordScreen.class);
        command("Выход");
        // Exit on the password screen ends the MIDlet, seen as MIDletBridge no longer returning
        // this instance.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void menuMovesOverTheTilesAndOpensEach() throws Exception {
        create("1234");
        MenuCanvas menu = await(MenuCanvas.class);
        assertEquals("КОДЫ", bar(menu));
        key(menu, Canvas.LEFT);
        key(menu, Canvas.UP);
        assertEquals("КОДЫ", bar(menu));
        key(menu, Canvas.RIGHT);
        assertEquals("КОНТАКТЫ", bar(menu));
        key(menu, Canvas.RIGHT);
        key(menu, Canvas.RIGHT);
        // RIGHT at the last column leaves the selection there, so three presses from column 0 stop
        // at ПАРОЛИ.
        assertEquals("ПАРОЛИ", bar(menu));
        key(menu, Canvas.DOWN);
        assertEquals("ВЫХОД", bar(menu));
        key(menu, Canvas.LEFT);
        assertEquals("НАСТРОЙКИ", bar(menu));
        key(menu, Canvas.LEFT);
        assertEquals("ЗАМЕТКИ", bar(menu));
        key(menu, Canvas.FIRE);
        assertEquals("Заметки", await(RecordListScreen.class).getTitle());
        command("Назад");
        assertEquals("ЗАМЕТКИ", bar(await(MenuCanvas.class)));

        open(1, 1);
        assertEquals("Настройки", await(SettingsScreen.class).getTitle());
        command("Назад");
        open(2, 1);
        // The exit tile ends the MIDlet asynchronously, so this polls up to about 5 seconds for
        // the current MIDlet to change.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) Thread.sleep(50);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void eachCategoryListsItsOwnRecordsSortedWithPreview() throws Exception {
        create("1234");
        add(0, 0, "Банк", "1234");
        add(0, 0, "Автомат", "77");
        add(1, 0, "Иван", "Иван Петров", "Москва");
        add(2, 0, "Почта", "ivan", "secret");
        add(0, 1, "Список", "молоко");
        String[] names = {"Коды", "Контакты", "Пароли", "Заметки"};
        // Expected titles are sorted, so Автомат comes before Банк even though it was added
        // second.
        String[][] rows = {{"Автомат", "Банк"}, {"Иван"}, {"Почта"}, {"Список"}};
        // Parallel to names and rows: each entry is a column and line for open().
        int[][] tiles = {{0, 0}, {1, 0}, {2, 0}, {0, 1}};
        for (int i = 0; i < 4; i++) {
            open(tiles[i][0], tiles[i][1]);
            RecordListScreen list = await(RecordListScreen.class);
            assertEquals(names[i], list.getTitle());
            String[] shown = titles(list);
            // Entry 0 is the new-record item, written with a leading space, and the records follow
            // it.
            assertEquals(" [Новая запись]", shown[0]);
            assertArrayEquals(rows[i], java.util.Arrays.copyOfRange(shown, 1, shown.length));
            command("Назад");
        }
        open(0, 0);
        RecordListScreen list = await(RecordListScreen.class);
        list.setSelectedIndex(2, true);
        // Only highlighting a row makes the list, after a delay, replace that row's title with a
        // preview of its first value. The test polls up to about 4 seconds for the text to change.
        for (int i = 0; i < 40 && list.getString(2).equals("Банк"); i++) Thread.sleep(100);
        assertEquals("> К:1234", list.getString(2));
    }

    @Test
    public void newRecordIsSavedScrambledAndCancelStoresNothing() throws Exception {
        create("1234");
        open(1, 0);
        await(RecordListScreen.class);
        select(0);
        Form form = await(RecordEditForm.class);
        // The contacts form holds the title field plus six value fields. Each value label starts
        // with a space.
        String[] labels = {"Запись", " Имя", " Адрес", " Телефон 1", " Телефон 2", " Е-Мейл", " Комментарий"};
        assertEquals(labels.length, form.size());
        for (int i = 0; i < labels.length; i++) assertEquals(labels[i], form.get(i).getLabel());
        command("Отмена");
        await(MenuCanvas.class);
        // After cancel, no record loads with the password, so nothing was stored.
        assertEquals("", records("1234"));

        add(1, 0, "Друг", "Пётр", "Тверь", "+7123", "", "p@mail.example", "сосед");
        // The empty fourth value keeps its slot, shown as "||", so the record still holds six
        // values in form order.
        assertEquals("Друг=Пётр|Тверь|+7123||p@mail.example|сосед", records("1234"));
        RecordStorage.open();
        // ISO-8859-1 maps each stored byte to one char. The e-mail text must not appear in it, so
        // values are not stored in plain form.
        String raw = new String(RecordStorage.store.getRecord(1), "ISO-8859-1");
        RecordStorage.close();
        assertFalse(raw.contains("p@mail.example"));
    }

    @Test
    public void recordOpensEditsAndDeletes() throws Exception {
        create("1234");
        add(2, 0, "Почта", "ivan", "secret");
        add(2, 0, "Банк", "petr", "qwerty");
        open(2, 0);
        await(RecordListScreen.class);
        // Row 2 is Почта, because the sorted list puts Банк first.
        select(2);
        Form details = await(RecordEditScreen.class);
        assertEquals("Почта", details.getTitle());
        // The details view joins each label and value on separate lines within one StringItem.
        assertEquals(" Логин:\nivan\n Пароли:\nsecret\n", ((StringItem) details.get(0)).getText());
        command("Назад");
        assertArrayEquals(new String[] {" [Новая запись]", "Банк", "Почта"}, titles(await(RecordListScreen.class)));

        select(2);
        await(RecordEditScreen.class);
        command("Изменить");
        Form form = await(RecordEditForm.class);
        assertEquals("Почта", ((TextField) form.get(0)).getString());
        assertEquals("ivan", ((TextField) form.get(1)).getString());
        ((TextField) form.get(2)).setString("new");
        command("Сохранить");
        await(MenuCanvas.class);
        // The edited Почта now follows Банк in id order, though it was added first, so saving an
        // edit stores the record under a higher id than before.
        assertEquals("Банк=petr|qwerty Почта=ivan|new", records("1234"));

        open(2, 0);
        await(RecordListScreen.class);
        // Row 1 is Банк, the record this step deletes.
        select(1);
        await(RecordEditScreen.class);
        command("Удалить");
        assertArrayEquals(new String[] {" [Новая запись]", "Почта"}, titles(await(RecordListScreen.class)));
        assertEquals("Почта=ivan|new", records("1234"));
    }

    @Test
    public void settingsShowHelpAndGoBack() throws Exception {
        create("1234");
        open(1, 1);
        await(SettingsScreen.class);
        select(0);
        Form help = await(HelpScreen.class);
        assertTrue(((StringItem) help.get(0)).getText().startsWith("Personal Wallet позволяет"));
        command("Назад");
        await(SettingsScreen.class);
        command("Назад");
        await(MenuCanvas.class);
    }

    @Test
    public void passwordChangeRunsOnTheNextStart() throws Exception {
        create("1234");
        add(0, 0, "Банк", "1111");
        add(0, 1, "Список", "молоко");
        open(1, 1);
        await(SettingsScreen.class);
        select(1);
        // Choosing row 1 only shows the alert. The change itself runs at the next start.
        assertEquals(WalletStrings.newPasswordMessage, await(Alert.class).getString());

        midlet.startApp();
        password("5678");
        // On that start the old password is asked for first, so the new one is refused here.
        assertEquals("Неверный пароль. Попробуйте еще раз.", message());
        password("1234");
        assertEquals("Создать свой новый пароль.", message());
        password("5678");
        login("5678");
        // Both records read back with the new password, so the store was rewritten under it.
        assertEquals("Банк=1111 Список=молоко", records("5678"));

        midlet.startApp();
        password("1234");
        assertEquals("Неверный пароль. Попробуйте еще раз.", message());
        login("5678");
        // Marker 0 means no change is pending.
        assertEquals(0, new PasswordStore().readMarker());
    }

    @Test
    public void rebuildMakesIdsContiguousAlsoWhenStartedAgainInTheSameVm() throws Exception {
        create("1234");
        add(0, 0, "Банк", "1111");
        add(0, 0, "Дом", "2222");
        add(0, 1, "Список", "молоко");
        open(0, 0);
        await(RecordListScreen.class);
        // Row 1 is Банк, so Дом and Список are left with ids 2 and 3.
        select(1);
        await(RecordEditScreen.class);
        command("Удалить");
        await(RecordListScreen.class);
        command("Назад");
        open(1, 1);
        await(SettingsScreen.class);
        select(2);
        assertEquals(WalletStrings.rebuildDbMessage, await(Alert.class).getString());
        // Marker 2 stays set until the next start performs the rebuild.
        assertEquals(2, new PasswordStore().readMarker());

        midlet.startApp();
        login("1234");
        assertEquals("Дом=2222 Список=молоко", records("1234"));
        RecordStorage.open();
        // The two remaining records get ids 1 and 2, so the next id is 3 instead of 4.
        assertEquals(3, RecordStorage.getNextRecordId());
        RecordStorage.close();
        // The temporary "pw1" store is gone once the rebuild ends.
        assertFalse(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("pw1"));
        assertEquals(0, new PasswordStore().readMarker());
        open(0, 0);
        // The menu and list still work after the rebuild in the same VM.
        assertArrayEquals(new String[] {" [Новая запись]", "Дом"}, titles(await(RecordListScreen.class)));
    }

    @Test
    public void interruptedCopyIsFinishedOnTheNextStart() throws Exception {
        create("1234");
        add(0, 0, "Банк", "1111");
        add(0, 1, "Список", "молоко");
        PasswordStore store = new PasswordStore();
        // 3: stopped in a change to 5678 after the copy to "pw1" and the new hash in record 2
        RecordStorage.copyStore("pw", "pw1", "1234".getBytes(), "5678".getBytes(), true);
        // Writes the new password to record 2 of the password store, as the change would have done
        // before stopping.
        store.writeRecord(new StringBuffer("5678"), 2);
        store.writeMarker((byte) 3);
        midlet.startApp();
        login("5678");
        assertEquals("Банк=1111 Список=молоко", records("5678"));

        // 4: stopped while copying back, "pw" half written
        RecordStorage.copyStore("pw", "pw1", null, null, false);
        RecordStorage.open();
        // Removes record 2 from "pw" so that it holds fewer records than the copy, as a copy cut
        // short would.
        RecordStorage.deleteRecord(2);
        RecordStorage.close();
        store.writeMarker((byte) 4);
        midlet.startApp();
        login("5678");
        assertEquals("Банк=1111 Список=молоко", records("5678"));

        // 5: copied back, "pw1" not yet deleted
        RecordStorage.copyStore("pw", "pw1", null, null, false);
        store.writeMarker((byte) 5);
        midlet.startApp();
        login("5678");
        assertEquals("Банк=1111 Список=молоко", records("5678"));
        assertFalse(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("pw1"));
        // After resuming, both the temporary store and the marker are cleared.
        assertEquals(0, new PasswordStore().readMarker());
    }

    /** A phone with no room left in the store named full. */
    static class Phone extends MemoryRecordStoreManager {
        String full = "";

        public int getSizeAvailable(RecordStoreImpl store) {
            try {
                if (store.getName().equals(full)) return 0;
            } catch (Exception e) {
            }
            return super.getSizeAvailable(store);
        }
    }

    @Test
    public void aFullStoreKeepsTheEditsAndTheRecords() throws Exception {
        Phone phone = new Phone();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(phone);
        // The manager was replaced after the emulator started, so the cached password store handle
        // is dropped and startApp opens the stores again from the new manager.
        PasswordStore.store = null;
        midlet.startApp();
        create("1234");
        add(0, 0, "Банк", "1111");
        phone.full = "pw";
        save(0, 0, "Дом", "2222");
        // With "pw" full the save fails with an alert instead of returning to the menu.
        await(Alert.class);
        phone.full = "";
        command("OK");
        // After OK the edit form comes back still holding the typed values, so saving again once
        // room is free stores the record.
        await(RecordEditForm.class);
        command("Сохранить");
        await(MenuCanvas.class);
        assertEquals("Банк=1111 Дом=2222", records("1234"));

        // no room for the rebuild's copy: "pw" stays and the next start tries again
        new PasswordStore().writeMarker((byte) 2);
        // Only the copy store is full, so the rebuild cannot make its copy. Login still works, the
        // records stay, and the marker stays at 2.
        phone.full = "pw1";
        midlet.startApp();
        login("1234");
        assertEquals("Банк=1111 Дом=2222", records("1234"));
        assertEquals(2, new PasswordStore().readMarker());
        phone.full = "";
        // With room again, this start completes the rebuild and sets the marker to 0.
        midlet.startApp();
        login("1234");
        assertEquals("Банк=1111 Дом=2222", records("1234"));
        assertEquals(0, new PasswordStore().readMarker());
    }
}

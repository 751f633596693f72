/*
 * Defines a six-field contact record whose label, constraint and max-length arrays are parallel,
 * so index i describes value i, and sets type code 2 for storage; its preview shows only the first
 * two values.
 */
import javax.microedition.lcdui.TextField;

// Запись контакта — 6 полей: Имя, Адрес, Телефон 1/2, Email, Комментарий
public class ContactRecord extends ItemList {

    static final StringBuffer[] FIELD_LABELS = {
        new StringBuffer(" Имя"),
        new StringBuffer(" Адрес"),
        new StringBuffer(" Телефон 1"),
        new StringBuffer(" Телефон 2"),
        new StringBuffer(" Е-Мейл"),
        new StringBuffer(" Комментарий")
    };

    static final int[]       FIELD_TYPES = {TextField.ANY, TextField.ANY, TextField.PHONENUMBER,
        TextField.PHONENUMBER, TextField.EMAILADDR, TextField.ANY};
    /**
     * These lengths become TextField max sizes, so a stored value longer than its limit (for
     * example an address over 240 chars) cannot prefill the edit form and shows up empty there.
     */
    static final int[] FIELD_MAX_LENGTHS = {40, 240, 25, 25, 40, 130};

    static final StringBuffer DEFAULT_VALUE = new StringBuffer("");

    public ContactRecord() {
        count = 6;
        keys = FIELD_LABELS;
        valueFlags = FIELD_TYPES;
        valueSizes = FIELD_MAX_LENGTHS;
        buffer = DEFAULT_VALUE;
        lastBuffer = new StringBuffer("Контакты");
        recordType = 2;
    }

    public StringBuffer getPreview() {
        StringBuffer result = new StringBuffer("> " + WalletStrings.addressNameLabels[0]);
        result.append(values[0]);
        result.append(WalletStrings.addressNameLabels[1]);
        result.append(values[1]);
        return result;
    }
}

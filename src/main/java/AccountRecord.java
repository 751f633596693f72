/*
 * Defines a two-field login/password record: the constructor fills ItemList's parallel arrays
 * (labels, input constraints and max lengths) and sets type code 0, and getPreview builds the
 * expanded list row from both values.
 */
import javax.microedition.lcdui.TextField;

public class AccountRecord extends ItemList {

    // Поля записи аккаунта: логин и пароль
    static final StringBuffer[] FIELD_LABELS = {
        new StringBuffer(" Логин"),
        new StringBuffer(" Пароли")
    };

    static final int[] FIELD_TYPES = {TextField.ANY, TextField.ANY};
    static final int[] FIELD_MAX_LENGTHS = {42, 42};

    static final StringBuffer DEFAULT_VALUE = new StringBuffer("");

    /**
     * recordType 0 is the first byte saveRecord writes, and it is the code loadRecord maps back to
     * this class.
     */
    public AccountRecord() {
        count = 2;
        keys = FIELD_LABELS;
        valueFlags = FIELD_TYPES;
        valueSizes = FIELD_MAX_LENGTHS;
        buffer = DEFAULT_VALUE;
        lastBuffer = new StringBuffer("Пароли");
        recordType = 0;
    }

    public StringBuffer getPreview() {
        StringBuffer result = new StringBuffer("> " + WalletStrings.loginPasswordLabels[0]);
        result.append(values[0]);
        result.append(WalletStrings.loginPasswordLabels[1]);
        result.append(values[1]);
        return result;
    }
}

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

    static final int[]       FIELD_TYPES = {0,  0,  3, 3, 1, 0}; // 3 = PHONENUMBER
    static final int[] FIELD_MAX_LENGTHS = {40, 240, 25, 25, 40, 130};

    static final StringBuffer DEFAULT_VALUE = new StringBuffer("");

    public ContactRecord() {
        count = 6;
        keys = FIELD_LABELS;
        valueFlags = FIELD_TYPES;
        valueSizes = FIELD_MAX_LENGTHS;
        buffer = DEFAULT_VALUE;
        lastBuffer = new StringBuffer("Контакты");
        pendingIndex = 2;
    }

    public StringBuffer getPrompt() {
        StringBuffer result = new StringBuffer("> " + WalletStrings.addressNameLabels[0]);
        result.append(values[0]);
        result.append(WalletStrings.addressNameLabels[1]);
        result.append(values[1]);
        return result;
    }
}

/*
 * Wraps one shared RecordStore that holds records of every type as serialized, scrambled byte
 * arrays. Callers call open, then saveRecord or loadRecord, then close. open reuses a store that
 * is already open, and close clears the static reference so the next open reopens it. loadRecord
 * leaves its result in the static current, read back by getCurrent, so each load replaces the last
 * one. copyStore and deleteStore work by store name and open their own stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class RecordStorage {

    static RecordStore store = null;
    static ItemList current = null;

    // Открыть хранилище RecordStore "pw" с возможностью создания
    static boolean open() {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore("pw", true);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    static void close() {
        try {
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {}
    }

    // Сохранение записи во временный байтовый поток,
    // скремблирование данных паролем и запись в RecordStore
    static boolean saveRecord(ItemList item, byte[] password) {
        // The format is one type byte, the title as UTF, the value count as an int, then count UTF
        // values, in the same order loadRecord reads them.
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);

            dataStream.writeByte(item.recordType);
            dataStream.writeUTF(item.getBuffer().toString());
            dataStream.writeInt(item.count);

            for (int i = 0; i < item.count; i++) {
                dataStream.writeUTF(item.values[i].toString());
            }

            dataStream.flush();
            byte[] serialized = byteStream.toByteArray();
            scramble(serialized, password);
            // The new version is added before the old ID is deleted, so a saved record gets a
            // fresh ID; a recordId below 1 marks a record never stored, and then nothing is
            // deleted.
            store.addRecord(serialized, 0, serialized.length);
            byteStream.reset();

            // Удаляем старую версию, если это не новая запись
            if (item.recordId >= 1) {
                store.deleteRecord(item.recordId);
            }
            return true;
        } catch (Exception e) {}
        return false;
    }

    // Загрузка записи с указанным ID из хранилища,
    // дескремблирование паролем и воссоздание ItemList
    static boolean loadRecord(int recordId, int expectedType, byte[] password) {
        int size = -1;
        byte recordType;

        try {
            try {
                // getRecordSize throws for an ID that was deleted or never used, which reports the
                // record as absent.
                size = store.getRecordSize(recordId);
            } catch (Exception e) {
                return false;
            }

            if (size >= 0) {
                byte[] data = new byte[size];
                store.getRecord(recordId, data, 0);
                unscramble(data, password);

                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream = new DataInputStream(byteStream);
                recordType = dataStream.readByte();

                // A negative expectedType accepts every type; otherwise records of other types are
                // rejected before anything is built.
                if (recordType != expectedType && expectedType >= 0) {
                    return false;
                }

                // An unknown type byte leaves current null, so the recordId assignment throws and
                // the method returns false.
                current = null;
                // Воссоздаём нужный тип записи по типу
                switch (recordType) {
                case 0:
                    current = new AccountRecord();
                    break;
                case 1:
                    current = new CodeCategory();
                    break;
                case 2:
                    current = new ContactRecord();
                    break;
                case 3:
                    current = new NoteCategory();
                    break;
                }

                current.recordId = recordId;
                current.buffer = new StringBuffer(dataStream.readUTF());
                current.count = dataStream.readInt();
                current.values = new StringBuffer[current.count];

                for (int i = 0; i < current.count; i++) {
                    current.values[i] = new StringBuffer(dataStream.readUTF());
                }
            }
            return true;
        } catch (Exception e) {}
        return false;
    }

    static ItemList getCurrent() {
        return current;
    }

    static void deleteRecord(int recordId) {
        try {
            store.deleteRecord(recordId);
        } catch (Exception e) {}
    }

    static int getRecordCount() {
        int count;
        try {
            count = store.getNumRecords();
        } catch (Exception e) {
            count = -1;
        }
        return count;
    }

    static int getNextRecordId() {
        int nextId;
        try {
            nextId = store.getNextRecordID();
        } catch (Exception e) {
            nextId = -1;
        }
        return nextId;
    }

    // Скремблирование: перестановка байтов с концов + зависимое от индекса XOR с паролем
    static void scramble(byte[] data, byte[] password) {
        // Runs two reversible passes. The first swaps mirrored byte pairs at positions picked from
        // the password byte sum, with Math.abs and max keeping each step at 2 or more. The second
        // XORs each byte with the repeating password plus the byte index. For example, length 10
        // and sum 7 give i=0 (step max(7%2,2)=2), then i=2 (step max(7%4,2)=3), and i=5 stops the
        // loop, so bytes 0/9 and 2/7 swap.
        int length = data.length;
        int passwordLength = password.length;
        int passwordSum = 0;

        for (int i = 0; i < passwordLength; i++) {
            passwordSum += password[i];
        }

        byte temp;
        // Перестановка байтов с концов (шаг зависит от суммы байтов пароля)
        for (int i = 0; i < length / 2; i += Math.max(Math.abs(passwordSum % (i + 2)), 2)) {
            temp = data[i];
            data[i] = data[length - i - 1];
            data[length - i - 1] = temp;
        }

        int passwordIndex = 0;
        // XOR каждого байта с байтом пароля + его индексом
        for (int i = 0; i < length; i++) {
            // The cast keeps the low eight bits, so large indexes wrap; with password bytes 3 and
            // 5, the byte at i=3 uses password index 1 and is XORed with 5+3=8.
            data[i] ^= (byte) (password[passwordIndex] + i);
            if (++passwordIndex >= passwordLength) {
                passwordIndex = 0;
            }
        }
    }

    // Дескремблирование: обратные операции XOR и перестановки
    static void unscramble(byte[] data, byte[] password) {
        int length = data.length;
        int passwordLength = password.length;
        int passwordSum = 0;

        for (int i = 0; i < passwordLength; i++) {
            passwordSum += password[i];
        }

        // Undoes scramble by running its passes in reverse order: XOR is its own inverse, and the
        // swap loop visits the same positions because its step depends only on i and the password
        // sum, not on the data.
        int passwordIndex = 0;
        // Обратное XOR
        for (int i = 0; i < length; i++) {
            data[i] ^= (byte) (password[passwordIndex] + i);
            if (++passwordIndex >= passwordLength) {
                passwordIndex = 0;
            }
        }

        byte temp;
        // Обратная перестановка
        for (int i = 0; i < length / 2; i += Math.max(Math.abs(passwordSum % (i + 2)), 2)) {
            temp = data[i];
            data[i] = data[length - i - 1];
            data[length - i - 1] = temp;
        }
    }

    // Копирование хранилища с опциональной перешифровкой; false, если что-то не скопировано
    static boolean copyStore(String sourceName, String targetName,
                              byte[] srcPassword, byte[] dstPassword, boolean recrypt) {
        try {
            // Any existing target store is removed first so the copy starts empty; a failure here,
            // such as no store by that name, is ignored.
            RecordStore.deleteRecordStore(targetName);
        } catch (Exception e) {}

        RecordStore source = null;
        RecordStore dest = null;
        int totalRecords = -1;
        boolean copied = true;

        try {
            source = RecordStore.openRecordStore(sourceName, true);
        } catch (Exception e) {
            copied = false;
        }
        try {
            dest = RecordStore.openRecordStore(targetName, true);
        } catch (Exception e) {
            copied = false;
        }
        try {
            totalRecords = source.getNextRecordID();
        } catch (Exception e) {
            copied = false;
        }

        // IDs run from 1 to next-1. Gaps left by deleted records throw in getRecordSize and are
        // skipped without marking the copy failed. A -1 from a failed lookup skips the loop
        // entirely.
        for (int i = 1; i < totalRecords; i++) {
            int recordSize = 0;
            byte[] buffer = null;
            boolean success = true;

            try {
                recordSize = source.getRecordSize(i);
            } catch (Exception e) {
                success = false;
            }
            if (success == true) {
                try {
                    buffer = source.getRecord(i);
                    // With recrypt, each record is decoded with the source password and encoded
                    // with the target one; otherwise the bytes are copied unchanged.
                    if (recrypt) {
                        unscramble(buffer, srcPassword);
                        scramble(buffer, dstPassword);
                    }
                    dest.addRecord(buffer, 0, recordSize);
                } catch (Exception e) {
                    copied = false;
                }
                buffer = null;
            }
        }

        try {
            source.closeRecordStore();
            dest.closeRecordStore();
        } catch (Exception e) {}

        source = null;
        return copied;
    }

    // Удаление хранилища целиком
    static boolean deleteStore(String storeName) {
        try {
            // Returns false when the store cannot be deleted, for example when it does not exist
            // or is still open.
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}

/*
 * Keeps a 3-byte password hash in the record store "ps". Record 1 holds the current hash, record 2
 * is what restoreBackup copies back onto record 1, and record 3 holds a marker byte. Each method
 * opens the store on demand through openStore. Failures return false or -1 instead of throwing.
 */
import javax.microedition.rms.RecordStore;

public class PasswordStore {

    public static int minLength = 4;
    public static int maxLength = 12;
    /**
     * Static, so every instance shares one open store; closeStore sets it back to null so the next
     * call reopens it.
     */
    static RecordStore store = null;


    /**
     * Returns true when the store is already open or can be opened, creating it if absent.
     */
    boolean openStore(){
        if (store == null) {
            try {
                store = RecordStore.openRecordStore("ps", true);

            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }


    
	/**
	 * Returns -1 when the store cannot be opened or its count cannot be read.
	 */
	public int recordCount() {
		if ( openStore() ){
			int i=-1;
			try {
				i = store.getNumRecords();
			} catch (Exception e ){
				i=-1;
			}

			return i;
		}
		return -1;
	}

    public void closeStore() {
        if (store != null){
            try {

                store.closeRecordStore();
                store = null;
            } catch (Exception e){}
        }
        
    }

	/**
	 * Pads the store with zero records up to three, so that records 1 to 3 exist for setRecord,
	 * then treats a zero first byte in record 1 as no password set.
	 */
	boolean isEmpty() {

        int rec = recordCount();
        if (rec < 3) {
            byte b[] = {0,0,0};

            try {
                // A new, empty store gets three zero records, with IDs 1, 2 and 3.
                for (int i = 0; i < 3 - rec; i++) {
                    store.addRecord(b, 0, 3);
                }
                b = null;
            } catch (Exception e) {
            }
        }
        byte[] rawPasswd = new byte[3];

        try {
            store.getRecord(1,rawPasswd,0);
        } catch (Exception q){}
        if(rawPasswd[0] == 0) rec = 0;
    	rawPasswd = null;
        if( rec > 0 ) return false;
        return true;
	}

//--------------------------------------------------------------------------

    boolean checkPassword(StringBuffer passwd) {
        // Input shorter than minLength fails without touching the store; otherwise each byte of
        // its hash must match record 1.
        if (passwd.length() < minLength) {
            return false;
        }

        byte check[] = hashPassword(passwd);
        if ( openStore() ){
            byte[] rawPasswd = new byte[3];
			try {
					store.getRecord(1,rawPasswd,0);
			} catch (Exception q){
				return false;
			}

      for (int i = 0; i < 3; i++) {
        if (check[i] != rawPasswd[i]) {
          return false;
        }
      }
			rawPasswd = null;
        } else return false;

        return true;

    }

//Хеширование пароля

    byte[] hashPassword(StringBuffer passwd) {
        // Sums the squares of the password bytes into r, then repeatedly mixes each byte with its
        // neighbour over shrinking ranges, and keeps the first three bytes.
        int l = passwd.length();

        byte[] ps = passwd.toString().getBytes();
        int r=0;
        for (int i = 0; i < l; i++) {
            r += ps[i]*ps[i];
        }


        for (int i = l; i > 3; i--) {
            for (int q = 0; q < i - 1; q++) {

                ps[q] = (byte)(ps[q] * ps[q + 1] + ps[q] % (Math.abs(ps[q + 1] + i) + 1));

                ps[q] = (byte)(ps[q] + (r + q) % (Math.abs(ps[q]) + 1) + ps[q] * q);
            }
        }
        // A nonzero first byte keeps a stored hash apart from the zero padding that isEmpty checks
        // for.
        if (ps[0] == 0 ) ps[0] = 1;
        byte[] res = new byte[3];
        res[0] = ps[0];
        res[1] = ps[1];
        res[2] = ps[2];
        ps = null;
        return res;
    }

//------------------------------------------------
    boolean writeRecord(StringBuffer passwd, int index) {
   		if ( openStore() ){
       			try {

                    store.setRecord(index, hashPassword(passwd), 0, 3);

     		}catch (Exception ee){  //ошибка записи в БД файл.
        	    return false;
        	}
            return true;
		}
        return false;

    }

    boolean restoreBackup() {
        if ( openStore() ){
            try {
                byte rawPasswd[] = store.getRecord(2);
                store.setRecord(1, rawPasswd, 0, 3);
                rawPasswd = null;

     		}catch (Exception ee){
        	    return false;
        	}
            return true;
		}
        return false;
    }

    /**
     * Writes the marker as the first of three bytes in record 3.
     */
    boolean writeMarker(byte marker){
        if ( openStore() ){
            try {
                byte[] mark = new byte[3];
                mark[0] = marker;
                store.setRecord(3, mark, 0, 3);
                mark = null;
            }catch(Exception  e){
                return false;
            }
            return true;
        }
        return false;
    }

    int readMarker() {
        int mark = -1;
        if ( openStore() ){
            try{
                byte[] m = new byte[3];
                store.getRecord(3, m, 0);
                // The byte is sign-extended, so the result is in -128..127, with -1 also returned
                // on failure.
                mark = m[0];
                m = null;
            } catch(Exception e){
                mark = -1;
            }
        }
        return mark;
    }

}

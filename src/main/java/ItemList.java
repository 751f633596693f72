/**
 * Holds one record as parallel keys and values arrays indexed 0 to count-1, with recordId and
 * recordType starting at -1. describe joins each pair as "key:\nvalue\n", so it needs both arrays
 * set for every index below count. refresh empties or creates buffer, allocates values of length
 * count if absent and fills null slots with empty buffers, but does not touch keys.
 */
public class ItemList {
    public static final int STATE_PROMPT = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_ITEMS = 2;  
    public static final int STATE_DONE = 3;


    public int recordId = -1;
    public int count;
    public StringBuffer keys[]=null;
    public StringBuffer values[]=null;
    public int valueFlags[];
    public int valueSizes[];
    public StringBuffer buffer;
    public static StringBuffer lastBuffer;
    public int recordType = -1;

    public StringBuffer getPreview() {
        return new StringBuffer(">");
    }

    
    public StringBuffer getBuffer() {
        return buffer;
    }

    public void setValues(StringBuffer v[]) {
        values = v;
    }

    public StringBuffer describe() {
        StringBuffer sb;
        sb = new StringBuffer("");

        for (int i = 0; i < count; i++) {
                    sb.append(keys[i].toString() + ":\n" +
                values[i].toString() + "\n");
        }

        return sb;
    }

    public void refresh() {


        if (buffer==null) buffer=new StringBuffer("");
        else buffer.setLength(0);


        if (values == null) values = new StringBuffer[count];

        for (int i = 0; i < count; i++) {
          if (values[i]==null) values[i]=new StringBuffer("");
        }
    }

}

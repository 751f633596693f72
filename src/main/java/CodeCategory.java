/*
 * Sets up an ItemList with one numeric field of at most 20 characters and record type 1, and
 * previews the record as a fixed prefix followed by that field.
 */
import javax.microedition.lcdui.TextField;

public class CodeCategory extends ItemList {
		static final int [] FIELD_TYPES = { TextField.NUMERIC };
		static final int [] maxLengths = { 20 };
		final StringBuffer emptyText = new StringBuffer("");
		static final StringBuffer[] titles = {
			 new StringBuffer(" КОД")
		};
		
		public CodeCategory() {
			
			count = 1;
			keys = titles;
			valueFlags = FIELD_TYPES;
			valueSizes = maxLengths;
			buffer = emptyText;
			lastBuffer = new StringBuffer("Коды");
						recordType = 1;
		}
		public StringBuffer getPreview() { 
			StringBuffer q = new StringBuffer("> К:");
			// The Object cast selects append(Object), which appends String.valueOf, so a null
			// value prints as null.
			q.append((Object) values[0]);
			return q;
		}
		

}

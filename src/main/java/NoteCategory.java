/*
 * Sets up an ItemList with one free-text field of at most 400 characters and record type 3, and
 * previews the record as a prefix plus the start of the note.
 */
import javax.microedition.lcdui.TextField;

public class NoteCategory extends ItemList {
		static final int [] FIELD_TYPES = { TextField.ANY };
		static final int [] maxLengths = { 400 };
		static final StringBuffer emptyText = new StringBuffer("");
		static final StringBuffer[] titles = {
			 new StringBuffer(" Заметка")
		};
		
		public NoteCategory() {
			
			count = 1;
			keys = titles;
			valueFlags = FIELD_TYPES;
			valueSizes = maxLengths;
			buffer = emptyText;
			lastBuffer = new StringBuffer("Заметки");
						recordType = 3;
		}
		public StringBuffer getPreview() { 
			StringBuffer q = new StringBuffer("> ");
			// at most the first 25 characters of the note
			if(values[0] != null && values[0].length() > 0){
				q.append(values[0].toString().substring(0, Math.min(25, values[0].length())));
			}
			return q;
		}
		

}

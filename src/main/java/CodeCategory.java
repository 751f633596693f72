public class CodeCategory extends ItemList {
		static final int [] minLengths = { 2 };
		static final int [] maxLengths = { 20 };
		final StringBuffer emptyText = new StringBuffer("");
		static final StringBuffer[] titles = {
			 new StringBuffer(" КОД")
		};
		
		public CodeCategory() {
			
			count = 1;
			keys = titles;
			valueFlags = minLengths;
			valueSizes = maxLengths;
			buffer = emptyText;
			lastBuffer = new StringBuffer("Коды");
						pendingIndex = 1;
		}
		public StringBuffer getPrompt() { 
			StringBuffer q = new StringBuffer("> К:");
			q.append((Object) values[0]);
			return q;
		}
		

}

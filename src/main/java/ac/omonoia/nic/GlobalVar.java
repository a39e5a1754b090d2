/*
 * Every getInstance caller shares this one field, with no locking, for the life of the process, so
 * the tests set it back to 0 before each run.
 */
package ac.omonoia.nic;

/**
 * Eager singleton holding the language the tabs share: 0 is Greek, 1 is English. It starts at 0.
 */
public class GlobalVar {
	private static GlobalVar instance = new GlobalVar();
	private int myVar=0;

	public int getMyVar() {
		return myVar;
	}

	public void setMyVar(int myVar) {
		this.myVar = myVar;
	}

	private GlobalVar() {

	}

	public static GlobalVar getInstance() {
		return instance;
	}
	
}

/*
 * Holds one mutable string, initially empty, shared process-wide through a single instance created
 * when the class loads.
 */
package ac.omonoia.nic;

public class notifyvar {
	private static notifyvar instance = new notifyvar();
	private String myVar="";

	public String getMyVar() {
		return myVar;
	}

	public void setMyVar(String myVar) {
		this.myVar = myVar;
	}

	/**
	 * Being private, getInstance is the only way to reach the object.
	 */
	private notifyvar() {

	}

	public static notifyvar getInstance() {
		return instance;
	}
	
}

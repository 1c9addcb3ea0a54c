/*
 * A checked Throwable carrying only a message, which catch (Exception) blocks do not catch.
 */
package jais.communication;

public class xCommunication extends Throwable {
	
	public xCommunication(String s) {
		super(s);
	}

}

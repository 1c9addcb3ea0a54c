/*
 * Checked throwable that the Jais constructor raises when it cannot connect to the server.
 */
package jais;

/** Exception class */
public class xJais extends Throwable {

    public xJais(String msg) {
	super(msg);
    }

}

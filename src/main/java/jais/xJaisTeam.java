/*
 * Checked throwable that carries only a message; it extends Throwable directly, not Exception.
 */
package jais;

/** 
 *  Exception class 
 * 
 */
public class xJaisTeam extends Throwable {

    public xJaisTeam(String msg) {
	super(msg);
    }

}

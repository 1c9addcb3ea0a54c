/*
 * Declares the connect, reconnect and disconnect calls, each able to throw xCommunication.
 */
package jais.communication;

public interface ConnectionStuffInterface {
	public void connectToServer() throws xCommunication;
	public void reconnectToServer(int a_playerNumber) throws xCommunication;
	public void disconnectFromServer() throws xCommunication;
}

package jais.communication;

import jais.Jais;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Sends player commands on the caller's thread, while run() receives and dispatches the server's
 * replies on this thread.
 */
public class Communication extends Thread implements ConnectionStuffInterface, PlayerStuffInterface {
	//m_thisThread reference needed to be able to stop the thread; volatile, since run reads it
	//while another thread clears it
	private volatile Thread m_thisThread;
	//name of the server to connect
	private String m_serverName;
	//port of the server to connect
	private int m_serverPort;
	//name of this team
	private String m_teamName;
	//messages from server will be collected in this
	private String m_receivedMessageFromServer = "";
	//true if connected
	private boolean m_connectedToServer = false;
	//time to wait before giving up
	private int m_timeoutAfter = 1000;
	//flag if we sent disconnect command to server
	private boolean m_disconnectCommand = false;
	//if we have this jais as goalie for the team
	private boolean m_isGoalie;
	//address to the used host
	private InetAddress m_serverAddress;
	//number of this player
	private int m_playerNumber;
	//the socket for UDP communication with the server
	private DatagramSocket m_socket;
	//the command and data for the server
	private String m_stuffToSendToServer;
	//reference to Jais
	private Jais m_jais;
	//number of timeouts in a row before the server is considered gone
	private int m_timeoutCounter = 5;
	
	private static Logger logger =
		Logger.getLogger("jais.communication");
	
	/**
	 * Throws xCommunication if no local port can be bound or the server name cannot be resolved.
	 * Nothing is sent to the server yet.
	 */
	public Communication(String a_teamName, String a_serverName, int a_serverPort, boolean a_isGoalie, Jais a_jais, int a_playerNumber) throws xCommunication {
		//for debug reasons give a nice default name :)
		this.setName("Communication" + a_playerNumber);
		//like to have a pointer to Jais to send him events and data
		m_jais = a_jais;
		//configure the client and save some connection data
		m_serverName = a_serverName;
		m_serverPort = a_serverPort;
		m_teamName = a_teamName;
		
		m_isGoalie = a_isGoalie;
		m_playerNumber = a_playerNumber;
		
		try{
			//bind socket to a system port
			m_socket = new DatagramSocket();
			m_serverAddress = InetAddress.getByName(m_serverName);
			// Receives give up after m_timeoutAfter ms so the run loop can notice a stop request
			// and count missed replies.
			m_socket.setSoTimeout(m_timeoutAfter); 
		} catch(SocketException se){ 
			throw new xCommunication("Could not bind socket to a port!");
		} catch(UnknownHostException uhe){
			m_socket.close();
			throw new xCommunication("The choosen host is not reachable: '" + m_serverName + "'");
		}
	}
	
	/**
	* Implement ConnectionStuffInterface
	*/
	/**
	* @see ConnectionStuffInterface
	*/
	public void connectToServer() throws xCommunication{
		// Blocks on the caller's thread for one reply before the receive thread starts. That reply
		// sets m_serverPort to the port the server answered from. If no reply comes, this throws
		// and the thread never starts.
		String isGoalie;
		//check if we want the goalie to be on pitch for our team
		if (!m_isGoalie)
			isGoalie = "";
		else
			isGoalie = "(goalie)";
		//init the action and send it to server
		sendMessageToServer("(init " + m_teamName + " (version 7.0) " + isGoalie + ")");
		//wait until something is returned
		receiveDataFromServer();
		//start receiving thread
		startThread();
	}
	
	/**
	* @see ConnectionStuffInterface
	*/
	public void reconnectToServer(int a_playerNumber) throws xCommunication{
		//reconnect to a server
		sendMessageToServer("(reconnect " + m_teamName + " " + a_playerNumber + ")");
	}
	
	/**
	* @see ConnectionStuffInterface
	*/
	public void disconnectFromServer() throws xCommunication{
		//first stop the thread receiving something
		stopThread();
		//am I still connected to the server?
		if (m_connectedToServer) {
			//yes, sent something to the server
			m_disconnectCommand = true;
			// With m_disconnectCommand set, receive failures no longer throw, so a receive cut off
			// by the close below is not reported as a timeout.
			m_timeoutAfter = 1;
			try{
				//reduce time for receiving more data
				m_socket.setSoTimeout(m_timeoutAfter);
			} catch (Exception e) {
			}
			//say we want to disconnect from the server
			sendMessageToServer("(bye)");
		}
		//disconnect socket
		m_socket.disconnect();
		//close socket and finally
		m_socket.close();
	}
	
	/**
	* Sends the given message to the server as one UDP packet
	*/
	public void sendMessageToServer(String a_message) throws xCommunication{
		//remember the message to send
		m_stuffToSendToServer = a_message;
		try{
			// The command goes out as a single datagram encoded in the platform default charset.
			byte[] messageInBytes = m_stuffToSendToServer.getBytes();
			DatagramPacket sendPacket = new DatagramPacket(messageInBytes, messageInBytes.length, m_serverAddress, m_serverPort);
			m_socket.send(sendPacket); 
		} catch(IOException ioe) {
			throw new xCommunication("(socket error) Could not send data to server!");
		}
	}
	
	/**
	* thread which receives data from server
	*/
	public void run(){
		//save reference to current thread
		Thread ct = Thread.currentThread();
		//loop until the thread is stopped
		while(ct == m_thisThread){
			// Each 1000 ms timeout takes one off the counter and a good receive resets it to 5, so
			// about five seconds of silence in a row ends the session.
			try{
				//receive data
				receiveDataFromServer();
			} catch (xCommunication xc) {
				//we had a timeout!!! so count down how often since now
				m_timeoutCounter--;
				//when no timeouts are left, we can bail out now
				if (m_timeoutCounter == 0) {
					//say Jais that there is no more server present
					m_jais.informNoMoreServerPresent(m_timeoutCounter);
					// disconnectFromServer clears m_thisThread first, so the loop ends even if
					// this call throws.
					try{
						//disconnect from server
						disconnectFromServer();
					} catch (xCommunication xcc) {
					}
				}
			}	
		}
	}
	
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void catchBall(double alpha) throws xCommunication {
		// A send failure is rethrown with a message naming the action, and the original message is
		// dropped; the methods below do the same.
		try{
			sendMessageToServer("(catch " + alpha + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send catchBall action!");
		}
	}
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void dash(double power) throws xCommunication {
		try{
			// Doubles use Java's default formatting, so 50 is sent as "50.0" and 0.0001 as
			// "1.0E-4".
			sendMessageToServer("(dash " + power + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send dash action!");
		}
	}
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void kick(double power, double direction) throws xCommunication {
		try{
			sendMessageToServer("(kick " + power + " " + direction + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send kick action!");
		}
	}
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void turnNeck(double alpha) throws xCommunication {
		try{
			sendMessageToServer("(turn_neck " + alpha + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send turn neck action!");
		}
	}
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void move(double x, double y) throws xCommunication {
		try{
			sendMessageToServer("(move " + x + " " + y + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send move action!");
		}
	}
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void turn(double alpha) throws xCommunication {
		try{
			sendMessageToServer("(turn " + alpha + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send turn action!");
		}
	}
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void say(String message) throws xCommunication {
		try{
			sendMessageToServer("(say " + message + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send say action!");
		}
	}
	
	/**
	* Implement interface of PlayerStuffInterface
	*/
	public void changeView(String viewWidth, boolean viewQuality) throws xCommunication {
		String message;
		// true selects "high" quality and false selects "low"; the width text is sent as given.
		if (viewQuality) {
			message = "high";
		} else {
			message = "low";
		}
		
		try{
			sendMessageToServer("(change_view " + viewWidth + " " + message + ")");
		} catch (xCommunication xc) {
			throw new xCommunication("Could not send change view action!");
		}
	}
	
	
	/**
	* PRIVATE FUNCTIONS
	*/
	private void receiveDataFromServer() throws xCommunication {
		// Datagrams longer than 2048 bytes are cut to the buffer. getData returns the whole
		// buffer, so a 300-byte reply leaves 1748 zero bytes, which the trim below strips.
		byte[] message = new byte[2048];
		DatagramPacket receivePacket = new DatagramPacket(message, message.length);
		
		try {
			//receive data from server
			m_socket.receive(receivePacket);
			//reassign server port after receiving data, the server
			//answers from another port and expects further messages there
			m_serverPort = receivePacket.getPort();
			//build String out of the bytearray
			m_receivedMessageFromServer = new String(receivePacket.getData());
			//trim the string
			m_receivedMessageFromServer = m_receivedMessageFromServer.trim();
			//check if we are not connected yet
			if (!m_connectedToServer) {
				m_connectedToServer = true;
			}
			m_timeoutCounter = 5;
			determIncomingMessageType();
		} catch(IOException ioe) {
			//check if user wanted to disconnect and connected or not
			if (!m_disconnectCommand) {
				if (m_connectedToServer) {
					//when socket was connected, tell user about time out
					throw new xCommunication("Timeout while reading from socket... was connected to server! ");
				} else {
					//when socket was not connected, tell user about time out
					throw new xCommunication("Timeout while reading from socket... not connected to server! ");
				}
			}
		}
	}
	
	/**
	 * Dispatches on the message prefix, and messages that match nothing are dropped. An error
	 * reply clears the connected flag and throws, and run counts that the same way as a timeout.
	 */
	private void determIncomingMessageType() throws xCommunication {
		if (m_receivedMessageFromServer.startsWith("(sense")) {
			SenseBodyEvent senseBodyEvent = new SenseBodyEvent(m_receivedMessageFromServer);
			m_jais.onSenseBody(senseBodyEvent);
		} else if (m_receivedMessageFromServer.startsWith("(see")) {
			VisualEvent visualEvent = new VisualEvent(m_receivedMessageFromServer);
			m_jais.onSee(visualEvent);
		} else if (m_receivedMessageFromServer.startsWith("(hear")) {
			HearEvent hearEvent = new HearEvent(m_receivedMessageFromServer);
			m_jais.onHear(hearEvent);
		} else if (m_receivedMessageFromServer.startsWith("(init")) {
			InitialEvent initEvent = new InitialEvent(m_receivedMessageFromServer);
			m_jais.onInitialEvent(initEvent);
		} else if (m_receivedMessageFromServer.startsWith("(server")) {
			new InitialEvent(m_receivedMessageFromServer);
		} else if (m_receivedMessageFromServer.startsWith("(player")) {
		    new InitialEvent(m_receivedMessageFromServer);
		} else if (m_receivedMessageFromServer.startsWith("(error unknown") || m_receivedMessageFromServer.startsWith("(error illegal")) {
			//these errors are ignored
		}else if (m_receivedMessageFromServer.startsWith("(error no_more_team_or_player_or_goalie")) {
			// This test must stay ahead of the shorter "(error no_more_team_or_player" test below,
			// because that text is a prefix of this one.
			m_connectedToServer = false;
			throw new xCommunication("Error message from server side as reaction on" +
			"init command: '" + m_receivedMessageFromServer + "'!");
		} else if (m_receivedMessageFromServer.startsWith("(error no_more_team_or_player")) {
			m_connectedToServer = false;
			throw new xCommunication("Error message from server side as reaction on" +
			"reconnect command: '" + m_receivedMessageFromServer + "'!");
		} else if (m_receivedMessageFromServer.startsWith("(error reconnect")) {
			m_connectedToServer = false;
			throw new xCommunication("Error message from server side as reaction on reconnect " +
			"command: '" + m_receivedMessageFromServer + "'!");
		}
	}
	
	/**
	 * Thread.start may run only once per object, so a second connectToServer on the same instance
	 * throws IllegalThreadStateException.
	 */
	private void startThread() {
		//save reference to thread
		m_thisThread = this;
		//start thread
		this.start();
	}
	
	/**
	 * Clearing the reference ends the run loop once its current receive returns, at most one
	 * socket timeout later.
	 */
	private synchronized void stopThread() {
		m_thisThread = null;
	}
	
	public void finalize() {
	}
}

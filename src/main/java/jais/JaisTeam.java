package jais;

import jais.utils.CommandLineParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Team class: connects a whole team of players in team mode, starts their KI and hands console
 * commands on to them
 * main application class to run a team
 *
 */
public class JaisTeam {

  // Direct log messages to logger
  static Logger logger = Logger.getLogger("jais");

  /**
   * Players of this team; player number N stands at index N-1
   */
  Jais[] m_players;

  /**
   * Number of players still connected to the server
   */
  int m_connectedPlayers = 0;

  /**
   * Keeps the console loop in readFromCommandline going; exit, or the loss of the last player,
   * clears it. Written by the players' threads, so it is volatile.
   */
  volatile boolean m_commandLineReading = true;

  // Input from keyboard
  BufferedReader m_inputReader;


  /**
   * Connects numberOfPlayers players with the numbers 1..numberOfPlayers, the first as goalie when
   * goalie is set, then starts the KI of each. If one cannot connect, the players already
   * connected quit.
   */
  public JaisTeam(String teamName,
                  String serverName,
                  int serverPort,
                  boolean goalie,
                  int numberOfPlayers) throws xJaisTeam {
    m_players= new Jais[numberOfPlayers];
    try {
      for (int i= 0; i < numberOfPlayers; i++) {
        m_players[i]= new Jais(this,teamName,serverName,serverPort,goalie && i == 0,i+1,false);
        synchronized (this) {
          m_connectedPlayers++;
        }
      }
      for (int i= 0; i < numberOfPlayers; i++) {
        m_players[i].startup();
      }
    } catch (xJais e) {
      logger.fatal("Could not start player #"+(m_connectedPlayers+1)+"! "+e.getMessage());
      quit();
      throw new xJaisTeam("Could not start team "+teamName);
    }
  }

  /**
   * Called by a player that lost the server. When no player is left, the console loop ends once
   * the user has pressed RETURN.
   */
  public synchronized void informClientDisconnected() {
    m_connectedPlayers--;
    if (m_connectedPlayers == 0) {
      logger.fatal("JaisTeam says bye...no player is connected to the server");
      System.out.println("... hit RETURN to quit");
      m_commandLineReading= false;
    }
  }

  /**
   * Every player that still runs quits and says bye to the server; then the console loop ends.
   */
  public void quit() {
    for (int i= 0; i < m_players.length; i++) {
      if (m_players[i] != null && m_players[i].isRunning()) {
        m_players[i].quit();
      }
    }
    m_commandLineReading= false;
  }

  /**
   * function parses all keyboard inputs to control the team
   * "N command" hands command to player N, e.g. "3 v on"
   * @param sString string to parse
   */
  public void parseKbInfo(String sString) {
    StringTokenizer st= new StringTokenizer(sString);

    if (st.hasMoreTokens()) {
      String sToken= st.nextToken();
      if (sToken.equalsIgnoreCase("exit") || sToken.equalsIgnoreCase("e")) {
        quit();
        return;
      } else if (sToken.equalsIgnoreCase("help")) {
        System.out.println("\nCommands are:\nNUMBER COMMAND hands COMMAND to player NUMBER (1.."+m_players.length
                           +"), e.g. \"3 visualization on\"\n\"Exit\" for exiting the game");
        return;
      }
      try {
        int number= Integer.parseInt(sToken);
        if (number >= 1 && number <= m_players.length && m_players[number-1].isRunning()) {
          m_players[number-1].parseKbInfo(sString.trim().substring(sToken.length()));
          return;
        }
      } catch (NumberFormatException e) {
      }
    }
    logger.warn("JaisTeam didn't understand your command!");
  }

  /**
   * read Inputs from keyboard and process them called from main-method
   */
  void readFromCommandline() {
    m_inputReader= new BufferedReader(new InputStreamReader(System.in));
    String line = new String();

    while (m_commandLineReading) {
      System.out.print("\nType help for help \n>");
      try {
        line= m_inputReader.readLine();
      } catch (Exception e) {
        logger.fatal("Exception caught in JaisTeam::readFromCommandline:"+e.getMessage());
      }
      if (line == null) {
        // End of input: no more commands come, so the team plays on until every player has quit.
        for (int i= 0; i < m_players.length; i++) {
          try {
            m_players[i].m_communication.join();
          } catch (InterruptedException e) {
          }
        }
        break;
      }
      parseKbInfo(line);
    }
  }

  /******************************************************************************/
  /**
   * start Method of JaisTeam
   * @param args
   *
   **/
  public static void main(String[] args) {

    Jais.configureLogging();

    // declare the valid command line switches
    Hashtable swdecl = new Hashtable(10);
    swdecl.put("h" ,"help");
    swdecl.put("l" ,"loglevel");
    swdecl.put("n" ,"numberOfPlayers");

    Hashtable swargs = CommandLineParser.Parse(args,swdecl);

    if (swargs!=null) {
      logger.setLevel(Level.toLevel((String) swargs.get("loglevel")));
      System.out.println("Current logging level:"+logger.getLevel());

      try {
        JaisTeam jaisTeam= new JaisTeam((String) swargs.get("Teamname"),
                                        (String) swargs.get("Servername"),
                                        Integer.parseInt((String)swargs.get("Serverport")),
                                        ((Boolean)swargs.get("g")).booleanValue(),
                                        Integer.parseInt((String)swargs.get("numberOfPlayers")));
        jaisTeam.readFromCommandline();
      } catch (xJaisTeam jaisTeamException) {
        logger.fatal("Could not start team!"+jaisTeamException.getMessage());
        return;
      }
      System.out.println("JaisTeam says Goodbye and wishes a nice day!");
      System.exit(0);
    } else {
      Usage();
    }
  }

  /**
     Prints usage
     */
  public static void Usage() {
    System.out.println("\nUSAGE: java JaisTeam [TEAMNAME] [SERVERNAME] [SERVERPORT] -[OPTIONS]\n");
    System.out.println("TEAMNAME = your chosen teamname (default: Jais)");
    System.out.println("SERVERNAME = Server to connect to (default: localhost)");
    System.out.println("SERVERPORT = Port on which to connect (default: 6000)");
    System.out.println("OPTIONS = \n\t-g if the first player should connect as a goalie (default: no) \n\t-h for help \n\t-l NUMBER loglevel n=0..6;  0 for ALL; 6 for OFF \n\t-n NUMBER number of players n=1..11 (default: 11)");
    System.out.println("");
  }
}

package jais;

import jais.communication.Communication;
import jais.communication.Event;
import jais.communication.HearEvent;
import jais.communication.InitialEvent;
import jais.communication.SenseBodyEvent;
import jais.communication.VisualEvent;
import jais.communication.xCommunication;
import jais.objects.InitInfo;
import jais.player.KI;
import jais.utils.CommandLineParser;
import jais.visualization.Visualization;
import jais.world.WorldModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Player class responsible for creating a communication module, a world model and
 * initializing the KI
 * main application class to run a stand alone player
 *
 */
public class Jais extends Thread  {
    
  // Direct log messages to logger
  static Logger logger = Logger.getLogger("jais"); 
    
  //Current JaisTeam object that controls this player
  JaisTeam m_jaisTeam;
    
  /**
   * World model for this player
   */
  WorldModel m_worldModel;
    
  /**
   * Visualization module for this player
   */
  Visualization m_visualization;
    
  /**
   *  Artificial inteligence player for this player
   */
  KI m_ki;
    
  /**
   * Connection to the soccer server
   */
  Communication m_communication;
    
  /**
   * name of team, this player belongs to 
   */
  String m_teamName;
    
  /**
   * Number of this player on the field
   */
  int m_playerNumber;
    
  /**
   * shows if the event thread of this player is running
   */
  boolean m_running= false;
    
  /**
   * visualization enabled for this player?
   */
  boolean m_visualizationEnabled= false;
  
  /** ThreadReference of this thread */ 
  Thread m_thisThread= null;
    
  /*
    set by the event thread before it looks for new events, cleared by wakeup
    */
  boolean m_threadSuspended = false;
    
  // Queue for communication with threads
  LinkedList m_eventList;
    
  /**
   * Keeps the console loop in readFromCommandline going; quit clears it.
   */
  boolean m_commandLineReading = true ;
    
  /**
   * True when run stand-alone from main; m_jaisTeam is null then, so team callbacks are skipped.
   */
  boolean m_singleMode = false;
    
  // Input from keyboard
  BufferedReader m_inputReader;
    

  /**
   * Builds communication, world model and KI, starts the event thread and connects. In single mode
   * it then blocks in the console loop until quit, so it returns only after the player has ended.
   */
  public Jais(JaisTeam jaisTeam,
              String teamName,
              String serverName,
              int serverPort, 
              boolean goalie,
              int playerNumber,
              boolean singleMode) throws xJais {
    m_jaisTeam= jaisTeam;
    setName("Jais"+playerNumber);
    m_teamName= teamName;
    m_playerNumber= playerNumber;
	
    try {
      // Communication gets this object so it can hand server messages to the on... callbacks,
      // which queue them for the event thread.
      m_communication= new Communication(m_teamName,serverName,serverPort,goalie,this,m_playerNumber);
    } catch (xCommunication e) {
      logger.fatal("Could not instantiate communication!"+e.getMessage());
      throw new xJais("Could not connect to server");
    }
	
    m_worldModel= new WorldModel(teamName,goalie,playerNumber);
    m_ki = new KI(m_worldModel,m_communication,playerNumber); 
    m_eventList= new LinkedList();
    m_singleMode= singleMode;
	
    // Start jais
    startThread();
	
    //**************connect to server
    try {
      // The event thread is already running here, so events arriving as soon as the connection is
      // up get drained from the queue.
      m_communication.connectToServer();
    }
    catch (xCommunication e) {
      logger.fatal("Exception caught while connecting to server "+e.getMessage());
      // Stops the event thread started above before the exception leaves the constructor.
      quit();
      throw new xJais("Could not connect to server");
    }
	
    // this code regards mode with command-line support.
    if (m_singleMode) {
	  // The KI is started here, then the console loop blocks until quit clears
	  // m_commandLineReading.
	  startup();
      readFromCommandline();
    }
  }

  /**
   * Initialize the ki thread.
   *
   **/
  public void startup()  throws xJais {
    m_ki.startKI();
  }
    

  public boolean isRunning() {
    return m_running;
  }
    
    
  /**
   * In single mode the console loop is blocked in readLine, so the user must press RETURN before
   * it sees the cleared flag and ends.
   */
  public void informNoMoreServerPresent(int timeoutCounter) {
    logger.fatal("Jais #"+m_playerNumber+" says bye...lost conn to server");
    if (!m_singleMode) {
      m_jaisTeam.informClientDisconnected();
    } else {
      System.out.println("... hit RETURN to quit");
    }
    quit();
  }

  /******************************************************************************/
  /**
   * start Method of Jais 
   * @param args
   *
   **/
  public static void main(String[] args) {
	  
    configureLogging();
	  
    // declare the valid command line switches
    Hashtable swdecl = new Hashtable(10);     
    // Maps short switch names to long ones for the parser.
    swdecl.put("h" ,"help");
    swdecl.put("l" ,"loglevel");

    // parse them (swargs will contain switch-name:switch-value corresponding
    // to the command line
    Hashtable swargs = CommandLineParser.Parse(args,swdecl);
    
    // if the command line was estimated as starting jais ...
    if (swargs!=null) {
      
      // setup loglevel. 
      logger.setLevel(Level.toLevel((String) swargs.get("loglevel")));
      // log4j's Level.toLevel gives DEBUG when the loglevel value is missing or not a level name
      // it recognises.
      System.out.println("Current logging level:"+logger.getLevel());

      try {
        // Player number 0 is passed; onInitialEvent later overwrites m_playerNumber with the
        // uniform number from the server. The lines after this run only once the player has quit.
        new Jais(null,
                 (String) swargs.get("Teamname"),
                 (String) swargs.get("Servername"),
                 Integer.parseInt((String)swargs.get("Serverport")),
                 ((Boolean)swargs.get("g")).booleanValue(),0,true);
      } catch (xJais jaisException) {
        logger.fatal("Could not start player!"+jaisException.getMessage());
        return;
      } 
      System.out.println("Jais says Goodbye and wishes a nice day!");
      // System.exit ends the JVM regardless of any threads still running.
      System.exit(0);
    } else {
      Usage();
    }
  }

  /**
   * Sets up logging for a program started from main: the jais logger writes to jais.txt in the
   * working directory, and the root logger to the screen.
   */
  static void configureLogging() {
    // configure the log4j file appender
    FileAppender appender = new FileAppender();
    // The log file is overwritten on every start because append is off. Pattern: elapsed ms,
    // thread, level, logger, NDC, message.
    appender.setFile("jais.txt");
    appender.setLayout(new PatternLayout("%r [%t] %p %c %x - %m%n"));
    appender.setAppend(false);
    appender.activateOptions();
    // BasicConfigurator below adds a console appender on the root logger, so jais messages go both
    // to this file and to the screen.
    logger.addAppender(appender);
    
    // quick setup for log4j (defaults to screen output)
    BasicConfigurator.configure();
  }
    
    
    
    
	
  /**
   * X hears from server
   * @param runEvent XHearEvent
   *
   **/
    public void onHear(HearEvent runEvent) {
      // The callbacks run on whichever thread calls them; they only append under the queue's lock
      // and then notify the event thread.
      synchronized (m_eventList) {
        m_eventList.addLast(runEvent);
      }
      wakeup();
    }

    //X sees from server
    public void onSee(VisualEvent runEvent) {
      synchronized (m_eventList) {
        m_eventList.addLast(runEvent);
      }
       wakeup();
    }
    public void onInitialEvent(InitialEvent runEvent) {
      // The first object of the init event is taken to be InitInfo; the number is set on the
      // calling thread before the event is queued.
      m_playerNumber= ((InitInfo)(runEvent.getObjects().get(0))).m_uniformNumber;
      synchronized(m_eventList) {
        m_eventList.addLast(runEvent);
      }
      wakeup();
    }
	
    
  /**
   * Lock order here is this, then m_eventList; run never holds m_eventList while taking this, so
   * the nesting cannot deadlock.
   */
  public synchronized void onSenseBody(SenseBodyEvent runEvent) {
    synchronized (m_eventList) {
      m_eventList.addLast(runEvent); 
    }
    wakeup();
  }

    /**
      * function parses all keyboard inputs to control the player
      * @param sString string to parse
      */ 
    public void parseKbInfo(String sString) {
		
      // Commands are case-insensitive: visualization or v with ON or OFF, exit or e, help.
      // Anything else, an empty line or v without ON/OFF ends in the warning below.
      StringTokenizer st= new StringTokenizer(sString);
      String sToken= new String("");
		
      if (st.hasMoreTokens()) {
        sToken= st.nextToken();
        if (sToken.equalsIgnoreCase("visualization") || sToken.equalsIgnoreCase("v")) {
          if (st.hasMoreTokens()) {
            sToken= st.nextToken();
			
            if (sToken.equalsIgnoreCase("on")) {
              if (m_visualizationEnabled) {
                logger.warn("visualization allready enabled for this player");
              } else { 
                startVisualization();
              }
              return;
            }
            if (sToken.equalsIgnoreCase("off")) {
              if (m_visualizationEnabled) {
                stopVisualization();
              } else {
                logger.warn("visualization allready disabled for this player");
              }
              return;
            }
          }
        } else if (sToken.equalsIgnoreCase("exit") || sToken.equalsIgnoreCase("e")) {
          quit();
          return;
        } else if (sToken.equalsIgnoreCase("help")) {
          System.out.println("\nCommands are:\nvisualization [ON | OFF]\n\"Exit\" for exiting the game");
          return;
        }
      }
      logger.warn("Jais "+ m_playerNumber + " didn't understand your command!");
    }
        
    /**
      * Cleans up any pending operations.
      */ 
    public void quit() {
      // The event thread is stopped first so no queued event reaches the world model or KI after
      // they are nulled below.
      if (m_running ) { stopThread(); }
      m_commandLineReading = false;
      // Visualization is torn down while m_worldModel still exists, since it was built on it.
      if ( m_visualizationEnabled ) { stopVisualization(); }
      try {
        m_communication.disconnectFromServer();
      } catch (xCommunication e) {
        logger.fatal("Caught exception from Communication while Jais is exiting "+e.getMessage());
      }
      // On a second call the flags and this null check skip those steps; disconnectFromServer
      // still runs every time.
      if ( m_ki != null ) {
        m_ki.endThread();
      }
      m_ki = null;
      m_worldModel= null;
    }
	
    
    /**
      * Enables Visualization for this player
      * Creates a window for a small field outline
      */
    private void startVisualization() {
      // Assigned before the flag is set, since run calls updateDisplay as soon as it reads the
      // flag as true.
      m_visualization= new Visualization(m_worldModel,m_teamName,m_playerNumber);
      m_visualizationEnabled= true;
      m_visualization.createWindow();
      m_visualization.startDisplay();
    }
	
    /**
      * disables already enabled Visualization for this player
      * Destroys player window
      */
    private void stopVisualization() {
      // The flag is cleared first, so run stops calling updateDisplay before the field is nulled.
      m_visualizationEnabled= false;
      m_visualization.stopDisplay();
      m_visualization.destroyWindow();
      m_visualization= null;
    }
    
    /**
      * start Thread if player switches on
      */
    private synchronized void startThread() {
      // run compares its current thread with m_thisThread. A Thread can only be started once, so
      // after stopThread this event loop cannot be restarted.
      m_thisThread= this;
      m_running= true;
      m_thisThread.start();
    }

    /**
      * stops the event parser thread
      */
    private synchronized void stopThread() {
      // Nulling m_thisThread ends run's loop; notify wakes it if it is waiting on this monitor.
      m_thisThread= null;
      m_running= false;
      notify();
    }
	
    /**
     * Clears the sleep flag and notifies under this monitor, releasing a waiting run loop.
     */
    private synchronized void wakeup() {
      m_threadSuspended = false;
      if (!m_threadSuspended) { notify(); }
    }
	
    /*
      * Main Thread of the Eventparser
      */
    public void run() {
      // Each pass handles at most one event, in arrival order, then rechecks the stop condition.
      Thread thisThread= Thread.currentThread();
      Event e;
      boolean fEventListEmpty = false;
      
      /******** Main Loop of GameEngine *********/
      int count = 1;

      // m_thisThread is null'ed in stopThread()
      while (thisThread == m_thisThread) {

        // Set before the check, so a wakeup between the check and the wait below clears it again
        // and the wait is skipped.
        m_threadSuspended = true;
        // check whether events are pending
        synchronized (m_eventList) {
          fEventListEmpty= m_eventList.isEmpty();
        }
			
        if (!fEventListEmpty) {
		
          //****************** GET EVENT FROM STACK ******************//
          try {
            synchronized (m_eventList) {
              // Only this thread removes, so the list checked non-empty above is still non-empty
              // here.
              e= (Event)(m_eventList.removeFirst());
            }

            // *****************SENSEBODY EVENT ***************************	
            if ( e instanceof SenseBodyEvent ) { 
              // Sense-body and visual events update the world model before the KI is told, so the
              // KI acts on the new state. Hear and init events only update the model.
              m_worldModel.updateSenseBodyInfo((SenseBodyEvent) e); 
              m_ki.onSenseBody();
					
              // ******************VISUAL EVENT******************************* 
            } else if (e instanceof VisualEvent) {            			
              m_worldModel.updateVisualInfo((VisualEvent) e);
              m_ki.onNewData();
              if (m_visualizationEnabled) {
                // update Visualization
                m_visualization.updateDisplay();
              }
              // *************************AUREAL EVENT**********************
            } else if(e instanceof HearEvent) {
              m_worldModel.updateAurealInfo((HearEvent) e);
              // ***************** FULL INIT EVENT ********************
            } else if(e instanceof InitialEvent) {
              m_worldModel.updateInitInfo((InitialEvent) e);

              // **************** UNKNOWN EVENT ********************
            } else {
              logger.fatal("Cannot recognize Object in Eventlist!"+
                           e.getClass().getName());
            }
          } catch (Exception ex) {
            logger.error("Exception caught while handling an event "+ex.getMessage(), ex);
          }
		    
			
          //************************** WAIT FOR NEXT EVENT
          // Eventstack is empty ..
          // -> go to sleep
        } else {
          try {
            synchronized (this) {
              // Rechecking both conditions sends a spurious wakeup back to waiting and still lets
              // stopThread end the loop.
              while (m_threadSuspended && thisThread == m_thisThread) {
                wait();
              }
            }
          } catch (Exception ex) {
            logger.fatal("\t"+getName() + ": ARGG! Got an exception while sleeping ... "+ex.getMessage());
          }
        }
      }
    }
	
    /**
      * read Inputs from keyboard and process them called from main-method
      */
    private void readFromCommandline()   {
      m_inputReader= new BufferedReader(new InputStreamReader(System.in));
      String line = new String();
	  
      // Runs on the constructor's thread; the flag is checked only after each line is read and
      // handled.
      while (m_commandLineReading) {
        System.out.print("\nType help for help \n>");
        try {
          line= m_inputReader.readLine();
        } catch (Exception e) {
          logger.fatal("Exception caught in JaisTeam::readFromCommandline:"+e.getMessage());
        }
        if (line == null) {
          // End of input: no more commands come. The player plays on until quit ends its receive
          // thread, as when the server is gone.
          try {
            m_communication.join();
          } catch (InterruptedException e) {
          }
          break;
        }
        parseKbInfo(line);
      }
    }


    /**
       Prints usage
       */
    public static void Usage() {
      System.out.println("\nUSAGE: java Jais [TEAMNAME] [SERVERNAME] [SERVERPORT] -[OPTIONS]\n"); 
      System.out.println("TEAMNAME = your chosen teamname (default: Jais)");
      System.out.println("SERVERNAME = Server to connect to (default: localhost)");
      System.out.println("SERVERPORT = Port on which to connect (default: 6000)");
      System.out.println("OPTIONS = \n\t-g if I should connect as a goalie (default: no) \n\t-h for help \n\t-l NUMBER loglevel n=0..6;  0 for ALL; 6 for OFF");
      System.out.println(""); 
    }    
}

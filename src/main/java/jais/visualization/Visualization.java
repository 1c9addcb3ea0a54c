package jais.visualization;

import jais.world.WorldModel;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: Visualization
 * </p>
 * 
 * <p>
 * Description: Main class for visualising of player
 * </p>
 * 
 * @see jais.world.WorldModel
 * @see java.lang.Thread
 * @see jais.visualization.VisualizationStuffInterface
 */

public class Visualization implements Runnable, VisualizationStuffInterface {

    /**
     * indicates whether the thread is suspended or not
     */

    boolean m_threadSuspended = false;

    /**
     * my Thread
     */

    private Thread m_visuThread;

    /**
     * contains the windows interface
     */

    private MainFrame mainFrame;

    /**
     * needed for getting data out of the Model
     */

    private WorldModel m_myModel;

    /**
     * number of current player
     *  
     */

    private int m_playerNumber;

    /**
     * team name
     *  
     */

    private String m_teamName;

    /**
     * needed for log4j
     */

    private static Logger logger = Logger.getLogger("jais.visualization");

    /**
     * Constructor gets some parameters which are needed for init
     * 
     * @param p_WorldModel
     * @param p_TeamName
     * @param p_PlayerNumber
     */

    public Visualization(WorldModel p_WorldModel, String p_TeamName,
            int p_PlayerNumber) {

        m_playerNumber = p_PlayerNumber;

        m_teamName = p_TeamName;

        m_myModel = p_WorldModel;

    }

    /**
     *creates the main window
     */

    public void createWindow() {

        // This must run before startDisplay, since the thread repaints through mainFrame, and
        // before destroyWindow.
        mainFrame = new MainFrame(m_myModel, m_teamName, m_playerNumber);

    }

    /**
     * starts the display of the window
     */

    public synchronized void startDisplay() {

        logger.info("Starting display!");

        // At most one thread runs, and repeated calls are ignored. Once stopDisplay clears the
        // field, a new thread can be started.
        if (m_visuThread == null) {

            m_visuThread = new Thread(this);

            m_visuThread.setName("Visu. of player#: " + m_playerNumber
                    + ", Team: " + m_teamName);

            m_visuThread.start();

        }

    }

    /**
     * method which will be called if model has been updated
     */

    public synchronized void updateDisplay() {

        m_threadSuspended = false;

        notify();

    }

    /**
     * thread run method
     */

    public void run() {

        // Only the thread that startDisplay stored runs on; one replaced after a stopDisplay ends.
        Thread thisThread = Thread.currentThread();

        while (m_visuThread == thisThread) {

            // Set before the repaint, so an updateDisplay during the repaint clears it again and
            // the newest state is painted next.
            m_threadSuspended = true;

            mainFrame.repaintPlayfield();

            try {

                synchronized (this) {

                    // This waits until updateDisplay clears the flag or stopDisplay clears the
                    // thread. The loop ignores wake-ups that change neither.
                    while (m_threadSuspended && m_visuThread == thisThread) {

                        wait();

                    }

                }

            } catch (Exception e) {

                logger.fatal("Catched exception while sleeping!");

            }

        }

    }

    /**
     * stops the display of the window
     */

    public synchronized void stopDisplay() {

        // Clearing the field ends both loops in run, and notify wakes the thread if it is waiting.
        m_visuThread = null;

        notify();

        logger.info("Stopped displaying!");

    }

    /**
     * destroys mainFrame
     */

    public void destroyWindow() {

        // mainFrame is null unless createWindow ran first.
        mainFrame.setVisible(false);

        mainFrame.dispose();

        logger.info("Successful closed window!");

    }

}

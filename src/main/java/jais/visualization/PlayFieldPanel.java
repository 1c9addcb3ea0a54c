package jais.visualization;

import jais.objects.Angle;
import jais.objects.Coordinate;
import jais.objects.FlagInfo;
import jais.objects.GoalInfo;
import jais.objects.LineInfo;
import jais.objects.PlayerInfo;
import jais.objects.SenseBodyInfo;
import jais.world.WorldModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: PlayFieldPanel
 * </p>
 * 
 * <p>
 * Description: includes the playfield panel
 * </p>
 */
class PlayFieldPanel extends JPanel {

    private Image m_playFieldImage;

    private int m_playFieldDetermedMiddleX;

    private int m_playFieldDetermedMiddleY;

    /* playfield sizes in world units */

    private final double PLAYFIELD_SIZE_WORLD_X = 127.0;

    private final double PLAYFIELD_SIZE_WORLD_Y = 90.0;

    /* Position of myself in the playfield */

    private int m_myselfXPos;

    private int m_myselfYPos;

    private int m_myselfNewXPos;

    private int m_myselfNewYPos;

    /* myself body direction */

    private double m_myselfBodyAngle;

    /* graphics container */

    private Graphics m_graphics;

    /* the own model */

    private WorldModel m_myWorld;

    /* drawing parameter for vizualisation */

    /* diameter of player oval on playfield */

    private final int OVALDIAMETER = 10;

    /* width of square in the sphere */

    private final int VIRTUALSQUAREWIDTH =
            (int) (OVALDIAMETER / Math.sqrt(2));

    /* length of line for body direction */

    private final int LENGTHOFBODYDIRECTIONLINE = 4;

    /* length of line for neck direction */

    private final int LENGTHOFNECKDIRECTIONLINE = 1;

    /* color-definitions */

    protected final static Color COLOR_FRIENDLY_PLAYER_VISIBLE = Color.red;

    protected final static Color COLOR_FRIENDLY_PLAYER_INVISIBLE = Color.orange;

    protected final static Color COLOR_ENEMY_PLAYER_VISIBLE = Color.lightGray;

    protected final static Color COLOR_ENEMY_PLAYER_INVISIBLE = Color.gray;

    protected final static Color COLOR_BALL_VISIBLE = Color.cyan;

    protected final static Color COLOR_BALL_INVISIBLE = Color.yellow;

    protected final static Color COLOR_FLAG_VISIBLE = Color.pink;

    protected final static Color COLOR_MYSELF = Color.blue;

    protected final static Color COLOR_SEEN_GOAL = Color.red;

    protected final static Color COLOR_SEEN_LINE = Color.pink;

    /**
     * needed for log4j
     */

    static Logger logger = Logger.getLogger("jais.visualization");

    /**
     * Constructor Loads all needed stuff
     * 
     * @param p_WorldModel
     */

    public PlayFieldPanel(WorldModel p_WorldModel) {

        super();

        setOpaque(true);

        m_myWorld = p_WorldModel;

        // A freshly built panel has size 0 x 0, so both values start at 0. The drawing code takes
        // the centre from the current size on every call instead.
        m_playFieldDetermedMiddleX = (int) (this.getSize().getWidth() / 2);

        m_playFieldDetermedMiddleY = (int) (this.getSize().getWidth() / 2);

        /* load the play field image */

        loadPlayFieldImage();

    }

    /**
     * paint the panel
     * 
     * @param p_Graphics
     */

    public void paintComponent(Graphics p_Graphics) {

        /* draw playfield */

        p_Graphics.drawImage(m_playFieldImage, 0, 0,
                (int) this.getSize().getWidth(),
                (int) this.getSize().getHeight(), this);

        // The draw helpers take no Graphics parameter, so this must be set before
        // getNewDataFromWorld and is only valid while this paint runs. The field image is drawn
        // first so the markers appear on top of it.
        this.m_graphics = p_Graphics;

        // An exception stops the frame at the failing item. Whatever was drawn before stays, and
        // the next paint starts over.
        try {

            getNewDataFromWorld();

        } catch (Exception e) {

            logger.debug("Caught exception in getNewDataFromWorld"
                    + e.getMessage() + "...running on");

        }

    }

    /**
     * loads the playfield image from file "PlayField.gif"
     */

    private void loadPlayFieldImage() {

        // This relative path resolves against the working directory. getImage returns before the
        // pixels are loaded, so the tracker below blocks until they are.
        m_playFieldImage =
                this.getToolkit().getImage("../ext/PlayField.gif");

        MediaTracker mediaTracker = new MediaTracker(this);

        mediaTracker.addImage(m_playFieldImage, 0);

        try {

            logger.info("Waiting for image been loaded!");

            // This blocks the constructor until loading ends. waitForAll also returns when loading
            // fails, leaving the background blank.
            mediaTracker.waitForAll();

            logger.info("Play field image has been loaded!");

        } catch (InterruptedException ex) {

            // After an interrupt the image may be incomplete, and drawImage paints whatever has
            // arrived.
            logger.info("Error loading image from file!");

        }

    }

    /*-------------------------*/
    /* methods for drawing dots */
    /*-------------------------*/

    /**
     * gets data from world model after a update
     */

    public void getNewDataFromWorld() {

        //ListIterator for friendly team players

        ListIterator friendlyPlayerListIterator;

        //temporary LList for currently seen friendly players

        ArrayList friendlyPlayerList;

        PlayerInfo currentlySeenFriendly;

        //ListIterator for enemy team players

        ListIterator enemyPlayerListIterator;

        //temporary LList for currently seen enemy players

        ArrayList enemyPlayerList;

        PlayerInfo currentlySeenEnemy;

        //ListIterator for own flags

        ListIterator currentlySeenFlagId;

        LinkedList currentFlagDefinitionSeen;

        FlagInfo currentlySeenFlag;

        boolean isFlagCurrentlySeen;

        //ListIterator for own flags

        ListIterator currentlyUsedFlagId;

        LinkedList currentFlagDefinitionNotSeen;

        FlagInfo currentlyUsedFlag;

        boolean isFlagCurrentlyNotSeen;

        //ListIterator for goals

        ListIterator currentlySeenGoalId;

        LinkedList currentGoalDefinition;

        GoalInfo currentlySeenGoal;

        boolean isGoalVisible;

        ListIterator currentlySeenLineId;

        LinkedList currentLineDefinitionSeen;

        LineInfo currentlySeenLine;

        ListIterator currentlyUsedLineId;

        LinkedList currentLineDefinitionNotSeen;

        LineInfo currentlyUsedLine;

        logger.info("Starting reading infos from world!");

        /* FriendlyPlayers */

        //read friendly players into a temp. list

        friendlyPlayerList = (ArrayList) m_myWorld.getFriendlyPlayers().clone();

        //check if friendly player list is empty...if not...get list iterator

        //TODO: if currently not seen is it better to chek if old data is
        // available?

        if (!friendlyPlayerList.isEmpty()) {

            // Each list is a shallow copy taken with clone, so the model can change its lists
            // while this loop runs, but the PlayerInfo objects are shared. Player positions are
            // cast to int world units before scaling, so each step is width / 127 px, which is 5
            // px on a 635 px wide panel.
            logger.info("Copied friendly list!");

            friendlyPlayerListIterator = friendlyPlayerList.listIterator();

            //loop until there is no entry left

            while (friendlyPlayerListIterator.hasNext()) {

                //get the next entry and cast it to playerinfo

                currentlySeenFriendly =
                        (PlayerInfo) friendlyPlayerListIterator.next();

                //draw the position of the seen friendly

                drawSeenFriendlyPlayers(determNewXPosition((int) (currentlySeenFriendly.getAbsPosition()
                        .getX())),
                        determNewYPosition((int) (currentlySeenFriendly.getAbsPosition()
                                .getY())),
                        currentlySeenFriendly.isVisible());

            }

        }

        logger.info("Read friendly player info!");

        /* Enemy Players */

        /**
         * TODO: currently not seen: should be better to see if some infor
         * ation are available now overnewhere else.
         */

        logger.info("Checking if enemy list is empty!");

        //read enemy players into a temp. list

        enemyPlayerList = (ArrayList) m_myWorld.getEnemyPlayers().clone();

        //check if enemy player list is empty...if not...get list iterator

        if (!enemyPlayerList.isEmpty()) {

            logger.info("Copied enemy list!");

            enemyPlayerListIterator = enemyPlayerList.listIterator();

            //loop until there is no entry left

            while (enemyPlayerListIterator.hasNext()) {

                //get the next entry and cast it to playerinfo

                currentlySeenEnemy =
                        (PlayerInfo) enemyPlayerListIterator.next();

                //draw the position of the seen enemy

                drawSeenEnemyPlayers(determNewXPosition((int) (currentlySeenEnemy.getAbsPosition()
                        .getX())),
                        determNewYPosition((int) (currentlySeenEnemy.getAbsPosition()
                                .getY())),
                        currentlySeenEnemy.isVisible());

            }

        }

        logger.info("Read enemy player info!");

        /* Myself */

        /** TODO: should check if information are available */

        m_myselfXPos = (int) (m_myWorld.getMyself().getAbsPosition().getX());

        // World coordinates map to pixels as x * width / 127 + width / 2 and y * height / 90 +
        // height / 2, truncated to int. With a 635 x 450 panel the origin lands at (317, 225) and
        // x = 52 lands at 577. Points beyond the range fall outside the panel and are not clipped.
        // m_myselfXPos keeps the truncated world position, which the body direction end points are
        // built from.
        m_myselfNewXPos = determNewXPosition(m_myselfXPos);

        m_myselfYPos = (int) (m_myWorld.getMyself().getAbsPosition().getY());

        m_myselfNewYPos = determNewYPosition(m_myselfYPos);

        /** draw the own position */

        drawMyself(m_myselfNewXPos, m_myselfNewYPos);

        logger.info("Read/Drew myself info!");

        /* Flags current seen */

        logger.info("Checking if currently seen flag list is emtpy!");

        currentFlagDefinitionSeen =
                (LinkedList) m_myWorld.getCurrentlySeenFlags().clone();

        if (!currentFlagDefinitionSeen.isEmpty()) {

            logger.info("Copied curently seen flag list!");

            currentlySeenFlagId = currentFlagDefinitionSeen.listIterator();

            while (currentlySeenFlagId.hasNext()) {

                // Seen flags are drawn as 5 px dots and used but unseen flags as 10 px circles.
                // Both positions come from calculateAbsPosition with own position and view angle,
                // called once per axis.
                isFlagCurrentlySeen = true;

                currentlySeenFlag =
                        (FlagInfo) currentlySeenFlagId.next();

                Coordinate myAbsPos =
                        m_myWorld.getMyself().getAbsPosition();

                drawFlag(determNewXPosition(currentlySeenFlag.calculateAbsPosition(myAbsPos,
                        m_myWorld.getAbsViewAngle()).getX()),
                        determNewYPosition(currentlySeenFlag.calculateAbsPosition(myAbsPos,
                                m_myWorld.getAbsViewAngle()).getY()),
                        isFlagCurrentlySeen);

            }

        }

        logger.info("Read curently seen flag info!");

        /* Flags current not seen */

        logger.info("Checking if currently used flag list is emtpy!");

        currentFlagDefinitionNotSeen =
                (LinkedList) m_myWorld.getCurrentlyUsedFlags().clone();

        if (!currentFlagDefinitionNotSeen.isEmpty()) {

            logger.info("Copied currently used flag list!");

            currentlyUsedFlagId = currentFlagDefinitionNotSeen.listIterator();

            while (currentlyUsedFlagId.hasNext()) {

                isFlagCurrentlyNotSeen = false;

                currentlyUsedFlag = (FlagInfo) currentlyUsedFlagId.next();

                Coordinate myAbsPos =
                        m_myWorld.getMyself().getAbsPosition();

                drawFlag(determNewXPosition(currentlyUsedFlag.calculateAbsPosition(myAbsPos,
                        m_myWorld.getAbsViewAngle()).getX()),
                        determNewYPosition(currentlyUsedFlag.calculateAbsPosition(myAbsPos,
                                m_myWorld.getAbsViewAngle()).getY()),
                        isFlagCurrentlyNotSeen);

            }

        }

        logger.info("Read curently used flag info!");

        /* Goals */

        logger.info("Checking if currently seen goal list is empty!");

        currentGoalDefinition =
                (LinkedList) m_myWorld.getCurrentlySeenGoals().clone();

        if (!currentGoalDefinition.isEmpty()) {

            logger.info("Copied currently seen goal list!");

            currentlySeenGoalId = currentGoalDefinition.listIterator();

            while (currentlySeenGoalId.hasNext()) {

                isGoalVisible = true;

                currentlySeenGoal = (GoalInfo) currentlySeenGoalId.next();

                // GOAL_L passes false, which drawSeenGoal draws on the left at x = -54. Every other
                // type draws the right goal at x = 54.
                if (currentlySeenGoal.getGoalType() == GoalInfo.GOAL_L) {

                    isGoalVisible = false;

                }

                drawSeenGoal(isGoalVisible);

            }

        }

        logger.info("Read/Drew currently seen goal info!");

        /* Lines current seen */

        logger.info("Checking if currently seen line list is empty!");

        currentLineDefinitionSeen =
                (LinkedList) m_myWorld.getCurrentlySeenLines().clone();

        if (!currentLineDefinitionSeen.isEmpty()) {

            logger.info("Copied currently seen line list!");

            currentlySeenLineId = currentLineDefinitionSeen.listIterator();

            while (currentlySeenLineId.hasNext()) {

                currentlySeenLine = (LineInfo) currentlySeenLineId.next();

                // Seen lines are drawn 1 px thick, and used but unseen lines 3 px.
                drawLine(currentlySeenLine.getLineType(), true);

            }

        }

        logger.info("Read/Drew currently seen line info!");

        /* Lines current not seen */

        logger.info("Checking if currently used line list is empty!");

        currentLineDefinitionNotSeen =
                (LinkedList) m_myWorld.getCurrentlyUsedLines().clone();

        if (!currentLineDefinitionNotSeen.isEmpty()) {

            logger.info("Copied currently used line list!");

            currentlyUsedLineId = currentLineDefinitionNotSeen.listIterator();

            while (currentlyUsedLineId.hasNext()) {

                currentlyUsedLine = (LineInfo) currentlyUsedLineId.next();

                drawLine(currentlyUsedLine.getLineType(), false);

            }

        }

        logger.info("Read/Drew currently used line info!");

        // The end point is built in world units as the truncated own position plus 4 units in the
        // body direction, then scaled. On a 635 x 450 panel that is 20 px in either axis.
        drawMyselfBodyDirection(determNewXPosition(determSecondLinePointOfMyselfBodyDirectionX(m_myWorld.getAbsBodyDir())),
                determNewYPosition(determSecondLinePointOfMyselfBodyDirectionY(m_myWorld.getAbsBodyDir())));

        logger.info("Read/Drew body direction info!");

        m_myselfBodyAngle = m_myWorld.getAbsBodyDir();

        /* Myself body direction */

        drawMyselfBodyDirection(
                determNewXPosition(determSecondLinePointOfMyselfBodyDirectionX(m_myselfBodyAngle)),
                determNewYPosition(determSecondLinePointOfMyselfBodyDirectionY(m_myselfBodyAngle)));

        logger.info("Read/Drew body direction info!");

        /* Ball */

        drawSeenBall(determNewXPosition(m_myWorld.getBall().getAbsPosition().getX()),
                determNewYPosition(m_myWorld.getBall().getAbsPosition().getY()),
                m_myWorld.getBall().isVisible());

        // The predicted position is optional; without it only the current ball is drawn.
        // Math.round yields a long, which widens back to double for scaling.
        if (m_myWorld.getBall().getAbsPositionOfNextRound() != null) {
            
            this.drawBallPosInNextRound(
                    determNewXPosition(Math.round(m_myWorld.getBall()
                            .getAbsPositionOfNextRound().getX())),
                    determNewYPosition(Math.round(m_myWorld.getBall()
                            .getAbsPositionOfNextRound().getY())));
            
        }
        
        /* Viewangle */
        
        drawMyselfNeckDirection((-1
                * (int) m_myWorld.getAbsViewAngle())
                - (SenseBodyInfo.getAngleFromViewMode(m_myWorld.getViewMode()) / 2),
                SenseBodyInfo.getAngleFromViewMode(m_myWorld.getViewMode()));
    
    }
    
    /**
     * draw the next position of the ball
     * 
     * @param p_XPos
     * @param p_YPos
     */
    
    private void drawBallPosInNextRound(int p_XPos, int p_YPos) {
    
        int OvalDiameterBall = 8;
        m_graphics.setColor(Color.gray);
        // A circle of 8 px centred on the point, like the current ball.
        m_graphics.fillOval(p_XPos-(OvalDiameterBall/2), p_YPos-(OvalDiameterBall/2), OvalDiameterBall, OvalDiameterBall);
        
    }
    /**
     * draws the direction of the body
     * 
     * @param p_XPos
     * @param p_YPos
     */

    private void drawMyselfBodyDirection(int p_XPos, int p_YPos) {

        logger.info("Drawing body direction!");

        m_graphics.setColor(Color.black);

        // The line starts at the own screen position from the current pass, so those fields must
        // be set before this is called.
        m_graphics.drawLine(m_myselfNewXPos, m_myselfNewYPos, p_XPos, p_YPos);

    }

    /**
     * draws own view angle
     * 
     * @param p_StartAngle
     * @param p_ArcAngle
     */

    private void drawMyselfNeckDirection(int p_StartAngle, int p_ArcAngle) {

        logger.debug("Drawing neck direction!");

        m_graphics.setColor(Color.red);

        // fillArc counts degrees counter-clockwise from three o'clock, but world angles here turn
        // clockwise on screen because y grows downward, so the caller negates the view angle.
        // Setting start = -view - width/2 centres the wedge on the view direction. For example,
        // view 30 with width 90 gives start -75 and arc 90, covering -75 to 15 around -30.
        m_graphics.fillArc(m_myselfNewXPos - (OVALDIAMETER / 2), m_myselfNewYPos
                - (OVALDIAMETER / 2), OVALDIAMETER, OVALDIAMETER,
                p_StartAngle, p_ArcAngle);

        logger.debug("Drew neck direction!");

    }

    /**
     * draws a line from a linecode
     * 
     * @param p_LineCode
     */

    private void drawLine(int p_LineCode, boolean p_isSeen) {

        logger.debug("Drawing seen lines!");

        m_graphics.setColor(COLOR_SEEN_LINE);

        // Line codes map to field edges: 0 is the left line at x = -52, 1 is the right line at x =
        // 52 drawn one pixel further right, 2 is y = -34 and 3 is y = 34. Codes other than 0 to 3
        // draw nothing. Lengths are differences of scaled end points, so the lines meet exactly.
        // At width 635 the horizontal lines run from 57 to 577, which is 520 px.
        if (p_LineCode == 2) {

            if (p_isSeen) {

                m_graphics.fillRect(
                        determNewXPosition(-52.0),
                        determNewYPosition(-34.0),
                        determNewXPosition(52.0)
                                - determNewXPosition(-52.0),
                        1);

            } else if (p_isSeen == false) {

                m_graphics.fillRect(
                        determNewXPosition(-52.0),
                        determNewYPosition(-34.0),
                        determNewXPosition(52.0)
                                - determNewXPosition(-52.0),
                        3);

            }

        } else if (p_LineCode == 1) {

            if (p_isSeen) {

                m_graphics.fillRect(
                        determNewXPosition(52.0) + 1,
                        determNewYPosition(-34.0),
                        1,
                        determNewYPosition(34.0)
                                - determNewYPosition(-34.0));

            } else if (p_isSeen == false) {

                m_graphics.fillRect(
                        determNewXPosition(52.0) + 1,
                        determNewYPosition(-34.0),
                        3,
                        determNewYPosition(34.0)
                                - determNewYPosition(-34.0));
            }

        } else if (p_LineCode == 3) {

            if (p_isSeen) {

                m_graphics.fillRect(
                        determNewXPosition(-52.0),
                        determNewYPosition(34.0),
                        determNewXPosition(52.0)
                                - determNewXPosition(-52.0),
                        1);

            } else if (p_isSeen == false) {

                m_graphics.fillRect(
                        determNewXPosition(-52.0),
                        determNewYPosition(34.0),
                        determNewXPosition(52.0)
                                - determNewXPosition(-52.0),
                        3);

            }

        } else if (p_LineCode == 0) {

            if (p_isSeen) {

                m_graphics.fillRect(
                        determNewXPosition(-52.0),
                        determNewYPosition(-34.0),
                        1,
                        determNewYPosition(34.0)
                                - determNewYPosition(-34.0));

            } else if (p_isSeen == false) {

                m_graphics.fillRect(
                        determNewXPosition(-52.0),
                        determNewYPosition(-34.0),
                        3,
                        determNewYPosition(34.0)
                                - determNewYPosition(-34.0));

            }

        }

        logger.debug("Drew seen lines!");

    }

    /**
     * draws a goal
     * 
     * @param p_isRightGoal
     */

    private void drawSeenGoal(boolean p_isRightGoal) {

        logger.debug("Drawing seen goal!");

        m_graphics.setColor(COLOR_SEEN_GOAL);

        /* draw the right goal or else the left goal */

        if (p_isRightGoal) {

            // The goal is a vertical segment from y = -7 to 7, two units outside the side line at
            // 52.
            m_graphics.drawLine(
                    determNewXPosition(54.0),
                    determNewYPosition(7),
                    determNewXPosition(54.0),
                    determNewYPosition(-7));

        } else {

            m_graphics.drawLine(
                    determNewXPosition(-54.0),
                    determNewYPosition(7),
                    determNewXPosition(-54.0),
                    determNewYPosition(-7));
        }

        logger.debug("Drew seen goal!");

    }

    /**
     * draw enemys
     * 
     * @param p_XPos
     * @param p_YPos
     */

    private void drawSeenEnemyPlayers(int p_XPos, int p_YPos,
            boolean p_isVisible) {

        logger.debug("Drawing seen enemy player!");

        if (p_isVisible) {

            m_graphics.setColor(COLOR_ENEMY_PLAYER_VISIBLE);

        } else {

            m_graphics.setColor(COLOR_ENEMY_PLAYER_INVISIBLE);

        }

        // The point is the top-left corner of the bounding box, so enemy and friendly markers sit
        // half a diameter right of and below the position. Myself and the ball are centred on it.
        m_graphics.fillOval(p_XPos - (0), p_YPos - (0), OVALDIAMETER,
                OVALDIAMETER);

        logger.debug("Drew seen enemy player!");

    }

    /**
     * draw friendlys
     * 
     * @param p_XPos
     * @param p_YPos
     */

    private void drawSeenFriendlyPlayers(int p_XPos, int p_YPos,
            boolean p_isVisible) {

        logger.debug("Drawing seen friendly player!");

        if (p_isVisible) {

            m_graphics.setColor(COLOR_FRIENDLY_PLAYER_VISIBLE);

        } else {

            m_graphics.setColor(COLOR_FRIENDLY_PLAYER_INVISIBLE);

        }

        m_graphics.fillOval(p_XPos - (0), p_YPos - (0), OVALDIAMETER,
                OVALDIAMETER);

        logger.debug("Drew seen friendly player!");

    }

    /**
     * draw ball
     * 
     * @param p_XPos
     * @param p_YPos
     */

    private void drawSeenBall(int p_XPos, int p_YPos, boolean p_isVisible) {
    
        int OvalDiameterBall = 8;
        
        logger.debug("Drawing seen ball!");

        if (p_isVisible) {

            m_graphics.setColor(COLOR_BALL_VISIBLE);

        } else {

            m_graphics.setColor(COLOR_BALL_INVISIBLE);

        }

        m_graphics.fillOval(p_XPos-(OvalDiameterBall/2), p_YPos-(OvalDiameterBall/2), OvalDiameterBall, OvalDiameterBall);

        logger.debug("Drew seen seen ball!");

    }

    /**
     * draw flag
     * 
     * @param p_XPos
     * @param p_YPos
     * @param p_isVisible
     */

    private void drawFlag(int p_XPos, int p_YPos, boolean p_isVisible) {

        logger.debug("Drawing seen flag!");

        m_graphics.setColor(COLOR_FLAG_VISIBLE);

        if (p_isVisible) {

            // A visible flag puts the point at the top-left of a 5 px box. The 10 px circle for an
            // unseen flag is centred, starting 5 px up and left.
            m_graphics.fillOval(p_XPos - (0 / 2), p_YPos - (0 / 2), 5, 5);

        } else {

            m_graphics.fillOval(p_XPos - (2 * 5 / 2), p_YPos
                    - (2 * 5 / 2), 2 * 5, 2 * 5);

        }

        logger.debug("Drew seen flag!");

    }

    /**
     * draw myself
     * 
     * @param p_XPos
     * @param p_YPos
     */

    private void drawMyself(int p_XPos, int p_YPos) {

        logger.debug("Drawing myself!");

        m_graphics.setColor(COLOR_MYSELF);

        m_graphics.fillOval(p_XPos - (OVALDIAMETER / 2), p_YPos
                - (OVALDIAMETER / 2), OVALDIAMETER, OVALDIAMETER);

        logger.debug("Drew myself!");

    }

    /*--------------------------*/
    /* methods for internal use */
    /*--------------------------*/

    /**
     * determines the new x position on the playfield without any cutting
     * 
     * @param p_XPos
     * @return the calculated position
     */

    private int determNewXPosition(double p_XPos) {

        /* calculate x position */

        return (int) ((p_XPos
                * this.getSize().getWidth() / PLAYFIELD_SIZE_WORLD_X) + (this.getSize()
                .getWidth() / 2));

    }

    /**
     * determines the new Y position on the playfield without any cutting
     * 
     * @param p_YPos
     * @return the calculated position
     */

    private int determNewYPosition(double p_YPos) {

        /* calculate y position */

        return (int) ((p_YPos
                * this.getSize().getHeight() / PLAYFIELD_SIZE_WORLD_Y) + (this.getSize()
                .getHeight() / 2));

    }

    /**
     * determines end x point of line of my body direction
     * 
     * @param p_SelfBodyDir
     * @return the x point if the line
     */

    private int determSecondLinePointOfMyselfBodyDirectionX(
            double p_SelfBodyDir) {

        // p_SelfBodyDir is compared with 90, so it is in degrees. For an absolute value above 90
        // the line points to smaller x: 120 gives |cos| 0.5 and ends at x - 2, while 45 ends at x
        // + 2.83. The result is truncated to whole world units.
        int determSecondLineXPoint = 0;

        //if the direction is > 90 or < then "-90" then it draws the line in

        // the other direction

        if (Math.abs(p_SelfBodyDir) > 90) {

            determSecondLineXPoint =
                    (int) (m_myselfXPos - (LENGTHOFBODYDIRECTIONLINE * (Math.abs(Math.cos((Math.abs(Angle.toRadian(p_SelfBodyDir))))))));

        } else {

            determSecondLineXPoint =
                    (int) (m_myselfXPos + (LENGTHOFBODYDIRECTIONLINE * (Math.abs(Math.cos((Math.abs(Angle.toRadian(p_SelfBodyDir))))))));

        }

        return determSecondLineXPoint;

    }

    /**
     * determines end y position of line of my body direction
     * 
     * @param p_SelfBodyDir
     * @return the end y position
     */

    private int determSecondLinePointOfMyselfBodyDirectionY(
            double p_SelfBodyDir) {

        // Positive directions point to larger y, which is downward on screen. Direction 90 ends 4
        // units below, -90 ends 4 units above, and 0 stays at the same y.
        int determSecondLineYPoint = 0;

        //if the direction is > 0 then the y point is greather then the start

        // point

        if (p_SelfBodyDir > 0) {

            determSecondLineYPoint =
                    (int) (m_myselfYPos + (LENGTHOFBODYDIRECTIONLINE * (Math.abs(Math.sin(Math.abs(Angle.toRadian(p_SelfBodyDir)))))));

        } else {

            determSecondLineYPoint =
                    (int) (m_myselfYPos - (LENGTHOFBODYDIRECTIONLINE * (Math.abs(Math.sin(Math.abs(Angle.toRadian(p_SelfBodyDir)))))));

        }

        return determSecondLineYPoint;

    }

} // PlayFieldPanel

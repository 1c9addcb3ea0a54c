/*
 * Keeps one soccer agent's picture of the field, built from the visual, sense-body, hear and init
 * events the communication layer delivers. Each visual update sorts the seen objects by type,
 * localizes the agent from the nearest flags and lines, projects the ball and seen players into
 * absolute coordinates, then merges the players into own and enemy team lists and drops entries
 * not refreshed for more than FORGET_TIME cycles. Sense-body infos sit in a short list guarded by
 * its own monitor, and getters that need them wait until one arrives; playmode getters spin until
 * a referee or init message is stored. Positions are computed in the left-side frame and negated,
 * with the view angle turned by 180 degrees, when playing on the right.
 */
package jais.world;

import jais.communication.HearEvent;
import jais.communication.InitialEvent;
import jais.communication.SenseBodyEvent;
import jais.communication.VisualEvent;
import jais.objects.Angle;
import jais.objects.AurealInfo;
import jais.objects.BallInfo;
import jais.objects.Coordinate;
import jais.objects.FlagInfo;
import jais.objects.GoalInfo;
import jais.objects.InitInfo;
import jais.objects.LineInfo;
import jais.objects.ObjectInfo;
import jais.objects.PlayerInfo;
import jais.objects.SenseBodyInfo;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 * Update methods store incoming events and access methods read the results. updateVisualInfo and
 * updateInitInfo lock this object, the sense-body list has its own lock, and the referee message
 * is volatile, so readers on another thread can rely on these fields.
 */
public class WorldModel implements WorldUpdateInterface,
        WorldDataAccessInterface,
        WorldActionInformInterface {
    private static Logger logger = Logger.getLogger("jais.world");

    /**
     * Replaced by the seen BallInfo in each visual update where the ball is in front; otherwise
     * the previous object stays, marked invisible, with its last absolute position.
     */
    protected BallInfo m_ball;

    private String m_teamName;

    private int m_playerNumber;

    /**
     * Cycles a stored player may go unrefreshed. With sense-body time 100, a player last seen at
     * time 79 gives 21 > 20 and is dropped; one seen at 80 is kept.
     */
    private final int FORGET_TIME = 20;
    /**
     * Per-axis distance below which a predicted next position counts as no movement, and the
     * prediction is set to null.
     */
    private final double NOT_MOVING = 0.01;

    /**
     * Hold PlayerInfo entries across cycles. A match is replaced by the newly seen object, and the
     * visible flag tells whether an entry was refreshed in this cycle.
     */
    private ArrayList m_enemyTeam;
    private ArrayList m_ownTeam;

    /**
     * Rebuilt as new lists on each visual update, so they are null before the first one. Flags
     * used for localization are moved from the seen list into the used list.
     */
    private LinkedList m_currentlySeenPlayers;
    private LinkedList m_currentlySeenFlags;
    private LinkedList m_currentlySeenGoals;
    private LinkedList m_currentlySeenLines;

    /**
     * Cleared at the start of each localization and filled with the flags and line consumed by it.
     */
    private LinkedList m_currentlyUsedFlags;
    private LinkedList m_currentlyUsedLines;

    /**
     * Set from the init info; until then it keeps Java's default false, so the right-side
     * mirroring applies.
     */
    boolean m_playingOnLeftSide;

    private final int STORAGE_COUNT_OF_INFOS = 5;

    /**
     * Oldest info first, newest last. The list also serves as the monitor for the wait/notify pair
     * in getSenseBodyInfo and updateSenseBodyInfo.
     */
    LinkedList m_senseBodyInfos;

    AurealInfo m_lastCoachMessage;
    AurealInfo m_lastPlayerMessage;
    /**
     * Null until the first referee message or init info arrives, which is what
     * getLastRefereeMessage waits for.
     */
    volatile AurealInfo m_lastRefereeMessage;

    private PlayerInfo m_myself;

    /**
     * Absolute direction of view in degrees; the body direction is derived from it by subtracting
     * the neck angle.
     */
    private double m_absViewAngle;
    private double m_absBodyDir;

    /**
     * Reset on every visual update and set when a player or the ball was reported behind the
     * agent.
     */
    private boolean m_aPlayerIsBehind;
    private boolean m_ballIsBehind;

    /**
     * The static FlagInfo and GoalInfo setup runs here, before any visual update localizes against
     * flag positions. The team lists start with room for 11 players, but this does not limit their
     * size.
     */
    public WorldModel(String teamName, boolean isGoalie, int playerNumber) {
        m_playerNumber = playerNumber;
        m_teamName = teamName;
        m_enemyTeam = new ArrayList(11);
        m_ownTeam = new ArrayList(11);
        m_senseBodyInfos = new LinkedList();
        m_currentlyUsedFlags = new LinkedList();
        m_currentlyUsedLines = new LinkedList();
        FlagInfo.initFlagPositions();
        GoalInfo.initGoalPositions();
        m_ball = new BallInfo();
        m_myself = new PlayerInfo();
        m_myself.setGoalie(isGoalie);
    }

    //***************************************************
    //Methods for WorldDataAccess
    //***************************************************
    public double getAbsViewAngle() {
        return m_absViewAngle;
    }

    public double getAbsBodyDir() {
        return m_absBodyDir;
    }

    public double getBodyDirectionTo(ObjectInfo o) {
        return getBodyDirectionTo(o.getAbsPosition());
    }

    /**
     * atan2 of the offset from my position gives the absolute bearing in degrees, and subtracting
     * the body direction makes it relative. From (0,0) to (10,10) the bearing is 45, so a body
     * direction of 0 gives 45 and a body direction of 90 gives -45.
     */
    public double getBodyDirectionTo(Coordinate coord) {
        return Angle.normalize(
                Math.toDegrees(Math.atan2(
                        (coord.getY() - m_myself.getAbsPosition().getY()),
                        (coord.getX() - m_myself.getAbsPosition().getX()))) -
                getAbsBodyDir()
        );
    }

    /**
     * Plain Euclidean distance; taking abs before squaring does not change the result. From (0,0)
     * to (3,4) it returns 5.
     */
    public double getMyDistanceTo(Coordinate coord) {
        return Math.sqrt(
                (Math.pow(Math.abs(
                        m_myself.getAbsPosition().getX() - coord.getX()),
                2)) +
                (Math.pow(Math.abs(
                        m_myself.getAbsPosition().getY() -
                        coord.getY()), 2)));
    }

    public double getMyDistanceTo(ObjectInfo o) {
        return getMyDistanceTo(o.getAbsPosition());
    }

    /**
     * Reads the newest sense-body info and so blocks until one has been stored.
     */
    public double getNeckDirection() {
        return getSenseBodyInfo().m_neckDirection;
    }

    public boolean isPlayingLeft() {
        return this.m_playingOnLeftSide;
    }

    /**
     * Inherits the spin in getLastRefereeMessage, so it does not return before a referee message
     * or init info exists.
     */
    public int getPlaymode() {
        return getLastRefereeMessage().m_playmode;
    }

    /**
     * Returns the field itself rather than a copy, so callers see every later merge and removal.
     */
    public ArrayList getEnemyPlayers() {
        return m_enemyTeam;
    }

    public ArrayList getFriendlyPlayers() {
        return m_ownTeam;
    }

    /**
     * Returns the newest info. While none is stored it waits on the list until
     * updateSenseBodyInfo, which changes the list under the same lock, adds one.
     */
    public SenseBodyInfo getSenseBodyInfo() {
        synchronized (m_senseBodyInfos) {
            while (m_senseBodyInfos.isEmpty()) {
                try {
                    m_senseBodyInfos.wait();
                } catch (InterruptedException e) {
                }
            }
            return (SenseBodyInfo) m_senseBodyInfos.getLast();
        }
    }

    public BallInfo getBall() {
        return m_ball;
    }

    public PlayerInfo getMyself() {
        return this.m_myself;
    }

    public AurealInfo getLastPlayerMessage() {
        return m_lastPlayerMessage;
    }

    public AurealInfo getLastCoachMessage() {
        return m_lastCoachMessage;
    }

    /**
     * Loops until a referee message or the init info has been stored; the field is volatile, so
     * the loop sees the event thread's write.
     */
    public AurealInfo getLastRefereeMessage() {
        while (m_lastRefereeMessage == null) {
        }
        return m_lastRefereeMessage;
    }

    /**
     * Current cycle time taken from the newest sense-body info; blocks until one exists.
     */
    public int sorry_whatTimeDoWeHave() {
        return getSenseBodyInfo().getTime();
    }

    /**
     * Each visual update installs new list objects, so a reference kept from an earlier call still
     * shows that earlier cycle.
     */
    public LinkedList getCurrentlySeenFlags() {
        return this.m_currentlySeenFlags;
    }

    public LinkedList getCurrentlySeenLines() {
        return this.m_currentlySeenLines;
    }


    public LinkedList getCurrentlySeenGoals() {
        return this.m_currentlySeenGoals;
    }

    /**
     * Unlike the seen lists, the used lists are the same instances for the model's whole life and
     * are cleared in place on each localization.
     */
    public LinkedList getCurrentlyUsedFlags() {
        return m_currentlyUsedFlags;
    }

    public LinkedList getCurrentlyUsedLines() {
        return m_currentlyUsedLines;
    }

    public String getViewMode() {
        return getSenseBodyInfo().m_viewMode;
    }

    public String getViewQuality() {
        return getSenseBodyInfo().m_ViewQuality;
    }

    public boolean isPlayerBehind() {
        return this.m_aPlayerIsBehind;
    }

    public boolean isBallBehind() {
        return this.m_ballIsBehind;
    }

    /**
     * Matches by prefix; any mode not starting with normal or wide is reported as NARROW.
     */
    public int getViewModeAsInt() {
        String viewmode = getViewMode();
        if (viewmode.startsWith("normal")) {
            return SenseBodyInfo.NORMAL;
        } else if (viewmode.startsWith("wide")) {
            return SenseBodyInfo.WIDE;
        } else { // narrow
            return SenseBodyInfo.NARROW;
        }
    }


    //__________________________________________________
    public void updateAurealInfo(HearEvent hear) {
        AurealInfo info = (AurealInfo) hear.getObjects().get(0);
        // Only the first heard object is used. Coach messages are kept only from the left coach on
        // the left side or the right coach on the right.
        switch (info.getSender()) {
            case AurealInfo.AUREAL_SENDER_COACH_LEFT:
                if (m_playingOnLeftSide) {
                    m_lastCoachMessage = info;
                }
                break;
            case AurealInfo.AUREAL_SENDER_COACH_RIGHT:
                if (!m_playingOnLeftSide) {
                    m_lastCoachMessage = info;
                }
                break;
            case AurealInfo.AUREAL_SENDER_OTHER:
                // Messages from any other sender are stored as the last player message without
                // checks.
                m_lastPlayerMessage = info;
                break;
            case AurealInfo.AUREAL_SENDER_REFEREE:
                // Referee messages are stored, then filtered: a goal for our side plays a clip
                // only for player number 1 and is also stored as the player message, a goal for
                // the other side leaves it unchanged, and any other playmode is stored there too.
                // For example, on the left side GOAL_R reaches the break below.
                m_lastRefereeMessage = info;

                // && binds tighter than ||, so this reads (GOAL_L and left side) or (GOAL_R and
                // right side).
                if ((m_lastRefereeMessage.m_playmode == AurealInfo.GOAL_L) &&
                        m_playingOnLeftSide ||
                        (m_lastRefereeMessage.m_playmode == AurealInfo.GOAL_R) &&
                        !m_playingOnLeftSide
                        ){
                    //play a sound for our own side's playmode
                    if(m_playerNumber==1){
                    	// The clip is started by constructing ClipPlayer; the instance is not
                    	// kept.
                    	new ClipPlayer(new File("../ext/1.wav"), 1);
                    }

                } else if ((m_lastRefereeMessage.m_playmode == AurealInfo.GOAL_L) ||
                        (m_lastRefereeMessage.m_playmode == AurealInfo.GOAL_R)) {
                    // Leaves the switch, so the opponent's goal is not copied into the last player
                    // message.
                    break;
                }

                //all other referee messages are kept as last player message too
                m_lastPlayerMessage = info;
                break;
        }
    }

    /**
     * Update the world model with observed visual information.
     *
     * @param visualInfo the visual event
     */
    public synchronized void updateVisualInfo(VisualEvent visualInfo) {
        // Order matters: localization must run before the ball and players are projected, since
        // their positions are offsets from my own, and the team merge needs those absolute
        // positions.
        AbstractList objects = visualInfo.getObjects();

        // New lists are created rather than cleared, so references handed out earlier keep the
        // previous cycle's contents.
        m_currentlySeenFlags = new LinkedList();
        m_currentlySeenPlayers = new LinkedList();
        m_currentlySeenGoals = new LinkedList();
        m_currentlySeenLines = new LinkedList();

        // If the ball is not seen this cycle, the old ball object keeps its last position but
        // reads as invisible.
        m_ball.setVisible(false);

        m_ballIsBehind = false;
        m_aPlayerIsBehind = false;

//		Split seen objects up after Type
        ListIterator iter = objects.listIterator();
        while (iter.hasNext()) {
            ObjectInfo o = (ObjectInfo) iter.next();
            // Flags, goals and the ball behind the agent are ignored for localization; a player or
            // ball behind only sets a flag. Lines are kept whatever isBehind says.
            if (o instanceof FlagInfo) {
                if (!o.isBehind()) {
                    m_currentlySeenFlags.addLast(o);
                }
            } else if (o instanceof PlayerInfo) {
                if (!o.isBehind()) {
                    m_currentlySeenPlayers.addLast(o);
                } else {
                    m_aPlayerIsBehind = true;
                }
            } else if (o instanceof BallInfo) {
                if (!o.isBehind()) {
                    // The stored ball becomes the newly seen object, so later projection writes
                    // into it.
                    m_ball = (BallInfo) o;
                    m_ball.setVisible(true);
                } else {
                    m_ballIsBehind = true;
                }
            } else if (o instanceof GoalInfo) {
                if (!o.isBehind()) {
                    m_currentlySeenGoals.addLast(o);
                }
            } else if (o instanceof LineInfo) {
                m_currentlySeenLines.add(o);
            }
        }//while

        //calls the methods for calculating abs. informations
        updateAbsolutePositions();
        updatePlayerLists();
    }

    public void updateSenseBodyInfo(SenseBodyEvent senseBodyInfo) {
        // Trims before adding, keeping at most STORAGE_COUNT_OF_INFOS (5). An empty event still
        // trims, leaving 4. The lock and notify release a getSenseBodyInfo that waits.
        synchronized (m_senseBodyInfos) {
            while (m_senseBodyInfos.size() >= STORAGE_COUNT_OF_INFOS) {
                m_senseBodyInfos.removeFirst();
            }
            if (!senseBodyInfo.getObjects().isEmpty()) {
                // Only the first object of the event is kept.
                m_senseBodyInfos.addLast(senseBodyInfo.getObjects().get(0));
            }
            m_senseBodyInfos.notifyAll();
        }
    }

    public synchronized void updateInitInfo(InitialEvent init) {
        // With no objects the side, back number and referee message stay as they were.
        if (init.getObjects().isEmpty()) {
            return;
        }
        InitInfo info = (InitInfo) init.getObjects().get(0);
        m_playingOnLeftSide = info.m_playingOnLeftSide;
        m_myself.setBackNumber(info.m_uniformNumber);

        // A made-up AurealInfo carrying only the playmode; storing it releases
        // getLastRefereeMessage and getPlaymode.
        AurealInfo tmp = new AurealInfo();
        tmp.m_playmode = info.m_playmode;
        m_lastRefereeMessage = tmp; //The init-info is like a "ref-msg"
    }

    //***************************************************
    //Methods for WorldActionInform
    //***************************************************
    public void informCatchBall(double angle) {
    }

    /**
     * Like the other inform methods here, accepts the command and changes no state.
     */
    public void informDash(double power) {
    }

    public void informKick(double power, double angle) {
    }

    public void informTurnNeck(double angle) {
    }

    public void informMove(double x, double y) {
    }

    public void informTurn(double angle) {
    }

    //***************************************************
    //******************private Methods******************
    //***************************************************
    private void calculateMyAbsStuff() {
        m_currentlyUsedFlags.clear();
        m_currentlyUsedLines.clear();
        boolean calculated2Flags = false;
        double absViewAngleBefore = 0.0;
        Coordinate myAbsPosBefore = null;

        // Two or more flags allow localization by circle intersection, which removes the two
        // nearest flags from the seen list.
        if (m_currentlySeenFlags.size() > 1) {
            calculated2Flags = true;
            calculateMyAbsStuffWith2Flags();
        }

        // With a line in view, the line-and-flag method runs only if a flag is still left. With
        // exactly two flags, both are already used, so it is skipped; with three flags, it uses
        // the third.
        if (!m_currentlySeenLines.isEmpty()) {
            if (calculated2Flags) {
                absViewAngleBefore = getAbsViewAngle();
                myAbsPosBefore = m_myself.getAbsPosition();

            }
            if (!m_currentlySeenFlags.isEmpty()) {
                this.calculateMyAbsStuffWithLineAndFlag();
            }

            if (calculated2Flags) {
                // A jump of more than 100 degrees from the two-flag angle restores the two-flag
                // angle and position. For example, 30 then 170 differ by 140, so 30 is restored.
                // The difference is not wrapped, so 170 against -170 also counts as 340.
                if (Math.abs(getAbsViewAngle() - absViewAngleBefore) > 100.0) {
                    m_absViewAngle = absViewAngleBefore;
                    m_myself.setAbsPosition(myAbsPosBefore);
                }
            }
        }

        // With a view angle of 40 and a neck angle of 30, the body direction is 10.
        m_absBodyDir = Angle.normalize(getAbsViewAngle() - getNeckDirection());
        // Predicts my next position by moving the sense-body speed along the body direction; from
        // (0,0), with direction 0 and speed 0.5, the result is (0.5,0). Reading the speed blocks
        // until a sense-body info exists.
        m_myself.setAbsPositionOfNextRound(new Coordinate(
                m_myself.getAbsPosition().getX() +
                Math.cos(Angle.toRadian(m_absBodyDir)) *
                getSenseBodyInfo().m_amountOfSpeed,
                m_myself.getAbsPosition().getY() +
                Math.sin(Angle.toRadian(m_absBodyDir)) *
                getSenseBodyInfo().m_amountOfSpeed));
    }


    /**
     * Sets the view angle from the nearest line first, then steps back from the nearest remaining
     * flag along view plus flag direction. A flag at (52.5,0), seen 10 away at direction 0 with
     * view 0, puts me at (42.5,0).
     */
    private void calculateMyAbsStuffWithLineAndFlag() {
        this.calculateMyAbsViewAngleWithALine();
        try { //if only lines 'out of bounds' are watched the following call will produce a null-pointer-exception

            FlagInfo f = (FlagInfo) getNearestObject(m_currentlySeenFlags);

            // The flag moves to the used list, so later code does not reuse it.
            m_currentlySeenFlags.remove(f);
            m_currentlyUsedFlags.add(f);
            Coordinate pos = f.getAbsPosition();
            //calculate angle in relation to x-axis
            double direction = (getAbsViewAngle() + f.getDirection());
            direction *= Math.PI; //transform into radian
            direction /= (180.0);

            //calculate xPos and yPos

            double xPosEgo = pos.getX() - (f.getDistance() * Math.cos(direction));
            double yPosEgo = pos.getY() - (f.getDistance() * Math.sin(direction));

            if (m_playingOnLeftSide) {
                m_myself.setAbsPosition(new Coordinate(xPosEgo, yPosEgo));
            } else { //if playing right side

                // On the right the position and angle found in the left frame are turned by 180
                // degrees; the flag direction above was combined with the angle before this turn.
                m_absViewAngle += 180.0;
                m_absViewAngle = Angle.normalize(m_absViewAngle);

                m_myself.setAbsPosition(new Coordinate(xPosEgo * -1.0, yPosEgo * -1.0));
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Treats the two nearest flags as circle centres with their seen distances as radii, and takes
     * one of the two intersection points as my position.
     */
    private void calculateMyAbsStuffWith2Flags() {
        Coordinate absPosition = new Coordinate(0, 0);

        FlagInfo f1 = (FlagInfo) getNearestObject(m_currentlySeenFlags);
        m_currentlySeenFlags.remove(f1);
        m_currentlyUsedFlags.add(f1);
        Coordinate pos1 = f1.getAbsPosition();
        FlagInfo f2 = (FlagInfo) getNearestObject(m_currentlySeenFlags);
        m_currentlySeenFlags.remove(f2);
        m_currentlyUsedFlags.add(f2);
        Coordinate pos2 = f2.getAbsPosition();

        double r1 = f1.getDistance();
        double r2 = f2.getDistance();

        double x1 = pos1.getX();
        double x2 = pos2.getX();
        double y1 = pos1.getY();
        double y2 = pos2.getY();

        //Calculate the coordinates of the 2 cutting points
        double d = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        d = Math.sqrt(d);
        double a, h;

        // When the circles do not meet or one lies inside the other, d is clamped so that h
        // becomes 0 and a single point on the line between the centres is used. Flags at (0,0) and
        // (10,0), each seen 4 away, give d=8, a=4, h=0, then xh=0+4*10/8=5, so the position is
        // (5,0).
        if (d > r1 + r2) {
            d = r1 + r2;
        } else if ((r1 > r2) && (d + r2 < r1)) {
            d = r1 - r2;
        } else if ((r2 > r1) && (d + r1 < r2)) {
            d = r2 - r1;
        }

        // d now holds the squared distance, and Math.sqrt(d) below recovers the possibly clamped
        // distance.
        d *= d;
        // a is the distance from flag 1 to the foot of the common chord, and h is half the chord
        // length.
        a = ((r1 * r1) - (r2 * r2) + d) / (2 * Math.sqrt(d));
        h = ((r1 * r1) - (a * a));
        // A negative value from rounding is treated as a single tangent point.
        if (h < 0) {
            h = 0.0;
        } else {
            h = Math.sqrt(h);
        }


        double xh = x1 + a * (x2 - x1) / Math.sqrt(d);
        double yh = y1 + a * (y2 - y1) / Math.sqrt(d);


        // Of the two intersections, the one chosen depends on which flag has the larger relative
        // direction, which decides the side of the line between the flags.
        if (f1.getDirection() > f2.getDirection()) {
            double x3 = xh + h * (y2 - y1) / Math.sqrt(d);
            double y3 = yh - h * (x2 - x1) / Math.sqrt(d);

            absPosition.setX(x3);
            absPosition.setY(y3);
        } else {
            double x3 = xh - h * (y2 - y1) / Math.sqrt(d);
            double y3 = yh + h * (x2 - x1) / Math.sqrt(d);

            absPosition.setX(x3);
            absPosition.setY(y3);
        }

        //after detecting the real position of us, we calculate in which direction we are looking
        double alpha = 0.0;
        // The angle of flag 1 seen from the computed position is truncated to whole degrees by the
        // int cast.
        double calcA = (y1 - absPosition.getY()) / r1;
        alpha = (int) Math.toDegrees(Math.asin(calcA));

        double viewAngle;
        // The branch fixes the quadrant that asin alone cannot resolve. Standing at (0,0) with
        // flag 1 at (10,0) at direction 0 gives view 0, and with the flag at (-10,0) it gives
        // 180-0-0=180.
        if (absPosition.getX() > x1) {
            viewAngle = 180 - alpha - f1.getDirection();
        } else {
            viewAngle = alpha - f1.getDirection();
        }

        //copy the results to our internal variables for player position
        //absPosition is mirrored and the view angle turned by 180 degrees
        //when we play on the right side.
        if (m_playingOnLeftSide) {
            m_absViewAngle = Angle.normalize(viewAngle);
            m_myself.setAbsPosition(absPosition);

        } else {
            m_absViewAngle = viewAngle + 180;
            m_absViewAngle = Angle.normalize(m_absViewAngle);
            absPosition.setX(absPosition.getX() * -1.0);
            absPosition.setY(absPosition.getY() * -1.0);
            m_myself.setAbsPosition(absPosition);
        }


    }

    /**
     * Precondition: the seen lines are not empty, as calculateMyAbsStuff checks. The sign of the
     * nearest line's direction picks one of two offsets per line type; type 1 at direction 30
     * gives 90-30=60. A type outside 0 to 3 leaves the previous angle, only normalized.
     */
    private void calculateMyAbsViewAngleWithALine() {
        boolean leftLine = true;
        LineInfo nearestLine = (LineInfo) getNearestObject(m_currentlySeenLines);
        m_currentlyUsedLines.add(nearestLine);
        if (nearestLine.getDirection() < 0.0) {
            leftLine = false;
        }
        if (nearestLine.getLineType() == 2) {
            if (leftLine == true) {
                m_absViewAngle = -nearestLine.getDirection();
            } else {
                m_absViewAngle = -180.0 - nearestLine.getDirection();
            }
        } else if (nearestLine.getLineType() == 3) {
            if (leftLine == true) {
                m_absViewAngle = 180.0 - nearestLine.getDirection();
            } else {
                m_absViewAngle = -nearestLine.getDirection();
            }
        } else if (nearestLine.getLineType() == 1) {
            if (leftLine == true) {
                m_absViewAngle = 90.0 - nearestLine.getDirection();
            } else {
                m_absViewAngle = -90.0 - nearestLine.getDirection();
            }
        } else if (nearestLine.getLineType() == 0) {

            if (leftLine == true) {
                m_absViewAngle = -90.0 - nearestLine.getDirection();
            } else {
                m_absViewAngle = 90.0 - nearestLine.getDirection();
            }
        }
        m_absViewAngle = Angle.normalize(m_absViewAngle);
    }


    // Fuegt die absolut Koordinaten allen wahrgenommenen
    // Objekten hinzu. Dazu zaehlen in die Absoluten Positionen der Spieler,
    //der Position einer geschossenen Kugel, und des Balles
    private void updateAbsolutePositions() {
        //update own abs stuff
        calculateMyAbsStuff();
        //update abs position of kicked ball
        if (m_ball.isVisible()) {
            // The ball is projected only when seen in front, so an unseen ball keeps its old
            // positions.
            calculateAbsPosOfBall();
        }
        //update abs position of every visible player
        ListIterator iter = m_currentlySeenPlayers.listIterator();
        while (iter.hasNext()) {
            //Update the aktuell abs pos
            ObjectInfo info = (ObjectInfo) iter.next();
            // Absolute position equals my position plus the seen distance along relative direction
            // plus view angle; the same formula is used for the ball.
            double angle = Angle.toRadian(
                    info.getDirection() + getAbsViewAngle());
            double length = info.getDistance();
//			Populate the var m_absPosition
            info.setAbsPosition(new Coordinate(
                    m_myself.getAbsPosition().getX() +
                    Math.cos(angle) * length,
                    m_myself.getAbsPosition().getY() +
                    Math.sin(angle) * length));
//			Upate the next position
            if (info.getDirChange() != ObjectInfo.NOT_EXISTING &&
                    info.getDistChange() != ObjectInfo.NOT_EXISTING) {
                // Prediction from my predicted position. At distance 10 with change -1, direction
                // and change 0, view 0 and my next position (0.5,0), the next position is (9.5,0);
                // against the current (10,0) it moved 0.5 and is kept.
                angle = Angle.toRadian(info.getDirection() +
                        info.getDirChange() + getAbsViewAngle());
                length = info.getDistance() + info.getDistChange();
//				Populate the var m_absPositionOfNextRound
                info.setAbsPositionOfNextRound(new Coordinate(
                        m_myself.getAbsPositionOfNextRound().getX() +
                        Math.cos(angle) * length,
                        m_myself.getAbsPositionOfNextRound().getY() +
                        Math.sin(angle) * length
                ));

                // Movement under NOT_MOVING on both axes is stored as null, so matching falls back
                // to the last position.
                if ((Math.abs(info.getAbsPositionOfNextRound().getX() -
                        info.getAbsPosition().getX()) < NOT_MOVING) &&
                        Math.abs(info.getAbsPositionOfNextRound().getY() -
                        info.getAbsPosition().getY()) < NOT_MOVING) {
                    info.setAbsPositionOfNextRound(null);
                }
            } else {
                info.setAbsPositionOfNextRound(null);
            }
        }//while
    }

    //	Erstellt aus den Koordinaten des Balles eventuell noch Koordinaten des
//	Balles nach einem Kick.
    private void calculateAbsPosOfBall() {
        //update his abs position
        double angle = Angle.toRadian(
                m_ball.getDirection() + getAbsViewAngle()
        );
        double length = m_ball.getDistance();
        m_ball.setAbsPosition(new Coordinate(
                m_myself.getAbsPosition().getX() +
                Math.cos(angle) * length,
                m_myself.getAbsPosition().getY() +
                Math.sin(angle) * length
        ));
//		Update the the next position
        if (m_ball.getDirChange() != ObjectInfo.NOT_EXISTING &&
                m_ball.getDistChange() != ObjectInfo.NOT_EXISTING) {
            angle = Angle.toRadian(m_ball.getDirection() +
                    m_ball.getDirChange() + getAbsViewAngle());
            // Same projection as for players, starting from my predicted position.
            length = m_ball.getDistance() + m_ball.getDistChange();
            m_ball.setAbsPositionOfNextRound(new Coordinate(
                    m_myself.getAbsPositionOfNextRound().getX() +
                    Math.cos(angle) * length,
                    m_myself.getAbsPositionOfNextRound().getY() +
                    Math.sin(angle) * length
            ));
            // Movement below NOT_MOVING on both axes marks the ball as not moving through a null
            // prediction.
            if ((Math.abs(m_ball.getAbsPositionOfNextRound().getX() -
                    m_ball.getAbsPosition().getX()) < NOT_MOVING) &&
                    (Math.abs(m_ball.getAbsPositionOfNextRound().getY() -
                    m_ball.getAbsPosition().getY()) < NOT_MOVING)) {
                m_ball.setAbsPositionOfNextRound(null);
            }
        } else {
            m_ball.setAbsPositionOfNextRound(null);
        }
    }

    //To get the flag, goal, line or object with relative lowest distance
    private ObjectInfo getNearestObject(LinkedList objects) {
        // Returns null on an empty list; callers that dereference the result rely on this not
        // happening or, as in the line-and-flag method, catch the exception.
        if (objects.isEmpty()) {
            return null;
        }

        Iterator iter = objects.listIterator();
        // Objects at 10000 or farther are never chosen, so such a list yields null; on ties the
        // first object found is kept.
        double min = 10000;
        ObjectInfo actualNearest = null;
        ObjectInfo temp = null;

        while (iter.hasNext()) {
            temp = (ObjectInfo) iter.next();
            if (temp.getDistance() < min) {
                min = temp.getDistance();
                actualNearest = temp;
            }
        }
        return actualNearest;
    }

    //actualize Enemy and OwnTeam. At this point important checks are done:
    //- Old player update with new info
    //- is this new information or old one ...
    //deletes old player from both arrays
    private void updatePlayerLists() {
        LinkedList undecided = null;

        // All stored players are marked invisible first, so position matching below only considers
        // entries not yet replaced in this cycle.
        m_enemyTeam = setVisible(this.m_enemyTeam, false);
        m_ownTeam = setVisible(this.m_ownTeam, false);

        //Get the enemy Teams and own Team out of the actual seen players
        ListIterator iter = m_currentlySeenPlayers.listIterator();

        while (iter.hasNext()) {
            //Get the actual seen player
            PlayerInfo visiblePlayer = (PlayerInfo) iter.next();
            visiblePlayer.setVisible(true);
            String teamName = visiblePlayer.getTeamName();
            // Players without a team name are held back and resolved after all named players are
            // merged.
            if (teamName == null) {
                if (undecided == null) {
                    undecided = new LinkedList();
                }
                undecided.addLast(visiblePlayer);
            } else if (teamName.equalsIgnoreCase(m_teamName)) {
                PlayerInfo oldPlayer;

                // Without a back number, matching uses the predicted position; with one, it tries
                // the number first and falls back to position.
                if (visiblePlayer.getBackNumber() == ObjectInfo.NOT_EXISTING) {
                    oldPlayer = playerIsInList(m_ownTeam, visiblePlayer, false, true);
                } else {
                    oldPlayer = playerIsInList(m_ownTeam, visiblePlayer, true, false);

                    if (oldPlayer == null) {
                        oldPlayer = playerIsInList(m_ownTeam, visiblePlayer, false, true);
                    }
                }
                // A match is replaced by the newly seen object, which carries the new time and
                // visible flag; otherwise the player is appended.
                if (oldPlayer != null) {
                    m_ownTeam.remove(oldPlayer);
                    m_ownTeam.add(visiblePlayer);
                } else {
                    m_ownTeam.add(visiblePlayer);
                }
            } else {
                PlayerInfo oldPlayer;

                if (visiblePlayer.getBackNumber() == ObjectInfo.NOT_EXISTING) {
                    oldPlayer = playerIsInList(m_enemyTeam, visiblePlayer, false, true);
                } else {
                    oldPlayer = playerIsInList(m_enemyTeam, visiblePlayer, true, false);

                    if (oldPlayer == null) {
                        oldPlayer = playerIsInList(m_enemyTeam, visiblePlayer, false, true);
                    }
                }

                if (oldPlayer != null) {
                    m_enemyTeam.remove(oldPlayer);
                    m_enemyTeam.add(visiblePlayer);
                } else {
                    m_enemyTeam.add(visiblePlayer);
                }
            }
        }

		/*Check the players for which no info of his team is availbale
		 *That are mostly players that are near another play. In that case we used
		 *the last know position to figure out what team the player belongs to
		 */
        if (undecided != null) {
            while (!undecided.isEmpty()) {
                PlayerInfo undecidedPlayer = (PlayerInfo) undecided.removeFirst();

                PlayerInfo oldPlayer = playerIsInList(m_enemyTeam, undecidedPlayer, false, true);
                if (oldPlayer != null) {
                    m_enemyTeam.remove(oldPlayer);
                    m_enemyTeam.add(undecidedPlayer);
                    continue;
                }
                oldPlayer = playerIsInList(m_ownTeam, undecidedPlayer, false, true);
                if (oldPlayer != null) {
                    m_ownTeam.remove(oldPlayer);
                    m_ownTeam.add(undecidedPlayer);
                }
            }
        }


        //Forget old player
        iter = m_ownTeam.listIterator();
        while (iter.hasNext()) {
            PlayerInfo old = (PlayerInfo) iter.next();
            // Each check reads the sense-body time again, which waits if no sense-body info has
            // been stored.
            if (sorry_whatTimeDoWeHave() - old.getTime() > FORGET_TIME) {
                iter.remove();
            }
        }
        iter = m_enemyTeam.listIterator();
        while (iter.hasNext()) {
            PlayerInfo old = (PlayerInfo) iter.next();
            if (sorry_whatTimeDoWeHave() - old.getTime() > FORGET_TIME) {
                iter.remove();
            }
        }


        return;
    }

    // Checks a given player with the in the m_enemy or m_ownteam stored players
    private PlayerInfo playerIsInList(ArrayList playerList, PlayerInfo pl,
                                      boolean byBackNr, boolean byPosAbs) {
        // Matching by number takes precedence; position is used only when byBackNr is false. With
        // duplicate numbers the first entry wins.
        if (byBackNr) {
            int nr = pl.getBackNumber();
            ListIterator iter = playerList.listIterator();
            while (iter.hasNext()) {
                PlayerInfo listPl = (PlayerInfo) iter.next();
                if (listPl.getBackNumber() == nr) {
                    return listPl;
                }
            }
        } else if (byPosAbs) {
            Coordinate playersPos = pl.getAbsPosition();
            ListIterator iter = playerList.listIterator();
            while (iter.hasNext()) {
                PlayerInfo listPl = (PlayerInfo) iter.next();
                // Skips entries already refreshed in this cycle, which are visible again, so one
                // old entry is not matched by two players.
                if (listPl.isVisible() == false) { // Don't consider players which were just seen
                    if (listPl.getAbsPositionOfNextRound() != null) {
                        // moving is one step of predicted motion, and the comparison point lies
                        // three steps from the current position: current (0,0) and next (1,0) give
                        // (3,0).
                        Coordinate moving = listPl.getAbsPositionOfNextRound().sub(listPl.getAbsPosition());
                        if (listPl.getAbsPositionOfNextRound().add(moving.add(moving)).nearlyTheSameAs(playersPos)) {
                            return listPl;
                        }
                    } else if (listPl.getAbsPosition().nearlyTheSameAs(playersPos)) {
                        return listPl;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets each entry's visible flag and writes the element back at the same index; the list
     * returned is the same one passed in.
     */
    private ArrayList setVisible(ArrayList playerList, boolean newVal) {
        ListIterator iter = playerList.listIterator();
        while (iter.hasNext()) {
            int nr = iter.nextIndex();
            iter.next();
            ObjectInfo listPl = (ObjectInfo) playerList.get(nr);
            listPl.setVisible(newVal);
            playerList.set(nr, listPl);
        }
        return playerList;
    }
}//class

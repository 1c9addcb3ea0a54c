package jais.player;

import jais.communication.Communication;
import jais.objects.AurealInfo;
import jais.objects.Coordinate;
import jais.objects.PlayerInfo;
import jais.objects.SenseBodyInfo;
import jais.objects.ServerConf;
import jais.world.WorldModel;

import java.util.ArrayList;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/** Ineligenter Antrieb des Agenten.<br>
 *  Kommuniziert mit der Welt.<br>
 *  Bekommt zyklisch Neue Infos und setzt nachdem sie verar-<br>
 *  beitet wurden neue Befehle an den ActionManager ab<br>
 *
 */

public class KI extends Thread implements Player {

  Thread m_KIThread;
  boolean m_threadSuspended = false;

  private static Logger logger = Logger.getLogger("jais.player");

  /* Koordinaten des Defaltpunkts auf dem Feld ,<br>
   * an welchen sich unserer Spieler bewegen soll wenn kein aktueller Spielauftrag besteht<br>
   */
  private final Coordinate[] HOMEPOS = {
    /* 0 */    new Coordinate(0, 0),
    /* 1 */    new Coordinate(-50, 0),
    /* 2 */    new Coordinate(-25, 20),
    /* 3 */    new Coordinate(-30, 7),
    /* 4 */    new Coordinate(-30, -7),
    /* 5 */    new Coordinate(-25, -20),
    /* 6 */    new Coordinate(0, 10),
    /* 7 */    new Coordinate(0, 0),
    /* 8 */    new Coordinate(0, -10),
    /* 9 */    new Coordinate(30, 18),
    /*10 */    new Coordinate(25, 0),
    /*11 */    new Coordinate(30, -18)};

  private final Coordinate GOALIE_HOME_POS = new Coordinate(-50, 0);
  private final double NORMPOWER = 50;
  private final double MINPOWER = 25;
  private final double MAXPOWER = 100;
  private final int HOMERANGE_R = 6;
  private final Coordinate MY_GOAL_POS = new Coordinate(-52.5, 0);
  private final Coordinate ENEMY_GOAL_POS = new Coordinate(52.5, 0);
  private final int MAX_GOAL_KICK_DISTANCE = 30;

  private final int MIN_DISTANCE_FOR_DRIBBEL = 10;

  private final int MAX_PASS_DISTANCE = 30;
  private final int MAX_LOOKING_FORWARD_TIME = 10;
  private final int MAX_ANGLE_FOR_GOAL_KICK = 75;
  private final int FREE_ANGLE_FOR_GOAL_KICK = 5;
  private final int FREE_ANGLE = 15;

  ArrayList m_enemyTeam;
  ArrayList m_ownTeam;

  WorldModel m_myWorld;
  ActionManager m_actions;

  // mein Status
  StateManager m_myState;

  /** KI konstruktor<br>
   * @param myWorld Zeiger auf Welt<br>
   * @param communication Kommunikation, benötigt von ActionManager<br>
   * @param playerNumber Mannschaftsnummer, benötigt von ActionManager<br>
   */

  public KI(WorldModel myWorld, Communication communication, int playerNumber) {
    setName("KI" + playerNumber);
    m_myWorld = myWorld;
    m_myState = new StateManager();
    m_actions = new ActionManager(m_myWorld, communication, playerNumber, m_myState);
  }

  /** Starte KI - Thread<br>
   */
  public void run() {
    Thread thisThread = Thread.currentThread();
    //KI loop; watches threads status and call the root method
    while (thisThread == m_KIThread) {
      // Set before root runs, so an onNewData during root clears it again and the next cycle
      // follows at once.
      m_threadSuspended = true;
      m_actions.flush();
      try {
        m_actions.InformVisualUpdateHappened();
        m_enemyTeam = m_myWorld.getEnemyPlayers();
        m_ownTeam = m_myWorld.getFriendlyPlayers();
        root();
      }
      catch (Exception e) {
        logger.debug("Caught Execption from root in KI" + e.getMessage());
        logger.debug("Report this to team-list@mail.example." + " KI is still Working!");
      }
      // Wait until new data arrives
      try {
        synchronized (this) {
          // Re-checks the flag after every wake-up, so only onNewData or endThread lets the next
          // cycle run.
          while (m_threadSuspended && thisThread == m_KIThread) {
            wait();
          }
        }
      }

      catch (Exception e) {
        // do nothing at the moment
      }
    }

  }

  public void onSenseBody() {
    m_actions.activatePerformCounter();
  }

  /** Your Intelligence starts here doing everything depending on Gamestate.<br>
   */
  private void root() {

    manageViewMode();

    int playmode = m_myWorld.getPlaymode();

    // TIME_OVER, DROP_BALL and any unlisted code fall through to normal play. Offside modes are
    // swapped: our offside is handled as their kick-in, and theirs as ours.
    switch (playmode) {
    /* BeforeKickOff */
    case AurealInfo.BEFORE_KICK_OFF:
      setPlayers(false);
      break;
    /* PlayOn */
    case AurealInfo.PLAY_ON:
      onPlay();
      break;
    /* KickOffWe */
    case AurealInfo.KICK_OFF_L:
      Kick_Off(true);
      break;
    /* KickOffThey */
    case AurealInfo.KICK_OFF_R:
      Kick_Off(false);
      break;
    /* KickInWe */
    case AurealInfo.KICK_IN_L:
      Kick_In(true);
      break;
    /* KickInThey */
    case AurealInfo.KICK_IN_R:
      Kick_In(false);
      break;
    /* FreeKickFaultWe */
    case AurealInfo.FREE_KICK_L:
      Kick_In(true);
      break;
    /* FreeKickFaultThey */
    case AurealInfo.FREE_KICK_R:
      Kick_In(false);
      break;
    /* CorKickWe */
    case AurealInfo.CORNER_KICK_L:
      Kick_In(true);
      break;
    /* CorKickThey */
    case AurealInfo.CORNER_KICK_R:
      Kick_In(false);
      break;
    /* GoalieCatchWe */
    case AurealInfo.GOAL_L:
      setPlayers(false);
      break;
    /* GoalieCatchThey */
    case AurealInfo.GOAL_R:
      setPlayers(true);
      break;
    /* GoalKickWe */
    case AurealInfo.GOAL_KICK_L:
      goalKick(true);
      break;
    /* GoalKickThey */
    case AurealInfo.GOAL_KICK_R:
      goalKick(false);
      break;
    /* OffSideWe */
    case AurealInfo.OFFSIDE_L:
      Kick_In(false);
      break;
    /* OffSideThey */
    case AurealInfo.OFFSIDE_R:
      Kick_In(true);
      break;
    /* Unantasted play_offs_gamestate*/
    default:
      onPlay();
      break;
    }
  }

  /** Bewegt Spieler auf Defensiv-Position.<br>
   * @param leftSide true = left side<br>
   */
  private void setPlayers(boolean leftSide) {
    Coordinate destination = new Coordinate(0, 0);
    // True when leftSide matches the side we play on.
    if ((m_myWorld.isPlayingLeft() && leftSide) || (!m_myWorld.isPlayingLeft() && !leftSide)) {
      //--------------------EnemyKickOff-------------------
      if (HOMEPOS[m_myWorld.getMyself().getBackNumber()].getX() < 0) {
        // Negative home x values are kept. Forward homes are pulled to x=-5, or to -10 for central
        // ones (|y|<11) in the else branch. Home (25,0) becomes (-5,0) here and (-10,0) below.
        destination.setX(HOMEPOS[m_myWorld.getMyself().getBackNumber()].getX());
      }
      else {
        destination.setX(-5);
      }
      destination.setY(HOMEPOS[m_myWorld.getMyself().getBackNumber()].getY());
    }
    else {
      //--------------------MyKickOff----------------------
      if (HOMEPOS[m_myWorld.getMyself().getBackNumber()].getX() < 0) {
        destination.setX(HOMEPOS[m_myWorld.getMyself().getBackNumber()].getX());
      }
      else if (Math.abs(HOMEPOS[m_myWorld.getMyself().getBackNumber()].getY()) < 11) {
        destination.setX(-10);
      }
      else {
        destination.setX(-5);
      }
      destination.setY(HOMEPOS[m_myWorld.getMyself().getBackNumber()].getY());
    }

    // Within 3 m of the destination counts as arrived.
    if (m_myWorld.getMyself().getDistanceTo(destination) > 3) {
      //Bewege zum Homepunkt
      m_actions.moveTo(destination);
    }
    else {
      //Aha, ich bin schon auf dem Homepunkt
      if (!m_myWorld.getBall().isVisible()) {
        //verdammt wo is der Ball!?
        searchBall();
      }
      else {
        watchBall();
      }
    }
  }

  /** MyKickOff -> nimm den Ball, Schnuess... :)<br>
   * @param leftSide can be  left
   */
  private void Kick_Off(boolean leftSide) {
    if ((m_myWorld.isPlayingLeft() && leftSide) || (!m_myWorld.isPlayingLeft() && !leftSide)) {
      //MyKickOff
      if (!m_myWorld.getBall().isVisible()) {
        searchBall();
      }
      else {
        //Bin ich am nähesten am Ball?
        if (nearestToTheBall()) {
          //Bin ich schon so nahe, dass ich den Ball kicken kann?
          if (m_myWorld.getBall().isBallKickableBy(m_myWorld.getMyself())) {
            //Kick auf das gegnerische Tor
            m_actions.kickTo(MAXPOWER, ENEMY_GOAL_POS, m_myWorld.getViewModeAsInt());
          }
          else {
            //Nähere mich dem Ball soweit man ihn Kicken kann.
            m_actions.runTo(NORMPOWER, m_myWorld.getBall(), m_myWorld.getViewModeAsInt());

          }
        }
      }
    }
    else {
      gotoHomePosition();
    }
  }

  /** Kick befor da Ball is!   -->   nähere das wir uns dazu aufmachen<br>
   * @param leftSide can be left side<br>
   */
  private void Kick_In(boolean leftSide) {
    if (!m_myWorld.getBall().isVisible()) {
      searchBall();
    }
    else if ((m_myWorld.isPlayingLeft() && leftSide) || (!m_myWorld.isPlayingLeft() && !leftSide)) {
      //MyKickIn
      if (nearestToTheBall()) {
        // Nähere mich dem Ball auf 3.5 Meter an, damit ich überhaupt kicken darf
        if (m_myWorld.getMyDistanceTo(m_myWorld.getBall()) > 3.5) {
          // Aims 3 m to the lower-x side of the ball at power 30. The kickable check below runs in
          // the same cycle either way.
          m_actions.runTo(30, new Coordinate(m_myWorld.getBall().getAbsPosition().getX() - 3,
                                             m_myWorld.getBall().getAbsPosition().getY()),
                                             m_myWorld.getViewModeAsInt());
        }
        // Bin ich schon am Ball, dann suche ich einen Teamkollegen zum Passen
        if (m_myWorld.getBall().getDistance() <
            ServerConf.KICKABLE_MARGIN + ServerConf.PLAYER_SIZE / 2 + ServerConf.BALL_SIZE / 2) {
          PlayerInfo buddy;

          if (m_myWorld.getMyself().getAbsPosition().getX() < -30) {
            buddy = checkForPassPartner(25);
          }
          else {
            if (m_myWorld.getMyself().getAbsPosition().getX() > 40) {
              buddy = checkForPassPartner(-10);
            }
            else {
              buddy = checkForPassPartner(13);
            }
          }

          if (buddy != null) {
            passTo(buddy, m_myWorld.getViewModeAsInt());
          }
          else {
            kickToCleverPosition( -1);
          }
        }
        else {
          m_actions.runTo(MINPOWER, m_myWorld.getBall(), m_myWorld.getViewModeAsInt());
        }
      }
      else {
        gotoHomePosition();
      }
    }
    else {
      // On an opponent restart, a player within 13 m of the ball runs with power -50. Everyone
      // else returns home.
      if (m_myWorld.getMyDistanceTo(m_myWorld.getBall()) < 13) {
        m_actions.run( -50);
      }
      else {
        gotoHomePosition();
      }
    }
  }

  /** GoalKick<br>
   *  <br>
   * @param leftSide its left side<br>
   */
  private void goalKick(boolean leftSide) {
    // GoalKick: habe ich den GoalKeeper
    //////////////////////////////////////////////////////////////////////////
    if (m_myWorld.getMyself().isGoalie()) {
      if ((m_myWorld.isPlayingLeft() && leftSide) || (!m_myWorld.isPlayingLeft() && !leftSide)) {
        //MyGoalKick
        if (m_myWorld.getBall().isVisible()) {
          // Bin ich nahe genug am Ball (3,0 Meter)? Wenn nein, dann laufe ich hin
          if (m_myWorld.getMyDistanceTo(m_myWorld.getBall()) > 3) {
            m_actions.runTo(30, new Coordinate(m_myWorld.getBall().getAbsPosition().getX() - 2.5,
                                               m_myWorld.getBall().getAbsPosition().getY()),
                                               m_myWorld.getViewModeAsInt());
            return;
          }

          if (m_myWorld.getBall().getDistance()
              < ServerConf.KICKABLE_MARGIN + ServerConf.PLAYER_SIZE / 2 + ServerConf.BALL_SIZE / 2) {
            PlayerInfo buddy = checkForPassPartner(25);
            if (buddy != null) {
              passTo(buddy, m_myWorld.getViewModeAsInt());
            }
            else {
              kickToCleverPosition( -1);
            }
          }
          else {
            m_actions.runTo(30, m_myWorld.getBall(), m_myWorld.getViewModeAsInt());
          }
        }
        else {
          searchBall();
        }
      }
    }
    ///////////////////////////////////////////////////////////////////////////
    else if (m_myWorld.getBall().isVisible()) {
      gotoHomePosition();
    }
    else {
      searchBall();
    }
  }

  /** Setzt den Status je nach Ballposition auf offensiv oder defensiv<br>
   */
  private void checkPlayState() {
    // A ball past x=5 makes the team state offensive. Anything else, including exactly 5, makes it
    // defensive.
    if (m_myWorld.getBall().getAbsPosition().getX() > 5) {
      m_myState.setOffensive();
    }
    else {
      m_myState.setDefensive();
    }
  }

  /** Dreht den Koerper zum Ball.<br>
   */
  private void watchBall() {
    // Turns only beyond 0.2 so tiny differences send no command.
    if (Math.abs(m_myWorld.getBodyDirectionTo(m_myWorld.getBall())) > 0.2) {
      m_actions.turn(m_myWorld.getBodyDirectionTo(m_myWorld.getBall()));
    }
  }

  private void takeTheBall() {
    int leastCylkes = 0;
    double bestDistance = 100;
    double mindistanz = 100;
    double distanz2 = 0;
    if (m_myWorld.getBall().getAbsPositionOfNextRound() != null) {
      if (m_myWorld.getMyDistanceTo(m_myWorld.getBall()) >=
          m_myWorld.getMyDistanceTo(m_myWorld.getBall().getAbsPositionOfNextRound())) {
        mindistanz = m_myWorld.getMyDistanceTo(m_myWorld.getBall());
        for (int i = 0; i < MAX_LOOKING_FORWARD_TIME; ) {
          i++;
          distanz2 = m_myWorld.getMyDistanceTo(getBallPosInRound(i));
          if (distanz2 < mindistanz) {
            mindistanz = distanz2;
            leastCylkes = i;
          }
        }
      }
      else {
        Coordinate myPositionInRound = m_myWorld.getMyself().getAbsPosition();
        Coordinate myDirectionNextRound =
            m_myWorld.getMyself().getAbsPositionOfNextRound().sub(myPositionInRound);
        mindistanz = 100;
        // Otherwise my own per-cycle movement, scaled by the view mode value, is extrapolated.
        // Each predicted ball position is compared with that moving position.
        for (int i = 0; i < MAX_LOOKING_FORWARD_TIME; ) {
          i++;
          myPositionInRound = myPositionInRound.add(
              myDirectionNextRound.scaleWith(m_myWorld.getViewModeAsInt()));
          distanz2 = myPositionInRound.getDistanceTo(getBallPosInRound(i));
          if (distanz2 < mindistanz) {
            mindistanz = distanz2;
            leastCylkes = i;
          }
        }
      }
      // leastCylkes stays 0 when no round is closer, which runs at the current ball position.
      m_actions.runTo(MAXPOWER, getBallPosInRound(leastCylkes), m_myWorld.getViewModeAsInt());
    }
    else {
      m_actions.runTo(MAXPOWER, m_myWorld.getBall(), m_myWorld.getViewModeAsInt());
      //falls der Ball nicht bewegt wird
    }
  }

  /** drehen wenn ball nicht sichtbar<br>
   */
  private void searchBall() {
    // Turns toward the side where the ball was last seen, by the view-mode angle less FREE_ANGLE.
    if (m_myWorld.getBall().getDirection() > 0) {
      m_actions.turn(SenseBodyInfo.getAngleFromViewMode(m_myWorld.getViewMode()) - FREE_ANGLE);
    }
    else {
      m_actions.turn( -SenseBodyInfo.getAngleFromViewMode(m_myWorld.getViewMode()) + FREE_ANGLE);
    }
  }

  /** Spielverhalten im laufenden Spiel<br>
   */
  private void onPlay() {
    // new teamstate might have changed
    checkPlayState();
    // if myself is goalie so always the root of goalie
    if (m_myWorld.getMyself().isGoalie()) {
      isGoalie();
    }
    else {
      int viewMode = isBallKickableByMe();
      if (m_myWorld.getBall().isVisible() && viewMode >= 0) { //Can I kick the ball?
        Coordinate goalKick = checkGoalKick();
        if (goalKick != null) {
          m_actions.kickTo(MAXPOWER, goalKick, viewMode);
        }
        else {
          PlayerInfo buddy = checkForPassPartner(MIN_DISTANCE_FOR_DRIBBEL);
          if (buddy != null) {
            passTo(buddy, viewMode);
          }
          else {
            if (checkDribble()) {
              dribble(viewMode);
            }
            else {
              kickToCleverPosition(viewMode);
            }
          }
        }
      }
      else if (m_myWorld.getBall().isVisible()) {
        if (nearestToTheBall()) {
          takeTheBall();
        }
        else {
          if (m_myState.getState() == StateManager.OFFENSE) {
            gotoBestPositionInRange();

          }
          else {
            PlayerInfo enemy = enemyInRange();
            if (enemy != null) {
              upsetEnemy(enemy);

            }
            else {
              gotoHomePosition();
            }
          }
        }
      }
      else {
        searchBall();
      }
    }
  }

  /** Gehe zur Heimposition und stelle mich zwischen Ball und nahen Gegner<br>
   */

  private void gotoBestPositionInRange() {
    gotoHomePosition();
    PlayerInfo enemy = enemyInRange();
    if (enemy != null) {
      goBetweenBallAndEnemyAndWatchBall(enemy);
    }
  }

  private void gotoHomePosition() {

    // Home running always uses the wide view. The cached width avoids resending the same change.
    if (m_myState.m_currentViewWidth != SenseBodyInfo.WIDE) {
      m_actions.changeView(SenseBodyInfo.WIDE, true);
      m_myState.m_currentViewWidth = SenseBodyInfo.WIDE;
    }

    // check if I am offside if so then run offside.
    double offsideBarrier = 0;
    offsideBarrier = getOffsideBarrier(m_enemyTeam, m_ownTeam);

    // goto offside.
    if (m_myWorld.getMyself().getAbsPosition().getX() > offsideBarrier - 3) {
      m_actions.runTo(NORMPOWER,
                      new Coordinate(offsideBarrier - 5,
                                     HOMEPOS[m_myWorld.getMyself().getBackNumber()].getY()),
                                     m_myWorld.getViewModeAsInt());
    }
    else { // walk to where I belong...
      if (atHomepos()) {
        watchBall();
      }
      else {
        // With stamina of 1500 or less, nothing is sent this cycle.
        if (m_myWorld.getSenseBodyInfo().m_stamina > 1500) {
          m_actions.runTo(NORMPOWER, HOMEPOS[m_myWorld.getMyself().getBackNumber()],
                                m_myWorld.getViewModeAsInt());
        }
      }
    }
  }

  /**
   * Places me at the given distance from my goal centre, on the line toward the ball. Ball
   * (-42.5,10) at distance 7 gives an angle of 45 degrees and the point (-47.55, 4.95). Because
   * absolute values are used, x is never behind the goal line. A ball exactly on the goal x gives
   * atan(Infinity), which is 90 degrees.
   */
  private void goBetweenBallGoalAndWatchIt(double distance) {
    Coordinate betweenBallGoal = new Coordinate(0, 0);
    double angle = 0;
    double offsetY = 0;

    //Bestimme Winkel des Dreieks   (gegenkathete / ankathete);
    angle = Math.atan(Math.abs(MY_GOAL_POS.getY() - m_myWorld.getBall().getAbsPosition().getY()) /
                      Math.abs(MY_GOAL_POS.getX() - m_myWorld.getBall().getAbsPosition().getX()));
    //Winkel ist bekannt eine Seite ;)
    betweenBallGoal.setX(MY_GOAL_POS.getX() + Math.cos(angle) * distance);
    //Finde noch raus ob Ball oben oder unten, damit Dreieck gruppiert werden kann
    if (m_myWorld.getBall().getAbsPosition().getY() >= 0) {
      betweenBallGoal.setY(MY_GOAL_POS.getY() + Math.sin(angle) * distance);
    }
    else {
      betweenBallGoal.setY(MY_GOAL_POS.getY() + -Math.sin(angle) * distance);
    }

    if (Math.abs(m_myWorld.getMyself().getDistanceTo(betweenBallGoal)) > 0.8) {
      m_actions.runTo(NORMPOWER, betweenBallGoal, m_myWorld.getViewModeAsInt());
    }
    else {
      watchBall();
    }
  }

  private void gotoEnemy(PlayerInfo enemy) {
    m_actions.runTo(NORMPOWER,
                    enemy.getAbsPositionOfNextRound() != null ?
                    enemy.getAbsPositionOfNextRound() : enemy.getAbsPosition(),
                    m_myWorld.getViewModeAsInt());
  }

  private void isGoalie() {
    ///////////////////////////////////////////////////////////////////////////
    if (m_myWorld.getBall().isVisible()) { //Ich sehe den Ball --> was nun
      // Can I catch the ball?
      int viewMode = isBallCatchable();
      // Catching is tried before kicking. A catchable ball is never kicked.
      if (viewMode >= 0) {
        m_actions.catchTheBall(viewMode);
      }
      // if not then goto kick ball and check for passibilities
      else if (isBallKickableByMe() >= 0) { //Kann ich den Ball auch treten?
        // Gibt es einen Mitspieler für Pass ???
        viewMode = isBallKickableByMe();
        PlayerInfo buddy = checkForPassPartner(30);
        if (buddy != null) {
          passTo(buddy, viewMode);
        }
        else {
          kickToCleverPosition(viewMode);
        }
      }
      else { //Ball nicht gekickt, nicht gefangen ;---( shit
        Coordinate ballPosInNextRound = null;
        if (m_myWorld.getBall().getAbsPositionOfNextRound() != null) {
          ballPosInNextRound = m_myWorld.getBall().getAbsPositionOfNextRound();
        }
        else {
          ballPosInNextRound = m_myWorld.getBall().getAbsPosition();
        }
        // A ball predicted inside x < -41 and |y| < 14 is rushed at full power.
        if (ballPosInNextRound.getX() < -41 && Math.abs(ballPosInNextRound.getY()) < 14) {
          m_actions.runTo(MAXPOWER, ballPosInNextRound, m_myWorld.getViewModeAsInt());
        }
        else {
          // A ball moving toward both higher x and higher y makes the goalie hold position at half
          // the goal width in front of the goal.
          if (ballPosInNextRound.sub(m_myWorld.getBall().getAbsPosition()).getX() > 0 &&
              ballPosInNextRound.sub(m_myWorld.getBall().getAbsPosition()).getY() > 0) {
            goBetweenBallGoalAndWatchIt(ServerConf.GOAL_WIDTH / 2);
          }
          else {
            if (nearestToTheBall()) {
              takeTheBall();
            }
            else {
              goBetweenBallGoalAndWatchIt(ServerConf.GOAL_WIDTH / 2);
            }
          }
        }
      }
    }
    //////////////////////////////////////////////////////////////////////////////
    //Ups, nix da...aber nicht drehen sondern Warteposition beziehen....
    else {
      searchBall();
    }
  }

  /**
   * Returns 0 if the ball is catchable now and 1 if it is catchable at its next-round position. It
   * returns -1 otherwise, and only inside x < -36 and |y| < 20.
   */
  private int isBallCatchable() {
    if (Math.abs(m_myWorld.getBall().getAbsPosition().getY()) < 20 &&
        m_myWorld.getBall().getAbsPosition().getX() < -36) {
      if (m_myWorld.getMyself().getDistanceTo(getBallPosInRound(0))
          <= ServerConf.CATCHABLE_AREA_L) {
        return 0;
      }
    }
    if (m_myWorld.getBall().getAbsPositionOfNextRound() != null) {
      if (Math.abs(m_myWorld.getBall().getAbsPositionOfNextRound().getY()) < 20 &&
          m_myWorld.getBall().getAbsPositionOfNextRound().getX() < -36) {
        if (m_myWorld.getMyDistanceTo(m_myWorld.getBall().getAbsPositionOfNextRound())
            <= ServerConf.CATCHABLE_AREA_L) {
          return 1;
        }
      }
    }
    return -1;
  }

  /**
   * Prueft ob es moeglich ist aufs Tor zu schießen,
   * wenn nicht wird null zurückgeliefert,
   *
   * @return Zielpunkt im gegnerischen Tor<br>
   */
  private Coordinate checkGoalKick() {
    if (m_enemyTeam.isEmpty() == false) {
      if (m_myWorld.getMyDistanceTo(ENEMY_GOAL_POS) > MAX_GOAL_KICK_DISTANCE) {
        return null;
      }

      PlayerInfo enemy = null;
      Coordinate target0, target1, target2 = ENEMY_GOAL_POS;

      // Rejects shots whose line to the goal centre is more than 75 degrees off the goal axis.
      // From (40,15): atan(15/12.5) is about 50 degrees, so the shot is allowed.
      if (Math.toDegrees(Math.atan(Math.abs(ENEMY_GOAL_POS.getY()-m_myWorld.getMyself().getAbsPosition().getY()) /
        Math.abs(ENEMY_GOAL_POS.getX()-m_myWorld.getMyself().getAbsPosition().getX()))) >
        MAX_ANGLE_FOR_GOAL_KICK) {
        return null;
      }

      // eigene Kopien, damit ENEMY_GOAL_POS nicht veraendert wird
      target1 = new Coordinate(ENEMY_GOAL_POS.getX(), ENEMY_GOAL_POS.getY());
      target2 = new Coordinate(ENEMY_GOAL_POS.getX(), ENEMY_GOAL_POS.getY());
      // target0 holds the shared constant itself. It is only ever set to null and never modified;
      // the two posts get their own copies.
      target0 = ENEMY_GOAL_POS;

      //check ob Schusslinie frei ;
      if (m_myWorld.getMyself().getAbsPosition().getY() > ENEMY_GOAL_POS.getY()) {
        // target1 is always the post on my side of the goal and target2 the far one. Both are
        // moved 2 m inward from the posts.
        target1.setY(ENEMY_GOAL_POS.getY() + ServerConf.GOAL_WIDTH / 2 - 2);
        target2.setY(ENEMY_GOAL_POS.getY() - ServerConf.GOAL_WIDTH / 2 + 2);
      }
      else {
        target2.setY(ENEMY_GOAL_POS.getY() + ServerConf.GOAL_WIDTH / 2 - 2);
        target1.setY(ENEMY_GOAL_POS.getY() - ServerConf.GOAL_WIDTH / 2 + 2);
      }

      // An enemy blocks a target when its bearing from my body is within 5 degrees of the target's
      // bearing, whatever its distance.
      for (ListIterator i = m_enemyTeam.listIterator(); i.hasNext(); ) {
        enemy = (PlayerInfo) i.next();
        if (target0 != null && Math.abs(m_myWorld.getBodyDirectionTo(enemy) -
        m_myWorld.getBodyDirectionTo(target0)) < FREE_ANGLE_FOR_GOAL_KICK) {
          target0 = null;
        }
        if (target1 != null && Math.abs(m_myWorld.getBodyDirectionTo(enemy) -
        m_myWorld.getBodyDirectionTo(target1)) < FREE_ANGLE_FOR_GOAL_KICK) {
          target1 = null;
        }
        if (target2 != null && Math.abs(m_myWorld.getBodyDirectionTo(enemy) -
        m_myWorld.getBodyDirectionTo(target2)) < FREE_ANGLE_FOR_GOAL_KICK) {
          target2 = null;
        }

      }
      // Preference order is the goal centre, then the near post, then the far post. The result is
      // null if all three are blocked.
      if (target0 != null) {
        return target0;
      }
      if (target1 != null) {
        return target1;
      }
      if (target2 != null) {
        return target2;
      }
    }
    else {
      // With no enemy seen, the angle check is skipped and the centre is returned whenever it is
      // within 30 m.
      if (m_myWorld.getMyDistanceTo(ENEMY_GOAL_POS) > MAX_GOAL_KICK_DISTANCE) {
        return null;
      }
      return ENEMY_GOAL_POS;
    }
    return null;
  }



  /**
   * Prueft ob der Agent am Naehsten am Ball dran ist.<br>
   * @return true if ich bin am nähsten am ball<br>
   */

  private boolean nearestToTheBall() {
    int maxCycles = 30; //PARAMETER
    PlayerInfo team;
    int i = 0, viewMode = 0;
    double checkDistance = 100;
    double minDistanceBall = 100;

    if (m_myWorld.getMyDistanceTo(m_myWorld.getBall()) < 4) {
      return true;
    }

    // If no teammate is seen, this returns true. Several agents can therefore chase the same ball.
    if (m_ownTeam.isEmpty() == false) {
      if (m_myWorld.getBall().getAbsPositionOfNextRound() == null) {
        for (ListIterator j = m_ownTeam.listIterator(); j.hasNext(); ) {
          team = (PlayerInfo) j.next();
          checkDistance = team.getDistanceTo(m_myWorld.getBall().getAbsPosition());
          if (checkDistance < minDistanceBall) {
            minDistanceBall = checkDistance;
          }
        }
        // The 2 m margin favours me. A teammate 8 m away and me at 9.5 m still gives true, because
        // 10 > 9.5.
        if (minDistanceBall + 2 > m_myWorld.getMyDistanceTo(m_myWorld.getBall())) { // PARAMETER
          return true;
        }
        return false;
      }
      for (i = 0; i < maxCycles; i++) { // getBallPosInRound ggf. ersetzen
        minDistanceBall = 100;
        for (ListIterator j = m_ownTeam.listIterator(); j.hasNext(); ) {
          team = (PlayerInfo) j.next();
          checkDistance = team.getDistanceTo(getBallPosInRound(i));
          if (checkDistance < minDistanceBall) {
            minDistanceBall = checkDistance;
          }
        }
        // Each round's nearest teammate is compared with me in the same round; the first round
        // in which I am within the margin gives true.
        if (minDistanceBall + 2 > m_myWorld.getMyDistanceTo(getBallPosInRound(i))) { // PARAMETER
          return true;
        }
      }
      return false;
    }
    else {
      // no teammate seen, so I assume I am nearest
      return true;
    }
  }

  /**
   * Prueft ob und mit welchem Mitspieler es sinnvoll waere
   * einen Pass zu spielen.<br>
   * @param minPass Mindestabstand in X-Richtung zum Mitspieler<br>
   * <br>
   * @return Liefert im Erfolgsfall den Agenten, an den gepast wird zurueck<br>
   */

  private PlayerInfo checkForPassPartner(int minPass) {
    if (m_ownTeam.isEmpty() == false) {
      ListIterator i = null;
      PlayerInfo enemy = null;
      PlayerInfo buddy = null;
      PlayerInfo buddyPassedLine = null;

      double offsideBarrier = 0;
      offsideBarrier = getOffsideBarrier(m_enemyTeam, m_ownTeam);

      for (i = m_ownTeam.listIterator(); i.hasNext(); ) {
        // A buddy qualifies only if it is at least 2 m short of the offside barrier and closer
        // than 30 m. A non-negative minPass needs an x-gain larger than minPass. A negative one
        // needs the buddy more than |minPass| behind me; for -10, more than 10 m back.
        buddy = (PlayerInfo) i.next();

        // alle kriterien für Pass in einer abfrage
        if ( (offsideBarrier - 2 > buddy.getAbsPosition().getX())
            && (m_myWorld.getMyDistanceTo(buddy) < MAX_PASS_DISTANCE)
            &&
            ( (minPass >= 0 &&
               (buddy.getAbsPosition().getX() -
                m_myWorld.getMyself().getAbsPosition().getX()) > minPass) ||
             (minPass < 0 &&
              (buddy.getAbsPosition().getX() -
               m_myWorld.getMyself().getAbsPosition().getX()) < minPass))) {
          if (m_enemyTeam.isEmpty() == true) {}
          else {
            for (ListIterator j = m_enemyTeam.listIterator(); j.hasNext(); ) {
              enemy = (PlayerInfo) j.next();
              // An enemy blocks the pass when its bearing is within 15 degrees of the buddy's and
              // it is not more than 2 m farther away than the buddy. With no enemies seen, every
              // qualifying buddy is free.
              if (!((Math.abs(m_myWorld.getBodyDirectionTo(buddy) -
                              m_myWorld.getBodyDirectionTo(enemy))
                     > FREE_ANGLE) ||
                    ((Math.abs(m_myWorld.getBodyDirectionTo(buddy) -
                               m_myWorld.getBodyDirectionTo(enemy))
                      < FREE_ANGLE) &&
                     (m_myWorld.getMyDistanceTo(buddy) + 2 <
                      m_myWorld.getMyDistanceTo(enemy))))) {
                // Freie Winkel zum Partner ? -> kein Gegner in unsrem
                // Schussweg?
                buddy = null;
                break;
              }
            }
          }
        }
        else { // Stuerker Kriterien nicht erfuellt (OffSide oder Distance )
          buddy = null;
        }
        // Among the free buddies, the one with the largest x wins. Ties keep the first one found.
        if (buddy != null) {
          // der am weitesten vorne stehende Partner wird genommen
          if (buddyPassedLine == null) {
            buddyPassedLine = buddy;
          }
          else if (buddyPassedLine.getAbsPosition().getX() < buddy.getAbsPosition().getX()) {
            buddyPassedLine = buddy;
          }
        }
      }
      if (buddyPassedLine != null) {
        logger.debug("Found Pass Partner @:" + buddyPassedLine.getAbsPosition() + "#" +
                     buddyPassedLine.getBackNumber());
      }
      else {
        logger.info("No Pass Partner found :(");
      }
      return buddyPassedLine;
    }
    else {
      return null;
    }
  }

  /**
   *  Gibt die OffsideBarrier zurueck , wenn ein Mitspieler weiter vorne ist
   * @param enemy Gegnerliste
   * @param ownPlayers own Players List
   * @return Linie, als X_Achsenwert des weitesten Freundes
   */

  private double getOffsideBarrier(ArrayList enemy, ArrayList ownPlayers) {
    // Both maxima start at 0, so the barrier is never below 0, and empty lists give exactly 0.
    double deepestEnemyX = 0;
    double secondDeepestEnemyX = 0;
    double foremostBuddyX = 0;
    // my team
    if (ownPlayers.isEmpty() == false) {
      for (ListIterator j = ownPlayers.listIterator(); j.hasNext(); ) {
        PlayerInfo team = (PlayerInfo) j.next();
        if (team.getAbsPosition().getX() > foremostBuddyX) {
          foremostBuddyX = team.getAbsPosition().getX();
        }
      }
    }
    // enemy team
    if (enemy.isEmpty() == false){
    for(ListIterator k = enemy.listIterator(); k.hasNext(); ) {
      PlayerInfo enemy2 = (PlayerInfo)k.next();
      if (enemy2.getAbsPosition().getX() > deepestEnemyX) {
        secondDeepestEnemyX = deepestEnemyX;
        deepestEnemyX = enemy2.getAbsPosition().getX();
      }
      else if (enemy2.getAbsPosition().getX() > secondDeepestEnemyX) {
        secondDeepestEnemyX = enemy2.getAbsPosition().getX();
      }
    }
    }
    return Math.max(secondDeepestEnemyX, foremostBuddyX);
  }

  /**
   * Prueft, inwiefern es sinnvoll ist zu dribbeln.<br>
   * @return Liefert true zurueck, wenn ich Richtung Gegnertor dribbeln sollte<br>
   */
  private boolean checkDribble() {
    // Dribbling is refused if isPlayerBehind reports true or any enemy is under 10 m. It is
    // allowed whenever no enemy is seen.
    if (m_enemyTeam.isEmpty() == false) {
      if (m_myWorld.isPlayerBehind() == true) {
        return false;
      }
      for (ListIterator i = m_enemyTeam.listIterator(); i.hasNext(); ) {
        if (m_myWorld.getMyDistanceTo( (PlayerInfo) i.next()) <
            MIN_DISTANCE_FOR_DRIBBEL) {
          return false;
        }
      }
    }
    return true;
  }

  //-------------------------------------------Helfer---------------------------------------------------------------------------


  private void upsetEnemy(PlayerInfo enemy) {
    if (m_myWorld.getBall().isBallKickableBy(enemy)) {
      gotoEnemy(enemy);
    }
    else {
      if (m_myWorld.getMyself().getAbsPosition().getX() > 0) {
        double distance = enemy.getDistanceTo(MY_GOAL_POS);
        goBetweenBallGoalAndWatchIt(distance * 0.85);
      }
      else {
        goBetweenBallAndEnemyAndWatchBall(enemy);
      }
    }
  }

  private PlayerInfo enemyInRange() {
    PlayerInfo closestEnemy = new PlayerInfo();
    double smallestDistance = 100;

    if (m_enemyTeam.isEmpty() == false) {

      for (ListIterator i = m_enemyTeam.listIterator(); i.hasNext(); ) {
        PlayerInfo enemy = (PlayerInfo) i.next();
        if (enemy.getDistanceTo(m_myWorld.getMyself().getAbsPosition()) < smallestDistance) {
          smallestDistance = enemy.getDistanceTo(m_myWorld.getMyself().getAbsPosition());
          closestEnemy = enemy;
        }
      }
    }
    // Only an enemy under 6 m counts. The placeholder PlayerInfo is never returned, because
    // smallestDistance stays 100 when no enemy is seen.
    if (smallestDistance < 6) {
      return closestEnemy;
    }
    return null;
  }

  private boolean atHomepos() {
    if (m_myWorld.getMyself().getDistanceTo(
        HOMEPOS[m_myWorld.getMyself().getBackNumber()]) > HOMERANGE_R) {
      return false;
    }
    return true;
  }

  private void passTo(PlayerInfo buddy, int viewMode) {


    double distance = m_myWorld.getMyDistanceTo(buddy);
    // Power grows 4.5 per metre and is capped at 100, which it reaches from about 22.2 m. At 10 m
    // it is 45.
    double power = Math.min(MAXPOWER, distance * 4.5);
    m_actions.kickTo(power, buddy, viewMode);
  }

  /**
   * Dribbelt Richtung gegnerisches Tor.
   */


  private void dribble(int viewMode) {
    m_actions.dribbelTo(MAXPOWER, ENEMY_GOAL_POS, viewMode);
  }

  private Coordinate getBallPosInRound(int timeInRound) {
    if (timeInRound != 0 && m_myWorld.getBall().getAbsPositionOfNextRound() != null) {
      // Predicts the ball by adding up one cycle's movement, decayed by BALL_DECAY in each further
      // cycle: the movement times (1 - BALL_DECAY^t) / (1 - BALL_DECAY). For a one-cycle step of
      // (2,0), a decay of 0.5 and t=3, that is (2 + 1 + 0.5) = 3.5 m ahead of the current
      // position. Round 0, or no prediction, gives the current position.
      Coordinate direction = (m_myWorld.getBall().getAbsPositionOfNextRound().sub(m_myWorld.
          getBall().getAbsPosition())).scaleWith(
          (1 - Math.pow(ServerConf.BALL_DECAY, timeInRound)) / (1 - ServerConf.BALL_DECAY));
      return m_myWorld.getBall().getAbsPosition().add(direction);
    }
    else {
      return m_myWorld.getBall().getAbsPosition();
    }
  }

  // Thread-Loops
  public void startKI() {
    // m_KIThread must be set before start(), or the run loop condition fails at once and the
    // thread exits.
    m_KIThread = this;
    m_KIThread.start();
    m_actions.startActionPerformer();
  }

  public synchronized void endThread() {
    // Clearing m_KIThread before notify lets the waiting loop see the stop request when it wakes.
    m_KIThread = null;
    m_actions.stopActionPerformer();
    notify();
  }

  public synchronized void onNewData() {
    // Wakes the run loop for exactly one more cycle; run sets the flag back to true after each
    // cycle.
    m_threadSuspended = false;
    notify();
  }

  /**
   * Same 0/1/-1 scheme, using half of each size plus the margin as the kickable range. Callers
   * pass the result on as the view mode for the kick.
   */
  private int isBallKickableByMe() {
    if (m_myWorld.getMyDistanceTo(m_myWorld.getBall()) <
        (ServerConf.KICKABLE_MARGIN + ServerConf.PLAYER_SIZE / 2 + ServerConf.BALL_SIZE / 2)) {
      return 0;
    }
    else if ( (m_myWorld.getBall().getAbsPositionOfNextRound() != null) &&
             (m_myWorld.getMyDistanceTo(m_myWorld.getBall().getAbsPositionOfNextRound()) <
              (ServerConf.KICKABLE_MARGIN + ServerConf.PLAYER_SIZE / 2 + ServerConf.BALL_SIZE / 2))) {
      return 1;
    }
    else {
      return -1;
    }

  }

  private void manageViewMode() {
    if (!m_myWorld.getBall().isVisible()) {
      m_myState.m_searchingBall = true;
      // The ball unseen for more than 6 cycles switches to the wide view. A shorter absence uses
      // the normal one.
      if ( (m_myWorld.sorry_whatTimeDoWeHave() - m_myWorld.getBall().getTime() > 6)) {
        if (m_myState.m_currentViewWidth != SenseBodyInfo.WIDE) {
          m_actions.changeView(SenseBodyInfo.WIDE, true);
          m_myState.m_currentViewWidth = SenseBodyInfo.WIDE;
        }
      }
      else {
        if (m_myState.m_currentViewWidth != SenseBodyInfo.NORMAL) {
          m_actions.changeView(SenseBodyInfo.NORMAL, true);
          m_myState.m_currentViewWidth = SenseBodyInfo.NORMAL;
        }

      }
    }
    else {
      m_myState.m_searchingBall = false;
      // Normal view only while the ball is within 35 m and inside half the normal view angle.
      if (m_myWorld.getMyDistanceTo(m_myWorld.getBall()) < 35 &&
          (Math.abs(m_myWorld.getBall().getDirection()) < StateManager.VIEW_ANGLES[SenseBodyInfo.NORMAL] / 2)) {
        if (m_myState.m_currentViewWidth != SenseBodyInfo.NORMAL) {
          m_actions.changeView(SenseBodyInfo.NORMAL, true);
          m_myState.m_currentViewWidth = SenseBodyInfo.NORMAL;
        }
      }
      else {
        if (m_myState.m_currentViewWidth != SenseBodyInfo.WIDE) {
          m_actions.changeView(SenseBodyInfo.WIDE, true);
          m_myState.m_currentViewWidth = SenseBodyInfo.WIDE;
        }
      }
    }
  }

  private void kickToCleverPosition(int view) {

    PlayerInfo enemy = null;

    // -1 means no kick-now/next-round value is known, so the current view mode is used.
    if (view == -1) {
      view = m_myWorld.getViewModeAsInt();
    }
    // Past x=10, or with no enemies seen, the kick goes at the goal. Central players (|y|<20)
    // shoot at power 100; wide players cross at power 65 to (45,0).
    if (m_myWorld.getMyself().getAbsPosition().getX() > 10 || m_enemyTeam.isEmpty() == true) {
      if (Math.abs(m_myWorld.getMyself().getAbsPosition().getY()) < 20) {
        m_actions.kickTo(MAXPOWER, ENEMY_GOAL_POS, view);
        return;
      }
      else {
        m_actions.kickTo(65, new Coordinate(45, 0), view);
        return;
      }
    }

    for (ListIterator i = m_enemyTeam.listIterator(); i.hasNext(); ) {
      enemy = (PlayerInfo) i.next();
      // Only the first listed enemy within 10 m decides. The ball goes to the side opposite that
      // enemy's direction, forward to x=30 or, deep at x ≤ -30, to x=0.
      if (m_myWorld.getMyDistanceTo(enemy) < 10) {
        if (enemy.getDirection() < 0) {
          if (m_myWorld.getMyself().getAbsPosition().getX() > -30) {
            m_actions.kickTo(80, new Coordinate(30, 15), view);
          }
          else {
            m_actions.kickTo(80, new Coordinate(0, +20), view);
          }
        }
        else {
          if (m_myWorld.getMyself().getAbsPosition().getX() > -30) {
            m_actions.kickTo(80, new Coordinate(30, -15), view);
          }
          else {
            m_actions.kickTo(80, new Coordinate(0, -20), view);
          }
        }
        return;
      }
    }

    m_actions.kickTo(MAXPOWER, ENEMY_GOAL_POS, view);
  }

  private void goBetweenBallAndEnemyAndWatchBall(PlayerInfo enemy) {
    Coordinate directionEnemyBall;
    Coordinate betweenBallEnemy;
    Coordinate ballPosInNextRound;

    ballPosInNextRound = (m_myWorld.getBall().getAbsPositionOfNextRound() != null) ?
        m_myWorld.getBall().getAbsPositionOfNextRound() : m_myWorld.getBall().getAbsPosition();

    directionEnemyBall = ballPosInNextRound.sub( (enemy.getAbsPositionOfNextRound() != null) ?
                                                enemy.getAbsPositionOfNextRound() :
                                                enemy.getAbsPosition()).normalize();
    // This point is 1 m beyond the ball on the side away from the enemy.
    betweenBallEnemy = ballPosInNextRound.add(directionEnemyBall); //PARAMETER

    if (m_myWorld.getMyDistanceTo(betweenBallEnemy) < 2) {
      watchBall();
    }
    else {
      m_actions.runTo(NORMPOWER, betweenBallEnemy, m_myWorld.getViewModeAsInt());
    }
  }
}

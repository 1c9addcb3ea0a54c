/*
 * Checks private rules of KI by reflection on a world model built from parsed server messages: the
 * ball's predicted path, whether this player is nearest to the ball, the offside line, and the
 * kick queued by the action manager. Each test starts from left player 2 at (0,0) with empty team
 * lists that the test fills.
 */
package jais.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jais.FakeServer;
import jais.communication.InitialEvent;
import jais.communication.SenseBodyEvent;
import jais.objects.Coordinate;
import jais.objects.PlayerInfo;
import jais.objects.ServerConf;
import jais.world.WorldModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;

/**
 * The KI's rules: where the ball goes, who goes for it, the offside line, and the kick it queues.
 */
public class KITest {

  KI m_ki;

  /** Left player 2 at (0,0), body along the x axis, with the server's parameters. */
  @Before
  public void player() {
    // ServerConf is static, so the parameters must be loaded before the world model and KI use
    // them.
    new InitialEvent(FakeServer.SERVER_PARAM);
    WorldModel world = new WorldModel("Jais", false, 2);
    world.updateInitInfo(new InitialEvent("(init l 2 play_on)"));
    world.updateSenseBodyInfo(new SenseBodyEvent("(sense_body 1 (view_mode high normal) (stamina 4000 1)"
        + " (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0) (move 0)"
        + " (change_view 0))"));
    m_ki = new KI(world, null, 2);
    // Empty lists so each test adds exactly the players it needs.
    m_ki.m_ownTeam = new ArrayList();
    m_ki.m_enemyTeam = new ArrayList();
  }

  /**
   * The ball lies on the x axis; its speed per round is nextX - x.
   */
  void ball(double x, double nextX) {
    m_ki.m_myWorld.getBall().setAbsPosition(new Coordinate(x, 0));
    m_ki.m_myWorld.getBall().setAbsPositionOfNextRound(new Coordinate(nextX, 0));
  }

  static PlayerInfo at(double x, double y) {
    PlayerInfo player = new PlayerInfo();
    player.setAbsPosition(new Coordinate(x, y));
    return player;
  }

  /**
   * The KI methods under test are private, so they are called by reflection.
   */
  Object call(String name, Class[] types, Object[] args) throws Exception {
    Method method = KI.class.getDeclaredMethod(name, types);
    method.setAccessible(true);
    return method.invoke(m_ki, args);
  }

  @Test
  public void ballWayAddsUpItsDecayingSteps() throws Exception {
    // Speed 1 from 0: round 1 reaches 1, round 2 reaches 1 + BALL_DECAY, and each round adds the
    // last step times BALL_DECAY.
    ball(0, 1);
    double x = 0;
    double step = 1;
    for (int round = 1; round <= 30; round++) {
      x += step;
      step *= ServerConf.BALL_DECAY;
      Coordinate predicted = (Coordinate) call("getBallPosInRound", new Class[] { int.class },
                                               new Object[] { Integer.valueOf(round) });
      assertEquals(x, predicted.getX(), 1e-9);
    }
  }

  @Test
  public void nearestToTheBallComparesEveryRound() throws Exception {
    // the ball rolls at me from 6 m and comes to rest about 8 m behind me, where a teammate waits
    ball(-6, -5);
    m_ki.m_ownTeam.add(at(8, 0));
    assertTrue(((Boolean) call("nearestToTheBall", new Class[0], new Object[0])).booleanValue());

    // rolling away from me towards a teammate
    ball(-6, -7);
    // The teammate now stands at (-8, 1), in the path of the ball rolling to negative x.
    m_ki.m_ownTeam.set(0, at(-8, 1));
    assertFalse(((Boolean) call("nearestToTheBall", new Class[0], new Object[0])).booleanValue());
  }

  @Test
  public void offsideBarrierIsTheSecondDeepestEnemy() throws Exception {
    ArrayList enemies = new ArrayList();
    enemies.add(at(10, 5));
    enemies.add(at(20, 0));
    Object barrier = call("getOffsideBarrier", new Class[] { ArrayList.class, ArrayList.class },
                          new Object[] { enemies, new ArrayList() });
    // Enemies at x 10 and x 20: the deepest is 20, the second deepest 10, which is the line.
    assertEquals(10, ((Double) barrier).doubleValue(), 0);
  }

  @Test
  public void kickAfterADashAimsFromTheUnturnedBody() throws Exception {
    // the ball at 45 degrees, the target straight ahead
    m_ki.m_myWorld.getBall().setAbsPosition(new Coordinate(1, 1));
    // Power 100 towards (10, 0), with the last argument 1.
    m_ki.m_actions.kickTo(100, new Coordinate(10, 0), 1);
    Field list = ActionManager.class.getDeclaredField("m_actionList");
    list.setAccessible(true);
    // The kick is the last action queued.
    Action kick = (Action) ((LinkedList) list.get(m_ki.m_actions)).getLast();
    assertEquals(ActionManager.KICK, kick.getActionType());
    // Relative direction 0: the target lies straight along the body, which this kick does not
    // turn.
    assertEquals(0, kick.getActionValue2(), 1e-9);
  }
}

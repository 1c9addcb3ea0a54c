/*
 * Tests that WorldModel, fed parsed server messages, finds the player's own absolute position and
 * view angle from seen flags and lines, places the ball and other players, and splits players into
 * friendly and enemy by team name. They also test that getSenseBodyInfo blocks until a sense_body
 * arrives and which referee goal calls are kept as the last player message. Each test first builds
 * a model from init and sense_body, then sends see or hear events.
 */
package jais.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jais.communication.HearEvent;
import jais.communication.InitialEvent;
import jais.communication.SenseBodyEvent;
import jais.communication.VisualEvent;
import jais.objects.AurealInfo;
import jais.objects.PlayerInfo;
import jais.objects.SenseBodyInfo;

import org.junit.Test;

/**
 * The world model as the event thread fills it.
 */
public class WorldModelTest {

  /**
   * The time is 1 and the head angle is 0, so the neck adds nothing to the view angle. The
   * blocking test checks that time.
   */
  static final String SENSE_BODY = "(sense_body 1 (view_mode high normal) (stamina 4000 1) (speed 0 0)"
      + " (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0) (move 0) (change_view 0))";

  /** " ((NAME) DIST DIR)" for a point at (x, y), seen from (px, py) with the head at angle head */
  static String seen(String name, double x, double y, double px, double py, double head) {
    // For example, seen("f c", 0, 0, -20, 10, 0) gives a distance of hypot(20, -10) ≈ 22.36 and a
    // direction of atan2(-10, 20) ≈ -26.57 degrees.
    double dir = Math.toDegrees(Math.atan2(y - py, x - px)) - head;
    return " ((" + name + ") " + Math.hypot(x - px, y - py) + " " + dir + ")";
  }

  /**
   * Sends init before the one sense_body, so side, number and body state are set before any see or
   * hear event.
   */
  static WorldModel model(String init, int playerNumber) {
    WorldModel world = new WorldModel("Jais", false, playerNumber);
    world.updateInitInfo(new InitialEvent(init));
    world.updateSenseBodyInfo(new SenseBodyEvent(SENSE_BODY));
    return world;
  }

  @Test
  public void leftPlayerFindsItselfFromTwoFlagsAndPlacesBallAndPlayers() {
    WorldModel world = model("(init l 2 play_on)", 2);
    // standing at (-20,10), looking along the x axis
    world.updateVisualInfo(new VisualEvent("(see 1" + seen("f p r c", 36, 0, -20, 10, 0)
        + seen("f c", 0, 0, -20, 10, 0) + seen("b", -10, 12, -20, 10, 0)
        + seen("p \"Jais\" 3", -5, 0, -20, 10, 0) + seen("p \"Other\" 7", 0, 20, -20, 10, 0) + ")"));

    assertEquals(-20, world.getMyself().getAbsPosition().getX(), 0.5);
    assertEquals(10, world.getMyself().getAbsPosition().getY(), 0.5);
    assertEquals(0, world.getAbsViewAngle(), 1);
    assertTrue(world.getBall().isVisible());
    assertEquals(-10, world.getBall().getAbsPosition().getX(), 0.5);
    assertEquals(12, world.getBall().getAbsPosition().getY(), 0.5);
    // The "Jais" player 3 counts as friendly because the model was built with the name "Jais". The
    // player itself is not in this list.
    assertEquals(1, world.getFriendlyPlayers().size());
    assertEquals(1, world.getEnemyPlayers().size());
    PlayerInfo enemy = (PlayerInfo) world.getEnemyPlayers().get(0);
    assertEquals(7, enemy.getBackNumber());
    assertEquals(0, enemy.getAbsPosition().getX(), 0.5);
    assertEquals(20, enemy.getAbsPosition().getY(), 0.5);
  }

  @Test
  public void rightPlayerFindsItselfFromALineAndAFlagInItsOwnFrame() {
    // The left line lies at x = -52.5, so from x = 30 it is 52.5 + 30 = 82.5 away.
    WorldModel world = model("(init r 4 play_on)", 4);
    // standing at (30,-5) of the field, looking at the left line
    world.updateVisualInfo(new VisualEvent("(see 1 ((l l) 82.5 -90)" + seen("f c", 0, 0, 30, -5, 180) + ")"));

    // the right team sees the field turned round: own goal at negative x
    assertEquals(-30, world.getMyself().getAbsPosition().getX(), 0.5);
    assertEquals(5, world.getMyself().getAbsPosition().getY(), 0.5);
    assertEquals(0, world.getAbsViewAngle(), 1);
    // The see message names no ball.
    assertFalse(world.getBall().isVisible());
  }

  @Test(timeout = 5000)
  public void senseBodyInfoWaitsForTheEventThread() throws Exception {
    final WorldModel world = new WorldModel("Jais", false, 2);
    final SenseBodyInfo[] got = new SenseBodyInfo[1];
    Thread ki = new Thread(new Runnable() { public void run() {
      got[0] = world.getSenseBodyInfo();
    }});
    ki.start();
    // After 300 ms the thread must still be alive, which shows getSenseBodyInfo is blocked. The
    // 5000 ms timeout ends the test if it never returns.
    Thread.sleep(300);
    assertTrue(ki.isAlive());
    world.updateSenseBodyInfo(new SenseBodyEvent(SENSE_BODY));
    ki.join();
    assertEquals(1, got[0].getTime());
  }

  @Test
  public void goalOfOwnSideIsKeptAfterTheSoundAndTheOtherSidesIsNot() {
    WorldModel world = model("(init l 1 play_on)", 1);
    // player 1 plays ../ext/1.wav, or warns where there is no sound
    HearEvent ownGoal = new HearEvent("(hear 20 referee goal_l)");
    world.updateAurealInfo(ownGoal);
    assertEquals(AurealInfo.GOAL_L, world.getPlaymode());
    // goal_l is the player's own side's goal, since it plays on the left. The hear object itself
    // is kept.
    assertSame(ownGoal.getObjects().get(0), world.getLastPlayerMessage());

    world = model("(init l 1 play_on)", 1);
    world.updateAurealInfo(new HearEvent("(hear 30 referee goal_r)"));
    assertEquals(AurealInfo.GOAL_R, world.getPlaymode());
    // goal_r belongs to the other side, so nothing is kept.
    assertNull(world.getLastPlayerMessage());
  }
}

/*
 * Feeds literal server messages to the see, sense_body, hear and init parsers and checks the
 * fields of the objects they produce. The init test also loads server_param and player_type lines
 * into the static ServerConf fields, which other test classes read, and loads server_param again
 * at the end to restore them.
 */
package jais.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jais.FakeServer;
import jais.objects.AurealInfo;
import jais.objects.BallInfo;
import jais.objects.FlagInfo;
import jais.objects.GoalInfo;
import jais.objects.InitInfo;
import jais.objects.LineInfo;
import jais.objects.PlayerInfo;
import jais.objects.SenseBodyInfo;
import jais.objects.ServerConf;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The parsers of the server's messages.
 */
public class ParserTest {

  @Test
  public void goalBehindIsReadAndTheEntriesAfterIt() {
    // A capital G marks a goal behind the player; parsing goes on to the ball after it.
    ArrayList objects = new VisualEvent("(see 1 ((G) 2.5 180) ((b) 10 0))").getObjects();
    assertEquals(2, objects.size());
    GoalInfo goal = (GoalInfo) objects.get(0);
    assertTrue(goal.isBehind());
    assertEquals(2.5, goal.getDistance(), 0);
    assertEquals(180, goal.getDirection(), 0);
    assertEquals(10, ((BallInfo) objects.get(1)).getDistance(), 0);
    // Each object takes the time stamp of its see message.
    assertEquals(1, ((BallInfo) objects.get(1)).getTime());
  }

  @Test
  public void seenPlayerKeepsChangesAndFacingsApart() {
    // Values after the id: distance, direction, distance change, direction change, body facing,
    // head facing; "goalie" after the number sets the goalie flag.
    PlayerInfo p = (PlayerInfo) new VisualEvent("(see 5 ((p \"Jais\" 2 goalie) 12 30 0.5 1 10 20))")
        .getObjects().get(0);
    assertEquals("Jais", p.getTeamName());
    assertEquals(2, p.getBackNumber());
    assertTrue(p.isGoalie());
    assertEquals(12, p.getDistance(), 0);
    assertEquals(30, p.getDirection(), 0);
    assertEquals(0.5, p.getDistChange(), 0);
    assertEquals(1, p.getDirChange(), 0);
    assertEquals(10, p.getBodyFaceDir(), 0);
    assertEquals(20, p.getHeadFaceDir(), 0);

    // With only four values there are no facings, and the body facing reads as
    // PlayerInfo.NOT_EXISTING.
    p = (PlayerInfo) new VisualEvent("(see 5 ((p \"Jais\" 2) 12 30 0.5 1))").getObjects().get(0);
    assertFalse(p.isGoalie());
    assertEquals(0.5, p.getDistChange(), 0);
    assertEquals(1, p.getDirChange(), 0);
    assertEquals(PlayerInfo.NOT_EXISTING, p.getBodyFaceDir(), 0);
  }

  @Test
  public void flagsLinesAndDirectionOnlyEntries() {
    ArrayList objects = new VisualEvent("(see 3 ((f p l b) 12.3 -20) ((g r) 40 5) ((l t) 20 -60) ((l x) 9 9)"
                                        + " ((B) 2 170) ((p) 30))").getObjects();
    assertEquals(6, objects.size());
    // The flag type is the id with the leading f dropped.
    assertEquals("p l b", ((FlagInfo) objects.get(0)).getFlagType());
    assertEquals(GoalInfo.GOAL_R, ((GoalInfo) objects.get(1)).getGoalType());
    // "l t" gives line type 2 by LineInfo's numbering.
    assertEquals(2, ((LineInfo) objects.get(2)).getLineType());
    assertEquals(-60, ((LineInfo) objects.get(2)).getDirection(), 0);
    // an unknown line id
    assertEquals(4, ((LineInfo) objects.get(3)).getLineType());
    // A capital B marks the ball as behind.
    assertTrue(((BallInfo) objects.get(4)).isBehind());
    // one value alone is the direction
    PlayerInfo anonymous = (PlayerInfo) objects.get(5);
    // With no distance given, getDistance returns -10000.
    assertEquals(-10000, anonymous.getDistance(), 0);
    assertEquals(30, anonymous.getDirection(), 0);
    // An anonymous player has no team name.
    assertEquals(null, anonymous.getTeamName());
  }

  @Test
  public void senseBody() {
    // Fields in order: time, view quality and mode, stamina and effort, speed amount and
    // direction, neck angle, then the command counters.
    SenseBodyInfo info = (SenseBodyInfo) new SenseBodyEvent("(sense_body 42 (view_mode high wide)"
        + " (stamina 3500.5 0.9) (speed 0.45 -12) (head_angle 30) (kick 1) (dash 2) (turn 3) (say 4)"
        + " (turn_neck 5) (catch 6) (move 7) (change_view 8))").getObjects().get(0);
    assertEquals(42, info.getTime());
    assertEquals("high", info.m_ViewQuality);
    assertEquals("wide", info.m_viewMode);
    assertEquals(3500.5, info.m_stamina, 0);
    assertEquals(0.9, info.m_effort, 0);
    assertEquals(0.45, info.m_amountOfSpeed, 0);
    // The speed direction is stored as a whole number.
    assertEquals(-12, info.m_directionOfSpeed);
    assertEquals(30, info.m_neckDirection, 0);
    assertEquals(1, info.m_kickCount);
    assertEquals(8, info.m_changeViewCount);
    // a direction that is no whole number makes the message unreadable
    assertTrue(new SenseBodyEvent("(sense_body 42 (view_mode high wide) (stamina 3500 1) (speed 0.4 12.5)"
        + " (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0) (move 0)"
        + " (change_view 0))").getObjects().isEmpty());
  }

  @Test
  public void hearFromRefereeSelfAndOthers() {
    // The referee's goal_l_1 maps to the GOAL_L play mode.
    AurealInfo referee = (AurealInfo) new HearEvent("(hear 7 referee goal_l_1)").getObjects().get(0);
    assertEquals(AurealInfo.AUREAL_SENDER_REFEREE, referee.getSender());
    assertEquals(AurealInfo.GOAL_L, referee.m_playmode);
    assertEquals(AurealInfo.GOAL_KICK_R,
                 ((AurealInfo) new HearEvent("(hear 7 referee goal_kick_r)").getObjects().get(0)).m_playmode);

    assertEquals(AurealInfo.AUREAL_SENDER_COACH_LEFT,
                 ((AurealInfo) new HearEvent("(hear 7 online_coach_left go)").getObjects().get(0)).getSender());

    AurealInfo self = (AurealInfo) new HearEvent("(hear 8 self pass)").getObjects().get(0);
    assertEquals(AurealInfo.AUREAL_SENDER_SELF, self.getSender());
    // For self the text after the sender is the message.
    assertEquals("pass", self.m_message);

    // Another player's message starts with a direction; the words after it are joined without
    // spaces, so "go left" becomes "goleft".
    AurealInfo other = (AurealInfo) new HearEvent("(hear 9 -35 go left)").getObjects().get(0);
    assertEquals(AurealInfo.AUREAL_SENDER_OTHER, other.getSender());
    assertEquals(-35, other.getDirection(), 0);
    assertEquals("goleft", other.m_message);
  }

  @Test
  public void initAndParameters() {
    // Side r means the player is not on the left.
    InitInfo init = (InitInfo) new InitialEvent("(init r 7 kick_off_l)").getObjects().get(0);
    assertFalse(init.m_playingOnLeftSide);
    assertEquals(7, init.m_uniformNumber);
    assertEquals(AurealInfo.KICK_OFF_L, init.m_playmode);

    // The values land in static ServerConf fields read in order.
    new InitialEvent(FakeServer.SERVER_PARAM);
    assertEquals(14.02, ServerConf.GOAL_WIDTH, 0);
    assertEquals(0.7, ServerConf.KICKABLE_MARGIN, 0);
    assertEquals(2, ServerConf.CATCHABLE_AREA_L, 0);
    assertEquals(1, ServerConf.USE_OFFSIDE);
    // the last value lands in the last field only when every one before it was read in order
    assertEquals(200, ServerConf.DROP_TIME, 0);

    // A player_type 0 line overrides PLAYER_DECAY and KICKABLE_MARGIN (0.7 becomes 0.8).
    new InitialEvent("(player_type 0 1.2 45 0.5 6 0.007 0.3 0.8 0 0 1 0.6)");
    assertEquals(0.5, ServerConf.PLAYER_DECAY, 0);
    assertEquals(0.8, ServerConf.KICKABLE_MARGIN, 0);
    // only the default type is stored
    new InitialEvent("(player_type 3 1.2 45 0.45 6 0.007 0.3 0.9 0 0 1 0.6)");
    assertEquals(0.5, ServerConf.PLAYER_DECAY, 0);
    // Reloading server_param brings the static values back for other tests.
    new InitialEvent(FakeServer.SERVER_PARAM);
  }
}

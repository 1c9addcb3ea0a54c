/*
 * Runs single players and whole teams against a FakeServer and checks what the server receives:
 * init and home moves, bye on exit, refusal handling, kick-off kicks and console behaviour. Some
 * tests swap System.in for a pipe or an empty stream to drive the console, restoring it
 * afterwards.
 */
package jais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jais.communication.HearEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

/**
 * Players and teams as their programs run them, against FakeServer.
 */
public class JaisTest {

  FakeServer m_server;

  @After
  public void stopServer() {
    if (m_server != null) m_server.stop();
  }

  @Test(timeout = 30000)
  public void singlePlayerMovesHomeBeforeKickOffAndSaysByeOnExit() throws Exception {
    m_server = new FakeServer(11, "before_kick_off", "");
    PipedOutputStream console = new PipedOutputStream();
    InputStream stdin = System.in;
    // The player reads its console from System.in, so a pipe takes its place; the test writes
    // "exit" to it and expects the thread running the constructor to end.
    System.setIn(new PipedInputStream(console));
    Thread program = new Thread(new Runnable() { public void run() {
      try {
        new Jais(null, "Jais", "localhost", m_server.port(), false, 0, true);
      } catch (xJais e) {
        fail(e.getMessage());
      }
    }});
    try {
      program.start();
      // The init request carries the team name and version 7.0.
      assertTrue(m_server.waitFor("(init Jais (version 7.0) )"));
      // player 1's home position
      assertTrue(m_server.waitFor("(move -50.0 0.0)"));
      console.write("exit\n".getBytes());
      console.flush();
      program.join(5000);
      assertFalse(program.isAlive());
      assertTrue(m_server.waitFor("(bye)"));
    } finally {
      System.setIn(stdin);
    }
  }

  @Test(timeout = 30000)
  public void consoleAtTheEndOfItsInputLeavesThePlayersPlayingUntilTheyQuit() throws Throwable {
    m_server = new FakeServer(11, "before_kick_off", "");
    InputStream stdin = System.in;
    // An empty stream makes readLine return null at once, so readFromCommandline goes on to join
    // each player's communication thread and stays alive until the players quit.
    System.setIn(new ByteArrayInputStream(new byte[0]));
    try {
      final JaisTeam team = new JaisTeam("Jais", "localhost", m_server.port(), false, 1);
      Thread console = new Thread(new Runnable() { public void run() {
        team.readFromCommandline();
      }});
      console.start();
      Thread.sleep(500);
      assertTrue(console.isAlive());
      // quit stops the player, whose communication thread ends, so the join in readFromCommandline
      // returns and the console thread ends.
      team.quit();
      console.join(5000);
      assertFalse(console.isAlive());

      Thread program = new Thread(new Runnable() { public void run() {
        try {
          // The team's player took uniform 1, so this second client is told number 2 and moves to
          // (-25, 20).
          new Jais(null, "Jais", "localhost", m_server.port(), false, 0, true);
        } catch (xJais e) {
        }
      }});
      program.start();
      assertTrue(m_server.waitFor("(init Jais (version 7.0) )") && m_server.waitFor("(move -25.0 20.0)"));
      assertTrue(program.isAlive());
      // five seconds after the server is gone the player quits, and the program with it
      m_server.stop();
      program.join(10000);
      assertFalse(program.isAlive());
    } finally {
      System.setIn(stdin);
    }
  }

  @Test(timeout = 30000)
  public void eventThatCannotBeHandledIsLogged() throws Throwable {
    m_server = new FakeServer(11, "before_kick_off", "");
    final List<LoggingEvent> errors = Collections.synchronizedList(new ArrayList<LoggingEvent>());
    // Collects only ERROR events logged under "jais" and its children.
    AppenderSkeleton appender = new AppenderSkeleton() {
      protected void append(LoggingEvent event) {
        if (event.getLevel() == Level.ERROR) errors.add(event);
      }
      public void close() {
      }
      public boolean requiresLayout() {
        return false;
      }
    };
    Logger.getLogger("jais").addAppender(appender);
    Jais jais = new Jais(null, "Jais", "localhost", m_server.port(), false, 1, false);
    try {
      // a hear message with no sender gives no info for the world model
      jais.onHear(new HearEvent("(hear 5)"));
      // Polls up to 100 times 50 ms for the error to be logged.
      for (int i = 0; i < 100 && errors.isEmpty(); i++) Thread.sleep(50);
      assertEquals(1, errors.size());
      assertTrue(errors.get(0).getThrowableInformation().getThrowable() instanceof IndexOutOfBoundsException);
    } finally {
      // The player quits and the appender is removed so later tests do not collect into this list.
      jais.quit();
      Logger.getLogger("jais").removeAppender(appender);
    }
  }

  @Test(timeout = 30000)
  public void playerAtTheBallKicksOffTowardsTheGoal() throws Throwable {
    // Seen from (-10,0) facing 0: the centre flag, the flag at the bottom of the centre line, and
    // the ball half a metre ahead.
    m_server = new FakeServer(11, "kick_off_l",
                              "((f c) 10 0) ((f c b) 35.44 73.61) ((b) 0.5 0 0 0)");
    JaisTeam team = new JaisTeam("Jais", "localhost", m_server.port(), false, 1);
    try {
      // Only the prefix is matched: power 100 with any direction.
      assertTrue(m_server.waitFor("(kick 100.0 "));
    } finally {
      team.quit();
    }
  }

  @Test(timeout = 30000)
  public void teamConnectsGoalieFirstAndHandsCommandsToItsPlayers() throws Throwable {
    m_server = new FakeServer(11, "before_kick_off", "");
    JaisTeam team = new JaisTeam("Jais", "localhost", m_server.port(), true, 2);
    // The goalie flag goes only to the first player, so exactly one init of each kind is sent.
    assertEquals(1, m_server.count("(init Jais (version 7.0) (goalie))"));
    assertEquals(1, m_server.count("(init Jais (version 7.0) )"));
    assertTrue(m_server.waitFor("(move -50.0 0.0)"));
    assertTrue(m_server.waitFor("(move -25.0 20.0)"));

    // The team hands " exit" to player 2, which quits and sends bye.
    team.parseKbInfo("2 exit");
    assertTrue(m_server.waitFor("(bye)"));
    // player 2 is gone, so this goes nowhere
    team.parseKbInfo("2 exit");
    // Only player 1 still runs, so quit sends the second and last bye.
    team.parseKbInfo("exit");
    Thread.sleep(1500);
    assertEquals(2, m_server.count("(bye)"));
    assertFalse(team.m_commandLineReading);
  }

  @Test(timeout = 30000)
  public void teamThatCannotConnectEveryPlayerQuitsTheOthers() throws Exception {
    // One place only: the second player's init is refused, the constructor throws, and no third
    // player is tried, so two inits arrive.
    m_server = new FakeServer(1, "before_kick_off", "");
    try {
      new JaisTeam("Jais", "localhost", m_server.port(), false, 3);
      fail("the second player got no place");
    } catch (xJaisTeam e) {
    }
    assertEquals(2, m_server.count("(init"));
    // The first player, already connected, is made to quit and says bye.
    assertTrue(m_server.waitFor("(bye)"));
  }

  @Test(timeout = 30000)
  public void teamConsoleEndsWhenTheLastPlayerLostTheServer() throws Throwable {
    m_server = new FakeServer(11, "before_kick_off", "");
    JaisTeam team = new JaisTeam("Jais", "localhost", m_server.port(), false, 2);
    // Two players are counted, so the first loss leaves one and reading goes on.
    team.informClientDisconnected();
    assertTrue(team.m_commandLineReading);
    team.informClientDisconnected();
    assertFalse(team.m_commandLineReading);
    team.quit();
  }
}

/*
 * Stands in for the soccer server over UDP on the loopback address so that tests can run real
 * players. One thread answers init requests, one records everything players send on the player
 * port, and one sends the timed sense_body and see messages. All three share the received log and
 * the client list under the FakeServer monitor. A test builds it, points players at port(), waits
 * on or counts received prefixes, and calls stop when done.
 */
package jais;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Test peer in place of the soccer server. It answers each init from a port of its own, with the
 * given play mode and the server parameters; then it sends every player sense_body each 100 ms
 * and, every second cycle, see with the given objects. It keeps every message it receives.
 */
public class FakeServer {

  /** server_param in the order that InitialEvent reads it */
  public static final String SERVER_PARAM = "(server_param 14.02 5 0.3 0.4 0.1 60 1 1 4000 45 1 0.3 0.5"
      + " 0.002 1 0.3 0.6 0.005 0.6 0.01 0 0 1 1 1 1 0.085 0.94 0.05 0.2 2.7 2.7 0.006 0.027 0.7 2 1.7"
      + " 100 -100 180 -180 180 -180 90 -90 90 3 0 0 0 0 0.7 2 1 1 2 1 2.5 0 0 128 128 300 1 1 1 1 50 1"
      + " 300 100 150 10 100 300 512 2 1 2 5 1 1 1 9.15 50 0.1 0.01 0 0.1 0.1 0.01 0.01 0 0 0 0 0 100"
      + " 0 0 0 0 200)";

  /**
   * Both sockets bind port 0 so the system picks free ports; init replies go out from
   * m_playerSocket, so a client learns the player port from the reply's source address.
   */
  final DatagramSocket m_initSocket;
  final DatagramSocket m_playerSocket;
  /**
   * Read and written only while holding the FakeServer monitor.
   */
  final List<String> m_received = new ArrayList<String>();
  /**
   * The list's order sets the uniform number: the Nth accepted client is told "(init l N ...)".
   */
  final List<SocketAddress> m_clients = new ArrayList<SocketAddress>();
  volatile boolean m_running = true;

  public FakeServer(final int maxPlayers, final String playMode, final String seen) throws IOException {
    m_initSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    m_playerSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    thread(new Runnable() { public void run() {
      while (m_running) {
        DatagramPacket p = receive(m_initSocket);
        if (p == null) return;
        synchronized (FakeServer.this) {
          m_received.add(text(p));
          // Once maxPlayers clients are accepted, later inits are refused from the init socket,
          // though the request is still recorded.
          if (m_clients.size() == maxPlayers) {
            send(m_initSocket, p.getSocketAddress(), "(error no_more_team_or_player_or_goalie)");
            continue;
          }
          m_clients.add(p.getSocketAddress());
          send(m_playerSocket, p.getSocketAddress(), "(init l " + m_clients.size() + " " + playMode + ")");
          send(m_playerSocket, p.getSocketAddress(), SERVER_PARAM);
        }
      }
    }});
    thread(new Runnable() { public void run() {
      DatagramPacket p;
      // receive returns null once stop has closed the socket, which ends this thread.
      while ((p = receive(m_playerSocket)) != null) {
        synchronized (FakeServer.this) {
          m_received.add(text(p));
        }
      }
    }});
    thread(new Runnable() { public void run() {
      // Cycles count from 1, so see goes out on cycles 2, 4, 6 and so on.
      for (int time = 1; m_running; time++) {
        // The lock keeps the init thread from adding a client while this loop walks the list.
        synchronized (FakeServer.this) {
          for (SocketAddress client : m_clients) {
            send(m_playerSocket, client, "(sense_body " + time + " (view_mode high normal) (stamina 4000 1)"
                 + " (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0)"
                 + " (move 0) (change_view 0))");
            if (time % 2 == 0) {
              send(m_playerSocket, client, "(see " + time + " " + seen + ")");
            }
          }
        }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          return;
        }
      }
    }});
  }

  public int port() {
    return m_initSocket.getLocalPort();
  }

  /** Waits up to five seconds for a received message that starts with prefix. */
  public boolean waitFor(String prefix) throws InterruptedException {
    // 100 polls of 50 ms give the five seconds.
    for (int i = 0; i < 100; i++) {
      if (count(prefix) > 0) return true;
      Thread.sleep(50);
    }
    return false;
  }

  public synchronized int count(String prefix) {
    int n = 0;
    for (String message : m_received) {
      if (message.startsWith(prefix)) n++;
    }
    return n;
  }

  /**
   * Closing the sockets unblocks the pending receive calls, so both reader threads end; the ticker
   * ends at its next check of m_running.
   */
  public void stop() {
    m_running = false;
    m_initSocket.close();
    m_playerSocket.close();
  }

  static void thread(Runnable r) {
    Thread t = new Thread(r);
    // Daemon threads do not keep the JVM alive after a test.
    t.setDaemon(true);
    t.start();
  }

  static DatagramPacket receive(DatagramSocket socket) {
    // A datagram longer than 4096 bytes is cut to that size by DatagramSocket.receive.
    DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
    try {
      socket.receive(p);
      return p;
    } catch (IOException e) {
      return null;
    }
  }

  static String text(DatagramPacket p) {
    return new String(p.getData(), 0, p.getLength());
  }

  static void send(DatagramSocket socket, SocketAddress to, String message) {
    try {
      // A failed send is ignored.
      socket.send(new DatagramPacket(message.getBytes(), message.length(), to));
    } catch (IOException e) {
    }
  }
}

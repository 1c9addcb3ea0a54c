/*
 * Parses argument arrays with the same switch aliases as JaisTeam.main and checks the resulting
 * table: positional team, server and port, the g flag, numbers after -n and -l, the defaults, and
 * a null result for help or unreadable input.
 */
package jais.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

/**
 * The switches as JaisTeam.main declares them (Jais.main declares the same less -n).
 */
public class CommandLineParserTest {

  static Hashtable parse(String[] args) {
    Hashtable aliases = new Hashtable();
    aliases.put("h", "help");
    aliases.put("l", "loglevel");
    aliases.put("n", "numberOfPlayers");
    return CommandLineParser.Parse(args, aliases);
  }

  @Test
  public void namesBySwitchesAfterThem() {
    Hashtable s = parse(new String[] {"Alpha", "host", "6001", "-g", "-n", "3", "-l", "2"});
    assertEquals("Alpha", s.get("Teamname"));
    assertEquals("host", s.get("Servername"));
    assertEquals("6001", s.get("Serverport"));
    assertEquals(Boolean.TRUE, s.get("g"));
    assertEquals("3", s.get("numberOfPlayers"));
    // Level number 2 gives INFO.
    assertEquals("INFO", s.get("loglevel"));
  }

  @Test
  public void defaultsAndRefusals() {
    Hashtable s = parse(new String[] {});
    assertEquals("Jais", s.get("Teamname"));
    assertEquals("localhost", s.get("Servername"));
    assertEquals("6000", s.get("Serverport"));
    assertEquals(Boolean.FALSE, s.get("g"));
    assertEquals("11", s.get("numberOfPlayers"));
    // With no -l the level is WARN, and with no -n eleven players.
    assertEquals("WARN", s.get("loglevel"));

    // out of range: back to the defaults
    s = parse(new String[] {"A", "host", "6000", "-n", "12", "-l", "7"});
    // -n 12 and -l 7 lie outside 1..11 and 0..6, so the defaults stand.
    assertEquals("11", s.get("numberOfPlayers"));
    assertEquals("WARN", s.get("loglevel"));

    // help, or what cannot be read, gives the usage
    assertNull(parse(new String[] {"-h"}));
    // A port or player count that is no number makes Parse return null.
    assertNull(parse(new String[] {"A", "host", "port"}));
    assertNull(parse(new String[] {"A", "-n", "three"}));
  }
}

/*
 * Turns a command-line array into a settings table, then fills in defaults and checks values for
 * the Jais client. Parse sorts each argument into one of three forms: a --name=value pair, a -name
 * value pair or a cluster of single-letter flags, or a bare word that is named by its position.
 * Option names go through the alias table first. ParseAgainForJais then checks ranges, turns the
 * numeric log level into a level name, and returns null for help or for any bad value.
 */
package jais.utils;

import java.util.Hashtable;

public abstract class CommandLineParser {
	public static Hashtable Parse(String[] args) {
		return Parse(args, new Hashtable());
	}
	
	public static Hashtable Parse(String[] args, Hashtable aliases) {
		Hashtable result = new Hashtable();
		
		String[] parms;
		String[] flags = new String[args.length];
		
		// Positional names follow the index in args, not how many bare words came before, so in
		// "-v x team" the word team sits at index 2 and becomes Serverport.
		for (int i = 0; i < args.length; i++) {
			// The '=' must come after index 2, so the name is never empty; "--=x" falls through to
			// the single-dash branch below.
			if (args[i].startsWith("--") && args[i].indexOf("=") > 2) {
				parms = new String[2];
				parms[0] = args[i].substring(2, args[i].indexOf("="));
				parms[1] = args[i].substring(args[i].indexOf("=") + 1);
				result.put(Filter(parms[0], aliases), parms[1]);
			} else if (args[i].startsWith("-")) {
				// A following word is taken as this option's value only if it does not start with
				// '-', so "-p -1" reads -1 as flags rather than as a value.
				if (args.length > i+1 && !args[i+1].startsWith("-")) {
					parms = new String[2];
					parms[0] = Filter(args[i].substring(1), aliases);
					result.put(parms[0], args[++i]);
				} else {
					// This writes into the caller's array. Each letter then becomes a Boolean true
					// flag, so "-gv" sets both g and v.
					args[i] = args[i].substring(1);
					for (int j = 0; j < args[i].length(); j++) {
						result.put(Filter(args[i].substring(j, j+1), aliases), new Boolean("true"));
					}
				}
			} else {
				switch (i) {
					case 0:
						result.put("Teamname", args[0]);
						break;
					case 1:
						result.put("Servername", args[1]);
						break;
					case 2:
						result.put("Serverport", args[2]);
						break;
					default:
						// After the first three positions, a bare word becomes a key with the
						// value "-1".
						result.put(args[i], "-1");
						break;
				}
			}
		}
		
		return ParseAgainForJais(result);
	}
	
	/**
	 * Swaps a name for its alias when one exists. The cast means alias values must be Strings.
	 */
	private static String Filter(String name, Hashtable aliases) {
		return (aliases.containsKey(name) ? (String)aliases.get(name) : name);
	}
	
	public static Hashtable ParseAgainForJais(Hashtable settings) {
		try {
			// A help value that came from a --help=... pair is a String, so this cast throws, and
			// the catch below also returns null.
			if (settings.get("help") != null && ((Boolean)settings.get("help")).booleanValue())
				return null;
			
			if (settings.get("Teamname") == null) {
				settings.remove("Teamname");
				settings.put("Teamname", "Jais");
			}
			
			if (settings.get("Servername") == null) {
				settings.remove("Servername");
				settings.put("Servername", "localhost");
			}
			
			if (settings.get("Serverport") == null || Integer.parseInt((String)settings.get("Serverport")) < 0) {
				settings.remove("Serverport");
				settings.put("Serverport", new String("6000"));
			}
			
			if (settings.get("numberOfPlayers") == null || Integer.parseInt((String)settings.get("numberOfPlayers")) > 11 || Integer.parseInt((String)settings.get("numberOfPlayers")) < 1) {
				settings.remove("numberOfPlayer");
				settings.put("numberOfPlayers", new String("11"));
			}
			
			// In range, 0..6 maps to ALL, DEBUG, INFO, WARN, ERROR, FATAL and OFF, so "1" becomes
			// DEBUG. A missing or out-of-range value gives WARN.
			if (settings.get("loglevel") == null || Integer.parseInt((String)settings.get("loglevel")) > 6 || Integer.parseInt((String)settings.get("loglevel")) < 0) {
				settings.remove("loglevel");
				settings.put("loglevel", new String("WARN"));
			} else {
				int level = Integer.parseInt((String)settings.get("loglevel"));
				settings.remove("loglevel");
				
				switch (level) {
					case 0:
						settings.put("loglevel", "ALL");
						break;
					case 1:
						settings.put("loglevel", "DEBUG");
						break;
					case 2:
						settings.put("loglevel", "INFO");
						break;
					case 3:
						settings.put("loglevel", "WARN");
						break;
					case 4:
						settings.put("loglevel", "ERROR");
						break;
					case 5:
						settings.put("loglevel", "FATAL");
						break;
					case 6:
						settings.put("loglevel", "OFF");
						break;
				}
			}
			
			if (settings.get("g") == null) {
				settings.remove("g");
				settings.put("g", new Boolean("false"));
			}
			
			return settings;
		} catch (Exception Ex) {
			return null;
		}
	}
}

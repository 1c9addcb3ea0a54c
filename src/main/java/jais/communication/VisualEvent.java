/*
 * Parses one visual message of the form (see <time> ((<tag> ...) <values>) ...) into object infos
 * added to the inherited m_objects list. The constructor runs parseData once over a tokenizer that
 * returns "(", ")" and space as tokens of their own, so each step must consume exactly the
 * delimiters the format puts between values. The tag picks a branch that builds a PlayerInfo,
 * BallInfo, GoalInfo, FlagInfo or LineInfo, marks it visible with the message time, and reads up
 * to six values for players and four for the rest. After each value, findEnd decides whether the
 * object's group has closed. Any exception ends parsing and keeps the objects already added.
 */
package jais.communication;

import jais.objects.BallInfo;
import jais.objects.FlagInfo;
import jais.objects.GoalInfo;
import jais.objects.LineInfo;
import jais.objects.ObjectInfo;
import jais.objects.PlayerInfo;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class VisualEvent extends Event {
	/**
	 * Positions here are the case labels below: lowercase p, b, g, f, l are 0 to 4, and uppercase
	 * B, F, G, P, which set the behind flag, are 5 to 8.
	 */
	public static final String[] OBJ_NAME_STRINGS = { "p", "b", "g", "f", "l", "B", "F", "G", "P" };
	/**
	 * The matched position becomes the goal type: l is 0 and r is 1; an unmatched side gives 2.
	 */
	public static final String[] GOAL_TYPE_STRINGS = { "l", "r" };
	/**
	 * The matched position becomes the line type: l 0, r 1, t 2, b 3; an unmatched id gives 4.
	 */
	public static final String[] LINE_TYPE_STRINGS = { "l", "r", "t", "b"};
        	
    /**
     * Last token read, shared by parseData and findEnd; when findEnd returns false it leaves the
     * next value here.
     */
    private String m_token = null;
    /**
     * Field initializers run after super(msg) returns, so this reads m_message as the superclass
     * left it; the true flag returns each delimiter as its own token.
     */
    private StringTokenizer m_tokenizer = new StringTokenizer(m_message, "() ", true);          
    
    public VisualEvent(String msg) {
        super(msg);
        
        // Must exist before parseData runs, because every branch adds to it.
        m_objects = new ArrayList();
        
        parseData();
        
        // Parsing happens only here; once these are null, a later parseData call throws inside its
        // try and adds nothing.
        m_tokenizer = null;
        m_token = null;        
    }                
        
    /**
     * Trace for (see 12 ((f c) 10.5 -20)): tokens are (, see, space, 12, space, (, (, f, space, c,
     * ), space, 10.5, space, -20, ), ). The header reads through the space after 12, the read
     * before the loop takes the outer (, and the loop takes the inner ( and f. The flag branch
     * reads c, distance 10.5 and direction -20, then findEnd meets the final ) and the flag is
     * added.
     */
    public void parseData() {    	
        try {
        	// message format: (see <time> ((p ...) ...) ((b) ...) ...)
            
        	m_tokenizer.nextToken();
        	// see
        	m_tokenizer.nextToken();
        	// Skips the space after see.
        	m_tokenizer.nextToken();
			// {nn}
        	int time = Integer.parseInt(m_tokenizer.nextToken());
            // Skips the space after the time; for an empty list such as (see 12) it takes the
            // closing ) instead, so no tokens remain and nothing is added.
            m_tokenizer.nextToken();
            
            // p, (goal ...), (line....)
            if (m_tokenizer.hasMoreTokens()) {
            	// Takes the outer ( of the first group; every later group's outer ( is consumed by
            	// findEnd when it sees a space followed by (.
            	m_token = m_tokenizer.nextToken();
            
	            // Each pass reads one object group and relies on the previous branch having
	            // consumed up to and including the next group's outer (.
	            while (m_tokenizer.hasMoreTokens()) {
	                // (
	            	m_tokenizer.nextToken();
	            	// p, b, g, l, f, P, B, G, F
	            	m_token = m_tokenizer.nextToken();	            	                
	                	            	
	            	// i ends at OBJ_NAME_STRINGS.length, 9, when the tag matches no entry, which
	            	// falls to default.
	            	int i;
	            	
	            	for (i = 0; i < OBJ_NAME_STRINGS.length; ++i)
	                	if (m_token.equals(OBJ_NAME_STRINGS[i]))
	                		break;
		            	            	
	                switch (i) {

	                	// player
			   			case 0 :
			   			case 8 : {				   			
			   				PlayerInfo player = new PlayerInfo();
			                player.setVisible(true);
			      				                        
		   					player.setTime(time);   					                  		   						

		   					// seen behind player
		   					if (i == 8)		   					
					            	player.setBehind(true);
				            
		                    // name, see p(<team name> <back number> goalie)
		                    playerName:
		                    if (i == 0) {
		                    	// Either ) for an anonymous (p), or the space before the team
		                    	// name.
		                    	m_token = m_tokenizer.nextToken();		                    
		                    	
		                    	// ) = anonymus
		                    	if (m_token.equals(")"))
	                            	break playerName;
		                    
		                        // The quoted team name, or goalie when no team is given.
		                        m_token = m_tokenizer.nextToken();
		                        
		                    	// goalie without team name
		                        if (m_token.equals("goalie")) {
		                        	player.setGoalie(true);                        

		                        	// )
		                        	m_tokenizer.nextToken();
		                        	
		                        	break playerName;
		                        }
				               		                        
	                            // remove  '"' from team
		          				m_token = m_token.substring(1, m_token.length() - 1);	          				
		                    				            					         			          				
		   						player.setTeamName(m_token);
		   						
		          				// Space before the back number, or ) when only the team is shown.
		          				m_token = m_tokenizer.nextToken();
		                        
			                    // see p(<team name> )
		                        // end of parentheses reached
		                        if (m_token.equals(")"))
		                        	break playerName;

		                        // Back number, or goalie when no number is shown.
		                        m_token = m_tokenizer.nextToken();

		                    	// goalie, see p(<team name> goalie)	                        
		                        if (m_token.equals("goalie")) {
		                        	player.setGoalie(true);                        

		                        	// )
		                        	m_tokenizer.nextToken();
		                        	
		                        	break playerName;
		                        }
		                        		                        		                        	

                            	player.setBackNumber(Integer.parseInt(m_token));

                            	// Space before a goalie mark, or ) when there is none.
                            	m_token = m_tokenizer.nextToken();                            	
                            	
			                    // see p(<team name> <back number> )
		                        // end of parentheses reached                            	
                            	if (m_token.equals(")"))
                            		break playerName;

                            	// Whatever token stands here is taken as the goalie mark; it is
                            	// not compared.
                            	m_token = m_tokenizer.nextToken();
		                    		                    	
			                    // see p(<team name> <back number> goalie)
                            	player.setGoalie(true);
                            	
                            	// )
                            	m_tokenizer.nextToken();                            	
		                    }
		                    else
		                    	// )
		                    	m_tokenizer.nextToken();

		                    // Skips the space between the name group's ) and the distance; every
		                    // name path above ends just after that ).
		                    m_tokenizer.nextToken();
		                    
		                    // distance
		                    m_token = m_tokenizer.nextToken();
		                    		                    
		                    // Kept in a local so it can become the direction if findEnd shows it
		                    // was the only value.
		                    double distance = Double.parseDouble(m_token);
		                    
		                    player.setDistance(distance);                        

		   					// Consumes the separator after the first value: a space if more values
		   					// follow, otherwise the group's ).
		   					m_tokenizer.nextToken();
		   					
		   					// only one value: it is the direction
		   					if (findEnd()) {
		   						// NOT_EXISTING marks the distance as unknown when only one number,
		   						// the direction, was sent. Every object type uses the same value.
		   						player.setDistance(ObjectInfo.NOT_EXISTING);
		   						player.setDirection(distance);
		   					
		   						m_objects.add(player);
		   						
		   						break;
		   					}

		   					// m_token holds the second value, left there by findEnd.
		   					player.setDirection(Double.parseDouble(m_token));
		   					
		   					// This read-separator-then-findEnd step repeats after every value, so
		   					// the object is added as soon as its group closes.
		   					m_tokenizer.nextToken();
		   						   					
		   					// distance and direction only
		   					if (findEnd()) {
		   						m_objects.add(player);

		   						break;
		   					}
		        			
			                // Third value, the distance change.
			                player.setDistChange(Double.parseDouble(m_token));
			            	   					
			   					m_tokenizer.nextToken();
			   					
			   					if (findEnd()) {
			   						m_objects.add(player);

			   						break;
			   					}
			        			
				                // Fourth value, the direction change.
				                player.setDirChange(Double.parseDouble(m_token));

				   				m_tokenizer.nextToken();
				   				
				   				if (findEnd()) {
				   					m_objects.add(player);

				   					break;
				   				}
				        			
					        	// Fifth value, the body facing direction.
					        	player.setBodyFaceDir(Double.parseDouble(m_token));
				        	   				
		   						m_tokenizer.nextToken();
		   						
		   						if (findEnd()) {
				   					m_objects.add(player);

				   					break;
		   						}
				        			
					        	// Sixth value, the head facing direction.
					        	player.setHeadFaceDir(Double.parseDouble(m_token));				                        
					        	
					            // player defined
		   						m_tokenizer.nextToken();

		   						// After the sixth value the player is added only if findEnd sees
		   						// the group close.
		   						if (findEnd())
				   					m_objects.add(player);
		   						
                            	break;
	                		}
	                			
	                		// ball
                            case 1 :
			   			case 5 : {			   					
		   						// Held as ObjectInfo; only inherited setters are used on it.
		   						ObjectInfo ball = new BallInfo();

					        	ball.setVisible(true);
					        			   	
		   						ball.setTime(time);				   								   						
		  	                    
		                        // Consumes the ) of (b) or (B).
		                        m_tokenizer.nextToken();
		  	                    
		                        // Consumes the space before the distance.
		                        m_tokenizer.nextToken();                           		                    
		                    
		   						// seen behind player
		   						if (i == 5)
					            	ball.setBehind(true);

		                    	// distance
		                        m_token = m_tokenizer.nextToken();
		                    		                    
		                        double distance = Double.parseDouble(m_token);
		                        
						        ball.setDistance(distance);                        
		                    
			   					m_tokenizer.nextToken();
			   					
			   					// only one value: it is the direction
			   					if (findEnd()) {
			   						ball.setDistance(ObjectInfo.NOT_EXISTING);
			   						ball.setDirection(distance);
			   					
			   						m_objects.add(ball);
			   						
			   						break;
			   					}

			   					ball.setDirection(Double.parseDouble(m_token));
			   					
			   					m_tokenizer.nextToken();
			   						   					
			   					// distance and direction only
			   					if (findEnd()) {
			   						m_objects.add(ball);

			   						break;
			   					}
			        			
				                ball.setDistChange(Double.parseDouble(m_token));
				            	   					
				   					m_tokenizer.nextToken();
				   					
				   					// distChange, distance and direction
				   					if (findEnd()) {
				   						m_objects.add(ball);

				   						break;
				   					}
				        			
						        ball.setDirChange(Double.parseDouble(m_token));				                        

					            // ball defined
		   						m_tokenizer.nextToken();

		   						// After the fourth value the ball is added only if findEnd sees
		   						// the group close.
		   						if (findEnd())
				   					m_objects.add(ball);
		   						
                            	break;
	                		}

	                		// goal
		                    case 2 : 
			   				case 7 : {
			   					GoalInfo goal = new GoalInfo();

					        	goal.setVisible(true);
					        			   					
		   						goal.setTime(time);

		   						// seen behind goal
		   						if (i == 7)
					            	goal.setBehind(true);				                        

		                        // For (g r) this is the space before the side; for (G) it is the
		                        // closing ).
		                        m_tokenizer.nextToken();
				            	
					           	if (i == 2) {	                        
					           		// r, l
		                            m_token = m_tokenizer.nextToken();
				            		
						        	int j;
						            
				            		for (j = 0; j < GOAL_TYPE_STRINGS.length; ++j)
				            			if (m_token.equals(GOAL_TYPE_STRINGS[j]))
				                		break;

						            // j is the index in GOAL_TYPE_STRINGS, or 2 when the side
						            // matches neither entry.
						            goal.setGoalType(j);								                        
					                        
		                            // Consumes the ) after the side.
		                            m_tokenizer.nextToken();
				                }

		                        // Space before the distance, needed on both paths.
		                        m_tokenizer.nextToken();

					            // distance
			                    m_token = m_tokenizer.nextToken();
				                        
				                double distance = Double.parseDouble(m_token);
				                
					            goal.setDistance(distance);
			                        
			   					m_tokenizer.nextToken();
			   					
			   					// only one value: it is the direction
			   					if (findEnd()) {
			   						goal.setDistance(ObjectInfo.NOT_EXISTING);
			   						goal.setDirection(distance);
			   					
			   						m_objects.add(goal);
			   						
			   						break;
			   					}
			        			   					
				                goal.setDirection(Double.parseDouble(m_token));
				            	   					
			   					m_tokenizer.nextToken();
			   					
			   					// direction and distance only
			   					if (findEnd()) {
			   						m_objects.add(goal);

			   						break;
			   					}
			        			
				                goal.setDistChange(Double.parseDouble(m_token));

				   				m_tokenizer.nextToken();
				   				
				   				// distChange, direction and distance
				   				if (findEnd()) {
				   					m_objects.add(goal);

				   					break;
				   				}
				        			
					        	goal.setDirChange(Double.parseDouble(m_token));					  	        	   				
					        	
		   						m_tokenizer.nextToken();

		   						// After the fourth value the goal is added only if findEnd sees
		   						// the group close.
		   						if (findEnd())
				   					m_objects.add(goal);
						                        
                            	break;
	                		}

	                		// flag
		                    case 3 :
		                    case 6 : {
			   					FlagInfo flag = new FlagInfo();

					        	flag.setVisible(true);
					        			   					
			   					flag.setTime(time);

		   						// seen behind flag
		   						if (i == 6)
					            	flag.setBehind(true);				                        

		                        // For (f ...) this is the space after f; for (F) it is the closing
		                        // ).
		                        m_tokenizer.nextToken();

			           			if (i == 3) {		           
				                    // Built from every token up to ), so an id like l t 10 matches
				                    // a key in FlagInfo.FLAG_POSITIONS; an (F) flag keeps no type.
				                    String flagType = "";
				                    
				                    // f id 
				                    m_token = m_tokenizer.nextToken();
				                    
				                    // combine all parts of the flag id, including the spaces between them
				                    while (!m_token.equals(")")) {
				                    	flagType += m_token;

				                    	m_token = m_tokenizer.nextToken();
				                    }
		           				            		
		          				flag.setFlagType(flagType);				                        

		          				// Space before the distance.
		          				m_tokenizer.nextToken();
		   				}
			   			else
			   				// )
			   				m_tokenizer.nextToken();

				        // distance
					    m_token = m_tokenizer.nextToken();				                        

					    double distance = Double.parseDouble(m_token);
					        		
				        flag.setDistance(distance);
			                        
		   					m_tokenizer.nextToken();
		   					
		   					// only one value: it is the direction
		   					if (findEnd()) {
		   						flag.setDistance(ObjectInfo.NOT_EXISTING);
		   						flag.setDirection(distance);
		   					
		   						m_objects.add(flag);
		   						
		   						break;
		   					}
	
		   					flag.setDirection(Double.parseDouble(m_token));
		   					
		   					m_tokenizer.nextToken();
		   						   					
		   					// distance and direction only
		   					if (findEnd()) {
		   						m_objects.add(flag);

		   						break;
		   					}
		        			
			                flag.setDistChange(Double.parseDouble(m_token));
			            	   					
			   					m_tokenizer.nextToken();
			   					
			   					// distChange, distance and direction
			   					if (findEnd()) {
			   						m_objects.add(flag);

			   						break;
			   					}
			        			
				        	flag.setDirChange(Double.parseDouble(m_token));
			        	                    
		   						m_tokenizer.nextToken();

			   					// After the fourth value the flag is added only if findEnd sees
			   					// the group close.
			   					if (findEnd())
				   					m_objects.add(flag);
			   					
                            	break;
	                		}

	                		// line
		                    case 4 : {
		                    	LineInfo line = new LineInfo();
		                        	
		                    	line.setVisible(true);
		                        	
		                    	line.setTime(time);                        		                    
		                    	
		                        // Space after l; the line id token follows.
		                        m_tokenizer.nextToken();
		                        
		                        // line_id
		                        m_token = m_tokenizer.nextToken();
		                        
		                    	int j;		                        		                        		                    	

		            			for (j = 0; j < LINE_TYPE_STRINGS.length; ++j)
		            				if (m_token.equals(LINE_TYPE_STRINGS[j]))
		                    			break;		                    			
		                    		
		            			// j is 4 when the id matches no entry.
		            			line.setLineType(j);
		            			
		                        // )
		                        m_tokenizer.nextToken();
		                        
		                        // Space before the distance, after the id's ) was consumed above.
		                        m_tokenizer.nextToken();
		                        
		                        // distance
		                        m_token = m_tokenizer.nextToken();
		                        
		                        double distance = Double.parseDouble(m_token);
		                        
		                        line.setDistance(distance);
		                        
		                        m_tokenizer.nextToken();
							   					
			   					// only one value: it is the direction
			   					if (findEnd()) {
			   						line.setDistance(ObjectInfo.NOT_EXISTING);
			   						line.setDirection(distance);		   					
			   						
			   						m_objects.add(line);
			   						
			   						break;
			   					}

			   					line.setDirection(Double.parseDouble(m_token));
			   					
		   					m_tokenizer.nextToken();
		   						   					
		   					// distance and direction only
		   					if (findEnd()) {
		   						m_objects.add(line);

		   						break;
		   					}
		        			
			                line.setDistChange(Double.parseDouble(m_token));
			            	   					
			   					m_tokenizer.nextToken();
			   					
			   					// distChange, distance and direction
			   					if (findEnd()) {
			   						m_objects.add(line);
			   						
			   						break;
			   					}
			        			
				        	line.setDirChange(Double.parseDouble(m_token));
			        	                    
		   					m_tokenizer.nextToken();

			   				// After the fourth value the line is added only if findEnd sees the
			   				// group close.
			   				if (findEnd())
			   					m_objects.add(line);
		                        
		                    	break;
			   				}
	          
	            			default:
	            				break;
	                }
	            }
            }
        }
        catch (Exception e) {
        	
        }
    }
    
    // look for next ") ("
    private boolean findEnd() {
    	// no more tokens = end
		if (!m_tokenizer.hasMoreTokens())
			return true;

		// Returns true, ending the current group, when no tokens remain, on ), or on a space
		// followed by ( (which has then consumed the next group's outer (); a plain value returns
		// false and stays in m_token.
		m_token = m_tokenizer.nextToken();
		
		// ) = end
		if (m_token.equals(")"))
			return true;
		
		// A space followed by anything other than ( returns false with that token in m_token.
		if (m_token.equals(" ")) {
			m_token = m_tokenizer.nextToken();
			
			// ( = end
			if (m_token.equals("("))
				return true;
		}

		return false;
    }
}

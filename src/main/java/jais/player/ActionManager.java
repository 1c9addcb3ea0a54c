package jais.player;

import jais.communication.Communication;
import jais.communication.xCommunication;
import jais.objects.Coordinate;
import jais.objects.ObjectInfo;
import jais.objects.SenseBodyInfo;
import jais.objects.ServerConf;
import jais.world.WorldModel;

import java.util.LinkedList;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Stellt dem Programm die Funktionen zur Ausführung der Befehle
 * zur Verfügung.
 */
//###########################################################################

public class ActionManager extends Thread 
{

	static final double DRIBBELKICKPOWER  = 0.3;   //vor Ball-Laufaktionen
	private final double TOLERANCEANGLE = 15.0; //max Abweichung zur 
	                                            //Zielrichtung
	private final double MINDISTTOBALL  = 0.5;  //min Dist zum Ball, 
	                                            //bei Dash-Befehlen
	static final int KICK       = 0;   //Actions für die Liste
	static final int DASH       = 1;
	static final int TURN       = 2;
	static final int MOVE       = 3;
	static final int CATCHBALL  = 4;
	static final int SAY        = 5;
	static final int NOP        = 6;
	
	private LinkedList m_actionList;   //Liste der zu erledigenden Aktionen
	private WorldModel m_myWorld;      //Die virtuelle Welt
	private Communication m_myCom;     //Zugriff auf den Server
	private String m_voiceMessage;     //Text für say-Command
	private int m_neckDirection = 1;
	private int m_neckTurnDirection = 1;
	private boolean m_visualUpdateHappened = false;
	private static Logger logger = Logger.getLogger("jais.player"); 

	private Thread m_performerThread;   //Thread desjenigen der 
	                                    //Actions ausführt
	private boolean m_threadSuspended;
	private StateManager m_myState;
	    
	public ActionManager(WorldModel myWorld, Communication myCom, 
			int num,
			StateManager myState) 
	{
		m_myState = myState;
		setName( "ActionPerformer" + num );
		m_myWorld = myWorld;
		m_myCom = myCom;
		m_actionList = new LinkedList();
	}

	public void dribbelTo(double kickPower, Coordinate pos, int cycles)
	{

//****************** kicking
		switch( cycles )
		{
		// Each case queues three actions. With more cycles, nops replace the trailing turn and
		// dash, which delays the kick.
		case 0:



			//fuer dribbel-laeufe
			addLastToActionList(new Action(KICK, kickPower * DRIBBELKICKPOWER,
				       m_myWorld.getBodyDirectionTo(pos)));  
  
			
//****************** turning
			addLastToActionList( new Action( TURN, m_myWorld.getBodyDirectionTo( pos ),0 ));

//****************** dashing
			addLastToActionList( new Action( DASH, kickPower, 0 ));

			break;

		case 1:

			nop();

			addLastToActionList(new Action( KICK, kickPower * DRIBBELKICKPOWER,
										m_myWorld.getBodyDirectionTo( pos)));  
  			
			addLastToActionList( new Action( TURN, m_myWorld.getBodyDirectionTo( pos ),0 ));

			break;

		case 2:

			nop(); nop();

			addLastToActionList(new Action(KICK, kickPower * DRIBBELKICKPOWER,
																		 m_myWorld.getBodyDirectionTo( pos )));  
			
			break;

		default:
   			// Other cycle counts queue nothing.
   			logger.debug( "Dribbel: Cycles wrong ?!?! " );
		}
	}

	public void kickTo( double kickPower, Coordinate pos, 
									int cycles ) 
	{
		double bodyDir = m_myWorld.getBodyDirectionTo( m_myWorld.getBall());
		double ballTurn = moment() * bodyDir;

		Coordinate ballsABSPos = null;
		double dashPower = 0.0;

		switch ( cycles ) 
		{
		case 0:
			//fuer dribbel-laeufe
			addLastToActionList(new Action(KICK, kickPower,
																		 m_myWorld.getBodyDirectionTo(pos)));  

			break;

		case 1:
		//fuer dribbel-laeufe

			if (m_myWorld.getBall().getAbsPositionOfNextRound() != null)
			{
 				ballsABSPos = m_myWorld.getBall()
	     			.getAbsPositionOfNextRound();
				ballsABSPos.sub( m_myWorld.getBall().getAbsPosition());
				dashPower = edp2pwr( m_myWorld.getMyDistanceTo( ballsABSPos )
					   - MINDISTTOBALL - m_myWorld.getSenseBodyInfo()
					   .m_amountOfSpeed);
			}
			else
			{
				dashPower = edp2pwr( m_myWorld.getMyDistanceTo(  
						 m_myWorld.getBall().getAbsPosition()) 
													 - MINDISTTOBALL - 
                          m_myWorld.getSenseBodyInfo()
													 .m_amountOfSpeed);
			}
			// No turn is queued, so the kick direction is taken from the body as it is.
			double bodyturn = m_myWorld.getBodyDirectionTo(pos);

			//setzt den ersten Part der Aktion: dashen , stuermt auf Ball zu
			addLastToActionList(new Action( DASH, dashPower, 0));

			//setzt die zweite Aktion zum Kicken (next round: kickPower, kickTarget)
			addLastToActionList(new Action( KICK, kickPower, bodyturn));
			
			break;

		case 2:
			if (m_myWorld.getBall().getAbsPositionOfNextRound() != null) 
			{
				Coordinate ballSpeed = m_myWorld.getBall()
					.getAbsPositionOfNextRound()
					.sub(m_myWorld.getBall().getAbsPosition());
				// Position after two further rounds: the next-round position plus the displacement
				// decayed once and then twice. With decay 0.9 and displacement (1,0), this adds
				// (1.71,0).
				Coordinate next_next_pos = 
					m_myWorld.getBall().getAbsPositionOfNextRound()
					.add(ballSpeed.scaleWith(ServerConf.BALL_DECAY))
					.add(ballSpeed.scaleWith(ServerConf.BALL_DECAY *
								 ServerConf.BALL_DECAY));
				ballsABSPos = next_next_pos;
				bodyDir = m_myWorld.getBodyDirectionTo(next_next_pos);
				ballTurn = moment() * bodyDir;
				// The player's own speed is decayed over three rounds before it is subtracted from
				// the distance to run.
				dashPower = edp2pwr(m_myWorld.getMyself()
											 .getDistanceTo(next_next_pos)
										-MINDISTTOBALL-m_myWorld.getSenseBodyInfo()
										.m_amountOfSpeed * Math.pow
										(ServerConf.PLAYER_DECAY, 3));
			}
			else 
			{
				bodyDir = m_myWorld.getBodyDirectionTo(m_myWorld.getBall());
				ballTurn = moment() * bodyDir;
				dashPower = edp2pwr(m_myWorld.getBall()
										.getDistance() - MINDISTTOBALL - m_myWorld
										.getSenseBodyInfo().m_amountOfSpeed * Math.pow
										(ServerConf.PLAYER_DECAY, 3));
			}
			double bodyDirToTarget = m_myWorld.getBodyDirectionTo(pos);
			// The kick direction is taken relative to the body after the queued turn toward the
			// ball.
			double kickturn = bodyDirToTarget - bodyDir;

			// Only this case caps the dash power at 100.
			dashPower = Math.min(100, dashPower);
			
			// Queued as turn, dash, kick, and sent in that order, one per activation.
			addLastToActionList(new Action( TURN, ballTurn, 0));
			addLastToActionList(new Action( DASH, dashPower, 0));
			addLastToActionList(new Action( KICK, kickPower, kickturn));

			break;

		default:
			logger.debug( "Hier hat jemand den falschen Cycle errechnet" );
		}
	}

	public void kickTo(double kickPower, ObjectInfo obPos, int cycles ) 
	{
		kickTo( kickPower, obPos.getAbsPosition(), cycles );
	}

	/**
	   Sendet des erste Element der Actionliste an den Server.
       Danach wird es bei der Liste geloescht.
	*/
	public void performAction()
	{

		synchronized (m_actionList)
		{
			double turnValue = 0.0;
			if( !m_actionList.isEmpty() )
			{
				Action myAct = (Action)m_actionList.getFirst();
				switch ( myAct.getActionType() ) 
				{

				case KICK:

					try 
					{
						m_myCom.kick( myAct.getActionValue1(),
													myAct.getActionValue2() );

						// Dividing by moment() undoes the scaling applied when the action was
						// queued, so turnValue is the turn the body is expected to make. The neck
						// turn below is corrected by it.
						turnValue = myAct.getActionValue2() / moment();

					} 
					catch( xCommunication e ) 
					{
						logger.debug("Could not send kick action!"
												 + e.getMessage());
					}

					break;

				case DASH:

					try 
					{
						m_myCom.dash(myAct.getActionValue1());
						if (m_myWorld.getBall().isVisible()) 
						{
						} 
					} 
					catch (xCommunication e) 
					{
						logger.debug("Could not send dash action!"
												 + e.getMessage());
					}

					break;

				case TURN:

					try 
					{
						m_myCom.turn( myAct.getActionValue1() );
						turnValue = myAct.getActionValue1() / moment();
					} 
					catch ( xCommunication e ) 
					{
						logger.debug( "Could not send turn action!"
													+ e.getMessage() );
					}

					break;

				case MOVE:

					try 
					{
						m_myCom.move( myAct.getActionValue1(),
													myAct.getActionValue2() );
					} 
					catch ( xCommunication e ) 
					{
						logger.debug( "Could not send move action!" 
													+ e.getMessage() );
					}

					break;

				case CATCHBALL:

					try 
					{
						m_myCom.catchBall( myAct.getActionValue1() );
					} 
					catch( xCommunication e ) 
					{
						logger.debug( "Could not send catch ball action!" 
													+ e.getMessage() );
					}

					break;

				case SAY:

					try 
					{
						m_myCom.say( m_voiceMessage );
					} 
					catch( xCommunication e ) 
					{
						logger.debug( "Could not send say ball action!"
													+ e.getMessage() );
					}

					break;

				case NOP:
					break;

				default:
					logger.debug( "Hier ist was schiefgelaufen :-("
												+ "     Actionmanager.java" );
				}

				int actionType = myAct.getActionType();
				if ( actionType == DASH ||
					   actionType == KICK ||
					   actionType == TURN ) 
				{

					try 
					{
					//wenn Ball dann danach diesen erfasst
						if ( m_visualUpdateHappened  
							&& m_myWorld.getBall().isVisible()) 
						{

						// Subtracting the expected body turn from the ball direction keeps the
						// neck pointing at the ball after the body turns.
						double neckTurn = m_myWorld.getBall()
	      													.getDirection()
								- turnValue;
						// If the neck would end up more than 90 degrees off the body, the view is
						// widened one step and the width in StateManager is raised to match.
						if ( Math.abs(neckTurn + m_myWorld.getNeckDirection())
								> 90 )
						{
							changeView( m_myState.m_currentViewWidth + 1,true );
							m_myState.m_currentViewWidth++;
						}
						m_myCom.turnNeck( neckTurn );
						// Cleared so the neck follows the ball only once per vision message. Later
						// actions fall through to the other branches.
						m_visualUpdateHappened = false;
						}
						
						else if( m_myState.m_searchingBall ) 
							{
							// While searching for the ball, the neck is brought back in line with
							// the body.
							m_myCom.turnNeck( -m_myWorld.getNeckDirection() );
						} 
						else 
						{
							m_myCom.turnNeck(turnValue);
      
							if ( Math.abs(turnValue + m_myWorld.getNeckDirection()) > 90 ) 
							{
								changeView( m_myState.m_currentViewWidth + 1, true );
								m_myState.m_currentViewWidth++;
							}
						}
					} 
					catch ( xCommunication e ) 
					{
						logger.debug( "Caugght ex from Communication"
													+ e.getMessage() );
					}
				}
				// The action is removed even when sending failed, so a failed command is dropped
				// rather than retried.
				m_actionList.remove( 0 );     // ActionObjekt löschen
			}
		}
	}

	/**
	 * Beschleunigt den Spieler.
	 */
	public void run(int percent)
	{
		// Overload of Thread.run. It only queues a dash with percent as power and is not part of
		// the performer loop.
		addLastToActionList( new Action(DASH, percent, 0) );
	}

	public void runTo(double speed, Coordinate pos, int cycles) 
	{
		double turn = m_myWorld.getBodyDirectionTo(pos);
		double turnValue = moment() * turn;
		// speed acts as a percent scaling the computed dash power, with 100 meaning full power.
		double p = speed / 100.0;
		boolean active_move = false;

		// A turn is queued only when the target is more than TOLERANCEANGLE off. It uses up one
		// cycle, so fewer dashes follow.
		if ( Math.abs(turn) > TOLERANCEANGLE ) 
		{
			// nur wenn Drehung mehr als 15 Grad betraegt, dann drehen
			addLastToActionList(new Action( TURN, turnValue, 0));
			active_move = true;
		}
		
		switch ( cycles ) 
		{
		case 0:

			// With no cycle to spare, a needed turn takes the place of the dash.
			if ( !active_move ) 
			{
			// Distance still to cover after taking off half the ball size, half the player size
			// and what the current speed already covers.
			double d2go = m_myWorld.getMyDistanceTo( pos ) - 
					ServerConf.BALL_SIZE / 2 - 
					ServerConf.PLAYER_SIZE / 2 - 
					m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
					double amount;
					amount = edp2pwr( d2go ) * p;
					amount = Math.min(100.0, amount);
					addLastToActionList( new Action( DASH, amount, 0));
			}
			break;

		case 1:
			if ( active_move ) 
			{
				double d2go = m_myWorld.getMyDistanceTo( pos ) - 
					ServerConf.BALL_SIZE / 2 - 
					ServerConf.PLAYER_SIZE / 2 - 
					m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
					double amount;
					amount = edp2pwr( d2go ) * p;
					amount = Math.min(100.0, amount);
					addLastToActionList( new Action( DASH, amount, 0));
			} 
			else 
			{
				double d2go = m_myWorld.getMyDistanceTo( pos ) - 
					ServerConf.BALL_SIZE / 2 - 
					ServerConf.PLAYER_SIZE / 2 - 
					m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
					double amount;
					amount = edp2pwr( d2go ) * p;
					// The power is split over two dashes, each getting half.
					amount = Math.min(100.0, amount / 2);
					addLastToActionList( new Action( DASH, amount, 0));
					addLastToActionList( new Action( DASH, amount, 0));
			}
			break;


		case 2:

			if ( !active_move ) 
			{
				double d2go = m_myWorld.getMyDistanceTo( pos ) - 
					ServerConf.BALL_SIZE / 2 - 
					ServerConf.PLAYER_SIZE / 2 - 
					m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
					double amount;
					amount = edp2pwr( d2go ) * p;
					amount = Math.min(100.0, amount);
					addLastToActionList( new Action( DASH, amount, 0));
					addLastToActionList( new Action( DASH, amount, 0));
					addLastToActionList( new Action( DASH, amount, 0));
			} 
			else 
			{
				double d2go = m_myWorld.getMyDistanceTo( pos ) - 
					ServerConf.BALL_SIZE / 2 - 
					ServerConf.PLAYER_SIZE / 2 - 
					m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
					double amount;
					amount = edp2pwr( d2go ) * p;
					amount = Math.min(100.0, amount);
					addLastToActionList( new Action( DASH, amount, 0));
					addLastToActionList( new Action( DASH, amount, 0));
			}
			break;

		default:
			// Other cycle counts queue no dash, though a turn may already have been queued above.
			return;
		}
	}

	public void runTo(double speed, ObjectInfo obPos, int cycles) 
	{
		runTo(speed, obPos.getAbsPosition(), cycles);
	}

	public void turn(double angle) 
	{
		// Scaled by moment() so that the body turns by angle once the server reduces the value.
		addLastToActionList( new Action( TURN, moment() * angle, 0 ));
	}

	public void catchTheBall(  int cycles ) 
	{
		double bodyDirToTarget = 0;

		// Cycle counts other than 0 and 1 queue nothing.
		switch ( cycles ) 
		{
		case 0:

			bodyDirToTarget = m_myWorld
				.getBodyDirectionTo( m_myWorld.getBall() );
			addLastToActionList( new Action( CATCHBALL, bodyDirToTarget, 0));
			break;

		case 1:

			Coordinate position = null;

			if ( m_myWorld.getBall().getAbsPositionOfNextRound() != null ) 
			{
				position = m_myWorld.getBall().getAbsPositionOfNextRound();
			} 
			else 
			{
				position = m_myWorld.getBall().getAbsPosition();
			}
			bodyDirToTarget = m_myWorld.getBodyDirectionTo( position );

			// Waits one action before catching, aiming at the ball's next-round position when it
			// is known.
			nop();
			addLastToActionList(new Action( CATCHBALL, bodyDirToTarget, 0));

			break;
		}
	}
	
	public void moveTo(Coordinate pos) 
	{
		addLastToActionList(new Action(MOVE, pos.getX(),
																	 pos.getY()));
	}

	/**
	 * "No operation"
	 * Zum Pausieren
	 */
	public void nop() 
	{
		addLastToActionList( new Action( NOP, 0, 0));
	}

	//--------------------------------------------------------------------------
	// private methods
	//--------------------------------------------------------------------------

	/**
	 * Untersucht ob die Richtung zum Ziel um mehr als 120 Grad
	 * von der Richtung zum Ball abweicht.
	 * @param pos Die Position zum der gelaufen werden soll.
	 * @return True wenn die Abweichung groesser als 120 Grad ist.
	 */
	private boolean runAback( Coordinate pos )
	{  
		boolean runAback = false;
	double b = m_myWorld.getBodyDirectionTo( pos );
	double a = m_myWorld.getBodyDirectionTo( m_myWorld.getBall() );
	// A gap of more than 120 degrees between the target and ball directions counts as running away
	// from the ball.
	if ( Math.abs(a - b ) > 120 )
	runAback = true;
	return runAback;
	}

	/**
	 * Loescht alle Objekte aus der Liste.
	 */
	public void flush()
	{
		synchronized ( m_actionList )
		{
			m_actionList.clear();
		}
	}

	/**
	 * Gibt true zurueck, wenn der Spieler keine Aktion ausfuehrt.
	 * @return True wenn er nichts tun soll.
	 */
	public boolean listEmpty()
	{
		synchronized ( m_actionList )
		{
			return m_actionList.isEmpty();
		}
	}

	/**
	   Fuegt den Befehl am Ende der Befehlsliste ein.
	*/
	private void addLastToActionList(Action action)
	{
			// Appends at the end. The lock is needed because the performer thread removes from the
			// same list.
			synchronized ( m_actionList ) {
			m_actionList.add( m_actionList.size(), action );
			}
	}

	/**
	 * Berechnet die Distanz,
	 * die man in drei Runden zuruecklegt, wenn in jeder
	 * Runde beschleunigt wird.
	 * @param accel Die Zahl der Beschleunigung(Verlangsamung)
	 * @return Die Entfernung.
	 */
	private double getDistanceFromAccel3( double accel )
	{
		double a1 = m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
		double decay = ServerConf.PLAYER_DECAY;

		// Distance is the sum of the speeds over three rounds, each decayed and then increased by
		// accel. With speed 0, decay 0.4 and accel 1 this is 1 + 1.4 + 1.56 = 3.96.
		double a2 = ( a1 + accel ) * decay + accel;

		double a3 = a2 * decay + accel;

		return a1 + accel + a2 + a3;
	}

	/**
	 * Wenn nur zwei Runden.
	 * @param accel Die Zahl der Beschleunigung(Verlangsamung)
	 * @return Die Entfernung.
	 */
	private double getDistanceFromAccel2( double accel )
	{
		double a1 = m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
		double decay = ServerConf.PLAYER_DECAY;

		// Unlike the three-round version, accel is first added in the second round.
		double a2 = a1 * decay + accel;

		double a3 = a2 * decay + accel;

		return a1 + a2 + a3;
	}

	private double getAccelFromDistance3( double distance )
	{
		double a1 = m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
		double decay = ServerConf.PLAYER_DECAY;
		// Solves getDistanceFromAccel3 for accel, using distance = a1(1+d+d²) + accel(3+2d+d²).
		// With speed 0 and decay 0.4, a distance of 3.96 gives accel 1.
		return ( distance - a1 * ( 1 + decay + decay * decay ) ) /
			( 3 + 2 * decay + decay * decay );
	}

	private double getAccelFromDistance2( double distance )
	{
		double a1 = m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
		double decay = ServerConf.PLAYER_DECAY;
		// Solves getDistanceFromAccel2 for accel, using distance = a1(1+d+d²) + accel(2+d).
		return ( distance - a1 * ( 1 + decay + decay * decay ) ) /
			( 2 + decay );
	}

	/**
	 * Umrechnung von effektiver Power zu Power.
	 * Sie soll nirgendwo gesetzt werden,
	 * es ist nur eine Umrechnungsfunktion.
	 * @param edp Die effektive Power die in der dash-Funktion
	 * verwendet wird
	 * @return Die zugehoerige Power.
	 */
	private double edp2pwr(double edp) 
	{
		// Inverse of pwr2edp. With effort 1.0 and a rate of 0.01, a wanted effective 0.5 gives
		// power 50. The result is not clamped here; runTo and the two-cycle kickTo cap it at 100.
		return edp / (m_myWorld.getSenseBodyInfo().m_effort *
									ServerConf.DASH_POWER_RATE);
	}

	/**
	 * Umrechnung von Power,
	 * nach effektiver Power bei der Befehlsausfuehrung.
	 * Es ist nur eine Umrechnungsfunktion
	 * und keine zum setzen der Power.
	 * @param pwr Die normale Power.
	 * @return Welche effektive Power in der dash-Funktion
	 * verwendet wird.
	 */
	private double pwr2edp(double pwr) 
	{
		return m_myWorld.getSenseBodyInfo().m_effort *
				ServerConf.DASH_POWER_RATE * pwr;
	}

	/**
	 * Moment um die der Server einen Turnuebergabewert je 
	 * nach Geschwindigkeit reduziert
	 * @return Moment als double.
	 */
	private double moment() 
	{
		// Turn values are queued as moment() times the wanted angle. If INERTIA_MOMENT times speed
		// is 0.5, moment is 1.5 and a wanted 30 degree turn is queued as 45.
		return 1.0 + ServerConf.INERTIA_MOMENT
				* m_myWorld.getSenseBodyInfo().m_amountOfSpeed;
	}

	/**
	 * Gibt die Anzahl von Actions in der Liste zurueck.
	 */
	public int status() 
	{
		return m_actionList.size();
	}

	/**
	 * Vermerkt, dass eine neue Visionnachricht eingetroffen ist.
	 */
	public void InformVisualUpdateHappened()
	{
		// Read by the next DASH, KICK or TURN in performAction, which then points the neck at the
		// ball.
		m_visualUpdateHappened = true;
	}

	public void changeView( int viewWidth,boolean viewQuality ) 
	{
		String s_viewWidth;
		// 0 sends narrow and 2 sends wide. Any other value, including values above 2, sends
		// normal. A failed send is only logged.
		if ( viewWidth == SenseBodyInfo.NARROW ) 
		{
			s_viewWidth = "narrow";
		} 
		else if ( viewWidth == SenseBodyInfo.WIDE ) 
		{
			s_viewWidth = "wide";
		} 
		else 
		{
			s_viewWidth = "normal";
		}

		try 
		{
			m_myCom.changeView(s_viewWidth, viewQuality);      
		} 
		catch (xCommunication e) 
		{
			logger.warn( "changeViewQuality could not be send to server" );
		}
	}

  //----------------------------------------------------------------------
	// Threadbezogen:
	
	/**
	 * Die Run Methode wird zyklisch abgearbeitet und ruft die
	 * performAction methode regelmaessig auf, der Thread wartet
	 * jeweils 70ms.
	 */
	public void run()
	{
		Thread myThread = Thread.currentThread();   // get current
		// The loop ends once stopActionPerformer sets m_performerThread to null.
		while ( myThread == m_performerThread ) 
		{
			// Set before the action, so an activation during the 70 ms wait or the action clears it
			// again and is kept for the next pass.
			m_threadSuspended = true;
			try 
			{
				synchronized(this) 
				{
					// Waits 70 ms, then performs at most one queued action for each activation.
					wait(70);
				}
				performAction();   //Actionperformer
			} 
			catch ( Exception e ) 
			{
				//ignore
			}
			// After each action the thread suspends itself until activatePerformCounter clears the
			// flag or stopActionPerformer ends the loop.
			try 
			{ //suspended sich gleich selbst
				synchronized(this) 
				{
					while( m_threadSuspended &&
						   (myThread == m_performerThread) ) 
					{
							wait();
					}
				}
			} 
			catch ( Exception e ) 
			{
				//ignore
			}
		}
	}

	/**
	   liefert den Startschuss für einen ActionPerformer.
	*/
	public void startActionPerformer() 
	{
		// Must be set before start(), otherwise run() finds no match and exits at once.
		m_performerThread = this;
		m_performerThread.start();
	}

	/**
	   Beendet den Thread der Action-Behandlungsklasse.
	*/
	public synchronized void stopActionPerformer() 
	{
		m_performerThread = null;
		// Wakes the suspended wait so the loop sees the null and ends.
		notify();
	}
  
	/**
	   Funktion zur Aktivierung des Threads.
	   Wenn sie aufgerufen wird, so macht der Thread sich an die Arbeit.
	*/
	public synchronized void activatePerformCounter() 
	{
		m_threadSuspended = false;
		// Lets run() leave its wait and perform the next queued action.
		notify();
	}
  
}                                 // Ende class ActionManager

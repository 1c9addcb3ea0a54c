/*
 * Declares read access to the world model: the player's own angles and distances to objects or
 * coordinates, the side and play mode, the players and ball, the last messages heard from players,
 * coach and referee, and the flags, lines and goals seen or used. It declares no method that
 * changes the model.
 */
package jais.world;

import jais.objects.AurealInfo;
import jais.objects.BallInfo;
import jais.objects.Coordinate;
import jais.objects.ObjectInfo;
import jais.objects.PlayerInfo;
import jais.objects.SenseBodyInfo;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 
 * This interface enforces method standards for all classes that give read
 * access to the state of the World Model.
 */
public interface WorldDataAccessInterface {

	double getAbsViewAngle();

	double getAbsBodyDir();

	double getBodyDirectionTo(ObjectInfo o);

	double getBodyDirectionTo(Coordinate coord);

	double getMyDistanceTo(Coordinate coord);

	double getMyDistanceTo(ObjectInfo o);

	double getNeckDirection();

	boolean isPlayingLeft();

	int getPlaymode();

	/**
	 * Raw lists are returned, so the element type is not fixed by this interface and callers cast
	 * each element.
	 */
	ArrayList getEnemyPlayers();

	ArrayList getFriendlyPlayers();

	SenseBodyInfo getSenseBodyInfo();

	BallInfo getBall();

	PlayerInfo getMyself();

	AurealInfo getLastPlayerMessage();

	AurealInfo getLastCoachMessage();

	AurealInfo getLastRefereeMessage();

	int sorry_whatTimeDoWeHave();

	LinkedList getCurrentlySeenFlags();

	LinkedList getCurrentlySeenLines();

	LinkedList getCurrentlySeenGoals();

	LinkedList getCurrentlyUsedFlags();

	LinkedList getCurrentlyUsedLines();

	String getViewMode();

	String getViewQuality();

	boolean isPlayerBehind();

	boolean isBallBehind();

	int getViewModeAsInt();
}

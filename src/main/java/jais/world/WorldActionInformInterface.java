package jais.world;

/**
 * 
 * This interface enforces method standards for all classes that are told about
 * the commands a player sends to the server.
 */
public interface WorldActionInformInterface {

	void informCatchBall(double angle);

	void informDash(double power);

	void informKick(double power, double angle);

	void informTurnNeck(double angle);

	void informMove(double x, double y);

	void informTurn(double angle);
}

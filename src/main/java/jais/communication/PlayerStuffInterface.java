/*
 * Declares eight player actions. catchBall, turnNeck and turn take a single alpha value, dash
 * takes a power, and kick takes both power and direction. move takes x and y, say takes text, and
 * changeView pairs a width string with a boolean quality flag.
 */
package jais.communication;

/**
 * Commands a player can issue; each may throw xCommunication.
 */
public interface PlayerStuffInterface {
	public void catchBall  (double alpha) throws xCommunication;
	public void dash       (double power) throws xCommunication;
	public void kick       (double power, double direction) throws xCommunication;
	public void turnNeck   (double alpha) throws xCommunication;
	public void move       (double x, double y) throws xCommunication;
	public void turn       (double alpha) throws xCommunication;
	public void say        (String message) throws xCommunication;
	public void changeView (String viewWidth, boolean viewQuality) throws xCommunication;
}

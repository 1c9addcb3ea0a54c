/*
 * Mutable 2D point or vector in field units; add, sub, scaleWith and normalize return new
 * instances and leave this one unchanged, while setX and setY change it in place.
 */
package jais.objects;

public class Coordinate {

	double m_x;
	double m_y;
	
	/**
	 * Per-axis tolerance for nearlyTheSameAs: (0,0) and (3.9,-3.9) match, while (0,0) and (4,0) do
	 * not.
	 */
	private final double NEARLY = 4;

	public Coordinate(double x, double y) {
		m_x = x;
		m_y = y;
	}

	public double getX() {
		return m_x;
	}

	public double getY() {
		return m_y;
	}

	public void setX(double x) {
		m_x = x;
	}

	public void setY(double y) {
		m_y = y;
	}

	/**
	 * Exact double comparison, so values from different calculations may differ in the last bits.
	 */
	public boolean exactlyTheSameAs(Coordinate point) {
		return m_x == point.getX() && m_y == point.getY();

	}

	public boolean nearlyTheSameAs(Coordinate point) {
		return Math.abs(m_x - point.getX()) < NEARLY
				&& Math.abs(m_y - point.getY()) < NEARLY;

	}

	public String toString() {
		return "(" + m_x + ", " + m_y + ")";
	}

	public Coordinate add(Coordinate second) {
		return new Coordinate(m_x + second.getX(), m_y + second.getY());
	}

	public Coordinate sub(Coordinate second) {
		return new Coordinate(m_x - second.getX(), m_y - second.getY());
	}

	public Coordinate scaleWith(double scalar) {
		return new Coordinate(m_x * scalar, m_y * scalar);
	}

	public Coordinate normalize() {
		double length = Math.sqrt(m_x * m_x + m_y * m_y);
		// a zero vector has no direction, keep it as it is
		if (length == 0)
			return new Coordinate(m_x, m_y);
		return scaleWith(1.0 / length);
	}

	/**
	 * Euclidean distance; for example, (0,0) to (3,4) is 5.
	 */
	public double getDistanceTo(Coordinate destination) {
		return Math.sqrt(Math.pow(destination.getX() - getX(), 2.0)
				+ Math.pow(destination.getY() - getY(), 2.0));
	}
}

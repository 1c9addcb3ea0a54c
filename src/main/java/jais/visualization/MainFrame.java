package jais.visualization;

import jais.world.WorldModel;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class is the main component of the Gui of jais.
 *
 */
class MainFrame extends JFrame {

	/**
	 * main logger
	 */
	static Logger logger = Logger.getLogger("jais.visualization");

	/**
	 * the panel with the image of the field of play
	 */
	JPanel m_playfield;

	/**
	 * the panel with the legend
	 */
	JPanel m_legend;





	//Construct the frame
	public MainFrame(WorldModel model, String team, int backNumber) {
		// The title names the player's back number and team, telling apart the windows of several
		// players.
		super("Visualization of player with back#: " + backNumber +
				", Team: " + team);


		// ---- size and design
		setSize(700, 400);
		setResizable(true);


		// ---- components creation
		m_legend = new LegendPanel();
		m_playfield = new PlayFieldPanel(model);


		// ---- components placement
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_playfield, BorderLayout.CENTER);
		// The legend keeps its own fixed width in the east, and the play field takes the remaining
		// space.
		getContentPane().add(m_legend, BorderLayout.EAST);

		// The frame is shown only after both panels are added.
		setVisible(true);
		this.toFront();

	}

	// ---- application interface

	/**
	 * repainting the component with playfield and details of the world model
	 *
	 */
	public void repaintPlayfield() {
		// This only queues a repaint, so the panel redraws from the model later.
		m_playfield.repaint();
	}

}

/*
 * Shows a fixed-width side panel that explains the field colours. It holds one coloured label for
 * each kind of object, using the colour constants of PlayFieldPanel, and groups them under
 * "Visible" and "Invisible" headings. The constructor first builds the labels, then loads a
 * background image and blocks until loading finishes. Each repaint stretches that image over the
 * whole panel. Swing paints child components after paintComponent, so the labels appear on top of
 * the image.
 */
package jais.visualization;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

public class LegendPanel extends JPanel {

	/**
	 * Each label's text is set in jbInit and its colour matches the colour the play field uses for
	 * that object, so the two stay in step only through the shared constants.
	 */
	JLabel m_friendlyPlayerVisible = new JLabel();
	JLabel m_friendlyPlayerInvisible = new JLabel();
	JLabel m_enemyPlayerVisible = new JLabel();
	JLabel m_enemyPlayerInvisible = new JLabel();
	JLabel m_BallVisible = new JLabel();
	JLabel m_BallInvisible = new JLabel();
	JLabel m_FlagVisible = new JLabel();
	JLabel m_Myself = new JLabel();
	JLabel m_SeenGoal = new JLabel();
	JLabel m_SeenLine = new JLabel();

	JLabel m_visibleLabel = new JLabel();

	JLabel m_invisibleLabel = new JLabel();

	private Image m_legendImage;

	private Graphics m_g;

	/**
	 * This logger name is shared with MainFrame, so one log4j setting controls output from both.
	 */
	static Logger logger = Logger.getLogger("jais.visualization");

	//Construct the panel
	public LegendPanel(){
		// If jbInit fails, the stack trace is printed and construction goes on, so the image still
		// loads even with a partly built label set.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ---- load the legend image 
		loadLegendImage();

	}

	//Component initialization
	private void jbInit() throws Exception  {

		m_friendlyPlayerVisible.setText("Friendly Player");
		m_friendlyPlayerVisible.setForeground(PlayFieldPanel.COLOR_FRIENDLY_PLAYER_VISIBLE);
		m_friendlyPlayerInvisible.setText("Friendly Player");
		m_friendlyPlayerInvisible.setForeground(PlayFieldPanel.COLOR_FRIENDLY_PLAYER_INVISIBLE);
		m_enemyPlayerVisible.setText("Enemy Player");
		m_enemyPlayerVisible.setForeground(PlayFieldPanel.COLOR_ENEMY_PLAYER_VISIBLE);
		m_enemyPlayerInvisible.setText("Enemy Player");
		m_enemyPlayerInvisible.setForeground(PlayFieldPanel.COLOR_ENEMY_PLAYER_INVISIBLE);
		m_BallVisible.setText("Ball");
		m_BallVisible.setForeground(PlayFieldPanel.COLOR_BALL_VISIBLE);
		m_BallInvisible.setText("Ball");
		m_BallInvisible.setForeground(PlayFieldPanel.COLOR_BALL_INVISIBLE);
		m_FlagVisible.setText("Flag");
		m_FlagVisible.setForeground(PlayFieldPanel.COLOR_FLAG_VISIBLE);

		m_Myself.setText("Myself");
		m_Myself.setForeground(PlayFieldPanel.COLOR_MYSELF);
		m_SeenGoal.setText("Seen Goal");
		m_SeenGoal.setForeground(PlayFieldPanel.COLOR_SEEN_GOAL);
		m_SeenLine.setText("Seen Line");
		m_SeenLine.setForeground(PlayFieldPanel.COLOR_SEEN_LINE);

		m_visibleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
		m_visibleLabel.setText("\"Visible\"");

		m_invisibleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
		m_invisibleLabel.setText("\"Invisible\"");

		// The order of the add calls below sets the flow order. With a 30-pixel horizontal gap
		// inside a 100-pixel width, labels wrap onto the following rows.
		this.setLayout( new FlowLayout(FlowLayout.CENTER, 30, 5));

		this.setBackground(SystemColor.inactiveCaption);

		this.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(165, 163, 151)));
		// The same size is used for maximum, minimum and preferred. The BorderLayout.EAST slot in
		// MainFrame uses the preferred width, so the panel stays 100 pixels wide.
		this.setMaximumSize(new Dimension( 100, 400 ));
		this.setMinimumSize(new Dimension( 100, 400 ));
		this.setPreferredSize(new Dimension( 100, 400 ));

		this.add(m_visibleLabel);
		this.add(m_friendlyPlayerVisible);
		this.add(m_enemyPlayerVisible);
		this.add(m_BallVisible);
		this.add(m_FlagVisible);
		this.add(m_Myself);
		this.add(m_SeenGoal);
		this.add(m_SeenLine);
		this.add(m_invisibleLabel);
		this.add(m_friendlyPlayerInvisible);
		this.add(m_enemyPlayerInvisible);
		this.add(m_BallInvisible);
	}

	// Loads the legend image and waits until it is fully loaded
	private void loadLegendImage() {
		// The path is relative to the process working directory. If the file is missing, the
		// tracker records an error instead of throwing, and later drawing shows no image.
		m_legendImage = getToolkit().getImage("../ext/LegendPanel.jpg");

		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(m_legendImage, 0);

		try {
			logger.info("Waiting for image been loaded!");
			// This blocks the constructing thread, normally the thread that builds the GUI, so the
			// first paint already has the full image.
			tracker.waitForAll();
			logger.info("Play field image has been loaded!");
		} catch (java.lang.InterruptedException e) {
			// An interrupt is only logged, so the image may still be incomplete when painting
			// starts.
			logger.info("Error loading image from file!");
		}
	}

	// just draw the legend image. Invoked each time the component needs to be repainted.
	public void paintComponent(Graphics graphics) {
			// The image is scaled to the current size on every repaint, and the panel is its
			// ImageObserver, so late image data triggers a further repaint.
			graphics.drawImage(m_legendImage, 0, 0, (int)getSize().getWidth(), (int)getSize().getHeight(), this);
	}

}

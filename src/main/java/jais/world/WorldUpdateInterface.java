package jais.world;

import jais.communication.HearEvent;
import jais.communication.InitialEvent;
import jais.communication.SenseBodyEvent;
import jais.communication.VisualEvent;

/**
 * 
 * This interface enforces method standards for all classes that can manipulate
 * the state of the World Model.
 */
public interface WorldUpdateInterface {

	/**
	 * Process auditory information.
	 * 
	 * @param event
	 *            The newly received event
	 */
	void updateAurealInfo(HearEvent event);

	/**
	 * Process visual information.
	 * 
	 * @param event
	 *            The newly received event
	 */
	void updateVisualInfo(VisualEvent event);

	/**
	 * Process body sensory information.
	 * 
	 * @param event
	 *            The newly received event
	 */
	void updateSenseBodyInfo(SenseBodyEvent event);

	/**
	 * Process initial information.
	 * 
	 * @param event
	 *            The newly received event
	 */
	void updateInitInfo(InitialEvent event);
}

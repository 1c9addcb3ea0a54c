package jais.visualization;

/**
 * interface for the visualization of a player
 *  
 */
public interface VisualizationStuffInterface {
    /**
     * creates Window
     *  
     */
    public void createWindow();

    /**
     * starts displaying
     *  
     */
    public void startDisplay();

    /**
     * stops displaying
     *  
     */
    public void stopDisplay();

    /**
     * destroys window
     *  
     */
    public void destroyWindow();

    /**
     * updates window display
     *  
     */
    public void updateDisplay();

    /**
     * Threaded run method - for redrawing window
     *  
     */
    public void run();
}

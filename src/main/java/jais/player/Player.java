package jais.player;

/**
 * Schnittstelle fuer den Empfang von Daten durch einen Spieler.
 */

public interface Player {

    /**
     * Startet den Zyklus.
     */
    public void startKI();
    
    /**
     * liest Messages aus Messagequeue in Player
     * @see jais.player @see jais.objects.Message
     */
    public void onNewData();

    /** 
     * Bei Sense-body Nachricht
     */
    public void onSenseBody();

    /** beendet den mainloop-thread
     */
    public void endThread();
    
}

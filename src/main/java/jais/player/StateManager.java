/*
 * Holds mutable agent state: an offense or defense mode, an at-home flag, and the current view
 * width and ball-search flag that ActionManager reads while queuing neck turns.
 */
package jais.player;

import jais.objects.SenseBodyInfo;

/** 
 * Enthält die Strategie des Agenten.
 */
public class StateManager
{
    static final int DEFENSE = 0;
    static final int OFFENSE = 1;

    /** @see setIAmAtHome */
    boolean m_athome=false;
    int m_state=OFFENSE;

    public static final int[] VIEW_ANGLES = {45, 90, 180};
    /**
     * ActionManager raises this by one whenever it widens the view; nothing here caps it.
     */
    public int m_currentViewWidth = SenseBodyInfo.NORMAL;
    public int m_currentViewQuality = 1;
    public boolean m_searchingBall = false;
    int m_actionCounter=0;

    ActionManager m_my_actions;

    public int getState()
    {
        return m_state;
    }

    public void setDefensive()
    {
        m_state = DEFENSE;
    }

    public void setOffensive()
    {
        m_state = OFFENSE;
    }

    public void setIAmAtHome(boolean athome)
    {
        m_athome=athome;
    }

    boolean amIAtHome()
    {
        return m_athome;
    }
    
}

/*
 * Plain holder for the side, uniform number and play mode fields.
 */
package jais.objects;

public class InitInfo {
    public boolean m_playingOnLeftSide;
    public int m_uniformNumber;
    public int m_playmode;
}

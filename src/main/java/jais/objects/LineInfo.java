package jais.objects;

/**
 * A seen field line. The line type is the index of its id in VisualEvent.LINE_TYPE_STRINGS
 * (0 l, 1 r, 2 t, 3 b), or 4 for an unknown id.
 */
public class LineInfo extends ObjectInfo {

    private int m_lineType;

    //Returns the line type: 0 l, 1 r, 2 t, 3 b
    public int getLineType() {
        return m_lineType;
    }

    //Sets the line type: 0 l, 1 r, 2 t, 3 b
    public void setLineType(int lineType) {
        m_lineType = lineType;
    }

}

package jais.objects;

/**
 * Adds identity and facing to the base data. Facing and back number keep NOT_EXISTING until set,
 * and the team name stays null until set.
 */
public class PlayerInfo extends ObjectInfo {

	/**If it's a goalkeeper*/
	private boolean m_isGoalie; 
	/**Head face direction*/
	private double m_headFaceDir;
	/**Body face direction */
	private double m_bodyFaceDir;
	/**Uniform number */
	private int m_uniformNumber;
	/**Team name */
	private String m_teamName; 


	///////////////////////////////////////////////////////
	/**@param teamName */
	public void setTeamName(String teamName){ m_teamName = teamName; }
	/** @return Team name */
	public String getTeamName(){ return m_teamName; }


	///////////////////////////////////////////////////////
	/**@param headFaceDir */
	public void setHeadFaceDir(double headFaceDir){ m_headFaceDir = headFaceDir ; }
	/** @return Head face dir */
	public double getHeadFaceDir(){ return m_headFaceDir;}

	///////////////////////////////////////////////////////
	/**@param bodyFaceDir  */
	public void setBodyFaceDir(double bodyFaceDir ){ m_bodyFaceDir = bodyFaceDir; }
	/** @return Body face direction*/
	public double getBodyFaceDir(){ return m_bodyFaceDir;	}

	///////////////////////////////////////////////////////
	public void setGoalie(boolean goalie ){ m_isGoalie = goalie; }
	public boolean isGoalie(){ return m_isGoalie; }


	///////////////////////////////////////////////////////
	/**@param backNumber  */
	public void setBackNumber(int backNumber){ m_uniformNumber = backNumber; }
	/** @return uniform number or NOT_EXISTING */
	public int getBackNumber(){ return m_uniformNumber; }


	/**
	 * super() runs first and marks the inherited values as not existing. The head, body and
	 * back-number markers must be compared with NOT_EXISTING too, not with 0.
	 */
	public PlayerInfo(){
		super();
		m_isGoalie = false;
		m_headFaceDir = m_bodyFaceDir = NOT_EXISTING;
		m_teamName = null;
		m_uniformNumber = NOT_EXISTING;
	}
}

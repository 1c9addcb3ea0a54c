package jais.player;

class Action {
	private int m_actionType;
	private double m_actionValue1;
	private double m_actionValue2;
	
	public Action(int actionType, double actionValue1, double actionValue2){
		m_actionType = actionType;
		m_actionValue1 = actionValue1;
		m_actionValue2 = actionValue2;
	}

	/**
	 * Compairs two actions to determine if they are situable the same
	 * @param action
	 * @return true if the type matches and both values differ by at most 1
	 */
	public boolean equals(Action action){
		// This overloads equals rather than overriding it, so collections and Object-typed calls
		// still compare by identity. The 1.0 tolerance is not transitive: 0~1 and 1~2, but not
		// 0~2.
		if(m_actionType == action.getActionType() &&
		Math.abs(m_actionValue1 - action.getActionValue1()) <= 1.0 &&
		Math.abs(m_actionValue2 - action.getActionValue2()) <= 1.0){
			return true;
		}else{
			return false;
		}
	}
	
	

	public int getActionType() {
		return m_actionType;
	}

	public double getActionValue1() {
		return m_actionValue1;
	}

	public double getActionValue2() {
		return m_actionValue2;
	}
}

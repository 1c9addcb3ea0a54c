/*
 * Turns one sense_body message into a SenseBodyInfo placed in m_objects. Values are read at fixed
 * token positions, and the label token before each group is discarded. A message that fails to
 * parse leaves m_objects empty.
 */
package jais.communication;

import jais.objects.SenseBodyInfo;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SenseBodyEvent extends Event {
	
	/**
	 * m_objects must be created before parseData runs, because parseData adds its result to it.
	 */
	public SenseBodyEvent(String message) {
		super(message);
		m_objects		= new ArrayList(1);
		parseData();
	}
	
	/**
	 * The labels are skipped positionally, not checked. For example, (sense_body 12 (view_mode
	 * high normal) ...) gives m_time 12, m_ViewQuality "high" and m_viewMode "normal". Any parse
	 * failure drops the whole object, because it is added only after the last field is read.
	 */
	public void parseData() {
		SenseBodyInfo senseBodyInfo = new SenseBodyInfo();
		StringTokenizer tokenizer = new StringTokenizer(m_message, "() ");
		try {
			tokenizer.nextToken();		
			senseBodyInfo.m_time = Integer.parseInt(tokenizer.nextToken());		
			tokenizer.nextToken();
			senseBodyInfo.m_ViewQuality = tokenizer.nextToken();
			senseBodyInfo.m_viewMode = tokenizer.nextToken();
			tokenizer.nextToken();
			senseBodyInfo.m_stamina = Double.parseDouble(tokenizer.nextToken());
			senseBodyInfo.m_effort = Double.parseDouble(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_amountOfSpeed = Double.parseDouble(tokenizer.nextToken());
			// Parsed as an integer, so a decimal token here aborts the parse.
			senseBodyInfo.m_directionOfSpeed = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_neckDirection = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_kickCount = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_dashCount = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_turnCount = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_sayCount = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_turnNeckCount = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_catchCount = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_moveCount = Integer.parseInt(tokenizer.nextToken());
			tokenizer.nextToken();
			senseBodyInfo.m_changeViewCount = Integer.parseInt(tokenizer.nextToken());
			m_objects.add(senseBodyInfo);
		} catch(Exception e) {
		}
	}
}

/*
 * Serializable rule made of start, end and type integers, with plain accessors. Nothing checks
 * that start is at most end.
 */
package com.sydenix.model.config.rule;

import java.io.Serializable;

public class EventCollectRuleData implements Serializable {

	private int start;
	private int end;
	private int type;

	// -----Getters-----
	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getType() {
		return type;
	}

	// -----Setters-----
	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints all three fields, for example "EventCollectRuleData [start = 1, end = 5, type =
		// 2]".
		return "EventCollectRuleData [start = " + start + ", end = " + end + ", type = " + type
				+ "]";
	}
}

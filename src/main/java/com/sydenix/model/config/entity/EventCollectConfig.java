/*
 * Serializable settings for event collection: a list of rules, an interval, a mode and a forced
 * flag, on top of the inherited enabled flag and count. Values are only stored and returned, with
 * no defaults beyond Java's and no validation.
 */
package com.sydenix.model.config.entity;

import com.sydenix.model.config.rule.EventCollectRuleData;

import java.util.List;

public class EventCollectConfig extends BaseConfig {

	/**
	 * Null until setRules is called. The setter stores the caller's list itself, so later changes
	 * to that list show up here.
	 */
	private List<EventCollectRuleData> rules;
	private long interval;
	private int mode;
	private boolean forced;

	public List<EventCollectRuleData> getRules() {
		return this.rules;
	}

	public long getInterval() {
		return this.interval;
	}

	public int getMode() {
		return this.mode;
	}

	public boolean isForced() {
		return this.forced;
	}

	public void setRules(List<EventCollectRuleData> rules) {
		this.rules = rules;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}
}

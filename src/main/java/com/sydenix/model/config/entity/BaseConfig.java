/*
 * Serializable config base holding an enabled flag and a count. The count starts at 0.
 */
package com.sydenix.model.config.entity;

import java.io.Serializable;

public class BaseConfig implements Serializable {

	private boolean enabled;
	private int count = 0;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

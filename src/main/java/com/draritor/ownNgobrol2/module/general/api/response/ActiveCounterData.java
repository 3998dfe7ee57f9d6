/*
 * Holds the single STATUS flag that Gson reads from the active-counter reply; ActiveCounterManager
 * acts on it only when true.
 */
package com.draritor.ownNgobrol2.module.general.api.response;

import com.google.gson.annotations.SerializedName;

public class ActiveCounterData {

	@SerializedName("STATUS")
	private boolean isStatus;

	public boolean isStatus() {
		return isStatus;
	}

	public void setStatus(boolean isStatus) {
		this.isStatus = isStatus;
	}
}

/*
 * Holds one c instance; MobvistaLoadListener wraps each c it receives in this for
 * onCampaignsLoaded.
 */
package com.dormetix.ad.adapter.mobvista;

import com.mobvista.msdk.f.c;

public class MobvistaCampaignWrapper {
	private c campaign;

	public MobvistaCampaignWrapper(final c campaign) {
		this.campaign = campaign;
	}
}

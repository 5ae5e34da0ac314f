/*
 * Wraps one instance of the SDK type b and presents it as AdInfo, each getter returning the result
 * of one of b's methods. getMobvistaAd returns the wrapped instance, which
 * MobvistaNativeController unwraps to hand back to its i instance when views are registered or
 * unregistered.
 */
package com.dormetix.ad.adapter.mobvista;

import com.dormetix.ad.adapter.AdInfo;
import com.mobvista.msdk.f.b;

public class MobvistaAdData implements AdInfo {
	private b mobvistaAd;

	public MobvistaAdData(final b campaign) {
		this.mobvistaAd = campaign;
	}

	@Override
	public double getRating() {
		return this.mobvistaAd.z();
	}

	@Override
	public String getTitle() {
		return this.mobvistaAd.B();
	}

	@Override
	public String getDescription() {
		return this.mobvistaAd.E();
	}

	@Override
	public String getCallToAction() {
		return this.mobvistaAd.F();
	}

	@Override
	public String getIconUrl() {
		return this.mobvistaAd.G();
	}

	@Override
	public String getImageUrl() {
		return this.mobvistaAd.H();
	}

	@Override
	public int getAdType() {
		return this.mobvistaAd.I();
	}

	public b getMobvistaAd() {
		return this.mobvistaAd;
	}

}

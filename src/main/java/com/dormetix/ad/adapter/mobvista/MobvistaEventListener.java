/*
 * Receives the SDK's callbacks through its l interface and relays each one to the controller's
 * AdEventCallback. Callbacks that carry a b instance look it up in the controller's shared
 * adCache, so the app gets back the same AdInfo object that MobvistaLoadListener delivered in the
 * ad list. An instance missing from the cache, such as one that arrived as a single ad, gets a
 * fresh MobvistaAdData instead, so reference equality with earlier objects does not hold for it.
 */
package com.dormetix.ad.adapter.mobvista;

import com.dormetix.ad.adapter.AdInfo;
import com.mobvista.msdk.f.b;
import com.mobvista.msdk.f.l;

class MobvistaEventListener implements l {
	/**
	 * Gives access to the controller's package fields eventListener and adCache; the controller
	 * assigns eventListener before creating this adapter.
	 */
	final MobvistaNativeController outer;

	MobvistaEventListener(final MobvistaNativeController outer) {
		this.outer = outer;
	}

	@Override
	public void a(final b campaign, final String unitId) {
		// Overloads are told apart only by parameters: the forms taking a unit id map to click,
		// end card and close, the single-argument forms to impression, video start and completion.
		if (this.outer.adCache.containsKey(campaign)) {
			this.outer.eventListener.onAdClicked(this.outer.adCache.get(campaign), unitId);
		} else {
			this.outer.eventListener.onAdClicked(new MobvistaAdData(campaign), unitId);
		}
	}

	@Override
	public void b(final b campaign, final String unitId) {
		if (this.outer.adCache.containsKey(campaign)) {
			this.outer.eventListener.onAdEndCardShown(this.outer.adCache.get(campaign), unitId);
		} else {
			this.outer.eventListener.onAdEndCardShown(new MobvistaAdData(campaign), unitId);
		}
	}

	@Override
	public void c(final b campaign, final String unitId) {
		if (this.outer.adCache.containsKey(campaign)) {
			this.outer.eventListener.onAdClosed(this.outer.adCache.get(campaign), unitId);
		} else {
			this.outer.eventListener.onAdClosed(new MobvistaAdData(campaign), unitId);
		}
	}

	@Override
	public void a(final b campaign) {
		if (this.outer.adCache.containsKey(campaign)) {
			this.outer.eventListener.onAdImpression(this.outer.adCache.get(campaign));
		} else {
			this.outer.eventListener.onAdImpression(new MobvistaAdData(campaign));
		}
	}

	/**
	 * Progress carries only a position, so no cache lookup is needed.
	 */
	@Override
	public void a(final int currentPos) {
		this.outer.eventListener.onPlaybackProgress(currentPos);
	}

	@Override
	public void b(final b campaign) {
		if (this.outer.adCache.containsKey(campaign)) {
			this.outer.eventListener.onVideoStart(this.outer.adCache.get(campaign));
		} else {
			this.outer.eventListener.onVideoStart(new MobvistaAdData(campaign));
		}
	}

	@Override
	public void c(final b campaign) {
		if (this.outer.adCache.containsKey(campaign)) {
			this.outer.eventListener.onVideoComplete(this.outer.adCache.get(campaign));
		} else {
			this.outer.eventListener.onVideoComplete(new MobvistaAdData(campaign));
		}
	}

	@Override
	public boolean a() {
		return this.outer.eventListener.isVideoPlaying();
	}

	@Override
	public void d(final b ad) {
		if (this.outer.adCache.containsKey(ad)) {
			this.outer.eventListener.onAdExpired(this.outer.adCache.get(ad));
		} else {
			this.outer.eventListener.onAdExpired(new MobvistaAdData(ad));
		}
	}

}

/*
 * Receives the SDK's load results through its k interface, converts SDK objects into adapter types
 * and passes them to the controller's AdLoadCallback. Each ad in a loaded list is wrapped once and
 * stored in the shared adCache, where single-ad loads and MobvistaEventListener find it again.
 */
package com.dormetix.ad.adapter.mobvista;

import com.dormetix.ad.adapter.AdInfo;
import com.mobvista.msdk.f.b;
import com.mobvista.msdk.f.c;
import com.mobvista.msdk.f.k;

import java.util.ArrayList;
import java.util.List;

class MobvistaLoadListener implements k {
	final MobvistaNativeController outer;

	MobvistaLoadListener(final MobvistaNativeController outer) {
		this.outer = outer;
	}

	@Override
	public void a(final List<b> ads, final int unitId) {
		// A null SDK list reaches onAdListLoaded as null, not empty; an empty one yields an empty
		// list.
		List<AdInfo> adInfoList = null;
		if (ads != null) {
			adInfoList = new ArrayList<>();
			for (final b ad : ads) {
				AdInfo adData = new MobvistaAdData(ad);
				this.outer.adCache.put(ad, adData);
				adInfoList.add(adData);
			}
		}

		this.outer.loadListener.onAdListLoaded(adInfoList, unitId);
	}

	@Override
	public void a(final String msg) {
		this.outer.loadListener.onLoadFailed(msg);
	}

	@Override
	public void a(final b ad) {
		if (this.outer.adCache.containsKey(ad)) {
			this.outer.loadListener.onAdLoaded(this.outer.adCache.get(ad));
		} else {
			this.outer.loadListener.onAdLoaded(new MobvistaAdData(ad));
		}
	}

	@Override
	public void a(final List<c> campaigns) {
		// Null campaigns are likewise passed on as null.
		if (campaigns == null) {
			this.outer.loadListener.onCampaignsLoaded(null);
			return;
		}

		List<Object> data = new ArrayList<Object>();
		for (final c campaign : campaigns) {
			data.add(new MobvistaCampaignWrapper(campaign));
		}
		this.outer.loadListener.onCampaignsLoaded(data);
	}

}

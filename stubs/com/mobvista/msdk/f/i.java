/* Stand-in for the Mobvista SDK native handler (obfuscated name f.i): answers a load with plain campaigns built from the unit id and template, no network. */
package com.mobvista.msdk.f;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.example.ads.ImageHost;
import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.click.ClickManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class i {
    public static final String PROPERTY_UNIT_ID = "unit_id";

    private final String unitId;
    private final ClickManager clickManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<m> templates = new ArrayList<>();
    private final Set<b> impressed = new HashSet<>();
    private k loadListener;
    private l eventListener;

    public i(Map<String, Object> properties, Context context) {
        Object unit = properties != null ? properties.get(PROPERTY_UNIT_ID) : null;
        this.unitId = unit != null ? unit.toString() : null;
        this.clickManager = new ClickManager(context, unitId);
    }

    /**
     * The properties a handler for this unit is made from; the map is the caller's to add to.
     */
    public static Map<String, Object> a(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PROPERTY_UNIT_ID, unitId);
        return properties;
    }

    /**
     * Ready when the SDK was initialised with an app id and this handler has a unit id.
     */
    public boolean b() {
        return !TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(SdkController.getInstance().getAppId());
    }

    /**
     * Releases: listeners, templates and pending clicks are dropped.
     */
    public void c() {
        loadListener = null;
        eventListener = null;
        templates.clear();
        impressed.clear();
        clickManager.cancel();
    }

    /** Adds a template the next load asks for. */
    public void a(m template) {
        templates.add(template);
    }

    public void a(k listener) {
        this.loadListener = listener;
    }

    public void a(l listener) {
        this.eventListener = listener;
    }

    /**
     * Loads on the main looper: the first template added is answered with as many campaigns as it
     * asks for. Not ready, no template or a count below 1 fails.
     */
    public void a() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                if (!b()) {
                    loadListener.a("sdk not initialized or unit id empty");
                    return;
                }
                if (templates.isEmpty() || templates.get(0).adCount < 1) {
                    loadListener.a("no template requested");
                    return;
                }
                m template = templates.get(0);
                loadListener.a(buildCampaigns(template), template.templateType);
            }
        });
    }

    private List<b> buildCampaigns(m template) {
        List<b> campaigns = new ArrayList<>();
        String base = "mv/" + Uri.encode(unitId);
        for (int n = 1; n <= template.adCount; n++) {
            String title = "Sponsored app " + n;
            campaigns.add(new b(title,
                    "A plain ad answered for unit " + unitId, "Install",
                    ImageHost.url(base + "/icon_" + n + ".png", 128, 128), ImageHost.url(base + "/cover_" + n + ".png", 1200, 627),
                    "market://search?q=" + Uri.encode(title), 0, b.TYPE_OFFER));
        }
        return campaigns;
    }

    /** Registers the campaign on the container; clicks on clickViews (or the container) count. */
    public void a(View container, List<View> clickViews, b campaign) {
        if (campaign.isExpired()) {
            if (eventListener != null) {
                eventListener.d(campaign);
            }
            return;
        }
        if (clickViews == null || clickViews.isEmpty()) {
            setClick(container, campaign);
        } else {
            for (View view : clickViews) {
                setClick(view, campaign);
            }
        }
        logImpressionWhenShown(container, campaign);
    }

    /** Registers the campaign on one view that is both shown and clicked. */
    public void b(View view, b campaign) {
        List<View> views = new ArrayList<>();
        views.add(view);
        a(view, views, campaign);
    }

    /** Unregisters: the views no longer report clicks. */
    public void b(View container, List<View> clickViews, b campaign) {
        if (container != null) {
            container.setOnClickListener(null);
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
        }
    }

    private void setClick(View view, final b campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadListener != null) {
                    loadListener.a(campaign);
                }
                if (eventListener != null) {
                    eventListener.a(campaign, unitId);
                }
                clickManager.click(campaign);
            }
        });
    }

    /** The first time the container is attached counts as the campaign's impression. */
    private void logImpressionWhenShown(View container, final b campaign) {
        container.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null && impressed.add(campaign)) {
                    eventListener.a(campaign);
                }
            }
        });
    }
}

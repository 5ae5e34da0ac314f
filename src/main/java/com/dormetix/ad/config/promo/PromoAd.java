/*
 * Affiliate native ad whose request URL is PriorConfig's priority string with macros filled in for
 * this placement. It counts as ready only while PriorConfig allows the placement to show and the
 * priority is non-empty, and it counts as expired whenever showing is not allowed. load records
 * PriorConfig's key first, and that same key is reported on the first registration for display and
 * on every click.
 */
package com.dormetix.ad.config.promo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dormetix.ad.affiliate.AffAdData;
import com.dormetix.ad.affiliate.AffNativeAd;
import com.dormetix.ad.config.PriorConfig;
import com.dormetix.ad.util.AdUtils;

import java.util.List;

import org.json.JSONObject;

public class PromoAd extends AffNativeAd {
    private String cachedKey = null;

    public PromoAd(Context context, String placementId, String source) {
        super(context, placementId, source);
    }

    @Override
    public String getImageUrl() {
        return data == null ? null : data.img;
    }

    @Override
    public boolean isExpired() {
        return !PriorConfig.canShow(context, placement);
    }

    @Override
    public boolean isReady() {
        return PriorConfig.canShow(context, placement) && !TextUtils.isEmpty(PriorConfig.getPriority(context));
    }

    @Override
    protected String buildRequestUrl() {
        String priority = PriorConfig.getPriority(context);
        if (TextUtils.isEmpty(priority))
            return null;
        else
            return AdUtils.replaceMacros(context, priority, this.placement);
    }

    @Override
    protected AffAdData parseAd(JSONObject adjson, String source) throws Exception {
        PromoInfo info = new PromoInfo(adjson, source);
        // An entry lacking an id or a click URL yields null instead of ad data.
        if (info == null || info.id == null || TextUtils.isEmpty(info.clickUrl)) {
            info = null;
        }
        //如果已经安装,则不要接收广告
        else if (!TextUtils.isEmpty(info.packageName) && AdUtils.isPackageInstalled(context, info.packageName))
            throw new Exception("package exist so we ignore it");
        return info;
    }

    @Override
    public void load() {
        //优先加载
        this.cachedKey = PriorConfig.getKey(context);
        super.load();
    }

    @Override
    public void registerView(View view, List<View> activeViews) {
        if (!reported) {
            //给统计信息发送展示次数
            PriorConfig.onShow(context, cachedKey);
        }
        super.registerView(view, activeViews);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        PriorConfig.onClick(context, cachedKey);
    }
}

/*
 * Fetches the online ad config on its own thread, sending the current placement hash. The reply is
 * nested under OnlineConfig.SECTION_KEY in the existing config JSON, saved to the hadcfg
 * preferences and published back to the shared OnlineConfig. The fetch time is saved when a new
 * body arrives or when requestConfig sets the one-element hasChanged flag. fetching is cleared in
 * finally, so a run that fails still allows another fetch.
 */
package com.dormetix.ad.config;

import android.content.Context;
import android.util.Log;

import com.dormetix.ad.config.prefs.SharedPrefsUtil;
import com.dormetix.ad.loader.AdSettings;

import org.json.JSONObject;

class OnlineConfigFetcher extends Thread {
    final OnlineConfig config;
    final Context context;

    OnlineConfigFetcher(OnlineConfig config, Context context) {
        super();
        this.config = config;
        this.context = context;
    }

    @Override
    public void run() {
        JSONObject oldConfig = config.config;
        //如果没有一份配置,创建一份
        if (oldConfig == null)
            oldConfig = new JSONObject();
        
        try {
            boolean[] hasChanged={false};
            // An empty hash is sent when no placement config has been built yet.
            JSONObject newConfig=config.requestConfig(context, OnlineConfig.CONFIG_URL_FORMAT,
                    config.placementConfig==null ?"":config.placementConfig.getHash(context),hasChanged);

            if (newConfig != null) {
                //将新的配置写入旧的对象的key中!
                try {
                    if (AdSettings.isDebug())
                    	 Log.d("Launcher.OnlineConfig", "fetch adresult:" + newConfig.toString());

                    oldConfig.put(OnlineConfig.SECTION_KEY, newConfig);
                } catch (Exception e) {
                }
                //更新入SP
                if (oldConfig.length() > 0) {
                    // Only non-empty JSON is saved, so an empty object never reaches preferences.
                    SharedPrefsUtil.putString(context, "hadcfg",  "pref_online_config",
                            oldConfig.toString());
                }
                
               //更新对象
                synchronized (config) {
                    // Both fields change under the config lock, so other threads see the new JSON
                    // and the cleared placementConfig together.
                    config.config = oldConfig;
                    //强制要求重新生成
                    config.placementConfig = null;
                }
            }
            
            if((hasChanged!=null&&hasChanged[0])||newConfig!=null){
            	//有标记或者是有新的配置,都需要更新fetch时间
            	config.lastFetchTime = System.currentTimeMillis();    
            	SharedPrefsUtil.putLong(context, "hadcfg",  "pref_online_config_time", config.lastFetchTime);
            }
        } finally {
            //声明完成拉取
            config.fetching = false;
        }
    }
}

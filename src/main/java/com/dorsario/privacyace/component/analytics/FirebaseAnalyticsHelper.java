/*
 * Sends named analytics events to Firebase Analytics, gated by a remote config switch. logEvent
 * first checks the "enable_firebase_analytics" flag. On the first permitted call it obtains and
 * caches the shared FirebaseAnalytics instance and sets device-level user properties. It then
 * converts the value argument into a Bundle, attaches a description from a static code-to-text
 * table when one exists, and logs the event. The cached instance and the table are static state
 * shared by all callers, and setUserProperties runs only after the instance has been obtained.
 */
package com.dorsario.privacyace.component.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.OnlineConfig;
import com.dorsario.privacyace.util.DeviceInfo;
import com.dorsario.privacyace.util.search.ComponentToggler;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase utils.
 */
public class FirebaseAnalyticsHelper {

    // Human-readable descriptions attached to events as the "memo" parameter
    private static HashMap<String, String> eventMemos = new HashMap<String, String>() {{
        // The table is built by an anonymous HashMap subclass whose instance initializer runs
        // these puts once, when the class is loaded. Keys are short event codes such as "H0" or
        // "H2L", matched exactly and case-sensitively against the event name in logEvent, so "H0"
        // and "H00" are separate entries. Some codes share the same description text (for example
        // "H1" and "B1"), which is allowed because only keys must be unique.
        put("H0", "一键清理");
        put("H06", "进入美化手机中动态的次数");
        put("H1", "快速打开（扇形）");
        put("H2", "T9搜索页面展现量");
        put("H2L", "进入第0屏");
        put("H2R", "第0屏完成清理");
        put("H2V", "锁屏天气页显示");
        put("H3", "T9搜索长按定位");
        put("H4", "T9搜索中应用点击");
        put("H6", "进入默认桌面设置引导次数");
        put("H7", "设置默认桌面成功");
        put("H8", "桌面菜单进入");
        put("H9", "桌面菜单-添加小部件点击");
        put("HA", "桌面菜单-选壁纸点击");
        put("HB", "桌面菜单-屏幕管理点击");
        put("HC", "桌面菜单-桌面设置点击");
        put("HD", "桌面菜单-系统设置点击");
        put("HE", "桌面菜单-意见反馈点击");
        put("HF", "编辑模式-添加小部件");
        put("HG", "编辑模式-壁纸");
        put("HH", "编辑模式-主题");
        put("HP", "桌面设置-重启桌面");
        put("HQ", "桌面设置-备份-生成备份");
        put("HR", "桌面设置-备份-恢复备份");
        put("HT", "隐藏应用界面进入");
        put("HU", "文件夹合并");
        put("HV", "文件夹改名");
        put("I8", "本地应用索引页使用量");
        put("I9", "本地应用索引长按定位");
        put("IA", "本地搜索内应用点击");
        put("IB", "一键开关长按进编辑的次数");
        put("IK", "快速打开（扇形）通过手势开启量");
        put("IL", "快速打开（扇形）通过图标开启量");
        put("IN", "搜索小部件点击量");
        put("IO", "搜索小部件的搜索执行量");
        put("IS", "进入信息流详情页浏览量");
        put("IT", "信息流详情页分享点击量");
        put("IU", "信息流详情页点击打开原文次数");
        put("J0", "美化中心-点击壁纸分享按钮");
        put("J1", "美化中心-点击主题分享按钮");
        put("J2", "美化中心-点击字体分享按钮");
        put("J3", "进入美化中心-在线焦点列表");
        put("J4", "进入美化中心-在线壁纸列表");
        put("J5", "进入美化中心-在线主题列表");
        put("J6", "进入美化中心-在线字体列表");
        put("J7", "进入美化中心-在线壁纸详情页");
        put("J8", "进入美化中心-在线主题详情页");
        put("J9", "进入美化中心-在线字体详情页");
        put("JA", "进入美化中心-本地壁纸列表");
        put("JB", "进入美化中心-本地主题列表");
        put("JC", "进入美化中心-本地字体列表");
        put("JD", "进入美化中心");
        put("JM", "拖拽触发隐藏应用");
        put("JN", "确认隐藏应用");
        put("JO", "取消隐藏应用");
        put("JP", "点击文件夹内加号");
        put("JR", "主题更新消息通知-弹出次数[完成下载=0]");
        put("JS", "主题更新消息通知-点击次数[完成下载=0]");
        put("JT", "桌面菜单-秀桌面-点击次数");
        put("JU", "桌面菜单-Hola Club-点击次数");
        put("JX", "心动应用分享量");
        put("JY", "心动应用like量");
        put("K1", "桌面设置->更改行列数 点击次数");
        put("K2", "视频+投票运营活动页面的入口 展现次数");
        put("K3", "视频+投票运营活动页面的入口 点击次数");
        put("K4", "秀桌面 -> 秀 点击次数");
        put("K5", "秀桌面 -> 取消 点击次数");
        put("K6", "主题更新消息通知-弹出次数[完成下载>0]");
        put("K7", "主题更新消息通知-点击次数[完成下载>0]");
        put("K8", "心动应用列表页");
        put("K9", "心动应用详情页");
        put("KC", "Hola\u00a0Club进入facebook");
        put("KD", "Hola\u00a0Club进入Google+");
        put("KE", "Hola\u00a0Club进入VK");
        put("KF", "进入编辑模式");
        put("KG", "手势进入所有应用");
        put("KH", "图标进入所有应用");
        put("KI", "全局搜索进入所有应用");
        put("KJ", "手势进入T9搜索");
        put("KL", "全局搜索进入T9搜索");
        put("KM", "Hola Club进入微信");
        put("KN", "Hola Club进入微博");
        put("KO", "Hola Club进入贴吧");
        put("KP", "菜单进入Hola Club");
        put("KQ", "图标进入Hola Club");
        put("KR", "进入全局搜索");
        put("KS", "手势进入全局搜索");
        put("KT", "图标进入全局搜索");
        put("KU", "物理键搜索进入全局搜索");
        put("KV", "所有应用内应用点击（List列表中）");
        put("KW", "所有应用内应用点击（搜索结果中）");
        put("KX", "桌面菜单进入(手势)");
        put("KY", "桌面菜单进入(菜单键)");
        put("KZ", "打开通知栏");
        put("L0", "心动应用快捷方式点击次数");
        put("L1", "美化手机快捷方式点击次数");
        put("L2", "全局搜索结果点击应用");
        put("L3", "全局搜索结果点击通讯录");
        put("L4", "全局搜索结果点击网页");
        put("L7", "全局搜索结果点击历史");
        put("L9", "工具箱点击下载Lazy");
        put("LA", "关于页点击下载Lazy");
        put("LB", "扇形引导下载Lazy策略1展现量");
        put("LC", "扇形引导下载Lazy策略1点击下载量");
        put("LD", "扇形引导下载Lazy策略2展现量");
        put("LE", "扇形引导下载Lazy策略2点击下载量");
        put("LF", "扇形引导下载Lazy策略3展现量");
        put("LG", "扇形引导下载Lazy策略3点击下载量");
        put("LH", "消息通知引导下载展现量");
        put("LI", "消息通知引导下载点击下载量");
        put("LJ", "心动应用进入应用tab");
        put("LK", "心动应用进入游戏tab");
        put("LL", "心动应用进入应用推荐列表");
        put("LM", "心动应用进入游戏推荐列表");
        put("LP", "消息通知下载Lazy展现");
        put("LQ", "消息通知下载Lazy点击");
        put("LR", "扇形引导下载Lazy策略4展现量");
        put("LS", "扇形引导下载Lazy策略4点击下载量");
        put("LT", "工具箱点击下载Notification");
        put("LU", "手气不错widget点击量");
        put("LV", "壁纸主题后引导分享点击换一个");
        put("LW", "壁纸主题后引导分享点击选好了");
        put("LX", "壁纸主题后引导分享点击秀一下");
        put("LY", "全局搜索初始页面点击热站");
        put("LZ", "全局搜索初始页面点击应用");
        put("M0", "全局搜索初始页面点击通讯录");
        put("M1", "全局搜索网页结果页面点击应用");
        put("M2", "全局搜索网页结果页面点击更多应用");
        put("M3", "添加应用界面应用推广位点击次数");
        put("M4", "全局搜索初始页面点击热词点击次数");
        put("M5", "一键换壁纸点击次数");
        put("M6", "添加应用界面应用推广位刷新按钮点击次数");
        put("M7", "全局搜索初始页面点击热词中的Lazy Swipe点击次数");
        put("M8", "一键清理广告展示次数");
        put("M9", "一键清理广告点击次数");
        put("MA", "心动应用搜索点击热词次数");
        put("MB", "心动应用搜索点击热应用次数");
        put("MC", "心动应用搜索进入次数");
        put("MD", "工具箱点击下载一键锁屏");
        put("ME", "Hola搜索快捷方式点击次数");
        put("MF", "一键锁屏引导下载展现量");
        put("MG", "一键锁屏引导下载点击下载量");
        put("MH", "美化手机主题列表点击fb广告次数");
        put("MI", "美化手机壁纸列表点击fb广告次数");
        put("MJ", "快速打开（Lazy）");
        put("MK", "Hola成功拉活Lazy次数");
        put("ML", "Hola被Lazy拉活次数");
        put("MM", "置顶的心动应用点击次数");
        put("MN", "菜单Hola推荐点击次数");
        put("MO", "菜单Hola推荐中推荐应用点击次数");
        put("MP", "菜单Hola推荐中推荐FB点击次数");
        put("MQ", "心动应用搜索用户手动搜索次数");
        put("MR", "Hola Shine广告消息icon点击次数");
        put("MS", "编辑模式-效果");
        put("MV", "拦截偷放快捷方式图标后的消息通知弹出次数");
        put("MW", "拦截偷放快捷方式图标后的消息通知点击次数");
        put("MX", "进入深度清理的次数");
        put("MY", "深度清理点击清理的次数");
        put("MZ", "深度清理点击取消的次数");
        put("N0", "进入美化中心-在线锁屏列表");
        put("N1", "进入美化中心-本地锁屏列表");
        put("N2", "holazine-进入");
        put("N3", "holazine-打开");
        put("N4", "holazine-关闭");
        put("N5", "holazine-详情");
        put("N9", "自动换壁纸更换成功量");
        put("NC", "Holazine消息通知-弹出次数");
        put("ND", "Holazine消息通知-点击次数");
        put("NE", "点击boost悬浮窗的次数");
        put("NF", "触发boost悬浮窗boost次数");
        put("NG", "秀桌面 -> 详情 点击次数");
        put("NH", "全局搜索初始页面点击常用功能");
        put("NI", "全局搜索初始页面点击新闻");
        put("NJ", "lucky 点击次数");
        put("NK", "hola picks 点击次数");
        put("NP", "解锁界面进入");
        put("B1", "快速打开（扇形）");
        put("CA", "闪屏显示");
        put("H00", "通知栏快捷工具栏");
        put("H01", "收到push时launcher是否存活");
        put("H02", "push展示和点击次数");
        put("H03", "游戏文件夹应用个数");
        put("H04", "Holazine使用情况");
        put("H05", "美化中心分享");
        put("H07", "游戏加速界面各打点");
        put("H09", "热词搜索关键词");
        put("H10", "其他搜索关键词");
        put("H11", "壁纸上传流程  0是入口，1是确定，2是上传，y是成功，n是失败");
        put("H12", "holazine第三方打开");
        put("H14", "轮询通知显示");
        put("H15", "轮询通知点击");
        put("H16", "耳机插拔统计");
        put("H17", "升级入口显示情况");
        put("H18", "升级入口点击情况");
        put("H19", "签到操作成功状态");
        put("H22", "壁纸主题详情页进入");
        put("H2A", "holazine开启状态");
        put("H2J", "美化中心壁纸tab");
        put("H2K", "美化中心主题tab");
        put("H2M", "第0屏卡片点击");
        put("H2N", "第0屏功能使用结果");
        put("H2O", "启动流程第0屏引导弹窗");
        put("H2S", "广告所在功能显示次数");
        put("H2T", "lucky的出现次数");
        put("H2U", "lucky被点击时页面来源");
        put("H2W", "充电锁开启引导弹窗");
        put("H2X", "充电锁充电过程中引导开启弹窗");
        put("H2Y", "充电锁关闭挽留弹窗");
        put("H2Z", "锁屏关闭挽留弹窗");
        put("H30", "首屏设置入口的点击量");
        put("H31", "桌面设置 关闭各种功能");
        put("H32", "当前安装主题数量");
        put("H33", "当前应用的主题包名");
        put("H34", "低电量时充电锁引导开启弹窗");
        put("H35", "引导开启applock弹窗");
        put("H36", "进入设置默认桌面入口");
        put("H37", "已弃用");
        put("H38", "用户行为数据大全");
        put("H39", "进入文件夹");
        put("H3A", "文件夹中左右滑动的次数");
        put("H3B", "文件夹中长按图标的次数");
        put("H3C", "桌面上移动图标的次数");
        put("H3D", "美化中心点击下载主题按钮的次数");
        put("H3E", "launcher中用户启动应用的次数");
        put("H3F", "toolbox中任务中心的进入量");
        put("H3G", "视频广告打点");
        put("H3H", "安装类广告安装后，自动打开次数和包名");
        put("H3I", "拉活push展示和点击");
        put("H3J", "锁屏，仪表盘点击");
        put("H3K", "桌面外快捷方式的生成和点击");
        put("H3L", "设置默认桌面各步骤");
        put("HJ", "滑屏特效使用情况【产品升级时触发】");
        put("HK", "是否为默认字体【产品升级时触发】");
        put("HL", "是否默认主题【产品升级时触发】");
        put("HM", "是否默认壁纸【产品升级时触发】");
        put("HN", "小部件使用情况【产品升级时触发】");
        put("HO", "是否为默认桌面状态【产品升级时触发】");
        put("I3", "自动归类成功的应用数（联网）-归类行为触发时统计");
        put("I5", "自动归类成功的应用数（离线）-归类行为触发时统计");
        put("I7", "快速打开-一键开关点击");
        put("IC", "即时的checkin请求【每天1次】");
        put("IF", "检查桌面个数【产品升级时触发】");
        put("IH", "下载壁纸【wpcode】完成");
        put("II", "下载主题【thcode】完成");
        put("IJ", "下载字体【fncode】完成");
        put("IM", "好评引导-选项选择情况");
        put("IW", "信息流详情页点击下载app");
        put("JE", "美化中心-点击壁纸应用按钮");
        put("JF", "美化中心-点击主题应用按钮");
        put("JG", "美化中心-点击字体应用按钮");
        put("JH", "美化中心-点击壁纸下载按钮");
        put("JI", "美化中心-点击主题下载按钮");
        put("JJ", "美化中心-点击字体下载按钮");
        put("JK", "美化中心-闪屏点击");
        put("JL", "美化中心-闪屏展现");
        put("JQ", "桌面设置->更改壁纸滚动类型");
        put("JZ", "心动应用下载点击量");
        put("K0", "心动应用下载完成量");
        put("L5", "好评引导（主动）-选项选择情况");
        put("L6", "好评引导（被动）-选项选择情况");
        put("L8", "检查和Lazy的重合度（产品升级时触发）");
        put("MT", "Root比例");
        put("N6", "hola Family中各个应用的下载次数");
        put("N7", "hola Family中各个应用的喜欢次数");
        put("N8", "自动换壁纸开关的点击次数");
        put("NB", "进入hola游戏");
        put("NL", "主题DIY");
        put("NN", "hola天气消息提醒");
        put("NO", "应用锁开启状态");
        put("NQ", "Holazine进入分类");
        put("NR", "全局搜索初始页面功能点击");
        put("NS", "充电锁屏开启状态");
        put("NT", "充电锁屏界面出现");
        put("NU", "Hola视频列表页进入量");
        put("NV", "登录界面进入次数");
        put("NW", "登录状态");
        put("NX", "个人主页进入次数");
        put("NY", "主页功能点击次数");
        put("NZ", "云备份和恢复");
        put("BY", "获得触发情况-成功");
        put("H08", "应用使用时长");
        put("H23", "主题包展示应用");
        put("ID", "自动归类失败的应用（联网）");
        put("IE", "自动归类失败的应用（离线）");
    }};
    /**
     * Cached handle, null until the first logEvent call that passes the config check; once set, it
     * is reused for every later event and never reset.
     */
    private static FirebaseAnalytics firebaseAnalytics = null;

    /**
     * Logs one event named by event, and value selects the parameter layout. An array of HashMaps
     * is flattened into string parameters, Integer and Float become a typed "value" parameter, and
     * anything else becomes its toString() under "value". The context is used only to obtain the
     * Firebase instance and the user properties on first use; the config check reads from
     * App.getInstance() instead.
     */
    public static void logEvent(Context context, String event, Object value) {
        // Only the exact value 1 lets logging proceed. A value of 0 or any other number returns
        // before Firebase is touched, so no instance is created and no user properties are set
        // while the switch is off.
        if (1 != OnlineConfig.loadAdConfig(App.getInstance()).getInt("enable_firebase_analytics", 1)) {
            Log.d("Launcher.FirebaseAnalyticsHelper", "logEvent: Firebase not inited");
            return;
        }
        if (firebaseAnalytics == null) {
            // Getting the instance here rather than when the class is loaded lets the config check
            // above run first.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // If no instance comes back, the field stays null, so the next call retries
            // initialisation.
            if (firebaseAnalytics == null) {
                Log.d("Launcher.FirebaseAnalyticsHelper", "logEvent: Firbase inited faild");
                return;
            }
            // User properties are sent only on this first-initialisation path, so they reflect the
            // device id and locale at that moment. A later locale change is not pushed while the
            // static field stays set in the running process.
            setUserProperties(context);
        }
        Bundle params = new Bundle();
        // An array is required here; a single HashMap does not match and falls through to the
        // toString() branch.
        if (value instanceof HashMap[]) {
            try {
                // Maps are applied in array order and Bundle.putString replaces existing keys, so
                // if two maps both hold "type", the last map's value wins. Because of erasure, the
                // cast succeeds for any HashMap array; a non-String key or value throws
                // ClassCastException inside the loop instead.
                for (HashMap<String, String> map : (HashMap<String, String>[]) value) {
                    for (Map.Entry<String, String> pair : map.entrySet()) {
                        params.putString(pair.getKey(), pair.getValue());
                    }
                }
            } catch (Exception e) {
                // The exception is swallowed. Parameters added before the failing entry stay in
                // the bundle, and the event is still logged with them.
                Log.d("Launcher.FirebaseAnalyticsHelper", "logEvent: logEvent crash :" + e.getMessage());
            }
        } else if (value instanceof Integer) {
            // Integer and Float keep their numeric type. Other numbers take the string branch, so
            // a Long 5L is sent as "5" and a Double 2.5 as "2.5".
            params.putInt("value", ((Integer) value).intValue());
        } else if (value instanceof Float) {
            params.putFloat("value", ((Float) value).floatValue());
        } else {
            params.putString("value", value.toString());
        }
        // For example, event "H0" finds a non-empty text and gets a "memo" parameter, while an
        // unknown code such as "ZZ" gets none. The memo is added after the value parameters, so a
        // "memo" key supplied in a HashMap array is overwritten by the table text.
        if ((eventMemos.containsKey(event)) && (!TextUtils.isEmpty(eventMemos.get(event)))) {
            params.putString("memo", eventMemos.get(event));
        }
        // Firebase receives the short code itself as the event name; the table text travels only
        // as the "memo" parameter.
        firebaseAnalytics.logEvent(event, params);
    }


    /**
     * Called only from logEvent, right after the instance is first obtained; the null guard makes
     * a call before that do nothing. It sets three properties: "did" and "aid" from DeviceInfo,
     * and "locale" from ComponentToggler.
     */
    private static void setUserProperties(Context context) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty("did", DeviceInfo.getDeviceId2(context));
            firebaseAnalytics.setUserProperty("aid", DeviceInfo.getAndroidId(context));
            firebaseAnalytics.setUserProperty("locale", ComponentToggler.getLocale());
        }
    }
}

/*
 * Hosts the app wall screen, either as an embedded web page or as a tabbed pager of offers
 * configured from wall settings and styled by argument keys. onCreate runs first: it restores
 * type, URL and placement from saved state, and builds the reporters and ClickManager that the tab
 * pages and LoadListener share. onCreateView then picks the view. During clicks, LoadListener
 * toggles the loading dialog, and dismissing that dialog cancels the ClickManager.
 * onSaveInstanceState keeps the three identity fields for recreation, and onDestroy sends stats
 * and flushes reporters only for the wall type.
 */
package com.mobvista.msdk.appwall;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.msdk.appwall.model.WallData;
import com.mobvista.msdk.appwall.model.WallTab;
import com.mobvista.msdk.appwall.net.request.ClickTracker;
import com.mobvista.msdk.appwall.report.WallStats;
import com.mobvista.msdk.appwall.report.event.WallReporter;
import com.mobvista.msdk.appwall.setting.WallSettingManager;
import com.mobvista.msdk.appwall.viewpager.indicater.TabPageIndicator;
import com.mobvista.msdk.appwall.viewpager.indicater.UnderlinePageIndicator;
import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.fragment.BaseFragment;
import com.mobvista.msdk.base.utils.DisplayUtil;
import com.mobvista.msdk.base.utils.ResourceUtil;
import com.mobvista.msdk.base.webview.BrowserView;
import com.mobvista.msdk.click.ClickManager;

import java.util.List;

public class WallFragment extends BaseFragment {
    /**
     * wall类型：wall，webview
     */
    String wallType = "wall";
    /**
     * placement id
     */
    String placementId;
    /**
     * wall的标题,只是存储,没有实际作用
     */
    String wallTitle;
    /**
     * 要加载的webview地址
     */
    public String url;
    /**
     * 要显示的tab列表
     */
    List<WallTab> tabs;
    /**
     * 获取到的tab个数
     */
    int tabCount;
    /**
     * Supplies one page per tab; it is built only on the tabbed path and stays null for browser
     * views, which onResume checks for.
     */
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
    /**
     * The click and impression reporters for this placement are created in onCreate, handed to
     * every tab page, and flushed in onDestroy for the wall type.
     */
    public WallReporter clickReporter;
    public WallReporter impressionReporter;
    /**
     * Created in onCreate with LoadListener attached; the tab pages share it, and DismissListener
     * cancels it when the loading dialog closes.
     */
    ClickManager loadManager;
    public WallStats statsReporter;
    private ViewPager viewPager;
    /**
     * Created lazily on the first showLoading call and reused afterwards.
     */
    private Dialog loadingDialog;
    /**
     * Tab to select once the pager is ready: it is set from the wall_current_tab_id argument,
     * applied in onResume, then reset to -1 so it applies only once.
     */
    private int pendingTabIndex;

    /**
     * The system uses this constructor when recreating the fragment; type, URL and placement then
     * come back from saved state in onCreate, and the type otherwise defaults to wall.
     */
    public WallFragment() {
    }

    /**
     * The URL is only loaded when the type is webview; placementId stays null here.
     */
    public WallFragment(String type, String sUrl) {
        wallType = type;
        url = sUrl;
    }

    /**
     * The type keeps its default of wall, so the view is built from this placement's settings.
     */
    public WallFragment(String placementId2) {
        placementId = placementId2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if ("wall".equals(wallType)) {
            return createWallView();
        } else if ("webview".equals(wallType)) {
            String sUrl = url;
            BrowserView browserView = new BrowserView(getActivity());
            view = browserView;
            browserView.loadUrl(sUrl);
            browserView.setListener(new BrowserListener(this));
            return view;
        } else {
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Index 0 is already the pager's first page, so only positive indexes are applied, and
        // only once the adapter has that many tabs. Example: pending 2 with 3 tabs selects the
        // third tab, then -1 stops later resumes from jumping back.
        if (pendingTabIndex > 0 && pagerAdapter != null && pagerAdapter.getCount() > pendingTabIndex && viewPager != null) {
            viewPager.setCurrentItem(pendingTabIndex);
            pendingTabIndex = -1;
        }
    }

    /**
     * Reads the stored setting for this app and placement, falling back to the default setting
     * when none exists. Setting type "1" gives a BrowserView on the setting's URL; any other type
     * builds the title bar and the tabbed pager. Styling comes from the arguments bundle, which is
     * read here without a null check.
     */
    private View createWallView() {
        WallSettingManager.getInstance();
        WallData wallData = WallSettingManager.getSetting(SdkController.getInstance().getAppId(), placementId);
        if (wallData == null) {
            WallSettingManager.getInstance();
            wallData = WallSettingManager.getDefaultSetting();
        }
        View view = null;
        if (wallData.getType().equals("1")) {
            String tmpUrl = wallData.getUrl();
            BrowserView browserView = new BrowserView(getActivity());
            view = browserView;
            browserView.loadUrl(tmpUrl);
            browserView.setListener(new BrowserListener(this));
        } else {
            // Tabs and their count are stored on the fragment because the pager adapter reads them
            // from here.
            wallTitle = wallData.getTitle();
            tabs = wallData.getTabs();
            tabCount = wallData.getTabCount();
            view = View.inflate(getActivity(), ResourceUtil.getInstance(getActivity()).getLayoutId("mobvista_wall"), null);
            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(ResourceUtil.getInstance(getActivity()).getViewId("mobvista_rlayout_title"));
            // Title background precedence: a bitmap argument, then a drawable resource id (gray if
            // it resolves to null), then wall_title_background_color, else black. The colour key
            // goes to setBackgroundResource, so it must hold a resource id, not a colour value.
            Bitmap titleBackground = (Bitmap) getArguments().getParcelable("wall_title_background");
            if (titleBackground != null) {
                titleLayout.setBackgroundDrawable(new BitmapDrawable(titleBackground));
            } else if (getArguments().containsKey("wall_title_background_id")) {
                Drawable d = getResources().getDrawable(getArguments().getInt("wall_title_background_id"));
                if (d != null) {
                    titleLayout.setBackgroundDrawable(d);
                } else {
                    titleLayout.setBackgroundResource(ResourceUtil.getInstance(getActivity()).getColorId("mobvista_gray"));
                }
            } else if (getArguments().containsKey("wall_title_background_color")) {
                titleLayout.setBackgroundResource(getArguments().getInt("wall_title_background_color"));
            } else {
                titleLayout.setBackgroundResource(ResourceUtil.getInstance(getActivity()).getColorId("mobvista_black"));
            }
            // Only non-negative tab ids are kept; a negative value leaves the pending index at its
            // default.
            if (getArguments().containsKey("wall_current_tab_id")) {
                int currentTabIndex = getArguments().getInt("wall_current_tab_id");
                if (currentTabIndex >= 0) {
                    pendingTabIndex = currentTabIndex;
                }
            }
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(16);
            // The back column is vertical with centred content, 56dp wide and full row height, and
            // holds a 20x20dp icon; a tap anywhere in it finishes the activity.
            LinearLayout callbackLayout = new LinearLayout(getActivity());
            callbackLayout.setOrientation(1);
            callbackLayout.setGravity(17);
            int width = DisplayUtil.dip2px(getActivity(), 56.0f);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, -1);
            linearParams.gravity = 16;
            layout.addView(callbackLayout, linearParams);
            callbackLayout.setOnClickListener(new BackClickListener(this));
            ImageView callbackimg = new ImageView(getActivity());
            int resDrawableId = ResourceUtil.getInstance(getActivity()).getDrawableId("mobvista_wall_back_bg");
            callbackimg.setBackgroundDrawable(getResources().getDrawable(resDrawableId));
            callbackimg.setScaleType(ImageView.ScaleType.FIT_XY);
            int imgWidth = DisplayUtil.dip2px(getActivity(), 20.0f);
            callbackLayout.addView(callbackimg, new LinearLayout.LayoutParams(imgWidth, DisplayUtil.dip2px(getActivity(), 20.0f)));
            LinearLayout.LayoutParams imgParams;
            View titleLogoView;
            // When wall_title_logo_text is present, a text logo is used instead of any logo image.
            if (getArguments().containsKey("wall_title_logo_text")) {
                TextView text = new TextView(getActivity());
                titleLogoView = text;
                text.setText(getArguments().getString("wall_title_logo_text"));
                int i = DisplayUtil.getDefaultTextSize(getActivity());
                if (getArguments().containsKey("wall_title_logo_text_size")) {
                    i = getArguments().getInt("wall_title_logo_text_size");
                }
                // Unit 0 is COMPLEX_UNIT_PX, so a supplied wall_title_logo_text_size must already
                // be in pixels.
                text.setTextSize(0, (float) i);
                // The colour argument is a resource id resolved through getColor, defaulting to
                // the white resource.
                int colorId = ResourceUtil.getInstance(getActivity()).getColorId("mobvista_white");
                if (getArguments().containsKey("wall_title_logo_text_color")) {
                    colorId = getArguments().getInt("wall_title_logo_text_color");
                }
                text.setTextColor(getResources().getColor(colorId));
                // Typeface codes 1 to 5 map to default, bold, monospace, sans serif and serif.
                // Other values keep the TextView's default, and any exception is swallowed so the
                // title is still built.
                try {
                    if (getArguments().containsKey("wall_title_logo_text_typeface")) {
                        switch (getArguments().getInt("wall_title_logo_text_typeface")) {
                            case 1:
                                text.setTypeface(Typeface.DEFAULT);
                                break;
                            case 2:
                                text.setTypeface(Typeface.DEFAULT_BOLD);
                                break;
                            case 3:
                                text.setTypeface(Typeface.MONOSPACE);
                                break;
                            case 4:
                                text.setTypeface(Typeface.SANS_SERIF);
                                break;
                            case 5:
                                text.setTypeface(Typeface.SERIF);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
                text.setGravity(16);
                text.setSingleLine();
                text.setMaxEms(15);
                text.setEllipsize(TextUtils.TruncateAt.END);
                imgParams = new LinearLayout.LayoutParams(-1, -2);
                imgParams.gravity = 16;
            } else {
                // Image logo precedence: a bitmap argument, then a drawable resource id (falling
                // back to the bundled logo if it resolves to null), else the bundled logo.
                titleLogoView = new ImageView(getActivity());
                Drawable titleLogo = null;
                Bitmap titleBmpLogo = (Bitmap) getArguments().getParcelable("wall_title_logo");
                if (titleBmpLogo != null) {
                    titleLogo = new BitmapDrawable(titleBmpLogo);
                } else if (getArguments().containsKey("wall_title_logo_id")) {
                    titleLogo = getResources().getDrawable(getArguments().getInt("wall_title_logo_id"));
                    if (titleLogo == null) {
                        titleLogo = getResources().getDrawable(ResourceUtil.getInstance(getActivity()).getDrawableId("mobvista_wall_img_logo"));
                    }
                } else {
                    titleLogo = getResources().getDrawable(ResourceUtil.getInstance(getActivity()).getDrawableId("mobvista_wall_img_logo"));
                }
                titleLogoView.setBackgroundDrawable(titleLogo);
                // Height is fixed at 17dp, and width is scaled to the drawable's aspect ratio
                // using integer division. Example: at density 2, 17dp is 34px, so a 200x50 logo
                // gets 34*200/50 = 136px.
                imgWidth = DisplayUtil.dip2px(getActivity(), 17.0f);
                int defaultHeight = titleLogo.getIntrinsicHeight();
                imgWidth = (imgWidth * titleLogo.getIntrinsicWidth()) / defaultHeight;
                imgParams = new LinearLayout.LayoutParams(imgWidth, DisplayUtil.dip2px(getActivity(), 17.0f));
            }
            // Both kinds of logo sit 12dp to the right of the back column.
            imgParams.leftMargin = DisplayUtil.dip2px(getActivity(), 12.0f);
            layout.addView(titleLogoView, imgParams);
            // The row wraps its width, is 56dp tall, and is centred vertically in the title layout
            // (rule 15 with -1 is CENTER_VERTICAL set to true).
            android.widget.RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, DisplayUtil.dip2px(getActivity(), 56.0f));
            titleParams.addRule(15, -1);
            titleLayout.addView(layout, titleParams);
            // The adapter reads tabs, tabCount, the reporters and loadManager from this fragment,
            // so these must be assigned above and in onCreate before pages are built.
            pagerAdapter = new WallPagerAdapter(this, getFragmentManager());
            viewPager = (ViewPager) view.findViewById(ResourceUtil.getInstance(getActivity()).getViewId("mobvista_wall_pager"));
            viewPager.setAdapter(pagerAdapter);
            TabPageIndicator tabIndicator = (TabPageIndicator) view.findViewById(ResourceUtil.getInstance(getActivity()).getViewId("mobvista_indicator"));
            // The tab strip background is a resource id: the wall_tab_background_id argument if
            // given, else the black resource.
            int bgColor = ResourceUtil.getInstance(getActivity()).getColorId("mobvista_black");
            if (getArguments().containsKey("wall_tab_background_id")) {
                bgColor = getArguments().getInt("wall_tab_background_id");
            }
            tabIndicator.setBackgroundResource(bgColor);
            tabIndicator.setViewPager(viewPager);
            UnderlinePageIndicator underlineIndicator = (UnderlinePageIndicator) view.findViewById(ResourceUtil.getInstance(getActivity()).getViewId("mobvista_underline_indicator"));
            if (getArguments().containsKey("wall_tab_line_background_id")) {
                underlineIndicator.setSelectedColor(getResources().getColor(getArguments().getInt("wall_tab_line_background_id")));
            }
            underlineIndicator.setViewPager(viewPager);
            // The tab indicator is registered as the underline indicator's page-change listener,
            // chaining page events from one to the other.
            underlineIndicator.setOnPageChangeListener(tabIndicator);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values override the constructor values, because a recreated fragment is built with
        // the no-argument constructor and would otherwise lose them.
        if (savedInstanceState != null && savedInstanceState.containsKey("wall_fragment_type")) {
            wallType = savedInstanceState.getString("wall_fragment_type");
            url = savedInstanceState.getString("wall_fragment_url");
            placementId = savedInstanceState.getString("wall_fragment_placement_id");
        }
        // Window background is the wall_main_background_id colour resource if given, else the main
        // background resource; this also expects arguments to be set.
        int i = ResourceUtil.getInstance(getActivity()).getColorId("mobvista_bg_main");
        if (getArguments().containsKey("wall_main_background_id")) {
            i = getArguments().getInt("wall_main_background_id");
        }
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(i)));
        impressionReporter = new WallReporter(placementId, "impression");
        clickReporter = new WallReporter(placementId, "click");
        statsReporter = new WallStats(getActivity());
        loadManager = new ClickManager(getActivity(), placementId);
        loadManager.setTrackingListener(new LoadListener(this));
        // Only the wall type sends the ClickTracker request, with the SDK's app id, app key and
        // this placement.
        if ("wall".equals(wallType)) {
            new ClickTracker(getActivity()).request(SdkController.getInstance().getAppId(), SdkController.getInstance().getAppKey(), placementId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back; onCreate checks for wall_fragment_type to
        // decide whether to restore.
        outState.putString("wall_fragment_type", wallType);
        outState.putString("wall_fragment_url", url);
        outState.putString("wall_fragment_placement_id", placementId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A webview fragment creates the reporters too, but only the wall type reports stats and
        // flushes them here.
        if ("wall".equals(wallType)) {
            statsReporter.report(placementId, SdkController.getInstance().getAppId());
            clickReporter.flush();
            impressionReporter.flush();
        }
    }

    /**
     * Called by LoadListener when a redirect starts, to cover the wall with a loading dialog.
     */
    public final void showLoading() {
        try {
            // The dialog is built once with a transparent window and no title (feature 1 is
            // FEATURE_NO_TITLE), plus DismissListener so that closing it cancels the ClickManager.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(getActivity());
                WindowManager.LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
                loadingDialog.getWindow().setAttributes(layoutParams);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                loadingDialog.requestWindowFeature(1);
                loadingDialog.setOnDismissListener(new DismissListener(this));
            }
            // The content view is inflated again on each call, from the wall_load_id layout when
            // given, else from the bundled loading layout.
            View loadView = null;
            if (getArguments() == null || !getArguments().containsKey("wall_load_id")) {
                loadView = View.inflate(getActivity(), ResourceUtil.getInstance(getActivity()).getLayoutId("mobvista_wall_click_loading"), null);
            } else {
                loadView = View.inflate(getActivity(), getArguments().getInt("wall_load_id"), null);
            }
            loadingDialog.setContentView(loadView);
            loadingDialog.show();
        } catch (Exception e) {
            Log.e("", "Exception", e);
        }
    }

    public final void hideLoading() {
        try {
            // Only a dialog that is showing on an attached activity is dismissed. That dismissal
            // fires DismissListener, so every finished or failed redirect also cancels
            // loadManager.
            if (getActivity() != null && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("", "Exception", e);
        }
    }
}

package com.dorsario.privacyace.lock;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.adapter.ToggleAppListAdapter;
import com.dorsario.privacyace.adapter.ToggleCondition;
import com.dorsario.privacyace.applocklog.ProtectLogDao;
import com.dorsario.privacyace.applocklog.ProtectedLogItemInfo;
import com.dorsario.privacyace.component.actionbar.MenuBuilder;
import com.dorsario.privacyace.component.actionbar.MenuEntry;
import com.dorsario.privacyace.component.actionbar.OnMenuItemClickListener;
import com.dorsario.privacyace.component.menu.MenuController;
import com.dorsario.privacyace.component.menu.MenuHost;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.IntValues;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.List;

/**
 * Home screen: every launcher app with a lock toggle, a search box that filters by label or
 * pinyin, and the menu leading to the other screens.
 */
public class AppListDefaultFragment extends AppListFragment<ToggleAppListAdapter, ListView> implements MenuHost {
    private TextView countLabel;
    private EditText searchInput;
    private View searchBar;
    private MenuController menuController;

    @Override
    protected int getLayoutId() {
        return R.layout.app_list_default;
    }

    @Override
    protected void initViews(View rootView) {
        countLabel = (TextView) rootView.findViewById(R.id.app_count);
        searchBar = rootView.findViewById(R.id.search_bar);
        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getAdapter().filter(s.toString().trim().toLowerCase());
            }
        });
        menuController = new MenuController(getActivity(), handler, rootView.findViewById(R.id.menu_button), null, this);
    }

    @Override
    public ListView createListView() {
        return (ListView) getRootView().findViewById(R.id.app_list);
    }

    /**
     * Toggling waits until usage access is granted where the detector needs it.
     */
    @Override
    public ToggleAppListAdapter createAdapter() {
        List<AppInfo> appList = AppServiceClient.getInstance(getActivity()).getAppList();
        return new ToggleAppListAdapter(getActivity(), appList, new ToggleCondition() {
            @Override
            public boolean canToggle() {
                return !isUsageDetectMode() || !requestUsageAccess(false);
            }
        });
    }

    @Override
    public void updateCountText() {
        countLabel.setText(String.format(getString(R.string.c1), getAdapter().getCheckedCount()));
    }

    @IntValues(values = R.id.search_button)
    void onClickSearch(View v) {
        searchBar.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
    }

    /**
     * Asked on back: an open search is closed and the back press is used up by it.
     */
    @Override
    public boolean isSearchable() {
        if (searchBar.getVisibility() == View.VISIBLE) {
            searchInput.setText("");
            searchBar.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldShowMenu() {
        return true;
    }

    /**
     * The intruder entry is there only while the log holds an entry; it opens the newest one.
     */
    @Override
    public MenuBuilder getMenu() {
        MenuBuilder menu = new MenuBuilder(getActivity());
        menu.add(R.string.cq).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuEntry item) {
                ActivityNavigator.openThemeList(getActivity());
                return true;
            }
        });
        menu.add(R.string.ef).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuEntry item) {
                ActivityNavigator.openPersonnateGuide(getActivity());
                return true;
            }
        });
        List<ProtectedLogItemInfo> logs = ProtectLogDao.getInstance(getActivity()).queryLogs();
        if (!logs.isEmpty()) {
            final ProtectedLogItemInfo newest = logs.get(0);
            menu.add(R.string.gj).setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuEntry item) {
                    ActivityNavigator.openProtectLogPhoto(getActivity(), newest);
                    return true;
                }
            });
        }
        menu.add(R.string.menu_settings).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuEntry item) {
                ActivityNavigator.openAppSettings(getActivity());
                return true;
            }
        });
        menu.add(R.string.menu_feedback).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuEntry item) {
                ActivityNavigator.openFeedback(getActivity());
                return true;
            }
        });
        menu.add(R.string.menu_about).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuEntry item) {
                ActivityNavigator.openAbout(getActivity());
                return true;
            }
        });
        return menu;
    }

    @Override
    public void setMenu(MenuBuilder menu) {
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onMenuDismiss() {
    }
}

/* Stand-in for the Mobvista SDK WallTabFragment: one page of the app wall, a list of plain offers built from the tab, no network. */
package com.mobvista.msdk.appwall;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobvista.msdk.api.Campaign;
import com.mobvista.msdk.appwall.model.WallTab;
import com.mobvista.msdk.appwall.report.WallStats;
import com.mobvista.msdk.appwall.report.event.WallReporter;
import com.mobvista.msdk.base.utils.DisplayUtil;
import com.mobvista.msdk.click.ClickManager;

import java.util.ArrayList;
import java.util.List;

public class WallTabFragment extends Fragment {
    private final WallReporter clickReporter;
    private final WallReporter impressionReporter;
    private final ClickManager clickManager;
    private final WallStats stats;
    private final List<Campaign> offers = new ArrayList<>();

    /**
     * Builds the tab's offers. tabCount is the setting's tab count, which a plain list of offers
     * does not depend on.
     */
    public WallTabFragment(Context context, WallReporter clickReporter, WallReporter impressionReporter, ClickManager clickManager,
            String placementId, WallTab tab, WallStats stats, int tabCount) {
        this.clickReporter = clickReporter;
        this.impressionReporter = impressionReporter;
        this.clickManager = clickManager;
        this.stats = stats;
        String base = "https://ads.example/mv/wall/" + Uri.encode(String.valueOf(placementId));
        for (int n = 1; n <= tab.getAdNum(); n++) {
            String title = tab.getTitle() + " offer " + n;
            offers.add(new Campaign(title,
                    "A plain offer answered for placement " + placementId, "Install",
                    base + "/icon_" + n + ".png", base + "/cover_" + n + ".png", "market://search?q=" + Uri.encode(title), 0));
        }
    }

    /**
     * Lists the offers; showing them counts an impression each, and a tap on a row or its button
     * counts a click and opens the offer through the ClickManager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new OfferAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOfferClicked(offers.get(position));
            }
        });
        for (Campaign offer : offers) {
            impressionReporter.add(offer);
        }
        stats.addTabShown();
        return list;
    }

    private void onOfferClicked(Campaign offer) {
        clickReporter.add(offer);
        clickManager.click(offer);
    }

    private class OfferAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return offers.size();
        }

        @Override
        public Object getItem(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Campaign offer = offers.get(position);
            Context context = parent.getContext();
            int padding = DisplayUtil.dip2px(context, 12.0f);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(offer.getAppName());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(title);
            TextView description = new TextView(context);
            description.setText(offer.getAppDesc());
            texts.addView(description);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            Button action = new Button(context);
            action.setText(offer.getAdCall());
            action.setFocusable(false);
            Bundle args = getArguments();
            if (args != null && args.containsKey("wall_button_background_id")) {
                action.setBackgroundResource(args.getInt("wall_button_background_id"));
            }
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOfferClicked(offer);
                }
            });
            row.addView(action);
            return row;
        }
    }
}

/*
 * A ListView built with a theme style attribute and a zero cache color hint; ListPopupWindow uses
 * it as its drop-down list.
 */
package com.dorsario.privacyace.component.actionbar;

import android.content.Context;
import android.widget.ListView;

import com.justlock.applock.security.privacy.fingerprint.free.R;

class PopupListView extends ListView {
        
        public PopupListView(Context context) {
            super(context, null, R.attr.kl);
            setCacheColorHint(0);
        }
    }

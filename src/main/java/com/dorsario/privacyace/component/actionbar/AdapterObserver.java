/*
 * Keeps a ListPopupWindow in step with its adapter: a data change re-runs show(), and invalidation
 * dismisses the popup.
 */
package com.dorsario.privacyace.component.actionbar;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
    final ListPopupWindow popupWindow;
        AdapterObserver(ListPopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }
        
        @Override
        public void onChanged() {
            // Only an open popup is re-shown, so a data change never opens a closed one.
            if(popupWindow.isShowing()){
                popupWindow.show();
            }
        }
        
        @Override
        public void onInvalidated() {
            popupWindow.dismiss();
        }
    }

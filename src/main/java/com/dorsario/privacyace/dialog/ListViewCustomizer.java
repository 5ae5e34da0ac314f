/*
 * Callback through which DialogParams lets callers adjust the inflated list view.
 */
package com.dorsario.privacyace.dialog;

import android.widget.ListView;

public interface ListViewCustomizer {

    void customize(ListView listView);

}

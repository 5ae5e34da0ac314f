/*
 * Event listener whose onEvent ignores every event it receives.
 */
package com.dorsario.privacyace.util;

import com.norbelor.alliance.AllianceEvent;
import com.norbelor.alliance.AllianceListener;

class EmptyListener implements AllianceListener {

    @Override
    public void onEvent(AllianceEvent event) {
    }

}

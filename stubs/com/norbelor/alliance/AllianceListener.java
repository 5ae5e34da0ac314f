/* Stand-in for the alliance SDK's listener (com.norbelor.alliance.AllianceListener): told about each event of an invocation. */
package com.norbelor.alliance;

public interface AllianceListener {
    void onEvent(AllianceEvent event);
}

/* Stand-in for the alliance SDK's event (com.norbelor.alliance.AllianceEvent): what an invocation did, for whom and when. */
package com.norbelor.alliance;

public class AllianceEvent {
    public final String action;
    public final String packageName;
    public final long time;

    public AllianceEvent(String action, String packageName, long time) {
        this.action = action;
        this.packageName = packageName;
        this.time = time;
    }

    @Override
    public String toString() {
        return action + " " + packageName + " at " + time;
    }
}

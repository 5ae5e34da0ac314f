/*
 * Single-method callback type; implementers put the action to run in execute().
 */
package com.mobvista.msdk.appwall;

public interface WallAction {
    void execute();
}

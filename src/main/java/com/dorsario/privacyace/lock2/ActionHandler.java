/*
 * Single-method callback taking an integer id and returning an int.
 */
package com.dorsario.privacyace.lock2;

interface ActionHandler {
    int handle(int id);
}

/*
 * Declares an empty final class: it has no fields, methods or behavior.
 */
package com.norbelor.locker;

public final class LockerHelper {

}

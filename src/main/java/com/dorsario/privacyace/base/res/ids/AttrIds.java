/*
 * Empty final holder class with no members.
 */
package com.dorsario.privacyace.base.res.ids;

public final class AttrIds {
}

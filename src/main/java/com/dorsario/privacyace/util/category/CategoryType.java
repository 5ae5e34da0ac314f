/*
 * Lists the fixed categories, each carrying the integer that appears as "type" in the category
 * JSON and as the map key in AppCategories.
 */
package com.dorsario.privacyace.util.category;

public enum CategoryType {

    Social(1),
    Communication(2),
    Video(3),
    Browser(4),
    Gallery(5),
    Mail(6),
    System(7);

    public final int typeId;

    CategoryType(int id) {
        this.typeId = id;
    }

}

/*
 * Supplies a file on demand; ShareDialog passes it on when opening a target.
 */
package com.dorsario.privacyace.util;

import java.io.File;

public interface FileSupplier {
    File getFile();
}

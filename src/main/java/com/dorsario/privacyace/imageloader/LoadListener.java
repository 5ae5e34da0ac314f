/*
 * Callbacks that ImageLoader invokes from its Handler thread when a request completes.
 */
package com.dorsario.privacyace.imageloader;

/**
 * 加载监听
 */
public interface LoadListener {
    void onLoaded(ImageAttachment item);
    void onFailed(ImageAttachment item);
}

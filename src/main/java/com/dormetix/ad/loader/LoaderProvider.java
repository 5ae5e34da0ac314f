/*
 * Supplies the owning SdkAdLoader as the DownloadSpec that ClassFactory asks for through getSpec.
 */
package com.dormetix.ad.loader;

import com.dormetix.sdk.ClassFactory;
import com.dormetix.sdk.DownloadSpec;

class LoaderProvider extends ClassFactory {

    final SdkAdLoader owner;

    LoaderProvider(SdkAdLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected DownloadSpec getSpec() {
        return owner;
    }

}

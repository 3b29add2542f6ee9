/*
 * Immutable value holder for four strings (name, adapter version, classpath and SDK version); the
 * constructor fixes all four and each getter returns its field unchanged.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

class NetworkAdapterInfo {

    @NonNull
    private final String name;

    @NonNull
    private final String adapterVersion;

    @NonNull
    private final String classpath;

    @NonNull
    private final String sdkVersion;

    public NetworkAdapterInfo(@NonNull String name,
                              @NonNull String adapterVersion,
                              @NonNull String classpath,
                              @NonNull String sdkVersion) {
        // Arguments are stored as given; @NonNull is only an annotation, so nothing here rejects a
        // null at runtime.
        this.name = name;
        this.adapterVersion = adapterVersion;
        this.classpath = classpath;
        this.sdkVersion = sdkVersion;
    }

    @NonNull
    public String getAdapterVersion() {
        return adapterVersion;
    }

    @NonNull
    public String getClasspath() {
        return classpath;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getSdkVersion() {
        return sdkVersion;
    }
}

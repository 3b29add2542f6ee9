// Stand-in for the Vungle SDK's init callback.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);
}

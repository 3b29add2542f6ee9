// Stand-in for the Fyber Marketplace SDK's init listener and its status.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {

    enum FyberInitStatus { SUCCESSFULLY, FAILED }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}

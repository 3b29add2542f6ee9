// Stand-in for the Fyber Marketplace SDK's unit controller type and its display error.
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {

    class AdDisplayError extends Exception {
    }
}

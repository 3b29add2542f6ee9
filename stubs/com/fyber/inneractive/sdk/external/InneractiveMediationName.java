// Stand-in for the Fyber Marketplace SDK's mediation names.
package com.fyber.inneractive.sdk.external;

public enum InneractiveMediationName { OTHER }

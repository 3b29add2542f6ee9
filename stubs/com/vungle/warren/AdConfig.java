// Stand-in for the Vungle SDK's play settings; none are read.
package com.vungle.warren;

public class AdConfig {
}

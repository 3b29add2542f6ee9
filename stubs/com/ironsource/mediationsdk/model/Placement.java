// Stand-in for ironSource's reward placement; the adapters only pass it along.
package com.ironsource.mediationsdk.model;

public class Placement {
}

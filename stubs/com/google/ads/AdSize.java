// Stands in for the old AdMob SDK's com.google.ads.AdSize, which no registry here serves: the
// banner sizes the old editor picks from.
package com.google.ads;

/**
 * An enum without dimensions, where the SDK's AdSize is a class whose constants carry width and
 * height.
 */
public enum AdSize {
	BANNER, IAB_BANNER, IAB_LEADERBOARD
}

// Stands in for Google Mobile Ads' com.google.android.gms.ads.AdSize, which no registry here
// serves: the banner sizes AdManager picks from.
package com.google.android.gms.ads;

/**
 * An enum without dimensions, where the library's AdSize is a class whose constants carry width
 * and height.
 */
public enum AdSize {
	BANNER, SMART_BANNER
}

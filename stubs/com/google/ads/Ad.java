// Stands in for the old AdMob SDK's com.google.ads.Ad, which no registry here serves: the ad that
// AdListener's callbacks name (here always the AdView).
package com.google.ads;

public interface Ad {
}

// Stand-in for the AdMob mediation adapter, which no registry serves: it only names the network
// whose extras an AdRequest carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

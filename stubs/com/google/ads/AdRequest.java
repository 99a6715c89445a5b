// Stand-in for the old AdMob SDK's ad request, which AdView.loadAd takes and never sends.
package com.google.ads;

public class AdRequest {
}

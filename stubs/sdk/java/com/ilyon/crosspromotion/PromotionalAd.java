// Stand-in for the cross-promotion library's PromotionalAd: an ad the tracker is told about.
package com.ilyon.crosspromotion;

public class PromotionalAd {
}

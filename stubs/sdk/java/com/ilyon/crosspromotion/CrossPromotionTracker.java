// Stand-in for the cross-promotion library's tracker: told when a promotional ad is dismissed.
package com.ilyon.crosspromotion;

public interface CrossPromotionTracker {
    void adDissmissed(PromotionalAd promotionalAd);
}

// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner).
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}

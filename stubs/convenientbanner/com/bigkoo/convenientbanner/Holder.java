// Stand-in for ConvenientBanner's page holder (com.bigkoo.convenientbanner): makes a page view and fills it.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

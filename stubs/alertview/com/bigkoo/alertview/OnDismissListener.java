// Stand-in for AlertView's OnDismissListener (com.bigkoo.alertview).
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object alertView);
}

// Stand-in for SafeDK's DexBridge (SafeDK's ad-review hooks are not served here): the hook that
// runs before Application.onCreate does nothing, so onCreate goes on.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}

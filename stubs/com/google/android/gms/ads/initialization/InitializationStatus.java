// Stand-in for the mobile ads service (not served here, and not rebuilt).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

// Stand-in for the mobile ads service (not served here, and not rebuilt): the screens only
// declare a banner field.
package com.google.android.gms.ads;

public class AdView {
}

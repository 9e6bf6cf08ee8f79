// Stand-in for the maker's AdMob banner module (an ad service, not rebuilt here): it shows no ad.
package com.telteza.admobmodule;

import android.content.Context;
import android.widget.RelativeLayout;

public class Banner {
    public static void showBannerAd(Context context, RelativeLayout container, int type, boolean isTest) {
    }
}

// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the type HomeActivity uses.
package com.facebook.ads;

public interface Ad {
    boolean isAdInvalidated();
}

// Stands in for the banner library's com.youth.banner.listener.OnBannerListener (not served by any registry):
// told the position of a tapped banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

// Stand-in for the maker's ad SDK listener of the ad configuration request.
package com.nordetix.ad.inf;

import com.nordetix.ad.bean.AdConfig;

public interface AdConfigListener {
    void onAdConfigLoaded(AdConfig adConfig);

    void onAdConfigFailLoaded();
}

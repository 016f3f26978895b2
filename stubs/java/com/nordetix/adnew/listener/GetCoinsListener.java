// Stand-in for the maker's ad SDK listener of coins earned (share/download credits).
package com.nordetix.adnew.listener;

public interface GetCoinsListener {
    void onCoinsGeted(int coins, int type);

    void onDialogClicked();
}

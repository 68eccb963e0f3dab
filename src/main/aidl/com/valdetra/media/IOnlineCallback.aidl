package com.valdetra.media;

import com.valdetra.media.entities.RadioSource;

// The player's reports of an online radio source: state 1 while it loads, 0 when idle.
interface IOnlineCallback {
    void onlineChanged(in RadioSource source, int state);
}

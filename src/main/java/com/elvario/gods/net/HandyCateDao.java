/*
 * Making one points NetService at the push server. getServerData then posts the bundle and parses
 * the answer, and leaves network and parse failures to the caller.
 */
package com.elvario.gods.net;

import android.content.Context;
import android.os.Bundle;

import java.text.ParseException;

/**
 * The push server's data: sends the device's bundle and reads back the push waiting for it.
 */
public class HandyCateDao {
    public HandyCateDao(Context context) {
        NetService.init(context);
    }

    public PushResult getServerData(Bundle bundle) throws NetworkException, ParseException {
        return PushResult.parse(NetService.post(bundle));
    }
}

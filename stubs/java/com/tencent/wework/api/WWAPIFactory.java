// Stands in for WeCom's WWAPIFactory (com.tencent.wework.api): WeCom can't be reached from here, so the
// API logs the messages it is given and answers as a finished send.
package com.tencent.wework.api;

import android.content.Context;
import android.util.Log;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWSimpleRespMessage;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                Log.i("WWAPI", "register " + schema);
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                Log.i("WWAPI", "send " + message);
                if (handler != null) handler.handleResp(new WWSimpleRespMessage());
                return true;
            }
        };
    }
}

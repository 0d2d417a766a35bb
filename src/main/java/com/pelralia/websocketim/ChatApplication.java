package com.pelralia.websocketim;

import com.pelralia.socketlib.rxwebsocket.RxWebsocket;
import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * Gives the chat socket of the IM server, which listens on the app server's address
 * (ws://host:port/websocket).
 */
public class ChatApplication {

    public RxWebsocket getSocket() {
        return new RxWebsocket(HttpUtils.BASE_URL.replaceFirst("^http", "ws") + "websocket");
    }
}

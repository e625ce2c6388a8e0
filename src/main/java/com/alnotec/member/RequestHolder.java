/*
 * Holds a ServerRequester created in the constructor.
 */
package com.alnotec.member;

import com.alnotec.util.ServerRequester;

public class RequestHolder {
    private com.alnotec.util.ServerRequester requester;

    public RequestHolder() {
        requester = new ServerRequester();
    }
}

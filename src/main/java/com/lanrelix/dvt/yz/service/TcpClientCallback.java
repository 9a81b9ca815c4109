/*
 * Receives the text decoded from each socket read, one call per read.
 */
package com.lanrelix.dvt.yz.service;

public interface TcpClientCallback {
    void onMessageReceived(String message) ;
}

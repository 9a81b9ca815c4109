/*
 * Declares callbacks: onResponse receives a current and a total count, and onError receives a
 * message.
 */
package com.lanrelix.dvt.jieli.device.debug;

public interface OnLossListener {

    void onResponse(int currentLostCount, int totalLostCount);

    void onError(String msg);
}

// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.core.api;

public interface DeviceInfoCallback {

    void deviceInfo(String deviceInfo);
}

// Stand-in for the ad service's SDK, which is not rebuilt here: a plain type so the app compiles and runs.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}

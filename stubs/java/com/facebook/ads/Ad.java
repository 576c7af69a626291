// Stand-in for the Facebook Audience Network SDK's Ad (ad services are not rebuilt).
package com.facebook.ads;

/**
 * No methods here. The SDK's Ad declares destroy().
 */
public interface Ad {
}

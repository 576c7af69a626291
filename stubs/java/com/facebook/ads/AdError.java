// Stand-in for the Facebook Audience Network SDK's AdError (ad services are not rebuilt).
package com.facebook.ads;

/**
 * Has no code or message, unlike the SDK's AdError.
 */
public class AdError {
}

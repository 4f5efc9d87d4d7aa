// Stand-in for com.facebook.TokenCachingStrategy (Facebook SDK 3.x, a sign-in service; see
// Session): the type of Session.restoreSession's token-cache parameter. The app always passes
// null; the stand-in keeps no token cache.
package com.facebook;

/**
 * Empty here; the SDK's class declares load, save and clear.
 */
public abstract class TokenCachingStrategy {
}

/*
 * Two-method callback contract where each method receives a single result string.
 */
package com.mobile.auth.gatewayauth;

public interface AuthResultCallback {
   void a(String result);

   void b(String result);
}

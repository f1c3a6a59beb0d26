// Stand-in for the unicom carrier's sign-in SDK (not served), obfuscated name kept: the listener
// that gets the carrier's JSON answer to an access-code request.
package com.unicom.xiaowo.login;

public interface a_2 {

    void a(String response);
}

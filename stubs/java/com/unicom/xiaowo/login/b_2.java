// Stand-in for the unicom carrier's sign-in SDK (not served), obfuscated name kept: the SDK's
// second callback type. The one-tap sign-in SDK only holds one; its calls run on the native side.
package com.unicom.xiaowo.login;

public interface b_2 {
}

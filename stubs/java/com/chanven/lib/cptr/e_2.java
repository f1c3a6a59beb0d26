// Stand-in for the pull-to-refresh library's handler under its obfuscated name
// com.chanven.lib.cptr.e_2 (not served by any registry); the same contract as PtrHandler.
package com.chanven.lib.cptr;

public interface e_2 extends PtrHandler {
}

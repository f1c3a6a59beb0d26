// Stand-in for the Qupai mini recorder SDK's callback (com.duanqu.qupai.minisdk), which no registry
// serves: what RecordView reports to its page.
package com.duanqu.qupai.minisdk;

public interface RecorderCallback {

    /** Length recorded so far in the session (ms). */
    void onProgress(long timestamp);

    /** One part closed, with its length (ms). */
    void onPartCompletion(long timestamp);

    /** The session ended and its parts were joined into the output. */
    void OnCompletion();

    void onError(RecorderInterface.ReturnCode returnCode);

    void poorCpu();
}

// Stand-in for the Qupai SDK's HTTP set-up (com.duanqu.qupai.httpfinal), which no registry serves.
// The SDK used it for its licence requests; the stand-in makes none, so there is nothing to set up.
package com.duanqu.qupai.httpfinal;

public class QupaiHttpFinal {

    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    private boolean initialized;

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
        initialized = true;
    }
}

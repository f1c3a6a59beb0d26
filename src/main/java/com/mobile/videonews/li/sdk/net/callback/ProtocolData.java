/*
 * A serializable response model with hooks to process its data and fill in defaults.
 */
package com.mobile.videonews.li.sdk.net.callback;

import java.io.Serializable;

public interface ProtocolData extends Serializable {

    void operateData();

    void invalidate();

}

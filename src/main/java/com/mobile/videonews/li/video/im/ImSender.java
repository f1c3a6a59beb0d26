package com.mobile.videonews.li.video.im;

import com.hwangjr.rxbus.RxBus;

import io.rong.imlib.model.MessageContent;

/**
 * Sends a chat message to the live room. No IM service exists on this host (the IM SDK is a
 * plain stand-in), so the message goes to the room's screens in this app: it is posted on the
 * bus under IM_MESSAGE_SENT.
 */
public class ImSender {

    public static final String TAG_MESSAGE_SENT = "IM_MESSAGE_SENT";

    public static void send(MessageContent message) {
        RxBus.get().post(TAG_MESSAGE_SENT, message);
    }
}

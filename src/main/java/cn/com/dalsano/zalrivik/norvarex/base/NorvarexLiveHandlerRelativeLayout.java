/*
 * Exposes the MessageHandler interface on a FrameLayout by forwarding every call to a
 * MessageHandler supplied through setMessageController. Until that setter runs, handler is null
 * and each method returns without doing anything. Calls made earlier, such as setting a listener
 * or starting, are dropped rather than queued. Callers therefore need to set the controller before
 * configuring or starting it.
 */
package cn.com.dalsano.zalrivik.norvarex.base;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.controller.MessageController;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.listener.MessageHandler;

public class NorvarexLiveHandlerRelativeLayout extends FrameLayout implements MessageHandler {

    /**
     * Null until setMessageController runs; the field is typed as the interface, so only
     * MessageHandler methods are reachable through it.
     */
    private MessageHandler handler;

    public NorvarexLiveHandlerRelativeLayout(Context context) {
        super(context);
    }

    public NorvarexLiveHandlerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NorvarexLiveHandlerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier controller without stopping or releasing it; passing null puts the view
     * back into the do-nothing state.
     */
    public void setMessageController(MessageController messageController) {
        handler = messageController;
    }

    @Override
    public void setDelayMillis(long millis) {
        if (isControllerMissing()) {
            return;
        }
        handler.setDelayMillis(millis);
    }

    @Override
    public void setWhat(int what) {
        if (isControllerMissing()) {
            return;
        }
        handler.setWhat(what);
    }

    @Override
    public void setWhatAndDelay(int what, long delayMillis) {
        if (isControllerMissing()) {
            return;
        }
        // Goes through this class's own setWhat and setDelayMillis rather than forwarding
        // setWhatAndDelay, so the controller receives two separate calls, the what value first and
        // then the delay.
        setWhat(what);
        setDelayMillis(delayMillis);
    }


    @Override
    public void start() {
        if (isControllerMissing()) {
            return;
        }
        handler.start();
    }

    @Override
    public void stop() {
        if (isControllerMissing()) {
            return;
        }
        handler.stop();
    }

    @Override
    public void setHandleMessageListener(HandleMessageListener handleMessageListener) {
        if (isControllerMissing()) {
            return;
        }
        handler.setHandleMessageListener(handleMessageListener);
    }

    @Override
    public void sendWhatDelayed(int what, long delayMillis) {
        if (isControllerMissing()) {
            return;
        }
        handler.sendWhatDelayed(what, delayMillis);
    }

    @Override
    public void removeWhat(int what) {
        if (isControllerMissing()) {
            return;
        }
        handler.removeWhat(what);
    }

    @Override
    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (isControllerMissing()) {
            return;
        }
        handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void sendMessage(Message msg) {
        if (isControllerMissing()) {
            return;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void clearWhat(int what) {
        if (isControllerMissing()) {
            return;
        }
        handler.clearWhat(what);
    }

    @Override
    public void release() {
        if (isControllerMissing()) {
            return;
        }
        handler.release();
    }

    /**
     * Single guard shared by all forwarding methods; true means the call is ignored.
     */
    private boolean isControllerMissing() {
        return handler == null;
    }
}

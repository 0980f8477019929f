package com.yw.thebest.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 用户接收回调消息处理类
 */
class MessageHandler extends Handler {

    final SoapRequest owner;

    MessageHandler(SoapRequest soapRequest) {
        // Results reach the main thread, also for a request made on another request's worker thread.
        super(Looper.getMainLooper());
        this.owner = soapRequest;
    }

    /**
     * 当new Handler对象时，捕获到消息都会回调该处理方法
     *
     * @param msg Message
     * @see Handler#handleMessage(Message)
     */
    @Override
    public void handleMessage(Message msg) {

        // Listener exceptions are caught here so they never propagate into the looper thread.
        try {
            super.handleMessage(msg);

            // The message contents are ignored; the owner's fields are read when the message is
            // handled, not when it was sent.
            owner.notifyListeners(
                    owner.methodName,
                    owner.code,
                    owner.result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

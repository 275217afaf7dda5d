/*
 * Reads one line from the shared gateway connection on its own thread and hands it to a Handler,
 * under the caller's success code, or the exception text under the error code. The socket and the
 * line reader both come from MyApp, so nothing happens while no socket is set. Each run sends at
 * most one message, so a caller that wants further lines must start another thread.
 */
package com.obnelor.controller.remoteControl;

import android.os.Handler;

import com.obnelor.controller.entity.MyApp;

import java.io.BufferedReader;
import java.io.InputStream;

/**
 *
 * 接收多个网关接收到的数据线程
 *
 */
public class MulReceiveMsgThread extends Thread {

    InputStream in;
    Handler handler;
    //返回成功码
    int respose;
    //返回错误码
    int respose_err;

    /**
     *
     * 接收多个网关接收到的数据线程构造方法
     *
     * @param handler 接收结果消息的 handler
     * @param respose 接收到消息后要发送 handler信息的码
     * @param respose_err 接收到异常后要发送 handler信息的码
     *
     */
    public MulReceiveMsgThread(Handler handler, int respose, int respose_err) {
        this.handler = handler;
        this.respose = respose;
        this.respose_err = respose_err;
    }

    /**
     *
     * 设置接收结果消息的 handler
     *
     */
    public void setHandler(Handler handler) {
        // Can replace or clear the target while the thread runs; with a null handler the result is
        // dropped silently, because both sends check for null.
        this.handler = handler;
    }

    @Override
    public void run() {
        if (MyApp.getmSocket() != null) {
            try {
                //获得输入流
                in = MyApp.getmSocket().getInputStream();
                //连接共用的读取缓存: 一起到达的后面几行留给下一个线程
                BufferedReader bufferedReader = MyApp.getmReader();
                //这里是堵塞的扫描输入流
                String str = bufferedReader.readLine();
                // When the peer has closed the stream, readLine returns null, and that null is
                // sent as the success object.
                if (handler != null) {
                    //发送消息
                    handler.obtainMessage(respose, str).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (handler != null) {
                    //发送异常消息
                    handler.obtainMessage(respose_err, e.toString()).sendToTarget();
                }
            }
        }
    }
}

package com.galsaza.utils.mcu;

import com.galsaza.utils.ByteUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

import logging.AppLogger;
import app.mcu.McuDispatchManager;

/**
 * Background thread for one name/deviceId/port. It opens a non-blocking SocketChannel and reads
 * frames that have a 20-byte header of little-endian ints (magic at 0, length at 4, another int at
 * 8). Each frame's payload goes to onMessage as a UTF-8 string.
 */
public class MCUDispatchThread extends Thread {
    public String tag = "MCUDispatchThread";

    /**
     * This is the same magic value that MCUUartDispatchThread.writeFrame puts at the start of each
     * frame.
     */
    private final int protocolMagic = 0x20189618;

    private boolean running;
    private String name;
    private String deviceId;
    private int port;

    private Selector selector;
    private boolean stopped = false;
    private SocketChannel channel;
    private final ByteBuffer readBuffer = ByteBuffer.allocate(256);
    private boolean retryPending = false;

    private boolean taskActive = false;
    private Timer timer;
    private long lastActivity = System.currentTimeMillis();

    public MCUDispatchThread(String serviceName, String deviceUuid,int servicePort) {
        //要连接的服务端ip地址和端口
        name = serviceName;
        deviceId = deviceUuid;
        port = servicePort;
        running = true;
    }


    /**
     * errorMessage is ignored; the call only asks McuDispatchManager to cancel the dispatch for
     * this name, deviceId and port.
     */
    private synchronized void notifyError(String errorMessage) {
        McuDispatchManager.cancelDispatch(name,deviceId,port);
    }

    /**
     * Setting stopped makes runTask and reconnect return at once, so no further connect attempt
     * follows. Closing the selector ends processEvents at its next check.
     */
    public void shutdown()
    {
        stopped = true;
        closeChannel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (selector !=null && selector.isOpen()) try {
            selector.close();
            selector = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike shutdown this leaves stopped false, so a later runTask or reconnect can still connect
     * again.
     */
    public void closeSelector() {
        running = false;
        closeChannel();
        if (selector !=null && selector.isOpen()) try {
            selector.close();
            selector = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        shutdown();
    }

    private void closeChannel() {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onMessage(String json) {

    }

    /**
     * Runs connect-then-read cycles, repeating after a 1 s wait while connect fails and shutdown
     * has not been called. Exceptions are logged and not rethrown, so the thread falls through to
     * taskActive = false.
     */
    public void runTask()
    {
        if (stopped) {
            return;
        }

        AppLogger.debug(tag,"doTask");

        do {
            retryPending = false;
            try {
                connect(deviceId, port);
                processEvents();
                if (retryPending) {
                    Thread.sleep(1000);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } while (retryPending && !stopped);

        taskActive = false;
    }


    @Override
    protected void finalize() throws Throwable {
        shutdown();
        super.finalize();
    }


    /**
     * Checks finishConnect at most twice, one second apart. Example: false, then a 1 s sleep, then
     * false again makes retryTimes 2 and leaves the loop unconnected. Failure closes the selector
     * and runTask, after a 1 s wait, calls connect again.
     */
    public void connect(String ip,int port) {
        running = true;
        try {
            // initialize channel
            closeChannel();
            readBuffer.clear();
            channel = SocketChannel.open();
            boolean connected = false;
            channel.configureBlocking(false);

            selector = Selector.open();
            channel.socket().setSoTimeout(10 * 1000);
            // send a connection request to the server
            channel.connect(new InetSocketAddress(ip, port));

            boolean firstTime = true;
            int retryTimesSetting = 2;
            int retryTimes = 0;
            while (true) {
                try {
                    // On a non-blocking channel finishConnect returns false while the connect is
                    // still pending and throws if it failed.
                    if (channel.finishConnect()) {
                        connected = true;
                        break;
                    }
                    retryTimes = retryTimes + 1;
                    if (retryTimes >= retryTimesSetting) {
                        break;
                    }
                } catch (AssertionError assertionError) {
                    assertionError.printStackTrace();
                    return;
                } catch (Exception exception) {
                    // a failure ends the attempt as not connected
                    connected = false;
                    exception.printStackTrace();
                    break;
                }
                try {
                    Thread.sleep(1000);

                    // Connect is re-issued only when none is pending, because calling connect
                    // while one is pending throws ConnectionPendingException.
                    if (!this.channel.isConnectionPending()) {
                        this.channel.connect(new InetSocketAddress(ip, port));
                    }
                    firstTime = false;
                } catch (AssertionError assertionError) {
                    assertionError.printStackTrace();
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
            }

            // OP_READ is registered only after this point, so processEvents receives read events
            // only for a channel treated as connected.
            if (connected) {
                // register a read event on the selector
                channel.register(selector, SelectionKey.OP_READ);
                AppLogger.debug(tag,ip + " " + name + " 连接成功");
                onConnected();
            } else {
                AppLogger.debug(tag,ip + " " + name + " 连接不成功");
                retryPending = true;
                closeSelector();
            }
            lastActivity = System.currentTimeMillis();
        } catch (AssertionError assertionError) {
            assertionError.printStackTrace();
            AppLogger.error(tag,"initClient AssertionError " + assertionError.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            AppLogger.error(tag,"initClient Exception " + e.getMessage());
        }
    }

    /**
     * Runs until running is cleared or the selector is closed or nulled by shutdown, closeSelector
     * or reconnect. The 1 s select timeout makes these checks happen at least once a second.
     */
    public void processEvents() throws IOException
    {
        while (running) {
            if (selector == null || !selector.isOpen()) {
                break;
            }

            if (selector.select(1 * 1000L) < 1) {
                continue;
            }


            Set<SelectionKey> selectedKeys = selector.selectedKeys();
            Iterator<SelectionKey> iterator = selectedKeys.iterator();

            while (iterator.hasNext()) {
                SelectionKey key = iterator.next();

                // Remove the current key
                iterator.remove();

                // if it's a connectable event, try to do finish the connect
                // process
                // and after the connection is established, register it as
                // an readable event
                if (key.isConnectable()) {

                    SocketChannel channel = (SocketChannel) key.channel();
                    // Finish the connection if it is still pending
                    if (channel.isConnectionPending()) {
                        channel.finishConnect();
                    }

                    // register as a normal event
                    channel.configureBlocking(false);
                    channel.register(selector, SelectionKey.OP_READ);
                }
                else if (key.isReadable()) {
                    // lastActivity is refreshed on every readable event.
                    lastActivity = System.currentTimeMillis();
                    readData(key);
                }
            }

        }
    }

    public void onConnected() {

    }

    /**
     * Bytes are gathered across reads until a whole frame of 20 + len bytes is present, and each
     * whole frame goes to onMessage. magic and uris are read but not checked.
     */
    public void readData(SelectionKey key) throws IOException {

        SocketChannel channel = (SocketChannel) key.channel();

        // Bytes not yet forming a whole frame stay in readBuffer until the next read
        ByteBuffer buffer = readBuffer;
        byte[] data = buffer.array();

        try {
            int read = channel.read(buffer);

            // A read of 0 takes the same path as end of stream (-1): both close the selector and
            // end processEvents.
            if (read > 0) {
                buffer.flip();
                while (buffer.remaining() >= 20) {
                    int i = buffer.position();
                    int magic = ByteUtils.readIntLE(data, i);
                    i += 4;
                    int len = ByteUtils.readIntLE(data, i);
                    i += 4;
                    int uris = ByteUtils.readIntLE(data, i);
                    // the payload follows the 20-byte header
                    i = buffer.position() + 20;

                    // The payload must fit in the 256-byte buffer after the header, so 0 to 236
                    // bytes. Example: len 236 fills the whole buffer. Any other length drops the
                    // buffered bytes silently.
                    if (len < 0 || len > 256 - 20) {
                        buffer.clear();
                        return;
                    }
                    if (buffer.remaining() < 20 + len) {
                        break;
                    }

                    byte[] encoded = new byte[len];
                    int j = 0;
                    while (j < encoded.length) {
                        encoded[j] = data[i + j];
                        j++;
                    }
                    buffer.position(i + len);

                    String message = new String(encoded, "utf-8");

                    AppLogger.debug(tag,Thread.currentThread().getId() + " " + deviceId + " " + name + " " + message);
                    onMessage(message);
                }
                buffer.compact();

            } else {
                // Nothing is read from channel:
                // 1. there is no message left to be read so close the selector.
                closeSelector();
            }
        } catch (SocketException e) {
            e.printStackTrace();

            // Only SocketException is handled here. Other IOExceptions propagate through
            // processEvents to the catch in runTask.
            notifyError("initClient() AssertionError");

        }

    }

    /**
     * Does nothing after shutdown. Otherwise it stops the current loop, closes the selector and
     * waits 1 s. It then reruns runTask on the calling thread, even if that sleep was interrupted.
     */
    public void reconnect() {
        if (stopped) {
            return;
        }
        running = false;
        if (selector !=null && selector.isOpen()) {
            try {
                selector.close();
                selector = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(1000);

        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        runTask();
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable target is passed to the Thread
        // constructor.
        super.run();
        runTask();
    }
}

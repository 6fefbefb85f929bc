/*
 * Keeps one TCP connection to a host and port, splits the incoming bytes into frames with a
 * 20-byte little-endian header, and turns USB or MMC on/off strings in those frames into updates
 * of a device's usbMode and a menu refresh. run opens a selector through initCommandReader, whose
 * call to reinitCommandReader connects and registers the channel for reads; the loop then selects
 * with a 1 s timeout and passes each ready key to handleKey. Every read, write or connect failure
 * goes back to reinitCommandReader, which counts calls and, once more than 20 have been counted,
 * calls shutdown so that running turns false. Outgoing commands are framed by writeFrame in the
 * same header layout.
 */
package com.galsaza.utils.mcu;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.utils.ByteUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

import app.upnp.DeviceManager;
import logging.AppLogger;
import app.mcu.McuDispatchManager;

public class MCUUartDispatchThread extends Thread {
    private static Object lock = new Object();
    private Selector selector;
    private SocketChannel channel;

    /**
     * handleResponse matches these with contains, so they may appear anywhere inside a frame's
     * payload.
     */
    private final String usbOnCommand = "AXX+USB+001";
    private final String usbOffCommand = "AXX+USB+000";
    private final String mmcOnCommand = "AXX+MMC+001";
    private final String mmcOffCommand = "AXX+MMC+000";

    /**
     * Guards commandQueue and pendingCount; handleKey holds it while removeCommand takes it again,
     * which Java monitors allow because they are reentrant.
     */
    private Object queueLock = new Object();
    private LinkedList<String> commandQueue = new LinkedList();
    /**
     * Upper bound on counted reinitCommandReader calls; the call that makes retryCount 21 triggers
     * shutdown.
     */
    private final int maxRetries = 20;

    private int retryCount = 0;
    private boolean flag= false;

    private String host;
    private int port;
    /**
     * handleKey drains the queue only while this is above zero; removeCommand decrements it once
     * per removed command.
     */
    private int pendingCount = 0;
    /**
     * Holds bytes across reads until a whole frame is present; recvLength counts the valid bytes,
     * which always start at index 0.
     */
    private final byte[] recvBuffer = new byte[4096];
    private int recvLength = 0;
    private String deviceId;
    /**
     * Loop condition of run; shutdown clears it, and reinitCommandReader does not reconnect while
     * it is false.
     */
    private boolean running = true;

    public MCUUartDispatchThread(String deviceUuid,
                                 String serverHost, int servicePort) {
        deviceId = deviceUuid;
        host = serverHost;
        port = servicePort;
    }

    /**
     * A readable key is read before a writable one is served; any exception from either path
     * starts a reconnect.
     */
    private void handleKey(SelectionKey key) {
        Object obj = key.channel();
        SocketChannel socketChannel = (SocketChannel) obj;

        try {

            if (key.isReadable()) {
                readChannel(socketChannel);
            }
            if (key.isWritable()) {
                synchronized (queueLock) {
                    if (pendingCount > 0) {
                        // Drains the whole queue at once, not just pendingCount entries, so the
                        // size check is what ends the loop.
                        while (commandQueue.size() > 0) {
                            String command = removeCommand();
                            if (command != null) {
                                sendCommand(socketChannel, command);
                            }
                        }
                    }
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();

            reinitCommandReader("from:dispatchKeyChannel");
        }

    }

    private void readChannel(SocketChannel channel) {

        try {
            byte[] clientReceivedData = new byte[2048];

            int i = 0;
            while (i < clientReceivedData.length) {
                byte re = clientReceivedData[i];
                i++;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(clientReceivedData);

            // A read of 0 appends nothing and leaves recvLength unchanged.
            int read = channel.read(byteBuffer);

            // Only -1 triggers a reconnect. Bytes read are appended to recvBuffer and each
            // complete frame in it is dispatched; an incomplete frame waits for more bytes.
            if (read != -1) {

                System.arraycopy(clientReceivedData, 0, recvBuffer, recvLength, read);
                recvLength += read;

                while (recvLength >= 20) {
                    i = 0;
                    int magic = ByteUtils.readIntLE(recvBuffer, i);
                    i += 4;
                    int len = ByteUtils.readIntLE(recvBuffer, i);
                    i += 4;
                    int uris = ByteUtils.readIntLE(recvBuffer, i);

                    // the payload follows the 20-byte header
                    i = 20;

                    // Accepts payloads of 0 to 2028 bytes; any other length discards every
                    // buffered byte, including later frames.
                    if (len < 0 || len > clientReceivedData.length - 20) {
                        recvLength = 0;
                        return;
                    }
                    // An incomplete frame stays buffered until a later read supplies the rest.
                    if (recvLength < i + len) {
                        break;
                    }

                    byte[] encoded = new byte[len];
                    int j = 0;
                    while (j < encoded.length) {
                        encoded[j] = recvBuffer[i + j];
                        j++;
                    }

                    // Example: recvLength 50 and len 10 make a 30-byte frame, so recvLength
                    // becomes 20 and bytes 30 to 49 move to 0 to 19 for the next pass.
                    recvLength -= i + len;
                    System.arraycopy(recvBuffer, i + len, recvBuffer, 0, recvLength);

                    String s = new String(encoded, "utf-8");
                    dispatch(s);
                }


            } else {
                // -1 means the peer closed the stream, so the connection is rebuilt.
                reinitCommandReader("");
            }

        } catch (IOException e) {
            reinitCommandReader("from:doreadChannel");
        }

    }

    /**
     * The selector must be open first, because reinitCommandReader returns without connecting
     * while selector is null.
     */
    private void initCommandReader() throws IOException {
        selector = Selector.open();
        reinitCommandReader("from:initCommandReader");
    }

    static void logCommand(String log) {
        AppLogger.info("MUZO-UI",
                    "mcu command " + log);
    }

    private void dispatch(String message) {
        handleResponse(message);
    }

    private void reinitCommandReader(String operation) {
        retryCount = retryCount + 1;
        if (retryCount > maxRetries) {
            shutdown();
        }

        if (selector == null || !running) {
            return;
        }

        int retryInterval = 2000;
        try {
            if (selector.isOpen()) {
                selector.close();
            }

            selector = Selector.open();
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            recvLength = 0;
            channel = SocketChannel.open();

            InetSocketAddress address = new InetSocketAddress(
                    InetAddress.getByName(host), port);

            channel.configureBlocking(true);
            channel.socket().setSoTimeout(20 * 1000);

            // In blocking mode connect either returns true or throws, so a returned value is
            // always true here.
            boolean connected = channel.connect(address);
            if (connected) {
                channel.configureBlocking(false);
                channel.socket().setReuseAddress(true);
            }

            channel.register(selector, SelectionKey.OP_READ);

            return;
        } catch (AssertionError a) {
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            reinitCommandReader("from:reinitCommandReader");
        } catch (Exception e) {
            e.printStackTrace();

            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            reinitCommandReader("from:reinitCommandReader");
        }

    }


    /**
     * The caller checks the queue size first, since LinkedList.remove throws
     * NoSuchElementException on an empty list.
     */
    private String removeCommand() {
        synchronized (queueLock) {
            logCommand("command:remove:ok");
            String command = commandQueue.remove();
            pendingCount = pendingCount - 1;
            return command;
        }
    }

    private void sendCommand(SocketChannel sChannel, String command) {
        // The length is taken from the same getBytes call that writeFrame copies, so header and
        // payload agree in the platform default charset.
        writeFrame(sChannel, command, 0x20189618, command.getBytes().length, 0);
    }


    /**
     * Layout: magic at bytes 0 to 3, length at 4 to 7, type at 8 to 11, zeros at 12 to 19, payload
     * from byte 20, each int little-endian.
     */
    private void writeFrame(SocketChannel sChannel, String command, int oldProtocolMagic,
                            int commandLen, int type) {
        byte[] data = new byte[2048];

        // Casting toUnsignedLong back to int gives the same bits, so all three values are written
        // unchanged.
        int t_magic = (int) Integer.toUnsignedLong(oldProtocolMagic);
        int t_len = (int) Integer.toUnsignedLong(commandLen);
        int t_type = (int) Integer.toUnsignedLong(type);

        int i = 0;
        ByteUtils.writeIntLE(data, i, t_magic);
        i += 4;
        ByteUtils.writeIntLE(data, i, t_len);
        i += 4;
        ByteUtils.writeIntLE(data, i, t_type);
        i += 4;

        byte uri = 0;
        int tt = i + 8;
        for(int j= i;j< tt;j++){
            data[j]= uri;
        }

        byte[] bt = command.getBytes();
        for (int j = 0; j < bt.length; j++) {
            data[j + 20] = bt[j];
        }

        int size = 20 + bt.length;
        char[] buff = new char[size];
        for (int j = 0; j < size; j++) {
            buff[j] = (char) data[j];
        }

        ByteBuffer buffer = ByteBuffer.wrap(data, 0, size);
        try {
            if (sChannel.isConnected()) {
                // count is what this single write call accepted; it is logged and not compared
                // with size.
                int count = sChannel.write(buffer);
                logCommand("command:writable :out:" + "写入：" + count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            reinitCommandReader("from:sendCommand");

        }

        logCommand("command:writable:ok:" + new String(data, 0, size));
        buffer.clear();
    }

    /**
     * Changes the UI only when this thread's device is the currently selected one and its mode
     * actually changes; the stored device's usbMode is set in every case.
     */
    private void updateUsbMode(boolean isOn) {
        DeviceItem device = DeviceManager.getInstance().getDevice(deviceId);
        DeviceItem item = ZentaliaApplication.instance.currentDevice;
        if (device.uuid.equals(item.uuid)) {
            int subPagePos = MenuSlideManager.getInstance().getObserverHelper().getCurrentValue();
            if (isOn) {
                // Turning the mode on while the track source is "USBDiskQueue" moves the menu to
                // sub-page 3; otherwise the current sub-page is kept.
                if (item.devInfoExt.getDlnaTrackSource().equals("USBDiskQueue")) {
                    subPagePos = 3;
                }
            }

            if (item.usbMode != isOn) {
                item.usbMode = isOn;


                MenuSlideManager.getInstance().getObserverHelper().applyIfNotAcked(subPagePos);
                MenuSlideManager.getInstance().refresh();
            }
        }

        device.usbMode = isOn;
    }

    public void shutdown() {
        running = false;
        try {
            if (selector != null) {
                selector.close();
                selector = null;
            }
            if (channel != null) {
                channel.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The on strings are checked first, so a message that holds both an on and an off command sets
     * the mode on.
     */
    public void handleResponse(String fcmsg) {
        if (fcmsg == null) {
            return;
        }

        DeviceItem device = DeviceManager.getInstance().getDevice(deviceId);

        // Needs both a current device and a DeviceManager entry for deviceId; if either is null
        // the message is ignored.
        if (ZentaliaApplication.instance.currentDevice != null && device != null) {
            if (fcmsg.contains(usbOnCommand) || fcmsg.contains(mmcOnCommand)) {
                updateUsbMode(true);
            }

            else if (fcmsg.contains(usbOffCommand) || fcmsg.contains(mmcOffCommand)) {
                updateUsbMode(false);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        shutdown();
        super.finalize();
    }

    public void onStarted() {

    }

    @Override
    public void run() {
        super.run();

        try {
            initCommandReader();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        onStarted();

        Iterator<SelectionKey> keyIterator;
        while (running) {
            try {
                if (selector.isOpen()) {
                    // The 1 s timeout makes the loop recheck running at least once a second.
                    int keys = selector.select(1*1000);
                    if (keys == 0) {
                        continue;
                    }
                } else {
                    McuDispatchManager.cancelDispatch(deviceId, host, port);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                keyIterator = selector.selectedKeys().iterator();
                while (keyIterator.hasNext()) {
                    SelectionKey key = keyIterator.next();
                    keyIterator.remove();
                    handleKey(key);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}

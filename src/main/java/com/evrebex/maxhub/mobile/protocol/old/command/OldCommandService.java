/*
 * Runs the old command protocol over a Netty TCP connection. connectToServer caches the address
 * and a retry budget; doConnect then builds a new event loop group and pipeline and starts the
 * connect. The completion listener either stores the channel, starts the heartbeat and reports
 * success, or waits 500 ms and tries again until the budget is spent. Incoming responses reach
 * CommandHandler, which notifies the CommandHandlerListeners. The built-in listener reports each
 * response to the Command.Listener and parses command 101 as the connect result, so init must run
 * before any response arrives. Requests go out through sendRequest, which drops them while no
 * channel exists.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import com.evrebex.maxhub.mobile.protocol.ConnectCallback;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.old.heartbeat.Heartbeat;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ConnectResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.RequestConnectInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.google.protobuf.InvalidProtocolBufferException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.ArrayList;
import java.util.List;

public class OldCommandService implements Command.Service {

    private static final String TAG = "OldCommandService";
    /**
     * In milliseconds; applied per attempt as Netty's CONNECT_TIMEOUT_MILLIS.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    /**
     * Counts retries after the first attempt, so one connectToServer call makes at most 4
     * attempts.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private Bootstrap mBootstrap;
    private ChannelFuture mChannelFuture;
    private Channel mChannel;
    /**
     * Only the successful connect branch sets this, and only disconnect clears it.
     */
    private boolean isConnected;
    CommandHandler mCommandHandler;
    CommandEncoder mCommandEncoder;
    Command.Listener mCommandListener;

    private EventLoopGroup mGroup;

    /**
     * Post-incremented by getCommandSequence, so the first request gets 100 and the next gets 101.
     */
    private int mCommandSequence = 100;// MagicNumber for sequence start.
    private ConnectCallback mConnectCallback;
    private String mCacheIp;
    private int mCachePort;
    /**
     * Remaining retries; connectToServer resets it to MAX_RETRY_COUNT. It counts down 3, 2, 1, 0,
     * and the failure that follows at 0 is reported.
     */
    private int mRetry = 0;

    private ChannelFutureListener mChannelFutureListener = new ChannelFutureListener() {

        @Override
        public void operationComplete(ChannelFuture channelFuture) throws Exception {
            if (channelFuture != null && channelFuture.isSuccess()) {
                mChannel = channelFuture.channel();
                mConnectCallback.onConnectSuccess();

                Heartbeat.getInstance().start();

                isConnected = true;

            } else {
                // The 500 ms pause runs inside this callback, before the next attempt starts.
                if (mRetry > 0) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // doConnect shuts down the current group and replaces it, removing this
                    // listener from the old future first. The decrement follows the call, which
                    // returns as soon as the new connect has started.
                    doConnect(mCacheIp, mCachePort);
                    mRetry--;
                } else {
                    // The same code is reported when doConnect throws.
                    mConnectCallback.onConnectFail(-97531);
                }
            }
        }
    };
    private List<CommandHandlerListener> mCommandHandlerListeners = new ArrayList<>();

    public OldCommandService() {
        // Field initializers run before this body, so the built-in listener already exists and
        // sits first in the list; listeners passed to register are added after it.
        mCommandHandlerListeners.add(mCommandHandlerListener);
    }

    private void doConnect(String host, int port) {

        try {
            setupNetty();
            mChannelFuture = mBootstrap.connect(host, port);
            mChannelFuture.addListener(mChannelFutureListener);
        } catch (Exception e) {
            // A setup or connect exception releases everything through disconnect and reports
            // failure at once, without using the remaining retries.
            disconnect();
            mConnectCallback.onConnectFail(-97531);
        }

    }

    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {
        @Override
        public void onHeartBeatResponse(int result) {

        }

        @Override
        public void onConnectResponse(int result) {

        }

        @Override
        public void onPingCodeResponse(int result) {

        }

        @Override
        public void onCommandResponseReceived(CommandResponse response) {

            mCommandListener.onRequestSuccess(response.getCommandId(), response.getSequence());

            parseConnectResponse(response);
        }
    };


    private void onServiceConnected(CommandResponse response) {
        try {
            ConnectResponseInfo.ConnectResponse parseFrom = ConnectResponseInfo.ConnectResponse.parseFrom(response.getBody());
            // Result 1 reports success with receiver type and window count, -102 reports safe-mode
            // waiting and -100 reports failure; any other value produces no callback.
            if (parseFrom.getResultType() == 1) {
                mCommandListener.onConnectSuccess(parseFrom.getReceiverType(), parseFrom.getMaxWindowCount());
            } else if (parseFrom.getResultType() == -102) {
                mCommandListener.onSafemodeWaiting();
            } else if (parseFrom.getResultType() == -100) {
                mCommandListener.onConnectFail();

            }

        } catch (InvalidProtocolBufferException e) {
            mCommandListener.onParseError();
        }
    }

    final void parseConnectResponse(CommandResponse response) {

        int cmdId = response.getCommandId();
        // Only command id 101 is parsed as a connect response; other ids stop after the success
        // report above.
        if (cmdId == 101) {
            onServiceConnected(response);
        }
    }

    private void setupNetty() throws Exception {

        // The listener is removed from the previous future before its group shuts down, so a stale
        // attempt failing cannot trigger another retry.
        if (mGroup != null) {
            if (mChannelFuture != null) {
                mChannelFuture.removeListener(mChannelFutureListener);
            }
            mGroup.shutdownGracefully();
        }
        mGroup = new NioEventLoopGroup();
        mBootstrap = new Bootstrap();
        // Each attempt gets a new handler and encoder, both built over the shared
        // mCommandHandlerListeners list.
        mCommandHandler = new CommandHandler(mCommandHandlerListeners);
        mCommandEncoder = new CommandEncoder();

        mBootstrap.group(mGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)

                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        // Netty passes inbound events through handlers in the order they were
                        // added and outbound writes in reverse order.
                        ChannelPipeline channelPipeline = ch.pipeline();
                        channelPipeline.addLast("CommandDecoder", new CommandDecoder());
                        channelPipeline.addLast("CommandCoder", mCommandEncoder);
                        channelPipeline.addLast("CommandHandler", mCommandHandler);
                    }
                });
    }

    @Override
    public void checkPingcode(String pingCode, String encryptPingCode) {
        RLog.i(TAG, "old protocol check pincode");

        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setVersion((byte) 1);
        commandRequest.setSequence(getCommandSequence());
        commandRequest.setCommandType((byte)0x01);
        commandRequest.setCommandId((byte)0x01);

        RequestConnectInfo.RequestConnect requestConnect = RequestConnectInfo.RequestConnect.newBuilder()
                .setDeviceName(pingCode)
                .setDeviceType(1)
                .setDeviceVersion(encryptPingCode)
                .setPinCode("")
                .build();
        byte[] bodyBytes = requestConnect.toByteArray();

        // The body length is set from the serialized protobuf, so it always matches the body
        // bytes.
        commandRequest.setBodyLength(bodyBytes.length);
        commandRequest.setBody(bodyBytes);
        sendRequest(commandRequest);

    }

    @Override
    public void connectToServer(String ip, int port, ConnectCallback callback) {
        if (null == callback) {
            return;
        }
        // The callback, address and retry budget are replaced on every call, even when no connect
        // follows.
        this.mConnectCallback = callback;
        this.mCacheIp = ip;
        this.mCachePort = port;
        mRetry = MAX_RETRY_COUNT;

        // A port of -1 stores these values without connecting.
        if (port != -1) {
            doConnect(ip, port);
        }
    }

    @Override
    public void disconnect() {
        // The listener is removed before cancel, so the cancellation is not treated as a failed
        // attempt that would start a retry.
        Heartbeat.getInstance().stop();
        if (mChannel != null) {
            mChannel.close();
        }

        if (mChannelFuture != null) {
            mChannelFuture.removeListener(mChannelFutureListener);
            mChannelFuture.cancel(true);
        }

        if (mCommandHandler != null) {
            mCommandHandler.clearListener();
        }

        mChannel = null;
        mChannelFuture = null;
        isConnected = false;
        if (mGroup != null) {
            // mGroup is not cleared here, so the next setupNetty shuts it down again before
            // replacing it.
            mGroup.shutdownGracefully();
        }
    }

    @Override
    public int getCommandSequence() {
        return mCommandSequence++;
    }


    @Override
    public String getServerIp() {
        return mCacheIp;
    }

    @Override
    public void init(Command.Listener listener) {

        mCommandListener = listener;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void register(CommandHandlerListener listener) {
        mCommandHandlerListeners.add(listener);
    }

    @Override
    public void sendRequest(CommandRequest request) {
        if (mChannel != null) {
            // Until a connect succeeds mChannel is null, and the request is dropped without
            // notice.
            mChannel.writeAndFlush(request);
        }
    }

    @Override
    public void unregister(CommandHandlerListener listener) {
        mCommandHandlerListeners.remove(listener);
    }
}

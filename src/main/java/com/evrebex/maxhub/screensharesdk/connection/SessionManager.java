/*
 * Manages one process-wide session with the receiver: the caller blocks in blockToConnectToServer
 * while a worker thread starts the connect, and protocol callbacks report back. Each callback
 * records any error in mErrorInfo and releases a permit on mSessionWaiter. The waiting loop counts
 * a permit as success only when no error is recorded; a failed connect sets the retry flag so the
 * loop starts one more attempt. blockToSafemodeResponse reuses the same semaphore after a
 * safe-mode notice, and the connected flag is set only by the two blocking methods.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话管理的实现类
 */
public class SessionManager implements ISessionManager, Command.Listener {

    private static final String TAG = "SessionManager";
    /**
     * Created eagerly, so every getInstance call returns this one instance.
     */
    private static final SessionManager ourInstance = new SessionManager();
    /**
     * Static and guarded by the class lock, so getConnectionInfo reads the latest value without
     * taking the instance lock that a connect holds.
     */
    private static ConnectionInfo mConnectionInfo;
    private static final int RECEIVER_API_PORT = 7434;
    private AtomicBoolean mIsConnected;
    private AtomicBoolean mIsSafemodeWaiting;
    /**
     * Starts with zero permits, so a waiter blocks until a callback releases one.
     */
    private Semaphore mSessionWaiter;
    /**
     * Volatile because callbacks on other threads write it and the blocked caller reads it right
     * after taking a permit.
     */
    volatile ErrorInfo mErrorInfo;
    AtomicBoolean mNeedStartNextConnect;
    AtomicInteger mTryTimes;
    private static final int SAFEMODE_WAITING_TIME = 60;
    private static final int TRY_MAX_TIMES = 2;
    private static final int ERROR_CODE_CRCP_CONNECT_TIMEOUT = -12;

    public static ISessionManager getInstance() {
        return ourInstance;
    }

    private SessionManager() {
        mIsConnected = new AtomicBoolean();
        mNeedStartNextConnect = new AtomicBoolean(false);
        mTryTimes = new AtomicInteger(0);
        mIsSafemodeWaiting = new AtomicBoolean();
        mSessionWaiter = new Semaphore(0);
    }

    /**
     * Each callback runs under the try-count lock, so updates to the retry flag, the try count and
     * the error state do not interleave. (The instance lock is held by the waiting connect.)
     */
    final void doConnect(String netIp, int api_port) {
        RLog.d(TAG, "doConnect " + netIp + "/" + NetworkUtil.getWifiIpString() + "/" + api_port);
        ClientManager.getInstance().getCommandService().connectToServer(netIp, api_port, new Command.Listener() {
            @Override
            public void onConnectSuccess(int platformInfo, int maxWindowCount) {
                synchronized (mTryTimes) {
                    mNeedStartNextConnect.set(false);
                    SessionManager.this.onConnectSuccess(platformInfo, maxWindowCount);
                }
            }

            @Override
            public void onConnectFail() {
                synchronized (mTryTimes) {
                    SessionManager.this.onConnectFail();
                    // With a limit of 2, the first failure makes the count 1, which is below the
                    // limit, so another attempt is flagged. The second failure makes it 2 and ends
                    // the session instead.
                    if (mTryTimes.addAndGet(1) < TRY_MAX_TIMES) {
                        mNeedStartNextConnect.set(true);
                    } else {
                        SessionManager.this.onDisconnect();
                    }
                }
            }

            @Override
            public void onParseError() {
                synchronized (mTryTimes) {
                    SessionManager.this.onParseError();
                    SessionManager.this.onDisconnect();
                }
            }

            @Override
            public void onSafemodeWaiting() {

            }

            @Override
            public void onDisconnectServer() {
                synchronized (mTryTimes) {
                    SessionManager.this.onDisconnectServer();
                }
            }
        });
    }

    private void onConnectToServerFailed() throws SessionException {
        RLog.w(TAG, "fail, throw error connect timeout");
        ClientManager.getInstance().disconnect();
        // If the wait simply timed out, mErrorInfo may still be null, and the connect-failure
        // error is built from that.
        ErrorInfo errorInfo = ErrorInfo.genConnectFailError(mErrorInfo);
        throw new SessionException(errorInfo);
    }

    private void onConnectToServerSuccess() {
        mIsConnected.set(true);
    }

    /**
     * Draining permits makes sure a release left over from an earlier attempt is not read as this
     * attempt's result.
     */
    private void resetStatus() {
        mErrorInfo = null;
        mSessionWaiter.drainPermits();
        mIsConnected.set(false);
        mIsSafemodeWaiting.set(false);
    }

    @Override
    public void blockToConnectToServer(ConnectionInfo connectionInfo, String netIp,
                                       int timeout) throws SessionException, InterruptedException {
        synchronized (SessionManager.this) {
            if (mIsConnected.get()) {
                RLog.d(TAG, "Already connectted to Service");
                return;
            }
            synchronized (SessionManager.class) {
                mConnectionInfo = connectionInfo;
            }
            resetStatus();
            // 以10毫秒为单位计时
            long time = System.nanoTime() / 10000000;
            long deadline = time + timeout;
            // Setting the flag makes the first loop pass start an attempt at once.
            mNeedStartNextConnect.set(true);
            mTryTimes.set(0);
            while (System.nanoTime() / 10000000 < deadline && mTryTimes.get() < TRY_MAX_TIMES) {
                if (mNeedStartNextConnect.get()) {
                    mNeedStartNextConnect.set(false);
                    mErrorInfo = null;
                    // Each attempt gets its own one-thread executor. Calling shutdown right after
                    // submitting lets that thread exit when doConnect returns, while this thread
                    // keeps the lock and polls.
                    ExecutorService executor = Executors.newFixedThreadPool(1);
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            doConnect(netIp, RECEIVER_API_PORT);
                        }
                    });
                    executor.shutdown();

                }
                // Polling in 1 s steps means the deadline and the retry flag are checked about
                // once a second. A permit without an error ends the wait; a failed attempt's
                // permit leaves it to the retry.
                if (mSessionWaiter.tryAcquire(1000, TimeUnit.MILLISECONDS) && mErrorInfo == null) {
                    onConnectToServerSuccess();
                    return;
                }
            }
            // Reached when the deadline passes or both tries have failed; it tears down the client
            // connection and throws.
            onConnectToServerFailed();
        }
    }

    @Override
    public void blockToSafemodeResponse() throws SessionException, InterruptedException {
        // Not synchronized: waits up to 60 s for any release on the shared semaphore, normally the
        // one from onSafemodeWaiting.
        if (!mSessionWaiter.tryAcquire(SAFEMODE_WAITING_TIME, TimeUnit.SECONDS)) {
            RLog.d(TAG, "fail, throw error safemode waiting timeout");
            ClientManager.getInstance().disconnect();
            throw new SessionException(ErrorInfo.ERROR_SAFEMODE_RESPONSE_TIMEOUT);
        }
        if (mErrorInfo != null) {
            RLog.d(TAG, "errorinfo not null safemode waiting");
            ClientManager.getInstance().disconnect();
            throw new SessionException(mErrorInfo);
        }
        // Reaching here means a permit arrived with no recorded error, so the session counts as
        // connected.
        mIsConnected.set(true);
    }

    @Override
    public void disconnect() {
        RLog.d(TAG, "disconnect");
        // The local flag decides this, so the client connection is not closed twice.
        if (!mIsConnected.get()) {
            RLog.d(TAG, "Already Disconnect from server!");
            return;
        }
        ClientManager.getInstance().disconnect();
        mIsConnected.set(false);
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        synchronized (SessionManager.class) {
            return mConnectionInfo;
        }
    }

    @Override
    public boolean isConnected() {
        return mIsConnected.get();
    }

    @Override
    public boolean isSafemodeWaiting() {
        return mIsSafemodeWaiting.get();
    }

    @Override
    public void onConnectFail() {
        RLog.d(TAG, "onConnectFail");
        // Records the rejection before releasing, so the woken waiter sees the error and does not
        // report success.
        mErrorInfo = ErrorInfo.ERROR_REQUEST_MIRROR_REJECTED;
        mSessionWaiter.release();
    }

    @Override
    public void onConnectSuccess(int platform, int maxWindowCount) {
        RLog.d(TAG, "onConnectSuccess");
        // The server's platform and window limit are stored before the release, so they are set by
        // the time the connect call returns.
        Config.setPlatform(platform);
        Config.setMaxWindowCount(maxWindowCount);
        mSessionWaiter.release();
    }

    @Override
    public void onDisconnect() {
        RLog.d(TAG, "onDisconnect");
        mIsConnected.set(false);
    }

    @Override
    public void onDisconnectServer() {
        RLog.d(TAG, "onDisconnectServer");
        mIsConnected.set(false);
    }

    @Override
    public void onParseError() {
        RLog.d(TAG, "onError");
        // Unlike a connect failure, a parse error sets no retry flag, so the connect loop keeps
        // waiting until its deadline.
        mErrorInfo = ErrorInfo.ERROR_PROTOCOL_BUFFER_EXCEPTION;
        mSessionWaiter.release();
    }

    @Override
    public void onSafemodeWaiting() {
        // Sets the flag before releasing, so a caller woken by this permit already sees
        // isSafemodeWaiting return true.
        mIsSafemodeWaiting.set(true);
        mSessionWaiter.release();
    }

}

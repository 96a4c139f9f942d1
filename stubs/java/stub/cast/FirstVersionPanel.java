// Stand-in for a first-version meeting panel (the cast receiver device): the framed protobuf command channel on a loopback port.
package stub.cast;

import com.evrebex.maxhub.mobile.protocol.old.protobuf.ConnectResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.RequestConnectInfo;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames as the phone's CommandEncoder writes them: version(1) sequence(4) type(1) id(1) body length(4) body.
 * A connect request (id 1) is answered with id 101 and a ConnectResponse carrying the result the panel was given;
 * a heartbeat (id 2) with id 102. It records the names of the phones that asked to connect.
 */
public class FirstVersionPanel implements Closeable {
    private final ServerSocket mServer;
    private final int mResult;
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    private final List<Socket> mClients = new CopyOnWriteArrayList<>();
    private final Thread mThread;

    /** @param result the panel's answer to a connect request: 1 accepts, -100 refuses, -102 waits in safe mode */
    public FirstVersionPanel(int result) throws IOException {
        mResult = result;
        mServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        mThread = new Thread(this::acceptLoop, "first-version-panel");
        mThread.setDaemon(true);
        mThread.start();
    }

    public String qrCode() {
        return "MAXHUB:v=1;ip=127.0.0.1;port=" + mServer.getLocalPort();
    }

    /** Device names of the connect requests received. */
    public List<String> connectRequests() {
        return mRequests;
    }

    public boolean hasClient() {
        for (Socket s : mClients) {
            if (!s.isClosed()) {
                return true;
            }
        }
        return false;
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                Socket s = mServer.accept();
                mClients.add(s);
                Thread t = new Thread(() -> serve(s), "first-version-panel-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // the panel was closed
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                in.readByte();
                int sequence = in.readInt();
                in.readByte();
                int id = in.readUnsignedByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                byte[] reply;
                if (id == 1) {
                    mRequests.add(RequestConnectInfo.RequestConnect.parseFrom(body).getDeviceName());
                    reply = ConnectResponseInfo.ConnectResponse.of(mResult, 2, 4).toByteArray();
                } else {
                    reply = new byte[0];
                }
                out.writeByte(1);
                out.writeInt(sequence);
                out.writeByte(2);
                out.writeByte(100 + id);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the phone hung up, or the panel was closed
        }
    }

    @Override
    public void close() throws IOException {
        mServer.close();
        for (Socket s : mClients) {
            s.close();
        }
        try {
            mThread.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

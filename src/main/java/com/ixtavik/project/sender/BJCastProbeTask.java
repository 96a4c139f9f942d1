/*
 * Probes a receiver at a given IP on port 8185 from a background thread and reports through a
 * Handler: message 0 once a reply is stored in rsp, -1 when no reply comes in time or every
 * attempt fails. It first tries an HTTP GET; a non-200 status or any exception falls back to three
 * UDP rounds, each sending three probe datagrams and waiting up to one second. setHandler must be
 * called before start, because both paths post to the handler without a null check, and callers
 * read the reply with getRsp after message 0.
 */
package com.ixtavik.project.sender;

import android.os.Handler;

import util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BJCastProbeTask {
	private static final String TAG = "BJCastProbeTask";

	private String rsp;
	private Handler handler;

	/**
	 * start sets PROCESS_STATE; nothing in this class moves to FINISH_STATE, so callers do that
	 * through setState.
	 */
	private int state;
	public static final int INIT_STATE = 0;
	public static final int PROCESS_STATE = 1;
	public static final int FINISH_STATE = 2;

	public BJCastProbeTask() {
		this.state = INIT_STATE;
	}

	/**
	 * One UDP round: send three identical probe datagrams, then wait up to one second for a reply.
	 * Each call arms its own delayed -1, and any reply removes every pending -1 on the handler,
	 * including those armed by earlier rounds.
	 */
	private void probeByUDP(String ip) throws IOException, JSONException {
		DatagramChannel channel = DatagramChannel.open();
		channel.configureBlocking(false);	// 配置非阻塞方式
		InetSocketAddress send_address = new InetSocketAddress(ip, 8185);
		Selector selector = Selector.open();
		channel.register(selector, SelectionKey.OP_READ);	// 注册选择器

		JSONObject obj = new JSONObject();
		obj.put("cmd", "probe");

		// Three copies go out, so one dropped datagram does not lose the probe; a single reply is
		// enough.
		channel.send(Charset.defaultCharset().encode(obj.toString()), send_address);
		channel.send(Charset.defaultCharset().encode(obj.toString()), send_address);
		channel.send(Charset.defaultCharset().encode(obj.toString()), send_address);

		// Arms a one-second -1 message; a reply removes it and sends 0 instead. The select below
		// waits as long for it.
		handler.sendEmptyMessageDelayed(-1,1000);

		// A reply longer than 1024 bytes is cut to that length by receive.
		ByteBuffer buf = ByteBuffer.allocate(1024);
		// 阻塞方法，直到有就绪的通道或等满一秒才会返回，返回的数值为就绪通道的数量
		if (selector.select(1000) > 0) {
			Iterator<SelectionKey> iter = selector.selectedKeys().iterator();
			while (iter.hasNext()) {
				SelectionKey key = iter.next();
				iter.remove();	// 处理一个就绪通道则删除该事件
				if (key.isReadable()) {
					DatagramChannel receiveChannel = (DatagramChannel) key.channel();
					buf.clear();
					receiveChannel.receive(buf);	// 读取数据
					// 从写模式转换为读模式
					buf.flip();
					CharBuffer receive = Charset.defaultCharset().decode(buf);
					// start resets rsp to an empty string, so only the first reply of the whole
					// probe is kept; later replies still log and still post 0.
					if (rsp.isEmpty()) {
						rsp = receive.toString();
					}
					LogUtil.log(TAG, "receive : " + rsp);
					handler.removeMessages(-1);
					handler.sendEmptyMessage(0);
				}

			}
		}
		selector.close();
		channel.close();
	}

	public String getRsp() {
		return rsp;
	}

	public int getState() {
		return state;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes it; the whole body
	 * is held in memory.
	 */
	public byte[] read(InputStream inputStream) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// 将输入流转移到缓冲区
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		// 关闭输入流
		inputStream.close();
		// 返回数据
		return outputStream.toByteArray();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * A null or empty ip returns at once, with no message and state unchanged. Otherwise rsp is
	 * cleared and state set before the thread starts, so getState returns PROCESS_STATE right
	 * away.
	 */
	public void start(final String ip) {
		if (ip == null || ip.isEmpty()) {
			return;
		}
		state = PROCESS_STATE;
		rsp = "";

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL("http://" + ip + ":8185/v2/probe");
					HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
					urlConnection.setRequestMethod("GET");
					// Only connecting is bounded; no read timeout is set here for the status line
					// or body.
					urlConnection.setConnectTimeout(500);
					int code = urlConnection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = urlConnection.getInputStream();  //获得输入流，通过输入流读取数据
						byte[] bytes = read(inputStream);
						inputStream.close();
						rsp = new String(bytes, "UTF-8");	// 编码
						LogUtil.log(TAG, "receive : " + rsp);
						handler.sendEmptyMessage(0);
					} else {
						// This path posts -1 only through the delayed messages armed inside
						// probeByUDP.
						probeByUDP(ip);
						probeByUDP(ip);
						probeByUDP(ip);
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						probeByUDP(ip);
						probeByUDP(ip);
						probeByUDP(ip);
					} catch (IOException | JSONException | UnresolvedAddressException ex) {
						ex.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();
	}
}

/*
 * Stand-in for the home controller and for its maker's info server, so that the app can be run
 * here on loopback. It is not the device: it keeps the device's data in one small text file
 * (stubs/controller.txt) and answers, on 127.0.0.1 only, the LAN search (UDP 7006), the info
 * server's look-up by device ID (UDP 7044) and the device's own port (connect, disconnect and
 * parameters), printing one line for each request that it handles.
 *
 *     java stubs/controller/Controller.java stubs/controller.txt
 */
package controller;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.function.UnaryOperator;

public class Controller {
	static final int LAN_PORT = 7006, INFO_PORT = 7044;
	static final byte[] LOOPBACK = { 127, 0, 0, 1 };
	static final Charset BIG5 = Charset.forName("Big5");

	/** Every line printed so far, in order. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<>());
	final Properties data = new Properties();
	final long id;
	final int port;
	final byte type;
	final byte[] leds = new byte[4];
	volatile byte sms;
	final List<DatagramSocket> sockets = new ArrayList<>();
	final Random random = new Random();

	Controller(String file) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		id = Long.parseLong(data.getProperty("id"), 16);
		port = Integer.parseInt(data.getProperty("port"));
		type = (byte) Integer.parseInt(data.getProperty("type"), 16);
		sms = Byte.parseByte(data.getProperty("sms", "0"));
		String[] l = data.getProperty("leds").trim().split("\\s+");
		for (int i = 0; i < 4; i++) leds[i] = (byte) Integer.parseInt(l[i], 16);
	}

	public static Controller start(String file) throws IOException {
		Controller c = new Controller(file);
		c.serve(LAN_PORT, c::lanSearch);
		c.serve(INFO_PORT, c::infoServer);
		c.serve(c.port, c::device);
		return c;
	}

	public static void main(String[] args) throws Exception {
		Controller c = start(args.length > 0 ? args[0] : "stubs/controller.txt");
		c.say("controller " + Long.toHexString(c.id) + " on 127.0.0.1: LAN search " + LAN_PORT
				+ ", info server " + INFO_PORT + ", device " + c.port);
		Thread.currentThread().join();
	}

	public void close() {
		synchronized (sockets) {
			for (DatagramSocket s : sockets) s.close();
		}
	}

	/** Answers each datagram on the port with what the handler makes of it; null sends nothing. */
	void serve(int p, UnaryOperator<byte[]> handler) throws IOException {
		DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByAddress(LOOPBACK), p));
		synchronized (sockets) {
			sockets.add(s);
		}
		Thread t = new Thread(() -> {
			byte[] buf = new byte[2048];
			while (!s.isClosed()) {
				try {
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					s.receive(in);
					byte[] out = handler.apply(Arrays.copyOf(in.getData(), in.getLength()));
					if (out != null) s.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
				} catch (IOException e) {
					if (!s.isClosed()) say("error: " + e);
				}
			}
		}, "controller-" + p);
		t.setDaemon(true);
		t.start();
	}

	void say(String line) {
		log.add(line);
		System.out.println(line);
	}

	// ---- LAN search: cmd 101 gets the 96-byte cmd 102 with the device's IP, port, ID and type.
	byte[] lanSearch(byte[] q) {
		if (q.length < 96 || q[3] != 101) return null;
		byte[] r = reply(q, 96, 102);
		System.arraycopy(LOOPBACK, 0, r, 22, 4);
		putBE16(r, 34, port);
		putBE32(r, 54, id);
		r[92] = type;
		say("LAN search: answered " + Long.toHexString(id));
		return sign(r);
	}

	// ---- Info server: 0xD1 gets 0xD2; 0xD4 asks for the ID in its first slot and gets 0xD5.
	byte[] infoServer(byte[] q) {
		if (q.length < 192) return null;
		if (q[3] == (byte) 0xD1) {
			say("info server: code request");
			return sign(reply(q, 192, 0xD2));
		}
		if (q[3] != (byte) 0xD4) return null;
		long asked = getLE32(q, 22);
		byte[] r = reply(q, 192, 0xD5);
		if (asked == id) {
			putBE32(r, 22, id);
			System.arraycopy(LOOPBACK, 0, r, 26, 4);
			putLE16(r, 30, port); // device port
			putLE16(r, 32, port); // register port
			r[42] = 1;
			r[43] = type;
		} else {
			r[42] = 0;
		}
		say("info server: ID " + Long.toHexString(asked) + (asked == id ? " found" : " not found"));
		return sign(r);
	}

	// ---- The device's own port.
	byte[] device(byte[] q) {
		if (q.length < 64) return null;
		switch (q[3]) {
		case 0x3D:
			return connect(q);
		case 0x47:
			say("disconnect");
			return null;
		case 0x4A:
			return parameter(q);
		default:
			say(String.format("unknown command 0x%02X", q[3]));
			return null;
		}
	}

	byte[] connect(byte[] q) {
		long asked = getLE32(q, 22);
		int cmd;
		if (asked != id) {
			cmd = 0x41;
			say("connect: wrong ID " + Long.toHexString(asked));
		} else if (!Arrays.equals(Arrays.copyOfRange(q, 30, 38), encodedPassword(q[20], q[62], q[63]))) {
			cmd = 0x42;
			say("connect: wrong password");
		} else {
			cmd = 0x3E;
			say("connect: ID " + Long.toHexString(asked) + " logged in");
		}
		byte[] r = reply(q, 64, cmd);
		r[2] = type;
		if (cmd == 0x3E) putBE32(r, 12, 1 + random.nextInt(0xFFFF)); // the device visa of this login
		return sign(r);
	}

	/** The stored password as the app sends it: eight bytes, each shifted by the packet's keys. */
	byte[] encodedPassword(byte red, byte c2, byte c3) {
		String pw = data.getProperty("password");
		byte[] p = new byte[8];
		for (int i = 0; i < Math.min(8, pw.length()); i++) p[i] = (byte) pw.charAt(i);
		int[][] signs = { { -1, -1, -1 }, { 1, -1, 1 }, { -1, 1, 1 }, { 1, 1, 1 }, { -1, 1, -1 }, { 1, 1, -1 },
				{ -1, -1, 1 }, { 1, 1, -1 } };
		for (int i = 0; i < 8; i++)
			p[i] = (byte) (p[i] + signs[i][0] * red + signs[i][1] * c2 + signs[i][2] * c3);
		return p;
	}

	byte[] parameter(byte[] q) {
		byte mode = q[22], kind = q[23];
		byte[] r;
		switch (kind) {
		case 0x13:
			r = reply(q, 512, 0x4B);
			String[] names = data.getProperty(String.format("names.%02x", q[32] & 0xFF), "").split(",", -1);
			for (int i = 0; i < names.length && i < 19; i++) putName(r, 34 + 24 * i, names[i], 24);
			say(String.format("names 0x%02X", q[32] & 0xFF));
			break;
		case 0x06:
			r = reply(q, 96, 0x4B);
			if (mode == 0) {
				sms = q[34];
				say("security write: SMS flag " + sms);
			} else {
				r[34] = sms;
				System.arraycopy(leds, 0, r, 44, 4);
				say("security read: SMS flag " + sms);
			}
			break;
		case 0x11:
			r = reply(q, 256, 0x4B);
			String[] zones = data.getProperty("zones", "").split(",", -1);
			for (int i = 0; i < zones.length && i < 16; i++) putName(r, 32 + 14 * i + 1, zones[i], 8);
			say("zone names");
			break;
		case 0x05:
			r = reply(q, 64, 0x4B);
			say(String.format("key code 0x%04X", ((q[36] & 0xFF) << 8) | (q[37] & 0xFF)));
			break;
		case 0x0B:
			r = reply(q, 64, 0x4B);
			say("power " + q[32]);
			break;
		default:
			say(String.format("unknown parameter 0x%02X", kind));
			return null;
		}
		return sign(r);
	}

	void putName(byte[] r, int at, String name, int size) {
		byte[] b = name.trim().getBytes(BIG5);
		System.arraycopy(b, 0, r, at, Math.min(b.length, size));
	}

	// ---- Header: 22 bytes; byte 0 is 0xA0 | length / 32, the 32-bit fields go low byte first.
	static byte[] reply(byte[] q, int length, int cmd) {
		byte[] r = Arrays.copyOf(q, length);
		r[0] = (byte) (0xA0 | (length / 32));
		r[1] = (byte) 0xBB;
		r[3] = (byte) cmd;
		return r;
	}

	/** The header checksum: the three visas and pack number as sent, plus action and type, less the command. */
	static byte[] sign(byte[] r) {
		long sum = getBE32(r, 12) + getBE32(r, 8) + getBE32(r, 4) + (r[21] & 0xFF) + (r[2] & 0xFF) + 100 - (r[3] & 0xFF);
		putBE32(r, 16, sum);
		return r;
	}

	static long getLE32(byte[] b, int at) {
		return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
	}

	static long getBE32(byte[] b, int at) {
		return (b[at + 3] & 0xFFL) | (b[at + 2] & 0xFFL) << 8 | (b[at + 1] & 0xFFL) << 16 | (b[at] & 0xFFL) << 24;
	}

	static void putBE32(byte[] b, int at, long v) {
		for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (24 - 8 * i));
	}

	static void putBE16(byte[] b, int at, int v) {
		b[at] = (byte) (v >> 8);
		b[at + 1] = (byte) v;
	}

	static void putLE16(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
	}
}

/*
 * Stand-in for the karaoke machine (the Wi-Fi karaoke player that this app remote-controls), a device
 * that build and test machines lack. It speaks the plain (unencrypted) device protocol that the app's
 * own code in vn.com.telremex.smartkaraoke speaks: TCP request frames [cmd u8][len u32 BE][body][0xFF],
 * replies [cmd][status][len u32 BE][body] in one write, UDP discovery "SCA_KARA", login "SCA_CONN" +
 * password, the status poll (cmd 36) and the commands that change what it reports, and file downloads
 * served from a songs folder (codes in DOWNLOAD_CODES below and in stubs/machine/DOWNLOAD_CODES.md).
 * Started as a Hi-W model (mode 2, 4, 5, 7, 10, 11 or 12) it speaks the encrypted variant the app's
 * code speaks with those models: the challenge after the greeting (ConnectTask2) and frames sealed as
 * NetworkSocket.buildEncryptedPacket seals them, with the key literal of the app's code; it reports
 * its Wi-Fi module's version (cmd 220) and on cmd 96 value 2 fetches the module's firmware from the
 * phone's web server. It binds to 127.0.0.1 only and runs until stop().
 *
 * Run alone:  java -cp <classes> machine.Machine --songs <dir> [--port N] [--udp-port N] [--name NAME]
 *             [--password P] [--mode M] [--firmware F] [--wifi-version V] [--wifi-revision R]
 * In tests:   Machine m = new Machine(dir); m.setPort(0); m.start(); ... m.getPort() ... m.stop();
 */
package machine;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Machine {

	/** Download command code → file (or folder) in the songs folder; the same table as DOWNLOAD_CODES.md. */
	public static final Map<Integer, String> DOWNLOAD_CODES;
	/** Code 41: MIDI of one song, MIDI/<id>. */
	public static final int DOWNLOAD_MIDI = 41;
	/** Code 69: the file named by the request body text. */
	public static final int DOWNLOAD_NAMED = 69;

	static {
		Map<Integer, String> m = new LinkedHashMap<Integer, String>();
		m.put(DOWNLOAD_MIDI, "MIDI");
		m.put(DOWNLOAD_NAMED, "");
		m.put(70, "MEGIDX");
		m.put(71, "addListSamba.xls");
		m.put(72, "HIDDENLIST");
		m.put(73, "vong_xoay.txt");
		m.put(74, "vongxoayimg");
		m.put(75, "YOUTUBELIST");
		m.put(76, "listOffline.txt");
		m.put(79, "LYRICS");
		m.put(80, "update_t.xml");
		DOWNLOAD_CODES = Collections.unmodifiableMap(m);
	}

	/** Song names, one "id<TAB>name" a line, read from the songs folder when present. */
	public static final String SONG_INDEX = "songs.txt";

	public static final int DEFAULT_PORT = 21111;
	public static final int DEFAULT_UDP_PORT = 21112;
	public static final int MAX_PLAYLIST = 40;
	public static final int MAX_CONNECTIONS = 8;
	public static final int MAX_PENDING_DOWNLOADS = 10;
	public static final int TOC_CAPACITY = 100000;
	public static final int TOC_MODIFY_LIMIT = 500;
	private static final int MAX_FRAME = 1 << 20;
	private static final int STATUS_HEADER = 92;

	/** One playlist entry: a song of the device (type, id) or a YouTube item (youtubeId, title). */
	public static final class Entry {
		public final int type;
		public final int id;
		public final String youtubeId;
		public final String title;

		Entry(int type, int id) {
			this(type, id, null, null);
		}

		Entry(int type, int id, String youtubeId, String title) {
			this.type = type;
			this.id = id;
			this.youtubeId = youtubeId;
			this.title = title;
		}

		public boolean isYoutube() {
			return youtubeId != null;
		}

		@Override
		public String toString() {
			return isYoutube() ? "yt:" + youtubeId : type + ":" + id;
		}
	}

	// --- configuration ---
	private final File songs;
	private int port = DEFAULT_PORT;
	private int udpPort = DEFAULT_UDP_PORT;
	private String name = "Karaoke";
	private String password = null;
	private int mode = 6;
	private int firmware = 30;
	private int wifiVersion = 1, wifiRevision = 0; // the Hi-W module's (cmd 220)
	private final int flashSize = 1024; // KB, names the firmware file fetched: hiw_<size>_user<n>.bin
	private String adminCode = "1234";

	// --- running parts ---
	private ServerSocket server;
	private DatagramSocket udp;
	private ExecutorService pool;
	private Thread acceptThread, udpThread;
	private final Set<Socket> clients = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
	private volatile boolean running;
	private final Random random = new Random();

	// --- state (guarded by this) ---
	private final Map<Integer, String> songNames = new HashMap<Integer, String>();
	private final TreeSet<Integer> toc = new TreeSet<Integer>();
	private final List<Entry> playlist = new ArrayList<Entry>();
	private final List<Integer> hidden = new ArrayList<Integer>();
	private final List<Integer> downloads = new ArrayList<Integer>();
	private final List<String> downloadLinks = new ArrayList<String>(); // the links of accepted cmd 104 long forms
	private final Map<Integer, Integer> controls = new TreeMap<Integer, Integer>();
	private final Map<Integer, Integer> nrpn = new TreeMap<Integer, Integer>();
	private final Map<String, Integer> adminControls = new TreeMap<String, Integer>();
	private final Map<String, Integer> onOffControls = new TreeMap<String, Integer>();
	private final Map<String, Integer> userList = new TreeMap<String, Integer>();
	private final List<int[]> configEntries = new ArrayList<int[]>();
	private Entry playing = null;
	private int playState = 0; // 0 stopped, 1 playing, 2 paused
	private long playStartNanos, pausedAtNanos;
	private int volume = 8, key = 0, tempo = 0, tone = 0, melody = 0, songType = 0, score = 0;
	private boolean muted = false, powerOn = true;
	private int masterVolume = 8, midiVolume = 0, ktvVolume = 0, danceVolume = 8, pianoVolume = 8;
	private int lastScore = 0, firmwareTrigger = -1, luckyIndex = -1, firmwarePart = 1;
	private int lockMask = -1; // cmd 96: enabled-controls mask, status gain
	private int flowerType = 0, flowerLevel = 0;
	private int dice = 0; // cmd 105: the last dice thrown, 1..6
	private long rollEndNanos = 0; // a lucky roll (106) runs until then; the status reports it running
	private String flowerName = "";
	private String caption = "";
	private byte[] captionBytes = new byte[0]; // as sent: UTF-8, or a Hi-W model's one-byte set
	private byte[] wifi = new byte[69];
	private String stationSsid = "", stationPassword = "";
	private byte[] equalizer = new byte[12];
	private byte[] data1 = new byte[12];
	private int irKeyCount = 0;
	private int lastIrKey = -1;
	private byte[] lastIrRecord = null;
	private int sessions = 0;
	private final List<String> downloadLog = new ArrayList<String>();
	private final Map<String, byte[]> firmwareFetched = new LinkedHashMap<String, byte[]>();

	public Machine(File songs) {
		this.songs = songs;
	}

	// --- configuration (before start) ---
	public void setPort(int port) { this.port = port; }
	public void setUdpPort(int udpPort) { this.udpPort = udpPort; }
	public void setName(String name) { this.name = name; }

	/** A 4-character password (the login body carries exactly 4), or null for none. */
	public void setPassword(String password) {
		if (password != null && password.getBytes(StandardCharsets.US_ASCII).length != 4) {
			throw new IllegalArgumentException("password must be 4 ASCII characters");
		}
		this.password = password;
	}

	public void setMode(int mode) {
		if (!plain(mode) && !hiw(mode)) {
			throw new IllegalArgumentException("only plain modes 0/6/8/9/13/14/16 and Hi-W modes 2/4/5/7/10/11/12");
		}
		this.mode = mode;
	}

	/** Modes the app's code talks to unencrypted (ConnectTask2). */
	static boolean plain(int mode) {
		return mode == 0 || mode == 6 || mode == 8 || mode == 9 || mode == 13 || mode == 14 || mode == 16;
	}

	static boolean hiw(int mode) {
		return mode == 2 || mode == 4 || mode == 5 || mode == 7 || mode == 10 || mode == 11 || mode == 12;
	}

	public void setFirmware(int firmware) { this.firmware = firmware; }
	/** The Hi-W module's version and revision, as cmd 220 reports them. */
	public void setWifiVersion(int version, int revision) { this.wifiVersion = version; this.wifiRevision = revision; }
	public void setAdminCode(String adminCode) { this.adminCode = adminCode; }

	public synchronized void start() throws IOException {
		if (running) {
			return;
		}
		loadSongs();
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(n, 0, wifi, 1, Math.min(15, n.length));
		byte[] ip = "127.0.0.1".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(ip, 0, wifi, 17, ip.length);
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		port = server.getLocalPort();
		putShortLE(wifi, 65, port);
		udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), udpPort));
		udpPort = udp.getLocalPort();
		pool = Executors.newFixedThreadPool(MAX_CONNECTIONS);
		running = true;
		acceptThread = new Thread(this::acceptLoop, "machine-tcp");
		acceptThread.setDaemon(true);
		acceptThread.start();
		udpThread = new Thread(this::udpLoop, "machine-udp");
		udpThread.setDaemon(true);
		udpThread.start();
	}

	public void stop() {
		synchronized (this) {
			if (!running) {
				return;
			}
			running = false;
		}
		try { server.close(); } catch (IOException e) { }
		udp.close();
		for (Socket s : clients) {
			try { s.close(); } catch (IOException e) { }
		}
		pool.shutdownNow();
		try {
			pool.awaitTermination(5, TimeUnit.SECONDS);
			acceptThread.join(5000);
			udpThread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// --- accessors for tests ---
	public boolean isRunning() { return running; }
	public int getPort() { return port; }
	public int getUdpPort() { return udpPort; }
	public String getName() { return name; }
	public int getMode() { return mode; }
	public int getFirmware() { return firmware; }
	public File getSongsFolder() { return songs; }
	public synchronized int getPlayingSongId() { return playing == null || playing.isYoutube() ? 0 : playing.id; }
	public synchronized Entry getPlaying() { return playing; }
	public synchronized List<Entry> getPlaylist() { return new ArrayList<Entry>(playlist); }
	public synchronized boolean isPlaying() { return playState == 1; }
	public synchronized boolean isPaused() { return playState == 2; }
	public synchronized int getVolume() { return volume; }
	public synchronized int getKey() { return key; }
	public synchronized int getTempo() { return tempo; }
	public synchronized int getTone() { return tone; }
	public synchronized int getMelody() { return melody; }
	public synchronized boolean isMuted() { return muted; }
	public synchronized int getScore() { return score; }
	public synchronized boolean isPowerOn() { return powerOn; }
	public synchronized int getSongType() { return songType; }
	public synchronized int getLastScore() { return lastScore; }
	public synchronized Set<Integer> getTocSongs() { return new TreeSet<Integer>(toc); }
	public synchronized List<Integer> getHiddenSongs() { return new ArrayList<Integer>(hidden); }
	public synchronized List<Integer> getDownloadRequests() { return new ArrayList<Integer>(downloads); }
	public synchronized List<String> getDownloadLinks() { return new ArrayList<String>(downloadLinks); }
	public synchronized List<String> getServedDownloads() { return new ArrayList<String>(downloadLog); }
	public synchronized Map<Integer, Integer> getControls() { return new TreeMap<Integer, Integer>(controls); }
	public synchronized Map<Integer, Integer> getNrpnValues() { return new TreeMap<Integer, Integer>(nrpn); }
	public synchronized Map<String, Integer> getAdminControls() { return new TreeMap<String, Integer>(adminControls); }
	public synchronized Map<String, Integer> getOnOffControls() { return new TreeMap<String, Integer>(onOffControls); }
	public synchronized Map<String, Integer> getUserList() { return new TreeMap<String, Integer>(userList); }
	public synchronized List<int[]> getConfigEntries() { return new ArrayList<int[]>(configEntries); }
	public synchronized int getFirmwareTrigger() { return firmwareTrigger; }
	/** Firmware files fetched from the phone's web server on cmd 96, by path, with their bytes. */
	public synchronized Map<String, byte[]> getFirmwareFetched() { return new LinkedHashMap<String, byte[]>(firmwareFetched); }
	public synchronized String getCaption() { return caption; }
	public synchronized byte[] getCaptionBytes() { return captionBytes.clone(); }
	public synchronized byte[] getWifiConfig() { return wifi.clone(); }
	public synchronized String getStationSsid() { return stationSsid; }
	public synchronized String getStationPassword() { return stationPassword; }
	public synchronized byte[] getEqualizer() { return equalizer.clone(); }
	public synchronized byte[] getData1() { return data1.clone(); }
	public synchronized int getFlowerType() { return flowerType; }
	public synchronized int getFlowerLevel() { return flowerLevel; }
	public synchronized String getFlowerName() { return flowerName; }
	public synchronized int getDice() { return dice; }
	public synchronized int getIrKeyCount() { return irKeyCount; }
	public synchronized int getLastIrKey() { return lastIrKey; }
	public synchronized byte[] getLastIrRecord() { return lastIrRecord == null ? null : lastIrRecord.clone(); }
	public synchronized int getSessionCount() { return sessions; }

	public synchronized String songName(int id) {
		String n = songNames.get(id);
		return n != null ? n : "Song " + id;
	}

	/** Reads the song index (songs.txt) of the songs folder, if there is one; its ids make the TOC. */
	private void loadSongs() throws IOException {
		synchronized (this) {
			songNames.clear();
			toc.clear();
			File index = new File(songs, SONG_INDEX);
			if (!index.isFile()) {
				return;
			}
			for (String line : Files.readAllLines(index.toPath(), StandardCharsets.UTF_8)) {
				int tab = line.indexOf('\t');
				if (line.startsWith("#") || tab <= 0) {
					continue;
				}
				try {
					int id = Integer.parseInt(line.substring(0, tab).trim());
					songNames.put(id, line.substring(tab + 1).trim());
					toc.add(id);
				} catch (NumberFormatException e) {
					// not a song line
				}
			}
		}
	}

	// --- UDP discovery ---
	private void udpLoop() {
		byte[] buf = new byte[1500];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				byte[] data = Arrays.copyOf(p.getData(), p.getLength());
				if (data.length < 6 || (data[0] & 0xFF) != 1) {
					continue;
				}
				int len = readInt(data, 1);
				if (len < 8 || len > data.length - 5 || !"SCA_KARA".equals(new String(data, 5, 8, StandardCharsets.US_ASCII))) {
					continue;
				}
				byte[] body = new byte[57];
				put(body, 0, "SCA_KARA".getBytes(StandardCharsets.US_ASCII), 8);
				put(body, 8, name.getBytes(StandardCharsets.UTF_8), 23);
				body[56] = (byte) mode;
				byte[] reply = frame(1, 0, body);
				udp.send(new DatagramPacket(reply, reply.length, p.getAddress(), p.getPort()));
			} catch (IOException e) {
				if (!running) {
					return;
				}
			}
		}
	}

	// --- TCP ---
	private void acceptLoop() {
		while (running) {
			Socket s;
			try {
				s = server.accept();
			} catch (IOException e) {
				return;
			}
			if (clients.size() >= MAX_CONNECTIONS) {
				try { s.close(); } catch (IOException e) { }
				continue;
			}
			clients.add(s);
			try {
				pool.execute(() -> serve(s));
			} catch (RuntimeException e) {
				clients.remove(s);
				try { s.close(); } catch (IOException e2) { }
			}
		}
	}

	/** Per-connection login state. */
	private static final class Session {
		boolean greeted;
		int authenId;
		boolean userAsked; // cmd 98 answered: the status no longer flags the user count as new
		boolean encrypted; // a Hi-W model's session: sealed frames are read and answered sealed
		boolean challenge; // greeted as a Hi-W model: ConnectTask2's 4 challenge bytes come next
		InetAddress client;
	}

	private void serve(Socket s) {
		Session session = new Session();
		try {
			s.setTcpNoDelay(true);
			session.client = s.getInetAddress();
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream plainOut = s.getOutputStream();
			OutputStream sealedOut = new SealingStream(plainOut);
			while (running) {
				int cmd = in.read();
				if (cmd < 0) {
					break;
				}
				if (session.challenge && cmd == 0) {
					byte[] r = new byte[4];
					in.readFully(r, 1, 3);
					challenge(r, in, plainOut, session);
					continue;
				}
				session.challenge = false;
				DataInputStream frame = in;
				OutputStream out = plainOut;
				if (cmd == 0 && session.encrypted) {
					// a sealed frame: [length u32 BE][nonce 4][plain frame XOR key]
					int sealedLen = in.readUnsignedByte() << 16 | in.readUnsignedShort();
					if (sealedLen > MAX_FRAME) {
						break;
					}
					byte[] nonce = new byte[4];
					in.readFully(nonce);
					byte[] sealed = new byte[sealedLen];
					in.readFully(sealed);
					frame = new DataInputStream(new ByteArrayInputStream(xorKey(nonce, sealed)));
					cmd = frame.read();
					out = sealedOut;
				}
				int len = frame.readInt();
				if (len < 0 || len > MAX_FRAME) {
					break;
				}
				byte[] body = new byte[len];
				frame.readFully(body);
				frame.read(); // trailer 0xFF
				handle(cmd, body, session, in, out);
			}
		} catch (EOFException | SocketException e) {
			// client went away or stop() closed the socket
		} catch (IOException e) {
			if (running) {
				e.printStackTrace();
			}
		} finally {
			if (session.authenId != 0) {
				synchronized (this) {
					sessions--;
				}
			}
			clients.remove(s);
			try { s.close(); } catch (IOException e) { }
		}
	}

	private static boolean carriesAuthen(int cmd) {
		switch (cmd) {
		case 17: case 18: case 126: case 127: case 49: case 50: case 81: case 216: case 219: case 221:
			return false;
		default:
			return true;
		}
	}

	private void handle(int cmd, byte[] body, Session session, DataInputStream in, OutputStream out) throws IOException {
		if (cmd == 17 || cmd == 126) {
			reply(out, cmd, 0, loginBody(), 1500);
			session.greeted = true;
			session.encrypted = !plain(mode);
			session.challenge = session.encrypted;
			return;
		}
		if (cmd == 18 || cmd == 127) {
			String given = new String(body, StandardCharsets.US_ASCII);
			if (!session.greeted) {
				reply(out, cmd, 1, text("not connected"), 1500);
			} else if (password != null && !password.equals(given)) {
				reply(out, cmd, 3, text("wrong password"), 1500);
			} else {
				if (session.authenId == 0) {
					synchronized (this) {
						sessions++;
					}
				}
				int id;
				do {
					id = random.nextInt();
				} while (id == 0);
				session.authenId = id;
				reply(out, cmd, 0, authBody(id), 1500);
			}
			return;
		}
		if (session.authenId == 0
				|| (carriesAuthen(cmd) && (body.length < 4 || readInt(body, 0) != session.authenId))) {
			reply(out, cmd, 1, text("not logged in"), 1000);
			return;
		}
		byte[] args = carriesAuthen(cmd) ? Arrays.copyOfRange(body, 4, body.length) : body;
		switch (cmd) {
		case 36:
			byte[] status = statusBody();
			status[16] |= session.userAsked ? 0 : 2; // ext bit 1: ask cmd 98 (the phone is admin when it is the only user)
			reply(out, 36, 0, status, 2500);
			break;
		case 37:
			reply(out, 37, 0, timeBody(), 1000);
			break;
		case 49:
			if (body.length == 6 && readInt(body, 0) == session.authenId) {
				remoteControl(body[4] & 0xFF, body[5] & 0xFF);
			} else {
				irKey(body);
			}
			reply(out, 49, 0, new byte[0], 1500);
			break;
		case 50:
			dial(out, body);
			break;
		case 65:
			playlistCommand(out, args);
			break;
		case 43:
		case 55:
			tocModify(out, cmd, args);
			break;
		case 107:
			hiddenList(out, args);
			break;
		case 104:
			downloadRequest(out, in, args);
			break;
		case 52:
			videoLink(out, args);
			break;
		case 53:
			usbStorage(out);
			break;
		case 54:
			songUsb(out, args);
			break;
		case 57:
			stationWifi(out, args);
			break;
		case 221:
			synchronized (this) {
				wifi = Arrays.copyOf(body, 69);
			}
			reply(out, 221, 0, new byte[0], 1500);
			break;
		case 222:
			reply(out, 222, 0, getWifiConfig(), 1500);
			break;
		case 81:
			synchronized (this) {
				caption = cString(body, 0, body.length);
				int end = 0;
				while (end < body.length && body[end] != 0) {
					end++;
				}
				captionBytes = Arrays.copyOf(body, end);
			}
			reply(out, 81, 0, new byte[0], 1500);
			break;
		case 82:
			byte[] c = getCaptionBytes();
			reply(out, 82, 0, Arrays.copyOf(c, c.length + 1), 1500);
			break;
		case 83:
			reply(out, 83, 0, new byte[0], 1500);
			break;
		case 87:
			configList(out, in, args);
			break;
		case 88:
			synchronized (this) {
				userList.put(ascii(args, 0, 4), signed(args.length > 4 ? args[4] & 0xFF : 0));
			}
			reply(out, 88, 0, new byte[0], 1500);
			break;
		case 89:
			reply(out, 89, 0, cBytes(adminCode), 1500);
			break;
		case 91:
			reply(out, 91, 0, ssidList(), 1500);
			break;
		case 96:
			synchronized (this) {
				if (args.length == 1) {
					firmwareTrigger = signed(args[0] & 0xFF);
					if (firmwareTrigger == 2 && hiw(mode)) {
						new Thread(() -> fetchFirmware(session.client), "machine-firmware").start();
					}
				} else if (args.length >= 6) {
					adminControls.put(ascii(args, 0, 4), (args[4] & 0xFF) | (args[5] & 0xFF) << 8);
					lockMask = (short) ((args[4] & 0xFF) | (args[5] & 0xFF) << 8);
				}
			}
			reply(out, 96, 0, new byte[0], 1500);
			break;
		case 97:
			synchronized (this) {
				if (args.length >= 8) {
					onOffControls.put(ascii(args, 0, 4), readIntLE(args, 4));
				}
			}
			reply(out, 97, 0, new byte[0], 1500);
			break;
		case 98:
			session.userAsked = true;
			reply(out, 98, 0, new byte[] { (byte) getSessionCount() }, 1500);
			break;
		case 101:
			reply(out, 101, 0, scoreBody(), 1000);
			break;
		case 103:
			synchronized (this) {
				flowerType = args.length > 0 ? args[0] & 0xFF : 0;
				flowerLevel = args.length > 1 ? args[1] & 0xFF : 0;
				flowerName = cString(args, 2, Math.min(args.length, 22));
			}
			reply(out, 103, 0, new byte[0], 1500);
			break;
		case 105:
			synchronized (this) {
				dice = 1 + random.nextInt(6);
			}
			reply(out, 105, 0, new byte[0], 1500);
			break;
		case 106:
			luckyRoll(out);
			break;
		case 108:
			reply(out, 108, 0, cBytes(playingName()), 1500);
			break;
		case 19:
			mixerBuffer(out);
			break;
		case 20:
			synchronized (this) {
				if (args.length >= 4) {
					nrpn.put(readShort(args, 0), readShort(args, 2));
				}
			}
			reply(out, 20, 0, new byte[0], 1500);
			break;
		case 216:
			synchronized (this) {
				equalizer = body.clone();
			}
			reply(out, 216, 0, new byte[0], 1000);
			break;
		case 217:
			reply(out, 217, 0, getEqualizer(), 1000);
			break;
		case 219:
			synchronized (this) {
				data1 = body.clone();
			}
			reply(out, 219, 0, new byte[0], 1500);
			break;
		case 220:
			reply(out, 220, 0, aboutBody(), 1500);
			break;
		default:
			if (DOWNLOAD_CODES.containsKey(cmd)) {
				download(out, cmd, args);
			} else {
				reply(out, cmd, 1, text("unknown command"), 1000);
			}
		}
	}

	// --- login ---
	/** A Hi-W model does not show its password in the greeting: it checks it on the sealed cmd 18. */
	private byte[] loginBody() {
		byte[] body = new byte[password != null && plain(mode) ? 79 : 43];
		put(body, 0, "SCA_CONN".getBytes(StandardCharsets.US_ASCII), 8);
		put(body, 8, name.getBytes(StandardCharsets.UTF_8), 31);
		if (body.length == 79) {
			put(body, 72, password.getBytes(StandardCharsets.US_ASCII), 4);
			body[77] = (byte) mode;
			body[78] = (byte) firmware;
		} else {
			body[41] = (byte) mode;
			body[42] = (byte) firmware;
		}
		return body;
	}

	/** Version of a data file in the songs folder: its modification time in seconds, 0 when absent. */
	private int version(String file) {
		File f = new File(songs, file);
		return f.exists() ? (int) ((f.lastModified() / 1000) & 0x7FFFFFFF) : 0;
	}

	private byte[] authBody(int authenId) {
		byte[] b = new byte[58];
		writeInt(b, 0, authenId);
		synchronized (this) {
			writeInt(b, 4, version("MEGIDX"));
			writeInt(b, 8, version("LYRICS"));
			writeInt(b, 12, toc.size());
			writeInt(b, 16, version("HIDDENLIST"));
		}
		writeInt(b, 20, version(mode == 0 ? "sc_youtube.xml" : "YOUTUBELIST")); // mode 0: its online song list
		writeInt(b, 24, version("YOUTUBELIST"));
		if (mode == 0) {
			writeIntLE(b, 28, version("HIDDENLIST"));
		} else {
			writeInt(b, 28, version("MEGIDX"));
		}
		writeInt(b, 32, version("listOffline.txt"));
		writeInt(b, 36, version("vong_xoay.txt"));
		writeInt(b, 40, version("vongxoayimg"));
		writeInt(b, 44, version("addListSamba.xls"));
		b[48] = 0;
		b[49] = (byte) (mode == 16 ? 1 : 0);
		writeInt(b, 50, version("CK_DANCE"));
		writeInt(b, 54, version("CK_KHIEUVU"));
		return b;
	}

	// --- status (cmd 36) ---
	private synchronized byte[] statusBody() {
		List<Entry> songsInList = new ArrayList<Entry>();
		List<Integer> ytIndex = new ArrayList<Integer>();
		for (int i = 0; i < playlist.size(); i++) {
			if (playlist.get(i).isYoutube()) {
				ytIndex.add(i);
			} else {
				songsInList.add(playlist.get(i));
			}
		}
		byte[] label = cBytes(playingName());
		boolean withEntries = mode == 6 || mode == 8 || mode == 9 || mode == 13 || mode == 14 || mode == 16;
		int labelAt = STATUS_HEADER + songsInList.size() * 4;
		int entriesAt = labelAt + label.length;
		byte[] b = new byte[entriesAt + (withEntries ? ytIndex.size() * 44 : 0)];
		int mediaType = playing != null && playing.isYoutube() ? 7 : songType;
		int flags = (playState & 3)
				| (muted ? 1 : 0) << 2
				| (melody != 0 ? 1 : 0) << 3
				| (tone & 3) << 4
				| (score & 3) << 6
				| (melody & 15) << 9
				| ((tempo + 4) & 15) << 13
				| ((key + 6) & 15) << 17
				| (volume & 255) << 21
				| (mediaType & 7) << 29;
		writeIntLE(b, 0, flags);
		writeShort(b, 4, songsInList.size());
		writeShort(b, 6, STATUS_HEADER);
		b[8] = (byte) (playing == null ? 0 : playing.type);
		writeMedium(b, 9, getPlayingSongIdLocked());
		writeInt(b, 12, labelAt);
		int queue = Math.min(255, playlist.size());
		int ext = (powerOn ? 1 : 0) << 9 | (System.nanoTime() < rollEndNanos ? 1 : 0) << 3;
		for (int k = 0; k < 8; k++) {
			ext |= ((queue >> (7 - k)) & 1) << (23 + k);
		}
		writeIntLE(b, 16, ext);
		writeIntLE(b, 20, lockMask);
		b[24] = (byte) masterVolume;
		b[25] = (byte) (midiVolume + 16);
		b[26] = (byte) (ktvVolume + 16);
		b[27] = (byte) danceVolume;
		b[28] = (byte) pianoVolume;
		b[30] = 12;
		b[31] = (byte) (luckyIndex + 1);
		if (withEntries) {
			b[39] = (byte) ytIndex.size();
			writeInt(b, 40, entriesAt);
		} else if (mode == 0) {
			int youtubeList = version("YOUTUBELIST");
			writeIntLE(b, 32, youtubeList);
			writeInt(b, 37, youtubeList);
		}
		writeInt(b, 84, version("HIDDENLIST"));
		for (int i = 0; i < songsInList.size(); i++) {
			b[STATUS_HEADER + i * 4] = (byte) songsInList.get(i).type;
			writeMedium(b, STATUS_HEADER + i * 4 + 1, songsInList.get(i).id);
		}
		System.arraycopy(label, 0, b, labelAt, label.length);
		if (withEntries) {
			for (int i = 0; i < ytIndex.size(); i++) {
				Entry e = playlist.get(ytIndex.get(i));
				int at = entriesAt + i * 44;
				writeMedium(b, at, ytIndex.get(i));
				put(b, at + 3, e.youtubeId.getBytes(StandardCharsets.UTF_8), 11);
				put(b, at + 14, fitUtf8(e.title, 30), 30);
			}
		}
		return b;
	}

	private int getPlayingSongIdLocked() {
		return playing == null || playing.isYoutube() ? 0 : playing.id;
	}

	private synchronized String playingName() {
		if (playing == null) {
			return "";
		}
		return playing.isYoutube() ? playing.title : songName(playing.id);
	}

	/** Play time of the current song in 90 kHz ticks, little-endian (the app divides by 90 for ms). */
	private synchronized byte[] timeBody() {
		long nanos = 0;
		if (playState == 1) {
			nanos = System.nanoTime() - playStartNanos;
		} else if (playState == 2) {
			nanos = pausedAtNanos - playStartNanos;
		}
		long ticks = nanos / 1000000L * 90L;
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (ticks >>> (8 * i));
		}
		return b;
	}

	// --- playback ---
	private void play(Entry e) {
		if (playing != null && playState != 0 && score != 0) {
			lastScore = 60 + (playing.isYoutube() ? playing.youtubeId.hashCode() & 31 : playing.id % 41);
		}
		playing = e;
		playState = e == null ? 0 : 1;
		playStartNanos = System.nanoTime();
		if (e != null && !e.isYoutube()) {
			songType = e.type & 3;
		}
	}

	private void next() {
		play(playlist.isEmpty() ? null : playlist.remove(0));
	}

	private static int signed(int v) {
		return (v & 0x10) != 0 && (v & 0xE0) == 0 ? -(v & 0x0F) : v;
	}

	private static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	/** cmd 49 from RemoteControlTask: [authenId][code][value]. */
	private synchronized void remoteControl(int code, int raw) {
		int value = signed(raw);
		controls.put(code, value);
		switch (code) {
		case 1:
			if (playState == 1) {
				playState = 2;
				pausedAtNanos = System.nanoTime();
			}
			break;
		case 2:
			songType = (songType + 1) & 3;
			break;
		case 3:
			if (playState == 2) {
				playStartNanos += System.nanoTime() - pausedAtNanos;
				playState = 1;
			} else if (playState == 0) {
				next();
			}
			break;
		case 4:
			volume = clamp(raw, 0, 16);
			break;
		case 6:
			tempo = clamp(value, -4, 4);
			break;
		case 8:
			key = clamp(value, -6, 6);
			break;
		case 16:
			next();
			break;
		case 17:
			if (playing != null) {
				play(playing);
			}
			break;
		case 18:
			score = clamp(value, 0, 3);
			break;
		case 19:
			muted = value == 0;
			break;
		case 20:
			tone = clamp(value, 0, 2);
			break;
		case 21:
			melody = clamp(value, 0, 10);
			break;
		case 23:
			key = 0;
			tempo = 0;
			tone = 0;
			melody = 0;
			break;
		case 24:
			powerOn = value != 0;
			break;
		case 25:
			masterVolume = clamp(raw, 0, 16);
			break;
		case 32:
			midiVolume = clamp(raw, 0, 16);
			break;
		case 33:
			ktvVolume = clamp(raw, 0, 16);
			break;
		case 34:
			danceVolume = clamp(raw, 0, 16);
			break;
		case 35:
			pianoVolume = clamp(raw, 0, 16);
			break;
		default:
			break;
		}
	}

	// --- IR records (RemoteCommandTask, RemotePlaylistTask) ---

	/**
	 * The remote table that maps an IR record back to the app's key number, read from the file in
	 * <songs>/REMOTE (the same file format the app reads in RemoteFileReader). Without it an IR
	 * record is an opaque key press.
	 */
	private static final class RemoteTable {
		final Map<Integer, Integer> recordLength = new HashMap<Integer, Integer>();
		final Map<Integer, Map<Integer, Integer>> keys = new HashMap<Integer, Map<Integer, Integer>>();
	}

	private RemoteTable remoteTable() {
		File dir = new File(songs, "REMOTE");
		File[] files = dir.isDirectory() ? dir.listFiles() : null;
		if (files == null) {
			return null;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isFile()) {
				try {
					byte[] d = Files.readAllBytes(f.toPath());
					RemoteTable t = new RemoteTable();
					int count = d[5] & 0xFF;
					int table = readIntLE(d, 8);
					for (int i = 0; i < count; i++) {
						int e = table + i * 16;
						int custom = (d[e + 4] & 0xFF) | (d[e + 5] & 0xFF) << 8;
						int pairs = d[e + 3] & 0xFF;
						int at = readIntLE(d, e + 8);
						t.recordLength.put(custom, d[e + 2] & 0xFF);
						Map<Integer, Integer> m = new HashMap<Integer, Integer>();
						for (int p = 0; p < pairs; p++) {
							m.put(d[at + p * 2 + 1] & 0xFF, d[at + p * 2] & 0xFF);
						}
						t.keys.put(custom, m);
					}
					return t;
				} catch (IOException | RuntimeException e) {
					return null;
				}
			}
		}
		return null;
	}

	private static int reverse(int b) {
		int r = 0;
		for (int i = 0; i < 8; i++) {
			r = r << 1 | (b >> i & 1);
		}
		return r;
	}

	/** App key number of an IR record at data[at], or -1. */
	private static int decodeKey(RemoteTable t, byte[] data, int at) {
		if (t == null || data.length < at + 4) {
			return -1;
		}
		Map<Integer, Integer> m = t.keys.get(readShort(data, at));
		Integer k = m == null ? null : m.get(reverse(data[at + 2] & 0xFF));
		return k == null ? -1 : k;
	}

	private void irKey(byte[] record) {
		int k = decodeKey(remoteTable(), record, 0);
		synchronized (this) {
			irKeyCount++;
			lastIrRecord = record.clone();
			lastIrKey = k;
			switch (k) {
			case 13: volume = clamp(volume + 1, 0, 16); break;
			case 14: volume = clamp(volume - 1, 0, 16); break;
			case 15: muted = !muted; break;
			case 16: key = clamp(key + 1, -6, 6); break;
			case 17: key = clamp(key - 1, -6, 6); break;
			case 18: tempo = clamp(tempo + 1, -4, 4); break;
			case 19: tempo = clamp(tempo - 1, -4, 4); break;
			case 20: melody = (melody + 1) % 11; break;
			case 22: tone = (tone + 1) % 3; break;
			case 23:
				if (playState == 1) {
					playState = 2;
					pausedAtNanos = System.nanoTime();
				} else if (playState == 2) {
					playStartNanos += System.nanoTime() - pausedAtNanos;
					playState = 1;
				}
				break;
			case 24: next(); break;
			case 25: score = score == 0 ? 1 : 0; break;
			case 28:
				if (playing != null) {
					play(playing);
				}
				break;
			default:
				break;
			}
		}
	}

	/** cmd 50: 0x04 then IR records: digit keys 1..10 (= 0..9), then 11 (add first) or 12 (play now). */
	private void dial(OutputStream out, byte[] body) throws IOException {
		RemoteTable t = remoteTable();
		if (t == null || body.length < 5 || body[0] != 4) {
			reply(out, 49, 2, text("no remote table"), 1500);
			return;
		}
		Integer recLen = t.recordLength.get(readShort(body, 1));
		if (recLen == null || recLen < 4) {
			reply(out, 49, 2, text("unknown remote"), 1500);
			return;
		}
		long number = -1;
		int action = -1;
		for (int at = 1; at + recLen <= body.length; at += recLen) {
			int k = decodeKey(t, body, at);
			if (k >= 1 && k <= 10) {
				number = (number < 0 ? 0 : number) * 10 + (k - 1);
			} else if (k == 11 || k == 12) {
				action = k;
			}
		}
		if (number <= 0 || number > 0xFFFFFF || action < 0) {
			reply(out, 49, 3, text("no number"), 1500);
			return;
		}
		byte[] ids;
		synchronized (this) {
			if (playlist.size() >= MAX_PLAYLIST) {
				ids = null;
			} else {
				Entry e = new Entry(0, (int) number);
				if (action == 12) {
					play(e);
				} else {
					playlist.add(0, e);
				}
				if (playState == 0) {
					next();
				}
				ids = playlistIds();
			}
		}
		if (ids == null) {
			reply(out, 49, 5, text("playlist full"), 1500);
		} else {
			reply(out, 49, 0, ids, 1500);
		}
	}

	// --- playlist (cmd 65) ---
	private byte[] playlistIds() {
		byte[] b = new byte[playlist.size() * 4];
		for (int i = 0; i < playlist.size(); i++) {
			writeInt(b, i * 4, playlist.get(i).isYoutube() ? 0 : playlist.get(i).id);
		}
		return b;
	}

	/**
	 * cmd 65 after authenId: [op][arg][medium id][arg3]... (13-byte form), op 11/12 YouTube add
	 * [op][arg][id 11][title 30][index] (+ extra for 12), op 5 sort [(rank u8, id medium)...].
	 * Ops are listed in DOWNLOAD_CODES.md.
	 */
	private void playlistCommand(OutputStream out, byte[] a) throws IOException {
		int status = 0;
		byte[] ids;
		synchronized (this) {
			int op = a.length > 0 ? a[0] & 0xFF : -1;
			if (op == 5) {
				List<Entry> sorted = new ArrayList<Entry>();
				for (int at = 1; at + 4 <= a.length; at += 4) {
					sorted.add(new Entry(a[at] & 0xFF, readMedium(a, at + 1)));
				}
				for (Entry e : playlist) {
					if (e.isYoutube()) {
						sorted.add(e);
					}
				}
				if (sorted.size() > MAX_PLAYLIST) {
					status = 5;
				} else {
					playlist.clear();
					playlist.addAll(sorted);
				}
			} else if ((op == 11 || op == 12) && a.length >= 44) {
				int how = a[1] & 0xFF;
				Entry e = new Entry(0, 0, cString(a, 2, 13), cString(a, 13, 43));
				int index = a[43] & 0xFF;
				if (how == 2) {
					play(e);
				} else if (playlist.size() >= MAX_PLAYLIST) {
					status = 5;
				} else if (how == 1) {
					playlist.add(Math.min(index, playlist.size()), e);
				} else {
					playlist.add(e);
				}
			} else if (a.length >= 6) {
				int arg = a[1] & 0xFF;
				int id = readMedium(a, 2);
				int pos = a[5] & 0xFF;
				switch (op) {
				case 0:
				case 1:
					if (playlist.size() >= MAX_PLAYLIST) {
						status = 5;
					} else if (op == 0) {
						playlist.add(new Entry(arg, id));
					} else {
						playlist.add(0, new Entry(arg, id));
					}
					break;
				case 2:
					play(new Entry(arg, id));
					break;
				case 3:
					status = removeAt(pos, id) ? 0 : 3;
					break;
				case 4:
					if (pos < playlist.size()) {
						play(playlist.remove(pos));
					} else {
						status = 3;
					}
					break;
				case 6:
					if (playing != null && !playing.isYoutube() && playing.id == id) {
						playing = new Entry(arg, id);
						songType = arg & 3;
					}
					for (int i = 0; i < playlist.size(); i++) {
						if (!playlist.get(i).isYoutube() && playlist.get(i).id == id) {
							playlist.set(i, new Entry(arg, id));
						}
					}
					break;
				case 7:
					playlist.clear();
					break;
				case 8:
					if (pos < playlist.size()) {
						playlist.add(0, playlist.remove(pos));
					} else {
						status = 3;
					}
					break;
				default:
					status = 1;
				}
			} else {
				status = 1;
			}
			if (status == 0 && playState == 0 && !playlist.isEmpty() && (op == 0 || op == 1 || op == 11 || op == 12)) {
				next();
			}
			ids = playlistIds();
		}
		reply(out, 65, status, status == 0 ? ids : text("playlist error"), 1500);
	}

	private boolean removeAt(int pos, int id) {
		if (pos != 255 && pos < playlist.size()) {
			playlist.remove(pos);
			return true;
		}
		for (int i = 0; i < playlist.size(); i++) {
			if (!playlist.get(i).isYoutube() && playlist.get(i).id == id) {
				playlist.remove(i);
				return true;
			}
		}
		return false;
	}

	// --- TOC (43/55), hidden list (107), device downloads (104) ---
	private Set<Integer> usbSongs() {
		Set<Integer> ids = new TreeSet<Integer>();
		File[] files = new File(songs, "USB").listFiles();
		if (files != null) {
			for (File f : files) {
				String n = f.getName();
				int dot = n.indexOf('.');
				try {
					ids.add(Integer.parseInt(dot < 0 ? n : n.substring(0, dot)));
				} catch (NumberFormatException e) {
					// not a song file
				}
			}
		}
		return ids;
	}

	/** Location 0: copy the songs from the USB stick into the TOC; otherwise remove them from the TOC. */
	private void tocModify(OutputStream out, int cmd, byte[] a) throws IOException {
		int location = a.length > 0 ? a[0] & 0xFF : 0;
		int count;
		int at;
		if (cmd == 55) {
			count = a.length >= 4 ? readMedium(a, 1) : 0;
			at = 4;
		} else {
			count = a.length >= 2 ? a[1] & 0xFF : 0;
			at = 2;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < count && at + 3 <= a.length; i++, at += 3) {
			ids.add(readMedium(a, at));
		}
		int status = 0;
		synchronized (this) {
			if (ids.size() > TOC_MODIFY_LIMIT) {
				status = 6;
			} else if (location == 0) {
				Set<Integer> usb = usbSongs();
				if (!new File(songs, "USB").isDirectory()) {
					status = 2;
				} else if (!usb.containsAll(ids)) {
					status = 3;
				} else if (toc.size() + ids.size() > TOC_CAPACITY) {
					status = 5;
				} else {
					toc.addAll(ids);
				}
			} else if (!toc.containsAll(ids)) {
				status = 3;
			} else {
				toc.removeAll(ids);
			}
		}
		reply(out, cmd, status, status == 0 ? new byte[0] : text("toc error"), 1500);
	}

	private void hiddenList(OutputStream out, byte[] a) throws IOException {
		synchronized (this) {
			int expand = a.length > 1 ? a[1] & 0xFF : 0;
			if (expand == 0) {
				hidden.clear();
			}
			for (int at = 2; at + 3 <= a.length; at += 3) {
				int id = readMedium(a, at);
				if (id != 0 && !hidden.contains(id)) {
					hidden.add(id);
				}
			}
			writeIds("HIDDENLIST", hidden, false);
		}
		reply(out, 107, 0, new byte[0], 1500);
	}

	/** cmd 104: [medium id][type] or the long form [id][type][fileType/listLen 4][vocal][folder][u16][url]. */
	private void downloadRequest(OutputStream out, DataInputStream in, byte[] a) throws IOException {
		int id = a.length >= 3 ? readMedium(a, 0) : 0;
		int type = a.length >= 4 ? a[3] & 0xFF : 0;
		if (a.length >= 12 && type == 3 && a[8] == 1) {
			int listLen = readInt(a, 4);
			if (listLen > 1) {
				// the list follows unframed and gets no reply
				byte[] list = new byte[Math.min(listLen, MAX_FRAME)];
				in.readFully(list);
				synchronized (this) {
					downloads.add(id);
				}
				return;
			}
		}
		int status;
		synchronized (this) {
			if (downloads.contains(id) || toc.contains(id)) {
				status = 4;
			} else if (toc.size() + downloads.size() >= TOC_CAPACITY) {
				status = 2;
			} else if (downloads.size() >= MAX_PENDING_DOWNLOADS) {
				status = 3;
			} else {
				downloads.add(id);
				if (a.length > 12) {
					downloadLinks.add(cString(a, 12, a.length));
				}
				writeIds("YOUTUBELIST", downloads, false);
				writeIds("listOffline.txt", downloads, true);
				status = 0;
			}
		}
		reply(out, 104, status, new byte[0], 1500);
	}

	/**
	 * Writes a song-id list into the songs folder: 3-byte big-endian ids, or one id a line (text). Its
	 * version (modification time in seconds) moves on by at least one on each write.
	 */
	private void writeIds(String name, List<Integer> ids, boolean text) throws IOException {
		File f = new File(songs, name);
		long before = f.exists() ? f.lastModified() / 1000 : 0;
		byte[] b = new byte[ids.size() * 3];
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			writeMedium(b, i * 3, ids.get(i));
			lines.append(ids.get(i)).append('\n');
		}
		Files.write(f.toPath(), text ? lines.toString().getBytes(StandardCharsets.US_ASCII) : b);
		f.setLastModified(Math.max(System.currentTimeMillis() / 1000, before + 1) * 1000);
	}

	// --- links and paths ---
	private File firstFile(File dir, String prefix) {
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files);
		for (File f : files) {
			String n = f.getName();
			if (f.isFile() && (n.equals(prefix) || n.startsWith(prefix + "."))) {
				return f;
			}
		}
		return null;
	}

	private void videoLink(OutputStream out, byte[] a) throws IOException {
		int id = a.length >= 3 ? readMedium(a, 0) : getPlayingSongId();
		File f = null;
		File[] videos = new File(songs, "VIDEO").listFiles();
		for (int i = 0; videos != null && i < videos.length; i++) { // the video, not the lyric beside it
			String n = videos[i].getName();
			if ((n.equals(String.valueOf(id)) || n.startsWith(id + ".")) && !n.endsWith(".lyric") && (f == null || videos[i].compareTo(f) < 0)) {
				f = videos[i];
			}
		}
		if (f == null && new File(songs, "MIDI/" + id + ".mid").isFile()) { // a MIDI song: its .mid file
			f = new File(songs, "MIDI/" + id + ".mid");
		}
		if (f == null) {
			reply(out, 52, 2, text("no video"), 1000);
		} else {
			reply(out, 52, 0, cBytes(f.getAbsolutePath()), 1000);
		}
	}

	/** cmd 53: the USB sticks as "code_label" entries joined by "==" (the one stick: "0_USB"). */
	private void usbStorage(OutputStream out) throws IOException {
		File usb = new File(songs, "USB");
		if (usb.isDirectory()) {
			reply(out, 53, 0, cBytes("0_USB"), 1500);
		} else {
			reply(out, 53, 2, text("no usb"), 1500);
		}
	}

	/** cmd 54: the stick with this code is read ("OK"); its songs can then be added (cmd 43/55 location 0). */
	private void songUsb(OutputStream out, byte[] a) throws IOException {
		int code = a.length > 0 ? a[0] & 0xFF : 0;
		if (code != 0 || !new File(songs, "USB").isDirectory()) {
			reply(out, 54, 2, text("no usb"), 1500);
			return;
		}
		reply(out, 54, 0, cBytes("OK"), 1500);
	}

	// --- Wi-Fi ---
	private void stationWifi(OutputStream out, byte[] a) throws IOException {
		if (a.length < 3 || a.length < 3 + (a[1] & 0xFF) + (a[2] & 0xFF)) {
			reply(out, 57, 1, text("bad request"), 1500);
			return;
		}
		int nameLen = a[1] & 0xFF;
		synchronized (this) {
			stationSsid = new String(a, 3, nameLen, StandardCharsets.UTF_8);
			stationPassword = new String(a, 3 + nameLen, a[2] & 0xFF, StandardCharsets.UTF_8);
		}
		reply(out, 57, 0, cBytes("OK " + stationSsid), 1500);
	}

	private synchronized byte[] ssidList() {
		List<String> names = new ArrayList<String>();
		for (String s : new String[] { cString(wifi, 1, 17), cString(wifi, 33, 49), stationSsid }) {
			if (!s.isEmpty() && !names.contains(s)) {
				names.add(s);
			}
		}
		byte[] b = new byte[names.size() * 32];
		for (int i = 0; i < names.size(); i++) {
			put(b, i * 32, names.get(i).getBytes(StandardCharsets.UTF_8), 32);
		}
		return b;
	}

	// --- config list (83/87), lucky roll, mixer, about ---
	private void configList(OutputStream out, DataInputStream in, byte[] a) throws IOException {
		int size = a.length >= 12 ? readInt(a, 8) : 0;
		reply(out, 87, 0, new byte[0], 1500);
		if (size <= 0 || size > MAX_FRAME) {
			return;
		}
		byte[] list = new byte[size];
		in.readFully(list);
		synchronized (this) {
			configEntries.clear();
			for (int at = 0; at + 4 <= size; at += 4) {
				configEntries.add(new int[] { list[at] & 0xFF, readMedium(list, at + 1) });
			}
		}
		reply(out, 87, 0, new byte[0], 1500);
	}

	private void luckyRoll(OutputStream out) throws IOException {
		File f = new File(songs, "vong_xoay.txt");
		if (!f.isFile()) {
			reply(out, 106, 2, text("no data"), 1500);
			return;
		}
		int lines = 0;
		for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (!l.trim().isEmpty()) {
				lines++;
			}
		}
		if (lines == 0) {
			reply(out, 106, 3, text("error data"), 1500);
			return;
		}
		int index;
		synchronized (this) {
			luckyIndex = random.nextInt(lines);
			index = luckyIndex;
			rollEndNanos = System.nanoTime() + 3000000000L;
		}
		reply(out, 106, 0, new byte[] { (byte) index }, 1500);
	}

	/** [last score][score on][key][tempo][tone][melody]. */
	private synchronized byte[] scoreBody() {
		return new byte[] { (byte) lastScore, (byte) (score != 0 ? 1 : 0), (byte) key, (byte) tempo, (byte) tone, (byte) melody };
	}

	public synchronized int getLuckyIndex() { return luckyIndex; }

	private void mixerBuffer(OutputStream out) throws IOException {
		byte[] data;
		synchronized (this) {
			data = new byte[nrpn.size() * 4];
			int at = 0;
			for (Map.Entry<Integer, Integer> e : nrpn.entrySet()) {
				writeShort(data, at, e.getKey());
				writeShort(data, at + 2, e.getValue());
				at += 4;
			}
		}
		sendStream(out, 19, data);
	}

	/** cmd 220: name, then u32 LE the machine's version @16, its Hi-W module's version @20 and revision @24. */
	private synchronized byte[] aboutBody() {
		byte[] b = new byte[28];
		put(b, 0, name.getBytes(StandardCharsets.UTF_8), 15);
		writeIntLE(b, 16, firmware);
		writeIntLE(b, 20, wifiVersion);
		writeIntLE(b, 24, wifiRevision);
		return b;
	}

	// --- Hi-W: challenge, sealed frames, firmware update ---

	/**
	 * ConnectTask2's challenge: the phone's 4 bytes R get [N][SHA-256(R, LE 1567890123) from byte 4];
	 * its answer must be SHA-256(LE 1785236951, first 4 bytes of that hash XOR N). Status 3 refuses.
	 */
	private void challenge(byte[] r, DataInputStream in, OutputStream out, Session session) throws IOException {
		session.challenge = false;
		byte[] h = sha256(r, le(1567890123));
		byte[] c = h.clone();
		byte[] n = new byte[4];
		random.nextBytes(n);
		System.arraycopy(n, 0, c, 0, 4);
		out.write(c);
		out.flush();
		byte[] answer = new byte[32];
		in.readFully(answer);
		for (int i = 0; i < 4; i++) {
			n[i] ^= h[i];
		}
		boolean ok = Arrays.equals(answer, sha256(le(1785236951), n));
		session.greeted = ok;
		reply(out, 17, ok ? 0 : 3, new byte[0], 1500);
	}

	private static byte[] le(int v) {
		byte[] b = new byte[4];
		writeIntLE(b, 0, v);
		return b;
	}

	private static byte[] sha256(byte[]... parts) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			for (byte[] p : parts) {
				sha.update(p);
			}
			return sha.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Seals or opens a frame: XOR with SHA-256 of the app's key literal, LE 159753654 and the nonce. */
	static byte[] xorKey(byte[] nonce, byte[] data) {
		byte[] key = sha256("<CIPHER_KEY>".getBytes(), le(159753654), nonce);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}

	/** Each write goes out as one sealed packet [length u32 BE][nonce][data XOR key]. */
	private final class SealingStream extends FilterOutputStream {
		SealingStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			byte[] packet = new byte[len + 8];
			writeInt(packet, 0, len);
			writeInt(packet, 4, 1 + random.nextInt(112412));
			System.arraycopy(xorKey(Arrays.copyOfRange(packet, 4, 8), Arrays.copyOfRange(b, off, off + len)), 0, packet, 8, len);
			out.write(packet);
		}
	}

	/**
	 * cmd 96 value 2: the Wi-Fi module fetches the firmware for the partition it does not run from
	 * the phone's web server (the phone's address, port -Dwebserver.port as the phone's server uses)
	 * and restarts on it, which drops the links.
	 */
	private void fetchFirmware(InetAddress phone) {
		String path;
		synchronized (this) {
			path = "/ROM/hiw_" + flashSize + "_user" + (firmwarePart == 1 ? 2 : 1) + ".bin";
		}
		for (int attempt = 0; attempt < 20 && running; attempt++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http", phone.getHostAddress(),
						Integer.getInteger("webserver.port", 8080), path).openConnection();
				c.setConnectTimeout(2000);
				c.setReadTimeout(5000);
				if (c.getResponseCode() == 200) {
					byte[] data;
					try (InputStream body = c.getInputStream()) {
						data = body.readAllBytes();
					}
					synchronized (this) {
						firmwareFetched.put(path, data);
						firmwarePart = firmwarePart == 1 ? 2 : 1;
					}
					// the module restarts on its new firmware: the phones' links drop
					for (Socket s : clients) {
						try { s.close(); } catch (IOException e) { }
					}
					return;
				}
			} catch (IOException e) {
				// the phone's server is not up yet
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// --- file downloads ---
	private void download(OutputStream out, int code, byte[] a) throws IOException {
		String entry = DOWNLOAD_CODES.get(code);
		File f;
		if (code == DOWNLOAD_MIDI) {
			String sameSong = cString(a, 0, a.length);
			f = new File(new File(songs, entry), sameSong.isEmpty() ? String.valueOf(getPlayingSongId()) : sameSong);
		} else if (code == DOWNLOAD_NAMED) {
			String n = cString(a, 0, a.length);
			f = n.isEmpty() || n.contains("..") || n.startsWith("/") ? null : new File(songs, n);
			if (f != null && f.isDirectory()) {
				f = new File(f, String.valueOf(getPlayingSongId()));
			}
		} else {
			f = new File(songs, entry);
		}
		if (f == null || !f.isFile() || f.length() == 0 || f.length() > Integer.MAX_VALUE) {
			reply(out, code, 2, new byte[5], 1000);
			return;
		}
		byte[] data = Files.readAllBytes(f.toPath());
		synchronized (this) {
			downloadLog.add(code + ":" + f.getName());
		}
		sendStream(out, code, data);
	}

	/** 11-byte header [cmd][0][len 5][size u32][1], then the raw bytes. */
	private static void sendStream(OutputStream out, int code, byte[] data) throws IOException {
		byte[] head = new byte[11];
		head[0] = (byte) code;
		writeInt(head, 2, 5);
		writeInt(head, 6, data.length);
		head[10] = 1;
		out.write(head);
		out.flush();
		out.write(data);
		out.flush();
	}

	// --- framing ---
	static byte[] frame(int cmd, int status, byte[] body) {
		byte[] f = new byte[body.length + 6];
		f[0] = (byte) cmd;
		f[1] = (byte) status;
		writeInt(f, 2, body.length);
		System.arraycopy(body, 0, f, 6, body.length);
		return f;
	}

	/** One write, kept within the caller's read buffer (cap). */
	private static void reply(OutputStream out, int cmd, int status, byte[] body, int cap) throws IOException {
		int room = cap - 6 - (out instanceof SealingStream ? 8 : 0);
		if (body.length > room) {
			body = Arrays.copyOf(body, room);
		}
		out.write(frame(cmd, status, body));
		out.flush();
	}

	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] cBytes(String s) {
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		return Arrays.copyOf(t, t.length + 1);
	}

	private static String cString(byte[] b, int from, int to) {
		int end = from;
		while (end < to && end < b.length && b[end] != 0) {
			end++;
		}
		return from >= end ? "" : new String(b, from, end - from, StandardCharsets.UTF_8);
	}

	private static String ascii(byte[] b, int from, int len) {
		return cString(b, from, Math.min(b.length, from + len));
	}

	private static byte[] fitUtf8(String s, int max) {
		StringBuilder fitted = new StringBuilder();
		int used = 0;
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			int n = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
			if (used + n > max) {
				break;
			}
			fitted.appendCodePoint(cp);
			used += n;
			i += Character.charCount(cp);
		}
		return fitted.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void put(byte[] dst, int at, byte[] src, int max) {
		System.arraycopy(src, 0, dst, at, Math.min(src.length, max));
	}

	static int readInt(byte[] b, int at) {
		return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
	}

	static int readIntLE(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}

	static int readShort(byte[] b, int at) {
		return (b[at] & 0xFF) << 8 | (b[at + 1] & 0xFF);
	}

	static int readMedium(byte[] b, int at) {
		return (b[at] & 0xFF) << 16 | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF);
	}

	static void writeInt(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 24);
		b[at + 1] = (byte) (v >>> 16);
		b[at + 2] = (byte) (v >>> 8);
		b[at + 3] = (byte) v;
	}

	static void writeIntLE(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >>> 8);
		b[at + 2] = (byte) (v >>> 16);
		b[at + 3] = (byte) (v >>> 24);
	}

	static void writeShort(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 8);
		b[at + 1] = (byte) v;
	}

	static void putShortLE(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >>> 8);
	}

	static void writeMedium(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 16);
		b[at + 1] = (byte) (v >>> 8);
		b[at + 2] = (byte) v;
	}

	// --- command line ---
	public static void main(String[] args) throws Exception {
		File songs = null;
		Machine m = null;
		Map<String, String> opts = new HashMap<String, String>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			opts.put(args[i], args[i + 1]);
		}
		if (!opts.containsKey("--songs") || args.length % 2 != 0) {
			System.err.println("usage: machine.Machine --songs DIR [--port N] [--udp-port N] [--name NAME]"
					+ " [--password P] [--mode M] [--firmware F] [--wifi-version V] [--wifi-revision R]");
			System.exit(2);
		}
		songs = new File(opts.get("--songs"));
		m = new Machine(songs);
		if (opts.containsKey("--port")) m.setPort(Integer.parseInt(opts.get("--port")));
		if (opts.containsKey("--udp-port")) m.setUdpPort(Integer.parseInt(opts.get("--udp-port")));
		if (opts.containsKey("--name")) m.setName(opts.get("--name"));
		if (opts.containsKey("--password")) m.setPassword(opts.get("--password"));
		if (opts.containsKey("--mode")) m.setMode(Integer.parseInt(opts.get("--mode")));
		if (opts.containsKey("--firmware")) m.setFirmware(Integer.parseInt(opts.get("--firmware")));
		if (opts.containsKey("--wifi-version") || opts.containsKey("--wifi-revision")) {
			m.setWifiVersion(Integer.parseInt(opts.getOrDefault("--wifi-version", "1")), Integer.parseInt(opts.getOrDefault("--wifi-revision", "0")));
		}
		m.start();
		final Machine running = m;
		Runtime.getRuntime().addShutdownHook(new Thread(running::stop));
		System.out.println("karaoke machine stand-in \"" + m.getName() + "\" on 127.0.0.1 tcp " + m.getPort()
				+ " udp " + m.getUdpPort() + ", songs " + songs.getAbsolutePath());
		while (m.isRunning()) {
			Thread.sleep(1000);
		}
	}
}

package com.obnelor.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the controlled box (a device on the local network). It answers the app's multicast
 * search ("uuid!!bird_search" on 239.0.0.1:30001) with "uuid!##@name", on the network interface named
 * by the system property obnelor.multicast.interface (the default one when unset); accepts TCP on port
 * 17233, reads one JSON object per line and records each one; answers the commands after which the app
 * reads a reply: the version check (curMode 9, curAction 1 with birdos_v) and the tuning query
 * (curMode 6, curAction 3) with the gain and every EQ band of the channel as earlier commands (6/4, key 1
 * and 2) set them (0 until set; 6/-1 resets the channel).
 */
public final class BoxStub {
    public static final String NAME = "Living room box";
    /** The protocol version the box reports. */
    private static final int VERSION = 10;
    private static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> gain = new HashMap<>();
    private static final Map<String, JsonObject> eq = new HashMap<>();
    private static boolean started;
    private static final String[] BANDS = {"125", "250", "500", "700", "1000", "1400", "2000", "4000", "8000", "16000"};
    private static final String[] BASS_BANDS = {"31", "40", "50", "63", "80", "100", "125", "160"};

    private BoxStub() {
    }

    /** Starts the box once per JVM. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        String name = System.getProperty("obnelor.multicast.interface");
        NetworkInterface nif = name == null ? null : NetworkInterface.getByName(name);
        InetAddress bind = null;
        if (nif != null) {
            for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                if (a instanceof Inet4Address) {
                    bind = a;
                }
            }
        }
        MulticastSocket udp = new MulticastSocket(30001);
        InetAddress group = InetAddress.getByName("239.0.0.1");
        if (nif != null) {
            udp.setNetworkInterface(nif);
        }
        udp.joinGroup(group);
        ServerSocket tcp = new ServerSocket(17233, 50, bind);
        daemon(() -> answerSearches(udp, group));
        daemon(() -> accept(tcp));
        started = true;
    }

    /** The JSON lines received so far, oldest first. */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public static void clear() {
        received.clear();
    }

    /** The box goes away: every open connection is closed. */
    public static void dropClients() throws IOException {
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
            clients.clear();
        }
    }

    private static void answerSearches(MulticastSocket udp, InetAddress group) {
        byte[] buf = new byte[1024];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(buf, 0, p.getLength(), StandardCharsets.UTF_8);
                if (text.endsWith("!!bird_search")) {
                    String uuid = text.substring(0, text.length() - "!!bird_search".length());
                    byte[] reply = (uuid + "!##@" + NAME).getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(reply, reply.length, group, 30001));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void accept(ServerSocket tcp) {
        while (true) {
            try {
                Socket s = tcp.accept();
                clients.add(s);
                daemon(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                received.add(line);
                String reply = answer(line);
                if (reply != null) {
                    out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app or the box closed the connection
        } finally {
            clients.remove(s);
        }
    }

    /** The reply line to one command, or null when the app reads none. */
    static String answer(String line) {
        JsonObject cmd;
        try {
            cmd = new JsonParser().parse(line).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        String mode = str(cmd, "curMode"), action = str(cmd, "curAction"), device = str(cmd, "device");
        synchronized (gain) {
            if ("9".equals(mode) && "1".equals(action) && cmd.has("birdos_v")) {
                JsonObject r = new JsonObject();
                r.addProperty("birdos_v", VERSION);
                return r.toString();
            }
            if ("6".equals(mode) && "4".equals(action) && "1".equals(str(cmd, "key"))) {
                gain.put(device, str(cmd, "val"));
            } else if ("6".equals(mode) && "4".equals(action) && "2".equals(str(cmd, "key"))) {
                JsonObject bands = eq.computeIfAbsent(device, d -> new JsonObject());
                JsonObject set = new JsonParser().parse(str(cmd, "val")).getAsJsonObject();
                for (String band : set.keySet()) {
                    bands.add(band, set.get(band));
                }
            } else if ("6".equals(mode) && "-1".equals(action)) {
                gain.remove(device);
                eq.remove(device);
            } else if ("6".equals(mode) && "3".equals(action)) {
                JsonObject r = new JsonObject();
                r.addProperty("curMode", "6");
                r.addProperty("curAction", "3");
                r.addProperty("dp", gain.getOrDefault(device, "0"));
                // every band of the channel, 0 dB where no 6/4 set it (the subwoofer, 4, has its own)
                JsonObject bands = new JsonObject();
                for (String band : "4".equals(device) ? BASS_BANDS : BANDS) {
                    bands.addProperty(band, "0");
                }
                JsonObject set = eq.getOrDefault(device, new JsonObject());
                for (String band : set.keySet()) {
                    bands.add(band, set.get(band));
                }
                r.add("eq", bands);
                return r.toString();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "box-stub");
        t.setDaemon(true);
        t.start();
    }
}

package controller;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvero.smarthome.RFClimateStatusModel;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the home controller: the TCP line server the app's TCPClient talks to. Builds its
 * home database from a plain SQL seed with sqlite-jdbc, serves it for SEND_FILE:DB and answers
 * everything else from those tables and its in-memory state.
 * Run alone: main(port, seedFile). Tests: start(0, seed), then the hooks below.
 */
public class ControllerStub {
    // command group code column -> status group code column
    private static final String[][] KNX_PAIRS = {
            {"isik_on_off_grupkodu", "isik_on_off_status_grupkodu"}, {"dimmer_value_code", "dimmer_status"},
            {"dimmer_on_off_group_code", "dimmer_status"}, {"perde_yukari_asagi_grupkodu", "perde_yukseklik_durum_bilgisi"},
            {"perde_konum_degeri_gonderme_grupkodu", "perde_yukseklik_durum_bilgisi"}, {"plugs_group_code", "plugs_status_group_code"},
            {"on_off_group_code", "on_off_status_group_code"}, {"climate_on_off_group_code", "climate_on_off_status"},
            {"climate_fan_value_code", "climate_fan_status_code"}, {"climate_mode_group_code", "climate_mode_status_code"},
            {"climate_temperature_set_point", "climate_temperature_set_point_status"},
            {"heating_cooling_group_code", "heating_cooling_status_code"}};
    // status group code column -> column holding its value in the seed; also the order of a status list
    private static final String[][] KNX_STATUS = {
            {"isik_on_off_status_grupkodu", "deviceStatus"}, {"dimmer_status", "deviceStatus"},
            {"perde_yukseklik_durum_bilgisi", "deviceStatus"}, {"plugs_status_group_code", "deviceStatus"},
            {"on_off_status_group_code", "deviceStatus"}, {"climate_on_off_status", "deviceStatus"},
            {"climate_ambient_temperature_status_code", "climate_ambient_temperature"},
            {"climate_mode_status_code", "climate_mode_status"},
            {"climate_temperature_set_point_status", "climate_desired_temperature"},
            {"heating_cooling_status_code", "heating_cooling_status"}};
    private static final String[][] RF_STATUS = {{"statusGroupCode", "deviceStatus"}, {"statusCode2", "status2"},
            {"statusCode3", "status3"}, {"statusCode4", "status4"}};
    private static final String[] RF_GROUPS = {"deviceGroupCode", "groupCode2", "groupCode3", "groupCode4"};

    private final ServerSocket server;
    private final List<Conn> conns = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private final List<String> unclaimed = new ArrayList<>();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, String> status = new HashMap<>();
    private List<Map<String, String>> knx, rf, relays;
    private int[] relay;
    private byte[] dbBytes;
    private int version;
    private String automationType;
    private final boolean[] zones = new boolean[4];
    private final boolean[] wireless = new boolean[4];
    private String ringing;
    private int openZones;
    private final List<String> doorCalls = new ArrayList<>();
    private final List<String> otherCalls = new ArrayList<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private boolean verbose;

    private static class Conn {
        final Socket socket;
        final OutputStream out;
        boolean authed;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedOutputStream(socket.getOutputStream());
        }
    }

    public static void main(String[] args) throws Exception {
        ControllerStub stub = start(Integer.parseInt(args[0]), new File(args[1]));
        stub.verbose = true;
        System.out.println("controller stub on 127.0.0.1:" + stub.getPort() + ", seed " + args[1]);
        synchronized (stub) {
            while (!stub.server.isClosed())
                stub.wait();
        }
    }

    /** Builds the home from the seed and listens on 127.0.0.1:port (0 = a free port). */
    public static ControllerStub start(int port, File seed) throws Exception {
        ControllerStub stub = new ControllerStub(port, seed);
        Thread t = new Thread(stub::acceptLoop, "controller-stub");
        t.setDaemon(true);
        t.start();
        return stub;
    }

    private ControllerStub(int port, File seed) throws Exception {
        File db = File.createTempFile("SmartHome", ".db");
        try (Connection con = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getPath(), new Properties());
             Statement st = con.createStatement()) {
            StringBuilder sql = new StringBuilder();
            for (String line : Files.readAllLines(seed.toPath())) {
                if (line.trim().startsWith("--"))
                    continue;
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.executeUpdate(sql.toString());
                    sql.setLength(0);
                }
            }
            for (Map<String, String> r : rows(st, "SELECT * FROM ctl_user"))
                users.put(r.get("name"), r.get("password"));
            for (Map<String, String> r : rows(st, "SELECT * FROM ctl_setting"))
                settings.put(r.get("key"), r.get("value"));
            st.executeUpdate("DROP TABLE ctl_user");
            st.executeUpdate("DROP TABLE ctl_setting");
            st.executeUpdate("VACUUM");
            knx = rows(st, "SELECT * FROM tblRoomDevice");
            rf = rows(st, "SELECT * FROM tblRF");
            relays = rows(st, "SELECT * FROM tblRelay");
            for (Map<String, String> r : rows(st, "SELECT * FROM tblDatabaseVersion"))
                version = Integer.parseInt(r.get("version"));
        }
        dbBytes = Files.readAllBytes(db.toPath());
        db.delete();
        automationType = settings.get("automation_type");
        for (Map<String, String> r : knx)
            for (String[] s : KNX_STATUS)
                if (!r.get(s[0]).isEmpty())
                    status.put(r.get(s[0]), r.get(s[1]));
        for (Map<String, String> r : rf)
            for (String[] s : RF_STATUS)
                if (!r.get(s[0]).isEmpty())
                    status.put(r.get(s[0]), r.get(s[1]));
        relay = new int[relays.size()];
        for (int i = 0; i < relay.length; i++)
            relay[i] = Integer.parseInt(relays.get(i).get("deviceStatus"));
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    private static List<Map<String, String>> rows(Statement st, String sql) throws SQLException {
        List<Map<String, String>> list = new ArrayList<>();
        try (ResultSet rs = st.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++)
                    row.put(md.getColumnName(i), rs.getString(i) == null ? "" : rs.getString(i));
                list.add(row);
            }
        }
        return list;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns)
            close(c);
        notifyAll();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                synchronized (this) {
                    conns.add(c);
                }
                Thread t = new Thread(() -> readLoop(c), "controller-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split(":", 3); // 08:80.<DEVICE_ID>:<message>
                if (f.length == 3)
                    handle(c, f[2]);
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (this) {
                close(c);
                conns.remove(c);
            }
        }
    }

    private synchronized void handle(Conn c, String msg) {
        if (verbose)
            System.out.println("<< " + msg);
        received.add(msg);
        unclaimed.add(msg);
        notifyAll();
        String[] f = msg.split(":", -1);
        try {
            if (f[0].equals("USER_CONTROL")) {
                String pw = users.get(f.length > 2 ? f[2] : "");
                c.authed = pw != null && f.length > 3 && pw.equals(f[3]);
                write(c, "USER_CONTROL:" + (pw == null ? "ay" : c.authed
                        ? "ok:" + settings.get("isAlarm") + ":" + settings.get("isSmartHome") : "nok"));
                return;
            }
            if (!c.authed)
                return;
            switch (f[0]) {
                case "GENERAL_INFO":
                    write(c, "GENERAL_INFO:" + automationType + ":" + bools(zones, "*") + ":"
                            + (ringing == null ? "false*0" : "true*" + ringing) + ":true*01:0:" + bools(wireless, "*") + ":"
                            + !doorCalls.isEmpty() + ":" + !otherCalls.isEmpty() + ":" + version + ":"
                            + settings.get("isAlarm").equals("1") + ":" + openZones);
                    break;
                case "SEND_FILE":
                    if (f[1].equals("DB"))
                        sendDb(c);
                    else if (f[1].equals("CALL"))
                        sendCalls(c);
                    break;
                case "GET_STATUS_NEW":
                    write(c, "SEND_STATUS_LIST:" + f[1]);
                    writeObject(c, statusList(f[1]));
                    break;
                case "GET_RF_CLIMATE_STATUS": {
                    ConcurrentHashMap<String, RFClimateStatusModel> map = new ConcurrentHashMap<>();
                    for (Map<String, String> r : rf) {
                        if (r.get("deviceId").equals("7") || r.get("deviceId").equals("8")) {
                            RFClimateStatusModel m = new RFClimateStatusModel(r.get("deviceGroupCode"));
                            m.setStatus(status.getOrDefault(r.get("statusGroupCode"), ""));
                            map.put(r.get("deviceGroupCode"), m);
                        }
                    }
                    write(c, "SEND_CLIMATE_LIST");
                    writeObject(c, map);
                    break;
                }
                case "KNX_TOUCH":
                    knxTouch(f);
                    break;
                case "RF_TOUCH":
                    rfTouch(f);
                    break;
                case "RELAY_STATUS": {
                    int d1 = 0, d2 = 0;
                    for (int i = 0; i < relay.length && i < 16; i++) {
                        if (i < 8)
                            d1 |= relay[i] << i;
                        else
                            d2 |= relay[i] << (i - 8);
                    }
                    write(c, "RELAY_STATUS:" + d1 + ":" + d2 + ":relay_one");
                    break;
                }
                case "RELAY_TOUCH":
                    relayTouch(f);
                    break;
                case "STOP_ALARM":
                    if (f[1].equals(settings.get("alarm_code"))) {
                        if (ringing != null)
                            for (char z : ringing.toCharArray())
                                if (z >= '1' && z <= '4')
                                    zones[z - '1'] = false;
                        ringing = null;
                        write(c, "PASSWORD_CONTROL:01");
                    } else {
                        write(c, "PASSWORD_CONTROL:00");
                    }
                    break;
                case "ZONE_INFO": {
                    int mask = Integer.parseInt(f[1], 16);
                    for (int i = 0; i < 4; i++)
                        zones[i] = (mask >> i & 1) == 1;
                    break;
                }
                case "WIRELESS_INFO":
                    for (int i = 0; i < 4; i++)
                        wireless[i] = Boolean.parseBoolean(f[i + 1]);
                    break;
                case "ALARM_ICON":
                    write(c, "ALARM_ICON:" + (zones[0] || zones[1] || zones[2] || zones[3] ? "00FF00" : "FF0000"));
                    break;
            }
        } catch (RuntimeException e) {
            System.out.println("controller stub: cannot handle " + msg + ": " + e);
        }
    }

    private ArrayList<KNXDeviceStatus> statusList(String roomId) {
        boolean isRf = automationType.equals("RF");
        ArrayList<KNXDeviceStatus> list = new ArrayList<>();
        int index = 0;
        for (Map<String, String> r : isRf ? rf : knx) {
            if (!r.get("roomId").equals(roomId))
                continue;
            for (String[] s : isRf ? RF_STATUS : KNX_STATUS)
                if (!r.get(s[0]).isEmpty())
                    list.add(new KNXDeviceStatus(r.get(s[0]), status.getOrDefault(r.get(s[0]), ""), index));
            index++;
        }
        return list;
    }

    // KNX_TOUCH:<gc>:<t>:<a>:<b>: -> KNX_STATUS on the status group code
    private void knxTouch(String[] f) {
        String t = f[2], a = f[3];
        List<String> done = new ArrayList<>();
        for (Map<String, String> r : knx) {
            for (String[] p : KNX_PAIRS) {
                String gc = r.get(p[0]), sgc = r.get(p[1]);
                if (!gc.equals(f[1]) || sgc.isEmpty() || done.contains(sgc))
                    continue;
                done.add(sgc);
                String bit = String.valueOf(Integer.parseInt(a) - 128);
                if (t.equals("1") && p[0].equals("dimmer_on_off_group_code"))
                    knxStatus(sgc + "-2-128-" + (bit.equals(r.get("dimmer_turn_on_bit")) ? 255 : 0));
                else if (t.equals("1") && p[0].equals("perde_yukari_asagi_grupkodu"))
                    knxStatus(sgc + "-2-128-" + (bit.equals(r.get("perde_yukari_bit")) ? 0 : 255));
                else if (t.equals("1"))
                    knxStatus(sgc + "-1-" + a);
                else if (t.equals("2"))
                    knxStatus(sgc + "-2-128-" + a);
                else if (t.equals("3"))
                    knxStatus(sgc + "-3-128-" + a + "-" + f[4]);
            }
        }
    }

    // RF_TOUCH:<kind>:<gc>:1:<129|128>:0:<address>:<ms>:<alarm byte>:<type>
    private void rfTouch(String[] f) {
        boolean on = f[4].equals("129");
        for (Map<String, String> r : rf) {
            for (int k = 0; k < 4; k++) {
                if (!r.get(RF_GROUPS[k]).equals(f[2]))
                    continue;
                String sgc = r.get(RF_STATUS[k][0]);
                String value = f[1].equals("Dimmer") ? (on ? "255" : "0") : (on ? "1" : "0");
                if (k == 0)
                    broadcast("RF_STATUS_R:" + value + ":" + r.get("roomId") + ":" + r.get("deviceId") + ":" + r.get("deviceNum"));
                if (!sgc.isEmpty())
                    knxStatus(sgc + (f[1].equals("Dimmer") ? "-2-128-" + value : "-1-" + f[4]));
            }
        }
    }

    // RELAY_TOUCH:<gc>:1:<129|128>:<kind>:...; i is the tblRelay row position
    private void relayTouch(String[] f) {
        String kind = f[4];
        if (kind.equals("3") || kind.equals("4")) {
            int i = Integer.parseInt(f[5]);
            relay[i] = Integer.parseInt(f[6]);
            broadcast("RELAY_TOUCH:" + kind + ":" + i + ":" + relay[i]);
        } else if (kind.equals("2")) {
            int i = Integer.parseInt(f[5]);
            relay[i] ^= 1;
            broadcast("RELAY_TOUCH:2:" + i + ":" + relay[i]);
        } else if (kind.equals("1")) {
            int i = Integer.parseInt(f[5]), moving = Integer.parseInt(f[7]);
            relay[i] = moving == i ? 1 : 0;
            relay[i + 1] = moving == i + 1 ? 1 : 0;
        } else if (kind.equals("11")) {
            for (int i = 0; i < relay.length; i++)
                if (relays.get(i).get("deviceGroupCode").equals(f[1]) || relays.get(i).get("deviceGroupCode").equals(f[5]))
                    relay[i] = 0;
        }
    }

    private void sendDb(Conn c) {
        write(c, "FILES_SENDING:DB:" + version);
        try {
            DataOutputStream out = new DataOutputStream(c.out);
            out.writeUTF("SmartHome");
            out.writeLong(dbBytes.length);
            out.write(dbBytes);
            out.flush();
            // the app reads the file in 1024-byte reads up to its size: let it finish before more bytes follow
            Thread.sleep(500);
        } catch (IOException | InterruptedException e) {
            close(c);
        }
    }

    // FILES_SENDING:CALL:<kind>:<n1>[:<n2>], then "<name>:<len>*...", then the files' bytes
    private void sendCalls(Conn c) {
        if (doorCalls.isEmpty() && otherCalls.isEmpty())
            return;
        Map<String, byte[]> files = new LinkedHashMap<>();
        String head;
        if (!doorCalls.isEmpty())
            files.put("doorUnanswered.txt", lines(doorCalls));
        if (!otherCalls.isEmpty())
            files.put("otherUnanswered.txt", lines(otherCalls));
        if (!doorCalls.isEmpty() && !otherCalls.isEmpty())
            head = "allCall:" + doorCalls.size() + ":" + otherCalls.size();
        else if (!doorCalls.isEmpty())
            head = "onlyDoor:" + doorCalls.size();
        else
            head = "onlyOther:" + otherCalls.size();
        files.putAll(images);
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, byte[]> e : files.entrySet())
            list.append(list.length() == 0 ? "" : "*").append(e.getKey()).append(':').append(e.getValue().length);
        write(c, "FILES_SENDING:CALL:" + head);
        try {
            c.out.write((list + "\n").getBytes(StandardCharsets.ISO_8859_1));
            for (byte[] b : files.values())
                c.out.write(b);
            c.out.flush();
        } catch (IOException e) {
            close(c);
        }
        doorCalls.clear();
        otherCalls.clear();
        images.clear();
    }

    private static byte[] lines(List<String> list) {
        return (String.join("\n", list) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String bools(boolean[] b, String sep) {
        return b[0] + sep + b[1] + sep + b[2] + sep + b[3];
    }

    private void write(Conn c, String msg) {
        if (verbose)
            System.out.println(">> " + msg);
        try {
            c.out.write(("08:81:" + msg + "\n").getBytes(StandardCharsets.ISO_8859_1));
            c.out.flush();
        } catch (IOException e) {
            close(c);
        }
    }

    // a fresh ObjectOutputStream per object: the app opens a new ObjectInputStream each time
    private void writeObject(Conn c, Object o) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(c.out);
            out.writeObject(o);
            out.flush();
        } catch (IOException e) {
            close(c);
        }
    }

    private void close(Conn c) {
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    // ---- test hooks ----

    /** Sends "08:81:" + message to every logged-in client. */
    public synchronized void broadcast(String message) {
        for (Conn c : new ArrayList<>(conns))
            if (c.authed)
                write(c, message);
    }

    /** Every message received so far (the part after "08:80.<DEVICE_ID>:"). */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Waits for a received message starting with prefix that no earlier call returned; null on timeout. */
    public synchronized String awaitLine(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (String m : unclaimed) {
                if (m.startsWith(prefix)) {
                    unclaimed.remove(m);
                    return m;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return null;
            wait(left);
        }
    }

    /** A bus telegram "gc-t-x[-y[-z]]": stores the decoded value and sends KNX_STATUS. */
    public synchronized void knxStatus(String data) {
        String[] d = data.split("-");
        String value = "";
        if (d[1].equals("1")) {
            int x = Integer.parseInt(d[2]);
            value = x >= 128 ? String.valueOf(x - 128) : x >= 64 ? String.valueOf(x - 64) : "";
        } else if (d[1].equals("2")) {
            value = String.valueOf(Integer.parseInt(d[3]));
        } else if (d[1].equals("3")) {
            int r = Integer.parseInt(d[3]) * 256 + Integer.parseInt(d[4]);
            value = String.valueOf((r > 2047 ? (r - 2048) * 2 : r) / 100.0);
        }
        status.put(d[0], value);
        broadcast("KNX_STATUS:" + data);
    }

    /** The home is reconfigured: runs SQL on the served database; the next SEND_FILE:DB serves the result. */
    public synchronized void changeHome(String sql) throws Exception {
        File db = File.createTempFile("SmartHome", ".db");
        Files.write(db.toPath(), dbBytes);
        try (Connection con = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getPath(), new Properties());
             Statement st = con.createStatement()) {
            st.executeUpdate(sql);
            knx = rows(st, "SELECT * FROM tblRoomDevice");
            rf = rows(st, "SELECT * FROM tblRF");
        }
        dbBytes = Files.readAllBytes(db.toPath());
        db.delete();
    }

    /** Current value of a status group code (KNX or RF), as the app would decode it. */
    public synchronized String status(String statusGroupCode) {
        return status.get(statusGroupCode);
    }

    /** 0/1 state of the relay in tblRelay row position i. */
    public synchronized int relay(int i) {
        return relay[i];
    }

    /** Armed state of alarm zone n (1..4), as set by ZONE_INFO, setZone or a right STOP_ALARM. */
    public synchronized boolean zone(int n) {
        return zones[n - 1];
    }

    public synchronized void setZone(int n, boolean armed) {
        zones[n - 1] = armed;
    }

    /** Wireless zone n (1..4) as stored from WIRELESS_INFO. */
    public synchronized boolean wireless(int n) {
        return wireless[n - 1];
    }

    /** Wireless zone n (1..4) set at the panel: GENERAL_INFO field 8. */
    public synchronized void setWireless(int n, boolean on) {
        wireless[n - 1] = on;
    }

    /** KNX, RF or ROLE: GENERAL_INFO field 3 and which table status lists come from. */
    public synchronized void setAutomationType(String type) {
        automationType = type;
    }

    /** GENERAL_INFO field 13: open-zone bitmask (bit 0 = zone 1). */
    public synchronized void setOpenZones(int mask) {
        openZones = mask;
    }

    /** The alarm rings in the given zones (digits, e.g. "13"): ZONE_GIVING now, "true*13" in GENERAL_INFO until a right STOP_ALARM. */
    public synchronized void zoneGiving(String zoneDigits) {
        ringing = zoneDigits;
        broadcast("ZONE_GIVING:" + zoneDigits);
    }

    /** Zone n (1..4) is disarmed at the panel: alarm_iptal:n. */
    public synchronized void cancelAlarm(int n) {
        zones[n - 1] = false;
        broadcast("alarm_iptal:" + n);
    }

    /** FIRST_RUN:<z1>:<z2>:<z3>:<z4>:<type>:<hasAlarm> from the current state. */
    public synchronized void firstRun() {
        broadcast("FIRST_RUN:" + bools(zones, ":") + ":" + automationType + ":" + settings.get("isAlarm").equals("1"));
    }

    /** An unanswered door-panel call with its picture; reported in GENERAL_INFO f9 until fetched. */
    public synchronized void addDoorCall(String block, String number, byte[] jpeg) {
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpeg";
        doorCalls.add(name + "#" + block + "#" + number);
        images.put(name, jpeg);
    }

    /** An unanswered call from another unit (block "99" = security); GENERAL_INFO f10 until fetched. */
    public synchronized void addOtherCall(String block, String number) {
        otherCalls.add(block + "#" + number + "#" + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
    }
}

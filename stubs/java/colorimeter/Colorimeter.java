package colorimeter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Bluetooth LE colorimeter (a device, not rebuilt): one instrument that
 * advertises NAME at MAC and answers the app's commands from its own state (serial, battery,
 * clock, white/black calibration, stored readings). press(L, a, b) is its key: it measures the
 * given colour, sends it to the connected phone, or stores it while no phone is connected.
 * <p>
 * Wire: text lines ending in "\n", sent in packets of at most 20 bytes. The phone writes a
 * command's name and its argument, if any ("GET_STANDARD_DATA_FOR_NUM 2"); the instrument
 * answers with the same name and comma-separated values ("GET_STANDARD_DATA_FOR_NUM
 * 2,52.0,10.5,-3.0,1712345678"), or not at all when it has nothing to say. A key press sends
 * "MEASURE 0" (1: no colour could be measured).
 */
public class Colorimeter {

    public static final String NAME = "CM0001";
    public static final String MAC = "02:00:00:00:00:01";
    public static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private static final String MODEL = "Colorimeter";
    private static final String HARDWARE = "1.0";
    private static final int BATTERY = 85;

    /** The connected phone's side of the link. */
    public interface Link {
        void notify(byte[] packet);
    }

    private static Link phone;
    private static final StringBuilder received = new StringBuilder();
    /** L, a, b and Unix seconds of each stored reading. */
    private static final List<double[]> records = new ArrayList<>();
    private static double[] last;
    private static long clockOffset;
    private static long whiteTime;
    private static long blackTime;

    /** The advertisement: flags, then the complete local name. */
    public static byte[] advertisement() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] record = Arrays.copyOf(new byte[]{2, 1, 6, (byte) (name.length + 1), 9}, 5 + name.length);
        System.arraycopy(name, 0, record, 5, name.length);
        return record;
    }

    /** A phone connects (or, with null, the link ends). */
    public static synchronized void connect(Link link) {
        phone = link;
        received.setLength(0);
    }

    /** A packet written by the phone. */
    public static synchronized void write(byte[] packet) {
        received.append(new String(packet, StandardCharsets.US_ASCII));
        int end;
        while ((end = received.indexOf("\n")) >= 0) {
            String[] line = received.substring(0, end).split(" ");
            received.delete(0, end + 1);
            String answer = answer(line[0], line.length > 1 ? line[1] : "");
            if (answer != null) send(line[0] + " " + answer);
        }
    }

    /** The key: measures the colour L*a*b* in front of the instrument. */
    public static synchronized void press(double l, double a, double b) {
        int state = l >= 0 && l <= 100 ? 0 : 1;
        if (phone != null) {
            if (state == 0) last = new double[]{l, a, b};
            send("MEASURE " + state);
        } else if (state == 0) {
            records.add(new double[]{l, a, b, now()});
        }
    }

    private static String answer(String command, String argument) {
        switch (command) {
            case "GET_DEVICE_INFO":
                return NAME + "," + MODEL + "," + HARDWARE;
            case "GET_DEVICE_POWER_INFO":
                return String.valueOf(BATTERY);
            case "SET_DEVICE_TIME":
                clockOffset = Long.parseLong(argument) - System.currentTimeMillis() / 1000;
                return "0";
            case "GET_DEVICE_ADJUST_STAT":
                return (whiteTime > 0 ? 1 : 0) + "," + whiteTime + "," + (blackTime > 0 ? 1 : 0) + "," + blackTime;
            case "WHITE_ADJUST":
                whiteTime = now();
                return "0";
            case "BLACK_ADJUST":
                blackTime = now();
                return "0";
            case "GET_STANDARD_DATA_COUNT":
                return String.valueOf(records.size());
            case "GET_STANDARD_DATA_FOR_NUM":
                int i = Integer.parseInt(argument);
                if (i >= records.size()) return null;
                double[] r = records.get(i);
                return i + "," + r[0] + "," + r[1] + "," + r[2] + "," + (long) r[3];
            case "DELETE_ALL_STANDARD_DATA":
                records.clear();
                return "0";
            case "READ_RGA_MEASURE_DATA":
                // Mode 0 reads the last measurement as L*a*b*.
                if (!"0".equals(argument) || last == null) return null;
                return last[0] + "," + last[1] + "," + last[2];
            default:
                return null;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private static void send(String line) {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i += 20) {
            phone.notify(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
        }
    }
}

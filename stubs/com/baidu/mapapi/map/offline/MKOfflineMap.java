package com.baidu.mapapi.map.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu offline-map manager (a map service; no map data is fetched): it offers
 * a small fixed city list and simulates each download, 20 percent every 200 ms, reporting each
 * step (and each pause or removal) to the listener of the instance that was asked, on the main
 * thread. Download records are shared by all instances and kept in the app's files dir
 * (baidu_offline_map.txt), so they survive a restart.
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NETWORK_ERROR = 2;
    public static final int TYPE_VER_UPDATE = 4;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final long STEP_MS = 200;
    private static final int STEP_RATIO = 20;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** id, name, type, size in KB, parent id (0 for top level). */
    private static final Object[][] CITIES = {
            {1, "全国基础包", 0, 4_200, 0},
            {2, "北京市", 2, 98_000, 0},
            {3, "上海市", 2, 86_000, 0},
            {10, "广东省", 1, 0, 0},
            {11, "广州市", 2, 72_000, 10},
            {12, "深圳市", 2, 64_000, 10},
            {13, "佛山市", 2, 41_000, 10},
            {20, "湖南省", 1, 0, 0},
            {21, "长沙市", 2, 52_000, 20},
            {22, "株洲市", 2, 27_000, 20},
            {23, "湘潭市", 2, 21_000, 20},
            {30, "浙江省", 1, 0, 0},
            {31, "杭州市", 2, 66_000, 30},
            {32, "宁波市", 2, 45_000, 30},
    };

    private static final Map<Integer, MKOLUpdateElement> records = new LinkedHashMap<>();
    private static final Map<Integer, Runnable> running = new LinkedHashMap<>();
    private static File loadedFrom;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** A fresh copy each call: the provinces and cities on offer, with their children. */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Object[] c : CITIES) {
            if ((int) c[4] == 0) list.add(record(c));
        }
        return list;
    }

    /** Records whose name contains name (provinces with their children), or null if none. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Object[] c : CITIES) {
            if (((String) c[1]).contains(name.trim())) list.add(record(c));
        }
        return list.isEmpty() ? null : list;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (records) {
            load();
            ArrayList<MKOLUpdateElement> list = new ArrayList<>();
            for (MKOLUpdateElement e : records.values()) list.add(e.copy());
            return list;
        }
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (records) {
            load();
            MKOLUpdateElement e = records.get(cityID);
            return e == null ? null : e.copy();
        }
    }

    /** Starts (or resumes) the download of a city, or of every city of a province. */
    public boolean start(int cityID) {
        ArrayList<Integer> ids = packages(cityID);
        if (ids.isEmpty()) return false;
        MAIN.post(() -> {
            for (int id : ids) startPackage(id);
        });
        return true;
    }

    public boolean pause(int cityID) {
        ArrayList<Integer> ids = packages(cityID);
        MAIN.post(() -> {
            for (int id : ids) {
                stopStepping(id);
                synchronized (records) {
                    MKOLUpdateElement e = records.get(id);
                    if (e == null || e.status == MKOLUpdateElement.FINISHED) continue;
                    e.status = MKOLUpdateElement.SUSPENDED;
                    save();
                }
                report(id);
            }
        });
        return !ids.isEmpty();
    }

    public boolean remove(int cityID) {
        ArrayList<Integer> ids = packages(cityID);
        boolean removed = false;
        synchronized (records) {
            load();
            for (int id : ids) removed |= records.remove(id) != null;
            save();
        }
        MAIN.post(() -> {
            for (int id : ids) {
                stopStepping(id);
                report(id);
            }
        });
        return removed;
    }

    private void startPackage(int id) {
        if (running.containsKey(id)) return;
        Object[] c = city(id);
        synchronized (records) {
            load();
            MKOLUpdateElement e = records.get(id);
            if (e != null && e.ratio >= 100) return;
            if (e == null) {
                e = new MKOLUpdateElement();
                e.cityID = id;
                e.cityName = (String) c[1];
                e.serversize = (int) c[3] * 1024L;
                records.put(id, e);
            }
            e.status = MKOLUpdateElement.DOWNLOADING;
            save();
        }
        Runnable step = new Runnable() {
            @Override
            public void run() {
                boolean done;
                synchronized (records) {
                    MKOLUpdateElement e = records.get(id);
                    if (e == null) return;
                    // The SDK's ratio follows the data actually received, but here it is invented.
                    // It climbs 20, 40, 60, 80, 100, so every package finishes after five steps of
                    // 200 ms, about one second, whether it is 21 000 KB or 98 000 KB.
                    e.ratio = Math.min(100, e.ratio + STEP_RATIO);
                    e.size = e.serversize * e.ratio / 100;
                    done = e.ratio >= 100;
                    e.status = done ? MKOLUpdateElement.FINISHED : MKOLUpdateElement.DOWNLOADING;
                    save();
                }
                if (done) running.remove(id); else MAIN.postDelayed(this, STEP_MS);
                report(id);
            }
        };
        running.put(id, step);
        report(id);
        MAIN.postDelayed(step, STEP_MS);
    }

    private static void stopStepping(int id) {
        Runnable step = running.remove(id);
        if (step != null) MAIN.removeCallbacks(step);
    }

    private void report(int id) {
        MKOfflineMapListener l = listener;
        if (l != null) l.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, id);
    }

    /** The downloadable packages an id stands for: itself, or a province's cities. */
    private static ArrayList<Integer> packages(int cityID) {
        ArrayList<Integer> ids = new ArrayList<>();
        Object[] c = city(cityID);
        if (c == null) return ids;
        for (Object[] child : CITIES) {
            if ((int) child[4] == cityID) ids.add((int) child[0]);
        }
        if (ids.isEmpty()) ids.add(cityID);
        return ids;
    }

    private static Object[] city(int id) {
        for (Object[] c : CITIES) {
            if ((int) c[0] == id) return c;
        }
        return null;
    }

    private static MKOLSearchRecord record(Object[] c) {
        ArrayList<MKOLSearchRecord> children = new ArrayList<>();
        long size = (int) c[3] * 1024L;
        for (Object[] child : CITIES) {
            if ((int) child[4] == (int) c[0]) {
                MKOLSearchRecord r = record(child);
                children.add(r);
                size += r.dataSize;
            }
        }
        return new MKOLSearchRecord((int) c[0], (String) c[1], (int) c[2], size, children.isEmpty() ? null : children);
    }

    private static File file() {
        Context context = SDKInitializer.getContext();
        return context == null ? null : new File(context.getFilesDir(), "baidu_offline_map.txt");
    }

    /** Reads the records when the app's file is not the one read last (a new app). Holds records' lock. */
    private static void load() {
        File file = file();
        if (file == null || file.equals(loadedFrom)) return;
        loadedFrom = file;
        records.clear();
        if (!file.isFile()) return;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split(",");
                Object[] c = f.length == 3 ? city(Integer.parseInt(f[0])) : null;
                if (c == null) continue;
                MKOLUpdateElement e = new MKOLUpdateElement();
                e.cityID = (int) c[0];
                e.cityName = (String) c[1];
                e.serversize = (int) c[3] * 1024L;
                e.ratio = Integer.parseInt(f[1]);
                e.size = e.serversize * e.ratio / 100;
                // A download cut off by the restart stays suspended until started again.
                e.status = e.ratio >= 100 ? MKOLUpdateElement.FINISHED : MKOLUpdateElement.SUSPENDED;
                records.put(e.cityID, e);
            }
        } catch (IOException | NumberFormatException ignored) {
        }
    }

    /** Holds records' lock. */
    private static void save() {
        File file = file();
        if (file == null) return;
        try (Writer out = new FileWriter(file)) {
            for (MKOLUpdateElement e : records.values()) out.write(e.cityID + "," + e.ratio + "," + e.status + "\n");
        } catch (IOException ignored) {
        }
    }
}

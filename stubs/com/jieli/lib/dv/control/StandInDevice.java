// Part of the JL stand-in: the camera (dashcam) the stand-in library talks to, in this process.
// It answers at loopback only, keeps its state (connection, recording, settings, SD card and the
// files on it), answers the commands of DeviceClient and sends its events on the main looper,
// streams camera frames and files to the player streams, and serves its files over HTTP on
// 127.0.0.1:8080 (DeviceHttpServer). Tests can drive it: setOnline, setSdCard, setRearCamera,
// setAccessAllowed, reset.
package com.jieli.lib.dv.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import com.jieli.lib.dv.control.command.CommandCallback;
import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;
import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;
import com.jieli.lib.dv.control.command.cmd.*;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.player.AviWrapper;
import com.jieli.lib.dv.control.player.PlaybackStream;
import com.jieli.lib.dv.control.player.RealtimeStream;
import com.jieli.lib.dv.control.player.Stream;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.lib.dv.control.utils.Code;
import com.jieli.lib.dv.control.utils.Dlog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every command goes through command(). On the main looper, it first answers the SendResponse with
 * SEND_OK or SEND_FAILED. It then runs the handler while the pending list collects the events and
 * runnables that handler raises. Finally it posts one more task, which gives the reply to a
 * CommandCallback, broadcasts it to every connected client, and only then delivers the collected
 * items in order. Live video comes from a ticker that posts itself again every 1000 / streamFps ms
 * (100 ms at 10 fps) until stopLive sets streamCamera to -1. The files list is the card's index,
 * and every read or change of it is done while synchronized on the list.
 */
public final class StandInDevice {
    private static final String TAG = "StandInDevice";
    static final String DESC_PATH = "mnt/spiflash/res/dev_desc.txt";
    static final String[] LIST_PATHS = {"DCIM/front.json", "DCIM/rear.json"};
    private static final String VIDEO_SIZES = "1080P;720P;480P";
    private static final int TOTAL_MB = 30436, SYSTEM_MB = 96, MAX_LIVE_FPS = 10, FILE_FPS = 5;
    private static final int FILE_W = 320, FILE_H = 180;

    private static StandInDevice instance;

    public static synchronized StandInDevice get() {
        if (instance == null) instance = new StandInDevice();
        return instance;
    }

    /** Powers the device off and forgets it; the next get() starts a fresh one with its initial files. */
    public static synchronized void reset() {
        if (instance != null) instance.shutdown();
        instance = null;
    }

    /** A file on the SD card. */
    static final class Media {
        String name, path, createTime;
        int type, camera, duration, width = FILE_W, height = FILE_H, fps = FILE_FPS;
        boolean video;
        byte[] jpeg;
        File file;

        JSONObject json() {
            JSONObject o = new JSONObject();
            try {
                o.put("name", name).put("path", path).put("type", type).put("cameraType", String.valueOf(camera))
                        .put("createTime", createTime).put("duration", duration).put("size", file.length())
                        .put("video", video).put("offset", 0).put("width", width).put("height", height)
                        .put("frameRate", video ? fps : 0);
            } catch (JSONException ignored) {
            }
            return o;
        }
    }

    private interface Action {
        NotifyInfo run();
    }

    private final File root;
    private final String uuid = UUID.nameUUIDFromBytes("jl-stand-in".getBytes(StandardCharsets.UTF_8)).toString();
    private final List<Media> files = new ArrayList<>();
    private final List<DeviceClient> clients = new CopyOnWriteArrayList<>();
    private final List<Stream> streams = new CopyOnWriteArrayList<>();
    private final List<VideoThumbnail> thumbnails = new CopyOnWriteArrayList<>();
    private final Deque<Object[]> thumbJobs = new ArrayDeque<>();
    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    private final Map<String, Class<? extends NotifyInfo>> settingClasses = new HashMap<>();
    private final Map<String, byte[]> liveFrames = new HashMap<>();
    private final int[][] videoParams = new int[2][];
    private volatile boolean online = true, sdCard = true, rearCamera = true, accessAllowed = true;
    private boolean recording;
    private long recordStart, clockOffset;
    private int videoSizeIndex, streamCamera = -1, streamW, streamH, streamFps = MAX_LIVE_FPS;
    private List<Object> pending;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (streamCamera < 0 || !online) return;
            byte[] frame = liveFrame(streamCamera, streamW, streamH);
            for (Stream s : streams) if (s instanceof RealtimeStream) s.onDeviceVideo(2, frame);
            ClientContext.postDelayed(this, 1000L / streamFps);
        }
    };

    private StandInDevice() {
        File dir;
        try {
            dir = File.createTempFile("jl_standin_sd", "");
            dir.delete();
        } catch (IOException e) {
            dir = new File(System.getProperty("java.io.tmpdir"), "jl_standin_sd" + System.nanoTime());
        }
        root = dir;
        root.mkdirs();
        defaults();
        long now = now();
        addVideo(0, 1, 6, now - 50 * 60000L);
        addVideo(0, 1, 5, now - 40 * 60000L);
        addVideo(0, 2, 4, now - 30 * 60000L);
        addVideo(0, 3, 8, now - 20 * 60000L);
        addPhoto(0, now - 10 * 60000L);
        addVideo(1, 1, 5, now - 45 * 60000L);
        addPhoto(1, now - 15 * 60000L);
        DeviceHttpServer.ensureStarted();
    }

    private void defaults() {
        settings.clear();
        Object[][] table = {
                {LoopVideoCmd.class, "interval", "3"}, {LightFrequencyCmd.class, "frequency", "50"},
                {TimelapseVideoCmd.class, "interval", "0"}, {GravitySensingCmd.class, "type", "2"},
                {KeySoundCmd.class, "status", "1"}, {VideoDateWatermarkCmd.class, "status", "1"},
                {PhotoDateWatermarkCmd.class, "status", "1"}, {RecordSoundCmd.class, "status", "1"},
                {ParkingGuardCmd.class, "status", "0"}, {BootSoundCmd.class, "status", "1"},
                {LanguageCmd.class, "lang", "en"}, {MotionDetectionCmd.class, "status", "0"},
                {VideoWdrCmd.class, "status", "1"}, {VideoExposureCmd.class, "exposure", "0"},
                {DualVideoCmd.class, "status", "1"}, {AutoShutdownCmd.class, "time", "0"},
                {ScreenProtectorCmd.class, "countdown", "0"}, {TvModeCmd.class, "mode", "0"},
                {PictureQualityCmd.class, "quality", "2"}, {PhotoResolutionCmd.class, "resolution", "2"},
                {SelfTimerCmd.class, "timing", "0"}, {BurstShotCmd.class, "status", "0"},
                {PhotoSharpnessCmd.class, "sharpness", "1"}, {PhotoIsoCmd.class, "iso", "0"},
                {PhotoExposureCmd.class, "exposure", "0"}, {AntiTremorCmd.class, "status", "0"},
                {VoiceIntercomCmd.class, "status", "0"}, {BatteryStateCmd.class, "state", "4"},
                {WiFiModuleCmd.class, "channel", "1"}, {WiFiRunningCmd.class, "channel", "0"},
                {ApInfoCmd.class, "ssid", "JL_STAND_IN"},
        };
        for (Object[] row : table) {
            @SuppressWarnings("unchecked") Class<? extends NotifyInfo> cls = (Class<? extends NotifyInfo>) row[0];
            String topic = newInstance(cls).getTopic();
            settingClasses.put(topic, cls);
            Map<String, String> p = new LinkedHashMap<>();
            p.put((String) row[1], (String) row[2]);
            settings.put(topic, p);
        }
        videoParams[0] = new int[]{1280, 720, 0, 30, 8000};
        videoParams[1] = new int[]{640, 480, 0, 30, 8000};
        videoSizeIndex = 1;
    }

    // ---- controls for tests ----

    public boolean isOnline() {
        return online;
    }

    /** Power on/off; off drops every connection and stream. */
    public void setOnline(boolean on) {
        ClientContext.post(() -> {
            if (online == on) return;
            online = on;
            if (!on) {
                for (DeviceClient c : clients) {
                    clients.remove(c);
                    c.onDeviceState(DeviceClient.STATE_DISCONNECTED);
                }
                stopLive();
                for (Stream s : streams) if (s instanceof PlaybackStream) ((PlaybackStream) s).stopPlayback();
            }
        });
    }

    public void setSdCard(boolean inserted) {
        ClientContext.post(() -> {
            if (sdCard == inserted) return;
            if (!inserted && recording) stopRecording();
            sdCard = inserted;
            event(cmd(new TfCardStatusCmd(), "online", inserted ? 1 : 0));
            event(capacity());
        });
    }

    public void setRearCamera(boolean present) {
        ClientContext.post(() -> {
            rearCamera = present;
            if (!present && streamCamera == 1) stopLive();
            event(cmd(new CheckRearCameraCmd(), "status", present ? 1 : 0));
        });
    }

    /** false: the next AppAccessCmd is refused. */
    public void setAccessAllowed(boolean allowed) {
        accessAllowed = allowed;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean hasSdCard() {
        return sdCard;
    }

    /** The stored params of a setting topic (e.g. "LOOP_VIDEO"), or of VIDEO_PARAM / PULL_VIDEO_PARAM. */
    public Map<String, String> getSetting(String topic) {
        if ("VIDEO_PARAM".equals(topic)) return videoParams(new FrontCamVideoParamCmd(), 0).getParams();
        if ("PULL_VIDEO_PARAM".equals(topic)) return videoParams(new RearCamVideoParamCmd(), 1).getParams();
        Map<String, String> p = settings.get(topic);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    /** Paths of the files on the SD card. */
    public List<String> getFilePaths() {
        List<String> out = new ArrayList<>();
        synchronized (files) {
            for (Media m : files) out.add(m.path);
        }
        return out;
    }

    public File getStorageDir() {
        return root;
    }

    private void shutdown() {
        online = false;
        for (DeviceClient c : clients) c.onDeviceState(DeviceClient.STATE_DISCONNECTED);
        clients.clear();
        stopLive();
        deleteTree(root);
    }

    // ---- connection ----

    static boolean isLocal(String address) {
        return address != null && (address.startsWith("127.") || address.equals("localhost") || address.equals("::1"));
    }

    void connect(DeviceClient c, String address) {
        boolean reachable = online && isLocal(address);
        ClientContext.postDelayed(() -> {
            boolean same = address == null ? c.getAddress() == null : address.equals(c.getAddress());
            if (c.getState() != DeviceClient.STATE_CONNECTING || !same) return;
            if (reachable && online) {
                clients.add(c);
                c.onDeviceState(DeviceClient.STATE_CONNECTED);
            } else {
                c.onDeviceState(DeviceClient.STATE_CONNECT_FAILED);
            }
        }, reachable ? 100 : 3000);
    }

    void disconnect(DeviceClient c) {
        if (clients.remove(c) && clients.isEmpty()) {
            ClientContext.post(() -> {
                stopLive();
                for (Stream s : streams) if (s instanceof PlaybackStream) ((PlaybackStream) s).stopPlayback();
            });
        }
    }

    /** A stream connects to the device (address null: the device sends to the phone). */
    public boolean attachStream(Stream s, String address) {
        if (!online || (address == null ? clients.isEmpty() : !isLocal(address))) return false;
        streams.remove(s);
        streams.add(s);
        return true;
    }

    public void detachStream(Stream s) {
        streams.remove(s);
    }

    public boolean attachThumbnail(VideoThumbnail t, String address) {
        if (!online || !isLocal(address)) return false;
        thumbnails.add(t);
        ClientContext.post(() -> {
            if (!thumbnails.contains(t)) return;
            Object[] job = thumbJobs.poll();
            if (job == null) return;
            @SuppressWarnings("unchecked") List<Media> list = (List<Media>) job[1];
            for (Media m : list) t.onDeviceFrame(m.jpeg, new PictureInfo(m.path, m.width, m.height));
            t.onDeviceCompleted();
            event(cmd(new NotifyInfo((String) job[0]), "status", 1));
        });
        return true;
    }

    public void detachThumbnail(VideoThumbnail t) {
        thumbnails.remove(t);
    }

    /** Voice sent to the device (intercom); false when no app is connected. */
    public boolean receiveVoice(byte[] data) {
        return online && !clients.isEmpty() && data != null;
    }

    // ---- commands ----

    /** Posts the command: SendResponse first, then the reply and the events it caused. */
    private void command(DeviceClient c, SendResponse r, Action body) {
        ClientContext.post(() -> {
            boolean ok = online && clients.contains(c) && c.isConnected();
            if (r != null) r.onResponse(ok ? Code.SEND_OK : Code.SEND_FAILED);
            if (!ok) return;
            List<Object> later = new ArrayList<>();
            pending = later;
            NotifyInfo reply;
            try {
                reply = body.run();
            } finally {
                pending = null;
            }
            ClientContext.post(() -> {
                if (reply != null) {
                    if (r instanceof CommandCallback) ((CommandCallback) r).onDeviceRespond(reply);
                    broadcast(reply);
                }
                for (Object o : later) {
                    if (o instanceof NotifyInfo) broadcast((NotifyInfo) o);
                    else ((Runnable) o).run();
                }
            });
        });
    }

    /** An event sent after the current reply (or now, outside a command). */
    private void event(NotifyInfo info) {
        if (pending != null) pending.add(info);
        else ClientContext.post(() -> broadcast(info));
    }

    private void later(Runnable r) {
        if (pending != null) pending.add(r);
        else ClientContext.post(r);
    }

    private void broadcast(NotifyInfo info) {
        for (DeviceClient c : clients) c.onDeviceNotify(info);
    }

    void send(DeviceClient c, CmdInfo cmd, SendResponse r) {
        command(c, r, () -> handle(cmd));
    }

    private NotifyInfo handle(CmdInfo cmd) {
        NotifyInfo reply = reply(cmd);
        if (cmd instanceof AppAccessCmd) {
            if (!accessAllowed) return error(reply, Code.ERROR_REFUSED);
            pushState();
        } else if (cmd instanceof DateTimeCmd) {
            try {
                Date d = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(((DateTimeCmd) cmd).getTime());
                clockOffset = d.getTime() - System.currentTimeMillis();
            } catch (ParseException | NullPointerException e) {
                return error(reply, Code.ERROR_PARAM);
            }
        } else if (cmd instanceof TakePhotoCmd) {
            if (!sdCard) return error(reply, Code.ERROR_NO_SDCARD);
            Media m = addPhoto(streamCamera == 1 ? 1 : 0, now());
            reply.putParam("file", m.json().toString());
            event(capacity());
        } else if (cmd instanceof OpenCameraStreamCmd) {
            return openStream((OpenCameraStreamCmd) cmd, reply);
        } else if (cmd instanceof CloseCameraStreamCmd) {
            int camera = cmd instanceof CloseRearCamStreamCmd ? 1 : 0;
            reply.getParams().clear();
            if (camera == 1 && !rearCamera) return error(cmd(reply, "status", 0), Code.ERROR_CLOSE_STREAM);
            if (streamCamera == camera) stopLive();
            reply.putParam("status", 1);
        } else if (cmd instanceof CustomCmd && "VIDEO_SIZE".equals(cmd.getTopic())) {
            reply.putParam("str", VIDEO_SIZES).putParam("val", videoSizeIndex);
        } else if (cmd instanceof CustomCmd && "VIDEO_CYC_SAVEFILE".equals(cmd.getTopic())) {
            if (!sdCard) return error(reply, Code.ERROR_NO_SDCARD);
            if (recording) saveSegment(2);
            reply.putParam("status", recording ? 1 : 0);
        } else if (cmd instanceof CustomCmd && "PRODUCT_INFO".equals(cmd.getTopic())) {
            reply.putParam("version", "JL-STANDIN-1.0");
        } else if (settings.containsKey(cmd.getTopic())) {
            return updateSetting(reply, cmd.getParams());
        }
        return reply;
    }

    private NotifyInfo updateSetting(NotifyInfo reply, Map<String, String> params) {
        Map<String, String> stored = settings.get(reply.getTopic());
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!stored.containsKey(e.getKey())) continue;
            String v = e.getValue();
            boolean valid = "LANGUAGE".equals(reply.getTopic()) || "AP_INFO".equals(reply.getTopic()) ? v != null && !v.isEmpty() : v != null && v.matches("\\d+");
            if ("LIGHT_FREQUENCY".equals(reply.getTopic())) valid = "50".equals(v) || "60".equals(v);
            if (!valid) {
                reply.setParams(stored);
                return error(reply, Code.ERROR_PARAM);
            }
        }
        for (String key : stored.keySet()) if (params.containsKey(key)) stored.put(key, params.get(key));
        reply.setParams(stored);
        return reply;
    }

    void setSetting(DeviceClient c, String topic, String key, String value, SendResponse r) {
        command(c, r, () -> {
            NotifyInfo reply = newInstance(settingClasses.get(topic));
            reply.setOperation("NOTIFY");
            Map<String, String> p = new HashMap<>();
            p.put(key, value);
            return updateSetting(reply, p);
        });
    }

    private NotifyInfo openStream(OpenCameraStreamCmd cmd, NotifyInfo reply) {
        int camera = cmd instanceof OpenFrontCamStreamCmd ? 0 : cmd instanceof OpenRearCamStreamCmd ? 1 : 2;
        if (camera == 2 || (camera == 1 && !rearCamera)) return error(reply, Code.ERROR_NO_CAMERA);
        int[] p = videoParams[camera];
        streamW = cmd.getWidth() > 0 ? cmd.getWidth() : p[0];
        streamH = cmd.getHeight() > 0 ? cmd.getHeight() : p[1];
        streamFps = Math.max(1, Math.min(MAX_LIVE_FPS, cmd.getFrameRate() > 0 ? cmd.getFrameRate() : MAX_LIVE_FPS));
        if (!(reply instanceof OpenCameraStreamCmd)) return error(reply, Code.ERROR_OPEN_STREAM);
        OpenCameraStreamCmd r = (OpenCameraStreamCmd) reply;
        r.setWidth(streamW);
        r.setHeight(streamH);
        r.setVideoFormat(0); // the stand-in camera sends JPEG frames only
        r.setFrameRate(streamFps);
        r.setSampleRate(cmd.getSampleRate() > 0 ? cmd.getSampleRate() : 8000);
        streamCamera = camera;
        ClientContext.remove(ticker);
        later(ticker);
        return reply;
    }

    private void stopLive() {
        streamCamera = -1;
        ClientContext.remove(ticker);
    }

    void recordVideo(DeviceClient c, boolean start, SendResponse r) {
        command(c, r, () -> {
            NotifyInfo reply = new VideoControlCmd();
            if (start && !sdCard) return error(cmd(reply, "status", 0), Code.ERROR_NO_SDCARD);
            if (start && !recording) {
                recording = true;
                recordStart = SystemClock.elapsedRealtime();
            } else if (!start && recording) {
                stopRecording();
            }
            return cmd(reply, "status", recording ? 1 : 0);
        });
    }

    /** Ends the recording: the new loop file is told with VideoFinishCmd. */
    private void stopRecording() {
        recording = false;
        saveSegment(1);
    }

    /** Saves what was recorded since the last segment (at most 60 s) as a file of that type. */
    private void saveSegment(int type) {
        long nowMs = SystemClock.elapsedRealtime();
        int seconds = (int) Math.max(1, Math.min(60, (nowMs - recordStart) / 1000));
        recordStart = nowMs;
        Media m = addVideo(0, type, seconds, now() - seconds * 1000L);
        NotifyInfo finish = new VideoFinishCmd();
        finish.putParam("status", recording ? 1 : 0).putParam("file", m.json().toString());
        event(finish);
        event(capacity());
    }

    void requestRecordState(DeviceClient c, SendResponse r) {
        command(c, r, () -> cmd(new VideoControlCmd(), "status", recording ? 1 : 0));
    }

    void formatCard(DeviceClient c, SendResponse r) {
        command(c, r, () -> {
            NotifyInfo reply = cmd(new FormatCardCmd(), "status", 0);
            if (recording) return error(reply, Code.ERROR_BUSY);
            if (!sdCard) return error(reply, Code.ERROR_NO_SDCARD);
            synchronized (files) {
                files.clear();
            }
            deleteTree(new File(root, "DCIM"));
            event(capacity());
            return cmd(reply, "status", 1);
        });
    }

    void factoryReset(DeviceClient c, SendResponse r) {
        command(c, r, () -> {
            defaults();
            pushSettings();
            return cmd(new SystemDefaultCmd(), "status", 1);
        });
    }

    void setVideoParams(DeviceClient c, int camera, int w, int h, int format, int fps, SendResponse r) {
        command(c, r, () -> {
            NotifyInfo reply = camera == 0 ? new FrontCamVideoParamCmd() : new RearCamVideoParamCmd();
            if (camera == 1 && !rearCamera) return error(videoParams(reply, camera), Code.ERROR_NO_CAMERA);
            if (recording) return error(videoParams(reply, camera), Code.ERROR_BUSY);
            if (w <= 0 || h <= 0) return error(videoParams(reply, camera), Code.ERROR_PARAM);
            int[] p = videoParams[camera];
            p[0] = w;
            p[1] = h;
            p[2] = format;
            if (fps > 0) p[3] = fps;
            if (camera == 0) videoSizeIndex = h >= 1080 ? 0 : h >= 720 ? 1 : 2;
            return videoParams(reply, camera);
        });
    }

    private NotifyInfo videoParams(NotifyInfo info, int camera) {
        int[] p = videoParams[camera];
        info.putParam("w", p[0]).putParam("h", p[1]).putParam("format", p[2]).putParam("fps", p[3])
                .putParam("rate", p[4]);
        return info;
    }

    void requestMediaFiles(DeviceClient c, int camera, SendResponse r) {
        command(c, r, () -> {
            NotifyInfo reply = camera == 1 ? new RearCamFilesCmd() : new FrontCamFilesCmd();
            int count = 0;
            if (sdCard && (camera == 0 || rearCamera)) {
                synchronized (files) {
                    for (Media m : files) if (m.camera == camera) count++;
                }
            }
            reply.putParam("type", count).putParam("path", LIST_PATHS[camera == 1 ? 1 : 0]);
            return reply;
        });
    }

    void deleteFiles(DeviceClient c, List<String> paths, SendResponse r) {
        List<String> copy = new ArrayList<>(paths);
        command(c, r, () -> {
            for (String path : copy) {
                Media m = find(path);
                NotifyInfo info = cmd(new NotifyInfo("FILES_DELETE"), "path", path);
                if (m == null || !sdCard) {
                    event(error(info, Code.ERROR_OPEN_FILE));
                    continue;
                }
                synchronized (files) {
                    files.remove(m);
                }
                m.file.delete();
                info.putParam("status", 1);
                event(info);
            }
            event(capacity());
            return null;
        });
    }

    void lockFile(DeviceClient c, String path, boolean lock, SendResponse r) {
        command(c, r, () -> {
            Media m = find(path);
            NotifyInfo reply = cmd(new NotifyInfo("FILE_LOCK"), "path", path);
            if (m == null || !m.video) return error(reply, Code.ERROR_OPEN_FILE);
            m.type = lock ? 2 : 1;
            return cmd(reply, "status", lock ? 1 : 0);
        });
    }

    void startPlayback(DeviceClient c, String path, long offset, SendResponse r) {
        command(c, r, () -> {
            Media m = find(path);
            NotifyInfo reply = cmd(new NotifyInfo("TIME_AXIS_PLAY"), "path", path);
            reply.putParam("offset", offset);
            if (m == null || !m.video || !sdCard) return error(reply, Code.ERROR_OPEN_FILE);
            later(() -> {
                PlaybackStream target = null;
                for (Stream s : streams) if (s instanceof PlaybackStream) target = (PlaybackStream) s;
                if (target != null) {
                    MediaInfo info = new MediaInfo(m.path, m.duration, m.fps, 8000, m.width, m.height);
                    target.onDevicePlayback(info, m.jpeg, 2, m.duration * m.fps, (int) (offset * m.fps));
                }
            });
            return reply;
        });
    }

    /** 0 play, 1 pause, 2 stop. */
    void changePlaybackState(DeviceClient c, int state, SendResponse r) {
        command(c, r, () -> {
            for (Stream s : streams) {
                if (!(s instanceof PlaybackStream)) continue;
                PlaybackStream p = (PlaybackStream) s;
                if (state == 2) p.stopPlayback();
                else if (state == 1) p.pauseStream();
                else p.playStream();
            }
            return cmd(new NotifyInfo("PLAYBACK_STATE"), "state", state);
        });
    }

    void requestThumbnails(DeviceClient c, String topic, List<String> paths, SendResponse r) {
        List<String> copy = new ArrayList<>(paths);
        command(c, r, () -> {
            NotifyInfo reply = new NotifyInfo(topic);
            List<Media> list = new ArrayList<>();
            for (String p : copy) {
                Media m = find(p);
                if (m == null || !m.video || !sdCard) return error(reply, Code.ERROR_OPEN_FILE);
                list.add(m);
            }
            if (list.isEmpty()) return error(reply, Code.ERROR_PARAM);
            thumbJobs.add(new Object[]{topic, list});
            return cmd(reply, "status", 0);
        });
    }

    void streamingPush(DeviceClient c, boolean open, SendResponse r) {
        command(c, r, () -> cmd(new NotifyInfo("NET_SCR"), "status", open ? 1 : 0));
    }

    /** The state an app gets after access is granted. */
    private void pushState() {
        event(cmd(new KeepAliveIntervalCmd(), "interval", 30));
        event(cmd(new DeviceUuidCmd(), "uuid", uuid));
        event(cmd(new CustomCmd("PRODUCT_INFO", "NOTIFY"), "version", "JL-STANDIN-1.0"));
        event(cmd(new TfCardStatusCmd(), "online", sdCard ? 1 : 0));
        event(capacity());
        event(cmd(new VideoControlCmd(), "status", recording ? 1 : 0));
        event(cmd(new CheckRearCameraCmd(), "status", rearCamera ? 1 : 0));
        event(videoParams(new FrontCamVideoParamCmd(), 0));
        if (rearCamera) event(videoParams(new RearCamVideoParamCmd(), 1));
        pushSettings();
    }

    private void pushSettings() {
        for (Map.Entry<String, Map<String, String>> e : settings.entrySet()) {
            NotifyInfo n = newInstance(settingClasses.get(e.getKey()));
            n.setOperation("NOTIFY");
            n.setParams(e.getValue());
            event(n);
        }
    }

    private NotifyInfo capacity() {
        long used = 0;
        synchronized (files) {
            for (Media m : files) used += m.file.length();
        }
        int total = sdCard ? TOTAL_MB : 0;
        int left = sdCard ? (int) Math.max(0, TOTAL_MB - SYSTEM_MB - used / (1024 * 1024)) : 0;
        NotifyInfo info = new TfCardCapacityCmd();
        info.putParam("left", left).putParam("total", total);
        return info;
    }

    // ---- helpers ----

    private static NotifyInfo cmd(NotifyInfo info, String key, Object value) {
        info.putParam(key, value);
        return info;
    }

    private static NotifyInfo error(NotifyInfo info, int code) {
        info.setErrorType(code);
        info.setErrorMsg(Code.getCodeDescription(code));
        return info;
    }

    /** A reply of the same class as the command, with its topic and params. */
    private static NotifyInfo reply(CmdInfo cmd) {
        NotifyInfo reply;
        try {
            reply = (NotifyInfo) cmd.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            reply = new NotifyInfo();
        }
        reply.setTopic(cmd.getTopic());
        reply.setOperation("NOTIFY");
        reply.setParams(cmd.getParams());
        return reply;
    }

    private static NotifyInfo newInstance(Class<? extends NotifyInfo> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private Media find(String path) {
        String key = normalize(path);
        synchronized (files) {
            for (Media m : files) if (m.path.equals(key)) return m;
        }
        return null;
    }

    static String normalize(String path) {
        if (path == null) return "";
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) p = p.substring(1);
        return p.replaceAll("/{2,}", "/");
    }

    private Media newMedia(int camera, int type, boolean video, long time, String prefix, String ext) {
        Media m = new Media();
        m.camera = camera;
        m.type = type;
        m.video = video;
        Date date = new Date(time);
        m.createTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
        String base = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date);
        String dir = "DCIM/" + (camera == 1 ? "rear" : "front") + "/";
        m.name = base + ext;
        for (int i = 1; find(dir + m.name) != null; i++) m.name = base + "_" + i + ext;
        m.path = dir + m.name;
        m.file = new File(root, m.path);
        m.file.getParentFile().mkdirs();
        m.jpeg = jpeg(m.width, m.height, camera, m.name);
        return m;
    }

    private Media addVideo(int camera, int type, int seconds, long time) {
        String prefix = type == 2 ? "EVENT_" : type == 3 ? "LAPSE_" : "LOOP_";
        Media m = newMedia(camera, type, true, time, prefix, ".AVI");
        m.duration = seconds;
        AviWrapper avi = new AviWrapper();
        avi.create();
        avi.setPath(m.file.getPath());
        avi.configureVideo(m.fps, m.width, m.height);
        avi.startRecording();
        for (int i = 0; i < seconds * m.fps; i++) avi.write(2, m.jpeg);
        avi.close();
        synchronized (files) {
            files.add(m);
        }
        return m;
    }

    private Media addPhoto(int camera, long time) {
        Media m = newMedia(camera, 0, false, time, "IMG_", ".JPG");
        try (FileOutputStream out = new FileOutputStream(m.file)) {
            out.write(m.jpeg);
        } catch (IOException e) {
            Dlog.e(TAG, "photo: " + e);
        }
        synchronized (files) {
            files.add(m);
        }
        return m;
    }

    private byte[] liveFrame(int camera, int w, int h) {
        String key = camera + ":" + w + "x" + h;
        byte[] frame = liveFrames.get(key);
        if (frame == null) {
            frame = jpeg(w, h, camera, camera == 1 ? "REAR" : "FRONT");
            liveFrames.put(key, frame);
        }
        return frame;
    }

    /** A JPEG picture of the camera: a plain colour with a label. */
    static byte[] jpeg(int w, int h, int camera, String label) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(16, w), Math.max(16, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(camera == 1 ? Color.rgb(30, 90, 60) : Color.rgb(30, 60, 110));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, h / 12f));
        canvas.drawText(label, 10, h / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    // ---- HTTP ----

    String describe() {
        JSONObject o = new JSONObject();
        try {
            o.put("firmware_version", "JL-STANDIN-1.0").put("product_type", "dvr_stand_in").put("net_mode", 0)
                    .put("uuid", uuid);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    String fileList(int camera) {
        JSONArray array = new JSONArray();
        if (sdCard) {
            synchronized (files) {
                for (Media m : files) if (m.camera == camera) array.put(m.json());
            }
        }
        JSONObject o = new JSONObject();
        try {
            o.put("file_list", array);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    /** What the HTTP server sends for a path: a String, a File, or null (404). */
    Object httpResource(String path) {
        String p = normalize(path);
        if (p.equals(DESC_PATH)) return describe();
        if (p.equals(LIST_PATHS[0])) return fileList(0);
        if (p.equals(LIST_PATHS[1])) return fileList(1);
        Media m = sdCard ? find(p) : null;
        return m == null || !m.file.exists() ? null : m.file;
    }
}

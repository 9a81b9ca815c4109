/*
 * Keeps one mutable snapshot of the device's settings as plain fields. Setters store what they are
 * given with no range check or conversion, so getters return exactly the last value written. Every
 * field starts at its Java default (0, false or null), so a reader cannot tell a setting the
 * device has not reported yet from one reported as zero or off. The fields are neither volatile
 * nor synchronized, so a write on one thread has no guaranteed visibility on another without
 * outside ordering.
 */
package com.lanrelix.dvt.jieli.bean;

/**
 * The settings of the connected JL device, as last reported by its commands (CommandHandler)
 * or set by the app after the device accepted a change. Front, rear and third are the cameras.
 */
public class DeviceSettingInfo {
    /**
     * An int code stored independently of existRearView; nothing here keeps the two consistent.
     */
    private int cameraType;
    private boolean existRearView;
    private int recordState;
    /**
     * Both storage values are ints in whatever unit the writer uses, so they must fit in 32 bits.
     * Nothing here relates left to total.
     */
    private int leftStorage;
    private int totalStorage;
    /**
     * Each camera has its own field for every per-camera setting, so a change meant for all
     * cameras needs each setter called.
     */
    private int frontFormat;
    private int rearFormat;
    private int thirdFormat;
    private int frontRate;
    private int rearRate;
    private int thirdRate;
    private int frontSampleRate;
    private int rearSampleRate;
    private int thirdSampleRate;
    /**
     * The level fields follow the same front/rear split as formats and rates, but there is no
     * third-camera level.
     */
    private int frontLevel;
    private int rearLevel;
    private int frontRecordLevel;
    private int rearRecordLevel;
    /**
     * From here on, the settings are int codes or on/off flags. Their meaning comes from the
     * device's command values, not from this class.
     */
    private int gravitySensor;
    private int lightFrequece;
    private int videoLoop;
    private int videoInv;
    private int videoExp;
    private int photoExp;
    private int photoIso;
    private int photoReso;
    private int photoSharpness;
    private int photoQualityIndex;
    private int selfTime;
    private int screenOn;
    private int tvMode;
    private int autoShutdown;
    private int batStatus;
    private boolean keyVoice;
    private boolean openBootSound;
    /**
     * The capitalised field name is kept as it stands, and its accessors are isRTVoice and
     * setRTVoice.
     */
    private boolean RTVoice;
    private boolean videoDate;
    private boolean videoMic;
    private boolean videoParCar;
    private boolean videoWdr;
    private boolean moveCheck;
    private boolean antiTremor;
    private boolean photoDate;
    private boolean burstShot;
    private boolean doubleVideo;
    private boolean support5G;
    /**
     * The only object-typed field, so it is the only one that can be null.
     */
    private String wifiMode;

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Boolean settings use the is prefix for their getters, which is the JavaBeans form.
     */
    public boolean isExistRearView() {
        return existRearView;
    }

    public void setExistRearView(boolean existRearView) {
        this.existRearView = existRearView;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public int getLeftStorage() {
        return leftStorage;
    }

    public void setLeftStorage(int leftStorage) {
        this.leftStorage = leftStorage;
    }

    public int getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(int totalStorage) {
        this.totalStorage = totalStorage;
    }

    public int getFrontFormat() {
        return frontFormat;
    }

    public void setFrontFormat(int frontFormat) {
        this.frontFormat = frontFormat;
    }

    public int getRearFormat() {
        return rearFormat;
    }

    public void setRearFormat(int rearFormat) {
        this.rearFormat = rearFormat;
    }

    public void setThirdFormat(int thirdFormat) {
        this.thirdFormat = thirdFormat;
    }

    public int getFrontRate() {
        return frontRate;
    }

    public void setFrontRate(int frontRate) {
        this.frontRate = frontRate;
    }

    public int getRearRate() {
        return rearRate;
    }

    public void setRearRate(int rearRate) {
        this.rearRate = rearRate;
    }

    public void setThirdRate(int thirdRate) {
        this.thirdRate = thirdRate;
    }

    public void setFrontSampleRate(int frontSampleRate) {
        this.frontSampleRate = frontSampleRate;
    }

    public void setRearSampleRate(int rearSampleRate) {
        this.rearSampleRate = rearSampleRate;
    }

    public void setThirdSampleRate(int thirdSampleRate) {
        this.thirdSampleRate = thirdSampleRate;
    }

    public int getFrontLevel() {
        return frontLevel;
    }

    public void setFrontLevel(int frontLevel) {
        this.frontLevel = frontLevel;
    }

    public int getRearLevel() {
        return rearLevel;
    }

    public void setRearLevel(int rearLevel) {
        this.rearLevel = rearLevel;
    }

    public void setFrontRecordLevel(int frontRecordLevel) {
        this.frontRecordLevel = frontRecordLevel;
    }

    public void setRearRecordLevel(int rearRecordLevel) {
        this.rearRecordLevel = rearRecordLevel;
    }

    public int getGravitySensor() {
        return gravitySensor;
    }

    public void setGravitySensor(int gravitySensor) {
        this.gravitySensor = gravitySensor;
    }

    public int getLightFrequece() {
        return lightFrequece;
    }

    public void setLightFrequece(int lightFrequece) {
        this.lightFrequece = lightFrequece;
    }

    public int getVideoLoop() {
        return videoLoop;
    }

    public void setVideoLoop(int videoLoop) {
        this.videoLoop = videoLoop;
    }

    public int getVideoInv() {
        return videoInv;
    }

    public void setVideoInv(int videoInv) {
        this.videoInv = videoInv;
    }

    public void setVideoExp(int videoExp) {
        this.videoExp = videoExp;
    }

    public void setPhotoExp(int photoExp) {
        this.photoExp = photoExp;
    }

    public void setPhotoIso(int photoIso) {
        this.photoIso = photoIso;
    }

    public void setPhotoReso(int photoReso) {
        this.photoReso = photoReso;
    }

    public void setPhotoSharpness(int photoSharpness) {
        this.photoSharpness = photoSharpness;
    }

    public void setPhotoQualityIndex(int photoQualityIndex) {
        this.photoQualityIndex = photoQualityIndex;
    }

    public void setSelfTime(int selfTime) {
        this.selfTime = selfTime;
    }

    public void setScreenOn(int screenOn) {
        this.screenOn = screenOn;
    }

    public void setTvMode(int tvMode) {
        this.tvMode = tvMode;
    }

    public void setAutoShutdown(int autoShutdown) {
        this.autoShutdown = autoShutdown;
    }

    public void setBatStatus(int batStatus) {
        this.batStatus = batStatus;
    }

    public boolean isKeyVoice() {
        return keyVoice;
    }

    public void setKeyVoice(boolean keyVoice) {
        this.keyVoice = keyVoice;
    }

    public boolean isOpenBootSound() {
        return openBootSound;
    }

    public void setOpenBootSound(boolean openBootSound) {
        this.openBootSound = openBootSound;
    }

    public boolean isRTVoice() {
        return RTVoice;
    }

    public void setRTVoice(boolean RTVoice) {
        this.RTVoice = RTVoice;
    }

    public boolean isVideoDate() {
        return videoDate;
    }

    public void setVideoDate(boolean videoDate) {
        this.videoDate = videoDate;
    }

    public boolean isVideoMic() {
        return videoMic;
    }

    public void setVideoMic(boolean videoMic) {
        this.videoMic = videoMic;
    }

    public boolean isVideoParCar() {
        return videoParCar;
    }

    public void setVideoParCar(boolean videoParCar) {
        this.videoParCar = videoParCar;
    }

    public void setVideoWdr(boolean videoWdr) {
        this.videoWdr = videoWdr;
    }

    public void setMoveCheck(boolean moveCheck) {
        this.moveCheck = moveCheck;
    }

    public void setAntiTremor(boolean antiTremor) {
        this.antiTremor = antiTremor;
    }

    public void setPhotoDate(boolean photoDate) {
        this.photoDate = photoDate;
    }

    public void setBurstShot(boolean burstShot) {
        this.burstShot = burstShot;
    }

    public void setDoubleVideo(boolean doubleVideo) {
        this.doubleVideo = doubleVideo;
    }

    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }

    public void setWifiMode(String wifiMode) {
        this.wifiMode = wifiMode;
    }
}

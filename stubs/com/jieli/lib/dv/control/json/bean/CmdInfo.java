// Stand-in for the JL control library's command bean: a topic, an operation, string params and
// the device's error type / message. Commands sent to the stand-in device and its replies use it.
package com.jieli.lib.dv.control.json.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class CmdInfo {
    private String topic;
    private String operation;
    private Map<String, String> params = new LinkedHashMap<>();
    private int errorType;
    private String errorMsg;

    public CmdInfo() {
    }

    public CmdInfo(String topic, String operation) {
        this.topic = topic;
        this.operation = operation;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params);
    }

    public CmdInfo putParam(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    protected int intParam(String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    protected boolean isOn(String key) {
        return "1".equals(params.get(key));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{topic=" + topic + ", op=" + operation + ", params=" + params
                + ", errorType=" + errorType + (errorMsg == null ? "" : ", errorMsg=" + errorMsg) + "}";
    }
}

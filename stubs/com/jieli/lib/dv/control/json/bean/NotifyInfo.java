// Stand-in for the JL control library's notification bean: what the stand-in device sends back
// (a reply or an event). Every command class extends it.
package com.jieli.lib.dv.control.json.bean;

public class NotifyInfo extends CmdInfo {
    public NotifyInfo() {
    }

    public NotifyInfo(String topic) {
        super(topic, "NOTIFY");
    }

    public NotifyInfo(String topic, String operation) {
        super(topic, operation);
    }
}

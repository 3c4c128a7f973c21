/*
 * Holds one icon's id, local file path and download status. STATUS tells whether the icon file is
 * still DOWNLOADING or DONE.
 */
package com.tuya.smart.luncherwidget.bean;

public class IconPathBean {
    public enum STATUS {
        DOWNLOADING, DONE
    }

    private String id;
    private String path;
    /**
     * Stays null until setStatus is called; there is no default state.
     */
    private STATUS status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}

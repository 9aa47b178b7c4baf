/*
 * Holds a device's identifiers and OS API level, and toString renders them as JSON through Gson,
 * keyed imei, vendor, model and api.
 */
package uz.xabar.app.retrofit;

import com.google.gson.Gson;

public class Device {
    private String imei;
    private String vendor;
    private String model;
    private int api;

    public Device(String imei, String vendor, String model, int api) {
        this.imei = imei;
        this.vendor = vendor;
        this.model = model;
        this.api = api;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

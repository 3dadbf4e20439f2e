/*
 * The outer class carries a single msg string, read through getMsg. Request gathers nine device
 * and app fields through setters. Request has no getters, so its values leave it only by
 * serialization.
 */
package com.sollefen.ebtv.model;

public class InstallDeviceModel {

    /**
     * Null when the answer has no msg key.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    /**
     * Body of POST members/install_device.
     */
    public static class Request {

        /**
         * Every field starts null and stays null unless its setter is called.
         */
        private String device_name;
        private String udid;
        private String token_udid;
        private String member_id;
        private String platform;
        private String version_os;
        private String version_app;
        private String machine;
        private String network;

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public void setToken_udid(String token_udid) {
            this.token_udid = token_udid;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setVersion_os(String version_os) {
            this.version_os = version_os;
        }

        public void setVersion_app(String version_app) {
            this.version_app = version_app;
        }

        public void setMachine(String machine) {
            this.machine = machine;
        }

        public void setNetwork(String network) {
            this.network = network;
        }
    }
}

package com.sollefen.ebtv.model;

/**
 * IP geolocation answer (ipinfodb "ip-city" JSON). Only the ISO country code is used, to check an
 * event's geo-blocking list.
 */
public class GeoModel {

    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}

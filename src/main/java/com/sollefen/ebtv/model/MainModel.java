package com.sollefen.ebtv.model;

/**
 * Answer of GET app_setting/mainpage_bg. No screen reads any of its fields yet.
 */
public class MainModel {
}

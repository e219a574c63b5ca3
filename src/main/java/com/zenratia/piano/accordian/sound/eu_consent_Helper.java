/*
 * Holds the interstitial ad unit id in one mutable public static field.
 */
package com.zenratia.piano.accordian.sound;

/**
 * Ad unit ids. The ad SDK is a stand-in here, so the id only has to be handed on.
 */
public class eu_consent_Helper {

    public static String admob_interstial_ad_id = "";
}

/*
 * Holds ScalingLogic, an enum of two scaling modes: CROP and FIT.
 */
package com.zennolix.bestapplock.appslocker2019.webservice;

public class ScalingUtilities {

    public enum ScalingLogic {
        CROP,
        FIT
    }
}

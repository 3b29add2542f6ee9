// Stand-in for the Chartboost Mediation SDK: an initialisation error with its message.
package com.chartboost.heliumsdk.domain;

public class ChartboostMediationError {

    private final String message;

    public ChartboostMediationError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

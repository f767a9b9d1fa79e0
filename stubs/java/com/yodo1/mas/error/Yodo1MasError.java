/*
 * Stand-in for the ad mediation SDK's error type; the stand-in never reports one.
 */
package com.yodo1.mas.error;

public class Yodo1MasError {
}

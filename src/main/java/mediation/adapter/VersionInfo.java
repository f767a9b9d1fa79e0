/*
 * Reports the wrapped SDK's version from SdkApi and a fixed adapter version string.
 */
package mediation.adapter;

import com.dorlebex.sdk.api.SdkApi;

public class VersionInfo {

    public static String getSdkVersion() { return SdkApi.getSdkVersion(); }

    public static String getAdapterVersion() { return "1.0.0"; }
}

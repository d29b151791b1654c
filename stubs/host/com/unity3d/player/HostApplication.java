// Part of the Unity host example: does at start what Android's installer and this machine's
// environment would. It grants the permissions that the manifest asks for, gives the package a signing
// certificate, starts the certificate server stand-in, then starts GameApplication as usual.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.valdalin.rusty.cleaner.GameApplication;

public class HostApplication extends GameApplication {

    @Override
    public void onCreate() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(getPackageName());
            shadowOf(this).grantPermissions(info.requestedPermissions);
            info.signatures = new Signature[]{new Signature(CertServer.keyStore().getCertificate("cert").getEncoded())};
            CertServer.start(pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("STATSDK_APPKEY"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

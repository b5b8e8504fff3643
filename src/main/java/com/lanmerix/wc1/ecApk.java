/*
 * Answers package questions through the PackageManager of the static activity, so every method
 * needs Wc1Activity.onCreate to have run. isInstall reports whether a package exists and logs the
 * result; the activity uses it for its Google Play check. getSingInfo returns the public key text
 * from a package's first signing certificate, or null. GetVersionName returns this app's version
 * name.
 */
package com.lanmerix.wc1;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanmerix.lib.ecLogUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class ecApk {
    private static final String TAG = ecApk.class.getSimpleName();

    /**
     * Looks the package up twice: once to see if it exists, then again with signatures. Any
     * exception in the second step, including an empty signature array, leaves the result null.
     */
    public String getSingInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = Wc1Activity.GetActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            System.out.println("not installed");
        }else{
            System.out.println("is installed");
            String sign=null;
            try {
                sign = parseSignature(Wc1Activity.GetActivity().getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sign;
        }
        return null;
    }

    /**
     * A missing package is caught and reported as false instead of propagating.
     */
    boolean isInstall(String packageName,String App) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = Wc1Activity.GetActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            ecLogUtil.ecLogInfo(TAG, App + " not installed");
            return false;
        }else{
            ecLogUtil.ecLogInfo(TAG, App + " is installed");
            return true;
        }
    }

    private String parseSignature(byte[] signature) {
        String pub = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Decodes the raw signature bytes as an X.509 certificate and returns the public key's
            // toString text; on a CertificateException it returns null.
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(
                    signature));
            pub = cert.getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return pub;
    }

    String GetVersionName() {
        final PackageManager packageManager = Wc1Activity.GetActivity().getPackageManager();
        PackageInfo packageInfo = null;
        // This fallback is returned only when the lookup throws.
        String appVersion = "1.0.0";
        try {
            packageInfo = packageManager.getPackageInfo(Wc1Activity.GetActivity().getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo!=null) appVersion = packageInfo.versionName;
        return appVersion;
    }

}

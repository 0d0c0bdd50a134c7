package app.inappmessaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import codec.Hex;

import firebase.FirebaseApp;

import inject.Provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import rpc.Metadata;

/**
 * Builds the request headers. The API key and package name are always present. The signing
 * certificate hash is added only when it can be read.
 */
public final class InAppHeadersProvider implements Provider {
    public final FirebaseAppHolder appHolder;

    public InAppHeadersProvider(FirebaseAppHolder firebaseAppHolder) {
        this.appHolder = firebaseAppHolder;
    }

    @Override
    public final Object get() {
        FirebaseAppHolder firebaseAppHolder = this.appHolder;
        Metadata.AsciiMarshaller marshaller = Metadata.ASCII_STRING_MARSHALLER;
        Metadata.AsciiKey xGoogApiKeyMetadataKey = new Metadata.AsciiKey<>("X-Goog-Api-Key", marshaller);
        Metadata.AsciiKey xAndroidPackageMetadataKey = new Metadata.AsciiKey<>("X-Android-Package", marshaller);
        Metadata.AsciiKey asciiKey = new Metadata.AsciiKey<>("X-Android-Cert", marshaller);
        Metadata metadata = new Metadata();
        FirebaseApp firebaseApp = firebaseAppHolder.firebaseApp;
        // checkNotDeleted is called before each read from firebaseApp: its context, its options
        // and the package manager.
        firebaseApp.checkNotDeleted();
        Context context = firebaseApp.applicationContext;
        String packageName = context.getPackageName();
        firebaseApp.checkNotDeleted();
        metadata.put(xGoogApiKeyMetadataKey, firebaseApp.options.apiKey);
        metadata.put(xAndroidPackageMetadataKey, packageName);
        firebaseApp.checkNotDeleted();
		PackageManager packageManager = context.getPackageManager();
        String certificateHash = null;
        try {
            // Flag 64 requests the signing signatures that are read below. An unknown package name
            // leaves out only the certificate header.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length != 0) {
                    // Only the first signature is hashed. A null or empty array, or a null first
                    // entry, leaves the header out.
                    Signature signature = signatures[0];
                    if (signature != null) {
                        byte[] toByteArray = signature.toByteArray();
                        try {
                            // A SHA-1 digest is 20 bytes, so the hex-encoded string is 40
                            // characters.
                            byte[] digest = MessageDigest.getInstance("SHA1").digest(toByteArray);
                            certificateHash = Hex.DEFAULT.encoder().encode(digest);
                        } catch (NoSuchAlgorithmException e) {
                            // The certificate header is optional.
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e2) {
            // The certificate header is optional.
        }
        // The header is left out entirely rather than sent empty when no hash was computed.
        if (certificateHash != null) {
            metadata.put(asciiKey, certificateHash);
        }
        return metadata;
    }
}

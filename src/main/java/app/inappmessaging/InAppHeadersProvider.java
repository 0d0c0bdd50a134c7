/*
 * Builds the gRPC metadata for in-app messaging calls from the wrapped FirebaseApp: the project
 * API key, the application's package name and, when one can be computed, a certificate
 * fingerprint. A new Metadata object is created on every get(), so each caller receives its own
 * headers.
 */
package app.inappmessaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;

import com.google.firebase.FirebaseApp;

import javax.inject.Provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.grpc.Metadata;

public final class InAppHeadersProvider implements Provider {
    public final FirebaseAppHolder appHolder;

    public InAppHeadersProvider(FirebaseAppHolder firebaseAppHolder) {
        this.appHolder = firebaseAppHolder;
    }

    @Override
    public final Object get() {
        FirebaseAppHolder firebaseAppHolder = this.appHolder;
        Metadata.AsciiMarshaller<String> marshaller = Metadata.ASCII_STRING_MARSHALLER;
        Metadata.Key<String> xGoogApiKeyMetadataKey = Metadata.Key.of("X-Goog-Api-Key", marshaller);
        Metadata.Key<String> xAndroidPackageMetadataKey = Metadata.Key.of("X-Android-Package", marshaller);
        Metadata.Key<String> asciiKey = Metadata.Key.of("X-Android-Cert", marshaller);
        Metadata metadata = new Metadata();
        FirebaseApp firebaseApp = firebaseAppHolder.firebaseApp;
        Context context = firebaseApp.getApplicationContext();
        String packageName = context.getPackageName();
        metadata.put(xGoogApiKeyMetadataKey, firebaseApp.getOptions().getApiKey());
        metadata.put(xAndroidPackageMetadataKey, packageName);
		PackageManager packageManager = context.getPackageManager();
        String certificateHash = null;
        try {
            // Only the first signature is hashed. If the package lookup fails, or the signature
            // list is null or empty, no certificate value is produced.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length != 0) {
                    Signature signature = signatures[0];
                    if (signature != null) {
                        byte[] toByteArray = signature.toByteArray();
                        try {
                            byte[] digest = MessageDigest.getInstance("SHA1").digest(toByteArray);
                            // A SHA-1 digest is 20 bytes, which base16 writes as 40 upper-case hex
                            // characters, two per byte.
                            certificateHash = BaseEncoding.base16().upperCase().encode(digest);
                        } catch (NoSuchAlgorithmException e) {
                            // The certificate header is optional.
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e2) {
            // The certificate header is optional.
        }
        // Only the certificate header depends on this check; the API key and package headers were
        // put before it.
        if (certificateHash != null) {
            metadata.put(asciiKey, certificateHash);
        }
        return metadata;
    }
}

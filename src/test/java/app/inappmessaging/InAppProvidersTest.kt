/*
 * Checks the in-app messaging providers without sending a request: the host provider's fixed
 * address, the headers built from a named FirebaseApp's API key and the package name, and a stub
 * whose channel wraps the one supplied. The channel from InAppServiceProvider is shut down in
 * finally, so it is closed even when an assertion fails.
 */
package app.inappmessaging

import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.protobuf.p0_2
import io.grpc.Metadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import serving.ServiceFactory
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InAppProvidersTest {
    private fun key(name: String) = Metadata.Key.of(name, Metadata.ASCII_STRING_MARSHALLER)

    @Test
    fun providersGiveHostHeadersAndBlockingStubWithoutSending() {
        val context = RuntimeEnvironment.getApplication()
        // The API key set here is what the headers provider must send as X-Goog-Api-Key.
        val options = FirebaseOptions.Builder().setApiKey("test-key").setApplicationId("1:1:android:1").setProjectId("p").build()
        // The app is initialised under the name fiam, so it is kept apart from any default app.
        val holder = FirebaseAppHolder(FirebaseApp.initializeApp(context, options, "fiam"))

        val host = InAppHostProvider(p0_2())
        assertEquals("firebaseinappmessaging.googleapis.com", host.get())

        val headers = InAppHeadersProvider(holder).get() as Metadata
        assertEquals("test-key", headers.get(key("X-Goog-Api-Key")))
        assertEquals(context.packageName, headers.get(key("X-Android-Package")))

        // A gRPC channel connects lazily, so building it sends nothing before shutdownNow.
        val channel = InAppServiceProvider(p0_2(), host).get() as io.grpc.ManagedChannel
        try {
            val stub = InAppStreamProvider(holder, Provider { channel }, InAppHeadersProvider(holder)).get() as ServiceFactory.Builder
            // The stub's channel wraps the given one with the header interceptor.
            assertNotSame(channel, stub.channel)
            // The wrapping channel keeps the authority of the host it was built for.
            assertEquals("firebaseinappmessaging.googleapis.com", stub.channel.authority())
        } finally {
            channel.shutdownNow()
        }
    }
}
